/*
 * Represents one channel of a device and forwards each operation to the connector of the
 * DeviceInstance it is bound to. Every call passes the device id and config.count, the channel's
 * tag, as the key that picks the channel on that connector. Until setInstance binds an instance,
 * getDeviceId, getAddress and getUsername return null and getConnector returns a new
 * EmptyConnector, so calls go to that connector instead. Subclasses supply the event list, the
 * talk channel and the PTZ controller; only the PTZ controller is kept after it is first built.
 */
package com.dalvafen.bussiness.device.base;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.connector.DeviceConnector;
import com.dalvafen.bussiness.connector.EmptyConnector;
import com.dalvafen.bussiness.device.DeviceSession;
import com.dalvafen.bussiness.device.common.TagHolder;
import com.dalvafen.bussiness.player.AbstractPlayer;

import java.util.List;
import com.dalvafen.bussiness.device.dispatcher.EventSink;
import com.dalvafen.bussiness.device.event.EventList;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.dalvafen.bussiness.device.talk.TalkFactory;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.listener.ConnectListener;

public abstract class DeviceController {

    /**
     * Null while unbound; each getter that reads it checks for null first.
     */
    private DeviceInstance instance;

    /**
     * Its count field is the channel key in every connector call and the current channel set on
     * the options by getOptions.
     */
    private TagHolder config;

    protected EventList eventHandler;

    /**
     * Assigned only through setEventHandler; null until that is called.
     */
    protected EventList alarmEventHandler;

    protected PtzController ptzController;

    protected TalkFactory talkSession;

    public DeviceController(TagHolder config) {
        this.config = config;
    }

    /**
     * Builds a new TagHolder whose count is the tag, so tag 2 makes every call below use 2 as the
     * channel key.
     */
    public DeviceController(int tag) {
        config = new TagHolder();
        config.count = tag;
    }

    public abstract EventList createEventHandler();

    public abstract TalkSession createTalkChannel(Context context);

    public abstract PtzController createPtzController();

    /**
     * Uses config.count as both the key and the channel argument: with tag 3 this becomes
     * openStream(id, streamType, 3, 3, null).
     */
    public final int openStream2(int streamType) {
        return openStreamWithType(streamType, config.count);
    }

    /**
     * The key is always config.count; only the final channel argument changes with the parameter.
     */
    public final int openStreamWithType(int streamType, int channel) {
        return DeviceController.this.getConnector().openStream(
                DeviceController.this.getDeviceId(),
                streamType,
                DeviceController.this.config.count,
                channel, null);
    }

    /**
     * Passes config.count as the mode as well as the key, so with tag 1 the mode is also 1.
     */
    public final int startPlayback2(int from, int timeline, boolean within) {
        return startPlaybackWithMode(from, timeline, within, config.count);
    }

    public final int startPlaybackWithMode(int from, int timeline, boolean within, int mode) {
        return getConnector().startPlayback(
                getDeviceId(),
                from,
                timeline,
                within,
                config.count,
                mode, null);
    }

    public final int pausePlayback2() {
        return getConnector().pausePlayback(getDeviceId(), config.count, null);
    }

    public final int resumePlayback2() {
        return getConnector().resumePlayback(getDeviceId(), config.count, null);
    }

    public final int stopPlayback2() {
        return getConnector().stopPlayback(getDeviceId(), config.count, null);
    }

    public final int startRecord(String path, int type, int convert) {
        return getConnector().startRecord(getDeviceId(), path, config.count, type, convert);
    }

    public final int stopRecord2() {
        return getConnector().stopRecord(getDeviceId(), config.count);
    }

    public final int setTimezone2(int timeZone) {
        return getConnector().setTimezone(getDeviceId(), timeZone, config.count);
    }

    public final int startCaptureImage2(String path, int quality, int type, int imgSize, int flag) {
        return getConnector().startCaptureImage(
                getDeviceId(), path, quality, type, config.count, imgSize, flag);
    }

    /**
     * Checks connecting before connected, so a channel the connector reports as both gets -5012.
     */
    public final int connect2() {
        // -5012: a connection attempt is in progress, -5013: already connected
        if (isConnecting2()) {
            return -5012;
        }
        if (isConnected2()) {
            return -5013;
        }
        // The channel-count argument is the bound instance's number of controllers, and 0 when
        // this controller is unbound.
        return getConnector().connect(
                getDeviceId(), getAddress(), getUsername(), instance == null ? 0 : instance.getChannelCount(), config.count, null);
    }

    public final void disconnect2() {
        getConnector().disconnect(getDeviceId(), config.count, null);
    }

    public final int cancelCaptureImage2(int mode) {
        return getConnector().cancelCaptureImage(getDeviceId(), mode, config.count);
    }

    public final int sendData2(int[] channels, byte[] buffer, Object userData) {
        return getConnector().sendData(getDeviceId(), channels, buffer, config.count, userData);
    }

    public final int sendSettingData2(String url, Object userData, ConnectListener listener) {
        return getConnector().sendSettingData(getDeviceId(), url, config.count, userData, listener);
    }

    public final int sendGettingData2(String url, Object userData, ConnectListener listener) {
        return getConnector().sendGettingData(getDeviceId(), url, config.count, userData, listener);
    }

    public final int setOsdFormat(int format) {
        return getConnector().setOSDFormat(getDeviceId(), format, config.count);
    }

    /**
     * Not final, unlike most forwarders, so a subclass may override it; config.count goes between
     * fileType and bFileCount.
     */
    public int startBackup2(int sgCardID, int taskID, int fromTime, String path,
                            int fileType, int bFileCount, int fileHigh, int fileMin,
                            int fileSec) {
        return getConnector().startBackup(getDeviceId(), sgCardID, taskID, fromTime, path,
                fileType, config.count, bFileCount, fileHigh, fileMin, fileSec);
    }

    public int stopBackup2(int sdCardID) {
        return getConnector().stopBackup(getDeviceId(), sdCardID, config.count);
    }

    public final boolean enableHardwareDecoder2(boolean hw, int scale, int osdFormat) {
        return getConnector().enableHardwareDecoder(getDeviceId(), hw, scale, osdFormat, config
                .count);
    }

    /**
     * Registers the listener under the current device id; when unbound the id is null and the call
     * goes to an EmptyConnector.
     */
    public final void register2(EventSink listener, DeviceSession device) {
        getConnector().register(getDeviceId(), listener, device);
    }

    /**
     * Does nothing when the connector is null or the device id is null or empty; register2 has no
     * such check.
     */
    public final void unregister(EventSink listener, DeviceSession device) {
        DeviceConnector connector = getConnector();
        String deviceId = getDeviceId();
        if (connector != null && !TextUtils.isEmpty(deviceId)) {
            connector.unregister(deviceId, listener, device);
        }
    }

    public final void unregisterVcon2(Object userData) {
        DeviceConnector connector = getConnector();
        String deviceId = getDeviceId();
        if (connector != null && !TextUtils.isEmpty(deviceId)) {
            getConnector().unregisterVcon(getDeviceId(), userData);
        }
    }

    /**
     * The channel argument comes before config.count here, the reverse of openStreamWithType.
     */
    public final int closeStream2(int channel) {
        return getConnector().closeStream(getDeviceId(), channel, config.count, null);
    }

    public final int searchRecord2(int channel, int searchType, int from, int option,
                                   Object filterList, ConnectListener listener) {
        return getConnector().searchRecord(getDeviceId(), channel, searchType, from, config.count,
                option, filterList, listener);
    }

    public final int searchRecordPage2(int fromTime, int toTime, int channel,
                                       int option, int userId, Object filterList) {
        return getConnector().searchRecordPage(getDeviceId(), fromTime, toTime, config.count,
                channel, option, userId, filterList);
    }

    public final int getStreamSpeed2() {
        return getConnector().getStreamSpeed(getDeviceId(), config.count);
    }

    public final long getConnectionContext2() {
        return getConnector().getConnectionContext(getDeviceId(), config.count);
    }

    public final int ptzControl2(int ptzCmd, int value1, int value2, int value3) {
        return getConnector().ptzControl(getDeviceId(), ptzCmd, value1, value2, value3, config.count);
    }

    public final boolean isConnected2() {
        return getConnector().isConnected(getDeviceId(), config.count);
    }

    public final boolean isDisconnected2() {
        return getConnector().isDisconnected(getDeviceId(), config.count);
    }

    public final boolean isConnecting2() {
        return getConnector().isConnecting(getDeviceId(), config.count);
    }

    /**
     * getConfigId returns config.count, so this uses the same key as the other state checks.
     */
    public final boolean isAuthFailed2() {
        return getConnector().isAuthFailed(getDeviceId(), getConfigId());
    }

    public final boolean isBound() {
        return instance != null;
    }

    public final int getConfigId() {
        return config.count;
    }

    public final TagHolder getConfig() {
        return config;
    }

    /**
     * Marks config.count as the current channel on the instance's options before returning them;
     * null when unbound.
     */
    public final DeviceOptions getOptions() {
        if (instance == null) {
            return null;
        }
        DeviceOptions options = instance.getOptions();
        options.setCurrentChannel(config.count);
        return options;
    }

    /**
     * The channel's PTZ controller, made on first use.
     */
    public final PtzController getPtzController() {
        if (ptzController == null) {
            ptzController = createPtzController();
        }
        return ptzController;
    }

    public final EventList getAlarmEventHandler() {
        return alarmEventHandler;
    }

    /**
     * Not final, so a subclass may report a different id; the connector calls above all use
     * whatever this returns.
     */
    public String getDeviceId() {
        if (instance == null) {
            return null;
        }
        return instance.getDeviceId();
    }

    public String getAddress() {
        if (instance == null) {
            return null;
        }
        return instance.getAddress();
    }

    public String getUsername() {
        if (instance == null) {
            return null;
        }
        return instance.getUsername(false);
    }

    /**
     * With no instance, each call builds a new EmptyConnector, so this default never returns null.
     */
    public DeviceConnector getConnector() {
        if (instance != null) {
            return instance.getConnector();
        }
        return new EmptyConnector();
    }

    public final void setInstance(DeviceInstance instance) {
        this.instance = instance;
    }

    public final DeviceInstance getInstance() {
        return instance;
    }

    public final void clearInstance() {
        instance = null;
    }

    /**
     * Keeps the list as the alarm handler and adds this controller to it; a null handler throws
     * NullPointerException at handler.add.
     */
    public final void setEventHandler(EventList handler) {
        alarmEventHandler = handler;
        handler.add(this);
    }

    // ---- what the screens call (begin)
    /** The records on the device's card: the channel's record list (createEventHandler). */
    public EventList getCardEventList() {
        // Calls createEventHandler on every call, so nothing is cached here, unlike
        // getPtzController.
        return createEventHandler();
    }

    /** The talk session that plays audio to the device (createTalkChannel). */
    public TalkSession getAudioPlayer(Context context) {
        return createTalkChannel(context);
    }

    /** The channel's first player; null when it has none. */
    public AbstractPlayer getPlayer() {
        // Looks up this controller's position in the instance's channel list; if it is not in that
        // list the index is -1, and getPlayers(-1) returns every channel's players, so this then
        // gives the first player of any channel.
        if (instance == null) {
            return null;
        }
        List<AbstractPlayer> players = instance.getPlayers(instance.indexOfChannel(this));
        return players.isEmpty() ? null : players.get(0);
    }
    // ---- what the screens call (end)
}
