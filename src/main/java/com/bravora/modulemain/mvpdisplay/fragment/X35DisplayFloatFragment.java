/*
 * Draws the overlay that sits on top of a device's video: a play button, page and channel labels,
 * a blinking recording timer, battery and signal readouts, a zoom ring, several short tip rows and
 * one replaceable tip panel. Most state reaches it as Bundles through onBusEvent, where each
 * recognised key drives one part of the overlay. User actions leave as Bundles posted through
 * BusManager, not as direct calls. initData registers three TimerManager timers whose ticks are
 * moved onto the main-looper uiHandler to auto-hide controls, blink the recording dot or hide the
 * zoom label. Tip panels go into mFloatContainerFl one at a time, tracked by currentTipHolder; the
 * portrait and landscape layout methods reposition rows on each orientation change, and
 * onDestroyView undoes the registration, timers and pending handler work.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.BusRegistry;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.InputDialog2;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.Maybe;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.TimerManager;
import com.bravora.commonutils.weight.BatteryView;
import com.bravora.commonutils.weight.PillSpan;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.dialog.LteDeviceDialog;
import com.bravora.modulemain.dialog.TrafficTipPopup;
import com.bravora.modulemain.dialog.X35DevOfflineHelpDialog;
import com.bravora.modulemain.dialog.X35PlayErrorDialog;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.helper.display.ImageViewDisplay;
import com.bravora.modulemain.helper.display.ViewDisplay;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.contact.PlayerPresenter2;
import com.bravora.modulemain.mvpdisplay.contact.PlayerView;
import com.bravora.modulemain.mvpdisplay.presenter.DisplayPresenter3;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulesrc.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 显示X35设备的View
 */

public class X35DisplayFloatFragment extends X35DisplayFragment implements PlayerView, BusManager.BusListener, TimerManager.TimerListener {

    /**
     * Delay in milliseconds of the auto-hide timer registered in initData; when it fires while the
     * portrait layout is active, handleTimerTick hides the floating controls.
     */
    private final static int RECORD_TIME_INTERVAL = 5000;

    /**
     * Timer ids returned by TimerManager in initData and removed in onDestroyView; -1 means not
     * registered yet, which the float_display_action branch of onBusEvent checks before starting
     * or stopping the auto-hide timer.
     */
    private int recordTimerId = -1;
    /**
     * Repeating timer that toggles the recording dot; it is started by setDeviceMode and stopped
     * by clearDeviceInfo.
     */
    private int recordStatusTimerId = -1;
    /**
     * One-shot timer whose tick hides the screen-zoom label.
     */
    private int zoomTimerId = -1;

    /***************************************** 日期格式化 **********************************************/
    private SimpleDateFormat timeFormat;

    /**
     * Root frame of the overlay; its measured width and height drive the zoom ring size, the tip
     * row bottom margins and the offsets of the trial popup.
     */
    @BindView(R2.id.display_float_ll)
    FrameLayout mDisplayFloatFl;
    @BindView(R2.id.display_float_page_ll)
    LinearLayout mDisplayFloatPageLl;
    /**
     * Shows the page as "index/count", written by setSize; its row is visible only when there is
     * more than one page.
     */
    @BindView(R2.id.display_float_page_tv)
    TextView mDisplayFloatPageTv;
    /**
     * Recording status row; setDeviceMode fills the elapsed time and the dot view below is blinked
     * by recordStatusTimerId ticks.
     */
    @BindView(R2.id.display_float_recordStatus_ll)
    LinearLayout mDisplayFloatRecordStatusLl;
    @BindView(R2.id.display_float_recordStatus_tv)
    TextView mDisplayFloatRecordStatusTv;
    @BindView(R2.id.display_float_recordStatus_v)
    View mDisplayFloatRecordStatusV;
    /**
     * Play button; it is driven through the playerControl wrapper rather than directly.
     */
    @BindView(R2.id.display_float_play_iv)
    ImageView mDisplayFloatPlayIv;
    /**
     * Battery row; the landscape layout hides it and sets batteryHidden so the portrait layout can
     * show it again.
     */
    @BindView(R2.id.display_float_battery_ll)
    LinearLayout mDisplayFloatBatteryLl;
    @BindView(R2.id.display_float_battery_tv)
    TextView mDisplayFloatBatteryTv;
    @BindView(R2.id.display_float_battery_bv)
    BatteryView mDisplayFloatBatteryBv;
    /**
     * Channel switch row, shown only while channelSwitchShown is true and, in landscape, only
     * while the floating controls are visible.
     */
    @BindView(R2.id.float_chn_ll)
    LinearLayout mFloatChnLl;
    @BindView(R2.id.float_chn_tv)
    TextView mFloatChnTv;
    /**
     * Zoom label hidden by the zoomTimerId tick.
     */
    @BindView(R2.id.display_float_sceenZoom_tv)
    TextView mDisplayFloatSceenZoomTV;
    /**
     * Fast-replay indicator whose icon blinks with blinkAnimation while the play_fast flag is
     * true.
     */
    @BindView(R2.id.display_float_fastReplay_ll)
    LinearLayout mDisplayFloatFastRePlayLl;
    @BindView(R2.id.display_float_fastReplay_iv) ImageView mDisplayFloatFastRePlayIv;

    /**
     * Holds the single active tip panel; clearView treats any child here as a tip already on
     * screen and does nothing.
     */
    @BindView(R2.id.float_container_fl)
    FrameLayout mFloatContainerFl;

    /**
     * Root of the zoom ring; initFloatViews sizes it to half the shorter side of the overlay, and
     * the ruleview bus keys show its value and spin its two circles.
     */
    @BindView(R2.id.cvCircleRoot)
    ConstraintLayout zoomLayout;
    @BindView(R2.id.cvInnerCircle)
    View mInnerCircle;
    @BindView(R2.id.cvOuterCircle)
    View mOuterCircle;

    @BindView(R2.id.cvInnerText)
    TextView innerText;

    /**
     * Total recording time row, shown while record_total_time carries a non-null string and hidden
     * when it is null.
     */
    @BindView(R2.id.record_total_time_ll)
    LinearLayout mRecordTotalTimeLl;
    @BindView(R2.id.record_total_time_tv)
    TextView mRecordTotalTimeTv;
    /**
     * Time row shown while the time bar is dragged, driven by the timebar_move_time key the same
     * way.
     */
    @BindView(R2.id.timebar_move_time_ll)
    LinearLayout mTimebarMoveTimeLl;
    @BindView(R2.id.timebar_move_time_tv)
    TextView mTimebarMoveTimeTv;
    /***************************************** MVP **********************************************/
    private final PlayerPresenter2 displayPresenter = new DisplayPresenter3();

    /**
     * Used here only by the password dialog to retry binding the device with a newly entered
     * password.
     */
    private final DeviceListHelper playErrorPresenter = new DeviceListHelper();

    /***************************************** 动画 **********************************************/
    private Animation blinkAnimation;

    /**
     * Channel index read from the intent extra "channel" (default 0); the reset and apply channel
     * calls in buildClickableText target it.
     */
    protected int channelIndex;
    /**
     * Options of the bound device, set by bindDeviceOption and again in one branch of
     * showPlayErrorTip; the channel reset span in buildClickableText calls through it, so it must
     * be set before that span is clicked.
     */
    protected DeviceOptions deviceOption;
    /**
     * Device looked up by the intent's uid in parseIntent; showPlayErrorTip reads its UID and
     * onPwdHelpClicked passes it to a dialog.
     */
    protected DeviceWrapper deviceWrapper;
    /***************************************** 状态 **********************************************/
    //悬浮组件是否可见
    private boolean floatVisible = true;
    //电量标识是的隐藏
    private boolean batteryHidden = false;
    /**
     * Set from the play_btn bus key; while false, setFloatVisible hides the play control whatever
     * visibility is requested.
     */
    private boolean playButtonVisible = false;
    /***************************************** Handler **********************************************/
    private Handler uiHandler;
    /**
     * Spins the two zoom ring circles; it is built lazily by startCircleAnimation and dropped by
     * stopCircleAnimation so the next start builds a fresh one.
     */
    private AnimatorSet rotateAnimator;
    /**
     * Guard for the ring animation: startCircleAnimation returns at once while it is false, and
     * the animator listener sets it back to true on end or cancel.
     */
    private boolean isFirstLayout = true;

    /**
     * Wrapper around the play button, created in initFloatViews and set to null in onDestroyView;
     * several methods call it without a null check, so they must run between those two points.
     */
    private ViewDisplay playerControl;

    /***************************************** 提示Holder **********************************************/
    private BaseTipHolder currentTipHolder;

    /***************************************** 处理各类提示 **********************************************/
    private int floatBottomMargin = 0;
    /**
     * Trial-time popup, created on the first showOnTrialView call; every trial-related method
     * checks it for null because it stays null until then.
     */
    private TrafficTipPopup floatDisplayPresenter = null;
    /**
     * Created on the first help click of an offline error tip and reused afterwards; dismissed in
     * onDestroyView.
     */
    private X35DevOfflineHelpDialog offlineHelpDialog;
    /**
     * Password dialog, built once by showDevicePwdDialog and reused with its input cleared; set to
     * null in onDestroyView.
     */
    private InputDialog2 devicePwdDialog;

    /**
     * Loading dialog shown while a channel reset and re-apply run from the play help dialog, and
     * dismissed when either step reports a result.
     */
    private LoadingDialog offlineDialog;
    /**
     * Play help dialog, built on the first showPlayHelpDialog call; its text is fixed at that
     * point, so the isMultiCountFailed value of later calls does not change it.
     */
    private ConfirmDialog2 playErrorDialog;
    /**
     * Last play_channel_switch value; onConfigurationChanged and setFloatVisible use it to decide
     * whether the channel row may be shown.
     */
    private boolean channelSwitchShown;
    /**
     * Short-lived tip row for fast mobile data use; the bus key shows it and hides it again 3000
     * ms later.
     */
    @BindView(R2.id.display_4g_use_too_fast_tips_ll)
    LinearLayout mDisplay4GUseTooFastTipsLl;
    /**
     * Signal strength row; setStatus picks the icon from the dBm value and writes the number.
     */
    @BindView(R2.id.display_float_signal_number_iv)
    ImageView mDisplayFloatSignalNumberIv;
    @BindView(R2.id.display_float_signal_number_tv)
    TextView mDisplayFloatSignalNumberTv;
    @BindView(R2.id.display_float_signal_number_ll)
    LinearLayout mDisplayFloatSignalNumberLl;
    /**
     * True while the landscape layout is applied; it is saved under "IS_LANDUI" and restored in
     * onCreateView so initData reapplies the same layout after recreation.
     */
    private boolean isLandscapeUi;

    /**
     * Mobile data tip row driven by setLoading; the cancel click hides it.
     */
    @BindView(R2.id.mobile_data_tips_ll)
    LinearLayout mMobileDataTipsLl;

    @BindView(R2.id.mobile_data_tips_tv)
    TextView mMobileDataTipsTv;

    /**
     * Whenever arguments are set, the presenter restores its state from the same Bundle; null
     * arguments leave the presenter untouched.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            displayPresenter.restoreState(args);
        }
    }

    /**
     * Reports sound as on only when the play control exists, is visible and is not selected; any
     * of those failing, including after onDestroyView, gives false.
     */
    @Override
    public boolean isSoundOn() {
        return playerControl != null && playerControl.isVisible() && !playerControl.isSelected();
    }

    /**
     * Central dispatcher for overlay events. Every key is checked on its own, so one Bundle can
     * carry several instructions, and they are applied in the order written below. The method
     * always returns null.
     */
    @Override
    public Object onBusEvent(Bundle bundle) {
        // A non-null prompt shows or updates a play tip and a null prompt removes the tip panel;
        // the button setup that follows then applies to whichever play tip is current.
        if (bundle.containsKey("play_prompt")) {
            String tips = bundle.getString("play_prompt", null);
            int icon = bundle.getInt("play_prompt_iv", 0);
            if (tips != null) {
                showPlayTip(tips, icon);
                // While the device is in portrait, the presenter is asked to pin portrait
                // orientation so the tip stays in that layout.
                if (isPortrait()) {
                    presenter.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                hideTipView2();
            }
            // After hideTipView2 removes the panel the holder is normally null, so the button
            // setup below runs only when a play tip is on screen.
            if (currentTipHolder instanceof PlayTipHolder) {
                PlayTipHolder holder = (PlayTipHolder) currentTipHolder;
                // play_prompt_btn shows the reconnect button and hides the tip button, but a
                // positive error type below overrides this by hiding reconnect and showing the tip
                // button.
                if (bundle.getBoolean("play_prompt_btn", false)) {
                    holder.mReconnectBtn.setVisibility(View.VISIBLE);
                    holder.mTipBtn.setVisibility(View.GONE);
                } else {
                    holder.mReconnectBtn.setVisibility(View.GONE);
                }
                // getInt returns 0 when the key is absent, which hides the tip button. Values 1 to
                // 4 choose its label and any other positive value leaves it empty; for example
                // value 1 with an unlocked presenter sets the label but then hides the button.
                int buttonTipKey = bundle.getInt("bundle_show_tfcard_or_cloud_error_type");
                if (buttonTipKey > 0) {
                    holder.mReconnectBtn.setVisibility(View.GONE);
                    holder.mTipBtn.setVisibility(View.VISIBLE);
                    String descText = "";
                    switch (buttonTipKey) {
                        case 3:
                            descText = getStringRes(ResourceIds.oi); break;
                        case 2:
                            descText = getStringRes(ResourceIds.Zp); break;
                        case 1:
                            descText = getStringRes(ResourceIds.aq);
                            if (!displayPresenter.isLocked()) {
                                holder.mTipBtn.setVisibility(View.GONE);
                            }
                            break;
                        case 4:
                            descText = getStringRes(ResourceIds.Bo); break;
                    }
                    holder.mTipBtn.setText(descText);
                    // A click posts the same type number back as
                    // bundle_show_tfcard_or_cloud_error_click so the listener can act on that
                    // type.
                    holder.mTipBtn.setOnClickListener(v -> onTipButtonClicked(buttonTipKey, v));
                } else {
                    holder.mTipBtn.setVisibility(View.GONE);
                }
            }
        }

        // Only stores the flag; it takes effect in the next setFloatVisible call and in the
        // play_error branch below.
        if (bundle.containsKey("play_btn")) {
            playButtonVisible = bundle.getBoolean("play_btn", false);
        }

        // Mirrors the playing state onto the play control's selected flag; playerControl is not
        // null-checked here, so this key must not arrive after onDestroyView.
        if (bundle.containsKey("play_state")) {
            boolean state = bundle.getBoolean("play_state", false);
            playerControl.setSelected(state);
        }

        // A non-null error shows an error panel and a null error removes the current panel.
        if (bundle.containsKey("play_error")) {
            String error = bundle.getString("play_error", null);
            if (error != null) {
                boolean action = bundle.getBoolean("play_need_connect", false);
                // The retry counter comes from whichever host activity type is present and stays 0
                // for any other host. Above 1, the error text is replaced, a status flag is posted
                // to the callback registered under "tagDeviceListStatus" plus the title, and the
                // action is cleared; for example a counter of 2 turns any error into the JO text.
                int counter = 0;
                if (getActivity() instanceof X35CommonDisplayActivity) {
                    counter = ((X35CommonDisplayActivity) getActivity()).getCounter();
                } else if (getActivity() instanceof X35DualCameraDeviceDisplayActivity) {
                    counter = ((X35DualCameraDeviceDisplayActivity) getActivity()).getSwitchCount();
                }
                if (counter > 1) {
                    error = getStringRes(ResourceIds.JO);
                    String tag = "tagDeviceListStatus" + displayPresenter.getTitle();
                    Bundle deviceListStatus = new Bundle();
                    deviceListStatus.putBoolean(tag, true);
                    BusManager.post(BusRegistry.getInstance().getCallback(tag), deviceListStatus);
                    action = false;
                }
                // Some errors force the action flag on again, including text containing the trial
                // timeout prefix; this check runs after the counter override, so it sees the
                // replaced text.
                if (getStringRes(ResourceIds.ig).equals(error)
                        || getStringRes(ResourceIds.KJ).equals(error) || error.contains("iot_on_trail_count_timeout")) {
                    action = true;
                }
                boolean actionBtn = bundle.getBoolean("play_error_btn", true);
                // The panel is built later on uiHandler, so the playerControl change below happens
                // before the new panel appears.
                postPlayError(error, action, actionBtn);
                if (playerControl != null) {
                    // With the action on and the play button not allowed, the play control is
                    // hidden so only the error panel's button is offered.
                    if (action && !playButtonVisible) {
                        playerControl.setVisibility(View.GONE, true);
                    }
                }
                if (this.isPortrait()) {
                    presenter.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                hideTipView();
            }
        }

        // bat_val defaults to 0 and bat_charging to false when missing; updateBattery decides
        // visibility and colour from the status string.
        if (bundle.containsKey("bat_status")) {
            String batteryStatus = bundle.getString("bat_status");
            int resValue = bundle.getInt("bat_val", 0);
            boolean batteryCharge = bundle.getBoolean("bat_charging", false);
            updateBattery(batteryStatus, resValue, batteryCharge);
        }

        // setFloatVisible posts this same key again, so applying only real changes keeps an
        // unchanged value from being broadcast once more.
        if (bundle.containsKey("float_display_visibility")) {
            boolean visible = bundle.getBoolean("float_display_visibility");
            if (floatVisible != visible) {
                setFloatVisible(visible);
            }
        }

        // Starts or stops the auto-hide timer; before initData has registered the timer the id is
        // -1 and the request is ignored.
        if (bundle.containsKey("float_display_action")) {
            boolean action = bundle.getBoolean("float_display_action");
            if (recordTimerId != -1) {
                if (action) {
                    TimerManager.getInstance().start(recordTimerId);
                } else {
                    TimerManager.getInstance().stop(recordTimerId);
                }
            }
        }

        // The fast-replay icon blinks with the shared infinite alpha animation while the flag is
        // on; clearAnimation stops it when the row is hidden.
        if (bundle.containsKey("play_fast")) {
            boolean hasFast = bundle.getBoolean("play_fast");
            mDisplayFloatFastRePlayLl.setVisibility(hasFast ? View.VISIBLE : View.GONE);
            if (hasFast) {
                mDisplayFloatFastRePlayIv.startAnimation(blinkAnimation);
            } else {
                mDisplayFloatFastRePlayIv.clearAnimation();
            }
        }

        // A true flag replaces the current tip panel with the replay and play-next panel and false
        // removes the panel.
        if (bundle.containsKey("bundle_show_relay_and_play_next_prompt")) {
            Boolean next = bundle.getBoolean("bundle_show_relay_and_play_next_prompt", false);
            if (next) {
                showReplayAndNextTip();
            } else {
                hideReplayAndNextTip();
            }
        }
        // The ad flag is passed straight to showCloudBuyTip, which hides the ad text when it is
        // true; a null text removes the panel instead.
        if (bundle.containsKey("bundle_show_cloud_buy_prompt")) {
            String tips = bundle.getString("bundle_show_cloud_buy_prompt", null);
            String button = bundle.getString("bundle_show_cloud_buy_prompt_btn", null);
            Boolean adSupport = bundle.getBoolean("bundle_show_cloud_buy_prompt_ad", false);
            if (tips != null) {
                showCloudBuyTip(tips, button, adSupport);
                if (this.isPortrait()) {
                    presenter.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                hideCloudBuyTip();
            }
        }
        // The key's presence alone shows the upgrade panel; its value is not read.
        if (bundle.containsKey("bundle_show_cloud_upgrade_prompt")) {
            showCloudUpgradeTip();
            if (this.isPortrait()) {
                presenter.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // When the switch is allowed, landscape shows the channel row only while the floating
        // controls are visible; in portrait it is shown at once.
        if (bundle.containsKey("play_channel_switch")) {
            channelSwitchShown = bundle.getBoolean("play_channel_switch");
            if (channelSwitchShown) {
                if (!isLandscapeUi || floatVisible) {
                    mFloatChnLl.setVisibility(View.VISIBLE);
                }
            } else {
                mFloatChnLl.setVisibility(View.GONE);
            }
        }

        // A null time hides the row; the visibility check before showing skips setting a
        // visibility that is already in place.
        if (bundle.containsKey("record_total_time")) {
            String time = bundle.getString("record_total_time");
            if (null != time) {
                if (mRecordTotalTimeLl.getVisibility() != View.VISIBLE) {
                    mRecordTotalTimeLl.setVisibility(View.VISIBLE);
                }
                mRecordTotalTimeTv.setText(time);
            } else {
                mRecordTotalTimeLl.setVisibility(View.GONE);
            }
        }

        if (bundle.containsKey("timebar_move_time")) {
            String time = bundle.getString("timebar_move_time");
            if (null != time) {
                if (mTimebarMoveTimeLl.getVisibility() != View.VISIBLE) {
                    mTimebarMoveTimeLl.setVisibility(View.VISIBLE);
                }
                mTimebarMoveTimeTv.setText(time);
            } else {
                mTimebarMoveTimeLl.setVisibility(View.GONE);
            }
        }

        // While the value changes live, the ring root is shown with both circles hidden and only
        // the number updated.
        if (bundle.containsKey("ruleview_value")) {
            String value = bundle.getString("ruleview_value");
            if (zoomLayout.getVisibility() != View.VISIBLE) {
                zoomLayout.setVisibility(View.VISIBLE);
            }
            mInnerCircle.setVisibility(View.GONE);
            mOuterCircle.setVisibility(View.GONE);
            innerText.setText(value);

        }

        // The final value is handled on uiHandler, where showRuleViewValue writes it and starts
        // the ring animation if the root is visible.
        if (bundle.containsKey("ruleview_complete_value")) {
            String value = bundle.getString("ruleview_complete_value");
            uiHandler.post(()->showRuleViewValue(value));

        }
           // Cancels any running ring animation and hides the ring root.
           if (bundle.containsKey("ruleview_force_stop")) {
            stopCircleAnimation();
        }

        // Only acted on when the ODM check passes; true lets the presenter decide what to show,
        // and false hides the signal row.
        if (bundle.containsKey("device_channel_signal")) {
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                boolean displaySignal = bundle.getBoolean("device_channel_signal", false);
                if (displaySignal) {
                    displayPresenter.showDialog();
                } else {
                    mDisplayFloatSignalNumberLl.setVisibility(View.GONE);
                }
            }
        }

        // Tip text defaults to an empty string and the type to 1; showing is deferred to uiHandler
        // and does nothing before initData creates the handler.
        if (bundle.containsKey("iot_on_trail_show_tips")) {
            String tips = bundle.getString("iot_on_trail_show_tips", "");
            boolean onTrial = bundle.getBoolean("iot_on_trail_show_tips_config", false);
            int index = bundle.getInt("iot_on_trail_show_tips_TYPE", 1);
            uiHandler.post(() -> showOnTrialTips(tips, onTrial, index));
        }

        // Dismissal also goes through uiHandler; it clears the preview-with-playback flag and
        // closes the popup tip.
        if (bundle.containsKey("iot_on_trail_dismiss_tips")) {
            int index = bundle.getInt("iot_on_trail_show_tips_TYPE", 1);
            dismissOnTrialTips(index);
        }

        // A missing value counts as true, which resumes the popup countdown; false pauses it.
        if (bundle.containsKey("iot_on_trail_count")) {
            boolean onTrialCount = bundle.getBoolean("iot_on_trail_count", true);
            int index = bundle.getInt("iot_on_trail_show_tips_TYPE", 1);
            postCountTips(index, onTrialCount);
        }

        // Recomputes the popup offset for type 1 or 2 and moves it if it is showing.
        if (bundle.containsKey("iot_on_trail_tips_location_change")) {
            int index = bundle.getInt("iot_on_trail_show_tips_TYPE", 1);
            updateTipsLocation(index);
        }

        // Restarts the popup count on uiHandler, but only once the popup exists.
        if (bundle.containsKey("iot_on_trail_reset")) {
            resetOnTrial();
        }

        // true shows the tip row and schedules hiding it 3000 ms later; false hides it at once.
        // Nothing happens when uiHandler is null, that is before initData or after onDestroyView.
        if (bundle.containsKey("enable_4G_use_too_fast_tips")) {
            boolean show = bundle.getBoolean("enable_4G_use_too_fast_tips");
            if (uiHandler != null) {
                if (show) {
                    uiHandler.post(() -> showTooFastTips());
                    uiHandler.postDelayed(() -> hideTooFastTips(), 3000);
                } else {
                    uiHandler.post(() -> hideTooFastTipsNow());
                }
            }
        }
        return null;
    }
    @Override
    public void showRuleText(String text){

    }
    /**
     * The video width is passed as the page index and the channel count as the page total; for
     * example width 0 and 4 channels show "1/4".
     */
    @Override
    public void onVideoSize(int channels, int width, int height, int multi) {
        setSize(width, channels);
    }

    /**
     * Hides the recording row and stops its blink timer so the dot stops toggling.
     */
    @Override
    public void clearDeviceInfo() {
        mDisplayFloatRecordStatusLl.setVisibility(View.GONE);
        TimerManager.getInstance().stop(recordStatusTimerId);
    }

    public void hideTipView2() {
        removeTipView();
    }

    /**
     * An existing play tip is reused so repeated prompts only change its text; any other panel is
     * replaced first. A negative icon hides the image, 0 selects the default image and a positive
     * value is used as a resource id.
     */
    public void showPlayTip(String tips, int icon) {
        hidePlayControl();
        PlayTipHolder holder = null;
        if (currentTipHolder instanceof PlayTipHolder) {
            holder = (PlayTipHolder) currentTipHolder;
        } else {
            removeTipView();
            View view = inflateFloatView(R.layout.A5);
            if (view != null) {
                holder = new PlayTipHolder(view);
                currentTipHolder = holder;
            }
        }
        if (holder != null) {
            holder.mTipTv.setText(tips);
            // Widens the text's horizontal margins to 10dp once the text wraps to 4 or more lines.
            holder.adjustMargin(4, 10f);
            if (icon < 0) {
                holder.mTipIv.setVisibility(View.GONE);
            } else {
                if (icon == 0) {
                    icon = R.mipmap.t4;
                }
                holder.mTipIv.setImageResource(icon);
            }
        }
    }

    /**
     * Always replaces whatever panel is showing, and hides the play control so only the replay and
     * next actions remain.
     */
    public void showReplayAndNextTip() {
        removeTipView();
        hidePlayControl();
        View view = inflateFloatView(R.layout.B5);
        if (view != null) {
            currentTipHolder = new ReplayAndPlayNextHolder(view);
        }
    }

    public void hideReplayAndNextTip() {
        removeTipView();
    }

    /**
     * Dual-camera devices keep the page row as it is. Otherwise the row is visible only when the
     * total exceeds 1; for example width 2 and height 3 show "3/3".
     */
    @Override
    public void setSize(int width, int height) {
        if (displayPresenter.getDevice().isDualCameraDevice()) {
            return;
        }
        mDisplayFloatPageLl.setVisibility(height > 1 ? View.VISIBLE : View.GONE);
        mDisplayFloatPageTv.setText((width + 1) + "/" + height);
    }

    @Override
    public void setZoom(float scale) {
    }

    /**
     * When a tip panel is already showing nothing changes. Otherwise the IC error is posted with
     * its action off and its button visible, and a flag is posted on the bus.
     */
    @Override
    public void clearView() {
        if (mFloatContainerFl.getChildCount() > 0) {
            return;
        }
        postPlayError(getStringRes(ResourceIds.IC), false, true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("preview_video_played_onwatched_affect_informa_security", true);
        BusManager.post(this, bundle);
    }

    /**
     * Forwards the enable flag as event_change_curtain for another bus listener to act on.
     */
    @Override
    public void setPlaybackEnabled(boolean enable) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("event_change_curtain", enable);
        BusManager.post(this, bundle);
    }

    /**
     * Removes any tip, clears the selected state and redraws the control for the new playback.
     */
    @Override
    public void startPlayback() {
        removeTipView();
        playerControl.setSelected(false);
        playerControl.refresh();
    }

    /**
     * Stores the channel on the presenter and shows it as a 1-based label; for example channels 0
     * appears as the u4 string followed by " 1".
     */
    @Override
    public void onConnectState(boolean connecting, int state, int channels) {
        displayPresenter.setTab(channels);
        mFloatChnTv.setText(getStringRes(ResourceIds.u4) + " " + (channels + 1));
    }

    /**
     * Dual-camera devices that are not binocular leave the tip to the presenter; all others toggle
     * the local mobile data row, where false reuses the cancel handler to hide it.
     */
    @Override
    public void setLoading(boolean loading) {
        DeviceWrapper deviceWrapper = displayPresenter.getDevice();
        if (deviceWrapper != null && deviceWrapper.isDualCameraDevice() && !deviceWrapper.isBinocularDevice()) {
            presenter.showMobileDataTips(loading);
        } else {
            if (loading) {
                mMobileDataTipsLl.setVisibility(View.VISIBLE);
            } else {
                onClickedCancelMobileDataTips();
            }
        }
    }

    @Override
    public String getBusTag() {
        return "float";
    }

    @Override
    public void setRecording(boolean enable) {
    }

    /**
     * mode is formatted as milliseconds in HH:mm:ss with the GMT zone, so it reads as an elapsed
     * time with no zone offset; for example 65000 shows "00:01:05". The formatter is built on
     * first use and reused, and the repeating blink timer is started.
     */
    @Override
    public void setDeviceMode(int mode) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        mDisplayFloatRecordStatusTv.setText(timeFormat.format(mode));
        mDisplayFloatRecordStatusV.setVisibility(View.VISIBLE);
        mDisplayFloatRecordStatusLl.setVisibility(View.VISIBLE);
        TimerManager.getInstance().start(recordStatusTimerId);
    }


    /**
     * Hides the play control without null-checking it, so callers run while the view exists.
     */
    @Override
    public void hidePlayControl() {
        playerControl.hide();
    }

    /**
     * device is a dBm value mapped to four icons: 0 to -30, -31 to -60, -61 to -90 and -91 to -99.
     * Values outside these ranges keep the previous icon but still update the text; for example
     * -45 picks N1 and shows "-45dBm".
     */
    @Override
    public void setStatus(boolean signal, int device) {
        mDisplayFloatSignalNumberLl.setVisibility(signal ? View.VISIBLE : View.GONE);
        if (signal) {
            if (device <= 0 && device >= -30) {
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.P1);
            } else if (device <= -31 && device >= -60) {
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.N1);
            } else if (device <= -61 && device >= -90) {
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.Q1);
            } else if (device <= -91 && device >= -99) {
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.O1);
            }
            mDisplayFloatSignalNumberTv.setText(String.format("%ddBm", device));
        }
    }

    /**
     * A value outside 0 to 100 leaves the percentage text empty. In landscape the row is only
     * marked as hidden, for the portrait layout to reveal later. For example status "ok", value 12
     * and not charging draws level 12 in the P0 colour with text "12%".
     */
    public void updateBattery(String status, int value, boolean charging) {
        String text = value + "%";
        if (value < 0 || value > 100) {
            text = "";
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            batteryHidden = true;
        } else {
            mDisplayFloatBatteryLl.setVisibility(View.VISIBLE);
        }
        BatteryView.Builder builder = new BatteryView.Builder();
        // Charging shows state 2 with no level; otherwise the level is drawn and values of 15 or
        // below use the P0 colour.
        if ("ok".equals(status)) {
            if (charging) {
                builder.setState(2);
                builder.setColor(getResources().getColor(R.color.g1));
            } else {
                builder.setLevel(value);
                if (value <= 15) {
                    builder.setColor(getResources().getColor(R.color.P0));
                } else {
                    builder.setColor(getResources().getColor(R.color.g1));
                }
            }
        } else if ("low_power".equals(status)) {
            builder.setLevel(0);
            builder.setColor(getResources().getColor(R.color.P0));
        } else {
            // "none" hides the row and returns before the view is updated, clearing batteryHidden
            // in landscape so the portrait layout does not show it again; any other unknown status
            // shows state 1 in the P0 colour.
            if ("none".equals(status)) {
                mDisplayFloatBatteryLl.setVisibility(View.GONE);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    batteryHidden = false;
                }
                return;
            }
            builder.setState(1);
            builder.setColor(getResources().getColor(R.color.P0));
        }
        mDisplayFloatBatteryBv.setBattery(builder.build());
        mDisplayFloatBatteryTv.setText(text);
    }

    /**
     * Each PTZ result toggles the floating controls, because setFloatVisible called with no
     * argument flips the current visibility.
     */
    @Override
    public void onPtzResult(int channel, int direction, int action, int index) {
        setFloatVisible();
    }

    @Override
    public void showLabel(int action, String params) {
    }

    @Override
    public void showToastShort(String text) {
        presenter.showToast(text);
    }

    /**
     * Ticks are moved to the main-looper handler; a tick that arrives before initData creates the
     * handler or after onDestroyView clears it is dropped.
     */
    @Override
    public void onTimerFired(int id) {
        if (uiHandler == null) {
            return;
        }
        uiHandler.post(() -> handleTimerTick(id));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2;
    }

    /**
     * Order matters: the bus listener and timers are registered first, then the views are
     * initialised, then the handler is created. The layout matching isLandscapeUi is applied next,
     * and the intent is parsed last.
     */
    @Override
    protected void initData() {
        BusManager.register(this);
        // A 5000 ms auto-hide timer and a 3000 ms zoom-label timer are added, plus a timer
        // repeating every 600 ms that blinks the recording dot.
        recordTimerId = TimerManager.getInstance().addTimer(RECORD_TIME_INTERVAL, this);
        zoomTimerId = TimerManager.getInstance().addTimer(3000, this);
        recordStatusTimerId = TimerManager.getInstance().addRepeatTimer(600, 1, this);
        initFloatViews();

        // Fades from transparent to opaque over one second with deceleration and restarts forever;
        // the fast-replay icon uses it.
        blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setInterpolator(new DecelerateInterpolator());
        blinkAnimation.setDuration(1000L);
        blinkAnimation.setRepeatMode(Animation.RESTART);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        uiHandler = new Handler(Looper.getMainLooper());
        // isLandscapeUi may already be true from saved state read in onCreateView, so the restored
        // layout is reapplied here.
        if (isLandscapeUi) {
            applyLandscapeLayout();
        } else {
            applyPortraitLayout();
        }
        handleIntent(getActivity().getIntent());
    }

    /**
     * Chains three steps: read the intent extras, resolve the device instance, and keep its
     * options in deviceOption.
     */
    public void handleIntent(Intent intent) {
        Maybe.of(intent)
                .map(this::parseIntent)
                .map(this::getDeviceOf)
                .ifPresent(this::bindDeviceOption);
    }

    /**
     * Sets channelIndex and deviceWrapper as side effects and returns the wrapper for the next
     * step of handleIntent.
     */
    private DeviceWrapper parseIntent(Intent intent) {
        channelIndex = intent.getIntExtra("channel", 0);
        intent.getIntExtra("from", -1);
        String uid = intent.getStringExtra("uid_key");
        deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        return deviceWrapper;
    }

    private void bindDeviceOption(DeviceInstance device) {
        deviceOption = device.getOptions();
    }

    private DeviceInstance getDeviceOf(DeviceWrapper deviceWrapper) {
        deviceWrapper.getInfo();
        return deviceWrapper.getDevice();
    }

    /**
     * Registers the display presenter with the base class.
     */
    @Override
    protected void initViews() {
        addPresenter(displayPresenter);

    }

    /**
     * The ring sizing is posted so it runs after layout, when the root has real dimensions. The
     * ring gets half the shorter side; for example a 1080 by 608 px root gives a 304 px ring.
     * Outside portrait it also gets half the status bar height as top margin.
     */
    private void initFloatViews() {
        mDisplayFloatFl.post(new Runnable() {
            @Override
            public void run() {
                // The posted work can run after the views are unbound, in which case it stops
                // here.
                if (mDisplayFloatFl == null) {
                    return;
                }
                int size = Math.min(mDisplayFloatFl.getWidth(), mDisplayFloatFl.getHeight());
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) zoomLayout.getLayoutParams();
                layoutParams.width = layoutParams.height = (int) (size / 2f);
                if (!isPortrait()) {
                    layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(X35DisplayFloatFragment.this.getContext()) / 2;
                }
                zoomLayout.setLayoutParams(layoutParams);
            }
        });
        playerControl = new ImageViewDisplay(getActivity(), mDisplayFloatPlayIv);
        playerControl.setImageResIds(R.mipmap.U6, R.mipmap.N6);
        // The page row starts visible only when the presenter reports authorization; later setSize
        // calls override this.
        mDisplayFloatPageLl.setVisibility(displayPresenter.isAuthorized() ? View.VISIBLE : View.GONE);
        offlineDialog = new LoadingDialog(getContext());
        DeviceWrapper deviceWrapper = displayPresenter.getDevice();
        // Dual-camera devices lift the mobile data row 10dp off the bottom edge.
        if (deviceWrapper != null && deviceWrapper.isDualCameraDevice() && getContext() != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mMobileDataTipsLl.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 10);
            mMobileDataTipsLl.setLayoutParams(layoutParams);
        }
        //判断当前布局方向
        int direction =  TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        // Right-to-left locales get a different background for the mobile data row.
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            mMobileDataTipsLl.setBackgroundResource(R.drawable.U);
        }
    }

    /**
     * 显示悬浮View
     */
    private View inflateFloatView(@LayoutRes int layoutId) {
        // Returns null when the fragment has no activity. The layout is inflated with the
        // container as parent so it gets FrameLayout parameters, then attached and the container
        // shown; callers remove the old panel first so only one child remains.
        if (getActivity() == null) {
            return null;
        }
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, mFloatContainerFl, false);
        mFloatContainerFl.addView(view);
        mFloatContainerFl.setVisibility(View.VISIBLE);
        return view;
    }

    private void removeTipView() {
        // currentTipHolder is cleared only when there were children to remove, so a holder with no
        // attached view would survive this call.
        if (mFloatContainerFl.getChildCount() > 0) {
            mFloatContainerFl.removeAllViews();
            mFloatContainerFl.setVisibility(View.GONE);
            currentTipHolder = null;
        }
    }

    /**
     * Used by the play_error branch and by the retry path of the error panel.
     */
    private void hideTipView() {
        removeTipView();
    }

    /**
     * 设置MARGIN
     */
    private void setBottomMargin(View view, int margin) {
        // The cast requires the view's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = margin;
        view.setLayoutParams(layoutParams);
    }

    private void setTopMargin(View view, int margin) {
        // Same FrameLayout parent requirement as setBottomMargin.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = margin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Posted so the measured heights used by layoutTooFastTips are available.
     */
    private void layoutTooFastTipsPost() {
        if (mDisplayFloatFl != null) {
            mDisplayFloatFl.post(() -> layoutTooFastTips());
        }
    }

    /**
     * Centres the fast-data row vertically but never lets its bottom margin drop below 135dp; for
     * example a 1000 px root and a 100 px row give 450 px, which wins over 135dp at density 3 (405
     * px).
     */
    private void layoutTooFastTips() {
        if (isDetached()) {
            return;
        }
        if (mDisplay4GUseTooFastTipsLl != null && mDisplayFloatFl != null) {
            int bottomMargin = Math.max((mDisplayFloatFl.getHeight() - mDisplay4GUseTooFastTipsLl.getHeight()) / 2, DensityUtils.dp2px(getContext(), 135));
            setBottomMargin(mDisplay4GUseTooFastTipsLl, bottomMargin);
        }
    }

    private void layoutFloatTipsPost() {
        if (mDisplayFloatFl != null) {
            mDisplayFloatFl.post(() -> layoutFloatTips());
        }
    }

    /**
     * Lens-linkage devices, or a missing root, use a fixed 80dp margin. Otherwise the rows are
     * placed at the bottom edge of a centred 16:9 video area: for a 1080 by 1920 px root the video
     * height is 607 and the margin is 960 - 303 = 657 px.
     */
    private void layoutFloatTips() {
        if (isDetached()) {
            return;
        }
        DeviceWrapper deviceWrapper = displayPresenter.getDevice();
        if (deviceWrapper == null) {
            return;
        }
        boolean needLayout = deviceWrapper.isLensSupportLinkageDevice() || deviceWrapper.isLensNotSupportLinkageDevice();
        if (needLayout || mDisplayFloatFl == null) {
            if (mDisplayFloatFastRePlayLl != null) {
                setBottomMargin(mDisplayFloatFastRePlayLl, DensityUtils.dp2px(getContext(), 80));
            }
            if (mDisplay4GUseTooFastTipsLl != null) {
                setBottomMargin(mDisplay4GUseTooFastTipsLl, DensityUtils.dp2px(getContext(), 80));
            }
        } else {
            int height = mDisplayFloatFl.getHeight();
            int radio = (int) (mDisplayFloatFl.getWidth() * 1.0F / (16.0F / 9.0F));
            int marginBottom = height / 2 - radio / 2;
            // A margin of zero or below, or one larger than the root, falls back to 80dp.
            if (marginBottom <= 0 || marginBottom > height) {
                marginBottom = DensityUtils.dp2px(getContext(), 80);
            }
            if (mDisplayFloatFastRePlayLl != null) {
                setBottomMargin(mDisplayFloatFastRePlayLl, marginBottom);
            }
            if (mDisplay4GUseTooFastTipsLl != null) {
                setBottomMargin(mDisplay4GUseTooFastTipsLl, marginBottom);
            }
        }
    }

    /**
     * Reads the device's current configuration, not the layout flag isLandscapeUi, so the two can
     * differ briefly during a rotation.
     */
    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Posts the requested state, the opposite of the current selection, and flips the button only
     * when the bus returns Boolean true, so a rejected or unanswered request leaves it unchanged.
     */
    @OnClick(R2.id.display_float_play_iv)
    protected void onPlayClicked(View view) {
        Bundle event = new Bundle();
        event.putBoolean("play_action", !playerControl.isSelected());
        Object result = BusManager.post(this, event);
        if (result instanceof Boolean && (boolean) result) {
            playerControl.setSelected(!playerControl.isSelected());
        }
    }

    /**
     * The channel picker opens only when the presenter allows switching.
     */
    @OnClick(R2.id.float_chn_ll)
    protected void onChannelClicked(View view) {
        if (displayPresenter.canSwitchChannel()) {
            showChannelDialog(view);
        }
    }

    /**
     * Also called by setLoading(false) to hide the row.
     */
    @OnClick(4943)
    protected void onClickedCancelMobileDataTips() {
        if (mMobileDataTipsLl != null) {
            mMobileDataTipsLl.setVisibility(View.GONE);
        }
    }


    /**
     * Ignored in the landscape layout. Type 1 places the popup 55dp below the overlay height and
     * type 2 11dp; other types keep the previous offset. The popup is moved on uiHandler only when
     * it is showing.
     */
    private void updateTipsLocation(int type) {
        if (isLandscapeUi) {
            return;
        }
        if (1 == type) {
            floatBottomMargin = mDisplayFloatFl.getHeight() + DensityUtils.dp2px(getContext(), 55);
        } else if (2 == type) {
            floatBottomMargin = mDisplayFloatFl.getHeight() + DensityUtils.dp2px(getContext(), 11);
        }
        if (uiHandler != null && floatDisplayPresenter != null && floatDisplayPresenter.isShowing()) {
            uiHandler.post(() -> updateFloatHeight());
        }
    }

    private void updateFloatHeight() {
        floatDisplayPresenter.showAtOffset(floatBottomMargin);
    }

    /**
     * Called with an argument it sets visibility; with none it toggles, and only a toggle to
     * visible restarts the auto-hide timer. The play control follows the new status only while
     * play is allowed and selected, and is hidden outright when play is not allowed.
     */
    private void setFloatVisible(boolean... visible) {
        int status = -1;
        if (visible.length > 0) {
            status = visible[0] ? View.VISIBLE : View.GONE;
        }
        if (status < 0) {
            status = floatVisible ? View.GONE : View.VISIBLE;
            if (status == View.VISIBLE) {
                TimerManager.getInstance().start(recordTimerId);
            }
        }
        floatVisible = status == View.VISIBLE;
        if (playButtonVisible) {
            if (playerControl.isSelected()) {
                playerControl.setVisibility(status, true);
            }
        } else {
            playerControl.setVisibility(View.GONE, true);
        }
        // In landscape the channel row follows the controls, and hiding it also resets the view
        // through the base class.
        if (isLandscapeUi && channelSwitchShown) {
            mFloatChnLl.setVisibility(status);
            if (status == View.GONE) {
                resetView();
            }
        }
        // The new visibility is broadcast so other listeners can follow; onBusEvent skips applying
        // it again when the value has not changed.
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", floatVisible);
        BusManager.post(this, bundle);
    }

    /**
     * Restarts the popup's count from the presenter's current index.
     */
    private void refreshOnTrialTips() {
        floatDisplayPresenter.resetCount(displayPresenter.getIndex());
    }

    private void hideTooFastTips() {
        if (mDisplay4GUseTooFastTipsLl != null) {
            mDisplay4GUseTooFastTipsLl.setVisibility(View.GONE);
        }
    }

    /**
     * true resumes the popup's countdown and false pauses it; nothing happens before the popup
     * exists.
     */
    private void setFloatPlaying(boolean counting) {
        if (floatDisplayPresenter != null) {
            if (counting) {
                floatDisplayPresenter.resume();
            } else {
                floatDisplayPresenter.pause();
            }
        }
    }

    private void showTooFastTips() {
        if (mDisplay4GUseTooFastTipsLl != null) {
            mDisplay4GUseTooFastTipsLl.setVisibility(View.VISIBLE);
        }
    }

    private void hideTooFastTipsNow() {
        if (mDisplay4GUseTooFastTipsLl != null) {
            mDisplay4GUseTooFastTipsLl.setVisibility(View.GONE);
        }
    }


    private void resetOnTrial() {
        if (uiHandler != null && floatDisplayPresenter != null) {
            uiHandler.post(() -> refreshOnTrialTips());
        }
    }

    /**
     * Triggered by onRecordCountTimeoutAction; acts only when the popup reports that its count has
     * finished.
     */
    private void onRecordCountTimeout() {
        if (floatDisplayPresenter != null && floatDisplayPresenter.isFinished()) {
            showOnTrialTimeout();
        }
    }

    /**
     * Clears the preview-with-playback flag and announces the trial timeout for the bus listeners.
     */
    private void showOnTrialTimeout() {
        IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("iot_on_trail_count_timeout", true);
        BusManager.post(this, bundle);
    }

    private void postCountTips(int index, boolean onTrialCount) {
        if (uiHandler != null) {
            uiHandler.post(() -> setFloatPlaying(onTrialCount));
        }
    }

    private void showOnTrialTips(String tips, boolean onTrial, int index) {
        showOnTrialView(displayPresenter.getDevice(), tips, onTrial, index);
    }

    private void dismissOnTrialTips(int index) {
        if (uiHandler != null) {
            uiHandler.post(() -> stopOnTrialPlay());
        }
    }

    /**
     * Clears the preview-with-playback flag before dismissing the popup tip, the same two steps
     * onDestroyView uses.
     */
    private void stopOnTrialPlay() {
        if (floatDisplayPresenter != null) {
            IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
            floatDisplayPresenter.dismissTip();
        }
    }

    /**
     * Sets the landscape margins and defers the fast-data row placement until measured. A visible
     * battery row is hidden and remembered in batteryHidden. The controls are forced visible
     * because handleTimerTick auto-hides only in portrait.
     */
    private void applyLandscapeLayout() {
        isLandscapeUi = true;
        setTopMargin(mDisplayFloatRecordStatusLl, DensityUtils.dp2px(getContext(), 50));
        setBottomMargin(mDisplayFloatPageLl, DensityUtils.dp2px(getContext(), 6));
        setBottomMargin(mFloatChnLl, DensityUtils.dp2px(getContext(), 135));
        setBottomMargin(mDisplayFloatFastRePlayLl, DensityUtils.dp2px(getContext(), 135));
        setBottomMargin(mRecordTotalTimeLl, DensityUtils.dp2px(getContext(), 129));
        setBottomMargin(mTimebarMoveTimeLl, DensityUtils.dp2px(getContext(), 129));
        setTopMargin(mDisplayFloatSignalNumberLl, DensityUtils.dp2px(getContext(), 60));

        layoutTooFastTipsPost();
        if (mDisplayFloatBatteryLl.getVisibility() == View.VISIBLE) {
            batteryHidden = true;
            mDisplayFloatBatteryLl.setVisibility(View.GONE);
        }
        if (!floatVisible) {
            setFloatVisible(true);
        }
    }

    /**
     * Posts a replay request; the IC error panel's button is wired to it.
     */
    private void onReplayClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_replay_action", true);
        BusManager.post(this, bundle);
    }

    /**
     * Restarts the auto-hide timer. The recording row's top margin is 10dp only when not full
     * screen and the device is dual-camera, or is a close-up device with split view on; every
     * other case uses 80dp.
     */
    private void applyPortraitLayout() {
        isLandscapeUi = false;
        TimerManager.getInstance().start(recordTimerId);
        DeviceWrapper deviceWrapper = displayPresenter.getDevice();
        setTopMargin(mDisplayFloatRecordStatusLl,
                DensityUtils.dp2px(getContext(),
                        !(!displayPresenter.isFullScreenMode() && (deviceWrapper.isDualCameraDevice() || (deviceWrapper.isCloseupDevice() && HabitCache.isCloseupSplitOn(deviceWrapper.getUID()))))
                                ? 80 : 10));
        setBottomMargin(mDisplayFloatPageLl, DensityUtils.dp2px(getContext(), 60));
        setBottomMargin(mFloatChnLl, DensityUtils.dp2px(getContext(), 80));
        setBottomMargin(mRecordTotalTimeLl, DensityUtils.dp2px(getContext(), 60));
        setBottomMargin(mTimebarMoveTimeLl, DensityUtils.dp2px(getContext(), 100));
        setTopMargin(mDisplayFloatSignalNumberLl, DensityUtils.dp2px(getContext(), 130));

        layoutFloatTipsPost();

        // Restores the battery row only if the landscape layout was the one that hid it.
        if (batteryHidden) {
            batteryHidden = false;
            mDisplayFloatBatteryLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes a tick by timer id; each id has its own branch and returns after handling.
     */
    private void handleTimerTick(int id) {
        if (id == recordTimerId) {
            if (isDetached()) {
                return;
            }
            // Auto-hide applies only to the portrait layout, so in landscape the controls stay
            // until toggled.
            if (!isLandscapeUi) {
                setFloatVisible(false);
            }
            return;
        }

        // 记录录像状态 ----- ing
        if (id == recordStatusTimerId) {
            if (mDisplayFloatRecordStatusV == null) {
                return;
            }
            // Switches between VISIBLE and INVISIBLE each tick; INVISIBLE keeps the dot's space so
            // the time text does not shift.
            mDisplayFloatRecordStatusV.setVisibility(mDisplayFloatRecordStatusV.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            return;
        }

        if (id == zoomTimerId) {
            if (mDisplayFloatSceenZoomTV != null) {
                mDisplayFloatSceenZoomTV.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Portrait reapplies its layout, may re-request portrait orientation while a tip is showing,
     * restores the channel row, and moves the zoom ring and popup. Landscape reapplies its layout,
     * clears the ring's top margin and pins the popup at 50dp.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                applyPortraitLayout();
                if (currentTipHolder != null && getActivity() != null) {
                    int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
                    // Portrait is requested only when the display is at 0 or 180 degrees and the
                    // activity has not already requested it, so the call is not repeated.
                    boolean canRotate = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
                    if (canRotate && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        presenter.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                if (channelSwitchShown) {
                    mFloatChnLl.setVisibility(View.VISIBLE);
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) zoomLayout.getLayoutParams();
                layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext()) / 2;
                zoomLayout.setLayoutParams(layoutParams);
                if (floatDisplayPresenter != null && floatDisplayPresenter.isShowing()) {
                    // A popup shown before any offset was computed falls back to 55dp below the
                    // overlay height.
                    if (floatBottomMargin <= 0) {
                        floatBottomMargin = mDisplayFloatFl.getHeight() + DensityUtils.dp2px(getContext(), 55);
                    }
                    floatDisplayPresenter.showAtOffset(floatBottomMargin);
                }

                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                applyLandscapeLayout();
                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) zoomLayout.getLayoutParams();
                layoutParams1.topMargin = 0;
                zoomLayout.setLayoutParams(layoutParams1);
                if (floatDisplayPresenter != null && floatDisplayPresenter.isShowing()) {
                    floatDisplayPresenter.showAtOffset(DensityUtils.dp2px(getContext(), 50));
                }
                break;

            default:
        }
    }

    /**
     * The saved layout flag is read before the base class builds the view, so it is in place when
     * the layout is chosen.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isLandscapeUi = savedInstanceState.getBoolean("IS_LANDUI", false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Tears down in order: dismiss the popup, leave the bus, remove all three timers, drop the
     * play control and presenter, stop the ring animation and close dialogs. Pending handler work
     * is cleared and the handler nulled so later bus or timer posts are dropped; the tip panel
     * goes last, before the base class.
     */
    @Override
    public void onDestroyView() {
        if (floatDisplayPresenter != null) {
            IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
            floatDisplayPresenter.dismissTip();
        }
        BusManager.unregister(this);
        TimerManager.getInstance().remove(recordTimerId);
        TimerManager.getInstance().remove(recordStatusTimerId);
        TimerManager.getInstance().remove(zoomTimerId);
        playerControl = null;
        presenter = null;
        stopCircleAnimation();
        if (offlineHelpDialog != null && offlineHelpDialog.isShowing()) {
            offlineHelpDialog.dismiss();
        }
        if (devicePwdDialog != null) {
            if (devicePwdDialog.isShowing()) {
                devicePwdDialog.dismiss();
            }
            devicePwdDialog = null;
        }

        //移除Handlde
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (playErrorDialog != null) {
            if (playErrorDialog.isShowing()) {
                playErrorDialog.dismiss();
            }
            playErrorDialog = null;
        }
        removeTipView();
        super.onDestroyView();
    }

    /**
     * Saves the layout flag that onCreateView reads back after recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("IS_LANDUI", isLandscapeUi);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRotate(float rotation, float cx, float cy) {
    }

    /**
     * Only positive indices are acted on, and only while the handler exists; the check itself runs
     * on the main thread.
     */
    @Override
    public void onRecordCountTimeoutAction(int index) {
        if (index > 0 && uiHandler != null) {
            uiHandler.post(() -> onRecordCountTimeout());
        }
    }

    /**
     * Hides the floating controls and the play control first, then reuses an existing cloud-buy
     * panel or replaces any other panel. hasAd true hides the ad line.
     */
    public void showCloudBuyTip(String content, String button, boolean hasAd) {
        setFloatVisible(false);
        hidePlayControl();
        CloudBuyTipHolder holder = null;
        if (currentTipHolder instanceof CloudBuyTipHolder) {
            holder = (CloudBuyTipHolder) currentTipHolder;
        } else {
            removeTipView();
            View view = inflateFloatView(R.layout.t5);
            if (view != null) {
                holder = new CloudBuyTipHolder(view);
                currentTipHolder = holder;
            }
        }
        if (holder != null) {
            holder.mTipTv.setText(content);
            holder.mGotoBuyTv.setText(button);
            holder.mAdTv.setVisibility(hasAd ? View.GONE : View.VISIBLE);
            // 根据横竖屏设置，设置权益模块宽度
            ViewGroup.LayoutParams lp = holder.mBenefitsLl.getLayoutParams();
            DisplayMetrics dm = DensityUtils.getDisplayMetrics(getContext());
            // The benefits block takes the screen's pixel width in portrait and its pixel height
            // otherwise.
            lp.width = this.isPortrait() ? dm.widthPixels : dm.heightPixels;
            holder.mBenefitsLl.setLayoutParams(lp);
            holder.mGotoBuyTv.setOnClickListener(this::onCloudBuyClicked);
        }
    }

    public void hideCloudBuyTip() {
        removeTipView();
    }

    /**
     * Reuses an existing upgrade panel or replaces any other one, then wires its button.
     */
    public void showCloudUpgradeTip() {
        hidePlayControl();
        CloudUpgradeTipHolder holder = null;
        if (currentTipHolder instanceof CloudUpgradeTipHolder) {
            holder = (CloudUpgradeTipHolder) currentTipHolder;
        } else {
            removeTipView();
            View view = inflateFloatView(R.layout.u5);
            if (view != null) {
                holder = new CloudUpgradeTipHolder(view);
                currentTipHolder = holder;
            }
        }
        if (holder != null) {
            holder.mGotoUpgradeTv.setOnClickListener(this::onCloudUpgradeClicked);
        }
    }

    /**
     * Sends back the type number that chose this button's label in onBusEvent.
     */
    private void onTipButtonClicked(int flag, View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_show_tfcard_or_cloud_error_click", flag);
        BusManager.post(this, bundle);
    }

    /**
     * Returns without a device, context or activity. The popup is created and started on first
     * use, and a popup already showing is left alone.
     */
    public void showOnTrialView(DeviceWrapper wrapper, String time, boolean onTrial, int index) {
        if (wrapper == null || getContext() == null || getActivity() == null) {
            return;
        }
        if (floatDisplayPresenter == null) {
            floatDisplayPresenter = new TrafficTipPopup(getActivity(), mDisplayFloatFl);
            floatDisplayPresenter.setClickListener(this::onTrialRechargeClicked);
            // init() runs in the popup's constructor.
            floatDisplayPresenter.resume();
        }

        if (floatDisplayPresenter != null && !floatDisplayPresenter.isShowing()) {
            floatDisplayPresenter.setDevice(wrapper);
            // Portrait, non-trial popups sit relative to the overlay height; for example a 600 px
            // root at density 3 gives 765 px for linkage devices of type 1 and 369 px for other
            // devices. Landscape or trial popups use a fixed 50dp.
            if (!onTrial && !isLandscapeUi) {
                if (displayPresenter.getDevice().isLensSupportLinkageDevice() || displayPresenter.getDevice().isLensNotSupportLinkageDevice()) {
                    if (1 == index) {
                        floatBottomMargin = mDisplayFloatFl.getHeight() + DensityUtils.dp2px(getContext(), 55);
                    } else if (2 == index) {
                        floatBottomMargin = mDisplayFloatFl.getHeight() + DensityUtils.dp2px(getContext(), 11);
                    }
                } else {
                    floatBottomMargin = mDisplayFloatFl.getHeight() - DensityUtils.dp2px(getContext(), 77);
                }
                floatDisplayPresenter.show(floatBottomMargin, displayPresenter.getIndex());
            } else {
                floatDisplayPresenter.show(DensityUtils.dp2px(getContext(), 50), displayPresenter.getIndex());
            }

            floatDisplayPresenter.updateText(time);
            floatDisplayPresenter.resume();
        }
    }

    /**
     * Posts the recharge request with an int value of 1.
     */
    private void onTrialRechargeClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("iot_on_trail_recharge", 1);
        BusManager.post(this, bundle);
    }

    /**
     * Pairs the text to find inside a help message with the span to lay over it, consumed by
     * buildClickableText.
     */
    class SpanTarget {

        String text;

        ClickableSpan span;

        SpanTarget(String text, ClickableSpan span) {
            this.text = text;
            this.span = span;
        }
    }
    /**
     * Views of the play tip panel; the reconnect click posts play_prompt_conn.
     */
    public class PlayTipHolder extends BaseTipHolder {

        @BindView(R2.id.display_float_play_tip_ll)
        LinearLayout mRootLl;

        @BindView(R2.id.display_float_play_tip_iv)
        ImageView mTipIv;

        @BindView(R2.id.display_float_play_tip_tv)
        TextView mTipTv;

        @BindView(R2.id.display_float_play_tip_btn)
        TextView mTipBtn;

        @BindView(R2.id.display_float_play_tip_reconnect_btn)
        TextView mReconnectBtn;

        public PlayTipHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * A non-positive line limit disables the adjustment.
         */
        public void adjustMargin(int maxLines, float horizontalMargin) {
            if (maxLines <= 0) {
                return;
            }
            // 行数要等布局完成后才能取到
            mTipTv.post(() -> applyMargin(maxLines, horizontalMargin));
        }

        /**
         * Runs after layout. When the text has reached maxLines or more, both horizontal margins
         * become horizontalMargin in dp; for example 10f gives 30 px each side at density 3.
         */
        private void applyMargin(int maxLines, float horizontalMargin) {
            if (mTipTv.getLineCount() >= maxLines) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTipTv.getLayoutParams();
                if (layoutParams != null) {
                    final int margin = DensityUtils.dp2px(mTipTv.getContext(), horizontalMargin);
                    layoutParams.setMarginStart(margin);
                    layoutParams.setMarginEnd(margin);
                    mTipTv.setLayoutParams(layoutParams);
                }
            }
        }

        @OnClick(R2.id.display_float_play_tip_reconnect_btn)
        void onReconnect(View view) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_prompt_conn", true);
            BusManager.post(X35DisplayFloatFragment.this, bundle);
        }
    }

    /**
     * Binds the annotated fields and click methods of the concrete holder to the given view
     * through ButterKnife, so subclasses only declare fields.
     */
    public class BaseTipHolder {

        public BaseTipHolder(@NonNull View itemView) {
            getClass().getSimpleName();
            ButterKnife.bind(this, itemView);
        }
    }

    public class TalkStatusHolder extends BaseTipHolder {

        @BindView(R2.id.display_float_talk_status_ll)
        LinearLayout mRootLl;

        @BindView(R2.id.display_float_talk_status_iv)
        ImageView mStatusIv;

        @BindView(R2.id.display_float_talk_status_tv)
        TextView mStatusTv;

        protected TalkStatusHolder() {
            super((View) null);
        }
    }

    /**
     * Views of the play error panel. The action flag picks the button's default label and, through
     * onHelpClicked, what a click does unless showPlayErrorTip replaces the listener.
     */
    public class PlayErrorHolder extends BaseTipHolder {

        @BindView(R2.id.display_float_play_error_ll)
        LinearLayout mRootLl;

        @BindView(R2.id.display_float_play_error_iv)
        ImageView mErrorIv;

        @BindView(R2.id.display_float_play_error_tv)
        TextView mErrorTv;

        @BindView(R2.id.display_float_play_error_btn)
        TextView mErrorBtn;

        private boolean isPlayErrorFlag;

        /**
         * A true flag labels the button with st and a false flag with i9.
         */
        public PlayErrorHolder(@NonNull View itemView, boolean flag) {
            super(itemView);
            this.isPlayErrorFlag = flag;
            if (flag) {
                mErrorBtn.setText(ResourceIds.st);
            } else {
                mErrorBtn.setText(ResourceIds.i9);
            }
        }

        /**
         * Receives clicks only for error types where showPlayErrorTip sets no listener of its own,
         * because ButterKnife's listener is replaced by any later setOnClickListener.
         */
        @OnClick(R2.id.display_float_play_error_btn)
        void onHelpClicked() {
            if (getContext() == null) {
                return;
            }
            // A retry raises the host's counter before posting play_action; once that counter
            // exceeds 1, onBusEvent swaps later errors for the JO text.
            if (isPlayErrorFlag) {
                hideTipView();
                if (getActivity() instanceof X35CommonDisplayActivity) {
                    ((X35CommonDisplayActivity) getActivity()).incrementCounter();
                } else if (getActivity() instanceof X35DualCameraDeviceDisplayActivity) {
                    ((X35DualCameraDeviceDisplayActivity) getActivity()).increaseSwitchCount();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_action", true);
                BusManager.post(X35DisplayFloatFragment.this, bundle);
            } else {
                // The branch depends on the panel's displayed text: the Dv text opens a two-line
                // help dialog, and any other text uses the offline help dialog.
                String message = mErrorTv.getText().toString();
                if (getStringRes(ResourceIds.Dv).equals(message)) {
                    showPlayErrorDialog(getStringRes(ResourceIds.o3), getStringRes(ResourceIds.Ev));
                } else {
                    if (offlineHelpDialog == null) {
                        offlineHelpDialog = new X35DevOfflineHelpDialog(getContext());
                        offlineHelpDialog.setChannel(displayPresenter.getPageCount());
                        offlineHelpDialog.setDevice(displayPresenter.getDevice());
                    } else {
                        offlineHelpDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Views of an error panel that offers a purchase.
     */
    public class PlayErrorBuyTipHolder extends BaseTipHolder {

        @BindView(R2.id.display_float_play_error_buy_ll)
        LinearLayout mRootLl;

        @BindView(R2.id.display_float_play_error_buy_tip_tv)
        TextView mTipTv;

        @BindView(R2.id.display_float_play_error_buy_title_tv)
        TextView mTitleTv;

        @BindView(R2.id.display_float_play_error_buy_description_tv)
        TextView mDescriptionTv;

        protected PlayErrorBuyTipHolder() {
            super((View) null);
        }
    }

    /**
     * Views of the cloud purchase panel filled in by showCloudBuyTip.
     */
    public class CloudBuyTipHolder extends BaseTipHolder {

        @BindView(R2.id.display_float_cloud_buy_ll)
        LinearLayout mRootLl;

        @BindView(R2.id.display_float_cloud_buy_tip_tv)
        TextView mTipTv;

        @BindView(R2.id.display_float_cloud_buy_btn)
        TextView mGotoBuyTv;

        @BindView(R2.id.display_float_cloud_buy_ad_tv)
        TextView mAdTv;

        @BindView(R2.id.display_float_cloud_benefits_ll)
        LinearLayout mBenefitsLl;

        public CloudBuyTipHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Views of the cloud upgrade panel; only the button is wired.
     */
    public class CloudUpgradeTipHolder extends BaseTipHolder {

        @BindView(R2.id.display_float_cloud_upgrade_ll)
        LinearLayout mRootLl;

        @BindView(R2.id.display_float_cloud_upgrade_btn)
        TextView mGotoUpgradeTv;

        public CloudUpgradeTipHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Posts type 3, the same value used by the upgrade and TF card handlers.
     */
    private void onCloudBuyClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_show_tfcard_or_cloud_error_click", 3);
        BusManager.post(this, bundle);
    }

    private void onCloudUpgradeClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_show_tfcard_or_cloud_error_click", 3);
        BusManager.post(this, bundle);
    }

    /**
     * Opens the storage settings screen for this device, passing the title as uid_key and 23 as
     * from.
     */
    private void onStorageSettingClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", displayPresenter.getTitle());
        bundle.putInt("from", 23);
        IRouter routeRequest = Router.build("com.bravora.modulemain.x350.view.X35DevSettingStorageActivity");
        routeRequest.with(bundle);
        routeRequest.go(this);
    }

    /**
     * Builds a new dialog on each call, sets the title and adds one tip line per action string in
     * order.
     */
    private void showPlayErrorDialog(String title, String... action) {
        X35PlayErrorDialog playErrorDialog = new X35PlayErrorDialog(getContext());
        playErrorDialog.show();
        playErrorDialog.setTitleText(title);
        for (String a : action) {
            playErrorDialog.addTip(a);
        }
    }

    /**
     * Opens the password dialog for the device settings error.
     */
    private void onDevSettingClicked(View view) {
        showDevicePwdDialog();
    }

    /**
     * Shows the storage error text with four fixed tip lines.
     */
    private void onStorageClicked(String message, View view) {
        showPlayErrorDialog(message,
                getStringRes(ResourceIds.Fz),
                getStringRes(ResourceIds.Cz),
                getStringRes(ResourceIds.Dz),
                getStringRes(ResourceIds.Ez));
    }

    /**
     * Asks the presenter to refresh the page for the account error.
     */
    private void onAccountClicked(View view) {
        displayPresenter.refreshPage();
    }

    /**
     * Built once and non-cancelable. Confirm retries binding with the typed password, and only
     * results of type 17 are handled: result 1 reloads the device list and replays, any other
     * result replays at once. A reused dialog has its input cleared before being shown again.
     */
    private void showDevicePwdDialog() {
        if (devicePwdDialog == null) {
            devicePwdDialog = new InputDialog2(getContext());
            devicePwdDialog.show();
            devicePwdDialog.titleView.setText(ResourceIds.hc);
            devicePwdDialog.setCanceledOnTouchOutside(false);
            devicePwdDialog.setCancelable(false);
            devicePwdDialog.setListener(new InputDialog2.InputListener() {

                @Override
                public void onConfirm(String pwd) {
                    playErrorPresenter.retryBind(displayPresenter.getDevice(), pwd, 1, this::onBindResult);
                }

                @Override
                public void onCancel() {
                    devicePwdDialog.dismiss();
                }

                // Results arriving after the fragment has lost its activity are ignored.
                private void onBindResult(ViewCommand result) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (result.type == 17) {
                        devicePwdDialog.dismiss();
                        if (result.result == 1) {
                            reloadDevices();
                        } else {
                            //重新连接一次
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("bundle_replay_action", true);
                            BusManager.post(X35DisplayFloatFragment.this, bundle);
                        }
                    }
                }

                // Fetches the device list again and, on code 1, posts a replay 1000 ms later
                // through uiHandler; the replay is skipped when the handler has already been
                // cleared.
                private void reloadDevices() {
                    DeviceManager.getInstance().fetchDevices(1, new EmptyDeviceEventListener() {

                        @Override
                        public void onDemoListLoaded(int code, boolean needRefresh) {
                            if (code == 1 && uiHandler != null) {
                                uiHandler.postDelayed(this::postReplay, 1000);
                            }
                        }

                        private void postReplay() {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("bundle_replay_action", true);
                            BusManager.post(X35DisplayFloatFragment.this, bundle);
                        }
                    });
                }
            });
        } else {
            devicePwdDialog.inputField.setText("");
        }
        if (!devicePwdDialog.isShowing()) {
            devicePwdDialog.show();
        }
    }

    /**
     * The default text is a four-item numbered list whose third item has an unnumbered ZA line
     * after it; the multi-failure variant adds ZI as item 1, making five items. In both versions
     * the ZA line gets the clickable pill span.
     */
    private void showPlayHelpDialog(boolean isMultiCountFailed) {
        if (playErrorDialog == null) {
            playErrorDialog = new ConfirmDialog2(getContext());
            playErrorDialog.setTitleText(getString(ResourceIds.jM));
            playErrorDialog.setConfirmText(getString(ResourceIds.bg));

            SpannableStringBuilder text = new SpannableStringBuilder();
            String defaultPlayHelp = String.format("1.%1$s\n2.%2$s\n3.%3$s\n%4$s\n4.%5$s",
                    getStringRes(ResourceIds.kM),
                    getStringRes(ResourceIds.lM),
                    getString(ResourceIds.mM),
                    getString(ResourceIds.ZA),
                    getString(ResourceIds.oM));
            if (isMultiCountFailed) {
                String multiPlayHelp = String.format("1.%1$s\n2.%2$s\n3.%3$s\n4.%4$s\n%5$s\n5.%6$s",
                        getStringRes(ResourceIds.ZI),
                        getStringRes(ResourceIds.kM),
                        getStringRes(ResourceIds.lM),
                        getString(ResourceIds.mM),
                        getString(ResourceIds.ZA),
                        getString(ResourceIds.oM));
                text.append(buildClickableText(multiPlayHelp,
                        new X35DisplayFloatFragment.SpanTarget(getString(ResourceIds.ZA), createPlainSpan())));
            } else {
                text.append(buildClickableText(defaultPlayHelp,
                        new X35DisplayFloatFragment.SpanTarget(getString(ResourceIds.ZA), createPlainSpan())));
            }
            playErrorDialog.show();
            playErrorDialog.setCancelable(false);
            playErrorDialog.setCanceledOnTouchOutside(false);

            playErrorDialog.titleView.setVisibility(View.VISIBLE);
            playErrorDialog.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            playErrorDialog.hideCancelButton();
            playErrorDialog.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            playErrorDialog.messageView.setLineSpacing(0, 1.2F);
            playErrorDialog.messageView.setText(text);
            playErrorDialog.messageView.setGravity(Gravity.LEFT);
            playErrorDialog.setTitleMargin(28);
            playErrorDialog.setMessageMargins(25, 12, 25, 24);
        }
        if (!playErrorDialog.isShowing()) {
            playErrorDialog.show();
        }
    }

    /**
     * Spans go on the last occurrence of each target's text; a target not found gives start -1 and
     * is skipped. Each match gets a click span that resets and re-applies the channel, a pill
     * background, and the target's own span over the same range.
     */
    private SpannableString buildClickableText(String text, SpanTarget... targets) {
        SpannableString string = new SpannableString(text);
        for (SpanTarget target : targets) {
            int start = text.lastIndexOf(target.text);
            int end = target.text.length() + start;
            if (start >= 0 && end >= 0) {
                string.setSpan(new ClickableSpan() {
                    // A successful apply closes both the loading and help dialogs; a failure
                    // closes only the loading dialog.
                    private void onApplyResult(DeviceInstance device, int result, int arg1, int arg2) {
                        if (result == 0) {
                            if (offlineDialog != null && offlineDialog.isShowing()) {
                                offlineDialog.dismiss();
                            }
                            if (playErrorDialog != null && playErrorDialog.isShowing()) {
                                playErrorDialog.dismiss();
                            }
                        } else if (offlineDialog != null && offlineDialog.isShowing()) {
                            offlineDialog.dismiss();
                        }
                    }

                    // A successful reset re-applies the same channel; a failed reset only
                    // dismisses the loading dialog.
                    private void onResetResult(DeviceInstance device, int result, int arg1, int arg2) {
                        if (result == 0) {
                            deviceOption.newEditor().withAuth().closeOnFinish().applyChannel(channelIndex)
                                    .setCallback((device2, result2, arg3, arg4) -> onApplyResult(device2, result2, arg3, arg4)).commit();
                        } else if (offlineDialog != null && offlineDialog.isShowing()) {
                            offlineDialog.dismiss();
                        }
                    }

                    // Shows the loading dialog and resets channelIndex through deviceOption, which
                    // must have been set earlier.
                    @Override
                    public void onClick(View view) {
                        if (offlineDialog != null && !offlineDialog.isShowing()) {
                            offlineDialog.show();
                        }
                        deviceOption.newEditor().withAuth().closeOnFinish().resetChannel(channelIndex)
                                .setCallback((device, result, arg1, arg2) -> onResetResult(device, result, arg1, arg2)).commit();
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                string.setSpan(new PillSpan(getResources().getColor(com.dalvafen.device.R.color.m),
                        getResources().getColor(R.color.f0)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                string.setSpan(target.span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return string;
    }

    /**
     * Click span with no underline and no click action, used as the target span in the play help
     * text.
     */
    private ClickableSpan createPlainSpan() {
        return new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
            }
        };
    }

    /**
     * The panel is built on uiHandler; without a handler, before initData or after onDestroyView,
     * the error is dropped.
     */
    private void postPlayError(final String error, boolean action, boolean actionBtn) {
        if (uiHandler == null) {
            return;
        }
        uiHandler.post(() -> showPlayErrorTip(action, error, actionBtn));
    }

    /**
     * Always replaces the current panel. The button label and listener are chosen by comparing the
     * error text with known strings, and the first match wins; branches that set no listener fall
     * back to onHelpClicked.
     */
    private void showPlayErrorTip(boolean action, String error, boolean actionBtn) {
        removeTipView();
        View view = inflateFloatView(R.layout.y5);
        if (view == null) {
            return;
        }
        final PlayErrorHolder holder = new PlayErrorHolder(view, action);

        holder.mErrorTv.setText(error);
        holder.mErrorBtn.setVisibility(actionBtn ? View.VISIBLE : View.GONE);

        boolean offline = getStringRes(ResourceIds.WL).equals(error)
                || getStringRes(ResourceIds.lk).equals(error)
                || getStringRes(ResourceIds.di).equals(error)
                || getStringRes(ResourceIds.zl).equals(error);

        //处理试用超过次数情况
        boolean isTimeOut = !TextUtils.isEmpty(error) && error.startsWith("iot_on_trail_count_timeout");
        if (isTimeOut) {
            // Drops the 26-character "iot_on_trail_count_timeout" prefix so only the message after
            // it is shown; its button restarts counted play and resets the popup count.
            String message = error.substring(26);
            holder.mErrorTv.setText(message);
            holder.mErrorBtn.setText(ResourceIds.JC);
            holder.mErrorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("iot_on_trail_count_play", true);
                    BusManager.post(X35DisplayFloatFragment.this, bundle);
                    if (floatDisplayPresenter != null) {
                        floatDisplayPresenter.resetCount(displayPresenter.getIndex());
                    }
                }
            });
        } else if (offline) {
            holder.mErrorBtn.setText(ResourceIds.mk);
            if (displayPresenter.switchDevice(false)) {
                holder.mErrorBtn.setOnClickListener(this::onSwitchDeviceClicked);
            }
        } else if (getStringRes(ResourceIds.Un)
                .equals(error)) {
            holder.mErrorBtn.setText(ResourceIds.Iv);
            holder.mErrorBtn.setOnClickListener(this::onPromptConnClicked);
        } else if (getStringRes(ResourceIds.uy)
                .equals(error)) {
            holder.mErrorBtn.setText(ResourceIds.Ay);
            holder.mErrorBtn.setOnClickListener(this::onAccountClicked);
        } else if (getStringRes(ResourceIds.qg)
                .equals(error)) {
            String message = getStringRes(ResourceIds.o3);
            holder.mErrorBtn.setText(message);
            holder.mErrorBtn.setOnClickListener(v -> onPasswordErrorClicked(message, v));
        } else if (getStringRes(ResourceIds.ty)
                .equals(error)) {
            holder.mErrorBtn.setText(ResourceIds.By);
            holder.mErrorBtn.setOnClickListener(this::onDevSettingClicked);
        } else if (getStringRes(ResourceIds.jx)
                .equals(error)) {
            holder.mErrorBtn.setText(ResourceIds.o3);
            holder.mErrorBtn.setOnClickListener(v -> onStorageClicked(error, v));
        } else if (getStringRes(ResourceIds.Jp)
                .equals(error)) {
            holder.mErrorBtn.setText(ResourceIds.Uy);
            holder.mErrorBtn.setOnClickListener(this::onStorageSettingClicked);
        } else if (getStringRes(ResourceIds.fx)
                .equals(error)) {
            holder.mErrorBtn.setText(ResourceIds.yp);
            holder.mErrorBtn.setOnClickListener(this::onTfCardErrorClicked);
        } else if (getStringRes(ResourceIds.Wp)
                .equals(error)) {
            holder.mErrorBtn.setText(ResourceIds.Zp);
            holder.mErrorBtn.setOnClickListener(this::onErrorRetryClicked);
        } else if (getStringRes(ResourceIds.qH).equals(error)) {
            holder.mErrorBtn.setText(ResourceIds.mk);
            holder.mErrorBtn.setOnClickListener(this::onPasswordClicked);
        } else if (getStringRes(ResourceIds.ig)
                .equals(error)) {
            holder.mErrorBtn.setText(ResourceIds.st);
        } else if (getStringRes(ResourceIds.IC)
                .equals(error)) {
            holder.mErrorBtn.setText(ResourceIds.JC);
            holder.mErrorBtn.setOnClickListener(this::onReplayClicked);
        } else if (getStringRes(ResourceIds.PJ)
                .equals(error) ||
                getStringRes(ResourceIds.KJ)
                        .equals(error)) {
            // Both trial-exhausted errors close the trial popup before offering recharge.
            dismissOnTrialTips(0);
            holder.mErrorBtn.setText(ResourceIds.QJ);
            holder.mErrorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("iot_on_trail_recharge", true);
                    BusManager.post(X35DisplayFloatFragment.this, bundle);
                }
            });
        } else if (getStringRes(ResourceIds.JL)
                .equals(error)) {
            DeviceOptions options = displayPresenter.getDevice().getDevice().getOptions();
            deviceOption = options;
            String mode = options.getRecordModel(true);
            // Unlocked devices show no button. In realtime record mode the help button returns
            // only when more than 4 hours (14,400,000 ms) have passed since the last help click,
            // and the text is replaced. Other modes open the alarm settings screen.
            if (!displayPresenter.isLocked()) {
                holder.mErrorBtn.setVisibility(View.GONE);
            } else if ("realtime".equals(mode)) {
                holder.mErrorBtn.setVisibility(View.GONE);
                long lastClickTime = HabitCache.getLastPlayHelpTime(deviceWrapper.getUID());
                if ((System.currentTimeMillis() - lastClickTime) > 4 * 60 * 60 * 1000) {
                    holder.mErrorBtn.setVisibility(View.VISIBLE);
                    holder.mErrorBtn.setText(getString(ResourceIds.XI));
                    holder.mErrorBtn.setOnClickListener(this::onRecordCountTimeoutClicked);
                }
                holder.mErrorTv.setText(getString(ResourceIds.Ko));
            } else {
                holder.mErrorBtn.setText(ResourceIds.cl);
                holder.mErrorBtn.setOnClickListener(this::onBinocularAlarmClicked);
            }
        } else if (getStringRes(ResourceIds.hM).equals(error)) {
            // This error gets its own background colour and a 100dp top margin on the text.
            holder.mRootLl.setBackgroundColor(getResources().getColor(R.color.f1));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mErrorTv.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 100);
            holder.mErrorTv.setLayoutParams(layoutParams);
            holder.mErrorBtn.setText(ResourceIds.iM);
            holder.mErrorBtn.setOnClickListener(this::onCancelTooFastClicked);
        } else if (getStringRes(ResourceIds.qH).equals(error)) {
            holder.mErrorBtn.setText(ResourceIds.mk);
            holder.mErrorBtn.setOnClickListener(this::onPlayErrorClicked);
        } else if (getString(ResourceIds.bP).equals(error)) {
            holder.mErrorBtn.setText(ResourceIds.mk);
            holder.mErrorIv.setVisibility(View.VISIBLE);
            holder.mErrorIv.setImageResource(R.mipmap.N);
            holder.mErrorBtn.setOnClickListener(this::onPwdHelpClicked);
        }
        // The new holder becomes current only after it is fully set up.
        currentTipHolder = holder;
    }

    private void onTfCardErrorClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_show_tfcard_or_cloud_error_click", 3);
        BusManager.post(this, bundle);
    }

    /**
     * Posts type 2 for a retry after the Wp error.
     */
    private void onErrorRetryClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_show_tfcard_or_cloud_error_click", 2);
        BusManager.post(this, bundle);
    }

    /**
     * Posts the same reconnect request as the play tip's reconnect button.
     */
    private void onPromptConnClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_prompt_conn", true);
        BusManager.post(this, bundle);
    }

    private void onPasswordClicked(View view) {
        showDevicePwdHelpDialog();
    }

    /**
     * The tip line depends on whether the presenter reports a password as set.
     */
    private void onPasswordErrorClicked(String message, View view) {
        showPlayErrorDialog(message,
                getStringRes(displayPresenter.isPasswordSet() ? ResourceIds.Kv
                        : ResourceIds.Jv));
    }

    /**
     * Reuses the password dialog layout as an information box: the input is hidden, the title is
     * centred with 33dp above, 22dp below and 31dp side padding, and its callback only dismisses
     * it.
     */
    private void showDevicePwdHelpDialog() {
        DevicePwdDialog dialog = new DevicePwdDialog(getActivity());
        dialog.show();
        dialog.mCommitBtn.setText(ResourceIds.bg);
        dialog.mPwdEt.setVisibility(View.GONE);
        dialog.mTitleTv.setText(ResourceIds.gs);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog.mTitleTv.getLayoutParams();
        layoutParams.topMargin = ConvertUtils.dp2px(33);
        layoutParams.bottomMargin = ConvertUtils.dp2px(22);
        dialog.mTitleTv.setLayoutParams(layoutParams);
        dialog.mTitleTv.setGravity(Gravity.CENTER);
        dialog.mTitleTv.setPaddingRelative(ConvertUtils.dp2px(31), 0, ConvertUtils.dp2px(31), 0);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallback((s1, s2) -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Posts play_error as an int with value 5.
     */
    private void onPlayErrorClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("play_error", 5);
        BusManager.post(this, bundle);
    }

    /**
     * An empty value keeps the previous number. The spin starts only if the ring root is already
     * visible, which the live ruleview_value key arranges.
     */
    private void showRuleViewValue(String value) {
        if (innerText != null && !TextUtils.isEmpty(value)) {
            innerText.setText(value);
        }
        if (zoomLayout.getVisibility() == View.VISIBLE) {
            zoomLayout.setVisibility(View.VISIBLE);
            mInnerCircle.setVisibility(View.VISIBLE);
            mOuterCircle.setVisibility(View.VISIBLE);
            startCircleAnimation();
        }
    }
    /**
     * Opens the binocular alarm settings only when both the nickname and the title are present,
     * passing the title as uid_key.
     */
    private void onBinocularAlarmClicked(View view) {
        if (displayPresenter.getDevice().getNickname() != null && displayPresenter.getTitle() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("uid_key", displayPresenter.getTitle());
            IRouter routeRequest = Router.build("com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularDetectionAlarmActivity");
            routeRequest.with(bundle);
            routeRequest.go(X35DisplayFloatFragment.this);
        }
    }

    /**
     * Opens the help dialog with the multi-failure list.
     */
    private void onRecordCountTimeoutClicked(View view) {
        showPlayHelpDialog(true);
    }

    /**
     * Only one spin runs at a time thanks to the isFirstLayout guard. The animator is built once:
     * the inner circle turns 0 to 180 degrees and the outer 0 to -180 degrees together over 1500
     * ms. The root is hidden and the guard reopened on end or cancel.
     */
    private void startCircleAnimation() {
        if (!isFirstLayout) {
            return;
        }
        isFirstLayout = false;
        if (mInnerCircle != null && mOuterCircle != null && zoomLayout != null) {
            if (rotateAnimator == null) {
                ObjectAnimator innerCircle = ObjectAnimator.ofFloat(mInnerCircle, "rotation", 0.0f, 180.0f);
                ObjectAnimator outerCircle = ObjectAnimator.ofFloat(mOuterCircle, "rotation", 0.0f, -180.0f);
                rotateAnimator = new AnimatorSet();
                rotateAnimator.play(innerCircle).with(outerCircle);
                rotateAnimator.setDuration(1500L);
                rotateAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator p0) {
                        isFirstLayout = false;
                        if (zoomLayout != null) {
                            zoomLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator p0) {
                        if (zoomLayout != null) {
                            zoomLayout.setVisibility(View.GONE);
                        }
                        isFirstLayout = true;

                    }

                    @Override
                    public void onAnimationCancel(Animator p0) {
                        if (zoomLayout != null) {
                            zoomLayout.setVisibility(View.GONE);
                        }
                        isFirstLayout = true;

                    }

                    @Override
                    public void onAnimationRepeat(Animator p0) {

                    }
                });
            }
            rotateAnimator.start();
        }
    }


    /**
     * Cancelling a running set also fires the listener's cancel callback; nulling the animator
     * makes the next start build a new one, and the root is hidden either way.
     */
    private void stopCircleAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (zoomLayout != null) {
            zoomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * true performs the switch; showPlayErrorTip's call with false only checks whether a switch is
     * possible.
     */
    private void onSwitchDeviceClicked(View view) {
        displayPresenter.switchDevice(true);
    }

    /**
     * Opens the help dialog with the default list.
     */
    private void onCancelTooFastClicked(View view) {
        showPlayHelpDialog(false);
    }

    /**
     * Builds the LTE device dialog with the device found from the intent, skipped when there is no
     * context.
     */
    private void onPwdHelpClicked(View view) {
        Context context = getContext();
        if (context != null) {
            new LteDeviceDialog(context, deviceWrapper);
        }
    }

    /**
     * Views of the replay and play-next panel; each click posts its own flag for the playback
     * listener.
     */
    public class ReplayAndPlayNextHolder extends BaseTipHolder {

        @BindView(R2.id.display_float_play_next_tv)
        TextView mPlayNextTv;

        @BindView(R2.id.display_float_replay_tv)
        TextView mReplayTv;

        public ReplayAndPlayNextHolder(@NonNull View itemView) {
            super(itemView);
        }

        @OnClick(R2.id.display_float_play_next_tv)
        void onPlayNext(View view) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("bundle_play_msg_next", true);
            BusManager.post(X35DisplayFloatFragment.this, bundle);
        }

        @OnClick(R2.id.display_float_replay_tv)
        void onReplay(View view) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("bundle_play_msg_replay", true);
            BusManager.post(X35DisplayFloatFragment.this, bundle);
        }
    }
}
