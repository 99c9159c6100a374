/*
 * Drives an event-playback screen for a device: a zoomable time bar, a date strip, a row of
 * function buttons and host overlays. It sits over two event presenters, one for cloud storage and
 * one for card recordings, plus a device presenter that answers account, download and recharge
 * questions. User input ends in seekTo or switchEventType, which reset the bar and ask
 * currentPresenter to jump. Presenters answer through view callbacks, chiefly showEventList, which
 * places event blocks and picks the start point. Host overlays are driven by Bundles posted
 * through BusManager, and delayed follow-ups run as numbered messages on a main-thread Handler.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.util.StorageUtils;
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
import com.bravora.commonutils.dialog.ProgressDialog;
import com.bravora.commonutils.dialog.ToggleDialog2;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.helper.display.DisplayConfig;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListView;
import com.bravora.modulemain.mvpdisplay.contact.DeviceViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.EventListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.bravora.modulemain.mvpdisplay.contact.EventPlaybackHelper;
import com.bravora.modulemain.mvpdisplay.contact.TrialTipsCode;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackBannerPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulemain.widget.X35DateTimeBarView;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * View for the three presenters registered in initViews, and listener for the time bar, function
 * buttons, date strip, tabs and the bus under the tag "event". busCallback is a second bus
 * listener under the tag "float". Once a type is chosen, currentPresenter is always either
 * liveEventPresenter or playbackEventPresenter, and most user paths go through it.
 */
public class X35LensLinkageDeviceEventControlFragment extends X35DisplayFragment implements DeviceListView, EventListView, BusManager.BusListener, DisplayFunctionRecyclerAdapter.FunctionListener, TabLayout.OnTabSelectedListener, X35PlayDateRecyclerAdapter.OnDateClickListener {
    @BindView(R2.id.timeBar2)
    X35DateTimeBarView mDateTimeBar;
    @BindView(R2.id.picture_back)
    ImageView mScaleImgLeftIv;
    @BindView(R2.id.picture_back_1)
    ImageView mScaleImgRightIv;
    /**
     * Used as the sweeping search-loading bar. startSearchAnimation shows it and starts its
     * animation; hideSearchLoading hides it and clears the animation.
     */
    @BindView(R2.id.gsyVideoPlayer)
    View mSearchLoadingV;
    @BindView(R2.id.live_screen)
    TextView mDownTimeTv;
    @BindView(R2.id.recording_local)
    LinearLayout mLiveLl;
    /**
     * Date strip. It is laid out horizontally with reverseLayout, and several paths scroll it so
     * that the selected or sought day is fully visible.
     */
    @BindView(R2.id.pl_vod)
    JARecyclerView mDateRv;
    /**
     * Stays unclickable at 0.7 alpha until updateEventBlocks receives a non-empty list. Every
     * reset path (type switch, channel reset, query day) dims it again.
     */
    @BindView(R2.id.pl_vod_all)
    TextView mPlaybackAllTv;
    @BindView(R2.id.iv_event_type)
    TextView mEventType1Tv;
    @BindView(R2.id.iv_event_type2)
    TextView mEventType2Tv;
    @BindView(R2.id.pl_vod_time)
    TextView mLiveTv;
    @BindView(R2.id.mLlContactDeviceAlexaLinear)
    JARecyclerView mDisplayFunctionControlRv;
    @BindView(R2.id.item_chose)
    LinearLayout mPlaybackFunctionLl;
    /**
     * Hidden by the layout until showHumanoidLayout makes it visible; nothing in this class hides
     * it again.
     */
    @BindView(R2.id.iv_offline_tips)
    LinearLayout mHumanoidLayout;
    @BindView(R2.id.free_cloud_service_title)
    LinearLayout mFreeCloudLl;
    @BindView(R2.id.free_cloud_service_content)
    TextView mPackageContentTv;
    /**
     * 时间戳
     */
    private int timestamp;
    /**
     * Bar seconds at which the message-linked event starts and ends. showEventList fills them only
     * while msgReply is set. The replay and play-next bus actions and the end check in
     * setTimestamp read them.
     */
    private int eventStartTime;
    private int eventEndTime;
    /**
     * Taken from the "msg_reply" argument. While it is set, reaching eventEndTime on the card
     * presenter or a finished day posts the replay/play-next prompt. Manual drags, date picks,
     * type switches, pauses and most errors clear it.
     */
    private boolean msgReply;
    /**
     * Uses a GMT zone to match the GMT-based bar seconds. initData creates it, and it must exist
     * before sendTimeBarMove formats the drag label.
     */
    protected SimpleDateFormat timeFormat;
    /**
     * Device-level presenter. It supplies cloud expiry state, trial counts, download and recharge
     * arguments, channel switching and loading control.
     */
    private DeviceListPresenter deviceEventPresenter = new PlaybackBannerPresenter();
    /**
     * Event presenter for the non-cloud type, reported as event_type 1. Downloads for this type go
     * to the card download page.
     */
    private final EventListPresenter liveEventPresenter = new PlaybackPresenter();
    /**
     * Event presenter for cloud storage, reported as event_type 2. Equality with currentPresenter
     * is the test used throughout for "is cloud".
     */
    private final EventListPresenter playbackEventPresenter = new CloudPlaybackPresenter();
    /**
     * Null until a type is chosen by switchEventType, by the "event_type" bus key or by restored
     * instance state.
     */
    private EventListPresenter currentPresenter;
    /**
     * Kept from setPlayer. seekTo uses it to reset progress, and the landscape handoff uses it to
     * turn off auto record.
     */
    private PlayerController player;
    /**
     * The buttons the function adapter shows. The record button (key 93) and the download button
     * (key 87) are inserted and removed at runtime, and several paths only touch record state when
     * key 93 is actually in this list.
     */
    protected final List<FunctionViewInfo> functionList = new ArrayList<>();
    private DisplayFunctionRecyclerAdapter functionAdapter;
    private X35PlayDateRecyclerAdapter dateAdapter;
    private ConfirmDialog2 expiredDialog;
    private ConfirmDialog2 cloudBuyPromptDialog;
    private ToggleDialog2 cloudPromptDialog;
    private ProgressDialog formatProgressDialog;
    private LoadingDialog loadingDialog;
    private ConfirmDialog2 tfCardErrorDialog;
    /**
     * The "from" argument. In shouldAllowChange, the values 5, 6, 7 and 21 never count as a voice
     * change.
     */
    private int fromType;
    /**
     * Set in onCreateView when saved state names an event type. onViewCreated consumes it once and
     * replays switchEventType after the views exist.
     */
    private boolean needRestoreType;
    /**
     * Whether the host currently shows the total-duration text. The bus echo of
     * "record_total_time" sets it to whether a non-null text was posted; onLiveClicked clears it
     * and hides the text.
     */
    private boolean recordTotalTimeSent;
    /**
     * Together with lastClickTime, counts rapid taps for onPlayBackContentClicked.
     */
    private int clickCount;
    private long lastClickTime;
    /**
     * Last text built by updateTimeText, kept so the five-tap reveal can post it without
     * recomputing.
     */
    private String recordTotalTimeText;
    /**
     * Set when the request-code-2 page returns RESULT_OK. After that, showRechargePrompt no longer
     * shows the buy dialog.
     */
    private boolean rechargeDone;
    /**
     * True when the selected tab carries the tag 1, which selects the cloud type. Trial-timeout
     * handling and messages 77 and 88 run only when it is false.
     */
    private boolean isFirstTab;
    /**
     * Starts true and is set again whenever events arrive or a seek begins. A landscape switch
     * reads it for the handoff bundle and then clears it.
     */
    private boolean needRefresh = true;
    private boolean channelSwitch = false;
    /**
     * Set when showEventList has already asked the presenter to start. seekTo clears it. The
     * landscape handoff asks the other side to play only while needRefresh is set and this is
     * clear.
     */
    private boolean seekPending;
    /**
     * Bar second kept when a drag end requests a reload. The next current-day event list starts
     * there once and then resets it to 0.
     */
    private int pendingSeekTime;
    /**
     * Second chosen in the calendar's time picker. While it is positive, adjustTimestamp puts its
     * clock time onto whichever day is sought next.
     */
    private int targetTimeSec;
    // 进度
    private float progress = 0f;

    /**
     * Second bus listener, registered and unregistered with the fragment. Nearly all outgoing host
     * bundles are posted with it as the first argument.
     */
    private final BusManager.BusListener busCallback = new BusManager.BusListener() {

        // Runs on the main looper after a trial timeout. It mutes, disables the function row while
        // re-enabling key 90 (only when the list has entries), then pauses playback.
        private void resetTrialPlayback() {
            if (currentPresenter != null) {
                currentPresenter.setSoundEnabled(false);
            }
            if (!functionList.isEmpty()) {
                displayHelper.setFunctionsEnabled(false);
                displayHelper.enableInfo(displayHelper.getInfo(90));
            }
            if (currentPresenter != null) {
                currentPresenter.pausePlay();
            }
        }

        @Override
        public Object onBusEvent(Bundle bundle) {
            // Tracked before the visibility check so the flag stays in step with what the host
            // shows even while this page is hidden.
            if (bundle.containsKey("record_total_time")) {
                String time = bundle.getString("record_total_time");
                recordTotalTimeSent = time != null;
            }
            if (!getUserVisibleHint()) {
                return null;
            }

            Object result = null;
            // true starts playback at the current bar second through isSupported; false pauses.
            // Either way the trial counter is told whether playback runs.
            if (bundle.containsKey("play_action")) {
                boolean play = bundle.getBoolean("play_action");
                if (play) {
                    currentPresenter.isSupported(mDateTimeBar.getCurrentTimeInSecond());
                } else {
                    currentPresenter.pausePlay();
                }
                sendTrialCount(play);
                result = true;
            }
            // Restarts from the argument timestamp if one was given, or else from the current time
            // (see playFromNow), with a full reset seek.
            if (bundle.containsKey("bundle_replay_action")) {
                boolean replay = bundle.getBoolean("bundle_replay_action");
                if (replay) {
                    playFromNow();
                    showPlayPrompt(null);
                }
            }
            // Replays the message-linked event by enabling the channel at eventStartTime.
            if (bundle.containsKey("bundle_play_msg_replay")) {
                boolean replay = bundle.getBoolean("bundle_play_msg_replay");
                if (replay) {
                    currentPresenter.setChannelEnabled(eventStartTime, true);
                    showPlayPrompt(null);
                }
            }
            // Play-next: the cloud presenter advances by itself through isPlayingBack, while the
            // card presenter jumps to eventEndTime, the second after the current event.
            if (bundle.containsKey("bundle_play_msg_next")) {
                boolean replay = bundle.getBoolean("bundle_play_msg_next");
                if (replay) {
                    msgReply = false;
                    if (currentPresenter.equals(playbackEventPresenter)) {
                        currentPresenter.isPlayingBack();
                    } else {
                        currentPresenter.setChannelEnabled(eventEndTime, true);
                    }
                    showPlayPrompt(null);
                }
            }
            if (bundle.containsKey("cruise_opt")) {
                boolean cruise = bundle.getBoolean("cruise_opt");
                if (cruise) {
                    if (currentPresenter.isMuted()) {
                        showToastResShort(ResourceIds.bf);
                    }
                } else {
                    currentPresenter.hideControls();
                }
            }
            // After the host reconnects, the prompt is cleared and the presenter is asked about
            // the channel at the current bar second.
            if (bundle.containsKey("play_prompt_conn")) {
                boolean connect = bundle.getBoolean("play_prompt_conn");
                if (connect) {
                    showPlayPrompt(null);
                    currentPresenter.isChannelOn(mDateTimeBar.getCurrentTimeInSecond());
                }
            }
            // Codes from the host's card/cloud error overlay. Code 1 stops playback. Codes 2 to 4
            // show the expired dialog while deviceEventPresenter.isReady() holds, and otherwise
            // load more, delete items or open the cloud service page. Code 5 always shows the
            // expired dialog.
            if (bundle.containsKey("bundle_show_tfcard_or_cloud_error_click")) {
                int click = bundle.getInt("bundle_show_tfcard_or_cloud_error_click");
                switch (click) {
                    case 1:
                        currentPresenter.stopPlayback();
                        break;

                    case 2:
                        if (deviceEventPresenter.isReady()) {
                            showCloudExpiredDialog();
                        } else {
                            deviceEventPresenter.loadMore();
                        }
                        break;

                    case 3:
                        if (deviceEventPresenter.isReady()) {
                            showCloudExpiredDialog();
                        } else {
                            deviceEventPresenter.deleteItems();
                        }
                        break;

                    case 4:
                        if (deviceEventPresenter.isReady()) {
                            showCloudExpiredDialog();
                        } else {
                            // Request code 2 matters: onActivityResult sets rechargeDone only for
                            // that code with RESULT_OK.
                            Bundle args = deviceEventPresenter.buildResult();
                            com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2");
                            request.with("uid_key", args.getString("uid_key"));
                            request.with("channel", args.getInt("channel"));
                            request.requestCode(2);
                            request.go(getContext());
                        }
                        break;

                    case 5:
                        showCloudExpiredDialog();
                        break;
                }
            }
            // Moves the bar to the given second and starts there. It is skipped before views or a
            // presenter exist.
            if (bundle.containsKey("play_back_to_time")) {
                int jumpTime = bundle.getInt("play_back_to_time");
                if (mDateTimeBar != null && currentPresenter != null) {
                    mDateTimeBar.setCurrentTime(jumpTime);
                    currentPresenter.isConnected();
                    currentPresenter.isSupported(jumpTime);
                }
            }
            // Ends the trial pause: the card flag is cleared and playback restarts at the current
            // bar second.
            if (bundle.containsKey("iot_on_trail_count_play")) {
                boolean iotOnTrailCountPlay = bundle.getBoolean("iot_on_trail_count_play");
                if (iotOnTrailCountPlay) {
                    showPlayPrompt(null);
                    IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
                    currentPresenter.isSupported(mDateTimeBar.getCurrentTimeInSecond());
                }
            }
            // Trial time ran out, and this is handled only on the tab not tagged 1. With count 3,
            // play_error becomes "iot_on_trail_count_timeout" followed by the YM string formatted
            // with "3". With count 0 or less, the KJ string is used.
            if (bundle.containsKey("iot_on_trail_count_timeout") && !isFirstTab) {
                int count = deviceEventPresenter.getCount();
                Bundle bundleTrailTimeout = new Bundle();
                bundleTrailTimeout.putBoolean("play_btn",false);
                if (count<=0){
                    bundleTrailTimeout.putString("play_error",getStringRes(ResourceIds.KJ));
                }else{
                  bundleTrailTimeout.putString("play_error","iot_on_trail_count_timeout"+getString(ResourceIds.YM,"" + count));
                }
                BusManager.post(busCallback,bundleTrailTimeout);
                IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", true);
                // Posted to the main looper, so the reset runs after the current message completes
                // rather than inside this callback.
                if (eventHandler != null) {
                    eventHandler.post(() -> resetTrialPlayback());
                }
            }
            if (bundle.containsKey("iot_on_trail_recharge")) {
                int type = bundle.getInt("iot_on_trail_recharge",0);
                openRecharge(type);
            }
            // A String value under "play_error" (as this fragment posts) reads as 0 through
            // getInt, so only an int 5 from the host opens the expired dialog.
            if (bundle.containsKey("play_error")
                    && bundle.getInt("play_error") == 5) {
                showCloudExpiredDialog();
            }
            return result;
        }

        @Override
        public String getBusTag() {
            return "float";
        }
    };

    /**
     * Gate used by the date, download, live and type-switch actions. It is false whenever the
     * current presenter rejects the mC feature string; otherwise the base class decides.
     */
    @Override
    public boolean isFullScreenEnabled() {
        if (currentPresenter != null && !currentPresenter.isSupportedFeature(getStringRes(ResourceIds.mC))) {
            return false;
        }
        return super.isFullScreenEnabled();
    }

    /**
     * Main-thread timers keyed by what: 33 is drag end, sent 1 s after release; 44 clears the drag
     * label; 55 is the delayed isPlayingBack from scheduleRefresh; 77 hides device loading; 88 is
     * the fast-use check; 4660 is the format-progress tick. onDestroyView sets it to null, hence
     * the null checks elsewhere.
     */
    private Handler eventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // 33: 时间轴拖动结束
            if (msg.what == 33) {
                // A manual drag leaves the message-linked event, so the replay prompt stops
                // applying.
                if (msgReply) {
                    msgReply = false;
                }
                stopTrialTimer();
                // When the bar reports true at drag end, the day is reloaded through seekTo.
                // pendingSeekTime keeps the bar second so showEventList starts there once the list
                // returns.
                if ((Boolean) msg.obj) {
                    pendingSeekTime = mDateTimeBar.getCurrentTimeInSecond();
                    seekTo(mDateTimeBar.getCurrentTimeInMillis(), false);
                    currentPresenter.setSoundEnabled(false);
                    return;
                }
                currentPresenter.isConnected();
                // Live uses playAt and cloud uses setChannelEnabled at the same bar time.
                // The record button is pressed again only when starting succeeded.
                boolean result = currentPresenter.equals(liveEventPresenter) ?
                        currentPresenter.playAt(mDateTimeBar.getCurrentTimeInSecond())
                        : currentPresenter.setChannelEnabled(mDateTimeBar.getCurrentTimeInSecond(), true);
                // Only after a successful start is the record button re-sent as fast play, and
                // only if it is pressed and currently in the list.
                if (result) {
                    FunctionViewInfo info = displayHelper.getInfo(93);
                    if (info.isPressed() && functionList.contains(info)) {
                        sendFastPlay(true);
                    }
                    showPlayPrompt(null);
                }
            } else if (msg.what == 44) {
                Bundle args = new Bundle();
                args.putString("timebar_move_time", null);
                BusManager.post(busCallback, args);
            } else if (msg.what == 55) {
                // Runs 500 ms after scheduleRefresh for cloud and at once for card, letting the
                // presenter continue to the next clip.
                currentPresenter.isPlayingBack();
            } else if (msg.what == 77) {
                deviceEventPresenter.hideLoading();
            }else if(msg.what == 88){
                    // Posts the too-fast tip only while the device presenter reports active.
                    // Pending duplicates are removed first, so the tip is sent once per check.
                    if(deviceEventPresenter.isActive()){
                        if (eventHandler != null) {
                            eventHandler.removeMessages(88);
                        }
                        Bundle extra = new Bundle();
                        extra.putBoolean("enable_4G_use_too_fast_tips",true);
                        BusManager.post(busCallback,extra);
                    }
            } else if (msg.what == 4660){
                // 格式化进度
                if (formatProgressDialog != null) {
                    progress = formatProgressDialog.incrementProgress(progress);
                }
                // Reposts itself every second until setOptions resets progress to 0
                // and removes the pending tick.
                if (progress != 0) {
                    eventHandler.sendEmptyMessageDelayed(4660, 1000);
                }
            }
        }
    };


    /**
     * Cancels any pending drag-end (33) and refresh (55) handling, then tells listeners that event
     * playback stopped. This post uses the fragment itself as the first argument.
     */
    private void stopEventReport(){
        if (eventHandler != null) {
            eventHandler.removeMessages(33);
            eventHandler.removeMessages(55);
        }
        Bundle extra = new Bundle();
        extra.putBoolean("event_event_stop",true);
        BusManager.post(this,extra);
    }

    /**
     * All three presenters are attached to the base before initData runs and calls into them.
     */
    @Override
    protected void initViews() {
        addPresenter(deviceEventPresenter);
        addPresenter(liveEventPresenter);
        addPresenter(playbackEventPresenter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.j2;
    }

    /**
     * Order matters. setupViews builds the adapters that bindAdapter later receives, and
     * timeFormat must exist before the first bar move. Both bus listeners are registered before
     * the visibility pass posts anything.
     */
    @Override
    protected void initData() {
        setupViews();
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        deviceEventPresenter.loadData();
        // Channel data is loaded at once only when already connected. Otherwise onConnectState
        // later triggers updateDeviceList.
        if (isConnected()) {
            updateDeviceList(false, 0, getCurrentChannel());
        }
        BusManager.register(this);
        BusManager.register(busCallback);
        // invokeByFragment false runs the visible-side housekeeping (date scroll, clearing the
        // calendar target) without starting playback.
        onUserVisibleChanged(true, false);
        displayHelper.bindAdapter(functionAdapter);
    }

    /**
     * Tap on the bound view runs the same download path as function key 87.
     */
    @OnClick(7929)
    void onAllRecClicked(View v) {
        downloadVideo();
    }

    /**
     * Opens the calendar only when the current presenter allows the mC feature.
     */
    @OnClick(7885)
    void onDateClicked(View v) {
        if (isFullScreenEnabled()) {
            showDatePicker();
        }
    }

    /**
     * Closing the format progress dialog in any way cancels the format on the presenter.
     */
    private void onFormatDialogDismiss(DialogInterface dialog) {
        currentPresenter.cancelFormat();
    }

    /**
     * Download of the recording under the bar. It does nothing without blocks, while the bar is
     * scrolling, or when the device presenter returns no arguments. Arguments take the bar time in
     * milliseconds, so bar second 3600 becomes 3600000.
     */
    private void downloadVideo() {
        if (!isFullScreenEnabled()) {
            return;
        }
        if (mDateTimeBar.hasNoBlocks()) {
            return;
        }
        if (mDateTimeBar.isScrolling()) {
            // 时间轴移动中
            return;
        }

        boolean isCloudStorage = currentPresenter.equals(playbackEventPresenter);
        Bundle args = deviceEventPresenter.buildDownloadArgs(isCloudStorage, mDateTimeBar.getCurrentTimeInSecond() * 1000L);
        if (args == null) {
            return;
        }
        // Card downloads can be refused by the device presenter; cloud downloads skip this check.
        if (!isCloudStorage && deviceEventPresenter.isDownloadBlocked(false)) {
            SafeToast.makeText(getContext(), getText(ResourceIds.bN)).show();
            return;
        }
        // An active stream is released before the download page opens. For card, the function row
        // and control state are also reset.
        if (currentPresenter.isConnected()) {
            currentPresenter.releasePlayback();
            if (!isCloudStorage) {
                cancelPendingAction();
                currentPresenter.updateControlState(false, true, false, false);
            }
            startPlayback();
        }
        // The cloud flag picks which download page receives the arguments.
        com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build(isCloudStorage ?
                "com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity"
                : "com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity");
        request.with(args);
        request.go(this);
    }

    /**
     * Tells the host whether the record button is pressed, under the "play_fast" key.
     */
    public void sendFastPlay(boolean fastPlay) {
        Bundle extra = new Bundle();
        extra.putBoolean("play_fast", fastPlay);
        BusManager.post(busCallback, extra);
    }

    /**
     * Key 75 action. It first asks for storage permission if missing, then requires
     * StorageUtils.hasEnoughSpace(52428800) to hold, else shows the Y0 toast, before refreshView
     * runs.
     */
    private void onPlayClicked() {
        boolean hasPermission = PermissionUtil.hasStoragePermission(getContext());
        if (!hasPermission) {
            requestStoragePermission();
            return;
        }
        boolean hasFreeSpace = StorageUtils.hasEnoughSpace(52428800);
        if (!hasFreeSpace) {
            showToastResShort(ResourceIds.Y0);
            return;
        }
        currentPresenter.refreshView();
    }

    /**
     * 切换事件类型
     *
     * @param isCloudStorage 是否切换到云存储
     */
    protected void switchEventType(boolean isCloudStorage) {
        // With the feature gate closed, the type is kept and the base presenter is only told a
        // device count: 1 while on cloud, 2 otherwise.
        if (!isFullScreenEnabled()) {
            presenter.setDeviceCount(playbackEventPresenter.equals(currentPresenter) ? 1 : 2);
            return;
        }
        EventListPresenter newPresenter = isCloudStorage ? playbackEventPresenter : liveEventPresenter;
        // Selecting the type already in use just restarts playback from the argument time or now,
        // and only when visible.
        if (newPresenter.equals(currentPresenter)) {
            // 当前已选择对应类型
            if (getUserVisibleHint()) {
                resumePlayback();
            }
            return;

        }
        // A hidden page only records the choice. The next visible pass through
        // onUserVisibleChanged(true, true) starts playback.
        if (!getUserVisibleHint()) {
            currentPresenter = newPresenter;
            return;
        }
        // isFirstTab is updated in onTabSelected before this call. Arriving on the tab tagged 1
        // drops a pending fast-use check, which setDeviceSize schedules only for the other tab.
        if (isFirstTab) {
            if (eventHandler != null) {
                eventHandler.removeMessages(88);
            }
        }
        // Clears everything tied to the old type (calendar marks, total time, loading bar,
        // overlays, bar blocks) before the new presenter queries.
        Dialog dialog = getCalendarDialog(true);
        if (dialog != null) {
            ((X35CalendarDialog) dialog).setSchemeEvents(null);
        }
        updateTimeText(0);
        hideSearchLoading();
        stopPlayback();
        deviceEventPresenter.setCloudMode(isCloudStorage);
        if (mDateTimeBar != null) {
            mDateTimeBar.clearBlocks();
            mPlaybackAllTv.setClickable(false);
            mPlaybackAllTv.setAlpha(0.7f);
        }
        // Cloud always offers the record button. Card offers it only when the device presenter
        // reports recording support.
        if (isCloudStorage) {
            refreshEvents();
            if (currentPresenter != null) {
                currentPresenter.updateControlState(false, false, false, false);
            }
            addRecordFunction();
        } else {
            hideDisplayTips();
            if (deviceEventPresenter.isRecordSupported()) {
                addRecordFunction();
            } else {
                removeRecordFunction();
            }

        }
        // Both presenters reset their controls, so neither keeps a pressed state across the
        // switch.
        liveEventPresenter.updateControlState(false, false);
        playbackEventPresenter.updateControlState(false, false);
        // The outgoing presenter, or on a first switch the other one, is told it is no longer
        // visible before currentPresenter changes.
        if (currentPresenter != null) {
            currentPresenter.updateOrientation(false, true);
            if (msgReply) {
                msgReply = false;
            }
        } else if (newPresenter.equals(liveEventPresenter)) {
            playbackEventPresenter.updateOrientation(false, true);
        } else {
            liveEventPresenter.updateOrientation(false, true);
        }
        currentPresenter = newPresenter;
        // A presenter whose current index is 1 counts as playing back. For example, cloud at index
        // 0 calls updateRecordState(false, true): record is released and setRange(0, barSecond)
        // runs.
        boolean isPlayback = newPresenter.getCurrentIndex() == 1;
        updateRecordState(isPlayback, isCloudStorage || isPlayback);
        // Runs the fragment-invoked visible pass, which shows the play button and starts playback
        // if connected.
        onUserVisibleChanged(true, true);
    }

    private void showPlayTimeline() {
        // Only locks the screen to portrait; several error and prompt paths call it.
        presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void resetPlayAndLoading() {
        presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        resetPlayState();
        hideSearchLoading();
    }

    private void sendTrialTipsLocation() {
        Bundle bundle = new Bundle();
        bundle.putInt("iot_on_trail_show_tips_TYPE", 1);
        bundle.putBoolean("iot_on_trail_tips_location_change", true);
        BusManager.post(busCallback,bundle);
    }

    /**
     * initAdapters must run first because the recycler views below receive its adapters.
     */
    private void setupViews() {
        initAdapters();
        mEventType1Tv.setText(ResourceIds.ix);
        mEventType2Tv.setText(ResourceIds.uC);
        mLiveTv.setText(ResourceIds.gx);
        mPlaybackAllTv.setClickable(false);
        mPlaybackAllTv.setAlpha(0.7f);
        mPlaybackAllTv.setText(ResourceIds.hx);
        mDisplayFunctionControlRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlRv.setAdapter(functionAdapter);
        // reverseLayout puts position 0 at the far edge; scrolling to 0 shows it.
        mDateRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDateRv.setAdapter(dateAdapter);
        mDateRv.scrollToPosition(0);
        // Right-to-left locales swap in the mirrored background for the live control.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            mLiveLl.setBackgroundResource(R.drawable.P0);
        }
        // When the card presenter reports live disabled, the control is dimmed and stops taking
        // input.
        if (liveEventPresenter.isLiveDisabled()) {
            mLiveLl.setAlpha(0.5f);
            mLiveLl.setEnabled(false);
        }

        mDateTimeBar.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            @Override
            public void onTimeChanged(int i) {
                // Each move cancels the pending label clear, so the label stays up while the bar
                // keeps moving.
                if(eventHandler != null){
                    eventHandler.removeMessages(44);
                }
                if (currentPresenter != null) {
                    // With the card presenter and isValidUrl("2"), moving the bar stops the
                    // current playback. Otherwise buttons refresh only when isEditable agrees,
                    // given whether a card trial is running.
                    if (currentPresenter.equals(liveEventPresenter) && currentPresenter.isValidUrl("2")) {
                        currentPresenter.isConnected();
                        stopPlayback();
                        cancelPendingAction();
                        displayHelper.replaceFunctions(functionAdapter, functionList, true);
                    } else {
                        boolean temp = currentPresenter.equals(liveEventPresenter) && IOTOnTrialTipsTool.getInstance().getIotCardFlag("preview_with_playback", false);
                        if (currentPresenter.isEditable(temp)) {
                            cancelPendingAction();
                            displayHelper.replaceFunctions(functionAdapter, functionList, true);
                        }

                    }
                }
                // The bar reports seconds; the label formatter needs milliseconds.
                sendTimeBarMove((long) i * 1000);
            }

            @Override
            public void onTimeBarMoveStart(int i) {
                // A new drag cancels any drag-end or refresh handling still queued from an earlier
                // gesture.
                stopEventReport();
                if (currentPresenter != null) {
                    List<EventItem> items = currentPresenter.queryEvents();
                    // With events loaded and sound off, the function row is disabled during the
                    // drag.
                    if (items != null && !items.isEmpty()) {
                        if (!isSoundOn()) {
                            cancelPendingAction();
                        }
                    }
                    if (currentPresenter.equals(liveEventPresenter)) {
                        currentPresenter.updateControlState(false, false);
                    }

                }
            }

            @Override
            public void onTimeBarMoveEnd(boolean b) {
                // The drag result is handled 1 s later through message 33; the flag b decides
                // between reloading and playing at the bar time.
                Message msg = Message.obtain();
                msg.what = 33;
                msg.obj = b;
                eventHandler.sendMessageDelayed(msg, 1000);
            }
        });
        mDateTimeBar.setOnScaleChangeListener(scale -> animateScaleButtons(scale));
    }

    /**
     * Swaps the two zoom icons and animates both for 1000 ms while fading them from 1 to 0. With
     * scale true the left icon slides from 0 to -100 and the right from 0 to 100; with false they
     * slide back from ∓100 to 0.
     */
    private void animateScaleButtons(boolean scale) {
        mScaleImgLeftIv.setImageResource(scale ? R.mipmap.e7 : R.mipmap.f7);
        mScaleImgRightIv.setImageResource(scale ? R.mipmap.f7 : R.mipmap.e7);
        PropertyValuesHolder translationLeft = PropertyValuesHolder.ofFloat("translationX", scale ? 0f : -100f, scale ? -100f : 0f);
        PropertyValuesHolder translationRight = PropertyValuesHolder.ofFloat("translationX", scale ? 0f : 100f, scale ? 100f : 0f);
        PropertyValuesHolder alphaLeft = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder alphaRight = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ValueAnimator anLeft = ObjectAnimator.ofPropertyValuesHolder(mScaleImgLeftIv, translationLeft, alphaLeft);
        ValueAnimator anRight = ObjectAnimator.ofPropertyValuesHolder(mScaleImgRightIv, translationRight, alphaRight);
        anLeft.setDuration(1000);
        anLeft.start();
        anRight.setDuration(1000);
        anRight.start();
    }

    /**
     * 初始化功能列表及日期适配器
     */
    private void initAdapters() {
        // Button size is derived from the player's video width, and at most five buttons are
        // visible at once.
        int width = presenter.getVideoSize().getWidth();
        functionList.add(displayHelper.getInfo(87));
        FunctionViewInfo cruiseInfo = displayHelper.getInfo(81);
        // Keys 81 and 28 take the base presenter's previewing state before the list is built, so
        // the first bind shows it.
        if (presenter != null) {
            displayHelper.setPressed(81, presenter.isPreviewing(), false);
            displayHelper.setPressed(28, presenter.isPreviewing(), false);
        }
        // Initial order: download 87, then 81, 75, 78 and 84. The record button is added later at
        // index 0.
        functionList.add(cruiseInfo);
        functionList.add(displayHelper.getInfo(75));
        functionList.add(displayHelper.getInfo(78));
        functionList.add(displayHelper.getInfo(84));
        functionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        functionAdapter.setMaxVisibleCount(5);
        functionAdapter.setItemSize(2, width);
        functionAdapter.setListener(this);
        functionAdapter.setData(functionList);
        // The date adapter reports taps back through onDateItemClick.
        dateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        dateAdapter.setDateListener(this);
        dateAdapter.refresh();
    }

    /**
     * Seeks to a tapped day. It returns false only when the feature gate is closed, and the strip
     * is still scrolled to the tap first. Days with no time (0 or less) open the calendar instead.
     */
    @Override
    public boolean onDateItemClick(View view, X35PlayDateRecyclerAdapter.DateItem day, int pos) {
        stopEventReport();
        pendingSeekTime = 0;
        if (msgReply) {
            msgReply = false;
        }

        // Scrolls only when the tapped item is not already fully visible.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mDateRv.getLayoutManager();
        if (layoutManager.findFirstCompletelyVisibleItemPosition() > pos
                || layoutManager.findLastCompletelyVisibleItemPosition() < pos) {
            mDateRv.scrollToPosition(pos);
        }

        if (!isFullScreenEnabled()) {
            return false;
        }
        if (day.getTimeMillis() <= 0) {
            showDatePicker();
        } else {
            stopTrialTimer();
            // When a calendar time was picked, the tapped day keeps that clock time; for example,
            // a picked 08:30:00 lands on the tapped day at 08:30:00. Otherwise adjustTimestamp
            // returns 0 and the day's own time is used.
            long timestamp = adjustTimestamp(day.getTimeMillis());
            if (timestamp > 0) {
                seekTo(timestamp, false);
            } else {
                seekTo(day.getTimeMillis(), false);
            }
        }
        return true;
    }

    /**
     * Opens the calendar. Any earlier picked time and pending drag position are discarded, and the
     * presenter cache is cleared before a new choice is made.
     */
    private void showDatePicker() {
        Dialog dialog = getCalendarDialog(false);
        if (dialog == null) {
            return;
        }
        targetTimeSec = 0;
        pendingSeekTime = 0;
        currentPresenter.clearCache();
        X35CalendarDialog calendarDialog = (X35CalendarDialog) dialog;
        calendarDialog.setCentered(false);
        calendarDialog.setCallback(new X35CalendarDialog.CalendarCallback() {
            @Override
            public void onDateSelected(Calendar calendar) {
                seekTo(calendar.getTimeInMillis(), false);
                if(msgReply){
                    msgReply = false;
                }
            }

            @Override
            public void onTimeSelected(long timeMillis) {
                // The picked second is kept in targetTimeSec so later event lists and date taps
                // can reuse its clock time.
                stopTrialTimer();
                int timeSec = (int) (timeMillis / 1000);
                targetTimeSec = timeSec;
                // 跳转的时间是今天
                if (DateUtils.isSameDay(System.currentTimeMillis(), timeMillis, "GMT")) {
                    // For today, when the presenter reports the second available, the prompt is
                    // only cleared and no seek happens. Any other day, or an unavailable second,
                    // seeks there.
                    boolean isEnabled = currentPresenter.isAvailable(timeSec);
                    if (isEnabled) {
                        showPlayPrompt(null);
                    } else {
                        seekTo(timeMillis, false);
                    }
                } else {
                    seekTo(timeMillis, false);
                }
                if(msgReply){
                    msgReply = false;
                }
            }

            @Override
            public void onDismiss() {
            }

        });
        // Preselects the current bar second in the calendar.
        calendarDialog.setSelectedTime(mDateTimeBar.getCurrentTimeInSecond());
        calendarDialog.show();
    }

    /**
     * Returns true for keys 75, 84 and 87 and for unknown keys; the toggles 78, 81 and 93 return
     * false.
     */
    @Override
    public boolean onFunctionClick(View view, FunctionViewInfo info, int position) {
        switch (info.getKey()) {
            case 75:
                onPlayClicked();
                return true;

            // Key 78: an unpressed button pauses playback; a pressed one turns sound off (fromUser
            // true sets sound on).
            case 78:
                requestPlay(!info.isPressed(), true);
                return false;

            // Key 81 flips both the base presenter's previewing state and this page's playback
            // controls.
            case 81: {
                if (presenter != null) {
                    presenter.setPreviewing(!info.isPressed());
                }
                setPlaybackState(!info.isPressed());
                return false;
            }

            case 84: {
                presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                return true;
            }

            case 87:
                downloadVideo();
                return true;

            // Record works only while the presenter reports full screen. Otherwise a popup with
            // the PD text appears above the button.
            case 93: {
                if (currentPresenter.isFullscreen()) {
                    updateRecordState(!info.isPressed(), true);
                    if (msgReply) {
                        msgReply = false;
                    }
                } else {
                    showNoPermission(view, getStringRes(ResourceIds.PD));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Popup centred over the anchor and 20 px above it. For an anchor at x=100 with width 80 and a
     * popup 200 wide, x = 100 + 40 - 100 = 40.
     */
    private void showNoPermission(View view, String msg) {
        View pop = LayoutInflater.from(getActivity()).inflate(R.layout.p6, null);
        TextView desc = pop.findViewById(R.id.jz);
        desc.setText(msg);
        PopupWindow popupWindow = new PopupWindow(pop, -1, -2, true);
        popupWindow.setOutsideTouchable(true);
        // measure(0, 0) uses unspecified specs, so the popup's natural size is known before it is
        // placed.
        pop.measure(0, 0);
        int height = pop.getMeasuredHeight();
        int width = pop.getMeasuredWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - width / 2, location[1] - height - 20);
        popupWindow.update();
        // The popup closes itself after 3000 ms if still showing.
        eventHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 3000);


    }

    /**
     * Intercepts a change request while visible. A rejected request counts as a voice change
     * unless fromType is 5, 6, 7 or 21 or function 66 is disabled. Such a change is checked
     * against mC and handled as a live tap; any other change is checked against w4.
     */
    @Override
    public boolean shouldAllowChange(boolean accept) {
        if (getUserVisibleHint()) {
            boolean isVoiceChange = !accept && (fromType != 5) && (fromType != 6) && (fromType != 7)
                    && (fromType != 21) && displayHelper.getInfo(66).isEnabled();
            if (currentPresenter != null && !currentPresenter.isSupportedFeature(getStringRes(isVoiceChange ? ResourceIds.mC : ResourceIds.w4))) {
                return false;
            }
            if (isVoiceChange) {
                onLiveClicked(mLiveLl);
                return false;
            }
        }
        return super.shouldAllowChange(accept);
    }

    /**
     * Applies record on or off. Turning on first ends playback mode if 81 is pressed, then sets
     * range 1 at the bar second. Turning off sets range 0 only when the user asked. Keys 93 and 94
     * and the host's fast-play state always follow.
     */
    private void updateRecordState(boolean record, boolean fromUser) {
        if (record) {
            if (displayHelper.getInfo(81).isPressed()) {
                // 录像时关闭回放模式
                setPlaybackState(false);
                showToastShort(getStringRes(ResourceIds.xo));
            }
            currentPresenter.setRange(1, mDateTimeBar.getCurrentTimeInSecond());
        } else {
            if (fromUser) {
                currentPresenter.setRange(0, mDateTimeBar.getCurrentTimeInSecond());
            }
        }
        displayHelper.setPressed(93, record, false);
        displayHelper.setPressed(94, record, false);
        sendFastPlay(record);
        // After recording stops, playback mode comes back if the base presenter is still
        // previewing.
        if (!record) {
            if (presenter != null && presenter.isPreviewing()) {
                setPlaybackState(true);
            }
        }
    }

    /**
     * Refuses to enable playback mode while record (key 93) is pressed, showing the xo toast;
     * disabling always goes through. Keys 81 and 28 follow the result.
     */
    private void setPlaybackState(boolean playback) {
        if (playback) {
            FunctionViewInfo playbackButton = displayHelper.getInfo(93);
            if (playbackButton != null && playbackButton.isPressed()) {
                showToastShort(getStringRes(ResourceIds.xo));
                return;
            }
        }
        currentPresenter.updateControlState(playback, false, true);
        displayHelper.setPressed(81, playback, false);
        displayHelper.setPressed(28, playback, false);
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
     * true ends the day: controls are reset, a toast shows, sound is muted if unsupported, and the
     * host shows play without fast play. false either asks the user to replay or play next
     * (message-linked) or schedules the next clip.
     */
    @Override
    public void setBusy(boolean busy) {
        if (busy) {
            cancelPendingAction();
            startPlayback();
            showToastResShort(ResourceIds.lj);
            if (!currentPresenter.isSupportedFeature(null)) {
                currentPresenter.setSoundEnabled(false);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_fast", false);
            BusManager.post(busCallback, bundle);
        } else {
            if (msgReply) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("bundle_show_relay_and_play_next_prompt", true);
                BusManager.post(busCallback, bundle);
            } else {
                scheduleRefresh();
            }
        }
    }

    @Override
    public void showRecordPrompt() {
        showPlayPromptIcon(getStringRes(ResourceIds.om), R.mipmap.t4);
        showPlayTimeline();
    }

    @Override
    public void setIcon(ImageView avatar) {
        DeviceViewHelper.setAvatar(this, avatar);
    }

    @Override
    public void dismissPopup() {
        DeviceViewHelper.onBackPressed(this);
    }

    @Override
    public void showMenu() {
        EventPlaybackHelper.onBack(this);
    }

    @Override
    public void setSpeedLevel(int speed) {
        EventPlaybackHelper.showChannel(this, speed);
    }

    @Override
    public void onProgressChanged(long time, int type) {
        EventPlaybackHelper.onProgressChanged(this, time, type);
    }

    /**
     * Full-reset seek used when playFromNow has to hop to the UI thread.
     */
    private void seekToTime(long timeMillis) {
        seekTo(timeMillis, true);
    }

    /**
     * Handles the landscape handoff bundle that onConfigurationChanged sends, so either page can
     * restore type, time, zoom and blocks from it.
     */
    @Override
    public Object onBusEvent(Bundle extras) {
        // 1 selects the card presenter and anything else cloud, with the same record-button rule
        // as switchEventType.
        if (extras.containsKey("event_type")) {
            int eventType = extras.getInt("event_type", 1);
            currentPresenter = eventType == 1 ? liveEventPresenter : playbackEventPresenter;
            if (eventType == 1) {
                if (deviceEventPresenter.isRecordSupported()) {
                    addRecordFunction();
                } else {
                    removeRecordFunction();
                }
            } else {
                addRecordFunction();
            }
        }

        // -1 means "not sent". The bar second becomes milliseconds for setTimestamp, and a
        // snapshot is stored.
        if (extras.containsKey("event_time")) {
            int time = extras.getInt("event_time", -1);
            if (time >= 0) {
                setTimestamp(time * 1000L);
                mDateTimeBar.saveSnapshot();
            }
            // Re-setting the same adapter on the next frame makes the date strip rebind all its
            // items.
            if (mDateRv != null && dateAdapter != null) {
                mDateRv.post(() -> restoreDateAdapter());
            }
        }
        // A negative value means no zoom was sent.
        if (extras.containsKey("event_scale")) {
            float scale = extras.getFloat("event_scale", -1f);
            if (scale >= 0) {
                mDateTimeBar.setProgress(scale);
            }
        }
        // Redraws blocks from the presenter's cache without seeking, and hides loading when there
        // is nothing to draw.
        if (extras.containsKey("event_date_changed")) {
            boolean dateChanged = extras.getBoolean("event_date_changed");
            if (dateChanged) {
                List<EventItem> events = currentPresenter.queryEvents();
                updateEventBlocks(events, false);
                if (events == null || events.isEmpty()) {
                    hideSearchLoading();
                }
            }
        }
        return null;
    }

    private void restoreDateAdapter() {
        if (mDateRv != null && dateAdapter != null) {
            mDateRv.setAdapter(dateAdapter);
        }
    }

    @Override
    public void showHumanoidLayout() {
        mHumanoidLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Marks event days on the open calendar; a null list clears them.
     */
    @Override
    public void showEvents(List<EventItem> events, int channel) {
        Dialog dialog = getCalendarDialog(true);
        if (dialog != null) {
            ((X35CalendarDialog) dialog).setSchemeEvents(events);
        }
    }

    @Override
    public void hideEvents() {
        showPlayPrompt(getStringRes(ResourceIds.er));
        cancelPendingAction();
        if (!currentPresenter.isSupportedFeature(null)) {
            currentPresenter.setSoundEnabled(false);
        }
    }

    /**
     * The count is passed to the bar directly as its current second.
     */
    @Override
    public void setEventCount(int count) {
        mDateTimeBar.setCurrentTime(count);
    }

    /**
     * true releases the stream first. Then the presenter sets quality at the current bar second
     * when both exist.
     */
    @Override
    public void onSwitchChanged(boolean main) {
        if (main) {
            currentPresenter.releasePlayback();
        }
        if (currentPresenter != null && mDateTimeBar != null) {
            currentPresenter.setQuality(mDateTimeBar.getCurrentTimeInSecond());
        }
    }

    /**
     * Forwards the three values under the "bat_status", "bat_val" and "bat_charging" keys.
     */
    @Override
    public void updateEvent(String tips, int page, boolean noEvent) {
        sendBatteryStatus(tips, page, noEvent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the request code used when opening CloudServiceActivityV2.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            rechargeDone = true;
        }
    }

    @Override
    public void clearEvents() {
        showToastText(getStringRes(ResourceIds.fr), true);
    }

    /**
     * Only clears the host's error and prompt overlays; it does not touch the stream.
     */
    @Override
    public void stopPlayback() {
        showPlayError(null);
        showPlayPrompt(null);
    }

    /**
     * Resets playback and loading, then shows the Jp error.
     */
    @Override
    public void loadEvents() {
        resetPlayAndLoading();
        showPlayError(getString(ResourceIds.Jp));
    }

    @Override
    public void refreshEvents() {
        showPlayPrompt(null);
    }

    @Override
    public void showPurchaseTip() {
        showPlayTimeline();
        showCloudBuyPrompt(getStringRes(ResourceIds.UL), getString(ResourceIds.Ey), false);
    }

    @Override
    public void onLoadFailed() {
        resetPlayState();
        hideSearchLoading();
        showPlayError(getStringRes(ResourceIds.qH));
    }

    @Override
    public void onStreamError() {
        showPlayTimeline();
        showPlayError(getStringRes(ResourceIds.Wp));
    }


    /**
     * Resume and pause affect the presenter only while this page is the visible one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && currentPresenter != null) {
            currentPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && currentPresenter != null) {
            // When something was playing, the stream is released; card also resets its controls.
            // An active record is then switched off so it does not continue in the background.
            if (currentPresenter.pausePlay()) {
                currentPresenter.releasePlayback();
                if (currentPresenter.equals(liveEventPresenter)) {
                    cancelPendingAction();
                    currentPresenter.updateControlState(false, true);
                }
                startPlayback();
            }
            currentPresenter.onPause();
            FunctionViewInfo info = displayHelper.getInfo(93);
            if (info.isPressed() && functionList.contains(info)) {
                displayHelper.setPressedInfo(info, false, false);
                updateRecordState(false, true);
            }
            if (msgReply) {
                msgReply = false;
            }
        }
    }

    /**
     * Cancels the pending fast-use check so it cannot fire while the page is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (eventHandler != null) {
            eventHandler.removeMessages(88);
        }
    }

    /**
     * The dialog is created once. Only on creation does it start the 4660 progress loop, which
     * repeats every second until setOptions resets progress to 0.
     */
    private void showFormatDialog() {
        if (formatProgressDialog == null) {
            formatProgressDialog = new ProgressDialog(getContext());
            formatProgressDialog.show();
            formatProgressDialog.resetView();
            formatProgressDialog.setOnDismissListener(dialog -> onFormatDialogDismiss(dialog));
            eventHandler.sendEmptyMessage(4660);
        }
        if (!formatProgressDialog.isShowing()) {
            formatProgressDialog.show();
        }
    }

    /**
     * Format result. Checked in this order: success shows the one-button dialog; otherwise lack
     * offers formatting; otherwise client shows the RI toast; anything else also shows the
     * one-button dialog.
     */
    @Override
    public void setOptions(boolean lack, boolean client, boolean success) {
        Log.d("LENSLINKAGE", "showTFCardForceFormatTips: " + lack + ", " + client + ", " + success);
        // Zeroing progress and removing message 4660 together end the tick loop.
        progress = 0f;
        if (eventHandler != null) {
            eventHandler.removeMessages(4660);
        }

        if(formatProgressDialog != null && formatProgressDialog.isShowing()){
            formatProgressDialog.dismiss();
        }
        if (success) {
            showTfCardErrorDialog(true);
        } else if (lack) {
            showTfCardErrorDialog(false);
        } else if (client) {
            SafeToast.makeText(getContext(), getString(ResourceIds.RI)).show();
        } else {
            showTfCardErrorDialog(true);
        }
    }


    /**
     * Inserts download (key 87) right after the record button when record is listed (index 1),
     * else at the front (index 0).
     */
    @Override
    public void showDeviceIdentity() {
        FunctionViewInfo recordInfo = displayHelper.getInfo(93);
        int index = functionList.indexOf(recordInfo) <= -1 ? 0 : 1;
        displayHelper.addFunction(87, functionList, index, false, functionAdapter);
    }

    /**
     * Controls are reset and the buy prompt is shown, with VL text when noTraffic and pM text
     * otherwise; an active record is then ended.
     */
    @Override
    public void showRechargeDialog(boolean noTraffic, boolean showRecharge) {
        cancelPendingAction();
        showCloudBuyPrompt(noTraffic ? getStringRes(ResourceIds.VL) : getStringRes(ResourceIds.pM), getString(ResourceIds.Lj), showRecharge);
        if (!currentPresenter.isSupportedFeature(null)) {
            currentPresenter.setSoundEnabled(false);
        }
        // Record can only be ended if it is pressed and listed; both 93 and 94 are released before
        // the range update.
        FunctionViewInfo info = displayHelper.getInfo(93);
        if (info.isPressed() && functionList.contains(info)) {
            displayHelper.setPressedInfo(info, false, false);
            displayHelper.setPressed(94, false, false);
            updateRecordState(false, true);
        }
    }

    @Override
    public void showCloudPurchaseDialog() {
        showRechargePrompt();
    }

    /**
     * Rotation 0 or 180 is the display's natural orientation; portrait is requested there unless
     * it is already requested. showCloudBuyPrompt, showPlayError and showPlayPromptWithButton
     * repeat the same check.
     */
    private void showCloudUpgradePrompt() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_show_cloud_upgrade_prompt", true);
        BusManager.post(busCallback, bundle);
        if (getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    @Override
    public void showCloudUpgrade() {
        cancelPendingAction();
        showCloudUpgradePrompt();
        if (!currentPresenter.isSupportedFeature(null)) {
            currentPresenter.setSoundEnabled(false);
        }
        FunctionViewInfo info = displayHelper.getInfo(93);
        if (info.isPressed() && functionList.contains(info)) {
            displayHelper.setPressedInfo(info, false, false);
            displayHelper.setPressed(94, false, false);
            updateRecordState(false, true);
        }
    }

    /**
     * Type 2 marks the trial tip; play tells the host whether trial time should count.
     */
    private void sendTrialCount(boolean play) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("iot_on_trail_count", play);
        bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
        BusManager.post(busCallback, bundle);
    }

    /**
     * Result of a day query. Ignored while hidden or for timestamp 0. The current day draws blocks
     * and picks a start; the previous and next days only draw blocks.
     */
    @Override
    public void showEventList(boolean success, List<EventItem> events, int timestamp) {
        if (!getUserVisibleHint()) {
            return;
        }
        hideSearchLoading();
        if (timestamp == 0) {
            return;
        }
        // Day boundaries are one day, 86400000 ms, apart, so the reply's day start is compared
        // with the bar's day and its two neighbours.
        long cur = DateUtils.getDayStart(mDateTimeBar.getCurrentTimeInMillis());
        long pre = cur - 86400000L;
        long next = cur + 86400000L;
        long time = DateUtils.getDayStart(timestamp * 1000L);
        if (time == cur) {
            if (success && events != null && !events.isEmpty()) {
                updateTimeText(calcTotalDuration(events));
                presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                needRefresh = true;
                updateEventBlocks(events, true);
                // The start point is chosen in priority order: argument timestamp, calendar time,
                // waiting for an active drag, pending drag position, then the first or latest
                // event.
                if (this.timestamp > 0) {
                    if (msgReply) {
                        // For a message-linked start, the end is the covering event's end second,
                        // or the last event's end when none covers it.
                        eventStartTime = this.timestamp;
                        EventItem item = currentPresenter.getEvent(this.timestamp);
                        if (item == null) {
                            item = events.get(events.size() - 1);
                        }
                        if (item != null) {
                            eventEndTime = item.getEndTime();
                        }
                    }
                    // The argument timestamp is used once; zeroing it means later lists do not
                    // jump back to it.
                    currentPresenter.isSupported(this.timestamp);
                    seekPending = true;
                    this.timestamp = 0;
                    return;
                }
                // A picked calendar time is kept on this day. The flag is true when that time is
                // not today in GMT, so earlier days start differently from today.
                long t = adjustTimestamp(mDateTimeBar.getCurrentTimeInMillis());
                if (t > 0) {
                    boolean earlier = !DateUtils.isSameDay(System.currentTimeMillis(), t, "GMT");
                    currentPresenter.setChannelEnabled((int) (t / 1000), earlier);
                    seekPending = true;
                    return;
                }
                // While the user is still dragging, the drag end decides the start instead.
                if (mDateTimeBar.isScrolling()) {
                    return;
                }
                if (pendingSeekTime > 0) {
                    currentPresenter.isSupported(pendingSeekTime);
                    pendingSeekTime = 0;
                    return;
                }
                // With 4 events, a presenter that says start from latest gets index 3; otherwise
                // index 0. Playback starts at that event's final start point.
                int index = events.size() - 1;
                boolean fromLatest = currentPresenter.shouldStartFromLatest(events.get(0).getStartTime() * 1000L);
                index = fromLatest ? index : 0;
                EventItem event = events.get(index);
                int position = event.getFinalStartTimePoint();
                setTimestamp(1000L * position);
                currentPresenter.isSupported(position);
                seekPending = true;
                // Then asks for the previous day. Its reply asks for the next day, so neighbour
                // blocks load as a chain: current, previous, next.
                currentPresenter.setPosition(pre);

            } else {
                // No recordings today: the no-record prompt, and possibly the cloud tip.
                showNoRecordPrompt();

            }
        } else if (time == pre) {
            // Neighbour days only add blocks from the presenter's cache and never start playback.
            mDateTimeBar.setBlock(currentPresenter.queryEvents());
            currentPresenter.setPosition(next);
        } else if (time == next) {
            mDateTimeBar.setBlock(currentPresenter.queryEvents());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView view = (TextView) tab.getCustomView();
        if (view != null) {
            view.setTextColor(getResources().getColor(R.color.f));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * A selected tab ends any active record first. A tag of 1 selects cloud storage, any other tag
     * selects card.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView view = (TextView) tab.getCustomView();
        if (view != null) {
            view.setTextColor(Color.BLACK);
        }
        // A hidden page drops stale blocks; the visible switch redraws them later.
        if (!getUserVisibleHint()) {
            mDateTimeBar.clearBlocks();
        }
        FunctionViewInfo info = displayHelper.getInfo(93);
        if (info.isPressed() && functionList.contains(info)) {
            displayHelper.setPressedInfo(info, false, false);
            updateRecordState(false, true);
        }


        isFirstTab = (1 == (Integer) tab.getTag());
        switchEventType(isFirstTab);
    }


    /**
     * Draws blocks for a non-empty list from the presenter's own cache, not from the passed list.
     * For cloud, timestamp snaps to the start of the covering event (or of the last event when
     * none covers it); for example, 1000 inside 900–1200 becomes 900.
     */
    private void updateEventBlocks(List<EventItem> events, boolean seek) {
        if (events != null && !events.isEmpty()) {
            hideSearchLoading();
            mPlaybackAllTv.setClickable(true);
            mPlaybackAllTv.setAlpha(1f);
            mDateTimeBar.setBlock(currentPresenter.queryEvents());
            if (currentPresenter.equals(playbackEventPresenter)) {
                if (timestamp > 0) {
                    EventItem item = currentPresenter.getEvent(timestamp);
                    if (item == null) {
                        item = events.get(events.size() - 1);
                    }
                    if (item != null) {
                        timestamp = item.getStartTime();
                    }
                }
                // A seeking refresh on cloud clears leftover overlays.
                if (seek) {
                    stopPlayback();
                }
            }

        }
    }

    private void hideSearchLoading() {
        mSearchLoadingV.setVisibility(View.GONE);
        mSearchLoadingV.clearAnimation();
    }

    /**
     * Slides the bar along x from -width to the display height plus width, every 2000 ms, forever.
     * For width 40 and a display height of 600, it runs from -40 to 640.
     */
    private void startSearchAnimation() {
        int width = mSearchLoadingV.getLayoutParams().width;
        TranslateAnimation animation = new TranslateAnimation(-width, getDisplayView().getHeight() + width, 0f, 0f);
        animation.setDuration(2000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.start();
        mSearchLoadingV.setVisibility(View.VISIBLE);
        mSearchLoadingV.setAnimation(animation);
    }

    /**
     * Disables the function row, passing key 90 to setFunctionsEnabled.
     */
    private void cancelPendingAction() {
        displayHelper.setFunctionsEnabled(false, 90);
    }

    /**
     * Returns 0 when no calendar time is set; callers treat 0 or less as "no adjustment".
     */
    private long adjustTimestamp(long timestamp) {
        if (targetTimeSec > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String utcTime = format.format(targetTimeSec * 1000L);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String defTime = format.format(timestamp);
            // Both values are printed in GMT; identical strings mean the time already matches.
            if (utcTime.equals(defTime)) {
                return timestamp;
            }
            // Joins the day of the input with the clock time of the target, then parses the result
            // back in GMT; a picked 08:30:00 on the sought day gives that day at 08:30:00 in
            // milliseconds.
            try {
                String dateDef = defTime.split(" ")[0];
                String timeUTC = utcTime.split(" ")[1];

                String correctedTime = dateDef + " " + timeUTC;
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date time = format.parse(correctedTime);
                if (time != null) {
                    return time.getTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When parsing fails, the timestamp field is returned instead.
            return this.timestamp;
        }
        return 0;
    }

    /**
     * Requires storage permission. fullScreen true pauses playback, while false sets sound to
     * fromUser; setDevicePosition uses false to turn sound off.
     */
    private void requestPlay(boolean fullScreen, boolean fromUser) {
        boolean hasPermission = PermissionUtil.hasStoragePermission(getContext());
        if (!hasPermission) {
            requestStoragePermission();
            return;
        }

        if (fullScreen) {
            currentPresenter.pausePlayback();
        } else {
            currentPresenter.setSoundEnabled(fromUser);
        }
    }

    /**
     * A single dialog is reused for both modes. forbidden shows text with one button and no
     * action; otherwise it offers formatting with two buttons. The listener is replaced on every
     * call, so the latest mode wins.
     */
    private void showTfCardErrorDialog(boolean forbidden) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (tfCardErrorDialog == null) {
            tfCardErrorDialog = new ConfirmDialog2(getContext());
            tfCardErrorDialog.setCanceledOnTouchOutside(false);
            tfCardErrorDialog.setCancelable(false);
            tfCardErrorDialog.show();
            tfCardErrorDialog.titleView.setText(ResourceIds.MI);
            tfCardErrorDialog.titleView.setTextSize(14);
            tfCardErrorDialog.titleView.setVisibility(View.VISIBLE);
            tfCardErrorDialog.setTitleMargin(28f);
            tfCardErrorDialog.confirmButton.setTextSize(14);
            tfCardErrorDialog.confirmButton.setTextColor(this.getResources().getColor(R.color.B));
            tfCardErrorDialog.setMessageMargins(0, 12, 0, 28);
        }
        if (forbidden) {
            tfCardErrorDialog.messageView.setText(getString(ResourceIds.NI) + "\n" + getString(ResourceIds.OI));
            tfCardErrorDialog.messageView.setTextSize(14);
            tfCardErrorDialog.hideCancelButton();
            tfCardErrorDialog.confirmButton.setText(ResourceIds.bg);
            tfCardErrorDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View v) {
                }

                @Override
                public void confirm(View v) {
                }

                @Override
                public void onDismiss(boolean isDismissByConfirm) {
                }
            });
        } else {
            tfCardErrorDialog.messageView.setText(ResourceIds.PI);
            tfCardErrorDialog.messageView.setTextSize(14);
            tfCardErrorDialog.showButtons();
            tfCardErrorDialog.cancelButton.setText(ResourceIds.N);
            tfCardErrorDialog.cancelButton.setTextSize(14);
            tfCardErrorDialog.cancelButton.setTextColor(getResources().getColor(R.color.h0));
            tfCardErrorDialog.confirmButton.setText(ResourceIds.LI);
            tfCardErrorDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    // Starts the format progress dialog only if the presenter reports loading.
                    if (currentPresenter.isLoading()) {
                        showFormatDialog();
                    }
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void onDismiss(boolean isDismissByConfirm) {
                }
            });
        }
        if (!tfCardErrorDialog.isShowing()) {
            tfCardErrorDialog.show();
        }

    }

    /**
     * Total seconds of all events; durations 30, 45 and 60 give 135.
     */
    private int calcTotalDuration(List<EventItem> items) {
        int duration = 0;
        for (EventItem item : items) {
            duration += item.getDuration();
        }
        return duration;
    }

    /**
     * Builds the total-duration text after the pi prefix. 0 or less gives "0", 45 gives 45", 120
     * gives 2' and 135 gives 2'15". The text is posted only while the host is showing it.
     */
    private void updateTimeText(int duration) {
        StringBuilder builder = new StringBuilder(getStringRes(ResourceIds.pi));
        if (duration <= 0) {
            builder.append("0");
            recordTotalTimeText = builder.toString();
        } else {
            int mins = duration / 60;
            int seconds = duration % 60;
            if (mins == 0) {
                builder.append("%1$d\"");
                recordTotalTimeText = String.format(builder.toString(), seconds);
            } else {
                if (seconds == 0) {
                    builder.append("%1$d'");
                    recordTotalTimeText = String.format(builder.toString(), mins);
                } else {
                    builder.append("%1$d'%2$d\"");
                    recordTotalTimeText = String.format(builder.toString(), mins, seconds);

                }

            }
        }
        if (recordTotalTimeSent) {
            sendRecordTotalTime(recordTotalTimeText);
        }
    }

    /**
     * Five taps within 2400 ms of the first tap reveal the total duration once. The window is
     * measured from the first tap, because lastClickTime changes only when a new window starts.
     * Taps at 0, 500, 1000, 1500 and 2000 ms reach five.
     */
    @OnClick(7889)
    void onPlayBackContentClicked() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 2400) {
            lastClickTime = now;
            clickCount = 1;
        } else {
            clickCount++;
            if (clickCount >= 5) {
                // Resetting lastClickTime makes the next tap start a new window.
                lastClickTime = 0;
                if (recordTotalTimeText != null && !recordTotalTimeSent) {
                    sendRecordTotalTime(recordTotalTimeText);
                    recordTotalTimeSent = true;
                }
            }
        }

    }

    private void sendRecordTotalTime(String time) {
        Bundle args = new Bundle();
        args.putString("record_total_time", time);
        BusManager.post(busCallback, args);
    }


    /**
     * Removes the record button only if present.
     */
    public void removeRecordFunction() {
        FunctionViewInfo recordInfo = displayHelper.getInfo(93);
        int recordIndex = functionList.indexOf(recordInfo);
        if (recordIndex >= 0) {
            displayHelper.removeFunction(93, functionList);
        }
    }

    /**
     * Puts the record button at the front, once.
     */
    public void addRecordFunction() {
        FunctionViewInfo recordInfo = displayHelper.getInfo(93);
        int recordIndex = functionList.indexOf(recordInfo);
        if (recordIndex <= -1) {
            displayHelper.addFunction(93, functionList, 0, false, functionAdapter);
        }
    }

    public void hideDisplayTips() {
        showPlayPrompt(null);
    }

    /**
     * Turning landscape while visible hands the current type, bar second, zoom and refresh state
     * to the bus with send, enables key 162 when landscape parallel is on, and turns off the
     * player's auto record.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        int orientation = config.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getUserVisibleHint()) {
                if (currentPresenter != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("event_type",
                            currentPresenter.equals(liveEventPresenter) ? 1 : 2);
                    bundle.putInt("event_time", mDateTimeBar.getCurrentTimeInSecond());
                    bundle.putFloat("event_scale", mDateTimeBar.getProgress());
                    // The other side should start playback only if events were refreshed and no
                    // start is pending here; otherwise only redraw when needRefresh is set.
                    if (needRefresh && !seekPending) {
                        bundle.putBoolean("event_date_changed_with_play", true);
                    } else {
                        bundle.putBoolean("event_date_changed", needRefresh);
                    }
                    BusManager.send(this, bundle);
                    if (HabitCache.isLandParallelEnabled()) {
                        FunctionViewInfo info = displayHelper.getInfo(162);
                        if (info != null) {
                            displayHelper.setPressedInfo(info, true, false);
                        }
                    }
                    if (player.isSupported(getCurrentChannel())) {
                        player.setAutoRecord(false);
                    }
                }
                Bundle information = new Bundle();
                information.putBoolean("cruise_show2", false);
                BusManager.post(busCallback, information);
                // Clears the drag label at once instead of after a delay.
                eventHandler.sendEmptyMessage(44);
            }
            // Any landscape switch consumes needRefresh, even while hidden.
            needRefresh = false;
        }
        // Every orientation change, when visible, is passed on as the presenter's display mode.
        if (getUserVisibleHint()) {
            if (currentPresenter != null) {
                currentPresenter.setDisplayMode(config.orientation);
            }
        }
    }

    /**
     * Restores the event type before the base inflates views. The switch itself waits for
     * onViewCreated through needRestoreType.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int eventType = savedInstanceState.getInt("event_type", -1);
            if (2 == eventType) {
                currentPresenter = playbackEventPresenter;
                needRestoreType = true;
                addRecordFunction();
            } else if (1 == eventType) {
                currentPresenter = liveEventPresenter;
                needRestoreType = true;
                if (deviceEventPresenter.isRecordSupported()) {
                    addRecordFunction();
                } else {
                    removeRecordFunction();
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Schedules the next clip. Visible only. A connected stream is reset first, and any earlier
     * pending 55 is replaced so only one follow-up runs. Cloud waits 500 ms, card none.
     */
    private void scheduleRefresh() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (currentPresenter.isConnected()) {
            resetPlayState();
        }
        eventHandler.removeMessages(55);
        Message msg = eventHandler.obtainMessage();
        msg.what = 55;
        boolean isCloud = playbackEventPresenter.equals(currentPresenter);
        eventHandler.sendMessageDelayed(msg, isCloud ? 500L : 0L);
    }

    /**
     * Jumps to a time in milliseconds. The bar and date strip move first, controls and buttons
     * reset, and the presenter then jumps. With reset, an idle player (state 0) is rewound with
     * touch off and the cache is cleared after the jump.
     */
    public void seekTo(long timeMillis, boolean reset) {
        setTimestamp(timeMillis);
        mDateTimeBar.saveSnapshot();
        cancelPendingAction();
        resetPlayState();
        displayHelper.replaceFunctions(functionAdapter, functionList, true);
        if (reset) {
            if (player.getPlaybackState() == 0) {
                player.setProgress(0);
                player.setAutoRotate(true);
                player.setTouchEnabled(false);
            }
        }
        // A new seek means no start is pending and the next event list counts as fresh data.
        seekPending = false;
        needRefresh = true;
        currentPresenter.isConnected();
        currentPresenter.jumpToTime(timeMillis);
        if (reset) {
            currentPresenter.clearCache();
        }
    }


    /**
     * The cloud presenter's end-of-clip answer: the package or the value-added service has run out.
     */
    @Override
    public void showExpireDialog(boolean valueAdded, long expireTime) {
        showCloudExpiredDialog();
    }

    /**
     * Created once. The expiry text is formatted on creation only, so later calls show the first
     * text again.
     */
    private void showCloudExpiredDialog() {
        if (expiredDialog == null) {
            expiredDialog = new ConfirmDialog2(getActivity());
            expiredDialog.show();
            expiredDialog.hideCancelButton();
            expiredDialog.confirmButton.setText(ResourceIds.bg);
            expiredDialog.messageView.setText(String.format(getStringRes(ResourceIds.es), deviceEventPresenter.getCloudExpireArg()));

        }
        if (!expiredDialog.isShowing()) {
            expiredDialog.show();
        }
    }

    /**
     * Recharge routing: a "LieJu" style always opens the card manager. Otherwise "from" 24 opens
     * the cloud store; 22 opens the store when a uid exists and there is no recharge URL, and
     * otherwise the official account page. Any other value opens the card manager. Nothing happens
     * without arguments.
     */
    private void openRecharge(int type) {
        Bundle bundle = deviceEventPresenter.getRechargeArgs();
        if (bundle != null) {
            int from = bundle.getInt("from");
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            } else if (from == 24) {
                com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                request.with(bundle);
                request.go(this);
            } else if (from == 22) {
                String uid = bundle.getString("uid_key");
                String rechargeUrl = bundle.getString("recharge_url");
                if (uid != null && TextUtils.isEmpty(rechargeUrl)) {
                    com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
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
     * tips and btn set the host's buy prompt text; experience shows its ad flag. The screen then
     * returns to portrait as in showCloudUpgradePrompt.
     */
    private void showCloudBuyPrompt(String tips, String btn, boolean experience) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_cloud_buy_prompt", tips);
        bundle.putString("bundle_show_cloud_buy_prompt_btn", btn);
        bundle.putBoolean("bundle_show_cloud_buy_prompt_ad", experience);
        BusManager.post(busCallback, bundle);
        if (getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * Skipped when the device presenter says no or a recharge already succeeded. The dialog is
     * built once, but its listener is replaced on every call.
     */
    private void showRechargePrompt() {
        if (!deviceEventPresenter.shouldShowCloudBuyPrompt()) {
            return;
        }
        if (rechargeDone) {
            return;
        }

        if (cloudBuyPromptDialog == null) {
            cloudBuyPromptDialog = new ConfirmDialog2(getActivity());
            cloudBuyPromptDialog.show();
            cloudBuyPromptDialog.setCancelable(false);
            cloudBuyPromptDialog.setCanceledOnTouchOutside(false);
            cloudBuyPromptDialog.titleView.setVisibility(View.VISIBLE);
            cloudBuyPromptDialog.titleView.setText(ResourceIds.R7);
            cloudBuyPromptDialog.setTitleMargin(7f);
            cloudBuyPromptDialog.messageView.setText(ResourceIds.Al);
            cloudBuyPromptDialog.setMessageMargins(17f, 30f, 17f, 45f);
            cloudBuyPromptDialog.confirmButton.setText(ResourceIds.Bo);
            cloudBuyPromptDialog.cancelButton.setText(ResourceIds.N);
        }
        cloudBuyPromptDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void cancel(View v) {

            }

            @Override
            public void confirm(View v) {
                Bundle args = deviceEventPresenter.buildResult();
                com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2");
                request.with("uid_key", args.getString("uid_key"));
                request.with("channel", args.getInt("channel"));
                request.requestCode(2);
                request.go(X35LensLinkageDeviceEventControlFragment.this);
            }

            @Override
            public void onDismiss(boolean isDismissByConfirm) {
                deviceEventPresenter.setAutoPlay(false);
            }
        });
        if (!cloudBuyPromptDialog.isShowing()) {
            cloudBuyPromptDialog.show();
        }
    }

    /**
     * Shown only on cloud when the card presenter has recording enabled and the device presenter
     * wants the tip. A ticked box on dismiss calls setRefreshing(false).
     */
    private void showCloudPrompt() {
        boolean isCloudStorage = currentPresenter.equals(playbackEventPresenter);
        if (!isCloudStorage || !liveEventPresenter.isRecordingEnabled()) {
            return;
        }
        if (!deviceEventPresenter.isOpenCloudTipForViewFullVideo()) {
            return;
        }
        if (cloudPromptDialog == null) {
            cloudPromptDialog = new ToggleDialog2(requireContext());
            cloudPromptDialog.show();
            cloudPromptDialog.setCancelable(false);
            cloudPromptDialog.setCanceledOnTouchOutside(false);
            cloudPromptDialog.setCheckedWithIcons(false, R.mipmap.Bb, R.mipmap.Cb);
            cloudPromptDialog.setTextColors(R.color.B, R.color.E0);
            cloudPromptDialog.toggleText.setText(ResourceIds.M);
            cloudPromptDialog.titleView.setVisibility(View.VISIBLE);
            cloudPromptDialog.titleView.setText(ResourceIds.R7);
            cloudPromptDialog.setTitleMargin(8f);
            cloudPromptDialog.messageView.setGravity(Gravity.START);
            cloudPromptDialog.messageView.setText(ResourceIds.ys);
            cloudPromptDialog.setMessageMargins(12f, 16f, 12f, 20f);
            cloudPromptDialog.confirmButton.setText(ResourceIds.bg);
            cloudPromptDialog.hideCancelButton();
            cloudPromptDialog.setContainerMargins(-1f, -1f, 9f);
            cloudPromptDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean isDismissByConfirm) {
                    if (cloudPromptDialog.isChecked()) {
                        deviceEventPresenter.setRefreshing(false);
                    }
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void confirm(View v) {

                }
            });
        }
        if (!cloudPromptDialog.isShowing()) {
            cloudPromptDialog.show();
        }

    }

    /**
     * null clears the host error. A text also hides the play button, and when it is the Mf text on
     * card, the host is told a connect is needed and the presenter reconnects. Non-empty errors
     * return the screen to portrait.
     */
    private void showPlayError(String error) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", error);
        if (error != null) {
            bundle.putBoolean("play_btn", false);
            boolean needConnect = currentPresenter.equals(liveEventPresenter) && error.equals(getStringRes(ResourceIds.Mf));
            bundle.putBoolean("play_need_connect", needConnect);
            if (needConnect && error.equals(getStringRes(ResourceIds.Mf))) {
                currentPresenter.isConnected();
            }
        }

        BusManager.post(busCallback, bundle);
        if (!TextUtils.isEmpty(error)) {
            if (getActivity() != null) {
                int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
    }

    /**
     * No-record state: portrait, a prompt without play button, functions disabled if enabled, then
     * the optional cloud tip.
     */
    private void showNoRecordPrompt() {
        presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", getStringRes(ResourceIds.nm));
        bundle.putBoolean("play_btn", false);
        BusManager.post(busCallback, bundle);
        if (displayHelper.isEnabled()) {
            displayHelper.setFunctionsEnabled(false, 90);
        }
        showCloudPrompt();
    }

    /**
     * Shows the bar time as HH:mm:ss GMT, so 3723000 ms reads 01:02:03, and schedules its removal
     * 1 s later. Nothing is sent while playback is paused.
     */
    private void sendTimeBarMove(long timestamp) {
        if (isPlaybackPaused()) {
            return;
        }
        String time = timeFormat.format(timestamp);
        Bundle args = new Bundle();
        args.putString("timebar_move_time", time);
        BusManager.post(busCallback, args);
        Message msg = new Message();
        msg.what = 44;
        eventHandler.sendMessageDelayed(msg, 1000);
    }

    private void sendBatteryStatus(String tips, int page, boolean noEvent) {
        Bundle args = new Bundle();
        args.putString("bat_status", tips);
        args.putInt("bat_val", page);
        args.putBoolean("bat_charging", noEvent);
        BusManager.post(busCallback, args);
    }

    /**
     * Ends a card trial that is running alongside playback: the presenter is marked editable, both
     * trial flags are cleared, and the host is told to reset the trial tip.
     */
    private void stopTrialTimer() {
        if (currentPresenter.equals(liveEventPresenter) && IOTOnTrialTipsTool.getInstance().getIotCardFlag("preview_with_playback", false)) {
            currentPresenter.isEditable(true);
            IOTOnTrialTipsTool.getInstance().setPackageFlag("preview_with_playback", false);
            IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("iot_on_trail_reset", true);
            BusManager.post(busCallback, bundle);
        }
    }

    /**
     * Leaves playback for live view. It is blocked by the feature gate, and an expired cloud state
     * shows its dialog instead. The bar stops, overlays and record end, the host switches to the
     * live channel, and all seek targets are cleared.
     */
    @OnClick(5758)
    void onLiveClicked(View v) {
        if (!isFullScreenEnabled()) {
            return;
        }
        // The total-duration text is hidden when leaving playback.
        if (recordTotalTimeSent) {
            sendRecordTotalTime(null);
            recordTotalTimeSent = false;
        }
        if (deviceEventPresenter.isReady()) {
            showCloudExpiredDialog();
            return;
        }
        stopEventReport();
        stopPlayback();
        FunctionViewInfo info = displayHelper.getInfo(93);
        if (info.isPressed() && functionList.contains(info)) {
            displayHelper.setPressedInfo(info, false, false);
            updateRecordState(false, true);
        }
        mDateTimeBar.stopScrolling();
        Bundle extra = new Bundle();
        extra.putString("timebar_move_time", null);
        extra.putBoolean("device_channel_signal", true);
        BusManager.post(busCallback, extra);
        currentPresenter.updateControlState(false, false, false, false);
        presenter.showPortraitLiveControl();
        targetTimeSec = 0;
        pendingSeekTime = 0;
        if (msgReply) {
            msgReply = false;
        }
        // Live viewing starts the trial counter and moves its tip.
        sendTrialCount(true);
        sendTrialTipsLocation();
        if (eventHandler != null) {
            eventHandler.removeMessages(88);
        }

    }

    /**
     * Replays a saved type once the views it touches exist.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (needRestoreType) {
            needRestoreType = false;
            switchEventType(playbackEventPresenter.equals(currentPresenter));
        }
    }

    /**
     * 2 marks cloud and 1 anything else, the same codes read by onCreateView and the bus handoff.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("event_type", playbackEventPresenter.equals(currentPresenter) ? 2 : 1);
    }

    /**
     * null clears the prompt.
     */
    public void showPlayPrompt(String tips) {
        showPlayPromptIcon(tips, 0);
    }

    private void showPlayPromptIcon(String tips, int playbackResId) {
        showPlayPromptWithButton(tips, playbackResId, false);
    }

    /**
     * A non-null tip hides the play button. A non-empty tip also returns the screen to portrait as
     * in showCloudUpgradePrompt.
     */
    private void showPlayPromptWithButton(String tips, int playbackResId, boolean showButton) {
        Bundle args = new Bundle();
        args.putString("play_prompt", tips);
        args.putInt("play_prompt_iv", playbackResId);
        args.putBoolean("play_prompt_btn", showButton);
        if (tips != null) {
            args.putBoolean("play_btn", false);
        }
        BusManager.post(busCallback, args);
        if (!TextUtils.isEmpty(tips)) {
            if (getActivity() != null) {
                int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        presenter.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
    }


    /**
     * The start time is the supplied timestamp in seconds converted to ms, or else now shifted by
     * the zone offset. That shifted value matches the GMT-based bar. DST is included in the
     * offset.
     */
    public void playFromNow() {
        long startTime;
        if (this.timestamp > 0) {
            startTime = this.timestamp * 1000L;
        } else {
            long now = System.currentTimeMillis();
            startTime = now + TimeZone.getDefault().getOffset(now);
        }

        // On the main thread the seek runs at once; from any other thread it is posted to the
        // activity's UI thread.
        if (Thread.currentThread().getName().equals("main")) {
            seekTo(startTime, true);
        } else {
            long finalStartTime = startTime;
            getActivity().runOnUiThread(() -> seekToTime(finalStartTime));
        }
    }

    public void resumePlayback() {
        playFromNow();
    }


    @Override
    public void onEventFinish() {
        resetPlayAndLoading();
        showPlayError(getString(ResourceIds.jx));
    }

    /**
     * After a successful login, a recharge URL opens the official account page; otherwise a
     * non-empty service URL opens the cloud store with the same arguments.
     */
    @Override
    public final void bindListener(@NonNull DeviceInfoProvider info, Bundle args) {
        LoginHelper.getInstance().setCallback(new LoginHelper.LoginCallback() {
            @Override
            public void onLoggedIn() {
                String regionCode = info.getServiceReqUrl();
                if (!TextUtils.isEmpty(info.getRechargeUrl())) {
                    startActivity(new Intent(getContext(), OfficialAccountRechargeActivity.class).putExtras(args));
                } else if (!TextUtils.isEmpty(regionCode)) {
                    com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    request.with(args);
                    request.go(getContext());
                }
            }
        });
        LoginHelper.getInstance().login(getContext(), info.getMiniProgramConfig().getConfig().getId(), info.getMiniProgramConfig().getConfig().getPath());

    }

    /**
     * Clearing device info releases keys 78 and 31; setDeviceMode presses them.
     */
    @Override
    public void clearDeviceInfo() {
        super.clearDeviceInfo();
        displayHelper.setPressed(78, false, false);
        displayHelper.setPressed(31, false, false);
    }

    @Override
    public void setDeviceMode(int deviceMode) {
        super.setDeviceMode(deviceMode);
        displayHelper.setPressed(78, true, false);
        displayHelper.setPressed(31, true, false);
    }

    /**
     * Acts only when the reported day (seconds) is the bar's day. Then it starts the loading bar,
     * clears the total time and blocks, dims the control and clears overlays.
     */
    @Override
    public void setQueryDay(int timestamp) {
        long day = timestamp * 1000L;
        long curDay = DateUtils.getDayStart(mDateTimeBar.getCurrentTimeInMillis());
        if (day != curDay) {
            return;
        }
        release();
        updateTimeText(0);
        mDateTimeBar.clearBlocks();
        mPlaybackAllTv.setClickable(false);
        mPlaybackAllTv.setAlpha(0.7f);
        stopPlayback();
    }

    /**
     * Each status report also drops any picked calendar time and pending drag position.
     */
    @Override
    public void showStatus(boolean isPlayback, int channel, int deviceMode, String deviceId) {
        presenter.showResult(isPlayback, channel, deviceMode, deviceId);
        targetTimeSec = 0;
        pendingSeekTime = 0;
    }

    @Override
    public void release() {
        startSearchAnimation();
    }

    /**
     * Kept locally before the base receives it; seekTo and the landscape handoff read it.
     */
    @Override
    public void setPlayer(PlayerController player) {
        this.player = player;
        super.setPlayer(player);
    }

    /**
     * Only the SHOW_TIPS mode posts the trial tip with the device id and then reconnects.
     */
    @Override
    public void showDeviceName(DeviceWrapper deviceWrapper, int mode, String deviceId) {
        if (mode == TrialTipsCode.SHOW_TIPS) {
            Bundle bundle = new Bundle();
            bundle.putString("iot_on_trail_show_tips", deviceId);
            bundle.putBoolean("iot_on_trail_show_tips_config", false);
            bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
            BusManager.post(busCallback, bundle);
            reconnect();
        }
    }

    /**
     * The handler may already be null, since onDestroyView clears it first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }
        if (getUserVisibleHint() && currentPresenter != null) {
            if (currentPresenter.equals(playbackEventPresenter)) {
                currentPresenter.isConnected();
            }

        }
    }

    /**
     * Trial flags are cleared and both bus listeners unregistered before the handler is dropped
     * and dialogs are dismissed.
     */
    @Override
    public void onDestroyView() {
        IOTOnTrialTipsTool.getInstance().setIotCardFlag("preview_with_playback", false);
        IOTOnTrialTipsTool.getInstance().setPackageFlag("preview_with_playback", false);
        BusManager.unregister(this);
        BusManager.unregister(busCallback);
        eventHandler.removeCallbacksAndMessages(null);
        // Every later handler use checks for null, so no message can arrive after the view is
        // gone.
        eventHandler = null;
        if (expiredDialog != null && expiredDialog.isShowing()) {
            expiredDialog.dismiss();
        }
        if (cloudBuyPromptDialog != null) {
            if (cloudBuyPromptDialog.isShowing()) {
                cloudBuyPromptDialog.dismiss();
            }
            cloudBuyPromptDialog = null;
        }
        if (cloudPromptDialog != null) {
            if (cloudPromptDialog.isShowing()) {
                cloudPromptDialog.dismiss();
            }
            cloudPromptDialog = null;
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (tfCardErrorDialog != null) {
            if (tfCardErrorDialog.isShowing()) {
                tfCardErrorDialog.dismiss();
            }
            tfCardErrorDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Takes milliseconds; 90500 becomes bar second 90. The date strip is scrolled to the matching
     * day when that day is not fully visible.
     */
    @Override
    public void setTimestamp(long timestamp) {
        int timestampSeconds = (int) (timestamp / 1000);
        if (mDateTimeBar != null) {
            mDateTimeBar.setCurrentTime(timestampSeconds);
        }
        int pos = dateAdapter.findPosition(timestamp);
        if (pos >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mDateRv.getLayoutManager();
            if (layoutManager != null) {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > pos
                        || layoutManager.findLastCompletelyVisibleItemPosition() < pos) {
                    mDateRv.scrollToPosition(pos);
                }
            }
        }
        // Card only: when a message-linked event reaches its end second, the host is asked to
        // offer replay or play next.
        if (currentPresenter.equals(liveEventPresenter)) {
            //预览到结束时间后显示下一条
            if (msgReply && eventEndTime == timestampSeconds) {
                currentPresenter.isConnected();
                Bundle bundle = new Bundle();
                bundle.putBoolean("bundle_show_relay_and_play_next_prompt", true);
                BusManager.post(busCallback, bundle);
            }
        }
    }

    /**
     * Playback started. Off-screen, it is paused again and controls are reset. Otherwise a
     * disabled row is re-enabled with overlays cleared, controls follow key 81, the host shows the
     * play state, and on the tab not tagged 1 loading is hidden and the fast-use check is
     * scheduled.
     */
    @Override
    public void setDeviceSize(int channel, int type) {
        if (!isResumed()) {
            if (currentPresenter.pausePlay()) {
                startPlayback();
            }
            return;
        }
        if (!displayHelper.isEnabled()) {
            showPlayError(null);
            showPlayPrompt(null);
            displayHelper.setFunctionsEnabled(true);
            resetPlayState();
        }
        FunctionViewInfo info = displayHelper.getInfo(81);
        currentPresenter.updateControlState(info.isPressed(), false);
        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_state", true);
            BusManager.post(busCallback, bundle);
        }
        if (eventHandler != null && !isFirstTab) {
            eventHandler.sendEmptyMessage(77);
            eventHandler.sendEmptyMessageDelayed(88, DisplayConfig.FAST_USE_CHECK_DELAY);
        }
    }

    @Override
    public void setSize(int color, int duration) {
        mDateTimeBar.setTypeColor(color, duration);
    }

    /**
     * The host's channel report reaches the page's channel hook (as onConnectState in the landscape
     * pages).
     */
    @Override
    public void onConnectState(boolean reset, int index, int channel) {
        updateDeviceList(reset, index, channel);
    }

    /**
     * Channel change. With reset, overlays, blocks, total time and calendar marks are cleared
     * first. Both event presenters take the channel, and the device presenter auto-plays only
     * without reset and when the base presenter allows it.
     */
    @Override
    public void updateDeviceList(boolean reset, int index, int channel) {
        if (reset) {
            stopEventReport();
            stopPlayback();
            hideSearchLoading();
            updateTimeText(0);
            if (mDateTimeBar != null) {
                mDateTimeBar.clearBlocks();
                mPlaybackAllTv.setClickable(false);
                mPlaybackAllTv.setAlpha(0.7f);
            }
            Dialog dialog = getCalendarDialog(true);
            if (dialog != null) {
                ((X35CalendarDialog) dialog).setSchemeEvents(null);
            }
            // The message-linked event ends only if its end was already known.
            if (msgReply && eventEndTime != 0) {
                msgReply = false;
            }
        }
        liveEventPresenter.setChannel(channel);
        playbackEventPresenter.setChannel(channel);
        deviceEventPresenter.switchChannel(channel, !reset && presenter.canAutoPlay(false, true));
        mDateTimeBar.stopScrolling();
        targetTimeSec = 0;
        pendingSeekTime = 0;
    }

    /**
     * Reads "from", "timestamp" (seconds) and "msg_reply". Presenter state is restored from the
     * arguments only before any type has been chosen.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            fromType = args.getInt("from", 0);
            timestamp = args.getInt("timestamp", 0);
            args.getInt("message_display_tag", -1);
            msgReply = args.getBoolean("msg_reply", false);
            if (currentPresenter == null) {
                deviceEventPresenter.restoreState(args);
                liveEventPresenter.restoreState(args);
                playbackEventPresenter.restoreState(args);
            }
        }
    }

    /**
     * The presenter's orientation follows visibility. A fragment-invoked show posts play and
     * starts playback if connected; a fragment-invoked hide clears the overlays and play state.
     */
    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser, boolean invokeByFragment) {
        super.onUserVisibleChanged(isVisibleToUser, invokeByFragment);
        if (currentPresenter != null) {
            currentPresenter.updateOrientation(isVisibleToUser, invokeByFragment);
        }
        if (isVisibleToUser) {
            if (invokeByFragment) {
                Bundle args = new Bundle();
                args.putBoolean("play_btn", true);
                if (channelSwitch) {
                    args.putBoolean("play_channel_switch", true);
                }
                BusManager.post(busCallback, args);
                if (isConnected()) {
                    playFromNow();
                }
            }
            int position = dateAdapter.getSelectedPosition();
            if (position >= 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mDateRv.getLayoutManager();
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > position
                        || layoutManager.findLastCompletelyVisibleItemPosition() < position) {
                    mDateRv.scrollToPosition(position);
                }
            }
            // Record and playback mode cannot both be pressed. If both are, playback mode is
            // released.
            FunctionViewInfo info = displayHelper.getInfo(93);
            if (functionList.contains(info) && info.isPressed()) {
                FunctionViewInfo cruise = displayHelper.getInfo(81);
                if (cruise.isPressed()) {
                    setPlaybackState(!cruise.isPressed());
                }
            }
            // Becoming visible discards any picked calendar time and pending drag position.
            targetTimeSec = 0;
            pendingSeekTime = 0;
        } else {
            if (invokeByFragment) {
                Bundle args = new Bundle();
                args.putString("play_prompt", null);
                args.putString("play_error", null);
                args.putBoolean("play_btn", false);
                args.putBoolean("play_channel_switch", false);
                BusManager.post(busCallback, args);
                resetPlayState();
            }
        }
    }

    @Override
    public void onDataChanged() {

    }

    /**
     * timeoutMs is cut to whole seconds, and DateUtils splits it into hours, minutes and seconds.
     * After the Kf prefix, the seconds part appears only when above 0, and the minutes part when
     * minutes or seconds are above 0. The hours and the n8 suffix always follow.
     */
    @Override
    public void setDeviceTimeout(boolean show, long timeoutMs) {
        int timestamp = (int) (timeoutMs / 1000);
        int hour = DateUtils.getHours(timestamp);
        int minute = DateUtils.getMinutes(timestamp);
        int seconds = DateUtils.getSeconds(timestamp);
        String timeout = getStringRes(ResourceIds.Kf);
        if (seconds > 0) {
            timeout += String.format(getStringRes(ResourceIds.Kj), seconds);
        }
        if (minute > 0 || seconds > 0) {
            timeout += String.format(getStringRes(ResourceIds.If), minute);
        }
        timeout += hour + getStringRes(ResourceIds.n8);
        showToastShort(timeout);
    }

    @Override
    public void onDeviceBound(DeviceWrapper deviceWrapper, int channel, boolean checkLoading) {

    }

    @Override
    public void onViewHidden() {

    }

    @Override
    public void onReleased() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void hideAd() {

    }

    @Override
    public void clearAds() {

    }

    @Override
    public void showAd(ADInfo.DataBean data, int type) {

    }

    @Override
    public void showFunctionHint(String hint) {
        EventPlaybackHelper.showLabel(this, hint);
    }

    @Override
    public boolean onFunctionTouch(View view, FunctionViewInfo info, int position, MotionEvent event) {
        return false;
    }

    @Override
    public boolean isAudioOn() {
        return true;
    }

    @Override
    public void animateTransition(View group, View broadcastView) {

    }

    @Override
    public void attachViews(View group, View contentView) {

    }

    @Override
    public void startTimer() {

    }

    /**
     * Removes the download button (key 87).
     */
    @Override
    public void stopTimer() {
        displayHelper.removeFunction(87, functionList);
    }

    @Override
    public void loadImage(@NonNull Uri uri) {

    }

    /**
     * Error report for a screen mode. Reports for another mode than the presenter's are ignored.
     * The codes -70, -100 and -140 toast and move on to the next clip; -60 clears and shows Un;
     * -90 shows nothing; other codes map to texts. Every path except the first three then hides
     * loading, disables functions and releases the card stream.
     */
    @Override
    public void setDevicePosition(int type, int screenType) {
        if (currentPresenter.getCurrentMode() != screenType) {
            return;
        }
        currentPresenter.setPreviewIndex(type,false);
        if (type == -70){
            showToastResShort(ResourceIds.jj);
            scheduleRefresh();
            return;
        } else if (type == -100){
            showToastResShort(ResourceIds.xk);
            scheduleRefresh();
            return;
        } else if (type == -140){
            showToastResShort(ResourceIds.Pr);
            scheduleRefresh();
            return;
        } else if (type == -60){
            showPlayError(null);
            resetPlayState();
            showPlayError(getStringRes(ResourceIds.Un));
        } else if (type != -90){
            String error;
            // The trial timeout builds the same text as the "iot_on_trail_count_timeout" bus path.
            if (type == -220) {
                int count = deviceEventPresenter.getCount();
                if (count <= 0) {
                    error = getStringRes(ResourceIds.KJ);
                } else {
                    error = "iot_on_trail_count_timeout" + getString(ResourceIds.YM, "" + count);
                }
            } else if (type == -150) {
                error = getStringRes(ResourceIds.Dv);
            } else if (type == -40) {
                error = getStringRes(ResourceIds.Zf);
            } else if (type == -30) {
                error = getStringRes(ResourceIds.ig);
            } else if (type == -20) {
                // -20 gives qg while the device presenter is running or expanded, and ty
                // otherwise.
                if (deviceEventPresenter.isRunning()) {
                    error = getStringRes(ResourceIds.qg);
                } else if (deviceEventPresenter.isExpanded()) {
                    error = getStringRes(ResourceIds.qg);
                } else {
                    error = getStringRes(ResourceIds.ty);
                }
            } else {
                // Any unlisted code shows Mf. On cloud it turns sound off if key 78 is pressed,
                // and it ends a message-linked event.
                error = getStringRes(ResourceIds.Mf);
                if (playbackEventPresenter.equals(currentPresenter)) {
                    if (displayHelper.getInfo(78).isPressed()) {
                        requestPlay(false, false);
                    }
                }
                if (msgReply) {
                    msgReply = false;
                }
            }
            showPlayError(error);
        }
        hideSearchLoading();
        displayHelper.setFunctionsEnabled(false, 90);
        liveEventPresenter.releasePlayback();
    }

    /**
     * Tag of the fragment's own listener; busCallback uses "float".
     */
    @Override
    public String getBusTag() {
        return "event";
    }


    @Override
    public void showAddDevice() {

    }


    @Override
    public void detachView() {

    }
}
