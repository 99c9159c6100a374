/*
 * Hosts one video player view and swaps control fragments around it: a float layer that is always
 * added, plus live and event pages, each with a portrait and a landscape variant. Two flags pick
 * the visible control fragment: isPlayback, switched by clearItems and showDetail, and
 * isLandscapeUi, switched by enterLandscapeFullscreen and exitLandscapeFullscreen. Every fragment
 * passes through attachFragment into one list. That list receives the player callbacks installed
 * in bindPlayer and can veto exits and clicks. init must bind views, read the uid, build the
 * arguments in initIntentData and then place fragments in restoreFragments. The two flags and the
 * player height are saved and read back in onCreate, so the layout can be rebuilt after
 * recreation.
 */
package com.bravora.modulemain.mvpdisplay.activity;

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
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.video.GLFrameProducer;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.bumptech.glide.Glide;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.listener.PlayerEventListener;
import com.dalvafen.bussiness.player.listener.PlayerEventUtils;
import com.dalvafen.bussiness.player.listener.SeekListenerUtils;
import com.dalvafen.bussiness.player.listener.ZoomListener;
import com.dalvafen.http.log.collector.PVStatisticsCollector;
import com.dalvafen.modulelist.manager.DeviceGroupManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.FragmentUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.ScreenshotNotifyView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.MultiItemDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.helper.display.DisplayFunctionManager;
import com.bravora.modulemain.helper.log.LivePlaybackLog;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.mvpdisplay.contact.PlaybackListView;
import com.bravora.modulemain.mvpdisplay.contact.PlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.contact.PlayerView;
import com.bravora.modulemain.mvpdisplay.fragment.DisplayFloatFragment;
import com.bravora.modulemain.mvpdisplay.fragment.DisplayFragment;
import com.bravora.modulemain.mvpdisplay.fragment.EventControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.EventControlFragment;
import com.bravora.modulemain.mvpdisplay.fragment.LiveControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.LiveControlFNKFragment;
import com.bravora.modulemain.mvpdisplay.fragment.LiveControlFragment;
import com.bravora.modulemain.mvpdisplay.presenter.PreviewPresenter;
import com.bravora.modulemain.mvpdisplay.view.DisplayViewAccessor;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.widget.LoadingLayout;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements PlaybackListView, so the presenter and the fragments drive the page through these
 * methods. Many of them only forward to the player, the presenter or the float fragment.
 */
public class CommonDisplayActivityV3 extends BaseMVPActivity implements PlaybackListView {

    @BindView(5573) FrameLayout mDisplayAreaFl;//存放播放器的view
    @BindView(5639) FrameLayout mDisplayFloatFl;//全屏以及横屏功能操作层
    /**
     * Thumbnail shown after a snapshot. It is hidden again when clicked, when the orientation
     * changes, and before each new snapshot.
     */
    @BindView(5867) ScreenshotNotifyView mDisplayScreenshotSnv;
    @BindView(7164) LoadingLayout mLoadingLl;//转圈圈动画
    @BindView(5888) JAGLSurfaceView mDisplayView;//播放器

    @BindView(7870) FrameLayout mPlayLiveControlFl;//功能view
    @BindView(7871) FrameLayout mPlayLiveControlFloatFl;//功能view
    @BindView(7865) FrameLayout mPlayEventControlFl;//功能view
    @BindView(7866) FrameLayout mPlayEventControlFloatFl;//功能view
    @BindView(7864) FrameLayout mPlayControlFl;//容纳所有功能view的父布局view，设置padding

    @BindView(5206) FrameLayout mTitleFl;//导航栏所在view
    @BindView(5205) ImageView mTitleBackIv;//返回键
    @BindView(5226) TextView mTitleTv;//导航栏标题
    @BindView(5221) ImageView mTitleSettingsIv;//更多按钮
    @BindView(5219) FrameLayout mSettingsFl;//更多按钮所在view

    /**
     * Zero means not yet measured. setProgress then forces a resize, and exitLandscapeFullscreen
     * falls back to the default height dimension. The value is saved and restored across
     * recreation.
     */
    private int displayAreaHeight = 0;//播放器的高度

    /**
     * Created with the activity and registered with the base class in initViews. initIntentData
     * hands it the page arguments, and onZoomOut hands it the player.
     */
    private final PlaybackPresenter presenter = new PreviewPresenter();

    /**
     * Each fragment that went through attachFragment, with no duplicates. Player events fan out to
     * every entry, and exitPage, onSettingClicked and onScreenshotClicked consult every entry
     * before acting.
     */
    private final List<DisplayFragment> fragments = new ArrayList<>();
    /**
     * Shared with every attached fragment through setFunctionManager; the activity also sets
     * pressed states and images on it by numeric function id.
     */
    private final DisplayFunctionManager displayHelper = new DisplayFunctionManager();

    /**
     * Raised only through increaseFragmentChangeCount and read through getFragmentChangeCount;
     * nothing here resets it.
     */
    private int fragmentChangeCount = 0;

    private String uid;
    /**
     * Read from the "from" extra, default 4. It picks the first page shown (4 or 11 open live,
     * anything else opens playback) and where exitPage returns.
     */
    private int fromPage;
    /*****
     * channel
     * ****/
    private int channel;
    /********
     * 布局Fragment
     * ****/
    private DisplayFragment currentFragment;//子view类型
    private DisplayFragment liveControlFragment;//不同类型设备实时预览控制view(包含同轴夜视、鱼眼模式、码流、字幕、截屏、全屏等功能)
    private DisplayFragment displayFloatFragment;//用于添加控制view（标题、返回按钮和控制view父布局）和loading动画
    private DisplayFragment eventControlFragment;//事件控制view（标题、返回按钮和控制view父布局）
    private DisplayFragment liveControl4LandFragment;//横屏控制view（返回按钮、码流、字幕、截屏、摄像头翻转、同轴夜视、全屏等功能）
    private DisplayFragment eventControl4LandFragment;
    private Bundle argsBundle;//传入的uid、channel、fromPage参数
    private PlayerEventLogger logger;//日志记录
    // 播放器
    private PlayerController player;
    /**
     * The same object as displayFloatFragment, cast to PlayerView. clearDeviceInfo, setDeviceMode,
     * onPlayStart and startPlayback forward to it without a null check, so it must be set first;
     * restoreFragments sets it during init.
     */
    private PlayerView floatContact;

    /**
     * Starts as 1080x1920 and is overwritten in initIntentData with the screen size in portrait
     * order. Its width divided by the aspect gives the portrait player height.
     */
    private Size displaySize;
    /**
     * Set true only when the zoom listener's onZoomOut runs; isConnected reports it.
     */
    private boolean playerStarted = false;
    /**
     * Set true by showDetail and false by clearItems. It is saved across recreation and selects
     * the page name sent to the statistics collector.
     */
    private boolean isPlayback;//是否是回放相关
    /**
     * Set by updateToolbar and sent as the "result" extra when exitPage routes back to the main
     * page.
     */
    private volatile boolean resultChanged = false;
    /**
     * Five-second timer of the ad dialog. It is null before any ad and after its onFinish runs.
     */
    private CountDownTimer adCountDownTimer;
    /**
     * True only from an onCreate with saved state until restoreFragments finishes rebuilding the
     * layout.
     */
    private boolean restoringState;
    private boolean isLandscapeUi;//横竖屏
    /**
     * Built lazily in showDisplayModeWindow. Until then showItems only stores its list.
     */
    private MultiItemWrapperWindow displayModeWindow;
    /**
     * Built once by hideKeyboard and reused.
     */
    private ConfirmDialog tipDialog;
    /**
     * Last list passed to showItems. setStreamType walks it without a null check, so showItems
     * must have run before a positive stream type is set.
     */
    private List<MultiItemData> multiItemDataList;
    /**
     * Registered in initIntentData and unregistered and cleared in onDestroy.
     */
    private ScreenOffReceiver screenOffReceiver;
    /***
     *分辨率选择弹窗
     * */
    private MultiItemDialog resolutionDialog;
    /**
     * Built lazily in showChannelDialog; setCount fills it once the presenter reports the channel
     * count.
     */
    private MultiItemDialog channelDialog;
    /**
     * At most one pending aspect update from onQualityChanged. It is posted at once in natural
     * rotation and otherwise when the configuration returns to portrait.
     */
    private Runnable pendingResizeTask;

    /**
     * 绑定显示的Fragment
     */
    private void attachFragment(DisplayFragment fragment) {
        // The same fragment can be attached again by restoreFragments and by the show methods, so
        // the check keeps one list entry per fragment.
        if (!fragments.contains(fragment)) {
            this.fragments.add(fragment);
        }
        // Each attach rewires the fragment to this instance's arguments, function manager and
        // host, which matters for fragments restored by the fragment manager after recreation.
        fragment.setArguments(argsBundle);
        fragment.setFunctionManager(this.displayHelper);
        fragment.setHostView(this);
    }

    /**
     * 查找fragment
     */
    private DisplayFragment findFragment(@NonNull Class<? extends DisplayFragment> clz) {
        // Looks fragments up by the class's simple name used as tag. This finds instances restored
        // after recreation, and it returns null when none exists.
        return (DisplayFragment) getSupportFragmentManager().findFragmentByTag(clz.getSimpleName());
    }

    /**
     * 回放页面视图
     */
    private Fragment getEventControlFragment() {
        // Creates and attaches on first call only; adding it to a container is left to the caller.
        if (eventControlFragment == null) {
            eventControlFragment = new EventControlFragment();
            attachFragment(eventControlFragment);
        }
        return eventControlFragment;
    }

    /**
     * 横屏回放功能视图
     */
    private Fragment getEventControl4LandFragment() {
        if (eventControl4LandFragment == null){
            eventControl4LandFragment = new EventControl4LandFragment();
            attachFragment(eventControl4LandFragment);
        }
        return eventControl4LandFragment;
    }

    /**
     * Also sets floatContact, so the PlayerView methods work as soon as this fragment is created.
     */
    private Fragment getDisplayFloatFragment() {
        if (displayFloatFragment == null) {
            displayFloatFragment = new DisplayFloatFragment();
            floatContact = (PlayerView) displayFloatFragment;
            attachFragment(displayFloatFragment);
        }
        return displayFloatFragment;
    }

    /**
     * 直播功能视图
     */
    private Fragment getLiveControlFragment() {
        if (liveControlFragment == null) {
            // The ODM style picks the FNK variant; both variants are kept in the same field.
            if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                liveControlFragment = new LiveControlFNKFragment();
            } else {
                liveControlFragment = new LiveControlFragment();
            }
            attachFragment(liveControlFragment);
        }
        return liveControlFragment;
    }

    /**
     * 获取直播横屏布局
     */
    private Fragment getLiveControl4LandFragment() {
        if (liveControl4LandFragment == null) {
            liveControl4LandFragment = new LiveControl4LandFragment();
            attachFragment(liveControl4LandFragment);
        }
        return liveControl4LandFragment;
    }

    /**
     * 页面退出
     */
    private void exitPage(boolean notifyExit, boolean leaveNow) {
        // Phase one: unless leaving at once, each fragment is asked canExit in order, and the
        // first refusal cancels the whole exit.
        if (!leaveNow) {
            for (DisplayFragment fragment : fragments) {
                if (!fragment.canExit(notifyExit)) {
                    return;
                }
            }
        }

        // Phase two: every fragment gets onExit before the activity leaves.
        for (DisplayFragment fragment : fragments) {
            fragment.onExit(leaveNow);
        }

        final boolean returnPrePage = getIntent().getBooleanExtra("return_pre_page", false);
        // Screen-off path: finish now. RESULT_OK is set only when return_pre_page is true and
        // fromPage is 11.
        if (leaveNow) {
            if (returnPrePage && fromPage == 11) {
                setResult(RESULT_OK);
            }
            finish();
        } else {
            // Waits 300 ms when a player exists and its playback state is non-zero, otherwise 200
            // ms. For example, an unbound player gives 200.
            long delay = player != null && player.getPlaybackState() != 0 ? 300 : 200;
            mDisplayView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // fromPage 7 or 21, or 11 with return_pre_page, return to the caller with
                    // RESULT_OK. Every other source routes to the main activity with from 10, the
                    // result flag and FLAG_ACTIVITY_CLEAR_TOP, which clears activities above that
                    // target when it is already in the task.
                    if (fromPage == 7
                            || fromPage == 21
                            || (returnPrePage && fromPage == 11)) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
                        request.with("from", 10);
                        request.with("result", resultChanged);
                        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        request.go(CommonDisplayActivityV3.this);
                    }
                }
            }, delay);
        }
    }

    /***
     * 初始化重要数据
     * ***/
    private void initIntentData() {
        logger = new LivePlaybackLog(this);

        Intent intent = getIntent();
        // Defaults are from 4, which opens the live page, and channel 0, which makes onZoomOut
        // select window 0.
        fromPage = intent.getIntExtra("from", 4);
        channel = intent.getIntExtra("channel", 0);

        // uid must already be read by init, because the bundle copies it here and every attached
        // fragment receives this bundle.
        argsBundle = new Bundle();
        argsBundle.putString("uid_key", uid);
        argsBundle.putInt("channel", channel);
        argsBundle.putInt("from", fromPage);
        // -1 marks a missing timestamp, so the key is put only when the caller sent one.
        int timestamp = intent.getIntExtra("timestamp", -1);
        if (timestamp != -1) {
            argsBundle.putInt("timestamp", timestamp);
        }
        presenter.initData(argsBundle);

        // Sources 21 and 7 mute the logger.
        if (fromPage == 21
                || fromPage == 7) {
            logger.setMuted(true);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //默认视频尺寸
        displaySize = new Size(1080, 1920);
        // isPlaybackPaused is true in landscape, and there the metrics are swapped so displaySize
        // still holds portrait order. For example, 2400x1080 landscape metrics give width 1080 and
        // height 2400.
        if (isPlaybackPaused()) {
            displaySize.setWidth(metrics.heightPixels);
            displaySize.setHeight(metrics.widthPixels);
        } else {
            displaySize.setWidth(metrics.widthPixels);
            displaySize.setHeight(metrics.heightPixels);
        }
        // Screen-off leads straight to exitPage with leaveNow. It is registered only after the
        // device check in init passes, and onDestroy unregisters it only if it is set.
        screenOffReceiver = new ScreenOffReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }

    /**
     * 恢复状态栏
     */
    private void restoreStatusBar() {
        // Does nothing on devices StatusBarUtils2 does not support; otherwise it sets a white,
        // light-mode, translucent bar that fits system windows.
        if (!StatusBarUtils2.isSupported(this)) {
            return;
        }
        StatusBarUtils2.setLightMode(this, true);
        StatusBarUtils2.setTranslucent(this);
        StatusBarUtils2.setColor(this, 0xFFFFFFFF);
        StatusBarUtils2.setFitsSystemWindows(this, true);
    }

    /**
     * 恢复碎片
     */
    private void restoreFragments(){
        // Keeps the screen on for the whole page and resets the title bar to its portrait look.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mTitleTv.setTextColor(0xFF010101);
        mTitleFl.setBackgroundColor(0xFFFFFFFF);
        mTitleBackIv.setImageResource(R.mipmap.ic_title_back);
        mTitleSettingsIv.setImageResource(R.mipmap.ic_title_settings);

        // Reuses a float fragment restored by the fragment manager before creating one, so
        // recreation never adds a second copy.
        displayFloatFragment = findFragment(DisplayFloatFragment.class);
        if (displayFloatFragment == null) {
            FragmentUtils.addFragment(
                    getSupportFragmentManager(), getDisplayFloatFragment(), R.id.display_float_container);
        } else {
            floatContact = (PlayerView) displayFloatFragment;
            attachFragment(displayFloatFragment);
        }

        // After recreation each restored control fragment is kept only if it matches the saved
        // flags: live portrait for LiveControlFragment, live landscape for
        // LiveControl4LandFragment, playback portrait for EventControlFragment and playback
        // landscape for EventControl4LandFragment. Others are removed at once. attachFragment does
        // not set the fields, so showDetail or clearItems below picks the kept fragment up by tag.
        if (restoringState) {
            // 恢复布局
            DisplayFragment fragment = findFragment(LiveControlFragment.class);
            if (fragment != null) {
                // 横竖屏状态下，不能显示不将fragment反恢复
                if (!isPlayback && !isLandscapeUi) {
                    attachFragment(fragment);
                } else {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), fragment);
                }
            }
            fragment = findFragment(LiveControl4LandFragment.class);
            if (fragment != null) {
                if (!isPlayback && isLandscapeUi) {
                    attachFragment(fragment);
                } else {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), fragment);
                }
            }
            fragment = findFragment(EventControlFragment.class);
            if (fragment != null) {
                if (isPlayback && !isLandscapeUi) {
                    attachFragment(fragment);
                } else {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), fragment);
                }
            }
            fragment = findFragment(EventControl4LandFragment.class);
            if (fragment != null) {
                if (isPlayback && isLandscapeUi) {
                    attachFragment(fragment);
                } else {
                    FragmentUtils.removeFragmentNow(getSupportFragmentManager(), fragment);
                }
            }
            if (isPlayback) {
                showDetail();
            } else {
                clearItems();
            }
            // The recreated window lacks the fullscreen flags, so landscape mode reapplies them.
            if (isLandscapeUi) {
                enterLandscapeFullscreen();
            }
            // Restores the controls' top padding from the saved player height plus the title bar
            // height.
            if (displayAreaHeight != 0) {
                mPlayControlFl.setPadding(0,
                        displayAreaHeight + getResources().getDimensionPixelSize(R.dimen.title_bar_height), 0, 0);
            }
            restoringState = false;
        } else {
            // 根据不同来源显示不同的界面
            if (fromPage == 4 || fromPage == 11) {
                clearItems();
            } else {
                showDetail();
            }
        }
    }

    /**
     * Turning the screen off leaves the page at once, without asking fragments canExit.
     */
    private class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                exitPage(false, true);
            }
        }
    }

    /**
     * Ignores incoming events. It serves as the sender when cruise_status bundles are posted under
     * the "float" tag.
     */
    private final BusManager.BusListener busListener = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle bundle) {
            return null;
        }

        @Override
        public String getBusTag() {
            return "float";
        }
    };

    /****
     * 点击右上角更多按钮键时
     * ***/
    @OnClick(5219)
    void onSettingClicked(View view) {
        // Any fragment refusing clicks blocks the action; otherwise the presenter's onStart
        // handles the settings button.
        for (DisplayFragment f : fragments) {
            if (!f.canHandleClick()) {
                return;
            }
        }
        presenter.onStart();
    }

    @OnClick(5867)
    public void onScreenshotClicked() {
        // The thumbnail is hidden first, even when a fragment then blocks opening the resources
        // page.
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        for (DisplayFragment fragment : fragments) {
            if (!fragment.canHandleClick()) {
                return;
            }
        }
        IRouter request = Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity");
        request.go(this);
    }

    /**
     * The title back button passes notifyExit true, while the system back key in onBackPressed
     * passes false.
     */
    @OnClick(5204)
    public final void onBackClicked(View v) {
        exitPage(true, false);
    }

    @Override
    public final void onBackPressed() {
        exitPage(false, false);
    }

    private void onAdCloseClicked(CheckBox cbRemind, AlertDialog dialog, View v) {
        // The checkbox decides whether the no-remind choice is stored. Cancelling the timer keeps
        // its onFinish from running later.
        if (cbRemind.isChecked()) {
            saveAdNoRemind(uid);
        }
        dialog.dismiss();
        if (adCountDownTimer != null) {
            adCountDownTimer.cancel();
        }
    }

    private void onAdDetailClicked(String type, AlertDialog dialog, CheckBox cbRemind, View v) {
        Bundle bundle = new Bundle();
        // "previewAd" sends from 26 with channel and uid, "previewIotAd" sends only from 22, and
        // any other type opens the store page with an empty bundle.
        if ("previewAd".equals(type)) {
            bundle.putInt("from", 26);
            bundle.putInt("channel", channel);
            bundle.putString("uid_key", uid);
        } else if ("previewIotAd".equals(type)) {
            bundle.putInt("from", 22);
        }
        Intent intent = new Intent(this, CloudStoreActivity03.class);
        intent.putExtras(bundle);
        startActivity(intent);
        dialog.dismiss();
        if (adCountDownTimer != null) {
            adCountDownTimer.cancel();
        }
        if (cbRemind.isChecked()) {
            saveAdNoRemind(uid);
        }
    }

    private void saveAdNoRemind(String uid) {
        // The no-remind choice is handed to the presenter through setTitle with the device uid.
        presenter.setTitle(uid);
    }

    private void updateDisplayAreaHeight(float scaleValue) {
        ViewGroup.LayoutParams params = mDisplayAreaFl.getLayoutParams();
        // In landscape the player fills its parent, and the stored height is left unchanged for
        // the return to portrait.
        if (isPlaybackPaused()) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Height is the portrait width divided by the aspect. For example, 1080 / 1.7778 gives
            // 607, and the controls are padded down by 607 plus the title bar height.
            int height = (int) (displaySize.getWidth() / scaleValue);
            displayAreaHeight = height;
            params.height = height;
            mPlayControlFl.setPadding(0,
                    height + getResources().getDimensionPixelSize(R.dimen.title_bar_height), 0, 0);
            if (eventControlFragment != null) {
                eventControlFragment.setDisplayRatio(scaleValue);
            }
        }
        mDisplayAreaFl.setLayoutParams(params);
        mDisplayAreaFl.requestLayout();
    }

    private void showEventControlFloat() {
        // Swaps the event containers and hides the portrait event fragment. eventControlFragment
        // must already exist here.
        mPlayEventControlFl.setVisibility(View.GONE);
        mPlayEventControlFloatFl.setVisibility(View.VISIBLE);

        eventControlFragment.setShowing(false, false);

        // Three cases: no field yet, so reuse a restored fragment or create and add one; field set
        // and added, so show it; field set but not added, so only currentFragment changes.
        if (eventControl4LandFragment == null){
            eventControl4LandFragment = findFragment(EventControl4LandFragment.class);
            if (eventControl4LandFragment == null) {
                FragmentUtils.addFragment(getSupportFragmentManager(), getEventControl4LandFragment(), R.id.event_control_float_container);
            } else {
                attachFragment(eventControl4LandFragment);
            }
        } else if (eventControl4LandFragment.isAdded()) {
            eventControl4LandFragment.setShowing(true, false);
        }
        currentFragment = eventControl4LandFragment;
    }

    private void showLiveControlFloat() {
        // Mirrors showEventControlFloat for the live page, with the same three cases;
        // liveControlFragment must already exist.
        mPlayLiveControlFl.setVisibility(View.GONE);
        mPlayLiveControlFloatFl.setVisibility(View.VISIBLE);

        liveControlFragment.setShowing(false, false);

        if (liveControl4LandFragment == null){
            liveControl4LandFragment = findFragment(LiveControl4LandFragment.class);
            if (liveControl4LandFragment == null) {
                FragmentUtils.addFragment(getSupportFragmentManager(), getLiveControl4LandFragment(), R.id.live_control_float_container);
            } else {
                attachFragment(liveControl4LandFragment);
            }
        } else if (liveControl4LandFragment.isAdded()) {
            liveControl4LandFragment.setShowing(true, false);
        }
        currentFragment = liveControl4LandFragment;
    }

    @Override
    public void setRefreshing(boolean refresh) {
        // Forwards to player.setMuted, so a player must already be bound.
        player.setMuted(refresh);
    }

    @Override
    public boolean isSoundOn() {
        // Reports false until the float fragment exists.
        if (floatContact != null) {
            return floatContact.isSoundOn();
        }
        return false;
    }

    @Override
    public void clearDeviceInfo() {
        floatContact.clearDeviceInfo();
    }

    @Override
    public void showItems(List<MultiItemData> multiItems, int leftMargin) {
        // The list is stored even without a window, because setStreamType looks up images in it.
        multiItemDataList = multiItems;
        if (displayModeWindow == null) {
            return;
        }
        displayModeWindow.setItemLeftMargin(leftMargin);
        displayModeWindow.setItems(multiItems);
        // Landscape live page: layout mode true, and the window width becomes 40 dp per item at
        // the current height. For example, 4 items give 160 dp.
        if (isPlaybackPaused() && !currentFragment.isEventControl()) {
            displayModeWindow.setLayoutMode(true, multiItems.size());
            displayModeWindow.update(DensityUtils.dp2px(this, multiItems.size() * 40), displayModeWindow.getPopupHeight());
        } else {
            // Otherwise layout mode false, and an open window is resized to 33 dp per item in
            // height.
            displayModeWindow.setLayoutMode(false, multiItems.size());
            // 进入竖屏后自动刷新界面
            if (displayModeWindow.isWindowShowing()) {
                displayModeWindow.update(displayModeWindow.getPopupWidth(), DensityUtils.dp2px(this, multiItems.size() * 33));
            }
        }
    }

    @Override
    public void showCounts(Map<String, Integer> items, final int currentPosition) {
        // Does nothing until the resolution dialog exists.
        if (resolutionDialog == null) {
            return;
        }
        // Items follow the map's key-set order. Each value comes from the map, and the "auto" key
        // is replaced by the localized label.
        if (items != null && !items.isEmpty()) {
            List<MultiItemData> itemDataList = new ArrayList<>();
            Set<String> ss = items.keySet();
            for (String s : ss) {
                MultiItemData itemData = new MultiItemData();
                itemData.setValue(items.get(s));
                if (s.equals("auto")) {
                    s = getResources().getString(ResourceIds.resolution_auto);
                }
                itemData.setTitle(s);
                itemDataList.add(itemData);
            }
            resolutionDialog.setItems(itemDataList);
        }
        // The position is restored even when the map is null or empty and the old items remain.
        resolutionDialog.restorePosition(currentPosition);
    }

    protected void enterLandscapeFullscreen() {
        // Set first because setEditable and the fragment switch below read it.
        isLandscapeUi = true;

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // 进入全屏
        final View decorView = getWindow().getDecorView();
        // From Lollipop on, while any system window inset is non-zero, the listener drops them.
        // From Q all four are zeroed; below Q only the top one is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    int top = insets.getSystemWindowInsetTop();
                    int left = insets.getSystemWindowInsetLeft();
                    int right = insets.getSystemWindowInsetRight();
                    int bottom = insets.getSystemWindowInsetBottom();
                    if (top > 0 || left > 0 || right > 0 || bottom > 0) {
                        // Drop the system window insets so the player fills the screen
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            insets = new WindowInsets.Builder(insets)
                                    .setSystemWindowInsets(Insets.of(0, 0, 0, 0))
                                    .build();
                        } else {
                            insets = insets.replaceSystemWindowInsets(left, 0, right, bottom);
                        }
                    }
                    return insets;
                }
            });
        }
        // Hides the navigation bar now. The listener re-applies the immersive flags whenever
        // system UI visibility changes afterwards.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); //hide navigation bar
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                );
            }
        });

        // Removes the title-bar margin and fills the screen height; the cast requires the display
        // area to sit in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDisplayAreaFl.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mDisplayAreaFl.setLayoutParams(params);
        mDisplayScreenshotSnv.setVisibility(View.GONE);

        mTitleFl.setBackgroundResource(R.drawable.title_land_bg);
        mTitleTv.setText("");
        mTitleBackIv.setImageResource(R.mipmap.ic_title_back_land);

        // Settings stay hidden in landscape, and setEditable also checks isLandscapeUi so later
        // calls cannot show them.
        findViewById(R.id.title_settings_fl).setVisibility(View.GONE);
        setEditable(false);
        // Open resolution, tip and channel dialogs are dismissed on entering landscape.
        if (resolutionDialog != null && resolutionDialog.isShowing()) {
            resolutionDialog.dismiss();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (channelDialog != null && channelDialog.isShowing()) {
            channelDialog.dismiss();
        }
        // currentFragment must be set here; it decides whether the event or the live landscape
        // layer is shown.
        if (currentFragment.isEventControl()) {
            showEventControlFloat();
        } else {
            showLiveControlFloat();
        }
    }

    @Override
    public void setDeviceMode(int index) {
        floatContact.setDeviceMode(index);
    }

    @CallSuper
    protected void exitLandscapeFullscreen() {
        // Reverses enterLandscapeFullscreen: flags cleared and the insets listener removed.
        isLandscapeUi = false;

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        final View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            decorView.setOnApplyWindowInsetsListener(null);
        }
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Replaces the immersive listener. On each visibility change it resets the status bar, the
        // title bar and the presenter's more button.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                restoreStatusBar();
                mTitleFl.setVisibility(View.VISIBLE);
                mTitleFl.setBackgroundColor(0xFFFFFFFF);
                presenter.showMore();
                mTitleBackIv.setImageResource(R.mipmap.ic_title_back);

            }
        });

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDisplayAreaFl.getLayoutParams();
        // Puts the player back below the title bar, using the stored height or the default
        // dimension when none was measured.
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.title_bar_height), 0, 0);

        params.height = displayAreaHeight == 0 ?
                getResources().getDimensionPixelSize(R.dimen.display_area_default_height) : displayAreaHeight;

        mDisplayAreaFl.setLayoutParams(params);
        mDisplayScreenshotSnv.setVisibility(View.GONE);

        presenter.showMore();
        mTitleFl.setBackgroundColor(0xFFFFFFFF);
        mTitleBackIv.setImageResource(R.mipmap.ic_title_back);

        findViewById(R.id.title_settings_fl).setVisibility(View.VISIBLE);
        // Returns to the portrait fragment of the current page through showDetail or clearItems.
        if (currentFragment.isEventControl()) {
            showDetail();
        } else {
            clearItems();
        }
    }

    @Override
    public void onPlayStart() {
        floatContact.onPlayStart();
    }

    public int getFragmentChangeCount() {
        return fragmentChangeCount;
    }

    @Override
    public void startPlayback() {
        floatContact.startPlayback();
    }

    @Override
    public Size getVideoSize() {
        return displaySize;
    }

    // True on the live part: the live pages un-split the player when it is, the playback page
    // (EventControlFragment) when it is not.
    @Override
    public boolean isEmpty() {
        return !isPlayback;
    }

    @Override
    public void updateToolbar() {
        // Only marks that something changed; exitPage passes the flag to the main page.
        resultChanged = true;
    }

    public void increaseFragmentChangeCount() {
        ++fragmentChangeCount;
    }

    @Override
    public void setChannelState(int index, boolean isSelect) {
        // Index 1 turns debug on and, when selected, sets stream type 3; any other selected index
        // sets 1. Function 39 is pressed only for index 1, and the presenter gets the index as
        // column.
        player.setDebug(index == 1);
        if (isSelect) {
            if (index == 1) {
                setStreamType(3);
            } else {
                setStreamType(1);
            }
        }
        displayHelper.setPressed(39, index == 1, false);
        presenter.setColumn(index);
    }

    @Override
    public PlayerEventLogger getPlayLogger() {
        return logger;
    }

    @Override
    public void showHint(String deviceNickname) {
        // In landscape the title stays empty, so the nickname is dropped.
        if (isLandscapeUi) {
            return;
        }
        mTitleTv.setText(deviceNickname);
    }

    @Override
    public void updateStatus(boolean isPlaying, int index) {
        // Ignored until a player is bound.
        if (player != null) {
            player.setStreamEnabled(isPlaying, index);
        }
    }

    @Override
    public GLSurfaceViewOrg getSurfaceView() {
        return mDisplayView;
    }

    @Override
    public void clearItems() {
        // canJump is true when leaving the playback page or when no page is shown yet, and it is
        // passed to both the hidden event fragment and the shown live fragment.
        isPlayback = false;
        boolean canJump = currentFragment != null ? currentFragment.isEventControl() : true;
        mPlayEventControlFl.setVisibility(View.GONE);
        mPlayLiveControlFloatFl.setVisibility(View.GONE);
        mPlayLiveControlFl.setVisibility(View.VISIBLE);


        if (eventControlFragment != null) {
            eventControlFragment.setShowing(false, canJump);
        }
        if (liveControl4LandFragment != null) {
            liveControl4LandFragment.setShowing(false, false);
        }
        // Same three cases as the landscape helpers: reuse a restored fragment or create and add
        // one, show the existing one if added, otherwise only update currentFragment.
        if (liveControlFragment == null) {
            liveControlFragment = findFragment(LiveControlFragment.class);
            if (liveControlFragment == null) {
                FragmentUtils.addFragment(getSupportFragmentManager(), getLiveControlFragment(), R.id.live_control_container);
            } else {
                attachFragment(liveControlFragment);
            }
        } else if (liveControlFragment.isAdded()) {
            liveControlFragment.setShowing(true, canJump);
        }
        currentFragment = liveControlFragment;
    }

    /**
     * The live pages' resolution key (function 6) asks for the resolution dialog by this name.
     */
    @Override
    public final void showQualitySettings() {
        // Built with id 88 on first call. Selecting value 3 also sends the aspect of stream 0, for
        // example 1920x1080 gives 1.7778, and it is skipped while that size is null. Other values
        // send only the index.
        if (resolutionDialog == null) {
            resolutionDialog = new MultiItemDialog(this, 88);
            resolutionDialog.setListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int title, MultiItemData data, int position) {
                    int index = data.getValue();
                    if (index == 3) {
                        Size size = player.getVideoSize(0);
                        if (size != null){
                            float aspect = size.getWidth() * 1f / size.getHeight();
                            presenter.setSpeed(index, aspect);
                        }
                    } else {
                        presenter.setSpeed(index);
                    }
                    return true;
                }
            });
            // The title is set after the first show, and the presenter gets setPlaying true on
            // creation and false on later openings.
            resolutionDialog.show();
            resolutionDialog.mTitleTv.setText(ResourceIds.resolution_dialog_title);
            presenter.setPlaying(true);
        } else {
            presenter.setPlaying(false);
        }

        if (!resolutionDialog.isShowing()) {
            resolutionDialog.show();
        }
    }

    @Override
    public void setProgress(float value) {
        // value is the video aspect. The display area is resized when the view reports a needed
        // layout or when no height has been measured yet.
        boolean isNeedRequestLayout = mDisplayView.updateAspect(value);
        if (isNeedRequestLayout || displayAreaHeight == 0) {
            mDisplayView.requestLayout();
            updateDisplayAreaHeight(value);
        }
    }

    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_display_v3;
    }

    @Override
    protected void init() {
        // The status bar is styled before views are bound and before any early finish.
        restoreStatusBar();
        ButterKnife.bind(this);

        uid = getIntent().getStringExtra("uid_key");

        // The uid must match a device in the device list or a group; otherwise the page finishes
        // before any receiver, fragment or bus listener is set up.
        DeviceWrapper wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        // 不在设备列表中时再查找分组
        if (wrapper == null && DeviceGroupManager.getInstance().getWrapper(uid) == null) {
            finish();
            return;
        }

        // Order matters: intent data builds argsBundle, which restoreFragments hands to each
        // fragment.
        initIntentData();

        restoreFragments();

        BusManager.register(busListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flags are already set if the base class runs init from
        // its onCreate.
        if (savedInstanceState != null) {
            restoringState = true;
            isPlayback = savedInstanceState.getBoolean("IS_PLAYBACK", false);
            isLandscapeUi = savedInstanceState.getBoolean("IS_LANDUI", false);
            displayAreaHeight = savedInstanceState.getInt("DISPLAY_AREA_HEIGHT", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uploads the collected play log when the page is destroyed.
        if (logger != null) {
            logger.upload();
        }
        // Unregistered once and cleared, so a second call does nothing.
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }

        BusManager.unregister(busListener);
    }

    @Override
    protected void onPause() {
        // Records player progress as the logger's frame rate. When the playback state is positive
        // it also records stream type 0 while recording and 1 otherwise.
        if (player != null) {
            int id = player.getProgress();
            logger.setFrameRate(id);
            if (player.getPlaybackState() > 0) {
                logger.setStreamType(player.isRecording() ? 0 : 1);
            }
        }
        super.onPause();
        String pageName = isPlayback ? "PPlayback" : "PLive";
        PVStatisticsCollector.getInstance().recordEvent(pageName, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results are ignored. For request 101 a first result of PERMISSION_GRANTED (0)
        // initializes FileUtils, while denial (-1) does nothing.
        if (grantResults == null || grantResults.length <= 0) {
            return;
        }
        int upLoadResult = grantResults[0];
        if (requestCode == 101) {
            if (upLoadResult >= 0) {
                FileUtils.init(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pageName = isPlayback ? "PPlayback" : "PLive";
        PVStatisticsCollector.getInstance().recordEvent(pageName, true);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the three values onCreate reads back to rebuild the layout.
        outState.putBoolean("IS_PLAYBACK", isPlayback);
        outState.putBoolean("IS_LANDUI", isLandscapeUi);
        outState.putInt("DISPLAY_AREA_HEIGHT", displayAreaHeight);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void notifyValue(String type, Object value) {
        // No ad while finishing or in landscape.
        if (isFinishing() || isPlaybackPaused()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ad_preview, null);
        builder.setView(view).setCancelable(false);
        final AlertDialog dialog = builder.create();
        final TextView countText = view.findViewById(R.id.ad_count_tv);
        final CheckBox cbRemind = view.findViewById(R.id.ad_remind_cb);
        final ImageView adImage = view.findViewById(R.id.ad_image_iv);
        cbRemind.setText(ResourceIds.ad_no_remind);

        // IoT ads get a different tint for the checkbox text and box than other ads.
        if ("previewIotAd".equals(type)) {
            cbRemind.setTextColor(Color.parseColor("#4cffffff"));
            cbRemind.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4cffffff")));
        } else {
            cbRemind.setTextColor(Color.parseColor("#dddddddd"));
            cbRemind.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#dddddddd")));
        }

        view.findViewById(R.id.ad_close_iv).setOnClickListener(v -> onAdCloseClicked(cbRemind, dialog, v));
        // Glide loads whatever value holds into the ad image.
        Glide.with(this).load(value).into(adImage);
        adImage.setOnClickListener(v -> onAdDetailClicked(type, dialog, cbRemind, v));
        // Counts down five seconds and shows whole seconds left, for example 4999 ms shows "4s".
        // When it ends it stores the no-remind choice if checked, clears the field and dismisses
        // the dialog.
        adCountDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    countText.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    if (cbRemind.isChecked()) {
                        saveAdNoRemind(uid);
                    }
                    adCountDownTimer = null;
                    dialog.dismiss();
                }
            }
        }.start();
        // After showing, the window background becomes a default ColorDrawable, which is
        // transparent, so only the inflated layout is visible.
        dialog.show();
        if (dialog.getWindow() != null) {
            View decorView = dialog.getWindow().getDecorView();
            if (decorView != null) {
                decorView.setBackground(new ColorDrawable());
            }
        }
    }

    @Override
    public void setCount(int count) {
        // Does nothing until the channel dialog exists. Values run 0 to count-1 and labels 1 to
        // count; for example, count 3 gives labels 1, 2 and 3 with values 0, 1 and 2.
        if (channelDialog == null) {
            return;
        }
        List<MultiItemData> itemDataList = new ArrayList<>(count);
        for (int i = 0; i < count; ++i) {
            MultiItemData itemData = new MultiItemData();
            itemData.setValue(i);
            itemData.setTitle(getResources().getString(ResourceIds.channel_label) + " " + (i + 1));
            itemDataList.add(itemData);
        }
        channelDialog.setItems(itemDataList);
    }

    @Override
    public void setStreamType(int streamType) {
        // Positive types also refresh the fullscreen flag and take the images for functions 42 and
        // 43 from the first matching item. If no item matches, the images stay as they were.
        player.setDeviceMode(streamType);
        presenter.selectIndex(streamType);
        if (streamType > 0) {
            presenter.setFullScreenFlag(player.isRecording());
            for (MultiItemData data : multiItemDataList) {
                if (data.getValue() == streamType) {
                    displayHelper.setImageResource(42, false, data.getDisplayImgResId());
                    displayHelper.setImageResource(43, false, data.getDisplayLandImgResId());
                    break;
                }
            }
        }
    }

    @Override
    public void showDeviceMessage(boolean isSnap, final String path, final boolean toast) {
        // Posted to the UI thread because the views below are touched; the toast text depends on
        // snapshot or recording.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast) {
                    showToastResShort(isSnap ? ResourceIds.snapshot_toast : ResourceIds.record_toast);
                }
                if (isSnap) {
                    // Hides and re-shows the notify view so the new screenshot is drawn at the
                    // player's measured size.
                    mDisplayScreenshotSnv.setVisibility(View.GONE);
                    mDisplayScreenshotSnv.showScreenshot(path,mDisplayView.getMeasuredWidth(), mDisplayView.getMeasuredHeight(), true);
                    mDisplayScreenshotSnv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getCurrentChannel() {
        // The current channel is whatever the presenter reports as its column count.
        return presenter.getColumnCount();
    }

    @Override
    public void setPosition(int position) {
        player.setProgress(position);
    }

    /**
     * The live pages' window switch (LiveControlFragment and LiveControlFNKFragment setWindowMode) asks
     * for it by this name.
     */
    @Override
    public void switchWindow(int window) {
        setPosition(window);
    }

    @Override
    public void setEditable(boolean isEdit) {
        // Landscape always hides the settings button, whatever isEdit says.
        mSettingsFl.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (isLandscapeUi){
            mSettingsFl.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isPlaybackPaused() {
        // True exactly when the current configuration is landscape; the rest of the page uses it
        // as its landscape test.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void bindPlayer(PlayerController player) {
        // Only the first player is kept, so later calls are ignored.
        if (this.player == null) {
            this.player = player;
            player.setZoomListener(new ZoomListener() {
                @Override
                public void onZoomOut(int what, int extra) {
                    // On onZoomOut the orientation lock is released, the page is marked started
                    // and the presenter gets the player. Channel 0 selects window 0 and tells
                    // every fragment it is disconnected; any other channel is set as stream type.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    playerStarted = true;
                    presenter.setPlayer(player);
                    if (channel == 0) {
                        presenter.setWindow(0);
                        for (DisplayFragment fragment : fragments) {
                            fragment.onConnectState(false, -1, 0);
                        }
                    } else {
                        player.setStreamType(channel);
                    }

                    // Playback starts here only when the presenter is not recording.
                    if (!presenter.isRecording()) {
                        player.startPlayback();
                    }
                }

                @Override
                public void onZoomIn(int what, int extra) {
                    SeekListenerUtils.notifyZoom(this, what, extra);
                }
            });

            this.player.setPlayerListener(new PlayerEventListener() {
                @Override
                public void onStatusChanged(int status) {
                    PlayerEventUtils.notifyPlayerEvent(this, status);
                }

                @Override
                public void onVideoSize(int index, int width, int height, int extra) {
                    for (DisplayFragment fragment : fragments) {
                        fragment.onVideoSize(index, width, height, extra);
                    }
                }

                @Override
                public void onConnectState(boolean isConnected, int cmd, int state) {
                    // The presenter sees the state before the fragments do.
                    presenter.setWindow(state);
                    for (DisplayFragment fragment : fragments) {
                        fragment.onConnectState(isConnected, cmd, state);
                    }
                    // cruise_status true is posted only in fullscreen, when function 39 has info
                    // and the player reports released.
                    if (presenter.isFullScreen() && displayHelper != null && player != null && displayHelper.getInfo(39) != null) {
                        if (player.isReleased()) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("cruise_status", true);
                            BusManager.post(busListener, bundle);
                        }
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {
                    for (DisplayFragment fragment : fragments) {
                        fragment.onErrorCode(errorCode);
                    }
                }

                @Override
                public int getFrameRate() {
                    // The player reads its frame rate from the presenter's current index.
                    return presenter.getIndex();
                }

                @Override
                public void onQualityChanged(final int quality) {
                    // Sizes that are not known yet are skipped. A new quality cancels any pending
                    // resize, so only the latest one runs.
                    final Size size = player.getVideoSize(quality);
                    if (size == null) {
                        return;
                    }
                    if (pendingResizeTask != null) {
                        mDisplayView.removeCallbacks(pendingResizeTask);
                    }
                    // The task clears the field before running, then sends width over height to
                    // presenter.setVolume; for example 1280x720 gives 1.7778.
                    pendingResizeTask = new Runnable() {
                        @Override
                        public void run() {
                            pendingResizeTask = null;
                            presenter.setVolume(quality, size.getWidth() * 1f / size.getHeight());
                        }
                    };
                    // Runs now only at rotation 0 or 180. Otherwise onConfigurationChanged posts
                    // it when the screen returns to portrait.
                    int rotation = getWindowManager().getDefaultDisplay().getRotation();
                    if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                        mDisplayView.post(pendingResizeTask);
                    }
                }

                @Override
                public void onRotate(float rx, float ry, float rz) {
                    for (DisplayFragment fragment : fragments) {
                        fragment.onRotate(rx, ry, rz);
                    }
                }

                @Override
                public void onPtzResult(int channel, int type, int ptzParam1, int ptzParam2) {
                    for (DisplayFragment fragment : fragments) {
                        fragment.onPtzResult(channel, type, ptzParam1, ptzParam2);
                    }
                }

                @Override
                public void onRectChanged(int left, int top, int right, int bottom) {

                }

                @Override
                public void onZoomChanged(float scaleValue, boolean unlimited) {

                }

                @Override
                public void onPlayStart2() {
                    // Shows the cruise-end toast and posts cruise_status false on the "float" bus.
                    showToastResShort(ResourceIds.cruise_end_toast);

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("cruise_status", false);
                    BusManager.post(busListener, bundle);
                }

                @Override
                public void onBufferInfo(int count, int[] startTimes, int[] endTimes, int[] types) {
                    for (DisplayFragment fragment : fragments) {
                        fragment.onBufferInfo(count, startTimes, endTimes, types);
                    }
                }
            });
            // The presenter is told only after both listeners are installed.
            presenter.onPlayerBound();
        }
    }

    @Override
    public void hideDisplayWindow() {
        if (displayModeWindow != null && displayModeWindow.isWindowShowing()) {
            displayModeWindow.dismissWindow();
        }
    }

    /**
     * The live page's playback key (LiveControlFragment, key 63) asks for the playback page by this
     * name.
     */
    @Override
    public void closeLive() {
        showDetail();
    }

    @Override
    public void showDetail() {
        isPlayback = true;
        boolean canJump = currentFragment != null ? !currentFragment.isEventControl() : true;
        mPlayLiveControlFl.setVisibility(View.GONE);
        mPlayEventControlFloatFl.setVisibility(View.GONE);
        mPlayEventControlFl.setVisibility(View.VISIBLE);

        if (liveControlFragment != null) {
            liveControlFragment.setShowing(false, canJump);
        }
        if (eventControl4LandFragment != null){
            eventControl4LandFragment.setShowing(false, false);
        }
        if (eventControlFragment == null) {
            eventControlFragment = findFragment(EventControlFragment.class);
            if (eventControlFragment == null) {
                FragmentUtils.addFragment(getSupportFragmentManager(), getEventControlFragment(), R.id.event_control_container);
            } else {
                attachFragment(eventControlFragment);
            }
        } else if (eventControlFragment.isAdded()) {
            eventControlFragment.setShowing(true, canJump);
        }
        currentFragment = eventControlFragment;
    }

    @Override
    public void showChannelDialog(View v) {
        // Built with id 114 on first call; the channel count is requested so setCount can fill the
        // items.
        if (channelDialog == null) {
            channelDialog = new MultiItemDialog(this, 114);
            channelDialog.setListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int title, MultiItemData data, int position) {
                    // Choosing the current channel does nothing. Otherwise the player gets
                    // setSpeed with the old channel, device mode 0 when its playback state is
                    // positive, and then the new stream type. false is returned in both cases.
                    if (data.getValue() == getCurrentChannel()) {
                        return false;
                    }
                    player.setSpeed(getCurrentChannel());
                    if (player.getPlaybackState() > 0) {
                        player.setDeviceMode(0);
                    }
                    player.setStreamType(data.getValue());
                    return false;
                }
            });
            channelDialog.show();
            channelDialog.mTitleTv.setText(getResources().getString(ResourceIds.channel_dialog_title));
            presenter.requestChannelCount();
        }
        // Selects the current channel each time the dialog opens.
        channelDialog.selectPosition(getCurrentChannel());
        if (!channelDialog.isShowing()) {
            channelDialog.show();
        }
    }

    @Override
    public void showDisplayModeWindow(View v) {
        // Value 3 turns sound off on stream 0 before the mode changes; each choice also updates
        // the images for functions 42 and 43.
        if (displayModeWindow == null) {
            displayModeWindow = new MultiItemWrapperWindow(this, 113);
            displayModeWindow.setListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int title, MultiItemData data, int position) {
                    if (data.getValue() == 3) {
                        player.setSoundEnabled(false, 0);
                    }
                    player.setDeviceMode(data.getValue());
                    presenter.selectIndex(data.getValue());

                    displayHelper.setImageResource(42, false, data.getDisplayImgResId());
                    displayHelper.setImageResource(43, false, data.getDisplayLandImgResId());
                    return false;
                }
            });
            displayModeWindow.setStyleOne();
        }
        // Reads player.isRecording, so a player must be bound before this window opens.
        presenter.setFullScreenFlag(player.isRecording());
        // Landscape playback shows beside the anchor, 3 dp across and 40 dp up; landscape live
        // anchors with no offset; portrait raises the window by half the anchor's height, for
        // example 24 px for a 48 px button.
        if (isPlaybackPaused()) {
            if (currentFragment.isEventControl()) {
                displayModeWindow.setPopupBackground(getResources().getDrawable(R.mipmap.display_mode_land_bg));
                displayModeWindow.setRecyclerPadding(DensityUtils.dp2px(this, 11), 0, 0, 0);
                displayModeWindow.showBeside(v, DensityUtils.dp2px(this, 3), -DensityUtils.dp2px(this, 40), true, player.isRecording());
            } else {
                displayModeWindow.setPopupBackground(getResources().getDrawable(R.drawable.display_mode_bg));
                displayModeWindow.setRecyclerPadding(0, 0, 0, 0);
                displayModeWindow.setOffsetX(0);
                displayModeWindow.showAnchored(v, 0, 0);
            }
        } else {
            displayModeWindow.setPopupBackground(getResources().getDrawable(R.drawable.display_mode_bg));
            displayModeWindow.setRecyclerPadding(0, 0, 0, 0);
            displayModeWindow.setOffsetX(0);
            displayModeWindow.showAnchored(v, 0, -(v.getHeight() / 2));
        }
    }

    @Override
    public void setVideoFrame(GLFrameProducer producer) {

    }

    @Override
    public boolean isConnected() {
        return playerStarted;
    }

    @Override
    public void hideKeyboard() {
        // The dialog is built on the first call with a message and one negative button, then
        // reused; the positive button stays hidden.
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(this);
            tipDialog.show();
            tipDialog.messageView.setText(getResources().getString(ResourceIds.tip_dialog_message));
            tipDialog.negativeButton.setText(getResources().getString(ResourceIds.tip_dialog_button));
            tipDialog.negativeButton.setTextColor(getResources().getColor(R.color.tip_dialog_button_color));
            tipDialog.positiveButton.setVisibility(View.GONE);
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    @Override
    public void openPage(String path, Bundle bundle) {
        // Opens any routed path with the given bundle as extras.
        IRouter request = Router.build(path);
        request.with(bundle);
        request.go(this);
    }

    public void onResult(String result) {

    }

    @Override
    public GLTextureView getTextureView() {
        // These three view getters delegate to DisplayViewAccessor with this activity.
        return DisplayViewAccessor.getTextureView(this);
    }

    @Override
    public X35LensLinkageView getLinkageView() {
        return DisplayViewAccessor.getLinkageView(this);
    }

    @Override
    public X35LensLinkageSensor getLensSensor() {
        return DisplayViewAccessor.getLensSensor(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = getResources().getConfiguration().orientation;

        super.onConfigurationChanged(newConfig);

        // Any open display mode window is dismissed on rotation, since its anchored position no
        // longer fits.
        if (displayModeWindow != null && displayModeWindow.isWindowShowing()) {
            displayModeWindow.dismissWindow();
        }

        // Portrait leaves fullscreen and runs any aspect update deferred by onQualityChanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitLandscapeFullscreen();
            if (pendingResizeTask != null)
                mDisplayView.post(pendingResizeTask);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape enters fullscreen and calls the ad timer's onFinish directly, which closes
            // the ad dialog and stores the no-remind choice if checked.
            enterLandscapeFullscreen();
            if (adCountDownTimer != null) {
                adCountDownTimer.onFinish();
            }
        }

        // Both the value read before super and the new configuration are portrait, so the status
        // bar styling is applied again.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && orientation == newConfig.orientation) {
            restoreStatusBar();
        }
    }
}
