package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.util.StorageUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.google.android.material.tabs.TabLayout;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelogin.util.LoginHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListView;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventPlaybackHelper;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.bravora.modulemain.mvpdisplay.contact.EventListPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackBannerPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulemain.widget.X35DateTimeBarView;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the view for the two event presenters and for the device presenter, and as the bus
 * listener for the "event" tag. Many of the interface methods it implements are empty or only
 * delegate. A maintainer must keep currentPresenter set before any playback callback arrives,
 * because most methods dereference it without a null check.
 */
public class X35LensLinkageDeviceEventControl4LandFragment extends X35DisplayFragment implements EventListView, BusManager.BusListener, DisplayFunctionRecyclerAdapter.FunctionListener, DeviceListView, X35PlayDateRecyclerAdapter.OnDateClickListener, TabLayout.OnTabSelectedListener {

    @BindView(8845) FrameLayout mTitleBackFl;
    @BindView(5757) TextView mLiveTv;
    @BindView(5700) JARecyclerView mDisplayFunctionEventControlLandRv;
    @BindView(8309) ImageView mScaleImgLeftIv;
    @BindView(8310) ImageView mScaleImgRightIv;
    @BindView(7916) View mSearchLoadingV;
    @BindView(7891) JARecyclerView mDateLandRv;
    /**
     * Holds the playback position for the whole screen: its current second feeds playAt,
     * seekToSecond, downloads and the calendar, and its blocks show the recorded ranges.
     */
    @BindView(7920) X35DateTimeBarView mDateTimeBar;
    @BindView(7882)
    LinearLayout mPlaybackBottomLandLL;

    /**
     * Holds the keys in the landscape row, in the order they were added. Key 94 is inserted at
     * index 3 or removed at runtime, depending on the mode. The list is cleared in onDestroyView,
     * so the next initAdapters starts from an empty row.
     */
    private final List<FunctionViewInfo> functionList = new ArrayList<>(8);
    private DisplayFunctionRecyclerAdapter functionAdapter;
    private X35PlayDateRecyclerAdapter dateAdapter;
    private PlayerController player;
    /**
     * Always one of tfCardPresenter or cloudPresenter once set. It is assigned from an
     * "event_type" bus bundle, from the saved state in onCreateView, or by switchPresenter, and it
     * stays null until one of these runs.
     */
    private EventListPresenter currentPresenter;
    /**
     * These three presenters are created once per fragment instance. They receive their arguments
     * in setArguments and are registered in initViews, in the order card, cloud, device.
     */
    private final DeviceListPresenter devicePresenter = new PlaybackBannerPresenter();
    private final EventListPresenter tfCardPresenter = new PlaybackPresenter();
    private final EventListPresenter cloudPresenter = new CloudPlaybackPresenter();
    /**
     * A time-bar second, set when a user drag ends (message 33). applyEventList consumes it the
     * next time it runs with syncTime, playing from that second instead of the chosen event and
     * then zeroing it. Most other entry points reset it to 0, so an older drag target cannot win
     * later.
     */
    private int pendingSeekTime;
    /**
     * When true, the bundle that onUserVisibleChanged posts on becoming visible with notify also
     * carries "play_channel_switch".
     */
    private boolean channelSwitching;
    /**
     * Set whenever seekTo or showEventList moves the day. It is reported to the portrait screen as
     * "event_date_changed" on rotation to portrait, and reset there even when the screen is
     * hidden.
     */
    private boolean dateChanged = false;
    /**
     * Set from the saved "IS_VISIBLE" flag in onCreateView. onConnectState consumes it exactly
     * once to restore landscape playback at the bar's time.
     */
    private volatile boolean pendingVisibleRestore;
    private String recordTotalTime;
    /**
     * Mirrors whether the last "record_total_time" seen on the float bus was non-null.
     * updateRecordTime only sends its text while this is true.
     */
    private boolean recordTimeSet;
    /**
     * Set by hideLoading3 and consumed once on the next rotation to portrait, which adds
     * "bundle_show_cloud_upgrade_prompt" to the overlay bundle.
     */
    private boolean showCloudUpgradePrompt;
    /**
     * Created in initData and used only by showTimeBarMoveTime. It formats in GMT because the
     * bar's timestamps already carry the local offset that seekToNow adds, so a second shift must
     * not be applied.
     */
    protected SimpleDateFormat timeFormat;
    /**
     * Created lazily by showLoadingDialog and reused afterwards. It is dismissed in onDestroyView
     * if it is still showing.
     */
    private ConfirmDialog2 progressDialog;

    /**
     * A second listener registered under the tag "float". Every bundle this fragment builds for
     * the overlay is posted through BusManager.post with this object, and the overlay's replies
     * arrive in its onBusEvent.
     */
    private final BusManager.BusListener floatEventListener = new BusManager.BusListener() {
        @Override
        public String getBusTag() {
            return "float";
        }

        // Handles each key in the bundle on its own, so one bundle may trigger several actions. It
        // returns true only when "play_action" was handled and null otherwise. "record_total_time"
        // is read before the visibility check, so recordTimeSet stays in step with the overlay
        // even while this screen is hidden.
        @Override
        public Object onBusEvent(Bundle bundle) {
            Boolean handle = null;
            if (bundle.containsKey("record_total_time")) {
                String time = bundle.getString("record_total_time");
                recordTimeSet = time != null;
            }
            // While hidden, no other key acts, so the overlay cannot drive playback on an
            // off-screen page.
            if (!getUserVisibleHint()) {
                return null;
            }

            if (bundle.containsKey("play_action")) {
                boolean action = bundle.getBoolean("play_action");
                // Playing resumes at the bar's current second, not at a stored pause point.
                if (action) {
                    currentPresenter.playAt(mDateTimeBar.getCurrentTimeInSecond());
                } else {
                    currentPresenter.pausePlay();
                }
                sendTrialCountPlay(action);
                handle = true;
            }

            if (bundle.containsKey("bundle_replay_action")) {
                if (bundle.getBoolean("bundle_replay_action")) {
                    seekToNow();
                    showPlayPrompt(null, 0, 0);
                }
            }

            if (bundle.containsKey("float_display_visibility")) {
                boolean visibility = bundle.getBoolean("float_display_visibility");
                setControlsVisible(visibility);
            }

            if (bundle.containsKey("play_prompt_conn")) {
                if (bundle.getBoolean("play_prompt_conn")) {
                    showPlayPrompt(null, 0, 0);
                    currentPresenter.connectAndPlay(mDateTimeBar.getCurrentTimeInSecond());
                }
            }

            // Error-click codes: 1 retries the current presenter, 2 opens cloud, 3 upgrades cloud,
            // and 4 routes to the cloud service page with the uid, the channel and request code 2.
            // For codes 2 to 4, the confirm dialog is shown instead while devicePresenter reports
            // busy. Any other code is ignored.
            if (bundle.containsKey("bundle_show_tfcard_or_cloud_error_click")) {
                switch (bundle.getInt("bundle_show_tfcard_or_cloud_error_click")) {
                    case 1:
                        currentPresenter.retry();
                        break;
                    case 2:
                        if (devicePresenter.isBusy()) {
                            showLoadingDialog();
                        } else {
                            devicePresenter.openCloud();
                        }
                        break;
                    case 3:
                        if (devicePresenter.isBusy()) {
                            showLoadingDialog();
                        } else {
                            devicePresenter.upgradeCloud();
                        }
                        break;
                    case 4:
                        if (devicePresenter.isBusy()) {
                            showLoadingDialog();
                        } else {
                            Bundle args = devicePresenter.getCloudArgs();
                            IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2");
                            request.with("uid_key", args.getString("uid_key"));
                            request.with("channel", args.getInt("channel"));
                            request.requestCode(2);
                            request.go(getContext());
                        }
                        break;
                    default:
                        break;
                }
            }

            // The card flag is cleared before playAt. Afterwards, the time-bar listener's trial
            // check and clearTrialState no longer see a trial in progress.
            if (bundle.containsKey("iot_on_trail_count_play") &&
                    bundle.getBoolean("iot_on_trail_count_play")) {
                showPlayPrompt(null, 0, 0);
                IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
                currentPresenter.playAt(mDateTimeBar.getCurrentTimeInSecond());
            }

            // Acts only in card mode. Zero or fewer days left gives one message. Otherwise the
            // text is the literal "iot_on_trail_count_timeout" followed by the YM string formatted
            // with the count: for 3 days, the prefix then the YM text filled with "3". The bundle
            // goes back out on the float bus, the flag is set, and refreshFloatPanel runs on the
            // next main-loop pass.
            if (bundle.containsKey("iot_on_trail_count_timeout") &&
                    tfCardPresenter.equals(currentPresenter)) {
                int expireDay = devicePresenter.getTrialDays();
                Bundle data = new Bundle();
                data.putBoolean("play_btn", false);
                if (expireDay <= 0) {
                    data.putString("play_error", getLocalString(ResourceIds.KJ));
                } else {
                    data.putString("play_error",
                            "iot_on_trail_count_timeout" +
                                    getString(ResourceIds.YM, "" + expireDay));
                }
                BusManager.post(floatEventListener, data);
                IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", true);
                if (uiHandler != null) {
                    uiHandler.post(this::refreshFloatPanel);
                }
            }

            if (bundle.containsKey("iot_on_trail_recharge")) {
                int from = bundle.getInt("iot_on_trail_recharge", 0);
                openRechargePage(from);
            }
            return handle;
        }

        // Stops playback, disables every function key and redraws key 90's entry, then pauses.
        // This is the same sequence the trial timeout needs, run after the overlay has been told.
        private void refreshFloatPanel() {
            if (currentPresenter != null) {
                currentPresenter.stopPlay(false);
            }
            if (!functionList.isEmpty()) {
                displayHelper.setFunctionsEnabled(false);
                displayHelper.notifyChanged(displayHelper.getInfo(90));
            }
            if (currentPresenter != null) {
                currentPresenter.pausePlay();
            }
        }
    };

    /**
     * Runs on the main looper, so every message body may touch views. onLiveClicked drops all of
     * its pending messages and runnables at once with removeCallbacksAndMessages(null).
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Message 33 is sent one second after a drag ends, and msg.obj carries the Boolean
            // user flag. For a user drag, the bar's second is stored in pendingSeekTime, seekTo
            // starts loading that day and the stream is stopped, so applyEventList later plays
            // from the stored second.
            if (msg.what == 33) {
                clearTrialState();
                boolean user = (boolean) msg.obj;
                if (user) {
                    pendingSeekTime = mDateTimeBar.getCurrentTimeInSecond();
                    seekTo(mDateTimeBar.getCurrentTimeInMillis(), false);
                    currentPresenter.stopPlay(false);
                    return;
                }
                // For a non-user end, the card presenter plays at the second while the cloud
                // presenter seeks to it. If either succeeds while key 94 is pressed and shown,
                // "play_fast" true is sent again so the overlay keeps showing fast mode.
                if (currentPresenter.equals(tfCardPresenter)) {
                    if (currentPresenter.playAt(mDateTimeBar.getCurrentTimeInSecond())) {
                        FunctionViewInfo info = displayHelper.getInfo(94);
                        if (info.isPressed() && functionList.contains(info)) {
                            sendPlayFast(true);
                        }
                    }
                } else {
                    if (currentPresenter.seekToSecond(mDateTimeBar.getCurrentTimeInSecond(), true)) {
                        FunctionViewInfo info = displayHelper.getInfo(94);
                        if (info.isPressed() && functionList.contains(info)) {
                            sendPlayFast(true);
                        }
                    }
                }
            } else if (msg.what == 44) {
                Bundle data = new Bundle();
                data.putString("timebar_move_time", null);
                BusManager.post(floatEventListener, data);
            } else if (msg.what == 55) {
                currentPresenter.refreshState();
            } else if (msg.what == 77) {
                devicePresenter.refreshStatus();
            }
        }
    };

    /**
     * timestamp is in milliseconds. The bar and the date strip are moved first, key 90 is disabled
     * and onPlayStart runs, and only then is the presenter asked to play from the new time. With
     * totalRefresh, used by seekToNow and seekToTime, a player in state 0 is also reset, and
     * recording is toggled after playFrom.
     */
    public void seekTo(long timestamp, boolean totalRefresh) {
        setTimestamp(timestamp);
        mDateTimeBar.invalidate();
        clearFunction90();
        onPlayStart();
        if (totalRefresh) {
            if (0 == player.getPlaybackState()) {
                player.setProgress(0);
                player.setAutoRotate(true);
                player.setTouchEnabled(false);
            }
        }
        // Marks the day as moved, so a later rotation to portrait reports "event_date_changed".
        dateChanged = true;
        currentPresenter.checkPlaying();
        currentPresenter.playFrom(timestamp);
        if (totalRefresh) {
            currentPresenter.toggleRecording();
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapters() {
        // Both listeners are registered here and unregistered in onDestroyView, so initData must
        // run once per created view.
        BusManager.register(this);
        BusManager.register(floatEventListener);
        // The starting row is keys 162, 31, 25, 28 and 87, in that order. Key 94 is inserted later
        // at index 3 by addPlayFastFunction.
        functionList.add(displayHelper.getInfo(162));
        functionList.add(displayHelper.getInfo(31));
        functionList.add(displayHelper.getInfo(25));
        FunctionViewInfo recordInfo = displayHelper.getInfo(28);
        // presenter can be null here. When it exists, keys 27 and 28 start out pressed exactly
        // when it is previewing.
        if (presenter != null) {
            displayHelper.setPressed(27, presenter.isPreviewing(), false);
            displayHelper.setPressed(28, presenter.isPreviewing(), false);
        }
        functionList.add(recordInfo);
        functionList.add(displayHelper.getInfo(87));
        functionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        // Mode 0 with the video's long edge (the landscape row's length): the keys keep their own
        // size, a strip along the top.
        functionAdapter.setItemSize(0, getVideoSize().getHeight());
        functionAdapter.setStyle(7);
        functionAdapter.setListener(this);
        functionAdapter.setData(functionList);
        dateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        dateAdapter.setListener(this);
    }

    /**
     * 初始化视图
     */
    private void initLandscapeViews() {
        mLiveTv.setText(ResourceIds.gx);
        // A reversed horizontal layout places the first item at the right-hand end. The date strip
        // is scrolled to its last item only after layout, because scrollDateListToEnd needs the
        // measured width.
        mDisplayFunctionEventControlLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDisplayFunctionEventControlLandRv.setAdapter(functionAdapter);
        mDateLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDateLandRv.setAdapter(dateAdapter);
        mDateLandRv.post(this::scrollDateListToEnd);
        // In right-to-left locales, the back container is mirrored around its vertical axis.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mTitleBackFl.setRotationY(180);
        }

        // onTimeBarTouch always returns false, so the bar still receives every gesture for
        // scrolling.
        mDateTimeBar.setOnTouchListener((v, event) -> onTimeBarTouch(v, event));
        mDateTimeBar.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            // time is a bar second. Any pending label clear (44) is cancelled first. queryEvents
            // is called once for the null check and once for the emptiness check.
            @Override
            public void onTimeChanged(int time) {
                if (uiHandler != null) {
                    uiHandler.removeMessages(44);
                }
                if (null != currentPresenter.queryEvents() && !currentPresenter.queryEvents().isEmpty()
                        && !isInteracting()) {
                    clearFunction90();
                }
                // trailSwitch is true only in card mode with the trial flag set. When isEditable
                // accepts it, key 90 is disabled and the card presenter's record state is reset.
                boolean trailSwitch = currentPresenter.equals(tfCardPresenter) &&
                        IOTOnTrialTipsTool.getInstance().getIotCardFlag("preview_with_playback", false);
                if (currentPresenter.isEditable(trailSwitch)) {
                    clearFunction90();
                    if (currentPresenter.equals(tfCardPresenter)) {
                        currentPresenter.updateRecord(false, false);
                    }
                }

                showPlayError(null);
                // Converts seconds to milliseconds for the label. For example, 3600 becomes
                // 3600000 ms and, under the GMT format, reads "01:00:00".
                X35LensLinkageDeviceEventControl4LandFragment.this.showTimeBarMoveTime(time * 1000L);
            }

            // A new drag cancels any pending seek (33) and refresh (55), so only the last drag's
            // end leads to a seek.
            @Override
            public void onTimeBarMoveStart(int status) {
                if (uiHandler != null) {
                    uiHandler.removeMessages(33);
                    uiHandler.removeMessages(55);
                }
            }

            // The seek is delayed by 1000 ms and not run at once, giving onTimeBarMoveStart the
            // chance to cancel it if the user grabs the bar again.
            @Override
            public void onTimeBarMoveEnd(boolean user) {
                Message msg = new Message();
                msg.what = 33;
                msg.obj = user;
                uiHandler.sendMessageDelayed(msg, 1000);
            }
        });

        mDateTimeBar.setOnScaleChangeListener(this::animateScaleButtons);
    }

    /**
     * The zoom direction picks which icon goes on which side. On zoom, the left icon slides from 0
     * to -100 and the right from 0 to 100; otherwise they slide from ±100 back to 0. Both fade
     * from 1 to 0 over 1000 ms, so after every change both icons end fully transparent.
     */
    private void animateScaleButtons(boolean zoom) {
        mScaleImgLeftIv.setImageResource(zoom ? R.mipmap.e7 : R.mipmap.f7);
        mScaleImgRightIv.setImageResource(zoom ? R.mipmap.f7 : R.mipmap.e7);

        PropertyValuesHolder holderLeftTranslation =
                PropertyValuesHolder.ofFloat("translationX", zoom ? 0 : -100, zoom ? -100 : 0);
        PropertyValuesHolder holderRightTranslation =
                PropertyValuesHolder.ofFloat("translationX", zoom ? 0 : 100, zoom ? 100 : 0);
        PropertyValuesHolder holderLeftAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        PropertyValuesHolder holderRightAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);

        ObjectAnimator leftAnimator = ObjectAnimator.ofPropertyValuesHolder(mScaleImgLeftIv,
                holderLeftTranslation, holderLeftAlpha);
        ObjectAnimator rightAnimator = ObjectAnimator.ofPropertyValuesHolder(mScaleImgRightIv,
                holderRightTranslation, holderRightAlpha);

        leftAnimator.setDuration(1000);
        leftAnimator.start();
        rightAnimator.setDuration(1000);
        rightAnimator.start();
    }

    /**
     * Registers the presenters with the base class, in the order card, cloud, device.
     */
    @Override
    protected void initViews() {
        addPresenter(tfCardPresenter);
        addPresenter(cloudPresenter);
        addPresenter(devicePresenter);
    }

    /**
     * Adapters must exist before the views attach them, and timeFormat before the first move
     * label. devicePresenter.start runs before onConnectState, which passes currentId 0, not -1,
     * so that call always proceeds. The screen is marked visible without notifying, and the
     * adapter is bound last.
     */
    @Override
    protected void initData() {
        initAdapters();
        initLandscapeViews();

        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        devicePresenter.start();
        onConnectState(false, 0, getCurrentChannel());
        onUserVisibleChanged(true, false);
        displayHelper.bindAdapter(functionAdapter);
    }

    /**
     * Reads the handoff bundle whose keys onConfigurationChanged posts. "event_type" 1 means the
     * card presenter and any other value means cloud. The presenter being left is told it is
     * hidden before currentPresenter is replaced. In cloud mode key 94 is always shown; in card
     * mode it depends on supportsPlayFast.
     */
    @Override
    public Object onBusEvent(Bundle bundle) {
        if (bundle.containsKey("event_type")) {
            boolean cloud = bundle.getInt("event_type", 1) != 1;
            if (cloud) {
                tfCardPresenter.onUserVisibleChanged(false, true);
                addPlayFastFunction();
            } else {
                cloudPresenter.onUserVisibleChanged(false, true);
                if (devicePresenter.supportsPlayFast()) {
                    addPlayFastFunction();
                } else {
                    removePlayFastFunction();
                }
            }
            currentPresenter = cloud ? cloudPresenter : tfCardPresenter;
        }
        // "event_time" is in seconds, and negative values are ignored. A negative "event_scale" is
        // likewise ignored.
        if (bundle.containsKey("event_time")) {
            int time = bundle.getInt("event_time", -1);
            if (time >= 0) {
                mDateTimeBar.setCurrentTime(time);
                mDateTimeBar.invalidate();
            }
        }
        if (bundle.containsKey("event_scale")) {
            float scale = bundle.getFloat("event_scale", -1.0F);
            if (scale >= 0.0F) {
                mDateTimeBar.setProgress(scale);
            }
        }
        // Re-reading the day's events is delayed by 100 ms, after the presenter switch above has
        // taken effect.
        if (bundle.containsKey("event_date_changed") && bundle.getBoolean("event_date_changed")) {
            uiHandler.postDelayed(this::refreshDayEvents, 100L);
        }
        // setQueryDay(0) resets the screen only when the bar's day starts at epoch 0. Otherwise it
        // returns at once, and only setEventTime(true, …) runs, with the bar's millisecond time.
        if (bundle.containsKey("event_date_changed_with_play") && bundle.getBoolean("event_date_changed_with_play")) {
            setQueryDay(0);
            currentPresenter.setEventTime(true, mDateTimeBar.getCurrentTimeInMillis());
        }
        // Stops any pending seek (33) and presenter refresh (55) that an earlier drag queued.
        if (bundle.containsKey("event_event_stop") && bundle.getBoolean("event_event_stop")) {
            if (uiHandler != null) {
                uiHandler.removeMessages(33);
                uiHandler.removeMessages(55);
            }
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d2;
    }

    /**
     * Also acts as a gate before most user actions. It returns false when the current presenter
     * rejects checkAvailable with the mC text. Otherwise it resets the speed level to 0 on every
     * call before deferring to the base class.
     */
    @Override
    public boolean isFullScreenEnabled() {
        if (currentPresenter != null && !currentPresenter.checkAvailable(getLocalString(ResourceIds.mC))) {
            return false;
        }
        setSpeedLevel(0);
        return super.isFullScreenEnabled();
    }

    /**
     * pendingSeekTime is cleared first so an older drag target cannot override the chosen day. An
     * item with a timestamp of zero or less opens the calendar instead of seeking. The method
     * returns false only when the gate refuses.
     */
    @Override
    public boolean onDateItemClick(View view, X35PlayDateRecyclerAdapter.DateItem date, int position) {
        pendingSeekTime = 0;
        sendFloatDisplayAction(true);
        if (!isFullScreenEnabled()) {
            return false;
        }
        if (date.getTimestamp() <= 0) {
            showCalendarDialog();
        } else {
            clearTrialState();
            seekTo(date.getTimestamp(), false);
        }
        return true;
    }

    /**
     * The cloud presenter (CloudPlaybackPresenter) reports a failed clip by this name, where the card
     * presenter calls setDevicePosition.
     */
    @Override
    public void onPlayError(int error, int channel) {
        setDevicePosition(error, channel);
    }

    /**
     * The cloud presenter's end of a clip (dayEnd: the day's recordings are played out), which the
     * card presenter tells as setBusy.
     */
    @Override
    public void onPlayFinished(boolean dayEnd) {
        setBusy(dayEnd);
    }

    /**
     * The cloud presenter's start of a day's search, which the card presenter tells as setQueryDay.
     */
    @Override
    public void onSearchStart(int day) {
        setQueryDay(day);
    }

    /**
     * With networkDisable, key 90 is disabled, a toast is shown, the stream is stopped if the
     * presenter reports unavailable, and the overlay's play and fast buttons are turned off.
     * Otherwise only a throttled refresh is scheduled.
     */
    @Override
    public void setBusy(boolean networkDisable) {
        if (networkDisable) {
            clearFunction90();
            startPlayback();
            showToastResShort(ResourceIds.lj);
            if (!currentPresenter.checkAvailable(null)) {
                currentPresenter.stopPlay(false);
            }
            Bundle data = new Bundle();
            data.putBoolean("play_btn", false);
            data.putBoolean("play_fast", false);
            BusManager.post(floatEventListener, data);
        } else {
            scheduleUiUpdate();
        }
    }

    /**
     * time is in milliseconds and is truncated to whole seconds. The hour part is appended only
     * when it is above zero, and the minute part when either minutes or hours are above zero, so a
     * duration of whole hours still shows a zero-minute part. The seconds part is always appended.
     */
    @Override
    public void setDeviceTimeout(boolean networkDisable, long time) {
        int sec = (int) (time / 1000);
        int second = DateUtils.getSecondPart(sec);
        int minute = DateUtils.getMinutePart(sec);
        int hour = DateUtils.getHourPart(sec);
        String timeText = getLocalString(ResourceIds.Kf);
        if (hour > 0) {
            timeText += String.format(getLocalString(ResourceIds.Kj), hour);
        }
        if (minute > 0 || hour > 0) {
            timeText += String.format(getLocalString(ResourceIds.If), minute);
        }
        timeText += second + getLocalString(ResourceIds.n8);
        showToastShort(timeText);
    }

    /**
     * Keys 78 and 31 are pressed after the base handling here, and released again in
     * clearDeviceInfo.
     */
    @Override
    public void setDeviceMode(int status) {
        super.setDeviceMode(status);
        displayHelper.setPressed(78, true, false);
        displayHelper.setPressed(31, true, false);
    }

    @Override
    public void clearDeviceInfo() {
        super.clearDeviceInfo();
        displayHelper.setPressed(78, false, false);
        displayHelper.setPressed(31, false, false);
    }

    /**
     * The dialog returned by createProgressDialog(true) is treated as the calendar dialog and
     * receives the event list as its marked days. When it returns null, nothing happens. The time
     * parameter is not read.
     */
    @Override
    public void showEvents(List<EventItem> list, int time) {
        Dialog dialog = createProgressDialog(true);
        if (dialog != null) {
            ((X35CalendarDialog) dialog).setSchemeEvents(list);
        }
    }

    /**
     * Same tail as in setBusy: a toast, key 90 disabled, and the stream stopped when the presenter
     * reports unavailable.
     */
    @Override
    public void hideEvents() {
        showToastResShort(ResourceIds.u3);
        clearFunction90();
        if (!currentPresenter.checkAvailable(null)) {
            currentPresenter.stopPlay(false);
        }
    }

    @Override
    public void clearEvents() {
        showToastText(getLocalString(ResourceIds.fr), true);
    }

    @Override
    public void loadEvents() {
        hideSearchLoading();
        showPlayError(getString(ResourceIds.Jp));
    }

    @Override
    public void refreshEvents() {
        showPlayError(null);
        showPlayPrompt(null, 0, 0);
    }

    @Override
    public void showPurchaseTip() {
        showCloudBuyPrompt(getLocalString(ResourceIds.UL), getString(ResourceIds.Ey), false);
    }

    /**
     * eventTimestamp is in seconds, and 0 skips the day matching. The days chain as current, then
     * previous, then next. A result for the bar's day either shows "no record" and stops, or sets
     * the total and asks for the previous day. The previous day's result draws blocks and asks for
     * the next day, and the next day's result draws blocks and stops.
     */
    @Override
    public void showEventList(boolean success, List<EventItem> list, int eventTimestamp) {
        hideSearchLoading();
        long currentTime;
        if (0 != eventTimestamp) {
            currentTime = DateUtils.getDayStart(mDateTimeBar.getCurrentTimeInMillis());
            final long preDayTime = currentTime - 24 * 60 * 60 * 1000;
            long nextDayTime = currentTime + 24 * 60 * 60 * 1000;

            // Casting to long before multiplying by 1000 keeps the product from overflowing int.
            // For example, 1,700,000,000 s is 1.7e12 ms.
            long eventCurrentTime = DateUtils.getDayStart(((long) eventTimestamp) * 1000);
            if (eventCurrentTime == currentTime) {
                if (!success || null == list || list.isEmpty()) {
                    showNoRecordPrompt();
                    return;
                } else {
                    updateRecordTime(sumEventDuration(list));
                    currentPresenter.queryEventsOfDay(preDayTime);
                }
            } else {
                // The blocks come from the presenter's cached events, not from list. A result for
                // any other day falls through to the generic handling below.
                if (eventCurrentTime == preDayTime) {
                    mDateTimeBar.setBlock(currentPresenter.queryEvents());
                    currentPresenter.queryEventsOfDay(nextDayTime);
                    return;
                } else if (eventCurrentTime == nextDayTime) {
                    mDateTimeBar.setBlock(currentPresenter.queryEvents());
                    return;
                }
            }
        }

        // Reached for the bar's own day after the previous-day query has been sent, and whenever
        // eventTimestamp is 0. Only a non-empty success list moves playback.
        if (success && null != list && !list.isEmpty()) {
            dateChanged = true;
            applyEventList(list, true);
        } else {
            showNoRecordPrompt();
        }
    }

    @Override
    public void onEventFinish() {
        hideSearchLoading();
        showPlayError(getString(ResourceIds.jx));
    }

    @Override
    public void showPlayLoading() {
        showPlayPrompt(getLocalString(ResourceIds.om), R.mipmap.t4, 0);
    }

    /**
     * The callback is installed before login starts, so it is in place when login completes. After
     * login, a non-empty recharge URL opens the official-account page with args; otherwise a
     * non-empty card id routes to the cloud store; otherwise nothing opens.
     */
    @Override
    public final void bindListener(@NonNull DeviceInfoProvider deviceInfo, Bundle args) {
        LoginHelper.getInstance().setCallback(new LoginHelper.LoginCallback() {
            @Override
            public void onLoggedIn() {
                String deviceId = deviceInfo.getCardId();
                if (!TextUtils.isEmpty(deviceInfo.getRechargeUrl())) {
                    startActivity(new Intent(getContext(), OfficialAccountRechargeActivity.class)
                            .putExtras(args));
                } else if (!TextUtils.isEmpty(deviceId)) {
                    IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    request.with(args);
                    request.go(getContext());
                }
            }
        });
        LoginHelper.getInstance().login(getContext(), deviceInfo.getMiniProgramConfig().getConfig().getId(),
                deviceInfo.getMiniProgramConfig().getConfig().getPath());
    }

    /**
     * The tab's tag must be an Integer, and the custom view is set to black. Tag 1 selects the
     * cloud presenter, while in bus bundles "event_type" 1 means the card presenter. Fast mode is
     * turned off before switching.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView()).setTextColor(Color.BLACK);
        if (!getUserVisibleHint()) {
            mDateTimeBar.clearBlocks();
        }
        FunctionViewInfo info = displayHelper.getInfo(94);
        if (info.isPressed() && functionList.contains(info)) {
            displayHelper.setPressedInfo(info, false, false);
            setPlayFastState(false);
        }
        switchPresenter(1 == (int) tab.getTag());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView tv = (TextView) tab.getCustomView();
        if (tv != null) {
            tv.setTextColor(getResources().getColor(R.color.f));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Picking the active presenter again while visible just returns playback to now. While hidden,
     * the field is switched with no side effects. While visible, a refused gate, or the card tab
     * while the device is busy, calls presenter.selectPage(1) and leaves currentPresenter
     * unchanged.
     */
    private void switchPresenter(boolean cloud) {
        EventListPresenter targetPresenter = cloud ? cloudPresenter : tfCardPresenter;
        if (targetPresenter.equals(currentPresenter)) {
            if (getUserVisibleHint()) {
                onPlayEnd();
            }
            return;
        }
        if (!getUserVisibleHint()) {
            currentPresenter = targetPresenter;
        } else if (!isFullScreenEnabled()) {
            presenter.selectPage(1);
        } else if (!cloud && devicePresenter.isBusy()) {
            presenter.selectPage(1);
        } else {
            // The full switch clears the overlay, sets the device's cloud mode and wipes the
            // blocks before either presenter is told anything, so stale ranges do not show under
            // the new source.
            hideSearchLoading();
            updateRecordTime(0);
            stopPlayback();
            devicePresenter.setCloudMode(cloud);
            if (mDateTimeBar != null) {
                mDateTimeBar.clearBlocks();
            }
            if (cloud) {
                refreshEvents();
                displayHelper.setInfoEnabled(displayHelper.getInfo(90), true);
                if (currentPresenter != null) {
                    currentPresenter.resetRecordState(false, false, false, false);
                }
                addPlayFastFunction();
            } else {
                showDefaultError();
                if (devicePresenter.supportsPlayFast()) {
                    addPlayFastFunction();
                } else {
                    removePlayFastFunction();
                }
            }
            tfCardPresenter.updateRecord(false, false);
            cloudPresenter.updateRecord(false, false);
            // The presenter being left is told it is hidden. When no presenter was set yet, the
            // one not chosen is told instead.
            if (currentPresenter != null) {
                currentPresenter.onUserVisibleChanged(false, true);
            } else if (targetPresenter.equals(tfCardPresenter)) {
                cloudPresenter.onUserVisibleChanged(false, true);
            } else {
                tfCardPresenter.onUserVisibleChanged(false, true);
            }

            currentPresenter = targetPresenter;
            // When not connected, the resume waits 300 ms; otherwise it is posted at once. It is
            // posted on the date list, so it is dropped if that view is gone.
            long delay = isConnected() ? 0 : 300;
            mDateLandRv.postDelayed(this::resumePlayIfVisible, delay);
        }
    }

    @Override
    public boolean onFunctionTouch(View itemView, FunctionViewInfo info, int position, MotionEvent ev) {
        return false;
    }

    /**
     * Every click first shows the overlay. Keys 31, 94 and 28 return false and all others return
     * true.
     */
    @Override
    public boolean onFunctionClick(View itemView, FunctionViewInfo info, int position) {
        boolean result = true;
        sendFloatDisplayAction(true);
        switch (info.getKey()) {
            // Key 31 not pressed resumes playback; pressed stops it with stopAll true.
            case 31:
                result = false;
                togglePlayback(!info.isPressed(), true);
                break;
            case 162:
                // Key 162 only stores its new state and reapplies the display setting when
                // presenter exists.
                if (null != presenter) {
                    HabitCache.setFunction162Pressed(!info.isPressed());
                    presenter.applyDisplaySetting();
                }
                break;
            case 94:
                result = false;
                // When the presenter cannot play fast, a tip pops up over the key instead, and the
                // key's state is unchanged.
                if (currentPresenter.supportsFastPlay()) {
                    setPlayFastState(!info.isPressed());
                } else {
                    showTipPopup(itemView, getLocalString(ResourceIds.PD));
                }
                break;
            case 87:
                openDownloadPage();
                break;
            case 148:
                currentPresenter.switchAudio();
                HabitCache.setFunction148Pressed(!info.isPressed());
                break;
            case 28:
                result = false;
                if (presenter != null) {
                    presenter.setPreviewing(!info.isPressed());
                }
                setRecordingState(!info.isPressed());
                break;
            case 25:
                checkStorageThenRecord();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Starts the sweeping search animation on the loading bar. setQueryDay calls this when it
     * resets a day.
     */
    @Override
    public void release() {
        startSearchAnimation();
    }

    @Override
    public boolean shouldAllowChange(boolean orientation) {
        // While visible, the orientation is set to portrait and then unspecified, and the change is refused.
        if (getUserVisibleHint()) {
            presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return super.shouldAllowChange(orientation);
    }

    /**
     * onlyNoBuy picks the VL message over pM. Key 94 is released together with key 93 and fast
     * mode turned off whenever 94 is pressed, whether or not it is in the row; the first check
     * handles the in-row case and the second the rest.
     */
    @Override
    public void setFlags2(boolean onlyNoBuy, boolean hasAd) {
        clearFunction90();
        showCloudBuyPrompt(onlyNoBuy ? getLocalString(ResourceIds.VL) : getLocalString(ResourceIds.pM), getString(ResourceIds.Lj), hasAd);
        if (!currentPresenter.checkAvailable(null)) {
            currentPresenter.stopPlay(false);
        }
        FunctionViewInfo info = displayHelper.getInfo(94);
        if (info.isPressed() && functionList.contains(info)) {
            displayHelper.setPressedInfo(info, false, false);
            displayHelper.setPressed(93, false, false);
            setPlayFastState(false);
        }
        if (info.isPressed()) {
            displayHelper.setPressedInfo(info, false, false);
            displayHelper.setPressed(93, false, false);
            setPlayFastState(false);
        }
    }

    /**
     * The flag is shown on the next rotation to portrait. shouldAllowChange(false), while visible,
     * requests portrait and then unspecified orientation.
     */
    @Override
    public void hideLoading3() {
        showCloudUpgradePrompt = true;
        shouldAllowChange(false);
    }

    /**
     * On an error, the controls and the overlay are hidden on the UI thread, since this callback
     * may arrive on another thread.
     */
    @Override
    public void showDeviceMessage(boolean error, String message, boolean needRegister) {
        super.showDeviceMessage(error, message, needRegister);
        if (getActivity() != null && error) {
            getActivity().runOnUiThread(this::hidePlaybackControls);
        }
    }

    @Override
    public void onPlayEnd() {
        seekToNow();
    }

    public void seekToNow() {
        // The local zone offset is added so the bar and GMT formatting show wall-clock time. DST is
        // included.
        long now = System.currentTimeMillis();
        long timestamp = now + TimeZone.getDefault().getOffset(now);
        // On the main thread the seek runs directly. Otherwise it is handed to the UI thread
        // through seekToTime, which uses the same totalRefresh true.
        if (Thread.currentThread().getName().equals("main")) {
            seekTo(timestamp, true);
        } else {
            getActivity().runOnUiThread(() -> seekToTime(timestamp));
        }
    }

    /**
     * The back control does the same as an orientation request while visible: portrait is
     * requested and the change refused.
     */
    @OnClick(8845)
    public final void onBackClicked(View v) {
        shouldAllowChange(true);
    }

    /**
     * On rotation to portrait while visible, the state is posted under this fragment's "event"
     * tag: type 1 for card and 2 for cloud, the bar second, the scale and dateChanged. The overlay
     * bundle follows with "cruise_show2" and the one-shot upgrade flag, and message 44 then clears
     * the move label.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getUserVisibleHint()) {
                Bundle send = new Bundle();
                send.putInt("event_type", tfCardPresenter.equals(currentPresenter) ? 1 : 2);
                send.putInt("event_time", mDateTimeBar.getCurrentTimeInSecond());
                send.putFloat("event_scale", mDateTimeBar.getProgress());
                send.putBoolean("event_date_changed", dateChanged);
                BusManager.post(this, send);

                Bundle list = new Bundle();
                list.putBoolean("cruise_show2", true);
                if (showCloudUpgradePrompt) {
                    showCloudUpgradePrompt = false;
                    list.putBoolean("bundle_show_cloud_upgrade_prompt", true);
                }
                BusManager.post(floatEventListener, list);
                uiHandler.sendEmptyMessage(44);
            }
            // Reset even when hidden, so a later handoff does not report an old day change.
            dateChanged = false;
            if (getUserVisibleHint() && currentPresenter != null) {
                currentPresenter.switchAudio();
            }
        }
        // Every orientation change is passed to the current presenter while visible, which relies
        // on currentPresenter being set.
        if (getUserVisibleHint()) {
            currentPresenter.onOrientationChanged(newConfig.orientation);
        }
    }

    /**
     * Restores the presenter choice before the view is built, so initData and onConnectState see
     * the right source. Types 1 and 2 match what onSaveInstanceState writes, and "IS_VISIBLE" arms
     * pendingVisibleRestore in this same branch.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int type = savedInstanceState.getInt("event_type", 1);
            currentPresenter = type == 1 ? tfCardPresenter : cloudPresenter;
            if (2 == type) {
                addPlayFastFunction();
            } else if (1 == type) {
                if (devicePresenter.supportsPlayFast()) {
                    addPlayFastFunction();
                } else {
                    removePlayFastFunction();
                }
            }

            if (savedInstanceState.getBoolean("IS_VISIBLE", false)) {
                pendingVisibleRestore = true;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Both trial flags are reset and both listeners unregistered, which pairs with initAdapters.
     * The row is emptied so a recreated view starts fresh, and the dialog is dismissed before the
     * base teardown.
     */
    @Override
    public void onDestroyView() {
        IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
        IOTOnTrialTipsTool.getInstance().setPackageFlag("preview_with_playback", false);
        BusManager.unregister(this);
        BusManager.unregister(floatEventListener);
        functionList.clear();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Only MODE_NORMAL posts the name to the overlay, as type 2 tips. Other modes do nothing.
     */
    @Override
    public void showDeviceName(DeviceWrapper deviceWrapper, int type, String name) {
        if (type == ContactPlaybackContract.MODE_NORMAL) {
            Bundle bundle = new Bundle();
            bundle.putString("iot_on_trail_show_tips", name);
            bundle.putBoolean("iot_on_trail_show_tips_config", true);
            bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
            BusManager.post(floatEventListener, bundle);
        }
    }

    /**
     * Returns to live view. This clears the total-time label, the overlay prompts, fast mode, bar
     * scrolling and the move label. It then drops every pending handler message and runnable,
     * including delayed seeks, refreshes and the popup's auto-dismiss, before resetting records
     * and switching the presenter to live.
     */
    @OnClick(5756)
    void onLiveClicked(View view) {
        if (!isFullScreenEnabled()) {
            return;
        }
        if (recordTimeSet) {
            sendRecordTotalTime(null);
            recordTimeSet = false;
        }
        stopPlayback();
        FunctionViewInfo info = displayHelper.getInfo(94);
        if (info.isPressed() && functionList.contains(info)) {
            displayHelper.setPressedInfo(info, false, false);
            setPlayFastState(false);
        }
        mDateTimeBar.stopScrolling();
        Bundle data = new Bundle();
        data.putString("timebar_move_time", null);
        BusManager.post(floatEventListener, data);

        uiHandler.removeCallbacksAndMessages(null);
        currentPresenter.resetRecordState(false, false, false, false);
        presenter.switchToLive();
        pendingSeekTime = 0;
        sendTrialCountPlay(true);
    }

    /**
     * Forwards to presenter, and clears pendingSeekTime so a later event load does not jump to an
     * old drag target.
     */
    @Override
    public void showStatus(boolean isContinue, int status, int no, String message) {
        presenter.showStatus(isContinue, status, no, message);
        pendingSeekTime = 0;
    }

    /**
     * Only clears the overlay's error and prompt. stopPlayback has the same body and does not stop
     * any presenter itself.
     */
    public void showDefaultError() {
        showPlayError(null);
        showPlayPrompt(null, 0, 0);
    }

    @Override
    public void stopPlayback() {
        showPlayError(null);
        showPlayPrompt(null, 0, 0);
    }

    @Override
    public void showDefaultBackground(boolean first, boolean second, boolean third) {
    }

    /**
     * While visible, a successful pause also closes the stream. In card mode, key 90 is disabled
     * and the record state is updated before startPlayback. Fast mode is always turned off, so
     * resuming starts at normal speed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && currentPresenter != null) {
            if (currentPresenter.pausePlay()) {
                currentPresenter.closeStream();
                if (currentPresenter.equals(tfCardPresenter)) {
                    clearFunction90();
                    currentPresenter.updateRecord(false, true);
                }
                startPlayback();
            }
            currentPresenter.onPause();

            FunctionViewInfo info = displayHelper.getInfo(94);
            if (info.isPressed() && functionList.contains(info)) {
                displayHelper.setPressedInfo(info, false, false);
                setPlayFastState(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && currentPresenter != null) {
            currentPresenter.onResume();
        }
    }

    /**
     * Writes 2 only for the cloud presenter, so a null currentPresenter is saved as card (1).
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("event_type", cloudPresenter.equals(currentPresenter) ? 2 : 1);
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    /**
     * The same bundle is given to all three presenters, before any view exists.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            tfCardPresenter.setArguments(args);
            cloudPresenter.setArguments(args);
            devicePresenter.setArguments(args);
        }
    }

    /**
     * Keeps the controller that seekTo uses for its total refresh. Key 100's pressed state follows
     * isAudioEnabled, but only when that key is in the row.
     */
    @Override
    public void setPlayer(PlayerController playerController) {
        super.setPlayer(playerController);
        player = playerController;
        if (currentPresenter != null) {
            if (displayHelper != null) {
                FunctionViewInfo info = displayHelper.getInfo(100);
                if (functionList.indexOf(info) >= 0) {
                    displayHelper.setPressedInfo(info, currentPresenter.isAudioEnabled(), false);
                }
            }
        }
    }

    /**
     * Becoming visible re-shows the controls if they were hidden. With notify, it tells the
     * overlay to show its play button and returns to now when connected. Fast mode and recording
     * cannot both stay pressed: if both are, recording is released. pendingSeekTime is always
     * cleared.
     */
    @Override
    public void onUserVisibleChanged(boolean visible, boolean notify) {
        super.onUserVisibleChanged(visible, notify);
        if (currentPresenter != null) {
            currentPresenter.onUserVisibleChanged(visible, notify);
        }
        if (visible) {
            if (mDisplayFunctionEventControlLandRv.getVisibility() != View.VISIBLE) {
                setControlsVisible(true);
            }
            if (notify) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_btn", true);
                if (channelSwitching) {
                    bundle.putBoolean("play_channel_switch", true);
                }
                BusManager.post(floatEventListener, bundle);
                if (isConnected()) {
                    seekToNow();
                }
            }
            FunctionViewInfo info = displayHelper.getInfo(94);
            if (functionList.contains(info) && info.isPressed()) {
                FunctionViewInfo recordInfo = displayHelper.getInfo(28);
                if (recordInfo.isPressed()) {
                    // recordInfo is pressed here, so this passes false and turns recording off.
                    setRecordingState(!recordInfo.isPressed());
                }
            }
            pendingSeekTime = 0;
        } else if (notify) {
            Bundle bundle = new Bundle();
            bundle.putString("play_prompt", null);
            bundle.putString("play_error", null);
            bundle.putBoolean("play_btn", false);
            bundle.putBoolean("play_channel_switch", false);
            BusManager.post(floatEventListener, bundle);
            onPlayStart();
        }
    }

    /**
     * Does nothing when createProgressDialog(false) returns null. Recording is toggled before the
     * calendar opens.
     */
    private void showCalendarDialog() {
        Dialog dialog = createProgressDialog(false);
        if (dialog == null) {
            return;
        }
        currentPresenter.toggleRecording();

        X35CalendarDialog calendarDialog = (X35CalendarDialog) dialog;
        calendarDialog.setCentered(true);
        calendarDialog.setSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only a click selects a date; other selection changes leave the dialog open. The
                // chosen day is seeked without total refresh, and the controls are shown again.
                if (isClick) {
                    calendarDialog.dismiss();
                    clearTrialState();
                    seekTo(calendar.getTimeInMillis(), false);
                    setControlsVisible(true);
                    sendFloatDisplayAction(true);
                }
            }
        });
        calendarDialog.setSelectedTime(mDateTimeBar.getCurrentTimeInSecond());
        calendarDialog.show();
    }

    /**
     * The popup is focusable, full width and wrap height, and is shown at the centre of the
     * anchor's window. It closes itself after 3000 ms unless onLiveClicked has already removed
     * that runnable.
     */
    private void showTipPopup(View anchor, String tip) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.p6, null);
        TextView tv = contentView.findViewById(R.id.jz);
        tv.setText(tip);
        PopupWindow pw = new PopupWindow(contentView, -1, -2, true);
        pw.setOutsideTouchable(true);
        int[] mAnchorViewLocation = new int[2];
        anchor.getLocationOnScreen(mAnchorViewLocation);
        pw.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        pw.update();

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pw.isShowing()) {
                    pw.dismiss();
                }
            }
        }, 3000);
    }

    /**
     * Runs after a delay, so it returns when the view or the presenter is already gone. Cached
     * events are drawn without moving the time; if there are none, setEventTime(false, …) asks for
     * them.
     */
    private void refreshDayEvents() {
        if (getView() == null) {
            return;
        }
        if (currentPresenter == null) {
            return;
        }
        setQueryDay(0);
        List<EventItem> list = currentPresenter.queryEvents();
        if (null == list || list.isEmpty()) {
            currentPresenter.setEventTime(false, mDateTimeBar.getCurrentTimeInMillis());
        } else {
            applyEventList(list, false);
        }
    }

    /**
     * Returns the plain sum of the durations, in the unit updateRecordTime treats as seconds. For
     * example, 90 and 45 give 135.
     */
    private int sumEventDuration(List<EventItem> list) {
        int duration = 0;
        for (EventItem item : list) {
            duration += item.getDuration();
        }
        return duration;
    }

    /**
     * A null bundle opens nothing, and the from argument is not read. The style flag sends every
     * case to the 4G card manager. Otherwise source 24 goes to the cloud store, source 22 goes to
     * the cloud store when there is a uid and no recharge URL and to the official-account page
     * otherwise, and any other source goes to the 4G card manager.
     */
    private void openRechargePage(int from) {
        Bundle bundle = devicePresenter.getRechargeArgs();
        if (bundle != null) {
            int source = bundle.getInt("from");
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            } else if (source == 24) {
                IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                request.with(bundle);
                request.go(this);
            } else if (source == 22) {
                String uid = bundle.getString("uid_key");
                String rechargeUrl = bundle.getString("recharge_url");
                if (uid != null && TextUtils.isEmpty(rechargeUrl)) {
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
     * Fast play and recording are mutually exclusive. Pressing stops a running recording with a
     * toast, and then sets speed level 1 at the bar's second. Releasing sets level 0. Keys 94 and
     * 93 mirror the state, and releasing restarts recording if presenter is previewing.
     */
    private void setPlayFastState(boolean pressed) {
        if (pressed) {
            FunctionViewInfo recordInfo = displayHelper.getInfo(28);
            if (recordInfo.isPressed()) {
                setRecordingState(false);
                showToastShort(getLocalString(ResourceIds.xo));
            }
            currentPresenter.setPlaySpeed(1, mDateTimeBar.getCurrentTimeInSecond());
        } else {
            currentPresenter.setPlaySpeed(0, mDateTimeBar.getCurrentTimeInSecond());
        }
        displayHelper.setPressed(94, pressed, false);
        displayHelper.setPressed(93, pressed, false);
        sendPlayFast(pressed);

        if (!pressed) {
            if (presenter != null && presenter.isPreviewing()) {
                setRecordingState(true);
            }
        }
    }

    /**
     * Refuses to start recording while fast play is pressed, showing the toast and changing
     * nothing. Otherwise it updates the presenter and then keys 81 and 28 together.
     */
    private void setRecordingState(boolean pressed) {
        if (pressed) {
            FunctionViewInfo fastInfo = displayHelper.getInfo(94);
            if (fastInfo != null && fastInfo.isPressed()) {
                showToastShort(getLocalString(ResourceIds.xo));
                return;
            }
        }
        currentPresenter.updateRecordState(pressed, false, true);
        displayHelper.setPressed(81, pressed, false);
        displayHelper.setPressed(28, pressed, false);
    }

    /**
     * Multiplying by 1000L keeps the result in long. For example, second 1,700,000,000 becomes
     * 1.7e12 ms.
     */
    private void seekToCurrentTime() {
        if (mDateTimeBar != null) {
            seekTo(mDateTimeBar.getCurrentTimeInSecond() * 1000L, false);
        }
    }

    private void seekToTime(long timestamp) {
        seekTo(timestamp, true);
    }

    private void hidePlaybackControls() {
        setControlsVisible(false);
        sendFloatDisplayVisibility(false);
    }

    /**
     * Hiding uses GONE, so the function row and bottom bar free their space, and hiding also
     * closes the display window.
     */
    private void setControlsVisible(boolean visibility) {
        int realVisibility = visibility ? View.VISIBLE : View.GONE;
        mDisplayFunctionEventControlLandRv.setVisibility(realVisibility);
        mPlaybackBottomLandLL.setVisibility(realVisibility);
        if (!visibility) {
            hideDisplayWindow();
        }
    }

    private void sendFloatDisplayVisibility(boolean visible) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", visible);
        BusManager.post(floatEventListener, bundle);
    }

    private void sendFloatDisplayAction(boolean action) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_action", action);
        BusManager.post(floatEventListener, bundle);
    }

    /**
     * Gates in order: the availability check, at least one drawn block, non-null download args,
     * and, in card mode, applyChange(false) returning false; otherwise a toast is shown. A stream
     * that is playing is closed before the download page opens.
     */
    private void openDownloadPage() {
        if (!isFullScreenEnabled()) {
            return;
        }
        if (mDateTimeBar.hasNoBlocks()) {
            return;
        }
        boolean cloud = currentPresenter.equals(cloudPresenter);
        Bundle args = devicePresenter.buildBundle(cloud, mDateTimeBar.getCurrentTimeInSecond() * 1000L);
        if (args == null) {
            return;
        }
        if (!cloud) {
            if (devicePresenter.applyChange(false)) {
                SafeToast.makeText(getContext(), getText(ResourceIds.bN)).show();
                return;
            }
        }
        if (currentPresenter.checkPlaying()) {
            currentPresenter.closeStream();
            if (!cloud) {
                clearFunction90();
                currentPresenter.resetRecordState(false, true, false, false);
            }
            startPlayback();
        }
        IRouter request = Router.build(cloud ? "com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity" : "com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity");
        request.with(args);
        request.go(this);
    }

    /**
     * Permission is checked first, then at least 50 MiB free (52,428,800 bytes), then capture
     * runs.
     */
    private void checkStorageThenRecord() {
        if (!PermissionUtil.hasPermission(getContext())) {
            requestPermission();
        } else if (!StorageUtils.hasEnoughSpace(1024 * 1024 * 50)) {
            showToastResShort(ResourceIds.Y0);
        } else {
            currentPresenter.capture();
        }
    }

    /**
     * Without permission, it only requests it and leaves playback as it is.
     */
    private void togglePlayback(boolean resume, boolean stopAll) {
        if (!PermissionUtil.hasPermission(getContext())) {
            requestPermission();
            return;
        }
        if (resume) {
            currentPresenter.resumePlay();
        } else {
            currentPresenter.stopPlay(stopAll);
        }
    }

    @Override
    public void showRecordError() {
        showPlayError(getLocalString(ResourceIds.Wp));
    }

    /**
     * Results for other channels are ignored. Codes -70, -100 and -140 show a toast, schedule a
     * refresh and return, leaving the loading bar and stream alone. Code -90 only hides loading
     * and closes the card stream.
     */
    @Override
    public void setDevicePosition(int devicePosition, int which) {
        if (currentPresenter.getChannel() != which) {
            return;
        }
        if (devicePosition == -70) {
            showToastResShort(ResourceIds.jj);
            scheduleUiUpdate();
            return;
        } else if (devicePosition == -100) {
            showToastResShort(ResourceIds.xk);
            scheduleUiUpdate();
            return;
        } else if (devicePosition == -140) {
            showToastResShort(ResourceIds.Pr);
            scheduleUiUpdate();
            return;
        }
        // -90 only hides the search loading, without an error message
        if (devicePosition != -90) {
            String error;
            // -60 clears the previous error before the new text is chosen. -220 builds the same
            // trial text as the float listener's timeout branch.
            if (devicePosition == -60) {
                showPlayError(null);
                error = getLocalString(ResourceIds.Un);
            } else if (devicePosition == -220) {
                int expireDay = devicePresenter.getTrialDays();
                if (expireDay <= 0) {
                    error = getLocalString(ResourceIds.KJ);
                } else {
                    error = "iot_on_trail_count_timeout" +
                            getString(ResourceIds.YM, "" + expireDay);
                }
            } else if (devicePosition == -150) {
                error = getLocalString(ResourceIds.Dv);
            } else if (devicePosition == -40) {
                error = getLocalString(ResourceIds.Zf);
            } else if (devicePosition == -30) {
                error = getLocalString(ResourceIds.ig);
            } else if (devicePosition == -20) {
                // Both isRunning and isExpanded lead to the qg text; only when neither holds is ty
                // shown.
                if (devicePresenter.isRunning()) {
                    error = getLocalString(ResourceIds.qg);
                } else if (devicePresenter.isExpanded()) {
                    error = getLocalString(ResourceIds.qg);
                } else {
                    error = getLocalString(ResourceIds.ty);
                }
            } else {
                // Any unlisted code shows Mf. In cloud mode with key 31 pressed, it also stops
                // play without stopAll.
                error = getLocalString(ResourceIds.Mf);
                if (cloudPresenter.equals(currentPresenter)) {
                    if (displayHelper.getInfo(31).isPressed()) {
                        togglePlayback(false, false);
                    }
                }
            }
            showPlayError(error);
        }
        // Always closes the card presenter's stream, even when the cloud presenter is active.
        hideSearchLoading();
        tfCardPresenter.closeStream();
    }

    /**
     * Does nothing while hidden. Only one refresh (55) is ever queued: the old one is removed
     * first. Cloud mode waits 500 ms and card mode runs at once.
     */
    private void scheduleUiUpdate() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (currentPresenter.checkPlaying()) {
            onPlayStart();
        }
        uiHandler.removeMessages(55);
        Message msg = uiHandler.obtainMessage();
        msg.what = 55;
        uiHandler.sendMessageDelayed(msg,
                cloudPresenter.equals(currentPresenter) ? 500 : 0);
    }


    /**
     * Null or empty lists are ignored. With syncTime, a bar still being scrolled skips the update
     * entirely, including blocks, and a stored drag target takes precedence over the list.
     */
    private void applyEventList(List<EventItem> list, boolean syncTime) {
        if (null != list && !list.isEmpty()) {
            hideSearchLoading();
            if (syncTime) {
                if (mDateTimeBar.isScrolling()) {
                    return;
                }
                if (pendingSeekTime > 0) {
                    currentPresenter.playAt(pendingSeekTime);
                    pendingSeekTime = 0;
                    mDateTimeBar.setBlock(currentPresenter.queryEvents());
                    return;
                }
                // Normally the last event is played. When the first event's start falls outside
                // the presenter's day, the first event is played instead.
                int eventIndex = list.size() - 1;
                if (!currentPresenter.matchesDay(list.get(0).getStartTime() * 1000L)) {
                    eventIndex = 0;
                }
                EventItem event = list.get(eventIndex);
                int timestamp = event.getFinalStartTimePoint();
                setTimestamp(timestamp * 1000L);
                currentPresenter.playAt(timestamp);
            }
            // The blocks are drawn from the presenter's cached events, not from list.
            mDateTimeBar.setBlock(currentPresenter.queryEvents());
        }
    }

    /**
     * duration is in seconds and the localized prefix is prepended. Zero or less gives the prefix
     * plus "0". For example, 45 gives 45", 120 gives 2' and 135 gives 2'15". The text is only
     * posted while the overlay is showing a total.
     */
    private final void updateRecordTime(int duration) {
        StringBuilder sb = new StringBuilder(getLocalString(ResourceIds.pi));
        if (duration <= 0) {
            recordTotalTime = sb.append("0").toString();
        } else {
            int minute = duration / 60;
            int second = duration % 60;
            if (minute == 0) {
                sb.append("%1$d\"");
                recordTotalTime = String.format(sb.toString(), second);
            } else if (second == 0) {
                sb.append("%1$d\'");
                recordTotalTime = String.format(sb.toString(), minute);
            } else {
                sb.append("%1$d\'%2$d\"");
                recordTotalTime = String.format(sb.toString(), minute, second);
            }
        }

        if (recordTimeSet) {
            sendRecordTotalTime(recordTotalTime);
        }
    }

    /**
     * A null time tells the overlay to remove the total.
     */
    private void sendRecordTotalTime(String time) {
        Bundle bundle = new Bundle();
        bundle.putString("record_total_time", time);
        BusManager.post(floatEventListener, bundle);
    }

    private void showNoRecordPrompt() {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", getLocalString(ResourceIds.nm));
        BusManager.post(floatEventListener, bundle);
    }

    /**
     * Pressing hides the overlay action, and releasing or cancelling shows it again, while moves
     * send nothing. It returns false so the bar still scrolls.
     */
    private boolean onTimeBarTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                sendFloatDisplayAction(true);
            }
        } else {
            sendFloatDisplayAction(false);
        }
        return false;
    }

    /**
     * Skipped when hidden or detached, because the delay may outlive the page.
     */
    private void resumePlayIfVisible() {
        if (getUserVisibleHint() && !isDetached()) {
            onUserVisibleChanged(true, true);
        }
    }

    /**
     * Acts only in card mode with the trial flag set. It resets both flags and tells the overlay
     * to reset; the result of isEditable(true) is not used.
     */
    private void clearTrialState() {
        if (!currentPresenter.equals(tfCardPresenter) ||
                !IOTOnTrialTipsTool.getInstance().getIotCardFlag("preview_with_playback", false)) {
            return;
        }
        currentPresenter.isEditable(true);
        IOTOnTrialTipsTool.getInstance().setPackageFlag("preview_with_playback", false);
        IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("iot_on_trail_reset", true);
        BusManager.post(floatEventListener, bundle);
    }

    /**
     * Always tags the bundle as type 2 tips, the same type showDeviceName uses.
     */
    private void sendTrialCountPlay(boolean show) {
        Bundle data = new Bundle();
        data.putBoolean("iot_on_trail_count", show);
        data.putInt("iot_on_trail_show_tips_TYPE", 2);
        BusManager.post(floatEventListener, data);
    }

    /**
     * The cloud presenter's end-of-clip answer: the package or the value-added service has run out.
     */
    @Override
    public void showExpireDialog(boolean valueAdded, long expireTime) {
        showLoadingDialog();
    }

    /**
     * The dialog is built once. show() runs before setupViews and before the texts are set. Later
     * calls only re-show it, so the message keeps the subtitle from its first creation.
     */
    private void showLoadingDialog() {
        if (progressDialog == null) {
            ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
            dialog.setSingleButton(true);
            progressDialog = dialog;
            dialog.show();
            dialog.setupViews();
            dialog.confirmButton.setText(ResourceIds.bg);
            dialog.messageView.setText(String.format(getLocalString(ResourceIds.es), devicePresenter.getSubtitle()));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Runs posted after layout and returns if the view is gone. The adapter needs the measured
     * width before refreshing, and scrolling to the last index shows the newest day.
     */
    private void scrollDateListToEnd() {
        if (null == mDateLandRv) {
            return;
        }
        dateAdapter.setParentWidth(mDateLandRv.getWidth());
        dateAdapter.refresh();
        mDateLandRv.scrollToPosition(dateAdapter.getItemCount() - 1);
    }

    private void clearFunction90() {
        displayHelper.setFunctionsEnabled(false, 90);
    }

    /**
     * Adds key 94 at index 3 only when it is missing. Before initAdapters has made the adapter,
     * for example from onCreateView, the add is posted to the main loop instead.
     */
    public void addPlayFastFunction() {
        FunctionViewInfo info = displayHelper.getInfo(94);
        if (functionList.indexOf(info) <= -1) {
            if (functionAdapter == null) {
                uiHandler.post(this::refreshFunctionRecycler);
            } else {
                displayHelper.addFunction(94, functionList, 3, false, functionAdapter);
            }
        }
    }

    public void removePlayFastFunction() {
        FunctionViewInfo info = displayHelper.getInfo(94);
        if (functionList.indexOf(info) >= 0) {
            displayHelper.removeFunction(94, functionList);
        }
    }

    /**
     * Skipped once the fragment is detached.
     */
    private void refreshFunctionRecycler() {
        if (isDetached()) {
            return;
        }
        displayHelper.addFunction(94, functionList, 3, false, functionAdapter);
    }

    /**
     * The prompt, its button text and the ad flag go to the overlay before any orientation change.
     */
    private void showCloudBuyPrompt(String msg, String link, boolean hasAd) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_cloud_buy_prompt", msg);
        bundle.putString("bundle_show_cloud_buy_prompt_btn", link);
        bundle.putBoolean("bundle_show_cloud_buy_prompt_ad", hasAd);
        BusManager.post(floatEventListener, bundle);
        if (getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            // A natural-orientation display not locked to portrait is locked to portrait with
            // lockOrientation, the screen's orientation lock.
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * A null prompt clears it. The last argument is sent as the error type, and the prompt button
     * flag is always true.
     */
    private void showPlayPrompt(String prompt, int promptType, int second) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", promptType);
        bundle.putBoolean("play_prompt_btn", true);
        bundle.putInt("bundle_show_tfcard_or_cloud_error_type", second);
        BusManager.post(floatEventListener, bundle);
    }

    /**
     * A null error only clears the overlay's error. needConnect is true only in card mode with the
     * Mf text, and & evaluates both sides. In that case the presenter's playing check also runs.
     */
    private void showPlayError(String error) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", error);
        if (null != error) {
            boolean needConnect = currentPresenter.equals(tfCardPresenter) & error.equals(getLocalString(ResourceIds.Mf));
            bundle.putBoolean("play_need_connect", needConnect);
            if (needConnect && error.equals(getLocalString(ResourceIds.Mf))) {
                currentPresenter.checkPlaying();
            }
        }
        BusManager.post(floatEventListener, bundle);
    }

    /**
     * Returns if the view is gone, since loading results can arrive after teardown. Clearing the
     * animation ends the infinite sweep.
     */
    private void hideSearchLoading() {
        if (mSearchLoadingV != null) {
            mSearchLoadingV.setVisibility(View.GONE);
            mSearchLoadingV.clearAnimation();
        }
    }

    /**
     * The bar sweeps from fully off the left edge to past the video's height plus its own width.
     * It lasts 2500 ms and restarts forever until hideSearchLoading clears it.
     */
    private void startSearchAnimation() {
        int width = mSearchLoadingV.getLayoutParams().width;
        TranslateAnimation animation = new TranslateAnimation(-width, getVideoSize().getHeight() + width, 0, 0);
        animation.setDuration(2500);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.start();
        mSearchLoadingV.setVisibility(View.VISIBLE);
        mSearchLoadingV.setAnimation(animation);
    }

    /**
     * The timestamp is in milliseconds, formatted with timeFormat. A clear (44) is queued one
     * second ahead each time.
     */
    private void showTimeBarMoveTime(long timestamp) {
        String showTime = timeFormat.format(timestamp);
        Bundle bundle = new Bundle();
        bundle.putString("timebar_move_time", showTime);
        BusManager.post(floatEventListener, bundle);
        Message msg = new Message();
        msg.what = 44;
        uiHandler.sendMessageDelayed(msg, 1000);
    }

    public void sendPlayFast(boolean fastStatus) {
        Bundle data = new Bundle();
        data.putBoolean("play_fast", fastStatus);
        BusManager.post(floatEventListener, data);
    }

    /**
     * Milliseconds are truncated to a whole second for the bar, while the date strip receives the
     * full millisecond value.
     */
    @Override
    public void setTimestamp(long timestamp) {
        int sec = (int) (timestamp / 1000);
        mDateTimeBar.setCurrentTime(sec);
        dateAdapter.setSelectedTime(timestamp);
    }

    /**
     * A disabled row, for example after the trial timeout, is re-enabled here together with
     * clearing the prompts. The record state is synced, and the overlay learns it is playing when
     * visible. In card mode a single device refresh (77) replaces any queued one.
     */
    @Override
    public void setDeviceSize(int displayType, int bitrate) {
        if (!displayHelper.isEnabled()) {
            showPlayError(null);
            showPlayPrompt(null, 0, 0);
            displayHelper.setFunctionsEnabled(true);
            onPlayStart();
        }

        FunctionViewInfo recordInfo = displayHelper.getInfo(28);
        currentPresenter.updateRecord(recordInfo.isPressed(), false);
        if (getUserVisibleHint()) {
            Bundle data = new Bundle();
            data.putBoolean("play_btn", true);
            data.putBoolean("play_state", true);
            BusManager.post(floatEventListener, data);
        }
        if (uiHandler != null) {
            if (currentPresenter.equals(tfCardPresenter)) {
                uiHandler.removeMessages(77);
                uiHandler.sendEmptyMessage(77);
            }
        }
    }

    @Override
    public void setSize(int width, int height) {
        mDateTimeBar.setTypeColor(width, height);
    }

    /**
     * currentId -1 is ignored. A contact change resets the total, the prompts and the calendar's
     * marked days before the channel is forwarded.
     */
    @Override
    public void onConnectState(boolean contactChanged, int currentId, int onConnectChannel) {
        if (currentId == -1) {
            return;
        }
        if (contactChanged) {
            hideSearchLoading();
            updateRecordTime(0);

            stopPlayback();
            Dialog dialog = createProgressDialog(true);
            if (dialog != null) {
                ((X35CalendarDialog) dialog).setSchemeEvents(null);
            }
        }
        tfCardPresenter.setChannel(onConnectChannel);
        cloudPresenter.setChannel(onConnectChannel);
        // The second argument is true only with no contact change, a playable presenter and a
        // current presenter set.
        devicePresenter.loadDevice(onConnectChannel, (contactChanged || !presenter.isPlayable(false, false) || null == currentPresenter) ? false : true);
        mDateTimeBar.stopScrolling();
        // pendingVisibleRestore is only set together with currentPresenter in onCreateView, so
        // currentPresenter is non-null here. The seek is posted to run after this call returns.
        if (pendingVisibleRestore) {
            pendingVisibleRestore = false;
            currentPresenter.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
            uiHandler.post(this::seekToCurrentTime);
        }
        pendingSeekTime = 0;
    }

    @Override
    public void showMessage(String msg) {
        EventPlaybackHelper.showMessage(this, msg);
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showAd(ADInfo.DataBean data, int type) {

    }

    @Override
    public void animateTransition(View change1, View change2) {

    }

    @Override
    public void updateEvent(String eventTag, int eventType, boolean add) {

    }

    @Override
    public void showAddDevice() {

    }

    @Override
    public void showMenu() {

    }

    @Override
    public void clearAds() {

    }

    @Override
    public void setSpeedLevel(int levelValue) {
        EventPlaybackHelper.setSpeedLevel(this, levelValue);
    }

    @Override
    public void dismissPopup() {

    }

    @Override
    public void showDevice(DeviceWrapper device, int operateRight, boolean isAdmin) {

    }

    @Override
    public void hideBanner() {
        com.bravora.modulemain.mvpdisplay.contact.DeviceViewHelper.hideBanner(this);
    }

    @Override
    public void setIcon(ImageView ivDeviceIcon) {
        com.bravora.modulemain.mvpdisplay.contact.DeviceViewHelper.setIcon(this, ivDeviceIcon);
    }

    @Override
    public void showEmpty() {
        com.bravora.modulemain.mvpdisplay.contact.DeviceViewHelper.showEmpty(this);
    }

    @Override
    public void loadImage(@NonNull Uri imageUri) {

    }

    @Override
    public void showSearch() {

    }

    @Override
    public void hideSearch() {

    }

    @Override
    public void startTimer() {

    }

    /**
     * Removes the download key 87 from the row; addDownloadFunction appends it back.
     */
    @Override
    public void stopTimer() {
        displayHelper.removeFunction(87, functionList);
    }

    @Override
    public void addDownloadFunction() {
        displayHelper.appendFunction(87, functionList, functionAdapter);
    }

    @Override
    public void showEmptyEvents() {
        EventPlaybackHelper.showEmptyEvents(this);
    }

    @Override
    public void onDataChanged() {

    }

    /**
     * The tag under which onBusEvent receives handoff bundles, and under which
     * onConfigurationChanged posts them with this.
     */
    @Override
    public String getBusTag() {
        return "event";
    }

    /**
     * Always reports audio as on.
     */
    @Override
    public boolean isAudioOn() {
        return true;
    }

    @Override
    public void setEventCount(int eventCount) {

    }

    /**
     * picId is a day start in seconds and is compared with the bar's day start in milliseconds.
     * Only the bar's own day resets the screen: for a bar day starting at D ms, only picId D/1000
     * passes. The reset starts the search sweep, zeroes the total, wipes the blocks and clears the
     * prompts.
     */
    @Override
    public void setQueryDay(int picId) {
        if (picId * 1000L != DateUtils.getDayStart(mDateTimeBar.getCurrentTimeInMillis())) {
            return;
        }
        release();
        updateRecordTime(0);
        mDateTimeBar.clearBlocks();
        stopPlayback();
    }

    @Override
    public void seekEvent(long timestamp, int type) {
        EventPlaybackHelper.seekEvent(this, timestamp, type);
    }

    @Override
    public void detachView() {

    }

    @Override
    public void swapViews(View oldView, View newView) {

    }
}
