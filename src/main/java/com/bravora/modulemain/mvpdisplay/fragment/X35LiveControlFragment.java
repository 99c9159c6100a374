/*
 * Drives the live-preview control area under the video. It builds a top row, a bottom row and a
 * "more" list of FunctionViewInfo items, and sends their clicks to the talk/preview presenter
 * (playPresenter), the device presenter (devicePresenter) and a PTZ presenter that is created once
 * PTZ support is reported. State travels both ways as BusManager bundles. This fragment and four
 * inner listeners register in initView and unregister in onDestroyView, and most overlay feedback
 * is posted through floatListener. A main-looper Handler runs the delayed work: the PTZ stop,
 * digital-zoom throttling, talk-layout retries and the network and flow checks. Most handlers
 * check callStatus, alarmActive and ruleViewShown before they act.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.util.TypedValue;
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
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUriUtil;
import com.bravora.commonutils.utils.IconStyleUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.VibrationHelper;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.commonutils.dialog.TipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.activity.setting.CruiseSettingActivity;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.FunctionPopup;
import com.bravora.modulemain.dialog.HotShotConnectDialog;
import com.bravora.modulemain.dialog.HotShotListDialog;
import com.bravora.modulemain.dialog.LiveMoreDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.TalkModeTipDialog;
import com.bravora.modulemain.dialog.TrafficTipPopup;
import com.bravora.modulemain.dialog.WifiPasswordDialog;
import com.bravora.modulemain.dialog.X35PresetDialog;
import com.bravora.modulemain.helper.display.DisplayConfig;
import com.bravora.modulemain.helper.display.ViewDisplay;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.ContactDetailView;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.mvpdisplay.contact.PlaybackViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.bravora.modulemain.mvpdisplay.contact.TalkView;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePtzPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPagePresenter;
import com.bravora.modulemain.mvpdisplay.view.DisplayPresenter;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.PulseAnimator;
import com.bravora.modulemain.utils.ReversedInterpolator;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the view for the two presenters added in initPresenters. It is also the listener for the
 * PTZ sensor's direction, mode and visibility callbacks, for both function adapters, for the Live
 * bus tag and for a confirm dialog's position clicks.
 */
public class X35LiveControlFragment extends X35DisplayFragment implements ContactPlaybackContract.PlaybackView,
        ContactDetailView, BusManager.BusListener, X35JARemoteSensor.ModeListener,
        DisplayFunctionRecyclerAdapter.FunctionListener, ConfirmDialog.OnPositionClickListener,
        X35JARemoteSensor.VisibilityListener {

    /**
     * Returned by the talk pulse animator's getStatus, so that animator reports this class's
     * simple name.
     */
    private static final String logTag = X35LiveControlFragment.class.getSimpleName();

    /**
     * Handler code that stops continuous PTZ movement. It is sent 300 ms after the sensor or a
     * zoom/focus button is released, and the next press removes it. A quick re-press therefore
     * keeps the motion going with no stop in between.
     */
    private static final int HANDLE_STOP_CONTINUOUS_PTZ = 35;

    private DisplayFunctionRecyclerAdapter topFunctionAdapter;
    /**
     * True between showPTZProView and hidePTZProView. Opening and closing run the same AnimatorSet
     * forwards and backwards, so the start and end listeners read this flag to tell which
     * direction is playing.
     */
    private boolean ptzProShowing;
    /**
     * Set by showPlayBack. When the sensor finishes sliding back, the playback button is restored
     * only if this is true.
     */
    private boolean playBackPending;
    private DisplayFunctionRecyclerAdapter bottomFunctionAdapter;
    /**
     * True while the PTZ sensor is collapsed or was reported hidden. When the slide-back animation
     * ends, the hide button is shown again only in that case.
     */
    private boolean ptzHidden;
    private MultiItemWrapperWindow focusModePopup;
    private X35PresetDialog presetDialog;
    private LiveMoreDialog liveMoreDialog;
    /**
     * Gates every rule-view update. Bus zoom values, preset dialog values, visibility restores and
     * pinch gestures are all ignored while it is false. showRuleView sets it and hideRuleView
     * clears it.
     */
    private boolean ruleViewShown;
    private ConfirmDialog2 deviceDialog;
    /**
     * Latch for the network check. setDeviceSize sends message 119 only while this is false and
     * then sets it. A replay event, error -60, the float information event and a net_work_change
     * broadcast clear it again, which re-arms the check.
     */
    private boolean netChanged;
    private ToggleDialog2 confirmDialog;
    private Controller guideController;
    private HotShotListDialog hotShotListDialog;
    private SpinnerDialog loadingDialog;
    private WifiPasswordDialog hotShotInfoDialog;
    private ConfirmDialog2 uriDialog;
    private ConfirmDialog2 rechargeDialog;
    private ConfirmDialog2 networkDialog;
    private HotShotConnectDialog trialDialog;
    private TipDialog tipDialog;
    private ConfirmDialog iotTipDialog;
    private TrafficTipPopup deviceTipWindow;
    private TalkModeTipDialog talkGuideDialog;
    /**
     * Saved as SUPPORT_CRUISE in onSaveInstanceState and read back in onCreateView.
     * onVisibleChanged can then re-add the cruise item to the more list after the fragment is
     * recreated.
     */
    private boolean cruiseSupported;
    /**
     * Set as soon as PTZ support is known, either way. From then on layoutControlPanel only
     * recomputes sizes and leaves the talk layout to the choice made in onPtzSupported or
     * onPtzUnsupported.
     */
    private boolean panelLaidOut;
    private MultiItemWrapperWindow displayModePopup;
    /** The PTZ menu showPtzMenu(true) shows; showPtzMenu(false) closes it. */
    private FunctionPopup functionPopup;
    /**
     * Uptime in ms of the last accepted push-to-talk press. onTouch ignores a press that comes
     * within 500 ms of it.
     */
    private long lastTalkTouchTime;
    /**
     * Makes reportStop run at most once per view. initView resets it, and the first hide-by-touch
     * or onStop sets it. While it is set, setDevicePosition also stops writing load results to the
     * preview plot logger.
     */
    private boolean stopHandled;
    private ProgressDialog lteDialog;
    /**
     * Pulse animator that draws the talk wave and receives talk progress from playPresenter
     * through setProgressListener. It is nulled in onDestroyView.
     */
    private PulseAnimator talkWaveHelper;
    /**
     * Loaded from resources the first time the dialling animation starts, then reused for every
     * later start.
     */
    private Animation talkAnimation;
    /**
     * Kept from setPlayer. startPlay, switchChannel, showRuleView and the channel popup
     * dereference it, so it must be set before any of them runs.
     */
    private PlayerController player;

    @BindView(4578)
    FrameLayout mAdBannerContainerFl;
    @BindView(4583)
    FrameLayout mAdFloatContainerFl;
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
    @BindView(8643)
    ImageView mSwitchIv;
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
    @BindView(9183)
    RuleView ruleView;

    /**
     * Last channel given to switchChannel. It is restored when the page becomes visible by touch,
     * and reset to 0 when a buffer report for channel 2 arrives while the page is visible.
     */
    private int currentChannel;
    /**
     * Each ViewDisplay wraps one control view and observes displayHelper, so the view follows the
     * page's enabled state. initView creates all eight and seeds them with the current state.
     * onDestroyView drops them.
     */
    private ViewDisplay ptzSensorHelper;
    private ViewDisplay talkHelper;
    private ViewDisplay ptzShowHelper;
    private ViewDisplay ptzHideHelper;
    /**
     * Created on the first alarm countdown and reused after that. Its onFinish reads
     * alarmSendAction rather than a captured value.
     */
    private CountDownTimer alarmCountDown;
    private ViewDisplay ptzOpenHelper;
    private ViewDisplay zoomLayoutHelper;
    /**
     * Icon and label of the alarm cell (item 103) in the bottom row. They are looked up once, when
     * a countdown first finds that cell laid out.
     */
    private ImageView alarmIconIv;
    private ViewDisplay presetLayoutHelper;
    private TextView alarmTextTv;
    private ViewDisplay ruleLayoutHelper;
    private ConfirmDialog2 timeoutDialog;
    /**
     * Mirrors the gate switch image. onGateState sets it from the device, and onSwitchClick flips
     * it before sending the new state.
     */
    private boolean gateOn;
    /**
     * Talk button size and top margin in pixels, computed by layoutControlPanel. updateTalkLayout
     * treats a zero size as not measured yet and retries.
     */
    private int talkIconSize;
    private int talkTopMargin;
    /**
     * Held so hidePTZProView can reverse it. The end listener clears the field after a closing
     * run, so the next open builds a new set.
     */
    private AnimatorSet sensorSlideAnimator;
    /**
     * Created in onPtzSupported when arguments exist and dropped in onPtzUnsupported. Many PTZ
     * handlers call it without a null check, so they only run correctly after PTZ support has been
     * reported.
     */
    private PtzPresenter ptzController;
    /**
     * Same life cycle as sensorSlideAnimator, for the zoom/focus and preset panels.
     */
    private AnimatorSet zoomPresetAnimator;
    /**
     * Follows the wave image's visibility. The pulse animator's callbacks restart the wave only
     * while this is true.
     */
    private boolean talkWaveVisible = true;
    /**
     * Both presenters are registered in initPresenters and receive the arguments in setArguments.
     * showLiveMoreDialog casts playPresenter to DevicePreviewPresenter.
     */
    private final ContactPlaybackContract.PlaybackPresenter devicePresenter = new LiveControlPagePresenter();
    private final TalkView playPresenter = new DevicePreviewPresenter();
    /**
     * The top and bottom lists are handed to the adapters in initFunctionLists. Every later change
     * goes through displayHelper.addFunction/appendFunction with the adapter, or ends with
     * notifyDataSetChanged. moreFunctions feeds the more dialog and is filled by the add*Function
     * callbacks, each of which skips duplicates.
     */
    protected final List<FunctionViewInfo> topFunctions = new ArrayList<>();
    private final List<FunctionViewInfo> bottomFunctions = new ArrayList<>();
    private final List<FunctionViewInfo> moreFunctions = new ArrayList<>();
    /**
     * Makes the first onConnectState start playback exactly once.
     */
    private boolean firstChannelSet = false;
    /**
     * Set by a calling_fail_status bus event. The next setDeviceSize retries call() once. Any
     * setDevicePosition error clears it without retrying.
     */
    private boolean callingFailed = false;
    /**
     * Progress value of the LTE speed-test dialog. Message 4660 passes it to updateProgress once a
     * second and stops rescheduling when it becomes 0. onLteTestFinished resets it to 0.
     */
    private float dragZoomValue = 0.0f;
    /**
     * -1 idle and 0 dialling; 1 and 2 are connected states. onTouch handles push-to-talk only in
     * 1, onTalkClicked hangs up only in 2, and any non-idle value blocks the alarm button and the
     * PTZ pro panel.
     */
    private int callStatus = -1;
    private final List<Integer> integerCache = new ArrayList<>();
    /**
     * Channels reported open, in the order they arrive. A PTZ bus list replaces the content, and
     * error -30 adds the failing channel. The -30 tip sorts the list and shows it 1-based.
     */
    private final ArrayList<Integer> channelOpenStates = new ArrayList<>();

    /**
     * Pushes preset-dialog zoom values into the rule view. It first removes any queued message
     * 118, so an older dragged value still waiting in the throttle is not sent after the dialog's
     * value.
     */
    private final X35PresetDialog.PresetValueListener presetListener = new X35PresetDialog.PresetValueListener() {
        @Override
        public void onValue(double value) {
            uiHandler.removeMessages(118);
            if (ruleViewShown && ruleView != null && mRuleViewText != null) {
                float zoom = (float) value;
                ruleView.setCurrentValue(zoom);
                mRuleViewText.setText(formatZoom(zoom));
                sendRuleViewValue(formatZoom(zoom));
            }
        }
    };

    /**
     * While a full-duplex talk is running (status 2), any push message that is not a one-key or
     * doorbell call ends the call and gives a click vibration.
     */
    private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppManager.pushMessageAction.equals(intent.getAction()) && callStatus == 2) {
                String pushInfo = intent.getStringExtra(AppManager.pushContentExtra);
                if (!pushInfo.contains("one_key_call") && !pushInfo.contains("doorbell_call")) {
                    playPresenter.hangUp();
                    VibrationHelper.getInstance().vibrateClick();
                }
            }
        }
    };

    /**
     * A net_work_change broadcast clears netChanged, so the next setDeviceSize runs the network
     * check again.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "net_work_change".equals(intent.getAction())) {
                intent.getStringExtra("current_net_work");
                netChanged = false;
            }
        }
    };

    /**
     * Copies a PTZ event's channel_open_state_list into channelOpenStates. Earlier content is
     * replaced, and a null list leaves the list empty.
     */
    private final BusManager.BusListener ptzListener = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle data) {
            if (data == null) {
                return null;
            }
            if (data.containsKey("ptz_open")) {
                data.getBoolean("ptz_open", false);
            }
            if (data.containsKey("channel_open_state_list")) {
                ArrayList<Integer> list = data.getIntegerArrayList("channel_open_state_list");
                channelOpenStates.clear();
                if (list != null) {
                    channelOpenStates.addAll(list);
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
     * Its own handler ignores every event. notifyEnableState passes it as the first argument when
     * posting bundle_enable_state.
     */
    private final BusManager.BusListener ptzChangeListener = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle data) {
            return null;
        }

        @Override
        public String getBusTag() {
            return "PTZ_CHANGE";
        }
    };

    /**
     * Applies a DIGITAL_ZOOM value from the bus to the rule view. The work is posted to uiHandler
     * so the views are touched on the main looper, and values under 1.0 are shown as 1.0.
     */
    private final BusManager.BusListener zoomListener = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle data) {
            if (data == null) {
                return null;
            }
            if (data.containsKey("DIGITAL_ZOOM")) {
                float zoom = (float) data.getDouble("DIGITAL_ZOOM");
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ruleViewShown) {
                            float value = Float.compare(zoom, 1.0f) != -1 ? zoom : 1.0f;
                            mRuleViewText.setText(formatZoom(value));
                            ruleView.setCurrentValue(value);
                            sendRuleViewValue(formatZoom(value));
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
     * Handles bundles on the float tag. Each key is checked separately, so one bundle can trigger
     * several of the actions below in this order. Nothing happens while the page is not visible to
     * the user.
     */
    private final BusManager.BusListener floatListener = new BusManager.BusListener() {
        // Runs after an IoT trial time-out. It ends any call, stops recording without the enabled
        // flag, stops an active alarm and its countdown, disables all functions and unpresses item
        // 90.
        private void stopAfterTrialTimeout() {
            if (callStatus != -1) {
                playPresenter.hangUp();
            }
            playPresenter.stopRecord(false);
            if (alarmActive) {
                playPresenter.stopAlarm();
                stopAlarmCountdown();
            }
            displayHelper.setFunctionsEnabled(false);
            displayHelper.setPressedInfo(displayHelper.getInfo(90), false, false);
        }

        @Override
        public Object onBusEvent(Bundle data) {
            if (!getUserVisibleHint()) {
                return null;
            }
            // Cruise start counts progress 1 and shows a toast only when startCruise reports
            // success. Stopping always counts progress 0.
            if (data.containsKey("cruise_opt")) {
                if (data.getBoolean("cruise_opt")) {
                    if (playPresenter.startCruise()) {
                        presenter.getEventLogger().setProgress(1);
                        showToast(ResourceIds.bf);
                    }
                } else {
                    presenter.getEventLogger().setProgress(0);
                    playPresenter.stopCruise();
                }
            }
            // Reconnect request. When playback is ready, it resets the connect state with the
            // current channel count, reconnects and replays. The error overlay is cleared either
            // way.
            if (data.containsKey("play_prompt_conn") && data.getBoolean("play_prompt_conn")) {
                if (isPlayReady()) {
                    onConnectState(false, 0, getChannelCount());
                    devicePresenter.startConnect();
                    player.setChannel(getChannelCount());
                    playPresenter.reconnect();
                }
                sendPlayError(null);
            }
            if (data.containsKey("play_action") && data.getBoolean("play_action")) {
                IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
                playPresenter.play();
            }
            // Either key may start a full stop-and-replay. getBoolean returns false for the
            // missing key, so the replay runs only when one of the two values is true.
            if (data.containsKey("bundle_replay_action") || data.containsKey("iot_on_trail_count_play")) {
                boolean replayAction = data.getBoolean("bundle_replay_action");
                boolean isIOTTrailPlay = data.getBoolean("iot_on_trail_count_play");
                if (replayAction || isIOTTrailPlay) {
                    IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
                    playPresenter.stopPlay();
                    playPresenter.play();
                    sendPlayError(null);
                    netChanged = false;
                }
            }
            if (data.containsKey("event_change_curtain")) {
                boolean isShowCurtain = data.getBoolean("event_change_curtain");
                if (mLayoutCurtain != null) {
                    mLayoutCurtain.setVisibility(isShowCurtain ? View.VISIBLE : View.GONE);
                }
            }
            // Enables or disables every function. Disabling also ends a call and unpresses item
            // 90.
            if (data.containsKey("enable_action")) {
                boolean enable = data.getBoolean("enable_action");
                displayHelper.setFunctionsEnabled(enable);
                if (!enable) {
                    if (callStatus != -1) {
                        playPresenter.hangUp();
                    }
                    displayHelper.setPressedInfo(displayHelper.getInfo(90), false, false);
                }
            }
            // Apart from the enabled state, this event dismisses the device tip, allows new tips
            // and re-arms the network check.
            if (data.containsKey("preview_video_played_onwatched_affect_informa_security")) {
                boolean enable = data.getBoolean("enable_action");
                displayHelper.setFunctionsEnabled(enable);
                if (!enable) {
                    displayHelper.setPressedInfo(displayHelper.getInfo(90), false, false);
                }
                dismissDeviceTip();
                talkTipEnabled = true;
                netChanged = false;
            }
            if (data.containsKey("iot_on_trail_recharge")) {
                int tryPlayStatus = data.getInt("iot_on_trail_recharge", 0);
                openCloudStore(tryPlayStatus);
            }
            // Stops play and posts an error chosen by the remaining trial count: KJ when the count
            // is 0 or less, otherwise the tagged prefix plus the YM text with the count. The stop
            // steps are then queued on the handler.
            if (data.containsKey("iot_on_trail_count_timeout")) {
                playPresenter.stopPlay();
                int count = devicePresenter.getTrialCount();
                Bundle param = new Bundle();
                if (count <= 0) {
                    param.putString("play_error", getResourceString(ResourceIds.KJ));
                } else {
                    param.putString("play_error",
                            "iot_on_trail_count_timeout" + getString(ResourceIds.YM, "" + count));
                }
                BusManager.post(floatListener, param);
                IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", true);
                if (uiHandler != null) {
                    uiHandler.post(() -> stopAfterTrialTimeout());
                }
            }
            return null;
        }

        @Override
        public String getBusTag() {
            return "float";
        }
    };

    private boolean alarmActive = false;
    private boolean alarmSendAction = false;
    int zoomLayoutWidth = 0;
    int sensorOffsetY = 0;
    int presetLayoutHeight = 0;
    int sensorOffsetX = 0;
    private long lastZoomSendTime = 0L;
    private int lastPtzMode = -1;
    private boolean talkTipEnabled = true;

    /**
     * Main-looper handler for all delayed work on this page. onDestroyView clears its queue and
     * sets it to null, which is why later callers check it for null.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Clearing lastPtzMode means the next direction press starts without first
                // stopping a direction that has already ended.
                case HANDLE_STOP_CONTINUOUS_PTZ:
                    ptzController.stop();
                    lastPtzMode = -1;
                    break;
                // Reschedules itself every second until updateProgress returns 0 or
                // onLteTestFinished removes the message.
                case 4660:
                    // 刷新流量测速进度
                    if (lteDialog != null) {
                        dragZoomValue = lteDialog.updateProgress(dragZoomValue);
                    }
                    if (dragZoomValue != 0.0f) {
                        uiHandler.sendEmptyMessageDelayed(4660, 1000L);
                    }
                    break;
                // Retry path of updateTalkLayout. msg.obj carries the Boolean layout state.
                case 117:
                    updateTalkLayout((Boolean) msg.obj);
                    break;
                // Example: a first value at time t sets the stamp, gets offset 0 and is queued
                // again for 1000 ms. A newer value at t+300 removes it and is queued for 700 ms.
                // At t+1000 the offset reaches 1000, the newest value goes to the device and the
                // bus, and the stamp is cleared.
                case 118: {
                    // 数字变焦值最多每秒下发一次
                    if (lastZoomSendTime == 0L) {
                        lastZoomSendTime = System.currentTimeMillis();
                    }
                    long timeOffset = System.currentTimeMillis() - lastZoomSendTime;
                    if (timeOffset >= 1000L) {
                        lastZoomSendTime = 0L;
                        try {
                            // The cast is inside the try, so an obj that is not a Float is dropped
                            // without sending anything.
                            float zoom = (Float) msg.obj;
                            devicePresenter.setDigitalZoom(zoom);
                            Bundle bundle = new Bundle();
                            bundle.putFloat("digital_zoom", zoom);
                            BusManager.post(X35LiveControlFragment.this, bundle);
                        } catch (Exception ignored) {
                        }
                        break;
                    }
                    uiHandler.removeMessages(118);
                    Message message = uiHandler.obtainMessage(118, msg.obj);
                    uiHandler.sendMessageDelayed(message, 1000L - timeOffset);
                    break;
                }
                // Queued once per netChanged latch by setDeviceSize.
                case 119:
                    devicePresenter.checkNetwork();
                    break;
                // Queued by setDeviceSize after DisplayConfig.autoHideDelayMs. When the presenter
                // asks for the flow tip, any other pending 120 messages are removed and the 4G
                // overuse tip is posted. switchToPlayback and onStop also remove it.
                case 120:
                    if (devicePresenter.shouldShowFlowTip()) {
                        if (uiHandler != null) {
                            uiHandler.removeMessages(120);
                        }
                        Bundle param = new Bundle();
                        param.putBoolean("enable_4G_use_too_fast_tips", true);
                        BusManager.post(floatListener, param);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Confirming the talk-mode tip toggles the detail view through the presenter.
     */
    private void onCallTipConfirmed(View view) {
        devicePresenter.toggleDetails();
    }

    /**
     * Forwards a battery report to the float overlay as bat_status, bat_val and bat_charging.
     */
    private void sendBatteryStatus(String op, int batteryVal, boolean chargeFlag) {
        Bundle param = new Bundle();
        param.putString("bat_status", op);
        param.putInt("bat_val", batteryVal);
        param.putBoolean("bat_charging", chargeFlag);
        BusManager.post(floatListener, param);
    }

    /**
     * Built once and reused. Later calls only show it again when it is hidden.
     */
    private void showDeviceTipDialog() {
        if (talkGuideDialog == null) {
            talkGuideDialog = new TalkModeTipDialog(getContext());
            talkGuideDialog.setCanceledOnTouchOutside(false);
            talkGuideDialog.setShowClose(true);
            talkGuideDialog.show();
            talkGuideDialog.setContent(getString(ResourceIds.LN));
            talkGuideDialog.setImage(R.mipmap.U);
            talkGuideDialog.setOnConfirmListener(view -> onCallTipConfirmed(view));
        }
        if (!talkGuideDialog.isShowing()) {
            talkGuideDialog.show();
        }
    }

    /**
     * Dialling look: the waiting image, the looping animation, and a disabled talk button until
     * setEditMode enables it again.
     */
    private void resetTalkButton() {
        mTalkIv.setImageResource(R.mipmap.R8);
        startTalkAnimation();
        talkHelper.setEnabledState(false);
    }

    /**
     * Applies a change from the detection settings page only when its device id matches this
     * page's device. The payload must be a Boolean, since it is cast directly.
     */
    private void onDetectionAlarmChanged(DevSettingAction action) {
        if (TextUtils.equals(action.getEseeId(), devicePresenter.getDeviceId())) {
            FunctionViewInfo infoDetc = displayHelper.getInfo(121);
            if (infoDetc != null) {
                infoDetc.setPressed((Boolean) action.getData());
                displayHelper.notifyChanged(infoDetc);
            }
        }
    }

    /**
     * Mode value 3 only opens the tip dialog and leaves the mode unchanged. Other values apply the
     * mode, update icons and highlight colour, and count a talkback change only when the mode
     * differs from the current one. Returns false in every case.
     */
    private boolean onTalkModeSelected(int index, MultiItemData data, int viewType) {
        if (data.getValue() == 3) {
            showDeviceTipDialog();
            return false;
        }
        // Read before isSupported(value) runs. setTalkMode uses that same call to apply a mode.
        boolean isStatusChanged = playPresenter.getStatus() != data.getValue();
        playPresenter.isSupported(data.getValue());
        updateTalkIcons(data.getValue());
        if (devicePresenter.isTalkModeHighlight()) {
            displayModePopup.setSelectedColor(getResources().getColor(data.getValue() == 0 ? R.color.T0 : R.color.B));
        }
        if (isStatusChanged) {
            getEventLogger().countTalkback();
        }
        return false;
    }

    /**
     * defaultState true centres the talk button with the measured size and top margin; it is used
     * when no PTZ sensor is shown. false pins a 75 dp button to the bottom under the sensor.
     * Pending 117 retries are removed first so only the newest request applies. A default request
     * made before layoutControlPanel has set talkIconSize is retried every 15 ms.
     */
    private void updateTalkLayout(boolean defaultState) {
        if (getActivity() == null) {
            return;
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(117);
        }
        if (defaultState && talkIconSize == 0) {
            // 尺寸尚未计算完成，稍后重试
            if (uiHandler != null) {
                Message message = uiHandler.obtainMessage(117);
                message.obj = Boolean.TRUE;
                uiHandler.sendMessageDelayed(message, 15L);
                return;
            }
        }

        if (talkTopMargin == 0 && defaultState) {
            talkTopMargin = DensityUtils.dpToPx(getActivity(), 75.0f);
        }
        int topMargin = defaultState ? talkTopMargin : 0;
        // Shadows the field. The default layout uses the measured size, and the bottom layout uses
        // a fixed 75 dp.
        int talkIconSize = defaultState ? this.talkIconSize : DensityUtils.dpToPx(getActivity(), 75.0f);
        FrameLayout.LayoutParams talkIvParams = (FrameLayout.LayoutParams) mTalkIv.getLayoutParams();
        FrameLayout.LayoutParams talkWaveParams = (FrameLayout.LayoutParams) mTalkWaveIv.getLayoutParams();
        FrameLayout.LayoutParams talkTipsParams = (FrameLayout.LayoutParams) mTalkTipsTv.getLayoutParams();
        if (talkIconSize != 0) {
            talkIvParams.width = talkIconSize;
            talkIvParams.height = talkIconSize;
            talkWaveParams.width = talkIconSize;
            talkWaveParams.height = talkIconSize;
        }
        if (!defaultState) {
            talkIvParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            talkWaveParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            talkTipsParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // The tips text sits 5 dp above the button. A 75 dp button at density 2 gives 150 + 10
            // = 160 px bottom margin.
            talkTipsParams.setMargins(0, 0, 0, talkIconSize + DensityUtils.dpToPx(getActivity(), 5.0f));
        } else {
            talkIvParams.gravity = Gravity.CENTER_HORIZONTAL;
            talkWaveParams.gravity = Gravity.CENTER_HORIZONTAL;
            talkTipsParams.gravity = Gravity.CENTER_HORIZONTAL;
            // The tips text sits at half the button's top margin plus 10 dp. For example, a 120 px
            // margin at density 2 gives 60 + 20 = 80 px.
            talkTipsParams.setMargins(0, talkTopMargin / 2 + DensityUtils.dpToPx(getActivity(), 10.0f), 0, 0);
        }
        // In the default layout the button is 8 px lower than its wave. In the bottom layout the
        // wave gets an 8 px bottom margin, which lifts it by the same amount.
        if (defaultState) {
            talkIvParams.setMargins(0, topMargin + 8, 0, 0);
            talkWaveParams.setMargins(0, topMargin, 0, 0);
        } else {
            talkIvParams.setMargins(0, topMargin, 0, 0);
            talkWaveParams.setMargins(0, topMargin, 0, 8);
        }
        mTalkIv.setLayoutParams(talkIvParams);
        mTalkWaveIv.setLayoutParams(talkWaveParams);
        mTalkTipsTv.setLayoutParams(talkTipsParams);
    }

    /**
     * Built once for mode list 112, either in landscape style or as a compact, centred, icon-free
     * 70 dp list. The vertical offset lifts the popup by half the anchor height minus 10 dp. For
     * example, a 100 px anchor at density 2 gives -(50 - 20) = -30 px.
     */
    private void showTalkModePopup(View anchor) {
        if (displayModePopup == null) {
            displayModePopup = new MultiItemWrapperWindow(getContext(), 112, true, false);
            if (devicePresenter.isLandscapeStyle()) {
                displayModePopup.useLandscapeStyle();
            } else {
                displayModePopup.setItemWidth(DensityUtils.dpToPx(getContext(), 70.0f));
                displayModePopup.setGravityCenter();
                displayModePopup.setTextSize(DensityUtils.spToPx(getContext(), 13.0f));
                displayModePopup.hideIcon();
            }
            displayModePopup.setShowCheck(false);
            displayModePopup.setSelectedColor(getResources().getColor(R.color.B));
            displayModePopup.setTextColor(Color.parseColor("#4a576a"));
            displayModePopup.setItemBackgroundColor(getResources().getColor(R.color.f1));
            displayModePopup.setData(devicePresenter.getTalkModes());
            displayModePopup.setOnItemClickListener((i, data, type) -> onTalkModeSelected(i, data, type));
        }
        // The highlight colour is chosen again from the current mode on every open, because the
        // mode can change while the popup is closed.
        if (devicePresenter.isTalkModeHighlight()) {
            displayModePopup.setSelectedColor(getResources().getColor(playPresenter.getStatus() == 0 ? R.color.T0 : R.color.B));
        }
        displayModePopup.setSelectedValue(playPresenter.getStatus());
        displayModePopup.showAtView(anchor, devicePresenter.isLandscapeStyle() ? DensityUtils.dpToPx(getContext(), 50.0f) : 0,
                -(anchor.getHeight() / 2 - DensityUtils.dpToPx(getContext(), 10.0f)));
    }

    /**
     * A null info clears the error overlay. For devices that support reconnect, the two
     * connect-failure texts (qz, ig) set play_need_connect and stop play. The fE text also stops
     * play, and play_error_btn is false only for fE. Any non-empty error shown in a portrait
     * rotation forces portrait orientation if another orientation was requested.
     */
    private void sendPlayError(String info) {
        Bundle param = new Bundle();
        param.putString("play_error", info);
        if (info != null && devicePresenter.isSupportReconnect()) {
            boolean needConnect = info.equals(getResourceString(ResourceIds.qz)) || info.equals(getResourceString(ResourceIds.ig));
            param.putBoolean("play_need_connect", needConnect);
            if (needConnect || getResourceString(ResourceIds.fE).equals(info)) {
                playPresenter.stopPlay();
            }
            param.putBoolean("play_error_btn", !getResourceString(ResourceIds.fE).equals(info));
        }
        BusManager.post(floatListener, param);
        if (!TextUtils.isEmpty(info) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Built once. Confirm tries the hotspot connection and opens the trial dialog when it starts.
     * Cancel returns to the hotspot list, which must already exist since this dialog is opened
     * from it. The screen is locked to portrait while the dialog is shown.
     */
    private void showHotShotInfoDialog(APHotShotInfo info) {
        if (getContext() == null) {
            return;
        }
        if (hotShotInfoDialog == null) {
            hotShotInfoDialog = new WifiPasswordDialog(getContext());
            hotShotInfoDialog.show();
            hotShotInfoDialog.setListener(new WifiPasswordDialog.OnPasswordListener() {
                @Override
                public void onConfirm(APHotShotInfo info) {
                    if (devicePresenter.connectHotShot(info)) {
                        showTrialDialog();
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
        hotShotInfoDialog.setHotShotInfo(info);
        if (!hotShotInfoDialog.isShowing()) {
            hotShotInfoDialog.show();
        }
        presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // region alarmCountDown
    private void startAlarmCountdown(boolean sendAction) {
        if (alarmIconIv == null || alarmTextTv == null) {
            int index = bottomFunctions.indexOf(displayHelper.getInfo(103));
            if (index == -1) {
                return;
            }
            View child = mDisplayFunctionControlBottomRv.getChildAt(index);
            if (child != null) {
                alarmIconIv = (ImageView) child.findViewById(R.id.Cf);
                alarmTextTv = (TextView) child.findViewById(R.id.Ff);
            }
        }
        int countdownColor = ResourcesCompat.getColor(requireContext().getResources(), R.color.D, null);
        alarmActive = true;
        alarmSendAction = sendAction;
        // The timer is created once and reused. onFinish reads the sendAction value of the
        // latest start.
        if (alarmCountDown == null) {
            // 15 s in 1 s ticks. The number shown is the whole seconds left plus one, so 14 300 ms
            // left shows 15 and 300 ms left shows 1.
            alarmCountDown = new CountDownTimer(15000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isAdded() && !isDetached()) {
                        if (alarmIconIv != null) {
                            alarmIconIv.setImageBitmap(createCountdownBitmap(alarmIconIv.getWidth(), String.valueOf(millisUntilFinished / 1000L + 1L)));
                        }
                        if (alarmTextTv != null) {
                            alarmTextTv.setTextColor(countdownColor);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the cell is reset, the device alarm is stopped and
                    // the flag is cleared. The inactive state is broadcast only if the most recent
                    // start asked for broadcasts.
                    if (isAdded() && !isDetached()) {
                        if (alarmIconIv != null) {
                            alarmIconIv.setImageResource(R.mipmap.u8);
                        }
                        if (alarmTextTv != null) {
                            alarmTextTv.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.E0, null));
                        }
                        playPresenter.stopAlarm();
                        alarmActive = false;
                        if (alarmSendAction) {
                            notifyAlarmAction();
                        }
                    }
                }
            };
        }
        alarmCountDown.start();
        // Broadcast after alarmActive has been set, so listeners receive true.
        if (sendAction) {
            notifyAlarmAction();
        }
    }
    //endregion

    private void sendLteFlow(float lteValue) {
        Bundle param = new Bundle();
        param.putFloat("lte_flow", lteValue);
        BusManager.post(floatListener, param);
    }

    /**
     * Loads the detection state while that item is not yet in the more list. On the first build,
     * items 130 and 142 get fixed positions and are added only when their bottom-row counterparts
     * (115 and 103) are absent; 142 also needs talk-mode support. The PTZ presenter is attached
     * only when a PTZ or cruise item is present. Later calls just refresh the list.
     */
    private void showLiveMoreDialog() {
        if (!moreFunctions.contains(displayHelper.getInfo(121))) {
            devicePresenter.loadDetectionState();
        }
        if (liveMoreDialog == null) {
            FunctionViewInfo alarmInfo = displayHelper.getInfo(130);
            FunctionViewInfo ptzSupplementInfo = displayHelper.getInfo(142);
            alarmInfo.setPosition(9);
            ptzSupplementInfo.setPosition(6);
            if (!bottomFunctions.contains(displayHelper.getInfo(115)) && !moreFunctions.contains(alarmInfo)) {
                moreFunctions.add(alarmInfo);
            }
            if (!bottomFunctions.contains(displayHelper.getInfo(103)) && devicePresenter.isSupportTalkMode()
                    && !moreFunctions.contains(ptzSupplementInfo)) {
                moreFunctions.add(ptzSupplementInfo);
            }
            liveMoreDialog = new LiveMoreDialog(getContext(), getArguments(), (DevicePreviewPresenter) playPresenter, moreFunctions, displayHelper);
            liveMoreDialog.show();
            liveMoreDialog.setController(presenter);
            liveMoreDialog.deferRegisterReceiver();
            if (moreFunctions.contains(displayHelper.getInfo(133)) || moreFunctions.contains(displayHelper.getInfo(127))) {
                liveMoreDialog.setPresenter((DevicePtzPresenter) ptzController);
            }
        } else {
            liveMoreDialog.refreshFunctions(moreFunctions);
        }
        if (!liveMoreDialog.isShowing()) {
            liveMoreDialog.show();
        }
        // The dialog's light mode tracks the play channel. -1 means it has not been set yet, and
        // the presenter is told the channel when it is unset or different.
        int channelCount = playPresenter.getChannel();
        if (liveMoreDialog.getLightMode() == -1) {
            liveMoreDialog.setLightMode(channelCount);
            devicePresenter.setMoreChannel(channelCount);
        } else if (liveMoreDialog.getLightMode() != channelCount) {
            devicePresenter.setMoreChannel(channelCount);
        }
        liveMoreDialog.setLightMode(channelCount);
    }

    /**
     * Shows a prompt with icon and button on the float overlay. A non-empty prompt in a portrait
     * rotation forces portrait orientation, as sendPlayError does.
     */
    private void sendPlayPrompt(String prompt, int iconRes) {
        Bundle param = new Bundle();
        param.putString("play_prompt", prompt);
        param.putInt("play_prompt_iv", iconRes);
        param.putBoolean("play_prompt_btn", true);
        BusManager.post(floatListener, param);
        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Built once with the PTZ presenter, so PTZ support must have been reported first. The
     * listener feeds its values to presetListener.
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
     * Same device-id check and Boolean payload as the detection alarm handler, applied to item
     * 124.
     */
    private void onDetectionFollowChanged(DevSettingAction action) {
        if (TextUtils.equals(action.getEseeId(), devicePresenter.getDeviceId())) {
            FunctionViewInfo info = displayHelper.getInfo(124);
            if (info != null) {
                info.setPressed((Boolean) action.getData());
                displayHelper.notifyChanged(info);
            }
        }
    }

    /**
     * Channel picker. Its items arrive later through onChannelNames after loadChannels runs, and
     * the player's current screen is reselected each time it opens.
     */
    private void showRuleModePopup(View anchor) {
        if (focusModePopup == null) {
            focusModePopup = new MultiItemWrapperWindow(getContext(), 89);
            focusModePopup.setVertical();
            focusModePopup.setOnItemClickListener((i, data, type) -> onChannelSelected(i, data, type));
            focusModePopup.setSelectedColor(getResources().getColor(R.color.B));
            focusModePopup.setTextColor(Color.parseColor("#4a576a"));
            focusModePopup.setBackground(new ColorDrawable(Color.TRANSPARENT));
            focusModePopup.setItemBackgroundColor(Color.TRANSPARENT);
            focusModePopup.setDividerDrawable(getResources().getDrawable(R.drawable.v));
            devicePresenter.loadChannels();
        }
        focusModePopup.setSelectedValue(player.getSelectedScreen());
        focusModePopup.showAtView(anchor, 0, -DensityUtils.dpToPx(getContext(), 10.0f));
    }

    /**
     * Built and started once, and message 4660 starts its progress loop at the same time.
     * Dismissing it stops the speed test.
     */
    private void showLteDialog() {
        if (lteDialog == null) {
            lteDialog = new ProgressDialog(getContext());
            lteDialog.show();
            lteDialog.startProgress();
            lteDialog.setOnDismissListener(di -> onLteDialogDismiss(di));
            uiHandler.sendEmptyMessage(4660);
        }
        if (!lteDialog.isShowing()) {
            lteDialog.show();
        }
    }

    /**
     * 52428800 bytes is 50 × 1024 × 1024. When both storage checks pass, the action is
     * takeSnapshot.
     */
    private void startRecording() {
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }
        // 至少需要50MB剩余空间
        if (!StorageUtils.hasEnoughSpace(52428800)) {
            showToast(ResourceIds.Y0);
            return;
        }
        playPresenter.takeSnapshot();
    }

    /**
     * Any showing tipDialog is closed first. success shows a two-line result with a single confirm
     * button that only closes the dialog. Failure shows retry and cancel; retry starts a new speed
     * test and opens the progress dialog only if the test starts.
     */
    private void showNetworkDialog(boolean success) {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (networkDialog == null) {
            networkDialog = new ConfirmDialog2(getContext());
            networkDialog.setCancelable(false);
            networkDialog.setCanceledOnTouchOutside(false);
            networkDialog.show();
            networkDialog.titleView.setText(ResourceIds.MI);
            networkDialog.titleView.setTextSize(14f);
            networkDialog.titleView.setVisibility(View.VISIBLE);
            networkDialog.setTitleMarginTop(28.0f);
            networkDialog.confirmView.setTextSize(14f);
            networkDialog.confirmView.setTextColor(getResources().getColor(R.color.B));
            networkDialog.setContentPadding(0.0f, 12.0f, 0.0f, 28.0f);
        }
        if (success) {
            networkDialog.messageView.setText(getString(ResourceIds.NI) + "\n" + getString(ResourceIds.OI));
            networkDialog.messageView.setTextSize(14f);
            networkDialog.hideCancelButton();
            networkDialog.confirmView.setText(ResourceIds.bg);
            networkDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean isInParams) {
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void confirm(View view) {
                }
            });
        } else {
            networkDialog.messageView.setText(ResourceIds.PI);
            networkDialog.messageView.setTextSize(14f);
            networkDialog.showCancelButton();
            networkDialog.cancelView.setText(ResourceIds.N);
            networkDialog.cancelView.setTextSize(14f);
            networkDialog.cancelView.setTextColor(getResources().getColor(R.color.h0));
            networkDialog.confirmView.setText(ResourceIds.LI);
            networkDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    if (devicePresenter.startSpeedTest()) {
                        showLteDialog();
                    }
                }

                @Override
                public void onDismiss(boolean isInParams) {
                }

                @Override
                public void cancel(View view) {
                }
            });
        }
        if (!networkDialog.isShowing()) {
            networkDialog.show();
        }
    }

    /**
     * Shown when a hotspot connection fails while a network exists. The cancel button, not
     * confirm, opens the recharge page. Dismissing with isInParams true releases the portrait lock
     * set at the end of this method.
     */
    private void showRechargeDialog() {
        if (getContext() == null) {
            return;
        }
        if (rechargeDialog == null) {
            rechargeDialog = new ConfirmDialog2(getContext());
            rechargeDialog.show();
            rechargeDialog.setCancelable(false);
            rechargeDialog.setCanceledOnTouchOutside(false);
            rechargeDialog.titleView.setVisibility(View.VISIBLE);
            rechargeDialog.titleView.setText(ResourceIds.Qz);
            rechargeDialog.setTitleMarginTop(29.0f);
            rechargeDialog.messageView.setText(ResourceIds.jE);
            rechargeDialog.setContentPadding(23.0f, 12.6f, 23.0f, 28.3f);
            rechargeDialog.cancelView.setText(ResourceIds.kA);
            rechargeDialog.confirmView.setText(ResourceIds.bg);
            rechargeDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean isInParams) {
                    if (isInParams) {
                        presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                }

                @Override
                public void cancel(View view) {
                    Intent intent = devicePresenter.getRechargeIntent();
                    startActivity(intent);
                }

                @Override
                public void confirm(View view) {
                }
            });
        }
        if (!rechargeDialog.isShowing()) {
            rechargeDialog.show();
        }
        presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Closing it cancels the hotspot connection, releases the orientation lock, resumes play and
     * clears the error overlay.
     */
    private void showTrialDialog() {
        if (getContext() == null) {
            return;
        }
        if (trialDialog == null) {
            trialDialog = new HotShotConnectDialog(getContext());
            trialDialog.show();
            trialDialog.setDuration(204);
            trialDialog.setOnCloseListener(() -> onTrialDialogClose());
        }
        if (!trialDialog.isShowing()) {
            trialDialog.show();
        }
        presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Confirming toggles the white light behind a spinner. If the toggle is checked, HabitCache
     * records that the prompt should not appear again, which onFunctionClick checks for item 152.
     */
    private void showConfirmDialog() {
        if (getContext() == null) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new ToggleDialog2(getContext());
            confirmDialog.show();
            confirmDialog.messageView.setText(ResourceIds.YB);
            confirmDialog.setCheckedWithIcons(false, R.mipmap.F3, R.mipmap.Cb);
            confirmDialog.toggleText.setText(getResourceString(ResourceIds.M));
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    showLoading();
                    devicePresenter.toggleWhiteLight();
                    if (confirmDialog.isChecked()) {
                        HabitCache.setShowOffWhiteLight(false);
                    }
                }

                @Override
                public void onDismiss(boolean isInParams) {
                }

                @Override
                public void cancel(View view) {
                }
            });
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Acts only while the sensor is visible. true shows the open button. false closes an open pro
     * panel, whose reversed animations then hide it, or otherwise just hides the button.
     */
    private void onPtzFocusChanged(DevSettingAction action) {
        if (TextUtils.equals(action.getEseeId(), devicePresenter.getDeviceId())) {
            if (mDisplayPTZControlSensor != null && mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                if ((Boolean) action.getData()) {
                    mOpenPTZProIv.setVisibility(View.VISIBLE);
                } else if (ptzProShowing) {
                    hidePTZProView();
                } else {
                    mOpenPTZProIv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Slides the zoom/focus panel by zoomLayoutWidth (0 to -w in left-to-right locales, -w to 0 in
     * right-to-left), fades both panels in, and animates the preset panel's top margin to
     * presetLayoutHeight over 600 ms. hidePTZProView reverses the set. The start listener shows
     * the panels when opening, and the end listener hides them when closing.
     */
    private void animateZoomFocusIn() {
        float translateEnd = -zoomLayoutWidth;
        float translateStart = 0.0f;
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            translateStart = -zoomLayoutWidth;
            translateEnd = 0.0f;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mZoomFocusLayout, "translationX", translateStart, translateEnd);
        ValueAnimator presetAnimator = ValueAnimator.ofInt(((ViewGroup.MarginLayoutParams) mPresetLayout.getLayoutParams()).topMargin,
                presetLayoutHeight);
        presetAnimator.setInterpolator(new LinearInterpolator());
        presetAnimator.addUpdateListener(animation -> onPresetAnimUpdate(animation));
        ObjectAnimator zoomAlpha = ObjectAnimator.ofFloat(mZoomFocusLayout, "alpha", 0.0f, 1.0f);
        ObjectAnimator presetAlpha = ObjectAnimator.ofFloat(mPresetLayout, "alpha", 0.0f, 1.0f);
        zoomPresetAnimator = new AnimatorSet();
        zoomPresetAnimator.play(animator).with(presetAnimator).with(zoomAlpha).with(presetAlpha);
        zoomPresetAnimator.setDuration(600L);
        zoomPresetAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ptzProShowing) {
                    return;
                }
                if (mPresetLayout != null && mPresetLayout.getVisibility() != View.GONE) {
                    mPresetLayout.setVisibility(View.GONE);
                }
                if (mZoomFocusLayout != null && mZoomFocusLayout.getVisibility() != View.GONE) {
                    mZoomFocusLayout.setVisibility(View.GONE);
                }
                // Clearing the field after a closing run makes the next open build a new set
                // instead of reversing this one again.
                zoomPresetAnimator.addListener(null);
                zoomPresetAnimator = null;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (!ptzProShowing) {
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
        zoomPresetAnimator.start();
    }

    /**
     * Also blocks new device tips until error -60 or the float information event sets
     * talkTipEnabled again. The popup is closed on the handler.
     */
    private void dismissDeviceTip() {
        talkTipEnabled = false;
        if (uiHandler != null) {
            uiHandler.post(() -> hideTalkTip());
        }
    }

    /**
     * Over 600 ms, shrinks the sensor to 80% and moves it sideways by a quarter of the container
     * width (the sign flips for right-to-left) and up by sensorOffsetY. When opening, the start
     * listener hides the open, playback and hide buttons. After closing, the end listener restores
     * each one only if it should be visible.
     */
    private void animatePtzSensorOut() {
        int sensorOffsetX = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
                ? this.sensorOffsetX : -this.sensorOffsetX;
        ObjectAnimator translateX = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationX", 0.0f, sensorOffsetX);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationY", 0.0f, -sensorOffsetY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleX", 1.0f, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleY", 1.0f, 0.8f);
        sensorSlideAnimator = new AnimatorSet();
        sensorSlideAnimator.play(translateX).with(translateY).with(scaleX).with(scaleY);
        sensorSlideAnimator.setDuration(600L);
        sensorSlideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ptzProShowing) {
                    return;
                }
                if (mOpenPTZProIv != null && mOpenPTZProIv.getVisibility() != View.VISIBLE
                        && mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                    // The open button comes back when either the device or the controller supports
                    // pro mode.
                    mOpenPTZProIv.setVisibility(!devicePresenter.isPtzProSupported() && !ptzController.isPtzProEnabled() ? View.GONE : View.VISIBLE);
                }
                if (mPlayBackLl != null && mPlayBackLl.getVisibility() == View.GONE && playBackPending) {
                    mPlayBackLl.setVisibility(View.VISIBLE);
                }
                if (mPtzHideIv != null && mPtzHideIv.getVisibility() == View.GONE
                        && mPtzShowIv.getVisibility() == View.GONE && ptzHidden) {
                    mPtzHideIv.setVisibility(View.VISIBLE);
                }
                sensorSlideAnimator.addListener(null);
                sensorSlideAnimator = null;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (!ptzProShowing) {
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
        sensorSlideAnimator.start();
    }

    /**
     * Same device-id check and Boolean payload as the other settings handlers, applied to item
     * 159.
     */
    private void onSoundSelectChanged(DevSettingAction action) {
        if (TextUtils.equals(action.getEseeId(), devicePresenter.getDeviceId())) {
            FunctionViewInfo soundSelectInfo = displayHelper.getInfo(159);
            if (soundSelectInfo != null) {
                soundSelectInfo.setPressed((Boolean) action.getData());
                displayHelper.notifyChanged(soundSelectInfo);
            }
        }
    }

    /**
     * Status 1 marks the entry from the device play tip when openCloudStore takes the type-22
     * path.
     */
    private void onDeviceTipClick(View view) {
        openCloudStore(1);
    }

    /**
     * Plays a wave animation only while the wave is meant to be visible and the image is shown.
     */
    private void playTalkWave(AnimationSet set) {
        if (talkWaveVisible) {
            if (mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
                mTalkWaveIv.startAnimation(set);
            }
        }
    }

    /**
     * Clamps values below 1.0 to 1.0 and formats one decimal with the default locale. For example,
     * 0.5 gives 1.0x and 2.34 gives 2.3x. In locales with a comma separator the text uses a comma.
     * The fallback applies if formatting throws.
     */
    private String formatZoom(float value) {
        float zoom = Float.compare(value, 1.0f) == -1 ? 1.0f : value;
        String result = "1.0x";
        try {
            result = String.format("%.1fx", zoom);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Showing starts the pulse animation and hiding clears it. talkWaveVisible records the result
     * for the pulse callbacks.
     */
    private void setTalkWaveVisible(boolean visible) {
        if (mTalkWaveIv == null) {
            return;
        }
        if (visible) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(talkWaveHelper.getPulseAnimation());
            talkWaveVisible = true;
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            talkWaveVisible = false;
        }
    }

    /**
     * Draws a square bitmap: a 1 dp ring inset 1 dp, with the number centred. The baseline is
     * centre + (bottom − top) / 2 − bottom; for example, top −14 and bottom 4 at centre 30 give 30
     * + 9 − 4 = 35. width must be above zero, since Bitmap.createBitmap rejects a zero size.
     */
    private Bitmap createCountdownBitmap(int width, String values) {
        int circleRadius = width / 2;
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.D, null));
        paint.setStrokeWidth(DensityUtils.dpToPx(requireContext(), 1.0f));
        paint.setStyle(Paint.Style.STROKE);
        float center = circleRadius;
        canvas.drawCircle(center, center, center - DensityUtils.dpToPx(requireContext(), 1.0f), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtils.spToPx(requireContext(), 12.0f));
        int textWidth = (int) paint.measureText(values);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baseLineY = center + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        canvas.drawText(values, circleRadius - textWidth / 2, baseLineY, paint);
        return bitmap;
    }

    /**
     * Sends the settled rule value text to the float overlay. null is passed through unchanged.
     */
    private void sendRuleViewValue(@Nullable String value) {
        Bundle param = new Bundle();
        param.putString("ruleview_complete_value", value);
        BusManager.post(floatListener, param);
    }

    /**
     * Rebuilds the bottom row from scratch. LTE devices start with item 90 and have no 103; other
     * devices add 103 near the end. showMore, passed when PTZ is supported, adds 0 and either
     * preset 48, which moves 130 into the more list, or 115. Without showMore, 115 is used and 130
     * leaves the more list. 118 always closes the row.
     */
    private void updateFunctionList(boolean showMore) {
        bottomFunctions.clear();
        if (devicePresenter.isLteDevice()) {
            displayHelper.appendFunction(90, bottomFunctions, bottomFunctionAdapter);
            FunctionViewInfo jaguar4GUse = displayHelper.getInfo(90);
            if (devicePresenter.hasLteCard()) {
                jaguar4GUse.setImageResId(R.mipmap.t9);
                jaguar4GUse.setContentResId(ResourceIds.jp);
                jaguar4GUse.setContentColorResId(R.color.E0);
            } else {
                jaguar4GUse.setImageResId(R.mipmap.E7);
                jaguar4GUse.setContentResId(ResourceIds.SD);
                jaguar4GUse.setContentColorResId(R.color.a1);
                // Without a card the item shows the E7 image and card info is requested.
                // onFunctionClick treats that image as a request for activation.
                devicePresenter.requestLteInfo();
            }
            displayHelper.appendFunction(112, bottomFunctions, bottomFunctionAdapter);
            if (showMore) {
                displayHelper.appendFunction(0, bottomFunctions, bottomFunctionAdapter);
                if (devicePresenter.isSupportPreset()) {
                    displayHelper.appendFunction(48, bottomFunctions, bottomFunctionAdapter);
                    displayHelper.setInfoEnabled(displayHelper.getInfo(48), displayHelper.isEnabled());
                    FunctionViewInfo alarmInfo = displayHelper.getInfo(130);
                    if (!moreFunctions.contains(alarmInfo)) {
                        alarmInfo.setPosition(9);
                        moreFunctions.add(alarmInfo);
                    }
                } else {
                    displayHelper.appendFunction(115, bottomFunctions, bottomFunctionAdapter);
                }
            } else {
                displayHelper.appendFunction(115, bottomFunctions, bottomFunctionAdapter);
                FunctionViewInfo alarmInfo = displayHelper.getInfo(130);
                moreFunctions.remove(alarmInfo);
            }
        } else {
            displayHelper.appendFunction(112, bottomFunctions, bottomFunctionAdapter);
            if (showMore) {
                if (devicePresenter.isSupportPreset()) {
                    displayHelper.appendFunction(48, bottomFunctions, bottomFunctionAdapter);
                    displayHelper.setInfoEnabled(displayHelper.getInfo(48), displayHelper.isEnabled());
                    FunctionViewInfo alarmInfo = displayHelper.getInfo(130);
                    if (!moreFunctions.contains(alarmInfo)) {
                        alarmInfo.setPosition(9);
                        moreFunctions.add(alarmInfo);
                    }
                } else {
                    displayHelper.appendFunction(115, bottomFunctions, bottomFunctionAdapter);
                }
                displayHelper.appendFunction(0, bottomFunctions, bottomFunctionAdapter);
            } else {
                displayHelper.appendFunction(115, bottomFunctions, bottomFunctionAdapter);
                FunctionViewInfo alarmInfo = displayHelper.getInfo(130);
                moreFunctions.remove(alarmInfo);
            }
            displayHelper.appendFunction(103, bottomFunctions, bottomFunctionAdapter);
        }
        displayHelper.appendFunction(118, bottomFunctions, bottomFunctionAdapter);
        bottomFunctionAdapter.notifyDataSetChanged();
    }

    /**
     * Posted so that the first bottom cell has been laid out before its right edge is read.
     */
    private void postCloudExpireLayout() {
        // 调整cloudExpire位置
        mDisplayFunctionControlBottomRv.post(() -> alignCloudExpireText());
    }

    /**
     * Mode 0 picks a highlight or plain icon depending on isTalkModeHighlight, mode 2 its own
     * icon, and any other mode the default. altIcons selects the alternative set. Items 9 and 10
     * always get the same icon.
     */
    private void updateTalkIcons(int mode) {
        boolean altIcons = IconStyleUtils.useAltIcons(getContext());
        int iconRes = altIcons ? R.mipmap.J7 : R.mipmap.r8;
        if (mode == 0) {
            if (devicePresenter.isTalkModeHighlight()) {
                iconRes = altIcons ? R.mipmap.Z7 : R.mipmap.a8;
            } else {
                iconRes = altIcons ? R.mipmap.I7 : R.mipmap.Y7;
            }
        } else if (mode == 1) {
            iconRes = altIcons ? R.mipmap.J7 : R.mipmap.r8;
        } else if (mode == 2) {
            iconRes = altIcons ? R.mipmap.H7 : R.mipmap.n8;
        }
        displayHelper.setImageResource(9, false, iconRes);
        displayHelper.setImageResource(10, false, iconRes);
    }

    /**
     * Picks the page from the bundle's from value. isLieJuStyle always goes to the 4G card
     * manager. 24 opens the cloud store route. 22 opens that route only when a uid exists and the
     * recharge URL is empty, otherwise the official-account page. Any other value goes to the card
     * manager. A null bundle does nothing.
     */
    private void openCloudStore(int tryPlayStatus) {
        Bundle bundle = devicePresenter.getRechargeBundle();
        if (bundle != null) {
            int type = bundle.getInt("from");
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            } else if (type == 24) {
                IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                router.with(bundle);
                router.go(this);
            } else if (type == 22) {
                String openId = bundle.getString("uid_key");
                String url = bundle.getString("recharge_url");
                if (openId != null && TextUtils.isEmpty(url)) {
                    if (tryPlayStatus == 1) {
                        bundle.putString(ReferConstant.REFER_FROM,
                                ReferConstant.CloudStoreV03.REFER_ON_TRAIL_INFO_DEVICE_PLAY.referTag);
                    }
                    IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    router.with(bundle);
                    router.go(this);
                } else {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                }
            } else {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            }
        }
    }

    /**
     * Switches the player's channel first and then tells the presenter.
     */
    private boolean onChannelSelected(int index, MultiItemData data, int type) {
        switchChannel(data.getValue());
        devicePresenter.selectChannel(data.getValue());
        return false;
    }

    /**
     * Connected look. Full duplex shows the talking image and starts the wave at once.
     * Push-to-talk shows the hang-up bar and waits for a press. When the call was started by
     * touch, sound is turned on for the page, items 27 and 28, and the player. A running alarm is
     * stopped.
     */
    private void updateTalkingUi(boolean touched) {
        mTalkTipsTv.setVisibility(View.VISIBLE);
        mTalkIv.clearAnimation();
        if (devicePresenter.isFullDuplex()) {
            mTalkTipsTv.setText(ResourceIds.cq);
            mTalkIv.setImageResource(R.mipmap.U7);
            mTalkWaveIv.setImageResource(R.drawable.R0);
            setTalkWaveVisible(true);
        } else {
            mTalkTipsTv.setText(ResourceIds.vc);
            mTalkIv.setImageResource(R.mipmap.z8);
            mTalkWaveIv.setImageResource(R.drawable.S0);
            mTalkHandUpLl.setVisibility(View.VISIBLE);
        }
        if (touched) {
            if (presenter != null) {
                presenter.setSoundOn(true);
            }
            displayHelper.setPressed(27, true, false);
            displayHelper.setPressed(28, true, false);
            playPresenter.setSound(true, false);
        }
        if (alarmActive) {
            playPresenter.stopAlarm();
            stopAlarmCountdown();
        }
    }

    /**
     * Stops any alarm and closes the PTZ pro panel first. Without microphone permission it
     * requests code 104 and returns, leaving callStatus unchanged. Push-to-talk calls lock the
     * current rotation so the screen stays put during the call.
     */
    private void call() {
        if (alarmActive) {
            playPresenter.stopAlarm();
            stopAlarmCountdown();
        }
        hidePTZProView();
        if (!PermissionUtil.hasAudioPermission(getContext())) {
            requestPermissions(PermissionConstants.MICROPHONE, 104);
            return;
        }
        if (!devicePresenter.isFullDuplex()) {
            // Each Surface rotation maps to the matching fixed orientation; for example,
            // ROTATION_90 becomes LANDSCAPE and ROTATION_270 becomes REVERSE_LANDSCAPE.
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0) {
                presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (rotation == Surface.ROTATION_90) {
                presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (rotation == Surface.ROTATION_180) {
                presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (rotation == Surface.ROTATION_270) {
                presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
        // Status 0 means dialling. The button shows the waiting animation until setEditMode
        // or a bus "call_status" moves the state to 1, 2 or -1.
        playPresenter.call();
        callStatus = 0;
        resetTalkButton();
        notifyCallStatus();
        if (!devicePresenter.isFullDuplex()) {
            notifyCallingStatus(true);
        }
    }

    /**
     * Dismissing the progress dialog by any route stops the running speed test.
     */
    private void onLteDialogDismiss(DialogInterface dialog) {
        devicePresenter.stopSpeedTest();
    }

    /**
     * Cancels the hotspot, releases the orientation lock, resumes play and clears the error
     * overlay.
     */
    private void onTrialDialogClose() {
        devicePresenter.cancelHotShot();
        presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        playPresenter.play();
        sendPlayError(null);
    }

    /**
     * Opens cruise settings for this device's uid.
     */
    private void openCruiseSettings() {
        Intent intent = new Intent(getContext(), CruiseSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", devicePresenter.getDeviceId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Applies each animated margin value to the preset panel. The value runs from the current top
     * margin to presetLayoutHeight.
     */
    private void onPresetAnimUpdate(ValueAnimator animation) {
        int margin = (Integer) animation.getAnimatedValue();
        setViewTopMargin(mPresetLayout, margin);
    }

    private void openSettingsPage() {
        ptzController.openSetting();
    }

    /**
     * Places the expiry text 5 dp before the right edge of the first bottom cell's icon. At least
     * one child must be laid out.
     */
    private void alignCloudExpireText() {
        ImageView iconIv = (ImageView) mDisplayFunctionControlBottomRv.getChildAt(0).findViewById(R.id.Cf);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCloudExpireContentTv.getLayoutParams();
        layoutParams.setMarginStart(iconIv.getRight() - DensityUtils.dpToPx(getActivity(), 5.0f));
        mCloudExpireContentTv.setLayoutParams(layoutParams);
    }

    private void openPtzGuide() {
        ptzController.openGuide();
    }

    /**
     * Sizes the PTZ sensor and the talk button from the free height between the two rows. At
     * density 2, a 720×1000 px area with two 100 px rows gives 400 dp free and 360 dp of width.
     * The sensor is 0.56 × 360 = 201 dp with top margin (400 − 201) / 3 = 66 dp, and the talk
     * button is 0.3 × 360 = 108 dp.
     */
    private void layoutControlPanel() {
        if (getActivity() == null) {
            return;
        }
        int contentHeight = DensityUtils.pxToDp(getActivity(), mDisplayLiveControlFl.getHeight())
                - DensityUtils.pxToDp(getActivity(), mDisplayFunctionControlTopRv.getHeight())
                - DensityUtils.pxToDp(getActivity(), mDisplayFunctionControlBottomRv.getHeight());
        float widthDp = DensityUtils.pxToDp(getActivity(), mDisplayLiveControlFl.getWidth());
        int sensorSize = (int) (0.56f * widthDp);
        float heightDp = contentHeight;
        // Caps the sensor at 70% of the free height. For example, with 250 dp free, 201 / 250 =
        // 0.80 > 0.7, so the sensor becomes 175 dp.
        if (sensorSize * 1.0f / heightDp > 0.7f) {
            sensorSize = (int) (0.7f * heightDp);
        }
        int sensorSizePx = DensityUtils.dpToPx(getActivity(), sensorSize);
        int sensorTopPx = DensityUtils.dpToPx(getActivity(), (int) ((contentHeight - sensorSize) / 3.0f));
        layoutPtzSensor(sensorSizePx, sensorTopPx);
        layoutZoomFocus(mDisplayLiveControlFl.getWidth(), sensorSizePx, sensorTopPx);
        int talkSize = (int) (widthDp * 0.3f);
        // Caps the talk button at half the free height in the same way. 108 dp against 180 dp free
        // gives 0.6, so it becomes 90 dp.
        if (talkSize * 1.0f / heightDp > 0.5f) {
            talkSize = (int) (heightDp * 0.5f);
        }
        talkIconSize = DensityUtils.dpToPx(getActivity(), talkSize);
        talkTopMargin = DensityUtils.dpToPx(getActivity(), (int) ((contentHeight - talkSize) / 3.0f));
        // Before PTZ support is known, the default centred talk layout is applied. Afterwards
        // onPtzSupported or onPtzUnsupported has already chosen the layout.
        if (!panelLaidOut) {
            updateTalkLayout(true);
        }
    }

    private void setViewTopMargin(View view, int topMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Broadcasts the current alarmActive value, so callers must update the flag first.
     */
    private void notifyAlarmAction() {
        Bundle param = new Bundle();
        param.putBoolean("alarm_action", alarmActive);
        BusManager.post(this, param);
    }

    /**
     * Broadcasts callStatus as it is now. Callers set it before calling this.
     */
    private void notifyCallStatus() {
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", callStatus);
        BusManager.post(this, bundle);
    }

    /**
     * Acts only while the keyboard is up. When the preset edit has focus, it also clears that
     * focus, so the next tap reopens the keyboard through focusPresetEdit.
     */
    private void hideKeyboard() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            return;
        }
        if (KeyboardUtils.isSoftInputVisible(fragmentActivity)) {
            if (mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
                KeyboardUtils.hideSoftInput(mPtzProPresetEdit);
                mPtzProPresetEdit.clearFocus();
            } else {
                KeyboardUtils.hideSoftInput(fragmentActivity);
            }
        }
    }

    /**
     * Tells listeners that a push-to-talk call is in progress (true) or has ended (false).
     */
    private void notifyCallingStatus(boolean callingStatus) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", callingStatus);
        BusManager.post(this, bundle);
    }

    /**
     * Also releases item 96's pressed state when the menu was open.
     */
    private void closePtzMenu() {
        if (isPtzMenuShowing()) {
            showPtzMenu(false);
            displayHelper.setPressed(96, false, false);
        }
    }

    /**
     * Stops any fling on the rule and sends ruleview_force_stop to the float overlay.
     */
    private void stopRuleView() {
        if (ruleView != null) {
            ruleView.stopScroll();
        }
        Bundle param = new Bundle();
        param.putBoolean("ruleview_force_stop", false);
        BusManager.post(floatListener, param);
    }

    /**
     * Opens the keyboard for the preset edit only when it is not already showing.
     */
    private void focusPresetEdit(View v) {
        if (!KeyboardUtils.isSoftInputVisible(getActivity())) {
            v.requestFocus();
            KeyboardUtils.showSoftInput(v);
        }
    }

    /**
     * Sends the page's enabled state under bundle_enable_state.
     */
    private void notifyEnableState() {
        Bundle param = new Bundle();
        param.putBoolean("bundle_enable_state", displayHelper.isEnabled());
        BusManager.post(ptzChangeListener, param);
    }

    /**
     * Fills the rows once from fixed keys, syncs items 27 and 28 with the presenter's sound state,
     * and creates both adapters with at most 5 items and the content width. LTE devices put item
     * 90 first and drop 103. With a card it shows the card image and text; without one, card info
     * is requested.
     */
    private void initFunctionLists() {
        int width = presenter.getContentLayout().getWidth();
        FunctionViewInfo soundInfo = displayHelper.getInfo(27);
        if (presenter != null) {
            displayHelper.setPressed(27, presenter.isSoundOn(), false);
            displayHelper.setPressed(28, presenter.isSoundOn(), false);
        }
        topFunctions.add(soundInfo);
        topFunctions.add(displayHelper.getInfo(24));
        topFunctions.add(displayHelper.getInfo(30));
        topFunctions.add(displayHelper.getInfo(109));
        bottomFunctions.add(displayHelper.getInfo(112));
        bottomFunctions.add(displayHelper.getInfo(115));
        if (devicePresenter.isLteDevice()) {
            FunctionViewInfo jaguar4GUse = displayHelper.getInfo(90);
            bottomFunctions.add(0, jaguar4GUse);
            if (devicePresenter.hasLteCard()) {
                jaguar4GUse.setImageResId(R.mipmap.t9);
                jaguar4GUse.setContentResId(ResourceIds.jp);
                jaguar4GUse.setContentColorResId(R.color.E0);
            } else {
                devicePresenter.requestLteInfo();
            }
        } else {
            bottomFunctions.add(displayHelper.getInfo(103));
        }
        bottomFunctions.add(displayHelper.getInfo(118));
        topFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        topFunctionAdapter.setMaxCount(5);
        topFunctionAdapter.setTopLayout(2, width);
        topFunctionAdapter.setFunctionListener(this);
        topFunctionAdapter.setData(topFunctions);
        bottomFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        bottomFunctionAdapter.setMaxCount(5);
        bottomFunctionAdapter.setBottomLayout(1, width);
        bottomFunctionAdapter.setFunctionListener(this);
        bottomFunctionAdapter.setData(bottomFunctions);
    }

    /**
     * Storage permission is checked first. Starting records, and stopping passes the page's
     * enabled state to stopRecord.
     */
    private void setAudioEnabled(boolean enabled) {
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }
        if (enabled) {
            playPresenter.startRecord();
        } else {
            playPresenter.stopRecord(displayHelper.isEnabled());
        }
    }

    /**
     * Keeps a released-then-pressed direction moving without the delayed stop.
     */
    private void cancelStopMessage() {
        if (uiHandler != null) {
            uiHandler.removeMessages(HANDLE_STOP_CONTINUOUS_PTZ);
        }
    }

    /**
     * Sets up both rows. In right-to-left locales it swaps the plus and minus backgrounds so they
     * match the mirrored drawables set in onPTZAdjustTouch. It then lays out the panel, subscribes
     * to the settings-page LiveData, and tracks the keyboard for popup positions.
     */
    private void initRecyclerViews() {
        initFunctionLists();
        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlTopRv.setAdapter(topFunctionAdapter);
        mDisplayFunctionControlBottomRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlBottomRv.setAdapter(bottomFunctionAdapter);
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mPlayBackLl.setBackgroundResource(R.drawable.P0);
            Drawable zoomAddBackground = mPtzProZoomAddBtn.getBackground();
            mPtzProZoomAddBtn.setBackground(mPtzProZoomSubBtn.getBackground());
            mPtzProZoomSubBtn.setBackground(zoomAddBackground);
            Drawable focusAddBackground = mPtzProFocusAddBtn.getBackground();
            mPtzProFocusAddBtn.setBackground(mPtzProFocusSubBtn.getBackground());
            mPtzProFocusSubBtn.setBackground(focusAddBackground);
        }
        // Retries every 50 ms until the container has a non-zero size, then lays out the panel
        // once.
        Runnable layoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (mDisplayLiveControlFl != null) {
                    if (mDisplayLiveControlFl.getWidth() > 0 && mDisplayLiveControlFl.getHeight() > 0) {
                        layoutControlPanel();
                    } else {
                        mDisplayLiveControlFl.postDelayed(this, 50L);
                    }
                }
            }
        };
        mDisplayLiveControlFl.post(layoutRunnable);
        // The screen gives the page its place below the picture once the picture's area is known
        // (its top padding); the panel is laid out again for the new height.
        mDisplayLiveControlFl.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Reacts only to height changes after the first layout; width-only changes do nothing.
            if (ob - ot > 0 && b - t != ob - ot) {
                v.post(() -> layoutControlPanel());
            }
        });
        // Each observer is bound to this fragment's lifecycle and forwards changes from the
        // settings pages.
        LiveDataRegistry.getInstance().getLiveData("detection_setting_item_det_alarm_on_off", DevSettingAction.class)
                .observe(this, action -> onDetectionAlarmChanged(action));
        LiveDataRegistry.getInstance().getLiveData("detection_setting_item_det_alarm_follow_on_off", DevSettingAction.class)
                .observe(this, action -> onDetectionFollowChanged(action));
        LiveDataRegistry.getInstance().getLiveData("ptz_setting_item_ptz_focus_on-off", DevSettingAction.class)
                .observe(this, action -> onPtzFocusChanged(action));
        LiveDataRegistry.getInstance().getLiveData("item_det_alarm_sound_setting_sound_select_on_off", DevSettingAction.class)
                .observe(this, action -> onSoundSelectChanged(action));
        mPtzProPresetEdit.setOnClickListener(view -> focusPresetEdit(view));
        // lastHeight holds the previous keyboard height, so popups are moved back only when the
        // keyboard actually closes, not on a repeated zero report.
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            int lastHeight = 0;

            @Override
            public void onSoftInputChanged(int height) {
                // 键盘收起后刷新弹窗位置
                if (height == 0) {
                    if (lastHeight != 0 && displayModePopup != null && displayModePopup.isShowing()) {
                        displayModePopup.refreshPosition();
                    }
                    if (lastHeight != 0 && focusModePopup != null && focusModePopup.isShowing()) {
                        focusModePopup.refreshPosition();
                    }
                }
                lastHeight = height;
            }
        });
        // When sensor visibility is not fixed, onVisibility switches ads as the sensor appears and
        // disappears.
        if (!devicePresenter.isSensorVisibilityFixed()) {
            mDisplayPTZControlSensor.setVisibilityListener(this);
        }
        // Share and visitor users see the playback entry dimmed and disabled.
        if (devicePresenter.isShareDevice() || devicePresenter.isVisitor()) {
            mPlayBackLl.setAlpha(0.5f);
            mPlayBackLl.setEnabled(false);
        }
    }

    /**
     * Idle look for the current duplex mode: the wave or hang-up bar is hidden and the talk button
     * enabled.
     */
    private void resetTalkUi() {
        if (devicePresenter.isFullDuplex()) {
            setTalkWaveVisible(false);
            mTalkIv.setImageResource(R.mipmap.T7);
        } else {
            mTalkHandUpLl.setVisibility(View.GONE);
            mTalkIv.setImageResource(R.mipmap.y8);
        }
        mTalkIv.clearAnimation();
        talkHelper.setEnabledState(true);
    }

    /**
     * Triggers the alarm and logs it only while no call is in progress. Used by item 103 and by
     * the alarm tips dialog.
     */
    private void startPreview() {
        if (callStatus == -1) {
            playPresenter.triggerAlarm();
            presenter.getEventLogger().recordAlarm();
        }
    }

    /**
     * Skips when the view is gone or the animation cannot be loaded without an activity.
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
     * Makes the sensor a square of the given size, with the hide button just below it. The open
     * button is 30% of the size, placed 45% in from the left and 5% below the sensor top. The rule
     * panel is 85% tall and at least 175 px wide. For example, 400 px at top 100 gives a 120 px
     * open button at (180, 105) and a 175×340 rule starting at 130.
     */
    private void layoutPtzSensor(int width, int topMargin) {
        FrameLayout.LayoutParams sensorParams = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        sensorParams.width = width;
        sensorParams.height = width;
        sensorParams.setMargins(0, topMargin, 0, 0);
        mDisplayPTZControlSensor.setLayoutParams(sensorParams);
        FrameLayout.LayoutParams hideParams = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
        hideParams.setMargins(0, width + topMargin, 0, 0);
        mPtzHideIv.setLayoutParams(hideParams);
        FrameLayout.LayoutParams openParams = (FrameLayout.LayoutParams) mOpenPTZProIv.getLayoutParams();
        float size = width;
        openParams.height = openParams.width = (int) (0.3f * size);
        openParams.setMargins((int) (0.45f * size), (int) (topMargin * 1.05f), 0, 0);
        mOpenPTZProIv.setLayoutParams(openParams);
        FrameLayout.LayoutParams ruleParams = (FrameLayout.LayoutParams) mRuleViewLayout.getLayoutParams();
        ruleParams.width = Math.max((int) (width * 0.3), 175);
        ruleParams.height = (int) (0.85f * size);
        ruleParams.setMargins(0, topMargin + (int) (size * 0.075f), DensityUtils.spToPx(getContext(), 10.0f), 0);
        mRuleViewLayout.setLayoutParams(ruleParams);
    }

    /**
     * The popup is closed only when it has been created.
     */
    private void hideTalkTip() {
        if (deviceTipWindow != null) {
            deviceTipWindow.dismissTip();
        }
    }

    /**
     * In left-to-right locales the panel starts one container width to the right, off-screen, and
     * animateZoomFocusIn brings it back by zoomLayoutWidth; in right-to-left it is end-aligned.
     * With container 720, sensor 400 at top 100 and a panel top margin of 20: the panel is
     * 300×308, zoomLayoutWidth 320, sensorOffsetX 180, sensorOffsetY 200 + 100 − 194 = 106, and
     * presetLayoutHeight 348.
     */
    private void layoutZoomFocus(int containerWidth, int sensorSize, int sensorTop) {
        float size = sensorSize;
        int zoomWidth = (int) (0.75f * size);
        int zoomHeight = (int) (size * 0.77f);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mZoomFocusLayout.getLayoutParams();
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            layoutParams.setMargins((int) (containerWidth * 1.0f), layoutParams.topMargin, layoutParams.rightMargin,
                    layoutParams.bottomMargin);
        } else {
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.END;
        }
        layoutParams.height = zoomHeight;
        layoutParams.width = zoomWidth;
        mZoomFocusLayout.setLayoutParams(layoutParams);
        int topMargin = layoutParams.topMargin;
        zoomLayoutWidth = zoomWidth + topMargin;
        sensorOffsetX = (int) (containerWidth * 0.25f);
        sensorOffsetY = sensorSize / 2 + sensorTop - (zoomHeight / 2 + topMargin * 2);
        presetLayoutHeight = zoomHeight + topMargin * 2;
    }

    /**
     * IoT trial tips are dismissed through the float overlay, with a reset flag when requested.
     * Other tips are closed only when the popup exists.
     */
    @Override
    public void onTipsDismiss(DeviceWrapper deviceWrapper, int status, boolean reset) {
        if (status == ContactPlaybackContract.TIP_TYPE_IOT_TRIAL) {
            Bundle param = new Bundle();
            param.putBoolean("iot_on_trail_dismiss_tips", true);
            if (reset) {
                param.putBoolean("iot_on_trail_reset", true);
            }
            BusManager.post(floatListener, param);
        } else if (uiHandler != null && deviceTipWindow != null) {
            dismissDeviceTip();
        }
    }

    /**
     * Returns whether recording could be stopped, using the mC message. A call is ended only in
     * that case, but the alarm and its countdown are always stopped. Callers abandon their action
     * on false.
     */
    @Override
    public boolean ensureRecordStopped() {
        boolean stop = playPresenter.stopRecord(getResourceString(ResourceIds.mC));
        if (stop && callStatus != -1) {
            playPresenter.hangUp();
        }
        playPresenter.stopAlarm();
        stopAlarmCountdown();
        return stop;
    }

    /**
     * Handles call_status, calling_fail_status, alarm_action, digital_zoom and digital_zoom_guild
     * bundles on the Live tag. A null bundle is ignored.
     */
    @Override
    public Object onBusEvent(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        if (bundle.containsKey("call_status")) {
            int status = bundle.getInt("call_status");
            // Only real changes act. 0 disables item 18 and shows dialling. 1 and 2 show the
            // connected state; 2 with call_action starts full-duplex talk, or is stored as 1 in
            // push-to-talk mode. Any other value resets the talk UI without touching sound.
            if (callStatus != status) {
                if (status == 0) {
                    displayHelper.setInfoEnabled(displayHelper.getInfo(18), false);
                    mTalkIv.setImageResource(R.mipmap.R8);
                    startTalkAnimation();
                    hidePTZProView();
                } else if (status == 1 || status == 2) {
                    if (status == 2 && bundle.containsKey("call_action") && bundle.getBoolean("call_action")) {
                        if (devicePresenter.isFullDuplex()) {
                            playPresenter.startTalk(true);
                        } else {
                            status = 1;
                        }
                    }
                    displayHelper.setPressedInfo(displayHelper.getInfo(18), false, false);
                    playPresenter.setProgressListener(talkWaveHelper, true);
                    updateTalkingUi(false);
                } else {
                    resetTalkState(false);
                }
                callStatus = status;
            }
        }
        if (bundle.containsKey("calling_fail_status")) {
            callingFailed = true;
        }
        // Without the alarm cell in the bottom row, only the flag is mirrored. Otherwise the
        // countdown UI follows the received state, starting with no rebroadcast or being
        // cancelled.
        if (bundle.containsKey("alarm_action")) {
            boolean receiveAlarm = bundle.getBoolean("alarm_action");
            if (!bottomFunctions.contains(displayHelper.getInfo(103))) {
                alarmActive = receiveAlarm;
                return null;
            }
            if (!isAdded() || isDetached() || receiveAlarm == alarmActive) {
                return null;
            }
            if (receiveAlarm) {
                startAlarmCountdown(false);
            } else {
                if (alarmCountDown != null) {
                    alarmCountDown.cancel();
                }
                if (alarmIconIv != null) {
                    alarmIconIv.setImageResource(R.mipmap.u8);
                }
                if (alarmTextTv != null) {
                    alarmTextTv.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.E0, null));
                }
                alarmActive = false;
            }
        }
        if (bundle.containsKey("digital_zoom")) {
            float zoom = bundle.getFloat("digital_zoom");
            if (ruleView != null && ruleViewShown) {
                ruleView.setCurrentValue(zoom);
                if (mRuleViewText != null) {
                    mRuleViewText.setText(formatZoom(zoom));
                }
            }
        }
        // Shown only while the rule is visible. The guide is marked as seen before it is shown.
        if (bundle.containsKey("digital_zoom_guild") && ruleViewShown) {
            HabitCache.setDigitalZoomFirstCome(false);
            showDigitalZoomGuide();
        }
        return null;
    }

    /**
     * While the page is visible, a report for channel 2 resets currentChannel to 0 and the channel
     * goes to the presenter. The gains are forwarded in every case.
     */
    @Override
    public void onBufferInfo(int channel, int[] bufferSize, int[] bufferMax, int[] bufferMin) {
        if (getUserVisibleHint()) {
            if (channel == 2) {
                currentChannel = 0;
            }
            devicePresenter.onBufferChannel(channel);
        }
        playPresenter.setGains(bufferSize, bufferMax, bufferMin);
    }

    /**
     * A new video size means the picture arrived, so the prompt and error overlays are cleared
     * before the presenter gets the size.
     */
    @Override
    public void onVideoSize(int videoWidth, int videoHeight, int sarNum, int sarDen) {
        super.onVideoSize(videoWidth, videoHeight, sarNum, sarDen);
        if (getUserVisibleHint()) {
            sendPlayPrompt(null, 0);
            sendPlayError(null);
            devicePresenter.setVideoSize(videoWidth, videoHeight, sarNum, sarDen);
        }
    }

    /**
     * Unpresses items 30 and 31 before the base clears the device info, and also disables them
     * while functions are disabled.
     */
    @Override
    public void clearDeviceInfo() {
        displayHelper.setPressed(30, false, false);
        displayHelper.setPressed(31, false, false);
        super.clearDeviceInfo();
        if (!displayHelper.isEnabled()) {
            FunctionViewInfo info1 = displayHelper.getInfo(30);
            FunctionViewInfo info2 = displayHelper.getInfo(31);
            displayHelper.setInfoEnabled(info1, false);
            displayHelper.setInfoEnabled(info2, false);
        }
    }

    /**
     * Rebinding the player and restoring the channel happen only when the change came from touch.
     * Hiding closes the keyboard and reports the stop once per view through stopHandled. Both
     * presenters are told in every case.
     */
    @Override
    public void onVisibleChanged(boolean visible, boolean touched) {
        super.onVisibleChanged(visible, touched);
        if (visible) {
            if (touched) {
                devicePresenter.bindPlayer(player, false, true);
                switchChannel(currentChannel);
            }
            if (cruiseSupported) {
                addCruiseFunction();
            }
            if (presenter != null) {
                displayHelper.setPressed(27, presenter.isSoundOn(), false);
                displayHelper.setPressed(28, presenter.isSoundOn(), false);
            }
            if (ruleViewShown && ruleView != null && mRuleViewText != null) {
                float zoom = devicePresenter.getDigitalZoom();
                if (Float.compare(zoom, 1.0f) != -1) {
                    ruleView.setCurrentValue(zoom);
                    mRuleViewText.setText(formatZoom(zoom));
                }
            }
        } else {
            hideKeyboard();
            if (touched && !stopHandled) {
                devicePresenter.reportStop();
                stopHandled = true;
            }
        }
        playPresenter.onVisibleChanged(visible, touched);
        devicePresenter.onVisibleChanged(visible, touched);
    }

    /**
     * Result of a call attempt; ignored while the fragment is not resumed. Success goes to status
     * 2 with full-duplex talk started, or to 1 for push-to-talk. Failure resets the UI, releases
     * the orientation lock, shows the end message and goes idle. The status is broadcast and the
     * talk button enabled either way.
     */
    @Override
    public void setEditMode(boolean callStarted, boolean touchEvent) {
        if (!isResumed()) {
            return;
        }
        if (callStarted) {
            updateTalkingUi(touchEvent);
            if (devicePresenter.isFullDuplex()) {
                playPresenter.startTalk(true);
                callStatus = 2;
            } else {
                callStatus = 1;
            }
        } else {
            resetTalkUi();
            presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (devicePresenter.isFullDuplex()) {
                showToast(ResourceIds.Rp);
            } else {
                SimpleToast.showToast(getContext(), ResourceIds.wc);
                notifyCallingStatus(false);
            }
            callStatus = -1;
        }
        notifyCallStatus();
        talkHelper.setEnabledState(true);
    }

    /**
     * Builds the expiry text from days, hours and minutes. The hours part is added whenever days
     * are present, even when the hours are 0, so 1 day 0 h 5 min still shows all three parts.
     * Minutes are always shown.
     */
    @Override
    public void setDeviceTimeout(boolean isTrial, long mills) {
        int timeSeconds = (int) (mills / 1000L);
        int minute = DateUtils.getMinutes(timeSeconds);
        int hours = DateUtils.getHours(timeSeconds);
        int day = DateUtils.getDays(timeSeconds);
        String expireTime = getResourceString(ResourceIds.Kf);
        if (day > 0) {
            expireTime += String.format(getResourceString(ResourceIds.Kj), day);
        }
        if (hours > 0 || day > 0) {
            expireTime += String.format(getResourceString(ResourceIds.If), hours);
        }
        expireTime += minute + getResourceString(ResourceIds.n8);
        showTipText(expireTime);
    }

    /**
     * Refreshes item 136 only when it is in the more list and the dialog exists.
     */
    @Override
    public void refreshAlarmFunction() {
        FunctionViewInfo info = displayHelper.getInfo(136);
        if (moreFunctions.contains(info) && liveMoreDialog != null) {
            displayHelper.notifyChanged(displayHelper.getInfo(136));
        }
    }

    /**
     * Opens the cloud store route with the presenter's bundle. A null bundle does nothing.
     */
    @Override
    public void onAdClicked(ADInfo.DataBean data, int position, boolean needCheckReview) {
        Bundle bundle = devicePresenter.getAdBundle(data, position, needCheckReview);
        if (bundle != null) {
            IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
            router.with(bundle);
            router.go(this);
        }
    }

    /**
     * Presses items 30 and 31 before the base applies the mode.
     */
    @Override
    public void setDeviceMode(int index) {
        displayHelper.setPressed(30, true, false);
        displayHelper.setPressed(31, true, false);
        super.setDeviceMode(index);
    }

    /**
     * Shows a one-page guide that highlights the rule panel with a cleared rounded border. Once
     * the guide layout has a height, its arrow image is aligned with the rule panel and its text
     * block is placed 20% down the control area plus 10 dp. Playback is hidden if it would overlap
     * the rule, and shown again when the guide is removed.
     */
    @Override
    public void showDigitalZoomGuide() {
        HighlightOptions options = new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#F0F0F5"));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(20f);
                paint.setAntiAlias(true);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // CLEAR cuts a 20 px rounded ring out of the dim layer, inset 3 px at the top and
                // left and 5 px at the bottom and right.
                canvas.drawRoundRect(rectF.left + 3, rectF.top + 3, rectF.right - 5, rectF.bottom - 5, 5, 5, paint);
            }
        }).build();
        GuidePage guidePage = GuidePage.newInstance().setEverywhereCancelable(false).setLayoutRes(R.layout.Z).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(View view, Controller controller) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    private void removeGuide(View clicked) {
                        if (guideController != null) {
                            guideController.remove();
                            guideController = null;
                        }
                    }

                    @Override
                    public void onGlobalLayout() {
                        if (view.getHeight() <= 0) {
                            return;
                        }
                        // Removed after the first non-zero layout so positions are computed once.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        TextView textView = (TextView) view.findViewById(R.id.K6);
                        textView.setOnClickListener(view1 -> removeGuide(view1));
                        TextView textView2 = (TextView) view.findViewById(R.id.M6);
                        textView2.setText(ResourceIds.vE);
                        ImageView imageView = (ImageView) view.findViewById(R.id.L6);
                        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.N6);
                        mDisplayLiveControlFl.post(new Runnable() {
                            @Override
                            public void run() {
                                int displayLiveHeight = mDisplayLiveControlFl.getHeight();
                                ViewGroup.MarginLayoutParams markLayoutParams = (ViewGroup.MarginLayoutParams) mRuleViewLayout.getLayoutParams();
                                // Converts the rule's top margin inside the control area into the
                                // guide's coordinates. It adds the height above the control area
                                // (content height minus its own height, less the nav bar when
                                // visible), the top row height, and half of the rule height left
                                // over after the image.
                                int ruleLayoutBottom = getContentLayout().getHeight() - displayLiveHeight
                                        + mDisplayFunctionControlTopRv.getHeight()
                                        - (BarUtils.isNavBarVisible(getActivity()) ? BarUtils.getNavBarHeight() : 0)
                                        + markLayoutParams.topMargin
                                        + (markLayoutParams.height - imageView.getHeight()) / 2;
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                                layoutParams.topMargin = ruleLayoutBottom;
                                imageView.setLayoutParams(layoutParams);
                                ViewGroup.MarginLayoutParams frameLayoutParams = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
                                frameLayoutParams.topMargin = (int) (displayLiveHeight * 0.2f + DensityUtils.dpToPx(getContext(), 10.0f));
                                frameLayout.setLayoutParams(frameLayoutParams);
                                ViewGroup.MarginLayoutParams playbackParams = (ViewGroup.MarginLayoutParams) mPlayBackLl.getLayoutParams();
                                // 播放模式和模拟模式紧挨在一起后，隐藏播放模式
                                if (markLayoutParams.topMargin + markLayoutParams.height + mDisplayFunctionControlTopRv.getHeight()
                                        > displayLiveHeight - playbackParams.bottomMargin - playbackParams.height) {
                                    mPlayBackLl.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
            }
        }).addHighLightWithOptions(mRuleViewLayout, HighLight.Shape.ROUND_RECTANGLE, 5, 0, options);

        guideController = NewbieGuide.with(this).addGuidePage(guidePage)
                .alwaysShow(true).setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        guideController = null;
                        mPlayBackLl.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                }).setLabel("NEW_DIGITAL_ZOOM_GUIDE").build();

        // The guide is always built but shown only when visible. alwaysShow(true) makes it appear
        // again even though its label has been shown before.
        if (getUserVisibleHint()) {
            guideController.show();
        }
    }

    /**
     * Ends the talk. In full-duplex status 2 the talk is ended directly. Otherwise, if a
     * push-to-talk press is active, a synthetic ACTION_CANCEL goes to the button and to onTouch.
     * That happens before callStatus becomes -1, because onTouch acts only in status 1.
     */
    @Override
    public void setSaveEnabled(boolean touched) {
        if (devicePresenter.isFullDuplex() && callStatus == 2) {
            playPresenter.endTalk();
        } else if (mTalkWaveIv.getVisibility() == View.VISIBLE) {
            final long now = SystemClock.uptimeMillis();
            final MotionEvent cancelEvent = MotionEvent.obtain(now, now + 100L, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            mTalkIv.onTouchEvent(cancelEvent);
            onTouch(mTalkIv, cancelEvent);
        }
        callStatus = -1;
        resetTalkState(touched);
        notifyCallStatus();
    }

    /**
     * The spinner is created once when an activity exists, and showing is skipped if it is already
     * visible.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null && getActivity() != null) {
            loadingDialog = new SpinnerDialog(getActivity());
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Removes the right margin that showRuleView gave the sensor and hide button, detaches the
     * value listener, hides the panel and stops any scroll.
     */
    @Override
    public void hideRuleView() {
        ruleViewShown = false;
        FrameLayout.LayoutParams sensorParams = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        sensorParams.setMargins(0, sensorParams.topMargin, 0, 0);
        mDisplayPTZControlSensor.setLayoutParams(sensorParams);
        FrameLayout.LayoutParams ptzHideParams = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
        ptzHideParams.rightMargin = 0;
        mPtzHideIv.setLayoutParams(ptzHideParams);
        ruleView.setOnValueChangedListener(null);
        mRuleViewLayout.setVisibility(View.GONE);
        stopRuleView();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The views are added even when the banner stays hidden, so onVisibility can show it later
     * without loading again.
     */
    @Override
    public void showAdBanner(View topView, View bottomView) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (topView != null) {
            mAdBannerContainerFl.addView(topView);
            if (bottomView != null) {
                mAdBannerContainerFl.addView(bottomView);
            }
        }
        // 如果显示了PTZ，不显示广告
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            return;
        }
        // 关闭浮窗广告
        hideAdFloat();
        mAdBannerContainerFl.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless an alarm is active. Otherwise it cancels the timer, resets the cell and
     * broadcasts the inactive state. Callers stop the device alarm themselves.
     */
    public void stopAlarmCountdown() {
        if (isAdded() && !isDetached() && alarmActive) {
            if (alarmCountDown != null) {
                alarmCountDown.cancel();
            }
            if (alarmIconIv != null) {
                alarmIconIv.setImageResource(R.mipmap.u8);
            }
            if (alarmTextTv != null) {
                alarmTextTv.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.E0, null));
            }
            alarmActive = false;
            notifyAlarmAction();
        }
    }

    /**
     * Each pinch step moves the rule by 0.1: a scale of 1 or more lowers it and a smaller scale
     * raises it, so 2.0 becomes 1.9 for scale 1.2. A reset gesture makes the rule report its
     * current value again.
     */
    @Override
    public void onZoomGesture(float scale, boolean reset) {
        super.onZoomGesture(scale, reset);
        if (!displayHelper.isEnabled()) {
            return;
        }
        if (ruleViewShown && ruleView != null) {
            if (reset) {
                ruleView.notifyCurrentValue();
            } else {
                float currentValue = ruleView.getRealCurrentValue();
                float targetValue = scale >= 1.0f ? currentValue - 0.1f : currentValue + 0.1f;
                ruleView.trySetValue(targetValue);
            }
        }
    }

    @Override
    public void onBatteryStatus(String op, int batteryValue, boolean isCharging) {
        sendBatteryStatus(op, batteryValue, isCharging);
    }

    @Override
    public void showDeleteDialog() {
        showToastText(getResourceString(ResourceIds.fr), true);
    }

    /**
     * Item 163 goes to position 3 with the given pressed state, added once.
     */
    @Override
    public void addPtzCheckFunction(boolean checked) {
        FunctionViewInfo ptzCheck = displayHelper.getInfo(163);
        ptzCheck.setPosition(3);
        ptzCheck.setPressed(checked);
        if (!moreFunctions.contains(ptzCheck)) {
            moreFunctions.add(ptzCheck);
        }
    }

    /**
     * Ignored until the popup exists. Each map entry becomes an item with the key as its value and
     * the mapped number as its title. The list is then reversed from the map's iteration order.
     */
    @Override
    public void onChannelNames(Map<Integer, Integer> map) {
        if (focusModePopup == null) {
            return;
        }
        if (map != null) {
            List<MultiItemData> data = new ArrayList<>();
            for (Integer key : map.keySet()) {
                int value = key;
                MultiItemData itemData = new MultiItemData();
                itemData.setValue(value);
                itemData.setTitle("" + String.valueOf(map.get(value)));
                data.add(itemData);
            }
            Collections.reverse(data);
            focusModePopup.setData(data);
            focusModePopup.setScrollable(true, 2);
        }
    }

    /**
     * Showing also posts the alignment, since the bottom cells may not be laid out yet.
     */
    @Override
    public void showCloudExpire(boolean show) {
        mCloudExpireContentTv.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            postCloudExpireLayout();
        }
    }

    /**
     * Creates the PTZ presenter once; it has no view of its own. isLieJuStyle forces the no-sensor
     * branch. A visible sensor and a hidden one both attach this fragment as listener, load PTZ
     * state and move the talk button to the bottom layout. They differ only in the hide button and
     * ptzHidden. Otherwise the sensor is removed and the talk button centred. The bottom row is
     * rebuilt with PTZ items in every case.
     */
    @Override
    public void onPtzSupported(boolean hasSensor, boolean isHidden, boolean isPTZSupport) {
        panelLaidOut = true;
        if (ptzController == null && getArguments() != null) {
            ptzController = new DevicePtzPresenter();
            ptzController.setArguments(getArguments());
            ptzController.setChannelCount(getChannelCount());
            // No view of its own until the more dialog attaches it; the context opens its settings page.
            ptzController.attach(null, getContext());
        }
        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            hasSensor = false;
            isHidden = false;
        }
        if (hasSensor) {
            mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
            mPtzShowIv.setVisibility(View.GONE);
            mPtzHideIv.setVisibility(View.GONE);
            ptzHidden = false;
            mDisplayPTZControlSensor.setListener(this);
            devicePresenter.loadPtzState();
            if (devicePresenter.isPtzProSupported()) {
                mOpenPTZProIv.setVisibility(View.VISIBLE);
            } else {
                mOpenPTZProIv.setVisibility(isPTZSupport ? View.VISIBLE : View.GONE);
            }
            updateTalkLayout(false);
        } else if (isHidden) {
            mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
            mPtzShowIv.setVisibility(View.GONE);
            mPtzHideIv.setVisibility(View.VISIBLE);
            ptzHidden = true;
            mDisplayPTZControlSensor.setListener(this);
            devicePresenter.loadPtzState();
            if (devicePresenter.isPtzProSupported()) {
                mOpenPTZProIv.setVisibility(View.VISIBLE);
            } else {
                mOpenPTZProIv.setVisibility(isPTZSupport ? View.VISIBLE : View.GONE);
            }
            updateTalkLayout(false);
        } else {
            mDisplayPTZControlSensor.setVisibility(View.GONE);
            mPtzShowIv.setVisibility(View.VISIBLE);
            mPtzHideIv.setVisibility(View.GONE);
            ptzHidden = true;
            mDisplayPTZControlSensor.setListener(null);
            mOpenPTZProIv.setVisibility(View.GONE);
            updateTalkLayout(true);
        }
        updateFunctionList(true);
    }

    /**
     * Logs in first. The callback then opens the official-account page when a card id exists, asks
     * before opening the recharge URL when one exists, or otherwise routes to the cloud store.
     */
    @Override
    public void onCloudStoreRequested(@NonNull DeviceInfoProvider eseeDevice, Bundle args) {
        LoginHelper.getInstance().setCallback(new LoginHelper.LoginCallback() {
            @Override
            public void onLoggedIn() {
                String uri = eseeDevice.getRechargeUrl();
                // 判断是否需要切换赠送云存服务（传了iottId则为赠送云存）
                if (!TextUtils.isEmpty(eseeDevice.getCardId())) {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(args));
                } else if (!TextUtils.isEmpty(uri)) {
                    Uri uriObject = Uri.parse(uri);
                    showUriDialog(uriObject, eseeDevice.isEmbeddedBrowser());
                } else {
                    IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    router.with(args);
                    router.go(getContext());
                }
            }
        });
        LoginHelper.getInstance().login(getContext(), eseeDevice.getMiniProgramConfig().getConfig().getId(),
                eseeDevice.getMiniProgramConfig().getConfig().getPath());
    }

    /**
     * Item 133 goes to position 4, added once.
     */
    @Override
    public void addPtzFunction() {
        FunctionViewInfo ptzInfo = displayHelper.getInfo(133);
        ptzInfo.setPosition(4);
        if (!moreFunctions.contains(ptzInfo)) {
            moreFunctions.add(ptzInfo);
        }
    }

    /**
     * When the more dialog already has an adapter, the new item is pushed into it and bound to
     * displayHelper so its state updates. An item already present only gets its light mapping
     * applied again.
     */
    @Override
    public void addAlarmFunction() {
        FunctionViewInfo alarmInfo = displayHelper.getInfo(136);
        alarmInfo.setPosition(5);
        if (!moreFunctions.contains(alarmInfo)) {
            moreFunctions.add(alarmInfo);
            if (liveMoreDialog != null && liveMoreDialog.getAdapter() != null) {
                liveMoreDialog.refreshFunctions(moreFunctions);
                displayHelper.bindAdapter(liveMoreDialog.getAdapter());
                liveMoreDialog.applyLightMapping(alarmInfo);
            }
        } else if (liveMoreDialog != null) {
            liveMoreDialog.applyLightMapping(alarmInfo);
        }
    }

    /**
     * Gate control that is unsupported or disabled hides the switch. Otherwise the image and
     * gateOn follow the device state.
     */
    @Override
    public void onGateState(boolean status, boolean enable) {
        if (JAODMManager.mJAODMManager.getJaMe().isSupportGateControl()) {
            if (!enable) {
                mSwitchIv.setVisibility(View.GONE);
                return;
            }
            mSwitchIv.setImageResource(status ? R.drawable.A0 : R.drawable.z0);
            gateOn = status;
        } else {
            mSwitchIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPresenters() {
        addPresenter(devicePresenter);
        addPresenter(playPresenter);
    }

    /**
     * Spins the icon counter-clockwise once, for 1.5 s around its centre, and clears the animation
     * at the end.
     */
    @Override
    public void playPlaybackIconAnimation(boolean start) {
        if (mPlayBackIv == null) {
            return;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, -359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 动画时长
        rotateAnimation.setDuration(1500L);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        mPlayBackIv.setAnimation(rotateAnimation);
        mPlayBackIv.setBackgroundColor(Color.TRANSPARENT);
        rotateAnimation.start();
    }

    /**
     * Inserts item 15 right after item 9, or first when 9 is absent; added once.
     */
    @Override
    public void addChannelFunction() {
        FunctionViewInfo info = displayHelper.getInfo(15);
        if (!topFunctions.contains(info)) {
            int switchIndex = topFunctions.indexOf(displayHelper.getInfo(9));
            if (switchIndex != -1) {
                displayHelper.addFunction(15, topFunctions, switchIndex + 1, false, topFunctionAdapter);
            } else {
                displayHelper.addFunction(15, topFunctions, 0, false, topFunctionAdapter);
            }
        }
    }

    /**
     * Item 124 goes to position 1 with the given pressed state, added once.
     */
    @Override
    public void addDetectionFollowFunction(boolean enabled) {
        FunctionViewInfo infoFollow = displayHelper.getInfo(124);
        infoFollow.setPosition(1);
        infoFollow.setPressed(enabled);
        if (!moreFunctions.contains(infoFollow)) {
            moreFunctions.add(infoFollow);
        }
    }

    /**
     * Built once. Choosing an entry closes the list and opens its password dialog. Cancelling
     * releases the portrait lock that this method sets.
     */
    @Override
    public void showHotShotList(@NonNull List<APHotShotInfo> infos) {
        if (getContext() == null) {
            return;
        }
        if (hotShotListDialog == null) {
            hotShotListDialog = new HotShotListDialog(getContext());
            hotShotListDialog.show();
            hotShotListDialog.setListener(new HotShotListDialog.OnHotShotSelectListener() {
                @Override
                public void onCancel() {
                    presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }

                @Override
                public void onSelect(int position, APHotShotInfo info) {
                    hotShotListDialog.dismiss();
                    showHotShotInfoDialog(info);
                }
            });
        }
        hotShotListDialog.setHotShots(infos);
        if (!hotShotListDialog.isShowing()) {
            hotShotListDialog.show();
        }
        presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Refuses when recording cannot be stopped. Otherwise it ends any call, clears the overlays,
     * closes the menu, rule and tip, and disables the controls before switching. Position 1 also
     * records the playback entry. A synthetic cancel releases a held sensor, and the pending flow
     * tip is dropped.
     */
    public boolean switchToPlayback(int position) {
        if (!ensureRecordStopped()) {
            return false;
        }
        if (callStatus != -1) {
            playPresenter.hangUp();
        }
        sendPlayPrompt(null, 0);
        sendPlayError(null);
        closePtzMenu();
        stopRuleView();
        dismissDeviceTip();
        playPresenter.updateControlState(false, false, false, false);
        if (position == 1) {
            presenter.setPlaybackEntry(1);
        }
        presenter.switchToPlayback(position);
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            final long now = SystemClock.uptimeMillis();
            final MotionEvent cancelEvent = MotionEvent.obtain(now, now + 100L, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, cancelEvent);
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(120);
        }
        return true;
    }

    /**
     * Binds the player and marks playback visible. It replays only when both checkRestore calls
     * return false.
     */
    public void startPlay() {
        devicePresenter.bindPlayer(player, true, getUserVisibleHint());
        playPresenter.onVisibleChanged(true, true);
        if (!presenter.checkRestore(true, false) && !presenter.checkRestore(true, true)) {
            playPresenter.replay();
        }
    }

    /**
     * Created once. Its texts and listeners are set again each time it is shown. Only confirm
     * turns the tip off for the device.
     */
    @Override
    public void showIotTipDialog() {
        if (iotTipDialog == null) {
            iotTipDialog = new ConfirmDialog(getContext());
        }
        if (!iotTipDialog.isShowing()) {
            iotTipDialog.show();
            iotTipDialog.titleView.setText(ResourceIds.bj);
            iotTipDialog.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            iotTipDialog.titleView.setVisibility(View.VISIBLE);
            iotTipDialog.cancelView.setText(ResourceIds.N);
            iotTipDialog.cancelView.setVisibility(View.VISIBLE);
            iotTipDialog.setCanceledOnTouchOutside(false);
            iotTipDialog.messageView.setText(ResourceIds.Xp);
            iotTipDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
            iotTipDialog.confirmView.setText(getString(ResourceIds.jf));
            iotTipDialog.buttonLayout.setBackgroundResource(R.drawable.x);
            iotTipDialog.confirmView.setTextColor(getResources().getColor(R.color.T0));
            iotTipDialog.cancelView.setTextColor(getResources().getColor(R.color.E0));
            iotTipDialog.confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iotTipDialog.dismiss();
                    devicePresenter.setIotTipEnabled(false);
                }
            });
            iotTipDialog.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iotTipDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void hideAdFloat() {
        if (getActivity().isFinishing()) {
            return;
        }
        mAdFloatContainerFl.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.q2;
    }

    /**
     * The listener is replaced on every call, so confirm opens the latest URI, either with the
     * system viewer or in the app's H5 page.
     */
    @Override
    public void showUriDialog(@NonNull Uri toLoadUri, boolean openInH5) {
        if (getActivity() == null) {
            return;
        }
        if (uriDialog == null) {
            uriDialog = new ConfirmDialog2(getActivity());
            uriDialog.show();
            uriDialog.showCancelButton();
            uriDialog.cancelView.setText(ResourceIds.N);
            uriDialog.confirmView.setText(ResourceIds.zC);
            uriDialog.messageView.setText(ResourceIds.AC);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, toLoadUri);
        ConfirmDialog2.ConfirmListener confirmListener = new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                if (!openInH5) {
                    FileUriUtil.startActivity(getContext(), intent);
                } else {
                    String url = intent.getData().toString();
                    BaseCommonH5Activity.startActivity(X35LiveControlFragment.this, url, null);
                }
            }

            @Override
            public void onDismiss(boolean isInParams) {
            }

            @Override
            public void cancel(View view) {
            }
        };
        uriDialog.setConfirmListener(confirmListener);
        if (!uriDialog.isShowing()) {
            uriDialog.show();
        }
    }

    @Override
    public void onLteFlow(float lteValue) {
        sendLteFlow(lteValue);
    }

    /**
     * showDefaultStatus picks the message and button text. Confirm opens sharing only when it is
     * false. The listener is replaced on every call.
     */
    @Override
    public void showPasswordDialog(@NonNull DeviceWrapper wrapper, boolean showDefaultStatus) {
        if (deviceDialog == null) {
            deviceDialog = new ConfirmDialog2(getActivity());
            deviceDialog.show();
            deviceDialog.titleView.setVisibility(View.VISIBLE);
            deviceDialog.titleView.setText(ResourceIds.Ld);
            deviceDialog.setContentPadding(-1.0f, 15.0f, -1.0f, 15.0f);
            deviceDialog.confirmView.setTextColor(getResources().getColor(R.color.B));
            deviceDialog.showCancelButton();
            deviceDialog.cancelView.setText(ResourceIds.N);
        }
        if (!deviceDialog.isShowing()) {
            deviceDialog.show();
        }
        deviceDialog.messageView.setText(showDefaultStatus ? ResourceIds.si : ResourceIds.ri);
        deviceDialog.confirmView.setText(showDefaultStatus ? ResourceIds.g : ResourceIds.l);
        deviceDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                if (showDefaultStatus) {
                    return;
                }
                playPresenter.openShare(true);
            }

            @Override
            public void onDismiss(boolean isInParams) {
            }

            @Override
            public void cancel(View view) {
            }
        });
    }

    /**
     * The order matters. The rows and adapters exist before displayHelper binds them. The wave
     * helper is set before the presenter uses it. Each control view gets a ViewDisplay seeded with
     * the current enabled state. The bus and broadcast registrations are undone in onDestroyView.
     */
    @Override
    protected void initView() {
        initRecyclerViews();
        devicePresenter.init();
        if (isPlayReady()) {
            onConnectState(false, 0, getChannelCount());
            devicePresenter.startConnect();
            startPlay();
        }
        // Pulse callbacks post back to uiHandler and do nothing once it is null after destroy.
        talkWaveHelper = new PulseAnimator() {
            private void replayWave() {
                playTalkWave(getPulseAnimation());
            }

            private void playWave(float center, float start, int end) {
                playTalkWave(getFlipAnimation(center, start, end));
            }

            @Override
            public String getStatus() {
                return logTag;
            }

            @Override
            protected void onAnimationFinished(Animation animation) {
                if (uiHandler == null) {
                    return;
                }
                uiHandler.post(() -> replayWave());
            }

            @Override
            public void onScaleUpdated(int end, float start, float center) {
                if (uiHandler == null) {
                    return;
                }
                uiHandler.post(() -> playWave(center, start, end));
            }
        };
        playPresenter.setProgressListener(talkWaveHelper, false);
        stopHandled = false;
        PreviewPlotLogger.clean();
        displayHelper.bindAdapter(topFunctionAdapter);
        displayHelper.bindAdapter(bottomFunctionAdapter);
        ptzSensorHelper = new ViewDisplay(getActivity(), mDisplayPTZControlSensor);
        displayHelper.addObserver(ptzSensorHelper);
        ptzSensorHelper.setEnabledState(displayHelper.isEnabled());
        ptzOpenHelper = new ViewDisplay(getActivity(), mOpenPTZProIv);
        displayHelper.addObserver(ptzOpenHelper);
        ptzOpenHelper.setEnabledState(displayHelper.isEnabled());
        talkHelper = new ViewDisplay(getActivity(), mTalkIv);
        displayHelper.addObserver(talkHelper);
        talkHelper.setEnabledState(displayHelper.isEnabled());
        ptzShowHelper = new ViewDisplay(getActivity(), mPtzShowIv);
        displayHelper.addObserver(ptzShowHelper);
        ptzShowHelper.setEnabledState(displayHelper.isEnabled());
        ptzHideHelper = new ViewDisplay(getActivity(), mPtzHideIv);
        displayHelper.addObserver(ptzHideHelper);
        ptzHideHelper.setEnabledState(displayHelper.isEnabled());
        zoomLayoutHelper = new ViewDisplay(getActivity(), mZoomFocusLayout);
        displayHelper.addObserver(zoomLayoutHelper);
        zoomLayoutHelper.setEnabledState(displayHelper.isEnabled());
        presetLayoutHelper = new ViewDisplay(getActivity(), mPresetLayout);
        displayHelper.addObserver(presetLayoutHelper);
        presetLayoutHelper.setEnabledState(displayHelper.isEnabled());
        ruleLayoutHelper = new ViewDisplay(getActivity(), mRuleViewLayout);
        displayHelper.addObserver(ruleLayoutHelper);
        ruleLayoutHelper.setEnabledState(displayHelper.isEnabled());
        BusManager.register(this);
        BusManager.register(ptzListener);
        BusManager.register(floatListener);
        BusManager.register(ptzChangeListener);
        BusManager.register(zoomListener);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(callReceiver, new IntentFilter(AppManager.pushMessageAction));
        IntentFilter networkReceiverFilter = new IntentFilter("net_work_change");
        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(networkReceiver, networkReceiverFilter);
    }

    @Override
    public void onQualityChanged(int level) {
        setQuality(level, true);
    }

    /**
     * 15 is the release code. Any other direction is counted, cancels a pending stop, stops the
     * previous direction when it differs, and vibrates. 15 queues the stop for 300 ms and ends
     * vibration.
     */
    @Override
    public void onModeChanged(int direction) {
        if (direction != 15) {
            presenter.getEventLogger().countSeekTap();
            cancelStopMessage();
            if (lastPtzMode != -1 && lastPtzMode != direction) {
                ptzController.stop();
            }
            lastPtzMode = direction;
        }
        boolean performVibration = true;
        // The sensor reports 0 up, 1 down, 2 left and 3 right (X35JARemoteSensor.directionCodes).
        switch (direction) {
            case 0:
                ptzController.moveUp();
                break;
            case 1:
                ptzController.moveDown();
                break;
            case 2:
                ptzController.moveLeft();
                break;
            case 3:
                ptzController.moveRight();
                break;
            case 15: {
                // 松手后延迟停止云台
                Message msg = Message.obtain();
                msg.what = HANDLE_STOP_CONTINUOUS_PTZ;
                uiHandler.sendMessageDelayed(msg, 300L);
                performVibration = false;
                break;
            }
            default:
                break;
        }
        if (performVibration) {
            VibrationHelper.getInstance().vibrateContinuous();
            return;
        }
        VibrationHelper.getInstance().stopVibrate();
    }

    /**
     * Rebuilds the menu on every open. Entry 1 needs cruise support and no recording, entry 8
     * depends on isPreciseSupported, entry 2 needs settings support, and entry 4 is always added.
     * The popup is the screen width minus 20 dp, dropped below the top row.
     */
    @Override
    public void showPtzMenu(boolean ptzProShow) {
        if (!ptzProShow) {
            if (functionPopup != null) {
                functionPopup.dismiss();
            }
            return;
        }
        FunctionPopup.Builder builder = new FunctionPopup.Builder(requireContext());
        Drawable backgroundDrawable = requireContext().getResources().getDrawable(R.drawable.c, null);
        backgroundDrawable.setTint(getResources().getColor(R.color.f0));
        if (ptzController.supportCruise() && !playPresenter.isRecording()) {
            builder.addFunction(1);
        }
        if (!ptzController.isPreciseSupported()) {
            builder.addFunction(8);
        }
        if (ptzController.supportSetting()) {
            builder.addFunction(2);
        }
        builder.addFunction(4);
        builder.setIcon(backgroundDrawable);
        builder.setSize(DensityUtils.getDisplayMetrics(requireContext()).widthPixels - DensityUtils.dpToPx(requireContext(), 20.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.B));
        builder.setListener(new FunctionPopup.FunctionPopupListener() {
            @Override
            public void onItemSelected(PopupWindow popup, int function) {
                if (function == 1) {
                    // Cruise settings open only after recording has stopped.
                    if (!ensureRecordStopped()) {
                        return;
                    }
                    openCruiseSettings();
                } else if (function == 2) {
                    presenter.getEventLogger().countPause();
                    openSettingsPage();
                } else if (function == 4) {
                    openPtzGuide();
                } else if (function == 8) {
                    openPrecisePtz();
                }
            }
        });
        functionPopup = builder.build();
        functionPopup.showAsDropDown(mDisplayFunctionControlTopRv, DensityUtils.dpToPx(requireContext(), 10.0f),
                DensityUtils.dpToPx(requireContext(), 10.0f), Gravity.BOTTOM);
    }

    /**
     * Also clears cruiseSupported, so onVisibleChanged stops re-adding the item.
     */
    @Override
    public void removeCruiseFunction() {
        cruiseSupported = false;
        FunctionViewInfo ptzSupplement = displayHelper.getInfo(127);
        moreFunctions.remove(ptzSupplement);
    }

    @Override
    public void refreshChannelSwitchFunction() {
        displayHelper.notifyChanged(displayHelper.getInfo(9));
    }

    /**
     * Stops the progress loop and closes the dialog. A user cancel and a plain finish both show
     * the result dialog, a time-out shows the retry dialog, and showToast shows only a toast.
     */
    @Override
    public void onLteTestFinished(boolean isTimeOut, boolean showToast, boolean isCancelByUser) {
        dragZoomValue = 0.0f;
        if (uiHandler != null) {
            uiHandler.removeMessages(4660);
        }
        if (lteDialog != null && lteDialog.isShowing()) {
            lteDialog.dismiss();
        }
        if (isCancelByUser) {
            showNetworkDialog(true);
        } else if (isTimeOut) {
            showNetworkDialog(false);
        } else if (showToast) {
            SafeToast.makeText(getContext(), getString(ResourceIds.RI)).show();
        } else {
            showNetworkDialog(true);
        }
    }

    /**
     * The 15 in the message matches the 15 s alarm countdown. Confirm triggers the alarm when no
     * call is running; both buttons end the talk display. The dialog is built once and shown again
     * afterwards.
     */
    @Override
    public void showAlarmTips() {
        if (timeoutDialog == null) {
            timeoutDialog = new ConfirmDialog2(requireContext());
            timeoutDialog.show();
            timeoutDialog.setCancelable(false);
            timeoutDialog.titleView.setText(ResourceIds.R7);
            timeoutDialog.titleView.setVisibility(View.VISIBLE);
            timeoutDialog.setTitleMarginTop(19.0f);
            String msg = String.format(getResourceString(ResourceIds.Vt), "15");
            timeoutDialog.messageView.setText(msg);
            timeoutDialog.confirmView.setText(getResourceString(ResourceIds.g));
            timeoutDialog.cancelView.setText(getResourceString(ResourceIds.N));
            timeoutDialog.setContentPadding(17.0f, 14.0f, 17.0f, 14.0f);
            timeoutDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View view) {
                    playPresenter.showTalkEnd();
                }

                @Override
                public void confirm(View view) {
                    startPreview();
                    playPresenter.showTalkEnd();
                }

                @Override
                public void onDismiss(boolean isInParams) {
                }
            });
        } else {
            timeoutDialog.show();
        }
    }

    @Override
    public void onChannelSignal(boolean hasSignal) {
        Bundle param = new Bundle();
        param.putBoolean("device_channel_signal", hasSignal);
        BusManager.post(floatListener, param);
    }

    /**
     * Also hides the tips text. A touch-driven reset turns sound off for the page, items 27 and
     * 28, and the player.
     */
    public void resetTalkState(boolean touched) {
        resetTalkUi();
        mTalkTipsTv.setVisibility(View.GONE);
        if (touched) {
            if (presenter != null) {
                presenter.setSoundOn(false);
            }
            displayHelper.setPressed(27, false, false);
            displayHelper.setPressed(28, false, false);
            playPresenter.setSound(false, false);
        }
    }

    /**
     * IoT trial tips go to the float overlay as type 1. Other tips use a popup anchored above the
     * control area, and only while talkTipEnabled is true.
     */
    @Override
    public void onShowTips(DeviceWrapper wrapper, int type, String tips) {
        if (type == ContactPlaybackContract.TIP_TYPE_IOT_TRIAL) {
            Bundle param = new Bundle();
            param.putString("iot_on_trail_show_tips", tips);
            param.putBoolean("iot_on_trail_show_tips_config", false);
            param.putInt("iot_on_trail_show_tips_TYPE", 1);
            BusManager.post(floatListener, param);
        } else {
            if (!talkTipEnabled) {
                return;
            }
            if (deviceTipWindow == null) {
                deviceTipWindow = new TrafficTipPopup(getActivity(), mDisplayLiveControlFl);
                deviceTipWindow.setClickListener(view -> onDeviceTipClick(view));
                // init() runs in the popup's constructor.
            }
            deviceTipWindow.setDevice(wrapper);
            deviceTipWindow.updateText(tips);
            deviceTipWindow.showAtOffset(-mDisplayLiveControlFl.getHeight());
        }
    }

    /**
     * The reverse of showAdBanner: the float ad becomes visible only while the PTZ sensor is
     * shown, and the banner is hidden.
     */
    @Override
    public void showAdFloat(View topView, View bottomView) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (topView != null) {
            mAdFloatContainerFl.addView(topView);
            if (bottomView != null) {
                mAdFloatContainerFl.addView(bottomView);
            }
        }
        // 如果显示了PTZ，隐藏广告横幅
        if (mDisplayPTZControlSensor.getVisibility() != View.VISIBLE) {
            return;
        }
        // 关闭横幅广告
        hideAdBanner();
        mAdFloatContainerFl.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the open animations backwards. API 26 and later use reverse(); earlier versions
     * restart the set with a reversed interpolator. With no animator held, only the flag and
     * keyboard change.
     */
    @OnClick(8071)
    public final void hidePTZProView() {
        ptzProShowing = false;
        hideKeyboard();
        if (mDisplayPTZControlSensor != null) {
            if (sensorSlideAnimator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sensorSlideAnimator.reverse();
                } else {
                    sensorSlideAnimator.setInterpolator(new ReversedInterpolator());
                    sensorSlideAnimator.start();
                }
            }
            if (zoomPresetAnimator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    zoomPresetAnimator.reverse();
                } else {
                    zoomPresetAnimator.setInterpolator(new ReversedInterpolator());
                    zoomPresetAnimator.start();
                }
            }
        }
    }

    /**
     * Applies the mode and updates the icons. The result says whether the mode is supported.
     */
    @Override
    public boolean setTalkMode(int status) {
        boolean result = playPresenter.isSupported(status);
        updateTalkIcons(status);
        return result;
    }

    /**
     * Stops recording before going back.
     */
    @Override
    public void exitPage() {
        if (getActivity() == null) {
            return;
        }
        playPresenter.stopRecord(false);
        getActivity().onBackPressed();
    }

    /**
     * Tilt input, used only while visible and the PTZ presenter is ready. Codes 1 and 2 move down
     * and up unless the sensor is in mode 1. Codes 3 and 4 move right and left unless it is in
     * mode 2. Any other code stops.
     */
    @Override
    public void onSensorDirection(int direction) {
        if (getUserVisibleHint()) {
            if (ptzController != null && ptzController.isReady(false)) {
                if (presenter != null && presenter.getEventLogger() != null) {
                    presenter.getEventLogger().setBitrate(1);
                }
                switch (direction) {
                    case 1:
                        if (mDisplayPTZControlSensor.getCurrentMode() == 1) {
                            return;
                        }
                        ptzController.moveDown();
                        break;
                    case 2:
                        if (mDisplayPTZControlSensor.getCurrentMode() == 1) {
                            return;
                        }
                        ptzController.moveUp();
                        break;
                    case 3:
                        if (mDisplayPTZControlSensor.getCurrentMode() == 2) {
                            return;
                        }
                        ptzController.moveRight();
                        break;
                    case 4:
                        if (mDisplayPTZControlSensor.getCurrentMode() == 2) {
                            return;
                        }
                        ptzController.moveLeft();
                        break;
                    default:
                        ptzController.stop();
                        break;
                }
            }
        }
    }

    /**
     * Ignored while the player reports progress above 0.
     */
    @Override
    public void switchChannel(int channel) {
        if (player.getProgress() > 0) {
            return;
        }
        this.currentChannel = channel;
        presenter.switchChannel(channel);
    }

    /**
     * Dispatches a row or more-list item by its key. Any key not listed returns true. Items in the
     * bottom row first take focus from the preset edit.
     */
    @Override
    public boolean onFunctionClick(View view, FunctionViewInfo funcInfo, int position) {
        if (bottomFunctions.contains(funcInfo)) {
            if (mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
                mPtzProPresetEdit.clearFocus();
            }
        }
        switch (funcInfo.getKey()) {
            case 9: {
                // The mode popup opens only after recording has stopped, when no cruise is running
                // and talk mode is supported.
                boolean isStoppedOK = playPresenter.stopRecord(getResourceString(ResourceIds.mC));
                boolean isCruising = devicePresenter.isCruising(false);
                if (isCruising) {
                    SafeToast.makeText(getContext(), getText(ResourceIds.aN)).show();
                }
                if (isStoppedOK && !isCruising && devicePresenter.isSupportTalkMode()) {
                    showTalkModePopup(view);
                }
                hideKeyboard();
                break;
            }
            case 15:
                showRuleModePopup(view);
                hideKeyboard();
                return true;
            case 18:
                call();
                return true;
            case 24:
                startRecording();
                return true;
            // Flips the sound from the item's current pressed state and mirrors it onto item 28.
            case 27:
                if (presenter != null) {
                    presenter.setSoundOn(!funcInfo.isPressed());
                }
                playPresenter.toggleSound(!funcInfo.isPressed(), false, true);
                displayHelper.setPressed(28, !funcInfo.isPressed(), false);
                hideKeyboard();
                return true;
            case 30:
                setAudioEnabled(!funcInfo.isPressed());
                break;
            case 33:
                if (!getUserVisibleHint()) {
                    return false;
                }
                playPresenter.hangUp();
                return true;
            case 48:
                showPresetDialog();
                return true;
            // The E7 image means no card, so activation is requested. Otherwise the LTE bundle is
            // routed like openCloudStore, without the trial refer tag.
            case 90: {
                if (!ensureRecordStopped()) {
                    return true;
                }
                if (funcInfo.getCurrentImageResId() == R.mipmap.E7) {
                    devicePresenter.requestLteActivation();
                    return true;
                }
                Bundle param = devicePresenter.getLteBundle();
                if (param != null) {
                    int prePage = param.getInt("from");
                    if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                        startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(param));
                        break;
                    }
                    if (prePage == 24) {
                        IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                        router.with(param);
                        router.go(this);
                        break;
                    }
                    if (prePage == 22) {
                        String openId = param.getString("uid_key");
                        String url = param.getString("recharge_url");
                        if (openId != null && TextUtils.isEmpty(url)) {
                            IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                            router.with(param);
                            router.go(this);
                            break;
                        }
                        startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(param));
                        break;
                    }
                    startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(param));
                    break;
                }
                return true;
            }
            // Refused during a call. Otherwise it stops an active alarm or starts a new one.
            case 103:
                if (callStatus != -1) {
                    showToast(ResourceIds.BA);
                    return false;
                }
                if (alarmActive) {
                    playPresenter.stopAlarm();
                    stopAlarmCountdown();
                    break;
                }
                startPreview();
                break;
            case 109:
                hideKeyboard();
                presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                setTalkWaveVisible(false);
                return true;
            case 112:
                if (!ensureRecordStopped()) {
                    return true;
                }
                presenter.getEventLogger().logQuickFunction();
                playPresenter.handleQuickFunction();
                return true;
            case 115:
                if (!ensureRecordStopped()) {
                    return true;
                }
                presenter.getEventLogger().logExtraFunction();
                playPresenter.resumeTalk();
                return true;
            case 118:
                showLiveMoreDialog();
                return true;
            // Turning the light off asks first while the HabitCache prompt is enabled.
            case 152:
                if (funcInfo.isPressed() && HabitCache.isShowOffWhiteLight()) {
                    showConfirmDialog();
                    break;
                }
                showLoading();
                devicePresenter.toggleWhiteLight();
                break;
            default:
                return true;
        }
        return false;
    }

    /**
     * While visible, refuses to rotate when recording cannot be stopped with the w4 message.
     */
    @Override
    public boolean canSwitchScreen(boolean landscape) {
        if (!getUserVisibleHint()) {
            return super.canSwitchScreen(landscape);
        }
        if (!playPresenter.stopRecord(getResourceString(ResourceIds.w4))) {
            return false;
        }
        return super.canSwitchScreen(landscape);
    }

    @Override
    public void startSensorHint() {
        mDisplayPTZControlSensor.setDirectionModeOne();
    }

    /**
     * Removes all PTZ views, detaches and drops the presenter, centres the talk button and
     * rebuilds the bottom row without PTZ items.
     */
    @Override
    public void onPtzUnsupported() {
        panelLaidOut = true;
        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.GONE);
        mOpenPTZProIv.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setListener(null);
        mZoomFocusLayout.setVisibility(View.GONE);
        mPresetLayout.setVisibility(View.GONE);
        if (ptzController != null) {
            ptzController.detachView();
            ptzController = null;
        }
        updateTalkLayout(true);
        updateFunctionList(false);
    }

    /**
     * Gives the sensor and hide button a right margin of half the sensor's top margin to make room
     * for the rule. Settled values go through the 118 throttle to the device. Values that are
     * still changing only update the text and the float overlay. The panel becomes visible only
     * for isAdjustZoom and when isLieJuStyle is false.
     */
    @Override
    public void showRuleView(int minValue, float currentValue, boolean isAdjustZoom) {
        ruleViewShown = true;
        player.setFullScreen(true);
        FrameLayout.LayoutParams sensorParams = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        int topMargin = sensorParams.topMargin;
        sensorParams.setMargins(0, topMargin, topMargin / 2, 0);
        mDisplayPTZControlSensor.setLayoutParams(sensorParams);
        FrameLayout.LayoutParams ptzHideParams = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
        ptzHideParams.rightMargin = sensorParams.topMargin / 2;
        mPtzHideIv.setLayoutParams(ptzHideParams);
        mRuleViewText.setText(formatZoom(Float.compare(currentValue, 1.0f) != -1 ? currentValue : 1.0f));
        ruleView.setScaleStyle(minValue, currentValue);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueSettled(float value) {
                if (!getUserVisibleHint()) {
                    return;
                }
                uiHandler.obtainMessage(118, Float.valueOf(value)).sendToTarget();
                String zoomValue = formatZoom(value);
                mRuleViewText.setText(zoomValue);
                sendRuleViewValue(zoomValue);
                player.delayHideZoomInfo(500);
            }

            @Override
            public void onValueChanging(float value) {
                if (!getUserVisibleHint()) {
                    return;
                }
                String zoomValue = formatZoom(value);
                mRuleViewText.setText(zoomValue);
                Bundle param = new Bundle();
                param.putString("ruleview_value", zoomValue);
                BusManager.post(floatListener, param);
            }
        });
        if (isAdjustZoom && !JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaving is allowed only when recording stops, using the mC message.
     */
    @Override
    public boolean canLeave() {
        DisplayPresenter talkPresenter = playPresenter;
        if (talkPresenter != null) {
            return talkPresenter.stopRecord(getResourceString(ResourceIds.mC));
        }
        return super.canLeave();
    }

    /**
     * Swaps between the float ad (sensor visible) and the banner (sensor hidden). Each is loaded
     * the first time it is needed and shown directly once it has content.
     */
    @Override
    public void onVisibility(int index) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            // 如果显示了PTZ，不显示广告横幅
            hideAdBanner();
            if (mAdFloatContainerFl.getChildCount() == 0) {
                // 没有广告，则获取广告
                devicePresenter.loadAdFloat();
            } else {
                // 有广告则直接显示
                mAdFloatContainerFl.setVisibility(View.VISIBLE);
            }
        } else {
            // 关闭浮窗广告
            hideAdFloat();
            if (mAdBannerContainerFl.getChildCount() == 0) {
                // 没有广告，则获取广告
                devicePresenter.loadAdBanner();
            } else {
                // 有广告则直接显示
                mAdBannerContainerFl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * While visible, enabling stops playback audio and disabling requests audio focus with -1.
     */
    @Override
    public void onSpeakerChanged(boolean enable) {
        if (getUserVisibleHint()) {
            if (enable) {
                playPresenter.stopPlayback();
            } else {
                playPresenter.requestAudioFocus(-1);
            }
        }
    }

    /**
     * Item 159 goes to position 7 with the given pressed state, added once.
     */
    @Override
    public void addSoundSelectFunction(boolean enable) {
        FunctionViewInfo soundSelect = displayHelper.getInfo(159);
        soundSelect.setPosition(7);
        soundSelect.setPressed(enable);
        if (!moreFunctions.contains(soundSelect)) {
            moreFunctions.add(soundSelect);
        }
    }

    @Override
    public void setStreamMode(int state) {
        updateTalkIcons(state);
    }

    @Override
    public void onReload() {
        reload();
    }

    /**
     * Shows the ready image only when idle.
     */
    @Override
    public void onTalkAvailable() {
        if (callStatus != -1) {
            return;
        }
        mTalkIv.setImageResource(R.mipmap.T7);
    }

    @Override
    public void removePtzFunction() {
        FunctionViewInfo ptzInfo = displayHelper.getInfo(133);
        moreFunctions.remove(ptzInfo);
    }

    /**
     * Enables functions to match play, unpresses 30 and 31, disables presets 48 and 49 on devices
     * without preset support, and unpresses 90 when play stops.
     */
    @Override
    public void onPlayStateChanged(boolean playing) {
        displayHelper.setFunctionsEnabled(playing);
        FunctionViewInfo bri = displayHelper.getInfo(30);
        if (bri != null && bri.isPressed()) {
            displayHelper.setPressedInfo(bri, false, false);
        }
        FunctionViewInfo con = displayHelper.getInfo(31);
        if (con != null && con.isPressed()) {
            displayHelper.setPressedInfo(con, false, false);
        }
        if (playing && !devicePresenter.isSupportPreset()) {
            displayHelper.setInfoEnabled(displayHelper.getInfo(48), false);
            displayHelper.setInfoEnabled(displayHelper.getInfo(49), false);
        }
        if (!playing) {
            displayHelper.setPressedInfo(displayHelper.getInfo(90), false, false);
        }
    }

    /**
     * Valid numbers are 1 to max, or 7 to max without the full range, and the device index is the
     * number minus 1. Any 255 in the limit message is replaced by the real maximum. For example,
     * with max 128 and no full range, 7 calls index 6 while 6 shows the limit message.
     */
    @OnClick(4905)
    public final void onClickPtzProFastSetCall() {
        int valueLimitRes = ptzController.isFullPresetRange() ? ResourceIds.rJ : ResourceIds.vB;
        int maxPresent = ptzController.getMaxPreset();
        String valueLimit = getString(valueLimitRes).replace("255", String.valueOf(maxPresent));
        String presentText = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(presentText)) {
            SafeToast.makeText(getActivity(), valueLimit).show();
            return;
        }
        // The edit box is expected to hold digits only. Non-numeric or overlong text parses as -1
        // and shows the limit message.
        int present = PTZPresetFNKFragment.parsePresetNumber(presentText);
        if (present > (ptzController.isFullPresetRange() ? 0 : 6) && present <= maxPresent) {
            mPtzProPresetEdit.setText("");
            ptzController.callPreset(present - 1);
            return;
        }
        SafeToast.makeText(getActivity(), valueLimit).show();
    }

    /**
     * Same validation as the call button above, but it stores the preset at number minus 1.
     */
    @OnClick(4906)
    public final void onClickPtzProPresetFastSetting() {
        int valueLimitRes = ptzController.isFullPresetRange() ? ResourceIds.rJ : ResourceIds.vB;
        int maxPresent = ptzController.getMaxPreset();
        String valueLimit = getString(valueLimitRes).replace("255", String.valueOf(maxPresent));
        String presentText = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(presentText)) {
            SafeToast.makeText(getActivity(), valueLimit).show();
            return;
        }
        int present = PTZPresetFNKFragment.parsePresetNumber(presentText);
        if (present > (ptzController.isFullPresetRange() ? 0 : 6) && present <= maxPresent) {
            mPtzProPresetEdit.setText("");
            ptzController.setPreset(present - 1);
            return;
        }
        SafeToast.makeText(getActivity(), valueLimit).show();
    }

    /**
     * In landscape, closes the dialogs and tip and rebroadcasts the call status. When visible, it
     * also starts landscape functions or hides the zoom, drops throttled zoom sends, stops the
     * rule and removes the guide. The channel popup closes in either orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (displayModePopup != null && displayModePopup.isShowing()) {
                displayModePopup.dismiss();
            }
            if (liveMoreDialog != null && liveMoreDialog.isShowing()) {
                liveMoreDialog.dismiss();
            }
            if (presetDialog != null && presetDialog.isShowing()) {
                presetDialog.dismiss();
            }
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            dismissDeviceTip();
            notifyCallStatus();
            onConfigChangedPortrait();
            onConfigChangedLandscape();
            if (getUserVisibleHint()) {
                if (HabitCache.isShowLandscapeFunction()) {
                    playPresenter.startPlayback();
                    FunctionViewInfo info = displayHelper.getInfo(148);
                    if (info != null) {
                        displayHelper.setPressedInfo(info, true, false);
                    }
                } else if (playPresenter.isZoomed()) {
                    player.setZoomVisible(false);
                }
                if (uiHandler != null) {
                    uiHandler.removeMessages(118);
                }
                if (ruleView != null && ruleViewShown) {
                    stopRuleView();
                }
                if (guideController != null) {
                    guideController.remove();
                    guideController = null;
                }
            }
        }
        if (focusModePopup != null && focusModePopup.isShowing()) {
            focusModePopup.dismiss();
        }
        if (getUserVisibleHint()) {
            playPresenter.setDisplayMode(newConfig.orientation);
        }
    }

    /**
     * On restore, reads the cruise flag and removes a leftover guide listener fragment. Its
     * lifecycle is first replaced with an empty adapter.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            cruiseSupported = savedInstanceState.getBoolean("SUPPORT_CRUISE", false);
            final Fragment fragmentChild = getChildFragmentManager().findFragmentByTag("listener_fragment");
            if (fragmentChild instanceof V4ListenerFragment) {
                ((V4ListenerFragment) fragmentChild).setFragmentLifecycle(new FragmentLifecycleAdapter() {
                });
                getChildFragmentManager().beginTransaction().remove(fragmentChild).commitAllowingStateLoss();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Ends the call and alarm, unregisters everything registered in initView, and dismisses and
     * drops each dialog. The handler queue is cleared before uiHandler is nulled, and callers
     * check it for null after that. The LiveData keys are removed at the end.
     */
    @Override
    public void onDestroyView() {
        IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
        IOTOnTrialTipsTool.getInstance().setPackageFlag("preview_with_playback", false);
        KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
        if (callStatus != -1) {
            playPresenter.hangUp();
        }
        if (alarmActive) {
            playPresenter.stopAlarm();
            stopAlarmCountdown();
        }
        dismissDeviceTip();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(callReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(networkReceiver);
        playPresenter.stopPlay();
        if (ptzController != null) {
            ptzController.detachView();
        }
        mDisplayPTZControlSensor.setListener(null);
        mDisplayPTZControlSensor.setVisibilityListener(null);
        if (ruleView != null) {
            ruleView.setOnValueChangedListener(null);
        }
        if (displayModePopup != null) {
            if (displayModePopup.isShowing()) {
                displayModePopup.dismiss();
            }
            displayModePopup = null;
        }
        if (presetDialog != null) {
            if (presetDialog.isShowing()) {
                presetDialog.dismiss();
            }
            presetDialog.unregisterBus();
            presetDialog = null;
        }
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        if (liveMoreDialog != null) {
            if (liveMoreDialog.isShowing()) {
                liveMoreDialog.dismiss();
            }
            liveMoreDialog.releaseResources();
            liveMoreDialog = null;
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (hotShotListDialog != null) {
            if (hotShotListDialog.isShowing()) {
                hotShotListDialog.dismiss();
            }
            hotShotListDialog = null;
        }
        if (hotShotInfoDialog != null) {
            if (hotShotInfoDialog.isShowing()) {
                hotShotInfoDialog.dismiss();
            }
            hotShotInfoDialog = null;
        }
        if (rechargeDialog != null) {
            if (rechargeDialog.isShowing()) {
                rechargeDialog.dismiss();
            }
            rechargeDialog = null;
        }
        if (trialDialog != null) {
            if (trialDialog.isShowing()) {
                trialDialog.dismiss();
            }
            trialDialog = null;
        }
        if (uriDialog != null) {
            if (uriDialog.isShowing()) {
                uriDialog.dismiss();
            }
            uriDialog = null;
        }
        if (networkDialog != null) {
            if (networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
            networkDialog = null;
        }
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
        if (iotTipDialog != null) {
            if (iotTipDialog.isShowing()) {
                iotTipDialog.dismiss();
            }
            iotTipDialog = null;
        }
        if (talkGuideDialog != null) {
            if (talkGuideDialog.isShowing()) {
                talkGuideDialog.dismiss();
            }
            talkGuideDialog = null;
        }
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        super.onDestroyView();
        BusManager.unregister(this);
        BusManager.unregister(ptzListener);
        BusManager.unregister(floatListener);
        BusManager.unregister(ptzChangeListener);
        BusManager.unregister(zoomListener);
        talkWaveHelper = null;
        ptzSensorHelper = null;
        talkHelper = null;
        ptzShowHelper = null;
        ptzHideHelper = null;
        ptzOpenHelper = null;
        zoomLayoutHelper = null;
        presetLayoutHelper = null;
        ruleLayoutHelper = null;
        integerCache.clear();
        channelOpenStates.clear();
        LiveDataRegistry.getInstance().removeLiveData("detection_setting_item_det_alarm_on_off");
        LiveDataRegistry.getInstance().removeLiveData("ptz_setting_item_ptz_focus_on-off");
        LiveDataRegistry.getInstance().removeLiveData("item_det_alarm_sound_setting_sound_select_on_off");
    }

    /**
     * Hanging up ends the call. Vibration and wave are stopped here, and the bus status reset
     * follows.
     */
    @OnClick(8692)
    public final void onHandUpClicked(View view) {
        playPresenter.hangUp();
        VibrationHelper.getInstance().vibrateClick();
        setTalkWaveVisible(false);
    }

    /**
     * The dialling animation is cleared before the relayout and restarted after it, so it follows
     * the moved button.
     */
    @OnClick(6397)
    public final void onHidePTZClicked(View view) {
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mPtzShowIv.setVisibility(View.VISIBLE);
        mPtzHideIv.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setListener(null);
        mOpenPTZProIv.setVisibility(View.GONE);
        if (callStatus == 0) {
            mTalkIv.clearAnimation();
        }
        updateTalkLayout(true);
        if (callStatus == 0) {
            startTalkAnimation();
        }
        if (mRuleViewLayout != null) {
            mRuleViewLayout.setVisibility(View.GONE);
        }
        playPresenter.setPtzShown(false);
        VibrationHelper.getInstance().stopVibrate();
    }

    /**
     * A press starts zoom or focus continuously and shows the pressed background, mirrored in
     * right-to-left locales. Release or cancel restores the background and queues the 300 ms stop.
     * The event is always consumed.
     */
    @OnTouch({8080, 8081, 8072, 8073})
    boolean onPTZAdjustTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                cancelStopMessage();
                if (v.getId() == R.id.yt) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.V0);
                    } else {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.T0);
                    }
                    ptzController.zoomIn();
                    presenter.getEventLogger().countSwitch();
                } else if (v.getId() == R.id.zt) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.T0);
                    } else {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.V0);
                    }
                    ptzController.zoomOut();
                    presenter.getEventLogger().countSwitch();
                } else if (v.getId() == R.id.st) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.V0);
                    } else {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.T0);
                    }
                    ptzController.focusNear();
                    presenter.getEventLogger().countDrag();
                } else if (v.getId() == R.id.tt) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.T0);
                    } else {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.V0);
                    }
                    ptzController.focusFar();
                    presenter.getEventLogger().countDrag();
                }
                VibrationHelper.getInstance().vibrateClick();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (v.getId() == R.id.yt) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.W0);
                    } else {
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.U0);
                    }
                } else if (v.getId() == R.id.zt) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.U0);
                    } else {
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.W0);
                    }
                } else if (v.getId() == R.id.st) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.W0);
                    } else {
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.U0);
                    }
                } else if (v.getId() == R.id.tt) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.U0);
                    } else {
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.W0);
                    }
                }
                Message msg = Message.obtain();
                msg.what = HANDLE_STOP_CONTINUOUS_PTZ;
                uiHandler.sendMessageDelayed(msg, 300L);
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * While visible, pauses both presenters, stops playback audio and sound, and ends any call.
     */
    @Override
    public void onPause() {
        if (getUserVisibleHint()) {
            playPresenter.onPause();
            devicePresenter.onPause();
            // The preview keeps running while the talk player plays (isTalking). Recordings,
            // sound and any call are stopped when the page is paused.
            if (!playPresenter.isTalking()) {
                playPresenter.stopPlay();
            }
            playPresenter.stopPlayback();
            playPresenter.setSound(false, true);
            if (callStatus != -1) {
                playPresenter.hangUp();
            }
        }
        super.onPause();
    }

    /**
     * Clears the channel signal state before switching to playback at position 0.
     */
    @OnClick(5771)
    public final void onPlayBackClicked(View view) {
        onChannelSignal(false);
        switchToPlayback(0);
    }

    /**
     * Resumes only when the presenter does not block it. A successful play clears the overlays and
     * the IoT playback flag. Item 127 is synced with the cruise state when the more dialog exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (!playPresenter.isResumeBlocked()) {
                playPresenter.onResume();
                devicePresenter.onResume();
                if (isPlayReady() && playPresenter.play()) {
                    IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
                    sendPlayError(null);
                    sendPlayPrompt(null, 0);
                    devicePresenter.onResumePlay();
                }
            }
            if (liveMoreDialog != null && ptzController != null) {
                displayHelper.setPressed(127, ptzController.isCruising(), false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("SUPPORT_CRUISE", cruiseSupported);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reverses onHidePTZClicked and restores the rule panel if it was shown.
     */
    @OnClick(8489)
    public final void onShowPTZClicked(View view) {
        mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.VISIBLE);
        mDisplayPTZControlSensor.setListener(this);
        devicePresenter.loadPtzState();
        if (devicePresenter.isPtzProSupported()) {
            mOpenPTZProIv.setVisibility(View.VISIBLE);
        } else {
            mOpenPTZProIv.setVisibility(ptzController.isPtzProEnabled() ? View.VISIBLE : View.GONE);
        }
        if (callStatus == 0) {
            mTalkIv.clearAnimation();
        }
        updateTalkLayout(false);
        if (callStatus == 0) {
            startTalkAnimation();
        }
        if (ruleViewShown && mRuleViewLayout != null) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }
        playPresenter.setPtzShown(true);
    }

    /**
     * Reports the stop once if hiding did not already do it, and drops the pending flow tip.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!stopHandled) {
            devicePresenter.reportStop();
            stopHandled = true;
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(120);
        }
    }

    @OnClick(8643)
    public final void onSwitchClick() {
        gateOn = !gateOn;
        devicePresenter.setGateSwitch(gateOn);
        if (gateOn) {
            mSwitchIv.setImageResource(R.drawable.A0);
        } else {
            mSwitchIv.setImageResource(R.drawable.z0);
        }
    }

    /**
     * Tap on the talk button. Status 2 hangs up. Idle starts a call only when a network is
     * connected. Statuses 0 and 1 are ignored here; 1 is handled by onTouch.
     */
    @OnClick(8694)
    public final void onTalkClicked(View view) {
        if (callStatus == 2) {
            playPresenter.hangUp();
            VibrationHelper.getInstance().vibrateClick();
        } else if (callStatus == -1) {
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                return;
            }
            call();
            VibrationHelper.getInstance().vibrateClick();
        }
    }

    /**
     * Push-to-talk while held, in status 1 only. It always returns false, so the click handler
     * still runs.
     */
    @OnTouch(8694)
    public boolean onTouch(View v, MotionEvent event) {
        if (callStatus == 1) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // 防止快速重复按下
                if (SystemClock.uptimeMillis() - lastTalkTouchTime >= 500L) {
                    lastTalkTouchTime = SystemClock.uptimeMillis();
                    setTalkWaveVisible(true);
                    mTalkTipsTv.setText(ResourceIds.sz);
                    playPresenter.startTalk(false);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setTalkWaveVisible(false);
                mTalkTipsTv.setText(ResourceIds.vc);
                playPresenter.endTalk();
            }
        }
        return false;
    }

    /**
     * Stored before the base receives it.
     */
    @Override
    public void setPlayer(PlayerController player) {
        this.player = player;
        super.setPlayer(player);
    }

    @Override
    public void onTalkUnavailable() {
        mTalkIv.setImageResource(R.mipmap.y8);
    }

    @Override
    public void onWhiteLightState(boolean isOn) {
        hideLoading();
        FunctionViewInfo whiteLight = displayHelper.getInfo(152);
        if (!topFunctions.contains(whiteLight)) {
            FunctionViewInfo switchInfo = displayHelper.getInfo(9);
            int position = topFunctions.indexOf(switchInfo);
            if (position < 0) {
                position = 0;
            } else {
                position++;
            }
            displayHelper.addFunction(152, topFunctions, position, false, topFunctionAdapter);
        }
        displayHelper.setPressed(152, isOn, false);
        displayHelper.setPressed(156, isOn, false);
    }

    @Override
    public void addChannelSwitchFunction() {
        FunctionViewInfo switchInfo = displayHelper.getInfo(9);
        if (!topFunctions.contains(switchInfo)) {
            displayHelper.addFunction(9, topFunctions, 0, false, topFunctionAdapter);
        }
    }

    @Override
    public boolean isCalling() {
        return callStatus != -1;
    }

    /**
     * Closes the trial dialog. Success or no network releases the orientation lock with a toast. A
     * failure with a network offers the recharge dialog. Play resumes whenever a network exists.
     */
    @Override
    public void onHotShotConnectResult(boolean isSuccess) {
        boolean hasNetwork = getContext() != null && NetworkUtils.isNetworkConnected(getContext());
        if (trialDialog != null && trialDialog.isShowing()) {
            trialDialog.dismiss();
        }
        if (isSuccess) {
            presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            SafeToast.makeText(getContext(), getResourceString(ResourceIds.k0)).show();
        } else if (!hasNetwork) {
            presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            SafeToast.makeText(getContext(), getResourceString(ResourceIds.yx)).show();
        } else {
            showRechargeDialog();
        }
        if (hasNetwork) {
            playPresenter.play();
            sendPlayError(null);
        }
    }

    /**
     * Null arguments are not forwarded to the presenters.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            devicePresenter.setArguments(args);
            playPresenter.setArguments(args);
        }
    }

    /**
     * Becoming visible reports the PTZ presenter's loading state to onPtzLoaded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (ptzController != null) {
                onPtzLoaded(ptzController.isReady(true));
            }
        }
    }

    /**
     * Refused during a call. The hint ends up as 1 to the maximum; for example, max 200 turns
     * 1-255 into 1-200.
     */
    @OnClick(8078)
    public final void showPTZProView() {
        if (callStatus != -1) {
            SafeToast.makeText(getActivity(), getString(ResourceIds.GD)).show();
            return;
        }
        if (mDisplayPTZControlSensor != null) {
            if (ptzController.isFullPresetRange()) {
                mPtzProPresetEdit.setHint("1-255");
            }
            String presetHint = mPtzProPresetEdit.getHint().toString().replace("255", String.valueOf(ptzController.getMaxPreset()));
            mPtzProPresetEdit.setHint(presetHint);
            ptzProShowing = true;
            animateZoomFocusIn();
            animatePtzSensorOut();
            VibrationHelper.getInstance().vibrateClick();
        }
    }

    @Override
    public void stopSensorHint() {
        mDisplayPTZControlSensor.setDirectionModeTwo();
    }

    /**
     * Sends the cruise state to the float overlay and presses item 127 to match.
     */
    @Override
    public void onCruiseStateChanged(boolean enable) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_status_change", enable);
        BusManager.post(floatListener, bundle);
        displayHelper.setPressed(127, enable, false);
    }

    /**
     * Starts the alarm countdown and broadcasts the active state.
     */
    @Override
    public void hideTalkIcon() {
        startAlarmCountdown(true);
    }

    @Override
    public void hideAdBanner() {
        if (getActivity().isFinishing()) {
            return;
        }
        mAdBannerContainerFl.setVisibility(View.GONE);
    }

    @Override
    public void onPositionClick(View anchor, int visibility) {
        anchor.getId();
    }

    @Override
    public void openUri(@NonNull Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        FileUriUtil.startActivity(getContext(), intent);
    }

    /**
     * Re-enables functions that were off, restores sound from item 27, retries a failed call once,
     * runs the network check once per netChanged latch, and queues the flow-tip check.
     */
    @Override
    public void setDeviceSize(int quality, int channel) {
        if (!displayHelper.isEnabled()) {
            sendPlayError(null);
            sendPlayPrompt(null, 0);
            devicePresenter.setVideoSize(0, 0, 0, 0);
            displayHelper.setFunctionsEnabled(true);
            if (!devicePresenter.isSupportPreset()) {
                displayHelper.setInfoEnabled(displayHelper.getInfo(48), false);
                displayHelper.setInfoEnabled(displayHelper.getInfo(49), false);
            }
        }
        FunctionViewInfo audio = displayHelper.getInfo(27);
        playPresenter.setSound(audio.isPressed(), false);
        devicePresenter.onQualityChanged(quality);
        if (callingFailed) {
            call();
            callingFailed = false;
        }
        if (uiHandler != null && !netChanged) {
            netChanged = true;
            uiHandler.sendEmptyMessage(119);
        }
        if (uiHandler != null) {
            // Each call queues another 120 message. The handler removes all pending ones when it
            // posts the tip.
            uiHandler.sendEmptyMessageDelayed(120, DisplayConfig.autoHideDelayMs);
        }
    }

    @Override
    public void updateChannel(int channel) {
        playPresenter.setGains(null, new int[]{channel}, null);
    }

    @Override
    public void onHidePanel() {
        hidePanel();
    }

    /**
     * Item 127 goes to position 2, added once, and cruiseSupported is set.
     */
    @Override
    public void addCruiseFunction() {
        cruiseSupported = true;
        FunctionViewInfo ptzSupplement = displayHelper.getInfo(127);
        ptzSupplement.setPosition(2);
        if (!moreFunctions.contains(ptzSupplement)) {
            moreFunctions.add(ptzSupplement);
        }
    }

    /**
     * Item 121 goes to position 0 with the given pressed state, added once.
     */
    @Override
    public void addDetectionSwitchFunction(boolean enabled) {
        FunctionViewInfo infoDetc = displayHelper.getInfo(121);
        infoDetc.setPosition(0);
        infoDetc.setPressed(enabled);
        if (!moreFunctions.contains(infoDetc)) {
            moreFunctions.add(infoDetc);
        }
    }

    /**
     * Pushes the channel count to both presenters and the PTZ presenter, and closes the PTZ pro
     * panel.
     */
    @Override
    public void onConnectState(boolean isConnected, int retCode, int channelCount) {
        // When the channel changes, an active alarm is stopped; otherwise the current alarm
        // state is re-broadcast.
        if (playPresenter.getChannel() != channelCount) {
            if (alarmActive) {
                playPresenter.stopAlarm();
                stopAlarmCountdown();
            } else {
                notifyAlarmAction();
            }
        }
        playPresenter.setChannel(channelCount);
        devicePresenter.setChannelCount(channelCount);
        if (ptzController != null) {
            ptzController.setChannelCount(channelCount);
            hidePTZProView();
        }
        // The first connect report starts playback once. Later reports only update the page's
        // channel.
        if (!firstChannelSet) {
            firstChannelSet = true;
            startPlay();
        }
        setTalkWaveVisible(false);
    }

    /**
     * Also sets playBackPending, so the sensor animation's end listener can restore playback.
     */
    @Override
    public void showPlayBack() {
        playBackPending = true;
        mPlayBackLl.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a connect error code to a message and posts it. It then disables all functions except
     * 90, rebroadcasts the enabled state, stops playback and ends any call. Code -90 posts no
     * message. Code -30 on multi-channel devices shows a tip listing the open channels and returns
     * early.
     */
    @Override
    public void setDevicePosition(int errCode, int channel) {
        if (!stopHandled) {
            PreviewPlotLogger.get().LoadStatus(false);
            PreviewPlotLogger.get().Msg("" + errCode);
        }
        dismissDeviceTip();
        String netErrMsg = null;
        if (errCode == -60) {
            netErrMsg = getResourceString(ResourceIds.Un);
            netChanged = false;
            talkTipEnabled = true;
        } else if (errCode != -90) {
            switch (errCode) {
                case -230:
                    netErrMsg = getResourceString(ResourceIds.bP);
                    break;
                case -220: {
                    int tryCallTime = devicePresenter.getTrialCount();
                    if (tryCallTime <= 0) {
                        netErrMsg = getResourceString(ResourceIds.KJ);
                        break;
                    }
                    netErrMsg = "iot_on_trail_count_timeout" + getString(ResourceIds.YM, "" + tryCallTime);
                    break;
                }
                case -210:
                    netErrMsg = getResourceString(ResourceIds.PJ);
                    break;
                case -200:
                    netErrMsg = getResourceString(ResourceIds.KJ);
                    break;
                case -190:
                    netErrMsg = getResourceString(ResourceIds.WL);
                    break;
                case -180:
                    netErrMsg = getResourceString(ResourceIds.qH);
                    break;
                case -170:
                    netErrMsg = getResourceString(ResourceIds.di);
                    break;
                case -160:
                    netErrMsg = getResourceString(ResourceIds.zl);
                    break;
                case -150:
                    netErrMsg = getResourceString(ResourceIds.ig);
                    break;
                case -130:
                    netErrMsg = getResourceString(ResourceIds.lk);
                    break;
                case -40:
                    netErrMsg = getResourceString(ResourceIds.uy);
                    break;
                case -30:
                    // Channels are stored 0-based and shown 1-based: stored [2, 0] sorts to [0, 2]
                    // and shows 1, 3.
                    if (devicePresenter.isMultiChannel()) {
                        if (!channelOpenStates.contains(channel)) {
                            channelOpenStates.add(channel);
                        }
                        Collections.sort(channelOpenStates, new Comparator<Integer>() {
                            @Override
                            public int compare(Integer first, Integer second) {
                                return first.compareTo(second);
                            }
                        });
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < channelOpenStates.size(); i++) {
                            builder.append(channelOpenStates.get(i) + 1);
                            if (i != channelOpenStates.size() - 1) {
                                builder.append(", ");
                            }
                        }
                        showTipText(getResourceString(ResourceIds.u4) + builder.toString() + getResourceString(ResourceIds.w9));
                        return;
                    }
                    netErrMsg = getResourceString(ResourceIds.ig);
                    break;
                case -20:
                    // 联接用户达最大数
                    if (devicePresenter.isLanDevice()) {
                        netErrMsg = getResourceString(ResourceIds.qg);
                        break;
                    }
                    if (devicePresenter.isLanLimited()) {
                        netErrMsg = getResourceString(ResourceIds.qg);
                        break;
                    }
                    netErrMsg = getResourceString(ResourceIds.ty);
                    break;
                default: {
                    String defaultMsg = getResourceString(ResourceIds.qz);
                    // While the trial dialog is showing, the fE text replaces the generic one, and
                    // sendPlayError then stops play without an error button.
                    netErrMsg = trialDialog != null && trialDialog.isShowing() ? getResourceString(ResourceIds.fE) : defaultMsg;
                    displayHelper.getInfo(30);
                    break;
                }
            }
        }
        if (netErrMsg != null) {
            sendPlayError(netErrMsg);
        }
        // Any error cancels the pending call retry.
        if (callingFailed) {
            callingFailed = false;
        }
        displayHelper.setFunctionsEnabled(false, 90);
        if (devicePresenter.isPlayback() && -130 == errCode) {
            displayHelper.setPressedInfo(displayHelper.getInfo(112), false, false);
        }
        notifyEnableState();
        playPresenter.stopPlayback();
        // The talk button stays disabled when the call ends without a network.
        if (callStatus != -1) {
            playPresenter.hangUp();
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                talkHelper.setEnabledState(false);
            }
        }
        // A generic or trial connect failure also stops recording.
        if ((getResourceString(ResourceIds.qz).equals(netErrMsg) || getResourceString(ResourceIds.fE).equals(netErrMsg))
                && displayHelper.getInfo(30).isPressed()) {
            setAudioEnabled(false);
        }
    }

    private void openPrecisePtz() {
    }

    private void onConfigChangedPortrait() {
    }

    private void onConfigChangedLandscape() {
    }

    @Override
    public boolean onFunctionTouch(View view, FunctionViewInfo functionViewInfo, int position, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onControlReset() {
    }

    @Override
    public void onPresetUpdated() {
    }

    /**
     * Tag under which this fragment receives bus events in onBusEvent.
     */
    @Override
    public String getBusTag() {
        return "Live";
    }

    @Override
    public void onDisplayRefreshed() {
    }

    @Override
    public void onPtzLoaded(boolean loading) {
    }

    @Override
    public void onDeviceReady() {
    }

    @Override
    public void onSnapshotFinished() {
    }

    /**
     * True only while the PTZ menu popup exists and is showing.
     */
    @Override
    public boolean isPtzMenuShowing() {
        return functionPopup != null && functionPopup.isShowing();
    }

    @Override
    public void onLocationChanged(double latitude, double longitude) {
        PlaybackViewHelper.onLocationChanged(this, latitude, longitude);
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void onStreamStopped() {
    }

    /**
     * Both view contracts of this page carry the header switch; the page keeps the detail view's.
     */
    @Override
    public void setHeaderVisible(boolean visible) {
        ContactDetailView.super.setHeaderVisible(visible);
    }
}
