/*
 * Drives the landscape live-preview controls for a lens-linkage device. It fills a horizontal
 * strip of function buttons from displayHelper info keys and runs a talk button through callStatus
 * (-1 idle, 0 calling, then 1 or 2 once connected). Zoom ruler values are throttled through
 * zoomHandler, and direction codes from X35JARemoteSensor go to ptzPresenter. State is shared with
 * other pages through BusManager bundles: posts under this fragment's own identity with tag
 * "Live", and posts through floatListener and ptzListener. initData builds the strip and registers
 * all three bus listeners, and onDestroyView unregisters them. PTZ exists only between
 * clearDeviceList and hideCloudDesk.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.app.hubert.guide.core.Controller;
import com.app.jagles.util.StorageUtils;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.SpinnerDialog;
import com.bravora.commonutils.dialog.TipDialog;
import com.bravora.commonutils.dialog.ToggleDialog2;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.ThemeUtils;
import com.bravora.commonutils.utils.VibrationHelper;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.ConfirmDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.helper.display.ViewDisplay;
import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.mvpdisplay.contact.ContactDetailView;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.mvpdisplay.contact.DeviceMenuPresenter;
import com.bravora.modulemain.mvpdisplay.contact.DeviceMenuView;
import com.bravora.modulemain.mvpdisplay.contact.LiveDisplayView;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.bravora.modulemain.mvpdisplay.contact.TalkView;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter2;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePtzPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.PulseAnimator;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 镜头联动，横屏设备实时预览控制
 */
public class X35LensLinkageDeviceLiveControl4LandFragment extends X35DisplayFragment implements
        DeviceMenuView,
        ContactDetailView,
        DisplayFunctionRecyclerAdapter.FunctionListener,
        BusManager.BusListener,
        X35JARemoteSensor.ModeListener {

    /**
     * Returned as the status string of the pulse animator built in initData.
     */
    private static final String TAG = X35LensLinkageDeviceLiveControl4LandFragment.class.getSimpleName();

    /**
     * Talk button. A click starts a call when callStatus is -1 and releases it when callStatus is
     * 2. While callStatus is 1, presses on it are handled by onTouch as hold-to-talk.
     */
    @BindView(R2.id.dfc_btn_talk)
    ImageView mTalkIv;
    /**
     * Hang-up button. onCallStarted shows it only when displayPresenter is not loading, and
     * resetTalkState hides it again.
     */
    @BindView(R2.id.dfc_btn_talk_hand_up)
    ImageView mTalkHandUpIv;
    /**
     * Wave shown around the talk button while talking. Its animations only play while
     * talkWaveVisible is true and the view is visible.
     */
    @BindView(R2.id.dfc_btn_talk_wave)
    ImageView mTalkWaveIv;
    /**
     * Function strip backed by functionList. initData gives it a horizontal LinearLayoutManager
     * with reverseLayout true, so the first list entry is laid out at the end edge.
     */
    @BindView(R2.id.dfc_rv_ui_top)
    JARecyclerView mDisplayFunctionControlTopRv;
    /**
     * Back button. initData mirrors it with a 180 degree Y rotation for right-to-left locales.
     */
    @BindView(R2.id.dfc_layout_back)
    FrameLayout mTitleBackFl;
    // 回放
    @BindView(R2.id.dfc_btn_playback)
    ImageView mPlayBackIv;
    // 规则控制条
    @BindView(R2.id.dfc_rule_view_layout)
    ConstraintLayout mRuleViewLayout;
    /**
     * Zoom ruler. Settled values are throttled through zoomHandler message 119 before they reach
     * displayPresenter.setScale.
     */
    @BindView(R2.id.dfc_rule_view)
    RuleView ruleView;
    @BindView(R2.id.dfc_rule_view_text)
    TextView mRuleViewText;
    /**
     * Background toggled together with the ruler layout whenever ruleViewEnabled is set.
     */
    @BindView(R2.id.dfc_bottom_bg)
    View mBottomBg;

    /**
     * Its direction and stop codes arrive in onModeChanged once clearDeviceList has set this
     * fragment as its listener.
     */
    @BindView(R2.id.dfc_ptz_control_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor; // 联动拖动View

    /**
     * Built once by showConfirmDialog and reused. It is dismissed when the device turns to
     * portrait and released in onDestroyView.
     */
    private ToggleDialog2 confirmDialog;
    /**
     * Talk-mode popup built once by showDisplayMenu, with its style and items fixed at creation.
     * Hiding the controls or turning to portrait dismisses it.
     */
    private MultiItemWrapperWindow talkModeWindow;
    /**
     * Channel popup built once by showChannelWindow. updateDeviceStatus ignores channel data until
     * this exists.
     */
    private MultiItemWrapperWindow optionWindow;
    /**
     * Removed and cleared on play errors and in onDestroyView; turning to portrait removes it
     * without clearing it.
     */
    private Controller guideController;
    /**
     * Set through setNeedRestore before initData. initData then destroys the presenter view,
     * passes true as isFull to onUserVisibleChanged, and resets the flag, so it applies once.
     */
    private boolean needRestore;
    /**
     * 15-second alarm countdown. It is created once by startAlarmTimer and restarted from the full
     * time on each later call.
     */
    private CountDownTimer countDownTimer;

    private TipDialog tipDialog;
    /**
     * Spinner created lazily by showLoading. setEditable hides it once the key 156 action has
     * completed.
     */
    private SpinnerDialog loadingDialog12;
    private ConfirmDialog2 promptDialog;
    private ConfirmDialog helpDialog;

    /**
     * Loaded from an animation resource in initData and played on the talk button while a call is
     * being set up (status 0).
     */
    private Animation talkWaveAnim;
    /**
     * Registered with talkPresenter as its progress listener. Its callbacks post onto zoomHandler,
     * so the wave animations start on the main looper.
     */
    private PulseAnimator talkWaveAnimator;

    /**
     * -1 means no call. call() sets 0, and setEditMode sets 2 when displayPresenter.isLoading()
     * and 1 otherwise. Other pages can change it through a "call_status" bundle in onBusEvent.
     * isCalling and several release paths test it against -1.
     */
    private int callStatus = -1;
    /**
     * True while the alarm runs. Changes are broadcast as "alarm_action", and onBusEvent mirrors
     * the value from other pages without posting it again.
     */
    private boolean alarmActive = false;
    /**
     * Start time of the current zoom throttle window; 0 means no window is open.
     */
    private long lastZoomTime = 0L;
    /**
     * Gate for playTalkWave. It is kept in step with the wave view's visibility by
     * setTalkWaveVisible.
     */
    private boolean talkWaveVisible = true;
    /**
     * Uptime of the last accepted ACTION_DOWN on the talk button. A press less than 500 ms after
     * it is ignored.
     */
    private long lastTouchTime;

    /**
     * Once true, setDeviceSize posts message 1912 no more; nothing in this class sets it back to
     * false.
     */
    private boolean zoomMessageSent;

    /**
     * Visibility and enabled-state helper for the PTZ sensor. As an observer of displayHelper it
     * follows the enabled state. It is set to null in onDestroyView.
     */
    private ViewDisplay ptzHelper;
    /**
     * Helper for the talk button. call() and showTalkPressed disable it during call setup, and
     * setEditMode and resetTalkState enable it again.
     */
    private ViewDisplay talkHelper;

    /**
     * Buttons in the top strip. initData passes this list to the adapter, and later edits go
     * through the displayHelper add, append and remove calls. The contains checks before those
     * calls keep each key in the list at most once.
     */
    private final List<FunctionViewInfo> functionList = new ArrayList<>();
    /**
     * Zero-based channels that reported error -30 while displayPresenter.isEmpty(). They are
     * collected for one combined toast and cleared in onDestroyView.
     */
    private final ArrayList<Integer> selectedChannels = new ArrayList<>();
    private DisplayFunctionRecyclerAdapter functionAdapter;
    private final DeviceMenuPresenter displayPresenter = new DevicePreviewPresenter2();
    private final TalkView talkPresenter = new DevicePreviewPresenter();
    /**
     * Last index accepted by selectSplitCount. onUserVisibleChanged applies it again when the page
     * is shown full.
     */
    private int selectedChannel;

    /**
     * These four flags are written to the saved state and read back in onCreateView.
     */
    private boolean supportPanorama;
    private boolean supportDefinition;
    private boolean supportPtz;
    private boolean supportPlayback;

    /**
     * Set by showZoomBar's enable argument and cleared by hideZoomBar. It gates every ruler
     * update, the deferred hide, and the toggling of the ruler layout in setControlsVisible.
     */
    private boolean ruleViewEnabled;
    /**
     * True when onCreateView received saved state. It is cleared once the landscape display mode
     * has been applied again, or at once in initData when the page was not visible at save time.
     */
    private boolean restoredFromState;
    private boolean wasVisibleOnRestore;

    /**
     * Ruler helper added as a displayHelper observer, so the ruler follows the enabled state of
     * the functions.
     */
    private ViewDisplay ruleViewHelper;

    /**
     * Kept by bindPlayer. Zoom steps, split-count checks, frame rate and the channel popup offset
     * all go through it.
     */
    private PlayerController player;

    /**
     * Null until clearDeviceList creates it, which needs arguments, and null again after
     * hideCloudDesk. Every use outside onModeChanged checks for null first.
     */
    private PtzPresenter ptzPresenter;

    /**
     * Main-looper handler. It throttles zoom values (message 119), sends cancelLoad once (message
     * 1912), and runs posted animation and trial-timeout work on the UI thread.
     */
    private Handler zoomHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 119:
                    // The first message after a reset opens a window that starts now.
                    if(0 == lastZoomTime) {
                        lastZoomTime = System.currentTimeMillis();
                    }
                    // Example: a value sent 300 ms into the window has duration 300. It replaces
                    // any pending 119 and is sent again 600 ms later, so only the newest value
                    // survives until more than 1000 ms have passed. Handler treats a negative
                    // delay as zero.
                    long duration = System.currentTimeMillis() - lastZoomTime;
                    //滑动过快时，反应迟钝，此处做了优化
                    if(duration > 1000) {
                        // Resetting to 0 makes the next ruler value open a fresh window.
                        lastZoomTime = 0L;
                        try {
                            // obj is the Float boxed by obtainMessage in onValueSettled. The empty
                            // catch drops the value if the cast fails.
                            float newZoom = (float) msg.obj;
                            displayPresenter.setScale(newZoom);
                            Bundle bundle = new Bundle();
                            // The same "digital_zoom" key is read in onBusEvent, where it moves
                            // the ruler and its label.
                            bundle.putFloat("digital_zoom", newZoom);
                            BusManager.post(X35LensLinkageDeviceLiveControl4LandFragment.this, bundle);
                        } catch (Exception e) {
                        }
                    }else{
                        // Any earlier pending 119 is removed, so at most one throttled value waits
                        // in the queue.
                        zoomHandler.removeMessages(119);
                        Message newMsg = zoomHandler.obtainMessage(119, msg.obj);
                        zoomHandler.sendMessageDelayed(newMsg, 900 - duration);
                    }
                    break;
                // Sent once after the first frame (see setDeviceSize); cancelLoad runs on the main
                // looper.
                case 1912:
                    displayPresenter.cancelLoad();
                    break;
                default:
                    break;
            }
        }
    };
    private boolean pendingRuleDismiss;
    private boolean floatingPanelActive;

    /**
     * Layout holding the views bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.o2;
    }

    @Override
    protected void initData() {
        // The video size sets the button height of the strip and, later, the ruler width.
        final Size videoSize = getVideoSize();
        // Buttons are added in this order. Because the layout is reversed, the last entry appears
        // first on screen.
        functionList.add(displayHelper.getInfo(162));
        functionList.add(displayHelper.getInfo(31));
        functionList.add(displayHelper.getInfo(25));
        FunctionViewInfo talkButton = displayHelper.getInfo(28);
        // presenter may still be null here. When it exists, keys 27 and 28 start pressed if it is
        // monitoring.
        if (presenter != null){
            displayHelper.setPressed(27, presenter.isMonitoring(), false);
            displayHelper.setPressed(28, presenter.isMonitoring(), false);
        }
        functionList.add(talkButton);
        // The key 151 button is added only when displayPresenter is active.
        if (displayPresenter.isActive()) {
            functionList.add(displayHelper.getInfo(151));
        }
        functionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        // The adapter items take their height from the video height.
        functionAdapter.setItemSize(0, videoSize.getHeight());
        functionAdapter.setSpanCount(7);
        functionAdapter.setListener(this);
        functionAdapter.setData(functionList);
        displayHelper.bindAdapter(functionAdapter);
        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDisplayFunctionControlTopRv.setAdapter(functionAdapter);
        // Order matters: the view is initialised, the current channel is pushed to all presenters,
        // and on a restore the view is destroyed before onUserVisibleChanged runs with isFull
        // true, which readies the player again and reapplies the split count.
        displayPresenter.initView();
        onConnectState(false, 0, getCurrentChannel());
        if (needRestore) {
            displayPresenter.destroyView();
        }
        onUserVisibleChanged(true, needRestore);
        needRestore = false;
        talkWaveAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.h);
        talkWaveAnimator = new PulseAnimator() {
            @Override
            protected void onAnimationFinished(Animation animation) {
                // Each finished pulse queues the next pulse animation, so the wave keeps repeating
                // while playTalkWave allows it.
                zoomHandler.post(() -> playTalkWave(getPulseAnimation()));
            }

            @Override
            public String getStatus() {
                return TAG;
            }

            @Override
            public void onScaleUpdated(int mode, float startRatio, float currentRatio) {
                // Scale updates play a flip animation built from the current and start ratios.
                zoomHandler.post(() -> playTalkWave(getFlipAnimation(currentRatio, startRatio, mode)));
            }
        };
        // Registered with false here; onBusEvent registers it again with true when another page
        // reports status 1 or 2.
        this.talkPresenter.setProgressListener(talkWaveAnimator, false);
        talkHelper = new ViewDisplay(getActivity(), mTalkIv);
        displayHelper.addObserver(talkHelper);
        talkHelper.setEnabledState(displayHelper.isEnabled());
        // All three listeners are unregistered in onDestroyView.
        BusManager.register(this);
        BusManager.register(floatListener);
        BusManager.register(ptzListener);

        ptzHelper = new ViewDisplay(getActivity(), mDisplayPTZControlSensor);
        displayHelper.addObserver(ptzHelper);
        // clearDeviceList may already have turned PTZ on before ptzHelper existed. In that case
        // the sensor is shown here, but only when the player is fullscreen.
        if (floatingPanelActive) {
            if (isPlayerFullscreen()) {
                ptzHelper.showNow();
            }
            ptzHelper.setEnabledState(displayHelper.isEnabled());
        }

        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mTitleBackFl.setRotationY(180);
        }
        // A restore that was visible reapplies landscape mode. A restore that was hidden only
        // clears the flag. A fresh start readies the player with false and true.
        if (restoredFromState) {
            if (wasVisibleOnRestore) {
                talkPresenter.setDisplayMode(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                restoredFromState = false;
            }
        } else {
            displayPresenter.onPlayerReady(player, false, true);
        }

        ruleViewHelper = new ViewDisplay(getActivity(), mRuleViewLayout);
        displayHelper.addObserver(ruleViewHelper);
        ruleViewHelper.setEnabledState(displayHelper.isEnabled());
        // 设计图，规则控制条的宽度：屏幕宽-左右边距 - (保留范围，防止点击其他View无法消失)
        mRuleViewLayout.post(new Runnable() {
            @Override
            public void run() {
                int longer = Math.max(videoSize.getWidth(), videoSize.getHeight());
                int margin = DensityUtils.dp2pxInt(getContext(), 340);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mRuleViewLayout.getLayoutParams();
                params.width = longer - margin - DensityUtils.dp2pxInt(getContext(), 40);
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    params.leftMargin = DensityUtils.dp2pxInt(getContext(), 140);
                }else{
                    params.leftMargin = DensityUtils.dp2pxInt(getContext(), 240);
                }
                mRuleViewLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Both presenters are attached through the base class's addPresenter.
     */
    @Override
    protected void initViews() {
        addPresenter(displayPresenter);
        addPresenter(talkPresenter);
    }

    /**
     * When shown full, the player is readied again and the stored split count is reapplied. The
     * preview is answered only when no playback stream is open. Keys 27 and 28 follow presenter
     * monitoring, and the ruler is set from the current scale. The two presenter notifications at
     * the end run for both shown and hidden states.
     */
    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser, boolean isFull) {
        super.onUserVisibleChanged(isVisibleToUser, isFull);
        if (isVisibleToUser) {
            if (isFull) {
                displayPresenter.onPlayerReady(player, true, true);
                selectSplitCount(selectedChannel);
            }
            // The preview starts (isAnswered) only when no playback page is open. presenter may
            // still be null here, as in initData.
            if (presenter == null || (!presenter.hasActiveStream(true, false) && !presenter.hasActiveStream(true, true))) {
                talkPresenter.isAnswered();
            }
            if (presenter != null){
                displayHelper.setPressed(27, presenter.isMonitoring(), false);
                displayHelper.setPressed(28, presenter.isMonitoring(), false);
            }
            if (ruleViewEnabled && ruleView != null && mRuleViewText != null){
                float scale = displayPresenter.getScale();
                // Float.compare returns -1 only below 1, so scales under 1x leave the ruler as it
                // was.
                if(Float.compare(scale, 1f) != -1){
                    ruleView.setCurrentValue(scale);
                    mRuleViewText.setText(formatZoomText(scale));
                }
            }
        }
        talkPresenter.onVisibleChanged(isVisibleToUser, isFull);
        displayPresenter.setFlags(isVisibleToUser, isFull);
    }

    /**
     * Its own handler ignores every bundle. It serves as the sender identity for
     * "bundle_enable_state" in sendEnableState, under the tag "PTZ_CHANGE".
     */
    private final BusManager.BusListener ptzListener = new BusManager.BusListener() {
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
     * Handler for the "float" tag, and the sender of most outgoing bundles. Bundles are dropped
     * while the page is hidden. At most one key of the else-if chain is handled per bundle, and
     * the trial timeout key is checked separately afterwards.
     */
    private final BusManager.BusListener floatListener = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle data) {
            if (!getUserVisibleHint()) {
                return null;
            }
            if (data.containsKey("float_display_visibility")) {
                boolean visible = data.getBoolean("float_display_visibility");
                setControlsVisible(visible);
            } else if (data.containsKey("play_prompt_conn")) {
                // Only a true value acts. When connected the player scale mode is reset for the
                // current channel and a talk error is shown, and the prompt is always cleared with
                // a null title and icon 0.
                if (data.getBoolean("play_prompt_conn")){
                    if (isConnected()){
                        player.setScaleMode(getCurrentChannel());
                        talkPresenter.showTalkError();
                    }
                    showPlayPrompt(null, 0);
                }
            } else if (data.containsKey("play_action")) {
                if (data.getBoolean("play_action")) {
                    IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
                    talkPresenter.isAnswered();
                }
            } else if (data.containsKey("bundle_replay_action") || data.containsKey("iot_on_trail_count_play")){
                // Bundle.getBoolean returns false for an absent key, so either key set to true is
                // enough to clear the trial flag, pause and answer again, and clear the error.
                boolean isReplay = data.getBoolean("bundle_replay_action");
                boolean isPlay = data.getBoolean("iot_on_trail_count_play");
                if (isReplay || isPlay){
                    IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
                    talkPresenter.pauseTalk();
                    talkPresenter.isAnswered();
                    sendPlayError(null);
                }
            } else if (data.containsKey("enable_action")) {
                // Disabling also ends any active call and re-enables the key 90 button.
                boolean enable = data.getBoolean("enable_action");
                displayHelper.setFunctionsEnabled(enable);
                if (!enable) {
                    if (callStatus != -1){
                        talkPresenter.releaseTalk();
                    }
                    FunctionViewInfo info = displayHelper.getInfo(90);
                    displayHelper.enableInfo(info);
                }
            }
            if (data.containsKey("iot_on_trail_count_timeout")){
                // The message matches the one built for error -220 in setDevicePosition. A count
                // of 0 or less uses the plain string; otherwise the key text is prefixed to the
                // formatted count.
                int count = displayPresenter.getCount();
                Bundle bundle = new Bundle();
                if (count <= 0){
                    bundle.putString("play_error", getStringRes(ResourceIds.KJ));
                }else {
                    bundle.putString("play_error", "iot_on_trail_count_timeout" + getString(ResourceIds.YM, String.valueOf(count)));
                }
                BusManager.post(floatListener, bundle);
                // The flag is set to true here and cleared again by onResume, play actions and
                // onDestroyView.
                IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", true);
                if(zoomHandler != null) {
                    // The cleanup runs on the main looper: it ends any call, stops recording,
                    // stops the alarm, disables functions except key 90, and pauses talk.
                    zoomHandler.post(() -> {
                        if (callStatus != -1){
                            talkPresenter.releaseTalk();
                        }
                        talkPresenter.stopRecord(false);
                        if (alarmActive){
                            talkPresenter.hideRinging();
                            stopAlarm();
                        }
                        displayHelper.setFunctionsEnabled(false);
                        FunctionViewInfo info = displayHelper.getInfo(90);
                        displayHelper.enableInfo(info);
                        talkPresenter.pauseTalk();
                    });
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
     * Hides the wave and then leaves landscape through shouldAllowChange.
     */
    @OnClick({R2.id.dfc_layout_back})
    public final void onBackClicked(final View view) {
        setTalkWaveVisible(false);
        shouldAllowChange(true);
    }

    /**
     * isFullScreenEnabled has side effects: it may release the call and always stops the alarm.
     * When it returns false nothing else happens. Otherwise the ruler is stopped, a PTZ drag is
     * cancelled, the call is released, prompts and errors are cleared, talk controls are turned
     * off, and playback opens.
     */
    @OnClick({R2.id.dfc_btn_playback})
    public final void onPlayBackClicked(final View view) {
        if (!isFullScreenEnabled()){
            return;
        }
        stopRuleViewForce();
        if (ptzHelper != null && ptzHelper.isVisible()){
            long now = SystemClock.uptimeMillis();
            // A synthetic ACTION_CANCEL lasting 100 ms is fed to the sensor's own touch handler,
            // so an unfinished drag receives an end event.
            MotionEvent motionEvent = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, motionEvent);
        }
        if (callStatus != -1){
            talkPresenter.releaseTalk();
        }
        showPlayPrompt(null,0);
        sendPlayError(null);
        talkPresenter.updateControlState(false, false, false, false);
        presenter.openPlayback();
    }

    /**
     * While the ruler is being touched, a hide request is only remembered in pendingRuleDismiss;
     * onValueSettled carries it out later. During a call the talk button stays visible whatever
     * the request. The PTZ sensor follows the request only in fullscreen and is otherwise hidden.
     */
    private void setControlsVisible(boolean visible) {
        if (ruleViewEnabled && ruleView.isTouchActive() && !visible) {
            pendingRuleDismiss = true;
            return;
        }
        mDisplayFunctionControlTopRv.setVisibility(visible ? View.VISIBLE:View.GONE);
        mTitleBackFl.setVisibility(visible ? View.VISIBLE:View.GONE);
        if (supportPlayback) {
            mPlayBackIv.setVisibility(visible ? View.VISIBLE:View.GONE);
        }
        if (callStatus != -1) {
            mTalkIv.setVisibility(View.VISIBLE);
        } else {
            mTalkIv.setVisibility(visible ? View.VISIBLE:View.GONE);
        }
        if (floatingPanelActive) {
            if (isPlayerFullscreen()) {
                ptzHelper.setVisibility(visible ? View.VISIBLE:View.GONE, true);
            } else if (ptzHelper.isVisible()) {
                ptzHelper.setVisibility(View.GONE, true);
            }
        }
        if (!visible) {
            // Hiding also closes the talk-mode popup and the display window.
            if (talkModeWindow != null && talkModeWindow.isShowing()) {
                talkModeWindow.dismiss();
            }
            hideDisplayWindow();
        }
        if (ruleViewEnabled) {
            mRuleViewLayout.setVisibility(visible ? View.VISIBLE:View.GONE);
            mBottomBg.setVisibility(visible ? View.VISIBLE:View.GONE);
        }
    }

    /**
     * The player counts as fullscreen when the surface view's grandparent has height -1
     * (MATCH_PARENT) or the parallel landscape habit is on.
     */
    private boolean isPlayerFullscreen() {
        return ((FrameLayout) getSurfaceView().getParent().getParent()).getLayoutParams().height == -1 ||
                HabitCache.isLandParallelEnabled();
    }

    /**
     * Hang-up: releases the call, gives short feedback, and hides the wave.
     */
    @OnClick({R2.id.dfc_btn_talk_hand_up})
    public final void onHandUpClicked(final View view) {
        talkPresenter.releaseTalk();
        VibrationHelper.getInstance().vibrateShort();
        setTalkWaveVisible(false);
    }

    private void setTalkWaveVisible(boolean visible) {
        // The null check covers calls made while views are not bound.
        if (mTalkWaveIv == null) {
            return;
        }
        if (visible) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(talkWaveAnimator.getPulseAnimation());
            talkWaveVisible = true;
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            talkWaveVisible = false;
        }
    }

    /**
     * Both the flag and the view visibility must hold, so queued pulses stop once the wave is
     * hidden.
     */
    private void playTalkWave(final AnimationSet animationSet) {
        if (talkWaveVisible) {
            if (mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
                mTalkWaveIv.startAnimation(animationSet);
            }
        }
    }

    /**
     * Status 0 (still calling) and 1 (hold-to-talk, handled by onTouch) are ignored on click.
     */
    @OnClick({R2.id.dfc_btn_talk})
    public final void onTalkClicked(View view) {
        if (callStatus == 2){
            talkPresenter.releaseTalk();
            VibrationHelper.getInstance().vibrateShort();
        }else if (callStatus == -1){
            call();
            VibrationHelper.getInstance().vibrateShort();
        }
    }

    @OnTouch({R2.id.dfc_btn_talk})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false in every case, so the click listener still receives the event.
        if (callStatus != 1){
            return false;
        }
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setTalkWaveVisible(false);
                talkPresenter.endTalk();
                break;
            case MotionEvent.ACTION_DOWN:
                // Example: an accepted press at 1000 ms and a new press at 1300 ms is ignored; a
                // press at 1600 ms is accepted and becomes the new reference.
                if ((SystemClock.uptimeMillis() - lastTouchTime) < 500){
                    return false;
                }
                lastTouchTime = SystemClock.uptimeMillis();
                setTalkWaveVisible(true);
                talkPresenter.setAnswered(false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Does nothing when the fragment is not attached, or when no alarm is running. Otherwise it
     * cancels the countdown, releases key 151, and broadcasts false.
     */
    public void stopAlarm(){
        if (!isAdded() || isDetached()){
            return;
        }
        if (alarmActive) {
            if (countDownTimer != null){
                countDownTimer.cancel();
            }
            displayHelper.setPressed(151, false, false);
            alarmActive = false;
            sendAlarmAction();
        }
    }

    /**
     * Marks the alarm active, presses key 151, starts or restarts the 15 s countdown, and
     * broadcasts true. onFinish clears the same state unless the fragment was detached.
     */
    private void startAlarmTimer(){
        alarmActive = true;
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(15000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    displayHelper.setPressed(151, false, false);
                    talkPresenter.hideRinging();
                    alarmActive = false;
                    sendAlarmAction();
                }
            };
        }
        displayHelper.setPressed(151, true, false);
        countDownTimer.start();
        sendAlarmAction();
    }

    /**
     * Shrinks the talk button back to 60 dp and resets the icons. force additionally turns off
     * audio mode, keys 27 and 28, and the volume.
     */
    public void onCallEnded(boolean force) {
        setTalkIconSize(60);
        resetTalkState();
        if (force){
            if (presenter != null){
                presenter.setAudioMode(false);
            }
            displayHelper.setPressed(27, false, false);
            displayHelper.setPressed(28, false, false);
            talkPresenter.setVolume(false, false);
        }
    }

    /**
     * Enlarges the talk button to 70 dp. When loading, the talk and wave icons are swapped and the
     * wave is shown; otherwise the hang-up button appears. updateFunctions turns audio mode, keys
     * 27 and 28, and the volume on.
     */
    private void onCallStarted(boolean updateFunctions) {
        setTalkIconSize(70);
        mTalkIv.clearAnimation();
        if (displayPresenter.isLoading()) {
            mTalkIv.setImageResource(R.mipmap.u1);
            mTalkWaveIv.setImageResource(R.drawable.R0);
            setTalkWaveVisible(true);
        } else {
            mTalkIv.setImageResource(R.mipmap.z8);
            mTalkWaveIv.setImageResource(R.drawable.S0);
            mTalkHandUpIv.setVisibility(View.VISIBLE);
        }
        if (updateFunctions) {
            if (presenter != null) {
                presenter.setAudioMode(true);
            }
            displayHelper.setPressed(27, true, false);
            displayHelper.setPressed(28, true, false);
            talkPresenter.setVolume(true, false);
        }
    }

    /**
     * Also hides the controls and tells the float display to hide, so ending a call leaves the
     * controls hidden.
     */
    private void resetTalkState() {
        if (displayPresenter.isLoading()) {
            mTalkIv.setImageResource(R.mipmap.t1);
        } else {
            mTalkHandUpIv.setVisibility(View.GONE);
            mTalkIv.setImageResource(R.mipmap.v1);
        }
        mTalkIv.clearAnimation();
        talkHelper.setEnabledState(true);
        setControlsVisible(false);
        sendFloatDisplayVisibility(false);
    }

    /**
     * When displayPresenter is selected, the player gets the code first as a zoom step, with step
     * 0.0021 while talk status is 0 and 0 otherwise. PTZ moves only when the page is not selected
     * or the player declines the step. Code 15 stops PTZ and cancels vibration; every other code
     * vibrates, including codes with no PTZ action.
     */
    @Override
    public void onModeChanged(int mode) {
        float duration = talkPresenter.getStatus() == 0 ? 0.0021f : 0.f;
        boolean selected = displayPresenter.isSelected();
        boolean needVibration = true;
        // 选中时优先交给播放器缩放处理
        if (!selected || !player.setZoomStep(mode, duration)) {
            switch (mode) {
                // 0 to 3 are X35JARemoteSensor.directionCodes: up, down, left, right.
                case 0:
                    ptzPresenter.moveUp();
                    sendFloatDisplayAction(false);
                    break;
                case 1:
                    ptzPresenter.moveDown();
                    sendFloatDisplayAction(false);
                    break;
                case 2:
                    ptzPresenter.moveLeft();
                    sendFloatDisplayAction(false);
                    break;
                case 3:
                    ptzPresenter.moveRight();
                    sendFloatDisplayAction(false);
                    break;
                case 15:
                    ptzPresenter.stop();
                    sendFloatDisplayAction(true);
                    needVibration = false;
                    break;
                default:
                    break;
            }
        }
        if (needVibration) {
            VibrationHelper.getInstance().vibrateDelayed();
        }else {
            VibrationHelper.getInstance().cancelVibration();
        }
    }

    /**
     * Sensor status is forwarded as a mode code only while displayPresenter is selected.
     */
    @Override
    public void onStatusChanged(int length) {
        if (displayPresenter.isSelected()) {
            onModeChanged(length);
        }
    }

    /**
     * Starting a call stops any alarm first. Without record-audio permission it requests it with
     * code 104 and returns, leaving callStatus unchanged.
     */
    private void call() {
        if (alarmActive) {
            talkPresenter.hideRinging();
            stopAlarm();
        }
        if (!PermissionUtil.hasRecordAudioPermission(getContext())){
            requestPermissions(PermissionConstants.RECORD_AUDIO_PERMISSIONS, 104);
            return;
        }
        if (!displayPresenter.isLoading()) {
            // The screen is locked to the orientation matching the current rotation, so it cannot
            // rotate during the call.
            switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    presenter.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    presenter.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    presenter.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    presenter.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }
        }
        talkHelper.setEnabledState(false);
        talkPresenter.call();
        // Status 0 (calling) until setEditMode sets 1, 2 or -1.
        callStatus = 0;
        showTalkPressed();
        sendCallStatus();
        if (!displayPresenter.isLoading()) {
            sendCallingStatus(true);
        }
    }

    /**
     * Shows the pressed icon with the calling animation and keeps the button disabled until
     * setEditMode enables it.
     */
    private void showTalkPressed() {
        mTalkIv.setImageResource(R.mipmap.B1);
        mTalkIv.startAnimation(talkWaveAnim);
        talkHelper.setEnabledState(false);
    }

    /**
     * The spinner is created only when an activity is attached, and it is never shown twice.
     */
    @Override
    public void showLoading() {
        if (loadingDialog12 == null && (getActivity() != null)){
            loadingDialog12 = new SpinnerDialog(getActivity());
        }
        if (loadingDialog12 != null && !loadingDialog12.isShowing()){
            loadingDialog12.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog12 != null && loadingDialog12.isShowing()){
            loadingDialog12.dismiss();
        }
    }

    /**
     * Key 43 is appended only once.
     */
    @Override
    public void showSingleChannelMode() {
        supportPanorama = true;
        final FunctionViewInfo loadingInfo = displayHelper.getInfo(43);
        if (!functionList.contains(loadingInfo)) {
            displayHelper.appendFunction(43, functionList, functionAdapter);
        }
    }

    @Override
    public void showMultiChannelMode() {
        supportPanorama = false;
        displayHelper.removeFunction(43, functionList);
    }

    /**
     * Key 156 is removed when present.
     */
    @Override
    public void showEditableUnknown() {
        final FunctionViewInfo loadInfo = displayHelper.getInfo(156);
        if (functionList.contains(loadInfo)) {
            displayHelper.removeFunction(156, functionList);
        }
    }

    /** A gateway's or touch NVR's channel has the quality key 10 (DevicePreviewPresenter2.refreshChannelView). */
    @Override
    public void showGatewayMode() {
        supportDefinition = true;
        final FunctionViewInfo disconnectedInfo = displayHelper.getInfo(10);
        if (!functionList.contains(disconnectedInfo)) {
            // The quality button goes right after key 145, else after key 156, else after key 28,
            // else to the end. Example: with [162, 31, 25, 28, 151], key 28 is at index 3, so key
            // 10 is inserted at 4, before 151.
            int index = functionList.indexOf(displayHelper.getInfo(145));
            if (index < 0) {
                index = functionList.indexOf(displayHelper.getInfo(156));
            }
            if (index < 0) {
                index = functionList.indexOf(displayHelper.getInfo(28));
            }
            if (index >= 0) {
                displayHelper.addFunction(10, functionList, index + 1, false, functionAdapter);
            } else {
                displayHelper.appendFunction(10, functionList, functionAdapter);
            }
        }
    }

    /**
     * The flag lets setControlsVisible toggle the playback button from now on.
     */
    @Override
    public void showPlaybackEntry() {
        supportPlayback = true;
        mPlayBackIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeleteDialog() {
        showToastText(getStringRes(ResourceIds.fr), true);
    }

    /**
     * A reference is kept here before the base class receives the player.
     */
    @Override
    public void bindPlayer(PlayerController player) {
        this.player = player;
        super.bindPlayer(player);
    }

    @Override
    public void showLteTip(DeviceWrapper device, int position, String channelName) {
        // Only MODE_NORMAL posts the trial tips bundle, with type 1.
        if (position == ContactPlaybackContract.MODE_NORMAL) {
            Bundle bundle = new Bundle();
            bundle.putString("iot_on_trail_show_tips", channelName);
            bundle.putBoolean("iot_on_trail_show_tips_config", true);
            bundle.putInt("iot_on_trail_show_tips_TYPE",1);
            BusManager.post(floatListener, bundle);
        }
    }

    @Override
    public void onConnectState(boolean force, int voice, int channel) {
        // On a channel change a running alarm is stopped, which broadcasts false; otherwise the
        // current alarm state is broadcast.
        if (talkPresenter.getChannel() != channel){
            if (alarmActive) {
                talkPresenter.hideRinging();
                stopAlarm();
            } else {
                sendAlarmAction();
            }
        }
        // The channel is pushed to the talk, display and PTZ presenters in turn. A restore that
        // was visible reapplies landscape once here.
        talkPresenter.setChannel(channel);
        displayPresenter.selectIndex(channel);
        if (ptzPresenter != null) {
            ptzPresenter.selectPreset(channel);
        }
        if (restoredFromState && wasVisibleOnRestore) {
            talkPresenter.setDisplayMode(Configuration.ORIENTATION_LANDSCAPE);
            restoredFromState = false;
        }
        setTalkWaveVisible(false);
    }

    @Override
    public void setDevicePosition(int errCode, int channel) {
        String errStr;
        // Each error code is mapped to a message or to none. -60 clears the error, shows a battery
        // prompt and a dedicated prompt, and sets no message. -90 sets no message. Codes without a
        // case use the default message.
        switch (errCode) {
            case -60:
                sendPlayError(null);
                showBatteryLowPrompt(null);
                showPlayPrompt(getStringRes(ResourceIds.Un), R.mipmap.v4);
                errStr = null;
                break;
            case -90:
                errStr = null;
                break;
            case -230:
                errStr = getStringRes(ResourceIds.bP);
                break;
            case -220: {
                int count = displayPresenter.getCount();
                if (count <= 0){
                    errStr = getStringRes(ResourceIds.KJ);
                }else {
                    errStr = "iot_on_trail_count_timeout" + getString(ResourceIds.YM, String.valueOf(count));
                }
                break;
            }
            case -190:
                errStr = getStringRes(ResourceIds.WL);
                break;
            case -180:
                errStr = getStringRes(ResourceIds.qH);
                break;
            case -170:
                errStr = getStringRes(ResourceIds.di);
                break;
            case -160:
                errStr = getStringRes(ResourceIds.zl);
                break;
            case -150:
                errStr = getStringRes(ResourceIds.Dv);
                break;
            case -130:
                errStr = getStringRes(ResourceIds.lk);
                break;
            case -40:
                errStr = getStringRes(ResourceIds.Zf);
                break;
            case -30:
                // When displayPresenter is empty, channels are collected and shown 1-based after
                // sorting. Example: channels 2 and then 0 give "1, 3". This path returns early,
                // skipping the disabling below.
                if (displayPresenter.isEmpty()) {
                    // 汇总出错的通道号一起提示
                    if (!selectedChannels.contains(channel)) {
                        selectedChannels.add(channel);
                    }
                    Collections.sort(selectedChannels, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    StringBuilder channelBuffer = new StringBuilder();
                    for (int i = 0; i < selectedChannels.size(); i++) {
                        channelBuffer.append(selectedChannels.get(i) + 1);
                        if (i != selectedChannels.size() - 1) {
                            channelBuffer.append(", ");
                        }
                    }
                    showToastShort(getStringRes(ResourceIds.u4) + channelBuffer.toString() + getStringRes(ResourceIds.w9));
                    return;
                } else {
                    errStr = getStringRes(ResourceIds.ig);
                }
                break;
            case -20:
                if (displayPresenter.isVisible() || displayPresenter.hasDevices()) {
                    errStr = getStringRes(ResourceIds.qg);
                } else {
                    errStr = getStringRes(ResourceIds.ty);
                }
                break;
            default:
                errStr = getStringRes(ResourceIds.qz);
                break;
        }
        // Every path that reaches here disables the functions, broadcasts the enabled state, stops
        // recording, ends any call, and removes the guide.
        if (errStr != null) {
            sendPlayError(errStr);
        }
        displayHelper.setFunctionsEnabled(false, 90);
        sendEnableState();
        talkPresenter.stopRecord(false);
        if (callStatus != -1){
            talkPresenter.releaseTalk();
        }
        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }
        // Only the default message, and only while key 31 is pressed, also stops recording.
        if (getStringRes(ResourceIds.qz).equals(errStr) && displayHelper.getInfo(31).isPressed()){
            toggleAudio(false);
        }
    }

    /**
     * 多路设备选中的通道发生变化
     *
     * @param index 索引
     */
    @Override
    public void selectSplitCount(int index) {
        // The split mode goes to the screen's player (setOrientation, as the binocular twin's
        // line); it is ignored while the player is in a playback state above 0.
        if (player.getPlaybackState() > 0) {
            return;
        }
        // Stored so onUserVisibleChanged can apply it again.
        selectedChannel = index;
        presenter.setOrientation(index);
    }

    @Override
    public void setStreamMode(int index) {
        updateTalkIcons(index);
    }

    /**
     * Index 1, and any index outside 0 to 2, keeps the defaults set at the top. Index 0 with
     * canSwitch uses one icon for both states. The two chosen icons go to keys 9 and 10.
     */
    private void updateTalkIcons(int index) {
        final boolean isDark = ThemeUtils.isDarkMode(getContext());
        int activeIcon = isDark ? R.mipmap.I9 : R.mipmap.Q7;
        int inactiveIcon = isDark ? R.mipmap.J9 : R.mipmap.R7;
        switch (index) {
            case 0:
                if (displayPresenter.canSwitch()) {
                    activeIcon = isDark ? R.mipmap.Z7 : R.mipmap.a8;
                    inactiveIcon = isDark ? R.mipmap.Z7 : R.mipmap.a8;
                } else {
                    activeIcon = isDark ? R.mipmap.m1 : R.mipmap.O7;
                    inactiveIcon = isDark ? R.mipmap.n1 : R.mipmap.P7;
                }
                break;
            case 1:
                activeIcon = isDark ? R.mipmap.I9 : R.mipmap.Q7;
                inactiveIcon = isDark ? R.mipmap.J9 : R.mipmap.R7;
                break;
            case 2:
                activeIcon = isDark ? R.mipmap.j : R.mipmap.M7;
                inactiveIcon = isDark ? R.mipmap.k : R.mipmap.N7;
                break;
        }
        displayHelper.setImageResource(9, false, activeIcon);
        displayHelper.setImageResource(10, false, inactiveIcon);
    }


    @Override
    public boolean shouldAllowChange(boolean isFinish) {
        if (getUserVisibleHint()) {
            // Requesting portrait and then unspecified leaves landscape and frees rotation;
            // returning false blocks the default change.
            presenter.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            presenter.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            // While hidden, the base class decides.
            return super.shouldAllowChange(isFinish);
        }
        return false;
    }

    /**
     * The ruler and its background are shown whatever enable is; enable only sets ruleViewEnabled
     * and the player's fullscreen state. A new value listener replaces any earlier one.
     */
    @Override
    public void showZoomBar(int index, float scale, boolean enable) {
        ruleViewEnabled = enable;
        player.setFullScreen(enable);
        mRuleViewText.setText(formatZoomText(scale));
        ruleView.setScaleStyle(index, scale);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueSettled(float value) {
                // 减少刷新频率
                zoomHandler.obtainMessage(119, value).sendToTarget();
                String zoom = formatZoomText(value);
                mRuleViewText.setText(zoom);
                sendRuleValue(zoom);
                player.setFrameRate(500);
                // A hide that was deferred while the ruler was touched is carried out now, once.
                if (ruleViewEnabled && pendingRuleDismiss) {
                    setControlsVisible(false);
                    sendFloatDisplayVisibility(false);
                    pendingRuleDismiss = false;
                }
            }

            @Override
            public void onValueChanging(float value) {
                String zoom = formatZoomText(value);
                mRuleViewText.setText(zoom);
                Bundle bundle = new Bundle();
                bundle.putString("ruleview_value", zoom);
                BusManager.post(floatListener, bundle);
            }
        });
        mRuleViewLayout.setVisibility(View.VISIBLE);
        mBottomBg.setVisibility(View.VISIBLE);
    }

    /**
     * Stops any ruler scroll and broadcasts "ruleview_force_stop" with false.
     */
    private void stopRuleViewForce(){
        if (ruleView != null) {
            ruleView.stopScroll();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("ruleview_force_stop", false);
        BusManager.post(floatListener, bundle);
    }

    /**
     * Values below 1 are shown as 1. Example: 0.5 gives "1.0x" and 2.345 gives "2.3x".
     * String.format uses the default locale, so the decimal separator may be a comma. On an
     * exception the "1.0x" fallback is returned.
     */
    private String formatZoomText(final float scale) {
        float number = scale;
        if (Float.compare(scale, 1f) == -1){
            number = 1;
        }
        String zoom = "1.0x";
        try{
            zoom = String.format("%.1fx", number);
        }catch (Exception e){
        }
        return zoom;
    }

    private void sendRuleValue(@Nullable String zoom) {
        Bundle bundle = new Bundle();
        bundle.putString("ruleview_complete_value", zoom);
        BusManager.post(floatListener, bundle);
    }

    /**
     * Callers pass a null title and icon 0 when they clear the prompt.
     */
    private void showPlayPrompt(final String title, final int iconId) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", title);
        bundle.putInt("play_prompt_iv", iconId);
        bundle.putBoolean("play_prompt_btn", true);
        BusManager.post(floatListener, bundle);
    }

    /**
     * 电量预警信息提示
     */
    private void showBatteryLowPrompt(String title){
        // In this class it is only called with null, from the -60 error path.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_battery_power_low_prompt", title);
        BusManager.post(floatListener,bundle);
    }

    /**
     * This page always reports the live state.
     */
    @Override
    public boolean isPlaybackState() {
        return false;
    }

    /**
     * A null message is still posted as a null "play_error". When the device is editable, the
     * default message marks the need to reconnect and pauses talk.
     */
    private void sendPlayError(String errMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", errMsg);
        if (errMsg != null && displayPresenter.isEditable()) {
            boolean needConnection = errMsg.equals(getStringRes(ResourceIds.qz));
            bundle.putBoolean("play_need_connect", needConnection);
            if (needConnection) {
                talkPresenter.pauseTalk();
            }
        }
        BusManager.post(floatListener, bundle);
    }

    @Override
    public void setDeviceTimeout(boolean cloud, long remainTime) {
        // Example: 3,725,900 ms gives total 3725, since the fraction is dropped. Minutes are added
        // whenever hours are, even when zero, and seconds are always added.
        int total = (int) (remainTime / 1000L);
        int second = DateUtils.getSeconds(total);
        int minute = DateUtils.getMinutes(total);
        int hour = DateUtils.getHours(total);
        String timeStr = getStringRes(ResourceIds.Kf);
        if (hour > 0) {
            timeStr += String.format(getStringRes(ResourceIds.Kj), hour);
        }
        if (minute > 0 || hour > 0) {
            timeStr += String.format(getStringRes(ResourceIds.If), minute);
        }
        timeStr += second + getStringRes(ResourceIds.n8);
        showToastShort(timeStr);
    }

    /**
     * Touches on the strip are never consumed here.
     */
    @Override
    public boolean onFunctionTouch(View view, FunctionViewInfo information, int index, MotionEvent event) {
        return false;
    }

    /**
     * Every click first broadcasts "float_display_action" true. Cases that break return false; the
     * other cases, unknown keys included, return true.
     */
    @Override
    public boolean onFunctionClick(View view, FunctionViewInfo information, int index) {
        sendFloatDisplayAction(true);
        switch (information.getKey()) {
            case 10:
                // A successful apply shows a toast. A failed apply opens the talk-mode menu, but
                // only while displayPresenter is active.
                boolean selectUpdateSuccess = displayPresenter.applyOption(false);
                if (selectUpdateSuccess) {
                    SafeToast.makeText(getContext(), getText(ResourceIds.aN)).show();
                }
                if (!selectUpdateSuccess && displayPresenter.isActive()) {
                    showDisplayMenu(view);
                }
                break;
            case 25:
                startRecord();
                return true;
            case 28:
                // Keys 28 and 27 flip together, taking the new state from the clicked key's
                // current pressed state.
                if (presenter != null) {
                    presenter.setAudioMode(!information.isPressed());
                }
                talkPresenter.toggleSound(!information.isPressed(), false, true);
                displayHelper.setPressed(27, !information.isPressed(), false);
                return true;
            case 31:
                toggleAudio(!information.isPressed());
                break;
            case 34:
                talkPresenter.releaseTalk();
                return true;
            case 145:
                showChannelWindow(view);
                return true;
            case 148:
                talkPresenter.startPlayback();
                HabitCache.setEnableLandFullScreen(!information.isPressed());
                return true;
            case 151:
                // The key 151 action is refused during a call, with a toast, and the click returns
                // false.
                if (callStatus != -1){
                    showToastResShort(ResourceIds.BA);
                    return false;
                }
                if (alarmActive){
                    talkPresenter.hideRinging();
                    stopAlarm();
                }else {
                    startTalkIfIdle();
                }
                VibrationHelper.getInstance().vibrateShort();
                break;
            case 156:
                // While pressed, and while the habit allows it, confirmation is asked first;
                // otherwise loading starts and the selection is cleared.
                if(information.isPressed() && HabitCache.isShowOffWhiteLight()){
                    showConfirmDialog();
                }else{
                    showLoading();
                    displayPresenter.clearSelection();
                }
                break;
            case 162:
                if (presenter == null) {
                    return true;
                }
                // The habit is flipped before switching, so isPlayerFullscreen already sees the
                // new value.
                HabitCache.setEnableLandParallel(!information.isPressed());
                presenter.switchParallelMode();
                return true;
            default:
                return true;
        }

        return false;
    }

    /**
     * Built and shown once; later calls only show it again. show runs before its views are filled,
     * and the later isShowing check prevents a second show.
     */
    private void showConfirmDialog() {
        if (getContext() == null){
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new ToggleDialog2(getContext());
            confirmDialog.applyStyle(true);
            confirmDialog.show();
            confirmDialog.messageView.setText(ResourceIds.YB);
            confirmDialog.setCheckIcons(false, R.mipmap.F3, R.mipmap.Cb);
            confirmDialog.checkText.setText(getStringRes(ResourceIds.M));
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean confirm) {
                }

                @Override
                public void confirm(View view) {
                    showLoading();
                    displayPresenter.clearSelection();
                    // A checked box turns the prompt off, so later key 156 clicks skip this
                    // dialog.
                    if (confirmDialog.isChecked()){
                        HabitCache.setShowOffWhiteLight(false);
                    }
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
     * Built once. At that point reconnect requests the channel data that updateDeviceStatus fills
     * in. Choosing an item applies the split count and seeks to that value. The window opens 10 dp
     * below the anchor, with a top margin taken from the player's progress.
     */
    private void showChannelWindow(View view) {
        if (optionWindow == null) {
            optionWindow = new MultiItemWrapperWindow(getContext(), 89);
            optionWindow.setStyleTwo();
            optionWindow.setOnDismissListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData data, int cause) {
                    selectSplitCount(data.getValue());
                    displayPresenter.seekTo(data.getValue());
                    return false;
                }
            });
            optionWindow.setItemWidth(getResources().getColor(R.color.B));
            optionWindow.setItemTextSize(Color.parseColor("#4a576a"));
            optionWindow.setPopupBackground(new ColorDrawable(Color.TRANSPARENT));
            optionWindow.setItemSpacing(0);
            optionWindow.setRecyclerBackground(getResources().getDrawable(R.drawable.v));
            // Channel data is requested when the window is first created; updateDeviceStatus
            // fills it.
            displayPresenter.reconnect();
        }
        int top = player.getProgress();
        optionWindow.setItemTopMargin(top);
        int toolBarMarginTop = DensityUtils.dp2px(getContext(), 10);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        optionWindow.showAtLocation(view, location[0], location[1] + view.getHeight() + toolBarMarginTop);
    }

    @Override
    public void updateDeviceStatus(Map<Integer, Integer> map) {
        // Data is ignored until the channel popup exists.
        if (optionWindow == null) {
            return;
        }
        if (map != null) {
            List<MultiItemData> list = new ArrayList<>();
            // Each map key becomes the item value and the mapped value its title. The list is
            // built in the map's iteration order and then reversed.
            for (Integer key : map.keySet()) {
                int value = key;
                MultiItemData data = new MultiItemData();
                data.setValue(value);
                data.setTitle(String.valueOf(map.get(value)));
                list.add(data);
            }
            Collections.reverse(list);
            optionWindow.setItems(list);
            optionWindow.refreshItems(true, 2);
        }
    }

    private void startRecord() {
        // Without storage permission it is requested and nothing is captured.
        if (!PermissionUtil.hasStoragePermission(getContext())){
            requestStoragePermission();
            return;
        }
        // A snapshot needs at least 50 MiB (52,428,800 bytes) free.
        if (StorageUtils.hasEnoughSpace(50 * 1024 * 1024)) {
            talkPresenter.snapshot();
        } else {
            showToastResShort(ResourceIds.Y0);
        }
    }

    @Override
    public void hideLoadingState() {
        mTalkIv.setImageResource(R.mipmap.v1);
    }

    /**
     * Built on the first call. Later calls show the existing dialog again. The "15" matches the
     * 15000 ms alarm countdown.
     */
    @Override
    public void showAlarmTips() {
        if (promptDialog == null) {
            promptDialog = new ConfirmDialog2(requireContext());
            promptDialog.applyStyle(true);
            promptDialog.show();
            promptDialog.setCancelable(false);
            promptDialog.titleView.setText(ResourceIds.R7);
            promptDialog.titleView.setVisibility(View.VISIBLE);
            promptDialog.setTitleMargin(19.0F);
            String message = String.format(getStringRes(ResourceIds.Vt), "15");
            promptDialog.messageView.setText(message);
            promptDialog.confirmButton.setText(getStringRes(ResourceIds.g));
            promptDialog.cancelButton.setText(getStringRes(ResourceIds.N));
            promptDialog.setMessageMargins(17.0F, 14.0F, 17.0F, 14.0F);
            promptDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean confirm) {

                }

                @Override
                public void confirm(View view) {
                    // Confirm starts the alarm path when no call is active. Both buttons end with
                    // showTalkEnd.
                    startTalkIfIdle();
                    talkPresenter.showTalkEnd();
                }

                @Override
                public void cancel(View view) {
                    talkPresenter.showTalkEnd();
                }
            });
        } else {
            promptDialog.show();
        }
    }

    /**
     * Acts only when no call is active, and also records an alarm in the play log.
     */
    private void startTalkIfIdle(){
        if (callStatus == -1) {
            talkPresenter.stopTalk();
            presenter.getPlayLogger().recordAlarm();
        }
    }

    /**
     * Reused, and styled and wired again each time it is shown. The negative button also calls
     * setShowAll(false).
     */
    @Override
    public void showCloudServiceOpened() {
        if (tipDialog == null) {
            tipDialog = new TipDialog(getContext());
        }
        if (!tipDialog.isShowing()) {
            tipDialog.applyStyle(true);
            tipDialog.show();
            tipDialog.titleView.setText(ResourceIds.bj);
            tipDialog.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tipDialog.titleView.setVisibility(View.VISIBLE);
            tipDialog.positiveButton.setText(ResourceIds.N);
            tipDialog.positiveButton.setVisibility(View.VISIBLE);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.messageView.setText(ResourceIds.Xp);
            tipDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tipDialog.negativeButton.setText(getString(ResourceIds.jf));
            tipDialog.buttonBar.setBackgroundResource(R.drawable.x);
            tipDialog.negativeButton.setTextColor(getResources().getColor(R.color.T0));
            tipDialog.positiveButton.setTextColor(getResources().getColor(R.color.E0));
            tipDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    displayPresenter.setShowAll(false);
                }
            });
            tipDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
        }
    }


    @Override
    public void onPageRefresh() {

    }

    @Override
    public void refreshDevices() {
        // Key 145 goes right after key 28 when present, else to the end, and only once.
        final FunctionViewInfo channelInfo = displayHelper.getInfo(145);
        if (!functionList.contains(channelInfo)) {
            int index = functionList.indexOf(displayHelper.getInfo(28));
            if (index >= 0) {
                displayHelper.addFunction(145, functionList, index + 1, false, functionAdapter);
            } else {
                displayHelper.appendFunction(145, functionList, functionAdapter);
            }
        }
    }

    /**
     * Clears the flag and the listener before the forced stop, so no ruler value is applied after
     * hiding.
     */
    @Override
    public void hideZoomBar() {
        ruleViewEnabled = false;
        ruleView.setOnValueChangedListener(null);
        mRuleViewLayout.setVisibility(View.GONE);
        stopRuleViewForce();
    }

    @Override
    public void setEditable(boolean supportChange) {
        // Ends the spinner started by a key 156 click or its confirmation. Key 156 is inserted
        // after key 28 once, and keys 152 and 156 follow supportChange.
        hideLoading();
        final FunctionViewInfo lightInfo = displayHelper.getInfo(156);
        if (!functionList.contains(lightInfo)) {
            int index = functionList.indexOf(displayHelper.getInfo(28));
            if (index >= 0) {
                displayHelper.addFunction(156, functionList, index + 1, false, functionAdapter);
            } else {
                displayHelper.appendFunction(156, functionList, functionAdapter);
            }
        }
        displayHelper.setPressed(152, supportChange, false);
        displayHelper.setPressed(156, supportChange, false);
    }

    @Override
    public void setDeviceMode(int mode) {
        // Keys 31 and 30 are pressed before the base class handles the mode.
        displayHelper.setPressed(31, true, false);
        displayHelper.setPressed(30, true, false);
        super.setDeviceMode(mode);
    }

    @Override
    public void setDeviceSize(int width, int height) {
        // When functions are still disabled at this point, the error and prompt are cleared and
        // the functions enabled.
        if (!displayHelper.isEnabled()) {
            sendPlayError(null);
            showPlayPrompt(null, 0);
            setBackEnabled(true);
        }
        final FunctionViewInfo callingInfo = displayHelper.getInfo(28);
        talkPresenter.setVolume(callingInfo.isPressed(), false);
        // The linkage view is shown only when it is hidden and the player's grandparent is not
        // MATCH_PARENT, that is, not fullscreen.
        View linkageView = presenter.getLinkageView();
        if (linkageView != null && linkageView.getVisibility() != View.VISIBLE){
            FrameLayout parent = (FrameLayout) getSurfaceView().getParent().getParent();
            if (parent.getLayoutParams().height != -1){
                linkageView.setVisibility(View.VISIBLE);
            }
        }
        // Message 1912 is queued only once; removeMessages makes sure at most one is pending.
        if (zoomHandler != null && !zoomMessageSent){
            zoomMessageSent = true;
            zoomHandler.removeMessages(1912);
            zoomHandler.sendEmptyMessage(1912);
        }
    }

    @Override
    public void showDeviceMessage(boolean error, String message, boolean receive) {
        super.showDeviceMessage(error, message, receive);
        // Error messages hide the controls on the UI thread.
        if (getActivity() != null && error) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setControlsVisible(false);
                    sendFloatDisplayVisibility(false);
                }
            });
        }
    }

    private void sendFloatDisplayVisibility(boolean visible) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", visible);
        BusManager.post(floatListener, bundle);
    }

    @Override
    public void showDeviceMenu() {
    }

    @Override
    public boolean isCalling() {
        return callStatus != -1;
    }

    /**
     * Starts the 15 s alarm countdown.
     */
    @Override
    public void hideTalkIcon() {
        startAlarmTimer();
    }

    @Override
    public void showLoadingState() {
        mTalkIv.setImageResource(R.mipmap.t1);
    }

    @Override
    public void setEnabledState(boolean force) {
    }

    /**
     * height is in dp and is applied to both sides: 60 when idle, 70 during a call.
     */
    private void setTalkIconSize(int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTalkIv.getLayoutParams();
        params.width = DensityUtils.dp2px(getActivity(), height);
        params.height = DensityUtils.dp2px(getActivity(), height);
        mTalkIv.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);
        // Turning to portrait broadcasts the call status, closes every popup and dialog, drops
        // pending zoom messages, and stops the ruler. The display mode follows every orientation
        // while the page is visible.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            sendCallStatus();
            if (talkModeWindow != null && talkModeWindow.isShowing()) {
                talkModeWindow.dismiss();
            }
            if (optionWindow != null && optionWindow.isShowing()) {
                optionWindow.dismiss();
            }
            if (confirmDialog != null && confirmDialog.isShowing()){
                confirmDialog.dismiss();
            }
            hideDisplayWindow();
            if (guideController != null) {
                guideController.remove();
            }
            talkPresenter.startPlayback();
            if (zoomHandler != null){
                zoomHandler.removeMessages(119);
            }
            if (ruleView != null && ruleViewEnabled) {
                stopRuleViewForce();
            }
        }
        if (getUserVisibleHint()) {
            talkPresenter.setDisplayMode(config.orientation);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Flags are restored before the base class builds the view, so initData can read
        // restoredFromState.
        if(savedInstanceState != null){
            restoredFromState = true;
            supportPanorama = savedInstanceState.getBoolean("SUPPORT_PANORAMA", false);
            supportDefinition = savedInstanceState.getBoolean("SUPPORT_DEFINITION",false);
            supportPtz = savedInstanceState.getBoolean("SUPPORT_PTZ",false);
            supportPlayback = savedInstanceState.getBoolean("SUPPORT_PLAYBACK",false);
            wasVisibleOnRestore = savedInstanceState.getBoolean("IS_VISIBLE",false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("SUPPORT_PANORAMA", supportPanorama);
        outState.putBoolean("SUPPORT_DEFINITION", supportDefinition);
        outState.putBoolean("SUPPORT_PTZ", supportPtz);
        outState.putBoolean("SUPPORT_PLAYBACK", supportPlayback);
        // The visibility at save time decides, after a restore, whether landscape mode is applied
        // again.
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
        IOTOnTrialTipsTool.getInstance().setPackageFlag("preview_with_playback", false);
        // Pending handler work is dropped before the base class tears the views down, so no queued
        // zoom or animation runs against unbound views.
        zoomHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        BusManager.unregister(this);
        BusManager.unregister(ptzListener);
        BusManager.unregister(floatListener);
        if (ptzPresenter != null){
            ptzPresenter.onDestroy2();
        }
        if (ruleView != null){
            ruleView.setOnValueChangedListener(null);
        }
        selectedChannels.clear();
        functionList.clear();
        ptzHelper = null;
        talkHelper= null;
        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }
        talkWaveAnimator = null;
        if (loadingDialog12 != null) {
            if (loadingDialog12.isShowing()) {
                loadingDialog12.dismiss();
            }
            loadingDialog12 = null;
        }
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
        if (helpDialog != null) {
            if (helpDialog.isShowing()) {
                helpDialog.dismiss();
            }
            helpDialog = null;
        }
    }

    /**
     * Starting and stopping both need storage permission; without it the permission is requested
     * and nothing changes.
     */
    private void toggleAudio(boolean active) {
        if (!PermissionUtil.hasStoragePermission(getContext())){
            requestStoragePermission();
            return;
        }
        if (active) {
            talkPresenter.startRecord();
        } else {
            talkPresenter.stopRecord(displayHelper.isEnabled());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page resumes only when it is visible, connected and not blocked: errors and prompts
        // are cleared, talk resumes and answers, and the view resumes.
        if (getUserVisibleHint() && isConnected() && !talkPresenter.isResumeBlocked()) {
            IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
            sendPlayError(null);
            showPlayPrompt(null, 0);
            talkPresenter.onResume();
            talkPresenter.isAnswered();
            displayPresenter.resumeView();
        }
    }

    @Override
    public void onPause() {
        // Talk, recording and volume are stopped and the functions disabled before the base class
        // pauses.
        if (getUserVisibleHint()) {
            talkPresenter.onPause();
            talkPresenter.pauseTalk();
            talkPresenter.stopRecord(false);
            talkPresenter.setVolume(false, true);
            setBackEnabled(false);
        }
        super.onPause();
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        // After the bulk change, keys 30 and 31 are enabled again whenever they are pressed.
        // Enabling while not muted disables keys 48 and 49, and disabling enables key 90.
        displayHelper.setFunctionsEnabled(enabled);
        FunctionViewInfo soundInfo = displayHelper.getInfo(30);
        if (soundInfo != null && soundInfo.isPressed()) {
            displayHelper.enableInfo(soundInfo);
        }
        FunctionViewInfo talkInfo = displayHelper.getInfo(31);
        if (talkInfo != null && talkInfo.isPressed()) {
            displayHelper.enableInfo(talkInfo);
        }
        if (enabled && !displayPresenter.isMuted()) {
            displayHelper.setInfoEnabled(displayHelper.getInfo(48), false);
            displayHelper.setInfoEnabled(displayHelper.getInfo(49), false);
        }
        if (!enabled) {
            displayHelper.enableInfo(displayHelper.getInfo(90));
        }
    }

    /**
     * Posted under this fragment's own identity; onBusEvent acts only on a status that differs
     * from its own.
     */
    private void sendCallStatus() {
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", callStatus);
        BusManager.post(this, bundle);
    }

    private void sendAlarmAction(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("alarm_action", alarmActive);
        BusManager.post(this, bundle);
    }

    private void sendCallingStatus(boolean active){
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", active);
        BusManager.post(this, bundle);
    }

    @Override
    public void onDeviceChanged(@NonNull final DeviceWrapper device, final boolean play) {
    }

    @Override
    public String getBusTag() {
        return "Live";
    }

    /**
     * Keeps this page in step with another page's call and alarm state, and moves the ruler for
     * "digital_zoom".
     */
    @Override
    public Object onBusEvent(Bundle data) {
        if (data == null) {
            return null;
        }
        if (data.containsKey("call_status")) {
            int status = data.getInt("call_status");
            // Status 0 shows the calling icon and disables key 19. Status 1 or 2 enables key 19,
            // registers the animator with true, and starts the call view without changing audio.
            // Any other value ends the call through setSaveEnabled. The new status is stored last.
            if (callStatus != status) {
                if (status == 0) {
                    displayHelper.setInfoEnabled(displayHelper.getInfo(19), false);
                    mTalkIv.setImageResource(R.mipmap.B1);
                    mTalkIv.startAnimation(talkWaveAnim);
                } else if (status == 1 || status == 2) {
                    displayHelper.enableInfo(displayHelper.getInfo(19));
                    talkPresenter.setProgressListener(talkWaveAnimator, true);
                    onCallStarted(false);
                } else {
                    setSaveEnabled(false);
                }
                callStatus = status;
            }
        }
        if (data.containsKey("alarm_action")) {
            if (data.getBoolean("alarm_action")) {
                // Alarm state is mirrored without a broadcast, so two pages do not echo it to each
                // other.
                if (!alarmActive) {
                    alarmActive = true;
                    displayHelper.setPressed(151, true, false);
                }
            } else if (alarmActive) {
                displayHelper.setPressed(151, false, false);
                alarmActive = false;
            }
        }
        if (data.containsKey("digital_zoom")) {
            float zoom = data.getFloat("digital_zoom");
            if (ruleView != null && ruleViewEnabled) {
                ruleView.setCurrentValue(zoom);
                if (mRuleViewText != null) {
                    mRuleViewText.setText(formatZoomText(zoom));
                }
            }
        }
        return null;
    }

    @Override
    public void setEditMode(boolean connected, boolean updateFunctions) {
        // Ignored unless the fragment is resumed, so callStatus stays as it was.
        if (!isResumed()) {
            return;
        }
        if (connected) {
            onCallStarted(updateFunctions);
            // The connected status depends on loading: 2 marks the call answered, 1 waits for
            // hold-to-talk presses.
            if (displayPresenter.isLoading()) {
                talkPresenter.setAnswered(true);
                callStatus = 2;
            } else {
                callStatus = 1;
            }
        } else {
            resetTalkState();
            // A failed call shows a toast, and when not loading it also broadcasts calling_status
            // false.
            if (displayPresenter.isLoading()) {
                showToastResShort(ResourceIds.Rp);
            } else {
                SimpleToast.show(getContext(), ResourceIds.wc);
                sendCallingStatus(false);
            }
            callStatus = -1;
        }
        sendCallStatus();
        talkHelper.setEnabledState(true);
    }

    /**
     * Checking availability also releases a call when allowed, and always hides ringing and stops
     * the alarm.
     */
    @Override
    public boolean isFullScreenEnabled() {
        boolean canPlayback = talkPresenter.checkAvailable(getStringRes(ResourceIds.mC));
        if (canPlayback && callStatus != -1) {
            talkPresenter.releaseTalk();
        }
        talkPresenter.hideRinging();
        stopAlarm();
        return canPlayback;
    }

    @Override
    public void clearDeviceInfo() {
        // Keys 31 and 30 are released before the base class clears. When functions end up
        // disabled, both are disabled as well.
        displayHelper.setPressed(31, false, false);
        displayHelper.setPressed(30, false, false);
        super.clearDeviceInfo();
        if (!displayHelper.isEnabled()) {
            FunctionViewInfo panInfo = displayHelper.getInfo(30);
            FunctionViewInfo ptzInfo = displayHelper.getInfo(31);
            displayHelper.setInfoEnabled(panInfo, false);
            displayHelper.setInfoEnabled(ptzInfo, false);
        }
    }

    @Override
    public void onErrorCode(int errCode) {
        // Acts only when visible, with a PTZ presenter, and when togglePreset(false) returns true.
        // Codes 1 and 2 are skipped in sensor mode 1, and codes 3 and 4 in sensor mode 2; any
        // other code stops PTZ.
        if (!getUserVisibleHint() || ptzPresenter == null || !ptzPresenter.togglePreset(false)) {
            return;
        }
        if (presenter != null && presenter.getPlayLogger() != null) {
            presenter.getPlayLogger().countRecordStart();
        }

        switch (errCode) {
            case 1:
                if (mDisplayPTZControlSensor.getCurrentMode() == 1) {
                    return;
                }
                ptzPresenter.stopCruise();
                break;
            case 2:
                if (mDisplayPTZControlSensor.getCurrentMode() == 1) {
                    return;
                }
                ptzPresenter.stopPreset();
                break;
            case 3:
                if (mDisplayPTZControlSensor.getCurrentMode() == 2) {
                    return;
                }
                ptzPresenter.resetPtz();
                break;
            case 4:
                if (mDisplayPTZControlSensor.getCurrentMode() == 2) {
                    return;
                }
                ptzPresenter.resetPosition();
                break;
            default:
                ptzPresenter.stop();
                break;
        }
    }

    /**
     * Built once, styled by isOnline at creation time. Item value 3 opens the help dialog. Other
     * values switch the talk mode, update the icons and the color, and are counted when they
     * differ from the current status.
     */
    private void showDisplayMenu(final View view) {
        if (talkModeWindow == null) {
            talkModeWindow = new MultiItemWrapperWindow(getContext(), 112);
            if (displayPresenter.isOnline()) {
                talkModeWindow.setStyleFour();
            } else {
                talkModeWindow.setContentWidth(DensityUtils.dp2px(getContext(), 60));
                talkModeWindow.setStyleZero();
                talkModeWindow.setItemRadius(DensityUtils.dp2pxInt(getContext(), 13));
                talkModeWindow.resetItems();
            }
            talkModeWindow.setShowTitle(false);
            talkModeWindow.setItemWidth(getResources().getColor(R.color.B));
            talkModeWindow.setItemTextSize(Color.parseColor("#4a576a"));
            talkModeWindow.setItemSpacing(getResources().getColor(R.color.f1));
            talkModeWindow.setPopupBackground(getResources().getDrawable(R.drawable.v));
            talkModeWindow.setItems(displayPresenter.getItems());
            talkModeWindow.setOnDismissListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData data, int cause) {
                    if (data.getValue() == 3){
                        showHelpDialog();
                        return false;
                    }
                    boolean needReport = talkPresenter.getStatus() != data.getValue();
                    talkPresenter.isSupported(data.getValue());
                    updateTalkIcons(data.getValue());
                    if (displayPresenter.canSwitch()) {
                        int color = getResources().getColor(data.getValue() == 0 ? R.color.T0 : R.color.B);
                        talkModeWindow.setItemWidth(color);
                    }
                    if (needReport) {
                        getPlayLogger().countTalkback();
                    }
                    return false;
                }
            });
        }
        // Example: a 40 px anchor while online opens 120 px plus 10 dp below it; when offline the
        // offset is 80 px plus 10 dp.
        if (displayPresenter.canSwitch()) {
            int color = getResources().getColor(talkPresenter.getStatus() == 0 ? R.color.T0 : R.color.B);
            talkModeWindow.setItemWidth(color);
        }
        talkModeWindow.setItemTopMargin(talkPresenter.getStatus());
        int toolBarMarginTop = DensityUtils.dp2px(getContext(), 10);
        talkModeWindow.showAnchored(view, 0, view.getHeight() * (displayPresenter.isOnline() ? 3 : 2) + toolBarMarginTop);
    }


    @Override
    public void setArguments(@Nullable Bundle args) {
        // The same arguments restore both presenters.
        super.setArguments(args);
        if (args != null){
            displayPresenter.restoreState(args);
            talkPresenter.restoreState(args);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible with PTZ set up, togglePreset(true) is called and its
        // result is passed to setEnabledState.
        if (isVisibleToUser && ptzPresenter != null) {
            setEnabledState(ptzPresenter.togglePreset(true));
        }
    }

    /**
     * Built once with a single button, which runs a cloud service check.
     */
    private void showHelpDialog(){
        if (helpDialog == null) {
            helpDialog = new ConfirmDialog(getContext());
            helpDialog.setCanceledOnTouchOutside(false);
            helpDialog.setSingleButton(true);
            helpDialog.show();
            helpDialog.setTitle(getString(ResourceIds.LN));
            helpDialog.setIconResource(R.mipmap.U);
            helpDialog.setListener(view -> onRetryClicked(view));
        }
        if (!helpDialog.isShowing()) {
            helpDialog.show();
        }
    }

    /**
     * Posted through ptzListener with the current enabled state; setDevicePosition sends it after
     * disabling functions.
     */
    private void sendEnableState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_enable_state", displayHelper.isEnabled());
        BusManager.post(ptzListener, bundle);
    }

    @Override
    public void setCount(int status) {
        // The status is passed as a one-element array in the middle argument.
        talkPresenter.setGains(null, new int[]{status},null);
    }

    @Override
    public void onQualityChanged(boolean quality) {
    }

    /**
     * Must be called before initData, which reads and resets the flag.
     */
    public void setNeedRestore(boolean needRestore) {
        this.needRestore = needRestore;
    }

    @Override
    public void setSaveEnabled(boolean calling) {
        // When loading with status 2, talk is ended and the wave hidden. Otherwise a visible wave
        // gets a synthetic cancel, both on the button and through onTouch. onTouch acts only while
        // callStatus is still 1, which is why the status is cleared afterwards.
        if (displayPresenter.isLoading() && callStatus == 2){
            talkPresenter.endTalk();
            setTalkWaveVisible(false);
        }else {
            if (mTalkWaveIv.getVisibility() == View.VISIBLE) {
                long now = SystemClock.uptimeMillis();
                MotionEvent motionEvent = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                mTalkIv.onTouchEvent(motionEvent);
                onTouch(mTalkIv, motionEvent);
            }
        }
        // The status is cleared, the call view ended, and the change broadcast.
        callStatus = -1;
        onCallEnded(calling);
        sendCallStatus();
    }

    @Override
    public void onZoomChanged(float travel, boolean up) {
        super.onZoomChanged(travel, up);
        if (!displayHelper.isEnabled()) {
            return;
        }
        // Releasing settles the ruler. Each other step moves it by 0.1: up when travel is at least
        // 1, otherwise down. Example: 2.0 with travel 1.2 tries 2.1.
        if (ruleViewEnabled && ruleView != null) {
            if (up) {
                ruleView.notifyCurrentValue();
            } else {
                float value = ruleView.getRealCurrentValue();
                value = travel >= 1 ? value + 0.1F : value - 0.1F;
                ruleView.trySetValue(value);
            }
        }
    }

    private void onRetryClicked(View view) {
        displayPresenter.checkCloudService();
    }

    /**
     * Turns PTZ on. The presenter is created only once, and only when arguments exist. The sensor
     * is shown in fullscreen and this fragment becomes its listener.
     */
    @Override
    public void clearDeviceList() {
        supportPtz = true;
        floatingPanelActive = true;
        if (ptzPresenter == null && getArguments() != null) {
            ptzPresenter = new DevicePtzPresenter();
            ptzPresenter.restoreState(getArguments());
            ptzPresenter.selectPreset(getCurrentChannel());
        }
        if (ptzHelper != null && isPlayerFullscreen()) {
            ptzHelper.showNow();
        }
        mDisplayPTZControlSensor.setListener(this);
        displayPresenter.refreshWorkMode();
    }

    @Override
    public void showDefaultMode() {
        // Puts the sensor in its first direction mode.
        mDisplayPTZControlSensor.setDirectionModeOne();
    }

    @Override
    public void hideCloudDesk() {
        if (getActivity() == null){
            return;
        }
        // Reverses clearDeviceList: PTZ is dropped, the presenter destroyed and the sensor listener
        // removed.
        supportPtz = false;
        floatingPanelActive = false;
        if (ptzPresenter != null) {
            ptzPresenter.onDestroy2();
            ptzPresenter = null;
        }
        if (ptzHelper != null) {
            ptzHelper.hideNow();
        }
        if (mDisplayPTZControlSensor != null) {
            mDisplayPTZControlSensor.setListener(null);
        }
    }

    @Override
    public void showAlternateMode() {
        mDisplayPTZControlSensor.setDirectionModeTwo();
    }

    @Override
    public void onManualClicked() {
        showManual();
    }

    @Override
    public void setAvatarVisible(boolean visible) {
        LiveDisplayView.dispatchVisibility(this, visible);
    }

    /**
     * Sent false while a PTZ move runs and true when it stops, and true again on every strip
     * click.
     */
    private void sendFloatDisplayAction(boolean show) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_action", show);
        BusManager.post(floatListener, bundle);
    }

    @Override
    public void refreshStreamState() {
        // Restarts playback and disables the functions until the stream reports its size.
        startPlayback();
        setBackEnabled(false);
    }

}
