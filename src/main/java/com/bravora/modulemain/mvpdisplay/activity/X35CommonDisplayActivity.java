/*
 * Hosts the full-screen device video page for one device UID, passed in the intent: it checks that
 * the device exists, builds one argument bundle and swaps a set of control fragments over a shared
 * GL display view. Six fragment slots exist (float overlay, one-key call, live portrait and
 * landscape, event portrait and landscape); each show method saves the current slot as previous,
 * runs switchToLiveMode or switchToEventMode to set container visibility, then creates, reattaches
 * or re-shows its fragment. The bound PlayerController reports events through one listener that
 * fans them out to every attached fragment. Rotation goes through onConfigurationChanged into
 * enterFullscreen or exitFullscreen, and leaving goes through exitPage, where fragments can veto
 * the exit.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.core.Controller;
import com.app.jagles.video.GLFrameProducer;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.bumptech.glide.Glide;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.listener.PlayerEventListener;
import com.dalvafen.bussiness.player.listener.PlayerEventUtils;
import com.dalvafen.http.log.collector.PVStatisticsCollector;
import com.dalvafen.modulelist.manager.DeviceGroupManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.mvpbase.X35BaseDisplayActivity;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.FragmentUtils;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.ScreenshotNotifyView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.helper.display.LieJuDisplayHelper;
import com.bravora.modulemain.helper.OrientationLockHelper;
import com.bravora.modulemain.helper.log.LivePlaybackLog;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlView;
import com.bravora.modulemain.mvpdisplay.contact.LiveViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.PlayerView;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFloatFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35EventControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35EventControlFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControlFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35OneKeyCallControlFragment;
import com.bravora.modulemain.mvpdisplay.presenter.DisplayPresenter4;
import com.bravora.modulemain.mvpdisplay.view.DisplayViewAccessor;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.widget.CustomLoadingView;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the LiveControlView for the presenter and, through attachFragment, as the presenter
 * object handed to every control fragment, so fragments call back into this activity rather than
 * into each other.
 */
public class X35CommonDisplayActivity extends X35BaseDisplayActivity implements LiveControlView {
    /**
     * Video container; its height switches between displayAreaHeight in portrait and MATCH_PARENT
     * in fullscreen, set by initDisplayArgument, enterFullscreen and exitFullscreen.
     */
    @BindView(R2.id.common_display_area_fl)
    FrameLayout mDisplayAreaFl;

    @BindView(R2.id.common_user_display_float_fl)
    FrameLayout mDisplayFloatFl;

    @BindView(R2.id.common_display_title_fl)
    FrameLayout mTitleFl;

    @BindView(R2.id.common_display_title_normal_fl)
    FrameLayout mTitleNormalFl;

    @BindView(R2.id.common_display_title_flow_tv)
    TextView mTitleFlowTv;

    @BindView(R2.id.common_display_title_settings_iv)
    ImageView mTitleSettingsIv;

    @BindView(R2.id.common_display_title_back_iv)
    ImageView mTitleBackIv;

    @BindView(R2.id.common_display_title_tv)
    TextView mTitleTv;

    // one key call play control
    @BindView(R2.id.common_display_title_onekeycall_tv)
    TextView mTitleOneKeyCallTv;

    @BindView(R2.id.common_display_play_onekeycall_control_fl)
    FrameLayout mPlayOneKeyCallControlFl;

    //live play control
    @BindView(R2.id.common_display_play_live_control_fl)
    FrameLayout mPlayLiveControlFl;

    //live play control float ui
    @BindView(R2.id.common_display_play_live_control_float_fl)
    FrameLayout mPlayLiveControlFloatFl;

    //event play control
    @BindView(R2.id.common_display_play_event_control_fl)
    FrameLayout mPlayEventControlFl;

    //event play control float ui
    @BindView(R2.id.common_display_play_event_control_float_fl)
    FrameLayout mPlayEventControlFloatFl;

    //play control
    @BindView(R2.id.common_display_play_control_fl)
    FrameLayout mPlayControlFl;

    /**
     * Screenshot notice; showDeviceMessage shows it, every fullscreen change hides it, and a click
     * on it may open the resource page.
     */
    @BindView(R2.id.common_display_screenshot_snv)
    ScreenshotNotifyView mDisplayScreenshotSnv;

    /**
     * GL display surface; besides rendering, its message queue runs pendingResizeTask and the
     * delayed exit in exitPage, and setZoom reads whether its aspect changed.
     */
    @BindView(R2.id.common_user_display_jaglsurfaceview)
    JAGLSurfaceView mDisplayView;

    /**
     * Loading mask wired to the display view in setupViews; the player's onRectChanged hides it
     * once a zero-width rectangle is reported while it is visible.
     */
    @BindView(R2.id.common_display_loading_clv)
    CustomLoadingView mLoadingClv;

    @BindView(R2.id.common_display_root_fl)
    FrameLayout mRootFl;

    /**
     * Written only by switchToEventMode (true) and switchToLiveMode (false); saved across
     * recreation and used to pick the statistics page id in onResume and onPause.
     */
    private boolean isPlayback;     //当前是否是回放模式
    /**
     * True from enterFullscreen until exitFullscreen; while set, title text, settings icon and
     * flow text are kept hidden or unchanged.
     */
    private boolean isLandscapeUi;

    /**
     * Set once in onPlayerReady and returned by isConnected; nothing in this class clears it.
     */
    private boolean playbackStarted = false;

    /**
     * Both flags are only ever set to true, by updateToolbar and clearScreen; they are reported as
     * "result" when the page routes back to the main activity, and hasNewResult only counts on the
     * one-key call exit path.
     */
    private volatile boolean resultOk = false;
    private volatile boolean hasNewResult = false;

    private OrientationLockHelper orientationHelper;
    private X35BottomSheetDialog calendarDialog;
    private ConfirmDialog commonDialog;

    //传递到Fragment的参数
    private Bundle launchArgs;
    //来源页面标识
    private int fromPage;

    private String deviceUid;
    private int channelId;

    /**
     * Pixel sizes of the portrait layout, set in setupViews from screenSize; for a 1080x1920
     * screen, displayAreaHeight is 960 and loadingAreaHeight is 1080 / (16/9) = 607.
     */
    private int displayAreaHeight = 0;
    private int loadingAreaHeight = 0;
    /**
     * Half of statusBarHeight / displayAreaHeight, passed negated to player.setAspectRatio; with a
     * 72 px status bar and a 960 px area it is 0.0375.
     */
    private float displayScale = 0;
    private int loadingTopMargin = 0;

    /**
     * Five-second timer of the notice dialog from notifyValue; onFinish sets it back to null, and
     * a turn to landscape calls onFinish directly to close the dialog at once.
     */
    private CountDownTimer countDownTimer;

    // 场景模式选择窗口
    private MultiItemWrapperWindow displayModeWindow;
    // 通道选择窗口
    private MultiItemWrapperWindow channelWindow;
    // 设备渲染模式列表
    private List<MultiItemData> multiItemList;

    /**
     * Each show method copies currentFragment here before switching; checkPermission reads it to
     * learn whether the portrait page came from an event control.
     */
    private X35DisplayFragment currentFragment;
    private X35DisplayFragment previousFragment;

    private X35DisplayFragment oneKeyCallFragment;
    private X35DisplayFragment liveFragment;
    private X35DisplayFragment eventFragment;

    private X35DisplayFragment floatFragment;

    private X35DisplayFragment liveLandFragment;
    private X35DisplayFragment eventLandFragment;

    private final LiveControlPresenter presenter = new DisplayPresenter4();
    /**
     * Every fragment passed to attachFragment, without duplicates; player callbacks, exit
     * requests, the settings click and the screenshot click all iterate it, and nothing here
     * removes entries.
     */
    private final List<X35DisplayFragment> fragments = new ArrayList<>();

    /**
     * Single helper shared by all attached fragments; this class reads key 39 and writes keys 39,
     * 42 and 43 to it.
     */
    private final LieJuDisplayHelper displayParams = new LieJuDisplayHelper();

    /**
     * Set in onCreate when saved state exists so setupViews takes the restore branch and reuses
     * fragments the fragment manager recreated.
     */
    private boolean restoring;

    /**
     * Written by setAudioMode and returned by isPreviewing; nothing else reads it.
     */
    private boolean cruiseEnabled;
    private int counter = 0;

    private PlayerController player;
    private Size screenSize;
    private PlayerEventLogger logRecorder;
    private ScreenOffReceiver screenOffReceiver;
    /**
     * Aspect update built by onQualityChanged; it is posted at once when the display is upright,
     * otherwise kept until the configuration turns portrait, and it clears this field when it
     * runs.
     */
    private Runnable pendingResizeTask;

    private PlayerView floatView;

    private Controller guideController;

    /**
     * Registered in init and unregistered in onDestroy under the tag "float"; it is also the
     * sender for the "cruise_status" posts, and since onBusEvent returns null the activity itself
     * ignores incoming bus events.
     */
    private final BusManager.BusListener eventBusListener = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle data) {
            return null;
        }

        @Override
        public String getBusTag() {
            return "float";
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.x35_common_display_activity;
    }

    @Override
    protected void initViews() {
        // Registers the single presenter with the base activity so it follows the activity
        // lifecycle.
        addPresenter(presenter);
    }

    @Override
    protected void init() {
        // Views must be bound first because setupViews and adjustStatusBar touch the bound fields.
        ButterKnife.bind(X35CommonDisplayActivity.this);

        // 需要检测一下设备是否存在
        deviceUid = getIntent().getStringExtra("uid_key");
        // The device is searched in the device list first and then in the group manager; if
        // neither knows the UID the page finishes before arguments, receivers or helpers exist,
        // which is why onDestroy checks each for null.
        DeviceWrapper device = DeviceManager.getInstance().findDeviceByUid(deviceUid);
        if (null == device) {
            device = DeviceGroupManager.getInstance().getWrapper(deviceUid);
        }
        if (null == device) {
            finish();
            return;
        }

        // initArguments also fills screenSize, which setupViews divides to size the display area.
        initArguments();        //需要保证在addFragment前的添加Fragment的参数设置

        setupViews();

        adjustStatusBar();

        BusManager.register(eventBusListener);
    }

    private void initArguments() {
        // Builds the bundle shared by every control fragment from the intent and sets up screen
        // size, the screen-off receiver and orientation locking.
        logRecorder = new LivePlaybackLog(X35CommonDisplayActivity.this);

        // Defaults are "from" 4 and channel 0; with the default "from", a fresh launch lands on
        // the portrait live control.
        fromPage = getIntent().getIntExtra("from", 4);
        channelId = getIntent().getIntExtra("channel", 0);

        launchArgs = new Bundle();
        launchArgs.putString("uid_key", deviceUid);
        launchArgs.putInt("channel", channelId);
        launchArgs.putInt("from", fromPage);
        // Optional keys are copied only when present: timestamp when it is not -1, msg_reply only
        // when true, and a message_display_tag of 1 also forces msg_reply to true, so a tag of 2
        // copies nothing.
        int timestamp = getIntent().getIntExtra("timestamp", -1);
        if (timestamp != -1) {
            launchArgs.putInt("timestamp", timestamp);
        }

        boolean isMessageReply = getIntent().getBooleanExtra("msg_reply", false);
        if (isMessageReply) {
            launchArgs.putBoolean("msg_reply", isMessageReply);
        }

        int messageDisplayTag = getIntent().getIntExtra("message_display_tag", -1);
        if (1 == messageDisplayTag) {
            launchArgs.putBoolean("msg_reply", true);
            launchArgs.putInt("message_display_tag", messageDisplayTag);
        }

        presenter.restoreState(launchArgs);

        // For "from" values 21 and 7 the playback log is muted.
        if (21 == fromPage || 7 == fromPage) {
            logRecorder.setMuted(true);
        }

        // Real metrics include the system bars; the width and height are swapped in landscape so
        // screenSize always holds the portrait size, e.g. 2340x1080 landscape metrics give
        // 1080x2340.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        screenSize = new Size(1080, 1920);
        if (isLandscape()) {
            screenSize.setWidth(metrics.heightPixels);
            screenSize.setHeight(metrics.widthPixels);
        } else {
            screenSize.setWidth(metrics.widthPixels);
            screenSize.setHeight(metrics.heightPixels);
        }

        // Register the receiver
        screenOffReceiver = new ScreenOffReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, intentFilter);

        // Enabled here and disabled in onDestroy; the show methods and onPlayerReady lock or
        // unlock orientation through it.
        orientationHelper = new OrientationLockHelper(this);
        orientationHelper.enable();
    }

    private void adjustStatusBar() {
        // Places the title below the status bar by giving it a top margin equal to the status bar
        // height, then applies the status bar style.
        StatusBarUtils2.setLightStatusBar(this, false);
        setTitleTopMargin(StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.applyStatusBar(X35CommonDisplayActivity.this);
    }

    private void setupViews() {
        // In right-to-left locales the back arrow is mirrored so it points toward the start edge.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mTitleBackIv.setRotationY(180);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mTitleSettingsIv.setImageResource(R.mipmap.s8);
        mDisplayView.setILoadingMask(mLoadingClv);

        // The loading mask keeps a 16:9 area at full width, while the video area takes half the
        // screen height; the two are combined later in onPlayerReady.
        loadingAreaHeight = (int) (screenSize.getWidth() / (16 * 1.0f / 9));
        displayAreaHeight = screenSize.getHeight() / 2;

        // Fragments are looked up by their simple class name as tag; an existing float fragment
        // (after recreation) is reattached and becomes floatView, otherwise getFloatFragment
        // creates one and sets floatView.
        X35DisplayFragment displayFloatFragment = findFragmentByClass(X35DisplayFloatFragment.class);
        floatFragment = displayFloatFragment;
        if (null == displayFloatFragment) {
            FragmentUtils.addFragment(getSupportFragmentManager(), getFloatFragment(), R.id.common_user_display_float_fl);
        } else {
            floatView = (PlayerView) displayFloatFragment;
            attachFragment(displayFloatFragment);
        }

        // On restore each recreated control fragment is kept only if it matches the saved mode,
        // otherwise removed at once so the show methods build a new one: portrait live and one-key
        // call need live portrait, landscape live needs live landscape, portrait event needs
        // playback portrait and landscape event needs playback landscape.
        if (restoring) {
            X35DisplayFragment liveFragment = findFragmentByClass(X35LiveControlFragment.class);
            if (null != liveFragment) {
                if (isPlayback || isLandscapeUi) {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), liveFragment);
                } else {
                    attachFragment(liveFragment);
                }
            }

            X35DisplayFragment liveLandFragment = findFragmentByClass(X35LiveControl4LandFragment.class);
            if (null != liveLandFragment) {
                if (isPlayback || !isLandscapeUi) {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), liveLandFragment);
                } else {
                    attachFragment(liveLandFragment);
                }
            }

            X35DisplayFragment eventFragment = findFragmentByClass(X35EventControlFragment.class);
            if (null != eventFragment) {
                if (!isPlayback || isLandscapeUi) {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), eventFragment);
                } else {
                    attachFragment(eventFragment);
                }
            }

            X35DisplayFragment eventLandFragment = findFragmentByClass(X35EventControl4LandFragment.class);
            if (null != eventLandFragment) {
                if (!isPlayback || !isLandscapeUi) {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), eventLandFragment);
                } else {
                    attachFragment(eventLandFragment);
                }
            }

            X35DisplayFragment oneKeyCallFragment = findFragmentByClass(X35OneKeyCallControlFragment.class);
            if (null != oneKeyCallFragment) {
                if (isPlayback || isLandscapeUi) {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), oneKeyCallFragment);
                } else {
                    attachFragment(oneKeyCallFragment);
                }
            }

            // With "from" 37 the one-key call page is shown and the method returns before the
            // restoring flag is cleared.
            if (37 == fromPage) {
                showOneKeyCallControl();
                return;
            }
            if (isPlayback) {
                setPageIndex(0);
            } else {
                showPortraitLiveControl();
            }
            // The portrait control is shown first and fullscreen is entered after, since
            // enterFullscreen picks the landscape control from the type of currentFragment and
            // dereferences it.
            if (isLandscapeUi) {
                enterFullscreen();
            }
            if (displayAreaHeight != 0) {
                // Pushes the controls below the video area plus a fixed dimension.
                mPlayControlFl.setPadding(0, displayAreaHeight + getResources().getDimensionPixelSize(R.dimen.g), 0, 0);
            }

            restoring = false;
        } else {
            // Fresh launch picks the first page from "from": 37 opens the one-key call page, 4 or
            // 11 the portrait live control, and any other value the portrait event control with
            // index 0.
            if (37 == fromPage) {
                showOneKeyCallControl();
            } else if (4 == fromPage || 11 == fromPage) {
                showPortraitLiveControl();
            } else {
                setPageIndex(0);
            }
        }
    }

    private void initDisplayArgument() {
        // Sizes the video and loading areas for the current orientation; it calls
        // player.setAspectRatio in portrait, so a player must already be bound.
        ViewGroup.LayoutParams areaLayoutParams = mDisplayAreaFl.getLayoutParams();
        if (isLandscape()) {
            areaLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            FrameLayout.LayoutParams loadingLayoutParams = (FrameLayout.LayoutParams) mLoadingClv.getLayoutParams();

            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            int loadingClvWidth = getResources().getDimensionPixelSize(R.dimen.h);
            int displayContainerHeight = DensityUtils.dpToPx(this, 54);
            // Centres the loading mask against the status bar; with a 72 px status bar, a 200 px
            // loading dimension and 54 dp at density 3 (162 px), the margin is (72 + 200 - 162) /
            // 2 = 55.
            loadingTopMargin = (statusBarHeight + loadingClvWidth - displayContainerHeight) / 2;
            areaLayoutParams.height = displayAreaHeight;
            displayScale = (1.0f * statusBarHeight / areaLayoutParams.height) / 2;
            player.setAspectRatio(-displayScale, channelId);
            // Aspect ratio of the display view is screen width over area height, e.g. 1080 / 960 =
            // 1.125.
            mDisplayView.setAspectRatio(screenSize.getWidth() * 1.0f / displayAreaHeight);

            loadingLayoutParams.height = loadingAreaHeight;
            loadingLayoutParams.topMargin = loadingTopMargin;
            // Controls start 54 dp above the bottom of the video area so they overlap its lower
            // edge.
            mPlayControlFl.setPadding(0, displayAreaHeight - displayContainerHeight, 0, 0);

            if (null != eventFragment) {
                eventFragment.setAlpha(16 * 1.0f / 9);
            }
            mLoadingClv.setLayoutParams(loadingLayoutParams);
            mLoadingClv.setDisplaySize(screenSize.getWidth(), loadingAreaHeight);
        }
        mDisplayAreaFl.setLayoutParams(areaLayoutParams);
        mDisplayAreaFl.requestLayout();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Only these three values survive recreation; onCreate reads them back under the same
        // keys.
        outState.putBoolean("IS_PLAYBACK", isPlayback);
        outState.putBoolean("IS_LANDUI", isLandscapeUi);
        outState.putInt("DISPLAY_AREA_HEIGHT", displayAreaHeight);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved values are read before super.onCreate so they are already set while the base
        // activity's creation runs.
        if (null != savedInstanceState) {
            restoring = true;
            isPlayback = savedInstanceState.getBoolean("IS_PLAYBACK", false);
            isLandscapeUi = savedInstanceState.getBoolean("IS_LANDUI", false);
            displayAreaHeight = savedInstanceState.getInt("DISPLAY_AREA_HEIGHT", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLandscapeLiveControl() {
        // The landscape live control goes in the float container; switchToLiveMode returns true
        // when the previous page was an event control or none.
        previousFragment = currentFragment;

        boolean playbackMode = switchToLiveMode(true);

        // Three cases: no cached fragment and none in the manager creates and adds one; one found
        // in the manager is reattached; a cached and added fragment is only told it is visible
        // again.
        if (null == liveLandFragment) {
            liveLandFragment = findFragmentByClass(X35LiveControl4LandFragment.class);
            if (null == liveLandFragment) {
                FragmentUtils.addFragment(getSupportFragmentManager(), getLiveLandFragment(), R.id.common_display_play_live_control_float_fl);
            } else {
                attachFragment(liveLandFragment);
            }

            ((X35LiveControl4LandFragment) liveLandFragment).setPendingRestore(playbackMode);
        } else {

            if (liveLandFragment.isAdded()) {
                liveLandFragment.onUserVisibleChanged(true, playbackMode);
            }
        }
        currentFragment = liveLandFragment;
    }

    private Fragment getLiveLandFragment() {
        // Created and attached before it is returned, so arguments, helper and presenter are set
        // before the transaction adds it.
        if (null == liveLandFragment) {
            liveLandFragment = new X35LiveControl4LandFragment();
            attachFragment(liveLandFragment);
        }

        return liveLandFragment;
    }

    @Override
    public void resetView() {
        // Closes the channel popup only if it exists and is showing.
        if (null != channelWindow && channelWindow.isPopupShowing()) {
            channelWindow.dismissPopup();
        }
    }

    @Override
    public void onPlayStart() {
        // Forwarded to the float fragment through its PlayerView interface.
        floatView.onPlayStart();
    }

    @Override
    public void setDeviceCount(int deviceCount) {
        LiveViewHelper.setDeviceCount(this, deviceCount);
    }

    @Override
    public void clearDeviceInfo() {
        floatView.clearDeviceInfo();
    }

    @Override
    public void lockOrientation(int orientation) {
        // Orientation requests from fragments go through the same helper the page uses.
        orientationHelper.lockOrientation(orientation);
    }

    private void onPlayerReady(int width, int height) {
        // Orientation is released unless the one-key call page is current, which keeps its
        // portrait lock.
        if (null == currentFragment || !currentFragment.isOneKeyCall()) {
            orientationHelper.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        playbackStarted = true;

        // Ratio of video area to the 16:9 loading area plus 0.1; with 960 and 607 it is about 1.58
        // + 0.1 = 1.68.
        float playBackRate = displayAreaHeight / (loadingAreaHeight * 1.0f) + 0.1f;

        presenter.setPlaybackRate(player, playBackRate);

        // Channel 0 is set on the presenter and reported to every fragment as a disconnected state
        // with code -1; any other channel is sent to the player as a stream type.
        if (0 == channelId) {
            presenter.setChannel(channelId);
            for (X35DisplayFragment fragment : fragments) {
                fragment.onConnectState(false, -1, channelId);
            }
        } else {
            player.setStreamType(channelId);
        }
    }

    @Override
    public void setAudioMode(boolean cruiseStatus) {
        this.cruiseEnabled = cruiseStatus;
    }

    @OnClick(R2.id.common_display_title_back_iv)
    public final void onBackClicked(View view) {
        // The back arrow passes active=true and the system back key active=false; fragments
        // receive this flag in onExitRequested.
        exitPage(true, false);
    }

    @Override
    public final void onBackPressed() {
        exitPage(false, false);
    }

    private void showOneKeyCallControl() {
        previousFragment = currentFragment;

        // Switches the page to call styling: background image, call container shown, normal title
        // replaced by the call title, and orientation locked to portrait.
        mRootFl.setBackground(getResources().getDrawable(R.mipmap.B));
        mPlayOneKeyCallControlFl.setVisibility(View.VISIBLE);

        mTitleOneKeyCallTv.setVisibility(View.VISIBLE);
        mTitleNormalFl.setVisibility(View.GONE);
        orientationHelper.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Same three-way lookup as the other show methods; an existing fragment is re-shown with
        // playbackMode fixed to true.
        if (null == oneKeyCallFragment) {
            oneKeyCallFragment = findFragmentByClass(X35OneKeyCallControlFragment.class);
            if (null == oneKeyCallFragment) {
                FragmentUtils.addFragment(getSupportFragmentManager(), getOneKeyCallFragment(), R.id.common_display_play_onekeycall_control_fl);
            } else {
                attachFragment(oneKeyCallFragment);
            }
        } else {
            if (oneKeyCallFragment.isAdded()) {
                oneKeyCallFragment.onUserVisibleChanged(true, true);
            }
        }

        currentFragment = oneKeyCallFragment;
    }

    @Override
    public void setNightMode(boolean mute) {
        // Calls before a player is bound are ignored.
        if (null != player) {
            player.setMuted(mute);
        }
    }

    @Override
    public void setRecording(boolean recording) {
        // In fullscreen the settings icon stays hidden whatever the recording flag is.
        if (isLandscapeUi) {
            mTitleSettingsIv.setVisibility(View.GONE);
        } else {
            mTitleSettingsIv.setVisibility(recording ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showChannelCount(int total) {
        // Ignored until showChannelDialog has created the window.
        if (null == channelWindow) {
            return;
        }
        List<MultiItemData> dataList = new ArrayList<>(total);

        MultiItemData data;
        // Item values run from 0 and titles from 1; a total of 3 gives values 0, 1, 2 titled with
        // the channel label and 1, 2, 3.
        for (int i = 0; i < total; i++) {
            data = new MultiItemData();
            data.setValue(i);
            data.setTitle(getResources().getString(ResourceIds.u4) + " " + (i + 1));
            dataList.add(data);
        }

        channelWindow.setItems(dataList);
    }

    @Override
    public int getCurrentChannel() {
        // The value returned is the presenter's getChannelCount; showChannelDialog and
        // onChannelSelected compare item values against it.
        return presenter.getChannelCount();
    }

    @Override
    public boolean shouldShowBackButton() {
        // True only in live mode while the one-key call page is not current.
        return !isPlayback && !shouldKeepScreenOn();
    }

    @Override
    public boolean isConnected() {
        return playbackStarted;
    }

    @Override
    public void showNetSpeed(String value) {
        // The value is shown as given, with only the unit suffix added.
        mTitleFlowTv.setText(value + "KB/s");
    }

    @Override
    public void setOrientation(int orientation) {
        // Forwarded to the player's setProgress.
        player.setProgress(orientation);
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public boolean shouldShowStatusBar() {
        // Both bar checks delegate to the current fragment and are false before any fragment is
        // current.
        return null != currentFragment && currentFragment.canRecord();
    }

    @Override
    public boolean shouldShowNavigationBar() {
        return null != currentFragment && currentFragment.isSnapshotting();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation is read before the base handling so it can be compared with the new one at
        // the end.
        int originOrientation = getResources().getConfiguration().orientation;

        super.onConfigurationChanged(newConfig);

        // Open calendar dialog and display mode popup are closed on every configuration change.
        if (null != calendarDialog && calendarDialog.isShowing()) {
            calendarDialog.dismiss();
        }

        if ((null != displayModeWindow) && displayModeWindow.isPopupShowing()) {
            displayModeWindow.dismissPopup();
        }

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // After entering fullscreen the notice dialog is closed by running the timer's
                // finish step directly, which also stores a checked "do not remind" box.
                enterFullscreen();
                if (null != countDownTimer) {
                    countDownTimer.onFinish();
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                exitFullscreen();
                // A resize held back by onQualityChanged while rotated is posted now that the
                // screen is portrait.
                if (null != pendingResizeTask) {
                    mDisplayView.post(pendingResizeTask);
                }
                break;
            default:
                break;
        }

        // Status bar layout is reapplied only when the orientation read at entry and the new one
        // are both portrait.
        if (originOrientation == Configuration.ORIENTATION_PORTRAIT
                && originOrientation == newConfig.orientation) {
            adjustStatusBar();
        }
    }

    @Override
    public Size getVideoSize() {
        // Returns the portrait-oriented screen size measured in initArguments, not the decoded
        // video size.
        return screenSize;
    }

    protected void enterFullscreen() {
        // Requires currentFragment to be set, since it is dereferenced below to choose the
        // landscape control.
        isLandscapeUi = true;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        final View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Whenever any system inset is non-zero the video is drawn under the bars: on Android
            // Q and later all insets are set to zero, on older versions only the top inset is
            // dropped and left, right and bottom are kept.
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                int insetsTop = insets.getSystemWindowInsetTop();
                int insetsBottom = insets.getSystemWindowInsetBottom();
                int insetsLeft = insets.getSystemWindowInsetLeft();
                int insetsRight = insets.getSystemWindowInsetRight();
                if (insetsTop > 0 || insetsLeft > 0 || insetsRight > 0 || insetsBottom > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        insets = new WindowInsets.Builder(insets)
                                .setSystemWindowInsets(Insets.of(0, 0, 0, 0))
                                .build();
                    } else {
                        insets = insets.replaceSystemWindowInsets(insetsLeft, 0, insetsRight, insetsBottom);
                    }
                }
                return insets;
            });
        }

        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Each system UI visibility change reapplies immersive flags, so the navigation bar hides
        // again after the user reveals it.
        decorView.setOnSystemUiVisibilityChangeListener(visibility ->
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE));

        FrameLayout.LayoutParams displayContainerLayoutParams = (FrameLayout.LayoutParams) mDisplayAreaFl.getLayoutParams();
        displayContainerLayoutParams.setMargins(0, 0, 0, 0);
        displayContainerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mDisplayAreaFl.setLayoutParams(displayContainerLayoutParams);

        FrameLayout.LayoutParams loadingLayoutParams = (FrameLayout.LayoutParams) mLoadingClv.getLayoutParams();
        loadingLayoutParams.topMargin = 0;
        loadingLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mLoadingClv.setLayoutParams(loadingLayoutParams);
        // Width and height are passed swapped because screenSize holds the portrait size, e.g.
        // 2340 by 1080 for a 1080x2340 screen.
        mLoadingClv.setDisplaySize(screenSize.getHeight(), screenSize.getWidth());

        mDisplayScreenshotSnv.setVisibility(View.GONE);
        mTitleFl.setVisibility(View.GONE);

        if (null != player) {
            // The player is hidden and its aspect ratio reset to 0 for full-screen layout;
            // exitFullscreen restores it.
            player.setVisible(false);
            player.setAspectRatio(0, channelId);
        }

        if (null != commonDialog && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }

        if (null != channelWindow && channelWindow.isPopupShowing()) {
            channelWindow.dismissPopup();
        }

        // An event page switches to the landscape event control and anything else, including the
        // one-key call page, to the landscape live control.
        if (currentFragment.isEventControl()) {
            showLandscapeEventControl();
        } else {
            showLandscapeLiveControl();
        }
        // Any guide overlay is removed because the layout it points at is hidden.
        if (null != guideController) {
            guideController.remove();
            guideController = null;
        }
    }

    @Override
    public boolean shouldKeepScreenOn() {
        // Only the one-key call page asks for the screen to stay on.
        return null != currentFragment && currentFragment.isOneKeyCall();
    }

    @CallSuper
    protected void exitFullscreen() {
        // Subclasses overriding this must call it, as marked; it restores window flags, layout
        // sizes and the portrait control.
        isLandscapeUi = false;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            decorView.setOnApplyWindowInsetsListener(null);
        }
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // On the next visibility change the bars are forced visible again and the status bar
        // margin and title are reapplied.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            adjustStatusBar();
            mTitleFl.setVisibility(View.VISIBLE);
        });

        FrameLayout.LayoutParams displayContainerLayoutParams = (FrameLayout.LayoutParams) mDisplayAreaFl.getLayoutParams();
        // Falls back to a fixed dimension when displayAreaHeight is 0, otherwise reuses the
        // portrait height from setupViews.
        displayContainerLayoutParams.height = displayAreaHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.j)
                : displayAreaHeight;
        mDisplayAreaFl.setLayoutParams(displayContainerLayoutParams);

        FrameLayout.LayoutParams loadingLayoutParams = (FrameLayout.LayoutParams) mLoadingClv.getLayoutParams();
        loadingLayoutParams.topMargin = loadingTopMargin;
        loadingLayoutParams.height = loadingAreaHeight;
        mLoadingClv.setLayoutParams(loadingLayoutParams);
        mLoadingClv.setDisplaySize(screenSize.getWidth(), loadingLayoutParams.height);

        mDisplayScreenshotSnv.setVisibility(View.GONE);
        mTitleFl.setVisibility(View.VISIBLE);

        if (null != player) {
            player.setVisible(true);
            // Restores the same negative scale initDisplayArgument set, so the portrait image
            // matches its earlier framing.
            player.setAspectRatio(-displayScale, channelId);
        }

        // Requires currentFragment to be set; event pages return to the portrait event control,
        // others to the portrait live control.
        if (currentFragment.isEventControl()) {
            setPageIndex(0);    //退出全屏切换到回放的Fragment
        } else {
            showPortraitLiveControl();   //退出全屏切换到直播的Fragment
        }
    }

    private void exitPage(boolean active, boolean event) {
        // One-key call exit: with "is_open" and "is_same_device" the page stays and shows live
        // video; with only "is_open" it routes to the main activity first; in every other case it
        // tells the fragment, finishes and plays the custom transition.
        if (currentFragment.isOneKeyCall()) {
            if (getIntent().getBooleanExtra("is_open", false)) {
                if (getIntent().getBooleanExtra("is_same_device", false)) {
                    showPortraitLiveControl();
                    return;
                }
                com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
                request.with("from", 10);
                // Either flag counts as a result on this path, unlike the main exit below, which
                // reports resultOk alone.
                request.with("result", resultOk || hasNewResult);
                request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                request.go(X35CommonDisplayActivity.this);
            }
            currentFragment.onExitRequested(active);
            finish();
            overridePendingTransition(R.anim.b, R.anim.c);
        } else {
            // Except for screen-off exits, any fragment can veto leaving by returning false from
            // onExitRequested, which stops the loop before onPageExit runs.
            if (!event) {
                for (X35DisplayFragment fragment : fragments) {
                    if (!fragment.onExitRequested(active)) {
                        return;
                    }
                }
            }
            for (X35DisplayFragment fragment : fragments) {
                fragment.onPageExit(event);
            }

            final boolean returnPrePage = getIntent().getBooleanExtra("return_pre_page", false);

            // A screen-off exit finishes at once and sets RESULT_OK only when return_pre_page is
            // set and "from" is 11.
            if (event) {
                if (returnPrePage && fromPage == 11) {
                    setResult(RESULT_OK);
                }
                finish();
            } else {
                // The normal exit is delayed 200 ms when no player is bound or its device mode is
                // 0, otherwise 300 ms, and then runs on the display view's queue.
                long delayMills = (null == player || player.getDeviceMode() == 0) ? 200 : 300;
                mDisplayView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // "from" values 7 and 21, or 11 with return_pre_page, return a result to
                        // the caller; any other value routes to the main activity and asks for an
                        // interstitial unless an event control is current.
                        if (7 == fromPage
                                || 21 == fromPage
                                || (returnPrePage && fromPage == 11)) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
                            request.with("from", 10);
                            request.with("ad_interstitial_show", !currentFragment.isEventControl());
                            request.with("result", resultOk);
                            request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            request.go(X35CommonDisplayActivity.this);
                        }
                    }
                }, delayMills);
            }
        }
    }

    @Override
    public void notifyValue(String key, Object value) {
        // Shown only while the activity is running and in portrait; in other states the notice is
        // dropped.
        if (!isFinishing() && !isLandscape()) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.N, null);
            AlertDialog noticeDialog = new AlertDialog.Builder(this).setView(inflate).setCancelable(false).create();
            TextView tvTime = inflate.findViewById(R.id.x35_display_ad_dialog_timer_tv);
            CheckBox checkBox = inflate.findViewById(R.id.x35_display_ad_dialog_not_remind_me_chb);
            ImageView adImageView = inflate.findViewById(R.id.x35_display_ad_dialog_ad_iv);
            checkBox.setText(ResourceIds.M);
            // Checkbox colours depend on the key; "previewIotAd" gets one colour and every other
            // key the other.
            if ("previewIotAd".equals(key)) {
                checkBox.setTextColor(Color.parseColor("#4cffffff"));
                checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4cffffff")));
            } else {
                checkBox.setTextColor(Color.parseColor("#dddddddd"));
                checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#dddddddd")));
            }
            inflate.findViewById(R.id.x35_display_dismiss_tv).setOnClickListener(v -> onDialogConfirm(checkBox, noticeDialog, v));
            // The image is loaded from value as given, and tapping it opens the store page through
            // onAdClicked.
            Glide.with(this).load(value).into(adImageView);
            adImageView.setOnClickListener(v -> onAdClicked(key, noticeDialog, checkBox, v));
            // Counts five seconds in one-second ticks; a tick at 4999 ms remaining shows "4s"
            // because of integer division.
            countDownTimer = new CountDownTimer(5 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isFinishing()) {
                        tvTime.setText(millisUntilFinished / 1000 + "s");
                    }
                }

                @Override
                public void onFinish() {
                    // A checked box is stored through presenter.setDeviceName before the dialog
                    // closes, the same as an explicit dismiss.
                    if (!isFinishing()) {
                        if (checkBox.isChecked()) {
                            presenter.setDeviceName(deviceUid);
                        }
                        countDownTimer = null;
                        noticeDialog.dismiss();
                    }
                }
            }.start();
            noticeDialog.show();
            // After show the window's decor background is replaced by an empty ColorDrawable,
            // which is transparent, so only the inflated layout is visible.
            if (noticeDialog.getWindow() != null) {
                View decorView = noticeDialog.getWindow().getDecorView();
                if (null != decorView) {
                    decorView.setBackground(new ColorDrawable());
                }
            }
        }
    }

    private void onDialogConfirm(CheckBox checkBox, AlertDialog dialog, View v) {
        // Cancels the timer after dismissing so its finish step does not run later and store the
        // choice a second time.
        if (checkBox.isChecked()) {
            presenter.setDeviceName(deviceUid);
        }
        dialog.dismiss();
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    private void onAdClicked(String key, AlertDialog dialog, CheckBox checkBox, View v) {
        Bundle bundle = new Bundle();
        // "previewAd" passes from 26 with channel and UID, "previewIotAd" passes from 22, and any
        // other key opens the store page with an empty bundle.
        if ("previewAd".equals(key)) {
            bundle.putInt("from", 26);
            bundle.putInt("channel", channelId);
            bundle.putString("uid_key", deviceUid);
        } else if ("previewIotAd".equals(key)) {
            bundle.putInt("from", 22);
        }
        Intent intent = new Intent(this, CloudStoreActivity03.class);
        intent.putExtras(bundle);
        startActivity(intent);
        dialog.dismiss();
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        if (checkBox.isChecked()) {
            presenter.setDeviceName(deviceUid);
        }
    }

    @Override
    public boolean isLandscape() {
        // Reads the live resource configuration, which can differ from isLandscapeUi while a
        // rotation is being applied.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public X35LensLinkageView getLinkageView() {
        return DisplayViewAccessor.getLinkageView(this);
    }

    @Override
    public boolean isSoundOn() {
        // False until the float fragment exists.
        return null != floatView && floatView.isSoundOn();
    }

    @Override
    public boolean isPreviewing() {
        return cruiseEnabled;
    }

    @Override
    public void hideDisplayWindow() {
        if ((null != displayModeWindow) && displayModeWindow.isPopupShowing()) {
            displayModeWindow.dismissPopup();
        }
    }

    @Override
    public void showDeviceList(List<MultiItemData> itemList, int deviceMode) {
        // Kept for setStreamType, which looks up image resources by device mode in this list.
        multiItemList = itemList;
        if (null != displayModeWindow) {
            displayModeWindow.setItemLeftMargin(deviceMode);
            displayModeWindow.setItems(itemList);
            // Landscape live uses a horizontal layout 40 dp wide per item; otherwise it is
            // vertical at 33 dp per item, resized only while showing, so four items give 160 dp or
            // 132 dp.
            if (isLandscape() && !currentFragment.isEventControl()) {
                displayModeWindow.setLayoutMode(true, itemList.size());
                displayModeWindow.update(DensityUtils.dpToPx(this, itemList.size() * 40), displayModeWindow.getPopupHeight());
            } else {
                displayModeWindow.setLayoutMode(false, itemList.size());
                if (displayModeWindow.isPopupShowing()) {
                    displayModeWindow.update(displayModeWindow.getPopupWidth(), DensityUtils.dpToPx(this, itemList.size() * 33));
                }
            }
        }
    }

    @Override
    public void setLoading(boolean value) {
        LiveViewHelper.setLoading(this, value);
    }

    @Override
    public boolean checkPermission(boolean isLandscape, boolean isLand) {
        // In portrait the answer is false unless the previous page was an event control; then it
        // depends on whether the requested landscape or portrait event fragment exists.
        if (!isLandscape) {
            if (null == previousFragment || !previousFragment.isEventControl()) {
                return false;
            }
        }
        return isLand ? null != eventLandFragment : null != eventFragment;
    }

    @Override
    public X35LensLinkageSensor getLensSensor() {
        return DisplayViewAccessor.getLensSensor(this);
    }

    @Override
    public void updateToolbar() {
        // Only sets resultOk, which is later passed back to the main activity as "result".
        resultOk = true;
    }

    @Override
    public void setChannelState(int state, boolean endPage) {
        // State 1 turns the player's debug flag on; with endPage it also selects stream type 3,
        // and any other state selects 1.
        player.setDebug(state == 1);
        if (endPage) {
            if (state == 1) {
                setStreamType(3);
            } else {
                setStreamType(1);
            }
        }
        // Key 39 on the shared helper mirrors the state, and the presenter's window mode receives
        // the raw state.
        displayParams.setPressed(39, state == 1, false);
        presenter.setWindowMode(state);
    }

    @Override
    public void setSnapshotEnabled(boolean enabled) {
        // In fullscreen the flow text stays hidden regardless of the flag.
        if (isLandscapeUi) {
            mTitleFlowTv.setVisibility(View.GONE);
        } else {
            mTitleFlowTv.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void incrementCounter() {
        // A plain counter for callers outside this class; getCounter returns it.
        counter += 1;
    }

    public int getCounter() {
        return counter;
    }

    @Override
    public void setDeviceMode(int mode) {
        // Forwarded to the float fragment's player view.
        floatView.setDeviceMode(mode);
    }

    @Override
    public PlayerEventLogger getPlayLogger() {
        return logRecorder;
    }

    /**
     * Portrait counterpart of showLandscapeLiveControl: makes the portrait live control current, creating or
     * reattaching it as needed.
     */
    @Override
    public void showPortraitLiveControl() {
        previousFragment = currentFragment;

        // playbackMode is true when arriving from an event control or from no page, and is passed
        // to an existing fragment so it can tell a mode change from a plain re-show.
        boolean playbackMode = switchToLiveMode(false);

        if (null == liveFragment) {
            liveFragment = findFragmentByClass(X35LiveControlFragment.class);
            if (null == liveFragment) {
                FragmentUtils.addFragment(getSupportFragmentManager(), getLiveControlFragment(), R.id.common_display_play_live_control_fl);
                // The page is made at once: the one-key call page's goPreview reports the answered
                // call on the bus right after this, and only a made page is on the bus to hear it.
                getSupportFragmentManager().executePendingTransactions();
            } else {
                attachFragment(liveFragment);
            }
        } else {
            if (liveFragment.isAdded()) {
                liveFragment.onUserVisibleChanged(true, playbackMode);
            }
        }
        currentFragment = liveFragment;
    }

    @Override
    public void setPageIndex(int fragmentIndex) {
        previousFragment = currentFragment;

        // switchToEventMode returns true when arriving from a live or call page, and that flag
        // drives the force-local check below.
        boolean playbackMode = switchToEventMode(false);

        if (null == eventFragment) {
            eventFragment = findFragmentByClass(X35EventControlFragment.class);
            if (null == eventFragment) {
                // A non-zero index is stored as "event_type" only when the event fragment is first
                // created; later calls reuse the existing fragment and ignore the index.
                if (fragmentIndex != 0) {
                    launchArgs.putInt("event_type", (fragmentIndex));
                }
                FragmentUtils.addFragment(getSupportFragmentManager(), getEventControlFragment(), R.id.common_display_play_event_control_fl);
            } else {
                attachFragment(eventFragment);
            }
        } else {
            if (eventFragment.isAdded()) {
                // When switching from live to an existing event fragment and the ODM preview
                // setting requires local playback, local playback is forced before the fragment is
                // shown.
                if (playbackMode && JAODMManager.mJAODMManager.getJaPreviewPlayback().isForcePlayLocal()) {
                    ((X35EventControlFragment) eventFragment).forcePlayLocal();
                }

                eventFragment.onUserVisibleChanged(true, playbackMode);
            }
        }
        currentFragment = eventFragment;
    }

    @Override
    public void showDisplayModeWindow(View anchor) {
        // Built once; later calls reuse the window and only refresh its background, padding and
        // placement.
        if (null == displayModeWindow) {
            displayModeWindow = new MultiItemWrapperWindow(this, 113);
            displayModeWindow.setItemSelectListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData data, int count) {
                    // Mode 3 turns sound off before the device mode changes; every selection then
                    // updates the player, the presenter and the two image keys 42 and 43, and
                    // returning false leaves the window to its default handling.
                    if (data.getValue() == 3) {
                        player.setSoundEnabled(false, 0);
                    }

                    player.setDeviceMode(data.getValue());
                    presenter.selectItem(data.getValue());
                    displayParams.setImageResource(42, false, data.getDisplayImgResId());
                    displayParams.setImageResource(43, false, data.getDisplayLandImgResId());
                    return false;
                }
            });
            displayModeWindow.setStyleOne();
        }

        // Requires a bound player, whose recording state sets the presenter's enabled state before
        // the popup shows.
        presenter.setEnabled(player.isRecording());

        // Landscape event places the popup beside the anchor, offset 3 dp and raised 40 dp;
        // landscape live anchors it at no offset; portrait raises it by half the anchor height.
        if (isLandscape()) {
            if (currentFragment.isEventControl()) {
                displayModeWindow.setPopupBackground(getResources().getDrawable(R.mipmap.Z2));
                displayModeWindow.setRecyclerPadding(DensityUtils.dpToPx(this, 11), 0, 0, 0);
                displayModeWindow.showBeside(anchor, DensityUtils.dpToPx(this, 3), -DensityUtils.dpToPx(this, 40), true, player.isRecording());
            } else {
                displayModeWindow.setPopupBackground(getResources().getDrawable(R.drawable.v));
                displayModeWindow.setRecyclerPadding(0, 0, 0, 0);
                displayModeWindow.setOffsetX(0);
                displayModeWindow.showAnchored(anchor, 0, 0);
            }
        } else {
            displayModeWindow.setPopupBackground(getResources().getDrawable(R.drawable.v));
            displayModeWindow.setRecyclerPadding(0, 0, 0, 0);
            displayModeWindow.setOffsetX(0);
            displayModeWindow.showAnchored(anchor, 0, -(anchor.getHeight() / 2));
        }
    }

    private X35DisplayFragment findFragmentByClass(@NonNull Class<? extends X35DisplayFragment> clazz) {
        // Relies on fragments being tagged with their simple class name, and returns null when no
        // such fragment is in the manager.
        return (X35DisplayFragment) getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName());
    }

    @Override
    public void setVideoFrame(GLFrameProducer frame) {

    }

    @Override
    public void setZoom(float value) {
        // Layout and display sizes are recalculated when the aspect actually changes, or when no
        // portrait height has been computed yet.
        boolean zoom = mDisplayView.updateAspect(value);
        if (zoom || displayAreaHeight == 0) {
            mDisplayView.requestLayout();
            initDisplayArgument();
        }
    }

    @Override
    public GLSurfaceViewOrg getSurfaceView() {
        return mDisplayView;
    }

    public boolean switchToEventMode(boolean floating) {
        // Sets playback mode and shows the portrait or float event container, then hides the
        // fragment leaving on the other side.
        isPlayback = true;

        // true means arriving from a non-event page or from none; the caller passes it on to
        // onUserVisibleChanged.
        boolean playbackMode = null == currentFragment || !currentFragment.isEventControl();

        mPlayEventControlFl.setVisibility(floating ? View.GONE : View.VISIBLE);
        mPlayEventControlFloatFl.setVisibility(floating ? View.VISIBLE : View.GONE);

        X35DisplayFragment toFragment;
        // From live, the live container of the same layer is hidden and its fragment told it is
        // hidden; between event layers, the other event fragment is told, so floating hides the
        // portrait one and non-floating the landscape one.
        if (playbackMode) {
            if (floating) {
                mPlayLiveControlFloatFl.setVisibility(View.GONE);
                toFragment = liveLandFragment;
            } else {
                mPlayLiveControlFl.setVisibility(View.GONE);
                toFragment = liveFragment;
            }
        } else {
            if (floating) {
                toFragment = eventFragment;
            } else {
                toFragment = eventLandFragment;
            }
        }

        if (null != toFragment) {
            toFragment.onUserVisibleChanged(false, playbackMode);
        }

        return playbackMode;
    }

    public boolean switchToLiveMode(boolean floating) {
        // Mirror of switchToEventMode for the live side; it sets isPlayback false, and its return
        // value is true when arriving from an event page or from none.
        isPlayback = false;

        boolean playbackMode = null == currentFragment || currentFragment.isEventControl();

        // Leaving the one-key call page undoes its styling: hint off, orientation released, normal
        // title and background back, and the portrait live container shown even when the float
        // layer is requested.
        if (null != currentFragment && currentFragment.isOneKeyCall()) {
            currentFragment.setUserVisibleHint(false);

            orientationHelper.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            mPlayOneKeyCallControlFl.setVisibility(View.GONE);

            mTitleOneKeyCallTv.setVisibility(View.GONE);
            mTitleNormalFl.setVisibility(View.VISIBLE);
            mRootFl.setBackgroundColor(getResources().getColor(R.color.a0));
            mPlayLiveControlFl.setVisibility(View.VISIBLE);
        } else {
            mPlayLiveControlFl.setVisibility(floating ? View.GONE : View.VISIBLE);
            mPlayLiveControlFloatFl.setVisibility(floating ? View.VISIBLE : View.GONE);
        }

        X35DisplayFragment toFragment;
        // From an event page the event container of the same layer is hidden; between live layers,
        // floating hides the portrait live fragment and non-floating the landscape one.
        if (playbackMode) {
            if (floating) {
                mPlayEventControlFloatFl.setVisibility(View.GONE);
                toFragment = eventLandFragment;
            } else {
                mPlayEventControlFl.setVisibility(View.GONE);
                toFragment = eventFragment;
            }
        } else {
            if (floating) {
                toFragment = liveFragment;
            } else {
                toFragment = liveLandFragment;
            }
        }

        if (null != toFragment) {
            toFragment.onUserVisibleChanged(false, playbackMode);
        }

        return playbackMode;
    }

    @Override
    public void showResult(boolean ok, int code, int selected, String deviceName) {
        // Result display is delegated to the shared live view helper.
        LiveViewHelper.showResult(this, ok, code, selected, deviceName);
    }

    @Override
    public void showLandscapeEventControl() {
        previousFragment = currentFragment;

        // Landscape event control goes in the float event container; the lookup follows the same
        // three cases as the other show methods.
        boolean playbackMode = switchToEventMode(true);

        if (null == eventLandFragment) {
            eventLandFragment = findFragmentByClass(X35EventControl4LandFragment.class);
            if (null == eventLandFragment) {
                FragmentUtils.addFragment(getSupportFragmentManager(), getEventLandFragment(), R.id.common_display_play_event_control_float_fl);
            } else {
                attachFragment(eventLandFragment);
            }
        } else {
            if (eventLandFragment.isAdded()) {
                eventLandFragment.onUserVisibleChanged(true, playbackMode);
            }
        }
        currentFragment = eventLandFragment;

    }

    @Override
    public void startPlayback() {
        // The no-argument form asks the float fragment to start; the two-argument form below runs
        // the player-ready setup instead.
        floatView.startPlayback();
    }

    public void startPlayback(int frameRate, int showType) {
        onPlayerReady(frameRate, showType);
    }

    @Override
    public void setEnabled() {
        LiveViewHelper.setEnabled(this);
    }

    @Override
    public GLTextureView getTextureView() {
        return DisplayViewAccessor.getTextureView(this);
    }

    @Override
    public void updateState(boolean enabled, int channelId) {
        // Ignored before a player is bound.
        if (null != player) {
            player.setStreamEnabled(enabled, channelId);
        }
    }

    @Override
    public String getPageTitle() {
        // The device UID serves as the page title.
        return deviceUid;
    }

    @Override
    public Dialog createDialog(boolean isShowFail) {
        // The calendar dialog is created once and only when isShowFail is false; if it was never
        // created, a true argument returns null.
        if (calendarDialog == null && !isShowFail) {
            calendarDialog = new X35CalendarDialog(this);
        }

        return calendarDialog;
    }

    @Override
    public void setStreamType(int deviceMode) {
        // Requires a bound player; a positive mode also needs showDeviceList to have filled
        // multiItemList, since the matching item supplies the images for keys 42 and 43, e.g. mode
        // 3 from setChannelState finds the item whose value is 3.
        player.setDeviceMode(deviceMode);
        presenter.selectItem(deviceMode);
        if (deviceMode > 0) {
            boolean enabled = player.isRecording();
            presenter.setEnabled(enabled);
            for (MultiItemData data : multiItemList) {
                if (data.getValue() == deviceMode) {
                    displayParams.setImageResource(42, false, data.getDisplayImgResId());
                    displayParams.setImageResource(43, false, data.getDisplayLandImgResId());
                    break;
                }
            }
        }
    }

    @Override
    public void showToast(String text) {
        // Text is ignored in fullscreen; in portrait it goes to both the normal and the call
        // title.
        if (isLandscapeUi) {
            return;
        }

        mTitleTv.setText(text);
        mTitleOneKeyCallTv.setText(text);
    }

    @Override
    public void clearScreen() {
        // Only read when the one-key call page routes back to the main activity.
        hasNewResult = true;
    }

    @Override
    public void showDeviceMessage(boolean available, String imgUrl, boolean showTips) {
        // Runs on the UI thread, so callers on other threads can report results.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showTips) {
                    showToastResShort(available ? ResourceIds.Z0 : ResourceIds.Y0);
                }
                if (available) {
                    // The notice is hidden before loading the new 16:9 screenshot and shown again
                    // after, so it appears with the new image.
                    mDisplayScreenshotSnv.setVisibility(View.GONE);
                    mDisplayScreenshotSnv.showScreenshot(imgUrl, 16, 9, true);
                    mDisplayScreenshotSnv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != grantResults && grantResults.length > 0) {
            switch (requestCode) {
                case 101:
                    // For request code 101 a first result of 0 or more (granted) initialises file
                    // storage; the results are then passed to every fragment in the manager.
                    if (grantResults[0] >= 0) {
                        FileUtils.init(this);
                    }
                    break;
                default:
                    break;
            }
        }

        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (null == fragmentList) {
            return;
        }

        for (Fragment fragment : fragmentList) {
            if (null != fragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts page timing under the playback or live id; onPause stops it under the id current
        // at that time.
        String pageId = isPlayback ? "PPlayback" : "PLive";
        PVStatisticsCollector.getInstance().recordEvent(pageId, true);  //调用此方法进行页面的统计计时
        // Dual-camera devices with audio on are sent to the dual-camera page with the same
        // arguments, and this page finishes.
        if (presenter.isAudioOn() && HabitCache.isDualCameraDevice(deviceUid)) {
            com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity");
            request.with(launchArgs);
            request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            request.go(X35CommonDisplayActivity.this);
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Player statistics are recorded before super.onPause: the player progress goes in as
        // frame rate, and for device modes above 0 the stream type is 0 while recording and 1
        // otherwise.
        if (null != player) {
            logRecorder.setFrameRate(player.getProgress());
            if (player.getDeviceMode() > 0) {
                logRecorder.setStreamType(player.isRecording() ? 0 : 1);
            }
        }

        super.onPause();

        String pageId = isPlayback ? "PPlayback" : "PLive";
        PVStatisticsCollector.getInstance().recordEvent(pageId, false);  //调用此方法进行页面的统计计时
    }

    @Override
    protected void onDestroy() {
        // Every release is null-checked because init can finish the page before these objects
        // exist.
        super.onDestroy();

        if (null != logRecorder) {
            logRecorder.upload();
        }

        if (null != orientationHelper) {
            orientationHelper.disable();
        }

        if (null != player) {
            // Detaching the listener stops player callbacks from reaching a destroyed activity's
            // fragments.
            player.setPlayerListener(null);
        }

        if (null != screenOffReceiver) {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }

        BusManager.unregister(eventBusListener);
        if (null != guideController) {
            guideController.remove();
            guideController = null;
        }
    }

    @OnClick(R2.id.common_display_title_settings_iv)
    void onSettingClicked(View v) {
        // Any fragment that reports full screen as not enabled blocks the settings action.
        for (X35DisplayFragment fragment : fragments) {
            if (!fragment.isFullScreenEnabled()) {
                return;
            }
        }
        presenter.onStart();
    }

    private void attachFragment(X35DisplayFragment fragment) {
        // Safe to call repeatedly for the same fragment: it is listed once, but arguments, helper
        // and presenter are set again on every call.
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
        fragment.setArguments(launchArgs);
        fragment.setDisplayHelper(displayParams);
        fragment.setPresenter(this);
    }

    private void setTitleTopMargin(int value) {
        // Skipped when the title has no layout params yet.
        ViewGroup.MarginLayoutParams toolbarMarginLayoutParams = (ViewGroup.MarginLayoutParams) mTitleFl.getLayoutParams();
        if (toolbarMarginLayoutParams != null) {
            toolbarMarginLayoutParams.topMargin = value;
            mTitleFl.setLayoutParams(toolbarMarginLayoutParams);
        }
    }

    private Fragment getEventControlFragment() {
        // The four lazy getters below share one pattern: create once, attach, then return the
        // cached instance.
        if (null == eventFragment) {
            eventFragment = new X35EventControlFragment();
            attachFragment(eventFragment);
        }
        return eventFragment;
    }

    private Fragment getEventLandFragment() {
        if (null == eventLandFragment) {
            eventLandFragment = new X35EventControl4LandFragment();
            attachFragment(eventLandFragment);
        }
        return eventLandFragment;
    }

    private Fragment getFloatFragment() {
        if (null == floatFragment) {
            floatFragment = new X35DisplayFloatFragment();
            // The float fragment is also kept as floatView, which the player-status methods call.
            floatView = (PlayerView) floatFragment;
            attachFragment(floatFragment);
        }
        return floatFragment;
    }

    private Fragment getLiveControlFragment() {
        if (null == liveFragment) {
            liveFragment = new X35LiveControlFragment();
            attachFragment(liveFragment);
        }
        return liveFragment;
    }

    private Fragment getOneKeyCallFragment() {
        if (null == oneKeyCallFragment) {
            oneKeyCallFragment = new X35OneKeyCallControlFragment();
            attachFragment(oneKeyCallFragment);
        }
        return oneKeyCallFragment;
    }

    private class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored; screen-off exits without asking fragments
            // for permission.
            if (action == null) {
                return;
            }
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                exitPage(false, true);
            }
        }
    }

    @Override
    public void bindPlayer(PlayerController player) {
        // Only the first player is kept; later calls are ignored, so listeners are set up once.
        if (null == this.player) {
            this.player = player;
            player.setZoomListener(new CommonDisplayPlayerListener(this));
            this.player.setPlayerListener(new PlayerEventListener() {
                @Override
                public void onPlayStart2() {
                    // A started cruise is reported to the user and posted on the bus with
                    // cruise_status false.
                    showToastResShort(ResourceIds.w5);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("cruise_status", false);
                    BusManager.post(eventBusListener, bundle);
                }

                @Override
                public void onBufferInfo(int result, int[] progress, int[] buffered, int[] downloaded2) {
                    // Result 0 or 2 resets the render size to (0, 0), 1 sets (-1, 0), and other
                    // results leave it; all results then reach every fragment.
                    switch (result) {
                        case 0:
                        case 2:
                            X35CommonDisplayActivity.this.player.setRenderSize(0, 0);
                            break;
                        case 1:
                            X35CommonDisplayActivity.this.player.setRenderSize(-1, 0);
                            break;
                        default:
                            break;
                    }

                    for (X35DisplayFragment fragment : fragments) {
                        fragment.onBufferInfo(result, progress, buffered, downloaded2);
                    }
                }

                @Override
                public void onVideoSize(int width, int height, int level, int degrees) {
                    for (X35DisplayFragment fragment : fragments) {
                        fragment.onVideoSize(width, height, level, degrees);
                    }
                }

                @Override
                public void onZoomChanged(float zoom, boolean scaleRemote) {
                    for (X35DisplayFragment fragment : fragments) {
                        fragment.onZoomChanged(zoom, scaleRemote);
                    }
                }

                @Override
                public void onRotate(float pitch, float yaw, float roll) {
                    for (X35DisplayFragment fragment : fragments) {
                        fragment.onRotate(pitch, yaw, roll);
                    }
                }

                @Override
                public int getFrameRate() {
                    // The player asks the presenter's index for its frame rate.
                    return presenter.getIndex();
                }

                @Override
                public void onRectChanged(int x, int y, int w, int h) {
                    // A zero-width rectangle means the mask is no longer needed; it is only hidden
                    // here, never shown.
                    if (w == 0 && mLoadingClv.getVisibility() == View.VISIBLE) {
                        mLoadingClv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorCode(int error) {
                    for (X35DisplayFragment fragment : fragments) {
                        fragment.onErrorCode(error);
                    }
                }

                @Override
                public void onPtzResult(int command, int result, int streamType, int level) {
                    for (X35DisplayFragment fragment : fragments) {
                        fragment.onPtzResult(command, result, streamType, level);
                    }
                }

                @Override
                public void onQualityChanged(int level) {
                    // Quality levels without a known video size are ignored.
                    final Size videoSize = X35CommonDisplayActivity.this.player.getVideoSize(level);
                    if (videoSize == null) {
                        return;
                    }

                    // Any earlier queued resize is cancelled so only the newest aspect is applied,
                    // e.g. 1920x1080 gives 1.778.
                    if (pendingResizeTask != null) {
                        mDisplayView.removeCallbacks(pendingResizeTask);
                    }

                    pendingResizeTask = new Runnable() {
                        @Override
                        public void run() {
                            pendingResizeTask = null;
                            presenter.setVolume(level, videoSize.getWidth() * 1.0f / videoSize.getHeight());
                        }
                    };

                    // Posted right away only at rotation 0 or 180; otherwise it waits for
                    // onConfigurationChanged to post it on return to portrait.
                    int currentRotation = getWindowManager().getDefaultDisplay().getRotation();
                    if (currentRotation == Surface.ROTATION_0 || currentRotation == Surface.ROTATION_180) {
                        mDisplayView.post(pendingResizeTask);
                    }
                }

                @Override
                public void onConnectState(boolean ok, int code, int channel) {
                    // The presenter records the channel before fragments are told, so fragments
                    // reading it see the new value.
                    presenter.setChannel(channel);
                    for (X35DisplayFragment fragment : fragments) {
                        fragment.onConnectState(ok, code, channel);
                    }
                    // A cruise_status true post needs an enabled presenter, helper data under key
                    // 39 and a released player.
                    if (presenter.isEnabled() && null != displayParams && null != X35CommonDisplayActivity.this.player
                            && null != displayParams.getInfo(39) && X35CommonDisplayActivity.this.player.isReleased()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("cruise_status", true);
                        BusManager.post(eventBusListener, bundle);
                    }
                }

                @Override
                public void onStatusChanged(int status) {
                    // Status codes go to the shared player event utility with this listener as
                    // source.
                    PlayerEventUtils.notifyPlayerEvent(this, status);
                }
            });
            presenter.clearSelection();
        }
    }

    @OnClick(R2.id.common_display_screenshot_snv)
    public void onScreenshotClicked() {
        // The notice is hidden on every click, even when a fragment blocks opening the resource
        // page.
        mDisplayScreenshotSnv.setVisibility(View.GONE);

        for (X35DisplayFragment fragment : fragments) {
            if (!fragment.isFullScreenEnabled()) {
                return;
            }
        }

        com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity");
        request.go(X35CommonDisplayActivity.this);
    }

    @Override
    public void showChannelDialog(View image) {
        // Built and styled once, and reloadList is asked for the channel list only at creation;
        // later calls just reselect and show it.
        if (null == this.channelWindow) {
            this.channelWindow = new MultiItemWrapperWindow(this, 0, true);
            this.channelWindow.setContentWidth(DensityUtils.dpToPx(this, 78));
            this.channelWindow.setPopupHeight(DensityUtils.dpToPx(this, 170));
            this.channelWindow.setPopupBackground(getDrawable(R.drawable.o0));
            this.channelWindow.setStyleZero();
            this.channelWindow.setItemRadius(DensityUtils.dpToPxFloat(this, 11.5f));
            this.channelWindow.setItemWidth(getResources().getColor(R.color.c0));
            this.channelWindow.setItemTextSize(getResources().getColor(R.color.g1));
            this.channelWindow.setItemSpacing(getResources().getColor(R.color.f1));
            this.channelWindow.setItemSelectListener((position, data, count) -> onChannelSelected(position, data, count));
            presenter.reloadList();
        }
        // The current channel is marked before showing, 18 dp above the anchor.
        channelWindow.setItemLeftMargin(getCurrentChannel());
        this.channelWindow.showAnchored(image, 0, -DensityUtils.dpToPx(this, 18));
    }

    private boolean onChannelSelected(int position, MultiItemData value, int channelType) {
        // Picking the channel already shown does nothing.
        if (value.getValue() == getCurrentChannel()) {
            return false;
        }

        // The player gets the current channel before switching, device mode is reset to 0 when
        // above 0, and the new value is then set as stream type.
        player.setSpeed(getCurrentChannel());

        if (player.getDeviceMode() > 0) {
            player.setDeviceMode(0);
        }

        player.setStreamType(value.getValue());
        return false;
    }

    @Override
    public PlayerController getPlayController() {
        // Null until bindPlayer has run.
        return player;
    }

    /**
     * Another channel of the device, as if picked in the channel window.
     */
    @Override
    public void switchChannel(int channel) {
        // Ignored until a player is bound; position and count are not used by onChannelSelected.
        if (player == null) {
            return;
        }
        MultiItemData data = new MultiItemData();
        data.setValue(channel);
        onChannelSelected(0, data, 0);
    }

    /**
     * Playback controls give way to the landscape layout.
     */
    @Override
    public boolean isPlaybackPaused() {
        return isLandscape();
    }

    // This screen has no empty or error state of its own.
    @Override
    public void clearDisplay() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError(String error) {
    }
}
