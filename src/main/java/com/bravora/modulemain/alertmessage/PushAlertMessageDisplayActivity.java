/*
 * Shows one pushed alert message and chooses between live view, recorded playback around the alert
 * time and the alert's still thumbnail, with talk, siren, record, capture and definition controls
 * around the shared player. initFromIntent reads the alert and registers a local network receiver.
 * initFormatters then decides whether the alert is outdated and queries a twenty-minute record
 * window. The thumbnail result, posted to the UI thread, reaches handleThumbLoaded: fresh alerts
 * go live, outdated ones show the picture or fall back to playback. displayMode, talkStatus and
 * isSirenActive are the state most handlers branch on, and presenter callbacks update them along
 * with the views. Player progress reaches onPlaybackResult, which either confirms a live start or
 * switches the page into playback mode.
 */
package com.bravora.modulemain.alertmessage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.app.jagles.helper.voice.VoiceExecutor;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.log.ans.MessageCenterPlotLogger;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.base.ResultCallback;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.SpinnerDialog;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.pojo.ThumbInfo;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.TimerManager;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulemain.dialog.ConfirmDialog;
import com.bravora.modulemain.dialog.LteDeviceDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.TrafficTipPopup;
import com.bravora.modulemain.helper.display.DisplayConfig;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.mvpdisplay.contact.DeviceFieldView;
import com.bravora.modulemain.mvpdisplay.contact.LiveTalkView;
import com.bravora.modulemain.mvpdisplay.presenter.DisplayPresenter2;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.PulseAnimator;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PushAlertMessageDisplayActivity extends BaseAlertMessageDisplayActivity implements DeviceFieldView {

    /**
     * Values of displayMode. IDLE means neither live nor playback is running, which is also the
     * state while the alert thumbnail is shown. toggleControlBar ignores taps in IDLE, and
     * onResume and onPause leave the progress timer alone in it.
     */
    private static final int DISPLAY_MODE_IDLE = 0;
    private static final int DISPLAY_MODE_LIVE = 1;
    private static final int DISPLAY_MODE_PLAY = 2;
    /**
     * What-code of the one-shot tip message. onPlaybackResult posts it after
     * DisplayConfig.TIP_DELAY, and trackEvent removes any pending copy, so leaving through a
     * tracked event cancels the tip.
     */
    private static final int MESSAGE_ONCE_OPERATE = 0x1001;

    /**
     * Values of talkStatus. Only IDLE lets call() start, and call() sets CALLING before the
     * presenter answers. setDeviceFlags then moves to RECORDING (push to talk), to TALKING (full
     * duplex) or back to IDLE, and setDeviceEnabled returns it to IDLE.
     */
    private static final int TALK_STATUS_IDLE = -1;
    private static final int TALK_STATUS_CALLING = 0;
    private static final int TALK_STATUS_RECORDING = 1;
    private static final int TALK_STATUS_TALKING = 2;

    /**
     * Length of the siren countdown. The timer in startSirenCountdown runs for this many seconds
     * and ticks once per second, and resetDevice shows the same number as fixed text.
     */
    private static final int COUNTDOWN_SECONDS = 15;

    /**
     * Bound to the main looper so the toast runs on the UI thread. onDestroy clears its messages
     * and sets the field to null, which is why every other use checks for null first.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The tip is shown only while the page is alive and the presenter asks for it.
            // Removing queued copies first collapses several posts already waiting (live start and
            // playback start) into this one toast.
            if (msg.what == MESSAGE_ONCE_OPERATE && !isFinishing() && displayPresenter.shouldShowTalkTip()) {
                if (messageHandler != null) {
                    messageHandler.removeMessages(MESSAGE_ONCE_OPERATE);
                }
                Activity activity = PushAlertMessageDisplayActivity.this;
                SafeToast.makeText(activity, activity.getString(ResourceIds.IN), Toast.LENGTH_LONG).showSafely();
            }
        }
    };
    /**
     * Talk state: -1 idle, 0 calling, 1 push to talk, 2 full duplex talking.
     */
    private int talkStatus = TALK_STATUS_IDLE;
    /**
     * talk icon animation
     */
    private Animation talkingAnimation;
    /**
     * uptimeMillis of the last accepted push-to-talk press. onTalkingTouched drops a new press
     * that comes less than 500 ms after it.
     */
    private long lastTalkTouchTime;
    /**
     * Wall-clock time at which recording started in onRecordCheckedChanged. A stop is refused
     * until at least 1000 ms have passed since this time.
     */
    private long lastRecordToggleTime;
    /**
     * 0 before anything plays, 1 live, 2 playback.
     *
     * @see #DISPLAY_MODE_LIVE
     * @see #DISPLAY_MODE_PLAY
     */
    private int displayMode = DISPLAY_MODE_IDLE;

    /**
     * True while a talk wave is visible and pulsing. Only setWaveVisible sets or clears it.
     * startWaveAnimation reads it, so the self-reposting pulse loop ends once it is false, and the
     * orientation handlers read it to restart the pulse on the new layout.
     */
    private boolean isTalkWaveAnimating;
    /**
     * Created in initPortraitViews and handed to the display presenter. Its callbacks post the
     * next pulse or flip animation onto the wave views.
     */
    private PulseAnimator waveAnimationHelper;
    /** Fades the function menus out; created with the views. */
    private ObjectAnimator hideAnimator;
    /**
     * Whether the display area still waits for the thumbnail result.
     */
    private boolean isPendingInit = true;
    /**
     * Set for binocular devices or alerts older than 30s; such alerts start from the thumbnail or the playback.
     */
    private boolean isOutdatedAlert;
    /**
     * Set by startSirenCountdown and cleared when the countdown finishes or stopSirenCountdown
     * runs. A talk start, a call, onPause, a trial timeout and a second siren tap all stop the
     * siren through this flag.
     */
    private boolean isSirenActive = false;
    /**
     * Created once on first use and restarted for each siren. Cancelling it in stopSirenCountdown
     * stops further ticks, so the hidden label is not written again.
     */
    private CountDownTimer sirenCountDownTimer;

    /**
     * These dialogs and the popup are built on first use and reused afterwards. onDestroy
     * dismisses and releases definitionPopup and tipDialog.
     */
    private ConfirmDialog tipDialog;
    private SpinnerDialog progressDialog;
    private ConfirmDialog2 permissionDialog;
    private ConfirmDialog2 countdownDialog;
    private MultiItemWrapperWindow definitionPopup;

    /**
     * Presenter for live view, talk, siren and definition. initViews adds it to the page's
     * presenters, and initFromIntent restores its state from the intent extras.
     */
    private final LiveTalkView displayPresenter = new DisplayPresenter2();

    /**
     * Registered with the application's LocalBroadcastManager in initFromIntent and unregistered
     * in onDestroy with the same manager.
     */
    private final BroadcastReceiver netWorkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or any other action is ignored. A missing current_net_work extra reads
            // as null, which does not equal "Gsm", so it takes the timing branch. A Gsm network
            // clears replayPending, which lets onPlaybackResult start the play timing again later.
            if (intent != null && "net_work_change".equals(intent.getAction())) {
                String netWorkName = intent.getStringExtra("current_net_work");
                if (!"Gsm".equals(netWorkName)) {
                    if (displayMode == DISPLAY_MODE_LIVE) {
                        devicePresenter.startPlayTiming();
                    } else {
                        devicePresenter.startPlayTiming();
                    }
                } else {
                    replayPending = false;
                }
            }
        }
    };

    @BindView(4864) LinearLayout mBottomFunctionLl;
    @BindView(4694) TextView mCallNotifyTv;
    @BindView(4696) TextView mCheckPlaybackTv;
    @BindView(5061) ImageView mCloseFloatIv;
    @BindView(5071) RelativeLayout mCloudBuyTipsRl;
    @BindView(4704) ImageView mDefinitionLandIv;
    @BindView(4705) ImageView mDefinitionLiveIv;
    @BindView(4708) LinearLayout mDisplayBottomLiveLl;
    @BindView(4709) LinearLayout mDisplayBottomPlaybackLl;
    @BindView(5902) View mDiverView;
    @BindView(4713) ImageView mDownloadLandIv;
    @BindView(6033) JARecyclerView mEventListRv;
    @BindView(6142) View mFloatStatusV;
    @BindView(6144) LinearLayout mFloatSurfaceTypeLl;
    @BindView(6145) TextView mFloatSurfaceTypeTv;
    @BindView(4719) FrameLayout mFunctionMenuFl;
    @BindView(4720) FrameLayout mFunctionMenuFlLand;
    @BindView(6264) LinearLayout mGuideTipsLl;
    @BindView(7127) LinearLayout mLiveFunctionLl;
    @BindView(7128) View mLiveStatusV;
    @BindView(7166) LinearLayout mLoadingSkeletonLl;
    @BindView(7409) TextView mMoreEventTv;
    @BindView(7602) ConstraintLayout mOneKeyCallTipsLayout;
    @BindView(4733) LinearLayout mRecordLl;
    @BindView(4737) TextView mRecordTv;
    @BindView(4740) TextView mSaveTv;
    @BindView(4742) ImageView mScreenShotLandIv;
    @BindView(4743) LinearLayout mScreenShotLl;
    @BindView(4748) ImageView mSirenLandIv;
    @BindView(8508) LinearLayout mSirenLl;
    @BindView(8509) TextView mSirenNumTv;
    @BindView(4767) ImageView mSoundLiveIv;
    @BindView(8633) LinearLayout mSurfaceTypeLiveLlLand;
    @BindView(8634) LinearLayout mSurfaceTypeLl;
    @BindView(8635) LinearLayout mSurfaceTypePlaybackLlLand;
    @BindView(8636) TextView mSurfaceTypeTv;
    @BindView(8688) FrameLayout mTalkFlLand;
    @BindView(8694) ImageView mTalkIv;
    @BindView(8695) ImageView mTalkIvLand;
    @BindView(8696) LinearLayout mTalkLl;
    @BindView(8697) TextView mTalkTipsTv;
    @BindView(8699) TextView mTalkTv;
    @BindView(8700) ImageView mTalkWaveIv;
    @BindView(8701) ImageView mTalkWaveIvLand;
    @BindView(8702) FrameLayout mTalkingFl;
    @BindView(8691) ImageView mTalkingHandUpIvLand;
    @BindView(8692) LinearLayout mTalkingHandUpLl;
    @BindView(8703) ImageView mTalkingIv;
    @BindView(8789) TextView mTimeTv;

    /**
     * Adapter for the one-row event list. initEventList creates it, and both initEventList and
     * refreshMessageList fill it with a list that holds only alertMessage.
     */
    private X35MessageItemAdapter messageAdapter;

    /**
     * get thumb, initialize the display modules
     */
    private void handleThumbLoaded(boolean success, ThumbInfo picture) {
        // The result is posted to the UI thread and may arrive after the page began finishing.
        // Nothing is touched in that case.
        if (isFinishing()) {
            return;
        }

        // Only the first result sets up the display. A later callback finds isPendingInit already
        // false and returns, so the mode is never chosen twice.
        if (!isPendingInit) {
            return;
        }
        isPendingInit = false;

        hideLoadingSkeleton();

        // Outdated alerts start from the thumbnail when it loaded. Fresh alerts go straight to
        // live view whatever the thumbnail result was.
        if (this.isOutdatedAlert) {
            if (success) {
                onThumbLoaded(picture);
            } else {
                // Without a thumbnail an outdated alert falls back to recorded playback, unless
                // displayPresenter.toggleMute(true) returns true.
                if (!displayPresenter.toggleMute(true)) {
                    startPlaybackFallback();
                }
            }
        } else {
            switchDisplayMode(false, false);
        }
    }

    /**
     * Starts loading the alert's image. The result reaches handleThumbLoaded on the UI thread
     * through postThumbLoaded.
     */
    public void loadThumbnail(String ossUrl, int width, int height) {
        loadAlertThumbnail(ossUrl, width, height);
    }

    /**
     * Value passed to devicePresenter.openPlaybackPage when resumePlayback opens the playback page
     * from live mode.
     */
    @Override
    protected int getMessageTag() {
        return 1;
    }

    @Override
    protected void initViews() {
        super.initViews();
        addPresenter(displayPresenter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.j;
    }

    @Override
    protected void onLandscapeLayout() {
        // Landscape rebuild. The zoom is reset, popups closed and animations restarted on the
        // landscape views before the display area and menus are laid out.
        FrameLayout.LayoutParams layoutParams;

        // A zoomed picture is reset before the layout changes. The live presenter or the playback
        // mode is checked, depending on which one is on screen.
        if (displayMode == DISPLAY_MODE_LIVE) {
            if (displayPresenter.isScaled()) {
                player.resetView();
            }
        } else {
            if (playbackMode.isScaled()) {
                player.resetView();
            }
        }

        // An open definition popup is closed, because its offsets in showDefinitionMenu were
        // computed for the previous orientation.
        if (definitionPopup != null && definitionPopup.isWindowShowing()) {
            definitionPopup.dismissWindow();
        }

        // The landscape icons are separate views, so a running full-duplex wave and the calling
        // animation are started again on the landscape copies.
        if (this.isTalkWaveAnimating && this.talkStatus == TALK_STATUS_TALKING) {
            mTalkWaveIvLand.setVisibility(View.VISIBLE);
            mTalkWaveIvLand.startAnimation(waveAnimationHelper.getPulseAnimation());
        }
        if (this.talkStatus == TALK_STATUS_CALLING) {
            startTalkAnimation();
        }

        mTitleFl.setVisibility(View.GONE);
        mDisplayScreenshotSnv.setVisibility(View.GONE);

        // Dual-camera devices keep two display areas and swap them, and binocular ones also hide
        // the divider. Single-camera devices stretch the one display to full height.
        if (devicePresenter.getDeviceWrapper().isDualCameraDevice()) {
            switchDisplayArea();

            if (devicePresenter.getDeviceWrapper().isBinocularDevice()) {
                mDiverView.setVisibility(View.GONE);
            }
        } else {
            layoutParams = (FrameLayout.LayoutParams) mDisplayFl.getLayoutParams();
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mDisplayFl.setLayoutParams(layoutParams);
        }

        mFunctionMenuFlLand.setVisibility(View.VISIBLE);

        // Live mode shows the live landscape controls. Idle (thumbnail) and playback share the
        // playback landscape layout.
        if (this.displayMode == DISPLAY_MODE_LIVE) {
            showLandscapeLiveControls();
        } else {
            showLandscapeLayout();
        }

        // Updated dialog position
        if (trialDialog != null) {
            // In landscape the trial popup sits at a fixed 50 dp offset. The portrait offset is
            // measured and cached in onPortraitLayout or bindDeviceName.
            int dimensionHeight = DensityUtils.dp2px(PushAlertMessageDisplayActivity.this, 50.0F);
            trialDialog.showAtOffset(dimensionHeight);
        }
    }

    @Override
    protected void initPortraitViews() {
        // Portrait setup. This adds the dual-camera areas, the icons, the alert time, the event
        // row and the talk wave helper.
        super.initPortraitViews();

        // For binocular devices the divider between the two stacked pictures is shown and the
        // playback shortcut is hidden.
        if (this.devicePresenter.getDeviceWrapper().isDualCameraDevice()) {
            mDisplayAreaFlFloat.setVisibility(View.VISIBLE);
            if (devicePresenter.getDeviceWrapper().isBinocularDevice()) {
                mDiverView.setVisibility(View.VISIBLE);
                mCheckPlaybackTv.setVisibility(View.GONE);
            }
        }

        // The definition icon starts from the presenter's current definition, and the record
        // controls start in the non-recording look.
        updateDefinitionIcon(this.displayPresenter.getDefinition());

        updateRecordState(false);

        // The alert time is shown as yyyy-MM-dd HH:mm:ss. Locale.US keeps Western digits whatever
        // the device language, while the time zone is the device default.
        AlertMessageInfo.HandledTime handleTime = alertMessage.getHandledTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        mTimeTv.setText(formatter.format(handleTime.time()));

        //init event list
        initEventList();

        //pulse animation
        waveAnimationHelper = new PulseAnimator() {

            // The wave helper drives the talk wave loop. When a pulse finishes it posts the next
            // pulse, and a scale update posts a flip animation. Both go through
            // startWaveAnimation, so the loop stops by itself once isTalkWaveAnimating is false.
            private void startWave() {
                startWaveAnimation(getPulseAnimation());
            }

            private void startFlip(float from, float to, int duration) {
                startWaveAnimation(getFlipAnimation(from, to, duration));
            }

            @Override
            protected void onAnimationFinished(Animation animation) {
                // With no bound wave view nothing is posted. Posting to the view runs the restart
                // on the UI thread after the current callback returns.
                if (mTalkWaveIv == null) {
                    return;
                }
                mTalkWaveIv.post(this::startWave);
            }

            @Override
            public void onScaleUpdated(int alpha, float scale, float finalAlpha) {
                if (mTalkWaveIv == null) {
                    return;
                }
                mTalkWaveIv.post(() -> startFlip(finalAlpha, scale, alpha));
            }

            @Override
            public String getStatus() {
                return "TAG";
            }
        };
        displayPresenter.setTalkMode(waveAnimationHelper, false);
    }

    /**
     * Runs one animation set on whichever wave views are visible, and only while
     * isTalkWaveAnimating is true. This flag check is what ends the pulse loop after
     * setWaveVisible(false).
     */
    private void startWaveAnimation(AnimationSet animationSet) {
        if (isTalkWaveAnimating) {
            if (mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
                mTalkWaveIv.startAnimation(animationSet);
            }
            if (mTalkWaveIvLand != null && mTalkWaveIvLand.getVisibility() == View.VISIBLE) {
                mTalkWaveIvLand.startAnimation(animationSet);
            }
        }
    }

    /**
     * Leaving for playback is refused while the record checkbox is checked. Otherwise
     * resumePlayback either opens the playback page (live mode) or resumes the base playback, and
     * the playback counter is logged.
     */
    @OnClick(4696)
    void onClickCheckPlayback() {
        if (mRecordCb.isChecked()) {
            showToastShort(getString(ResourceIds.mC));
            return;
        }
        resumePlayback();
        playLogger.PlaybackNum();
    }

    /**
     * Opens the full message-display page for the same device and channel, with the alert under
     * the same "extra" key that initFromIntent reads. The clear-top and clear-task flags are set,
     * and this page finishes. Like the playback shortcut, it is refused while recording.
     */
    @OnClick(7409)
    void onClickMoreEvent() {
        if (mRecordCb.isChecked()) {
            showToastShort(getString(ResourceIds.mC));
            return;
        }
        playLogger.countMoreMsg();
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", alertMessage.getEseeid());
        bundle.putInt("channel", alertMessage.getChannel());
        bundle.putSerializable("extra", alertMessage);
        com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity");
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        request.with(bundle);
        request.go(this);
        finish();
    }

    /**
     * Hides the call notice and opens the device's call settings. trackEvent runs first, which
     * ends a full-duplex talk and cancels the pending tip.
     */
    @OnClick(4694)
    void onCallTipsClicked() {
        if (mCallNotifyTv != null) {
            mCallNotifyTv.setVisibility(View.GONE);
        }
        trackEvent("Setting");
        devicePresenter.openCallSettings();
    }

    /**
     * Both record views share this handler. The checkbox is flipped by hand and its new state
     * passed on, so onRecordCheckedChanged may flip it back when recording cannot start or stop.
     */
    @OnClick({4733, 4732})
    void onClickRecord() {
        mRecordCb.setChecked(!mRecordCb.isChecked());
        onRecordCheckedChanged(mRecordCb.isChecked());
    }

    /**
     * Saving the thumbnail as a GIF needs storage permission. Without it the permission is
     * requested and this tap does nothing more.
     */
    @OnClick(4740)
    void onClickSave() {
        if (!PermissionUtil.hasStoragePermission(this)) {
            PermissionUtil.requestStoragePermission(this);
            return;
        }
        exportThumbAsGif();
    }

    /**
     * The siren is blocked in every talk state. A tap while the countdown runs calls showTalkPanel
     * and stops it. Otherwise startTalkIfIdle asks the presenter to start, and the countdown
     * itself starts when the presenter calls refreshDevice.
     */
    @OnClick({8508, 4748})
    void onSirenClicked() {
        if (talkStatus != TALK_STATUS_IDLE) {
            showToastResShort(ResourceIds.BA);
            return;
        }

        //Turn off siren
        if (isSirenActive) {
            displayPresenter.showTalkPanel();
            stopSirenCountdown();
            return;
        }

        //Open siren
        startTalkIfIdle();
    }

    /**
     * Hang-up control of push-to-talk mode in both orientations. It uses
     * displayPresenter.refresh(), the same call that ends a talk in onTalkClicked, trackEvent and
     * onDestroy.
     */
    @OnClick({8692, 8691})
    void onHangUpClicked() {
        displayPresenter.refresh();
    }

    @Override
    @OnClick(4750)
    void onStretchingClicked() {
        // Stretching needs a picture. That means playback with records and not paused, or live
        // with the media ready. Idle mode matches neither condition and passes this check.
        if ((!hasRecords || paused) && displayMode == DISPLAY_MODE_PLAY || (!mediaReady && displayMode == DISPLAY_MODE_LIVE)) {
            showToastResShort(ResourceIds.y4);
            return;
        }

        // A zoomed picture is left alone, so stretching only toggles at normal scale.
        if (this.displayMode == DISPLAY_MODE_LIVE) {
            if (displayPresenter.isScaled()) {
                return;
            }
        } else {
            if (this.playbackMode.isScaled()) {
                return;
            }
        }

        devicePresenter.toggleStretching();

        // stretched is the persisted stretch habit. It is flipped and saved after the presenter
        // toggles, and the icon reflects the new value.
        stretched = !stretched;

        HabitCache.setStretching(stretched);

        mStretchingIv.setImageResource(stretched ? R.mipmap.r1 : R.mipmap.s1);
    }

    /**
     * canSaveCapture gates both modes. Live capture also needs mediaReady, and playback capture
     * goes to captureClip.
     */
    @OnClick({4743, 4742})
    void onClickCapture() {
        if (!canSaveCapture()) {
            return;
        }

        if (this.displayMode == DISPLAY_MODE_LIVE) {
            if (!mediaReady) {
                showToastResShort(ResourceIds.y4);
                return;
            }
            displayPresenter.destroy();
        } else {
            captureClip();
        }
    }

    /**
     * Talk button. While a full-duplex talk runs it ends it, and from IDLE it starts a call.
     * CALLING and RECORDING ignore the tap, because push-to-talk has its own hang-up and touch
     * handlers.
     */
    @OnClick({8696, 8695})
    @RequiresApi(api = Build.VERSION_CODES.M)
    void onTalkClicked() {
        if (talkStatus == TALK_STATUS_TALKING) {
            displayPresenter.refresh();
        } else if (talkStatus == TALK_STATUS_IDLE) {
            call();
        }
    }

    /**
     * The definition menu is refused while the presenter reports muted or occupied, each with its
     * own message.
     */
    @OnClick({4705, 4704})
    void onDefinitionClicked(View view) {
        if (displayPresenter.isMuted()) {
            SimpleToast.showText(PushAlertMessageDisplayActivity.this, getString(ResourceIds.mC));
            return;
        }
        if (displayPresenter.isOccupied(false)) {
            SafeToast.makeShortText(PushAlertMessageDisplayActivity.this, getText(ResourceIds.aN)).showSafely();
            return;
        }

        showDefinitionMenu(view);
    }

    @OnClick(5721)
    public void clickGotoBuyV2(View view) {
        openCloudStore(ReferConstant.CloudStoreV03.REFER_MESSAGE_DETAILS_BUY_CLOUD_SEE_COMPLETE.referTag);
    }

    /**
     * The spinner is built once. A page that is already finishing builds none, but it can still
     * show a spinner that exists.
     */
    @Override
    public void showLoading() {
        if (progressDialog == null && !isFinishing()) {
            progressDialog = new SpinnerDialog(PushAlertMessageDisplayActivity.this);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * With no records the page first tries to switch to live view. Only if that does not happen is
     * the status hint shown, hasRecords cleared and the load reported as failed with a fixed
     * reason text.
     */
    @Override
    public void showNoRecord() {
        if (switchToLiveIfNeeded()) {
            return;
        }
        showStatusHint();
        hideDisplayLoading();
        hasRecords = false;
        playLogger.setLoaded(false);

        reportLoadStatus(false, false, "\u65e0\u5f55\u50cf");
    }

    /**
     * With a thumbnail shown outside live mode, a spinner overlays the picture and the function
     * menu hides. Otherwise the full-page loading text is used.
     */
    @Override
    public void showPlayLoading() {
        if (thumbInfo != null && displayMode != DISPLAY_MODE_LIVE) {
            mDisplayLoadingLl.setVisibility(View.VISIBLE);
            mDisplayLoadingIv.startAnimation(loadingAnimation);
            mFunctionMenuFl.setVisibility(View.GONE);
        } else {
            mLoadingLL.setVisibility(View.VISIBLE);
            mLoadingTv.setVisibility(View.VISIBLE);
            mLoadingTv.setText(getString(ResourceIds.jI));
        }
    }

    /**
     * Reverses showLoadingSkeleton. handleThumbLoaded calls it once, when the first thumbnail
     * result arrives.
     */
    private void hideLoadingSkeleton() {
        mLoadingLL.setVisibility(View.GONE);
        mLoadingSkeletonLl.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the function menus. With an argument the state is forced (true shows), and
     * without one the current menu's visibility is toggled.
     */
    @Override
    protected void toggleControlBar(boolean... checkState) {
        if (displayMode == DISPLAY_MODE_IDLE) {
            // In idle mode nothing changes, and in portrait nothing changes before the media is
            // ready.
            return;
        }

        // In portrait orientation nothing changes before the media is ready
        if (!mediaReady && !isLandscape()) {
            return;
        }

        // -1 marks "no state passed", so the current visibility decides below. Example: in
        // portrait with the menu visible and no argument, visible becomes GONE.
        int visible = -1;
        if (checkState.length > 0) {
            visible = checkState[0] ? View.VISIBLE : View.GONE;
        }
        if (isLandscape()) {
            if (visible < 0) {
                visible = mFunctionMenuFlLand.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            }
            mFunctionMenuFlLand.setVisibility(visible);

            // In landscape playback the portrait menu follows as well. In live landscape the talk
            // panel stays visible during any talk and otherwise follows the menu.
            if (displayMode == DISPLAY_MODE_PLAY) {
                mFunctionMenuFl.setVisibility(visible);
            } else {
                if (talkStatus != TALK_STATUS_IDLE) {
                    mTalkFlLand.setVisibility(View.VISIBLE);
                } else {
                    mTalkFlLand.setVisibility(visible);
                }
            }
        } else {
            if (visible < 0) {
                visible = mFunctionMenuFl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            }
            mFunctionMenuFl.setVisibility(visible);
        }

        // Showing the menus hides the thin progress bar and resumes the 5 s auto-hide task. Hiding
        // them shows the thin bar when records exist and closes the definition popup.
        if (visible == View.VISIBLE) {
            mProgressSbHide.setVisibility(View.GONE);
            cancelProgressAnimator();
            TimerManager.getInstance().resume(progressTaskId);
        } else {
            if (hasRecords) {
                mProgressSbHide.setVisibility(View.VISIBLE);
            }
            if (definitionPopup != null && definitionPopup.isWindowShowing()) {
                definitionPopup.dismissWindow();
            }
        }
    }

    /**
     * After the base handles busy, the function menus are hidden. The landscape one is hidden only
     * while in landscape.
     */
    @Override
    public void setBusy(boolean isBusy) {
        super.setBusy(isBusy);

        if (isLandscape()) {
            mFunctionMenuFlLand.setVisibility(View.GONE);
        }
        mFunctionMenuFl.setVisibility(View.GONE);
    }

    /**
     * Skipped while playbackMode reports a capture in progress, so the record controls keep their
     * current state during a capture.
     */
    @Override
    protected void setPlaybackEnabled(boolean isEnabled) {
        if (!playbackMode.isCapturing(null)) {
            setRecordEnabled(isEnabled);
            updateRecordState(false);
        }
    }

    /**
     * The flag goes to displayPresenter.setRecordEnabled in live mode and to
     * playbackMode.stopRecord otherwise. Devices with more than one channel also call
     * player.stopRecord().
     */
    public void setRecordEnabled(boolean isEnabled) {
        if (displayMode == DISPLAY_MODE_LIVE) {
            displayPresenter.setRecordEnabled(isEnabled);
        } else {
            playbackMode.stopRecord(isEnabled);
        }
        if (this.devicePresenter.getDeviceWrapper().getChannelCount() > 1) {
            player.stopRecord();
        }
    }

    /**
     * Named by both the field-view and the event-list contracts; the page keeps the field view's.
     */
    @Override
    public void setRenderHelper(com.app.jagles.video.GLFrameProducer helper) {
        DeviceFieldView.super.setRenderHelper(helper);
    }

    /**
     * The display presenter hands its player over here; the alert page binds it as its own.
     */
    @Override
    public void setPlayerController(com.dalvafen.bussiness.player.PlayerController player) {
        bindPlayer(player);
    }

    /**
     * An index reported here is shown as the definition icon. See updateDefinitionIcon for how 0,
     * 1 and 2 map.
     */
    @Override
    public void setDeviceIndex(int index) {
        updateDefinitionIcon(index);
    }

    /**
     * The confirmation is built once and only shown again on later calls. It cannot be cancelled
     * with back, and its message uses the fixed text "15", matching COUNTDOWN_SECONDS. Confirm
     * ends in startTalkIfIdle, the same path the siren button takes.
     */
    @Override
    public void resetDevice() {
        if (countdownDialog == null) {
            countdownDialog = new ConfirmDialog2(PushAlertMessageDisplayActivity.this);
            countdownDialog.show();
            countdownDialog.setCancelable(false);
            countdownDialog.titleView.setText(ResourceIds.R7);
            countdownDialog.titleView.setVisibility(View.VISIBLE);
            countdownDialog.setTitleMargin(19f);
            String message = String.format(getString(ResourceIds.Vt), "15");
            countdownDialog.messageView.setText(message);
            countdownDialog.confirmButton.setText(getString(ResourceIds.g));
            countdownDialog.cancelButton.setText(getString(ResourceIds.N));
            countdownDialog.setMessageMargins(17f, 14f, 17f, 14f);
            countdownDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    displayPresenter.isSpeakerOn();
                    startTalkIfIdle();
                }

                @Override
                public void onDismiss(boolean confirm) {

                }

                @Override
                public void cancel(View v) {
                    displayPresenter.isSpeakerOn();
                }
            });
        } else {
            countdownDialog.show();
        }
    }

    /**
     * Does nothing unless a siren runs, so the several guarded calls around the page are harmless.
     * It resets the label and the landscape icon and clears the flag. Callers call showTalkPanel
     * themselves first.
     */
    public void stopSirenCountdown() {
        if (isFinishing() || !isSirenActive) {
            return;
        }

        if (sirenCountDownTimer != null) {
            sirenCountDownTimer.cancel();
        }
        mSirenNumTv.setVisibility(View.GONE);
        mSirenLandIv.setImageResource(R.mipmap.z1);
        isSirenActive = false;
    }

    /**
     * Loads the calling animation once and plays it on the icon of the current orientation. Both
     * orientation handlers call it again while CALLING, so the icon in the new layout keeps
     * animating.
     */
    private void startTalkAnimation() {
        if (mTalkingIv == null || mTalkIvLand == null) {
            return;
        }

        if (talkingAnimation == null) {
            if (isFinishing()) {
                return;
            }
            talkingAnimation = AnimationUtils.loadAnimation(this, R.anim.h);
        }
        if (talkingAnimation == null) {
            return;
        }
        if (isLandscape()) {
            mTalkIvLand.startAnimation(talkingAnimation);
        } else {
            mTalkingIv.startAnimation(talkingAnimation);
        }
    }

    /**
     * Single-button tip reached from the extra definition item, and its button opens the cloud
     * store through onBannerClicked. It is built once and reshown on later calls.
     */
    private void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(this);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setSingleButton(true);
            tipDialog.show();
            tipDialog.setTitle(getString(ResourceIds.LN));
            tipDialog.setIconResource(R.mipmap.U);
            tipDialog.setListener(v -> {
                onBannerClicked(v);
            });
        }

        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    /**
     * Result of starting the talk.
     *
     * @param isTalk      whether the talk started
     * @param toggleSound whether the sound is switched off for the talk
     */
    @Override
    public void setDeviceFlags(boolean isTalk, boolean toggleSound) {
        // The talk result may arrive while the page is finishing. In that case nothing is updated.
        if (isFinishing()) {
            return;
        }
        // On success the calling animation stops and the active talk look is shown before the
        // state changes.
        if (isTalk) {
            showTalkingState(toggleSound);

            // Full duplex unmutes the talk at once and enters TALKING. Push to talk enters
            // RECORDING, where sound goes out only while the icon is pressed (see
            // onTalkingTouched).
            if (displayPresenter.isFullDuplex()) {
                displayPresenter.setTalkMuted(false);
                this.talkStatus = TALK_STATUS_TALKING;
            } else {
                this.talkStatus = TALK_STATUS_RECORDING;
            }

        } else {
            // On failure the talk views return to the idle look, a failure message chosen by
            // duplex mode is shown, and the state goes back to IDLE.
            resetTalkUi();
            if (displayPresenter.isFullDuplex()) {
                showToastResShort(ResourceIds.Rp);
            } else {
                SimpleToast.show(PushAlertMessageDisplayActivity.this, ResourceIds.wc);
            }
            this.talkStatus = TALK_STATUS_IDLE;
        }

        // showTalkingUi disabled both talk icons while calling. They are enabled again here
        // whatever the outcome.
        mTalkingIv.setEnabled(true);
        mTalkIvLand.setEnabled(true);
    }

    /**
     * Switches the icons to the active talk look. Full duplex shows the wave at once, and push to
     * talk shows the hang-up control and waits for presses.
     */
    private void showTalkingState(boolean toggleSound) {
        mTalkingIv.clearAnimation();
        mTalkIvLand.clearAnimation();
        mTalkTipsTv.setVisibility(View.VISIBLE);
        if (displayPresenter.isFullDuplex()) {
            mTalkTipsTv.setText(ResourceIds.cq);
            mTalkingIv.setImageResource(R.mipmap.U7);
            mTalkWaveIv.setImageResource(R.drawable.R0);
            mTalkingHandUpIvLand.setVisibility(View.GONE);
            mTalkIvLand.setImageResource(R.mipmap.U7);
            mTalkWaveIvLand.setImageResource(R.drawable.R0);
            setWaveVisible(true);
        } else {
            mTalkTipsTv.setText(ResourceIds.vc);
            mTalkingHandUpLl.setVisibility(View.VISIBLE);
            mTalkingIv.setImageResource(R.mipmap.z8);
            mTalkWaveIv.setImageResource(R.drawable.S0);
            mTalkingHandUpIvLand.setVisibility(View.VISIBLE);
            mTalkIvLand.setImageResource(R.mipmap.w1);
            mTalkWaveIvLand.setImageResource(R.drawable.S0);
        }
        // autoPlay is set to false and onSoundClicked then flips it. Trace: false becomes !false =
        // true, so the sound icons and live audio end in the autoPlay = true state.
        if (toggleSound) {
            autoPlay = false;
            onSoundClicked();
        }
        // A running siren is stopped once a talk starts.
        if (isSirenActive) {
            displayPresenter.showTalkPanel();
            stopSirenCountdown();
        }
    }

    /**
     * Shared start for the siren button and the countdown dialog. A talk is requested only from
     * IDLE.
     */
    private void startTalkIfIdle() {
        if (talkStatus == TALK_STATUS_IDLE) {
            displayPresenter.startTalk();
        }
    }

    /**
     * Returns every talk view to the idle look. It hides the talking panel and hang-up, restores
     * the live row and the landscape icon for the duplex mode, and hides the wave, which ends the
     * pulse loop. It does not touch talkStatus, so callers set it.
     */
    private void resetTalkUi() {
        mTalkingIv.clearAnimation();
        mTalkIvLand.clearAnimation();
        mTalkingIv.setEnabled(true);
        mTalkIvLand.setEnabled(true);
        mTalkingHandUpLl.setVisibility(View.GONE);
        mTalkTipsTv.setVisibility(View.GONE);
        mTalkingFl.setVisibility(View.GONE);
        mLiveFunctionLl.setVisibility(View.VISIBLE);
        mTalkIvLand.setImageResource(displayPresenter.isFullDuplex() ? R.mipmap.T7 : R.mipmap.y8);
        mTalkingHandUpIvLand.setVisibility(View.GONE);
        setWaveVisible(false);

        if (isLandscape()) {
            toggleControlBar(false);
        }
    }

    /**
     * Starts the shared fade created in initRecordAnimations, which hides the menus when it ends.
     */
    private void startHideAnimation() {
        hideAnimator.start();
    }

    /**
     * Callback of the 5 s TimerManager task. The fade is posted to the UI thread.
     */
    private void onHideTimer(int taskId) {
        runOnUiThread(this::startHideAnimation);
    }

    /**
     * With onlySound, autoPlay is set to true and onSoundClicked flips it to false. This is the
     * reverse of showTalkingState's trace.
     */
    public void resetTalkAndSound(boolean onlySound) {
        resetTalkUi();
        if (onlySound) {
            autoPlay = true;
            onSoundClicked();
        }
    }

    /**
     * Alerts that arrive while the page is finishing are ignored.
     */
    @Override
    public void showAlerts(boolean refresh, boolean hasUserWorkingPlan, AlertMessageList alerts) {
        if (isFinishing()) {
            return;
        }

        // On refresh, the first alert whose handled time equals this one's gives its image URL to
        // alertMessage. The whole list then goes to the device presenter. The talk listener is
        // added after either branch.
        if (refresh) {
            List<AlertMessageInfo> successAlerts = alerts.getList();
            for (int i = 0; i < successAlerts.size(); i++) {
                AlertMessageInfo temp = successAlerts.get(i);
                if (alertMessage.getHandledTime().time() == temp.getHandledTime().time()) {
                    alertMessage.setOssImageUrl(temp.getOssImageUrl());
                    break;
                }
            }

            devicePresenter.showAlertList(successAlerts);
        }

        displayPresenter.addTalkListener(new PushAlertMessageCommandListener(this));
    }

    /**
     * Downloads the alert image to a local file with Glide and reports a ThumbInfo holding that
     * path, labelled image/jpeg. An empty URL reports failure at once, without a request.
     * postThumbLoaded moves the result onto the UI thread.
     */
    private void loadOssThumbnail(AlertMessageInfo info, ResultCallback<ThumbInfo> callback) {
        String ossUrl = info.getOssImageUrl();
        if (TextUtils.isEmpty(ossUrl)) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        // asFile() with submit() loads without a view target, so the listener is the only place
        // the result is seen. Both listener methods return false, which leaves Glide's own
        // handling in place.
        Glide.with(this)
                .asFile()
                .load(ossUrl)
                .addListener(new RequestListener<File>() {
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            ThumbInfo thumb = new ThumbInfo();
                            thumb.setMimeType("image/jpeg");
                            thumb.setFilePath(resource.getAbsolutePath());
                            callback.onResult(true, thumb);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                        return false;
                    }
                })
                .submit();
    }

    /**
     * Queries the records from ten minutes before to ten minutes after the alert.
     */
    private void queryPlaybackWindow() {
        // Example: an alert handled at 5,000,000 ms is 5,000 s, so the filter spans 4,400 to 5,600
        // s, and the end time is passed twice. The (int) cast holds seconds only up to
        // 2,147,483,647.
        int startTime = (int) (alertMessage.getHandledTime().time() / 1000);

        int endTime = startTime + 600;
        devicePresenter.applyFilter(false, null, startTime - 600, endTime, endTime, null, null);
    }

    /**
     * Loads the image of the current alert, and postThumbLoaded receives the result.
     */
    private void loadAlertThumbnail(String ossUrl, int width, int height) {
        this.loadOssThumbnail(alertMessage, this::postThumbLoaded);
    }

    /**
     * Moves onto the UI thread before handleThumbLoaded touches any view.
     */
    private void postThumbLoaded(boolean success, ThumbInfo thumb) {
        runOnUiThread(() -> handleThumbLoaded(success, thumb));
    }

    /**
     * Enters playback mode without a thumbnail. Capture and record stay disabled until
     * onPlaybackResult enables them, and the device presenter and both playback sources get the
     * alert's channel before playback is requested.
     */
    private void startPlaybackFallback() {
        showPlaybackLayout();
        setCaptureEnabled(false);
        displayMode = DISPLAY_MODE_PLAY;
        devicePresenter.setChannel(alertMessage.getChannel());
        recordPlaybackMode.setChannel(alertMessage.getChannel());
        livePlaybackMode.setChannel(alertMessage.getChannel());
        requestPlaybackOrNotify();
    }

    /**
     * Keeps the thumbnail for later checks in showPlayLoading and handleCommonError. It then
     * resets the event row and shows the picture.
     */
    private void onThumbLoaded(ThumbInfo param) {
        thumbInfo = param;
        refreshMessageList();

        applyPlaybackThumb(false, false);
    }

    /**
     * isSubSwitch only hides the float status. Otherwise the mode returns to IDLE with the
     * thumbnail layout.
     */
    private void applyPlaybackThumb(boolean isSubSwitch, boolean offline) {
        if (isSubSwitch) {
            mFloatStatusV.setVisibility(View.GONE);
        } else {
            displayMode = DISPLAY_MODE_IDLE;
            showThumbLayout();
        }
        // offline stops after the layout. With a thumbnail, every source gets the alert's channel
        // and the picture is drawn. A main switch then requests playback, unless toggleMute(false)
        // returns true.
        if (offline) {
            return;
        }
        if (thumbInfo == null) {
            return;
        }
        devicePresenter.setChannel(alertMessage.getChannel());
        recordPlaybackMode.setChannel(alertMessage.getChannel());
        livePlaybackMode.setChannel(alertMessage.getChannel());
        devicePresenter.showThumbnail(thumbInfo.getFilePath(), alertMessage.getChannel());
        if (!isSubSwitch && !displayPresenter.toggleMute(false)) {
            requestPlaybackOrNotify();
        }
    }

    /**
     * Resets the row to the single alert and selects it. Before initEventList has built the
     * adapter, it does nothing.
     */
    private void refreshMessageList() {
        if (messageAdapter != null) {
            List<AlertMessageInfo> messages = new ArrayList<>();
            messages.add(alertMessage);
            messageAdapter.replaceMessages(messages);
            messageAdapter.setSelectedIndex(0);
        }
    }

    /**
     * Switch display mode
     */
    private void switchDisplayMode(boolean isSubSwitch, boolean offline) {
        // isSubSwitch only relabels the floating picture. The main switch enables live mode: it
        // shows the live layout, clears tips and resets a non-zero play status to 0.
        if (isSubSwitch) {
            displayPresenter.setAudioEnabled(true);
            mFloatStatusV.setVisibility(View.VISIBLE);
            mFloatSurfaceTypeTv.setText(ResourceIds.iI);
        } else {
            displayPresenter.setAudioEnabled(false);
            displayMode = DISPLAY_MODE_LIVE;
            showLiveLayout();
            onPlayStart();
            hideTips();
            if (alertMessage.getPlayStatus() != 0) {
                setPlayState(0);
            }
        }
        // Unless offline, the live functions stay disabled until onPlaybackResult reports a live
        // start. displayPresenter.isReady() is called unless toggleMute(true) returns true.
        if (offline) {
            return;
        }

        setFunctionEnabled(false);
        if (!displayPresenter.toggleMute(true)) {
            displayPresenter.isReady();
        }
    }

    /**
     * Dims capture and record to half alpha when disabled. Playback uses it: off in
     * startPlaybackFallback and on once onPlaybackResult confirms playback.
     */
    private void setCaptureEnabled(boolean type) {
        mScreenShotLl.setEnabled(type);
        mScreenShotLl.setAlpha(type ? 1f : 0.5f);
        mRecordLl.setEnabled(type);
        mRecordLl.setAlpha(type ? 1f : 0.5f);
    }

    /**
     * Driven by setPlayState. Capture, record, sound and stretch in both orientations are enabled
     * only while playing, and dim to 0.3 alpha otherwise.
     */
    private void setControlsEnabled(boolean type) {
        mScreenShotLl.setEnabled(type);
        mScreenShotLl.setAlpha(type ? 1f : 0.3f);
        mScreenShotLandIv.setEnabled(type);
        mScreenShotLandIv.setAlpha(type ? 1f : 0.3f);

        mRecordCb.setEnabled(type);
        mRecordCb.setAlpha(type ? 1f : 0.3f);
        mRecordLandCb.setEnabled(type);
        mRecordLandCb.setAlpha(type ? 1f : 0.3f);

        mSoundIv.setEnabled(type);
        mSoundIv.setAlpha(type ? 1f : 0.3f);
        mSoundLandIv.setEnabled(type);
        mSoundLandIv.setAlpha(type ? 1f : 0.3f);
        mStretchingIv.setEnabled(type);
        mStretchingIv.setAlpha(type ? 1f : 0.3f);

    }

    /**
     * Capture, record, talk and siren share one switch. It is turned off by errors, trial timeout
     * and a pending live start, and turned on by a successful live start.
     */
    private void setFunctionEnabled(boolean type) {
        mScreenShotLl.setEnabled(type);
        mScreenShotLl.setAlpha(type ? 1f : 0.5f);

        mRecordLl.setEnabled(type);
        mRecordLl.setAlpha(type ? 1f : 0.5f);
        mTalkLl.setEnabled(type);
        mTalkLl.setAlpha(type ? 1f : 0.5f);
        mSirenLl.setEnabled(type);
        mSirenLl.setAlpha(type ? 1f : 0.5f);
    }

    /**
     * The playback bottom bar replaces the live one. The cloud banner and the save button go,
     * capture and record show, and in landscape the playback landscape layout is applied as well.
     */
    private void showPlaybackLayout() {
        mCloudBuyTipsRl.setVisibility(View.GONE);

        mDisplayBottomPlaybackLl.setVisibility(View.VISIBLE);
        mDisplayBottomLiveLl.setVisibility(View.GONE);
        mSaveTv.setVisibility(View.GONE);
        mScreenShotLl.setVisibility(View.VISIBLE);
        mRecordLl.setVisibility(View.VISIBLE);
        if (isLandscape()) {
            showLandscapeLayout();
        }
    }

    /**
     * Live layout shows the live badge and the live function row. It hides the alert time, the
     * save button and the more-events link.
     */
    private void showLiveLayout() {
        if (mCloudBuyTipsRl.getVisibility() == View.VISIBLE) {
            mCloudBuyTipsRl.setVisibility(View.GONE);
        }

        mSurfaceTypeLl.setVisibility(View.VISIBLE);
        mLiveStatusV.setVisibility(View.VISIBLE);
        mSurfaceTypeTv.setText(ResourceIds.lI);
        mTimeTv.setVisibility(View.GONE);
        mLiveFunctionLl.setVisibility(View.VISIBLE);

        mDisplayBottomLiveLl.setVisibility(View.VISIBLE);
        mDisplayBottomPlaybackLl.setVisibility(View.GONE);

        mSaveTv.setVisibility(View.GONE);
        mScreenShotLl.setVisibility(View.VISIBLE);
        mRecordLl.setVisibility(View.VISIBLE);

        mMoreEventTv.setVisibility(View.GONE);

        if (isLandscape()) {
            showLandscapeLiveControls();
        }
    }

    /**
     * Layout for the alert thumbnail, only saving is offered.
     */
    private void showThumbLayout() {
        // The live badge and the live functions go. Only the save button remains, and both menus
        // are hidden.
        mLiveStatusV.setVisibility(View.GONE);
        mSurfaceTypeTv.setText(ResourceIds.kI);
        mLiveFunctionLl.setVisibility(View.GONE);
        mDisplayBottomLiveLl.setVisibility(View.VISIBLE);
        mSaveTv.setVisibility(View.VISIBLE);
        mScreenShotLl.setVisibility(View.GONE);
        mRecordLl.setVisibility(View.GONE);
        mFunctionMenuFl.setVisibility(View.GONE);
        mFunctionMenuFlLand.setVisibility(View.GONE);
    }

    /**
     * Landscape live shows the siren, definition and talk panel and hides download. The portrait
     * menu is hidden because the landscape menu replaces it.
     */
    private void showLandscapeLiveControls() {
        mDownloadLandIv.setVisibility(View.GONE);

        mSirenLandIv.setVisibility(View.VISIBLE);
        mDefinitionLandIv.setVisibility(View.VISIBLE);

        mTalkFlLand.setVisibility(View.VISIBLE);
        mSurfaceTypeLiveLlLand.setVisibility(View.VISIBLE);
        mFunctionMenuFl.setVisibility(View.GONE);
    }

    /**
     * Landscape for thumbnail and playback. The live-only controls go and the portrait menu is
     * kept, and the full-screen icon is INVISIBLE, so it keeps its space in the layout.
     */
    private void showLandscapeLayout() {
        mSirenLandIv.setVisibility(View.GONE);
        mDefinitionLandIv.setVisibility(View.GONE);

        mTalkFlLand.setVisibility(View.GONE);
        mSurfaceTypeLiveLlLand.setVisibility(View.GONE);
        mFunctionMenuFl.setVisibility(View.VISIBLE);

        mSoundIv.setVisibility(View.GONE);
        mDownloadIv.setVisibility(View.GONE);
        mFullScreenIv.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initFromIntent(Intent intent) {
        // Reads the alert from the "extra" serializable, the same key onClickMoreEvent passes on,
        // and restores presenter state from the extras. It then makes sure the voice executor
        // exists and logs the page entry. The network receiver registered here is unregistered in
        // onDestroy.
        super.initFromIntent(intent);
        alertMessage = (AlertMessageInfo) intent.getSerializableExtra("extra");
        displayPresenter.restoreState(intent.getExtras());

        VoiceExecutor.ensureExecutor();

        playLogger.enterPage(5004);

        IntentFilter intentFilter = new IntentFilter("net_work_change");
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(this.netWorkChangeReceiver, intentFilter);
    }

    @Override
    protected void initFormatters() {
        super.initFormatters();

        long alertCreateTime = alertMessage.getHandledTime().time();
        // Example: an alert handled 45,000 ms ago exceeds 30,000 and counts as outdated. One
        // handled 10,000 ms ago is fresh and goes live once the thumbnail result arrives.
        // Binocular devices are always outdated.
        isOutdatedAlert = devicePresenter.getDeviceWrapper().isBinocularDevice() ||
                (System.currentTimeMillis() - alertCreateTime) > 30000L;

        // getType() must not return null, because switching on a null String throws. Doorbell
        // types show the call-settings notice when one-key call is supported. The TF-card and
        // low-power types show an error and hide the bottom functions and banner. An unanswered
        // call on an outdated alert shows the one-key-call tips.
        String messageType = alertMessage.getType();
        switch (messageType) {
            case "doorbell_call":
            case "doorbell_no_answer":
                if (devicePresenter.isOneKeyCallSupported()) {
                    mCallNotifyTv.setVisibility(View.VISIBLE);
                    mCallNotifyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                }
                break;
            case "tf_error":
                showError(getString(ResourceIds.Jp), getString(ResourceIds.Uy));
                mBottomFunctionLl.setVisibility(View.GONE);
                mCloudBuyTipsRl.setVisibility(View.GONE);
                break;
            case "tf_not_exist":
                showError(getString(ResourceIds.jx));
                mBottomFunctionLl.setVisibility(View.GONE);
                mCloudBuyTipsRl.setVisibility(View.GONE);
                break;
            case "bc_lowpower2":
                showError(getString(ResourceIds.YH), "");
                mBottomFunctionLl.setVisibility(View.GONE);
                mCloudBuyTipsRl.setVisibility(View.GONE);
                break;
            case "call_no_answer":
                if (devicePresenter.isOneKeyCallSupported() && isOutdatedAlert) {
                    mOneKeyCallTipsLayout.setVisibility(View.VISIBLE);
                    mGuideTipsLl.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        // The skeleton stays until handleThumbLoaded hides it. refreshAfterDeviceChange reruns
        // this whole method outside live mode, which decides isOutdatedAlert again and queries
        // again.
        showLoadingSkeleton();

        queryPlaybackWindow();
    }

    @Override
    protected void handleDisplayTap() {
        // This screen has no tap work of its own: a tap toggles the menus (toggleControlBar).
    }

    @Override
    protected void onPortraitLayout() {
        // Portrait rebuild, the mirror of onLandscapeLayout. The popup closes, animations restart
        // on the portrait views, and the display area and menus are laid out again.
        if (definitionPopup != null && definitionPopup.isWindowShowing()) {
            definitionPopup.dismissWindow();
        }

        // The running full-duplex wave and the calling animation are started again on the portrait
        // views.
        if (this.isTalkWaveAnimating && this.talkStatus == TALK_STATUS_TALKING) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(waveAnimationHelper.getPulseAnimation());
        }
        if (this.talkStatus == TALK_STATUS_CALLING) {
            startTalkAnimation();
        }

        mDisplayScreenshotSnv.setVisibility(View.GONE);

        // Binocular devices stack two full-width pictures of displayHeight, with the float one
        // placed 0.5 dp below the main one for the divider. Other dual devices swap the areas.
        // Single devices use displayHeight, or the dimension resource while displayHeight is still
        // 0.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDisplayFl.getLayoutParams();
        if (this.devicePresenter.getDeviceWrapper().isDualCameraDevice()) {

            if (this.devicePresenter.getDeviceWrapper().isBinocularDevice()) {
                layoutParams.height = displayHeight;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, 0, 0, 0);

                FrameLayout.LayoutParams floatLayoutParams = (FrameLayout.LayoutParams) mDisplayAreaFlFloat.getLayoutParams();
                floatLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                floatLayoutParams.height = displayHeight;
                floatLayoutParams.gravity = Gravity.NO_GRAVITY;
                floatLayoutParams.topMargin = displayHeight + DensityUtils.dp2px(this, 0.5f);
                floatLayoutParams.rightMargin = 0;

                mDiverView.setVisibility(View.VISIBLE);
                mRootFl.setShouldChangeOrder(false);
                updateCardStyle(false, mFloatMcv);
                updateCardStyle(false, mContainerMcv);

                setDisplayGesturesEnabled(true, true);
            } else {
                switchDisplayArea();
            }
        } else {
            layoutParams.height = displayHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.j) : displayHeight;
            mDisplayFl.setLayoutParams(layoutParams);
        }

        mTitleFl.setVisibility(View.VISIBLE);

        mFunctionMenuFlLand.setVisibility(View.GONE);
        mFunctionMenuFl.setVisibility(View.VISIBLE);

        // Playback restores the portrait sound and full-screen icons that showLandscapeLayout
        // removed. Live and idle hide the landscape talk panel.
        if (displayMode == DISPLAY_MODE_PLAY) {
            mSoundIv.setVisibility(View.VISIBLE);
            mFullScreenIv.setVisibility(View.VISIBLE);
            mSurfaceTypePlaybackLlLand.setVisibility(View.GONE);
        } else {
            mTalkFlLand.setVisibility(View.GONE);
        }

        // Updated dialog position
        if (trialDialog != null) {
            // The portrait offset is computed once from the measured title, display and progress
            // heights, less 34 dp, and then reused. bindDeviceName computes the same value with 32
            // dp if it runs first.
            if (trialTopOffset == 0) {
                trialTopOffset = mTitleFl.getHeight() + mDisplay.getHeight() - mProgressSb.getHeight() - (int) DensityUtils.dp2px(this, 34.0F);
            }
            trialDialog.showAtOffset(trialTopOffset);
        }
    }

    @Override
    protected void resumePlayback() {
        // Outside live mode the base behaviour applies. In live mode the playback page opens at
        // startTimeSec, which is derived once from playTimeMs while it is still 0. Example:
        // playTimeMs 90,500 gives 90 s.
        if (displayMode != DISPLAY_MODE_LIVE) {
            super.resumePlayback();
        } else {
            if (startTimeSec == 0) {
                startTimeSec = (int) (playTimeMs / 1000);
            }

            // trackEvent("PlayBack") ends a full-duplex talk and tells the presenter that playback
            // is the target.
            trackEvent("PlayBack");
            devicePresenter.openPlaybackPage(startTimeSec, devicePresenter.hasCloudService(), getMessageTag());
        }
    }

    /**
     * For one connect description an error is shown instead of starting playback. Its tip button
     * is handled in onClickedTipsBtn.
     */
    private void requestPlaybackOrNotify() {
        if (ResourceIds.Za == devicePresenter.getDeviceWrapper().getConnectDescription()) {
            showError(getString(ResourceIds.qg));
            return;
        }
        startPlayback(alertMessage);
    }

    /**
     * True only when the trial popup exists, is showing and reports finished. In that case
     * onResume does not restart live.
     */
    private boolean isTrialDialogShowing() {
        return trialDialog != null && trialDialog.isShowing() && trialDialog.isFinished();
    }

    /**
     * Player status handler. Status 0 in live mode means live started, and any other value
     * switches the page into playback mode. In both cases tips and loading end, mediaReady becomes
     * true and the menus are shown at the end.
     */
    private void onPlaybackResult(int status) {
        hideTips();
        hideDisplayLoading();
        mediaReady = true;

        if (this.displayMode == DISPLAY_MODE_LIVE && status == 0) {
            displayPresenter.setFullScreen(autoPlay);
            setFunctionEnabled(true);
            // Play timing starts unless a trial popup is still counting with replayPending set.
            // replayPending is then set, so repeated results do not restart it. The network
            // receiver, the -60 error, showDeviceList and recharge clear it again.
            if (trialDialog == null || trialDialog.isFinished() || !replayPending) {
                replayPending = true;
                displayPresenter.startPlayTiming();
            }

            if (messageHandler != null) {
                messageHandler.sendEmptyMessageDelayed(MESSAGE_ONCE_OPERATE, DisplayConfig.TIP_DELAY);
            }
        } else {
            // Any result that is not a live start counts as records found.
            if (!hasRecords) {
                hasRecords = true;
            }

            displayMode = DISPLAY_MODE_PLAY;
            showPlaybackLayout();
            setCaptureEnabled(true);

            // The load is reported once per page. Either the cloud or the TF counters are logged,
            // depending on which playback source is active, then reportPlayInfo runs. If this
            // never runs, trackEvent("Exit") reports instead.
            if (!reportLoaded) {
                if (playbackMode.equals(recordPlaybackMode)) {
                    MessageCenterPlotLogger.get().CloudLD();
                    MessageCenterPlotLogger.get().cloudLoadStatus(true);
                } else {
                    MessageCenterPlotLogger.get().TFLD();
                    MessageCenterPlotLogger.get().cardLoadStatus(true);
                }

                devicePresenter.reportPlayInfo();
                reportLoaded = true;
            }

            playLogger.setLoaded(true);
            playLogger.markLoadFinished();
            // Audio follows the current autoPlay. Play state 1 counts as playing in setPlayState,
            // which enables the playback controls.
            playbackMode.setAudioEnabled(autoPlay, false);
            setPlayState(1);

            if (trialDialog == null || trialDialog.isFinished() || !replayPending) {
                replayPending = true;
                devicePresenter.startPlayTiming();
            }

            // In playback the tip toast is scheduled only when the live playback source is active.
            if (messageHandler != null && playbackMode.equals(livePlaybackMode)) {
                messageHandler.sendEmptyMessageDelayed(MESSAGE_ONCE_OPERATE, DisplayConfig.TIP_DELAY);
            }
        }
        toggleControlBar(true);
    }

    @Override
    public void clearDeviceInfo() {
        super.clearDeviceInfo();
        // After the base clears the device info, the record controls return to the non-recording
        // look.
        updateRecordState(false);
    }

    /**
     * While recording, the label and the checkbox background are tinted with one color. When idle,
     * the label color is restored and the tint cleared.
     */
    private void updateRecordState(boolean isRecording) {
        if (isRecording) {
            int color = getResources().getColor(R.color.m0);
            mRecordTv.setTextColor(color);
            mRecordCb.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            int color = getResources().getColor(R.color.Z0);
            mRecordTv.setTextColor(color);
            mRecordCb.getBackground().clearColorFilter();
        }
    }

    @Override
    public void onEventFinish() {
        // Without cloud service the cloud banner and guide tips appear once the event ends, and
        // the logger is marked not loaded.
        super.onEventFinish();
        if (!devicePresenter.hasCloudService()) {
            mCloudBuyTipsRl.setVisibility(View.VISIBLE);
            mGuideTipsLl.setVisibility(View.VISIBLE);
        }
        playLogger.setLoaded(false);
    }

    @Override
    public void setDeviceTimeout(boolean meal, long balance) {
        // balance is milliseconds. Example: 3,725,000 ms gives totalSecond 3,725 for DateUtils to
        // split. The hour part is added only when hours > 0, the minute part when minutes or hours
        // are above 0 (so a zero-minute part follows an hour), and the seconds part always.
        int totalSecond = (int) (balance / 1000L);
        int second = DateUtils.getSeconds(totalSecond);
        int minutes = DateUtils.getMinutes(totalSecond);
        int hours = DateUtils.getHours(totalSecond);
        String time = getString(ResourceIds.Kf);
        if (hours > 0) {
            time += String.format(getString(ResourceIds.Kj), hours);
        }

        if (minutes > 0 || hours > 0) {
            time += String.format(getString(ResourceIds.If), minutes);
        }

        time += second + getString(ResourceIds.n8);

        showToastShort(time);
    }

    /**
     * Closes the one-key-call tips only.
     */
    @OnClick(7622)
    void onOneKeyCallTipsCloseClicked() {
        if (mOneKeyCallTipsLayout != null) {
            mOneKeyCallTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the tips and opens the settings page through openSettings(false).
     */
    @OnClick(7602)
    void onOneKeyCallTipsClicked() {
        if (mOneKeyCallTipsLayout != null) {
            mOneKeyCallTipsLayout.setVisibility(View.GONE);
        }
        openSettings(false);
    }

    @Override
    protected void refreshAfterDeviceChange() {
        // Live mode asks the presenter to start again. Otherwise initFormatters runs again, which
        // redecides isOutdatedAlert and the message-type UI and repeats the record query.
        if (displayMode == DISPLAY_MODE_LIVE) {
            displayPresenter.isReady();
        } else {
            initFormatters();
        }
    }

    /**
     * Binocular devices: in landscape the float area fills the height, and in portrait it and the
     * divider sit right below the main picture, with the float area 0.5 dp further down. Other
     * dual devices order the two areas by lens-linkage support.
     */
    @Override
    protected void adjustDisplayHeight() {
        super.adjustDisplayHeight();
        if (this.devicePresenter.getDeviceWrapper().isDualCameraDevice()) {
            FrameLayout.LayoutParams layoutParams;
            if (this.devicePresenter.getDeviceWrapper().isBinocularDevice()) {
                layoutParams = (FrameLayout.LayoutParams) mDisplayAreaFlFloat.getLayoutParams();
                FrameLayout.LayoutParams padding = (FrameLayout.LayoutParams) mDiverView.getLayoutParams();
                if (isLandscape()) {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    padding.topMargin = displayHeight;
                    layoutParams.height = displayHeight;
                    layoutParams.topMargin = displayHeight + DensityUtils.dp2px(PushAlertMessageDisplayActivity.this, 0.5f);
                }
                mDisplayAreaFlFloat.setLayoutParams(layoutParams);
                mDiverView.setLayoutParams(padding);
            } else {
                if (this.devicePresenter.getDeviceWrapper().isLensSupportLinkageDevice()) {
                    switchDisplayLayout(mDisplayAreaFlFloat, mDisplayFl, false);
                } else {
                    switchDisplayLayout(mDisplayFl, mDisplayAreaFlFloat, false);
                }
            }
        }
    }

    /**
     * The talk was ended from the device side. A full-duplex talk is muted first, the state
     * returns to IDLE and the views reset. isCalling is passed as onlySound, which toggles
     * autoPlay back to false.
     */
    @Override
    public void setDeviceEnabled(boolean isCalling) {
        if (displayPresenter.isFullDuplex() && talkStatus == TALK_STATUS_TALKING) {
            displayPresenter.setTalkMuted(true);
        }
        talkStatus = TALK_STATUS_IDLE;
        resetTalkAndSound(isCalling);
    }

    @Override
    public void setDevicePosition(int errorCode, int sdcardStatus) {
        // Every error is reported first, before handleCommonError may consume it.
        reportLoadStatus(false, false, "" + errorCode);

        if (handleCommonError(errorCode, sdcardStatus)) {
            return;
        }

        // In live mode the functions are disabled, the menus hidden and media marked not ready
        // before the message is chosen. Errors in other modes show nothing here.
        if (displayMode == DISPLAY_MODE_LIVE) {
            setFunctionEnabled(false);
            toggleControlBar(false);

            mediaReady = false;
            hideDisplayLoading();

            // No network wins over the code. Otherwise -150 and -30 share one message, -60 also
            // clears replayPending, -40 and -20 have their own, and any other code takes the
            // generic message that onClickedTipsBtn answers with a restart.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showError(getString(ResourceIds.qz), getString(ResourceIds.r4));
                return;
            }

            switch (errorCode) {
                case -150:
                case -30:
                    showError(getString(ResourceIds.ig), getString(ResourceIds.st));
                    break;
                case -60:
                    showError(getString(ResourceIds.Un), getString(ResourceIds.Iv));
                    replayPending = false;
                    break;
                case -40:
                    showError(getString(ResourceIds.Zf), getString(ResourceIds.vv));
                    break;
                case -20:
                    showError(getString(ResourceIds.qg));
                    break;
                default:
                    showError(getString(ResourceIds.hI), getString(ResourceIds.r4));
                    break;
            }
        }
    }

    /**
     * An outdated alert with a thumbnail keeps showing the picture, so every error is swallowed.
     * Codes -230 and -180 show boxed tips, and onClickedTipsBtn answers them with the LTE device
     * dialog and the password notice.
     */
    private boolean handleCommonError(int errorCode, int sdcardStatus) {
        if (isOutdatedAlert && thumbInfo != null) {
            return true;
        }

        if (errorCode == -230) {
            showTipsOnUi(getString(ResourceIds.bP), false, getString(ResourceIds.mk));
            return true;
        } else if (errorCode == -180) {
            showTipsOnUi(getString(ResourceIds.qH), false, getString(ResourceIds.mk));
            return true;
        }
        return false;
    }

    /**
     * Only positive statuses refresh the display, and zero or negative ones are ignored.
     */
    @Override
    public void setDeviceStatus(int status) {
        if (status > 0) {
            refreshAfterDeviceChange();
        }
    }

    /**
     * Shows a fixed error, disables the live functions and clears replayPending so the next live
     * result starts timing. Its tip button restarts live through onClickedTipsBtn.
     */
    @Override
    public void showDeviceList() {
        replayPending = false;
        showError(getString(ResourceIds.IC), getString(ResourceIds.JC));
        setFunctionEnabled(false);
    }

    @Override
    public void bindDeviceName(DeviceWrapper deviceWrapper, String wifiName) {
        // In live mode the traffic trial popup is built once, given the device and shown with the
        // presenter's trial time if hidden. It is then ticked, and on_trial_times_change is
        // broadcast with the device UID when a wrapper is given. Playback shows the device
        // normally, and idle does nothing.
        if (displayMode == DISPLAY_MODE_LIVE) {
            if (trialDialog == null) {
                trialDialog = new TrafficTipPopup(this, mDisplay);
                trialDialog.setClickListener(v -> onTrialDialogClicked(v));
            }
            trialDialog.setDevice(deviceWrapper);

            // Same offset as onPortraitLayout but 32 dp, cached in trialTopOffset, so whichever
            // runs first fixes the value.
            if (trialTopOffset == 0) {
                trialTopOffset = (mTitleFl.getHeight() + mDisplay.getHeight() - mProgressSb.getHeight() - (int) DensityUtils.dp2px(PushAlertMessageDisplayActivity.this, 32.0F));
            }

            if (!trialDialog.isShowing()) {
                trialDialog.show(trialTopOffset, displayPresenter.getTrialTime());
                trialDialog.updateText(wifiName);
            }

            trialDialog.tick();
            if (trialDialog != null) {
                Intent intent = new Intent("on_trial_times_change");
                if (deviceWrapper != null) {
                    intent.putExtra("uid_key", deviceWrapper.getUID());
                }
                LocalBroadcastManager
                        .getInstance(getApplicationContext())
                        .sendBroadcast(intent);
            }
        } else if (displayMode == DISPLAY_MODE_PLAY) {
            showDevice(deviceWrapper, ContactPlaybackContract.MODE_NORMAL, wifiName);
        }
    }

    @Override
    public void bindDevice2(DeviceWrapper appWrapper, int localChannel, boolean hasAsyncPlayback) {
        // In live mode a showing trial popup returns to the full trial time and the timeout panel
        // hides. Other modes go to the base bindDevice.
        if (displayMode == DISPLAY_MODE_LIVE) {
            if (this.trialDialog != null && this.trialDialog.isShowing()) {
                trialDialog.dismissTip();
                trialDialog.resetCount(displayPresenter.getTrialTime());
                mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
            }
        } else {
            super.bindDevice(appWrapper, localChannel, hasAsyncPlayback);
        }
    }

    @Override
    protected void trackEvent(String event) {
        // Runs before leaving the page. It ends a full-duplex talk, tells the presenter whether
        // playback is the target, reports play info once on Exit if onPlaybackResult did not, and
        // cancels the pending tip.
        if (talkStatus == TALK_STATUS_TALKING) {
            displayPresenter.refresh();
        }

        devicePresenter.setGoingToPlayback("PlayBack".equals(event));

        if (!reportLoaded && "Exit".equals(event)) {
            reportLoaded = true;
            devicePresenter.reportPlayInfo();
        }

        if (messageHandler != null) {
            messageHandler.removeMessages(MESSAGE_ONCE_OPERATE);
        }
    }

    @Override
    public void showSearch() {}

    /**
     * Index 0 picks one of two icons by auto-definition support, 2 has its own icon, and 1 and any
     * other index keep the default. Each icon has a Chinese and a non-Chinese variant, and both
     * orientations get the same one. The menu's value 3 never reaches here, because
     * onDefinitionItemSelected returns before.
     */
    private void updateDefinitionIcon(int index) {
        int definitionResId = LocaleUtils.isChinese(this) ? R.mipmap.J7 : R.mipmap.r8;
        switch (index) {
            case 0:
                if (devicePresenter.isAutoDefinitionSupported()) {
                    definitionResId = LocaleUtils.isChinese(this) ? R.mipmap.Z7 : R.mipmap.a8;
                } else {
                    definitionResId = LocaleUtils.isChinese(this) ? R.mipmap.I7 : R.mipmap.Y7;
                }
                break;
            case 1:
                definitionResId = LocaleUtils.isChinese(this) ? R.mipmap.J7 : R.mipmap.r8;
                break;
            case 2:
                definitionResId = LocaleUtils.isChinese(this) ? R.mipmap.H7 : R.mipmap.n8;
                break;
            default:
                break;
        }
        mDefinitionLiveIv.setImageResource(definitionResId);

        mDefinitionLandIv.setImageResource(definitionResId);
    }

    @Override
    public void showDeviceMenu() {
        // The label and both talk icons follow the duplex mode.
        mTalkTv.setText(displayPresenter.isFullDuplex() ? ResourceIds.Up : ResourceIds.ef);
        mTalkIv.setImageResource(displayPresenter.isFullDuplex() ? R.mipmap.T7 : R.mipmap.h);
        mTalkIvLand.setImageResource(displayPresenter.isFullDuplex() ? R.mipmap.T7 : R.mipmap.y8);
    }

    @Override
    public void hideDeviceMenu() {
        // Refreshes the thumbnails of the event row once the adapter exists.
        if (messageAdapter != null) {
            messageAdapter.refreshThumbs();
        }
    }

    /**
     * Shown after the record-audio request is denied. Confirm opens the permission page when
     * possible, and app settings otherwise. It is built once and reshown later.
     */
    private void showPermissionDialog() {
        if (isFinishing()) {
            return;
        }
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog2(PushAlertMessageDisplayActivity.this);
            permissionDialog.show();
            permissionDialog.messageView.setText(ResourceIds.sv);
            permissionDialog.cancelButton.setText(ResourceIds.N);
            permissionDialog.confirmButton.setText(ResourceIds.gr);
            permissionDialog.cancelButton.setTextColor(getResources().getColor(R.color.d));
            permissionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean notShowTag) {

                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void confirm(View v) {
                    if (PermissionUtil.canOpenPermissionPage(PushAlertMessageDisplayActivity.this)) {
                        PermissionUtil.openPermissionPage(PushAlertMessageDisplayActivity.this);
                    } else {
                        PermissionUtil.openAppSettings(PushAlertMessageDisplayActivity.this);
                    }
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
        // A result below 0 is PackageManager.PERMISSION_DENIED (-1), and 104 is the request code
        // that call() uses.
        if (grantResults.length > 0 && requestCode == 104 && grantResults[0] < 0) {
            showPermissionDialog();
        }
    }

    public void showDevicePasswordDialog() {
        // The password dialog is reused as a plain notice. The input is hidden, the title is
        // centred with fixed margins and padding, and both callback arguments are ignored, so any
        // callback just dismisses.
        DevicePwdDialog mDevicePasswordDialog = new DevicePwdDialog(this);
        mDevicePasswordDialog.show();
        mDevicePasswordDialog.mCommitBtn.setText(ResourceIds.bg);
        mDevicePasswordDialog.mPwdEt.setVisibility(View.GONE);
        mDevicePasswordDialog.mTitleTv.setText(ResourceIds.gs);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDevicePasswordDialog.mTitleTv.getLayoutParams();
        layoutParams.topMargin = ConvertUtils.dp2px(33f);
        layoutParams.bottomMargin = ConvertUtils.dp2px(22f);
        mDevicePasswordDialog.mTitleTv.setLayoutParams(layoutParams);

        mDevicePasswordDialog.mTitleTv.setGravity(Gravity.CENTER);
        mDevicePasswordDialog.mTitleTv.setPaddingRelative(ConvertUtils.dp2px(31f), 0, ConvertUtils.dp2px(31f), 0);

        mDevicePasswordDialog.setCanceledOnTouchOutside(true);
        mDevicePasswordDialog.setCallback((p1, p2) -> mDevicePasswordDialog.dismiss());
        mDevicePasswordDialog.show();
    }

    public boolean isRecordChecked() {
        // Returns false when the checkbox is not bound.
        return mRecordCb != null && mRecordCb.isChecked();
    }

    @Nullable
    public String getDeviceUid() {
        // Null when either the presenter or its device wrapper is missing.
        return devicePresenter != null && devicePresenter.getDeviceWrapper() != null ? devicePresenter.getDeviceWrapper().getUID() : null;
    }

    @OnClick(5061)
    void onClickedCloseFloatWindow() {

    }

    @Override
    public void refreshDevice() {
        // Presenter callback that starts the siren countdown.
        startSirenCountdown(true);
    }

    private void startSirenCountdown(boolean fullscreen) {
        // Marks the siren on, builds the timer once, restarts it and shows the number and the
        // active landscape icon.
        isSirenActive = true;
        if (sirenCountDownTimer == null) {
            sirenCountDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isFinishing()) {
                        return;
                    }
                    // The count rounds up. The first tick at about 14,999 ms shows 14 + 1 = 15,
                    // and a tick near 999 ms shows 1. onFinish then hides the label, calls
                    // showTalkPanel and clears the flag.
                    mSirenNumTv.setText(String.valueOf(millisUntilFinished / 1000 + 1));
                }

                @Override
                public void onFinish() {
                    if (isFinishing()) {
                        return;
                    }
                    mSirenNumTv.setVisibility(View.GONE);
                    mSirenLandIv.setImageResource(R.mipmap.z1);
                    displayPresenter.showTalkPanel();
                    isSirenActive = false;
                }
            };
        }
        sirenCountDownTimer.start();
        mSirenNumTv.setVisibility(View.VISIBLE);
        mSirenLandIv.setImageResource(R.mipmap.A1);
    }

    @Override
    protected void onResume() {
        // Live restarts unless a finished trial popup is still showing. Playback resumes at
        // startTimeSec + progressSec when records exist and it is not paused. Outside idle, the
        // hide timer resumes once the media is ready.
        super.onResume();
        if (displayMode == DISPLAY_MODE_LIVE && isConnected()) {
            if (!isTrialDialogShowing()) {
                displayPresenter.isReady();
            }
        } else if (displayMode == DISPLAY_MODE_PLAY && hasRecords && !paused) {
            playbackMode.resumeAt(startTimeSec + progressSec);
        }
        if (displayMode != DISPLAY_MODE_IDLE && mediaReady) {
            cancelProgressAnimator();
            TimerManager.getInstance().resume(progressTaskId);
        }
    }

    @Override
    protected void onPause() {
        // Mirrors onResume. The siren stops, live gets hideControls and setFullScreen(false), and
        // playback is paused and its recording released unless capturing. Audio switches off if
        // autoPlay was on, and the hide timer pauses.
        super.onPause();
        if (isSirenActive) {
            displayPresenter.showTalkPanel();
            stopSirenCountdown();
        }
        if (this.displayMode == DISPLAY_MODE_LIVE) {
            displayPresenter.hideControls();
            displayPresenter.setFullScreen(false);
        } else if (this.displayMode == DISPLAY_MODE_PLAY && hasRecords) {
            if (!paused) {
                playbackMode.pause(true);
            }
            if (!playbackMode.isCapturing(null)) {
                setRecordEnabled(false);
            }
            if (autoPlay) {
                playbackMode.setAudioEnabled(false, true);
            }
        }
        if (this.displayMode != DISPLAY_MODE_IDLE && mediaReady) {
            cancelProgressAnimator();
            TimerManager.getInstance().pause(progressTaskId);
        }
    }

    @Override
    public void onPlayerLayoutChanged() {
        // Binocular devices in portrait keep their stacked layout. Otherwise, unless the player is
        // full screen, the main and float areas return to their default order.
        if (this.devicePresenter.getDeviceWrapper().isBinocularDevice() && !isLandscape()) {
            return;
        }

        if (!isPlayerFullscreen()) {
            switchDisplayLayout(mDisplayFl, mDisplayAreaFlFloat, false);
        }
    }

    @Override
    @OnClick(5572)
    public void onDisplayAreaFloatClicked() {
        // A tap on the float area. In binocular portrait it only toggles the menus. In full screen
        // it swaps the float area back to main, and otherwise it toggles the menus.
        if (devicePresenter.getDeviceWrapper().isBinocularDevice() && !isLandscape()) {
            toggleControlBar();
            return;
        }
        if (isPlayerFullscreen()) {
            switchDisplayLayout(mDisplayAreaFlFloat, mDisplayFl, false);
        } else {
            toggleControlBar();
        }
    }

    @OnTouch({8703, 8695})
    boolean onTalkingTouched(View v, MotionEvent evt) {
        // Only in push-to-talk state. A press unmutes and shows the wave, and a release or cancel
        // mutes and hides it. Returning false leaves the event unconsumed, so a click handler on
        // the same view still runs.
        if (this.talkStatus == TALK_STATUS_RECORDING) {
            switch (evt.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // ignore presses closer than 500 ms
                    if (SystemClock.uptimeMillis() - lastTalkTouchTime < 500) {
                        return false;
                    }
                    // A press that is accepted becomes the new reference for the 500 ms window,
                    // while a rejected press does not move it.
                    lastTalkTouchTime = SystemClock.uptimeMillis();
                    setWaveVisible(true);
                    mTalkTipsTv.setText(ResourceIds.sz);
                    displayPresenter.setTalkMuted(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setWaveVisible(false);
                    mTalkTipsTv.setText(ResourceIds.vc);
                    displayPresenter.setTalkMuted(true);
                    break;
            }
        }
        return false;
    }

    /**
     * Showing starts a pulse only on the wave of the current orientation. Hiding clears both waves
     * and the flag, which ends the pulse loop.
     */
    private void setWaveVisible(boolean visible) {
        if (mTalkWaveIv == null || mTalkWaveIvLand == null) {
            return;
        }

        if (visible) {
            if (isLandscape()) {
                mTalkWaveIvLand.setVisibility(View.VISIBLE);
                mTalkWaveIvLand.startAnimation(waveAnimationHelper.getPulseAnimation());
            } else {
                mTalkWaveIv.setVisibility(View.VISIBLE);
                mTalkWaveIv.startAnimation(waveAnimationHelper.getPulseAnimation());
            }
            isTalkWaveAnimating = true;
        } else {
            mTalkWaveIvLand.setVisibility(View.GONE);
            mTalkWaveIvLand.clearAnimation();

            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            isTalkWaveAnimating = false;
        }
    }

    /**
     * Mirrors the state onto the other orientation's checkbox, then starts or stops recording.
     */
    void onRecordCheckedChanged(boolean checked) {
        if (isLandscape()) {
            mRecordCb.setChecked(checked);
        } else {
            mRecordLandCb.setChecked(checked);
        }
        if (checked) {
            // Starting needs a playable picture and storage permission. If either is missing, both
            // boxes are unchecked so the two orientations stay in step.
            if ((!hasRecords || paused) && displayMode == DISPLAY_MODE_PLAY
                    || (!mediaReady && displayMode == DISPLAY_MODE_LIVE)) {
                showToastResShort(ResourceIds.y4);

                mRecordCb.setChecked(false);
                mRecordLandCb.setChecked(false);
                return;
            }
            if (!PermissionUtil.hasStoragePermission(PushAlertMessageDisplayActivity.this)) {
                mRecordCb.setChecked(false);
                mRecordLandCb.setChecked(false);
                PermissionUtil.requestStoragePermission(PushAlertMessageDisplayActivity.this);
                return;
            }
            // The tint comes first, then recording starts. In playback it goes through
            // playbackMode and is counted in the logger.
            updateRecordState(true);
            startRecordingCapture();

            lastRecordToggleTime = System.currentTimeMillis();
        } else {
            // a record needs at least one second
            if ((System.currentTimeMillis() - lastRecordToggleTime) < 1000) {
                // Example: recording started at t, so a stop at t + 600 ms shows this toast and
                // re-checks both boxes, while a stop at t + 1,200 ms releases recording and
                // restores the idle look.
                SimpleToast.show(PushAlertMessageDisplayActivity.this, ResourceIds.Oa);
                mRecordCb.setChecked(true);
                mRecordLandCb.setChecked(true);
            } else {
                setRecordEnabled(true);
                updateRecordState(false);
            }
        }
    }

    public void initEventList() {
        // Builds the adapter once, with flags taken from the device: more than one channel, dual
        // camera and lens linkage. A row tap pauses when the play status is 1 or 2 and replays
        // when it is 3.
        if (messageAdapter == null) {
            messageAdapter = new X35MessageItemAdapter(devicePresenter.getDeviceWrapper().getChannelCount() > 1, devicePresenter.getDeviceWrapper().isDualCameraDevice(),
                    devicePresenter.getDeviceWrapper().isLensSupportLinkageDevice(), true);
            messageAdapter.setListener(new X35MessageItemAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(@NonNull AlertMessageInfo item, int position) {
                    if (alertMessage.getPlayStatus() == 1
                            || alertMessage.getPlayStatus() == 2) {
                        onClickedPause();
                    } else if (alertMessage.getPlayStatus() == 3) {
                        onReplayClicked();
                    }
                }

                @Override
                public void onHumanClick(@NonNull AlertMessageInfo item, int position) {
                }
            });
            messageAdapter.setGrayed(true);
            mEventListRv.setAdapter(messageAdapter);
            mEventListRv.setLayoutManager(new LinearLayoutManager(this));
        }
        // Each call resets the row to this alert, marked unread and selected.
        List<AlertMessageInfo> messages = new ArrayList<>();
        alertMessage.setRead(false);
        messages.add(alertMessage);
        messageAdapter.replaceMessages(messages);
        messageAdapter.setSelectedIndex(0);
    }

    private void onBannerClicked(View view) {
        // Opens the cloud store with the banner refer tag. The tip dialog and the cloud banner tap
        // both come here.
        openCloudStore(ReferConstant.CloudStoreV03.REFER_ALARM_MESSAGE_DETAIL_BANNER.referTag);
    }

    private void showDefinitionMenu(View clickView) {
        // Built once. It is horizontal when an extra definition exists, and otherwise a narrow,
        // centred vertical list. Items carry the values 1, 0 and optionally 3, which
        // onDefinitionItemSelected receives.
        if (definitionPopup == null) {
            definitionPopup = new MultiItemWrapperWindow(PushAlertMessageDisplayActivity.this, 112);
            if (devicePresenter.hasExtraDefinition()) {
                definitionPopup.setHorizontalMode();
            } else {
                definitionPopup.setItemWidth(DensityUtils.dp2px(PushAlertMessageDisplayActivity.this, 60.0F));
                definitionPopup.setVerticalMode();
                definitionPopup.setItemTextSize(DensityUtils.sp2px(PushAlertMessageDisplayActivity.this, 13.0F));
                definitionPopup.setCenterAligned();
            }

            List<MultiItemData> items = new ArrayList<>();
            MultiItemData autoItem = new MultiItemData();
            autoItem.setValue(1);
            autoItem.setTitle(getString(ResourceIds.r2));
            autoItem.setUnselectedImgResId(R.mipmap.pb);
            autoItem.setSelectedImgResId(R.mipmap.qb);
            items.add(autoItem);

            MultiItemData superItem = new MultiItemData();
            superItem.setValue(0);
            superItem.setTitle(getString(ResourceIds.Fv));
            superItem.setUnselectedImgResId(R.mipmap.nb);
            superItem.setSelectedImgResId(R.mipmap.ob);
            items.add(superItem);

            if (devicePresenter.hasExtraDefinition()) {
                MultiItemData extraItem = new MultiItemData();
                extraItem.setValue(3);
                extraItem.setTitle(getString(ResourceIds.KN));
                extraItem.setUnselectedImgResId(R.mipmap.b8);
                extraItem.setSelectedImgResId(R.mipmap.b8);
                items.add(extraItem);
            }

            definitionPopup.setShowArrow(false);
            definitionPopup.setSelectedTextColor(getResources().getColor(R.color.B));
            definitionPopup.setTextColor(Color.parseColor("#4a576a"));
            definitionPopup.setSelectedBackgroundColor(getResources().getColor(R.color.f1));
            definitionPopup.setWindowBackground(getResources().getDrawable(R.drawable.v));
            definitionPopup.setItems(items);
            definitionPopup.setOnItemClickListener((theIndex, theItem, thePosition) -> onDefinitionItemSelected(theIndex, theItem, thePosition));
        }
        // Each time it opens, the current definition is marked. With auto support, the selected
        // text color depends on whether that value is 0.
        if (devicePresenter.isAutoDefinitionSupported()) {
            definitionPopup.setSelectedTextColor(getResources().getColor(displayPresenter.getDefinition() == 0 ? R.color.T0 : R.color.B));
        }

        definitionPopup.setSelectedValue(displayPresenter.getDefinition());
        // Landscape puts the popup below the button by 4 button heights (6 with the extra item)
        // plus 10 dp. Example: a 40 px button with the extra item gives 240 px plus 10 dp.
        // Portrait lifts it by half the button height and shifts it 70 dp with the extra item.
        if (isLandscape()) {
            int offset = DensityUtils.dp2px(PushAlertMessageDisplayActivity.this, 10.0F);
            definitionPopup.showAt(clickView, 0, clickView.getHeight() * (devicePresenter.hasExtraDefinition() ? 6 : 4) + offset);
        } else {
            int offsetX = 0;
            if (devicePresenter.hasExtraDefinition()) {
                offsetX = DensityUtils.dp2px(PushAlertMessageDisplayActivity.this, 70.0F);
            }
            definitionPopup.showAt(clickView, offsetX, -(clickView.getHeight() / 2));
        }
    }

    @OnClick(5071)
    void onCloudBuyTipsClicked() {
        onBannerClicked(null);
        playLogger.countCloudBanner();
    }

    private boolean onDefinitionItemSelected(int index, MultiItemData item, int position) {
        // Value 3 only opens the tip dialog and leaves the definition unchanged. Other values go
        // to the presenter and the icon, and the selected color is updated as in
        // showDefinitionMenu.
        if (item.getValue() == 3) {
            showTipDialog();
            return false;
        }

        displayPresenter.setDefinition(item.getValue());
        updateDefinitionIcon(item.getValue());

        if (devicePresenter.isAutoDefinitionSupported()) {
            definitionPopup.setSelectedTextColor(getResources().getColor(item.getValue() == 0 ? R.color.T0 : R.color.B));
        }

        return false;
    }

    @OnClick(8703)
    public final void onTalkingClicked(View v) {
        // A tap on the talking icon ends a full-duplex talk. In push-to-talk the touch handler on
        // the same view does the work.
        if (this.talkStatus == TALK_STATUS_TALKING) {
            displayPresenter.refresh();
        }
    }

    @Override
    @OnClick({4718, 4717, 8847})
    void onFullScreenClicked() {
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onDestroy() {
        // The handler is cleared and set to null first, so no tip fires later and the null checks
        // elsewhere skip it. Then the receiver is unregistered, any talk ended and playback
        // paused, and the hide timer cancelled.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(netWorkChangeReceiver);
        if (talkStatus != TALK_STATUS_IDLE) {
            displayPresenter.refresh();
        }
        displayPresenter.hideControls();
        playbackMode.pause(true);
        TimerManager.getInstance().cancel(progressTaskId);

        // Stay duration and logs go out before the popups are released and the base class tears
        // down.
        playLogger.updateStayDuration();
        playLogger.upload();

        if (definitionPopup != null) {
            if (definitionPopup.isWindowShowing()) {
                definitionPopup.dismissWindow();
            }
            definitionPopup = null;
        }

        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }

        super.onDestroy();

    }

    @Override
    void onClickedTipsBtn() {
        // Dispatches on the text now shown. Each branch compares against the same resource strings
        // used when the error was raised in setDevicePosition, handleCommonError, showNoRecord and
        // friends, so changing one side alone breaks the button.
        if (mTipsBtn.getText().equals(getString(ResourceIds.tI) + ">")) {
            resumePlayback();
        } else if (mTipsTv.getText().equals(getString(ResourceIds.Jp))) {
            trackEvent("TfCardSetting");
            devicePresenter.openTfCardSettings();
        } else if (mTipsTv.getText().equals(getString(ResourceIds.jx))) {
            showPlayErrorDialog(mTipsTv.getText().toString(), getString(ResourceIds.Fz), getString(ResourceIds.Cz), getString(ResourceIds.Dz), getString(ResourceIds.Ez));
        } else if (mTipsTv.getText().equals(getString(ResourceIds.qg))) {
            // Shared devices and monopoly devices get their own error dialog. Other devices get
            // the share-authorization dialog.
            if (devicePresenter.getDeviceWrapper().isFromShare()) {
                showPlayErrorDialog(getString(ResourceIds.o3), getString(ResourceIds.Kv));
            } else if (!devicePresenter.getDeviceWrapper().isMonopolyDevice()) {
                showShareAuthDialog();
            } else {
                showPlayErrorDialog(getString(ResourceIds.o3), getString(ResourceIds.Jv));
            }
        } else if (mTipsTv.getText().equals(getString(ResourceIds.vJ))
                || mTipsTv.getText().equals(getString(ResourceIds.wJ))) {
            // These two texts restart playback of the alert.
            startPlayback(alertMessage);
        } else if (mTipsTv.getText().equals(getString(ResourceIds.hI))) {
            // The generic error from setDevicePosition's default branch restarts live in live
            // mode, and restarts playback otherwise.
            if (displayMode == DISPLAY_MODE_LIVE) {
                hideTips();
                displayPresenter.hideControls();
                displayPresenter.isReady();
            } else {
                startPlayback(alertMessage);
            }
        } else if (mTipsTv.getText().equals(getString(ResourceIds.Zf))) {
            openSettings(false);
        } else if (mTipsTv.getText().equals(getString(ResourceIds.ig))
                || mTipsTv.getText().equals(getString(ResourceIds.IC))
                || mTipsTv.getText().equals(getString(ResourceIds.Un))
                || mTipsTv.getText().equals(getString(ResourceIds.qz))) {
            hideTips();
            displayPresenter.hideControls();
            displayPresenter.isReady();
        } else if (mTipsTv.getText().equals(getString(ResourceIds.bP))) {
            new LteDeviceDialog(this, livePlaybackMode.getDevice());
        } else if (mTipsTv.getText().equals(getString(ResourceIds.qH))) {
            showDevicePasswordDialog();
        }
    }

    @Override
    protected void showTrialTimeOut() {
        // Live: media is marked not ready, the record flag released, talk and siren stopped and
        // the live functions disabled before the timeout panel is filled.
        if (this.displayMode == DISPLAY_MODE_LIVE) {
            mediaReady = false;

            setPlaybackEnabled(false);

            if (talkStatus != TALK_STATUS_IDLE) {
                displayPresenter.refresh();
            }
            if (isSirenActive) {
                displayPresenter.showTalkPanel();
                stopSirenCountdown();
            }
            displayPresenter.hideControls();
            displayPresenter.setFullScreen(false);

            setFunctionEnabled(false);

            int lastCount = displayPresenter.getTrialCount();
            // No trials left (a count of 0 or below) means the button opens the store. Otherwise
            // the title shows the remaining count and the button restarts live through
            // onTrialRechargeClicked.
            if (lastCount <= 0) {
                if (trialDialog != null && trialDialog.isShowing()) {
                    trialDialog.dismissTip();
                }
                mOnTrialTimeOutTipsTitle.setText(ResourceIds.KJ);
                mOnTrialTimeOutTipsBtn.setText(ResourceIds.QJ);
                mOnTrialTimeOutTipsBtn.setOnClickListener(v -> onTrialCancelClicked(v));
            } else {
                mOnTrialTimeOutTipsTitle.setText(getString(ResourceIds.YM, "" + lastCount));
                mOnTrialTimeOutTipsBtn.setText(ResourceIds.JC);
                mOnTrialTimeOutTipsBtn.setOnClickListener(v -> onTrialRechargeClicked(v));
            }
            mOnTrialTimeOutTipsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // consumes clicks so they do not reach the display below
                }
            });
            mOnTrialTimeOutTipsLayout.setVisibility(View.VISIBLE);
        } else if (this.displayMode == DISPLAY_MODE_PLAY) {
            // Playback uses the base timeout panel and disables the live functions too.
            super.showTrialTimeOut();
            setFunctionEnabled(false);
        }
    }

    private void onTrialCancelClicked(View v) {
        // Opens the store with tag -1, while the trial popup itself uses 1.
        openCloudStore(-1);
    }

    private void onTrialRechargeClicked(View v) {
        // Clears replayPending so the next live result starts the play timing again. The popup is
        // reset to the full trial time before live restarts.
        replayPending = false;

        if (trialDialog != null) {
            trialDialog.resetCount(displayPresenter.getTrialTime());
        }

        displayPresenter.isReady();
        mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
    }

    private void onTrialDialogClicked(View v) {
        openCloudStore(1);
    }

    /**
     * Button rules: an empty first label or that one resource label hides the button, no labels
     * gives the default label, and otherwise the label plus '>' is used. Example: {"Retry"}
     * becomes "Retry>" underlined, or "Retry" in the boxed style, which strips every '>'.
     */
    private void showTips(String msg, String[] buttons, boolean underline) {
        mTipsTv.setText(msg);

        if (buttons.length > 0 && (buttons[0].equals("") || buttons[0].equals(getString(ResourceIds.tI)))) {
            mTipsBtn.setVisibility(View.GONE);
        } else {
            mTipsBtn.setText(buttons.length == 0 ? getString(ResourceIds.i9) : (buttons[0] + ">"));
        }

        if (underline) {
            mTipsBtn.setPaintFlags(mTipsBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            mTipsBtn.setBackgroundResource(R.drawable.R);
            int verticalPadding = ConvertUtils.dp2px(5.23f);
            int horizontalPadding = ConvertUtils.dp2px(16.73f);
            mTipsBtn.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            mTipsBtn.setTextColor(0xffffffff);
            String text = mTipsBtn.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                text = text.replace(">", "");
                mTipsBtn.setText(text);
            }
        }
        mTipsLl.setVisibility(View.VISIBLE);
        onPlayStart();
    }

    /**
     * Posts to the UI thread, so showError and the error handlers can be called from any thread.
     */
    private void showTipsOnUi(String msg, boolean underline, String... buttons) {
        runOnUiThread(() -> {
            showTips(msg, buttons, underline);
        });
    }

    @Override
    protected void showError(String name, String... retry) {
        // Every error uses the underlined link style. Only the -230 and -180 tips from
        // handleCommonError use the boxed button.
        showTipsOnUi(name, true, retry);
    }

    private void showTalkingUi() {
        // Calling state: the talking panel replaces the live row, and both icons show the calling
        // image with animation. They stay disabled until setDeviceFlags answers.
        mTalkingFl.setVisibility(View.VISIBLE);
        mLiveFunctionLl.setVisibility(View.GONE);

        mTalkingIv.setImageResource(R.mipmap.R8);
        mTalkIvLand.setImageResource(R.mipmap.R8);
        startTalkAnimation();

        mTalkingIv.setEnabled(false);
        mTalkIvLand.setEnabled(false);
    }

    @Override
    protected void onPlayerProgressChanged(int currentTime, int milliSecond) {
        // Each progress report runs onPlaybackResult on the UI thread with milliSecond as the
        // status. A 0 in live mode counts as a live start, and any other value switches to
        // playback.
        runOnUiThread(() -> onPlaybackResult(milliSecond));
    }

    @Override
    protected void initRecordAnimations() {
        super.initRecordAnimations();
        // The fade covers both menus and the landscape talk panel. The task id is kept in
        // progressTaskId, which toggleControlBar and onResume resume, onPause pauses and onDestroy
        // cancels.
        hideAnimator = createFadeOutAnimator(mFunctionMenuFl, mFunctionMenuFlLand, mTalkFlLand);
        // hides the function menus after 5 s
        progressTaskId = TimerManager.getInstance().schedule(5000, this::onHideTimer);
    }

    @Override
    protected ObjectAnimator createFadeOutAnimator(View... targets) {
        // Fades alpha from 1 to 0 over 500 ms. At the end the targets are set GONE, except the
        // landscape talk panel during a talk. The thin progress bar shows when records exist, and
        // the definition popup closes.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(targets, "alpha", 1f, 0f);
        objectAnimator.setDuration(500L);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (View target : targets) {
                    // the talk panel stays in landscape while talking
                    if (isLandscape() && target == mTalkFlLand && talkStatus != TALK_STATUS_IDLE) {
                        continue;
                    }
                    target.setVisibility(View.GONE);
                }
                if (hasRecords) {
                    mProgressSbHide.setVisibility(View.VISIBLE);
                }
                if (definitionPopup != null && definitionPopup.isWindowShowing()) {
                    definitionPopup.dismissWindow();
                }
            }
        });
        return objectAnimator;
    }

    @Override
    protected void setPlayState(int state) {
        // State 1 is playing, and any other value counts as paused and disables the playback
        // controls. The row is notified with a playStatus payload.
        alertMessage.setPlayStatus(state);
        paused = state != 1;
        mPauseIv.setImageResource(paused ? R.mipmap.ib : R.mipmap.jb);
        setControlsEnabled(!paused);
        if (messageAdapter != null) {
            messageAdapter.notifyItemChanged(messageAdapter.getSelectedIndex(), "playStatus");
        }
    }

    @Override
    protected void onDurationSet(long duration) {
        // The first positive duration is kept and later reports are ignored. While the stored
        // duration is 0, the next report sets it.
        if (alertMessage.getVideoDuration() > 0L) {
            return;
        }
        alertMessage.setVideoDuration(duration);
        if (messageAdapter != null) {
            messageAdapter.notifyItemChanged(messageAdapter.getSelectedIndex(), "duration");
        }
    }

    private void showLoadingSkeleton() {
        // Covers the display until handleThumbLoaded calls hideLoadingSkeleton.
        mLoadingLL.setVisibility(View.VISIBLE);
        mLoadingSkeletonLl.setVisibility(View.VISIBLE);
    }

    public void startRecordingCapture() {
        // Outside live mode, recording goes through playbackMode and is counted in the logger.
        if (displayMode == DISPLAY_MODE_LIVE) {
            displayPresenter.stopTalk();
        } else {
            playbackMode.startRecord();
            playLogger.countRecord();
        }
    }

    @OnClick({4767, 4765, 4766})
    void onSoundClicked() {
        // Flips autoPlay and routes it to the live presenter or the playback audio, then sets all
        // three sound icons to match. showTalkingState and resetTalkAndSound set autoPlay first
        // and rely on this flip.
        autoPlay = !autoPlay;
        if (displayMode == DISPLAY_MODE_LIVE) {
            displayPresenter.setFullScreen(autoPlay);
        } else {
            playbackMode.switchAudio(autoPlay, false, true);
        }
        mSoundIv.setImageResource(autoPlay ? R.mipmap.mb : R.mipmap.gb);
        mSoundLiveIv.setImageResource(autoPlay ? R.mipmap.mb : R.mipmap.gb);
        mSoundLandIv.setImageResource(autoPlay ? R.mipmap.mb : R.mipmap.gb);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void call() {
        // A running siren is stopped first. Without record-audio permission the request goes out
        // with code 104 and nothing else happens until the next tap, and a denial opens the
        // settings dialog through onRequestPermissionsResult.
        if (isSirenActive) {
            displayPresenter.showTalkPanel();
            stopSirenCountdown();
        }
        if (!PermissionUtil.hasRecordAudioPermission(PushAlertMessageDisplayActivity.this)) {
            requestPermissions(PermissionConstants.RECORD_AUDIO, 104);
            return;
        }
        // With permission the presenter dials. The state becomes CALLING and the calling look is
        // shown until setDeviceFlags answers.
        displayPresenter.call();
        talkStatus = TALK_STATUS_CALLING;
        showTalkingUi();
    }
}
