/*
 * Runs the overlay drawn over a video player: status badges for network speed, page index,
 * recording time, signal, battery, zoom, voice or talk state and a playback-time tip, plus one
 * swappable prompt area. Most input arrives as Bundles through BusManager: onBusEvent handles the
 * "float" tag and bundleCallback handles "Live", while clicks post Bundles back with
 * BusManager.post. Four TimerManager timers scheduled in initData drive auto-hide, the recording
 * blink, zoom-label hiding and tip hiding, and onTimerFired moves each firing onto the main
 * thread. Every path that inflates into mFloatContainerFl first calls clearFloatView, so the
 * container holds at most one prompt, tracked by currentHolder. Orientation changes switch between
 * the portrait and landscape layouts, and the flags that drive them are saved in
 * onSaveInstanceState and read back in onCreateView.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.bus.BusManager;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAPreviewPlayback;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FlowFormatter;
import com.bravora.commonutils.utils.TimerManager;
import com.bravora.commonutils.weight.BatteryView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.PlayErrorHelpDialog;
import com.bravora.modulemain.helper.display.ImageViewDisplay;
import com.bravora.modulemain.helper.display.ViewDisplay;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulemain.mvpdisplay.contact.PlayerView;
import com.bravora.modulemain.mvpdisplay.contact.PlayerPresenter2;
import com.bravora.modulemain.mvpdisplay.presenter.DisplayPresenter3;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.ResourceIds;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements PlayerView so the presenter can push state into the overlay, BusListener with tag
 * "float" for bus events, TimerListener for the four timers, and the function-list listener, whose
 * two callbacks return false so they never consume an event.
 */
public class DisplayFloatFragment extends DisplayFragment implements PlayerView, BusManager.BusListener, TimerManager.TimerListener, DisplayFunctionRecyclerAdapter.FunctionListener {

    /**
     * Holds the single inflated prompt layout; inflateFloatView makes it VISIBLE when it adds a
     * child and clearFloatView sets it GONE when it empties it.
     */
    @BindView(6146)
    FrameLayout mFloatContainerFl; // 所有提示信息的 Holder
    @BindView(5639)
    FrameLayout mDisplayFloatFl;
    /**
     * Declared as ViewDisplay but built as ImageViewDisplay in initControls, which is why
     * setImageResIds needs a cast there; onDestroyView nulls it, so isSoundOn checks for null.
     */
    private ViewDisplay playButtonHelper;

    @BindView(R2.id.display_float_full_screen_iv)
    ImageView mDisplayFloatFullScreenIv;
    /**
     * Landscape copy of the fast-replay indicator; the apply*Layout methods swap it with
     * mDisplayFloatFastRePlayIv so only the copy for the current orientation stays visible.
     */
    @BindView(R2.id.display_float_vertical_fast_replay_iv)
    ImageView mDisplayFloatVerticalFastRePlayIv; // 两倍速播放--竖屏

    @BindView(R2.id.display_float_network_ll)
    LinearLayout mDisplayFloatNetworkLl;
    @BindView(R2.id.display_float_network_tv)
    TextView mDisplayFloatNetworkTv;

    @BindView(R2.id.display_float_page_ll)
    LinearLayout mDisplayFloatPageLl;
    @BindView(R2.id.display_float_page_tv)
    TextView mDisplayFloatPageTv;

    @BindView(R2.id.display_float_record_status_ll)
    LinearLayout mDisplayFloatRecordStatusLl;
    @BindView(R2.id.display_float_record_status_tv)
    TextView mDisplayFloatRecordStatusTv;
    @BindView(R2.id.display_float_record_status_v)
    View mDisplayFloatRecordStatusV;

    @BindView(5676)
    LinearLayout mDisplayFloatSignalLl;
    @BindView(R2.id.display_float_signal_number_ll)
    LinearLayout mDisplayFloatSignalNumberLl;
    @BindView(R2.id.display_float_signal_number_iv)
    ImageView mDisplayFloatSignalNumberIv;
    @BindView(R2.id.display_float_signal_number_tv)
    TextView mDisplayFloatSignalNumberTv;
    @BindView(R2.id.display_float_player_cancle_iv)
    ImageView mCancleIv;
    @BindView(R2.id.display_float_signal_number_cancel_iv)
    ImageView mDisplayFloatSignalCancelIv;
    /**
     * Filled by setZoom; setFloatVisible and applyPortraitLayout only reveal this row when its
     * text view is non-empty.
     */
    @BindView(R2.id.display_float_network_flow_ll)
    LinearLayout mDisplayFloatNetworkFlowLl; // 影藏的
    @BindView(R2.id.display_float_network_flow_tv)
    TextView mDisplayFloatNetworkFlowTv;  // 影藏的

    /**
     * Hidden by applyLandscapeLayout and reshown by applyPortraitLayout, with batteryHiddenByLand
     * recording whether it must come back.
     */
    @BindView(R2.id.display_float_battery_ll)
    LinearLayout mDisplayFloatBatteryLl;  // 影藏的
    @BindView(R2.id.display_float_battery_tv)
    TextView mDisplayFloatBatteryTv;
    @BindView(R2.id.display_float_battery_bv)
    BatteryView mDisplayFloatBatteryBv;
    @BindView(R2.id.display_fragment_float_voice_status_iv)
    ImageView mDisplayFloatVoiceStatusIv;
    @BindView(R2.id.display_fragment_float_voice_status_tv)
    TextView mDisplayFloatVoiceStatusTv;
    @BindView(R2.id.display_fragment_float_voice_status_ll)
    LinearLayout mDisplayFloatVoiceStatusLl;
    @BindView(R2.id.display_float_screen_zoom_tv) //屏幕缩放倍数tv
    TextView mDisplayFloatSceenZoomTV;
    @BindView(R2.id.display_float_last_play_back_tips_time_rl)
    RelativeLayout mLastPlayBacktoTipsRl;
    @BindView(R2.id.display_float_last_play_back_tips_text_tv)
    TextView mLastPlayBacktoTv;
    /**
     * 两倍速播放
     */
    @BindView(R2.id.display_float_fast_replay_iv)
    ImageView mDisplayFloatFastRePlayIv;

    @BindView(R2.id.display_float_go_on_tv)
    TextView mGoOnPlayTv;
    @BindView(R2.id.display_float_play_iv)
    ImageView mDisplayFloatPlayIv;  // 停止播放录像
    @BindView(R2.id.display_float_cruise_iv)
    ImageView mDisplayFloatCruiseIv; // 巡航按钮
    @BindView(R2.id.display_weak_network_tip_ll)
    LinearLayout mDisplayWeakNetworkLl;
    @BindView(R2.id.display_weak_network_tip_tv)
    TextView mWeekNetworkTipTv;

    /* ---------------------------------------------------------------------------
     *  Local Variables
     * --------------------------------------------------------------------------- */

    private PlayErrorHelpDialog playErrorHelpDialog;
    private ConfirmDialog2 tipDialog;

    /**
     * Reused when a prompt of the same type is requested again instead of inflating a new one;
     * becomes null when clearFloatView removes a non-empty container.
     */
    private BaseHolder currentHolder; // 当前展示的提示信息
    /**
     * Created in initData and nulled in onDestroyView; showPlayError and onTimerFired return early
     * while it is null, so posts made before setup or after teardown have no effect.
     */
    private Handler mainHandler;
    /**
     * All four ids stay -1 until initData schedules them; the "float_display_action" branch skips
     * the hide timer while its id is still -1.
     */
    private int hideTimerId = -1; // 显示隐藏的
    private int recordTimerId = -1;
    private int zoomTimerId = -1;
    private int backTipTimerId = -1;

    /**
     * Restored in onCreateView so initData can reapply the landscape layout after the fragment is
     * recreated.
     */
    private boolean landUi; // 横竖屏
    private boolean floatVisible = true; // 显示隐藏
    /**
     * Set when landscape hides a visible battery row, and by updateBattery while in landscape, so
     * the next portrait layout shows the row and clears the flag.
     */
    private boolean batteryHiddenByLand = false;
    /**
     * Set from the "play_btn" bus key; while false, setFloatVisible keeps the play button GONE
     * whatever the requested visibility.
     */
    private boolean playing = false;
    private boolean cruising = false; // 是否处于巡航/自录状态
    /**
     * Set from "cruise_show2"; setFloatVisible only changes the cruise button when both this and
     * cruising are true.
     */
    private boolean cruiseVisible = true; // 设置的显示与否
    /**
     * Built lazily on the first setDeviceMode call and reused afterwards.
     */
    private SimpleDateFormat timeFormat;
    /**
     * One fractional digit, so a zoom of 1.5 shows as "1.5" and 2 as "2.0" before updateZoom
     * appends "X".
     */
    private DecimalFormat zoomFormat = new DecimalFormat("0.0");
    /**
     * Saved by showLabel and posted back under "play_back_to_time" when the continue text is
     * tapped.
     */
    private int backToTime;

    /**
     * The only presenter instance; initPresenter hands it to the base class and setArguments
     * forwards arguments to its restoreState.
     */
    private final PlayerPresenter2 presenter = new DisplayPresenter3();


    /**
     * Read only in initData to hide the cruise button after recreation; onSaveInstanceState stores
     * the helper's visibility here and onCreateView reads it back, defaulting to shown.
     */
    private boolean cruisePanelShown = true; // 巡航面板是否显示, default is show.
    private ImageViewDisplay cruiseButtonHelper;

    /**
     * Called from initData once views are bound; showSpeed("0") makes the network text start as
     * "0KB/s". Each helper gets a normal and a selected image, and the page row is shown only when
     * presenter.isAuthorized() returns true.
     */
    private void initControls() {
        showSpeed("0");

        mDisplayFloatFullScreenIv.setImageResource(R.mipmap.display_float_full_screen);

        playButtonHelper = new ImageViewDisplay(getActivity(), mDisplayFloatPlayIv);
        ((ImageViewDisplay) playButtonHelper).setImageResIds(R.mipmap.display_float_play_normal, R.mipmap.display_float_play_selected);

        cruiseButtonHelper = new ImageViewDisplay(getActivity(), mDisplayFloatCruiseIv);
        cruiseButtonHelper.setImageResIds(R.mipmap.display_float_cruise_normal, R.mipmap.display_float_cruise_selected);
        displayHelper.addObserver(cruiseButtonHelper);

        if (presenter.isAuthorized()) {
            mDisplayFloatPageLl.setVisibility(View.VISIBLE);
        } else {
            mDisplayFloatPageLl.setVisibility(View.GONE);
        }
    }

    /**
     * With no argument the overlay toggles: if floatVisible is true the controls go GONE,
     * otherwise they become VISIBLE and the hide timer restarts. With an argument the value is
     * applied directly and the hide timer is left alone. The network row uses INVISIBLE rather
     * than GONE when hidden, so it keeps its layout space. The new state is posted on the bus
     * under "float_display_visibility"; onBusEvent acts on that key only when the value differs
     * from floatVisible, so a repeat of the same state is ignored there.
     */
    private void setFloatVisible(boolean... isVisible) {
        // -1 stands for "no argument": View.VISIBLE and View.GONE are non-negative, so the check
        // below picks the toggle path only when the varargs array was empty.
        int visibility = -1;
        if (isVisible.length > 0) {
            visibility = isVisible[0] ? View.VISIBLE : View.GONE;
        }

        if (visibility < 0) {
            visibility = floatVisible ? View.GONE : View.VISIBLE;
            if (visibility == View.VISIBLE) {
                // 开始隐藏计时
                TimerManager.getInstance().start(hideTimerId);
            }
        }
        floatVisible = visibility == View.VISIBLE;

        /* 显示悬浮信息 */
        if (visibility == View.VISIBLE) {
            mDisplayFloatNetworkLl.setVisibility(visibility);
        }else {
            mDisplayFloatNetworkLl.setVisibility(View.INVISIBLE);
        }

        // 全屏按钮
        if (displayView.isPlaybackPaused()) {
            mDisplayFloatFullScreenIv.setVisibility(View.GONE);
        } else {
            mDisplayFloatFullScreenIv.setVisibility(visibility);
        }

        // 巡航/自录状态
        if (cruising && cruiseVisible) {
            cruiseButtonHelper.setVisibility(visibility, true);
        }

        // 播放/停止
        if (playing) {
            if (playButtonHelper.isSelected()) {
                playButtonHelper.setVisibility(visibility, true);
            }
        } else {
            playButtonHelper.setVisibility(View.GONE, true);
        }

        // The flow row appears only if playback is not paused and setZoom has already written text
        // into it; hiding it happens unconditionally.
        if (visibility == View.VISIBLE) {
            if (!displayView.isPlaybackPaused() && !TextUtils.isEmpty(mDisplayFloatNetworkFlowTv.getText())) {
                mDisplayFloatNetworkFlowLl.setVisibility(visibility);
            }
        }else {
            mDisplayFloatNetworkFlowLl.setVisibility(visibility);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", floatVisible);
        BusManager.post(this, bundle);

    }

    /**
     * Reads the current configuration, so the result reflects the orientation already applied, not
     * one just requested.
     */
    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /* ---------------------------------------------------------------------------
     *  Inner Classes
     * --------------------------------------------------------------------------- */

    /**
     * 播放出错时，错误信息界面
     */
    public class PlayErrorHolder extends BaseHolder {
        /**
         * Fixed at construction: true labels the button as a play action and makes a click retry
         * playback, false labels it as help and routes a click by the error text.
         */
        private boolean playAction;
        @BindView(R2.id.display_float_play_error_root_ll)
        LinearLayout mRootLl;

        @BindView(R2.id.display_float_play_error_tv)
        TextView mErrorTv;
        // 点击播放/帮助按钮
        @BindView(R2.id.display_float_play_error_btn)
        TextView mErrorBtn;

        /**
         * super binds the ButterKnife fields first, so mErrorBtn is non-null when its label is set
         * here.
         */
        public PlayErrorHolder(@NonNull View view, boolean playAction) {
            super(view);
            this.playAction = playAction;
            if (playAction) {
                mErrorBtn.setText(ResourceIds.display_play_error_play_action);
            } else {
                mErrorBtn.setText(ResourceIds.display_play_error_hint_action);
            }
        }

        /**
         * Does nothing once the fragment has lost its context. In the play-action path it clears
         * the prompt, bumps the activity's fragment change count and posts "play_action" true;
         * onBusEvent's "play_error" branch reads that count and, once it is above 1, swaps the
         * message for the device-status inquiry text and drops the play action.
         */
        @OnClick({R2.id.display_float_play_error_btn})
        void onHelpClicked() {

            if (getContext() == null) {
                return;
            }

            if (playAction) {
                resetFloatState();
                if (getActivity() instanceof CommonDisplayActivityV3) {
                    ((CommonDisplayActivityV3) getActivity()).increaseFragmentChangeCount();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_action", true);
                BusManager.post(DisplayFloatFragment.this, bundle);
            } else {
                // With no play action, the branch is chosen by comparing the shown error text with
                // resource strings: the refresh text asks the presenter to refresh, the
                // version-too-low text opens the update dialog, and any other text opens the help
                // dialog.
                Resources resources = getContext().getResources();
                if (resources.getString(ResourceIds.app_all_player_refresh_the_page).equals(mErrorTv.getText().toString())) {
                    // 连接失败时点击按钮刷新页面
                    presenter.refreshPage();
                } else if (resources.getString(ResourceIds.app_all_player_device_version_too_low).equals(mErrorTv.getText().toString())) {
                    showTipDialog();
                } else {
                    // The help dialog is built once and kept until dismissed; its dismiss listener
                    // clears the field so the next click builds a new one, while a live dialog
                    // only gets its content updated with the current title.
                    if (playErrorHelpDialog == null) {
                        playErrorHelpDialog = new PlayErrorHelpDialog(getContext(), presenter.getTitle());
                        playErrorHelpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                playErrorHelpDialog = null;
                            }
                        });
                        playErrorHelpDialog.show();
                    } else {
                        playErrorHelpDialog.updateContent(presenter.getTitle());
                    }
                    if (!playErrorHelpDialog.isShowing()) {
                        playErrorHelpDialog.show();
                    }
                }
            }
        }

    }

    /**
     * The update dialog is created and styled once, then reused; the styling is applied after the
     * first show(), and setUseShortSide is set again from the current orientation each time it is
     * reshown. Returns when the fragment is detached.
     */
    private void showTipDialog() {

        if (getActivity() == null) {
            return;
        }
        boolean isLand = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (tipDialog == null) {
            tipDialog = new ConfirmDialog2(getActivity());
            tipDialog.setUseShortSide(isLand);
            tipDialog.show();
            tipDialog.titleView.setVisibility(View.VISIBLE);
            tipDialog.titleView.setText(ResourceIds.app_all_player_system_prompt);
            tipDialog.messageView.setText(ResourceIds.app_all_player_device_update_tips);
            tipDialog.confirmButton.setText(ResourceIds.app_all_player_update_now);
            tipDialog.setTitleMargin(13f);
            tipDialog.setMessageMargins(14f, 14f, 14f, 20f);
            tipDialog.hideCancelButton();
        }
        if (!tipDialog.isShowing()) {
            tipDialog.setUseShortSide(isLand);
            tipDialog.show();
        }
    }

    /**
     * Run from onConfigurationChanged for portrait. Restarts the hide timer, shows the full-screen
     * button and, if it has text, the flow row only while the overlay is visible, brings back a
     * battery row that landscape hid, and sizes the cruise button to 29dp when in cruise mode.
     */
    private void applyPortraitLayout() {

        landUi = false;

        TimerManager.getInstance().start(hideTimerId);

        // 全屏按钮
        if (floatVisible) {
            mDisplayFloatFullScreenIv.setVisibility(View.VISIBLE);
            //网速
            if (!TextUtils.isEmpty(mDisplayFloatNetworkFlowTv.getText())) {
                mDisplayFloatNetworkFlowLl.setVisibility(View.VISIBLE);
            }
        }

        // 电量
        if (batteryHiddenByLand) {
            batteryHiddenByLand = false;
            mDisplayFloatBatteryLl.setVisibility(View.VISIBLE);
        }

        if (cruising) {
            // 巡航按钮
            int cruiseDPSize = 29;
            int hwSize = DensityUtils.dpToPx(getContext(), cruiseDPSize);
            cruiseButtonHelper.setSize(hwSize, hwSize);
        }
        // 两倍速-竖屏
        if (mDisplayFloatVerticalFastRePlayIv.getVisibility() == View.VISIBLE) {
            mDisplayFloatFastRePlayIv.setVisibility(View.VISIBLE);
            mDisplayFloatVerticalFastRePlayIv.setVisibility(View.GONE);
        } else {
            mDisplayFloatFastRePlayIv.setVisibility(View.GONE);
        }
        //网速文字内边距--竖屏
        int padding = DensityUtils.dpToPx(getContext(), 4);
        mDisplayFloatNetworkTv.setPaddingRelative(padding, padding, padding, padding);
    }

    /**
     * Run from onConfigurationChanged for landscape and from initData when landUi was restored.
     * Hides the full-screen button and the flow row, remembers and hides a visible battery row,
     * and sizes the cruise button to 54dp in cruise mode.
     */
    private void applyLandscapeLayout() {

        landUi = true;

        TimerManager.getInstance().start(hideTimerId);

        // 全屏按钮
        mDisplayFloatFullScreenIv.setVisibility(View.GONE);

        mDisplayFloatNetworkFlowLl.setVisibility(View.GONE);

        if (mDisplayFloatBatteryLl.getVisibility() == View.VISIBLE) {
            batteryHiddenByLand = true;
            mDisplayFloatBatteryLl.setVisibility(View.GONE);
        }

        if (cruising) {
            // 巡航按钮
            int cruiseLandSize = 54;
            int hwSize = DensityUtils.dpToPx(getContext(), cruiseLandSize);
            cruiseButtonHelper.setSize(hwSize, hwSize);
        }

        // Landscape always ends with the overlay shown; the hide timer started above will hide it
        // again later.
        if (!floatVisible) {
            // 强行显示前面设置了 visibility 的那些控件，相当于显示出标示
            setFloatVisible(true);
        }
        // 两倍速
        if (mDisplayFloatFastRePlayIv.getVisibility() == View.VISIBLE) {
            mDisplayFloatVerticalFastRePlayIv.setVisibility(View.VISIBLE);
            mDisplayFloatFastRePlayIv.setVisibility(View.GONE);
        } else {
            mDisplayFloatVerticalFastRePlayIv.setVisibility(View.GONE);
        }
        //网速文字内边距--横屏
        int padding = DensityUtils.dpToPx(getContext(), 4);
        int paddingRight = DensityUtils.dpToPx(getContext(), 20);
        mDisplayFloatNetworkTv.setPaddingRelative(padding, padding, paddingRight, padding);
    }

    /**
     * 根据当前状态，重置巡航按钮并清除提示信息
     */
    private void resetFloatState() {

        // The cruise button follows displayHelper.isEnabled(): full opacity when enabled, half
        // opacity and disabled otherwise. showPlayError disables it the same way, and this undoes
        // that after playback succeeds or the user retries.
        if (displayHelper.isEnabled()) {
            cruiseButtonHelper.applyEnabled(true, 1F);
        } else {
            cruiseButtonHelper.applyEnabled(false, 0.5F);
        }

        // 清除其他提示信息
        clearFloatView();
    }

    /**
     * Does nothing when the container is already empty, which also leaves currentHolder as it was.
     */
    private void clearFloatView() {

        if (mFloatContainerFl.getChildCount() > 0) {
            mFloatContainerFl.removeAllViews();
            mFloatContainerFl.setVisibility(View.GONE);
            currentHolder = null;
        }
    }

    /**
     * Returns null when the fragment has no activity, and every caller stops in that case.
     * Inflating with attachToRoot false and then calling addView gives the view layout params from
     * the container while keeping control of when it is attached.
     */
    private View inflateFloatView(@LayoutRes int layoutId) {
        if (getActivity() == null) {
            return null;
        }
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, mFloatContainerFl, false);
        mFloatContainerFl.addView(view);
        mFloatContainerFl.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * A second listener registered under the "Live" tag so the fragment also receives call events;
     * a null bundle returns at once and every path returns null.
     */
    private BusManager.BusListener bundleCallback = new BusManager.BusListener() {
        @Override
        public String getBusTag() {
            return "Live";
        }

        @Override
        public Object onBusEvent(Bundle bundle) {
            if (bundle == null) {
                return null;
            }
            // call_status 1 shows the unplugged state, 2 the ringing state, -1 hides the voice
            // row, and any other value is ignored.
            if (bundle.containsKey("call_status")) {
                int callType = bundle.getInt("call_status");
                switch (callType) {
                    case 1:
                        showVoiceStatus(ResourceIds.app_all_player_unplugged, R.mipmap.display_voice_unplugged);
                        break;
                    case -1:
                        hideVoiceStatus();
                        break;
                    case 2:
                        showVoiceStatus(ResourceIds.app_all_player_ringing, R.mipmap.display_voice_ringing);
                        break;
                    default:
                        break;
                }
            }

            // Checked after call_status, so a bundle carrying both keys ends with the talk prompt
            // inflated, and the voice row, which sits outside the container, stays as the call
            // status left it.
            if (bundle.containsKey("calling_status")) {
                boolean callingStatus = bundle.getBoolean("calling_status");
                showTalkStatus(callingStatus);
            }

            return null;
        }
    };

    /**
     * Reuses an existing talk holder or clears the container and inflates one. A start shows the
     * started icon and text; an end shows the ended state and removes it after 3000 ms, but only
     * if a talk prompt is still current, so a prompt shown in the meantime is not wiped.
     */
    private void showTalkStatus(boolean callingStatus) {
        TalkStatusHolder talkStatusHolder;
        if (currentHolder instanceof TalkStatusHolder) {
            talkStatusHolder = (TalkStatusHolder) currentHolder;
        } else {
            clearFloatView();
            View view = inflateFloatView(R.layout.display_float_talk_status);
            if (view == null) {
                return;
            }
            talkStatusHolder = new TalkStatusHolder(view);
            currentHolder = talkStatusHolder;
        }

        if (callingStatus) {
            talkStatusHolder.mStatusIv.setImageResource(R.mipmap.display_talk_started);
            talkStatusHolder.mStatusTv.setText(getStringRes(ResourceIds.app_all_player_talking_started));
        } else {
            talkStatusHolder.mStatusIv.setImageResource(R.mipmap.display_talk_ended);
            talkStatusHolder.mStatusTv.setText(getStringRes(ResourceIds.app_all_player_talking_ended));

            talkStatusHolder.mRootLl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentHolder instanceof TalkStatusHolder) {
                        clearFloatView();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Runs through mainHandler so the view work happens on the main thread; nothing happens before
     * initData or after onDestroyView. The error layout always replaces the current prompt, and
     * cruise is disabled at half opacity whether or not the view could be inflated.
     */
    private void showPlayError(final String errorInfo, final boolean playAction) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                clearFloatView();
                View view = inflateFloatView(R.layout.display_float_play_error);
                if (view != null) {
                    PlayErrorHolder errorHolder = new PlayErrorHolder(view, playAction);
                    errorHolder.mErrorTv.setText(errorInfo);
                    // For the retry message the button is relabelled, and if
                    // presenter.tryReconnect(false) returns true a listener calling
                    // tryReconnect(true) replaces the ButterKnife click binding; if it returns
                    // false the button keeps the onHelpClicked binding.
                    if (getStringRes(ResourceIds.play_error_retry_message).equals(errorInfo)) {
                        errorHolder.mErrorBtn.setText(ResourceIds.play_error_retry_action);
                        if (presenter.tryReconnect(false)) {
                            errorHolder.mErrorBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    presenter.tryReconnect(true);
                                }
                            });
                        }
                    } else if (getStringRes(ResourceIds.app_all_player_refresh_the_page).equals(errorInfo)) {
                        errorHolder.mErrorBtn.setText(ResourceIds.play_error_refresh_action);
                    }
                    currentHolder = errorHolder;
                }
                cruiseButtonHelper.applyEnabled(false, 0.5F);
            }
        });
    }

    /**
     * Holder for the talk-status layout; showTalkStatus reuses it and updates its icon and text in
     * place.
     */
    public class TalkStatusHolder extends BaseHolder {

        @BindView(R2.id.display_float_talk_status_ll)
        LinearLayout mRootLl;

        @BindView(R2.id.display_float_talk_status_iv)
        ImageView mStatusIv;

        @BindView(R2.id.display_float_talk_status_tv)
        TextView mStatusTv;

        public TalkStatusHolder(@NonNull View view) {
            super(view);
        }
    }


    /**
     * Clears whatever prompt the container holds, not only play prompts.
     */
    public void dismissPlayPrompt() {
        clearFloatView();
    }

    /**
     * Hides the play button through onPlayStart, then reuses or inflates a tip holder. An icon id
     * of 0 falls back to the default tip icon, and setTipMargin(4, 10f) adds 10dp side margins
     * once the text wraps to four or more lines.
     */
    public void showPlayPrompt(String message, int drawableId) {

        onPlayStart();

        PlayTipHolder playTipHolder;

        if (currentHolder instanceof PlayTipHolder) {
            playTipHolder = (PlayTipHolder) currentHolder;
        } else {
            // 清除预览图层
            clearFloatView();

            View view = inflateFloatView(R.layout.display_float_play_tip);
            if (view == null) {
                return;
            }
            playTipHolder = new PlayTipHolder(view);

            currentHolder = playTipHolder;
        }

        if (playTipHolder != null) {
            playTipHolder.mTipTv.setText(message);

            playTipHolder.setTipMargin(4, 10f);

            if (drawableId == 0) {
                drawableId = R.mipmap.display_play_tip_default;
            }
            playTipHolder.mTipIv.setImageResource(drawableId);
        }
    }

    /**
     * Unlike the other prompts, this always clears and inflates a fresh layout, even when a
     * low-battery prompt is already showing.
     */
    public void showLowBattery(String message) {

        // 清除预览图层
        clearFloatView();

        onPlayStart();

        View view = inflateFloatView(R.layout.display_float_single_battery_low_tip);
        if (view == null) {
            return;
        }
        SingleLowBatteryHolder singleLowBatteryHolder = new SingleLowBatteryHolder(view);
        singleLowBatteryHolder.mContentTv.setText(message);

        currentHolder = singleLowBatteryHolder;
    }

    /**
     * Channels 1 to 4 map to the left-top, right-top, left-bottom and right-bottom labels; other
     * values change nothing. Because the holder is reused and nothing here hides labels,
     * successive calls add up: channel 1 followed by channel 3 leaves both left-hand labels
     * visible.
     */
    public void showTouchNvrBattery(int channelIndex) {
        TouchNvrLowBatteryHolder batteryHolder;
        if (currentHolder instanceof TouchNvrLowBatteryHolder) {
            batteryHolder = (TouchNvrLowBatteryHolder) currentHolder;
        } else {
            clearFloatView();
            View view = inflateFloatView(R.layout.display_float_touch_nvr_battery_low_tip);
            if (view == null) {
                return;
            }
            batteryHolder = new TouchNvrLowBatteryHolder(view);
            currentHolder = batteryHolder;
        }

        switch (channelIndex) {
            case 1:
                batteryHolder.mLeftTopTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                batteryHolder.mRightTopTv.setVisibility(View.VISIBLE);
                break;
            case 3:
                batteryHolder.mLeftBottomTv.setVisibility(View.VISIBLE);
                break;
            case 4:
                batteryHolder.mRightBottomTv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The voice row is separate from the prompt container, yet any prompt is cleared first, and
     * hideVoiceStatus later only hides the row without bringing the prompt back.
     */
    public void showVoiceStatus(int dafaultResId, int imgResourceId) {
        // 清空所展示的界面
        clearFloatView();
        mDisplayFloatVoiceStatusIv.setImageResource(imgResourceId);
        mDisplayFloatVoiceStatusTv.setText(dafaultResId);
        mDisplayFloatVoiceStatusLl.setVisibility(View.VISIBLE);
    }

    public void hideVoiceStatus() {
        mDisplayFloatVoiceStatusLl.setVisibility(View.GONE);
    }


    public class PlayErrorBuyTipHolder extends BaseHolder {

        @BindView(R2.id.display_float_play_error_buy_tip_root_ll)
        LinearLayout mRootLl;

        @BindView(R2.id.display_float_play_error_buy_tip_tv)
        TextView mTipTv;
        @BindView(R2.id.display_float_play_error_buy_tip_title_tv)
        TextView mTitleTv;
        @BindView(R2.id.display_float_play_error_buy_tip_description_tv)
        TextView mDescriptionTv;

        protected PlayErrorBuyTipHolder() {
            super(null);
        }
    }

    /**
     * 播放过程中，文字信息界面
     */
    public class PlayTipHolder extends BaseHolder {

        /**
         * Layout views for the play-tip prompt; onBusEvent switches mReconnectBtn and mTipBtn
         * depending on the keys in each "play_prompt" bundle.
         */
        @BindView(R2.id.display_float_play_tip_root_ll)
        LinearLayout mRootLl;

        @BindView(R2.id.display_float_play_tip_iv)
        ImageView mTipIv;
        @BindView(R2.id.display_float_play_tip_tv)
        TextView mTipTv;
        @BindView(R2.id.display_float_play_tip_btn)
        TextView mTipBtn;
        @BindView(R2.id.display_float_play_tip_reconnect_tv)
        TextView mReconnectBtn;

        public PlayTipHolder(@NonNull View view) {
            super(view);
        }

        /**
         * Returns for a non-positive line limit. The check is posted to the text view because
         * getLineCount reports 0 until the text has been laid out.
         */
        public void setTipMargin(final int maxLines, final float leftRightDP) {
            int lines = maxLines;
            if (lines <= 0) {
                return;
            }

            mTipTv.post(new Runnable() {
                @Override
                public void run() {
                    applyTipMargin(maxLines, leftRightDP);
                }
            });

        }

        /**
         * Only long text gets the margins: with maxLines 4, a three-line tip keeps its layout
         * margins and a four-line tip gets leftRightDP on both start and end.
         */
        private void applyTipMargin(int maxLines, float leftRightDP) {
            if (mTipTv.getLineCount() >= maxLines) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTipTv.getLayoutParams();
                if (params != null) {
                    int leftRightPX = DensityUtils.dpToPx(mTipTv.getContext(), leftRightDP);

                    // 添加左右间距，避免左右间距为0时拉伸至左右边界
                    params.setMarginStart(leftRightPX);
                    params.setMarginEnd(leftRightPX);
                    mTipTv.setLayoutParams(params);
                }

            }
        }

        /**
         * Posts "play_prompt_conn" true for the player to reconnect; the prompt itself stays until
         * another event replaces or clears it.
         */
        @OnClick({R2.id.display_float_play_tip_reconnect_tv})
        void onReconnect(View view) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_prompt_conn", true);
            BusManager.post(DisplayFloatFragment.this, bundle);
        }
    }

    /**
     * 单道电池休眠机低电量提醒
     */
    public class SingleLowBatteryHolder extends BaseHolder {
        /**
         * Holder for the single-device low-battery layout; showLowBattery writes the message into
         * mContentTv.
         */
        @BindView(R2.id.display_float_single_battery_low_tip_root_ll)
        LinearLayout mRootLl;
        @BindView(R2.id.display_float_single_battery_low_tip_tv)
        TextView mContentTv;

        public SingleLowBatteryHolder(@NonNull View view) {
            super(view);
        }
    }

    /**
     * NVR 各通道低电量提醒
     */
    public class TouchNvrLowBatteryHolder extends BaseHolder {
        @BindView(R2.id.display_float_touch_nvr_battery_low_tip_root_ll)
        LinearLayout mRootLl;
        @BindView(R2.id.display_float_touch_nvr_battery_low_tip_lt_tv)
        TextView mLeftTopTv;
        @BindView(R2.id.display_float_touch_nvr_battery_low_tip_rt_tv)
        TextView mRightTopTv;
        @BindView(R2.id.display_float_touch_nvr_battery_low_tip_lb_tv)
        TextView mLeftBottomTv;
        @BindView(R2.id.display_float_touch_nvr_battery_low_tip_rb_tv)
        TextView mRightBottomTv;

        /**
         * All four corner labels get the same warning text here; showTouchNvrBattery only changes
         * which ones are visible.
         */
        public TouchNvrLowBatteryHolder(@NonNull View view) {
            super(view);

            mLeftTopTv.setText(getStringRes(ResourceIds.app_battery_111p_warning));
            mRightTopTv.setText(getStringRes(ResourceIds.app_battery_111p_warning));
            mLeftBottomTv.setText(getStringRes(ResourceIds.app_battery_111p_warning));
            mRightBottomTv.setText(getStringRes(ResourceIds.app_battery_111p_warning));
        }
    }

    /**
     * Base for every prompt holder: ButterKnife binds the subclass's annotated fields and click
     * handlers to the given view, so each subclass calls super before touching those fields.
     */
    public class BaseHolder {
        public BaseHolder(@NonNull View view) {
            getClass().getSimpleName();
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Removes the tip's auto-hide timer and hides the tip at once.
     */
    @OnClick({R2.id.display_float_player_cancle_iv})
    protected final void onCancleClicked() {
        TimerManager.getInstance().remove(backTipTimerId);
        if (mLastPlayBacktoTipsRl != null && mLastPlayBacktoTipsRl.getVisibility() == View.VISIBLE) {
            mLastPlayBacktoTipsRl.setVisibility(View.GONE);
        }
    }

    @OnClick({R2.id.display_float_full_screen_cancel_prompt_iv})
    protected void onClickedCancelPrompt() {
        // Hides the weak-network notice; the view check guards calls made after the views are
        // gone.
        if (mDisplayWeakNetworkLl != null) {
            mDisplayWeakNetworkLl.setVisibility(View.GONE);
        }
    }

    /* ---------------------------------------------------------------------------
     *  PlayerView Methods
     * --------------------------------------------------------------------------- */

    @Override
    public boolean isSoundOn() {
        // True only while the play button exists, is visible and is not selected.
        return playButtonHelper != null && playButtonHelper.isVisible() && !playButtonHelper.isSelected();
    }

    /**
     * Stores the target time, shows the tip and colors the last label.length() characters of the
     * formatted text: for a 20-character text and a 5-character label the span covers indices 15
     * to 20. The tip timer then restarts so the tip hides when it fires.
     */
    @Override
    public void showLabel(int backToTime, String label) {
        this.backToTime = backToTime;
        if (null != mLastPlayBacktoTipsRl) {
            mLastPlayBacktoTipsRl.setVisibility(View.VISIBLE);

            String labelTxt = getString(ResourceIds.app_tip_player_last_backto_time, label);
            SpannableString builder = new SpannableString(labelTxt);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.display_backto_time_highlight));

            builder.setSpan(redSpan, labelTxt.length() - label.length(), labelTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mLastPlayBacktoTv.setText(builder);
        }
        TimerManager.getInstance().start(backTipTimerId);
    }

    /**
     * Each key is checked in order and independently, so one bundle can drive several updates; the
     * method always returns null.
     */
    @Override
    public Object onBusEvent(Bundle bundle) {

        // A non-null prompt shows the tip, dims and disables the full-screen button to 0.3 alpha
        // and locks portrait if the screen is already portrait; a null prompt clears the container
        // and restores the button.
        if (bundle.containsKey("play_prompt")) {
            String message = bundle.getString("play_prompt", null);
            if (message != null) {
                int iconId = bundle.getInt("play_prompt_iv", 0);
                showPlayPrompt(message, iconId);
                mDisplayFloatFullScreenIv.setEnabled(false);
                mDisplayFloatFullScreenIv.setAlpha(0.3F);
                if (isPortrait()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                dismissPlayPrompt();
                mDisplayFloatFullScreenIv.setEnabled(true);//加载出来后，展示全屏按钮
                mDisplayFloatFullScreenIv.setAlpha(1F);
            }
            // After a clear, currentHolder is null, so the button setup below only runs when a tip
            // is on screen.
            if (currentHolder instanceof PlayTipHolder) {
                PlayTipHolder tipHolder = (PlayTipHolder) currentHolder;
                if (bundle.getBoolean("play_prompt_btn", false)) {
                    tipHolder.mReconnectBtn.setVisibility(View.VISIBLE);
                    tipHolder.mTipBtn.setVisibility(View.GONE);
                } else {
                    tipHolder.mReconnectBtn.setVisibility(View.GONE);
                }

                // A missing key reads as 0 and hides the action button. 1 offers the cloud
                // purchase, shown only when presenter.isLocked() is true; 2 checks cloud status; 3
                // opens settings; 4 opens support; any other positive type keeps a visible button
                // with an empty label. A click posts the type back under
                // "bundle_show_tfcard_or_cloud_error_click".
                int errorType = bundle.getInt("bundle_show_tfcard_or_cloud_error_type");
                if (errorType > 0) {
                    tipHolder.mReconnectBtn.setVisibility(View.GONE);
                    tipHolder.mTipBtn.setVisibility(View.VISIBLE);
                    String buttonName = "";
                    switch (errorType) {
                        case 1:
                            buttonName = getStringRes(ResourceIds.app_purchase_cloud_service);
                            if (presenter.isLocked() == false) {
                                tipHolder.mTipBtn.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            buttonName = getStringRes(ResourceIds.app_check_cloud_status);
                            break;
                        case 3:
                            buttonName = getStringRes(ResourceIds.app_go_to_settings);
                            break;
                        case 4:
                            buttonName = getStringRes(ResourceIds.app_all_statusmonitor_support_and_inquiry);
                            break;
                        default:
                            break;
                    }

                    tipHolder.mTipBtn.setText(buttonName);
                    tipHolder.mTipBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("bundle_show_tfcard_or_cloud_error_click", errorType);
                            BusManager.post(DisplayFloatFragment.this, bundle);
                        }
                    });
                } else {
                    tipHolder.mTipBtn.setVisibility(View.GONE);
                }

            }
        }

        // A null string clears the container, whichever prompt it currently holds.
        if (bundle.containsKey("bundle_show_battery_power_low_prompt")) {
            String promptStr = bundle.getString("bundle_show_battery_power_low_prompt", null);
            if (promptStr != null) {
                showLowBattery(promptStr);
            } else {
                dismissBatteryPrompt();
            }
        }

        if (bundle.containsKey("play_btn")) {
            playing = bundle.getBoolean("play_btn", false);
        }

        // Only the selection changes; visibility of the play button is handled by setFloatVisible
        // and the play and error paths.
        if (bundle.containsKey("play_state")) {
            boolean isPlaying = bundle.getBoolean("play_state", false);
            playButtonHelper.setSelected(isPlaying);
        }

        if (bundle.containsKey("bundle_touch_nvr_battery_power_low_prompt")) {
            int channelIndex = bundle.getInt("touch_nvr_channel");
            showTouchNvrBattery(channelIndex);
        }

        // A failed play dims the full-screen button and locks portrait when already portrait. The
        // play button is hidden only when the error offers a play action and "play_btn" last said
        // not playing; a null error resets the prompt and cruise state and re-enables full screen.
        if (bundle.containsKey("play_error")) {
            String errorInfo = bundle.getString("play_error", null);
            if (errorInfo != null) {
                boolean isVisible = bundle.getBoolean("play_need_connect", false);
                if (getActivity() instanceof CommonDisplayActivityV3) {
                    int fragmentChangeCount = ((CommonDisplayActivityV3) getActivity()).getFragmentChangeCount();
                    if (fragmentChangeCount > 1) {
                        errorInfo = getStringRes(ResourceIds.app_all_player_inquiry_device_status);
                        isVisible = false;
                    }
                }
                showPlayError(errorInfo, isVisible);
                //播放失败时，屏蔽全屏按钮
                mDisplayFloatFullScreenIv.setEnabled(false);
                mDisplayFloatFullScreenIv.setAlpha(0.3F);
                if (playButtonHelper != null && isVisible && !playing) {
                    // 播放错误时，该按钮要影藏
                    playButtonHelper.setVisibility(View.GONE, true);
                }
                if (isPortrait()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                // 播放成功，状态复位
                resetFloatState();
                mDisplayFloatFullScreenIv.setEnabled(true);
                mDisplayFloatFullScreenIv.setAlpha(1F);
            }
        }

        // Missing "bat_val" reads as 0 and a missing charging flag as false.
        if (bundle.containsKey("bat_status")) {
            String mode = bundle.getString("bat_status");
            int value = bundle.getInt("bat_val", 0);
            boolean isCharging = bundle.getBoolean("bat_charging", false);
            updateBattery(mode, value, isCharging);
        }

        if (bundle.containsKey("cruise_show")) {
            boolean show = bundle.getBoolean("cruise_show");
            setCruiseShown(show);
        }

        // Applies at once only while the overlay is visible in cruise mode; otherwise the flag
        // waits for the next setFloatVisible.
        if (bundle.containsKey("cruise_show2")) {
            cruiseVisible = bundle.getBoolean("cruise_show2");
            if (floatVisible && cruising) {
                if (cruiseVisible) {
                    cruiseButtonHelper.show();
                } else {
                    cruiseButtonHelper.hide();
                }
            }
        }

        if (bundle.containsKey("cruise_status")) {
            boolean cruise = bundle.getBoolean("cruise_status");
            cruiseButtonHelper.setSelected(cruise);
        }

        if (bundle.containsKey("float_display_visibility")) {
            boolean visible = bundle.getBoolean("float_display_visibility");
            if (floatVisible != visible) {
                setFloatVisible(visible);
            }

        }

        // A false value pauses the auto-hide countdown and true restarts it, so the overlay stays
        // up while the sender holds it paused.
        if (bundle.containsKey("float_display_action")) {
            boolean pause = bundle.getBoolean("float_display_action");
            if (hideTimerId != -1) {
                if (!pause) {
                    TimerManager.getInstance().pause(hideTimerId); // 暂停计时
                } else {
                    TimerManager.getInstance().start(hideTimerId);
                }
            }
        }

        // Picks the fast-replay icon that belongs to the current orientation, so apply*Layout can
        // later swap it across.
        if (bundle.containsKey("play_fast")) {
            boolean isFast = bundle.getBoolean("play_fast");
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (isFast) {
                    mDisplayFloatVerticalFastRePlayIv.setVisibility(View.VISIBLE);
                } else {
                    mDisplayFloatVerticalFastRePlayIv.setVisibility(View.GONE);
                }
            } else {
                if (isFast) {
                    mDisplayFloatFastRePlayIv.setVisibility(View.VISIBLE);
                } else {
                    mDisplayFloatFastRePlayIv.setVisibility(View.GONE);
                }
            }
        }

        if (bundle.containsKey("play_back_to_time_hide") && bundle.getBoolean("play_back_to_time_hide")) {
            if (mLastPlayBacktoTipsRl != null) {
                mLastPlayBacktoTipsRl.setVisibility(View.GONE);
            }

        }

        // Resyncs cruise selection from the presenter only in video mode and only while the button
        // is visible.
        if (bundle.containsKey("cruise_status_change")) {
            if (cruiseButtonHelper != null && presenter.isVideoMode() && cruiseButtonHelper.isVisible()) {
                cruiseButtonHelper.setSelected(presenter.isSelected());
            }
        }

        if (bundle.containsKey("event_not_on_today")) {
            if (mLastPlayBacktoTipsRl != null && mLastPlayBacktoTipsRl.getVisibility() == View.VISIBLE) {
                mLastPlayBacktoTipsRl.setVisibility(View.GONE);
            }
        }

        // Acts only under the isLieJuStyle branding: true asks the presenter for its dialog, false
        // hides the signal row.
        if (bundle.containsKey("device_channel_signal")) {
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                boolean status = bundle.getBoolean("device_channel_signal", false);
                if (status) {
                    presenter.showDialog();
                } else {
                    mDisplayFloatSignalNumberLl.setVisibility(View.GONE);
                }
            }
        }

        return null;
    }

    @Override
    public void onPtzResult(int number, int content, int operation, int version) {
        // Toggles the overlay with no argument, so each PTZ result flips it between shown and
        // hidden.
        setFloatVisible();
    }

    /**
     * 播放查看器列表项选中状态改变
     */
    @Override
    public void onSelectionChanged(boolean selected, int position, int viewMode) {
        // Only the view mode is forwarded; the selection and position are not used here.
        presenter.setTab(viewMode);
    }


    @Override
    public void onPageChanged(int total, int index, int pageType, int viewMode) {
        // index is zero-based; setSize adds one for display.
        setSize(index, total);
    }

    @Override
    public void onPlayStart() {
        // 影藏播放按钮
        playButtonHelper.hide();
    }

    @Override
    public void clearDeviceInfo() {
        // Pausing the repeating timer stops the dot from blinking while the row is hidden.
        mDisplayFloatRecordStatusLl.setVisibility(View.GONE);
        TimerManager.getInstance().pause(recordTimerId);
    }

    /**
     * The signal row shows only for battery devices. 0 to -30 gives level 4, -31 to -60 level 3,
     * -61 to -90 level 2 and -91 to -99 level 1; -45, for example, gives level 3 and the text
     * "-45dBm". A value outside these ranges keeps the previous icon while the text still updates.
     */
    @Override
    public void setStatus(boolean isBattery, int signal) {

        mDisplayFloatSignalNumberLl.setVisibility(isBattery ? View.VISIBLE : View.GONE);

        if (isBattery) {
            if (signal <= 0 && signal >= -30) {
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.display_signal_level_4);
            } else if (signal <= -31 && signal >= -60) {
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.display_signal_level_3);
            } else if (signal <= -61 && signal >= -90) {
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.display_signal_level_2);
            } else if (signal <= -91 && signal >= -99) {
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.display_signal_level_1);
            }
            mDisplayFloatSignalNumberTv.setText(String.format("%ddBm", signal));
        }
    }

    @Override
    public void setDeviceMode(int recordTimeStamp) {
        // SimpleDateFormat.format receives the int as a Number and treats it as milliseconds; with
        // GMT the value reads as a duration, so 3723000 becomes "01:02:03", and HH wraps after 24
        // hours.
        if (null == timeFormat) {
            timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        mDisplayFloatRecordStatusTv.setText(timeFormat.format(recordTimeStamp));
        mDisplayFloatRecordStatusV.setVisibility(View.VISIBLE);
        mDisplayFloatRecordStatusLl.setVisibility(View.VISIBLE);
        // Starting the repeating record timer makes onTimerFired toggle the dot on each firing.
        TimerManager.getInstance().start(recordTimerId);
    }

    @Override
    public void setOrientation(int orientation) {
        // do nothing.
    }

    /**
     * 还原巡航/自录
     */
    public void setCruiseShown(boolean show) {
        // Ignored while presenter.isBusy(). The button shows only when cruise is on and the
        // overlay visible. Turning cruise off while selected deselects it and posts "cruise_opt"
        // false on a later main-thread pass through the button's post queue.
        if (presenter.isBusy()) {
            return;
        }

        cruising = show;

        if (show && floatVisible) {
            cruiseButtonHelper.show();
        } else {
            cruiseButtonHelper.hide();
        }

        if (!show && cruiseButtonHelper.isSelected()) {
            cruiseButtonHelper.setSelected(false);
            mDisplayFloatCruiseIv.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("cruise_opt", false);
                    BusManager.post(DisplayFloatFragment.this, bundle);
                }
            });
        }
    }

    /**
     * Out-of-range values give an empty text: -1 or 101 show nothing and 80 shows "80%". In
     * landscape the row is not shown but flagged for the next portrait layout. "ok" while charging
     * uses state 2; otherwise the level is drawn, in the low color at 15 or below, so "ok", 15,
     * not charging draws level 15 in the low color. "low_power" draws level 0, "none" hides the
     * row and returns before drawing, and any other value uses state 1.
     */
    public void updateBattery(String batCondition, int batRemain, boolean isCharging) {
        int colorRes = 0;
        String batteryStr = "";
        if (batRemain < 0 || batRemain > 100) {
            batteryStr = "";
        } else {
            batteryStr = batRemain + "%";
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            batteryHiddenByLand = true;
        } else {
            mDisplayFloatBatteryLl.setVisibility(View.VISIBLE);
        }

        BatteryView.Builder state = new BatteryView.Builder();
        if ("ok".equals(batCondition)) {
            if (isCharging) {
                state.setState(2);
                colorRes = R.color.display_battery_normal;
                state.setColor(getResources().getColor(colorRes));
            } else {
                state.setLevel(batRemain);
                if (batRemain <= 15) {
                    colorRes = R.color.display_battery_low;
                    state.setColor(getResources().getColor(colorRes));
                } else {
                    colorRes = R.color.display_battery_normal;
                    state.setColor(getResources().getColor(colorRes));
                }
            }
        } else if ("low_power".equals(batCondition)) {
            state.setLevel(0);
            colorRes = R.color.display_battery_low;
            state.setColor(getResources().getColor(colorRes));
        } else if ("none".equals(batCondition)) {
            // 查询不到电量信息时，
            mDisplayFloatBatteryLl.setVisibility(View.GONE);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                batteryHiddenByLand = false;
            }
            return;
        } else {
            state.setState(1);
            colorRes = R.color.display_battery_low;
            state.setColor(getResources().getColor(colorRes));
        }
        // state
        mDisplayFloatBatteryBv.setBattery(state.build());
        // level
        mDisplayFloatBatteryTv.setText(batteryStr);
    }

    @Override
    public String getBusTag() {
        // Tag for this fragment's own listener; bundleCallback is registered separately under
        // "Live".
        return "float";
    }

    @Override
    public boolean onFunctionClick(View view, FunctionViewInfo viewInfo, int flag) {
        return false;
    }

    @Override
    public boolean onFunctionTouch(View view, FunctionViewInfo viewInfo, int index, MotionEvent event) {
        return false;
    }

    /**
     * Only posts the flag under "event_change_curtain" for other listeners; no view here changes.
     */
    @Override
    public void setPlaybackEnabled(boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("event_change_curtain", enabled);
        BusManager.post(this, bundle);
    }

    @Override
    public void showToastShort(String text) {
        displayView.showToastShort(text);
    }

    @Override
    public void showSpeed(String speed) {
        // Appends the unit without a space, so "12" shows as "12KB/s".
        mDisplayFloatNetworkTv.setText(speed + "KB/s");
    }

    @Override
    public void setLoading(boolean loading) {
        // do nothing.
    }

    /**
     * Writes zoomScale, formatted by FlowFormatter into the network-flow resource string, into the
     * flow row, and shows the row unless playback is paused or the LYS style is active. The
     * overlay's visibility rules then show the row only after this has given it text.
     */
    @Override
    public void setZoom(float zoomScale) {
        mDisplayFloatNetworkFlowTv.setText(String.format(getStringRes(ResourceIds.app_all_playback_network_flow), FlowFormatter.format(zoomScale)));
        if (!displayView.isPlaybackPaused()) {
            if (!JAODMManager.mJAODMManager.getJaMe().isLYSStyle()) {
                mDisplayFloatNetworkFlowLl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void clearView() {
    }

    @Override
    public void setSize(int index, int total) {
        // Converts the zero-based index for display: index 0 of 4 shows "1/4".
        mDisplayFloatPageTv.setText((index + 1) + "/" + total);
    }

    /**
     * The shown zoom scales the part above 1 by the playback scale gain, or by 1 when there is no
     * JAPreviewPlayback. With a raw value of 2.0 and a gain of 1.5 this gives 1 + 1.0 × 1.5 = 2.5,
     * shown as "2.5X". The zoom timer restarts so the label hides again after the timer fires.
     */
    @Override
    public void updateZoom(float preEmdZoomValue, final float minValue, final float maxValue) {
        if (mDisplayFloatSceenZoomTV.getVisibility() != View.VISIBLE) {
            mDisplayFloatSceenZoomTV.setVisibility(View.VISIBLE);
        }

        JAPreviewPlayback jaPreviewPlayback = JAODMManager.mJAODMManager.getJaPreviewPlayback();
        float zoomBase;
        if (jaPreviewPlayback == null) {
            zoomBase = 1.0F;
        } else {
            zoomBase = jaPreviewPlayback.getScaleGain();
        }
        float zoomValue = 1.0F + (preEmdZoomValue - 1.0F) * zoomBase;
        String zoomValueStr = zoomFormat.format(zoomValue);
        mDisplayFloatSceenZoomTV.setText(zoomValueStr + "X");
        TimerManager.getInstance().start(zoomTimerId);
    }

    @Override
    public void setRecording(boolean recordState) {
        // Changes the selection only when it differs, and does nothing once onDestroyView has
        // dropped the helper.
        if (cruiseButtonHelper != null) {
            if (recordState != cruiseButtonHelper.isSelected()) {
                cruiseButtonHelper.setSelected(recordState);
            }
        }
    }

    @Override
    public void startPlayback() {
        // Clears any prompt and shows the play button unselected.
        clearFloatView();
        playButtonHelper.setSelected(false);
        playButtonHelper.show();
    }

    @Override
    protected void initPresenter() {
        setPresenter(presenter);
    }

    /*
     * 填充悬浮界面内容
     */
    @Override
    protected void initData() {
        // The order matters: this listener registers, then all four timers are scheduled, then
        // initControls binds the helpers that setFloatVisible needs, and only then is mainHandler
        // created, so a timer firing earlier is dropped by onTimerFired's null check. Last, the
        // restored landscape and cruise-panel state is reapplied to the freshly built views.
        BusManager.register(this);
        hideTimerId = TimerManager.getInstance().schedule(5000, this); // 隐藏悬浮界面前面设置为5s隐藏
        zoomTimerId = TimerManager.getInstance().schedule(3000, this); // 视频缩放信息展示
        recordTimerId = TimerManager.getInstance().scheduleRepeat(600, 1, this); // 录像计时闪烁
        backTipTimerId = TimerManager.getInstance().schedule(5000, this); // 播放至时间点tip信息时间
        initControls();
        BusManager.register(bundleCallback);
        mainHandler = new Handler(Looper.getMainLooper());

        // 界面控件加载后，修复一些界面显示
        if (landUi) {
            applyLandscapeLayout();
        }
        if (!cruisePanelShown) {
            cruiseButtonHelper.hide();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.display_fragment_float;
    }

    /**
     * Runs the matching action on the main looper; an id that matches none of the four timers is
     * ignored.
     */
    @Override
    public void onTimerFired(final int timerId) {
        if (null == mainHandler) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The auto-hide step is skipped once the fragment is detached.
                if (timerId == hideTimerId) { //5秒之后 隐藏这一块控件
                    if (isDetached()) {
                        return;
                    }
                    setFloatVisible(false);
                } else if (timerId == recordTimerId) {
                    // 录像计时View闪烁效果
                    if (null == mDisplayFloatRecordStatusV) {
                        return;
                    }
                    // Flipping between VISIBLE and INVISIBLE on each repeat makes the recording
                    // dot blink without shifting the text beside it.
                    mDisplayFloatRecordStatusV.setVisibility(mDisplayFloatRecordStatusV.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                } else if (timerId == zoomTimerId) { //视频缩放
                    if (null != mDisplayFloatSceenZoomTV) {
                        mDisplayFloatSceenZoomTV.setVisibility(View.GONE);
                    }
                } else if (timerId == backTipTimerId) { //播放至时间点的tip
                    if (mLastPlayBacktoTipsRl != null) {
                        mLastPlayBacktoTipsRl.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /* ---------------------------------------------------------------------------
     *  Click Callback
     * --------------------------------------------------------------------------- */

    @OnClick({R2.id.display_float_full_screen_iv})
    protected final void onFullScreenClicked() {
        // 切换为由传感器决定方向的横屏
        Activity activity = getActivity();
        // Does nothing without an activity; otherwise requests sensor-driven landscape.
        if (activity == null) return;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Toggles the selection locally before posting "cruise_opt", so the button changes whatever
     * the receiver does.
     */
    @OnClick({R2.id.display_float_cruise_iv})
    protected void onCruiseClicked() {
        boolean selected = !cruiseButtonHelper.isSelected();
        cruiseButtonHelper.setSelected(selected);

        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_opt", selected);
        BusManager.post(this, bundle);
    }

    /**
     * Asks for the opposite of the current selection and flips the button only when the bus
     * returns Boolean true; any other result, null included, leaves it unchanged.
     */
    @OnClick({R2.id.display_float_play_iv})
    protected void onPlayClicked(View view) {
        Bundle bundle = new Bundle();
        boolean playAction = !playButtonHelper.isSelected();
        bundle.putBoolean("play_action", playAction);
        Object send = BusManager.post(this, bundle);
        if (send instanceof Boolean && (Boolean) send) {
            playButtonHelper.setSelected(!playButtonHelper.isSelected());
        }
    }

    public void dismissBatteryPrompt() {
        // Like dismissPlayPrompt, this removes whatever prompt is showing.
        clearFloatView();
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // Non-null arguments go to presenter.restoreState; null is ignored.
        if (null != args) {
            presenter.restoreState(args);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The flags are read before super builds the view. When a saved bundle lacks
        // "IS_CRUISE_2", cruiseVisible becomes false, unlike the field's default of true.
        if (null != savedInstanceState) {
            landUi = savedInstanceState.getBoolean("IS_LANDUI", false);
            cruising = savedInstanceState.getBoolean("IS_CRUISE", false);
            cruiseVisible = savedInstanceState.getBoolean("IS_CRUISE_2", false);
            cruisePanelShown = savedInstanceState.getBoolean("IS_CRUISE_PANEL_SHOW", true); // default is show.
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs cruise selection with the presenter on return, in video mode and while the
        // button is visible.
        if (presenter.isVideoMode() && cruiseButtonHelper.isVisible()) {
            cruiseButtonHelper.setSelected(presenter.isSelected());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outstate) {
        outstate.putBoolean("IS_LANDUI", landUi);
        outstate.putBoolean("IS_CRUISE", cruising);
        outstate.putBoolean("IS_CRUISE_2", cruiseVisible);
        // After onDestroyView the helper is null, so the last known cruisePanelShown is saved
        // instead of a live visibility.
        outstate.putBoolean("IS_CRUISE_PANEL_SHOW", cruiseButtonHelper != null ? cruiseButtonHelper.isVisible() : cruisePanelShown);
        super.onSaveInstanceState(outstate);
    }

    @Override
    public void onDestroyView() {
        // Teardown unregisters both bus listeners and removes all four timers. It then drops the
        // helpers and dialogs and clears pending mainHandler work, including queued error and
        // timer runnables, before nulling the handler so later posts do nothing. The prompt
        // container is emptied last.
        BusManager.unregister(this);
        BusManager.unregister(bundleCallback);
        TimerManager.getInstance().remove(hideTimerId);
        TimerManager.getInstance().remove(recordTimerId);
        TimerManager.getInstance().remove(zoomTimerId);
        TimerManager.getInstance().remove(backTipTimerId);
        playButtonHelper = null;
        displayView = null;
        cruiseButtonHelper = null;
        if (playErrorHelpDialog != null && playErrorHelpDialog.isShowing()) {
            playErrorHelpDialog.dismiss();
        }
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        clearFloatView();
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In portrait with a prompt other than the NVR battery or talk status showing, a natural
        // rotation of 0 or 180 locks the activity to portrait if it is not already. Landscape only
        // reapplies the landscape layout.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                applyPortraitLayout();
                if (currentHolder != null && !(currentHolder instanceof TouchNvrLowBatteryHolder) && !(currentHolder instanceof TalkStatusHolder)) {
                    if (getActivity() != null){
                        final int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
                        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                    }
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                applyLandscapeLayout();
                break;
        }

        // An open help dialog is refreshed after any orientation change.
        if (null != playErrorHelpDialog && playErrorHelpDialog.isShowing()) {
            playErrorHelpDialog.refresh();
        }

    }

    @OnClick(R2.id.display_float_go_on_tv)
    protected final void onGoonPlayClicked() {
        // Pausing and then starting restarts the tip timer from the beginning. The stored time is
        // posted under "play_back_to_time", the continue and cancel controls are hidden, and the
        // text switches to the playing message until the timer hides the tip.
        TimerManager.getInstance().pause(backTipTimerId);
        TimerManager.getInstance().start(backTipTimerId);
        Bundle bundle = new Bundle();
        bundle.putInt("play_back_to_time", backToTime);
        BusManager.post(this, bundle);
        mGoOnPlayTv.setVisibility(View.GONE);
        mCancleIv.setVisibility(View.GONE);
        mLastPlayBacktoTv.setText(ResourceIds.app_backtotime_playing);
        return;
    }
}
