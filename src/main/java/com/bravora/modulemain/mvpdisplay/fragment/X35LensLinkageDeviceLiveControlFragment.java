/*
 * Drives the live-preview control panel for a lens-linkage camera. It builds a top and a bottom
 * function bar from displayHelper entries and routes taps to two presenters: devicePresenter for
 * device, account and preview state, and livePresenter for talk, recording, alarm and playback
 * actions. It shows their callbacks as dialogs, popups, the PTZ joystick and a digital-zoom ruler.
 * It exchanges Bundle events with other screens through BusManager: initView registers the
 * fragment and four inner listeners, and onDestroyView unregisters them. A main-looper Handler
 * runs the timed work: the delayed PTZ stop, throttled zoom sends, layout retries and
 * format-progress ticks. callState and talkTipDialogShown are shared state that most talk and
 * alarm paths check before acting.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.lifecycle.FragmentLifecycleAdapter;
import com.app.hubert.guide.lifecycle.V4ListenerFragment;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.jagles.util.StorageUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.http.log.ans.PreviewPlotLogger;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelogin.util.LoginHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.ProgressDialog;
import com.bravora.commonutils.dialog.SpinnerDialog;
import com.bravora.commonutils.dialog.ToggleDialog2;
import com.bravora.commonutils.mvpbase.Presenter;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUriUtil;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.TimerManager;
import com.bravora.commonutils.utils.VibrationHelper;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.commonutils.dialog.TipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.activity.setting.CruiseSettingActivity;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.FunctionPopup;
import com.bravora.modulemain.dialog.HotShotListDialog;
import com.bravora.modulemain.dialog.LiveMoreDialog;
import com.bravora.modulemain.dialog.LoadingDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.TrafficTipPopup;
import com.bravora.modulemain.dialog.UsageGuideDialog;
import com.bravora.modulemain.dialog.WifiPasswordDialog;
import com.bravora.modulemain.dialog.X35PresetDialog;
import com.bravora.modulemain.helper.display.DisplayConfig;
import com.bravora.modulemain.helper.display.DisplayFunctionManager;
import com.bravora.modulemain.helper.display.ViewDisplay;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.ContactDetailView;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.mvpdisplay.contact.TalkView;
import com.bravora.modulemain.mvpdisplay.contact.PlaybackViewDefaults;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePtzPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPagePresenter;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.PulseAnimator;
import com.bravora.modulemain.utils.ReversedInterpolator;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the view for the playback contract and the detail view, as a bus listener tagged "Live",
 * as the listener for the joystick and the lens sensor, as the click listener of both function
 * bars, and as a TimerManager client whose timer hides the lens sensor.
 */
public class X35LensLinkageDeviceLiveControlFragment extends X35DisplayFragment implements ContactPlaybackContract.PlaybackView,
        ContactDetailView, BusManager.BusListener, X35LensLinkageSensor.DirectionListener, X35JARemoteSensor.ModeListener,
        DisplayFunctionRecyclerAdapter.FunctionListener, TimerManager.TimerListener {

    private static final String TAG = X35LiveControlFragment.class.getSimpleName();
    /**
     * Built by animateSensorOut when the PTZ pro panel opens and reversed by hidePTZProView. Its
     * end listener clears the field once the reversed run finishes with the panel closed, so the
     * next open builds a fresh set.
     */
    private AnimatorSet sensorAnimSet;
    private DisplayFunctionRecyclerAdapter bottomAdapter;
    /**
     * Built by animateZoomPanelIn for the zoom/focus and preset panels and reversed by
     * hidePTZProView. Its end listener clears it after a closing run, the same way as
     * sensorAnimSet.
     */
    private AnimatorSet presetAnimSet;
    /**
     * True from showPTZProView until hidePTZProView. Both animator listeners read it to tell the
     * opening run from the reversed closing run, because they share one AnimatorSet.
     */
    private boolean ptzPanelShown;
    /**
     * Set by showPlaybackEntry. When the joystick animation ends on a close, the playback entry is
     * made visible again only if this is true.
     */
    private boolean playBackShown;
    private MultiItemWrapperWindow speedWindow;
    /**
     * Set false by onPtzSupported. When the joystick animation ends on a close, mPtzHideIv comes
     * back only if this is true and the show icon is gone.
     */
    private boolean ptzHideShown;
    private X35PresetDialog presetDialog;
    private LiveMoreDialog moreDialog;
    private ConfirmDialog2 offlineDialog;
    /**
     * True between enableDigitalZoom and disableDigitalZoom. Zoom values from the bus, from the
     * preset dialog, from pinch gestures and from page visibility reach the ruler only while it is
     * true.
     */
    private boolean ruleViewActive;
    private ToggleDialog2 alertDialog;
    private SpinnerDialog progressDialogSpinner;
    /**
     * Holds the digital-zoom guide built by showDigitalZoomGuide. The guide's close button, its
     * removal callback and a landscape rotation clear it.
     */
    private Controller guideController;
    private HotShotListDialog hotShotListDialog;
    private ConfirmDialog2 promptDialog;
    private WifiPasswordDialog hotShotDialog;
    private ConfirmDialog2 storageDialog;
    private ConfirmDialog2 limitDialog;
    private TipDialog tempDialog;
    private LoadingDialog rechargeDialog;
    private ConfirmDialog confirmTipDialog;
    private TrafficTipPopup trafficTip;
    /** The lens menu showLensPopup(true) shows; showLensPopup(false) closes it. */
    private FunctionPopup functionPopup;
    private UsageGuideDialog talkDialog;
    private ProgressDialog progressDialog;
    /**
     * Saved under "SUPPORT_CRUISE" in onSaveInstanceState and read back in onCreateView. While
     * true, onPageVisibleChanged adds the cruise item to the more menu again each time the page
     * becomes visible.
     */
    private boolean supportCruise;
    /**
     * Set by onPtzSupported or onPtzUnsupported. After that, layoutPreview stops calling
     * updateTalkLayout(true), so a late layout pass cannot undo the talk placement those callbacks
     * chose.
     */
    private boolean presetSetupDone;
    private MultiItemWrapperWindow modeWindow;
    /**
     * Uptime of the last accepted half-duplex press. onTouch ignores a new press that comes within
     * 500 ms of it.
     */
    private long lastTalkTime;
    /**
     * Makes devicePresenter.reportStop run at most once per view: onPageVisibleChanged and onStop
     * both check and set it, and initView clears it. While it is false, setDevicePosition also
     * logs load failures to PreviewPlotLogger.
     */
    private boolean stopReported;
    /**
     * Guards the one-shot message 119 from setDeviceSize, so reportPlaySuccess is sent once per
     * playback. Error -60, the replay bus events and the security event clear it for the next
     * success.
     */
    private boolean pendingReset;
    /**
     * Set by layoutPreview when the space left under the player is less than 80% of a 16:9 frame.
     * With ptzEnabled, it makes the lens sensor show on its own and stops clicks on the joystick
     * from toggling it.
     */
    private boolean compactLayout;
    /**
     * Wave animator created in initView. Its callbacks post the next pulse or flip to uiHandler,
     * and onDestroyView drops it.
     */
    private PulseAnimator talkWaveCallback;
    /**
     * Dialing animation, loaded on first use by startTalkAnimation and reused afterwards.
     */
    private Animation talkAnimation;
    private PlayerController player;
    @BindView(8071)
    Button mClosePTZProBtn;
    @BindView(5084)
    TextView mCloudExpireContentTv;
    @BindView(5690)
    RecyclerView mDisplayFunctionControlBottomRv;
    @BindView(5698)
    RecyclerView mDisplayFunctionControlTopRv;
    @BindView(5755)
    FrameLayout mDisplayLiveControlFl;
    @BindView(5821)
    X35JARemoteSensor mDisplayPTZControlSensor;
    @BindView(7869)
    View mLayoutCurtain;
    @BindView(7034)
    TextView mLayoutFocusInfo;
    @BindView(7042)
    TextView mLayoutPresetTitle;
    @BindView(8078)
    ImageView mOpenPTZProIv;
    @BindView(5770)
    ImageView mPlayBackIv;
    @BindView(5771)
    LinearLayout mPlayBackLl;
    @BindView(7041)
    ConstraintLayout mPresetLayout;
    @BindView(6397)
    ImageView mPtzHideIv;
    @BindView(8072)
    Button mPtzProFocusAddBtn;
    @BindView(8073)
    Button mPtzProFocusSubBtn;
    @BindView(8079)
    EditText mPtzProPresetEdit;
    @BindView(8080)
    Button mPtzProZoomAddBtn;
    @BindView(8081)
    Button mPtzProZoomSubBtn;
    @BindView(8489)
    ImageView mPtzShowIv;
    @BindView(8276)
    ConstraintLayout mRuleViewLayout;
    @BindView(9184)
    TextView mRuleViewText;
    @BindView(8692)
    LinearLayout mTalkHandUpLl;
    @BindView(8694)
    ImageView mTalkIv;
    @BindView(8697)
    TextView mTalkTipsTv;
    @BindView(8700)
    ImageView mTalkWaveIv;
    @BindView(7048)
    ConstraintLayout mZoomFocusLayout;
    /**
     * Last index applied by setPlaySpeed. onPageVisibleChanged applies it again when the user
     * returns, and onBufferInfo resets it to 0 for split mode 2.
     */
    private int lastIndex;
    private ViewDisplay ptzSensorHelper;
    private ViewDisplay talkHelper;
    private ViewDisplay ptzShowHelper;
    private ViewDisplay ptzHideHelper;
    @BindView(9183)
    RuleView ruleView;
    private ViewDisplay ptzProHelper;
    /**
     * A 15-second countdown with one-second ticks. startTrialCountdown creates it once and
     * restarts it on later calls.
     */
    private CountDownTimer countdownTimer;
    private ViewDisplay zoomFocusHelper;
    private ViewDisplay presetHelper;
    /**
     * Icon and label inside the bottom-bar cell of key 103. startTrialCountdown looks them up on
     * first use and the countdown draws into them.
     */
    private ImageView trialCountIv;
    private ViewDisplay ruleViewHelper;
    private TextView trialCountTv;
    private ConfirmDialog2 countdownDialog;
    /**
     * Large talk icon size in pixels, set by layoutPreview. While it is 0, updateTalkLayout(true)
     * keeps retrying every 15 ms.
     */
    private int talkIconSize;
    /**
     * Created by onPtzSupported when the fragment has arguments. onPtzUnsupported detaches and
     * clears it, and the joystick, preset, zoom and focus paths call into it.
     */
    private PtzPresenter ptzController;
    private int talkTopMargin;
    private DisplayFunctionRecyclerAdapter topAdapter;
    /**
     * Last layout mode passed to updateTalkLayout. In landscape, updateFunctionList leaves key 0
     * out of the bottom bar while this is true.
     */
    private boolean talkActive;
    /**
     * Lets playWaveAnimation restart the wave. setWaveVisible(false) clears it, so pulse callbacks
     * still in the queue stop the loop.
     */
    private boolean waveActive = true;
    /**
     * The two presenters are added in registerPresenters and get this fragment's arguments through
     * setArguments.
     */
    private final ContactPlaybackContract.PlaybackPresenter devicePresenter = new LiveControlPagePresenter();
    private final TalkView livePresenter = new DevicePreviewPresenter();
    /**
     * Backing list of the top bar adapter. Items are inserted at positions relative to key 9,
     * which keeps mode, privacy and speed next to each other.
     */
    protected final List<FunctionViewInfo> topFunctions = new ArrayList<>();
    /**
     * Backing list of the bottom bar. updateFunctionList rebuilds it in place, and other code
     * tests membership in it to decide where an item lives.
     */
    private final List<FunctionViewInfo> bottomFunctions = new ArrayList<>();
    /**
     * Items for LiveMoreDialog. Each is added once, after setPosition gives it its slot, so
     * calling the show methods again changes only its pressed state.
     */
    private final List<FunctionViewInfo> moreFunctions = new ArrayList<>();
    /**
     * Makes the first onChannelChanged start the live session; later channel changes only retarget
     * the presenters.
     */
    private boolean liveStarted = false;
    /**
     * Set by the "calling_fail_status" bus key. setDeviceSize retries call() once when the next
     * frame size arrives, and setDevicePosition clears it on an error.
     */
    private boolean callingFailed = false;
    /**
     * Id from TimerManager.register; -1 means no timer. Timer callbacks with another id are
     * ignored, and the id is unregistered in onDestroyView.
     */
    private int timerToken = -1;
    /**
     * showTrafficTips shows the popup only while this is true. resetTipsState clears it, and error
     * -60 or the security event sets it again.
     */
    private boolean tipsEnabled = true;
    /**
     * Progress of the TF-card format. Message 4660 asks the dialog for the next value every second
     * until it returns 0.
     */
    private float progressValue = 0.0F;
    /**
     * Cleared by onPtzUnsupported. It then blocks the lens-sensor toggle and the compact-layout
     * display of the sensor.
     */
    private boolean ptzEnabled = true;
    /**
     * Call state: -1 idle, 0 set by call() while dialing, 1 half-duplex and 2 full-duplex after
     * setEditMode succeeds. It is reset to -1 on failure or hang-up.
     */
    private int callState = -1;
    private final List<Integer> channelList = new ArrayList<>();
    /**
     * Channels reported open on the "PTZ" bus. Error -30 also adds the failing channel, and the
     * message it shows lists them.
     */
    private final ArrayList<Integer> openChannels = new ArrayList<>();

    /**
     * Receives values chosen in the preset dialog. Each one first drops any queued throttled zoom
     * send (message 118), then moves the ruler and its label and broadcasts the formatted text,
     * but only while the ruler is active.
     */
    private final X35PresetDialog.PresetValueListener presetListener = new X35PresetDialog.PresetValueListener() {
        @Override
        public void onValue(double value) {
            uiHandler.removeMessages(118);
            if (ruleViewActive) {
                if (ruleView != null && mRuleViewText != null) {
                    float zoom = (float) value;
                    ruleView.setCurrentValue(zoom);
                    mRuleViewText.setText(formatZoomText(zoom));
                    sendRuleValue(formatZoomText(zoom));
                }
            }
        }
    };

    /**
     * Listens on tag "PTZ". A "channel_open_state_list" replaces openChannels; a null list leaves
     * it empty.
     */
    private final BusManager.BusListener ptzReceiver = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle bundle) {
            if (bundle == null) {
                return null;
            }
            if (bundle.containsKey("ptz_open")) {
                bundle.getBoolean("ptz_open", false);
            }
            if (bundle.containsKey("channel_open_state_list")) {
                ArrayList<Integer> param = bundle.getIntegerArrayList("channel_open_state_list");
                openChannels.clear();
                if (param != null) {
                    openChannels.addAll(param);
                }
            }
            return null;
        }

        @Override
        public String getBusTag() {
            return "PTZ";
        }
    };

    /**
     * Takes no action on events. notifyEnableState hands it to BusManager.post as the sender of
     * the "bundle_enable_state" update.
     */
    private final BusManager.BusListener ptzChangeReceiver = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle bundle) {
            return null;
        }

        @Override
        public String getBusTag() {
            return "PTZ_CHANGE";
        }
    };

    /**
     * Listens on tag "ptz_support_change" for a "DIGITAL_ZOOM" double. The ruler update is posted
     * to uiHandler so it runs on the main looper.
     */
    private final BusManager.BusListener zoomReceiver = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle bundle) {
            if (bundle == null) {
                return null;
            }
            if (bundle.containsKey("DIGITAL_ZOOM")) {
                float zoom = (float) bundle.getDouble("DIGITAL_ZOOM");
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Values below 1.0 are shown as 1.0. For example, 0.6 puts the ruler at
                        // 1.0 and broadcasts "1.0x", while 2.0 gives "2.0x".
                        if (ruleViewActive) {
                            float result = 1.0F;
                            if (Float.compare(zoom, 1.0F) != -1) {
                                result = zoom;
                            }
                            mRuleViewText.setText(formatZoomText(result));
                            ruleView.setCurrentValue(result);
                            sendRuleValue(formatZoomText(result));
                        }
                    }
                });
            }
            return null;
        }

        @Override
        public String getBusTag() {
            return "ptz_support_change";
        }
    };

    /**
     * Listens on tag "float" for player-overlay events. The fragment also uses it as the sender
     * for most of its own overlay posts, such as errors, prompts, battery, flow and ruler values.
     */
    private final BusManager.BusListener uiReceiver = new BusManager.BusListener() {
        // Called after the trial play count runs out. It hangs up any call, stops recording, ends
        // the alarm countdown, disables the bar, unpresses key 90, pauses talk and hides the lens
        // sensor.
        private void resetFloatState() {
            if (callState != -1) {
                livePresenter.hangUp();
            }
            livePresenter.stopRecord(false);
            if (talkTipDialogShown) {
                livePresenter.stopAlarm();
                stopTrialCountdown();
            }
            displayHelper.setFunctionsEnabled(false);
            displayHelper.setPressedInfo(displayHelper.getInfo(90), false, false);
            livePresenter.pauseTalk();
            getLensSensor().setVisibility(View.GONE);
        }

        @Override
        public Object onBusEvent(Bundle bundle) {
            // Events reach every registered page, so a page the user cannot see ignores them.
            if (!getUserVisibleHint()) {
                return null;
            }
            // Starting a cruise reports progress 1 and shows a toast only when the presenter
            // accepts the start. Stopping always reports 0.
            if (bundle.containsKey("cruise_opt")) {
                if (bundle.getBoolean("cruise_opt")) {
                    if (livePresenter.startCruise()) {
                        presenter.getLogger().setProgress(1);
                        showToast(ResourceIds.bf);
                    }
                } else {
                    presenter.getLogger().setProgress(0);
                    livePresenter.stopCruise();
                }
            }
            // A reconnect request rebinds the current channel and restarts preview only in
            // auto-play mode. The error overlay is cleared in both cases.
            if (bundle.containsKey("play_prompt_conn") && bundle.getBoolean("play_prompt_conn")) {
                if (isAutoPlay()) {
                    onChannelChanged(false, 0, getChannel());
                    devicePresenter.startPreview();
                    player.setChannel(getChannel());
                    livePresenter.reconnect();
                }
                showPlayError(null);
            }
            if (bundle.containsKey("play_action") && bundle.getBoolean("play_action")) {
                IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
                livePresenter.isAnswered();
            }
            // Either key triggers the same path, but only if one of the two flags is true. That
            // resume clears the playback flag, pauses talk and lets pendingReset allow another
            // success report.
            if (bundle.containsKey("bundle_replay_action") || bundle.containsKey("iot_on_trail_count_play")) {
                boolean replay = bundle.getBoolean("bundle_replay_action");
                boolean countPlay = bundle.getBoolean("iot_on_trail_count_play");
                if (replay || countPlay) {
                    IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
                    livePresenter.pauseTalk();
                    livePresenter.isAnswered();
                    showPlayError(null);
                    pendingReset = false;
                }
            }
            if (bundle.containsKey("event_change_curtain")) {
                boolean show = bundle.getBoolean("event_change_curtain");
                if (mLayoutCurtain != null) {
                    mLayoutCurtain.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
            // Disabling the bar also hangs up an active call and unpresses key 90, so no action
            // keeps running on a bar that can no longer stop it.
            if (bundle.containsKey("enable_action")) {
                boolean enabled = bundle.getBoolean("enable_action");
                displayHelper.setFunctionsEnabled(enabled);
                if (!enabled) {
                    if (callState != -1) {
                        livePresenter.hangUp();
                    }
                    displayHelper.setPressedInfo(displayHelper.getInfo(90), false, false);
                }
            }
            if (bundle.containsKey("preview_video_played_onwatched_affect_informa_security")) {
                boolean enabled = bundle.getBoolean("enable_action");
                displayHelper.setFunctionsEnabled(enabled);
                if (!enabled) {
                    displayHelper.setPressedInfo(displayHelper.getInfo(90), false, false);
                }
                resetTipsState();
                tipsEnabled = true;
                pendingReset = false;
            }
            // Opens the recharge page; openCloudRecharge picks the destination from the
            // presenter's bundle.
            if (bundle.containsKey("iot_on_trail_recharge")) {
                int type = bundle.getInt("iot_on_trail_recharge", 0);
                openCloudRecharge(type);
            }
            // Builds the play-error text. With no plays left it uses a fixed string; otherwise the
            // literal prefix "iot_on_trail_count_timeout" is followed by the formatted count, e.g.
            // 3 plays left gives the prefix plus the YM text filled with "3". resetFloatState then
            // runs on the main looper.
            if (bundle.containsKey("iot_on_trail_count_timeout")) {
                int count = devicePresenter.getTrialCount();
                Bundle playErr = new Bundle();
                if (count <= 0) {
                    playErr.putString("play_error", getResString(ResourceIds.KJ));
                } else {
                    playErr.putString("play_error",
                            "iot_on_trail_count_timeout" + getString(ResourceIds.YM, "" + count));
                }
                BusManager.post(uiReceiver, playErr);
                IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", true);
                if (uiHandler != null) {
                    uiHandler.post(() -> resetFloatState());
                }
            }
            return null;
        }

        @Override
        public String getBusTag() {
            return "float";
        }
    };

    /**
     * True while the 15-second alarm countdown runs. Starting a call, changing channel, leaving
     * preview and destroying the view all end the countdown before they go on.
     */
    private boolean talkTipDialogShown = false;
    /**
     * Geometry computed by layoutZoomFocus. animateZoomPanelIn and animateSensorOut read it, so
     * those animations need a layout pass first.
     */
    int zoomLayoutWidth = 0;
    int zoomLayoutTop = 0;
    int zoomLayoutHeight = 0;
    int zoomLayoutShift = 0;
    /**
     * Start of the current throttle window for digital-zoom sends; 0 means no window is open.
     */
    private long lastZoomSentTime = 0L;
    private int lastFunctionKey = -1;
    /**
     * Main-looper dispatcher. 35 stops PTZ motion, 117 retries the talk layout, 118 throttles zoom
     * sends, 119 reports play success, 120 checks 4G usage, and 4660 advances the format progress.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            int what = message.what;
            if (what != 35) {
                if (what != 4660) {
                    switch (what) {
                        case 117:
                            updateTalkLayout((Boolean) message.obj);
                            break;
                        case 118: {
                            // 数字变焦发送限流，一秒内最多发送一次
                            if (lastZoomSentTime == 0L) {
                                lastZoomSentTime = System.currentTimeMillis();
                            }
                            // Trace: the first value arrives at t, opens the window and has
                            // elapsed 0, so it is requeued for t+1000. A newer value at t+400
                            // replaces the queued one and is due at t+1000. At t+1000 elapsed
                            // reaches 1000, so the latest value is sent and the window closes.
                            long elapsed = System.currentTimeMillis() - lastZoomSentTime;
                            if (elapsed >= 1000L) {
                                lastZoomSentTime = 0L;
                                // A message whose obj is not a Float is dropped without sending,
                                // and the window stays closed.
                                try {
                                    float floatValue = (Float) message.obj;
                                    devicePresenter.setDigitalZoom(floatValue);
                                    Bundle bundle = new Bundle();
                                    bundle.putFloat("digital_zoom", floatValue);
                                    BusManager.post(X35LensLinkageDeviceLiveControlFragment.this, bundle);
                                    break;
                                } catch (Exception e) {
                                    break;
                                }
                            }
                            // removeMessages leaves at most one pending send, so only the newest
                            // value of a burst reaches the device.
                            uiHandler.removeMessages(118);
                            Message next = uiHandler.obtainMessage(118, message.obj);
                            uiHandler.sendMessageDelayed(next, 1000L - elapsed);
                            break;
                        }
                        case 119:
                            devicePresenter.reportPlaySuccess();
                            break;
                        // When the presenter reports fast 4G usage, the overlay receives the
                        // warning flag and any other queued checks are dropped.
                        case 120:
                            if (devicePresenter.is4GUsageTooFast()) {
                                if (uiHandler != null) {
                                    uiHandler.removeMessages(120);
                                }
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("enable_4G_use_too_fast_tips", true);
                                BusManager.post(uiReceiver, bundle);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Each tick lets the dialog compute the next value from the current one. The
                    // loop continues every second until the value is exactly 0.
                    if (progressDialog != null) {
                        progressValue = progressDialog.nextProgress(progressValue);
                    }
                    if (progressValue != 0.0F) {
                        uiHandler.sendEmptyMessageDelayed(4660, 1000L);
                    }
                }
            } else {
                // The timer started by a released PTZ key or button expired, so motion stops and
                // the next key press begins a new direction.
                ptzController.stop();
                lastFunctionKey = -1;
            }
        }
    };

    /**
     * Closes the traffic tip popup if one was ever created.
     */
    private void dismissCallTip() {
        if (trafficTip != null) {
            trafficTip.stopAndDismiss();
        }
    }

    /**
     * Does nothing when the talk icon is gone or the fragment has no activity to load the
     * animation with.
     */
    private void startTalkAnimation() {
        if (mTalkIv == null) {
            return;
        }
        if (talkAnimation == null && getActivity() != null) {
            talkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.h);
        }
        if (talkAnimation == null) {
            return;
        }
        mTalkIv.startAnimation(talkAnimation);
    }

    /**
     * Opens the soft keyboard for the preset field only when it is not already open, so repeated
     * clicks do not cause extra focus changes.
     */
    private void showInputKeyboard(View v) {
        if (!KeyboardUtils.isSoftInputVisible(getActivity())) {
            v.requestFocus();
            KeyboardUtils.showSoftInput(v);
        }
    }

    /**
     * Sizes the joystick as a square and places the hide icon right below it. The pro icon gets
     * 30% of the width at 45% from the left. Example: width 600, top 100 gives a 600 px sensor,
     * the hide icon at top 700, a 180 px pro icon at (270, 105), and a ruler 180 wide, 510 high,
     * at top 145.
     */
    private void layoutPtzSensor(int itemWidth, int topMargin) {
        FrameLayout.LayoutParams sensorLp = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        sensorLp.width = itemWidth;
        sensorLp.height = itemWidth;
        sensorLp.setMargins(0, topMargin, 0, 0);
        mDisplayPTZControlSensor.setLayoutParams(sensorLp);

        FrameLayout.LayoutParams sensorPlayLp = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
        sensorPlayLp.setMargins(0, itemWidth + topMargin, 0, 0);
        mPtzHideIv.setLayoutParams(sensorPlayLp);

        FrameLayout.LayoutParams openPTZProIvLp = (FrameLayout.LayoutParams) mOpenPTZProIv.getLayoutParams();
        float width = itemWidth;
        openPTZProIvLp.height = openPTZProIvLp.width = (int) (0.3F * width);
        openPTZProIvLp.setMargins((int) (0.45F * width), (int) (topMargin * 1.05F), 0, 0);
        mOpenPTZProIv.setLayoutParams(openPTZProIvLp);

        FrameLayout.LayoutParams rvcLp = (FrameLayout.LayoutParams) mRuleViewLayout.getLayoutParams();
        // The ruler keeps at least 175 px of width so the scale stays usable when the joystick is
        // small.
        rvcLp.width = Math.max((int) (itemWidth * 0.3), 175);
        rvcLp.height = (int) (0.85F * width);
        rvcLp.setMargins(0, topMargin + (int) (width * 0.075F), DensityUtils.sp2px(getContext(), 10.0F), 0);
        mRuleViewLayout.setLayoutParams(rvcLp);
    }

    /**
     * The zoom/focus panel is 75% as wide and 77% as tall as the joystick. In LTR its left margin
     * equals the container width, so it starts just beyond the right edge and animateZoomPanelIn
     * slides it in by zoomLayoutWidth.
     */
    private void layoutZoomFocus(int containerWidth, int sensorSize, int sensorTop) {
        float size = sensorSize;
        int targetWidth = (int) (0.75F * size);
        int targetHeight = (int) (size * 0.77F);
        ViewGroup.MarginLayoutParams zoomLp = (ViewGroup.MarginLayoutParams) mZoomFocusLayout.getLayoutParams();
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            zoomLp.setMargins((int) (containerWidth * 1.0F), zoomLp.topMargin, zoomLp.rightMargin, zoomLp.bottomMargin);
        } else {
            ((FrameLayout.LayoutParams) zoomLp).gravity = Gravity.END;
        }
        zoomLp.height = targetHeight;
        zoomLp.width = targetWidth;
        mZoomFocusLayout.setLayoutParams(zoomLp);
        int topMargin = zoomLp.topMargin;
        // Example: sensor 600 at top 100 with topMargin 0 gives a 450 by 462 panel, a slide of
        // 450, a sensor shift of 25% of the container width, a lift of 300+100-231 = 169 and a
        // preset offset of 462.
        zoomLayoutWidth = targetWidth + topMargin;
        zoomLayoutShift = (int) (containerWidth * 0.25F);
        zoomLayoutTop = sensorSize / 2 + sensorTop - (targetHeight / 2 + topMargin * 2);
        zoomLayoutHeight = targetHeight + topMargin * 2;
    }

    /**
     * Sends battery text, code and charging flag to the overlay.
     */
    private void sendBatteryStatus(String battery, int status, boolean charging) {
        Bundle update = new Bundle();
        update.putString("bat_status", battery);
        update.putInt("bat_val", status);
        update.putBoolean("bat_charging", charging);
        BusManager.post(uiReceiver, update);
    }

    /**
     * Setting changes are posted for every device, so only events whose id matches this device
     * update the pressed state of key 121.
     */
    private void onAlarmSettingChanged(DevSettingAction devSettingAction) {
        if (TextUtils.equals(devSettingAction.getEseeId(), devicePresenter.getDeviceId())) {
            FunctionViewInfo alarmInfo = displayHelper.getInfo(121);
            if (alarmInfo != null) {
                alarmInfo.setPressed((Boolean) devSettingAction.getData());
                displayHelper.notifyChanged(alarmInfo);
            }
        }
    }

    /**
     * Created once, and the first call shows it while it is being set up. Later calls only show it
     * again. Its confirm button opens the usage guide.
     */
    private void showTalkDialog() {
        if (talkDialog == null) {
            talkDialog = new UsageGuideDialog(getContext());
            talkDialog.setCanceledOnTouchOutside(false);
            talkDialog.setCloseVisible(true);
            talkDialog.show();
            talkDialog.setTitle(getString(ResourceIds.LN));
            talkDialog.setIconResource(R.mipmap.U);
            talkDialog.setOnConfirmListener(v -> onTalkTipConfirm(v));
        }
        if (!talkDialog.isShowing()) {
            talkDialog.show();
        }
    }

    /**
     * Dialing look: the ringing icon animates and the talk button is disabled until setEditMode
     * reports the result.
     */
    private void resetTalkIcon() {
        mTalkIv.setImageResource(R.mipmap.R8);
        startTalkAnimation();
        talkHelper.setEnabledState(false);
    }

    /**
     * Two placements: true puts a large icon centered near the top, used when there is no
     * joystick; false puts a 75 dp icon at the bottom with the tip text above it.
     */
    private void updateTalkLayout(boolean startTalkIcon) {
        talkActive = startTalkIcon;
        if (getActivity() == null) {
            return;
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(117);
        }
        // layoutPreview has not measured the talk size yet, so the method queues itself again
        // after 15 ms. Any queued retry was removed above, so only one is pending at a time.
        if (startTalkIcon && talkIconSize == 0) {
            if (uiHandler != null) {
                // 布局尺寸未计算完成，稍后重试
                Message talkTopMsg = uiHandler.obtainMessage(117);
                talkTopMsg.obj = Boolean.TRUE;
                uiHandler.sendMessageDelayed(talkTopMsg, 15L);
                return;
            }
        }
        // A large layout requested before layoutPreview has run falls back to a 75 dp top margin.
        if (talkTopMargin == 0 && startTalkIcon) {
            talkTopMargin = DensityUtils.dp2px(getActivity(), 75.0F);
        }
        int topMargin = startTalkIcon ? talkTopMargin : 0;
        int iconSize = startTalkIcon ? talkIconSize : DensityUtils.dp2px(getActivity(), 75.0F);
        FrameLayout.LayoutParams talkIvLp = (FrameLayout.LayoutParams) mTalkIv.getLayoutParams();
        FrameLayout.LayoutParams talkWaveIvLp = (FrameLayout.LayoutParams) mTalkWaveIv.getLayoutParams();
        FrameLayout.LayoutParams talkTipTvLp = (FrameLayout.LayoutParams) mTalkTipsTv.getLayoutParams();
        if (iconSize != 0) {
            talkIvLp.width = iconSize;
            talkIvLp.height = iconSize;
            talkWaveIvLp.width = iconSize;
            talkWaveIvLp.height = iconSize;
        }
        // Example for false: the icon is 75 dp, all three views sit at the bottom centre, and the
        // tip's bottom margin is 75 dp + 5 dp, so it stays just above the icon.
        if (!startTalkIcon) {
            talkIvLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            talkWaveIvLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            talkTipTvLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            talkTipTvLp.setMargins(0, 0, 0, iconSize + DensityUtils.dp2px(getActivity(), 5.0F));
        } else {
            talkIvLp.gravity = Gravity.CENTER_HORIZONTAL;
            talkWaveIvLp.gravity = Gravity.CENTER_HORIZONTAL;
            talkTipTvLp.gravity = Gravity.CENTER_HORIZONTAL;
            talkTipTvLp.setMargins(0, talkTopMargin / 2, 0, 0);
        }
        // The icon sits 8 px below the wave in the large layout and 8 px above it in the small
        // one, so the wave circles the icon in both.
        if (startTalkIcon) {
            talkIvLp.setMargins(0, topMargin + 8, 0, 0);
            talkWaveIvLp.setMargins(0, topMargin, 0, 0);
        } else {
            talkIvLp.setMargins(0, topMargin, 0, 0);
            talkWaveIvLp.setMargins(0, topMargin, 0, 8);
        }
        mTalkIv.setLayoutParams(talkIvLp);
        mTalkWaveIv.setLayoutParams(talkWaveIvLp);
        mTalkTipsTv.setLayoutParams(talkTipTvLp);
    }

    /**
     * Runs the alarm countdown on the key 103 cell. If the bottom bar lacks key 103 it returns
     * before setting the flag. The timer is created once and keeps the sendImmediately and color
     * of that first call; later calls restart the same timer.
     */
    private void startTrialCountdown(boolean sendImmediately) {
        if (trialCountIv == null || trialCountTv == null) {
            int index = bottomFunctions.indexOf(displayHelper.getInfo(103));
            if (index == -1) {
                return;
            }
            // The cell is taken by its position in bottomFunctions, and its views are kept for
            // later ticks.
            View stv = mDisplayFunctionControlBottomRv.getChildAt(index);
            if (stv != null) {
                trialCountIv = (ImageView) stv.findViewById(R.id.Cf);
                trialCountTv = (TextView) stv.findViewById(R.id.Ff);
            }
        }
        int color = ResourcesCompat.getColor(requireContext().getResources(), R.color.D, null);
        talkTipDialogShown = true;
        if (countdownTimer == null) {
            countdownTimer = new CountDownTimer(15000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isAdded() && !isDetached()) {
                        if (trialCountIv != null) {
                            // The label is the seconds left rounded up: 14999 ms gives 14+1 =
                            // "15", and 500 ms gives "1". The countdown therefore shows 15 down to
                            // 1.
                            trialCountIv.setImageBitmap(createCountdownBitmap(trialCountIv.getWidth(),
                                    String.valueOf(millisUntilFinished / 1000L + 1L)));
                        }
                        if (trialCountTv != null) {
                            trialCountTv.setTextColor(color);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (isAdded() && !isDetached()) {
                        if (trialCountIv != null) {
                            trialCountIv.setImageResource(R.mipmap.u8);
                        }
                        if (trialCountTv != null) {
                            trialCountTv.setTextColor(ResourcesCompat.getColor(requireContext().getResources(),
                                    R.color.E0, null));
                        }
                        // When time runs out, the icon and color are restored, the alarm is
                        // stopped and the flag is cleared. The new state is broadcast only when
                        // the timer was created with sendImmediately true.
                        livePresenter.stopAlarm();
                        talkTipDialogShown = false;
                        if (sendImmediately) {
                            notifyAlarmAction();
                        }
                    }
                }
            };
        }
        countdownTimer.start();
        // With sendImmediately false, as when the start comes from the bus in onBusEvent, nothing
        // is broadcast, so the event does not bounce back.
        if (sendImmediately) {
            notifyAlarmAction();
        }
    }

    /**
     * Built once from the presenter's control modes, in list or grid style. On each show it marks
     * the current status. When hide-duration is supported, status 0 has its own selection color.
     */
    private void showModeMenu(View anchor) {
        if (modeWindow == null) {
            modeWindow = new MultiItemWrapperWindow(getContext(), 112, true, false);
            if (devicePresenter.isListMenuStyle()) {
                modeWindow.useListStyle();
            } else {
                modeWindow.setItemWidth(DensityUtils.dp2px(getContext(), 70.0F));
                modeWindow.setGridStyle();
                modeWindow.setTextSize(DensityUtils.sp2px(getContext(), 13.0F));
                modeWindow.setCenterAligned();
            }
            modeWindow.setTitleVisible(false);
            modeWindow.setSelectedColor(getResources().getColor(R.color.B));
            modeWindow.setDividerColor(Color.parseColor("#4a576a"));
            modeWindow.setItemBackgroundColor(getResources().getColor(R.color.f1));
            modeWindow.setData(devicePresenter.getControlModes());
            modeWindow.setOnItemSelectedListener((v1, data, index) -> onModeSelected(v1, data, index));
        }
        if (devicePresenter.isHideDurationSupported()) {
            modeWindow.setSelectedColor(getResources().getColor(livePresenter.getStatus() == 0 ? R.color.T0 : R.color.B));
        }
        modeWindow.setSelectedValue(livePresenter.getStatus());
        // The menu opens 50 dp (list) or 5 dp (grid) from the anchor and is raised by half the
        // anchor height less 10 dp.
        modeWindow.showAtAnchor(anchor, DensityUtils.dp2px(getContext(), devicePresenter.isListMenuStyle() ? 50.0F : 5.0F),
                -(anchor.getHeight() / 2 - DensityUtils.dp2px(getContext(), 10.0F)));
    }

    /**
     * A null error clears the overlay. When the presenter supports error actions, the text is
     * compared with known resource strings: qz or ig mark a needed reconnect, and the fE text has
     * no action button. Both cases pause talk.
     */
    private void showPlayError(String error) {
        Bundle playMsg = new Bundle();
        playMsg.putString("play_error", error);
        if (error != null && devicePresenter.isErrorActionSupported()) {
            boolean needSetting = error.equals(getResString(ResourceIds.qz)) || error.equals(getResString(ResourceIds.ig));
            playMsg.putBoolean("play_need_connect", needSetting);
            if (needSetting || getResString(ResourceIds.fE).equals(error)) {
                livePresenter.pauseTalk();
            }
            playMsg.putBoolean("play_error_btn", !getResString(ResourceIds.fE).equals(error));
        }
        BusManager.post(uiReceiver, playMsg);
        // 竖立屏状态下，播放器显示错误提示，禁止横屏播放
        if (!TextUtils.isEmpty(error) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Created once. Its cancel reopens the hotspot list, which exists because this dialog is
     * reached from that list's onSelect. A successful connect request shows the wait dialog.
     */
    private void showHotShotDialog(APHotShotInfo hotShot) {
        if (getContext() == null) {
            return;
        }
        if (hotShotDialog == null) {
            hotShotDialog = new WifiPasswordDialog(getContext());
            hotShotDialog.show();
            hotShotDialog.setListener(new WifiPasswordDialog.OnPasswordListener() {
                @Override
                public void onConfirm(APHotShotInfo info) {
                    if (devicePresenter.connectHotShot(info)) {
                        showRechargeDialog();
                    }
                }

                @Override
                public void cancel() {
                    if (!hotShotListDialog.isShowing()) {
                        hotShotListDialog.show();
                    }
                }
            });
        }
        hotShotDialog.setHotShotInfo(hotShot);
        if (!hotShotDialog.isShowing()) {
            hotShotDialog.show();
        }
        presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Reports LTE data use, in megabytes, to the overlay.
     */
    private void sendLteFlow(float megabytes) {
        Bundle update = new Bundle();
        update.putFloat("lte_flow", megabytes);
        BusManager.post(uiReceiver, update);
    }

    /**
     * When the alarm item (121) is not in the menu yet, the presenter is asked to load its state
     * first. The first call adds extra items: the preset entry (130) when key 115 is not in the
     * bottom bar, and 142 when key 103 is missing and control is available.
     */
    private void showMoreDialog() {
        if (!moreFunctions.contains(displayHelper.getInfo(121))) {
            devicePresenter.loadAlarmState();
        }
        if (moreDialog == null) {
            FunctionViewInfo presetInfo = displayHelper.getInfo(130);
            FunctionViewInfo alarmInfo = displayHelper.getInfo(142);
            presetInfo.setPosition(9);
            alarmInfo.setPosition(6);
            if (!bottomFunctions.contains(displayHelper.getInfo(115)) && !moreFunctions.contains(presetInfo)) {
                moreFunctions.add(presetInfo);
            }
            if (!bottomFunctions.contains(displayHelper.getInfo(103)) && devicePresenter.isControlAvailable()
                    && !moreFunctions.contains(alarmInfo)) {
                moreFunctions.add(alarmInfo);
            }
            moreDialog = new LiveMoreDialog(getContext(), getArguments(), livePresenter, moreFunctions, displayHelper);
            moreDialog.show();
            moreDialog.setController(presenter);
            moreDialog.deferRegisterReceiver();
            // The PTZ presenter is passed to the dialog only when the PTZ (133) or cruise (127)
            // item is present, because only those items use it.
            if (moreFunctions.contains(displayHelper.getInfo(133)) || moreFunctions.contains(displayHelper.getInfo(127))) {
                moreDialog.setPresenter((DevicePtzPresenter) ptzController);
            }
        } else {
            moreDialog.refreshFunctions(moreFunctions);
        }
        if (!moreDialog.isShowing()) {
            moreDialog.show();
        }
        // 更新更多界面补光灯状态
        int lightVal = livePresenter.getChannel();
        // A channel of -1 means the dialog has never been set, so it is seeded and synced.
        // Afterwards a sync is sent only when the live value differs.
        if (moreDialog.getLightMode() == -1) {
            moreDialog.setLightMode(lightVal);
            devicePresenter.syncLightMode(lightVal);
        } else if (moreDialog.getLightMode() != lightVal) {
            devicePresenter.syncLightMode(lightVal);
        }
        moreDialog.setLightMode(lightVal);
    }

    private void showPlayPrompt(String prompt, int imgResId) {
        Bundle playMsg = new Bundle();
        playMsg.putString("play_prompt", prompt);
        playMsg.putInt("play_prompt_iv", imgResId);
        playMsg.putBoolean("play_prompt_btn", true);
        BusManager.post(uiReceiver, playMsg);
        // 竖立屏状态下，播放器显示错误提示，禁止横屏播放
        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Snapshots need storage permission and at least 52428800 bytes (50 MiB) free. Otherwise the
     * method asks for permission or shows a toast and stops.
     */
    private void checkStorageAndRecord() {
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }
        if (!StorageUtils.hasEnoughSpace(52428800)) {
            showToast(ResourceIds.Y0);
            return;
        }
        livePresenter.takeSnapshot();
    }

    /**
     * Like the alarm handler, but for key 124; onLensLinkageChanged updates the same key.
     */
    private void onAlarmFollowChanged(DevSettingAction devSettingAction) {
        if (TextUtils.equals(devSettingAction.getEseeId(), devicePresenter.getDeviceId())) {
            FunctionViewInfo alarmFollowInfo = displayHelper.getInfo(124);
            if (alarmFollowInfo != null) {
                alarmFollowInfo.setPressed((Boolean) devSettingAction.getData());
                displayHelper.notifyChanged(alarmFollowInfo);
            }
        }
    }

    /**
     * Created once with the PTZ presenter. presetListener receives the values it chooses.
     */
    private void showPresetDialog() {
        if (presetDialog == null) {
            presetDialog = new X35PresetDialog(getContext(), ptzController, presenter);
            presetDialog.setValueListener(presetListener);
            presetDialog.show();
        }
        if (!presetDialog.isShowing()) {
            presetDialog.show();
        }
    }

    /**
     * Built once; its items arrive later through setSpeedOptions after loadSpeeds. Each show marks
     * the player's selected screen and opens 10 dp above the anchor.
     */
    private void showSpeedMenu(View anchor) {
        if (speedWindow == null) {
            speedWindow = new MultiItemWrapperWindow(getContext(), 89);
            speedWindow.setHorizontalStyle();
            speedWindow.setOnItemSelectedListener((v1, data, position) -> onSpeedSelected(v1, data, position));
            speedWindow.setSelectedColor(getResources().getColor(R.color.B));
            speedWindow.setDividerColor(Color.parseColor("#4a576a"));
            speedWindow.setWindowBackground(new ColorDrawable(Color.TRANSPARENT));
            speedWindow.setItemBackgroundColor(Color.TRANSPARENT);
            speedWindow.setArrowDrawable(getResources().getDrawable(R.drawable.v));
            devicePresenter.loadSpeeds();
        }
        speedWindow.setSelectedValue(player.getSelectedScreen());
        speedWindow.showAtAnchor(anchor, 0, -DensityUtils.dp2px(getContext(), 10.0F));
    }

    /**
     * Format progress dialog. Only the first creation starts the 4660 tick loop. Dismissing it
     * tells the presenter.
     */
    private void showWaitDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.show();
            progressDialog.reset();
            progressDialog.setOnDismissListener(dialog -> onMenuDismissed(dialog));
            uiHandler.sendEmptyMessage(4660);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Runs on the main looper. It hides the lens sensor only when the expiring timer is this
     * fragment's own one.
     */
    private void hideLensSensor(int timerId) {
        if (timerId == timerToken) {
            if (isDetached()) {
                return;
            }
            if (getLensSensor() != null) {
                getLensSensor().setVisibility(View.GONE);
            }
        }
    }

    /**
     * True shows a one-button notice whose listener does nothing. False offers to format, and a
     * confirm that the presenter accepts opens the progress dialog. tempDialog is closed first so
     * the two do not stack.
     */
    private void showStorageDialog(boolean certain) {
        if (tempDialog != null && tempDialog.isShowing()) {
            tempDialog.dismiss();
        }
        if (storageDialog == null) {
            storageDialog = new ConfirmDialog2(getContext());
            storageDialog.setCanceledOnTouchOutside(false);
            storageDialog.setCancelable(false);
            storageDialog.show();
            storageDialog.titleView.setText(ResourceIds.MI);
            storageDialog.titleView.setTextSize(14.0F);
            storageDialog.titleView.setVisibility(View.VISIBLE);
            storageDialog.setTitleMargin(28.0F);
            storageDialog.confirmButton.setTextSize(14.0F);
            storageDialog.confirmButton.setTextColor(getResources().getColor(R.color.B));
            storageDialog.setMessageMargins(0.0F, 12.0F, 0.0F, 28.0F);
        }
        if (certain) {
            storageDialog.messageView.setText(getString(ResourceIds.NI) + "\n" + getString(ResourceIds.OI));
            storageDialog.messageView.setTextSize(14.0F);
            storageDialog.hideCancelButton();
            storageDialog.confirmButton.setText(ResourceIds.bg);
            storageDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean checked) {
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void confirm(View v) {
                }
            });
        } else {
            storageDialog.messageView.setText(ResourceIds.PI);
            storageDialog.messageView.setTextSize(14.0F);
            storageDialog.showButtons();
            storageDialog.cancelButton.setText(ResourceIds.N);
            storageDialog.cancelButton.setTextSize(14.0F);
            storageDialog.cancelButton.setTextColor(getResources().getColor(R.color.h0));
            storageDialog.confirmButton.setText(ResourceIds.LI);
            storageDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    if (devicePresenter.formatTfCard()) {
                        showWaitDialog();
                    }
                }

                @Override
                public void onDismiss(boolean checked) {
                }

                @Override
                public void cancel(View v) {
                }
            });
        }
        if (!storageDialog.isShowing()) {
            storageDialog.show();
        }
    }

    /**
     * Created once and not cancelable. Cancel opens the presenter's home intent, and a dismiss
     * with the checkbox set releases the orientation lock. The page is locked to portrait while
     * the dialog is up.
     */
    private void showLimitDialog() {
        if (getContext() == null) {
            return;
        }
        if (limitDialog == null) {
            limitDialog = new ConfirmDialog2(getContext());
            limitDialog.show();
            limitDialog.setCancelable(false);
            limitDialog.setCanceledOnTouchOutside(false);
            limitDialog.titleView.setVisibility(View.VISIBLE);
            limitDialog.titleView.setText(ResourceIds.Qz);
            limitDialog.setTitleMargin(29.0F);
            limitDialog.messageView.setText(ResourceIds.jE);
            limitDialog.setMessageMargins(23.0F, 12.6F, 23.0F, 28.3F);
            limitDialog.cancelButton.setText(ResourceIds.kA);
            limitDialog.confirmButton.setText(ResourceIds.bg);
            limitDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean checked) {
                    if (checked) {
                        presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                }

                @Override
                public void cancel(View v) {
                    Intent intent = devicePresenter.getHomeIntent();
                    startActivity(intent);
                }

                @Override
                public void confirm(View v) {
                }
            });
        }
        if (!limitDialog.isShowing()) {
            limitDialog.show();
        }
        presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Loading dialog at alpha 204 of 255. Closing it runs resumeAfterRecharge, which also releases
     * the portrait lock set here.
     */
    private void showRechargeDialog() {
        if (getContext() == null) {
            return;
        }
        if (rechargeDialog == null) {
            rechargeDialog = new LoadingDialog(getContext());
            rechargeDialog.show();
            rechargeDialog.setBackgroundAlpha(204);
            rechargeDialog.setCloseListener(() -> resumeAfterRecharge());
        }
        if (!rechargeDialog.isShowing()) {
            rechargeDialog.show();
        }
        presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Posts tip type 2 with the location-change flag.
     */
    private void sendLocationTips() {
        Bundle update = new Bundle();
        update.putInt("iot_on_trail_show_tips_TYPE", 2);
        update.putBoolean("iot_on_trail_tips_location_change", true);
        BusManager.post(uiReceiver, update);
    }

    private void onPtzFocusChanged(DevSettingAction devSettingAction) {
        if (TextUtils.equals(devSettingAction.getEseeId(), devicePresenter.getDeviceId())) {
            if (mDisplayPTZControlSensor != null && mDisplayPTZControlSensor.getVisibility() != View.VISIBLE) {
            }
        }
    }

    /**
     * Privacy confirmation. Confirm shows the spinner and toggles privacy. If the box is checked,
     * HabitCache stops the prompt, so later key 152 taps toggle directly.
     */
    private void showUnbindDialog() {
        if (getContext() == null) {
            return;
        }
        if (alertDialog == null) {
            alertDialog = new ToggleDialog2(getContext());
            alertDialog.show();
            alertDialog.messageView.setText(ResourceIds.YB);
            alertDialog.setCheckedWithIcons(false, R.mipmap.F3, R.mipmap.Cb);
            alertDialog.toggleText.setText(getResString(ResourceIds.M));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    showLoading();
                    devicePresenter.togglePrivacy();
                    if (alertDialog.isChecked()) {
                        HabitCache.setShowPrivacyTips(false);
                    }
                }

                @Override
                public void onDismiss(boolean checked) {
                }

                @Override
                public void cancel(View v) {
                }
            });
        }
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Blocks new traffic tips and closes the one showing. The close goes through uiHandler because
     * bus handlers may call this.
     */
    private void resetTipsState() {
        tipsEnabled = false;
        if (uiHandler != null) {
            uiHandler.post(() -> dismissCallTip());
        }
    }

    // 启动X35预览PTZ预置点配置入口界面动画
    private void animateZoomPanelIn() {
        float xTo = -zoomLayoutWidth;
        float xFrom = 0.0F;
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            xFrom = -zoomLayoutWidth;
            xTo = 0.0F;
        }
        ObjectAnimator panelIn = ObjectAnimator.ofFloat(mZoomFocusLayout, "translationX", xFrom, xTo);
        ValueAnimator ptzPanelAnim = ValueAnimator.ofInt(
                ((ViewGroup.MarginLayoutParams) mPresetLayout.getLayoutParams()).topMargin, zoomLayoutHeight);
        ptzPanelAnim.setInterpolator(new LinearInterpolator());
        ptzPanelAnim.addUpdateListener(animation -> onPresetAnimUpdate(animation));
        ObjectAnimator panelInAlpha = ObjectAnimator.ofFloat(mZoomFocusLayout, "alpha", 0.0F, 1.0F);
        ObjectAnimator ptzPanelAnimAlpha = ObjectAnimator.ofFloat(mPresetLayout, "alpha", 0.0F, 1.0F);
        presetAnimSet = new AnimatorSet();
        presetAnimSet.play(panelIn).with(ptzPanelAnim).with(panelInAlpha).with(ptzPanelAnimAlpha);
        presetAnimSet.setDuration(600L);
        presetAnimSet.addListener(new Animator.AnimatorListener() {
            // hidePTZProView runs this same set in reverse. The end callback only hides the panels
            // when the panel was closed, which means the reverse run.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ptzPanelShown) {
                    return;
                }
                if (mPresetLayout != null && mPresetLayout.getVisibility() != View.GONE) {
                    mPresetLayout.setVisibility(View.GONE);
                }
                if (mZoomFocusLayout != null && mZoomFocusLayout.getVisibility() != View.GONE) {
                    mZoomFocusLayout.setVisibility(View.GONE);
                }
                presetAnimSet.addListener(null);
                presetAnimSet = null;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (!ptzPanelShown) {
                    return;
                }
                if (mPresetLayout != null && mPresetLayout.getVisibility() != View.VISIBLE) {
                    mPresetLayout.setVisibility(View.VISIBLE);
                }
                if (mZoomFocusLayout != null && mZoomFocusLayout.getVisibility() != View.VISIBLE) {
                    mZoomFocusLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        presetAnimSet.start();
    }

    /**
     * Values below 1.0 are shown as 1.0, and one decimal uses the default locale. For example,
     * 2.46 gives "2.5x" and 0.5 gives "1.0x"; a locale with a comma decimal gives "2,5x". If
     * formatting throws, the result is "1.0x".
     */
    private String formatZoomText(float value) {
        float zoomValue = Float.compare(value, 1.0F) == -1 ? 1.0F : value;
        String defaultText = "1.0x";
        try {
            defaultText = String.format("%.1fx", Float.valueOf(zoomValue));
        } catch (Exception e) {
        }
        return defaultText;
    }

    // 启动X35预览PTZ操作摇杆动画
    private void animateSensorOut() {
        int targetX = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
                ? zoomLayoutShift : -zoomLayoutShift;
        ObjectAnimator sensorOutX = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationX", 0.0F, targetX);
        ObjectAnimator sensorOutY = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationY", 0.0F, -zoomLayoutTop);
        ObjectAnimator sensorOutRatioX = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleX", 1.0F, 0.8F);
        ObjectAnimator sensorOutRatioY = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleY", 1.0F, 0.8F);
        sensorAnimSet = new AnimatorSet();
        sensorAnimSet.play(sensorOutX).with(sensorOutY).with(sensorOutRatioX).with(sensorOutRatioY);
        sensorAnimSet.setDuration(600L);
        sensorAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ptzPanelShown) {
                    return;
                }
                if (mPlayBackLl != null && mPlayBackLl.getVisibility() == View.GONE && playBackShown) {
                    mPlayBackLl.setVisibility(View.VISIBLE);
                }
                if (mPtzHideIv != null && mPtzHideIv.getVisibility() == View.GONE
                        && mPtzShowIv.getVisibility() == View.GONE && ptzHideShown) {
                    mPtzHideIv.setVisibility(View.VISIBLE);
                }
                sensorAnimSet.addListener(null);
                sensorAnimSet = null;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (!ptzPanelShown) {
                    return;
                }
                if (mOpenPTZProIv != null && mOpenPTZProIv.getVisibility() != View.GONE) {
                    mOpenPTZProIv.setVisibility(View.GONE);
                }
                if (mPlayBackLl != null && mPlayBackLl.getVisibility() == View.VISIBLE) {
                    mPlayBackLl.setVisibility(View.GONE);
                }
                if (mPtzHideIv != null && mPtzHideIv.getVisibility() != View.GONE) {
                    mPtzHideIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        sensorAnimSet.start();
    }

    /**
     * Same device filter as the other setting handlers, for key 159.
     */
    private void onAlarmSoundChanged(DevSettingAction action) {
        if (TextUtils.equals(action.getEseeId(), devicePresenter.getDeviceId())) {
            FunctionViewInfo alarmInfo = displayHelper.getInfo(159);
            if (alarmInfo != null) {
                alarmInfo.setPressed((Boolean) action.getData());
                displayHelper.notifyChanged(alarmInfo);
            }
        }
    }

    /**
     * Skips the animation when the wave is off or hidden, so queued pulse callbacks do not restart
     * it.
     */
    private void playWaveAnimation(AnimationSet animationSet) {
        if (waveActive) {
            if (mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
                mTalkWaveIv.startAnimation(animationSet);
            }
        }
    }

    /**
     * Showing starts the pulse loop from talkWaveCallback, which must already exist; hiding clears
     * the animation and stops the loop through waveActive.
     */
    private void setWaveVisible(boolean visible) {
        if (mTalkWaveIv == null) {
            return;
        }
        if (visible) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(talkWaveCallback.getPulseAnimation());
            waveActive = true;
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            waveActive = false;
        }
    }

    private void onTalkTipConfirm(View v) {
        devicePresenter.openUsageGuide();
    }

    /**
     * Broadcasts the settled ruler text; a null value is sent as is.
     */
    private void sendRuleValue(@Nullable String value) {
        Bundle complete = new Bundle();
        complete.putString("ruleview_complete_value", value);
        BusManager.post(uiReceiver, complete);
    }

    /**
     * Draws a circle inset by 1 dp with the number centered on it. Size must be positive, because
     * Bitmap.createBitmap rejects a zero dimension.
     */
    private Bitmap createCountdownBitmap(int size, String timerValue) {
        int radius = size / 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.D, null));
        paint.setStrokeWidth(DensityUtils.dp2px(requireContext(), 1.0F));
        paint.setStyle(Paint.Style.STROKE);
        float center = radius;
        canvas.drawCircle(center, center, center - DensityUtils.dp2px(requireContext(), 1.0F), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtils.sp2px(requireContext(), 12.0F));
        int offset = (int) paint.measureText(timerValue);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float bottom = fontMetrics.bottom;
        // Centers the text box vertically: with top -11 and bottom 3, the baseline is center +
        // (14/2 - 3) = center + 4.
        float baseline = center + ((bottom - fontMetrics.top) / 2.0F - bottom);
        canvas.drawText(timerValue, radius - offset / 2, baseline, paint);
        return bitmap;
    }

    /**
     * Rebuilds the bottom bar in order. For example, a 4G device in portrait with presets gives
     * [90, 112, 0, 48, 118], and a non-4G device in landscape while talk is inactive gives [112,
     * 115, 0, 103, 118]. Portrait with presets also adds the preset item 130 to the more menu, and
     * landscape removes it.
     */
    private void updateFunctionList(boolean isPortrait) {
        bottomFunctions.clear();
        if (devicePresenter.is4GDevice()) {
            displayHelper.appendFunction(90, bottomFunctions, bottomAdapter);
            FunctionViewInfo vrInfo = displayHelper.getInfo(90);
            // The look of key 90 follows the trial state. When no trial is active, the presenter
            // is asked to load trial info so the look can change later.
            if (devicePresenter.isTrialActive()) {
                vrInfo.setImageResId(R.mipmap.t9);
                vrInfo.setContentResId(ResourceIds.jp);
                vrInfo.setContentColorResId(R.color.E0);
            } else {
                vrInfo.setImageResId(R.mipmap.E7);
                vrInfo.setContentResId(ResourceIds.SD);
                vrInfo.setContentColorResId(R.color.a1);
                devicePresenter.loadTrialInfo();
            }
            displayHelper.appendFunction(112, bottomFunctions, bottomAdapter);
            if (isPortrait) {
                displayHelper.appendFunction(0, bottomFunctions, bottomAdapter);
                if (devicePresenter.supportsPreset()) {
                    displayHelper.appendFunction(48, bottomFunctions, bottomAdapter);
                    displayHelper.setInfoEnabled(displayHelper.getInfo(48), displayHelper.isEnabled());
                    FunctionViewInfo presetInfo = displayHelper.getInfo(130);
                    if (!moreFunctions.contains(presetInfo)) {
                        presetInfo.setPosition(9);
                        moreFunctions.add(presetInfo);
                    }
                } else {
                    displayHelper.appendFunction(115, bottomFunctions, bottomAdapter);
                }
            } else {
                if (!talkActive) {
                    displayHelper.appendFunction(0, bottomFunctions, bottomAdapter);
                }
                displayHelper.appendFunction(115, bottomFunctions, bottomAdapter);
                FunctionViewInfo presetInfo = displayHelper.getInfo(130);
                moreFunctions.remove(presetInfo);
            }
        } else {
            displayHelper.appendFunction(112, bottomFunctions, bottomAdapter);
            if (isPortrait) {
                if (devicePresenter.supportsPreset()) {
                    displayHelper.appendFunction(48, bottomFunctions, bottomAdapter);
                    displayHelper.setInfoEnabled(displayHelper.getInfo(48), displayHelper.isEnabled());
                    FunctionViewInfo presetInfo = displayHelper.getInfo(130);
                    if (!moreFunctions.contains(presetInfo)) {
                        presetInfo.setPosition(9);
                        moreFunctions.add(presetInfo);
                    }
                } else {
                    displayHelper.appendFunction(115, bottomFunctions, bottomAdapter);
                }
                displayHelper.appendFunction(0, bottomFunctions, bottomAdapter);
            } else {
                displayHelper.appendFunction(115, bottomFunctions, bottomAdapter);
                FunctionViewInfo presetInfo = displayHelper.getInfo(130);
                moreFunctions.remove(presetInfo);
                if (!talkActive) {
                    displayHelper.appendFunction(0, bottomFunctions, bottomAdapter);
                }
            }
            displayHelper.appendFunction(103, bottomFunctions, bottomAdapter);
        }
        displayHelper.appendFunction(118, bottomFunctions, bottomAdapter);
        bottomAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the mode icons for keys 9 and 10 from the value and the dark theme. 0 has a
     * hide-duration variant, 1 and any unknown value keep the default pair, and 2 has its own
     * pair.
     */
    private void updateModeIcons(int value) {
        boolean darkMode = LocaleUtils.isDarkMode(getContext());
        int controlNormal = darkMode ? R.mipmap.I9 : R.mipmap.Q7;
        int controlPressed = darkMode ? R.mipmap.J9 : R.mipmap.R7;
        if (value != 0) {
            if (value != 1) {
                if (value == 2) {
                    controlNormal = darkMode ? R.mipmap.j : R.mipmap.M7;
                    controlPressed = darkMode ? R.mipmap.k : R.mipmap.N7;
                }
            } else {
                controlNormal = darkMode ? R.mipmap.I9 : R.mipmap.Q7;
                controlPressed = darkMode ? R.mipmap.J9 : R.mipmap.R7;
            }
        } else if (devicePresenter.isHideDurationSupported()) {
            controlNormal = darkMode ? R.mipmap.Z7 : R.mipmap.a8;
            controlPressed = darkMode ? R.mipmap.Z7 : R.mipmap.a8;
        } else {
            controlNormal = darkMode ? R.mipmap.m1 : R.mipmap.O7;
            controlPressed = darkMode ? R.mipmap.n1 : R.mipmap.P7;
        }
        displayHelper.setImageResource(9, false, controlNormal);
        displayHelper.setImageResource(10, false, controlPressed);
    }

    /**
     * Routes by style and the bundle's "from": the style flag goes to the 4G card manager; 24 goes
     * to the cloud store route; 22 goes to the route when a uid exists and there is no recharge
     * URL, and otherwise to the official-account page. Any other value goes to the card manager. A
     * null bundle does nothing.
     */
    private void openCloudRecharge(int type) {
        Bundle bundle = devicePresenter.getRechargeBundle();
        if (bundle != null) {
            int from = bundle.getInt("from");
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            } else if (from == 24) {
                IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                request.with(bundle);
                request.go(this);
            } else if (from == 22) {
                String uid = bundle.getString("uid_key");
                String rechargeUrl = bundle.getString("recharge_url");
                if (uid != null && TextUtils.isEmpty(rechargeUrl)) {
                    if (type == 1) {
                        bundle.putString(ReferConstant.REFER_FROM,
                                ReferConstant.CloudStoreV03.REFER_ON_TRAIL_INFO_DEVICE_PLAY.referTag);
                    }
                    IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    request.with(bundle);
                    request.go(this);
                } else {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                }
            } else {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            }
        }
    }

    /**
     * Value 3 opens the usage guide instead of changing mode. Other values are applied and
     * recolored, and a mode change is logged only when it differs from the current status. Every
     * path returns false.
     */
    private boolean onModeSelected(int position, MultiItemData data, int index) {
        if (data.getValue() == 3) {
            // 使用说明
            showTalkDialog();
            return false;
        }
        boolean changed = livePresenter.getStatus() != data.getValue();
        livePresenter.isSupported(data.getValue());
        updateModeIcons(data.getValue());
        if (devicePresenter.isHideDurationSupported()) {
            modeWindow.setSelectedColor(getResources().getColor(data.getValue() == 0 ? R.color.T0 : R.color.B));
        }
        if (changed) {
            getLogger().logModeChange();
        }
        return false;
    }

    /**
     * The order matters: the countdown and the PTZ pro panel are closed first, and microphone
     * permission is checked before any state changes. Without permission the method requests code
     * 104 and returns, so callState stays -1.
     */
    private void call() {
        if (talkTipDialogShown) {
            livePresenter.stopAlarm();
            stopTrialCountdown();
        }
        hidePTZProView();
        if (!PermissionUtil.hasMicrophonePermission(getContext())) {
            requestPermissions(PermissionConstants.MICROPHONE, 104);
            return;
        }
        if (!devicePresenter.isFullDuplex()) {
            // 半双工对讲时锁定当前屏幕方向
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation != Surface.ROTATION_0) {
                if (rotation != Surface.ROTATION_90) {
                    if (rotation != Surface.ROTATION_180) {
                        if (rotation == Surface.ROTATION_270) {
                            presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                    } else {
                        presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    }
                } else {
                    presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // callState becomes 0 only after the presenter starts the call. The dialing look and the
        // call_status broadcast follow; half duplex also broadcasts calling_status true.
        livePresenter.call();
        callState = 0;
        resetTalkIcon();
        notifyCallStatus();
        if (!devicePresenter.isFullDuplex()) {
            notifyCallingStatus(true);
        }
    }

    private void onTrialRechargeClicked(View v) {
        openCloudRecharge(1);
    }

    /**
     * Connected-call look: full duplex shows the talking tip with a looping wave, and half duplex
     * shows the hold-to-talk tip with the hang-up row. With sendEvent, sound is turned on and keys
     * 27 and 28 are pressed so the page and player agree.
     */
    private void updateTalkUi(boolean sendEvent) {
        mTalkTipsTv.setVisibility(View.VISIBLE);
        mTalkTipsTv.setTextColor(getResources().getColor(R.color.E0));
        mTalkIv.clearAnimation();
        if (devicePresenter.isFullDuplex()) {
            mTalkTipsTv.setText(ResourceIds.cq);
            mTalkIv.setImageResource(R.mipmap.U7);
            mTalkWaveIv.setImageResource(R.drawable.R0);
            setWaveVisible(true);
        } else {
            mTalkTipsTv.setText(ResourceIds.vc);
            mTalkIv.setImageResource(R.mipmap.z8);
            mTalkWaveIv.setImageResource(R.drawable.S0);
            mTalkHandUpLl.setVisibility(View.VISIBLE);
        }
        if (sendEvent) {
            if (presenter != null) {
                presenter.setVoiceEnabled(true);
            }
            displayHelper.setPressed(27, true, false);
            displayHelper.setPressed(28, true, false);
            livePresenter.setSound(true, false);
        }
        if (talkTipDialogShown) {
            livePresenter.stopAlarm();
            stopTrialCountdown();
        }
    }

    /**
     * The chosen value goes to the player through setPlaySpeed and to the presenter. Returning
     * false follows the window's listener contract.
     */
    private boolean onSpeedSelected(int position, MultiItemData data, int index) {
        setPlaySpeed(data.getValue());
        devicePresenter.setSpeed(data.getValue());
        return false;
    }

    private void onMenuDismissed(DialogInterface dialog) {
        devicePresenter.onFormatDialogDismissed();
    }

    private void openCruiseSettings() {
        Intent cruise = new Intent(getContext(), CruiseSettingActivity.class);
        Bundle args = new Bundle();
        args.putString("uid_key", devicePresenter.getDeviceId());
        cruise.putExtras(args);
        startActivity(cruise);
    }

    private void clearPresetOption() {
        ptzController.clearPresets();
    }

    /**
     * After recharge closes, the trial is refreshed, the orientation lock released and the error
     * overlay cleared.
     */
    private void resumeAfterRecharge() {
        devicePresenter.refreshTrial();
        presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
        livePresenter.isAnswered();
        showPlayError(null);
    }

    /**
     * Each frame of the preset animation moves the preset panel's top margin.
     */
    private void onPresetAnimUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        setTopMargin(mPresetLayout, value);
    }

    private void openPresetSetting() {
        ptzController.openPresetSettings();
    }

    /**
     * Works in dp. Example: a 360x640 container with 50 and 80 dp bars leaves 510 in height. Since
     * 510 ≥ 0.8×202, the joystick is 201 dp (56% of the width), with top margin (510-201)/4 = 77.
     * The talk icon is 108 dp with top margin 134.
     */
    private void layoutPreview() {
        if (getActivity() == null) {
            return;
        }
        int height = DensityUtils.px2dp(getActivity(), mDisplayLiveControlFl.getHeight())
                - DensityUtils.px2dp(getActivity(), mDisplayFunctionControlTopRv.getHeight())
                - DensityUtils.px2dp(getActivity(), mDisplayFunctionControlBottomRv.getHeight());
        float width = DensityUtils.px2dp(getActivity(), mDisplayLiveControlFl.getWidth());
        int itemWidth = 0;
        float availableHeight = height;
        if (availableHeight >= (int) (9.0F * width / 16.0F) * 0.8F) {
            itemWidth = (int) (0.56F * width);
            // The joystick width is capped at 80% of the free height, so a narrow free area still
            // leaves room for the bars.
            if (itemWidth * 1.0F / availableHeight > 0.8F) {
                itemWidth = (int) (0.8F * availableHeight);
            }
        } else {
            // Compact mode leaves itemWidth at 0, so the joystick gets no size and the lens sensor
            // is used instead.
            compactLayout = true;
        }
        int sensorSize = DensityUtils.dp2px(getActivity(), itemWidth);
        int topMargin = DensityUtils.dp2px(getActivity(), (int) ((height - itemWidth) / 4.0F));
        layoutPtzSensor(sensorSize, topMargin);
        layoutZoomFocus(mDisplayLiveControlFl.getWidth(), sensorSize, topMargin);
        int talkSize = (int) (width * 0.3F);
        // The talk icon is capped at half of the free height.
        if (talkSize * 1.0F / availableHeight > 0.5F) {
            talkSize = (int) (availableHeight * 0.5F);
        }
        talkIconSize = DensityUtils.dp2px(getActivity(), talkSize);
        talkTopMargin = DensityUtils.dp2px(getActivity(), (int) ((height - talkSize) / 3.0F));
        if (!presetSetupDone) {
            updateTalkLayout(true);
        }
    }

    private void setTopMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mlp.setMargins(mlp.leftMargin, margin, mlp.rightMargin, mlp.bottomMargin);
        view.setLayoutParams(mlp);
    }

    /**
     * If the preset field has focus, the keyboard is hidden through the field and the field loses
     * focus. Otherwise the activity's keyboard is hidden.
     */
    private void hideKeyboard() {
        if (KeyboardUtils.isSoftInputVisible(getActivity())) {
            if (mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
                KeyboardUtils.hideSoftInput(mPtzProPresetEdit);
                mPtzProPresetEdit.clearFocus();
            } else {
                KeyboardUtils.hideSoftInput(getActivity());
            }
        }
    }

    /**
     * Broadcasts whether the alarm countdown is running.
     */
    private void notifyAlarmAction() {
        Bundle action = new Bundle();
        action.putBoolean("alarm_action", talkTipDialogShown);
        BusManager.post(this, action);
    }

    /**
     * isEditing is true only while the lens popup shows, so key 96 is unpressed only when a popup
     * was actually closed.
     */
    private void hideLensPopup() {
        if (isEditing()) {
            showLensPopup(false);
            displayHelper.setPressed(96, false, false);
        }
    }

    private void notifyCallStatus() {
        Bundle action = new Bundle();
        action.putInt("call_status", callState);
        BusManager.post(this, action);
    }

    private void notifyCallingStatus(boolean start) {
        Bundle action = new Bundle();
        action.putBoolean("calling_status", start);
        BusManager.post(this, action);
    }

    /**
     * Stops any ruler fling and tells the overlay to clear its forced-stop state.
     */
    private void resetRuleView() {
        if (ruleView != null) {
            ruleView.stopScroll();
        }
        Bundle notify = new Bundle();
        notify.putBoolean("ruleview_force_stop", false);
        BusManager.post(uiReceiver, notify);
    }

    /**
     * Initial bars: top [27, 24, 30, 109]; bottom [112, 115, 103, 118], or [90, 112, 115, 118] on
     * a 4G device. Each adapter holds at most 5 items and is styled from the player width.
     */
    private void initFunctionLists() {
        int videoWidth = presenter.getPlayerView().getWidth();
        FunctionViewInfo recordInfo = displayHelper.getInfo(27);
        if (presenter != null) {
            displayHelper.setPressed(27, presenter.isVoiceEnabled(), false);
            displayHelper.setPressed(28, presenter.isVoiceEnabled(), false);
        }
        topFunctions.add(recordInfo);
        topFunctions.add(displayHelper.getInfo(24));
        topFunctions.add(displayHelper.getInfo(30));
        topFunctions.add(displayHelper.getInfo(109));
        bottomFunctions.add(displayHelper.getInfo(112));
        bottomFunctions.add(displayHelper.getInfo(115));
        if (devicePresenter.is4GDevice()) {
            FunctionViewInfo vrInfo = displayHelper.getInfo(90);
            bottomFunctions.add(0, vrInfo);
            if (devicePresenter.isTrialActive()) {
                vrInfo.setImageResId(R.mipmap.t9);
                vrInfo.setContentResId(ResourceIds.jp);
                vrInfo.setContentColorResId(R.color.E0);
            } else {
                devicePresenter.loadTrialInfo();
            }
        } else {
            bottomFunctions.add(displayHelper.getInfo(103));
        }
        bottomFunctions.add(displayHelper.getInfo(118));
        topAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        topAdapter.setMaxCount(5);
        topAdapter.setTopStyle(2, videoWidth);
        topAdapter.setFunctionListener(this);
        topAdapter.setData(topFunctions);
        bottomAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        bottomAdapter.setMaxCount(5);
        bottomAdapter.setBottomStyle(1, videoWidth);
        bottomAdapter.setFunctionListener(this);
        bottomAdapter.setData(bottomFunctions);
    }

    /**
     * Reports whether the function bar is enabled, posted with ptzChangeReceiver as the sender.
     */
    private void notifyEnableState() {
        Bundle update = new Bundle();
        update.putBoolean("bundle_enable_state", displayHelper.isEnabled());
        BusManager.post(ptzChangeReceiver, update);
    }

    /**
     * Starts or stops recording. Storage permission is checked first, and without it the method
     * only requests permission.
     */
    private void toggleDeviceSwitch(boolean checked) {
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }
        if (checked) {
            livePresenter.startRecord();
        } else {
            livePresenter.stopRecord(displayHelper.isEnabled());
        }
    }

    /**
     * Cancels a pending PTZ stop so a new press keeps the camera moving without a stop in between.
     */
    private void removeWaitMessage() {
        if (uiHandler != null) {
            uiHandler.removeMessages(35);
        }
    }

    /**
     * Idle talk look: full duplex hides the wave, half duplex hides the hang-up row, and the
     * button is enabled again.
     */
    private void resetTalkButton() {
        if (devicePresenter.isFullDuplex()) {
            setWaveVisible(false);
            mTalkIv.setImageResource(R.mipmap.T7);
        } else {
            mTalkHandUpLl.setVisibility(View.GONE);
            mTalkIv.setImageResource(R.mipmap.y8);
        }
        mTalkIv.clearAnimation();
        talkHelper.setEnabledState(true);
    }

    /**
     * Under RTL, the backgrounds of each add/sub pair are swapped so the pair mirrors.
     * onPTZAdjustTouch picks its drawables the same way.
     */
    private void initFunctionViews() {
        initFunctionLists();
        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlTopRv.setAdapter(topAdapter);
        mDisplayFunctionControlBottomRv.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlBottomRv.setAdapter(bottomAdapter);
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mPlayBackLl.setBackgroundResource(R.drawable.P0);
            Drawable sub = mPtzProZoomAddBtn.getBackground();
            mPtzProZoomAddBtn.setBackground(mPtzProZoomSubBtn.getBackground());
            mPtzProZoomSubBtn.setBackground(sub);
            Drawable focusSub = mPtzProFocusAddBtn.getBackground();
            mPtzProFocusAddBtn.setBackground(mPtzProFocusSubBtn.getBackground());
            mPtzProFocusSubBtn.setBackground(focusSub);
        }
        // Polls every 50 ms until the container has a size. layoutPreview divides by these
        // measurements, so it must not run at 0.
        Runnable layoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (mDisplayLiveControlFl != null) {
                    if (mDisplayLiveControlFl.getWidth() > 0 && mDisplayLiveControlFl.getHeight() > 0) {
                        layoutPreview();
                    } else {
                        mDisplayLiveControlFl.postDelayed(this, 50L);
                    }
                }
            }
        };
        mDisplayLiveControlFl.post(layoutRunnable);
        // These setting streams are bound to this fragment's lifecycle, and each handler ignores
        // events for other devices.
        LiveDataRegistry.getInstance().with("detection_setting_item_det_alarm_on_off", DevSettingAction.class)
                .observe(this, action -> onAlarmSettingChanged(action));
        LiveDataRegistry.getInstance().with("detection_setting_item_det_alarm_follow_on_off", DevSettingAction.class)
                .observe(this, action -> onAlarmFollowChanged(action));
        LiveDataRegistry.getInstance().with("ptz_setting_item_ptz_focus_on-off", DevSettingAction.class)
                .observe(this, action -> onPtzFocusChanged(action));
        LiveDataRegistry.getInstance().with("item_det_alarm_sound_setting_sound_select_on_off", DevSettingAction.class)
                .observe(this, action -> onAlarmSoundChanged(action));
        LiveDataRegistry.getInstance().with("setting_item_single_alarm_lens_linkage", DevSettingAction.class)
                .observe(this, action -> onLensLinkageChanged(action));
        mPtzProPresetEdit.setOnClickListener(view -> showInputKeyboard(view));
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            int lastHeight = 0;

            // When the keyboard closes after being open, the open mode and speed menus are
            // repositioned.
            @Override
            public void onSoftInputChanged(int height) {
                // 软键盘收起后重新定位弹出菜单
                if (height == 0) {
                    if (lastHeight != 0 && modeWindow != null && modeWindow.isShowing()) {
                        modeWindow.updatePosition();
                    }
                    if (lastHeight != 0 && speedWindow != null && speedWindow.isShowing()) {
                        speedWindow.updatePosition();
                    }
                }
                lastHeight = height;
            }
        });
        // Shared guests and limited accounts see the playback entry at half opacity, and it does
        // not respond.
        if (devicePresenter.isShareGuest() || devicePresenter.isPlaybackLimited()) {
            mPlayBackLl.setAlpha(0.5F);
            mPlayBackLl.setEnabled(false);
        }
    }

    private void onLensLinkageChanged(DevSettingAction action) {
        if (TextUtils.equals(action.getEseeId(), devicePresenter.getDeviceId())) {
            FunctionViewInfo lensLinkageInfo = displayHelper.getInfo(124);
            if (lensLinkageInfo != null) {
                lensLinkageInfo.setPressed((Boolean) action.getData());
                displayHelper.notifyChanged(lensLinkageInfo);
            }
        }
    }

    /**
     * Runs only while no call is active.
     */
    private void startLive() {
        if (callState == -1) {
            livePresenter.stopTalk();
            presenter.getLogger().recordAlarm();
        }
    }

    /**
     * Returns the recorder's verdict on leaving. When leaving is allowed an active call is hung
     * up. The alarm and countdown stop either way.
     */
    @Override
    public boolean canLeavePreview() {
        boolean stopped = livePresenter.stopRecord(getResString(ResourceIds.mC));
        if (stopped && callState != -1) {
            livePresenter.hangUp();
        }
        livePresenter.stopAlarm();
        stopTrialCountdown();
        return stopped;
    }

    /**
     * Handles events addressed to "Live". A call_status counts only when it differs from
     * callState: 0 shows dialing and closes the pro panel, 1 or 2 shows the talk look without
     * sound changes, and any other value restores the idle look.
     */
    @Override
    public Object onBusEvent(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        if (bundle.containsKey("call_status")) {
            int status = bundle.getInt("call_status");
            if (callState != status) {
                if (status != 0) {
                    if (status != 1 && status != 2) {
                        stopTalkUi(false);
                    } else {
                        displayHelper.setPressedInfo(displayHelper.getInfo(18), false, false);
                        livePresenter.setProgressListener(talkWaveCallback, true);
                        updateTalkUi(false);
                    }
                } else {
                    displayHelper.setInfoEnabled(displayHelper.getInfo(18), false);
                    mTalkIv.setImageResource(R.mipmap.R8);
                    startTalkAnimation();
                    hidePTZProView();
                }
                callState = status;
            }
        }
        if (bundle.containsKey("calling_fail_status")) {
            callingFailed = true;
        }
        // Without key 103 in the bottom bar there is no countdown to drive, so the flag is only
        // copied. Otherwise the countdown starts or stops when the value differs from the current
        // one.
        if (bundle.containsKey("alarm_action")) {
            boolean alarm = bundle.getBoolean("alarm_action");
            if (!bottomFunctions.contains(displayHelper.getInfo(103))) {
                talkTipDialogShown = alarm;
                return null;
            }
            if (!isAdded() || isDetached() || alarm == talkTipDialogShown) {
                return null;
            }
            if (alarm) {
                startTrialCountdown(false);
            } else {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                if (trialCountIv != null) {
                    trialCountIv.setImageResource(R.mipmap.u8);
                }
                if (trialCountTv != null) {
                    trialCountTv.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.E0, null));
                }
                talkTipDialogShown = false;
            }
        }
        // Zoom values from other pages move the ruler only while it is active.
        if (bundle.containsKey("digital_zoom")) {
            float zoom = bundle.getFloat("digital_zoom");
            if (ruleView != null && ruleViewActive) {
                ruleView.setCurrentValue(zoom);
                if (mRuleViewText != null) {
                    mRuleViewText.setText(formatZoomText(zoom));
                }
            }
        }
        // The guide is shown once: HabitCache is switched off before showing it.
        if (bundle.containsKey("digital_zoom_guild") && ruleViewActive) {
            HabitCache.setShowDigitalZoomGuide(false);
            showDigitalZoomGuide();
        }
        return null;
    }

    /**
     * Split mode is applied only while the page is visible, and mode 2 resets the stored speed
     * index. The gains always go to livePresenter.
     */
    @Override
    public void onBufferInfo(int mode, int[] channels, int[] positions, int[] sizes) {
        if (getUserVisibleHint()) {
            if (mode == 2) {
                lastIndex = 0;
            }
            devicePresenter.setSplitMode(mode);
        }
        livePresenter.setGains(channels, positions, sizes);
    }

    /**
     * A new video region clears any prompt or error and goes to the presenter, but only for the
     * visible page.
     */
    @Override
    public void onVideoRegionChanged(int left, int top, int right, int bottom) {
        super.onVideoRegionChanged(left, top, right, bottom);
        if (getUserVisibleHint()) {
            showPlayPrompt(null, 0);
            showPlayError(null);
            devicePresenter.setVideoRegion(left, top, right, bottom);
        }
    }

    /**
     * Keys 30 and 31 are unpressed before the base class clears, and disabled afterwards when the
     * bar is disabled.
     */
    @Override
    public void clearDeviceInfo() {
        displayHelper.setPressed(30, false, false);
        displayHelper.setPressed(31, false, false);
        super.clearDeviceInfo();
        if (!displayHelper.isEnabled()) {
            FunctionViewInfo recordInfo = displayHelper.getInfo(30);
            FunctionViewInfo recordInfo2 = displayHelper.getInfo(31);
            displayHelper.setInfoEnabled(recordInfo, false);
            displayHelper.setInfoEnabled(recordInfo2, false);
        }
    }

    /**
     * On a visible change made by the user, the player is rebound and the stored speed applied.
     * The cruise item, sound keys and ruler are synced. Hiding the page reports the stop once.
     */
    @Override
    public void onPageVisibleChanged(boolean visible, boolean byUser) {
        super.onPageVisibleChanged(visible, byUser);
        if (visible) {
            if (byUser) {
                devicePresenter.bindPlayer(player, false, true);
                setPlaySpeed(lastIndex);
            }
            if (supportCruise) {
                showCruiseItem();
            }
            if (presenter != null) {
                displayHelper.setPressed(27, presenter.isVoiceEnabled(), false);
                displayHelper.setPressed(28, presenter.isVoiceEnabled(), false);
            }
            if (ruleViewActive && ruleView != null && mRuleViewText != null) {
                float zoom = devicePresenter.getDigitalZoom();
                if (Float.compare(zoom, 1.0F) != -1) {
                    ruleView.setCurrentValue(zoom);
                    mRuleViewText.setText(formatZoomText(zoom));
                }
            }
        } else {
            hideKeyboard();
            if (byUser && !stopReported) {
                devicePresenter.reportStop();
                stopReported = true;
            }
        }
        livePresenter.onVisibleChanged(visible, byUser);
        devicePresenter.onVisibleChanged(visible, byUser);
    }

    /**
     * Result of a call request, ignored while the fragment is not resumed. Success sets state 2
     * for full duplex (marked answered) or 1 for half duplex. Failure restores the idle look,
     * releases the lock, shows a toast and sets -1.
     */
    @Override
    public void setEditMode(boolean success, boolean sendEvent) {
        if (!isResumed()) {
            return;
        }
        if (success) {
            updateTalkUi(sendEvent);
            if (devicePresenter.isFullDuplex()) {
                livePresenter.setAnswered(true);
                callState = 2;
            } else {
                callState = 1;
            }
        } else {
            resetTalkButton();
            presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (devicePresenter.isFullDuplex()) {
                showToast(ResourceIds.Rp);
            } else {
                SimpleToast.show(getContext(), ResourceIds.wc);
                notifyCallingStatus(false);
            }
            callState = -1;
        }
        notifyCallStatus();
        talkHelper.setEnabledState(true);
    }

    /**
     * Time is split with DateUtils into hour, minute and second parts. An hour segment appears
     * when the hour part is positive. The minute segment appears when either part is positive, so
     * one hour and zero minutes still shows a zero-minute segment.
     */
    @Override
    public void setDeviceTimeout(boolean type, long time) {
        int second = (int) (time / 1000L);
        int sec = DateUtils.getSecondPart(second);
        int min = DateUtils.getMinutePart(second);
        int hour = DateUtils.getHourPart(second);
        String freeTimeFormat = getResString(ResourceIds.Kf);
        if (hour > 0) {
            freeTimeFormat = freeTimeFormat + String.format(getResString(ResourceIds.Kj), Integer.valueOf(hour));
        }
        showPlayMessage((min > 0 || hour > 0
                ? freeTimeFormat + String.format(getResString(ResourceIds.If), Integer.valueOf(min))
                : freeTimeFormat) + sec + getResString(ResourceIds.n8));
    }

    /**
     * The light item is removed only once the more dialog exists.
     */
    @Override
    public void hideLightItem() {
        FunctionViewInfo lightInfo = displayHelper.getInfo(136);
        if (moreFunctions.contains(lightInfo) && moreDialog != null) {
            displayHelper.removeFunction(136, moreFunctions);
        }
    }

    @Override
    public void setDeviceMode(int value) {
        displayHelper.setPressed(30, true, false);
        displayHelper.setPressed(31, true, false);
        super.setDeviceMode(value);
    }

    /**
     * Highlights the ruler with a rounded box. The draw callback clears a 20 px stroke ring with
     * CLEAR so the highlight border is cut out.
     */
    @Override
    public void showDigitalZoomGuide() {
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.parseColor("#F0F0F5"));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(20.0F);
                        paint.setAntiAlias(true);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        canvas.drawRoundRect(rectF.left + 3.0F, rectF.top + 3.0F, rectF.right - 5.0F,
                                rectF.bottom - 5.0F, 5.0F, 5.0F, paint);
                    }
                }).build();
        GuidePage page = GuidePage.newInstance().setEverywhereCancelable(false).setLayoutRes(R.layout.Z)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View layout, Controller controller) {
                        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            private void removeGuide(View view) {
                                if (guideController != null) {
                                    guideController.remove();
                                    guideController = null;
                                }
                            }

                            @Override
                            public void onGlobalLayout() {
                                // Waits for the guide layout to get a real height, then removes
                                // the listener so the setup runs once.
                                if (layout.getHeight() <= 0) {
                                    return;
                                }
                                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                ((TextView) layout.findViewById(R.id.K6)).setOnClickListener(view1 -> removeGuide(view1));
                                ((TextView) layout.findViewById(R.id.M6)).setText(ResourceIds.vE);
                                ImageView arrowView = (ImageView) layout.findViewById(R.id.L6);
                                FrameLayout contentLayout = (FrameLayout) layout.findViewById(R.id.N6);
                                mDisplayLiveControlFl.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int height = mDisplayLiveControlFl.getHeight();
                                        ViewGroup.MarginLayoutParams ruleLp =
                                                (ViewGroup.MarginLayoutParams) mRuleViewLayout.getLayoutParams();
                                        // The arrow top is the player height minus the container
                                        // height, plus the top bar, minus the navigation bar when
                                        // visible, plus the ruler's top margin and half the
                                        // difference between ruler and arrow heights. This lines
                                        // the arrow up with the ruler's middle.
                                        int arrowTop = getPlayerView().getHeight() - height
                                                + mDisplayFunctionControlTopRv.getHeight()
                                                - (BarUtils.isNavBarVisible(getActivity()) ? BarUtils.getNavBarHeight() : 0)
                                                + ruleLp.topMargin + (ruleLp.height - arrowView.getHeight()) / 2;
                                        ViewGroup.MarginLayoutParams arrowLp =
                                                (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();
                                        arrowLp.topMargin = arrowTop;
                                        arrowView.setLayoutParams(arrowLp);
                                        ViewGroup.MarginLayoutParams contentLp =
                                                (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
                                        contentLp.topMargin = (int) (height * 0.2F + DensityUtils.dp2px(getContext(), 10.0F));
                                        contentLayout.setLayoutParams(contentLp);
                                        ViewGroup.MarginLayoutParams playBackLp =
                                                (ViewGroup.MarginLayoutParams) mPlayBackLl.getLayoutParams();
                                        // If the ruler would overlap the playback entry, the entry
                                        // is hidden while the guide shows. onRemoved makes it
                                        // visible again.
                                        if (ruleLp.topMargin + ruleLp.height + mDisplayFunctionControlTopRv.getHeight()
                                                > height - playBackLp.bottomMargin - playBackLp.height) {
                                            mPlayBackLl.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }).addHighLightWithOptions(mRuleViewLayout, HighLight.Shape.ROUND_RECTANGLE, 5, 0, options);
        guideController = NewbieGuide.with(this).addGuidePage(page).alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        guideController = null;
                        mPlayBackLl.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                }).setLabel("NEW_DIGITAL_ZOOM_GUIDE").build();
        // The guide is built every time but shown only for the visible page.
        if (getUserVisibleHint()) {
            guideController.show();
        }
    }

    /**
     * Hardware direction keys drive PTZ only in landscape.
     */
    @Override
    public void onKeyDirection(int keyCode) {
        if (devicePresenter.isLandscape()) {
            onModeChanged(keyCode);
        }
    }

    @Override
    public void setSaveEnabled(boolean sendEvent) {
        // Full-duplex talk ends directly. Half-duplex talk with the wave showing gets a synthetic
        // ACTION_CANCEL through onTouch, which needs callState still at 1, so the state is reset
        // only afterwards.
        if (devicePresenter.isFullDuplex() && callState == 2) {
            livePresenter.endTalk();
        } else if (mTalkWaveIv.getVisibility() == View.VISIBLE) {
            long uptimeMillis = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(uptimeMillis, 100L + uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
            mTalkIv.onTouchEvent(event);
            onTouch(mTalkIv, event);
        }
        callState = -1;
        stopTalkUi(sendEvent);
        notifyCallStatus();
    }

    /**
     * The spinner is created lazily and needs an activity.
     */
    @Override
    public void showLoading() {
        if (progressDialogSpinner == null && getActivity() != null) {
            progressDialogSpinner = new SpinnerDialog(getActivity());
        }
        if (progressDialogSpinner != null && !progressDialogSpinner.isShowing()) {
            progressDialogSpinner.show();
        }
    }

    /**
     * Removes the right margins that enableDigitalZoom added, detaches the ruler listener, hides
     * it and resets it.
     */
    @Override
    public void disableDigitalZoom() {
        ruleViewActive = false;
        FrameLayout.LayoutParams sensorLp = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        sensorLp.setMargins(0, sensorLp.topMargin, 0, 0);
        mDisplayPTZControlSensor.setLayoutParams(sensorLp);
        FrameLayout.LayoutParams sensorPlayLp = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
        sensorPlayLp.rightMargin = 0;
        mPtzHideIv.setLayoutParams(sensorPlayLp);
        ruleView.setOnValueChangedListener(null);
        mRuleViewLayout.setVisibility(View.GONE);
        resetRuleView();
    }

    @Override
    public void hideLoading() {
        if (progressDialogSpinner != null && progressDialogSpinner.isShowing()) {
            progressDialogSpinner.dismiss();
        }
    }

    /**
     * Only acts while attached and while the countdown runs. It cancels the timer, restores the
     * cell and broadcasts false.
     */
    public void stopTrialCountdown() {
        if (isAdded() && !isDetached() && talkTipDialogShown) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            if (trialCountIv != null) {
                trialCountIv.setImageResource(R.mipmap.u8);
            }
            if (trialCountTv != null) {
                trialCountTv.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.E0, null));
            }
            talkTipDialogShown = false;
            notifyAlarmAction();
        }
    }

    /**
     * Pinch moves the ruler 0.1 per event: at value 2.0, scale 1.2 tries 1.9 and scale 0.8 tries
     * 2.1. A finished gesture lets the ruler report its value.
     */
    @Override
    public void onScale(float scale, boolean finished) {
        super.onScale(scale, finished);
        if (!displayHelper.isEnabled()) {
            return;
        }
        if (ruleViewActive) {
            if (ruleView != null) {
                if (finished) {
                    ruleView.notifyCurrentValue();
                } else {
                    float realCurrentValue = ruleView.getRealCurrentValue();
                    float target = scale >= 1.0F ? realCurrentValue - 0.1F : realCurrentValue + 0.1F;
                    ruleView.trySetValue(target);
                }
            }
        }
    }

    @Override
    public void onBatteryChanged(String executor, int stateCode, boolean isCharge) {
        sendBatteryStatus(executor, stateCode, isCharge);
    }

    @Override
    public void showDeleteDialog() {
        showRecordTips(getResString(ResourceIds.fr), true);
    }

    /**
     * Tracking is placed at slot 3 of the more menu.
     */
    @Override
    public void showTrackingItem(boolean pressed) {
        FunctionViewInfo trackInfo = displayHelper.getInfo(163);
        trackInfo.setPosition(3);
        trackInfo.setPressed(pressed);
        if (!moreFunctions.contains(trackInfo)) {
            moreFunctions.add(trackInfo);
        }
    }

    /**
     * Ignored until the speed menu exists. Each map key becomes an item with its mapped text, and
     * the list is reversed: entries read {0:"1", 1:"2"} show as "2", "1".
     */
    @Override
    public void setSpeedOptions(Map<Integer, Integer> modeList) {
        if (speedWindow == null) {
            return;
        }
        if (modeList != null) {
            List<MultiItemData> multiItemDataList = new ArrayList<>();
            for (Integer key : modeList.keySet()) {
                int value = key;
                MultiItemData data = new MultiItemData();
                data.setValue(value);
                data.setTitle("" + String.valueOf(modeList.get(Integer.valueOf(value))));
                multiItemDataList.add(data);
            }
            Collections.reverse(multiItemDataList);
            speedWindow.setData(multiItemDataList);
            speedWindow.refreshItems(true, 2);
        }
    }

    /**
     * Creates the PTZ presenter once. It shows the joystick, hides the show/hide icons and sets
     * both sensor listeners. The pro icon appears when forced, or when supported in portrait.
     */
    @Override
    public void onPtzSupported(boolean firstShow, boolean presetSupported, boolean ptzProSupported) {
        presetSetupDone = true;
        if (ptzController == null && getArguments() != null) {
            ptzController = new DevicePtzPresenter();
            ptzController.setArguments(getArguments());
            ptzController.setChannel(getChannel());
            // No view of its own until the more dialog attaches it; the context opens its settings page.
            ptzController.attach(null, getContext());
        }
        mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.GONE);
        ptzHideShown = false;
        mDisplayPTZControlSensor.setListener(this);
        presenter.getLensSensor().setListener(this);
        devicePresenter.loadPtzState();
        if (devicePresenter.isPtzProForced()) {
            mOpenPTZProIv.setVisibility(View.VISIBLE);
        } else {
            boolean isLandscape = devicePresenter.isLandscape();
            mOpenPTZProIv.setVisibility(ptzProSupported && !isLandscape ? View.VISIBLE : View.GONE);
        }
        // With the joystick present, talk moves to the small bottom layout and the bottom bar is
        // rebuilt in its portrait order.
        updateTalkLayout(false);
        updateFunctionList(true);
    }

    /**
     * The route is chosen after login: a card id opens the official-account page, a recharge URL
     * asks before opening it, and otherwise the cloud store route opens.
     */
    @Override
    public void openRecharge(@NonNull DeviceInfoProvider device, Bundle param) {
        LoginHelper.getInstance().setCallback(new LoginHelper.LoginCallback() {
            @Override
            public void onLoggedIn() {
                String rechargeUrl = device.getRechargeUrl();
                if (!TextUtils.isEmpty(device.getCardId())) {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(param));
                } else if (!TextUtils.isEmpty(rechargeUrl)) {
                    Uri uri = Uri.parse(rechargeUrl);
                    showOpenUrlDialog(uri, device.isEmbeddedBrowser());
                } else {
                    IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    request.with(param);
                    request.go(getContext());
                }
            }
        });
        LoginHelper.getInstance().login(getContext(), device.getMiniProgramConfig().getConfig().getId(),
                device.getMiniProgramConfig().getConfig().getPath());
    }

    /**
     * PTZ is placed at slot 4 of the more menu.
     */
    @Override
    public void showPtzItem() {
        FunctionViewInfo ptzInfo = displayHelper.getInfo(133);
        ptzInfo.setPosition(4);
        if (!moreFunctions.contains(ptzInfo)) {
            moreFunctions.add(ptzInfo);
        }
    }

    /**
     * A new light item refreshes an open dialog and rebinds its adapter. An existing item only has
     * its mapping applied.
     */
    @Override
    public void showLightItem() {
        FunctionViewInfo lightInfo = displayHelper.getInfo(136);
        lightInfo.setPosition(5);
        if (!moreFunctions.contains(lightInfo)) {
            moreFunctions.add(lightInfo);
            if (moreDialog != null && moreDialog.getAdapter() != null) {
                moreDialog.refreshFunctions(moreFunctions);
                displayHelper.bindAdapter(moreDialog.getAdapter());
                moreDialog.applyLightMapping(lightInfo);
            }
        } else {
            if (moreDialog != null) {
                moreDialog.applyLightMapping(lightInfo);
            }
        }
    }

    @Override
    protected void registerPresenters() {
        addPresenter(devicePresenter);
        addPresenter(livePresenter);
    }

    /**
     * One counter-clockwise turn over 1.5 s around the icon's centre, cleared when it ends.
     */
    @Override
    public void playPlaybackIconAnimation(boolean value) {
        if (mPlayBackIv == null) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(0.0F, -359.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(1500L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mPlayBackIv.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        mPlayBackIv.setAnimation(animation);
        mPlayBackIv.setBackgroundColor(Color.TRANSPARENT);
        animation.start();
    }

    /**
     * Speed is inserted right after the mode item (key 9), or first when mode is absent.
     */
    @Override
    public void showSpeedItem() {
        FunctionViewInfo speedInfo = displayHelper.getInfo(15);
        if (!topFunctions.contains(speedInfo)) {
            int position = topFunctions.indexOf(displayHelper.getInfo(9));
            if (position != -1) {
                displayHelper.addFunction(15, topFunctions, position + 1, false, topAdapter);
            } else {
                displayHelper.addFunction(15, topFunctions, 0, false, topAdapter);
            }
        }
    }

    /**
     * Fallback icons are used when there is no linkage view. The item takes slot 1 with the given
     * locked state.
     */
    @Override
    public void showLensLinkageItem(boolean locked) {
        FunctionViewInfo lensInfo = displayHelper.getInfo(124);
        if (getLinkageView() == null) {
            lensInfo.setImageResId(R.mipmap.Q5);
            lensInfo.setPressedImageResId(R.mipmap.R5);
        }
        lensInfo.setPosition(1);
        lensInfo.setPressed(locked);
        if (!moreFunctions.contains(lensInfo)) {
            moreFunctions.add(lensInfo);
        }
    }

    /**
     * Created once. Selecting a hotspot closes the list and opens the password dialog, and
     * cancelling releases the portrait lock set here.
     */
    @Override
    public void showHotShotList(@NonNull List<APHotShotInfo> list) {
        if (getContext() == null) {
            return;
        }
        if (hotShotListDialog == null) {
            hotShotListDialog = new HotShotListDialog(getContext());
            hotShotListDialog.show();
            hotShotListDialog.setListener(new HotShotListDialog.OnHotShotSelectListener() {
                @Override
                public void onCancel() {
                    presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }

                @Override
                public void onSelect(int position, APHotShotInfo info) {
                    hotShotListDialog.dismiss();
                    showHotShotDialog(info);
                }
            });
        }
        hotShotListDialog.setHotShots(list);
        if (!hotShotListDialog.isShowing()) {
            hotShotListDialog.show();
        }
        presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Returns false without side effects when recording refuses to stop. Otherwise it hangs up,
     * clears overlays, closes the lens popup and ruler, blocks tips and resets controls before
     * switching.
     */
    public boolean switchToPlayback(int tag) {
        if (!canLeavePreview()) {
            return false;
        }
        if (callState != -1) {
            livePresenter.hangUp();
        }
        showPlayPrompt(null, 0);
        showPlayError(null);
        hideLensPopup();
        resetRuleView();
        resetTipsState();
        sendLocationTips();
        livePresenter.updateControlState(false, false, false, false);
        if (tag == 1) {
            presenter.setPlaybackEntry(1);
        }
        presenter.switchToPlayback(tag);
        // A synthetic ACTION_CANCEL on the joystick ends an ongoing drag so motion stops before
        // playback takes over.
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            // 切换回放前取消摇杆当前操作
            long eventTime = SystemClock.uptimeMillis();
            MotionEvent stopDrivingSignal = MotionEvent.obtain(eventTime, eventTime + 100L,
                    MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
            mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, stopDrivingSignal);
        }
        return true;
    }

    /**
     * Configured each time it is shown. Confirm turns the presenter's tips off; cancel only closes
     * it.
     */
    @Override
    public void showConfirmTipDialog() {
        if (confirmTipDialog == null) {
            confirmTipDialog = new ConfirmDialog(getContext());
        }
        if (!confirmTipDialog.isShowing()) {
            confirmTipDialog.show();
            confirmTipDialog.titleView.setText(ResourceIds.bj);
            confirmTipDialog.titleView.setTextSize(2, 15.0F);
            confirmTipDialog.titleView.setVisibility(View.VISIBLE);
            confirmTipDialog.cancelButton.setText(ResourceIds.N);
            confirmTipDialog.cancelButton.setVisibility(View.VISIBLE);
            confirmTipDialog.setCanceledOnTouchOutside(false);
            confirmTipDialog.messageView.setText(ResourceIds.Xp);
            confirmTipDialog.messageView.setTextSize(2, 13.0F);
            confirmTipDialog.confirmButton.setText(getString(ResourceIds.jf));
            confirmTipDialog.buttonBar.setBackgroundResource(R.drawable.x);
            confirmTipDialog.confirmButton.setTextColor(getResources().getColor(R.color.T0));
            confirmTipDialog.cancelButton.setTextColor(getResources().getColor(R.color.E0));
            confirmTipDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmTipDialog.dismiss();
                    devicePresenter.setTipsEnabled(false);
                }
            });
            confirmTipDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmTipDialog.dismiss();
                }
            });
        }
    }

    /**
     * Playback starts only when neither stream flag reports a started play.
     */
    public void startLiveSession() {
        devicePresenter.bindPlayer(player, true, getUserVisibleHint());
        livePresenter.onVisibleChanged(true, true);
        if (!presenter.isPlayStarted(true, false) && !presenter.isPlayStarted(true, true)) {
            livePresenter.startPlay();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.k2;
    }

    /**
     * The dialog is built once, but the listener is replaced on each call so confirm opens the
     * latest URI, in the app's H5 page or externally.
     */
    @Override
    public void showOpenUrlDialog(@NonNull Uri uri, boolean openInApp) {
        if (getActivity() == null) {
            return;
        }
        if (promptDialog == null) {
            promptDialog = new ConfirmDialog2(getActivity());
            promptDialog.show();
            promptDialog.showButtons();
            promptDialog.cancelButton.setText(ResourceIds.N);
            promptDialog.confirmButton.setText(ResourceIds.zC);
            promptDialog.messageView.setText(ResourceIds.AC);
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        ConfirmDialog2.ConfirmListener listener = new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                if (!openInApp) {
                    FileUriUtil.startActivity(getContext(), intent);
                } else {
                    String url = intent.getData().toString();
                    BaseCommonH5Activity.startActivity(X35LensLinkageDeviceLiveControlFragment.this, url, null);
                }
            }

            @Override
            public void onDismiss(boolean checked) {
            }

            @Override
            public void cancel(View view) {
            }
        };
        promptDialog.setListener(listener);
        if (!promptDialog.isShowing()) {
            promptDialog.show();
        }
    }

    @Override
    public void onLteFlowChanged(float flow) {
        sendLteFlow(flow);
    }

    /**
     * The message and confirm text follow the flag. Confirm opens sharing only when the flag is
     * false.
     */
    @Override
    public void showPasswordDialog(@NonNull DeviceWrapper device, boolean enabled) {
        if (offlineDialog == null) {
            offlineDialog = new ConfirmDialog2(getActivity());
            offlineDialog.show();
            offlineDialog.titleView.setVisibility(View.VISIBLE);
            offlineDialog.titleView.setText(ResourceIds.Ld);
            offlineDialog.setMessageMargins(-1.0F, 15.0F, -1.0F, 15.0F);
            offlineDialog.confirmButton.setTextColor(getResources().getColor(R.color.B));
            offlineDialog.showButtons();
            offlineDialog.cancelButton.setText(ResourceIds.N);
        }
        if (!offlineDialog.isShowing()) {
            offlineDialog.show();
        }
        offlineDialog.messageView.setText(enabled ? ResourceIds.si : ResourceIds.ri);
        offlineDialog.confirmButton.setText(enabled ? ResourceIds.g : ResourceIds.l);
        offlineDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View v) {
                if (enabled) {
                    return;
                }
                livePresenter.openShare(true);
            }

            @Override
            public void onDismiss(boolean checked) {
            }

            @Override
            public void cancel(View v) {
            }
        });
    }

    /**
     * The views and bars come first, then the hide timer (10000) and presenter init. Auto-play
     * then binds channel and preview, and the bus listeners register last.
     */
    @Override
    protected void initView() {
        initFunctionViews();
        timerToken = TimerManager.getInstance().register(10000, this);
        devicePresenter.init();
        if (isAutoPlay()) {
            onChannelChanged(false, 0, getChannel());
            devicePresenter.startPreview();
            startLiveSession();
        }
        talkWaveCallback = new PulseAnimator() {
            private void playPulse() {
                playWaveAnimation(getPulseAnimation());
            }

            private void playFlip(float scale, float alpha, int screen) {
                playWaveAnimation(getFlipAnimation(scale, alpha, screen));
            }

            @Override
            public String getStatus() {
                return TAG;
            }

            @Override
            protected void onAnimationFinished(Animation animation) {
                if (uiHandler == null) {
                    return;
                }
                uiHandler.post(() -> playPulse());
            }

            @Override
            public void onScaleUpdated(int screen, float scale, float alpha) {
                if (uiHandler == null) {
                    return;
                }
                uiHandler.post(() -> playFlip(alpha, scale, screen));
            }
        };
        // Helper views follow the bar's enabled state through displayHelper observers, and each
        // starts from the current state.
        livePresenter.setProgressListener(talkWaveCallback, false);
        stopReported = false;
        PreviewPlotLogger.clean();
        displayHelper.bindAdapter(topAdapter);
        displayHelper.bindAdapter(bottomAdapter);
        ptzSensorHelper = new ViewDisplay(getActivity(), mDisplayPTZControlSensor);
        displayHelper.addObserver(ptzSensorHelper);
        ptzSensorHelper.setEnabledState(displayHelper.isEnabled());
        ptzProHelper = new ViewDisplay(getActivity(), mOpenPTZProIv);
        displayHelper.addObserver(ptzProHelper);
        ptzProHelper.setEnabledState(displayHelper.isEnabled());
        talkHelper = new ViewDisplay(getActivity(), mTalkIv);
        displayHelper.addObserver(talkHelper);
        talkHelper.setEnabledState(displayHelper.isEnabled());
        ptzShowHelper = new ViewDisplay(getActivity(), mPtzShowIv);
        displayHelper.addObserver(ptzShowHelper);
        ptzShowHelper.setEnabledState(displayHelper.isEnabled());
        ptzHideHelper = new ViewDisplay(getActivity(), mPtzHideIv);
        displayHelper.addObserver(ptzHideHelper);
        ptzHideHelper.setEnabledState(displayHelper.isEnabled());
        zoomFocusHelper = new ViewDisplay(getActivity(), mZoomFocusLayout);
        displayHelper.addObserver(zoomFocusHelper);
        zoomFocusHelper.setEnabledState(displayHelper.isEnabled());
        presetHelper = new ViewDisplay(getActivity(), mPresetLayout);
        displayHelper.addObserver(presetHelper);
        presetHelper.setEnabledState(displayHelper.isEnabled());
        ruleViewHelper = new ViewDisplay(getActivity(), mRuleViewLayout);
        displayHelper.addObserver(ruleViewHelper);
        ruleViewHelper.setEnabledState(displayHelper.isEnabled());
        BusManager.register(this);
        BusManager.register(ptzReceiver);
        BusManager.register(uiReceiver);
        BusManager.register(ptzChangeReceiver);
        BusManager.register(zoomReceiver);
    }

    @Override
    public void onTipsRequested(int tipsId) {
        showTips(tipsId, true);
    }

    /**
     * While the lens sensor shows, any key restarts its hide timer. Key 15 is the release: it
     * schedules a stop after 300 ms. Other keys cancel that stop and stop first if the direction
     * changed.
     */
    @Override
    public void onModeChanged(int keyCode) {
        int effective = 0;
        if (!compactLayout && getLensSensor().getVisibility() == View.VISIBLE && timerToken != -1) {
            TimerManager.getInstance().stop(timerToken);
            TimerManager.getInstance().restart(timerToken);
        }
        if (keyCode != 15) {
            presenter.getLogger().countSeekTap();
            removeWaitMessage();
            if (lastFunctionKey != -1 && lastFunctionKey != keyCode) {
                ptzController.stop();
            }
            lastFunctionKey = keyCode;
        }
        float pitchValue = livePresenter.getStatus() == 0 ? 0.0021F : 0.0F;
        // In landscape the player may use the key for zoom, with pitch 0.0021 in status 0.
        // Otherwise 0 to 3 turn up, down, left and right, and 15 gives a failure vibration.
        if (!devicePresenter.isLandscape() || !player.handleKeyZoom(keyCode, pitchValue)) {
            if (keyCode != 0) {
                if (keyCode != 1) {
                    if (keyCode != 2) {
                        if (keyCode != 3) {
                            if (keyCode == 15) {
                                Message message = Message.obtain();
                                message.what = 35;
                                uiHandler.sendMessageDelayed(message, 300L);
                            } else {
                                effective = 1;
                            }
                        } else {
                            ptzController.turnRight();
                            effective = 1;
                        }
                    } else {
                        ptzController.turnLeft();
                        effective = 1;
                    }
                } else {
                    ptzController.turnDown();
                    effective = 1;
                }
            } else {
                ptzController.turnUp();
                effective = 1;
            }
        } else {
            effective = 1;
        }
        if (effective != 0) {
            VibrationHelper.getInstance().vibrateSuccess();
            return;
        }
        VibrationHelper.getInstance().vibrateFail();
    }

    /**
     * Items depend on capability: cruise (1) when linkage is supported and the lens is unlocked, 8
     * when there are no presets, 2 when presets can be cleared, and 4 in every case. The popup
     * spans the screen width less 20 dp.
     */
    @Override
    public void showLensPopup(boolean show) {
        if (!show) {
            if (functionPopup != null) {
                functionPopup.dismiss();
            }
            return;
        }
        FunctionPopup.Builder builder = new FunctionPopup.Builder(requireContext());
        Drawable drawable = requireContext().getResources().getDrawable(R.drawable.c, null);
        drawable.setTint(getResources().getColor(R.color.f0));
        if (ptzController.supportsLinkage() && !livePresenter.isLensLocked()) {
            builder.addItem(1);
        }
        if (!ptzController.hasPresets()) {
            builder.addItem(8);
        }
        if (ptzController.hasPresetsToClear()) {
            builder.addItem(2);
        }
        builder.addItem(4);
        builder.setBackground(drawable);
        builder.setSize(DensityUtils.getDisplayMetrics(requireContext()).widthPixels
                - DensityUtils.dp2px(requireContext(), 20.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setTextColor(ContextCompat.getColor(getContext(), R.color.B));
        builder.setOnItemClickListener(new FunctionPopup.OnItemClickListener() {
            @Override
            public void onItemClick(PopupWindow window, int funcType) {
                if (funcType != 1) {
                    if (funcType != 2) {
                        if (funcType != 4) {
                            if (funcType == 8) {
                                openLensCalibration();
                            }
                        } else {
                            openPresetSetting();
                        }
                    } else {
                        presenter.getLogger().countPause();
                        clearPresetOption();
                    }
                } else {
                    // Cruise settings open only after canLeavePreview allows leaving.
                    if (!canLeavePreview()) {
                        return;
                    }
                    openCruiseSettings();
                }
            }
        });
        functionPopup = builder.build();
        functionPopup.showAsDropDown(mDisplayFunctionControlTopRv, DensityUtils.dp2px(requireContext(), 10.0F),
                DensityUtils.dp2px(requireContext(), 10.0F), Gravity.BOTTOM);
    }

    /**
     * The timer callback is moved to the main looper, and it is dropped once the view is
     * destroyed.
     */
    @Override
    public void onTimer(int timerId) {
        if (uiHandler == null) {
            return;
        }
        uiHandler.post(() -> hideLensSensor(timerId));
    }

    /**
     * Clears the flag so the cruise item is not re-added on the next visible change.
     */
    @Override
    public void hideCruiseItem() {
        supportCruise = false;
        FunctionViewInfo cruiseInfo = displayHelper.getInfo(127);
        moreFunctions.remove(cruiseInfo);
    }

    @Override
    public void hideModeItem() {
        displayHelper.removeFunction(9, topFunctions);
    }

    /**
     * Stops the progress loop and dialog. Needing a format shows the notice, a forced format
     * offers formatting, and an ongoing format shows a toast. Any other case falls back to the
     * notice.
     */
    @Override
    public void showTFCardForceFormatTips(boolean bForceFormatSDcard, boolean bFormatSDcarding, boolean bNeedFormatSDcard) {
        Log.d("LENSLINKAGE", "showTFCardForceFormatTips: " + bForceFormatSDcard + ", " + bFormatSDcarding + ", " + bNeedFormatSDcard);
        progressValue = 0.0F;
        if (uiHandler != null) {
            uiHandler.removeMessages(4660);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (bNeedFormatSDcard) {
            showStorageDialog(true);
        } else if (bForceFormatSDcard) {
            showStorageDialog(false);
        } else if (bFormatSDcarding) {
            SafeToast.makeText(getContext(), getString(ResourceIds.RI)).show();
        } else {
            showStorageDialog(true);
        }
    }

    /**
     * The "15" in the message matches the 15-second countdown. Confirm starts the alarm and both
     * buttons end the talk prompt.
     */
    @Override
    public void showAlarmTips() {
        if (countdownDialog == null) {
            countdownDialog = new ConfirmDialog2(requireContext());
            countdownDialog.show();
            countdownDialog.setCancelable(false);
            countdownDialog.titleView.setText(ResourceIds.R7);
            countdownDialog.titleView.setVisibility(View.VISIBLE);
            countdownDialog.setTitleMargin(19.0F);
            String tip = String.format(getResString(ResourceIds.Vt), "15");
            countdownDialog.messageView.setText(tip);
            countdownDialog.confirmButton.setText(getResString(ResourceIds.g));
            countdownDialog.cancelButton.setText(getResString(ResourceIds.N));
            countdownDialog.setMessageMargins(17.0F, 14.0F, 17.0F, 14.0F);
            countdownDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View v) {
                    livePresenter.showTalkEnd();
                }

                @Override
                public void confirm(View v) {
                    startLive();
                    livePresenter.showTalkEnd();
                }

                @Override
                public void onDismiss(boolean checked) {
                }
            });
        } else {
            countdownDialog.show();
        }
    }

    @Override
    public void setChannelSignal(boolean hasSignal) {
        Bundle signalState = new Bundle();
        signalState.putBoolean("device_channel_signal", hasSignal);
        BusManager.post(uiReceiver, signalState);
    }

    /**
     * Placeholder mode sends the text to the overlay as tip type 1. Other modes use the popup only
     * while tips are enabled, shown above the container by its height.
     */
    @Override
    public void showTrafficTips(DeviceWrapper device, int type, String text) {
        if (type == ContactPlaybackContract.MODE_NORMAL_PLACEHOLDER) {
            Bundle action = new Bundle();
            action.putString("iot_on_trail_show_tips", text);
            action.putBoolean("iot_on_trail_show_tips_config", false);
            action.putInt("iot_on_trail_show_tips_TYPE", 1);
            BusManager.post(uiReceiver, action);
        } else {
            if (!tipsEnabled) {
                return;
            }
            if (trafficTip == null) {
                trafficTip = new TrafficTipPopup(getActivity(), mDisplayLiveControlFl);
                trafficTip.setClickListener(v -> onTrialRechargeClicked(v));
                // init() runs in the popup's constructor.
            }
            trafficTip.setDevice(device);
            trafficTip.updateText(text);
            trafficTip.showAtOffset(-mDisplayLiveControlFl.getHeight());
        }
    }

    /**
     * Idle talk look. With sendEvent, sound also turns off and keys 27 and 28 are unpressed.
     */
    public void stopTalkUi(boolean sendEvent) {
        resetTalkButton();
        mTalkTipsTv.setVisibility(View.GONE);
        if (sendEvent) {
            if (presenter != null) {
                presenter.setVoiceEnabled(false);
            }
            displayHelper.setPressed(27, false, false);
            displayHelper.setPressed(28, false, false);
            livePresenter.setSound(false, false);
        }
    }

    /**
     * Reverses both panel animations; before API 26 the same set is started again with a reversed
     * interpolator. Without an earlier open the sets are null and only the keyboard is hidden.
     */
    @OnClick(8071)
    public final void hidePTZProView() {
        ptzPanelShown = false;
        hideKeyboard();
        if (mDisplayPTZControlSensor != null) {
            if (sensorAnimSet != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sensorAnimSet.reverse();
                } else {
                    sensorAnimSet.setInterpolator(new ReversedInterpolator());
                    sensorAnimSet.start();
                }
            }
            if (presetAnimSet != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    presetAnimSet.reverse();
                } else {
                    presetAnimSet.setInterpolator(new ReversedInterpolator());
                    presetAnimSet.start();
                }
            }
        }
    }

    /**
     * Returns the presenter's answer for the value after updating the mode icons.
     */
    @Override
    public boolean setControlMode(int value) {
        boolean changed = livePresenter.isSupported(value);
        updateModeIcons(value);
        return changed;
    }

    @Override
    public void exitPreview() {
        if (getActivity() == null) {
            return;
        }
        livePresenter.stopRecord(false);
        getActivity().onBackPressed();
    }

    /**
     * Direction 1 turns right, 2 left, 3 down and 4 up; any other value stops. Joystick mode 1
     * blocks horizontal moves and mode 2 blocks vertical moves, so a locked axis is ignored.
     */
    @Override
    public void onSensorDirection(int direction) {
        if (getUserVisibleHint()) {
            if (ptzController != null && ptzController.isPtzSupported(false)) {
                if (presenter != null && presenter.getLogger() != null) {
                    presenter.getLogger().setBitrate(1);
                }
                if (direction != 1) {
                    if (direction != 2) {
                        if (direction != 3) {
                            if (direction != 4) {
                                ptzController.stop();
                            } else {
                                if (mDisplayPTZControlSensor.getCurrentMode() == 2) {
                                    return;
                                }
                                ptzController.turnUp();
                            }
                        } else {
                            if (mDisplayPTZControlSensor.getCurrentMode() == 2) {
                                return;
                            }
                            ptzController.turnDown();
                        }
                    } else {
                        if (mDisplayPTZControlSensor.getCurrentMode() == 1) {
                            return;
                        }
                        ptzController.turnLeft();
                    }
                } else {
                    if (mDisplayPTZControlSensor.getCurrentMode() == 1) {
                        return;
                    }
                    ptzController.turnRight();
                }
            }
        }
    }

    /**
     * Toggles the lens sensor when no fullscreen lock applies, the page is visible, the layout is
     * not compact and PTZ is enabled. Showing starts the hide timer and hiding stops it.
     */
    @Override
    public void onSensorClick(int type, int x, int y, int width) {
        if (!presenter.isFullscreenLocked() && getUserVisibleHint() && !compactLayout && ptzEnabled) {
            if (mDisplayPTZControlSensor != null && mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                boolean visible = getLensSensor().getVisibility() == View.VISIBLE;
                getLensSensor().setVisibility(visible ? View.GONE : View.VISIBLE);
                if (timerToken != -1) {
                    if (!visible) {
                        TimerManager.getInstance().restart(timerToken);
                    } else {
                        TimerManager.getInstance().stop(timerToken);
                    }
                }
            }
        }
    }

    /**
     * Ignored while the player is busy, so lastIndex keeps the last speed actually applied.
     */
    @Override
    public void setPlaySpeed(int speed) {
        if (player.getBusyState() > 0) {
            return;
        }
        lastIndex = speed;
        presenter.switchChannel(speed);
    }

    /**
     * Returns true for handled taps that return directly, and false for those that break out. Key
     * 103 while calling and key 33 on a hidden page also return false.
     */
    @Override
    public boolean onFunctionClick(View itemView, FunctionViewInfo functionView, int position) {
        if (bottomFunctions.contains(functionView)) {
            if (mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
                mPtzProPresetEdit.clearFocus();
            }
        }
        int key = functionView.getKey();
        boolean handled = true;
        switch (key) {
            case 9: {
                boolean limited = devicePresenter.isStreamLimited(false);
                if (limited) {
                    SafeToast.makeText(getContext(), getText(ResourceIds.aN)).show();
                }
                if (!limited && devicePresenter.isControlAvailable()) {
                    showModeMenu(itemView);
                }
                hideKeyboard();
                break;
            }
            case 15:
                showSpeedMenu(itemView);
                hideKeyboard();
                return handled;
            case 18:
                call();
                return handled;
            case 24:
                checkStorageAndRecord();
                return handled;
            case 27: {
                if (presenter != null) {
                    presenter.setVoiceEnabled(!functionView.isPressed());
                }
                livePresenter.toggleSound(!functionView.isPressed(), false, true);
                displayHelper.setPressed(28, !functionView.isPressed(), false);
                hideKeyboard();
                return handled;
            }
            case 30:
                toggleDeviceSwitch(!functionView.isPressed());
                break;
            case 33:
                if (!getUserVisibleHint()) {
                    return false;
                }
                livePresenter.hangUp();
                return handled;
            case 48:
                showPresetDialog();
                return handled;
            // Leaving preview must be allowed first. The E7 icon means no trial, so a tap starts
            // one; otherwise the 4G bundle is routed like openCloudRecharge, but without the uid
            // check.
            case 90: {
                if (!canLeavePreview()) {
                    return true;
                }
                if (functionView.getCurrentImageResId() == R.mipmap.E7) {
                    devicePresenter.startTrial();
                    return handled;
                }
                Bundle bundle = devicePresenter.get4GRechargeBundle();
                if (bundle != null) {
                    int from = bundle.getInt("from");
                    if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                        startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class)
                                .putExtras(bundle));
                        break;
                    }
                    if (from == 24) {
                        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                        request.with(bundle);
                        request.go(this);
                        break;
                    }
                    if (from == 22) {
                        if (TextUtils.isEmpty(bundle.getString("recharge_url"))) {
                            IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                            request.with(bundle);
                            request.go(this);
                            break;
                        }
                        startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class)
                                .putExtras(bundle));
                        break;
                    }
                    startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class)
                            .putExtras(bundle));
                    break;
                }
                return handled;
            }
            // A tap while the countdown runs cancels it; otherwise the alarm starts.
            case 103:
                if (callState != -1) {
                    showToast(ResourceIds.BA);
                    return false;
                }
                if (talkTipDialogShown) {
                    livePresenter.stopAlarm();
                    stopTrialCountdown();
                    break;
                }
                startLive();
                break;
            case 109:
                hideKeyboard();
                // The screen's orientation lock (lockOrientation; its setOrientation splits the player).
                presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                setWaveVisible(false);
                return handled;
            case 112:
                if (!canLeavePreview()) {
                    return true;
                }
                presenter.getLogger().logQuickFunction();
                livePresenter.handleQuickFunction();
                return handled;
            case 115:
                if (!canLeavePreview()) {
                    return true;
                }
                presenter.getLogger().logExtraFunction();
                livePresenter.resumeTalk();
                return handled;
            case 118:
                showMoreDialog();
                return handled;
            case 152:
                // Unpressing privacy asks for confirmation first while the prompt is enabled.
                // Otherwise the spinner shows and privacy toggles directly.
                if (functionView.isPressed() && HabitCache.isShowPrivacyTips()) {
                    showUnbindDialog();
                    break;
                }
                showLoading();
                devicePresenter.togglePrivacy();
                break;
            default:
                return handled;
        }
        return false;
    }

    /**
     * Leaving a visible page needs recording to stop first.
     */
    @Override
    public boolean onBack(boolean value) {
        if (!getUserVisibleHint()) {
            return super.onBack(value);
        }
        if (!livePresenter.stopRecord(getResString(ResourceIds.w4))) {
            return false;
        }
        return super.onBack(value);
    }

    /**
     * Touching the lens sensor puts the joystick in direction mode one; releasing it returns to
     * mode two.
     */
    @Override
    public void onLensTouchDown() {
        mDisplayPTZControlSensor.setDirectionModeOne();
    }

    @Override
    public void updateLensPosition(double x, double y) {
        X35LensLinkageView lensLinkageView = presenter.getLensLinkageView();
        if (lensLinkageView != null) {
            lensLinkageView.setPosition((float) x, (float) y);
        }
    }

    /**
     * Hides every PTZ view and detaches the presenter. It then moves talk to the large centered
     * layout and rebuilds the bottom bar in its landscape order.
     */
    @Override
    public void onPtzUnsupported() {
        presetSetupDone = true;
        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.GONE);
        mOpenPTZProIv.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setListener(null);
        ptzEnabled = false;
        presenter.getLensSensor().setListener(null);
        mZoomFocusLayout.setVisibility(View.GONE);
        mPresetLayout.setVisibility(View.GONE);
        Presenter ptz = ptzController;
        if (ptz != null) {
            ptz.detachView();
            ptzController = null;
        }
        updateTalkLayout(true);
        updateFunctionList(false);
    }

    /**
     * Adds right margins to make room for the ruler. Settled values go through the 1-second
     * throttle (118), while changing values only update the label and the overlay.
     */
    @Override
    public void enableDigitalZoom(int type, float value, boolean animated) {
        ruleViewActive = true;
        player.setFullScreen(true);
        FrameLayout.LayoutParams sensorLp = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        int topMargin = sensorLp.topMargin;
        sensorLp.setMargins(0, topMargin, topMargin / 2, 0);
        mDisplayPTZControlSensor.setLayoutParams(sensorLp);
        FrameLayout.LayoutParams sensorPlayLp = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
        sensorPlayLp.rightMargin = sensorLp.topMargin / 2;
        mPtzHideIv.setLayoutParams(sensorPlayLp);
        mRuleViewText.setText(formatZoomText(Float.compare(value, 1.0F) != -1 ? value : 1.0F));
        ruleView.setScaleStyle(type, value);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueSettled(float value) {
                if (!getUserVisibleHint()) {
                    return;
                }
                uiHandler.obtainMessage(118, Float.valueOf(value)).sendToTarget();
                String defaultText = formatZoomText(value);
                mRuleViewText.setText(defaultText);
                sendRuleValue(defaultText);
                player.delayHideZoomInfo(500);
            }

            @Override
            public void onValueChanging(float value) {
                if (!getUserVisibleHint()) {
                    return;
                }
                String defaultText = formatZoomText(value);
                mRuleViewText.setText(defaultText);
                Bundle update = new Bundle();
                update.putString("ruleview_value", defaultText);
                BusManager.post(uiReceiver, update);
            }
        });
        if (animated) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For the visible page, gaining focus stops playback and losing it resumes audio.
     */
    @Override
    public void onAudioFocusChanged(boolean on) {
        if (getUserVisibleHint()) {
            if (on) {
                livePresenter.stopPlayback();
            } else {
                livePresenter.resumeAudio(-1);
            }
        }
    }

    /**
     * Alarm sound is placed at slot 7 of the more menu.
     */
    @Override
    public void showAlarmSoundItem(boolean value) {
        FunctionViewInfo muteInfo = displayHelper.getInfo(159);
        muteInfo.setPosition(7);
        muteInfo.setPressed(value);
        if (!moreFunctions.contains(muteInfo)) {
            moreFunctions.add(muteInfo);
        }
    }

    @Override
    public void setStreamMode(int value) {
        updateModeIcons(value);
    }

    @Override
    public void onSnapshotSaved() {
        showSnapshotSaved();
    }

    /**
     * The full-duplex icon is shown only while idle.
     */
    @Override
    public void onFullDuplexReady() {
        if (callState != -1) {
            return;
        }
        mTalkIv.setImageResource(R.mipmap.T7);
    }

    @Override
    public void hidePtzItem() {
        FunctionViewInfo ptzInfo = displayHelper.getInfo(133);
        moreFunctions.remove(ptzInfo);
    }

    /**
     * Unpresses the recording keys. Preset keys 48 and 49 stay disabled on devices without
     * presets, and disabling also unpresses key 90.
     */
    @Override
    public void onPlayEnabledChanged(boolean value) {
        displayHelper.setFunctionsEnabled(value);
        FunctionViewInfo recordInfo = displayHelper.getInfo(30);
        if (recordInfo != null && recordInfo.isPressed()) {
            displayHelper.setPressedInfo(recordInfo, false, false);
        }
        FunctionViewInfo recordInfo2 = displayHelper.getInfo(31);
        if (recordInfo2 != null && recordInfo2.isPressed()) {
            displayHelper.setPressedInfo(recordInfo2, false, false);
        }
        if (value && !devicePresenter.supportsPreset()) {
            displayHelper.setInfoEnabled(displayHelper.getInfo(48), false);
            displayHelper.setInfoEnabled(displayHelper.getInfo(49), false);
        }
        if (!value) {
            displayHelper.setPressedInfo(displayHelper.getInfo(90), false, false);
        }
    }

    /**
     * Accepts 7 to 255 and sends a 0-based index: "10" calls preset 9. "5", "300" or non-numbers
     * give the invalid-input toast.
     */
    @OnClick(4905)
    public final void onClickPtzProFastSetCall() {
        String input = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            SafeToast.makeText(getActivity(), getContext().getString(ResourceIds.vB)).show();
            return;
        }
        // The input must be a number that fits an int; anything else parses as -1 and shows the
        // invalid-input toast.
        int presetIndex = PTZPresetFNKFragment.parsePresetNumber(input);
        if (presetIndex > 6 && presetIndex <= 255) {
            mPtzProPresetEdit.setText("");
            presetIndex--;
            ptzController.callPreset(presetIndex);
            return;
        }
        SafeToast.makeText(getActivity(), getContext().getString(ResourceIds.vB)).show();
    }

    /**
     * Same range and conversion as the call button, but saves the preset.
     */
    @OnClick(4906)
    public final void onClickPtzProPresetFastSetting() {
        String input = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            SafeToast.makeText(getActivity(), getContext().getString(ResourceIds.vB)).show();
            return;
        }
        int presetIndex = PTZPresetFNKFragment.parsePresetNumber(input);
        if (presetIndex > 6 && presetIndex <= 255) {
            mPtzProPresetEdit.setText("");
            presetIndex--;
            ptzController.setPreset(presetIndex);
            return;
        }
        SafeToast.makeText(getActivity(), getContext().getString(ResourceIds.vB)).show();
    }

    /**
     * Going to landscape closes portrait-only menus, hides the lens sensor and tips, resets zoom
     * and the ruler, and removes the guide. Returning to portrait in compact mode shows the lens
     * sensor again.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (modeWindow != null && modeWindow.isShowing()) {
                modeWindow.dismiss();
            }
            if (moreDialog != null && moreDialog.isShowing()) {
                moreDialog.dismiss();
            }
            if (presetDialog != null && presetDialog.isShowing()) {
                presetDialog.dismiss();
            }
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            resetTipsState();
            getLensSensor().setVisibility(View.GONE);
            notifyCallStatus();
            hideGuideTips();
            hideFloatTips();
            if (getUserVisibleHint()) {
                if (HabitCache.isLandscapeHintEnabled()) {
                    FunctionViewInfo info = displayHelper.getInfo(162);
                    if (info != null) {
                        displayHelper.setPressedInfo(info, true, false);
                    }
                }
                if (player.isZoomed(getChannel())) {
                    player.setZoomed(false);
                }
                if (uiHandler != null) {
                    uiHandler.removeMessages(118);
                }
                if (ruleView != null && ruleViewActive) {
                    resetRuleView();
                }
                if (guideController != null) {
                    guideController.remove();
                    guideController = null;
                }
            }
        } else if (compactLayout && ptzEnabled) {
            getLensSensor().setVisibility(View.VISIBLE);
        }
        if (speedWindow != null && speedWindow.isShowing()) {
            speedWindow.dismiss();
        }
        if (getUserVisibleHint()) {
            livePresenter.setDisplayMode(configuration.orientation);
        }
        Log.d(TAG, "onConfigurationChanged: ");
    }

    /**
     * After a rebuild, a listener fragment left by an old guide gets an empty lifecycle and is
     * removed, so the old guide's callbacks stop.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        if (bundle != null) {
            supportCruise = bundle.getBoolean("SUPPORT_CRUISE", false);
            // 页面重建时移除遗留的引导页监听 Fragment
            Fragment fragment = getChildFragmentManager().findFragmentByTag("listener_fragment");
            if (fragment instanceof V4ListenerFragment) {
                ((V4ListenerFragment) fragment).setFragmentLifecycle(new FragmentLifecycleAdapter() {
                });
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        return super.onCreateView(inflater, group, bundle);
    }

    /**
     * Ends the call and countdown, releases PTZ and closes every dialog. uiHandler is then emptied
     * and nulled before super, which makes later posts check for null.
     */
    @Override
    public void onDestroyView() {
        IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
        IOTOnTrialTipsTool.getInstance().setPackageFlag("preview_with_playback", false);
        TimerManager.getInstance().unregister(timerToken);
        KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
        if (callState != -1) {
            livePresenter.hangUp();
        }
        if (talkTipDialogShown) {
            livePresenter.stopAlarm();
            stopTrialCountdown();
        }
        livePresenter.pauseTalk();
        Presenter ptz = ptzController;
        if (ptz != null) {
            ptz.detachView();
        }
        resetTipsState();
        mDisplayPTZControlSensor.setListener(null);
        if (ruleView != null) {
            ruleView.setOnValueChangedListener(null);
        }
        if (modeWindow != null) {
            if (modeWindow.isShowing()) {
                modeWindow.dismiss();
            }
            modeWindow = null;
        }
        if (presetDialog != null) {
            if (presetDialog.isShowing()) {
                presetDialog.dismiss();
            }
            presetDialog.unregisterBus();
            presetDialog = null;
        }
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
        if (moreDialog != null) {
            if (moreDialog.isShowing()) {
                moreDialog.dismiss();
            }
            moreDialog.releaseResources();
            moreDialog = null;
        }
        if (progressDialogSpinner != null) {
            if (progressDialogSpinner.isShowing()) {
                progressDialogSpinner.dismiss();
            }
            progressDialogSpinner = null;
        }
        if (hotShotListDialog != null) {
            if (hotShotListDialog.isShowing()) {
                hotShotListDialog.dismiss();
            }
            hotShotListDialog = null;
        }
        if (hotShotDialog != null) {
            if (hotShotDialog.isShowing()) {
                hotShotDialog.dismiss();
            }
            hotShotDialog = null;
        }
        if (limitDialog != null) {
            if (limitDialog.isShowing()) {
                limitDialog.dismiss();
            }
            limitDialog = null;
        }
        if (rechargeDialog != null) {
            if (rechargeDialog.isShowing()) {
                rechargeDialog.dismiss();
            }
            rechargeDialog = null;
        }
        if (promptDialog != null) {
            if (promptDialog.isShowing()) {
                promptDialog.dismiss();
            }
            promptDialog = null;
        }
        if (tempDialog != null) {
            if (tempDialog.isShowing()) {
                tempDialog.dismiss();
            }
            tempDialog = null;
        }
        if (storageDialog != null) {
            if (storageDialog.isShowing()) {
                storageDialog.dismiss();
            }
            storageDialog = null;
        }
        if (confirmTipDialog != null) {
            if (confirmTipDialog.isShowing()) {
                confirmTipDialog.dismiss();
            }
            confirmTipDialog = null;
        }
        if (talkDialog != null) {
            if (talkDialog.isShowing()) {
                talkDialog.dismiss();
            }
            talkDialog = null;
        }
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        super.onDestroyView();
        BusManager.unregister(this);
        BusManager.unregister(ptzReceiver);
        BusManager.unregister(uiReceiver);
        BusManager.unregister(ptzChangeReceiver);
        BusManager.unregister(zoomReceiver);
        talkWaveCallback = null;
        ptzSensorHelper = null;
        talkHelper = null;
        ptzShowHelper = null;
        ptzHideHelper = null;
        ptzProHelper = null;
        zoomFocusHelper = null;
        presetHelper = null;
        ruleViewHelper = null;
        channelList.clear();
        openChannels.clear();
        LiveDataRegistry.getInstance().remove("detection_setting_item_det_alarm_on_off");
        LiveDataRegistry.getInstance().remove("ptz_setting_item_ptz_focus_on-off");
        LiveDataRegistry.getInstance().remove("item_det_alarm_sound_setting_sound_select_on_off");
    }

    /**
     * Hangs up and hides the wave.
     */
    @OnClick(8692)
    public final void onHandUpClicked(View view) {
        livePresenter.hangUp();
        VibrationHelper.getInstance().vibrateClick();
        setWaveVisible(false);
    }

    /**
     * Hides the joystick and icons and moves talk to the large layout. The dialing animation is
     * cleared before the move and restarted after it.
     */
    @OnClick(6397)
    public final void onHidePTZClicked(View view) {
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mPtzShowIv.setVisibility(View.VISIBLE);
        mPtzHideIv.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setListener(null);
        mOpenPTZProIv.setVisibility(View.GONE);
        if (callState == 0) {
            mTalkIv.clearAnimation();
        }
        updateTalkLayout(true);
        if (callState == 0) {
            startTalkAnimation();
        }
        if (mRuleViewLayout != null) {
            mRuleViewLayout.setVisibility(View.GONE);
        }
        livePresenter.setPtzVisible(false);
        VibrationHelper.getInstance().vibrateFail();
    }

    /**
     * Press starts zoom or focus with a pressed background and cancels a pending stop. Release
     * restores the background and stops after 300 ms. The event is consumed.
     */
    @OnTouch({8080, 8081, 8072, 8073})
    boolean onPTZAdjustTouch(View view, MotionEvent event) {
        int action = event.getAction();
        boolean rtl = false;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
                if (view.getId() == R.id.yt) {
                    mPtzProZoomAddBtn.setBackgroundResource(rtl ? R.drawable.W0 : R.drawable.U0);
                } else if (view.getId() == R.id.zt) {
                    mPtzProZoomSubBtn.setBackgroundResource(rtl ? R.drawable.U0 : R.drawable.W0);
                } else if (view.getId() == R.id.st) {
                    mPtzProFocusAddBtn.setBackgroundResource(rtl ? R.drawable.W0 : R.drawable.U0);
                } else if (view.getId() == R.id.tt) {
                    mPtzProFocusSubBtn.setBackgroundResource(rtl ? R.drawable.U0 : R.drawable.W0);
                }
                Message message = Message.obtain();
                message.what = 35;
                uiHandler.sendMessageDelayed(message, 300L);
            }
        } else {
            removeWaitMessage();
            rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
            if (view.getId() == R.id.yt) {
                mPtzProZoomAddBtn.setBackgroundResource(rtl ? R.drawable.V0 : R.drawable.T0);
                ptzController.zoomIn();
                presenter.getLogger().countSwitch();
            } else if (view.getId() == R.id.zt) {
                mPtzProZoomSubBtn.setBackgroundResource(rtl ? R.drawable.T0 : R.drawable.V0);
                ptzController.zoomOut();
                presenter.getLogger().countSwitch();
            } else if (view.getId() == R.id.st) {
                mPtzProFocusAddBtn.setBackgroundResource(rtl ? R.drawable.V0 : R.drawable.T0);
                ptzController.focusIn();
                presenter.getLogger().countDrag();
            } else if (view.getId() == R.id.tt) {
                mPtzProFocusSubBtn.setBackgroundResource(rtl ? R.drawable.T0 : R.drawable.V0);
                ptzController.focusOut();
                presenter.getLogger().countDrag();
            }
            VibrationHelper.getInstance().vibrateClick();
        }
        return true;
    }

    /**
     * For the visible page, pauses both presenters, pauses talk unless talking, stops playback and
     * mutes.
     */
    @Override
    public void onPause() {
        if (getUserVisibleHint()) {
            livePresenter.onPause();
            devicePresenter.onPause();
            if (!livePresenter.isTalking()) {
                livePresenter.pauseTalk();
            }
            livePresenter.stopPlayback();
            livePresenter.setSound(false, true);
        }
        super.onPause();
    }

    @OnClick(5771)
    public final void onPlayBackClicked(View view) {
        setChannelSignal(false);
        switchToPlayback(0);
    }

    /**
     * Resumes unless blocked. In auto-play with an answered state it clears overlays and refreshes
     * the trial. An open more dialog gets the current cruise state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (!livePresenter.isResumeBlocked()) {
                livePresenter.onResume();
                devicePresenter.onResume();
                if (isAutoPlay() && livePresenter.isAnswered()) {
                    IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
                    showPlayError(null);
                    showPlayPrompt(null, 0);
                    devicePresenter.refreshTrialState();
                }
            }
            if (moreDialog != null) {
                if (ptzController != null) {
                    displayHelper.setPressed(127, ptzController.isCruising(), false);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        bundle.putBoolean("SUPPORT_CRUISE", supportCruise);
        super.onSaveInstanceState(bundle);
    }

    /**
     * The reverse of onHidePTZClicked: the joystick and hide icon show, talk moves to the small
     * layout, and the ruler returns if active.
     */
    @OnClick(8489)
    public final void onShowPTZClicked(View view) {
        mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.VISIBLE);
        mDisplayPTZControlSensor.setListener(this);
        devicePresenter.loadPtzState();
        if (devicePresenter.isPtzProForced()) {
            mOpenPTZProIv.setVisibility(View.VISIBLE);
        } else {
            boolean isLandscape = devicePresenter.isLandscape();
            mOpenPTZProIv.setVisibility(ptzController.isPtzProSupported() && !isLandscape ? View.VISIBLE : View.GONE);
        }
        if (callState == 0) {
            mTalkIv.clearAnimation();
        }
        updateTalkLayout(false);
        if (callState == 0) {
            startTalkAnimation();
        }
        if (ruleViewActive) {
            if (mRuleViewLayout != null) {
                mRuleViewLayout.setVisibility(View.VISIBLE);
            }
        }
        livePresenter.setPtzVisible(true);
    }

    /**
     * Reports the stop once and cancels the pending 4G usage check.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!stopReported) {
            devicePresenter.reportStop();
            stopReported = true;
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(120);
        }
    }

    /**
     * State 2 hangs up and idle starts a call when the network is up. States 0 and 1 ignore the
     * click; state 1 uses onTouch.
     */
    @OnClick(8694)
    public final void onTalkClicked(View v) {
        if (callState == 2) {
            livePresenter.hangUp();
            VibrationHelper.getInstance().vibrateClick();
        } else if (callState == -1) {
            if (!NetworkUtils.isConnected(getActivity())) {
                return;
            }
            call();
            VibrationHelper.getInstance().vibrateClick();
        }
    }

    /**
     * Half-duplex push-to-talk. A press within 500 ms of the last accepted press is ignored, and a
     * release or cancel ends talk. Returns false so the click still reaches onTalkClicked.
     */
    @OnTouch(8694)
    public boolean onTouch(View v, MotionEvent event) {
        if (callState == 1) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    setWaveVisible(false);
                    mTalkTipsTv.setText(ResourceIds.vc);
                    livePresenter.endTalk();
                }
            } else if (SystemClock.uptimeMillis() - lastTalkTime >= 500L) {
                lastTalkTime = SystemClock.uptimeMillis();
                setWaveVisible(true);
                mTalkTipsTv.setText(ResourceIds.sz);
                livePresenter.setAnswered(false);
            }
        }
        return false;
    }

    /**
     * The player is kept before the base class binds it.
     */
    @Override
    public void bindPlayer(PlayerController player) {
        this.player = player;
        super.bindPlayer(player);
    }

    @Override
    public void onHalfDuplexReady() {
        mTalkIv.setImageResource(R.mipmap.y8);
    }

    /**
     * Privacy is inserted after the mode item, or first without it. Keys 152 and 156 share the
     * pressed state.
     */
    @Override
    public void showPrivacyItem(boolean pressed) {
        hideLoading();
        FunctionViewInfo privacyInfo = displayHelper.getInfo(152);
        if (!topFunctions.contains(privacyInfo)) {
            FunctionViewInfo modeInfo = displayHelper.getInfo(9);
            int adjacentPosition = topFunctions.indexOf(modeInfo);
            if (adjacentPosition < 0) {
                adjacentPosition = 0;
            } else {
                adjacentPosition++;
            }
            displayHelper.addFunction(152, topFunctions, adjacentPosition, false, topAdapter);
        }
        displayHelper.setPressed(152, pressed, false);
        displayHelper.setPressed(156, pressed, false);
    }

    /**
     * Mode goes first in the top bar.
     */
    @Override
    public void showModeItem() {
        FunctionViewInfo modeInfo = displayHelper.getInfo(9);
        if (!topFunctions.contains(modeInfo)) {
            displayHelper.addFunction(9, topFunctions, 0, false, topAdapter);
        }
    }

    @Override
    public boolean isCalling() {
        return callState != -1;
    }

    /**
     * Closes the wait dialog. Success or no network releases the lock with a toast, and a failure
     * while connected shows the limit dialog. A connected network also clears the error.
     */
    @Override
    public void onHotShotResult(boolean success) {
        boolean connected = getContext() != null && NetworkUtils.isConnected(getContext());
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
        if (success) {
            presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            SafeToast.makeText(getContext(), getResString(ResourceIds.k0)).show();
        } else if (!connected) {
            presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            SafeToast.makeText(getContext(), getResString(ResourceIds.yx)).show();
        } else {
            showLimitDialog();
        }
        if (connected) {
            IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
            livePresenter.isAnswered();
            showPlayError(null);
        }
    }

    /**
     * Arguments are passed to both presenters before they are used.
     */
    @Override
    public void setArguments(@Nullable Bundle bundle) {
        super.setArguments(bundle);
        if (bundle != null) {
            devicePresenter.setArguments(bundle);
            livePresenter.setArguments(bundle);
        }
    }

    /**
     * Becoming visible refreshes PTZ availability from the presenter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (ptzController != null) {
                setPtzAvailable(ptzController.isPtzSupported(true));
            }
        }
    }

    /**
     * Blocked during a call. Otherwise it opens the panel with both animations.
     */
    @OnClick(8078)
    public final void showPTZProView() {
        if (callState != -1) {
            SafeToast.makeText(getActivity(), getString(ResourceIds.GD)).show();
            return;
        }
        if (mDisplayPTZControlSensor != null) {
            ptzPanelShown = true;
            animateZoomPanelIn();
            animateSensorOut();
            VibrationHelper.getInstance().vibrateClick();
        }
    }

    @Override
    public void onLensTouchUp() {
        mDisplayPTZControlSensor.setDirectionModeTwo();
    }

    /**
     * Broadcasts the cruise state and presses key 127 to match.
     */
    @Override
    public void onCruiseStatusChanged(boolean cruising) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_status_change", cruising);
        BusManager.post(uiReceiver, bundle);
        displayHelper.setPressed(127, cruising, false);
    }

    /**
     * Starts the countdown and broadcasts it at once and when it ends.
     */
    @Override
    public void hideTalkIcon() {
        startTrialCountdown(true);
    }

    /**
     * The first frame size re-enables a disabled bar and clears overlays. It syncs sound, retries
     * a failed call, shows the linkage view, reports success once and starts the 4G usage check.
     */
    @Override
    public void setDeviceSize(int width, int height) {
        if (!displayHelper.isEnabled()) {
            showPlayError(null);
            showPlayPrompt(null, 0);
            devicePresenter.setVideoRegion(0, 0, 0, 0);
            displayHelper.setFunctionsEnabled(true);
            if (!devicePresenter.supportsPreset()) {
                displayHelper.setInfoEnabled(displayHelper.getInfo(48), false);
                displayHelper.setInfoEnabled(displayHelper.getInfo(49), false);
            }
        }
        FunctionViewInfo voiceInfo = displayHelper.getInfo(27);
        livePresenter.setSound(voiceInfo.isPressed(), false);
        devicePresenter.onQualityChanged(width);
        if (callingFailed) {
            call();
            callingFailed = false;
        }
        View lensLinkageView = presenter.getLensLinkageView();
        if (lensLinkageView != null && lensLinkageView.getVisibility() != View.VISIBLE) {
            lensLinkageView.setVisibility(View.VISIBLE);
        }
        if (compactLayout && ptzEnabled) {
            getLensSensor().setVisibility(View.VISIBLE);
        }
        if (uiHandler != null && !pendingReset) {
            pendingReset = true;
            uiHandler.sendEmptyMessage(119);
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(120);
            uiHandler.sendEmptyMessageDelayed(120, DisplayConfig.autoHideDelayMs);
        }
    }

    /**
     * Passes only the position array with the channel.
     */
    @Override
    public void switchChannel(int channel) {
        livePresenter.setGains(null, new int[]{channel}, null);
    }

    @Override
    public boolean isCompactLayout() {
        return compactLayout && ptzEnabled;
    }

    @Override
    public void dismissPlayPrompt() {
        hidePlayPrompt();
    }

    /**
     * Cruise is placed at slot 2 of the more menu, and the flag makes it return on later
     * visibility.
     */
    @Override
    public void showCruiseItem() {
        supportCruise = true;
        FunctionViewInfo cruiseInfo = displayHelper.getInfo(127);
        cruiseInfo.setPosition(2);
        if (!moreFunctions.contains(cruiseInfo)) {
            moreFunctions.add(cruiseInfo);
        }
    }

    /**
     * Alarm is placed at slot 0 of the more menu.
     */
    @Override
    public void showAlarmItem(boolean pressed) {
        FunctionViewInfo alarmInfo = displayHelper.getInfo(121);
        alarmInfo.setPosition(0);
        alarmInfo.setPressed(pressed);
        if (!moreFunctions.contains(alarmInfo)) {
            moreFunctions.add(alarmInfo);
        }
    }

    @Override
    public void onChannelChanged(boolean byUser, int position, int channel) {
        // A shown channel that differs from the new one ends any alarm countdown; otherwise the
        // current alarm state is re-broadcast.
        if (livePresenter.getChannel() != channel) {
            if (talkTipDialogShown) {
                livePresenter.stopAlarm();
                stopTrialCountdown();
            } else {
                notifyAlarmAction();
            }
        }
        // All three controllers get the new channel, and an open PTZ pro panel closes.
        livePresenter.setChannel(channel);
        devicePresenter.setChannel(channel);
        if (ptzController != null) {
            ptzController.setChannel(channel);
            hidePTZProView();
        }
        if (!liveStarted) {
            liveStarted = true;
            startLiveSession();
        }
        setWaveVisible(false);
    }

    /**
     * Shows the playback entry and records it so the sensor animation restores it.
     */
    @Override
    public void showPlaybackEntry() {
        playBackShown = true;
        mPlayBackLl.setVisibility(View.VISIBLE);
    }

    /**
     * Maps error codes to messages: -60 re-enables tips, -90 shows no message, and unknown codes
     * use the connect-failure text, or the fE text while the recharge dialog shows.
     */
    @Override
    public void setDevicePosition(int errorCode, int channel) {
        int index = 0;
        if (!stopReported) {
            PreviewPlotLogger.get().LoadStatus(false);
            PreviewPlotLogger.get().Msg("" + errorCode);
        }
        resetTipsState();
        String error = null;
        if (errorCode == -60) {
            error = getResString(ResourceIds.Un);
            pendingReset = false;
            tipsEnabled = true;
        } else if (errorCode != -90) {
            switch (errorCode) {
                case -230:
                    error = getResString(ResourceIds.bP);
                    break;
                case -220: {
                    int playLeft = devicePresenter.getTrialCount();
                    if (playLeft <= 0) {
                        error = getResString(ResourceIds.KJ);
                        break;
                    }
                    error = "iot_on_trail_count_timeout" + getString(ResourceIds.YM, "" + playLeft);
                    break;
                }
                case -210:
                    error = getResString(ResourceIds.PJ);
                    break;
                case -200:
                    error = getResString(ResourceIds.KJ);
                    break;
                case -190:
                    error = getResString(ResourceIds.WL);
                    break;
                case -180:
                    error = getResString(ResourceIds.qH);
                    break;
                case -170:
                    error = getResString(ResourceIds.di);
                    break;
                case -160:
                    error = getResString(ResourceIds.zl);
                    break;
                case -150:
                    error = getResString(ResourceIds.ig);
                    break;
                case -130:
                    error = getResString(ResourceIds.lk);
                    break;
                case -40:
                    error = getResString(ResourceIds.uy);
                    break;
                // Multi-channel devices list the open channels sorted and 1-based, then return
                // early: [2, 0] plus channel 1 shows "1, 2, 3".
                case -30:
                    if (devicePresenter.isMultiChannel()) {
                        if (!openChannels.contains(channel)) {
                            openChannels.add(Integer.valueOf(channel));
                        }
                        Collections.sort(openChannels, new Comparator<Integer>() {
                            @Override
                            public int compare(Integer o1, Integer o2) {
                                return o1.compareTo(o2);
                            }
                        });
                        StringBuilder stringBuilder = new StringBuilder();
                        for (; index < openChannels.size(); index++) {
                            stringBuilder.append(openChannels.get(index).intValue() + 1);
                            if (index != openChannels.size() - 1) {
                                stringBuilder.append(", ");
                            }
                        }
                        showPlayMessage(getResString(ResourceIds.u4) + stringBuilder.toString() + getResString(ResourceIds.w9));
                        return;
                    }
                    error = getResString(ResourceIds.ig);
                    break;
                case -20:
                    if (devicePresenter.isSubAccount()) {
                        error = getResString(ResourceIds.qg);
                        break;
                    }
                    if (devicePresenter.isChannelSubAccount()) {
                        error = getResString(ResourceIds.qg);
                        break;
                    }
                    error = getResString(ResourceIds.ty);
                    break;
                default: {
                    String connectFail = getResString(ResourceIds.qz);
                    error = rechargeDialog != null && rechargeDialog.isShowing() ? getResString(ResourceIds.fE) : connectFail;
                    displayHelper.getInfo(30);
                    break;
                }
            }
        }
        // A shown error disables the bar, stops playback and hangs up. A connect failure also
        // stops recording when key 30 is pressed.
        if (error != null) {
            showPlayError(error);
        }
        if (callingFailed) {
            callingFailed = false;
        }
        displayHelper.setFunctionsEnabled(false, 90);
        notifyEnableState();
        livePresenter.stopPlayback();
        if (callState != -1) {
            livePresenter.hangUp();
            if (!NetworkUtils.isConnected(getActivity())) {
                talkHelper.setEnabledState(false);
            }
        }
        if ((getResString(ResourceIds.qz).equals(error) || getResString(ResourceIds.fE).equals(error))
                && displayHelper.getInfo(30).isPressed()) {
            toggleDeviceSwitch(false);
        }
    }

    private void openLensCalibration() {
    }

    private void hideGuideTips() {
    }

    private void hideFloatTips() {
    }

    @Override
    public void onDeviceStateChanged(DeviceWrapper device, int state, boolean value) {
    }

    @Override
    public void showAd(ADInfo.DataBean bean, int value, boolean update) {
    }

    @Override
    public void bindTalkViews(View relativeAnchor, View talkBackView) {
    }

    @Override
    public boolean onFunctionTouch(View itemView, FunctionViewInfo functionView, int position, MotionEvent event) {
        return false;
    }

    @Override
    public void onCloudInfoLoaded() {
    }

    @Override
    public void onLockStateChanged(boolean locked) {
        PlaybackViewDefaults.onLockStateChanged(this, locked);
    }

    @Override
    public void onStreamChanged(boolean locked, boolean flag) {
    }

    @Override
    public void onCloudExpired() {
    }

    @Override
    public void onPlaybackReady() {
    }

    @Override
    public String getBusTag() {
        return "Live";
    }

    @Override
    public void onLensLongPress() {
    }

    @Override
    public void setPtzAvailable(boolean available) {
    }

    @Override
    public void onLensDragStart() {
    }

    @Override
    public void onLensDragEnd() {
    }

    @Override
    public void bindZoomViews(View view, View view1) {
    }

    /**
     * True only while the lens popup is showing; hideLensPopup checks it.
     */
    @Override
    public boolean isEditing() {
        return functionPopup != null && functionPopup.isShowing();
    }

    @Override
    public void refreshChannels() {
    }

    @Override
    public void onLensReset() {
    }

    @Override
    public void onLensDoubleTap() {
    }

    @Override
    public void onRecordSaved(@NonNull Uri uri) {
    }

    /**
     * Both view contracts of this page carry the header switch; the page keeps the detail view's.
     */
    @Override
    public void setHeaderVisible(boolean visible) {
        ContactDetailView.super.setHeaderVisible(visible);
    }
}
