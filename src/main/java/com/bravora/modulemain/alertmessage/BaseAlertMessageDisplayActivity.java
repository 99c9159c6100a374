/*
 * Plays back the recorded clip around one alert message and manages the overlays around it:
 * progress, pause and replay, screenshot, download, stretch, orientation and trial limits. init
 * reads the device and alert from the launching intent and restores the state of the three
 * presenters; onReady then reads that device and picks livePlaybackMode or recordPlaybackMode as
 * playbackMode. startPlayback seeks the record presenter. The presenters answer through the
 * EventListView and DeviceVideoView callbacks, where showEventList resolves the segment to play
 * and setTimestamp ticks the bar until setBusy ends it. Click handlers and callbacks share
 * playbackMode, segmentDuration, startTimeSec, progressSec and hasRecords, and subclasses supply
 * the layout-specific parts through the abstract methods.
 */
package com.bravora.modulemain.alertmessage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.video.GLFrameProducer;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.app.jagles.view.LoadingMaskCallback;
import com.chenenyu.router.IRouter;
import com.bravora.commonutils.odm.ReferConstant;
import com.chenenyu.router.Router;
import com.google.android.material.card.MaterialCardView;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.listener.SeekListenerUtils;
import com.dalvafen.bussiness.player.listener.ZoomListener;
import com.dalvafen.bussiness.player.listener.PlayerEventListener;
import com.dalvafen.bussiness.player.listener.PlayerEventUtils;
import com.dalvafen.http.log.ans.MessageCenterPlotLogger;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.util.LoginHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.InputDialog2;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.pojo.ThumbInfo;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.Interval;
import com.bravora.commonutils.utils.PermissionUtil;
import com.app.jagles.util.StorageUtils;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.utils.TimerManager;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.commonutils.weight.ScreenshotNotifyView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.dialog.TrafficTipPopup;
import com.bravora.modulemain.dialog.X35PlayErrorDialog;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.helper.log.LivePlaybackLog;
import com.bravora.modulemain.helper.log.MessageCenterLog;
import com.bravora.modulemain.helper.log.MessageCenterLogger;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.AlertPresenter;
import com.bravora.modulemain.mvpdisplay.contact.DeviceVideoView;
import com.bravora.modulemain.mvpdisplay.contact.EventListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.bravora.modulemain.mvpdisplay.contact.EventPlaybackHelper;
import com.bravora.modulemain.mvpdisplay.presenter.AlertDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.view.DisplayViewAccessor;
import com.bravora.modulemain.pojo.SectionBean;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulemain.widget.CircleProgressBar;
import com.bravora.modulemain.widget.LensLinkageScreenshotNotifyView;
import com.bravora.modulemain.widget.OrderFrameLayout;
import com.bravora.modulemain.widget.SubsectionSeekBar;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Subclasses supply getMessageTag, showError, setPlayState and the layout hooks. getMessageTag is
 * written into the intent copy that both playback presenters restore from. setPlayState receives 1
 * for playing, 2 for paused and 3 for ended or blocked, as used below.
 */
public abstract class BaseAlertMessageDisplayActivity extends BaseMVPActivity implements EventListView, DeviceVideoView {

    @BindView(R2.id.mTitle_fl)
    FrameLayout mTitleFl;
    @BindView(R2.id.mTitle_tv)
    TextView mTitleTv;
    @BindView(R2.id.mTitleSettings_iv)
    ImageView mTitleSettingsIv;
    @BindView(R2.id.mDisplay_fl)
    FrameLayout mDisplayFl;//根部局
    @BindView(R2.id.mDisplayArea_fl_float)
    FrameLayout mDisplayAreaFlFloat;//浮窗根布局
    @BindView(R2.id.mStretching_iv)
    ImageView mStretchingIv;
    @BindView(R2.id.mPause_iv)
    ImageView mPauseIv;
    @BindView(R2.id.mProgress_sb)
    SubsectionSeekBar mProgressSb;
    /**
     * A second progress bar kept at the same value as mProgressSb. It is made visible only when
     * the controls fade out while hasRecords is true, and it is hidden again by resetProgress,
     * setBusy and the end of a segment.
     */
    @BindView(R2.id.mProgress_sb_hide)
    SeekBar mProgressSbHide;
    @BindView(R2.id.mRecord_cb)
    CheckBox mRecordCb;
    @BindView(R2.id.mRecordLand_cb)
    CheckBox mRecordLandCb;

    @BindView(R2.id.mOnTrialTimeOutTipsLayout)
    LinearLayout mOnTrialTimeOutTipsLayout;//提示弹窗
    @BindView(R2.id.mOnTrialTimeOutTipsBtn)
    TextView mOnTrialTimeOutTipsBtn;
    @BindView(R2.id.mOnTrialTimeOutTipsTitle)
    TextView mOnTrialTimeOutTipsTitle;
    @BindView(R2.id.mDisplay)
    JAGLSurfaceView mDisplay;
    @BindView(R2.id.mDisplay_view_float)
    GLTextureView mDisplayViewFloat;

    @BindView(R2.id.mContainer_mcv)
    MaterialCardView mContainerMcv;
    @BindView(R2.id.mFloat_mcv)
    MaterialCardView mFloatMcv;

    @BindView(R2.id.mReloadTips_tv)
    TextView mReloadTipsTv;

    @BindView(R2.id.mReplay_tv)
    TextView mReplayTv;

    @BindView(R2.id.mTips_ll)
    LinearLayout mTipsLl;
    @BindView(R2.id.mTips_tv)
    TextView mTipsTv;
    @BindView(R2.id.mTips_btn)
    TextView mTipsBtn;

    @BindView(R2.id.mDisplayLoading_ll)
    LinearLayout mDisplayLoadingLl;
    @BindView(R2.id.mDisplayLoading_iv)
    ImageView mDisplayLoadingIv;

    @BindView(R2.id.mDisplayFloatRecordStatus_ll)
    LinearLayout mDisplayFloatRecordStatusLl;

    @BindView(R2.id.mPlayEndLL)
    LinearLayout mPlayEndLL;
    
    @BindView(R2.id.mSound_iv)
    ImageView mSoundIv;

    @BindView(R2.id.mDisplayFloatRecord_status_v)
    View mDisplayFloatRecordStatusV;
    @BindView(R2.id.mDisplayFloatRecord_status_tv)
    TextView mDisplayFloatRecordStatusTv;
    @BindView(R2.id.mRoot_fl)
    OrderFrameLayout mRootFl;

    @BindView(R2.id.mDownload_fl)
    FrameLayout mDownloadFl;
    @BindView(R2.id.mDownload_fl_land)
    FrameLayout mDownloadFlLand;
    @BindView(R2.id.mDownload_iv)
    ImageView mDownloadIv;
    @BindView(R2.id.mDownloadProgress_cpb)
    CircleProgressBar mDownloadProgressCpb;
    @BindView(R2.id.mDownloadProgress_cpb_land)
    CircleProgressBar mDownloadProgressCpbLand;
    
    @BindView(R2.id.mDisplayReLoad_ll)
    LinearLayout mDisplayReLoadLl;

    @BindView(R2.id.mDisplayScreenshot_snv)
    ScreenshotNotifyView mDisplayScreenshotSnv;
    @BindView(R2.id.mDisplayScreenshot_snv_dual_camera)
    LensLinkageScreenshotNotifyView mDisplayScreenshotSnvDualCamera;
    @BindView(R2.id.mDuration_tv)
    TextView mDurationTv;
    @BindView(R2.id.mProgress_tv)
    TextView mProgressTv;
    @BindView(R2.id.mSoundLand_iv)
    ImageView mSoundLandIv;
    @BindView(R2.id.mLoading_ll)
    LinearLayout mLoadingLL;
    @BindView(R2.id.mLoading_tv)
    TextView mLoadingTv;
    @BindView(R2.id.mFullScreen_iv)
    ImageView mFullScreenIv;

    @BindView(R2.id.mAlertMessageBuyCloudTipsLl)
    LinearLayout mAlertMessageBuyCloudTipsLl;

    /**
     * Guards reportLoadStatus so that only the first load outcome of this screen is logged. init
     * clears it, and nothing else sets it back to false.
     */
    protected boolean reportLoaded;
    /**
     * Set by handleBackPress just before finish() when the user leaves normally.
     */
    protected boolean exiting;
    protected MessageCenterLogger playLogger;
    /**
     * Kept in portrait terms: in landscape init stores the real height as the width.
     * adjustDisplayHeight derives the 16:9 video height from this width.
     */
    protected Size displaySize;//显示区域大小
    /**
     * Stays zero until adjustDisplayHeight runs in portrait. setZoom treats zero as "never laid
     * out" and forces a layout. switchDisplayLayout uses the value as the portrait height of the
     * large display area.
     */
    protected int displayHeight = 0;//区域高度
    protected PlayerController player;
    /**
     * Frame producer of the small floating view, set by setVideoFrame. It is null until then, and
     * setDisplayGesturesEnabled and onDestroy test for that.
     */
    private GLFrameProducer floatPlayer;
    /**
     * Becomes true when the zoom listener's onZoomOut reaches onPlayerReady. isConnected returns
     * this value.
     */
    private boolean playerReady = false;

    protected boolean autoPlay = true;
    protected boolean paused = false;
    /**
     * The alert time in local wall-clock milliseconds, set by startPlayback. resolveStartTime and
     * resumePlayback divide it by 1000 to compare it with event seconds.
     */
    protected long playTimeMs;//当前时间
    /**
     * Length in seconds of the segment to play. 0 means no playable segment was found, which
     * routes to hideEvents or lets switchToLiveIfNeeded fall back to live playback.
     */
    protected int segmentDuration;
    /**
     * First second of the segment chosen by resolveStartTime. resumePlayback fills it from
     * playTimeMs while it is still 0. Replay, resume and the download click pass it on to the
     * presenters.
     */
    protected int startTimeSec;
    /**
     * Set by resumePlayback. While it is true, startPlayback only refreshes playTimeMs and
     * returns.
     */
    protected boolean playbackActive = false;
    protected boolean stretched = false;
    /**
     * True from showNoVideo until setSound. While it is set, back opens the exit dialog and a
     * second download click only shows a toast.
     */
    private boolean downloading = false;
    /**
     * Gates pause, stretch and screenshot, and decides whether the thin bar reappears after a
     * fade. Every no-record path and setBusy clear it.
     */
    protected boolean hasRecords = false;

    /**
     * Seconds shown on the bar. setTimestamp displays the current value first and adds one
     * afterwards, so a fresh segment shows 0, 1, 2 and so on.
     */
    protected int progressSec = 0;
    private ObjectAnimator recordBlinkAnimator;
    protected ValueAnimator progressAnimator;
    protected int progressTaskId;
    protected Animation loadingAnimation;
    /**
     * Cleared whenever a finished trial count is reset by replay or by the continue button.
     */
    protected boolean replayPending = false;
    protected AlertMessageInfo alertMessage;
    protected ThumbInfo thumbInfo;
    /**
     * The active source. Every assignment in this class picks either livePlaybackMode or
     * recordPlaybackMode, and the code branches by comparing it with equals.
     */
    protected EventListPresenter playbackMode;
    protected final AlertPresenter devicePresenter = new AlertDisplayPresenter();
    protected final EventListPresenter livePlaybackMode = new PlaybackPresenter();
    protected final EventListPresenter recordPlaybackMode = new CloudPlaybackPresenter();
    private final DeviceListHelper commandHelper = new DeviceListHelper();
    protected DecimalFormat timeFormat;
    private PlayerEventLogger displayLogger;
    /**
     * Created lazily by setDeviceMode on first use.
     */
    protected SimpleDateFormat clockFormat;
    private ConfirmDialog2 permissionDialog;
    private ConfirmDialog2 exitDialog;
    private InputDialog2 shareDialog;
    /**
     * Created lazily by showDevice. Every trial check tests it for null, because it stays null
     * until the first showDevice.
     */
    protected TrafficTipPopup trialDialog;
    protected boolean mediaReady = false;
    private ConfirmDialog2 networkDialog;
    /**
     * The vertical offset at which the trial popup is shown. It is computed once in showDevice
     * while it is still 0, then reused.
     */
    protected int trialTopOffset = 0;

    @Override
    protected void init() {
        ButterKnife.bind(this);
        // getRealMetrics reports the full display, including the system bar areas, so the size
        // describes the whole physical screen.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        displaySize = new Size(1080, 1920);
        // The branch keeps width as the portrait width. For example, a landscape reading of
        // 2400x1080 is stored as width 1080 and height 2400, so the default 1080x1920 is always
        // overwritten.
        if (isLandscape()) {
            displaySize.setWidth(metrics.heightPixels);
            displaySize.setHeight(metrics.widthPixels);
        } else {
            displaySize.setWidth(metrics.widthPixels);
            displaySize.setHeight(metrics.heightPixels);
        }
        //清空历史上传记录
        MessageCenterPlotLogger.clean();
        reportLoaded = false;
        // reportLoaded is cleared before the intent is read, so this screen starts with no load
        // outcome reported.
        initFromIntent(getIntent());
    }

    @Override
    protected void initViews() {
        // All three presenters are registered here. onReady then deactivates one of the two
        // playback presenters.
        addPresenter(devicePresenter);
        addPresenter(recordPlaybackMode);
        addPresenter(livePlaybackMode);
    }

    @Override
    protected void onReady() {
        // The source saved in HabitCache decides the first playbackMode, and the other presenter
        // is deactivated. startPlayback later switches to recordPlaybackMode whatever was chosen
        // here.
        if (!HabitCache.isCloudPlaybackPreferred()) {
            recordPlaybackMode.setActive(false, false);
            playbackMode = livePlaybackMode;
        } else {
            livePlaybackMode.setActive(false, false);
            playbackMode = recordPlaybackMode;
        }
        initFormatters();
        // Runs after initFormatters, because initPortraitViews does nothing with them yet but later
        // callbacks rely on timeFormat being set.
        initPortraitViews();
    }

    private void showNetworkDialog() {
        // The dialog is built and shown once, then reused. Back and outside touches cannot close
        // it, and its confirm calls openSettings(false).
        if (networkDialog == null) {
            networkDialog = new ConfirmDialog2(BaseAlertMessageDisplayActivity.this);
            networkDialog.setFullWidth(true);
            networkDialog.show();
            networkDialog.setCanceledOnTouchOutside(false);
            networkDialog.setCancelable(false);
            networkDialog.messageView.setText(ResourceIds.app_setting_nowifi_hint);
            networkDialog.confirmButton.setText(ResourceIds.app_ok_unicode);
            networkDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View v) {

                }

                @Override
                public void confirm(View v) {
                    openSettings(false);
                }

                @Override
                public void onDismiss(boolean randomButtonCancel) {

                }
            });
        }
        // On later calls the existing dialog is shown again only if it is not already on screen.
        if (!networkDialog.isShowing()) {
            networkDialog.show();
        }
    }

    private void setPortraitStatusBar() {
        StatusBarUtils2.setLightStatusBar(this, false);
        // Pushes the title down by the status bar height so that it sits below the transparent
        // status bar.
        setTitleTopMargin(StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setTransparentStatusBar(this);
    }

    protected void initPortraitViews() {
        setPortraitStatusBar();
        initRecordAnimations();
        mLoadingLL.setBackgroundColor(getResources().getColor(R.color.w));
        // Both bars consume every touch, so the user cannot drag them. Only the playback callbacks
        // move them.
        mProgressSbHide.setOnTouchListener((v, event) -> true);
        mProgressSb.setOnTouchListener((v, event) -> true);

        // The stretch state is restored from HabitCache. Dual-camera devices hide the stretch
        // button but still show the stored icon state.
        stretched = HabitCache.isStretchEnabled();
        if (devicePresenter.getDevice().isDualCameraDevice()) {
            mStretchingIv.setVisibility(View.GONE);
        } else {
            mStretchingIv.setVisibility(View.VISIBLE);
        }
        mStretchingIv.setImageResource(stretched ? R.mipmap.r1 : R.mipmap.s1);
        // Only showLoading acts in this callback. It posts release() to the UI thread to show the
        // loading UI, and skips this while the activity is finishing.
        mDisplay.setILoadingMask(new LoadingMaskCallback() {
            @Override
            public void setPage(int pictureid) {

            }

            @Override
            public void dismissLoading(int time) {

            }

            @Override
            public void onSplitModeChanged(int time, int reportCount) {

            }

            @Override
            public boolean isLoadingShow(int time) {
                return false;
            }

            @Override
            public void showLoading(int time) {
                if (BaseAlertMessageDisplayActivity.this.isFinishing()) {
                    return;
                }
                runOnUiThread(() -> release());
            }
        });
    }

    protected void initFormatters() {
        displayLogger = new LivePlaybackLog(this);
        // A two-digit pattern, so formatTime pads both parts: 5 becomes "05".
        timeFormat = new DecimalFormat("00");
    }

    protected void initFromIntent(Intent intent) {
        // Created before the early returns, so playLogger exists even when the intent has no
        // extras and later calls on it do not find null.
        playLogger = new MessageCenterLog();
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String uid = intent.getExtras().getString("uid_key");
        // An unknown uid closes the screen before any presenter restores state, so the later
        // device accesses are never reached.
        if (DeviceManager.getInstance().findDeviceByUid(uid) == null) {
            finish();
            return;
        }
        devicePresenter.restoreState(intent.getExtras());

        // The copy receives the message tag for the two playback presenters, while devicePresenter
        // restores from the original extras, which have no tag.
        Intent targetIntent = new Intent(intent);
        targetIntent.putExtra("message_display_tag", getMessageTag());
        recordPlaybackMode.restoreState(targetIntent.getExtras());
        livePlaybackMode.restoreState(targetIntent.getExtras());
        devicePresenter.setRefreshing(true);
        // These logger fields read the device that devicePresenter.restoreState has just set, so
        // the order of these steps matters.
        playLogger.DeviceID(devicePresenter.getDevice().getInfo().getEseeid());
        playLogger.setDeviceModule(devicePresenter.getDevice().getModel());
        playLogger.ChannelCnt(devicePresenter.getDevice().getChannelCount());
        playLogger.CloudStatus(devicePresenter.hasCloudService());
    }

    protected void setPlaybackEnabled(boolean enabled) {
        // Does nothing while playbackMode reports itself locked. On multi-channel devices it also
        // turns off auto rotate on player, which requires bindPlayer to have run first.
        if (!playbackMode.isLocked(null)) {
            playbackMode.setTouchEnabled(enabled);
            if (devicePresenter.getDevice().getChannelCount() > 1) {
                player.setAutoRotate(false);
            }
        }
    }

    protected void trackEvent(String event) {
    }

    protected void applyAlertFilter(String filter) {
        devicePresenter.filterAlerts(filter);
    }

    protected void initRecordAnimations() {
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.h);
        // The record dot pulses from invisible to visible and back once per second, restarting
        // endlessly. setDeviceMode starts it and clearDeviceInfo cancels it.
        recordBlinkAnimator = ObjectAnimator.ofFloat(mDisplayFloatRecordStatusV, "alpha", 0.0f, 1.0f, 0.0f);
        recordBlinkAnimator.setDuration(1000);
        recordBlinkAnimator.setRepeatMode(ValueAnimator.RESTART);
        recordBlinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    protected String formatTime(int totalSec) {
        // Minutes and seconds, each padded to two digits. For example, 125 gives "02:05". Minutes
        // are not capped, so 6000 gives "100:00".
        return timeFormat.format(totalSec / 60) + ":" + timeFormat.format(totalSec % 60);
    }

    protected void startPlayback(AlertMessageInfo info) {
        // Computed before the guard, so even a rejected call updates the alert time. The raw
        // offset of the message's time zone is added to the handled time to get local wall-clock
        // milliseconds.
        playTimeMs = info.getHandledTime().time() + info.getHandledTime().getFormatTimezone().getRawOffset();
        // Ignored while the screen is closing or after resumePlayback has marked playback active.
        if (isFinishing() || playbackActive) {
            return;
        }
        MessageCenterPlotLogger.get().recordStartTime();
        resetProgress();
        hideTips();
        hideReloadTips();
        onPlayStart();
        // Cleared so that, until an event list supplies a segment, a no-record answer leads
        // hideEvents toward switching to livePlaybackMode.
        segmentDuration = 0;

        // The record presenter always starts the search and seeks to the alert time. Events then
        // arrive through showEventList or one of the no-record callbacks.
        recordPlaybackMode.setActive(true, true);
        playbackMode = recordPlaybackMode;
        playbackMode.seekTo(playTimeMs, true);
        playLogger.startTimer();
    }

    @OnClick(R2.id.mReload_tv)
    void onClickedReload() {
        hideReloadTips();
        // The zoom is reset before the same alert is started again.
        playbackMode.setZoomLevel(0);
        startPlayback(alertMessage);
    }

    @OnClick(R2.id.mPause_iv)
    void onClickedPause() {
        togglePause(true);
    }

    @OnClick({R2.id.mDownload_iv, R2.id.mDownload_tv})
    void onDownloadClicked() {
        // A download already in progress only shows a toast.
        if (downloading) {
            SafeToast.makeText(BaseAlertMessageDisplayActivity.this, getString(ResourceIds.app_download_tip), Toast.LENGTH_LONG).show();
            return;
        }
        // Passes startTimeSec to devicePresenter.setAlertType. downloading is set only later, when
        // the presenter calls showNoVideo.
        devicePresenter.setAlertType(startTimeSec);
        playLogger.countDownload();
    }

    @OnClick({R2.id.mDisplayScreenshot_snv, R2.id.mDisplayScreenshot_snv_dual_camera})
    public void onScreenshotClicked() {
        // Refused while recording, so that a screenshot and a recording do not overlap.
        if (mRecordCb.isChecked()) {
            showToastShort(getString(ResourceIds.app_screenshot_tip_during_record));
            return;
        }
        // Both screenshot notify views are hidden before the resources page named by the route
        // string is opened.
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        mDisplayScreenshotSnvDualCamera.setVisibility(View.GONE);
        Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity")
                .go(this);
    }

    @OnClick(R2.id.mStretching_iv)
    void onStretchingClicked() {
        // Stretching needs a clip that is playing: without records, or while paused, a no-video
        // toast is shown. A busy presenter makes the click do nothing.
        if (!hasRecords || paused) {
            showToastResShort(ResourceIds.app_no_video);
            return;
        }
        if (playbackMode.isBusy()) {
            return;
        }
        devicePresenter.toggleStretching();
        // The flag, the saved habit and the icon all flip together, so the next screen starts in
        // the same mode.
        stretched = !stretched;
        HabitCache.setStretchEnabled(stretched);
        mStretchingIv.setImageResource(stretched ? R.mipmap.r1 : R.mipmap.s1);
    }

    @OnClick({R2.id.mFullScreen_iv, R2.id.mFullScreenLand_tv})
    void onFullScreenClicked() {
        // Only the requested orientation changes here. onConfigurationChanged then rebuilds the
        // portrait or landscape UI.
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @OnClick(R2.id.mTips_btn)
    void onClickedTipsBtn() {
        // The action depends on which message is currently shown in mTipsTv or mTipsBtn, compared
        // with the localized strings. The first match wins, and text matching no branch does
        // nothing.
        if (mTipsTv.getText().equals(getString(ResourceIds.load_retry_unicode))) {
            devicePresenter.resetAlerts();
        } else if (mTipsBtn.getText().equals(getString(ResourceIds.x35_alert_info_no_video) + ">")) {
            resumePlayback();
        } else if (mTipsTv.getText().equals(getString(ResourceIds.app_cloud_not_available))) {
            trackEvent("TfCardSetting");
            devicePresenter.openTfCardSettings();
        } else if (mTipsTv.getText().equals(getString(ResourceIds.live_play_x35_hint_play_fail))) {
            showPlayErrorDialog(mTipsTv.getText().toString()
                    , getString(ResourceIds.x35_play_suggestion)
                    , getString(ResourceIds.x35_play_suggestion_route)
                    , getString(ResourceIds.x35_play_suggestion_password)
                    , getString(ResourceIds.x35_play_suggestion_network));
        } else if (mTipsTv.getText().equals(getString(ResourceIds.app_account_unauthorized))) {
            // For an unauthorized account, shared devices and monopoly devices get explanatory
            // dialogs. Any other device gets the password dialog from showShareAuthDialog.
            if (devicePresenter.getDevice().isFromShare()) {
                showPlayErrorDialog(getString(ResourceIds.app_tip),
                        getString(ResourceIds.app_loading_lose_efficacy_hint));
            } else if (devicePresenter.getDevice().isMonopolyDevice()) {
                showPlayErrorDialog(getString(ResourceIds.app_tip),
                        getString(ResourceIds.app_device_monopoly_hint));
            } else {
                showShareAuthDialog();
            }
        } else if (mTipsTv.getText().equals(getString(ResourceIds.app_retry_later))) {
            startPlayback(alertMessage);
        }
    }

    @OnClick(R2.id.mTitleSettings_iv)
    void onSettingClicked() {
        if (mRecordCb.isChecked()) {
            showToastShort(getString(ResourceIds.app_screenshot_tip_during_record));
            return;
        }
        openSettings(true);
        playLogger.countSetting();
    }

    @OnClick(R2.id.mReplay_tv)
    void onReplayClicked() {
        resetProgress();
        // The progress is cleared and startTimeSec is handed to playbackMode.isSupported. A trial
        // that has run out has its count reset and its tip hidden here as well.
        playbackMode.isSupported(startTimeSec);
        if (trialDialog != null && trialDialog.isFinished()) {
            replayPending = false;
            trialDialog.resetCount(devicePresenter.getUnreadCount());
            mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While stretched, the presenter's stretching is toggled on every configuration change.
        // The stretched flag and HabitCache keep their values.
        if (stretched) {
            devicePresenter.toggleStretching();
        }
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setPortraitUi();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // In landscape, dual-camera devices whose player accepts channel 0 get auto record
                // turned off before the landscape layout is applied.
                if (devicePresenter.getDevice().isDualCameraDevice()
                        && player.isSupported(getCurrentChannel())) {
                    player.setAutoRecord(false);
                }
                setLandscapeUi();
                break;
        }
    }

    protected void setPortraitUi() {
        // The Build.VERSION.SDK_INT >= LOLLIPOP check is always true on the API levels WindowInsets and
        // getRealMetrics need. This undoes exactly what setLandscapeUi adds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Forces visible system bars. The listener reapplies them, together with the portrait
        // status bar and the title, whenever the system changes bar visibility, replacing the
        // landscape listener.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            setPortraitStatusBar();
            mTitleFl.setVisibility(View.VISIBLE);
        });
        // Removes the landscape insets listener, so portrait receives normal insets again.
        decorView.setOnApplyWindowInsetsListener(null);
        onPortraitLayout();
    }

    protected void setLandscapeUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Adds full-screen and no-limits, which setPortraitUi later removes.
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        View decorView = getWindow().getDecorView();
        // Hides the navigation bar. The listener below restores the hidden state after any
        // visibility change.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // keep the system bars hidden in immersive full screen
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> decorView.setSystemUiVisibility(3846));
        // drop the top inset so the video can use the whole screen
        decorView.setOnApplyWindowInsetsListener((view, insets) -> {
            int insetTop = insets.getSystemWindowInsetTop();
            int insetBottom = insets.getSystemWindowInsetBottom();
            int insetLeft = insets.getSystemWindowInsetLeft();
            int insetRight = insets.getSystemWindowInsetRight();
            // Insets are changed only when one of them is positive. From Q onward all four become
            // zero; on older versions only the top is dropped. For example, left 0, top 80, right
            // 0, bottom 120 gives 0, 0, 0, 120 on older versions.
            if (insetTop > 0 || insetLeft > 0 || insetRight > 0 || insetBottom > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    insets = new WindowInsets.Builder(insets).setSystemWindowInsets(Insets.of(0, 0, 0, 0)).build();
                } else {
                    insets = insets.replaceSystemWindowInsets(insetLeft, 0, insetRight, insetBottom);
                }
            }
            return insets;
        });
        StatusBarUtils.hideStatusBar(this);
        StatusBarUtils.setNavigationBarColor(this, getResources().getColor(R.color.f1));
        onLandscapeLayout();
    }

    protected void resetProgress() {
        // Only the counters and bars are reset here; segmentDuration and the bar maximum are left
        // as they were.
        progressSec = 0;
        mProgressTv.setText(formatTime(0));
        mProgressSb.setProgress(progressSec);
        mProgressSbHide.setProgress(progressSec);
        mProgressSbHide.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();

    }

    protected void resumePlayback() {
        // When no segment has been resolved yet, playback starts at the alert second, e.g.
        // playTimeMs 1,700,000,123 gives 1,700,000.
        if (startTimeSec == 0) {
            startTimeSec = (int) (playTimeMs / 1000);
        }
        playbackActive = true;
        playbackMode.isEditable(true);
        trackEvent("PlayBack");
        // The boolean tells devicePresenter whether the record presenter is the current source,
        // and the message tag identifies the screen.
        devicePresenter.fetchAlerts(startTimeSec, playbackMode.equals(recordPlaybackMode), getMessageTag());
    }

    protected void exportThumbAsGif() {
        // Nothing is saved without a thumbnail file.
        if (thumbInfo == null || TextUtils.isEmpty(thumbInfo.getFilePath())) {
            return;
        }
        // The name joins the device id with the alert time multiplied by 1000. The same alert
        // therefore always maps to the same file name.
        String imagePath = FileUtils.getImagePath(alertMessage.getEseeid() + "_" + alertMessage.getTime() * 1000L + ".gif");
        File file = new File(imagePath);
        // An existing file reports success without copying again, and in that case countSave is
        // not counted.
        if (file.exists()) {
            showToastResShort(ResourceIds.app_device_saved_snapshot);
            return;
        }
        // The third argument of copyFile is false. Failure shows the record-failed toast, and the
        // save is counted either way.
        boolean success = FileUtils.copyFile(thumbInfo.getFilePath(), imagePath, false);
        showToastResShort(success ? ResourceIds.app_device_saved_snapshot : ResourceIds.app_device_record_failed);
        playLogger.countSave();
    }

    protected boolean switchToLiveIfNeeded() {
        // livePlaybackMode is activated even when no switch happens. The switch itself needs no
        // resolved segment, live playback enabled, and the record presenter as the current source.
        livePlaybackMode.setActive(true, false);
        if (segmentDuration == 0 && livePlaybackMode.isEnabled() && playbackMode.equals(recordPlaybackMode)) {
            // When switching, the record presenter is deactivated, deinterlacing is turned off,
            // and the live presenter seeks to the same alert time. The return value true tells
            // hideEvents to skip the no-record hint.
            playbackMode.setActive(false, false);
            playbackMode = livePlaybackMode;
            devicePresenter.getDevice().getDisplay().getDisplaySettings().setDeinterlace(false);
            playbackMode.seekTo(playTimeMs, true);
            return true;
        } else {
            return false;
        }
    }

    protected void reportLoadStatus(boolean hasCloud, boolean needReload, String loadMessage) {
        // Only the first outcome is logged. hasCloud goes to cardLoadStatus and needReload goes to
        // cloudLoadStatus, and devicePresenter then reports its play info.
        if (!reportLoaded) {
            MessageCenterPlotLogger.get().Msg(loadMessage);
            MessageCenterPlotLogger.get().cardLoadStatus(hasCloud);
            MessageCenterPlotLogger.get().cloudLoadStatus(needReload);
            devicePresenter.reportPlayInfo();
            reportLoaded = true;
        }
    }

    @Override
    public void showSearch() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void hideSearch() {

    }

    private void setTitleTopMargin(int margin) {
        // The margin is left untouched if the title has no layout params yet.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleFl.getLayoutParams();
        if (params != null) {
            params.topMargin = margin;
            mTitleFl.setLayoutParams(params);
        }
    }

    public void switchDisplayArea() {
        // When isPlayerFullscreen reports true, mDisplayFl gets the large layout and the float
        // area gets the small one; otherwise the reverse. Binocular devices pass false for
        // isSupportSwitch.
        if (isPlayerFullscreen()) {
            switchDisplayLayout(mDisplayFl, mDisplayAreaFlFloat, !devicePresenter.getDevice().isBinocularDevice());
        } else {
            switchDisplayLayout(mDisplayAreaFlFloat, mDisplayFl, !devicePresenter.getDevice().isBinocularDevice());
        }
    }

    public void switchDisplayLayout(FrameLayout virtual, FrameLayout reality, boolean isSupportSwitch) {
        // Only when switching is not supported are the drawing order, gestures and card borders
        // swapped as well. isFirst is true when mDisplayFl becomes the large area.
        if (!isSupportSwitch) {
            boolean isFirst = virtual == mDisplayFl;
            mRootFl.setShouldChangeOrder(!isFirst);
            setDisplayGesturesEnabled(isFirst, !isFirst);
            updateCardStyle(!isFirst, mContainerMcv);
            updateCardStyle(isFirst, mFloatMcv);
        }

        // The large area fills the width. In portrait it is displayHeight tall with a 20 dp top
        // margin; in landscape it fills the screen with no margin.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) virtual.getLayoutParams();
        params.setMargins(0, isLandscape() ? 0 : DensityUtils.dp2px(this, 20), 0, 0);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = isLandscape() ? ViewGroup.LayoutParams.MATCH_PARENT : displayHeight;
        virtual.setLayoutParams(params);

        // The small area sits at the end edge with a 15 dp right margin. It is 106x57 dp in
        // portrait; in landscape it is 180x104 dp with a 15 dp top margin.
        params = (FrameLayout.LayoutParams) reality.getLayoutParams();
        params.width = DensityUtils.dp2px(this, isLandscape() ? 180 : 106);
        params.height = DensityUtils.dp2px(this, isLandscape() ? 104 : 57);
        params.gravity = Gravity.END;
        params.topMargin = isLandscape() ? DensityUtils.dp2px(this, 15) : 0;
        params.rightMargin = DensityUtils.dp2px(this, 15);
        reality.setLayoutParams(params);
    }

    public void updateCardStyle(boolean floatCard, MaterialCardView card) {
        // A floating card gets a 1 dp stroke and 5 dp corners, while the main card gets neither.
        card.setStrokeWidth(floatCard ? DensityUtils.dp2px(this, 1) : 0);
        card.setRadius(floatCard ? DensityUtils.dp2px(this, 5) : 0);
    }

    public boolean isPlayerFullscreen() {
        // Requires the surface view's grandparent to be a FrameLayout; otherwise the cast throws.
        // Only a MATCH_PARENT width counts as full screen, as switchDisplayLayout sets on the
        // large area.
        FrameLayout parent = (FrameLayout) getSurfaceView().getParent().getParent();
        int width = parent.getLayoutParams().width;
        return width == FrameLayout.LayoutParams.MATCH_PARENT;
    }

    protected boolean isPlaybackHeld() {
        return false;
    }

    private void handleBackPress() {
        // A running download asks before leaving, and a recording blocks leaving with a toast.
        // Otherwise devicePresenter stops refreshing and the activity finishes.
        if (downloading) {
            showExitDialog();
        } else if (mRecordCb.isChecked()){
            showToastShort(getString(ResourceIds.app_exit_tip_during_record));
        } else {
            exiting = true;
            trackEvent("Exit");
            devicePresenter.setRefreshing(false);
            finish();
        }
    }

    public void updatePlayEndState(boolean showBuyCloudTips) {
        // Nothing is shown when the end arrives at progress 0. Otherwise the end overlay and
        // replay show, either with the buy-cloud tips or with the bar snapped to the full segment
        // length.
        if (progressSec != 0) {
            mPlayEndLL.setVisibility(View.VISIBLE);
            mReplayTv.setVisibility(View.VISIBLE);
            if (showBuyCloudTips) {
                mAlertMessageBuyCloudTipsLl.setVisibility(View.VISIBLE);
            } else {
                if (mProgressSb.getProgress() < segmentDuration) {
                    mProgressTv.setText(formatTime(segmentDuration));
                    mProgressSb.setProgress(segmentDuration);
                    mProgressSbHide.setProgress(segmentDuration);
                }
            }
        }
    }

    protected void adjustDisplayHeight() {
        // In portrait the height is the portrait width divided by 16/9. For example, width 1080
        // gives 607, which also becomes displayHeight and the aspect ratio is set to 1. Landscape
        // fills the parent and keeps the old displayHeight.
        ViewGroup.LayoutParams params = mDisplayFl.getLayoutParams();
        if (isLandscape()) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            displayHeight = (int) (displaySize.getWidth() / 1.7777778F);
            params.height = displayHeight;
            mDisplay.setAspectRatio(1.0F);
        }
        mDisplayFl.setLayoutParams(params);
        mDisplayFl.requestLayout();
    }

    public void hideDisplayLoading() {
        // Both loading UIs are cleared, since release shows one or the other depending on
        // thumbInfo.
        if (mLoadingLL.getVisibility() == View.VISIBLE) {
            mLoadingLL.setVisibility(View.GONE);
        }
        if (mDisplayLoadingLl.getVisibility() == View.VISIBLE) {
            mDisplayLoadingLl.setVisibility(View.GONE);
            mDisplayLoadingIv.clearAnimation();
        }
    }

    protected ObjectAnimator createFadeOutAnimator(View... targetViews) {
        // Runs for 500 ms. When it ends, each target view is set to GONE and, if a clip is loaded,
        // the thin progress bar is shown instead.
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetViews, "alpha", 1.0f, 0.0f);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (View targetView : targetViews) {
                    targetView.setVisibility(View.GONE);
                }
                if (hasRecords) {
                    mProgressSbHide.setVisibility(View.VISIBLE);
                }
            }
        });
        return animator;
    }

    private void showPermissionDialog() {
        // Recording is stopped and pause is toggled with false, so no no-video toast appears.
        mRecordCb.setChecked(false);
        togglePause(false);
        // Built once. On later calls the same dialog is shown again if hidden, and its confirm
        // opens the app's permission settings.
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog2(this);
            permissionDialog.show();
            permissionDialog.messageView.setText(ResourceIds.app_camera_permission_title);
            permissionDialog.cancelButton.setText(ResourceIds.app_cancel_unicode);
            permissionDialog.confirmButton.setText(ResourceIds.app_permission_setting_unicode);
            permissionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View v) {

                }

                @Override
                public void confirm(View v) {
                    PermissionUtil.openPermissionSettings(BaseAlertMessageDisplayActivity.this);
                }

                @Override
                public void onDismiss(boolean randomButtonCancel) {

                }
            });
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled, and only when the first result is negative, which
        // Android uses for a denied permission.
        if (grantResults.length > 0 && requestCode == 101 && grantResults[0] < 0) {
            showPermissionDialog();
        }
    }

    void togglePause(boolean showPauseTips) {
        // Passing showPauseTips as false skips the no-video check, as the permission path does.
        if (!hasRecords && showPauseTips) {
            showToastResShort(ResourceIds.app_no_video);
            return;
        }
        // Pausing shows the end overlay without replay or buy tips. Resuming calls isSupported
        // with startTimeSec and hides the overlay.
        if (!paused) {
            playbackMode.pause();
            paused = true;
            mPlayEndLL.setVisibility(View.VISIBLE);
            mReplayTv.setVisibility(View.GONE);
            mAlertMessageBuyCloudTipsLl.setVisibility(View.GONE);
        } else {
            playbackMode.isSupported(startTimeSec);
            paused = false;
            mPlayEndLL.setVisibility(View.GONE);
        }
        mPauseIv.setImageResource(paused ? R.mipmap.ib : R.mipmap.jb);
        // The subclass receives 2 for paused and 1 for playing.
        setPlayState(paused ? 2 : 1);
    }

    protected void showLoadTips(String... tips) {
        // Safe to call from any thread, because the work is posted to the UI thread.
        runOnUiThread(() -> showReloadTips(tips));
    }

    private void showReloadTips(String[] tips) {
        // Only the first tip is shown. With no tips, the previous text stays and only the panel
        // becomes visible.
        if (tips.length > 0) {
            mReloadTipsTv.setText(tips[0]);
        }
        mDisplayReLoadLl.setVisibility(View.VISIBLE);
    }

    protected void hideTips() {
        mTipsLl.setVisibility(View.GONE);
    }

    protected void hideReloadTips() {
        mDisplayReLoadLl.setVisibility(View.GONE);
    }

    protected void showShareAuthDialog() {
        // Built once. Later calls only clear the input before showing it again. Back and outside
        // touches cannot close it.
        if (shareDialog == null) {
            shareDialog = new InputDialog2(this);
            shareDialog.show();
            shareDialog.titleView.setText(ResourceIds.app_please_input_monitor_title);
            shareDialog.setCanceledOnTouchOutside(false);
            shareDialog.setCancelable(false);
            shareDialog.setListener(new InputDialog2.InputListener() {
                @Override
                public void onConfirm(String input) {
                    // The typed text is sent through commandHelper.retryBind with 1. Each command
                    // it returns is checked by handleCommand.
                    commandHelper.retryBind(devicePresenter.getDevice(), input, 1, command -> handleCommand(command));
                }

                @Override
                public void onCancel() {
                    shareDialog.dismiss();
                }

                private void handleCommand(ViewCommand command) {
                    if (isFinishing()) {
                        return;
                    }
                    // Only command type 17 dismisses the dialog, and only a result of 1 goes on to
                    // the device refresh below.
                    if (command.type == 17) {
                        shareDialog.dismiss();
                        if (command.result == 1) {
                            subscribeDemo();
                        }
                    }
                }

                private void subscribeDemo() {
                    // Fetches with 1 and acts only when the loaded list id is 1. It then registers
                    // an adapter on the device with event mask 1 and asks for the status of the
                    // alert's channel.
                    DeviceManager.getInstance().fetchDevices(1, new EmptyDeviceEventListener() {
                        @Override
                        public void onDemoListLoaded(int id, boolean shared) {
                            if (id == 1) {
                                DispatchAdapter adapter = new DispatchAdapter() {
                                    @Override
                                    public void onControl(DeviceInstance device, int type, int value) {
                                        super.onControl(device, type, value);
                                        if (isFinishing()) {
                                            return;
                                        }
                                        // A control callback of type 6 makes the subclass refresh
                                        // through refreshAfterDeviceChange on the UI thread,
                                        // unless the screen is closing.
                                        if (type == 6) {
                                            runOnUiThread(() -> refreshDevice());
                                        }
                                    }

                                    @Override
                                    public int getEventMask() {
                                        return 1;
                                    }

                                    private void refreshDevice() {
                                        refreshAfterDeviceChange();
                                    }
                                };
                                devicePresenter.getDevice().getDevice().registerListener(adapter);
                                devicePresenter.getDevice().getDevice().getChannelStatus(alertMessage.getChannel());
                            }
                        }
                    });
                }
            });
        } else {
            shareDialog.inputField.setText("");
        }
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    protected void showTrialTimeOut() {
        // Touch is disabled and playback pauses before the tip appears.
        setPlaybackEnabled(false);
        playbackMode.pause();
        int remainingTimes = devicePresenter.getRemainingTrialTimes();
        // With no trials left, a showing popup is stopped and the button opens the cloud store.
        // Otherwise the remaining count is shown and the button continues playback.
        if (remainingTimes <= 0) {
            if (trialDialog != null && trialDialog.isShowing()) {
                trialDialog.stopAndDismiss();
            }
            mOnTrialTimeOutTipsTitle.setText(ResourceIds.app_life_time_times_exhausted);
            mOnTrialTimeOutTipsBtn.setText(ResourceIds.buy_alert_service);
            mOnTrialTimeOutTipsBtn.setOnClickListener(this::onTrialRechargeClicked);
        } else {
            mOnTrialTimeOutTipsTitle.setText(getString(ResourceIds.app_trial_times_exhausted, remainingTimes + ""));
            mOnTrialTimeOutTipsBtn.setText(ResourceIds.continue_to_continue);
            mOnTrialTimeOutTipsBtn.setOnClickListener(this::onTrialContinueClicked);
        }
        // The empty listener makes the tip layout consume taps, so they do not reach the views
        // underneath.
        mOnTrialTimeOutTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mOnTrialTimeOutTipsLayout.setVisibility(View.VISIBLE);
        mPlayEndLL.setVisibility(View.GONE);
        // When the trial popup has finished, the subclass receives state 3.
        if (trialDialog != null && trialDialog.isFinished()) {
            setPlayState(3);
        }
    }

    private void onTrialContinueClicked(View view) {
        // A finished trial replays from the start and resets the count. Otherwise isSupported is
        // called with startTimeSec to continue, and the tip is hidden in both cases.
        if (trialDialog != null && trialDialog.isFinished()) {
            onReplayClicked();
            replayPending = false;
            trialDialog.resetCount(devicePresenter.getUnreadCount());
        } else {
            playbackMode.isSupported(startTimeSec);
        }
        mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
    }

    private void onTrialRechargeClicked(View view) {
        openCloudStore(-1);
    }

    @Override
    protected void onDestroy() {
        // The permission dialog is dismissed and dropped, and both players lose their listeners,
        // so no callback reaches the destroyed activity.
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }
        if (player != null) {
            player.setPlayerListener(null);
        }
        if (floatPlayer != null) {
            floatPlayer.setPlayerListener(null);
        }
        super.onDestroy();
    }

    protected void showPlayErrorDialog(String title, String... tip) {
        // A new dialog is built on each call. The title and tips are set after show(), and the
        // tips are added in argument order.
        X35PlayErrorDialog dialog = new X35PlayErrorDialog(this);
        dialog.setFullWidth(true);
        dialog.show();
        dialog.setTitleText(title);
        for (String var : tip) {
            dialog.addTip(var);
        }
    }

    protected void openSettings(boolean openDialog) {
        trackEvent("Setting");
        // The settings click passes true, while the network dialog's confirm passes false.
        devicePresenter.setAutoRefresh(openDialog);
    }

    @OnClick(4692)
    void onClickedBuyCloudQuestion() {
        showPlayErrorDialog(getString(ResourceIds.app_five_major_cloud_storage), getString(ResourceIds.app_light_security_cloud_storage_desc), getString(ResourceIds.app_investment_security_cloud_storage_desc));
    }

    @OnClick(8846)
    public final void onBackClicked(View view) {
        handleBackPress();
    }

    @Override
    public final void bindListener(@NonNull DeviceInfoProvider wrapper, Bundle bundle) {
        // The callback is installed before login starts, so it is in place when login completes.
        LoginHelper.getInstance().setCallback(new LoginHelper.LoginCallback() {
            @Override
            public void onLoggedIn() {
                String price = wrapper.getServiceReqUrl();
                // A recharge URL takes precedence over the service URL. When both are empty,
                // nothing opens after login.
                if (!TextUtils.isEmpty(wrapper.getRechargeUrl())) {
                    startActivity(new Intent(BaseAlertMessageDisplayActivity.this, OfficialAccountRechargeActivity.class).putExtras(bundle));
                } else if (!TextUtils.isEmpty(price)) {
                    IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    request.with(bundle);
                    request.go(BaseAlertMessageDisplayActivity.this);
                }
            }
        });
        LoginHelper.getInstance().login(BaseAlertMessageDisplayActivity.this, wrapper.getMiniProgramConfig().getConfig().getId(), wrapper.getMiniProgramConfig().getConfig().getPath());
    }

    private void onPlayerReady(PlayerController player, int virtual, int channel) {
        // Reached from the zoom listener's onZoomOut. It marks the player as connected, lets
        // devicePresenter configure it, and activates the current source.
        playerReady = true;
        devicePresenter.configurePlayer(player);
        playbackMode.setActive(true, true);
    }

    @Override
    public void showEvents(List<EventItem> events, int totalCount) {

    }

    @Override
    public void bindDevice(DeviceWrapper wrapper, int virtual, boolean requirePwd) {
        if (isFinishing()) {
            return;
        }
        // The arguments are ignored; only the trial state is reset, on the UI thread.
        runOnUiThread(() -> onTrialTimesChanged());
    }

    @Override
    public void showDevice(DeviceWrapper wrapper, int count, String tips) {
        // Created once and anchored to mDisplay. Clicking it opens the cloud store with 1.
        if (trialDialog == null) {
            trialDialog = new TrafficTipPopup(this, mDisplay);
            trialDialog.setClickListener(view -> openCloudStore(1));
        }
        trialDialog.setDevice(wrapper);
        if (trialTopOffset == 0) {
            // Cached after the first computation: title height plus display height, minus 30 dp.
            // For example, 150 + 607 − 90 at 3x density gives 667.
            trialTopOffset = mTitleFl.getHeight() + mDisplay.getHeight() - (int) DensityUtils.dp2px(this, 30);
        }
        if (!trialDialog.isShowing()) {
            trialDialog.show(trialTopOffset, devicePresenter.getUnreadCount());
            trialDialog.updateText(tips);
        }
        // Ticks on every call, whether or not the popup was just shown.
        trialDialog.tick();
        if (trialDialog != null) {
            // Broadcast locally so other screens can refresh their trial counts. The uid is added
            // only when a wrapper is given.
            Intent intent = new Intent("on_trial_times_change");
            if (wrapper != null) {
                intent.putExtra("uid_key", wrapper.getUID());
            }
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void setTimestamp(long time) {
        if (isFinishing()) {
            return;
        }
        // The bars and the text show progressSec before it is incremented below, so the first tick
        // shows 0.
        mProgressSb.setProgress(progressSec);
        mProgressSbHide.setProgress(progressSec);
        mProgressTv.setText(formatTime(progressSec));
        // The first tick cancels the timer task stored in progressTaskId.
        if (progressSec == 0) {
            TimerManager.getInstance().cancel(progressTaskId);
        }
        // Ends at 10 seconds when the preview limit is on and devicePresenter is playing,
        // otherwise at segmentDuration. For example, with segmentDuration 8 the ticks show 0 to 8
        // and setBusy runs on the ninth call.
        if ((HabitCache.isPreviewLimitEnabled() && devicePresenter.isPlaying() && progressSec >= 10) || progressSec >= segmentDuration) {
            setBusy(true);
        } else {
            checkTrialEnd();
        }
        // Incremented even on the tick that ends playback.
        progressSec++;
    }

    @Override
    public void setLoading(boolean loading) {
        // The settings icon is shown only while loading is true.
        mTitleSettingsIv.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBusy(boolean showEnd) {
        // The presenter is made editable and reset. hasRecords is cleared, which blocks pause,
        // stretch and screenshot until a new clip loads.
        playbackMode.isEditable(true);
        playbackMode.resetState(false, false);
        hasRecords = false;
        // Buy-cloud tips appear only when a segment over 10 seconds was cut at 10 by the preview
        // limit. For example, segmentDuration 30 stopped at 10 shows them, while segmentDuration 8
        // snaps the bar to 8 instead.
        updatePlayEndState(segmentDuration > 10 && HabitCache.isPreviewLimitEnabled() && devicePresenter.isPlaying() && progressSec >= 10);
        setPlaybackEnabled(true);
        setPlayState(3);
        mProgressSbHide.setVisibility(View.GONE);
        checkTrialEnd();
    }

    protected void checkTrialEnd() {
        // Shows the time-out tip only after the trial popup reports that it has finished.
        if (trialDialog != null && trialDialog.isFinished()) {
            showTrialTimeOut();
        }
    }

    @Override
    public void setOptions(boolean flip, boolean mirror, boolean rotate) {

    }

    @Override
    public void setDeviceSize(int virtual, int total) {
        if (isFinishing()) {
            return;
        }
        // Forwarded to the subclass unless the screen is closing.
        onPlayerProgressChanged(virtual, total);
    }

    protected abstract void onPlayerProgressChanged(int sec, int segmentDuration);

    @Override
    public void setDeviceTimeout(boolean isTimeout, long time) {
        // The milliseconds become whole seconds, split by DateUtils into hours, minutes and
        // seconds.
        long t = time / 1000;
        int s = DateUtils.getSeconds((int) t);
        int m = DateUtils.getMinutes((int) t);
        int h = DateUtils.getHours((int) t);
        String tips = getString(ResourceIds.app_alert_message_video_record_time);
        // The hour part is added only when hours are positive. The minute part also appears when
        // hours are positive, so a zero minute is still printed between them. Seconds are always
        // added.
        if (h > 0) {
            tips = tips + String.format(getString(ResourceIds.app_video_record_hour), h);
        }
        if (m > 0 || h > 0) {
            tips = tips + String.format(getString(ResourceIds.app_video_record_minute_unicode), m);
        }
        tips = tips + s + getString(ResourceIds.app_search_second_unicode);
        showToastShort(tips);
    }

    @Override
    public void setDeviceMode(final int time) {
        // GMT formatting prints the value as an elapsed time without a zone shift. For example,
        // 65000 prints 00:01:05, and the display wraps after 24 hours.
        if (clockFormat == null) {
            clockFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            clockFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        mDisplayFloatRecordStatusTv.setText(clockFormat.format(time));
        mDisplayFloatRecordStatusV.setVisibility(View.VISIBLE);
        mDisplayFloatRecordStatusLl.setVisibility(View.VISIBLE);
        // The recording status row and its blinking dot become visible; clearDeviceInfo reverses
        // both.
        recordBlinkAnimator.start();
    }

    @Override
    public void clearDeviceInfo() {
        // Hides the recording status, stops the blink, and unchecks both record boxes.
        mDisplayFloatRecordStatusLl.setVisibility(View.GONE);
        if (recordBlinkAnimator.isRunning()) {
            recordBlinkAnimator.cancel();
        }
        mRecordCb.setChecked(false);
        mRecordLandCb.setChecked(false);
    }

    @Override
    public void setPtzEnabled(boolean enable) {
        // true shows the network dialog. false shows the play-fail dialog with three numbered
        // steps.
        if (enable) {
            showNetworkDialog();
        } else {
            showPlayErrorDialog(getString(ResourceIds.x35_play_fail_title)
                    , getString(ResourceIds.x35_play_suggestion)
                    , "1." + getString(ResourceIds.x35_play_fail_step_1)
                    , "2." + getString(ResourceIds.x35_play_fail_step_2)
                    , "3." + getString(ResourceIds.x35_play_fail_step_3));
        }
    }

    @Override
    public void onPlayError(int statusCode, int error) {
        // Status -10 or -140 shows the no-video error only when there is no thumbnail. The loading
        // UI is hidden in every case.
        if ((statusCode == -10 || statusCode == -140) && thumbInfo == null) {
            showError(getString(ResourceIds.x35_message_no_record_hint_title), getString(ResourceIds.x35_alert_info_no_video));
        }
        hideDisplayLoading();
    }

    @Override
    public void loadEvents() {
        // Both TF callbacks share the no-record handling and differ only in the TF status logged.
        updateNoRecordState();
        playLogger.TFStatus(true);
    }

    @Override
    public void onEventFinish() {
        updateNoRecordState();
        playLogger.TFStatus(false);
    }

    private void updateNoRecordState() {
        // With cloud service the status hint is shown and the source becomes recordPlaybackMode.
        // Without it, the full error appears only when no thumbnail is available.
        hideDisplayLoading();
        hasRecords = false;
        if (devicePresenter.hasCloudService()) {
            showStatusHint();
            playbackMode = recordPlaybackMode;
        } else if (thumbInfo == null) {
            showError(getString(ResourceIds.x35_message_no_record_hint_title), getString(ResourceIds.x35_alert_info_no_video));
        }
        reportLoadStatus(false, false, "无录像");
    }

    @Override
    public void hideEvents() {
        // A switch to live playback skips all no-record handling; only without a switch are the
        // hint, the loading removal and the report applied.
        if (!switchToLiveIfNeeded()) {
            showStatusHint();
            hideDisplayLoading();
            hasRecords = false;
            reportLoadStatus(false, false, "无录像");
        }
        isPlaybackHeld();
    }

    /**
     * The cloud presenter's four answers that it will not play the alarm (no service, a package to
     * move only, a shared camera, the day past the service's storage), after which it stops: the
     * screen takes each as the cloud source's no-record outcome, the card's fallback or the hint.
     */
    @Override
    public void showPurchaseTip() {
        hideEvents();
    }

    @Override
    public void showTransferTip() {
        hideEvents();
    }

    @Override
    public void showShareDeviceTip() {
        hideEvents();
    }

    @Override
    public void showCloudExpired() {
        hideEvents();
    }

    @Override
    public void onRecordListFailed() {
        hideEvents();
    }

    @Override
    public void onRecordListTimeout() {
        hideEvents();
    }

    @Override
    public void onRecordListEmpty() {
        hideEvents();
    }

    protected void showStatusHint() {
        // More than 60 seconds after the handled time counts as late. A late alert shows the
        // no-video error only when there is no thumbnail, and no hint otherwise.
        boolean late = System.currentTimeMillis() - alertMessage.getHandledTime().time() > 60000;
        if (late) {
            if (thumbInfo == null) {
                showError(getString(ResourceIds.x35_message_no_record_hint_title), getString(ResourceIds.x35_alert_info_no_video));
            }
        } else if (devicePresenter.hasCloudService()) {
            if (thumbInfo != null) {
                showLoadTips(getString(ResourceIds.x35_message_no_cloud_hint));
            } else {
                showError(getString(ResourceIds.x35_message_no_cloud_hint), getString(ResourceIds.x35_no_cloud_hint_hint));
            }
        } else {
            if (thumbInfo != null) {
                showLoadTips(getString(ResourceIds.x35_message_no_sdcard_hint));
            } else {
                showError(getString(ResourceIds.x35_message_no_sdcard_hint), getString(ResourceIds.x35_no_cloud_hint_hint));
            }
        }
    }

    protected abstract void showError(String error, String... suggest);

    /** A snapshot can be saved: storage granted (else asked for) and at least 50 MB free (else toast Y0). */
    protected boolean canSaveCapture() {
        if (!PermissionUtil.hasStoragePermission(this)) {
            PermissionUtil.requestStoragePermission(this);
            return false;
        }

        // at least 50 MB free
        boolean validDisk = StorageUtils.hasEnoughSpace(52428800);
        if (!validDisk) {
            showToastResShort(ResourceIds.Y0);
            return false;
        }
        return true;
    }

    /** The snapshot key on the clip shown: the clip's picture, or toast y4 while none plays. */
    protected void captureClip() {
        if (!hasRecords || paused) {
            showToastResShort(ResourceIds.y4);
            return;
        }
        playbackMode.screenshot();
        playLogger.countScreenShot();
    }

    /** The display presenters' name of a snapshot's answer (DisplayView's): the event list's. */
    @Override
    public void showDeviceMessage(boolean success, String filePath, boolean showToast) {
        setDeviceMessage(success, filePath, showToast);
    }

    /**
     * Posted to the UI thread, because presenter callbacks may come from other threads. It is
     * skipped while the screen is closing.
     */
    @Override
    public void setDeviceMessage(boolean success, String filePath, boolean showToast) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> showScreenshotResult(showToast, success, filePath));
    }

    private void showScreenshotResult(boolean showToast, boolean success, String filePath) {
        if (showToast) {
            // The toast is optional, but on success the screenshot preview is always shown.
            showToastResShort(success ? ResourceIds.app_savde_successed : ResourceIds.app_save_failed);
        }
        if (success) {
            // Dual-camera devices use the linkage notify view with the path. Other devices show
            // the image at 16:9 on the normal notify view, which is hidden while it is
            // reconfigured.
            if (devicePresenter.getDevice().isDualCameraDevice()) {
                mDisplayScreenshotSnvDualCamera.setPath(filePath);
                mDisplayScreenshotSnvDualCamera.setVisibility(View.VISIBLE);
            } else {
                mDisplayScreenshotSnv.setVisibility(View.GONE);
                mDisplayScreenshotSnv.setAlertMessagePage(true);
                mDisplayScreenshotSnv.showScreenshot(filePath, 16, 9, true);
                mDisplayScreenshotSnv.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void showNoVideo() {
        // This marks a download as running. Back and the download button are then blocked until
        // setSound clears it.
        downloading = true;
        // The progress ring matching the current orientation is shown.
        if (isLandscape()) {
            mDownloadFlLand.setVisibility(View.VISIBLE);
        } else {
            mDownloadFl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVideo() {
        showToastResShort(ResourceIds.app_save_succeed);
    }

    @Override
    public void setStatus(final int status) {
        runOnUiThread(() -> updateDownloadProgress(status));
    }

    private void updateDownloadProgress(int status) {
        // Both rings are updated, so the value is already correct after a rotation.
        mDownloadProgressCpb.setProgress(status);
        mDownloadProgressCpbLand.setProgress(status);
    }

    @Override
    public void setSound(boolean voiceOnly) {
        // Clears the download flag first, then shows the toast chosen by voiceOnly and hides both
        // rings on the UI thread.
        downloading = false;
        SafeToast.makeText(BaseAlertMessageDisplayActivity.this, getString(voiceOnly ? ResourceIds.x35_tips_star_video : ResourceIds.x35_tips_star_voice), Toast.LENGTH_LONG).show();
        runOnUiThread(this::hideDownloadViews);
    }

    private void hideDownloadViews() {
        mDownloadFl.setVisibility(View.GONE);
        mDownloadFlLand.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyEvents() {
        // Logs the out-of-storage-period message only while no outcome has been reported. It does
        // not set reportLoaded.
        if (!reportLoaded) {
            MessageCenterPlotLogger.get().Msg("已超出存储周期");
        }
    }

    @Override
    public void clearEvents() {

    }

    @Override
    public void refreshEvents() {

    }

    @Override
    public void setEventCount(int count) {

    }

    @Override
    public void setSpeedLevel2(int level) {
        EventPlaybackHelper.setSpeedLevel(this, level);
    }

    @Override
    public void setLinkageState(boolean linked, boolean visible) {
        EventPlaybackHelper.setLinkageState(this, linked, visible);
    }

    @Override
    public void startPlayback() {

    }

    @Override
    public void seekEvent2(long time, int speed) {
        EventPlaybackHelper.seekEvent(this, time, speed);
    }

    @Override
    public void setSelectedEvent(int position) {
        // Selecting an event only shows the loading UI through release.
        release();
    }

    @Override
    public void updateEvent(String item, int source, boolean up) {
    }

    @Override
    public void showEventList(boolean useRecordSource, List<EventItem> events, int totalCount) {
        if (isFinishing()) {
            return;
        }
        // A list from a non-record source, or an empty or null list, counts as no records.
        if (!useRecordSource || events == null || events.isEmpty()) {
            hideEvents();
        } else {
            // resolveStartTime also sets segmentDuration, and a result of 0 means no segment lies
            // near the alert.
            startTimeSec = resolveStartTime(events);
            if (segmentDuration == 0) {
                hideEvents();
            } else {
                // A subclass can hold playback here, before the bars are configured.
                if (isPlaybackHeld()) {
                    return;
                }
                onDurationSet(segmentDuration);
                mProgressSb.setMax(segmentDuration);
                mProgressSbHide.setMax(segmentDuration);
                mDurationTv.setText(formatTime(segmentDuration));
                // Cleared first, so repeated lists do not stack sections.
                sectionBeans.clear();
                // With the preview limit on, while devicePresenter is playing and the segment is
                // longer than 10 seconds, the bar has two colours: 0 to 9 and 9 to the end. For
                // example, 30 gives [0,9] and [9,30].
                if (HabitCache.isPreviewLimitEnabled() && devicePresenter.isPlaying() && segmentDuration > 10) {
                    sectionBeans.add(new SectionBean(ContextCompat.getColor(this, R.color.n), 0, 9, false));
                    sectionBeans.add(new SectionBean(ContextCompat.getColor(this, R.color.T0), 9, segmentDuration, false));
                } else {
                    sectionBeans.add(new SectionBean(ContextCompat.getColor(this, R.color.n), 0, segmentDuration, false));
                }
                mProgressSb.setSectionBeans(sectionBeans);
                // Playback of the resolved segment is handed to the presenter with startTimeSec.
                playbackMode.isSupported(startTimeSec);
            }
        }
    }

    /**
     * Coloured sections drawn on mProgressSb, rebuilt by each showEventList.
     */
    private List<SectionBean> sectionBeans = new ArrayList<>();

    protected void onDurationSet(long durationMs) {

    }

    private int resolveStartTime(List<EventItem> events) {
        // Works in seconds. segmentDuration is cleared so that a failed match leaves 0.
        int startTime = (int) (playTimeMs / 1000);
        segmentDuration = 0;
        EventItem event = playbackMode.getEvent(startTime);
        // The alert counts as inside the event when it is at or after the start and before the
        // end.
        if (event != null && event.getStartTime() <= startTime && startTime < event.getEndTime()) {
            return resolveStartInEvent(event, events, startTime);
        }
        return resolveStartNearEvent(event, events, startTime);
    }

    // the alert time lies inside an event: play from there, joining the following events on live playback
    private int resolveStartInEvent(EventItem event, List<EventItem> events, int startTime) {
        // Plays from the alert to the event's end. For example, event 100–130 with the alert at
        // 110 gives 20 seconds.
        segmentDuration = event.getEndTime() - startTime;
        // The cap is the alert count on livePlaybackMode and the total count otherwise. Binocular
        // devices are never capped.
        int minCount = playbackMode.equals(livePlaybackMode) ? devicePresenter.getAlertCount() : devicePresenter.getTotalCount();
        if (devicePresenter.getDevice().isBinocularDevice()) {
            minCount = Integer.MAX_VALUE;
        }
        int eventCount = 1;
        if (playbackMode.equals(livePlaybackMode)) {
            EventItem previous = event;
            // Treats getIndex as the event's position in events. Following events are joined while
            // each one runs on from the previous one, according to Interval.isConsequent.
            for (int i = event.getIndex() + 1; i < events.size(); i++) {
                EventItem eventItem = events.get(i);
                if (!Interval.isConsequent(previous.getStartTime(), previous.getEndTime(), eventItem.getStartTime(), eventItem.getEndTime())) {
                    break;
                }
                eventCount++;
                segmentDuration += eventItem.getDuration();
                // Once the joined length reaches the cap, it is set to the alert count and
                // playback starts at the alert time.
                if (segmentDuration >= minCount) {
                    segmentDuration = devicePresenter.getAlertCount();
                    return startTime;
                }
                previous = eventItem;
            }
        }
        // Applies only when no event was joined. If more were joined without reaching the cap, the
        // summed length and the alert time are kept.
        if (eventCount == 1) {
            // With a cap of 15 and event 100–130: an alert at 110 leaves 20, which is cut to 15
            // from 110; an alert at 120 leaves 10, and the event is over 15, so it plays 115–130.
            if (segmentDuration >= minCount) {
                segmentDuration = minCount;
            } else {
                // A short event, e.g. 100–112 with the alert at 105 and a cap of 15, is played
                // whole: 12 seconds from 100.
                if (event.getDuration() <= minCount) {
                    segmentDuration = event.getDuration();
                    startTime = event.getStartTime();
                } else {
                    segmentDuration = minCount;
                    startTime = event.getEndTime() - minCount;
                }
            }
        }
        return startTime;
    }

    // the alert time lies outside any event: take an event starting or ending within 5 seconds of it
    private int resolveStartNearEvent(EventItem event, List<EventItem> events, int startTime) {
        int minCount;
        // The same cap rule as for an alert inside an event.
        if (playbackMode.equals(livePlaybackMode)) {
            minCount = devicePresenter.getAlertCount();
        } else {
            minCount = devicePresenter.getTotalCount();
        }
        if (devicePresenter.getDevice().isBinocularDevice()) {
            minCount = Integer.MAX_VALUE;
        }
        // The index stays 0 when no event was found, so in that case the first event in the list
        // is checked.
        int index = 0;
        if (event != null) {
            // The record presenter moves to the event after the one it returned.
            if (playbackMode.equals(recordPlaybackMode)) {
                event = ((CloudPlaybackPresenter) playbackMode).getNextEvent(event);
            }
            if (event != null) {
                // An event starting within 5 seconds is taken, capped. For example, alert 200 and
                // start 203 with 20 seconds and a cap of 15 give 15 seconds from 203.
                if (Math.abs(event.getStartTime() - startTime) <= 5) {
                    segmentDuration = Math.min(event.getDuration(), minCount);
                    startTime = event.getStartTime();
                }
                // The event before it is also checked, against the possibly updated startTime.
                index = event.getIndex() - 1;
            }
        }
        if (index >= 0 && events != null && (index < events.size())) {
            EventItem eventItem = events.get(index);
            // An earlier event ending within 5 seconds overrides the match above. It is played
            // whole if it fits the cap, or else its last cap-length seconds are played. If nothing
            // matches, segmentDuration stays 0.
            if (Math.abs(eventItem.getEndTime() - startTime) <= 5) {
                if (eventItem.getDuration() <= minCount) {
                    segmentDuration = eventItem.getDuration();
                    startTime = eventItem.getStartTime();
                } else {
                    segmentDuration = minCount;
                    startTime = eventItem.getEndTime() - minCount;
                }
            }
        }
        return startTime;
    }

    @Override
    public void setZoom(float zoom) {
        // A layout pass is forced when the aspect changed, or when the display height was never
        // computed.
        if (mDisplay.updateAspect(zoom) || displayHeight == 0) {
            mDisplay.requestLayout();
            adjustDisplayHeight();
        }
    }

    @Override
    public void showChannelDialog(View anchor) {

    }

    @Override
    public void setVideoFrame(GLFrameProducer transferView) {
        // Status changes are forwarded, and any PTZ result from the floating view goes to the
        // subclass's onDisplayAreaFloatClicked.
        floatPlayer = transferView;
        floatPlayer.setPlayerListener(new PlayerEventListener() {
            @Override
            public void onStatusChanged(int status) {
                PlayerEventUtils.notifyPlayerEvent(this, status);
            }

            @Override
            public void onZoomChanged(float zoom, boolean maxLimit) {

            }

            @Override
            public void onPtzResult(int type, int result, int error, int speedFactor) {
                onDisplayAreaFloatClicked();
            }

            @Override
            public void onErrorCode(int errorCode) {

            }

            @Override
            public int getFrameRate() {
                return 0;
            }

            @Override
            public void onRotate(float x, float y, float z) {

            }

            @Override
            public void onPlayStart2() {

            }

            @Override
            public void onBufferInfo(int count, int[] xs, int[] ys, int[] sizes) {

            }

            @Override
            public void onConnectState(boolean successful, int statusCode, int progress) {

            }

            @Override
            public void onRectChanged(int errorNo, int total, int complete, int buffer) {

            }

            @Override
            public void onQualityChanged(int status) {

            }

            @Override
            public void onVideoSize(int width, int height, int supplier, int targetCharset) {

            }
        });
    }

    public abstract void onDisplayAreaFloatClicked();

    @Override
    public void release() {
        // Without a thumbnail a text loading panel is shown. With a thumbnail a spinner runs over
        // the image, and hideDisplayLoading clears it again.
        if (thumbInfo == null) {
            mLoadingLL.setVisibility(View.VISIBLE);
            mLoadingTv.setVisibility(View.VISIBLE);
            mLoadingTv.setText(getString(ResourceIds.app_requesting_unicode));
        } else {
            mDisplayLoadingLl.setVisibility(View.VISIBLE);
            mDisplayLoadingIv.startAnimation(loadingAnimation);
        }
    }

    @Override
    public void bindPlayer(PlayerController player) {
        // Only the first player is kept; later calls are ignored completely, including syncAlerts.
        if (this.player == null) {
            this.player = player;
            this.player.setZoomListener(new ZoomListener() {
                @Override
                public void onZoomIn(int virtual, int channel) {
                    SeekListenerUtils.notifyZoom(this, virtual, channel);
                }

                @Override
                public void onZoomOut(int virtual, int channel) {
                    // Zooming out is what marks the player as ready in this screen.
                    onPlayerReady(player, virtual, channel);
                }
            });
            this.player.setPlayerListener(new PlayerEventListener() {
                @Override
                public void onPlayStart2() {

                }

                @Override
                public void onBufferInfo(int i, int[] ints, int[] ints1, int[] ints2) {

                }

                @Override
                public void onRectChanged(int i, int i1, int i2, int i3) {

                }

                @Override
                public void onConnectState(boolean b, int i, int i1) {

                }

                @Override
                public void onVideoSize(int i, int i1, int i2, int i3) {

                }

                @Override
                public void onQualityChanged(int i) {
                }

                @Override
                public void onStatusChanged(int status) {
                    PlayerEventUtils.notifyPlayerEvent(this, status);
                }

                @Override
                public void onZoomChanged(float v, boolean b) {

                }

                @Override
                public void onPtzResult(int type, int result, int error, int speedFactor) {
                    // A PTZ result on the main player counts as a tap and toggles the control bar,
                    // called with no arguments.
                    BaseAlertMessageDisplayActivity.this.handleDisplayTap();
                    BaseAlertMessageDisplayActivity.this.toggleControlBar();
                }

                @Override
                public void onErrorCode(int i) {

                }

                @Override
                public int getFrameRate() {
                    return 0;
                }

                @Override
                public void onRotate(float pitch, float yaw, float roll) {

                }
            });
            // Alerts are synced only after both listeners are installed.
            devicePresenter.syncAlerts();
        }
    }

    /**
     * Opens the cloud store for this camera, telling the store where the user came from.
     */
    protected void openCloudStore(String referFrom) {
        // Nothing opens when devicePresenter has no state to save.
        Bundle bundle = devicePresenter.saveState();
        if (bundle == null) {
            return;
        }
        bundle.putString(ReferConstant.REFER_FROM, referFrom);
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        request.with(bundle);
        request.go(this);
    }

    protected void openCloudStore(int from) {
        Bundle bundle = devicePresenter.saveState();
        if (bundle == null) {
            return;
        }
        // The route is chosen by the "from" entry of the saved bundle. 24 always goes to the cloud
        // store. 22 goes there only with a uid and no recharge URL, and to the recharge page
        // otherwise. Any other value, and every device in the LieJu style, goes to the 4G card
        // manager.
        int routeFrom = bundle.getInt("from");
        if (!JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            if (routeFrom == 24) {
                IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                request.with(bundle);
                request.go(this);
            } else if (routeFrom == 22) {
                String uidKey = bundle.getString("uid_key");
                String rechargeUrl = bundle.getString("recharge_url");
                if (uidKey != null && TextUtils.isEmpty(rechargeUrl)) {
                    IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    request.with(bundle);
                    request.go(this);
                } else {
                    startActivity(new Intent(this, OfficialAccountRechargeActivity.class).putExtras(bundle));
                }
            } else {
                startActivity(new Intent(this, X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            }
        } else {
            startActivity(new Intent(this, X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
        }
    }

    private void onTrialTimesChanged() {
        // Acts only while the popup is on screen: it stops the popup, resets its count and hides
        // the time-out tip.
        if (trialDialog != null && trialDialog.isShowing()) {
            trialDialog.stopAndDismiss();
            trialDialog.resetCount(devicePresenter.getUnreadCount());
            mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public GLTextureView getTextureView() {
        // Only dual-camera devices expose the floating texture view; others return null.
        return devicePresenter.getDevice().isDualCameraDevice() ? mDisplayViewFloat : null;
    }

    @Override
    public int getCurrentChannel() {
        // This screen always reports channel 0, which onConfigurationChanged passes to
        // player.isSupported.
        return 0;
    }

    @Override
    public boolean isConnected() {
        return playerReady;
    }

    @Override
    public void showDisplayModeWindow(View anchor) {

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
    public void showMessage(String name) {
        mTitleTv.setText(name);
    }

    @Override
    public GLSurfaceViewOrg getSurfaceView() {
        return mDisplay;
    }

    @Override
    public PlayerEventLogger getPlayLogger() {
        return displayLogger;
    }

    @Override
    public void showMessage2(String name) {
        EventPlaybackHelper.showName(this, name);
    }

    protected abstract int getMessageTag();

    protected void cancelProgressAnimator() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    @Override
    public void hideLoading3() {
        EventPlaybackHelper.hideLoading(this);
    }

    protected abstract void refreshAfterDeviceChange();

    @Override
    public void onPlayStart()  {
        mPlayEndLL.setVisibility(View.GONE);
    }

    public void showExitDialog() {
        // Built once. The texts and colours are applied after every show, and confirm cancels the
        // download before finishing.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog2(this);
            exitDialog.setFullWidth(true);
            exitDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View button) {
                    devicePresenter.cancelDownload();
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                    finish();
                }

                @Override
                public void cancel(View button) {
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                }

                @Override
                public void onDismiss(boolean confirm) {

                }
            });
        }
        exitDialog.show();
        exitDialog.messageView.setText(ResourceIds.app_exit_confirmation_dialog);
        exitDialog.messageView.setTextColor(getResources().getColor(R.color.y0));
        exitDialog.confirmButton.setText(getString(ResourceIds.app_confirm_unicode));
        exitDialog.confirmButton.setTextColor(getResources().getColor(R.color.C0));
    }

    public void setDisplayGesturesEnabled(boolean playerChange, boolean floatCanChange) {
        // The main player takes gestures and auto rotate, while the floating view takes zoom and
        // scroll. A player not yet set is skipped.
        if (player != null) {
            player.setGestureEnabled(playerChange);
            player.setAutoRotate(playerChange);
        }
        if (floatPlayer != null) {
            floatPlayer.setZoomEnabled(floatCanChange);
            floatPlayer.setScrollEnabled(floatCanChange);
        }
    }

    protected abstract void setPlayState(int state);

    protected abstract void toggleControlBar(boolean... show);

    protected abstract void handleDisplayTap();

    protected abstract void onPortraitLayout();

    protected abstract void onLandscapeLayout();

    @Override
    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
