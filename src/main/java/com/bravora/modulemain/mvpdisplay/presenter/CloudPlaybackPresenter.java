/*
 * Drives cloud-recording playback for one surface. onAttached binds a cloud player to the view's
 * surface and creates the play log; playLogger is assigned only in initPlotLogger, and most later
 * calls use it without a null check. A seek first runs prepareCloudPlayback to check the channel's
 * cloud service. It then loads that day's event timeline, from the cached EventList when possible
 * and otherwise through a query builder. Events play by writing PROP_* properties on the player.
 * onTimestamp schedules ProgressRunnable near the clip's end. Asynchronous results are dropped
 * when the channel changed and are posted back to the surface view before touching the view.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.device.event.EventList;
import com.dalvafen.bussiness.device.event.EventBuilder;
import com.dalvafen.bussiness.player.AbstractPlayer;
import com.bravora.modulemain.cloud.CloudPlayer;
import com.dalvafen.bussiness.player.PropertyBag;
import com.dalvafen.bussiness.player.listener.TimestampListener;
import com.dalvafen.bussiness.player.listener.DeviceBindListener;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.dalvafen.http.http.response.ResultCallback;
import com.dalvafen.http.log.ans.CloudPlotLogger;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.PathUtils;
import com.bravora.commonutils.utils.TimeUtils;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.cloud.CloudRecordProvider;
import com.bravora.modulemain.helper.ServicePromptHelper;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.helper.log.CloudRecordLog;
import com.bravora.modulemain.helper.log.CloudRecordLogger;
import com.bravora.modulemain.mvpdisplay.contact.EventListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.bravora.modulemain.mvpdisplay.contact.DisplayContract;
import com.bravora.modulemain.pojo.GetUserContractInfo;
import com.bravora.modulesrc.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Besides the display contract, it is the player's bind listener (onDeviceBound, onBind) and
 * timestamp listener (onTimestamp); updateOrientation registers it for both when entering
 * fullscreen.
 */
public class CloudPlaybackPresenter extends BaseDisplayPresenter<EventListView>
        implements EventListPresenter, DeviceBindListener, TimestampListener {

    /**
     * 2 * 60 = 120, the window handed to EventList.hasInRange in tryLocalTimeline; seekToTime
     * restores it before every remote search.
     */
    private final static int DEFAULT_SEARCH_INTERVAL = 2 * 60;
    /**
     * Maps the current channel to the underlying device wrapper and its own channel index through
     * indexOfChannel, then asks that wrapper's cloud data about the index; setChannelEnabled
     * refuses to play when this is false.
     */
    private boolean hasCloudService() {
        DeviceWrapper wrapper = getDeviceWrapper(channel);
        int channelIndex = wrapper.getDevice().indexOfChannel(device.getChannel(channel));
        return wrapper.getCloud().hasCloudChannel(channelIndex);
    }

    /**
     * Set only when the service is bought but not switched on; onResume uses it to ask the view to
     * refresh after a pause.
     */
    private boolean cloudNotEnabled = false;

    /**
     * Cached by prepareCloudPlayback and reused by the expiry check, by isWithinDays in seekToTime
     * and as the query flags in searchCloudEvents; at its initial 0 the expiry check is skipped
     * because it requires a positive value.
     */
    private int cloudRemainDays = 0;

    /**
     * The level becomes the search window read by tryLocalTimeline, until seekToTime resets it to
     * 120 before a remote query.
     */
    @Override
    public void setZoomLevel(int level) {
        searchWindowSeconds = level;
    }

    /**
     * Decides whether playback at time (ms) may go on, with three exclusive branches: shared
     * device, device with a cloud channel, device without one. It returns true only in the middle
     * branch when the date is not expired. Every branch shows a view tip, and most also log the
     * outcome to plotLogger. The service-list requests pass a null callback.
     */
    private boolean prepareCloudPlayback(long time) {
        // Cleared on every check, so onResume refreshes only when the latest check found the
        // service disabled.
        cloudNotEnabled = false;
        DeviceWrapper wrapper = getDeviceWrapper(channel);
        int channelIndex = wrapper.getDevice().indexOfChannel(device.getChannel(channel));
        if (wrapper.isFromShare()) {
            //分享设备
            getView().showShareDeviceTip();
            if (plotLogger != null) {
                plotLogger.CloudStatus(false);
                plotLogger.Msg("分享设备");
            }
            return false;
        } else if (wrapper.getCloud().hasCloudChannel(channelIndex)) {//有云存服务
            // A bought but unopened service shows its tip and then falls through to the remaining
            // checks, so this branch can still return true.
            if (!wrapper.getCloud().isCloudOpened(channelIndex)) {
                //云存服务未启用
                cloudNotEnabled = true;
                getView().showCloudNotOpened();
                if (plotLogger != null) {
                    plotLogger.Msg("云存已购买，未开启");
                }
            }
            if (wrapper.isLvDevice()) {
                wrapper.getCloud().requestLvCloudList(null);
            } else {
                wrapper.getCloud().requestCloudServiceList(null);
            }
            cloudRemainDays = wrapper.getCloud().getCloudRemainDays(channelIndex);
            // Expired only when all three hold. With 7 remaining days, a diff of 10 is expired; a
            // diff of 35 fails diff < 30 and passes; with 0 remaining days nothing is treated as
            // expired.
            int diff = TimeUtils.daysBetween(System.currentTimeMillis(), time);
            if (cloudRemainDays > 0 && diff < 30 &&
                    diff > cloudRemainDays) {
                //已过期
                getView().showCloudExpired();
                getView().disableValueAddedFeatures();
                return false;
            }
            // The expire-soon tip needs no active user contract and cloud days in (0,
            // packageDays]; with a 7-day package and 3 days left it shows, with 0 days left it
            // does not.
            int packageDays = getCloudPackageDays(wrapper, channel);
            if (!hasUserContract(wrapper, channel) &&
                    wrapper.getCloud().getCloudDays(channelIndex) > 0
                    && wrapper.getCloud().getCloudDays(channelIndex) <= packageDays) {
                getView().showExpireTip(getContext().getString(R.string.cloud_video_will_expire_soon));
            }
            // Checked independently of the tip above, so both expiry tips can appear in one call.
            if (wrapper.getCloud().getAddedServiceExpiredDays(channelIndex) >= 0) {
                getView().showExpireTip(getContext().getString(R.string.cloud_value_added_service_expired));
            }
            //满足云存回放条件
            getView().onCloudServiceReady();
            if (plotLogger != null) {
                plotLogger.CloudStatus(true);
            }
            // Asynchronous; only feeds the package name into plotLogger.
            fetchCloudPackageName();
            return true;
        } else {
            //没有云存服务
            wrapper.getCloud().requestCloudServiceList(null);
            List<CloudServiceInfo> serviceList = wrapper.getCloud().getCloudServices();
            if (deviceWrapper.isGroup() || (serviceList == null || serviceList.isEmpty())) {
                //未购买云存服务
                getView().showPurchaseTip();
                if (plotLogger != null) {
                    plotLogger.CloudStatus(false);
                    plotLogger.Msg("云存未购买");
                }
            } else {
                //有云存转移套餐
                getView().showTransferTip();
                if (plotLogger != null) {
                    plotLogger.CloudStatus(false);
                    plotLogger.Msg("云存未购买，有云存套餐可迁移");
                }
            }
            return false;
        }
    }

    /**
     * A null helper result counts the same as an empty one: no active contract for this UID and
     * channel.
     */
    private boolean hasUserContract(DeviceWrapper wrapper, int channel) {
        List<GetUserContractInfo.UserContractItem> list = UserContractHelper.getActiveContractsByChannel(wrapper.getUID(), channel);
        return list != null && !list.isEmpty();
    }

    /**
     * 获取云存服务套餐持续天数
     * @return 未匹配到套餐会返回7
     */
    private int getCloudPackageDays(DeviceWrapper wrapper, int channel) {
        if (wrapper == null) {
            return 7;
        }
        // The local service info is looked up by channel; a missing wrapper and missing info both
        // fall back to the same 7 days.
        LocalCloudServiceInfo info = wrapper.getCloud().getLocalCloudService(channel);
        if(info!=null){
            return ServicePromptHelper.resolveCycleDays(info.getUsingPackageTotalDay());
        }
        return 7;
    }

    /**
     * Nullable for most of the presenter's life: created in updateOrientation for fullscreen with
     * needPlay, then uploaded and set to null in setPreviewIndex when selected. Every use is
     * null-checked.
     */
    private CloudPlotLogger plotLogger;
    /**
     * At most one pending end-of-clip task. onTimestamp reuses it, playCloudEvent and setChannel
     * remove its callback, and it clears the field itself after running.
     */
    private ProgressRunnable progressTask;

    /**
     * False from onPause until onResume or a fullscreen updateOrientation; onDeviceBound pauses
     * playback that binds while this is false.
     */
    private boolean active = true;

    /**
     * The event being played. playCloudEvent sets it after a successful acquire, and setChannel
     * and updateOrientation take it from the player's PROP_CLOUD_EVENT. isPlayingBack steps from
     * it to the next event.
     */
    private EventItem cloudEvent;

    /**
     * Calls player.resume(); without a player it reports true without doing anything. On success
     * with a view attached, the play index goes back to 0 and the play log closes the current
     * playback span.
     */
    @Override
    public boolean isConnected() {
        if (player == null) {
            return true;
        }
        boolean retry = player.resume();
        if (retry && getView() != null) {
            getView().setPlayIndex(0);
            playLogger.markPlaybackEnd();
            playLogger.addPlaybackDuration();
        }
        return retry;
    }

    /**
     * Reuses the CloudRecordLog registered under containerId, or creates one. For a group wrapper
     * it records the underlying device's UID and channel index, and skips net type and device
     * type. It does nothing at all when deviceWrapper is null, and the group branch does nothing
     * when device is null.
     */
    private void initPlotLogger(int containerId) {
        if (deviceWrapper == null) {
            return;
        }
        if (null == (playLogger = CloudRecordLog.getInstance(containerId))) {
            playLogger = new CloudRecordLog(containerId);
        }
        if (deviceWrapper.isGroup()) {
            if (null != device) {
                DeviceWrapper realWrapper = getDeviceWrapper(channel);
                playLogger.setDeviceId(realWrapper.getUID());
                int realChannel = realWrapper.getDevice().indexOfChannel(
                        device.getChannel(channel));
                playLogger.setChannel(realChannel);
            }
        } else {
            playLogger.setDeviceId(deviceWrapper.getUID());
            playLogger.setChannel(channel);
            playLogger.setDeviceNetType(deviceWrapper.getLTE().isSupport() ? 1 : 0);
            playLogger.setDeviceType(getDeviceType());
        }
    }

    /**
     * Adds 1 so the day of time itself counts: a daysFromToday result of 2 needs remainDay of at
     * least 3, and remainDay 0 rejects any result of 0 or more.
     */
    private boolean isWithinDays(long time, int remainDay) {
        Date currentDate = new Date(time);
        int days = TimeUtils.daysFromToday(currentDate);
        return days + 1 <= remainDay;
    }

    /**
     * Formatting to yy-MM-dd and parsing back in GMT truncates time (ms) to GMT midnight, giving
     * inclusive start and end in seconds. For example, 90,000,000 ms is 25 hours after the epoch,
     * so start is 86,400 and end is 86,400 + 86,399 = 172,799.
     */
    private static int[] getDayBounds(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            date = format.parse(format.format(Long.valueOf(time)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int start = (int) (date.getTime() / 1000);
        int end = start + 24 * 60 * 60 - 1;
        return new int[]{start, end};
    }

    /**
     * Answers a seek from the cached list when it already holds events within searchWindowSeconds
     * of the day start (seconds). It then shows the events named by that day's formatDay key and
     * logs the timeline success once. A true result stops seekToTime before any query.
     */
    private boolean tryLocalTimeline(int time) {
        EventList manager = channelInfo.getAlarmEventHandler();
        if (manager.hasInRange(time, searchWindowSeconds)) {
            getView().showEventList(true,
                    manager.listByNames(TimeUtils.formatDay(time)), time);
            if (!isTimelineLogged) {
                playLogger.recordTimeLine(true);
                isTimelineLogged = true;
            }
            if (plotLogger != null) {
                plotLogger.TimeLineDur();
            }
            return true;
        }
        return false;
    }

    /**
     * Posted delayed from onTimestamp to run when the current clip ends. position is the clip end
     * in ms. needSync is computed in onTimestamp and, when true, also switches audio off and lets
     * expiry dialogs replace the finished callback.
     */
    private class ProgressRunnable implements Runnable {

        private long position;
        private boolean needSync;

        ProgressRunnable(boolean needSync, long position) {
            this.needSync = needSync;
            this.position = position;
        }

        void setPosition(long position) {
            this.position = position;
        }

        void setNeedSync(boolean needSync) {
            this.needSync = needSync;
        }

        @Override
        public void run() {
            // Work happens only while enabled. Player resume, timeline move, audio shutdown and
            // the finish decision must precede closing the playback span in the log.
            if (isEnabled()) {
                isConnected();
                EventListView view = getView();
                if (view == null) {
                    return;
                }
                view.setTimelinePosition(position, (int) (position / 1000L));
                if (needSync) {
                    // Lv devices keep audio state on the surface controller; others on the player
                    // per channel.
                    if (deviceWrapper.isLvDevice()) {
                        if (playbackController.isAudioEnabled()) {
                            playbackController.setAudioEnabled(false);
                            getView().onAudioClosed();
                        }
                    } else {
                        if (player.isAudioOn(channel)) {
                            player.enableAudio(channel, false);
                            getView().onAudioClosed();
                        }
                    }
                }
                // The same two expiry conditions as prepareCloudPlayback, evaluated for the
                // underlying wrapper and channel. With needSync they open a dialog instead of
                // onPlayFinished; otherwise every path ends in onPlayFinished(false).
                final DeviceWrapper realWrapper = deviceWrapper.getRealWrapper(channel);
                int realChannel = deviceWrapper.getRealChannel(channel);
                final int packageDays = getCloudPackageDays(realWrapper, realChannel);
                if (!hasUserContract(realWrapper, realChannel) &&
                        realWrapper.getCloud().getCloudDays(realChannel) > 0
                        && realWrapper.getCloud().getCloudDays(realChannel) <= packageDays) {
                    if (needSync) {
                        getView().showExpireDialog(false,
                                realWrapper.getCloud().getExpireTime(realChannel));
                    } else {
                        view.onPlayFinished(needSync);
                    }
                } else if (realWrapper.getCloud().getAddedServiceExpiredDays(realChannel) >= 0) {
                    if (needSync) {
                        getView().showExpireDialog(true,
                                realWrapper.getCloud().getExpireTime(realChannel));
                    } else {
                        view.onPlayFinished(needSync);
                    }
                } else {
                    view.onPlayFinished(needSync);
                }
                playLogger.markPlaybackEnd();
                playLogger.addPlaybackDuration();
            }
            // Cleared even when disabled, so the next onTimestamp builds a new task.
            progressTask = null;
        }
    }

    /**
     * Keyed by the surface's hash code, the same container id used for the player registry;
     * replaced by initPlotLogger when setChannel switches channels.
     */
    private CloudRecordLogger playLogger;
    /**
     * First-play outcome is logged once: success from onDeviceBound, failure from onBind or the
     * refusals in setChannelEnabled.
     */
    private boolean loadLogged;
    /**
     * Timeline outcome is logged once; seekTo starts timeline timing only while this is false.
     */
    private boolean isTimelineLogged;

    /**
     * When the log's channel differs, the old log's traffic is flushed and uploaded before a new
     * log is built for the same surface hash. If the player already plays this channel, only
     * cloudEvent is picked up from it. Otherwise a player on another channel is resumed and any
     * pending end-of-clip task is cancelled.
     */
    @Override
    public void setChannel(int channel) {
        super.setChannel(channel);
        EventListView view = getView();
        if (view == null) {
            return;
        }
        GLSurfaceViewOrg surfaceView = view.getSurfaceView();
        if (playLogger.getChannel() != channel) {
            playLogger.updateDataTraffic(getContext());
            playLogger.upload();
            int hashCode = surfaceView.hashCode();
            initPlotLogger(hashCode);
            if (isEnabled()) {
                playLogger.startTraffic(getContext());
            }
        }

        if (player.isChannelPlaying(channel)) {
            if (cloudEvent == null) {
                EventItem event =
                        (EventItem) player.getProperties().get("PROP_CLOUD_EVENT");
                if (event != null) {
                    cloudEvent = event;
                }
            }
            return;
        }

        if (isEnabled()) {
            if (((Integer) player.getProperties().get("PROP_CHANNEL")) != channel) {
                isConnected();
            }
        }
        if (progressTask != null && surfaceView != null) {
            surfaceView.removeCallbacks(progressTask);
            progressTask = null;
        }
    }

    @Override
    public boolean isPlaying() {
        // Parsed as (deviceWrapper != null && getLTE() != null) ? isFlowActive() : false, so a
        // missing wrapper or LTE object yields false.
        return deviceWrapper != null &&
                deviceWrapper.getLTE() != null ? deviceWrapper.getLTE().isFlowActive() : false;
    }

    /**
     * bindPlayer runs first so the player and controller exist; the surface hash is the shared
     * container id for both.
     */
    @Override
    protected void onAttached() {
        GLSurfaceViewOrg surfaceView = getView().getSurfaceView();
        int containerId = surfaceView.hashCode();
        bindPlayer(surfaceView, containerId);
        initPlotLogger(containerId);
    }

    /**
     * Stops only when enabled, with a controller and a selected channel (>= 0); active drops to
     * false in every case.
     */
    @Override
    public void onPause() {
        if (isEnabled() && playbackController != null) {
            if (channel >= 0) {
                playbackController.stopPlay(channel);
            }
        }
        active = false;
    }

    @Override
    public void onResume() {
        if (cloudNotEnabled && !active) {
            getView().refreshCloudState();
        }
        active = true;
    }

    /**
     * The hide event is logged only while enabled, but the play log is always uploaded.
     * setPreviewIndex with selected set flushes the plot logger before the base release.
     */
    @Override
    protected void release(boolean cleanFragment) {
        if (isEnabled()) {
            playLogger.updateDataTraffic(getContext());
        }
        playLogger.upload();
        // Id 0 adds no Msg entry. The flush happens only when the channel is selected and
        // messageDisplayTag is neither 1 nor 2.
        setPreviewIndex(0, true);
        super.release(cleanFragment);
    }

    /**
     * Channel -1 means none is selected, so the first channel's wrapper stands in.
     */
    @Override
    public DeviceWrapper getDevice() {
        return channel == -1 ? getDeviceWrapper(0)
                : getDeviceWrapper(channel);
    }

    /**
     * Mode 2 turns channel auto-rotation off; other modes turn it on only when the current channel
     * is unavailable. Both apply only to non-demo devices with more than one channel.
     */
    @Override
    public void setDisplayMode(int mode) {
        if (mode == 2) {
            int channelCount = deviceWrapper.getChannelCount();
            if (!deviceWrapper.isDemo() && channelCount > 1) {
                playbackController.setAutoRotate(false);
            }
        } else {
            if (!isChannelAvailable(channel)) {
                int channelCount = deviceWrapper.getChannelCount();
                if (!deviceWrapper.isDemo() && channelCount > 1) {
                    playbackController.setAutoRotate(true);
                }
            }
        }
    }

    /**
     * Looks events up by name keys such as those formatDay produces; null when the channel has no
     * event list.
     */
    @Override
    public List<EventItem> queryEvents(String... strings) {
        EventList manager =
                channelInfo.getAlarmEventHandler();
        if (manager != null) {
            return manager.listByNames(strings);
        }
        return null;
    }

    /**
     * Always null; range queries are not served here.
     */
    @Override
    public List<EventItem> queryEventsRange(int i, int i1) {
        return null;
    }

    /**
     * Delegates to the channel's list; null without one.
     */
    @Override
    public EventItem getEvent(int time) {
        EventList manager = channelInfo.getAlarmEventHandler();
        if (manager != null) {
            return manager.findByTime(time);
        }
        return null;
    }

    /**
     * An existing edit builder (searchCloudEvents cancels the same one before a new query) gets a
     * listener so its result reaches onPendingSearchResult. With no builder, a valid time shows
     * the cached day on the view's thread, and an invalid one does nothing.
     */
    @Override
    public void setEventTime(boolean valid, long time) {
        EventList manager =
                channelInfo.getAlarmEventHandler();
        if (manager == null) {
            return;
        }
        EventBuilder builder = manager.createEditBuilder();
        if (builder != null) {
            builder.setListener((channelRef, result) ->
                    onPendingSearchResult(builder, channelRef, result));
        } else if (valid) {
            if (getView() == null) {
                return;
            }
            getView().getSurfaceView().post(() -> loadTimelineEvents(time, manager));
        }
    }

    @Override
    public void hideToolbar() {

    }

    @Override
    public void cancelFormat() {

    }

    /**
     * Delegates to the shared contract check.
     */
    @Override
    public boolean isEditable(boolean edit) {
        return DisplayContract.checkEditable(this, edit);
    }

    /**
     * Fills plotLogger with the current channel's device descriptors. Net type is 0 for
     * multi-channel wrappers, 2 with LTE support and 1 otherwise. A non-zero id is logged as a
     * message. selected uploads the log and drops it, so plot logging stops until
     * updateOrientation creates a new one.
     */
    @Override
    public void setPreviewIndex(int id, boolean selected) {
        if (plotLogger != null && messageDisplayTag != 1 &&
                messageDisplayTag != 2) {
            if (channel > -1 && deviceWrapper != null) {
                DeviceWrapper wrapper = getDeviceWrapper(channel);
                plotLogger.DeviceID(wrapper.getUID());
                plotLogger.Model(wrapper.getModel());
                plotLogger.ChannelCnt(wrapper.getChannelCount());
                plotLogger.DeviceType(wrapper.getDeviceTypeName());
                plotLogger.Ability(wrapper.getInfo());
                if (wrapper.getChannelCount() > 1) {
                    plotLogger.DeviceNetType(0);
                } else {
                    plotLogger.DeviceNetType(wrapper.getLTE().isSupport() ? 2 : 1);
                }
                if (id != 0) {
                    plotLogger.Msg(id + "");
                }
                if (selected) {
                    plotLogger.upload();
                    plotLogger = null;
                }
            }
        }
    }

    @Override
    public boolean isFullscreen() {
        // Always true for this presenter.
        return true;
    }

    /**
     * The record date and timeline timing are set before the service check so a refusal is still
     * logged. On refusal, playback stops unless toggle is set, and the timeline is logged as
     * failed once.
     */
    @Override
    public void seekTo(long time, boolean toggle) {
        playLogger.setRecordDate(time);
        if (!isTimelineLogged) {
            playLogger.startTimeLine();
        }
        if (!prepareCloudPlayback(time)) {
            if (playbackController != null && !toggle) {
                playbackController.stopPlay(channel);
            }
            if (!isTimelineLogged) {
                playLogger.recordTimeLine(false);
                isTimelineLogged = true;
            }
            return;
        }
        seekToTime(time);
    }

    @Override
    public void setStartTime(long time) {
        // Passes toggle false, so a refused seek always stops playback.
        seekTo(time, false);
    }

    /**
     * Resolves the event list for time (ms). Order: the local window via tryLocalTimeline, then
     * the cached day when it is not the current GMT day and lies within the remaining days, and
     * otherwise a remote search from the day start. For example, an earlier day already cached,
     * with 7 remaining days and daysFromToday 2, is shown without a query.
     */
    private void seekToTime(long time) {
        ensureCloudEventManager();
        if (channelInfo.getAlarmEventHandler() == null) {
            return;
        }
        int[] bounds = getDayBounds(time);
        if (tryLocalTimeline(bounds[0])) {
            return;
        }
        long now = System.currentTimeMillis();
        long position = time / 1000;
        String dateString = TimeUtils.formatDay(position);
        // A time on the current GMT day never uses the cached name list and always reaches
        // searchCloudEvents.
        boolean isZone = TimeUtils.isSameDay(time, now, "GMT");
        int remainDays = cloudRemainDays;
        if (!isZone && channelInfo.getAlarmEventHandler().containsName(dateString)) {
            if (isWithinDays(time, remainDays)) {
                getView().showEventList(true,
                        channelInfo.getAlarmEventHandler()
                                .listByNames(dateString), (int) position);
                if (!isTimelineLogged) {
                    playLogger.recordTimeLine(true);
                    isTimelineLogged = true;
                }
                if (plotLogger != null) {
                    plotLogger.TimeLineDur();
                }
                return;
            }
        }
        // Later local lookups use 120 again until setZoomLevel changes it.
        searchWindowSeconds = DEFAULT_SEARCH_INTERVAL;
        searchCloudEvents(bounds[0]);
    }

    /**
     * Creates a CloudRecordProvider only when the channel has no list. For Lv devices nothing is
     * set, so seekToTime stops at its null check.
     */
    private void ensureCloudEventManager() {
        EventList manager = channelInfo.getAlarmEventHandler();
        if (manager == null) {
            manager = deviceWrapper.isLvDevice() ? null :
                    new CloudRecordProvider();
            // setEventHandler binds the list to the channel (the provider fetches through it); it
            // takes no null, which Lv devices have here.
            if (manager != null) {
                channelInfo.setEventHandler(manager);
            }
        }
    }

    /**
     * Posted from setEventTime. It converts ms to seconds, shows the cached events for that day
     * and stops current playback.
     */
    private void loadTimelineEvents(long time,
                                    EventList manager)
    {
        if (getView() == null) {
            return;
        }
        time /= 1000L;
        String firstDay = TimeUtils.formatDay(time);
        List<EventItem> events = manager.listByNames(firstDay);
        getView().showEventList(true, events, (int) time);
        playbackController.stopPlay(channel);
        if (plotLogger != null) {
            plotLogger.TimeLineDur();
        }
    }

    @Override
    public void setPosition(long time) {
        // Skips prepareCloudPlayback and the seekTo logging and goes straight to the timeline
        // lookup.
        seekToTime(time);
    }

    /**
     * Result 0 shows the list for the builder's start day. 1 means the search succeeded with no
     * recordings, so the timeline is emptied and playback stopped. Anything else marks failure.
     * Unlike onTimelineResult, it leaves isTimelineLogged untouched.
     */
    private void applyTimelineResult(int result,
                                     EventListView view,
                                     EventBuilder builder) {
        if (result == 0) {
            view.showEventList(true,
                    channelInfo.getAlarmEventHandler()
                            .listByNames(TimeUtils.formatDay(builder.getStart())), builder.getStart());
            if (plotLogger != null) {
                plotLogger.TimeLineDur();
            }
        } else if (result == 1) {
            view.showEventList(true, null, 0);
            playbackController.stopPlay(channel);
            if (plotLogger != null) {
                plotLogger.TimeLineDur();
                plotLogger.Msg("时间轴检索成功，无录像");
            }
        } else {
            view.showEventList(false, null, 0);
            playbackController.stopPlay(channel);
            if (plotLogger != null) {
                plotLogger.Msg("时间轴检索失败");
            }
        }
    }

    /**
     * Runs on the builder's callback; the view work is posted to the surface view's thread.
     */
    private void onPendingSearchResult(EventBuilder builder,
                                       DeviceController channelRef,
                                       int result) {
        if (!isEnabled() || !channelRef.equals(channelInfo)) {
            //当前通道已变更，旧通道查询结果无效
            return;
        }
        EventListView view = getView();
        if (view == null) {
            return;
        }
        view.getSurfaceView().post(() ->
                applyTimelineResult(result, view, builder));
    }

    /**
     * Seconds window for hasInRange; written by setZoomLevel and reset by seekToTime.
     */
    private int searchWindowSeconds = DEFAULT_SEARCH_INTERVAL;

    /**
     * start is the GMT day start in seconds from getDayBounds. Any earlier builder is cancelled
     * first so only this query reports back. The flags carry cloudRemainDays, and the listener is
     * set before commit.
     */
    private void searchCloudEvents(int start) {
        getView().onSearchStart(start);
        EventList manager = channelInfo.getAlarmEventHandler();
        EventBuilder builder = manager.createEditBuilder();
        if (builder != null) {
            builder.cancel();
        }
        builder = manager.createQueryBuilder()
                .setStart(start)
                .setFlags(cloudRemainDays);
        builder.setListener((channelRef, result) -> onSearchResult(
                start, channelRef, result));
        builder.commit();
    }

    /**
     * Same staleness rule as onPendingSearchResult: results for an old channel or a disabled
     * presenter are dropped.
     */
    private void onSearchResult(int time,
                                DeviceController channelRef,
                                int error) {
        if (!isEnabled() || !channelRef.equals(channelInfo)) {
            //当前通道已变更，旧通道查询结果无效
            return;
        }
        EventListView view = getView();
        if (view == null) {
            return;
        }
        view.getSurfaceView().post(() ->
                onTimelineResult(time, error));
    }

    /**
     * Rechecked here because the view or enabled state can change between the post and its run.
     * Codes match applyTimelineResult, but this path also logs the timeline outcome once: 0 and 1
     * log success, other codes failure.
     */
    private void onTimelineResult(int time, int error) {
        EventListView view = getView();
        if (view == null || !isEnabled()) {
            return;
        }
        if (error == 0) {
            view.showEventList(true, channelInfo.getAlarmEventHandler()
                            .listByNames(TimeUtils.formatDay(time)),
                    time);
            if (!isTimelineLogged) {
                playLogger.recordTimeLine(true);
                isTimelineLogged = true;
            }
            if (plotLogger != null) {
                plotLogger.TimeLineDur();
            }
        } else if (error == 1) {
            view.showEventList(true, null,
                    time);
            playbackController.stopPlay(channel);
            if (!isTimelineLogged) {
                playLogger.recordTimeLine(true);
                isTimelineLogged = true;
            }
            if (plotLogger != null) {
                plotLogger.TimeLineDur();
                plotLogger.Msg("时间轴检索成功，无录像");
            }
        } else {
            view.showEventList(false, null,
                    time);
            playbackController.stopPlay(channel);
            if (!isTimelineLogged) {
                playLogger.recordTimeLine(false);
                isTimelineLogged = true;
            }
            if (plotLogger != null) {
                plotLogger.Msg("时间轴检索失败");
            }
        }
    }

    /**
     * Logs the first-play success once. While disabled or inactive, a successful pause ends
     * handling here, and the view hears of it only when enabled. If nothing was playing to pause,
     * the base handler still runs.
     */
    @Override
    public void onDeviceBound(DeviceInstance device, int channel, int error) {
        if (!loadLogged) {
            playLogger.recordFirstPlay(true);
            loadLogged = true;
        }
        if (plotLogger != null) {
            plotLogger.LoadStatus(true);
            plotLogger.FirstPlotDur();
        }
        if (!isEnabled() || !active) {
            if (pauseIfPlaying()) {
                if (isEnabled()) {
                    getView().onPlayPaused();
                }
                return;
            }
        }
        super.onDeviceBound(device, channel, error);
    }

    /**
     * Logs the first-play failure once, then handles the error on the view's thread.
     */
    @Override
    public void onBind(DeviceInstance device, int error, int detail) {
        EventListView view = getView();
        if (view == null) {
            return;
        }
        if (!loadLogged) {
            playLogger.recordFirstPlay(false);
            loadLogged = true;
        }
        view.getSurfaceView().post(() ->
                handlePlayError(error, detail));
    }

    private void handlePlayError(int error, int detail) {
        // For these three codes the player is resumed and the play log counts an invalid record.
        // Every error then stops playback and is reported to the view with its detail.
        if (error == -70 ||
                error == -140 ||
                error == -100) {
            isConnected();
            playLogger.countInvalidRecord();
        }
        if (playbackController != null) {
            playbackController.stopPlay(this.channel);
        }
        getView().onPlayError(error, detail);
    }

    @Override
    public void onTimestamp(long time, int duration, int playTime) {
        if (!isEnabled()) {
            return;
        }
        if (getView() == null) {
            return;
        }
        // time is in ms and duration in seconds. With duration 60 and time 58,500 ms, leftDuration
        // is 60 - 58 = 2, so the task is posted with a 2,000 ms delay and position 60,000 ms.
        int leftDuration = duration - (int) (time / 1000L);
        if (leftDuration <= 2) {
            String firstDay = TimeUtils.formatDay(time / 1000L);
            EventList manager =
                    channelInfo.getAlarmEventHandler();
            int dayEnd = manager.countByNames(firstDay);
            // needSync is true only when the day has a positive event count and duration is at
            // least that count.
            boolean needSync = dayEnd > 0 && (duration >= dayEnd);
            GLSurfaceViewOrg surfaceView = getView().getSurfaceView();
            // The existing task is unposted before its fields change, so only one end-of-clip task
            // is ever pending.
            if (progressTask != null) {
                surfaceView.removeCallbacks(progressTask);
                progressTask.setPosition(duration * 1000L);
                progressTask.setNeedSync(needSync);
            } else {
                progressTask = new ProgressRunnable(needSync,
                        duration * 1000L);
            }
            // A timestamp past the clip end gives a negative value; clamping to 0 posts the task
            // immediately.
            if (leftDuration < 0) {
                leftDuration = 0;
            }
            surfaceView.postDelayed(progressTask, leftDuration * 1000L);
        }
        getView().setTimestamp(time);
        getView().setTimelinePosition(time, duration);
    }

    @Override
    public Bundle buildBundle() {
        DeviceWrapper wrapper = getDeviceWrapper(channel);
        Bundle bundle = new Bundle();
        // Uses the wrapper behind the current channel, so a group view hands over the underlying
        // device's UID.
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", channel);
        bundle.putInt("from", 10);
        return bundle;
    }

    @Override
    public int getCurrentIndex() {
        // The player's own index, also pushed to the view after each start.
        return player.getPlayIndex();
    }

    @Override
    public void updateOrientation(boolean fullscreen, boolean needPlay) {
        super.updateOrientation(fullscreen, needPlay);
        // Entering fullscreen requires both player and controller. It then re-registers this
        // presenter as listener and, when playing, raises display priority and starts a plot log
        // if none exists. cloudEvent is replaced when the player's event has another index. An
        // early return skips starting traffic.
        if (fullscreen) {
            if (playbackController == null || player == null) {
                return;
            }
            active = true;
            player.setBindListener(this);
            player.setFrameListener(this);
            if (needPlay) {
                deviceWrapper.getDisplay().getDisplaySettings().setPriority(1);
                if (plotLogger == null) {
                    plotLogger = new CloudPlotLogger();
                    plotLogger.recordStartTime();
                }
            }
            if (cloudEvent != null) {
                EventItem dispatchEvent =
                        (EventItem) player
                                .getProperties()
                                .get("PROP_CLOUD_EVENT");
                if (dispatchEvent != null) {
                    if (cloudEvent.getIndex() != dispatchEvent.getIndex()) {
                        cloudEvent = dispatchEvent;
                    }
                }

            }
            playLogger.startTraffic(getContext());
        } else {
            // Leaving fullscreen only resumes when asked and flushes traffic counted so far.
            if (needPlay) {
                player.resume();
            }
            playLogger.updateDataTraffic(getContext());
        }
    }

    /**
     * Reuses the type-3 player already registered for this container and resets it, or creates,
     * registers and binds a new one. Dual-camera and close-up devices also render to the texture
     * view, binding now when its render helper exists and deferring to bindRenderView otherwise. A
     * dual-camera device without a texture view gets rate 2 or 1 by lens linkage support.
     */
    private void bindPlayer(SurfaceView surfaceView, int containerId) {
        if (device == null) {
            return;
        }
        for (AbstractPlayer candidate : device.getPlayers(containerId)) {
            if (candidate.getType() == 3) {
                player = (CloudPlayer) candidate;
                playbackController = player.getSurfaceController();
                player.resetState();
                break;
            }
        }
        // Every device kind gets a cloud player here; the Lv branches below use it and its controller too.
        if (player == null) {
            player = new CloudPlayer(device);
            device.addPlayer(containerId, player);
            playbackController = player.bindSurfaceView(surfaceView);
        }
        if (deviceWrapper.isDualCameraDevice() || deviceWrapper.isCloseupDevice()) {
            GLTextureView textureView = getView().getTextureView();
            if (textureView != null) {
                if (textureView.getRenderHelper() != null) {
                    player.bindTexture(textureView,
                            !deviceWrapper.isCloseupDevice());
                    videoView = textureView.getRenderHelper();
                    textureView.getRenderHelper().attachTextureView(textureView);
                    textureView.getRenderHelper().setRenderEnabled(true);
                    textureView.getRenderHelper().setContinuousRender(true);
                    getView().setRenderHelper(videoView);
                } else {
                    textureView.runWhenReady(()->bindRenderView(textureView));
                }
            } else if (deviceWrapper.isDualCameraDevice()) {
                if (deviceWrapper.isLensSupportLinkageDevice()) {
                    player.setRate(2);
                } else {
                    player.setRate(1);
                }
            }
        }
        getView().setPlayerController(playbackController);
    }

    /**
     * Deferred twin of the inline texture binding in bindPlayer, run once the texture view is
     * ready.
     */
    private void bindRenderView(GLTextureView textureView) {
        player.bindTexture(textureView, !deviceWrapper.isCloseupDevice());
        videoView = textureView.getRenderHelper();
        textureView.getRenderHelper().attachTextureView(textureView);
        textureView.getRenderHelper().setRenderEnabled(true);
        textureView.getRenderHelper().setContinuousRender(true);
        getView().setRenderHelper(videoView);
    }

    /**
     * First match wins, so a wrapper that is both battery and NVR yields 1. Nothing returns 3, and
     * no match falls back to 0 like a single device.
     */
    public int getDeviceType() {
        if (deviceWrapper.isSingleDev()) {
            return 0;
        } else if (deviceWrapper.isBatteryDev()) {
            return 1;
        } else if (deviceWrapper.isNVR()) {
            return 2;
        } else if (deviceWrapper.isGateway()) {
            return 4;
        } else if (deviceWrapper.isTouchNVR()) {
            return 5;
        }
        return 0;
    }

    @Override
    public boolean isRecordingEnabled() {
        // True only for NVR and touch NVR wrappers.
        return deviceWrapper != null && (deviceWrapper.isNVR() || deviceWrapper.isTouchNVR());
    }

    @Override
    public boolean isValidUrl(String type) {
        // "2" matches Lv devices and "3" OneNet devices; empty, null or other values give false.
        if (deviceWrapper != null && !TextUtils.isEmpty(type)) {
            switch (type) {
                case "2":
                    return deviceWrapper.isLvDevice();
                case "3":
                    return deviceWrapper.isOneNetDevice();
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean isSnapshotting() {
        DeviceWrapper wrapper = (-1 == channel) ?
                getDeviceWrapper(0) : getDeviceWrapper(channel);
        // True only when the LTE link is speed-limited before connect and none of
        // all-package-time, hotspot or all-package-flow is on; a missing wrapper or LTE object
        // gives false.
        return null != wrapper &&
                wrapper.getLTE() != null &&
                wrapper.getLTE().isSpeedLimitedPreConnect()
                && !wrapper.getLTE().isAllPackageTimeStatus() &&
                !wrapper.getLTE().isHotspotOn() && !wrapper.getLTE().isAllPackageFlowStatus();
    }

    @Override
    public void toggleRecording() {
        EventList manager =
                channelInfo.getAlarmEventHandler();
        if (manager == null) {
            return;
        }
        // A loaded list is shown at once; otherwise the display waits for the list's listener.
        if (manager.isLoaded()) {
            getView().showEvents(manager.listAll(),
                    channel);
        } else {
            manager.setListener((channelRef, result)
                    -> onEventListReady(manager, channelRef, result));
        }
    }

    private void onEventListReady(EventList manager,
                                  DeviceController channelRef,
                                  int result) {
        // Drops results for a channel the user has left.
        if (!isEnabled() || !channelRef.equals(channelInfo)) {
            //当前通道已变更，旧通道查询结果无效
            return;
        }
        getView().showEvents(manager.listAll(),
                this.channel);
    }

    /**
     * Without an event list this refuses. Otherwise it updates the view's event count, resumes the
     * player and passes its argument on as the position setChannelEnabled searches from.
     */
    @Override
    public boolean isAvailable(int channel) {
        if (channelInfo.getAlarmEventHandler() == null) {
            return false;
        }
        getView().setEventCount(channel);
        isConnected();
        return setChannelEnabled(channel, false);
    }

    @Override
    public boolean isSupported(int channel) {
        // A paused player is unpaused in place, logging a playback start on success; otherwise
        // playback starts from the given position.
        if (player.isPaused()) {
            boolean retry = player.unpause();
            getView().setPlayIndex(getCurrentIndex());
            if (retry) {
                playLogger.startPlayback();
            }
            return retry;
        } else {
            return setChannelEnabled(channel, false);
        }
    }

    @Override
    public boolean isChannelOn(int channel) {
        return isSupported(channel);
    }

    @Override
    public void setQuality(int status) {
        // The status is stored as the display size for the current channel.
        deviceWrapper.getDisplay().getDisplaySettings().setSize(channel, status);
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        // Lv devices switch audio on the surface controller; others use the base handling.
        if (deviceWrapper.isLvDevice()) {
            playbackController.setAudioEnabled(enabled);
        } else {
            super.setSoundEnabled(enabled);
        }
        if (getContext() == null) {
            return;
        }
        // Channel cycling is turned back on only outside landscape, for non-demo devices with more
        // than one channel.
        if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                && !deviceWrapper.isDemo() && deviceWrapper.getChannelCount() > 1) {
            playbackController.setAutoRotate(true);
        }
    }

    @Override
    public boolean isSupportedFeature(String feature) {
        // For Lv devices a feature is refused while audio is on, showing feature as the message
        // when given; otherwise allowed.
        if (deviceWrapper.isLvDevice()) {
            if (playbackController.isAudioEnabled()) {
                if (feature != null) {
                    getView().showMessage(feature);
                }
                return false;
            }
            return true;
        }
        return super.isSupportedFeature(feature);
    }

    @Override
    public boolean isPlayingBack() {
        // Steps to the event after cloudEvent, moves the timestamp to its start in ms and plays it
        // from its start, so the progress offset is 0.
        if (cloudEvent == null) {
            return false;
        }
        EventItem next = getNextEvent(cloudEvent);
        if (next == null) {
            return false;
        }
        getView().setTimestamp(next.getStartTime() * 1000L);
        return playCloudEvent(next, next.getStartTime());
    }

    /**
     * Checks the event's stored index against the list and relocates it by start time when the
     * entry there differs, then returns the following entry. For example, an event with index 3
     * that no longer matches list[3], found again at index 5, yields list[6]. Null comes back for
     * no event, no list, an empty list, an index out of range, no nearest match or the last entry.
     */
    public EventItem getNextEvent(EventItem event) {
        if (event == null) {
            return null;
        }
        EventList manager = channelInfo
                .getAlarmEventHandler();
        if (manager == null) {
            return null;
        }
        int currentIndex = event.getIndex();
        List<EventItem> events = manager.listByNames();
        if (events == null || events.isEmpty() ||
                currentIndex >= events.size()) {
            return null;
        }
        if (!event.equals(events.get(currentIndex))) {
            event = manager.findNearest(event.getStartTime());
            if (event == null) {
                return null;
            }
        }
        currentIndex = event.getIndex() + 1;
        if (events.isEmpty() || currentIndex >= events.size()) {
            return null;
        }
        event = events.get(currentIndex);
        // The stored index of the returned entry is rewritten to its real position, so the next
        // call matches directly.
        if (event != null && event.getIndex() != currentIndex) {
            ((RecordInfo) event).setIndex(currentIndex);//纠正错误的边界索引
        }
        return event;
    }

    /**
     * Cancels any pending end-of-clip task, then computes progress as the offset in seconds into
     * event. With start 1,000 and end 1,060, position 1,030 gives 30 and position 2,000 gives 0.
     * Properties are written and flushed before acquire; an IllegalStateException there returns
     * false without touching state.
     */
    private boolean playCloudEvent(EventItem event, int position) {
        View surfaceView = getView().getSurfaceView();
        if (progressTask != null && surfaceView != null) {
            surfaceView.removeCallbacks(progressTask);
        }
        int progress = 0;
        if (position >= event.getStartTime() &&
                position <= event.getEndTime()) {
            progress = position - event.getStartTime();
        }
        try {
            EventItem next = getNextEvent(event);
            PropertyBag params =
                    player.getProperties();
            params.put("PROP_CHANNEL", channel);
            params.put("PROP_CLOUD_EVENT", event);
            params.put("PROP_CLOUD_EVENT_NEXT", next);
            params.put("PROP_CLOUD_EVENT_PROGRESS",
                    progress);
            params.flush();
        } catch (IllegalStateException e) {
            return false;
        }
        // cloudEvent changes only once the player accepts the start.
        if (player.acquire()) {
            cloudEvent = event;
            getView().setPlayIndex(getCurrentIndex());
            playLogger.startPlayback();
            getView().onPlayStart();
            return true;
        }
        return false;
    }
    @Override
    public void pausePlayback() {
        // For Lv devices this records the channel to an mp4 named from the media key and the
        // current millis, with touch tied to player.isHidden(); others use the base handling.
        // Multi-channel non-demo devices then stop auto-rotation.
        if (deviceWrapper.isLvDevice()) {
            getView().onRecordStart();
            long millis = System.currentTimeMillis();
            String path = PathUtils.getRecordPath(deviceWrapper.getMediaKey(channel)
                    + "_" + millis + ".mp4");
            playbackController.setTouchEnabled(player.isHidden());
            playbackController.playFile(path, channel);
        } else {
            super.pausePlayback();
        }
        if (!deviceWrapper.isDemo() && deviceWrapper.getChannelCount() > 1) {
            playbackController.setAutoRotate(false);
        }
    }

    @Override
    public void setRange(int type, int range) {
        // Any non-zero type selects mode 1, logged as speed play; 0 is normal play. Logging
        // happens only with a view and a play log.
        int rangeType = type != 0 ? 1 : 0;
        player.setMode(rangeType);
        if (getView() != null && playLogger != null) {
            if (rangeType == 1) {
                playLogger.countSpeedPlay();
            } else {
                playLogger.countNormalPlay();
            }
        }
    }

    @Override
    public boolean isLoading() {
        // Always false.
        return false;
    }

    /**
     * type is a time in seconds used for the event lookup. autoPlay needs an exact findByTime hit
     * and moves the timeline to it. Otherwise findByRange(type, 1) is tried and then the nearest
     * event. Missing service, list or event logs the first-play failure once and returns false.
     * The found event plays with type as the position.
     */
    @Override
    public boolean setChannelEnabled(int type, boolean autoPlay) {
        if (!loadLogged) {
            playLogger.startFirstPlay();
        }
        if (plotLogger != null) {
            plotLogger.recordStartPlayTime();
        }
        if (!hasCloudService()) {
            if (!loadLogged) {
                playLogger.recordFirstPlay(false);
                loadLogged = true;
            }
            return false;
        }
        EventList manager = channelInfo
                .getAlarmEventHandler();
        if (manager == null) {
            if (!loadLogged) {
                playLogger.recordFirstPlay(false);
                loadLogged = true;
            }
            return false;
        }
        EventItem event = null;
        if (autoPlay) {
            event = manager.findByTime(type);
            if (event != null) {
                getView().setTimelinePosition(event.getStartTime() * 1000L, 0);
            }
        } else {
            event = manager.findByRange(type, 1);
            if (event == null) {
                event = manager.findNearest(type);
            }
        }
        if (event == null) {
            getView().showNoRecord();
            if (!loadLogged) {
                playLogger.recordFirstPlay(false);
                loadLogged = true;
            }
            return false;
        }
        return playCloudEvent(event, type);
    }

    @Override
    public boolean pauseIfPlaying() {
        // Only an actual pause closes the playback span in the log.
        boolean paused = player.pauseIfPlaying();
        if (paused) {
            playLogger.markPlaybackEnd();
            playLogger.addPlaybackDuration();
        }
        return paused;
    }

    /**
     * Runs only with a wrapper and a selected channel. The callback drops out when the view is
     * gone and writes the package name to plotLogger only for ret of 1 or more, with info,
     * plotLogger and the service info all present.
     */
    private void fetchCloudPackageName() {
        if (deviceWrapper != null && channel > -1) {
            deviceWrapper.getCloud().queryLocalCloudService(channel,
                    new ResultCallback<Integer, LocalCloudServiceInfo>() {
                @Override
                public void onResultBack(Integer ret, LocalCloudServiceInfo info, IOException e) {
                    if (getView() == null) {
                        return;
                    }
                    if (ret >= 1) {
                        if (info != null && plotLogger != null) {
                            CloudServiceInfo serviceInfo =
                                    info.getServiceInfo();
                            if (serviceInfo != null) {
                                plotLogger.cloudPackageName(serviceInfo.getCloud_name());
                            }
                        }
                    }
                }
            });
        }
    }
}
