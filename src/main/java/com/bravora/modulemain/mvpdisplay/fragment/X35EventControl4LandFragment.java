/*
 * Runs the landscape playback screen for one device channel, with card (record) playback or cloud
 * playback handled by one of two EventListPresenter instances held in currentPresenter, and a
 * DeviceListPresenter answering device and cloud-service questions. Input from the time bar, the
 * function row, the date strip and the calendar dialog becomes presenter calls such as playAt,
 * seekToSecond and playFrom, and the presenters report back through the EventListView and
 * DeviceListView methods. Prompts, errors and button states for a separate float view travel as
 * Bundles over BusManager. busListener (tag "float") posts them and takes the float view's play,
 * retry and trial actions, while the fragment itself (tag "event") takes the state handed over
 * when the screen turns. Delayed work such as the seek after a drag and state refreshes is queued
 * on uiHandler by message code.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.util.StorageUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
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
import com.bravora.commonutils.odm.ReferConstant;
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
import com.bravora.modulemain.dialog.ConfirmDialog;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.mvpdisplay.contact.DeviceViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlView;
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
 * Acts as the "event" bus listener, the function-row listener and the date-strip listener, all
 * wired up in initAdapters.
 */
public class X35EventControl4LandFragment extends X35DisplayFragment implements EventListView, BusManager.BusListener,
        DisplayFunctionRecyclerAdapter.FunctionListener, DeviceListView, X35PlayDateRecyclerAdapter.OnDateClickListener {

    /**
     * Set in onCreateView when the saved state had IS_VISIBLE true; onConnectState reads it once,
     * clears it and then seeks to the time bar position.
     */
    private volatile boolean visibleOnRestore;

    @BindView(7882)
    LinearLayout mPlaybackBottomLandLL;
    @BindView(7891)
    JARecyclerView mDateLandRv;
    @BindView(5757)
    TextView mLiveTv;
    @BindView(5700)
    JARecyclerView mDisplayFunctionEventControlLandRv;
    @BindView(8309)
    ImageView mScaleImgLeftIv;
    @BindView(8310)
    ImageView mScaleImgRightIv;
    /**
     * The time bar's position, read as seconds or milliseconds, is the time that every seek, play,
     * download and handover here is taken from.
     */
    @BindView(7920)
    X35DateTimeBarView mDateTimeBar;
    @BindView(7916)
    View mSearchLoadingV;
    @BindView(8845)
    FrameLayout mTitleBackFl;

    /**
     * Either recordPresenter or cloudPresenter and compared to them with equals; it stays null
     * until onBusEvent, a saved-state restore or switchPresenter assigns it, and most methods
     * dereference it without a check.
     */
    private EventListPresenter currentPresenter;

    private DisplayFunctionRecyclerAdapter displayFunctionAdapter;

    /**
     * Function buttons in row order, handed to the adapter by setData; functions 94 and 88 are
     * inserted and removed at run time, and onDestroyView empties the list.
     */
    private final List<FunctionViewInfo> functionList = new ArrayList<>(8);

    private X35PlayDateRecyclerAdapter playDateAdapter;

    /**
     * Set to true by addChannelSwitchFunction and not cleared in this class; onUserVisibleChanged
     * then adds play_channel_switch to its play_btn post.
     */
    private boolean channelSwitched;

    /**
     * The three presenters live as long as the fragment; initViews registers them and setArguments
     * hands each the fragment's arguments.
     */
    private final DeviceListPresenter devicePresenter = new PlaybackBannerPresenter();
    private final EventListPresenter recordPresenter = new PlaybackPresenter();
    private final EventListPresenter cloudPresenter = new CloudPlaybackPresenter();
    /**
     * The controller passed to setPlayer; playAtTime reads its playback state whenever
     * showProgress is true, so setPlayer has to run before such a call.
     */
    private PlayerController player;

    /**
     * Set to true whenever a play starts or an event list is applied, sent as event_date_changed
     * in the portrait handover, then set back to false.
     */
    private boolean dateChanged = false;

    /**
     * Built once by showCloudServiceDialog and dismissed in onDestroyView if still showing.
     */
    private ConfirmDialog2 tipDialog;
    /**
     * Tracks whether the float view holds a total-time string (record_total_time arrived
     * non-null); updateTimeText posts the text only while this is true.
     */
    private boolean hasRecordTime;
    private String totalTimeText;
    /**
     * HH:mm:ss in GMT, created in initData and used by showTimeBarMoveTip.
     */
    protected SimpleDateFormat timeFormat;
    /**
     * Raised by hideLoading3 and consumed once by showCloudUpgradePrompt, which then adds the
     * upgrade prompt flag to its post.
     */
    private boolean needCloudUpgradePrompt;

    /**
     * Registered under tag "float" and passed to BusManager.post for every float-view message;
     * onBusEvent handles each key it finds in turn, so one Bundle can carry several actions.
     */
    private final BusManager.BusListener busListener = new BusManager.BusListener() {
        @Override
        public String getBusTag() {
            return "float";
        }

        @Override
        public Object onBusEvent(Bundle b) {
            Object returnValue = null;
            // Handled before the visibility check so hasRecordTime stays current while hidden; a
            // null value clears it.
            if (b.containsKey("record_total_time")) {
                String time = b.getString("record_total_time");
                hasRecordTime = time != null;
            }
            // Every action below moves the player, so none of them run while the fragment is not
            // visible to the user.
            if (!getUserVisibleHint()) {
                return returnValue;
            }
            // true plays from the time bar position and false pauses; in both cases the trial
            // counter hears of it, and true is returned to report the key as handled.
            if (b.containsKey("play_action")) {
                if (b.getBoolean("play_action")) {
                    currentPresenter.playAt(mDateTimeBar.getCurrentTimeInSecond());
                } else {
                    currentPresenter.pausePlay();
                }
                sendTrialCountPlay(b.getBoolean("play_action"));
                returnValue = true;
            }

            // A replay jumps to the current time and clears the play prompt; a false value does
            // nothing.
            if (b.containsKey("bundle_replay_action")) {
                if (b.getBoolean("bundle_replay_action")) {
                    playAtCurrentTime();
                    showPlayPrompt(null, 0, 0);
                }
            }


            // Mirrors the float view's visibility onto the landscape controls; hiding also hides
            // the display window.
            if (b.containsKey("float_display_visibility")) {
                setControlsVisible(b.getBoolean("float_display_visibility"));
            }

            // A reconnect clears the prompt first, then connects and plays from the time bar
            // position.
            if (b.containsKey("play_prompt_conn") && b.getBoolean("play_prompt_conn")) {
                showPlayPrompt(null, 0, 0);
                currentPresenter.connectAndPlay(mDateTimeBar.getCurrentTimeInSecond());
            }
            if (b.containsKey("bundle_show_tfcard_or_cloud_error_click")) {
                // The error kind clicked in the float view: 1 retries through the presenter, 2 to
                // 4 open cloud service flows unless devicePresenter.isBusy() shows the dialog instead.
                switch (b.getInt("bundle_show_tfcard_or_cloud_error_click")) {
                    case 1:
                        currentPresenter.retry();
                        break;
                    case 2:
                        if (devicePresenter.isBusy()) {
                            showCloudServiceDialog();
                        } else {
                            devicePresenter.openCloud();
                        }
                        break;
                    case 3:
                        if (devicePresenter.isBusy()) {
                            showCloudServiceDialog();
                        } else {
                            devicePresenter.upgradeCloud();
                        }
                        break;
                    case 4:
                        if (devicePresenter.isBusy()) {
                            showCloudServiceDialog();
                        } else {
                            // Opens the cloud service screen for this device's uid_key and channel
                            // with request code 2.
                            Bundle cloud = devicePresenter.getCloudArgs();
                            IRouter cloudRequest = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2");
                            cloudRequest.with("uid_key", cloud.getString("uid_key"));
                            cloudRequest.with("channel", cloud.getInt("channel"));
                            cloudRequest.requestCode(2);
                            cloudRequest.go(getContext());
                        }
                        break;
                }
            }

            //试看机制
            if (b.containsKey("iot_on_trail_count_play") && b.getBoolean("iot_on_trail_count_play")) {
                // Starting a trial play clears the prompt and lowers the preview_with_playback
                // flag before playing from the time bar.
                showPlayPrompt(null, 0, 0);
                IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
                currentPresenter.playAt(mDateTimeBar.getCurrentTimeInSecond());
            }
            // Trial timeouts are handled only in record mode. With 0 or fewer trial days the KJ
            // text is shown; with 3 days the error is the key prefix followed by YM formatted with
            // "3".
            if (b.containsKey("iot_on_trail_count_timeout") && recordPresenter.equals(currentPresenter)) {
                final int channel = devicePresenter.getTrialDays();
                Bundle bb = new Bundle();
                bb.putBoolean("play_btn", false);
                if (channel <= 0) {
                    bb.putString("play_error", getStringRes(ResourceIds.KJ));

                } else {
                    bb.putString("play_error", "iot_on_trail_count_timeout" + getString(ResourceIds.YM, "" + channel));

                }
                BusManager.post(busListener, bb);
                // The flag is raised after the timeout post; onTimeChanged and resetTrialPreview
                // read it to end the trial when the user moves on.
                IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", true);
                if (uiHandler != null)
                    uiHandler.post(() -> {
                        // Posted to the main thread because bus events can arrive on another
                        // thread.
                        resetPlayback();
                    });

            }
            // Any recharge value is forwarded, with 0 when the key has no int.
            if (b.containsKey("iot_on_trail_recharge")) {
                int recharge = b.getInt("iot_on_trail_recharge", 0);
                openRecharge(recharge);
            }
            return returnValue;
        }
    };

    /**
     * Stops the stream without the user flag, disables all function buttons and redraws function
     * 90 when the row has items, then pauses; the presenter calls are skipped when none is
     * selected.
     */
    private void resetPlayback() {
        if (null != currentPresenter) {
            currentPresenter.stopPlay(false);
        }
        if (!functionList.isEmpty()) {
            displayHelper.setFunctionsEnabled(false);
            displayHelper.notifyChanged(displayHelper.getInfo(90));
        }
        if (null != currentPresenter) {
            currentPresenter.pausePlay();
        }
    }

    /**
     * A bar time in seconds saved when a drag ends with true; applyEventList plays from it once
     * and clears it, and most entry points reset it to 0 to drop a stale value.
     */
    private int pendingTimeSecond;

    /**
     * Main-looper handler keyed by message code: 33 seeks after a drag, 44 clears the time tip, 55
     * refreshes presenter state and 77 refreshes device status. onDestroyView and onLiveClicked
     * remove everything queued on it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Queued 1000 ms after a drag ends and removed when a new drag starts, so only the
                // last drag seeks.
                case 33:
                    resetTrialPreview();
                    // With obj true the time is kept in pendingTimeSecond, playAtTime moves the
                    // bar and date strip, and the stream is stopped; a later event list with
                    // autoPlay then plays from the kept time.
                    if ((Boolean) msg.obj) {
                        pendingTimeSecond = mDateTimeBar.getCurrentTimeInSecond();
                        playAtTime(mDateTimeBar.getCurrentTimeInMillis(), false);
                        currentPresenter.stopPlay(false);
                        return;
                    }

                    final boolean success;
                    // Record playback seeks with playAt; cloud playback stops the clip shown and
                    // plays the day's record at or after the time with seekToSecond, and only a
                    // successful seek restores fast play when function 94 is pressed.
                    if (currentPresenter.equals(recordPresenter)) {
                        success = currentPresenter.playAt(mDateTimeBar.getCurrentTimeInSecond());
                    } else {
                        currentPresenter.isConnected();
                        success = currentPresenter.seekToSecond(mDateTimeBar.getCurrentTimeInSecond(), true);
                    }
                    if (success) {
                        FunctionViewInfo functionViewInfo = displayHelper.getInfo(94);
                        if (functionViewInfo.isPressed() && functionList.contains(functionViewInfo)) {
                            sendFastPlay(true);
                        }
                    }
                    break;
                // Queued 1 s after each time tip and removed on each new drag tick, so the tip
                // stays up while the bar moves.
                case 44:
                    Bundle bundle = new Bundle();
                    bundle.putString("timebar_move_time", null);
                    BusManager.post(busListener, bundle);
                    break;
                case 55:
                    currentPresenter.refreshState();
                    break;
                // Queued from setDeviceSize in record mode.
                case 77:
                    devicePresenter.refreshStatus();
                    break;
            }

        }
    };

    /**
     * Swaps between record and cloud playback. When hidden it only records the choice; when
     * visible it checks isFullScreenEnabled first and does not allow record mode while
     * devicePresenter.isBusy() holds.
     */
    private void switchPresenter(boolean isCloudPlayback) {
        final EventListPresenter presenter = isCloudPlayback ? cloudPresenter : recordPresenter;
        // Asking for the mode already active does not switch; when visible it restarts playback at
        // the current time through onPlayEnd.
        if (presenter.equals(currentPresenter)) {
            if (getUserVisibleHint()) {
                onPlayEnd();
            }
            return;
        }

        // While hidden only the choice is kept, with no stop or UI change; the visible path runs
        // on a later switch.
        if (!getUserVisibleHint()) {
            currentPresenter = presenter;
            return;
        }

        // Both refusals send the live presenter to page 1 and leave currentPresenter unchanged.
        if (!isFullScreenEnabled()) {
            this.presenter.selectPage(1);
            return;
        }

        if (!isCloudPlayback && devicePresenter.isBusy()) {
            this.presenter.selectPage(1);
            return;
        }

        // Loading view, total time and prompts are cleared and the time bar blocks dropped before
        // the new mode loads.
        hideSearchLoading();
        updateTimeText(0);

        stopPlayback();

        devicePresenter.setCloudMode(isCloudPlayback);

        if (null != mDateTimeBar) {
            mDateTimeBar.clearBlocks();
        }

        // Cloud mode always offers function 94; record mode offers it only when the device
        // supports fast play.
        if (isCloudPlayback) {
            refreshEvents();
            displayHelper.setInfoEnabled(displayHelper.getInfo(90), true);
            if (null != currentPresenter) {
                currentPresenter.updateControlState(false, false, false, false);
            }
            addEventFunction();
        } else {
            clearPlaybackPrompts();
            if (devicePresenter.supportsPlayFast()) {
                addEventFunction();
            } else {
                removeEventFunction();
            }
        }
        // Both presenters drop their control state, so nothing carries over from the old mode.
        recordPresenter.updateControlState(false, false);
        cloudPresenter.updateControlState(false, false);

        // The outgoing presenter, or when none is set the one that is not the target, gets
        // updateOrientation(false, true) before currentPresenter changes.
        if (null != currentPresenter) {
            currentPresenter.updateOrientation(false, true);
        } else {
            if (presenter.equals(recordPresenter)) {
                cloudPresenter.updateOrientation(false, true);
            } else {
                recordPresenter.updateOrientation(false, true);
            }
        }

        currentPresenter = presenter;

        // Refreshing right away when isConnected() holds, otherwise after 300 ms.
        long delayTime = isConnected() ?
                0 : 300;

        // refreshIfVisible runs onUserVisibleChanged(true, true), which posts play_btn and plays
        // at the current time when connected.
        mDateLandRv.postDelayed(() -> {
            refreshIfVisible();
        }, delayTime);
    }

    /**
     * Shows the position while dragging; a bar value of 3723 s becomes 3,723,000 ms and, formatted
     * in GMT, "01:02:03". A clear is queued 1 s later.
     */
    private void showTimeBarMoveTip(long millisec) {
        String timeStr = timeFormat.format(millisec);
        Bundle timeBarMoveBundle = new Bundle();
        timeBarMoveBundle.putString("timebar_move_time", timeStr);
        BusManager.post(busListener, timeBarMoveBundle);

        Message message = new Message();
        message.what = 44;
        uiHandler.sendMessageDelayed(message, 1000);
    }

    /**
     * Sums getDuration over the list, 0 for an empty list; updateTimeText treats the sum as
     * seconds.
     */
    private int sumDuration(List<EventItem> events) {
        int totalDuration = 0;
        for (EventItem item : events) {
            totalDuration += item.getDuration();
        }
        return totalDuration;
    }

    /**
     * Does nothing without recharge args. The style flag takes priority; then "from" 24 opens the
     * cloud store, 22 opens the store only when uid_key is set and recharge_url empty and
     * otherwise the official account recharge screen, and any other value opens the 4G card
     * manager.
     */
    private void openRecharge(int recharge) {
        Bundle b = devicePresenter.getRechargeArgs();
        if (b == null) {
            return;
        }
        int type = b.getInt("from");
        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            Intent intent = new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        } else if (type == 24) {
            IRouter cloud = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
            cloud.with(b);
            cloud.go(this);
        } else if (type == 22) {
            String uuid = b.getString("uid_key");
            String rechargeUrl = b.getString("recharge_url");
            if (uuid != null && TextUtils.isEmpty(rechargeUrl)) {
                final IRouter cloudIntent = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                cloudIntent.with(b);
                cloudIntent.go(this);
            } else {
                startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(b));
            }
        } else {

            Intent intent = new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.d2;
    }

    /**
     * Handover bundles from onConfigurationChanged and showStatus are posted with this listener,
     * under tag "event".
     */
    @Override
    public String getBusTag() {
        return "event";
    }

    @Override
    public Object onBusEvent(Bundle bundle) {
        if (bundle.containsKey("event_type")) {
            // A missing key counts as 1 (record); any other value, e.g. 2, selects cloud and adds
            // function 94. currentPresenter is set directly here, with no stop, prompt clearing or
            // delayed refresh as in switchPresenter.
            final boolean isCloudPlayback = bundle.getInt("event_type", 1) != 1;
            if (isCloudPlayback) {
                recordPresenter.updateOrientation(false, true);
                addEventFunction();
            } else {
                cloudPresenter.updateOrientation(false, true);
                if (devicePresenter.supportsPlayFast()) {
                    addEventFunction();
                } else {
                    removeEventFunction();
                }
            }
            currentPresenter = isCloudPlayback ? cloudPresenter : recordPresenter;
        }
        if (bundle.containsKey("event_time")) {
            // -1 or any other negative time leaves the bar untouched; a valid time is also saved
            // as the bar snapshot.
            int time = bundle.getInt("event_time", -1);
            if (time >= 0) {
                mDateTimeBar.setCurrentTime(time);
                mDateTimeBar.saveSnapshot();
            }
        }
        if (bundle.containsKey("event_scale")) {
            float scale = bundle.getFloat("event_scale", -1.0f);
            if (scale >= 0.0f) {
                mDateTimeBar.setProgress(scale);
            }
        }
        if (bundle.containsKey("event_date_changed") && bundle.getBoolean("event_date_changed")) {
            // Reloading waits 100 ms on uiHandler; reloadEvents then checks that a view and
            // presenter exist.
            uiHandler.postDelayed(() -> {
                reloadEvents();
            }, 100);
        }
        if (bundle.containsKey("event_date_changed_with_play") && bundle.getBoolean("event_date_changed_with_play")) {
            // setQueryDay clears only when its day matches the bar's day start; the presenter then
            // searches from the bar's millisecond time.
            setQueryDay(0);
            currentPresenter.setEventTime(true, mDateTimeBar.getCurrentTimeInMillis());
        }
        // A stop cancels any pending seek (33) and state refresh (55).
        if (bundle.containsKey("event_event_stop") && bundle.getBoolean("event_event_stop")) {
            if (null != uiHandler) {
                uiHandler.removeMessages(33);
                uiHandler.removeMessages(55);
            }
        }
        return null;
    }

    @Override
    protected void initData() {
        initAdapters();
        initLandscapeViews();

        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        devicePresenter.start();
        onConnectState(false, 0, getCurrentChannel());
        onUserVisibleChanged(true, false);

        displayHelper.bindAdapter(displayFunctionAdapter);
    }

    @Override
    protected void initViews() {
        addPresenter(recordPresenter);
        addPresenter(cloudPresenter);
        addPresenter(devicePresenter);
    }

    @Override
    public boolean isFullScreenEnabled() {
        // A busy presenter can refuse (checkAvailable) with a message; only when it agrees is the service type
        // reset and the base check run.
        if (currentPresenter != null && !currentPresenter.checkAvailable(getStringRes(ResourceIds.mC))) {
            return false;
        }
        setSpeedLevel(0);
        return super.isFullScreenEnabled();
    }

    @Override
    public void clearDeviceInfo(){
        super.clearDeviceInfo();
        // Clearing device info unpresses functions 30 and 31; setDeviceMode presses them again.
        displayHelper.setPressed(30, false, false);
        displayHelper.setPressed(31, false, false);
    }

    @Override
    public void setDeviceMode(int type) {
        super.setDeviceMode(type);
        displayHelper.setPressed(30, true, false);
        displayHelper.setPressed(31, true, false);
    }

    @Override
    public void onUserVisibleChanged(boolean update, boolean play) {
        super.onUserVisibleChanged(update, play);

        if (currentPresenter != null) {
            currentPresenter.updateOrientation(update, play);
        }

        if (update) {
            if (mDisplayFunctionEventControlLandRv.getVisibility() != View.VISIBLE) {
                setControlsVisible(true);
            }
            // play_btn goes out before playing; playback at the current time only starts when
            // connected.
            if (play) {
                Bundle b = new Bundle();
                b.putBoolean("play_btn", true);
                if (channelSwitched) {
                    b.putBoolean("play_channel_switch", true);
                }
                BusManager.post(busListener, b);

                if (isConnected()) {
                    playAtCurrentTime();
                }
            }

            final FunctionViewInfo functionViewInfo = displayHelper.getInfo(94);
            if (functionList.contains(functionViewInfo) && functionViewInfo.isPressed()) {//处理横屏快进快退高亮状态
                final FunctionViewInfo infoFf = displayHelper.getInfo(28);
                // With 94 and 28 both pressed, setFunction28Active(!true) turns 28 off, so the two
                // modes never show as pressed together.
                if (infoFf.isPressed()) {
                    setFunction28Active(!infoFf.isPressed());
                }
            }

            // Any pending time from an earlier drag is dropped once the view is refreshed.
            pendingTimeSecond = 0;
        } else if (play) {
            Bundle b = new Bundle();
            b.putString("play_prompt", null);
            b.putString("play_error", null);
            b.putBoolean("play_btn", false);
            b.putBoolean("play_channel_switch", false);
            BusManager.post(busListener, b);

            onPlayStart();
        }
    }

    private void initAdapters() {
        // Registers both listeners; onDestroyView unregisters the same two.
        BusManager.register(this);
        BusManager.register(busListener);

        // The row starts as 148, 31, 25, 28, 88; functions 27 and 28 start pressed when the live
        // presenter reports sound on.
        functionList.add(displayHelper.getInfo(148));
        functionList.add(displayHelper.getInfo(31));
        functionList.add(displayHelper.getInfo(25));
        FunctionViewInfo functionViewInfo=displayHelper.getInfo(28);
        if (null != presenter) {
            displayHelper.setPressed(27, presenter.isSoundOn(), false);
            displayHelper.setPressed(28, presenter.isSoundOn(), false);
        }
        functionList.add(functionViewInfo);
        functionList.add(displayHelper.getInfo(88));

        displayFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());

        // Item height follows the video height and style 7 is used; the row data is the shared
        // functionList.
        displayFunctionAdapter.setItemSize(0, getVideoSize().getHeight());
        displayFunctionAdapter.setStyle(7);
        displayFunctionAdapter.setListener(this);
        displayFunctionAdapter.setData(functionList);

        playDateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        playDateAdapter.setListener(this);

    }

    private void initLandscapeViews() {
        mLiveTv.setText(ResourceIds.gx);

        // Both rows use reversed horizontal layouts; the date list is scrolled to its last item
        // after layout so its width is known.
        mDisplayFunctionEventControlLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDisplayFunctionEventControlLandRv.setAdapter(displayFunctionAdapter);

        mDateLandRv.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, true));
        mDateLandRv.setAdapter(playDateAdapter);
        mDateLandRv.post(() -> {
            scrollDateListToEnd();
        });
        // Right-to-left locales mirror the back button container.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mTitleBackFl.setRotationY(180f);
        }

        // The touch listener only tells the float view about touches and returns false, so the bar
        // still gets every event.
        mDateTimeBar.setOnTouchListener(this::onTimeBarTouch);
        mDateTimeBar.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            @Override
            public void onTimeChanged(int i) {
                if (null != uiHandler) {
                    uiHandler.removeMessages(44);
                }
                // Function 90 is unpressed when events exist and sound is off, or when the
                // presenter allows editing.
                if (currentPresenter.queryEvents() != null && !currentPresenter.queryEvents().isEmpty() && !isSoundOn()) {
                    unpressFunction90();
                }
                // During a record trial preview, isEditable is told so that dragging can end the trial.
                boolean trailTag = currentPresenter.equals(recordPresenter) && IOTOnTrialTipsTool.getInstance().getIotCardFlag("preview_with_playback", false);
                if (currentPresenter.isEditable(trailTag)) {
                    unpressFunction90();
                    if (currentPresenter.equals(recordPresenter)) {
                        currentPresenter.updateControlState(false, false);
                    }
                }

                // Each drag tick clears the play error and shows the new time, i seconds turned
                // into milliseconds.
                showPlayError(null);
                showTimeBarMoveTip(i * 1000L);
            }

            @Override
            public void onTimeBarMoveStart(int i) {
                if (null != uiHandler) {
                    uiHandler.removeMessages(33);
                    uiHandler.removeMessages(55);
                }
            }

            @Override
            public void onTimeBarMoveEnd(boolean b) {
                Message message = new Message();
                message.what = 33;
                message.obj = b;
                uiHandler.sendMessageDelayed(message, 1000);
            }
        });

        mDateTimeBar.setOnScaleChangeListener(status -> {
            animateScaleButtons(status);
        });
    }

    private void animateScaleButtons(boolean bigMode) {
        // Swaps the two icons, slides each button 100 px (left toward negative x, right toward
        // positive) and fades both from opaque to transparent over 1000 ms.
        mScaleImgLeftIv.setImageResource(bigMode ? R.mipmap.e7 : R.mipmap.f7);
        mScaleImgRightIv.setImageResource(bigMode ? R.mipmap.f7 : R.mipmap.e7);

        PropertyValuesHolder valuesHolderLeft = PropertyValuesHolder.ofFloat("translationX",
                bigMode ? 0 : -100, !bigMode ? 0 : -100);
        PropertyValuesHolder valuesHolderRight = PropertyValuesHolder.ofFloat("translationX",
                bigMode ? 0 : 100, bigMode ? 100 : 0);


        PropertyValuesHolder alphaLeft = PropertyValuesHolder.ofFloat("alpha",
                1.0f, 0.0f);

        PropertyValuesHolder alphaRight = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);

        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mScaleImgLeftIv,
                valuesHolderLeft, alphaLeft);
        ValueAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(mScaleImgRightIv,
                valuesHolderRight, alphaRight);

        animator.setDuration(1000);
        animator.start();

        animator2.setDuration(1000);
        animator2.start();
    }

    @OnClick(8845)
    public final void onBackClicked(View unused) {
        // The back button goes through shouldAllowChange(true), which while visible locks to
        // portrait and releases the lock.
        shouldAllowChange(true);
    }

    private void showCalendarDialog() {
        // Returns early when no dialog is given; the presenter's toggleRecording runs before the
        // dialog opens.
        Dialog dialog = createProgressDialog(false);
        if (null == dialog) {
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
                // Only a click selection acts: the dialog closes, any trial preview ends and the
                // chosen day plays without the progress dialog.
                if (isClick) {
                    calendarDialog.dismiss();

                    resetTrialPreview();
                    playAtTime(calendar.getTimeInMillis(), false);
                    setControlsVisible(true);
                    sendFloatDisplayAction(true);
                }
            }
        });
        // The calendar opens at the time bar's current second.
        calendarDialog.setSelectedTime(mDateTimeBar.getCurrentTimeInSecond());
        calendarDialog.show();
    }

    private void showTipPopup(View anchor, String tip) {
        // Shows a full-width, focusable popup centred over the anchor's window; the dismiss runs
        // on uiHandler after 3 s, so onDestroyView's handler clear also drops it.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.p6, null);
        TextView tipText = (TextView) contentView.findViewById(R.id.jz);
        tipText.setText(tip);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        popupWindow.update();

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 3000);

    }

    /**
     * Replays the bar position; 45,000 s becomes 45,000,000 ms for playAtTime.
     */
    private void seekToCurrentTime() {
        if (null != mDateTimeBar) {
            playAtTime(mDateTimeBar.getCurrentTimeInSecond() * 1000L, false);
        }
    }

    /**
     * hasRecord goes to the float view under the _ad key; the screen is locked to portrait when
     * the display rotation is 0 or 180 and portrait is not already requested.
     */
    private void showCloudBuyPrompt(String tip, String btn, boolean hasRecord) {
        Bundle b = new Bundle();
        b.putString("bundle_show_cloud_buy_prompt", tip);
        b.putString("bundle_show_cloud_buy_prompt_btn", btn);
        b.putBoolean("bundle_show_cloud_buy_prompt_ad", hasRecord);
        BusManager.post(busListener, b);
        if (null != getActivity()) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * The path playAtCurrentTime takes off the main thread; it plays with the progress dialog.
     */
    private void seekAndPlay(long moveTime) {
        playAtTime(moveTime, true);
    }

    public void playAtCurrentTime() {
        // The zone offset is added to turn UTC into local time-of-day milliseconds for the
        // time bar; DST is included.
        long current = System.currentTimeMillis();
        long now = current + TimeZone.getDefault().getOffset(current);
        // Off the main thread the call goes through getActivity(), so the fragment must be
        // attached then.
        if (Thread.currentThread().getName().equals("main")) {
            playAtTime(now, true);
        } else {
            getActivity().runOnUiThread(() -> seekAndPlay(now));
        }
    }

    /**
     * Despite the name, sec is in milliseconds, as setTimestamp divides it by 1000.
     */
    public void playAtTime(long sec, boolean showProgress) {
        // The bar and its snapshot are updated before the presenter plays, so bar reads during the
        // play see the new time.
        setTimestamp(sec);
        mDateTimeBar.saveSnapshot();

        unpressFunction90();
        onPlayStart();

        // The progress dialog is started only when the player.s getPlaybackState() is 0.
        if (showProgress && player.getPlaybackState() == 0) {
            player.setProgress(0);
            player.setAutoRotate(true);
            player.setTouchEnabled(false);
        }

        // Marks the date as changed for the portrait handover.
        dateChanged = true;

        currentPresenter.checkPlaying();
        // playFrom gets the same milliseconds that went to the bar.
        currentPresenter.playFrom(sec);

        if (showProgress) {
            currentPresenter.toggleRecording();
        }
    }

    private void startSearchLoadingAnimation() {
        // The loading view slides from minus its width to video height plus its width every 2.5 s,
        // without end, until hideSearchLoading clears the animation.
        int width = mSearchLoadingV.getLayoutParams().width;
        TranslateAnimation animation = new TranslateAnimation(-width,
                getVideoSize().getHeight() + width, 0, 0);
        animation.setDuration(2500);

        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.start();
        mSearchLoadingV.setVisibility(View.VISIBLE);
        mSearchLoadingV.setAnimation(animation);
    }

    private void hideSearchLoading() {
        // The null check lets it run before views are bound.
        if (null != mSearchLoadingV) {
            mSearchLoadingV.setVisibility(View.GONE);
            mSearchLoadingV.clearAnimation();
        }
    }

    private void setControlsVisible(boolean visible) {
        // GONE collapses the space; hiding also closes the display window.
        int visibility = visible ? View.VISIBLE : View.GONE;
        mDisplayFunctionEventControlLandRv.setVisibility(visibility);
        mPlaybackBottomLandLL.setVisibility(visibility);
        if (!visible) {
            hideDisplayWindow();
        }
    }

    /**
     * Hides the local controls and tells the float view, so both sides agree.
     */
    private void hideFloatDisplay() {
        setControlsVisible(false);
        sendFloatDisplayVisibility(false);
    }

    private void sendFloatDisplayVisibility(boolean visible) {
        Bundle b = new Bundle();
        b.putBoolean("float_display_visibility", visible);
        BusManager.post(busListener, b);
    }

    /**
     * false goes out on touch down on the time bar, true on release, cancel and most clicks.
     */
    private void sendFloatDisplayAction(boolean show) {
        Bundle b = new Bundle();

        b.putBoolean("float_display_action", show);
        BusManager.post(busListener, b);
    }

    private void sendTotalTime(String totalTime) {
        Bundle b = new Bundle();
        b.putString("record_total_time", totalTime);
        BusManager.post(busListener, b);
    }

    /**
     * Called with (null, 0, 0) to clear the prompt; play_prompt_btn is true on every call.
     */
    private void showPlayPrompt(String prompt, int iconResId, int type) {
        Bundle b = new Bundle();
        b.putString("play_prompt", prompt);
        b.putInt("play_prompt_iv", iconResId);
        b.putBoolean("play_prompt_btn", true);
        b.putInt("bundle_show_tfcard_or_cloud_error_type", type);
        BusManager.post(busListener, b);
    }

    /**
     * null clears the error. play_need_connect is true only in record mode with the Mf text, and
     * then the presenter's checkPlaying runs.
     */
    private void showPlayError(String errorTip) {
        Bundle b = new Bundle();
        b.putString("play_error", errorTip);
        if (null != errorTip) {
            boolean needConnect = currentPresenter.equals(recordPresenter) & errorTip.equals(getStringRes(ResourceIds.Mf));
            b.putBoolean("play_need_connect", needConnect);
            if (needConnect && errorTip.equals(getStringRes(ResourceIds.Mf))) {
                currentPresenter.checkPlaying();
            }
        }
        BusManager.post(busListener, b);
    }


    /**
     * Turning on ends function 28's speed mode with a toast and sets speed 1; turning off sets
     * speed 0. Both start from the bar's current second.
     */
    private void toggleEventFunction(boolean pressed) {
        if (pressed) {
            if (displayHelper.getInfo(28).isPressed()) {
                //倍速播放中 点击事件时提示回放速度重置
                setFunction28Active(false);
                showToastShort(getStringRes(ResourceIds.xo));
            }
            currentPresenter.setPlaySpeed(1, mDateTimeBar.getCurrentTimeInSecond());
        } else {
            currentPresenter.setPlaySpeed(0, mDateTimeBar.getCurrentTimeInSecond());
        }

        // Functions 93 and 94 follow the same pressed state, and the float view gets play_fast.
        displayHelper.setPressed(93, pressed, false);
        displayHelper.setPressed(94, pressed, false);

        sendFastPlay(pressed);

        // When events are turned off, speed playback is restored if the live presenter still
        // reports it (isSoundOn).
        if (!pressed) {
            if (null != presenter && presenter.isSoundOn()) {
                setFunction28Active(true);
            }
        }
    }

    public void sendFastPlay(boolean pressed) {
        Bundle b = new Bundle();
        b.putBoolean("play_fast", pressed);
        BusManager.post(busListener, b);
    }


    /**
     * Turning 28 on is refused with a toast while 94 is pressed; otherwise the presenter state and
     * functions 27 and 28 change together.
     */
    private void setFunction28Active(boolean active) {
        if (active) {
            FunctionViewInfo mInfo = displayHelper.getInfo(94);
            if (null != mInfo && mInfo.isPressed()) {
                showToastShort(getStringRes(ResourceIds.xo));
                return;
            }
        }
        currentPresenter.updateControlState(active, false, true);
        displayHelper.setPressed(27, active, false);
        displayHelper.setPressed(28, active, false);
    }

    public void addEventFunction() {
        // Nothing happens when 94 is already in the row, so repeated calls don't duplicate it.
        final FunctionViewInfo eventFunctionInfo = displayHelper.getInfo(94);
        if (functionList.indexOf(eventFunctionInfo) > -1) {
            return;
        }
        // Before the adapter exists, the insert is posted to the main thread to run once the views
        // are set up.
        if (displayFunctionAdapter == null) {
            uiHandler.post(() -> {
                refreshFunctionList();
            });
        } else {
            displayHelper.addFunction(94,
                    functionList, 3, false, displayFunctionAdapter);
        }

    }

    /**
     * Posted from addEventFunction, so it checks for detach before touching the adapter.
     */
    private void refreshFunctionList() {
        if (isDetached()) {
            return;
        }
        displayHelper.addFunction(94,
                functionList, 3, false, displayFunctionAdapter);
    }

    public void removeEventFunction() {
        // Nothing happens when 94 is not in the row.
        final FunctionViewInfo eventFunctionInfo = displayHelper.getInfo(94);
        if (functionList.indexOf(eventFunctionInfo) < 0) {
            return;
        }
        displayHelper.removeFunction(94, functionList);
    }

    private void unpressFunction90() {
        displayHelper.setPressed(90, false, false);
    }


    @Override
    public void showDeviceName(DeviceWrapper device, int mode, String tip) {
        // Only normal mode posts the trial tip, always as type 2.
        if (mode != ContactPlaybackContract.MODE_NORMAL) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("iot_on_trail_show_tips", tip);
        b.putBoolean("iot_on_trail_show_tips_config", true);
        b.putInt("iot_on_trail_show_tips_TYPE", 2);
        BusManager.post(busListener, b);
    }

    @Override
    public void swapViews(View v, View adapterView) {

    }


    private boolean onTimeBarTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The float view's hide timer is paused while a finger is on the bar and resumed
                // on release or cancel.
                sendFloatDisplayAction(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sendFloatDisplayAction(true);
                break;
        }
        return false;
    }


    @Override
    public boolean onFunctionClick(View view, FunctionViewInfo item, int position) {
        // Every click first tells the float view of activity.
        sendFloatDisplayAction(true);
        switch (item.getKey()) {
            case 25:
                checkNetworkAndStorage();
                return true;
            case 31:
                // Toggles recording through toggleRecord: on resumes play, off stops with the user
                // flag.
                toggleRecord(!item.isPressed(), true);
                return false;
            case 88:
                startDownload();
                return true;
            case 28:
                // The live presenter gets the new preview state before 28 changes, when one is
                // set.
                LiveControlView pt = this.presenter;
                if (null != pt) {
                    pt.setPreviewing(!item.isPressed());
                }
                setFunction28Active(!item.isPressed());
                return false;
            case 148:
                // isAudioLocked() blocks the toggle; otherwise the chosen state is also stored as a habit.
                if (currentPresenter.isAudioLocked()) {
                    return false;
                }
                // The stored habit is the new pressed state, the inverse of the item's current
                // state.
                currentPresenter.switchAudio();
                HabitCache.setFunction148Pressed(!item.isPressed());
                return true;
            case 94:
                // Event playback needs supportsFastPlay; otherwise a tip, an upgrade dialog or a toast is shown
                // depending on device state.
                if (currentPresenter.supportsFastPlay()) {
                    toggleEventFunction(!item.isPressed());
                } else {
                    if (devicePresenter.isFastPlayTipShown()) {
                        showTipPopup(view, getStringRes(ResourceIds.TL));
                    } else {
                        if (devicePresenter.shouldShowUpgradeDialog()) {
                            showConfirmDialog();
                        } else {
                            SafeToast.makeTextWithDuration(getContext(), getStringRes(ResourceIds.PD), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean onFunctionTouch(View view, FunctionViewInfo item, int position, MotionEvent event) {
        return false;
    }

    private ConfirmDialog confirmDialog;

    private void showConfirmDialog() {
        // The first call builds, shows and wires the dialog; later calls show it again only when
        // it is closed.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext());
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setSingleButton(true);
            confirmDialog.show();
            confirmDialog.setListener(this::openCloudPlaybackFastPlay);
        }
        if (confirmDialog.isShowing()) {
            return;
        }
        confirmDialog.show();
    }

    /**
     * Opens the cloud upgrade with the fast-play refer tag.
     */
    private void openCloudPlaybackFastPlay(View view) {
        devicePresenter.upgradeCloud(ReferConstant.CloudStoreV03.REFER_CLOUD_PLAYBACK_FAST_PLAY.referTag);
    }

    @Override
    public void setPlayer(PlayerController controller) {
        super.setPlayer(controller);

        player = controller;
        // Function 100's pressed state is synced to the presenter's audio state only when 100 is
        // in the row.
        if (currentPresenter != null && displayHelper != null) {
            FunctionViewInfo listen = displayHelper.getInfo(100);
            if (functionList.indexOf(listen) >= 0) {
                displayHelper.setPressedInfo(listen, currentPresenter.isAudioEnabled(), false);
            }
        }
    }

    /**
     * The cloud presenter's end-of-clip answer: the package or the value-added service has run out.
     */
    @Override
    public void showExpireDialog(boolean valueAdded, long expireTime) {
        showCloudServiceDialog();
    }

    private void showCloudServiceDialog() {
        // The subtitle is formatted into the message once, when the dialog is first built.
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog2(getActivity());
            tipDialog.setSingleButton(true);
            tipDialog.show();
            tipDialog.hideCancelButton();
            tipDialog.confirmButton.setText(ResourceIds.bg);
            tipDialog.messageView.setText(String.format(getStringRes(ResourceIds.es),
                    devicePresenter.getSubtitle()));
        }
        if (tipDialog.isShowing()) {
            return;
        }
        tipDialog.show();
    }

    @Override
    public void stopPlayback() {
        showPlayError(null);
        showPlayPrompt(null, 0, 0);
    }

    public void clearPlaybackPrompts() {
        showPlayError(null);
        showPlayPrompt(null, 0, 0);
    }

    @Override
    public void onConnectState(boolean isCloudDeviceList, int list, int dayRecord) {
        // A list value of -1 is ignored.
        if (list == -1) {
            return;
        }
        // A cloud device list clears loading, total time, prompts and the calendar's event marks.
        if (isCloudDeviceList) {
            hideSearchLoading();
            updateTimeText(0);
            stopPlayback();

            Dialog dialog = createProgressDialog(true);
            if (null != dialog) {
                X35CalendarDialog dayDialog = (X35CalendarDialog) dialog;
                dayDialog.setSchemeEvents(null);
            }
        }

        // Undoes showPurchaseTip's hiding of the bar and date strip.
        if (mDateTimeBar.getVisibility() == View.GONE) {
            mDateTimeBar.setVisibility(View.VISIBLE);
            mDateLandRv.setVisibility(View.VISIBLE);
        }

        // Both presenters get the channel, so switching mode later keeps it.
        recordPresenter.setChannel(dayRecord);
        cloudPresenter.setChannel(dayRecord);

        // Passes true only for a non-cloud list whose live presenter agrees (isPlayable) and whose
        // currentPresenter is set.
        devicePresenter.loadDevice(dayRecord, isCloudDeviceList || !this.presenter.isPlayable(false, false) ||
                currentPresenter == null ? false : true);

        mDateTimeBar.stopScrolling();

        if (visibleOnRestore) {
            visibleOnRestore = false;
            // 2 is the value of Configuration.ORIENTATION_LANDSCAPE; the seek is posted so it runs
            // after this callback.
            currentPresenter.onOrientationChanged(2);
            uiHandler.post(() -> {
                seekToCurrentTime();
            });
        }

        pendingTimeSecond = 0;
    }

    @Override
    public final void bindListener(@NonNull DeviceInfoProvider viewerConfigInfo, Bundle b) {
        // After login a non-empty recharge URL opens the official account recharge screen, else a
        // non-empty card id opens the cloud store; with neither set nothing opens.
        LoginHelper.getInstance().setCallback(new LoginHelper.LoginCallback() {
            @Override
            public void onLoggedIn() {
                String country = viewerConfigInfo.getCardId();
                String uuid = viewerConfigInfo.getRechargeUrl();

                if (!TextUtils.isEmpty(uuid)) {
                    startActivity(new Intent(getContext(), OfficialAccountRechargeActivity.class)
                            .putExtras(b));
                } else if (!TextUtils.isEmpty(country)) {
                    final IRouter cloudIntent = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    cloudIntent.with(b);
                    cloudIntent.go(getContext());
                }
            }
        });
        LoginHelper.getInstance().login(getContext(), viewerConfigInfo.getMiniProgramConfig().getConfig().getId(), viewerConfigInfo.getMiniProgramConfig().getConfig().getPath());
    }

    @Override
    public void setSize(int spaceChange, int total) {
        // Passes both values to the time bar's setTypeColor.
        mDateTimeBar.setTypeColor(spaceChange, total);
    }

    @Override
    public void showEventList(boolean selected, List<EventItem> events, int currentDay) {
        hideSearchLoading();
        if (currentDay != 0) {
            // With the bar at day start D, the neighbours are D - 86,400,000 ms and D + 86,400,000
            // ms; currentDay is in seconds and scaled to ms.
            long currentDate = DateUtils.getDayStart(mDateTimeBar.getCurrentTimeInMillis());

            long startDate = currentDate - 1000L * 60 * 60 * 24;
            long endDate = currentDate + 1000L * 60 * 60 * 24;

            long selectedDate = DateUtils.getDayStart(currentDay * 1000L);

            // Results for the bar's day set the total time and ask for the previous day, whose
            // results set the blocks and ask for the next day; that last answer sets the blocks
            // and ends the chain.
            if (selectedDate == currentDate) {
                if (!selected || events == null || events.isEmpty()) {
                    showNoRecordPrompt();
                    return;
                }
                int total = sumDuration(events);
                updateTimeText(total);

                currentPresenter.queryEventsOfDay(startDate);
            } else if (selectedDate == startDate) {
                mDateTimeBar.setBlock(currentPresenter.queryEvents());
                currentPresenter.queryEventsOfDay(endDate);
                return;
            } else if (selectedDate == endDate) {
                mDateTimeBar.setBlock(currentPresenter.queryEvents());
                return;
            }
        }

        // currentDay 0 or a day outside the three falls through and applies the list with
        // auto-play.
        if (selected && events != null && !events.isEmpty()) {
            dateChanged = true;
            applyEventList(events, true);
        } else {
            showNoRecordPrompt();
        }

    }

    // Shows the event blocks; with autoPlay, starts at the pending time or at the first/last event.
    private void applyEventList(List<EventItem> events, boolean autoPlay) {
        if (events == null || events.isEmpty()) {
            return;
        }
        hideSearchLoading();
        if (autoPlay) {
            // If the time bar reports isScrolling(), no auto-play is started and the blocks are left as they
            // were.
            if (mDateTimeBar.isScrolling()) {
                return;
            }
            // A time left by a drag wins over the event list; it is used once and cleared.
            int pending = pendingTimeSecond;
            if (pending > 0) {
                currentPresenter.playAt(pending);
                pendingTimeSecond = 0;
                mDateTimeBar.setBlock(currentPresenter.queryEvents());
                return;
            }
            // With 5 events lastIndex is 4.
            int lastIndex = events.size() - 1;
            // Picks the first event unless matchesDay accepts the first event's start time (seconds scaled
            // to ms), in which case the last event is used.
            int startPoint = events.get(!currentPresenter.matchesDay(events.get(0).getStartTime() * 1000L) ? 0 : lastIndex)
                    .getFinalStartTimePoint();
            // startPoint is in seconds, scaled to ms for the bar.
            setTimestamp(startPoint * 1000L);
            currentPresenter.playAt(startPoint);
        }
        mDateTimeBar.setBlock(currentPresenter.queryEvents());
    }

    private void reloadEvents() {
        // Runs 100 ms after the bus event, so the view or presenter may be gone.
        if (getView() == null || currentPresenter == null) {
            return;
        }
        setQueryDay(0);
        List<EventItem> events = currentPresenter.queryEvents();
        // A cached list is redrawn without auto-play; an empty one starts a new search from the
        // bar time.
        if (events != null && !events.isEmpty()) {
            applyEventList(events, false);
        } else {
            currentPresenter.setEventTime(false, mDateTimeBar.getCurrentTimeInMillis());
        }
    }

    @Override
    public void setDevicePosition(int errorCode, int day) {
        // Errors for another channel are ignored.
        if (currentPresenter.getChannel() != day) {
            return;
        }
        switch (errorCode) {
            // These three only toast and schedule a refresh; they return before the loading view
            // is hidden or the stream closed.
            case -70:
                showToastResShort(ResourceIds.jj);
                scheduleRefresh();
                return;
            case -100:
                showToastResShort(ResourceIds.xk);
                scheduleRefresh();
                return;
            case -140:
                showToastResShort(ResourceIds.Pr);
                scheduleRefresh();
                return;
            case -60:
                // The error is cleared first, then the Un text set.
                showPlayError(null);
                showPlayError(getStringRes(ResourceIds.Un));
                break;
            // -90 shows nothing and only runs the common tail.
            case -90:
                break;
            case -220:
                // Same trial text as the bus timeout: KJ for 0 or fewer days, otherwise the key
                // prefix plus YM with the count.
                final int channel = devicePresenter.getTrialDays();
                showPlayError(channel <= 0 ? getStringRes(ResourceIds.KJ)
                        : "iot_on_trail_count_timeout" + getString(ResourceIds.YM, "" + channel));
                break;
            case -150:
                showPlayError(getStringRes(ResourceIds.Dv));
                break;
            case -40:
                showPlayError(getStringRes(ResourceIds.Zf));
                break;
            case -30:
                showPlayError(getStringRes(ResourceIds.ig));
                break;
            case -20:
                // qg when the device presenter is running or expanded, ty otherwise.
                showPlayError(devicePresenter.isRunning() ? getStringRes(ResourceIds.qg)
                        : devicePresenter.isExpanded() ? getStringRes(ResourceIds.qg) : getStringRes(ResourceIds.ty));
                break;
            default:
                String error = getStringRes(ResourceIds.Mf);
                // In cloud mode an unknown error also stops recording when 31 is pressed.
                if (cloudPresenter.equals(currentPresenter)) {
                    if (displayHelper.getInfo(31).isPressed()) {
                        toggleRecord(false, false);
                    }
                }
                showPlayError(error);
                break;
        }
        // All cases that reach here hide loading and close the record presenter's stream, whatever
        // mode is active.
        hideSearchLoading();
        recordPresenter.closeStream();
    }

    @Override
    public void showPlayLoading() {
        // Shows the loading prompt with the t4 icon and type 0.
        String tip = getStringRes(ResourceIds.om);
        int iconResId = R.mipmap.t4;
        showPlayPrompt(tip, iconResId, 0);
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

    @Override
    public void setBusy(boolean unFinish) {
        if (unFinish) {
            unpressFunction90();
            startPlayback();

            showToastResShort(ResourceIds.lj);
            if (!currentPresenter.checkAvailable(null)) {
                currentPresenter.stopPlay(false);
            }
            Bundle b = new Bundle();
            b.putBoolean("play_btn", false);
            b.putBoolean("play_fast", false);
            BusManager.post(busListener, b);
        } else {
            scheduleRefresh();
        }
    }

    @Override
    public void setDeviceTimeout(boolean isFinish, long duration) {
        // The minute part is added when minutes or hours are positive, so an hour with no minutes
        // still shows a 0 minute part; seconds always end the text.
        int totalSecond = (int) (duration / 1000L);
        int second = DateUtils.getSecondPart(totalSecond);
        int minute = DateUtils.getMinutePart(totalSecond);
        int hour = DateUtils.getHourPart(totalSecond);
        String text = getStringRes(ResourceIds.Kf);
        if (hour > 0) {
            text = text + String.format(getStringRes(ResourceIds.Kj), hour);
        }
        showToastShort((minute > 0 || hour > 0 ? text + String.format(getStringRes(ResourceIds.If), minute) : text)
                + second + getStringRes(ResourceIds.n8));
    }

    @Override
    public void hideEvents() {
        showToastResShort(ResourceIds.u3);
        unpressFunction90();
        if (!currentPresenter.checkAvailable(null)) {
            currentPresenter.stopPlay(false);
        }
    }

    @Override
    public void showPurchaseTip() {
        // Hides the bar (GONE) and date strip (INVISIBLE); onConnectState shows them again, and
        // the GONE state goes out as event_not_buy_cloud.
        showCloudBuyPrompt(getStringRes(ResourceIds.UL), getString(ResourceIds.Ey), false);
        mDateTimeBar.setVisibility(View.GONE);
        mDateLandRv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setEventCount(int submitDate) {
        // do nothing
    }

    @Override
    public void setSpeedLevel(int serviceType) {
        // Both this and the three helpers below hand the work to EventPlaybackHelper with this
        // fragment.
        EventPlaybackHelper.setSpeedLevel(this, serviceType);
    }

    @Override
    public void showLoadingView() {
        // do nothing
    }

    @Override
    public void seekEvent(long endTime, int provideDate) {
        EventPlaybackHelper.seekEvent(this, endTime, provideDate);
    }

    @Override
    public void showMessage(String reason) {
        EventPlaybackHelper.showMessage(this, reason);
    }

    @Override
    public void showEmptyEvents() {
        EventPlaybackHelper.showEmptyEvents(this);
    }

    @Override
    public void showRecordError() {
        // Each of these error setters shows one fixed text; onEventFinish and loadEvents also hide
        // loading.
        showPlayError(getStringRes(ResourceIds.Wp));
    }

    @Override
    public void onEventFinish() {
        hideSearchLoading();
        showPlayError(getString(ResourceIds.jx));
    }

    @Override
    public void loadEvents() {
        hideSearchLoading();
        showPlayError(getString(ResourceIds.Jp));
    }

    @Override
    public void refreshEvents() {
        // Clears error and prompt, as stopPlayback does.
        showPlayError(null);
        showPlayPrompt(null, 0, 0);
    }

    @Override
    public void loadImage(@NonNull Uri uri) {

    }

    @Override
    public void hideBanner() {
        DeviceViewHelper.hideBanner(this);
    }

    @Override
    public void showEmpty() {
        DeviceViewHelper.showEmpty(this);
    }

    private void showNoRecordPrompt() {
        // Sets only the prompt text, with no icon, button or error type.
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", getStringRes(ResourceIds.nm));
        BusManager.post(busListener, bundle);
    }

    @Override
    public void setTimestamp(long time) {
        int curTimeScecond = (int) (time / 1000L);
        mDateTimeBar.setCurrentTime(curTimeScecond);

        playDateAdapter.setSelectedTime(time);
    }

    @Override
    public void showEvents(List<EventItem> events, int deviceChannel) {
        // Marks the calendar's days with events when a dialog is returned.
        Dialog dialog = createProgressDialog(true);
        if (null != dialog) {
            X35CalendarDialog dayDialog = (X35CalendarDialog) dialog;
            dayDialog.setSchemeEvents(events);
        }
    }

    @Override
    public void showDeviceMessage(boolean visible, String name, boolean update) {
        super.showDeviceMessage(visible, name, update);

        // When the device message is visible, the float display is hidden on the UI thread.
        if (null != getActivity() && visible) {
            getActivity().runOnUiThread(() -> {
                hideFloatDisplay();
            });
        }
    }

    @Override
    public void clearEvents() {
        showToastText(getStringRes(ResourceIds.fr), true);
    }

    @Override
    public void animateTransition(View v, View adapterView) {

    }

    @Override
    public boolean onDateItemClick(View v, X35PlayDateRecyclerAdapter.DateItem item, int position) {
        pendingTimeSecond = 0;
        sendFloatDisplayAction(true);
        if (!isFullScreenEnabled()) {
            return false;
        }

        // An item with timestamp 0 or less opens the calendar; others play that date without the
        // progress dialog.
        if (item.getTimestamp() <= 0) {
            showCalendarDialog();
        } else {
            resetTrialPreview();
            playAtTime(item.getTimestamp(), false);
        }
        return true;
    }

    @Override
    public void showAd(ADInfo.DataBean ad, int visibility) {

    }

    @Override
    public void showDevice(DeviceWrapper device, int mode, boolean show) {

    }

    private void scrollDateListToEnd() {
        // Sizes the adapter to the list width before refreshing, then shows the last item.
        if (mDateLandRv == null) {
            return;
        }
        playDateAdapter.setParentWidth(mDateLandRv.getWidth());
        playDateAdapter.refresh();
        mDateLandRv.scrollToPosition(playDateAdapter.getItemCount() - 1);
    }

    private void scheduleRefresh() {
        // Hidden fragments skip the refresh; earlier 55 messages are removed, so bursts collapse
        // into one.
        if (!getUserVisibleHint()) {
            return;
        }
        if (currentPresenter.checkPlaying()) {
            onPlayStart();
        }
        uiHandler.removeMessages(55);
        Message message = uiHandler.obtainMessage();
        message.what = 55;
        // Cloud mode waits 200 ms before refreshState, record mode runs it on the next loop.
        uiHandler.sendMessageDelayed(message, cloudPresenter.equals(currentPresenter) ? 200 : 0);
    }

    @Override
    public void setIcon(ImageView v) {
        DeviceViewHelper.setIcon(this, v);
    }

    @Override
    public void hideLoadingView() {
        // do nothing
    }

    @Override
    public void showAddDevice() {
        // do nothing
    }

    @Override
    public void showMenu() {
        // do nothing
    }

    private void updateTimeText(int totalTime) {
        // The total is in seconds: 125 gives prefix + 2'5", 60 gives 1', 45 gives 45", and 0 or
        // less gives prefix + 0.
        StringBuilder builder = new StringBuilder(getStringRes(ResourceIds.pi));
        if (totalTime <= 0) {
            totalTimeText = builder.append("0").toString();
        } else {
            int minute = totalTime / 60;
            int second = totalTime % 60;
            if (minute == 0) {
                totalTimeText = String.format(builder.append("%1$d\"").toString(), second);
            } else {
                if (second == 0) {
                    totalTimeText = String.format(builder.append("%1$d'").toString(), minute);
                } else {
                    totalTimeText = String.format(builder.append("%1$d'%2$d\"").toString(), minute, second);
                }
            }
        }

        // The float view gets the text only while it holds a total time.
        if (hasRecordTime) {
            sendTotalTime(totalTimeText);
        }
    }

    private void refreshIfVisible() {
        // Runs after switchPresenter's delay, so it checks visibility and detach again.
        if (!getUserVisibleHint() || isDetached()) {
            return;
        }
        onUserVisibleChanged(true, true);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);

        // Each presenter gets the same non-null arguments.
        if (args != null) {
            recordPresenter.setArguments(args);
            cloudPresenter.setArguments(args);
            devicePresenter.setArguments(args);
        }
    }

    @Override
    public void clearAds() {

    }

    @Override
    public void updateEvent(String prompt, int voiceType, boolean autoHide) {

    }

    @Override
    public void dismissPopup() {

    }

    @Override
    public void onDataChanged() {
        // do nothing
    }

    @Override
    public void showSearch() {

    }

    @Override
    public void onPlayEnd() {
        // The end of playback restarts at the current time.
        playAtCurrentTime();
    }

    private void checkNetworkAndStorage() {
        // Asks for permission first; only with permission is space checked, and a failed check
        // toasts instead of capturing.
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            requestPermission();
        } else {
            if (!StorageUtils.hasEnoughSpace(52428800)) {
                showToastResShort(ResourceIds.Y0);
            } else {
                currentPresenter.capture();
            }
        }
    }

    private void toggleRecord(boolean on, boolean fromUser) {
        // Without permission nothing toggles; permission is requested instead.
        if (!PermissionUtil.hasStoragePermission(getContext())) {
            requestPermission();
        } else {
            if (on) {
                currentPresenter.resumePlay();
            } else {
                currentPresenter.stopPlay(fromUser);
            }
        }
    }

    private void startDownload() {
        // No download while isFullScreenEnabled refuses or the time bar reports hasNoBlocks().
        if (!isFullScreenEnabled() || mDateTimeBar.hasNoBlocks()) {
            return;
        }
        // The download screen and its options follow the active mode.
        final boolean supportCloud = currentPresenter.equals(cloudPresenter);
        Bundle option = devicePresenter.buildBundle(supportCloud, mDateTimeBar.getCurrentTimeInSecond() * 1000L);
        if (option == null) {
            return;
        }

        // Record downloads are refused while applyChange(false) holds.
        if (!supportCloud && devicePresenter.applyChange(false)) {
            SafeToast.makeText(getContext(), getText(ResourceIds.bN)).show();
        } else {
            // An active stream is closed before leaving; record mode also unpresses 90 and resets
            // its control state.
            if (currentPresenter.checkPlaying()) {
                currentPresenter.closeStream();
                if (!supportCloud) {
                    unpressFunction90();
                    currentPresenter.updateControlState(false, true, false, false);
                }
                startPlayback();
            }
            IRouter routeRequest = Router.build(supportCloud
                    ? "com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity"
                    : "com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity");
            routeRequest.with(option);
            routeRequest.go(this);
        }
    }

    @Override
    public void release() {
        // Starts the loading sweep; setQueryDay calls it when a day's search begins.
        startSearchLoadingAnimation();
    }

    @Override
    public void addDownloadFunction() {
        // Appends function 88 to the row; stopTimer removes it.
        displayHelper.appendFunction(88, functionList, displayFunctionAdapter);
    }

    @Override
    public void stopTimer() {
        displayHelper.removeFunction(88, functionList);
    }

    @Override
    public void setFlags2(boolean showNoRecord, boolean needBuy) {
        // Shows the buy prompt with VL or pM, stops play when checkAvailable refuses and leaves
        // event mode through toggleEventFunction(false).
        unpressFunction90();
        showCloudBuyPrompt(showNoRecord ? getStringRes(ResourceIds.VL) : getStringRes(ResourceIds.pM),
                getString(ResourceIds.Lj), needBuy);
        if (!currentPresenter.checkAvailable(null)) {
            currentPresenter.stopPlay(false);
        }
        final FunctionViewInfo functionViewInfo = displayHelper.getInfo(94);
        if (functionViewInfo.isPressed() && functionList.contains(functionViewInfo)) {
            displayHelper.setPressedInfo(functionViewInfo, false, false);
            displayHelper.setPressed(93, false, false);
            toggleEventFunction(false);
        }
        if (functionViewInfo.isPressed()) {
            displayHelper.setPressedInfo(functionViewInfo, false, false);
            displayHelper.setPressed(93, false, false);
            toggleEventFunction(false);
        }
    }

    @Override
    public void showStatus(boolean cloud, int type, int index, String module) {
        // A non-zero count posts event_type_hide_cloud to "event" listeners.
        if (devicePresenter.getCount() != 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("event_type_hide_cloud", true);
            BusManager.post(this, bundle);
        }
        // type 1 selects cloud playback, any other value record playback.
        boolean isCloudMode = type == 1;
        switchPresenter(isCloudMode);
        pendingTimeSecond = 0;
    }

    @Override
    public void setQueryDay(int day) {
        // day is in seconds; 86,400 only matches a bar whose day starts at 86,400,000 ms. A match
        // starts loading, zeroes the total and clears blocks and prompts.
        if (day * 1000L != DateUtils.getDayStart(mDateTimeBar.getCurrentTimeInMillis())) {
            return;
        }
        release();
        updateTimeText(0);
        mDateTimeBar.clearBlocks();
        stopPlayback();
    }

    @Override
    public void hideLoading3() {
        // The flag makes the next portrait handover include the cloud upgrade prompt.
        needCloudUpgradePrompt = true;
        shouldAllowChange(false);
    }

    @Override
    public boolean shouldAllowChange(boolean apply) {
        // While visible, the screen is locked to portrait and then unlocked (unspecified), and false is returned.
        if (getUserVisibleHint()) {
            presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            return super.shouldAllowChange(apply);
        }
        return false;
    }

    @Override
    public boolean ensureRecordStopped() {
        if (null != devicePresenter ) {
            // Answers with the current presenter's checkAvailable and the mC text.
            return currentPresenter.checkAvailable(getStringRes(ResourceIds.mC));
        }
        return super.ensureRecordStopped();
    }

    @Override
    public void addChannelSwitchFunction() {
        // Remembered for later play_btn posts, and sent now when visible.
        channelSwitched = true;
        if (getUserVisibleHint()) {
            Bundle b = new Bundle();
            b.putBoolean("play_channel_switch", true);
            BusManager.post(busListener, b);
        }
    }

    @Override
    public boolean isAudioOn() {
        // Reports audio as on in every case.
        return true;
    }

    @Override
    public void showDefaultBackground(boolean updateOrientation, boolean changeRegion, boolean saveCamera) {

    }

    @Override
    public void hideSearch() {

    }

    @Override
    public void startTimer() {

    }

    private void showCloudUpgradePrompt() {
        Bundle b = new Bundle();
        // cruise_show2 goes out every time; the upgrade flag only once per hideLoading3.
        b.putBoolean("cruise_show2", true);
        if (needCloudUpgradePrompt) {
            needCloudUpgradePrompt = false;
            b.putBoolean("bundle_show_cloud_upgrade_prompt", true);
        }
        BusManager.post(busListener, b);
    }

    @Override
    public void setDeviceSize(int returnCode, int deviceChannel) {
        // After resetPlayback disabled the functions, a new size re-enables them, clears prompts
        // and calls onPlayStart.
        if (!displayHelper.isEnabled()) {
            showPlayError(null);
            showPlayPrompt(null, 0, 0);
            displayHelper.setFunctionsEnabled(true);
            onPlayStart();
        }

        final FunctionViewInfo functionViewInfo = displayHelper.getInfo(28);
        // The presenter's speed state follows function 28's pressed state.
        currentPresenter.updateControlState(functionViewInfo.isPressed(), false);
        // Record mode queues a device status refresh, replacing any queued one.
        if (null != uiHandler && currentPresenter.equals(recordPresenter)) {
            uiHandler.removeMessages(77);
            uiHandler.sendEmptyMessage(77);
        }
        if (getUserVisibleHint()) {
            Bundle b = new Bundle();
            b.putBoolean("play_btn", true);
            b.putBoolean("play_state", true);
            BusManager.post(busListener, b);
        }
    }

    private void resetTrialPreview() {
        // Acts only in record mode with the trial flag up: the presenter is told, both flags
        // cleared and a reset posted.
        final boolean trialBoolean = currentPresenter.equals(recordPresenter) && IOTOnTrialTipsTool.getInstance().getIotCardFlag("preview_with_playback", false);
        if (trialBoolean) {
            currentPresenter.isEditable(trialBoolean);
            IOTOnTrialTipsTool.getInstance().setPackageFlag("preview_with_playback", false);
            IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
            Bundle pp = new Bundle();
            pp.putBoolean("iot_on_trail_reset", true);
            BusManager.post(busListener, pp);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Going portrait while visible hands mode, bar second, scale, date flag and buy state to
        // "event" listeners, shows the upgrade prompt and clears the time tip at once.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getUserVisibleHint()) {
                Bundle b = new Bundle();
                b.putInt("event_type", recordPresenter.equals(currentPresenter) ? 1 : 2);
                b.putInt("event_time", mDateTimeBar.getCurrentTimeInSecond());
                b.putFloat("event_scale", mDateTimeBar.getProgress());
                b.putBoolean("event_date_changed", dateChanged);
                b.putBoolean("event_not_buy_cloud", mDateTimeBar.getVisibility() == View.GONE);

                BusManager.post(this, b);
                showCloudUpgradePrompt();
                uiHandler.sendEmptyMessage(44);
            }

            // Reset even when hidden, so the next handover starts clean.
            dateChanged = false;

            // Function 100 is turned off and audio switched back when going portrait.
            FunctionViewInfo listen = displayHelper.getInfo(100);
            if (listen != null && listen.isPressed()) {
                displayHelper.setPressedInfo(listen, false, false);
                currentPresenter.switchAudio();
            }
        }
        // Every visible orientation change reaches the presenter.
        if (getUserVisibleHint()) {
            currentPresenter.onOrientationChanged(newConfig.orientation);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores the mode before the view is created; a missing type counts as 1 (record), and
        // 94 is added or removed as in onBusEvent.
        if (savedInstanceState != null) {
            final int type = savedInstanceState.getInt("event_type", 1);
            currentPresenter = type == 1 ? recordPresenter : cloudPresenter;
            if (2 == type) {
                addEventFunction();
            } else if (1 == type) {
                if (devicePresenter.supportsPlayFast()) {
                    addEventFunction();
                } else {
                    removeEventFunction();
                }
            }

            if (savedInstanceState.getBoolean("IS_VISIBLE", false)) {
                visibleOnRestore = true;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 2 marks cloud, 1 record, also used when no presenter is set.
        outState.putInt("event_type", cloudPresenter.equals(currentPresenter) ? 2 : 1);
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // When visible, a playing stream is closed and record controls reset, the presenter
        // paused, and event mode turned off.
        if (getUserVisibleHint() && null != currentPresenter) {
            if (currentPresenter.pausePlay()) {
                currentPresenter.closeStream();
                if (currentPresenter.equals(recordPresenter)) {
                    unpressFunction90();
                    currentPresenter.updateControlState(false, true);
                }
                startPlayback();
            }
            currentPresenter.onPause();
            FunctionViewInfo functionViewInfo = displayHelper.getInfo(94);
            if (functionViewInfo.isPressed() && functionList.contains(functionViewInfo)) {
                displayHelper.setPressed(93, false, false);
                displayHelper.setPressedInfo(functionViewInfo, false, false);
                toggleEventFunction(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && null != currentPresenter) {
            currentPresenter.onResume();
        }
    }


    @Override
    public void onDestroyView() {
        // Clears trial flags, unregisters both listeners, empties the row and dismisses the tip
        // dialog; the handler clear also drops posted dismisses and deferred inserts before super
        // runs.
        IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
        IOTOnTrialTipsTool.getInstance().setPackageFlag("preview_with_playback", false);
        BusManager.unregister(this);
        BusManager.unregister(busListener);
        functionList.clear();
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @OnClick(5756)
    void onLiveClicked(View v) {
        if (!isFullScreenEnabled()) {
            return;
        }
        // Removes the total time from the float view once.
        if (hasRecordTime) {
            sendTotalTime(null);
            hasRecordTime = false;
        }

        stopPlayback();

        final FunctionViewInfo functionViewInfo = displayHelper.getInfo(94);
        if (functionViewInfo.isPressed() && functionList.contains(functionViewInfo)) {
            displayHelper.setPressed(93, false, false);
            displayHelper.setPressedInfo(functionViewInfo, false, false);
            toggleEventFunction(false);
        }

        mDateTimeBar.stopScrolling();
        Bundle bundle = new Bundle();
        bundle.putString("timebar_move_time", null);

        BusManager.post(busListener, bundle);
        // All queued seeks, tips and refreshes are dropped before control state is reset and the
        // live presenter takes over.
        uiHandler.removeCallbacksAndMessages(null);
        currentPresenter.updateControlState(false, false, false, false);
        presenter.switchToLive();
        pendingTimeSecond = 0;
        sendTrialCountPlay(true);
    }

    private void sendTrialCountPlay(boolean playCount) {
        // Tells the float view a trial play counted (or not), always as tip type 2.
        Bundle bg = new Bundle();
        bg.putBoolean("iot_on_trail_count", playCount);
        bg.putInt("iot_on_trail_show_tips_TYPE", 2);
        BusManager.post(busListener, bg);

    }
}
