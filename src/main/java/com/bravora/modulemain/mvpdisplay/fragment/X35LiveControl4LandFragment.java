/*
 * Runs the landscape live-view control overlay for one device channel. It shows a horizontal
 * function bar, a talk button with call states, a PTZ direction sensor, a zoom ruler, and several
 * popups and dialogs. Calls come from three places: presenter callbacks from menuPresenter and
 * talkView, bar taps through onFunctionClick, and sensor moves through onModeChanged. Many results
 * go onward as Bundles through BusManager, either to the "float" listener or under this fragment's
 * own "Live" tag. Shared fields (callStatus, alarmActive, rulerVisible, ptzReady) decide what each
 * handler does. initData must run before the talk, PTZ and ruler handlers, because it builds the
 * bar, the displays and the pulse animator and registers the three bus listeners that
 * onDestroyView unregisters.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Context;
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
import com.bravora.commonutils.dialog.ToggleDialog2;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.SpinnerDialog;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.VibrationHelper;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.IconConfirmDialog;
import com.bravora.modulemain.helper.display.DisplayFunctionManager;
import com.bravora.modulemain.helper.display.ViewDisplay;
import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.mvpdisplay.contact.DeviceMenuView;
import com.bravora.modulemain.mvpdisplay.contact.DeviceMenuPresenter;
import com.bravora.modulemain.mvpdisplay.contact.VoiceListHelper;
import com.bravora.modulemain.mvpdisplay.contact.ContactDetailView;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.mvpdisplay.contact.TalkView;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePtzPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter2;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.PulseAnimator;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own bus listener under the "Live" tag and as the sensor's ModeListener once
 * clearDeviceList attaches it.
 */
public class X35LiveControl4LandFragment extends X35DisplayFragment implements DeviceMenuView, ContactDetailView, DisplayFunctionRecyclerAdapter.FunctionListener, BusManager.BusListener, X35JARemoteSensor.ModeListener {
    private static final String TAG = X35LiveControl4LandFragment.class.getSimpleName();
    @BindView(R2.id.display_function_control_top_rv)
    JARecyclerView mDisplayFunctionControlTopRv;
    @BindView(R2.id.display_ptz_control_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor;

    @BindView(R2.id.rule_view)
    RuleView ruleView;
    @BindView(R2.id.rule_view_layout)
    ConstraintLayout mRuleViewLayout;
    @BindView(R2.id.rule_view_text)
    TextView mRuleViewText;
    @BindView(R2.id.title_back_fl)
    FrameLayout mTitleBackFl;
    @BindView(R2.id.play_back_iv)
    ImageView mPlayBackIv;
    @BindView(R2.id.talk_iv)
    ImageView mTalkIv;
    @BindView(R2.id.talk_hand_up_iv)
    ImageView mTalkHandUpIv;
    @BindView(R2.id.talk_wave_iv)
    ImageView mTalkWaveIv;
    @BindView(R2.id.bottom_bg)
    View mBottomBg;

    /**
     * Last split mode accepted by selectSplitCount; onUserVisibleChanged applies it again when a
     * visible restore happens.
     */
    private int channelIndex;

    /**
     * The four support flags are written to the saved state in onSaveInstanceState and read back
     * in onCreateView. Of these, only supportPlayback is read elsewhere in this class, by
     * setFunctionBarVisible.
     */
    private boolean supportPanorama;
    private boolean supportDefinition;
    private boolean supportPtz;
    private boolean supportPlayback;

    /**
     * Set when the bar is asked to hide while the ruler is being dragged; onValueSettled does the
     * deferred hide and clears it.
     */
    private boolean pendingHideRuler;
    /**
     * True between showZoomBar with visibility true and hideZoomBar. The bar toggle, the
     * pinch-to-ruler sync and the zoom bus events only touch the ruler while it is true.
     */
    private boolean rulerVisible;
    /**
     * Guards the single 1912 message that setDeviceSize sends. Nothing in this class resets it, so
     * cancelLoad is triggered once per fragment instance.
     */
    private boolean replayStarted;
    /**
     * Set by setPendingRestore before initData runs. initData passes it as the restore flag to
     * onUserVisibleChanged and then clears it.
     */
    private boolean pendingRestore;
    /**
     * True when onCreateView received saved state. initData clears it if the fragment was hidden
     * at save time; otherwise onConnectState clears it after reapplying landscape display mode.
     */
    private boolean restoreFromBundle;
    private boolean wasVisibleOnRestore;

    /**
     * Mirrors whether the wave image is meant to be shown, so pulse-animator callbacks restart the
     * animation only while it is.
     */
    private boolean waveVisible = true;
    private boolean alarmActive = false;
    private boolean ptzReady;
    /**
     * Call state: -1 idle, 0 requested (set by call), 1 or 2 active (set by setEditMode). In state
     * 1 the button is hold-to-talk through onTouch. In state 2 a tap hangs up through
     * onTalkClicked.
     */
    private int callStatus = -1;

    private PlayerController playerController;
    private final List<FunctionViewInfo> functionList = new ArrayList<>();
    /**
     * Channels collected by setDevicePosition for error -30. They are kept sorted and shown
     * 1-based in a toast, and cleared only in onDestroyView.
     */
    private final ArrayList<Integer> selectedChannels = new ArrayList<>();

    private CountDownTimer alarmTimer;
    private DisplayFunctionRecyclerAdapter functionAdapter;
    private MultiItemWrapperWindow functionMenu;
    private Controller guideController;
    private ToggleDialog2 toggleDialog;
    private com.bravora.commonutils.dialog.ConfirmDialog messageDialog;
    private SpinnerDialog spinnerDialog;
    private ConfirmDialog2 confirmDialog2;
    private PulseAnimator pulseAnimator;
    private Animation talkAnimation;
    private ViewDisplay talkDisplay;
    private PtzPresenter ptzPresenter;
    private ViewDisplay ptzDisplay;
    private ViewDisplay ruleDisplay;
    /**
     * Uptime of the last accepted hold-to-talk press; onTouch ignores a new press within 500 ms of
     * it.
     */
    private long lastTalkPressTime;

    private final DeviceMenuPresenter menuPresenter = new DevicePreviewPresenter2();
    private final TalkView talkView = new DevicePreviewPresenter();
    private MultiItemWrapperWindow settingsMenu;
    /**
     * Start of the current zoom throttle window in wall-clock millis; 0 means no window is open.
     */
    private long lastZoomTime = 0l;

    /**
     * Returns null for every event. It is used only as the listener passed to BusManager.post in
     * sendEnableState and is registered and unregistered with the other two listeners.
     */
    private final BusManager.BusListener ptzChangeListener = new BusManager.BusListener() {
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
     * Handles "float" events only while the fragment is user-visible. The first group of keys is
     * an else-if chain, so one bundle triggers at most one of those branches. The trial-timeout
     * key is checked separately and can run as well.
     */
    private final BusManager.BusListener floatListener = new BusManager.BusListener() {
        @Override
        public Object onBusEvent(Bundle bundle) {
            if (!getUserVisibleHint()) {
                return null;
            }
            if (bundle.containsKey("float_display_visibility")) {
                boolean visible = bundle.getBoolean("float_display_visibility");
                setFunctionBarVisible(visible);
            } else if (bundle.containsKey("play_prompt_conn")) {
                boolean hide = bundle.getBoolean("play_prompt_conn");
                if (hide) {
                    if (isConnected()) {
                        // Once connected, the scale mode is set for the current channel before the
                        // prompt is cleared.
                        playerController.setScaleMode(getCurrentChannel());
                        talkView.showTalkError();
                    }
                    showPlayPrompt(null, 0);
                }
            } else if (bundle.containsKey("play_action")) {
                boolean play = bundle.getBoolean("play_action");
                if (play) {
                    // Clears the trial flag before playing, the reverse of what the trial-timeout
                    // branch below sets.
                    IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
                    talkView.startPlay();
                }
            } else if (bundle.containsKey("bundle_replay_action") || bundle.containsKey("iot_on_trail_count_play")) {
                boolean playBackAction = bundle.getBoolean("bundle_replay_action");
                boolean iotOnTrialCountPlay = bundle.getBoolean("iot_on_trail_count_play");
                if (playBackAction || iotOnTrialCountPlay) {
                    IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
                    talkView.stopPlay();
                    talkView.startPlay();
                    sendPlayError(null);
                }
            } else if (bundle.containsKey("enable_action")) {
                boolean enable = bundle.getBoolean("enable_action");
                displayHelper.setFunctionsEnabled(enable);
                if (!enable) {
                    // A running call is released before the bar is left disabled.
                    if (callStatus != -1) {
                        talkView.releaseTalk();
                    }
                    // Key 90 is re-enabled after disabling, matching setBackEnabled(false) and
                    // setDeviceSize's exclusion of 90.
                    displayHelper.enableInfo(displayHelper.getInfo(90));
                }
            }

            // Trial time ran out. The prompt is the KJ string when no count remains. Otherwise it
            // is the literal prefix followed by the YM string formatted with the count; a count of
            // 3 gives that prefix plus YM with "3".
            if (bundle.containsKey("iot_on_trail_count_timeout")) {
                talkView.stopPlay();
                int count = menuPresenter.getCount();
                Bundle mBundle = new Bundle();
                if (count <= 0) {
                    mBundle.putString("play_error", getStringRes(ResourceIds.KJ));
                } else {
                    mBundle.putString("play_error", "iot_on_trail_count_timeout" + getString(ResourceIds.YM, "" + count));
                }
                BusManager.post(floatListener, mBundle);
                IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", true);
                // The teardown is posted to the main looper, so it runs after this event returns
                // and on the UI thread. It releases any call, stops recording, silences a running
                // alarm and disables every function except key 90.
                if (mainHandler != null) {
                    mainHandler.post(() -> {
                        if (callStatus != -1) {
                            talkView.releaseTalk();
                        }
                        talkView.stopRecord(false);
                        if (alarmActive) {
                            talkView.hideRinging();
                            stopAlarmCountdown();
                        }
                        displayHelper.setFunctionsEnabled(false);
                        displayHelper.enableInfo(displayHelper.getInfo(90));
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
     * A null text with icon 0 clears the prompt, which is how most callers use it. The button flag
     * is sent as true in every case.
     */
    private void showPlayPrompt(String play_prompt, int playPromptIv) {
        Bundle mBundle = new Bundle();
        mBundle.putString("play_prompt", play_prompt);
        mBundle.putInt("play_prompt_iv", playPromptIv);
        mBundle.putBoolean("play_prompt_btn", true);
        BusManager.post(floatListener, mBundle);
    }

    /**
     * Stops the ruler's scroll, then posts the force-stop key with the value false to the float
     * listener.
     */
    private void stopRuleView() {
        if (ruleView != null) {
            ruleView.stopScroll();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("ruleview_force_stop", false);
        BusManager.post(floatListener, bundle);
    }

    /**
     * Main-thread handler. Message 119 carries a Float zoom value from the ruler, and message 1912
     * is sent once after the first play-ready frame (cancelLoad).
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        // The throttle below keeps only the newest zoom value. removeMessages drops any pending
        // 119 before re-posting, so a burst of ruler settles applies just the last value.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 119:
                    // Applies the zoom at most once per second and reschedules the rest
                    if (lastZoomTime == 0) {
                        lastZoomTime = System.currentTimeMillis();
                    }
                    long now = System.currentTimeMillis();
                    long delta = now - lastZoomTime;
                    // For example, the first message at t=0 opens the window with delta 0 and is
                    // re-posted for 900 ms. At about t=900 the delay becomes 900-delta, which is
                    // zero or negative, so the message comes straight back until delta passes
                    // 1000. Then the zoom is applied and the window closes.
                    if (delta > 1000) {
                        lastZoomTime = 0;
                        try {
                            // msg.obj must be a Float; any other object throws and the update is
                            // silently dropped.
                            float number = (float) msg.obj;
                            menuPresenter.setScale(number);
                            Bundle mBundle = new Bundle();
                            mBundle.putFloat("digital_zoom", number);
                            // Posts the applied value under "digital_zoom", the key onBusEvent
                            // reads to move the ruler and its label.
                            BusManager.post(X35LiveControl4LandFragment.this, mBundle);
                        } catch (Exception ignored) {
                        }
                    } else {
                        mainHandler.removeMessages(119);
                        Message msg2 = mainHandler.obtainMessage(119, msg.obj);
                        mainHandler.sendMessageDelayed(msg2, 900 - delta);
                    }
                    break;
                case 1912:
                    // Sent once from setDeviceSize, guarded by replayStarted.
                    menuPresenter.cancelLoad();
                    break;
            }
        }
    };

    /**
     * Listener of the icon confirm dialog; the anchor view is not used and the tap only triggers
     * checkCloudService.
     */
    private void toggleEditMode(View anchor) {
        menuPresenter.checkCloudService();
    }

    private IconConfirmDialog iconConfirmDialog;

    /**
     * Built on first use and opened by the quality item with value 3. The text, icon and listener
     * are set after the first show() call, and later calls only reshow it when it is not already
     * showing.
     */
    private void showIconConfirm() {
        if (iconConfirmDialog == null) {
            iconConfirmDialog = new IconConfirmDialog(getContext());
            iconConfirmDialog.setCanceledOnTouchOutside(false);
            iconConfirmDialog.init(true);
            iconConfirmDialog.show();
            iconConfirmDialog.setTipText(getString(ResourceIds.LN));
            iconConfirmDialog.setIconResource(R.mipmap.U);
            iconConfirmDialog.setListener(this::toggleEditMode);
        }
        if (!iconConfirmDialog.isShowing()) {
            iconConfirmDialog.show();
        }
    }

    /**
     * Passing null clears the low-battery prompt, as setDevicePosition does for error -60.
     */
    private void sendBatteryLowPrompt(String play_battery_power_low_prompt) {
        Bundle mBundle = new Bundle();
        mBundle.putString("bundle_show_battery_power_low_prompt", play_battery_power_low_prompt);
        BusManager.post(floatListener, mBundle);
    }

    /**
     * Split picker popup (key 145), built on first use. Its items come later through updateDeviceStatus
     * once loadChannels answers. It opens 10 dp below the anchor, at the anchor's window x.
     */
    private void showFunctionMenu(View v) {
        if (functionMenu == null) {
            functionMenu = new MultiItemWrapperWindow(getContext(), 89);
            functionMenu.setStyleTwo();
            functionMenu.setOnItemSelectListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData data, int parentPosition) {
                    // An item's value is a split mode (its title the screens it shows,
                    // DisplayConfig.functionIds); picking it splits the picture and stores it.
                    selectSplitCount(data.getValue());
                    menuPresenter.seekTo(data.getValue());
                    return false;
                }
            });
            functionMenu.setItemWidth(getResources().getColor(R.color.B));
            functionMenu.setItemTextSize(Color.parseColor("#4a576a"));
            functionMenu.setPopupBackground(new ColorDrawable(Color.TRANSPARENT));
            functionMenu.setItemSpacing(0);
            functionMenu.setRecyclerBackground(getResources().getDrawable(R.drawable.v));

            menuPresenter.reconnect();
        }
        // Refreshed on every opening with the player's selected screen, not only when the menu is
        // first built.
        functionMenu.setItemTopMargin(playerController.getSelectedScreen());

        int padding = DensityUtils.dp2px(getContext(), 10);

        // Worked position: an anchor at window (300, 40) with a height of 48 px at density 3 gives
        // y = 40 + 48 + 30 = 118, so the menu opens at (300, 118).
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        int x = xy[0];
        int y = xy[1] + v.getHeight();
        y += padding;

        functionMenu.showAtLocation(v, x, y);
    }

    /**
     * Does nothing without a context. Built once; later calls only reshow it.
     */
    private void showConfirmDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (toggleDialog == null) {
            toggleDialog = new ToggleDialog2(getContext());
            toggleDialog.init(true);
            toggleDialog.show();
            toggleDialog.messageView.setText(ResourceIds.YB);
            toggleDialog.setCheckedWithIcons(false, R.mipmap.F3, R.mipmap.Cb);
            toggleDialog.checkText.setText(getStringRes(ResourceIds.M));
            toggleDialog.setCanceledOnTouchOutside(false);
            toggleDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    // Confirming shows the spinner and clears the selection, the same as the
                    // no-dialog path of key 156. Ticking the box turns off the close tip, so key
                    // 156 skips this dialog from then on.
                    showLoading();
                    menuPresenter.clearSelection();
                    if (toggleDialog.isChecked()) {
                        HabitCache.setCloseTipEnabled(false);
                    }
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void onDismiss(boolean actively) {

                }
            });
        }
        if (!toggleDialog.isShowing()) {
            toggleDialog.show();
        }
    }

    /**
     * Broadcasts the local alarmActive value; onBusEvent updates key 151 from the same key without
     * posting back.
     */
    private void sendAlarmAction() {
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("alarm_action", alarmActive);
        BusManager.post(this, mBundle);
    }

    /**
     * Posts the current callStatus under the "Live" tag. onBusEvent reacts only when the received
     * value differs from the stored one.
     */
    private void sendCallStatus() {
        Bundle data = new Bundle();
        data.putInt("call_status", callStatus);
        BusManager.post(this, data);
    }

    /**
     * Runs from pulse-animator callbacks. The wave restarts only while waveVisible is set and the
     * view is actually visible, so a callback that lands after hiding does nothing.
     */
    private void applyTalkWaveAnimation(AnimationSet animation) {
        if (waveVisible && mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
            mTalkWaveIv.startAnimation(animation);
        }
    }

    /**
     * Returns when views are not bound. Showing starts the pulse animation, so pulseAnimator must
     * already exist (it is created in initData).
     */
    private void setTalkWaveVisible(boolean visible) {
        if (mTalkWaveIv == null) {
            return;
        }
        if (visible) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(pulseAnimator.getPulseAnimation());
            waveVisible = true;
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            waveVisible = false;
        }
    }

    private void sendStreamingState(boolean isCall) {
        Bundle data = new Bundle();
        data.putBoolean("calling_status", isCall);
        BusManager.post(this, data);
    }

    private void setFunctionBarVisible(boolean visible) {
        // Hiding is postponed while the ruler is being dragged
        if (rulerVisible && ruleView.isTouchActive() && !visible) {
            pendingHideRuler = true;
            return;
        }
        // The bar and back button follow the flag. Playback follows only when supported, and PTZ
        // only after clearDeviceList set ptzReady.
        mDisplayFunctionControlTopRv.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTitleBackFl.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (supportPlayback) {
            mPlayBackIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // During a call the talk button stays visible even when the rest of the bar hides.
        if (callStatus != -1) {
            mTalkIv.setVisibility(View.VISIBLE);
        } else {
            mTalkIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (ptzReady) {
            ptzDisplay.setVisibility(visible ? View.VISIBLE : View.GONE, true);
        }
        // Hiding also closes the quality popup and any other popups through dismissPopups.
        if (!visible) {
            if (settingsMenu != null && settingsMenu.isWindowShowing()) {
                settingsMenu.dismissWindow();
            }
            dismissPopups();
        }
        if (rulerVisible) {
            mRuleViewLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            mBottomBg.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void sendRuleViewValue(@Nullable String rulerview_complete_value) {
        Bundle mBundle = new Bundle();
        mBundle.putString("ruleview_complete_value", rulerview_complete_value);
        BusManager.post(floatListener, mBundle);
    }

    /**
     * Mode values come from quality picks and setStreamMode. Value 0 has two icons depending on
     * canSwitch, 1 and 2 have one each, and any other value keeps the default, which matches 1.
     * Each choice has an RTL variant. The chosen icon is applied to keys 9 and 10.
     */
    private void updateTalkIcons(int callMode) {

        boolean rtl = LocaleUtils.isRtl(getContext());

        int iconRes = rtl ? R.mipmap.J7 : R.mipmap.r8;

        switch (callMode) {
            case 0:
                if (menuPresenter.canSwitch()) {
                    iconRes = rtl ? R.mipmap.Z7 : R.mipmap.a8;
                } else {
                    iconRes = rtl ? R.mipmap.I7 : R.mipmap.Y7;
                }
                break;
            case 1:
                iconRes = rtl ? R.mipmap.J7 : R.mipmap.r8;
                break;
            case 2:
                iconRes = rtl ? R.mipmap.H7 : R.mipmap.n8;
                break;
        }

        displayHelper.setImageResource(9, false, iconRes);
        displayHelper.setImageResource(10, false, iconRes);
    }

    /**
     * The 15 s timer is created once and restarted on each call; ticks every second do nothing. On
     * finish it releases key 151, hides ringing, clears the flag and broadcasts, but only while
     * the fragment is still attached.
     */
    private void startAlarmCountdown() {
        alarmActive = true;
        if (alarmTimer == null) {
            alarmTimer = new CountDownTimer(15000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (isAdded() && !isDetached()) {
                        displayHelper.setPressed(151, false, false);
                        talkView.hideRinging();
                        alarmActive = false;
                        sendAlarmAction();
                    }
                }
            };
        }
        displayHelper.setPressed(151, true, false);
        alarmTimer.start();
        sendAlarmAction();
    }

    /**
     * Reports whether the function bar is enabled, posting through ptzChangeListener.
     */
    private void sendEnableState() {
        Bundle data = new Bundle();
        boolean enable = displayHelper.isEnabled();
        data.putBoolean("bundle_enable_state", enable);
        BusManager.post(ptzChangeListener, data);
    }

    /**
     * @param PTZResId 图标大小尺寸
     */
    private void setTalkIconSize(int PTZResId) {
        // The size is in dp and converted for both sides, so 70 dp at density 3 gives a 210 px
        // square. The talk button's parent must use FrameLayout.LayoutParams for the cast to hold.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTalkIv.getLayoutParams();
        params.width = DensityUtils.dp2px(getActivity(), PTZResId);
        params.height = DensityUtils.dp2px(getActivity(), PTZResId);
        mTalkIv.setLayoutParams(params);
    }

    /**
     * Without storage permission it only requests it. Otherwise a press starts recording, and a
     * release stops it, passing whether the bar is enabled.
     */
    private void handleTalkToggle(boolean pressed) {
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }
        if (pressed) {
            talkView.startRecord();
        } else {
            talkView.stopRecord(displayHelper.isEnabled());
        }
    }

    /**
     * Starts a call. It silences a running alarm first, needs the record permission (request code
     * 104), and sets callStatus to 0 until setEditMode reports the outcome.
     */
    private void call() {
        if (alarmActive) {
            talkView.hideRinging();
            stopAlarmCountdown();
        }
        if (!PermissionUtil.hasRecordPermission(getContext())) {
            requestPermissions(PermissionConstants.RECORD_PERMISSIONS, 104);
            return;
        }
        // Locks the screen to its current orientation while calling
        if (!menuPresenter.isLoading()) {
            // Each of the four display rotations maps to its fixed orientation, so ROTATION_90
            // locks plain landscape and ROTATION_270 locks reverse landscape.
            int desiredRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (desiredRotation) {
                case Surface.ROTATION_0:
                    presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }
        }
        // The talk button is disabled until setEditMode enables it again, which blocks repeated
        // taps during setup.
        talkDisplay.setEnabledState(false);
        // callStatus becomes 0 only after the call request is issued. The streaming state goes out
        // only on the non-loading path, and setEditMode sends its false counterpart on failure
        // there.
        talkView.call();

        callStatus = 0;
        startTalkAnimation();
        sendCallStatus();
        if (!menuPresenter.isLoading()) {
            sendStreamingState(true);
        }
    }

    /**
     * The idle icon depends on isLoading; the hang-up button is hidden only on the non-loading
     * path. Resetting also re-enables the talk display and hides the bar and the player overlay.
     */
    private void resetTalkButton() {
        if (menuPresenter.isLoading()) {
            mTalkIv.setImageResource(R.mipmap.t1);
        } else {
            mTalkHandUpIv.setVisibility(View.GONE);
            mTalkIv.setImageResource(R.mipmap.v1);
        }
        mTalkIv.clearAnimation();
        talkDisplay.setEnabledState(true);
        setFunctionBarVisible(false);
        sendPlayerVisibility(false);
    }

    /**
     * Only when no call is active: stops talk and asks the play controller to replay.
     */
    private void resumePreview() {
        if (callStatus == -1) {
            talkView.stopTalk();
            presenter.getPlayController().replay();
        }
    }

    private void sendFloatAction(boolean action) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_action", action);
        BusManager.post(floatListener, bundle);
    }

    /**
     * Key 25's action. It checks storage permission first, then free space (52428800 bytes is 50 ×
     * 1024 × 1024), and only then takes the snapshot.
     */
    private void startTalkIfAllowed() {
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            requestStoragePermission();
            return;
        }
        // Requires 50 MB of free storage
        boolean hasSpace = StorageUtils.hasEnoughSpace(52428800);
        if (!hasSpace) {
            showToastRes(ResourceIds.Y0);
            return;
        }
        talkView.snapshot();
    }

    /**
     * Posts the same key that floatListener reads to show or hide the bar.
     */
    private void sendPlayerVisibility(boolean visible) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", visible);
        BusManager.post(floatListener, bundle);
    }

    /**
     * Values below 1 are clamped, so 0.8 gives "1.0x" and 2.46 gives "2.5x". String.format uses
     * the default locale, so the decimal separator follows it.
     */
    private String formatZoom(float number) {
        if (Float.compare(number, 1.0f) == -1) {
            number = 1.0f;
        }
        try {
            return String.format("%.1fx", number);
        } catch (Exception ignored) {
        }
        return "1.0x";
    }

    /**
     * Shows the animated connecting icon and disables the button until setEditMode re-enables it.
     */
    private void startTalkAnimation() {
        mTalkIv.setImageResource(R.mipmap.B1);
        mTalkIv.startAnimation(talkAnimation);
        talkDisplay.setEnabledState(false);
    }

    /**
     * Enlarges the button to 70 dp; resetTalkState shrinks it back to 60. With volume set, sound
     * is turned on and keys 27 and 28 are pressed together.
     */
    private void onTalkStarted(boolean volume) {
        setTalkIconSize(70);
        mTalkIv.clearAnimation();
        if (menuPresenter.isLoading()) {
            mTalkIv.setImageResource(R.mipmap.u1);
            mTalkWaveIv.setImageResource(R.drawable.R0);
            setTalkWaveVisible(true);
        } else {
            mTalkIv.setImageResource(R.mipmap.w1);
            mTalkWaveIv.setImageResource(R.drawable.S0);
            mTalkHandUpIv.setVisibility(View.VISIBLE);
        }
        if (volume) {
            if (presenter != null) {
                presenter.setVolumeOn(true);
            }
            displayHelper.setPressed(27, true, false);
            displayHelper.setPressed(28, true, false);
            talkView.setVolume(true, false);
        }
    }

    /**
     * Quality popup, built once. The style depends on isOnline (the extra row). It opens below the anchor,
     * shifted down by 3 or 2 anchor heights plus 10 dp.
     */
    private void showMoreMenu(View anchor) {
        if (settingsMenu == null) {
            settingsMenu = new MultiItemWrapperWindow(getContext(), 112);
            if (menuPresenter.isOnline()) {
                settingsMenu.setStyleOne();
            } else {
                settingsMenu.setItemHeight(DensityUtils.dp2px(getContext(), 60));
                settingsMenu.setSingleColumn();
                settingsMenu.setTitleTextSize(DensityUtils.dp2pxInt(getContext(), 13));
                settingsMenu.setCenterGravity();
            }


            settingsMenu.setShowDivider(false);
            settingsMenu.setItemWidth(getResources().getColor(R.color.B));
            settingsMenu.setItemTextSize(Color.parseColor("#4a576a"));
            settingsMenu.setItemSpacing(getResources().getColor(R.color.f1));
            settingsMenu.setPopupBackground(getResources().getDrawable(R.drawable.v));
            settingsMenu.setItems(menuPresenter.getItems());
            settingsMenu.setOnItemSelectListener(new MultiItemSelectListener() {
                @Override
                public boolean onItemSelected(int position, MultiItemData data, int parentPosition) {
                    // Value 3 is not a quality; it opens the icon confirm dialog and leaves the
                    // quality unchanged.
                    if (data.getValue() == 3) {
                        showIconConfirm();
                        return false;
                    }
                    // The comparison runs before setQuality, so refreshQuality is called only when
                    // the pick differs from the current quality.
                    boolean needRefresh = talkView.getQuality() != data.getValue();
                    talkView.setQuality(data.getValue());
                    updateTalkIcons(data.getValue());
                    if (menuPresenter.canSwitch()) {
                        settingsMenu.setItemWidth(getResources().getColor(data.getValue() == 0 ? R.color.T0 : R.color.B));
                    }
                    if (needRefresh) {
                        getDisplayHost().refreshQuality();
                    }
                    return false;
                }
            });
        }

        if (menuPresenter.canSwitch()) {
            settingsMenu.setItemWidth(getResources().getColor((talkView.getQuality() == 0) ? R.color.T0 : R.color.B));
        }
        settingsMenu.setItemTopMargin(talkView.getQuality());

        int padding = DensityUtils.dp2px(getContext(), 10);
        // Worked offset: with an anchor height of 48 px at density 3, online gives 48 × 3 + 30 =
        // 174 px below the anchor and offline gives 126 px.
        int offset = menuPresenter.isOnline() ? 3 : 2;
        settingsMenu.showAsDropDown(anchor, 0, (anchor.getHeight() * offset) + padding);
    }

    /**
     * Returns stopRecord's answer for the mC message. Whatever it returns, ringing is hidden and
     * the alarm countdown stopped; a call is released only when the answer is true.
     */
    @Override
    public boolean isFullScreenEnabled() {
        boolean enabled = talkView.stopRecord(getStringRes(ResourceIds.mC));
        if (enabled && callStatus != -1) {
            talkView.releaseTalk();
        }

        talkView.hideRinging();
        stopAlarmCountdown();
        return enabled;
    }

    /**
     * Null clears the error. When the presenter is editable and the text equals the qz string, the
     * bundle also asks for a reconnect and play is stopped first.
     */
    private void sendPlayError(String play_error) {
        Bundle mBundle = new Bundle();
        mBundle.putString("play_error", play_error);
        if (play_error != null && menuPresenter.isEditable()) {
            boolean needConnect = play_error.equals(getStringRes(ResourceIds.qz));
            mBundle.putBoolean("play_need_connect", needConnect);
            if (needConnect) {
                talkView.stopPlay();
            }
        }
        BusManager.post(floatListener, mBundle);
    }

    @Override
    public Object onBusEvent(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        if (bundle.containsKey("call_status")) {
            int callStatusNow = bundle.getInt("call_status");
            // The switch runs only when the state changes, and callStatus is updated after the
            // switch. Any value other than 0, 1 or 2 ends the session. setSaveEnabled sets -1
            // itself, which is then overwritten with the received value.
            if (callStatus != callStatusNow) {
                switch (callStatusNow) {
                    case 1:
                    case 2:
                        DisplayFunctionManager fm_talk = displayHelper;
                        fm_talk.enableInfo(fm_talk.getInfo(19));
                        talkView.setProgressListener(pulseAnimator, true);
                        onTalkStarted(false);
                        break;
                    case 0:
                        DisplayFunctionManager info_talk = displayHelper;
                        info_talk.setInfoEnabled(info_talk.getInfo(19), false);
                        mTalkIv.setImageResource(R.mipmap.B1);
                        mTalkIv.startAnimation(talkAnimation);
                        break;
                    default:
                        setSaveEnabled(false);
                        break;
                }
                callStatus = callStatusNow;
            }
        }

        // Syncs alarm state from other senders. Key 151 changes only on an actual transition, and
        // nothing is posted back, unlike sendAlarmAction.
        if (bundle.containsKey("alarm_action")) {
            boolean isAlarm = bundle.getBoolean("alarm_action");
            if (isAlarm) {
                if (!alarmActive) {
                    alarmActive = true;
                    displayHelper.setPressed(151, true, false);
                }
            } else if (alarmActive) {
                displayHelper.setPressed(151, false, false);
                alarmActive = false;
            }
        }
        // Moves the ruler and its label to the broadcast zoom, only while the ruler is shown.
        if (bundle.containsKey("digital_zoom")) {
            float number = bundle.getFloat("digital_zoom");
            if (ruleView != null && rulerVisible) {
                ruleView.setCurrentValue(number);
                if (mRuleViewText != null) {
                    mRuleViewText.setText(formatZoom(number));
                }
            }
        }
        return null;
    }


    @Override
    public boolean onFunctionTouch(View view, FunctionViewInfo info, int position, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFunctionClick(View view, FunctionViewInfo info, int position) {
        // Each tap first posts float_display_action true, whatever key was tapped.
        sendFloatAction(true);
        int actionKey = info.getKey();
        switch (actionKey) {
            case 10:
                // The quality menu opens only when recording allowed it, no setting is in progress
                // and the presenter is active; a setting in progress shows a toast instead.
                boolean needReleaseTalk = talkView.stopRecord(getStringRes(ResourceIds.mC));
                boolean settingWorking = menuPresenter.applyOption(false);
                if (settingWorking) {
                    SafeToast.make(getContext(), getText(ResourceIds.aN)).show();
                }
                if (needReleaseTalk && !settingWorking) {
                    if (menuPresenter.isActive()) {
                        showMoreMenu(view);
                    }
                }
                break;
            case 25:
                startTalkIfAllowed();
                return true;
            case 28:
                // Key 28 flips to the opposite of its pressed state and carries key 27 along, so
                // both sound keys stay in step with the presenter's volume.
                if (presenter != null) {
                    presenter.setVolumeOn(!info.isPressed());
                }
                talkView.toggleSound(!info.isPressed(), false, true);
                displayHelper.setPressed(27, !info.isPressed(), false);
                return true;
            case 31:
                handleTalkToggle(!info.isPressed());
                break;
            case 34:
                talkView.releaseTalk();
                return true;
            // Key 145 opens the split picker.
            case 145:
                showFunctionMenu(view);
                return true;
            case 148:
                // The picture's fill is not toggled while the channel's frames have a fixed layout
                // (hasChannelLimit). The saved habit takes the new state.
                if (talkView.hasChannelLimit()) {
                    return false;
                }
                talkView.startPlayback();
                HabitCache.setTrackingEnabled(!info.isPressed());
                return true;
            case 151:
                // The alarm key is refused with a toast during a call. Otherwise a tap either
                // silences a running alarm or, when none is running, resumes the preview. Both
                // paths vibrate.
                if (callStatus != -1) {
                    showToastRes(ResourceIds.BA);
                    return false;
                }
                if (alarmActive) {
                    talkView.hideRinging();
                    stopAlarmCountdown();
                } else {
                    resumePreview();
                }
                VibrationHelper.getInstance().vibrateShort();
                break;
            case 156:
                // The confirmation appears only when the key is pressed and the close tip is still
                // enabled; otherwise the selection is cleared at once behind the spinner.
                if (info.isPressed() && HabitCache.isCloseTipEnabled()) {
                    showConfirmDialog();
                } else {
                    showLoading();
                    menuPresenter.clearSelection();
                }
                break;
            default:
                return true;
        }
        return false;
    }

    /**
     * Adds key 145 once, right after the volume key 28, or at the end when 28 is absent from the
     * bar.
     */
    @Override
    public void refreshDevices() {
        FunctionViewInfo info = displayHelper.getInfo(145);
        if (!functionList.contains(info)) {
            int capacityPos = functionList.indexOf(displayHelper.getInfo(28));
            if (capacityPos >= 0) {
                displayHelper.addFunction(145, functionList, capacityPos + 1, false, functionAdapter);
            } else {
                displayHelper.appendFunction(145, functionList, functionAdapter);
            }
        }
    }

    /**
     * Turns panorama off and removes key 43 from the bar; showSingleChannelMode adds it back.
     */
    @Override
    public void showMultiChannelMode() {
        supportPanorama = false;
        displayHelper.removeFunction(43, functionList);
    }

    @Override
    public void showEditableUnknown() {
        FunctionViewInfo info = displayHelper.getInfo(156);
        if (functionList.contains(info)) {
            displayHelper.removeFunction(156, functionList);
        }
    }

    @Override
    public void showAlarmTips() {
        if (confirmDialog2 == null) {
            confirmDialog2 = new ConfirmDialog2(requireContext());
            confirmDialog2.init(true);
            confirmDialog2.show();
            confirmDialog2.setCancelable(false);
            confirmDialog2.titleView.setText(ResourceIds.R7);
            confirmDialog2.titleView.setVisibility(View.VISIBLE);
            confirmDialog2.setTitleMargin(19);
            String msg = String.format(getStringRes(ResourceIds.Vt), "15");
            confirmDialog2.messageView.setText(msg);
            confirmDialog2.confirmButton.setText(getStringRes(ResourceIds.g));
            confirmDialog2.cancelButton.setText(getStringRes(ResourceIds.N));
            confirmDialog2.setMessageMargins(17, 14, 17, 14);
            confirmDialog2.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    resumePreview();
                    talkView.showTalkEnd();
                }

                @Override
                public void cancel(View view) {
                    talkView.showTalkEnd();
                }

                @Override
                public void onDismiss(boolean actively) {
                }
            });
        } else {
            confirmDialog2.show();
        }
    }

    @Override
    public void showSingleChannelMode() {
        supportPanorama = true;
        FunctionViewInfo info = displayHelper.getInfo(43);
        if (!functionList.contains(info)) {
            displayHelper.appendFunction(43, functionList, functionAdapter);
        }
    }

    @Override
    public void setHeaderVisible(boolean visible) {

    }

    @Override
    public boolean isEditing() {
        return false;
    }

    @Override
    public void refreshStreamState() {
        stopPlayback();
        setBackEnabled(false);
    }

    @Override
    public void showFailure() {

    }

    @Override
    public void showLoadingState() {
        mTalkIv.setImageResource(R.mipmap.t1);
    }

    @Override
    public void showDeviceMessage(boolean deviceSleeping, String deviceMessage, boolean showSecondary) {
        super.showDeviceMessage(deviceSleeping, deviceMessage, showSecondary);
        if (getActivity() != null && deviceSleeping) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setFunctionBarVisible(false);
                    sendPlayerVisibility(false);
                }
            });
        }

    }

    @Override
    public void setBackEnabled(boolean enabled) {
        // Enabling or disabling the whole bar first. Keys 30 and 31 stay enabled while pressed, so
        // an active toggle can still be switched off.
        displayHelper.setFunctionsEnabled(enabled);

        FunctionViewInfo info = displayHelper.getInfo(30);
        if (info != null && info.isPressed()) {
            displayHelper.enableInfo(info);
        }
        FunctionViewInfo info1 = displayHelper.getInfo(31);
        if (info1 != null && info1.isPressed()) {
            displayHelper.enableInfo(info1);
        }

        // When enabled and not muted, keys 48 and 49 are disabled.
        if (enabled && !menuPresenter.isMuted()) {
            displayHelper.setInfoEnabled(displayHelper.getInfo(48), false);
            displayHelper.setInfoEnabled(displayHelper.getInfo(49), false);
        }

        // Disabling keeps key 90 usable.
        if (!enabled) {
            displayHelper.enableInfo(displayHelper.getInfo(90));
        }
    }

    /**
     * Reports true for any call state other than idle.
     */
    @Override
    public boolean isSnapshotting() {
        return callStatus != -1;
    }

    @OnClick(R2.id.title_back_fl)
    public final void onBackClicked(View v) {
        // When visible, shouldAllowChange forces portrait and then releases the lock, which takes
        // the screen out of this landscape view.
        setTalkWaveVisible(false);
        shouldAllowChange(true);
    }

    @OnClick(R2.id.play_back_iv)
    public final void onPlayBackClicked(View v) {
        // Leaves only if stopRecord refused. The order that follows stops the ruler, then cancels
        // any PTZ move with a synthetic ACTION_CANCEL, then releases any call, clears the prompt
        // and error, resets the control state and opens playback.
        if (!isFullScreenEnabled()) {
            return;
        }
        stopRuleView();
        if (ptzDisplay != null && ptzDisplay.isVisible()) {
            long now = SystemClock.uptimeMillis();
            MotionEvent motion = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, motion);
        }
        if (callStatus != -1) {
            talkView.releaseTalk();
        }
        showPlayPrompt(null, 0);
        sendPlayError(null);
        talkView.updateControlState(false, false, false, false);
        presenter.openPlayback();
    }

    @OnClick(R2.id.talk_iv)
    public final void onTalkClicked(View view) {
        // In state 2 a tap hangs up and in idle it starts a call; states 0 and 1 ignore taps, and
        // state 1 talks through onTouch instead.
        if (callStatus == 2) {
            talkView.releaseTalk();
            VibrationHelper.getInstance().vibrateShort();
        } else if (callStatus == -1) {
            call();
            VibrationHelper.getInstance().vibrateShort();
        }
    }

    @OnTouch(R2.id.talk_iv)
    public boolean onTouch(View v, MotionEvent event) {
        // Hold-to-talk applies only in state 1. A press within 500 ms of the last accepted one is
        // ignored. Up or cancel always ends the talk. Returning false leaves the event to the
        // view, so the click listener still fires, and onTalkClicked ignores it in state 1.
        if (callStatus != 1) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (SystemClock.uptimeMillis() - lastTalkPressTime < 500) {
                    return false;
                }
                lastTalkPressTime = SystemClock.uptimeMillis();
                setTalkWaveVisible(true);
                talkView.setAnswered(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setTalkWaveVisible(false);
                talkView.endTalk();
                break;
        }
        return false;
    }

    @OnClick(R2.id.talk_hand_up_iv)
    public final void onHandUpClicked(View v) {
        // Hangs up whatever the state, vibrates and hides the wave.
        talkView.releaseTalk();
        VibrationHelper.getInstance().vibrateShort();
        setTalkWaveVisible(false);
    }

    @Override
    public void bindPlayer(PlayerController controller) {
        // Keeps the controller locally for split, scale, zoom and frame-rate calls before handing
        // it to the base class.
        playerController = controller;
        super.bindPlayer(controller);
    }

    public void setPendingRestore(boolean pendingRestore) {
        this.pendingRestore = pendingRestore;
    }

    /**
     * Restores the idle icon that showLoadingState replaced.
     */
    @Override
    public void hideLoadingState() {
        mTalkIv.setImageResource(R.mipmap.v1);
    }

    @Override
    public void setEditable(boolean premium) {
        // Adds key 156 after volume key 28 (or at the end) once, then sets keys 152 and 156 to the
        // given flag.
        hideLoading();
        FunctionViewInfo info = displayHelper.getInfo(156);
        if (!functionList.contains(info)) {
            int capacityPos = functionList.indexOf(displayHelper.getInfo(28));
            if (capacityPos >= 0) {
                displayHelper.addFunction(156, functionList, capacityPos + 1, false, functionAdapter);
            } else {
                displayHelper.appendFunction(156, functionList, functionAdapter);
            }
        }
        displayHelper.setPressed(152, premium, false);
        displayHelper.setPressed(156, premium, false);
    }

    /**
     * Starts the 15 s alarm countdown.
     */
    @Override
    public void hideTalkIcon() {
        startAlarmCountdown();
    }

    @Override
    public void setDeviceSize(int deviceStatus, int channel) {
        // A stream that reports a size re-enables a bar that an error had disabled, clearing the
        // error and prompt first.
        if (!displayHelper.isEnabled()) {
            sendPlayError(null);
            showPlayPrompt(null, 0);
            setBackEnabled(true);
        }

        FunctionViewInfo volume = displayHelper.getInfo(28);
        // Applies the volume key's current state to the stream.
        talkView.setVolume(volume.isPressed(), false);
        if (mainHandler != null && !replayStarted) {
            replayStarted = true;
            mainHandler.removeMessages(1912);
            mainHandler.sendEmptyMessage(1912);
        }
    }

    @Override
    public void onConnectState(boolean register, int deviceStatus, int channel) {
        // On a channel switch, a running alarm is stopped. With no alarm, the idle state is
        // broadcast so listeners drop the old channel's alarm.
        if (talkView.getChannel() != channel) {
            if (alarmActive) {
                talkView.hideRinging();
                stopAlarmCountdown();
            } else {
                sendAlarmAction();
            }
        }

        // The new channel is pushed to talk, menu and PTZ presenters.
        talkView.setChannel(channel);
        menuPresenter.selectIndex(channel);
        if (ptzPresenter != null) {
            ptzPresenter.setChannel(channel);
        }

        // A restore that was visible gets landscape display mode once, here, and the flag is
        // cleared.
        if (restoreFromBundle && wasVisibleOnRestore) {
            talkView.setDisplayMode(Configuration.ORIENTATION_LANDSCAPE);
            restoreFromBundle = false;
        }
        setTalkWaveVisible(false);
    }

    @Override
    public void setDevicePosition(int errorCode, int channel) {
        // Maps error codes to prompts. -90 shows nothing, and -60 clears the error and battery
        // prompt and shows a play prompt instead. -30 with an empty presenter only adds to the
        // channel toast. Unknown codes fall back to the qz string.
        String prompt = null;
        switch (errorCode) {
            case -230:
                prompt = getStringRes(ResourceIds.bP);
                break;
            case -220:
                int count = menuPresenter.getCount();
                if (count <= 0) {
                    prompt = getStringRes(ResourceIds.KJ);
                } else {
                    prompt = "iot_on_trail_count_timeout" + getString(ResourceIds.YM, "" + count);
                }
                break;
            case -190:
                prompt = getStringRes(ResourceIds.WL);
                break;
            case -180:
                prompt = getStringRes(ResourceIds.qH);
                break;
            case -170:
                prompt = getStringRes(ResourceIds.di);
                break;
            case -160:
                prompt = getStringRes(ResourceIds.zl);
                break;
            case -150:
                prompt = getStringRes(ResourceIds.Dv);
                break;
            case -130:
                prompt = getStringRes(ResourceIds.lk);
                break;
            case -90:
                break;
            case -60:
                prompt = null;
                sendPlayError(null);
                sendBatteryLowPrompt(null);
                showPlayPrompt(getStringRes(ResourceIds.Un), R.mipmap.v4);
                break;
            case -40:
                prompt = getStringRes(ResourceIds.Zf);
                break;
            case -30:
                if (menuPresenter.isEmpty()) {
                    // The channel is added once and the list sorted. Recording channels 2 and then
                    // 0 gives "1, 3" between the u4 and w9 strings. This path returns early and
                    // leaves the bar enabled.
                    if (!selectedChannels.contains(channel)) {
                        selectedChannels.add(channel);
                    }
                    Collections.sort(selectedChannels, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < selectedChannels.size(); i++) {
                        builder.append(selectedChannels.get(i) + 1);
                        if (i != selectedChannels.size() - 1) {
                            builder.append(", ");
                        }
                    }

                    showToastShort(getStringRes(ResourceIds.u4) + builder.toString() + getStringRes(ResourceIds.w9));
                    return;
                }
                prompt = getStringRes(ResourceIds.ig);
                break;
            case -20:
                // The qg prompt covers both the visible case and the has-devices case; ty is used
                // only when neither holds.
                if (menuPresenter.isVisible()) {
                    prompt = getStringRes(ResourceIds.qg);
                    break;
                }
                if (menuPresenter.hasDevices()) {
                    prompt = getStringRes(ResourceIds.qg);
                    break;
                }
                prompt = getStringRes(ResourceIds.ty);
                break;
            default:
                prompt = getStringRes(ResourceIds.qz);
                break;
        }
        if (prompt != null) {
            sendPlayError(prompt);
        }
        // Every error path that gets this far disables all functions except key 90, reports the
        // enabled state, stops recording, releases any call and removes the guide.
        displayHelper.setFunctionsEnabled(false, 90);
        sendEnableState();

        talkView.stopRecord(false);
        if (callStatus != -1) {
            talkView.releaseTalk();
        }
        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }

        // Only the fallback qz prompt stops an active talk toggle on key 31.
        if (getStringRes(ResourceIds.qz).equals(prompt) && displayHelper.getInfo(31).isPressed()) {
            handleTalkToggle(false);
        }
    }

    @Override
    public void setDeviceMode(int mode) {
        // Both keys 30 and 31 are marked pressed before the base class handles the mode;
        // clearDeviceInfo unpresses them.
        displayHelper.setPressed(31, true, false);
        displayHelper.setPressed(30, true, false);
        super.setDeviceMode(mode);
    }

    @Override
    public void clearDeviceInfo() {
        displayHelper.setPressed(31, false, false);
        displayHelper.setPressed(30, false, false);
        super.clearDeviceInfo();
        // When the bar is disabled, keys 30 and 31 are also made unusable, since setBackEnabled
        // would otherwise re-enable them while pressed.
        if (!displayHelper.isEnabled()) {
            FunctionViewInfo info = displayHelper.getInfo(30);
            FunctionViewInfo info1 = displayHelper.getInfo(31);
            displayHelper.setInfoEnabled(info, false);
            displayHelper.setInfoEnabled(info1, false);
        }
    }

    /**
     * On a restore, the player is reattached and the saved channel selected again. The preview
     * starts (isAnswered) only when neither stream flavour is running, as on the lens-linkage twin.
     */
    @Override
    public void onUserVisibleChanged(boolean visible, boolean restore) {
        super.onUserVisibleChanged(visible, restore);
        if (visible) {
            if (restore) {
                menuPresenter.onPlayerReady(playerController, true, true);
                selectSplitCount(channelIndex);
            }
            if (!presenter.isRecording(true, false) && !presenter.isRecording(true, true)) {
                talkView.isAnswered();
            }
            if (presenter != null) {
                displayHelper.setPressed(27, presenter.isVolumeOn(), false);
                displayHelper.setPressed(28, presenter.isVolumeOn(), false);
            }
            // The ruler is synced to the presenter's scale only when it is at least 1.0, so values
            // below the ruler's base are skipped.
            if (rulerVisible && ruleView != null && mRuleViewText != null) {
                float zoom = menuPresenter.getScale();
                if (Float.compare(zoom, 1.0F) != -1) {
                    ruleView.setCurrentValue(zoom);
                    mRuleViewText.setText(formatZoom(zoom));
                }
            }
        }
        // The visibility change reaches both presenters whether the fragment became visible or
        // hidden.
        talkView.onVisibleChanged(visible, restore);
        menuPresenter.setFlags(visible, restore);
    }

    @Override
    public void setEditMode(boolean success, boolean volume) {
        // Results that arrive while the fragment is not resumed are dropped.
        if (!isResumed()) {
            return;
        }
        // On success the state becomes 2 in loading mode (marked answered) and 1 otherwise. On
        // failure the button resets and a toast is shown, with the streaming state also sent as
        // false on the non-loading path.
        if (success) {
            onTalkStarted(volume);
            if (menuPresenter.isLoading()) {
                talkView.setAnswered(true);
                callStatus = 2;
            } else {
                callStatus = 1;
            }
        } else {
            resetTalkButton();
            if (menuPresenter.isLoading()) {
                showToastRes(ResourceIds.Rp);
            } else {
                SimpleToast.show(getContext(), ResourceIds.wc);
                sendStreamingState(false);
            }
            callStatus = -1;
        }
        sendCallStatus();
        talkDisplay.setEnabledState(true);
    }

    @Override
    public void showDeleteDialog() {
        showToastText(getStringRes(ResourceIds.fr), true);
    }

    @Override
    public void setDeviceTimeout(boolean isIotCloudDevice, long availableTimeMillis) {
        // Millis are truncated to whole seconds, so 1999 ms gives 1 s. Hours appear only when
        // above zero, and minutes appear when either they or hours are, so one hour and no minutes
        // shows a "0" minutes part. Seconds are always appended.
        int totalSeconds = (int) (availableTimeMillis / 1000);
        int seconds = DateUtils.getSeconds(totalSeconds);
        int minutes = DateUtils.getMinutes(totalSeconds);
        int hours = DateUtils.getHours(totalSeconds);

        String message = getStringRes(ResourceIds.Kf);
        if (hours > 0) {
            message += String.format(getStringRes(ResourceIds.Kj), hours);
        }

        if (minutes > 0 || hours > 0) {
            message += String.format(getStringRes(ResourceIds.If), minutes);
        }

        message += seconds + getStringRes(ResourceIds.n8);

        showToastShort(message);
    }

    @Override
    public void setSaveEnabled(boolean playState) {
        // A loading-mode call in state 2 is ended directly. Otherwise a visible wave means a hold
        // is in progress, so it is ended with a synthetic cancel. In both cases the state returns
        // to idle and the button resets.
        if (menuPresenter.isLoading() && callStatus == 2) {
            talkView.endTalk();
            setTalkWaveVisible(false);
        } else if (mTalkWaveIv.getVisibility() == View.VISIBLE) {
            // Simulates a cancelled touch to end hold-to-talk
            long now = SystemClock.uptimeMillis();
            MotionEvent motion = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mTalkIv.onTouchEvent(motion);
            onTouch(mTalkIv, motion);
        }
        callStatus = -1;
        resetTalkState(playState);
        sendCallStatus();
    }

    @Override
    public void showLoading() {
        // Needs an activity to build the spinner, and reuses it afterwards.
        if (spinnerDialog == null && getActivity() != null) {
            spinnerDialog = new SpinnerDialog(getActivity());
        }

        if (spinnerDialog != null && !spinnerDialog.isShowing()) {
            spinnerDialog.show();
        }
    }

    @Override
    public void hideZoomBar() {
        // Detaching the listener stops further settled values from queuing zoom messages.
        rulerVisible = false;
        ruleView.setOnValueChangedListener(null);
        mRuleViewLayout.setVisibility(View.GONE);
        stopRuleView();
    }

    @Override
    public void hideLoading() {
        if (spinnerDialog != null && spinnerDialog.isShowing()) {
            spinnerDialog.dismiss();
        }
    }

    @Override
    public void onZoomChanged(float factor, boolean end) {
        super.onZoomChanged(factor, end);
        // Pinch zoom is ignored while the bar is disabled.
        if (!displayHelper.isEnabled()) {
            return;
        }
        if (rulerVisible && ruleView != null) {
            if (end) {
                ruleView.notifyCurrentValue();
            } else {
                float rawValue = ruleView.getRealCurrentValue();
                // Each pinch callback steps the ruler by 0.1: a raw value of 2.0 with a factor of
                // 1.05 asks for 2.1, and with 0.95 asks for 1.9. The gesture end makes the ruler
                // report its current value.
                float next = factor >= 1 ? (rawValue + 0.1f) : (rawValue - 0.1f);
                ruleView.trySetValue(next);
            }
        }
    }

    @Override
    public void updateDeviceStatus(Map<Integer, Integer> channelMap) {
        // Items are ignored until showFunctionMenu has built the menu.
        if (functionMenu == null) {
            return;
        }
        if (channelMap != null) {
            // Each map entry becomes one item, with the key as its value and the mapped number as
            // its title. The list is then reversed, so a map iterating keys 1, 4, 9 shows 9, 4, 1.
            List<MultiItemData> data = new ArrayList<>();
            Iterator<Integer> it = channelMap.keySet().iterator();
            int key;
            while (it.hasNext()) {
                key = it.next();
                MultiItemData d = new MultiItemData();
                d.setValue(key);
                d.setTitle(channelMap.get(key) + "");
                data.add(d);
            }
            Collections.reverse(data);
            functionMenu.setItems(data);
            functionMenu.setCheckable(true, 2);
        }
    }

    @Override
    public void clearDeviceList() {
        // Marks PTZ as available. The presenter is created once, only when arguments exist, and is
        // pointed at the current channel. The sensor then reports its modes to onModeChanged.
        supportPtz = true;
        ptzReady = true;
        if (ptzPresenter == null && getArguments() != null) {
            ptzPresenter = new DevicePtzPresenter();
            ptzPresenter.init(getArguments());
            ptzPresenter.setChannel(getCurrentChannel());
        }
        if (ptzDisplay != null) {
            ptzDisplay.show();
        }
        mDisplayPTZControlSensor.setListener(this);
        menuPresenter.refreshWorkMode();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys are read back in onCreateView; IS_VISIBLE becomes wasVisibleOnRestore.
        outState.putBoolean("SUPPORT_PANORAMA", supportPanorama);
        outState.putBoolean("SUPPORT_DEFINITION", supportDefinition);
        outState.putBoolean("SUPPORT_PTZ", supportPtz);
        outState.putBoolean("SUPPORT_PLAYBACK", supportPlayback);
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setStreamMode(int index) {
        // The stream index picks the quality icon for keys 9 and 10.
        updateTalkIcons(index);
    }

    /**
     * The split mode (DevicePreviewPresenter2.onPlayerReady's stored split, or a pick of key 145's
     * menu) goes to the screen's player (setOrientation, as the binocular twin's line); it is
     * ignored in split view (split count above 0).
     */
    @Override
    public void selectSplitCount(int index) {
        if (playerController.getProgress() > 0) {
            return;
        }
        this.channelIndex = index;
        presenter.setOrientation(index);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.o2;
    }

    @Override
    protected void initViews() {
        // Both presenters are handed to the base class before initData uses them.
        addPresenter(menuPresenter);
        addPresenter(talkView);
    }

    @Override
    protected void initData() {
        Size space = getVideoSize();
        // The bar starts as keys 148, 31, 25 and 28, plus 151 when the presenter is active. The
        // methods that add 145, 156 and 10 insert relative to these.
        functionList.add(displayHelper.getInfo(148));
        functionList.add(displayHelper.getInfo(31));
        functionList.add(displayHelper.getInfo(25));
        FunctionViewInfo volInfo = displayHelper.getInfo(28);
        if (presenter != null) {
            displayHelper.setPressed(27, presenter.isVolumeOn(), false);
            displayHelper.setPressed(28, presenter.isVolumeOn(), false);
        }
        functionList.add(volInfo);

        if (menuPresenter.isActive()) {
            functionList.add(displayHelper.getInfo(151));
        }

        functionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        // Items take the video height as their size and at most 7 are shown. reverseLayout true
        // lays the list out from the end.
        functionAdapter.setItemSize(0, space.getHeight());
        functionAdapter.setMaxCount(7);
        functionAdapter.setFunctionListener(this);
        functionAdapter.setData(functionList);
        displayHelper.bindAdapter(functionAdapter);
        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDisplayFunctionControlTopRv.setAdapter(functionAdapter);
        menuPresenter.initView();
        // Pushes the current channel to the presenters before visibility handling starts.
        onConnectState(false, 0, getCurrentChannel());

        // On a pending restore the presenter's view is destroyed before onUserVisibleChanged
        // reattaches the player with restore set.
        if (pendingRestore) {
            menuPresenter.destroyView();
        }

        onUserVisibleChanged(true, pendingRestore);
        pendingRestore = false;

        talkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.h);
        // Both animator callbacks post to the main handler, so the wave animation is restarted on
        // the UI thread.
        pulseAnimator = new PulseAnimator() {
            @Override
            protected void onAnimationFinished(Animation animation) {
                mainHandler.post(() -> applyTalkWaveAnimation(getPulseAnimation()));
            }

            @Override
            public void onScaleUpdated(int pivotType, float from, float to) {
                mainHandler.post(() -> applyTalkWaveAnimation(getFlipAnimation(to, from, pivotType)));
            }

            @Override
            public String getStatus() {
                return TAG;
            }
        };
        talkView.setProgressListener(pulseAnimator, false);

        // The talk, PTZ and ruler displays observe the helper so they follow its enabled state.
        talkDisplay = new ViewDisplay(getActivity(), mTalkIv);
        displayHelper.addObserver(talkDisplay);
        talkDisplay.setEnabledState(displayHelper.isEnabled());
        // Registered here and unregistered in onDestroyView; bus events reaching the fragment
        // before this call are not seen.
        BusManager.register(this);
        BusManager.register(floatListener);
        BusManager.register(ptzChangeListener);

        ptzDisplay = new ViewDisplay(getActivity(), mDisplayPTZControlSensor);
        displayHelper.addObserver(ptzDisplay);
        if (ptzReady) {
            ptzDisplay.show();
            ptzDisplay.setEnabledState(displayHelper.isEnabled());
        }

        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mTitleBackFl.setRotationY(180f);
        }

        // Without saved state the player is handed to the presenter here. A visible restore
        // instead gets landscape display mode, and a hidden restore just drops the flag.
        if (restoreFromBundle) {
            if (wasVisibleOnRestore) {
                talkView.setDisplayMode(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                restoreFromBundle = false;
            }
        } else {
            menuPresenter.onPlayerReady(playerController, false, true);
        }

        ruleDisplay = new ViewDisplay(getActivity(), mRuleViewLayout);
        displayHelper.addObserver(ruleDisplay);
        ruleDisplay.setEnabledState(displayHelper.isEnabled());
        // Posted so the size is set after layout. Width is the longer video edge minus 340 dp and
        // 40 dp: 2400 px at density 3 gives 2400 − 1020 − 120 = 1260 px. The left margin is 240
        // dp, or 140 dp in RTL.
        mRuleViewLayout.post(new Runnable() {
            @Override
            public void run() {
                int maxEdge = Math.max(space.getWidth(), space.getHeight());
                int minEdge = DensityUtils.dp2pxInt(getContext(), 340);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRuleViewLayout.getLayoutParams();
                params.width = maxEdge - minEdge - DensityUtils.dp2pxInt(getContext(), 40);
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    params.leftMargin = DensityUtils.dp2pxInt(getContext(), 140);
                } else {
                    params.leftMargin = DensityUtils.dp2pxInt(getContext(), 240);
                }
                mRuleViewLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Sensor modes 0 to 3 (up, down, left, right: X35JARemoteSensor.directionCodes) move the
     * camera, release the overlay and vibrate. Mode 15 stops all movement, holds the overlay and
     * cancels the vibration.
     */
    @Override
    public void onModeChanged(int mode) {
        boolean vibeOn = true;
        switch (mode) {
            case 0:
                ptzPresenter.moveUp();
                sendFloatAction(false);
                break;
            case 1:
                ptzPresenter.moveDown();
                sendFloatAction(false);
                break;
            case 2:
                ptzPresenter.moveLeft();
                sendFloatAction(false);
                break;
            case 3:
                ptzPresenter.moveRight();
                sendFloatAction(false);
                break;
            case 15:
                ptzPresenter.stop();
                sendFloatAction(true);
                vibeOn = false;
                break;
            // Any other mode moves nothing but still reaches vibrateDelayed, because vibeOn stays
            // true.
            default:
                break;
        }
        if (vibeOn) {
            VibrationHelper.getInstance().vibrateDelayed();
        } else {
            VibrationHelper.getInstance().cancelVibration();
        }
    }

    @Override
    public void showCloudServiceOpened() {
        // Created once, but its text, colours and listeners are set up again each time it is
        // shown. Confirming dismisses it and calls setShowAll(false).
        if (messageDialog == null) {
            messageDialog = new com.bravora.commonutils.dialog.ConfirmDialog(getContext());
        }
        if (!messageDialog.isShowing()) {
            messageDialog.init(true);
            messageDialog.show();
            messageDialog.titleView.setText(ResourceIds.bj);
            messageDialog.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageDialog.titleView.setVisibility(View.VISIBLE);
            messageDialog.cancelButton.setText(ResourceIds.N);
            messageDialog.cancelButton.setVisibility(View.VISIBLE);
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.messageView.setText(ResourceIds.Xp);
            messageDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            messageDialog.confirmButton.setText(getString(ResourceIds.jf));
            messageDialog.buttonLayout.setBackgroundResource(R.drawable.x);
            messageDialog.confirmButton.setTextColor(getResources().getColor(R.color.T0));
            messageDialog.cancelButton.setTextColor(getResources().getColor(R.color.E0));
            messageDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                    menuPresenter.setShowAll(false);
                }
            });
            messageDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void showZoomBar(int maxValue, float currentValue, boolean rulerviewVisibility) {
        // The player's full-screen state follows the ruler's visibility.
        rulerVisible = rulerviewVisibility;
        playerController.setFullScreen(rulerviewVisibility);
        mRuleViewText.setText(formatZoom(currentValue));
        ruleView.setScaleStyle(maxValue, currentValue);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueSettled(float value) {
                // Settled values go through message 119, so the zoom applies at most once per
                // throttle window. Label and bus updates happen at once.
                mainHandler.obtainMessage(119, value).sendToTarget();
                String number = formatZoom(value);
                mRuleViewText.setText(number);
                sendRuleViewValue(number);

                playerController.setFrameRate(500);
                // Finishes a bar hide that was deferred while the ruler was being dragged.
                if (rulerVisible && pendingHideRuler) {
                    setFunctionBarVisible(false);
                    sendPlayerVisibility(false);
                    pendingHideRuler = false;
                }
            }

            // While dragging, only the label and the float listener are updated; the zoom is not
            // applied.
            @Override
            public void onValueChanging(float value) {
                String number = formatZoom(value);
                mRuleViewText.setText(number);

                Bundle bundle = new Bundle();
                bundle.putString("ruleview_value", number);
                BusManager.post(floatListener, bundle);
            }
        });
        if (rulerviewVisibility) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
            mBottomBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean canRecord() {
        // Recording is allowed when talkView agrees to stop for the mC message.
        if (talkView != null) {
            return talkView.stopRecord(getStringRes(ResourceIds.mC));
        }
        return super.canRecord();
    }

    @Override
    public boolean shouldAllowChange(boolean force) {
        // When visible, portrait is requested and the lock is then released, and false is
        // returned; hidden fragments defer to the base class.
        if (getUserVisibleHint()) {
            presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            presenter.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return super.shouldAllowChange(force);
    }

    @Override
    public void showAlternateMode() {
        // The presenter chooses between the sensor's two direction modes through these two
        // methods.
        mDisplayPTZControlSensor.setDirectionModeTwo();
    }

    @Override
    public void showDefaultMode() {
        mDisplayPTZControlSensor.setDirectionModeOne();
    }

    @Override
    public void showPlaybackEntry() {
        // Marks playback as supported so setFunctionBarVisible also toggles its button.
        supportPlayback = true;
        mPlayBackIv.setVisibility(View.VISIBLE);
    }

    /**
     * A gateway's or touch NVR's channel has the quality key 10 (DevicePreviewPresenter2.refreshChannelView).
     * Key 10 goes after the first of 145, 156 or 28 found in the list, otherwise at the end.
     */
    @Override
    public void showGatewayMode() {
        supportDefinition = true;
        FunctionViewInfo definition = displayHelper.getInfo(10);
        if (!functionList.contains(definition)) {
            int capacityPos = functionList.indexOf(displayHelper.getInfo(145));
            if (capacityPos < 0) {
                capacityPos = functionList.indexOf(displayHelper.getInfo(156));
            }
            if (capacityPos < 0) {
                capacityPos = functionList.indexOf(displayHelper.getInfo(28));
            }
            if (capacityPos >= 0) {
                displayHelper.addFunction(10, functionList, capacityPos + 1, false, functionAdapter);
            } else {
                displayHelper.appendFunction(10, functionList, functionAdapter);
            }
        }
    }


    @Override
    public void setSelectable(boolean selectable) {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotating to portrait closes the popups, dialogs and guide, un-presses key 100 and starts
        // playback, drops queued zoom messages and stops the ruler. Display mode follows every
        // orientation change while visible.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            sendCallStatus();
            if (settingsMenu != null && settingsMenu.isWindowShowing()) {
                settingsMenu.dismissWindow();
            }
            if (functionMenu != null && functionMenu.isWindowShowing()) {
                functionMenu.dismissWindow();
            }
            if (toggleDialog != null && toggleDialog.isShowing()) {
                toggleDialog.dismiss();
            }

            dismissPopups();

            if (guideController != null) {
                guideController.remove();
            }

            FunctionViewInfo start = displayHelper.getInfo(100);
            if (start != null && start.isPressed()) {
                displayHelper.setPressedInfo(start, false, false);
                talkView.startPlayback();
            }
            if (mainHandler != null) {
                mainHandler.removeMessages(119);
            }
            if (ruleView != null && rulerVisible) {
                stopRuleView();
            }
        }
        if (getUserVisibleHint()) {
            talkView.setDisplayMode(newConfig.orientation);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Flags are read before the base inflation so later setup sees the restore state.
        if (savedInstanceState != null) {
            restoreFromBundle = true;
            supportPanorama = savedInstanceState.getBoolean("SUPPORT_PANORAMA", false);
            supportDefinition = savedInstanceState.getBoolean("SUPPORT_DEFINITION", false);
            supportPtz = savedInstanceState.getBoolean("SUPPORT_PTZ", false);
            supportPlayback = savedInstanceState.getBoolean("SUPPORT_PLAYBACK", false);
            wasVisibleOnRestore = savedInstanceState.getBoolean("IS_VISIBLE", false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Queued zoom and 1912 messages and posted runnables are removed first, so none run
        // against released views. Dialogs are dismissed and nulled so they are rebuilt on the next
        // view.
        IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
        IOTOnTrialTipsTool.getInstance().setPackageFlag("preview_with_playback", false);
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        BusManager.unregister(this);
        BusManager.unregister(ptzChangeListener);
        BusManager.unregister(floatListener);
        if (ptzPresenter != null) {
            ptzPresenter.onDestroy2();
        }
        if (ruleView != null) {
            ruleView.setOnValueChangedListener(null);
        }
        selectedChannels.clear();
        functionList.clear();
        ptzDisplay = null;
        talkDisplay = null;
        if (guideController != null) {
            guideController.remove();
            guideController = null;
        }
        pulseAnimator = null;
        if (spinnerDialog != null) {
            if (spinnerDialog.isShowing()) {
                spinnerDialog.dismiss();
            }
            spinnerDialog = null;
        }
        if (toggleDialog != null) {
            if (toggleDialog.isShowing()) {
                toggleDialog.dismiss();
            }
            toggleDialog = null;
        }
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }
        if (iconConfirmDialog != null) {
            if (iconConfirmDialog.isShowing()) {
                iconConfirmDialog.dismiss();
            }
            iconConfirmDialog = null;
        }
    }

    @Override
    public void onPause() {
        // Only the visible page stops play, recording and volume, disables the bar and releases
        // any call.
        if (getUserVisibleHint()) {
            talkView.onPause();
            talkView.stopPlay();
            talkView.stopRecord(false);
            talkView.setVolume(false, true);
            setBackEnabled(false);
            if (callStatus != -1) {
                talkView.releaseTalk();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Play restarts only when visible, connected and not blocked by talkView, with the trial
        // flag, error and prompt cleared first.
        if (getUserVisibleHint() && isConnected() && !talkView.isResumeBlocked()) {
            IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
            sendPlayError(null);
            showPlayPrompt(null, 0);
            talkView.onResume();
            talkView.startPlay();
            menuPresenter.resumeView();
        }
    }

    @Override
    public void onDeviceChanged(@NonNull DeviceWrapper wrapper, boolean edit) {

    }

    @Override
    public String getBusTag() {
        // Tag under which this fragment receives call_status, alarm_action and digital_zoom
        // events.
        return "Live";
    }

    @Override
    public void hideDeleteDialog() {

    }

    /**
     * Clears all PTZ state, so clearDeviceList builds a new presenter next time.
     */
    @Override
    public void hideCloudDesk() {
        if (getActivity() == null) {
            return;
        }
        supportPtz = false;
        ptzReady = false;
        if (ptzPresenter != null) {
            ptzPresenter.onDestroy2();
            ptzPresenter = null;
        }
        if (ptzDisplay != null) {
            ptzDisplay.hide();
        }
        if (mDisplayPTZControlSensor != null) {
            mDisplayPTZControlSensor.setListener(null);
        }
    }

    @Override
    public void setAvatarVisible(boolean visible) {
        VoiceListHelper.updateVisibility(this, visible);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // Every arguments bundle is also handed to both presenters.
        super.setArguments(args);
        if (args != null) {
            menuPresenter.restoreState(args);
            talkView.restoreState(args);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setSelectable has an empty body in this class, so only the checkPtz(true) call has an
        // effect here.
        if (isVisibleToUser) {
            if (ptzPresenter != null) {
                setSelectable(ptzPresenter.checkPtz(true));
            }
        }
    }

    /**
     * Acts only while attached and an alarm is running: it cancels the timer, releases key 151,
     * clears the flag and broadcasts.
     */
    public void stopAlarmCountdown() {
        if (isAdded() && !isDetached() && alarmActive) {
            if (alarmTimer != null) {
                alarmTimer.cancel();
            }
            displayHelper.setPressed(151, false, false);
            alarmActive = false;
            sendAlarmAction();
        }
    }

    public void resetTalkState(boolean volume) {
        // Shrinks the button back to 60 dp. With volume set, sound is turned off and keys 27 and
        // 28 are unpressed.
        setTalkIconSize(60);
        resetTalkButton();
        if (volume) {
            if (presenter != null) {
                presenter.setVolumeOn(false);
            }
            displayHelper.setPressed(27, false, false);
            displayHelper.setPressed(28, false, false);
            talkView.setVolume(false, false);
        }
    }

    @Override
    public void setCount(int channel) {
        // Passes the value as the only element of the middle array.
        talkView.setGains(null, new int[]{channel}, null);
    }

    @Override
    public void requestClose() {
        close();
    }

    @Override
    public void showLteTip(DeviceWrapper deviceWrapper, int playMode, String deviceId) {
        // The trial tip is posted only in normal play mode.
        if (playMode == ContactPlaybackContract.MODE_NORMAL) {
            Bundle mBundle = new Bundle();
            mBundle.putString("iot_on_trail_show_tips", deviceId);
            mBundle.putBoolean("iot_on_trail_show_tips_config", true);
            mBundle.putInt("iot_on_trail_show_tips_TYPE", 1);
            BusManager.post(floatListener, mBundle);
        }
    }

    @Override
    public void onErrorCode(int code) {
        // Acts only when visible and when checkPtz(false) passes, putting the play controller into
        // PTZ mode 1 first. Codes 1 and 2 are skipped while the sensor is in mode 1, codes 3 and 4
        // while it is in mode 2, and any other code stops PTZ.
        if (getUserVisibleHint()) {
            if (ptzPresenter != null && ptzPresenter.checkPtz(false)) {
                if (presenter != null && presenter.getPlayController() != null) {
                    presenter.getPlayController().setPtzMode(1);
                }
                switch (code) {
                    case 1:
                        if (mDisplayPTZControlSensor.getCurrentMode() == 1) return;
                        ptzPresenter.stopCruise();
                        break;
                    case 2:
                        if (mDisplayPTZControlSensor.getCurrentMode() == 1) return;
                        ptzPresenter.stopPreset();
                        break;
                    case 3:
                        if (mDisplayPTZControlSensor.getCurrentMode() == 2) return;
                        ptzPresenter.resetPosition();
                        break;
                    case 4:
                        if (mDisplayPTZControlSensor.getCurrentMode() == 2) return;
                        ptzPresenter.resetPtz();
                        break;
                    default:
                        ptzPresenter.stop();
                        break;
                }
            }
        }
    }
}
