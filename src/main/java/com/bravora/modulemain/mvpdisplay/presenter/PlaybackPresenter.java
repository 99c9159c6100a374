/*
 * Runs a recorded-video playback page. It binds a device player to the page's surface, checks in
 * turn that the device is awake, within its LTE limits, connected and has a usable storage card,
 * loads the day's recorded events for the timeline, and then starts playback by writing the time,
 * event, channel and state into the player's property bag. Device callbacks, broadcasts and option
 * results are reposted to the surface view's queue or the main handler before they touch the view.
 * A seek or play request made while the device is not connected is stored, and a later type-6
 * control event replays it. A 10-second TimerManager timer watches running playback, and
 * onAttached creates the player, handler and receivers that the other methods use until release
 * tears them down.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.jagles.view.GLTextureView;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.event.EventBuilder;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.device.event.EventList;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.player.AbstractPlayer;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.PropertyBag;
import com.dalvafen.bussiness.player.listener.DeviceBindListener;
import com.dalvafen.bussiness.player.listener.TimestampListener;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.log.ans.CardPlotLogger;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.TimerManager;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.mvpdisplay.contact.EventListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.bravora.modulemain.mvpdisplay.view.DisplayView;
import com.bravora.modulemain.mvpdisplay.view.PlaybackDisplayView;
import com.bravora.modulemain.utils.DeviceOptionWatcher;
import com.bravora.modulesrc.ResourceIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 播放页控制器
 */
public class PlaybackPresenter extends BaseDisplayPresenter<EventListView> implements EventListPresenter, TimestampListener, DeviceBindListener, TimerManager.TimerListener {

    /**
     * Registered for DEVICE_OPTION_CHANGED in onAttached; release unregisters it and sets it to
     * null.
     */
    private OptionChangeReceiver optionChangeReceiver;
    /**
     * Created lazily by isLoading. onShareTaskDone and cancelFormat detach its listener before
     * dropping it, so a late status cannot call back into this presenter.
     */
    private DeviceOptionWatcher pendingShareTask;
    /**
     * Hardware-decode preference from the "setting" store, read in onAttached. updateOrientation
     * writes it out as PROP_HARDWARE_ON, but only for single-channel devices.
     */
    private boolean settingsStore = false;

    /**
     * 设备连接后待播放的时间
     */
    private volatile long pendingPlaybackTime = 0;

    /**
     * 设备未连接时seekTo的时间
     */
    private volatile long pendingSeekTime = 0;

    /**
     * 是否第一次检查存储卡状态
     */
    private boolean needInitialTfCheck = true;

    /**
     * 是否已安排播放检查
     */
    private boolean autoPlayPending = false;

    /**
     * 是否需要检查存储卡状态
     */
    private boolean tfStatusPending = false;

    /**
     * 是否是第一次寻找到存储卡
     */
    private boolean firstTfCheck = true;

    /**
     * 页面是否在前台
     */
    private boolean resumed = true;

    /**
     * 当前时间轴的缩放级别
     */
    private int timelineSpanSeconds = 120;

    /**
     * Created and registered only once, in onAttached, when it is still null. release unregisters
     * it and sets it to null.
     */
    private BroadcastReceiver lteLowFlowReceiver;

    /**
     * Registered on the device in onAttached and unregistered in release. getEventMask returns 3,
     * and onControl handles the event types 6, 15, 10 and 2.
     */
    private final DispatchAdapter deviceEventListener = new DispatchAdapter() {

        // Each branch that updates the view first checks isEnabled and then reposts to the surface
        // view. The raw value is passed on as a channel number for types 10 and 2.
        @Override
        public void onControl(DeviceInstance device, int type, int value) {
            DisplayView displayView = getView();
            if (displayView == null) {
                return;
            }
            // Type 6 clears the sleeping flag and replays at most one stored request: the pending
            // playback time, else the pending seek time, else a stop and start when the player's
            // PROP_PLAYBACK_STATE is false. While the page is enabled, it then re-reads the device
            // options.
            if (type == 6) {
                if (displayView.getPlayLogger() != null)
                    displayView.getPlayLogger().countSpeedChange();
                deviceWrapper.getDevice().getOptions().setSleeping(false);
                if (!isEnabled()) {
                    return;
                }
                // Each replay checks its field again inside the runnable and zeroes it afterwards,
                // so a release that happens in between cancels it and a repeated event does not
                // play the same time twice.
                if (pendingPlaybackTime > 0) {
                    displayView.getSurfaceView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (pendingPlaybackTime <= 0) {
                                return;
                            }
                            setStartTime(pendingPlaybackTime);
                            pendingPlaybackTime = 0;
                        }
                    });
                } else if (pendingSeekTime > 0) {
                    displayView.getSurfaceView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (pendingSeekTime <= 0) {
                                return;
                            }
                            isSupported((int) pendingSeekTime);
                            pendingSeekTime = 0;
                        }
                    });
                } else {
                    AbstractPlayer player = PlaybackPresenter.this.player;
                    if (player != null) {
                        boolean isWorking = (boolean) player.getProperties().get("PROP_PLAYBACK_STATE");
                        if (!isWorking && isEnabled()) {
                            displayView.getSurfaceView().post(new Runnable() {
                                @Override
                                public void run() {
                                    EventListView view = getView();
                                    if (view == null) {
                                        return;
                                    }
                                    view.stopPlayback();
                                    view.startPlayback();
                                }
                            });
                        }
                    }
                }
                // Queued after the replay, so options are re-read after each type-6 event while
                // the page is enabled, whichever branch ran above.
                displayView.getSurfaceView().post(new Runnable() {
                    @Override
                    public void run() {
                        EventListView view = getView();
                        if (view == null) {
                            return;
                        }
                        initPlaybackOptions();
                    }
                });
            } else if (type == 15) {
                // Type 15 in player mode 1 queues one check that shows the slow-playback tip if
                // the player's getChannel value has grown by at most 105 within 5 seconds. It also
                // drops a pending battery refresh task.
                if (getCurrentIndex() == 1 && !autoPlayPending) {
                    autoPlayPending = true;
                    schedulePlaybackCheck();
                }
                if (null != batteryRefreshTask) {
                    mainHandler.removeCallbacks(batteryRefreshTask);
                }
            } else if (type == 10) {
                if (!isEnabled()) {
                    return;
                }
                displayView.getSurfaceView().post(() -> reportAlarmStatus(value));
            } else if (type == 2) {
                if (!isEnabled()) {
                    return;
                }
                displayView.getSurfaceView().post(() -> reportConnectStatus(value));
            }
        }

        // Sets the controller rotation for the given value and shows position code -20 for it.
        // reportConnectStatus does the same with code -10.
        private void reportAlarmStatus(int channel) {
            PlaybackDisplayView playbackView = (PlaybackDisplayView) getView();
            if (playbackView != null) {
                PlayerController playerController = playbackController;
                if (playerController != null) {
                    playerController.setRotation(channel);
                }
                playbackView.setDevicePosition(-20, channel);
            }
        }

        private void reportConnectStatus(int channel) {
            PlaybackDisplayView playbackView = (PlaybackDisplayView) getView();
            if (playbackView != null) {
                PlayerController playerController = playbackController;
                if (playerController != null) {
                    playerController.setRotation(channel);
                }
                playbackView.setDevicePosition(-10, channel);
            }
        }

        @Override
        public int getEventMask() {
            return 3;
        }
    };

    private Runnable batteryRefreshTask;
    private Handler mainHandler;

    private CardPlotLogger playbackLogger;

    private boolean loadStarted;
    private boolean timelineFetched;
    private boolean timeZoneApplied;

    /**
     * 播放定时器ID，-1 表示未启动
     */
    private volatile int playbackTimerId = -1;

    /**
     * Listener callback installed by toggleRecording. A result from any controller other than the
     * current channelInfo is ignored. Otherwise every loaded event is shown for this.channel, not
     * for the second argument.
     */
    private void refreshEventsForDevice(DeviceController creator, int channel) {
        if (!isEnabled()) return;
        if (creator.equals(channelInfo)) {
            List<EventItem> events = channelInfo.createEventHandler().listAll();
            (getView()).showEvents(events, this.channel);
        }
    }

    /**
     * Converts milliseconds to seconds, for example 1,700,000,000,500 ms to 1,700,000,000 s, and
     * lists the events stored under that date's name. The logger is marked live only when the time
     * falls on the current GMT day.
     */
    private void showTimelineEvents(EventList eventList, long time) {
        if (getView() == null) {
            return;
        }
        long seconds = time / 1000;
        List<EventItem> events = eventList.listByNames(DateUtils.formatDate(seconds));
        if (DateUtils.isSameDay(time, System.currentTimeMillis(), "GMT")) {
            getView().getPlayLogger().setLive(true);
        }
        EventListView view = getView();
        view.showEventList(true, events, (int) seconds);
        playbackController.setRotation(channel);
        if (playbackLogger != null) {
            playbackLogger.TimeLineDur();
        }
    }

    /**
     * Runs on the main handler after a successful fresh option fetch. It reapplies channel
     * options, pushes the phone's time to the device once, turns on smoothing and stores the
     * reported version as the preset name.
     */
    private void applyDeviceInfo(DeviceInstance device) {
        if (getView() == null) {
            return;
        }
        initDeviceOptions();
        applyDeviceTimeOnce(device);
        DeviceOptions options = device.getOptions();
        deviceWrapper.getDisplay().getDisplaySettings().setSmoothing(true);
        getView().getPlayLogger().setUrl(options.getTfCardStatus());
        // A force_format card status makes the view call setOptions(true, false, false), the same
        // call initPlaybackOptions and updateOrientation make for this status.
        if ("force_format".equals(options.getTfCardStatus())) {
            getView().setOptions(true, false, false);
        }
        deviceWrapper.getDisplay().getDisplaySettings().setPresetName(options.getVersion());
    }

    /**
     * Callback of the builder in initPlaybackOptions. Any nonzero code is ignored. On code 0 the
     * wrapper saves with the current local-mode flag, and applyDeviceInfo is posted to the main
     * handler, which is null after release.
     */
    private void onSaveDeviceInfoResult(DeviceInstance device, int code, int oldValue, int newValue) {
        if (deviceWrapper == null) {
            return;
        }
        if (code != 0) {
            return;
        }
        boolean isLocalMode = ApiManager.peekInstance().isLocalMode();
        deviceWrapper.saveDeviceInfo(isLocalMode);
        Handler handler = mainHandler;
        if (handler != null) {
            handler.post(() -> applyDeviceInfo(device));
        }
    }

    /**
     * Handles three outcomes. State 0 shows the stored events for the selected day. State 1 shows
     * an empty but successful list. Any other state shows a failed list. The first-timeline log
     * records success for states 0 and 1 and failure otherwise, only on the first result.
     */
    private void onTimelineLoaded(int state, int selectedTime) {
        EventListView view = getView();
        if (view == null || !isEnabled()) {
            return;
        }
        // selectedTime is in seconds, so it is scaled by 1000 before the same-day check, which
        // works in milliseconds.
        if (state == 0) {
            DeviceController creator = channelInfo;
            if (creator == null) {
                return;
            }
            EventList eventList = creator.createEventHandler();
            view.showEventList(true, eventList.listByNames(DateUtils.formatDate(selectedTime)), selectedTime);
            if (DateUtils.isSameDay(1000L * selectedTime, System.currentTimeMillis(), "GMT")) {
                view.getPlayLogger().setLive(true);
            }
            if (!timelineFetched) {
                getView().getPlayLogger().recordTimeLine(true);
                timelineFetched = true;
            }
            if (playbackLogger != null) {
                playbackLogger.TimeLineDur();
            }
        } else if (state == 1) {
            view.showEventList(true, null, selectedTime);
            if (playbackController != null) {
                playbackController.setRotation(channel);
            }
            if (!timelineFetched) {
                getView().getPlayLogger().recordTimeLine(true);
                timelineFetched = true;
            }
            if (DateUtils.isSameDay(1000L * selectedTime, System.currentTimeMillis(), "GMT")) {
                view.getPlayLogger().setLive(false);
            }
            if (playbackLogger != null) {
                playbackLogger.TimeLineDur();
                playbackLogger.Msg("时间轴检索成功，无录像");
            }
        } else {
            view.showEventList(false, null, selectedTime);
            if (playbackController != null) {
                playbackController.setRotation(channel);
            }
            if (!timelineFetched) {
                getView().getPlayLogger().recordTimeLine(false);
                timelineFetched = true;
            }
            if (playbackLogger != null) {
                playbackLogger.Msg("时间轴检索失败");
            }
            if (DateUtils.isSameDay(1000L * selectedTime, System.currentTimeMillis(), "GMT")) {
                view.getPlayLogger().setLive(false);
            }
        }
    }

    /**
     * Drops results that are late for a controller that is no longer channelInfo, then moves
     * handling onto the surface view's queue.
     */
    private void onTimelineEventResult(int selectedTime, DeviceController eventHandler, int state) {
        if (!isEnabled()) {
            return;
        }
        if (!eventHandler.equals(channelInfo)) {
            return;
        }
        EventListView view = getView();
        if (view == null) {
            return;
        }
        view.getSurfaceView().post(() -> onTimelineLoaded(state, selectedTime));
    }

    /**
     * Works like onTimelineLoaded but takes the day from the builder's start time. It passes 0 as
     * the selected time for empty and failed results and does not touch timelineFetched.
     */
    private void applyTimelineResult(int state, EventListView view, EventBuilder builder, long time) {
        if (state == 0) {
            DeviceController creator = channelInfo;
            if (creator == null) {
                return;
            }
            EventList eventList = creator.createEventHandler();
            view.showEventList(true, eventList.listByNames(DateUtils.formatDate(builder.getStart())), builder.getStart());
            if (DateUtils.isSameDay(time, System.currentTimeMillis(), "GMT")) {
                getView().getPlayLogger().setLive(true);
            }
            if (playbackLogger != null) {
                playbackLogger.TimeLineDur();
            }
        } else if (state == 1) {
            view.showEventList(true, null, 0);
            playbackController.setRotation(channel);
            if (playbackLogger != null) {
                playbackLogger.TimeLineDur();
                playbackLogger.Msg("时间轴检索成功，无录像");
            }
        } else {
            view.showEventList(false, null, 0);
            playbackController.setRotation(channel);
            if (playbackLogger != null) {
                playbackLogger.Msg("时间轴检索失败");
            }
        }
    }

    /**
     * Builder-level counterpart of onTimelineEventResult. It uses the same enabled and
     * stale-controller filters and reposts applyTimelineResult with the view captured here.
     */
    private void onTimelineQueryResult(EventBuilder builder, long time, DeviceController eventHandler, int state) {
        if (!isEnabled()) {
            return;
        }
        if (!eventHandler.equals(channelInfo)) {
            return;
        }

        EventListView view = getView();
        if (view == null) {
            return;
        }
        view.getSurfaceView().post(() -> applyTimelineResult(state, view, builder, time));
    }

    /**
     * A fromType of 7 only seeds a time-zone offset the first time. Otherwise, when the subtitle
     * setting is off, cached options are applied as they are. When it is on, a fresh uncached,
     * non-notifying, non-persistent get request is sent, with extra sections chosen by the kind of
     * device.
     */
    private void initPlaybackOptions() {
        if (fromType == 7) {
            if (deviceWrapper.getDisplay().getDisplaySettings().getHue() == -1) {
                // getRawOffset is in milliseconds, so the value divided by 36,000 gives hours ×
                // 100. For example, UTC+8 gives 28,800,000 / 36,000 = 800, and UTC+5:30 gives 550.
                int offsetSeconds = TimeZone.getDefault().getRawOffset();
                int offsetOfMinute = offsetSeconds / 10 / 60 / 60;
                deviceWrapper.getDisplay().getDisplaySettings().setBrightnessLevel(offsetOfMinute);
                applyTimeZoneOffset();
            }
            return;
        }
        if (!deviceWrapper.getDisplay().getDisplaySettings().isSubtitleEnabled()) {
            initDeviceOptions();
            // Only the force_format status is acted on here. Any other card status is left to
            // checkTfCardStatus.
            if ("force_format".equals(device.getOptions().getTfCardStatus())) {
                getView().setOptions(true, false, false);
            }
            return;
        }
        DeviceOptionBuilder builder = deviceWrapper.getDevice().getOptions()
                .newGetBuilder()
                .requestStorageInfo()
                .requestBaseInfo()
                .requestTimeInfo()
                .requestChannelInfo()
                .useCache(false)
                .requestRecordInfo()
                .requestAlarmInfo()
                .requestMotionInfo()
                .setNotify(false)
                .setPersistent(false)
                .requestNetworkInfo()
                .setCallback(this::onSaveDeviceInfoResult);

        // && binds tighter than ||, so light config is requested for a gateway with the gateway
        // flag set, or for a touch NVR with the touch-NVR flag set.
        if (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && deviceWrapper.isGateway()
                || ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && deviceWrapper.isTouchNVR()) {
            builder.requestLightConfig();
        }
        // A gateway used as an NVR, not pre-connected and with options not yet loaded, asks for
        // network info again even though it was already requested above.
        if (ListConstants.ODM_GW_USE_AS_NVR && deviceWrapper.isGateway()
                && !deviceWrapper.isPreConnect() && !deviceWrapper.getDevice().getOptions().isLoaded()) {
            builder.requestNetworkInfo();
        }

        // Devices that are not C-chip also get alarm configuration. Motion and record info are
        // requested again on the same builder.
        if (!deviceWrapper.isCChipDevice()) {
            builder.requestAlarmConfig()
                    .setPersistent(false)
                    .requestMotionInfo()
                    .requestRecordInfo();
        }

        if (!deviceWrapper.isCChipDevice()) {
            if (deviceWrapper.getLTE().isSupport()) {
                builder.requestLteInfo();
            }
        }

        // This is a plain string comparison. A label of "2.1.0" sorts after "2.0.0" and passes,
        // but "10.0.0" sorts before it because '1' < '2', so it fails.
        String minSupportVersion = deviceWrapper.getDisplay().getDisplaySettings().getStatusLabel();
        boolean supportMicro = !TextUtils.isEmpty(minSupportVersion) && "2.0.0".compareTo(minSupportVersion) <= 0;
        // Audio config and speaker info are fetched only for single-channel devices, with audio
        // disabled in the same request.
        if (supportMicro && deviceWrapper.getChannelCount() == 1) {
            builder.requestAudioConfig();
            builder.requestSpeakerInfo();
            builder.setAudioEnabled(false);
        }

        // Sends the request. Its result arrives in onSaveDeviceInfoResult.
        builder.commit();
    }

    /**
     * 检查连接状态
     */
    private boolean checkPlaybackAllowed(int position) {
        // position is the target time. When the device is not yet connected, it is kept as the
        // pending seek time and false is returned. An LTE trial restriction shows position code
        // -220 instead.
        if (!connectDeviceIfNeeded(false, position)) {
            return false;
        }
        if (isLteRestricted()) {
            getView().setDevicePosition(-220, channel);
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order, and the first failure shows its code and returns false: a
     * sleeping device (-60), LTE interception (search view), the flow and speed limits (-190 or
     * -130), connection, then storage, then card status. prepareTimeline runs before the
     * connection attempt.
     */
    private boolean checkConnectionForPlayback(long targetTime) {
        if (deviceWrapper.getDevice().getOptions().isSleeping()) {
            getView().setDevicePosition(-60, channel);
            return false;
        }

        DeviceInfoProvider lteHelper = deviceWrapper.getLTE();
        if (lteHelper != null && lteHelper.shouldIntercept()) {
            getView().showSearch();
            return false;
        }

        // Parsed as (limited description and PoE powered) or flow not insufficient. When neither
        // holds, the method falls through to code -130 at the end.
        if (deviceWrapper.getConnectDescription() == ResourceIds.limitedConnectDescription && deviceWrapper.getLTE().isPoePowered() || !deviceWrapper.getLTE().isCuccFlowInsufficient()) {
            if (deviceWrapper.getLTE().isSpeedLimitedPreConnect()) {
                if (deviceWrapper.getLTE().isAllPackageFlowStatus()) {
                    getView().setDevicePosition(-190, channel);
                } else {
                    getView().setDevicePosition(-130, channel);
                }
                return false;
            }

            prepareTimeline();
            // isLocalPlaybackAllowed returns true, so this condition is false and never stops the
            // sequence.
            boolean needCheckConnection = !deviceWrapper.isGateway() && !deviceWrapper.isTouchNVR() && !isLocalPlaybackAllowed();
            if (needCheckConnection) {
                return false;
            }
            // pauseOnMissing is true here, so a device that is not connected releases the view and
            // stores the time as pendingPlaybackTime, to be replayed by the type-6 event.
            if (!connectDeviceIfNeeded(true, targetTime)) {
                return false;
            }
            if (!checkStorageReady(targetTime)) {
                return false;
            }
            if (!checkTfCardStatus(true)) {
                return false;
            }
            return true;
        }
        getView().setDevicePosition(-130, channel);
        return false;
    }

    /**
     * Returns true only when the channel is already connected. If it is neither connected nor
     * connecting, a connection is started and logged. In both of those cases false is returned and
     * targetTime is stored in one of the two pending fields, chosen by pauseOnMissing.
     */
    private boolean connectDeviceIfNeeded(boolean pauseOnMissing, long targetTime) {
        if (channelInfo == null) {
            return false;
        }
        boolean connected = false;
        if (!channelInfo.isConnecting2()) {
            if (!channelInfo.isConnected2()) {
                channelInfo.connect2();
                getView().getPlayLogger().connect();
            } else {
                connected = true;
            }
        }
        if (!connected) {
            if (pauseOnMissing) {
                getView().release();
                pendingPlaybackTime = targetTime;
            } else {
                pendingSeekTime = targetTime;
            }
        }
        return connected;
    }

    /**
     * Snapshots the player's getChannel value now and compares it in onPlaybackTimeout 5 seconds
     * later. mainHandler must exist, which holds between onAttached and release.
     */
    private void schedulePlaybackCheck() {
        int currentSession = player.getChannel();
        mainHandler.postDelayed(() -> onPlaybackTimeout(currentSession), 5000);
    }

    /**
     * Cancels without resetting playbackTimerId to -1, unlike the remove paths. Later refresh and
     * cancel calls in onTimestamp still target the same id.
     */
    private void cancelPlaybackTimer() {
        if (playbackTimerId != -1) {
            TimerManager.getInstance().cancel(playbackTimerId);
        }
    }

    /**
     * NVRs, and channels whose options are loaded with a card status, pass at once. Otherwise the
     * first call releases the view, sends a fresh base and storage query whose callback retries
     * playback at targetTime, and returns false. Later calls pass without waiting.
     */
    private boolean checkStorageReady(long targetTime) {
        if (channelInfo == null) {
            return false;
        }
        boolean supportFormatCheck = deviceWrapper.isNVR() || (
                channelInfo.getOptions().isLoaded() && !TextUtils.isEmpty(channelInfo.getOptions().getTfCardStatus())
        );

        if (supportFormatCheck) {
            return true;
        }
        if (needInitialTfCheck) {
            needInitialTfCheck = false;
            getView().release();
            channelInfo.getOptions()
                    .newGetBuilder()
                    .requestBaseInfo()
                    .requestStorageInfo()
                    .setCallback((device, code, oldValue, newValue) -> onStorageStatusChanged(targetTime, device, code, oldValue, newValue))
                    .setNotify(false)
                    .useCache(false)
                    .commit();
            return false;
        }
        return true;
    }

    /**
     * Returns false for no_tfcard, exception and abnormal, and when there is no channel or
     * options. Any other value passes, including empty or null. selfQuery controls whether the
     * view is updated, while the logger is updated either way.
     */
    private boolean checkTfCardStatus(boolean selfQuery) {
        if (channelInfo != null && channelInfo.getOptions() != null) {
            String tfCardStatus = channelInfo.getOptions().getTfCardStatus();
            if ("no_tfcard".equals(tfCardStatus)) {
                needInitialTfCheck = false;
                getDeviceWrapper(channel);
                if (selfQuery) {
                    if (playbackController != null) {
                        playbackController.setRotation(channel);
                    }
                    getView().onEventFinish();
                }
                if (playbackLogger != null) {
                    playbackLogger.TFStatus(false);
                    playbackLogger.Msg("无TFCard");
                }
                return false;
            } else if ("exception".equals(tfCardStatus)
                    || "abnormal".equals(tfCardStatus)) {
                if (selfQuery) {
                    getView().loadEvents();
                    if (playbackController != null) {
                        playbackController.setRotation(channel);
                    }
                }
                if (playbackLogger != null) {
                    playbackLogger.TFStatus(true);
                    playbackLogger.Msg("TFCard " + tfCardStatus);
                }
                return false;
            } else {
                // This fires only after an earlier status outside the recognised set, during a
                // resume, once the card reports ok. In that case playback is stopped and events
                // are hidden.
                if (!firstTfCheck && selfQuery && tfStatusPending && "ok".equals(tfCardStatus)) {
                    getView().stopPlayback();
                    getView().hideEvents();
                }
                if (!"ok".equals(tfCardStatus)) {
                    firstTfCheck = false;
                }
                tfStatusPending = false;
                if (playbackLogger != null) {
                    if (!TextUtils.isEmpty(tfCardStatus)) {
                        playbackLogger.TFStatus(true);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Applies only to single-channel devices, gateways and touch NVRs. A channel that is
     * unsupported, or whose support value is missing, is shown with the status type "none",
     * battery 0 and not shared.
     */
    private void initDeviceOptions() {
        if (deviceWrapper == null) {
            return;
        }

        // Touch NVRs read a Boolean support flag, while other kinds read an Integer, where 0
        // counts as unsupported.
        boolean checked = deviceWrapper.getChannelCount() == 1 || deviceWrapper.isGateway() || deviceWrapper.isTouchNVR();
        if (!checked) {
            return;
        }

        if (deviceWrapper.isTouchNVR()) {
            Boolean checkSupport = device.getOptions().isChannelSupported(channel);
            if (checkSupport == null || !checkSupport) {
                applyDeviceStatusText("none", 0, false);
                return;
            }
        } else {
            Integer checkSupport = device.getOptions().getChannelSupport(channel);
            if (checkSupport == null || checkSupport == 0) {
                applyDeviceStatusText("none", 0, false);
                return;
            }
        }
        applyChannelOptions();
    }

    /**
     * On touch NVRs, a channel is shown only if its ability string contains BATTERY_IPC. A device
     * type of "none" in any case, or a null type, shows "none". Battery devices also log the
     * battery value, or -1 when it is missing.
     */
    private void applyChannelOptions() {
        DeviceInstance deviceInstance = device;
        DeviceOptions options = deviceInstance.getOptions();

        String deviceType = options.getChannelDeviceType(channel);
        boolean canDisplay = true;
        if (deviceWrapper.isTouchNVR()) {
            String support = options.getChannelAbility(channel);
            canDisplay = !TextUtils.isEmpty(support) && support.contains("BATTERY_IPC");
        }
        if (!canDisplay || deviceType == null || "none".equals(deviceType.toLowerCase())) {
            applyDeviceStatusText("none", 0, false);
        } else {
            Boolean isSharedDevice = options.isChannelShared(channel);
            Integer battery = options.getChannelBattery(channel);
            boolean isShared = isSharedDevice != null && isSharedDevice;
            // A null battery is shown as 0.
            applyDeviceStatusText(deviceType, battery == null ? 0 : battery, isShared);
            if (deviceWrapper.isBatteryDev()) {
                getView().getPlayLogger().setRetryCount(battery == null ? -1 : battery);
            }
        }
    }

    /**
     * The status text is not shown for group, demo, gateway and touch-NVR devices, or when the
     * capability list contains 19.
     */
    private void applyDeviceStatusText(String type, int battery, boolean isShared) {
        if (deviceWrapper.isGroup()
                || deviceWrapper.isDemo()
                || deviceWrapper.isGateway()
                || deviceWrapper.isTouchNVR()) {
            return;
        }
        List<Integer> capabilities = deviceWrapper.getInfo().getCapabilities();
        if (capabilities != null && capabilities.contains(19)) {
            return;
        }
        getView().updateEvent(type, battery, isShared);
    }

    /**
     * Runs initPlaybackOptions for devices that are not groups or demos and that are
     * single-channel or not NVRs. A multi-channel NVR skips the option refresh.
     */
    private void prepareTimeline() {
        if (!deviceWrapper.isGroup()
                && !deviceWrapper.isDemo()
                && (deviceWrapper.getChannelCount() == 1
                || !deviceWrapper.isNVR())) {
            initPlaybackOptions();
        }
    }

    /**
     * Maps the device date format to 1 for MMDDYYYY, 2 for DDMMYYYY, and 0 for anything else,
     * including options that are not loaded. applyTimeZoneOffset passes the value to searchRecord.
     */
    private int getDateFormatType() {
        DeviceOptions options = deviceWrapper.getDevice().getOptions();
        if (!options.isLoaded()) {
            return 0;
        }
        String format = options.getDateFormat(false);
        if (TextUtils.isEmpty(format)) {
            return 0;
        } else if (format.equals("MMDDYYYY")) {
            return 1;
        } else if (format.equals("DDMMYYYY")) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Formats the time as a GMT date and parses it back, which truncates it to GMT midnight. It
     * returns the inclusive second range of that day. For example, 90,000,000 ms (one day and one
     * hour) gives {86,400, 172,799}.
     */
    protected static int[] getDayRangeSeconds(long day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dayString = sdf.format(day);
        Date date = null;
        try {
            date = sdf.parse(dayString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int start = (int) (date.getTime() / 1000);
        return new int[]{start, start + 86400 - 1};
    }

    /**
     * Any query already active on the channel is cancelled first, so only one day's query runs.
     * The result comes back through onTimelineEventResult, with start as the selected time.
     */
    private void queryTimelineWindow(int start, int end) {
        getView().setQueryDay(start);
        EventBuilder activeBuilder = channelInfo.createEventHandler().createEditBuilder();
        if (activeBuilder != null) {
            activeBuilder.cancel();
        }
        activeBuilder = channelInfo.createEventHandler()
                .createQueryBuilder()
                .setStart(start)
                .setEnd(end);

        activeBuilder.setListener((eventHandler, state)
                -> onTimelineEventResult(start, eventHandler, state));
        activeBuilder.commit();
    }

    /**
     * Tries the cached timeline first. For a day other than today, events already stored under
     * that date name are shown without a device query. Otherwise the span resets to 120 and the
     * whole GMT day is queried.
     */
    private void seekToTime(long time, boolean mobileConfirmed) {
        int[] range = getDayRangeSeconds(time);
        if (tryLoadCachedTimeline(range[0], mobileConfirmed, time)) {
            return;
        }
        if (!DateUtils.isSameDay(time, System.currentTimeMillis(), "GMT")) {
            long seconds = time / 1000;
            String dateString = DateUtils.formatDate(seconds);
            if (channelInfo.createEventHandler().containsName(dateString)) {
                List<EventItem> events = channelInfo.createEventHandler().listByNames(dateString);
                (getView()).showEventList(true, events, (int) seconds);
                if (DateUtils.isSameDay(time, System.currentTimeMillis(), "GMT")) {
                    getView().getPlayLogger().setLive(true);
                }
                if (!timelineFetched) {
                    getView().getPlayLogger().recordTimeLine(true);
                    timelineFetched = true;
                }
                if (playbackLogger != null) {
                    playbackLogger.TimeLineDur();
                }
                return;
            }
        }
        timelineSpanSeconds = 120;
        queryTimelineWindow(range[0], range[1]);
    }

    /**
     * Uses the cache only when the event list reports the range as covered. When mobileConfirmed
     * is set and the last cached event ends at or before the selected second (for example, end
     * 5000 and selected 5000), it returns false so the caller queries the device again.
     */
    private boolean tryLoadCachedTimeline(int startSeconds, boolean mobileConfirmed, long time) {
        EventList eventHandler = channelInfo.createEventHandler();
        if (!eventHandler.hasInRange(startSeconds, timelineSpanSeconds)) {
            return false;
        }
        List<EventItem> eventsGot = eventHandler.listByNames(DateUtils.formatDate(startSeconds));
        if (mobileConfirmed && eventsGot != null && !eventsGot.isEmpty()) {
            int selectedTimeSecs = (int) (time / 1000);
            EventItem lastFrame = eventsGot.get(eventsGot.size() - 1);
            if (lastFrame.getEndTime() <= selectedTimeSecs) {
                return false;
            }
        }
        (getView()).showEventList(true, eventsGot, startSeconds);
        if (DateUtils.isSameDay(1000L * startSeconds, System.currentTimeMillis(), "GMT")) {
            getView().getPlayLogger().setLive(true);
        }
        if (!timelineFetched) {
            getView().getPlayLogger().recordTimeLine(true);
            timelineFetched = true;
        }
        if (playbackLogger != null) {
            playbackLogger.TimeLineDur();
        }
        return true;
    }

    /**
     * Positive values have the display's time-zone offset subtracted. Zero and negative values
     * pass through unchanged.
     */
    private long toDeviceTime(long base) {
        return base > 0 ? base - deviceWrapper.getDisplay().getTimeZoneOffset() : base;
    }

    /**
     * Only single-channel devices, and gateways not used as NVRs, with a known zone offset. Every
     * channel searches records with the date-format type. The stream-speed call runs per channel
     * only on single-channel devices or firmware below "3000000".
     */
    private void applyTimeZoneOffset() {
        if (device.getChannelCount() == 1
                || (deviceWrapper.isGateway() && !ListConstants.ODM_GW_USE_AS_NVR)) {
            Integer offset = deviceWrapper.getDisplay().getTimeZone();
            if (offset != null) {
                int format = getDateFormatType();
                for (int index = 0; index < device.getChannelCount(); index++) {
                    if (device.getChannelCount() == 1 || !deviceWrapper.isGreaterOrEqualVersion("3000000")) {
                        device.setStreamSpeed(offset, index);
                    }
                    device.searchRecord(format, index);
                }
            }
        }
    }

    /**
     * Shows the slow-playback tip when the player's getChannel value has grown by at most 105
     * since the snapshot. For example, 1000 then 1080 gives the tip, and 1000 then 1200 does not.
     */
    private void onPlaybackTimeout(int currentSession) {
        if (getView() == null) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        if (player.getChannel() - currentSession <= 105) {
            getView().showToastRes(ResourceIds.playbackSlowTip, true);
        }
    }

    /**
     * Callback path after the storage query in checkStorageReady. needInitialTfCheck is already
     * false, so the repeated seekTo will not query storage again.
     */
    private void retryPlaybackAt(long time) {
        if (getView() == null || device == null) {
            return;
        }
        applyChannelCount(device);
        setStartTime(time);
    }

    /**
     * For single-channel and multi-on-single devices, a nonzero value from getTimeZone(false) is
     * stored as the brightness level, and the offset is then reapplied to the channels.
     */
    private void applyChannelCount(DeviceInstance device) {
        if (device.getChannelCount() == 1 || deviceWrapper.isMultiOnSingle()) {
            Integer channelCount = device.getOptions().getTimeZone(false);
            if (channelCount != null && channelCount != 0) {
                deviceWrapper.getDisplay().getDisplaySettings().setBrightnessLevel(channelCount);
                applyTimeZoneOffset();
            }
        }
    }

    /**
     * Runs on the main handler. It drops the watcher so isLoading creates a new one next time,
     * then reports success and timeout through setOptions(false, …).
     */
    private void onShareTaskDone(boolean success, boolean timeout) {
        pendingShareTask.setStatusListener(null);
        pendingShareTask = null;
        getView().setOptions(false, success, timeout);
    }

    private void postShareTaskDone(boolean success, boolean timeout) {
        mainHandler.post(() -> onShareTaskDone(success, timeout));
    }

    /**
     * The code and values are ignored, so playback is retried at the stored time whatever the
     * query returned.
     */
    private void onStorageStatusChanged(long time, DeviceInstance device, int code, int oldValue, int newValue) {
        Handler handler = mainHandler;
        if (handler != null) {
            handler.post(() -> retryPlaybackAt(time));
        }
    }

    private boolean isLocalPlaybackAllowed() {
        return true;
    }

    /**
     * Picks the trial flag by messageDisplayTag: 0 for preview with playback, 1 for alarm with
     * live, 2 for alarm with playback. Any other tag gives false. The device must also support
     * LTE.
     */
    public boolean isLteRestricted() {
        int tag = messageDisplayTag;
        boolean flagChecking = tag == 0
                ? IOTOnTrialTipsTool.getInstance().getIotCardFlag("preview_with_playback", false)
                : tag == 1
                ? IOTOnTrialTipsTool.getInstance().getIotCardFlag("alarm_with_live", false)
                : tag == 2
                ? IOTOnTrialTipsTool.getInstance().getIotCardFlag("alarm_with_playback", false)
                : false;
        return deviceWrapper != null && deviceWrapper.getLTE().isSupport() && flagChecking;
    }

    /**
     * Binds the player to the texture view, with the second flag true except for close-up devices.
     * It then enables scroll and zoom on the render helper and hands it to the view.
     */
    private void bindRenderView(GLTextureView surfaceView) {
        player.bindTexture(surfaceView, !deviceWrapper.isCloseupDevice());
        videoView = surfaceView.getRenderHelper();
        videoView.attachTextureView(surfaceView);
        videoView.setScrollEnabled(true);
        videoView.setZoomEnabled(true);
        getView().setVideoFrame(videoView);
    }

    /**
     * Opens the storage settings screen with the device id, channel and from value 4. For a shared
     * device, this happens only when the share carries flag 8.
     */
    @Override
    public void hideToolbar() {
        DeviceWrapper deviceWrapper = this.getDeviceWrapper(this.channel);
        Integer fromMode = 4;
        if (PlaybackPresenter.this.deviceWrapper.isFromShare()) {
            if (PlaybackPresenter.this.deviceWrapper.getShare().containsFlags(8)) {
                IRouter request = Router.build("com.bravora.modulemain.x350.view.X35DevSettingStorageActivity");
                request.with("uid_key", deviceWrapper.getInfo().getEseeid());
                request.with("channel", channel);
                request.with("from", fromMode);
                request.go(getContext());
            }
        } else {
            IRouter request = Router.build("com.bravora.modulemain.x350.view.X35DevSettingStorageActivity");
            request.with("uid_key", deviceWrapper.getInfo().getEseeid());
            request.with("channel", channel);
            request.with("from", fromMode);
            request.go(getContext());
        }
    }

    /**
     * Stops and forgets any running watcher. Its listener is removed first, so no result reaches
     * onShareTaskDone.
     */
    @Override
    public void cancelFormat() {
        if (null != pendingShareTask) {
            pendingShareTask.setStatusListener(null);
            pendingShareTask.stop();
            pendingShareTask = null;
        }
    }

    /**
     * If PROP_PLAYBACK_STATE is true, it clears the state, logs the end, removes the watchdog
     * timer, resumes the player only when revert is set, and returns true. Otherwise it resumes
     * the player only when the card check fails, and returns false. isConnected calls this with
     * false to stop playback.
     */
    @Override
    public boolean isEditable(boolean revert) {
        if ((boolean) player.getProperties().get("PROP_PLAYBACK_STATE")) {
            PropertyBag prop = player.getProperties();
            prop.put("PROP_PLAYBACK_STATE", Boolean.FALSE);
            prop.flush();
            getView().getPlayLogger().markPlaybackEnd();
            if (playbackTimerId != -1) {
                TimerManager.getInstance().remove(playbackTimerId);
                playbackTimerId = -1;
            }
            if (revert) {
                player.resume();
            }
            return true;
        } else {
            if (!checkTfCardStatus(false)) {
                player.resume();
            }
        }
        return false;
    }

    /**
     * Reports whether the device's LTE helper intercepts, and false when there is no wrapper or
     * helper.
     */
    @Override
    public boolean isPlaying() {
        DeviceWrapper wrapper = getDevice();
        if (wrapper == null) {
            return false;
        }
        if (wrapper.getLTE() == null) {
            return false;
        }
        return wrapper.getLTE().shouldIntercept();
    }

    @Override
    public boolean isPlayingBack() {
        return false;
    }

    /**
     * Player channels are keyed by the surface's hashCode. An existing type-1 player for that
     * surface is reused with a new session, and a new channel is created only when none is found.
     * Dual-camera and close-up devices also bind a texture view, waiting until its render helper
     * exists.
     */
    @Override
    protected void onAttached() {
        device.registerListener(deviceEventListener);
        // 检测播放器是否已经和surface绑定，防止重复创建playerchannel
        GLSurfaceViewOrg glSurfaceView = getView().getSurfaceView();
        int tag = glSurfaceView.hashCode();
        for (AbstractPlayer abstractPlayer : device.getPlayers(tag)) {
            if (abstractPlayer.getType() == 1) {
                player = (DevicePlayer) abstractPlayer;
                playbackController = player.getSurfaceController();
                player.bumpSession();
                break;
            }
        }

        if (player == null) {
            player = (DevicePlayer) device.createPlayerChannel(tag);
            playbackController = player.bindSurfaceView(glSurfaceView);
        }
        if (deviceWrapper.isDualCameraDevice() || deviceWrapper.isCloseupDevice()) {
            GLTextureView surfaceView = getView().getTextureView();
            if (null != surfaceView) {
                if (null == surfaceView.getRenderHelper()) {
                    surfaceView.runWhenReady(() -> bindRenderView(surfaceView));
                } else {
                    bindRenderView(surfaceView);
                }
            } else {
                // When there is no texture view, a dual-camera device selects rate 2 if it
                // supports lens linkage and rate 1 otherwise.
                if (deviceWrapper.isDualCameraDevice()) {
                    if (deviceWrapper.isLensSupportLinkageDevice()) {
                        player.setRate(2);
                    } else {
                        player.setRate(1);
                    }
                }
            }
        }

        getView().bindPlayer(playbackController);
        PreferenceStore store = new PreferenceStore(getContext(), "setting");
        settingsStore = store.isHardwareDecodeEnabled();
        // The handler and both local receivers live until release. Posts made after release are
        // guarded by null checks on mainHandler.
        mainHandler = new Handler();
        optionChangeReceiver = new OptionChangeReceiver();
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(optionChangeReceiver,
                        new IntentFilter("DEVICE_OPTION_CHANGED"));
        if (lteLowFlowReceiver == null) {
            lteLowFlowReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!isEnabled()) {
                        return;
                    }
                    // On a low-flow broadcast, playback stops and the view shows position code
                    // -130.
                    if ("lte_low_flow".equals(intent.getAction())) {
                        isConnected();
                        if (playbackController != null) {
                            playbackController.setRotation(channel);
                        }
                        if (getView() != null) {
                            getView().setDevicePosition(-130, channel);
                        }
                    }
                }
            };
            IntentFilter lowFlowFilter = new IntentFilter("lte_low_flow");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(lteLowFlowReceiver, lowFlowFilter);
        }
    }

    /**
     * Takes effect on the next cache check in tryLoadCachedTimeline, until seekToTime resets it to
     * 120.
     */
    @Override
    public void setZoomLevel(int seconds) {
        timelineSpanSeconds = seconds;
    }

    /**
     * Stops playback when the bind is for the current channel, logs a failed first play once, then
     * shows the binder code on the surface view's queue. Codes -10 and -50 get special handling.
     */
    @Override
    public void onBind(DeviceInstance device, int binder, int channel) {
        if (getView() == null) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        if (channel == this.channel) {
            isConnected();
        }
        if (!loadStarted) {
            getView().getPlayLogger().recordFirstPlay(false);
            loadStarted = true;
        }
        getView().getSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                if (!isEnabled()) {
                    return;
                }
                playbackController.setRotation(channel);
                // For code -10 on OneNet or Lv devices with a network, if the current
                // PROP_PLAYBACK_TIME equals the start of the last stored event, the view is marked
                // busy instead of showing an error. A device never connected before shows -40.
                if (binder == -10) {
                    if ((deviceWrapper.isOneNetDevice() || deviceWrapper.isLvDevice()) && NetworkUtils.isNetworkAvailable(getContext())) {
                        DeviceController creator = device.getChannel(channel);
                        List<EventItem> events = creator.createEventHandler().listByNames();
                        if (events != null && !events.isEmpty()) {
                            EventItem lastEvent = events.get(events.size() - 1);
                            int position = (int) player.getProperties().get("PROP_PLAYBACK_TIME");
                            if (lastEvent.getStartTime() == position) {
                                getView().setBusy(true);
                                return;
                            }
                        }
                    }

                    if (!getDeviceWrapper(channel).hasConnectedBefore()) {
                        getView().setDevicePosition(-40, channel);
                    } else {
                        getView().setDevicePosition(binder, channel);
                    }
                    return;
                } else if (binder == -50) {
                    if (deviceWrapper.isGroup()) {
                        return;
                    }
                    if (deviceWrapper.isBatteryDev()) {
                        getView().setDevicePosition(-60, channel);
                        getView().getPlayLogger().countReconnect();
                        deviceWrapper.getDevice().getOptions().setSleeping(true);
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(getContext())) {
                            getView().setDevicePosition(binder, channel);
                        }
                    }
                    return;
                }
                getView().setDevicePosition(binder, channel);
            }
        });
    }

    /**
     * Order matters here. The watcher and timer are stopped and pending requests cleared before
     * the receivers, device listener and handler are removed. The log is then uploaded by
     * setPreviewIndex(0, true) before the base class releases.
     */
    @Override
    protected void release(boolean detachFragment) {
        if (pendingShareTask != null) {
            pendingShareTask.setStatusListener(null);
            pendingShareTask.stop();
        }
        if (playbackTimerId != -1) {
            TimerManager.getInstance().remove(playbackTimerId);
            playbackTimerId = -1;
        }
        pendingSeekTime = pendingPlaybackTime = 0;
        isConnected();
        if (isEnabled()) {
            getView().getPlayLogger().markPlaybackEnd();
        }
        if (optionChangeReceiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(optionChangeReceiver);
            optionChangeReceiver = null;
        }
        if (lteLowFlowReceiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(lteLowFlowReceiver);
            lteLowFlowReceiver = null;
        }
        device.unregisterListener(deviceEventListener);

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        setPreviewIndex(0, true);
        super.release(detachFragment);
    }

    @Override
    public List<EventItem> queryEvents(String... keys) {
        return channelInfo.createEventHandler().listByNames(keys);
    }

    /**
     * Starts the first-timeline log once. When the connection checks fail, a failed timeline is
     * recorded once. Otherwise the day's events are loaded or queried.
     */
    @Override
    public void seekTo(long time, boolean mobileConfirmed) {
        if (!timelineFetched) {
            getView().getPlayLogger().startTimeLine();
        }
        if (!checkConnectionForPlayback(time)) {
            if (!timelineFetched) {
                getView().getPlayLogger().recordTimeLine(false);
                timelineFetched = true;
            }
            return;
        }
        seekToTime(time, mobileConfirmed);
    }

    @Override
    public boolean isRecordingEnabled() {
        return deviceWrapper != null && (deviceWrapper.isNVR() || deviceWrapper.isTouchNVR());
    }

    /**
     * Logs a successful first play once. Provided isEnabled gives the same answer both times,
     * playback restarts only when the page is enabled, not resumed, and isConnected had a running
     * playback to stop.
     */
    @Override
    public void onDeviceBound(DeviceInstance device, int binder, int channel) {
        if (!loadStarted) {
            getView().getPlayLogger().recordFirstPlay(true);
            loadStarted = true;
        }
        if (playbackLogger != null) {
            playbackLogger.LoadStatus(true);
            playbackLogger.FirstPlotDur();
        }
        if ((!isEnabled() || !resumed) && isConnected() && isEnabled()) {
            getView().startPlayback();
        }
        super.onDeviceBound(device, binder, channel);
    }

    /**
     * With channel -1, the wrapper for channel 0 is used. Returns true only for a speed-limited
     * LTE pre-connect with no time or flow package and the hotspot off.
     */
    @Override
    public boolean isSnapshotting() {
        DeviceWrapper deviceWrapper;
        if (-1 == channel) {
            deviceWrapper = getDeviceWrapper(0);
        } else {
            deviceWrapper = getDeviceWrapper(channel);
        }
        return deviceWrapper != null
                && deviceWrapper.getLTE() != null
                && deviceWrapper.getLTE().isSpeedLimitedPreConnect()
                && !deviceWrapper.getLTE().isAllPackageTimeStatus()
                && !deviceWrapper.getLTE().isHotspotOn()
                && !deviceWrapper.getLTE().isAllPackageFlowStatus();
    }

    /**
     * A channel of -1 falls back to the wrapper for channel 0, as in isSnapshotting.
     */
    @Override
    public DeviceWrapper getDevice() {
        return -1 == channel ? getDeviceWrapper(0) : getDeviceWrapper(channel);
    }

    /**
     * Multi-channel devices that are not demos also stop auto-rotating while paused.
     */
    @Override
    public void pausePlayback() {
        super.pausePlayback();
        if (!deviceWrapper.isDemo() && deviceWrapper.getChannelCount() > 1) {
            playbackController.setAutoRotate(false);
        }
    }

    /**
     * Goes straight to the timeline load and skips the connection, storage and card checks that
     * seekTo runs.
     */
    @Override
    public void setPosition(long position) {
        seekToTime(position, false);
    }

    /**
     * Re-checks the card with view updates. For any type other than 2, auto-rotate is turned back
     * on for multi-channel devices that are not demos, unless the channel is locked.
     */
    @Override
    public void setDisplayMode(int type) {
        checkTfCardStatus(true);
        if (type != 2) {
            if (!isChannelLocked(channel) && !deviceWrapper.isDemo() && deviceWrapper.getChannelCount() > 1) {
                playbackController.setAutoRotate(true);
            }
        }
    }

    /**
     * The 10 s watchdog (TimerManager's timer, refreshed by each timestamp) ran out: no time came
     * from the camera, so the playback is stopped and the page told that it ended.
     */
    @Override
    public void onTimer(int arg1) {
        // A callback that arrives after a remove has reset the id to -1 is ignored. Otherwise
        // isConnected stops playback and the view is marked busy on its queue.
        if (playbackTimerId == -1) {
            return;
        }
        isConnected();
        if (getView() == null) {
            return;
        }
        getView().getSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                getView().setBusy(true);
            }
        });
    }

    /**
     * Sends the phone's current epoch seconds with the time zone and daylight saving to the
     * device. The flag limits this to one call for each presenter instance.
     */
    protected void applyDeviceTimeOnce(DeviceInstance device) {
        if (device != null && !timeZoneApplied) {
            timeZoneApplied = true;
            DeviceOptionEditor editor = device.getOptions().newEditor();
            editor.setTime((int) (System.currentTimeMillis() / 1000));
            editor.applyTimeZone();
            editor.applyDaylightSaving();
            editor.commit();
        }
    }

    @Override
    public List<EventItem> queryEventsRange(int start, int end) {
        return channelInfo.createEventHandler().listInRange(start, end);
    }

    /**
     * Returns the player's mode, which setRange sets to 0 or 1 and which the type-15 event checks
     * for 1.
     */
    @Override
    public int getCurrentIndex() {
        return player.getMode();
    }

    @Override
    public EventItem getEvent(int position) {
        return  channelInfo.createEventHandler().findByTime(position);
    }

    /**
     * Nothing changes when the player reports the channel as a supported feature. When
     * PROP_CHANNEL holds a different channel, running playback is stopped (if the page is enabled)
     * and the new channel is written and flushed.
     */
    @Override
    public void setChannel(int channel) {
        super.setChannel(channel);
        if (player == null) {
            return;
        }
        if (player.isSupportedFeature(channel)) {
            return;
        }
        if ((int) player.getProperties().get("PROP_CHANNEL") != channel) {
            if (isEnabled()) {
                isConnected();
            }
            PropertyBag prop = player.getProperties();
            prop.put("PROP_CHANNEL", channel);
            prop.flush();
        }
    }

    @Override
    public boolean isFullscreen() {
        return deviceWrapper != null && deviceWrapper.isBatteryDev();
    }

    /**
     * Runs the full seekTo path with mobileConfirmed false. The type-6 replay and retryPlaybackAt
     * use it.
     */
    @Override
    public void setStartTime(long time) {
        seekTo(time, false);
    }

    /**
     * For multi-channel devices that are not demos, auto-rotate is turned back on once a context
     * exists.
     */
    @Override
    public void setSoundEnabled(boolean enable) {
        super.setSoundEnabled(enable);
        if (getContext() == null) {
            return;
        }
        if (!deviceWrapper.isDemo() && deviceWrapper.getChannelCount() > 1) {
            playbackController.setAutoRotate(true);
        }
    }

    /**
     * The view's timestamp is updated for every channel, shifted by that channel's zone offset.
     * Only the current channel refreshes or cancels the watchdog timer, and an exception from the
     * event lookup is swallowed after the display update.
     */
    @Override
    public void onTimestamp(long timestamp, int offset, int channel) {
        DeviceWrapper wrapper = getDeviceWrapper(channel);
        getView().setTimestamp(wrapper.getDisplay().getTimeZoneOffset() + timestamp);
        if (channel != this.channel) {
            return;
        }
        try {
            if (playbackTimerId != -1) {
                // 每次收到时间戳刷新定时器
                TimerManager.getInstance().refresh(playbackTimerId);
            }

            int count = device.getChannel(this.channel).createEventHandler().countByNames(DateUtils.formatDate(timestamp / 1000));
            // count is the number of stored events under the date name of timestamp / 1000. The
            // timer is cancelled once count is positive and the timestamp reaches
            // toDeviceTime(count × 1000) less 20,000.
            if (count > 0 && (timestamp >= toDeviceTime(count * 1000L) - 20000L) && playbackTimerId != -1) {
                // 如果到达最新的事件则关闭定时器
                TimerManager.getInstance().cancel(playbackTimerId);
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * Stops playback through isEditable(false) and reports whether playback had been running.
     */
    @Override
    public boolean isConnected() {
        return isEditable(false);
    }

    @Override
    public void setQuality(int index) {
        deviceWrapper.getDisplay().getDisplaySettings().setSize(channel, index);
    }

    /**
     * Starts playback at the given time, matching the event by findByTime(time + 1).
     */
    @Override
    public boolean isSupported(int index) {
        return setChannelEnabled(index, true);
    }

    /**
     * NVRs with firmware below "02080900" are skipped. Events that are already loaded are shown at
     * once. Otherwise a listener shows them when the load reports back.
     */
    @Override
    public void toggleRecording() {
        DeviceWrapper wrapper = getDeviceWrapper(channel);
        if (wrapper.isNVR()
                && !wrapper.isGreaterOrEqualVersion("02080900")) {
            return;
        }
        if (channelInfo.createEventHandler().isLoaded()) {
            List<EventItem> events = channelInfo.createEventHandler().listAll();
            getView().showEvents(events, channel);
        } else {
            channelInfo.createEventHandler().setListener((eventHandler, state)
                    -> refreshEventsForDevice(eventHandler, state));
        }
    }

    /**
     * For battery devices, the sleeping flag is cleared and an events clear is queued for 10
     * seconds later. Each call posts the same runnable again. A type-15 event removes it. Playback
     * then starts through isSupported.
     */
    @Override
    public boolean isChannelOn(int index) {
        if (deviceWrapper.isBatteryDev()) {
            getView().getPlayLogger().countStall();
            deviceWrapper.getDevice().getOptions().setSleeping(false);
            if (mainHandler != null) {
                if (batteryRefreshTask == null) {
                    batteryRefreshTask = new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            getView().clearEvents();
                        }
                    };
                }
                mainHandler.postDelayed(batteryRefreshTask, 10000);
            }
        }
        return isSupported(index);
    }

    /**
     * Does nothing once the logger has been uploaded, for alarm tags 1 and 2, or for a negative
     * channel. The network type logged is 0 for multi-channel devices, 2 for LTE and 1 otherwise.
     * A nonzero error code is logged, and end uploads the logger and discards it.
     */
    @Override
    public void setPreviewIndex(int errorCode, boolean end) {
        if (playbackLogger == null) {
            return;
        }
        if (this.messageDisplayTag == 1 || this.messageDisplayTag == 2) {
            return;
        }
        if (this.channel <= -1) {
            return;
        }
        if (deviceWrapper != null) {
            DeviceWrapper wrapper = getDeviceWrapper(channel);
            playbackLogger.DeviceID(wrapper.getUID());
            playbackLogger.Model(wrapper.getModel());
            playbackLogger.ChannelCnt(wrapper.getChannelCount());
            playbackLogger.DeviceType(wrapper.getDeviceTypeName());
            playbackLogger.Ability(wrapper.getInfo());
            if (wrapper.getChannelCount() > 1) {
                playbackLogger.DeviceNetType(0);
            } else {
                playbackLogger.DeviceNetType(wrapper.getLTE().isSupport() ? 2 : 1);
            }
            if (errorCode != 0) {
                playbackLogger.Msg(errorCode + "");
            }
            if (end) {
                playbackLogger.upload();
                playbackLogger = null;
            }
        }
    }

    /**
     * While the page is enabled, the playback end and cloud state are logged, the player resumes,
     * and the watchdog timer is removed and its id reset.
     */
    @Override
    public void onPause() {
        resumed = false;
        if (isEnabled()) {
            getView().getPlayLogger().markPlaybackEnd();
            if (player != null) {
                getView().getPlayLogger().setCloudPlay(player.isReady());
                player.resume();
                if (playbackTimerId != -1) {
                    TimerManager.getInstance().remove(playbackTimerId);
                    playbackTimerId = -1;
                }
            }
            if (playbackController != null && channel >= 0) {
                playbackController.setRotation(channel);
            }
        }
    }

    /**
     * tfStatusPending is set before the card check so that a card now reporting ok after an
     * unrecognised status stops playback. The player is acquired only if the card check passes,
     * the page is enabled and there is no LTE restriction.
     */
    @Override
    public void onResume() {
        resumed = true;
        tfStatusPending = true;
        initPlaybackOptions();
        if (checkTfCardStatus(true) && isEnabled() && !isLteRestricted()) {
            player.acquire();
        }
    }

    /**
     * Reuses the watcher that is still running. Its result reaches onShareTaskDone on the main
     * handler.
     */
    @Override
    public boolean isLoading() {
        if (pendingShareTask == null) {
            pendingShareTask = new DeviceOptionWatcher(deviceWrapper, channel);
            pendingShareTask.setStatusListener((success, timeout) -> postShareTaskDone(success, timeout));
        }
        return pendingShareTask.startWatching(true);
    }

    /**
     * Any nonzero mode becomes 1, so a mode of 5 is stored as 1 and a pending auto-play check is
     * forgotten. The player is resumed, switched to the mode and acquired before the time and
     * running state are flushed.
     */
    @Override
    public void setRange(int mode, int time) {
        if (mode != 0) {
            mode = 1;
            autoPlayPending = false;
        }
        player.resume();
        player.setMode(mode);
        player.acquire();
        PropertyBag prop = player.getProperties();
        prop.put("PROP_PLAYBACK_TIME", time);
        prop.put("PROP_PLAYBACK_STATE", Boolean.TRUE);
        prop.flush();
    }

    /**
     * Shows the event count and stops playback. When an event near the index exists and the index
     * is positive, it sets scale mode and after 2 seconds restarts play through
     * setChannelEnabled(index, false), which uses findNearest.
     */
    @Override
    public boolean isAvailable(int index) {
        if (channelInfo.createEventHandler() == null) {
            return false;
        }
        getView().setEventCount(index);
        isConnected();
        if (channelInfo.createEventHandler().findNearest(index) != null && index > 0) {
            playbackController.setScaleMode(channel);
            int finalIndex = index;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playbackController.setRotation(channel);
                    setChannelEnabled(finalIndex, false);
                }
            }, 2 * 1000);
            return true;
        }
        getView().hideEvents();
        return false;
    }

    /**
     * Running playback is paused with the watchdog timer cancelled. Otherwise isConnected is
     * returned, which is false when nothing was running.
     */
    @Override
    public boolean pauseIfPlaying() {
        if ((boolean) player.getProperties().get("PROP_PLAYBACK_STATE")) {
            cancelPlaybackTimer();
            return player.pause();
        }
        return isConnected();
    }

    /**
     * A paused player is simply unpaused. Otherwise the sleep, card, network and connection checks
     * run in order, and the first play attempt is logged once on every failing path.
     */
    @Override
    public boolean setChannelEnabled(int time, boolean on) {
        if (player.isPaused()) {
            cancelPlaybackTimer();
            return player.unpause();
        }
        if (!loadStarted) {
            getView().getPlayLogger().startFirstPlay();
        }
        if (playbackLogger != null) {
            playbackLogger.recordStartPlayTime();
        }
        if (deviceWrapper.getDevice().getOptions().isSleeping()) {
            getView().setDevicePosition(-60, channel);
            if (!loadStarted) {
                getView().getPlayLogger().recordFirstPlay(false);
                loadStarted = true;
            }
            return false;
        }
        //开始播放，检测存储卡状态
        if (checkTfCardStatus(true)) {
            if (getContext() != null
                    && !NetworkUtils.isNetworkAvailable(getContext())) {
                getView().setDevicePosition(-10, channel);
                if (!loadStarted) {
                    getView().getPlayLogger().recordFirstPlay(false);
                    loadStarted = true;
                }
                return false;
            }
            if (checkPlaybackAllowed(time)) {
                //获取最接近时间的事件
                EventItem event;
                // on uses findByTime(time + 1), while the replay from isAvailable uses
                // findNearest(time).
                if (on) {
                    event = channelInfo.createEventHandler().findByTime(time + 1);
                } else {
                    event = channelInfo.createEventHandler().findNearest(time);
                }
                if (event != null && time > 0) {
                    getView().onPlayStart();
                    // A time before the event's start is moved forward to it. For example, time
                    // 1000 with an event starting at 1005 plays from 1005.
                    if (time < event.getStartTime()) {
                        time = event.getStartTime();
                    }
                    if (player.isStopped()) {
                        player.acquire();
                    }
                    PropertyBag prop = player.getProperties();
                    prop.put("PROP_PLAYBACK_LOCAL_TIME", event);
                    prop.put("PROP_PLAYBACK_TIME", time);
                    prop.put("PROP_CHANNEL", channel);
                    prop.put("PROP_PLAYBACK_STATE", Boolean.TRUE);
                    prop.flush();
                    getView().getPlayLogger().startPlayback();
                    if (playbackTimerId != -1) {
                        TimerManager.getInstance().remove(playbackTimerId);
                    }
                    // Replaces any earlier timer with a new 10-second watchdog. onTimestamp
                    // refreshes it, and onTimer stops playback if it expires.
                    playbackTimerId = TimerManager.getInstance().schedule(10000, this);
                    return true;
                }
                getView().hideEvents();
                if (!loadStarted) {
                    getView().getPlayLogger().recordFirstPlay(false);
                    loadStarted = true;
                }
                return false;
            }
            // When checkPlaybackAllowed fails after a good card check, the controller switches to
            // scale mode and the view still gets onPlayStart.
            playbackController.setScaleMode(channel);
            getView().onPlayStart();
        }
        if (!loadStarted) {
            getView().getPlayLogger().recordFirstPlay(false);
            loadStarted = true;
        }
        return false;
    }

    /**
     * With originOrientation, it attaches this presenter as the player's bind and frame listener.
     * On a user selection it also applies the zone offset, hardware flag and acquisition, the
     * format check and a new logger. Otherwise a user selection cancels the active event query and
     * stops playback with the player resumed.
     */
    @Override
    public void updateOrientation(boolean originOrientation, boolean userSelect) {
        super.updateOrientation(originOrientation, userSelect);
        if (originOrientation) {
            if (playbackController == null || player == null) {
                return;
            }
            player.setBindListener(this);
            player.setFrameListener(this);
            if (userSelect) {
                deviceWrapper.getDisplay().getDisplaySettings().setPriority(2);
                applyTimeZoneOffset();
                if (settingsStore) {
                    if (deviceWrapper.getChannelCount() == 1) {
                        PropertyBag prop = player.getProperties();
                        prop.put("PROP_HARDWARE_ON", !deviceWrapper.isDualCameraDevice() && !deviceWrapper.isCloseupDevice());
                        prop.flush();
                    }
                }
                player.acquire();
                if (device.getOptions() != null && getView() != null) {
                    boolean isOn = "force_format".equals(device.getOptions().getTfCardStatus());
                    if (isOn) {
                        getView().setOptions(true, false, false);
                    }
                }
                if (playbackLogger == null) {
                    playbackLogger = new CardPlotLogger();
                    playbackLogger.recordStartTime();
                }
            }
            return;
        }
        if (userSelect) {
            DeviceController creator = channelInfo;
            if (creator == null) {
                return;
            }
            EventBuilder activeBuilder = creator.createEventHandler().createEditBuilder();
            if (activeBuilder != null) {
                activeBuilder.cancel();
            }
            playbackController.setRotation(channel);
            isEditable(true);
        }
        // Hidden by a turn, the page's playback goes on under the shown page, whose presenter now
        // takes the player's one frame listener: this watchdog gets no time, so it is stopped (a
        // restart ended the shown page's playback 10 s later); a timestamp restarts it when the
        // page is shown again.
        if (playbackTimerId != -1) {
            TimerManager.getInstance().cancel(playbackTimerId);
        }
    }

    /**
     * While an event query is active, its result is routed through onTimelineQueryResult. With no
     * active query, foreground shows the stored events for the day on the surface view's queue.
     */
    @Override
    public void setEventTime(boolean foreground, long time) {
        EventList eventHandler = channelInfo.createEventHandler();
        if (eventHandler == null) {
            return;
        }
        EventBuilder activeBuilder = eventHandler.createEditBuilder();
        if (activeBuilder != null) {
            activeBuilder.setListener((creator, state)
                    -> onTimelineQueryResult(activeBuilder, time, creator, state));
        } else if (foreground) {
            if (getView() == null) {
                return;
            }
            getView().getSurfaceView().post(() -> showTimelineEvents(eventHandler, time));
        }
    }

    /**
     * Form "2" matches Lv devices and "3" matches OneNet devices. An empty form, a missing wrapper
     * or any other value gives false.
     */
    @Override
    public boolean isValidUrl(String form) {
        if (deviceWrapper == null || TextUtils.isEmpty(form)) {
            return false;
        }
        return "2".equals(form)
                ? deviceWrapper.isLvDevice()
                : ("3".equals(form)
                ? deviceWrapper.isOneNetDevice()
                : false
        );
    }

    /**
     * Carries the device UID, the channel and a from value of 10.
     */
    @Override
    public Bundle buildBundle() {
        DeviceWrapper wrapper = getDeviceWrapper(channel);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", channel);
        bundle.putInt("from", 10);
        return bundle;
    }

    /**
     * Option type 5 reapplies the time-zone offset when the UID matches this device. Option type 8
     * stops playback, shows an empty successful event list and logs that the card was formatted.
     */
    private class OptionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!"DEVICE_OPTION_CHANGED".equals(action)) {
                return;
            }
            int optionType = intent.getIntExtra("OPTION_TYPE", 0);
            if (5 == optionType) {
                String uid = intent.getStringExtra("uid_key");
                if (uid == null) {
                    return;
                }
                if (deviceWrapper == null) {
                    return;
                }
                if (uid.equals(deviceWrapper.getUID())) {
                    applyTimeZoneOffset();
                }
            } else if (8 == optionType) {
                isConnected();
                (getView()).showEventList(true, null, 0);
                if (playbackLogger != null) {
                    playbackLogger.Msg("TF卡已被格式化");
                }
            }
        }
    }
}
