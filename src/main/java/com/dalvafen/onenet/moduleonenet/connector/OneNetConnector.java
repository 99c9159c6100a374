/*
 * Implements DeviceConnector for cloud-video devices. Its network work covers an HTTP online
 * check, remote-proto command sending and paged record queries, while most other interface methods
 * return 0 or false or do nothing. State is kept per device ID in three concurrent maps:
 * registered listener sets with their session, the time of the last online result, and a
 * connecting flag. register must run before connect, sendProto or searchRecordPage, because they
 * read the access key and cloud device ID from the registered session, which must be a
 * OneNetParamEntry. Status updates go first to an optional global listener, which can consume
 * them, and otherwise to each active EventSink of the device.
 */
package com.dalvafen.onenet.moduleonenet.connector;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.dalvafen.bussiness.connector.DeviceConnector;
import com.dalvafen.bussiness.device.DeviceListenerSet;
import com.dalvafen.bussiness.device.DeviceSession;
import com.dalvafen.bussiness.device.dispatcher.EventSink;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.player.PlayerDataListener;
import com.dalvafen.http.http.response.ResponseCallback;
import com.dalvafen.onenet.moduleonenet.api.OneNetApiClient;
import com.dalvafen.onenet.moduleonenet.pojo.DeviceStatusResponseBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

public class OneNetConnector implements DeviceConnector {

    private static final String TAG = "OneNetConnector";

    /**
     * One formatter shared by all calls; searchRecordPage resets its time zone to GMT before each
     * use.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Assigned only by initialize; getInstance returns null until then.
     */
    private static volatile OneNetConnector sOneNetConnector = null;

    // 查询设备状态结果的缓存时间
    private static final int QUERY_TIME_INTERVAL = 60 * 1000;

    /**
     * Optional; set or replaced by setConnectStatusCallback. When its handleConnectStatus returns
     * true, the device's own sinks are not notified.
     */
    private ConnectListener mConnectStatusListener;

    /**
     * Maps each device ID to its sinks, session and per-channel status values. register creates
     * the entry, and unregister clears the session but leaves the entry in place.
     */
    private ConcurrentHashMap<String, DeviceListenerSet> mConnectMap = new ConcurrentHashMap<>();

    /**
     * Written only when a query finds the device online. Offline or failed results do not remove
     * it, so isConnected depends on the 60-second expiry alone.
     */
    private ConcurrentHashMap<String, Long> mConnectTimeMap = new ConcurrentHashMap<>();

    /**
     * True from the start of connect until its callback reaches doOnlineResult; isConnecting reads
     * it.
     */
    private ConcurrentHashMap<String, Boolean> mConnectFlagMap = new ConcurrentHashMap<>();

    /**
     * Returns null if initialize has not been called.
     */
    public static OneNetConnector getInstance() {
        return sOneNetConnector;
    }

    /**
     * Repeated calls keep the first instance.
     */
    public static void initialize() {
        if (sOneNetConnector == null) {
            synchronized (OneNetConnector.class) {
                if (sOneNetConnector == null) {
                    sOneNetConnector = new OneNetConnector();
                }
            }
        }
    }

    /**
     * On success the method returns 0 as soon as the status query is queued; the online answer
     * reaches the listeners later through onConnectStatus for the given channel.
     */
    @Override
    public int connect(String deviceId, String deviceUid, String extInfo, int group, int channel, ConnectListener connectListener) {
        // Returns -5009 when no listeners are registered for the device, or its session is gone.
        DeviceListenerSet set = mConnectMap.get(deviceId);
        if (set == null) {
            return -5009;
        }
        OneNetParamEntry entry = getParamEntry(deviceId);
        if (entry == null) {
            return -5009;
        }
        // Set before the request so that isConnecting reports true while it is pending. Every
        // callback path below ends in doOnlineResult, which clears the flag.
        mConnectFlagMap.put(deviceId, true);

        OneNetApiClient client = OneNetApiClient.getInstance();
        client.queryDeviceStatus(entry.getAccessKey(), entry.getDeviceId(), new ResponseCallback() {
            @Override
            public void onSuccess(@NonNull Call call, int code, @NonNull Object data) {
                DeviceStatusResponseBean bean = JSON.parseObject(data.toString(), DeviceStatusResponseBean.class);
                if (bean != null && bean.getErrno() == 0) {
                    DeviceStatusResponseBean.ResultBean result = bean.getResult();
                    // A null result counts as offline instead of failing on getDevices.
                    if (result == null) {
                        doOnlineResult(false, deviceId, set, channel);
                        return;
                    }
                    List<DeviceStatusResponseBean.DeviceStatus> devices = result.getDevices();
                    if (devices == null || devices.size() == 0) {
                        doOnlineResult(false, deviceId, set, channel);
                    } else {
                        // Only the first entry is read, because the query names a single cloud
                        // device ID.
                        DeviceStatusResponseBean.DeviceStatus deviceStatus = devices.get(0);
                        if (deviceStatus.isOnline()) {
                            // The timestamp is stored before doOnlineResult, so a listener that
                            // calls isConnected during the notification already sees true.
                            mConnectTimeMap.put(deviceId, System.currentTimeMillis());
                            doOnlineResult(true, deviceId, set, channel);
                        } else {
                            doOnlineResult(false, deviceId, set, channel);
                        }
                    }
                } else {
                    doOnlineResult(false, deviceId, set, channel);
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A network failure also passes through doOnlineResult, so a failed request never
                // leaves isConnecting stuck at true.
                doOnlineResult(false, deviceId, set, channel);
            }
        });
        return 0;
    }

    /**
     * Clears the connecting flag, stores 6 for the channel when online and 2 otherwise, then
     * broadcasts that value. For example, with channel 1 online, counters[1] becomes 6 and
     * onConnectStatus(deviceId, 6, 0, 1) runs.
     */
    private void doOnlineResult(boolean isOnline, String deviceId, DeviceListenerSet set, int channel) {
        mConnectFlagMap.put(deviceId, false);
        set.counters.put(channel, isOnline ? 6 : 2);
        onConnectStatus(deviceId, set.counters.get(channel), 0, channel);
    }

    /**
     * Makes no network call. It marks the channel with 8 and notifies listeners, after which
     * isDisconnected is true for that channel. The time map is left alone, so isConnected can stay
     * true until its 60 seconds pass. An unregistered device is ignored.
     */
    @Override
    public void disconnect(String deviceId, int channelIndex, ConnectListener connectListener) {
        DeviceListenerSet set = mConnectMap.get(deviceId);
        if (set == null) {
            return;
        }

        set.counters.put(channelIndex, 8);
        onConnectStatus(deviceId, set.counters.get(channelIndex), 0, channelIndex);
    }

    /**
     * Returns null when the device was never registered or unregister has cleared its session. A
     * registered session that is not a OneNetParamEntry makes the cast throw ClassCastException.
     */
    public OneNetParamEntry getParamEntry(String deviceId) {
        DeviceListenerSet listenerSet = mConnectMap.get(deviceId);
        DeviceSession deviceSession = null;
        if (listenerSet != null) {
            deviceSession = listenerSet.device;
        }
        return deviceSession != null ? (OneNetParamEntry) deviceSession : null;
    }

    @Override
    public boolean isAuthFailed(String uuid, int channel) {
        return false;
    }

    public final void onServerErrCallback(String deviceId, int what, int arg1, int channel) {
    }

    /**
     * Keyed by device only, so every channel of a device gets the same answer. For example, with
     * the last online result at 100 000 ms, the method is true at 159 999 ms and false from 160
     * 000 ms.
     */
    @Override
    public boolean isConnected(String deviceId, int channelIndex) {
        Long date_time = mConnectTimeMap.get(deviceId);
        return (date_time == null) ? false : (System.currentTimeMillis() - date_time < QUERY_TIME_INTERVAL);
    }

    @Override
    public boolean isConnecting(String deviceId, int channelIndex) {
        // A device that never started a connect has no entry and reports false.
        return mConnectFlagMap.get(deviceId) == null ? false : mConnectFlagMap.get(deviceId);
    }

    @Override
    public boolean isDisconnected(String deviceId, int channelInde) {
        DeviceListenerSet listenerSet = mConnectMap.get(deviceId);
        // An unknown device counts as disconnected. For a known device, a channel with no stored
        // value reads as -1, so only a channel explicitly set to 8 counts as disconnected.
        return listenerSet == null || listenerSet.counters.get(channelInde, -1) == 8;
    }

    public boolean isOffline(String uuid, int channel) {
        return false;
    }

    /**
     * Does nothing for an unregistered device, even when a global listener is set.
     */
    public final void onConnectStatus(String deviceId, int status, int extra, int channelIndex) {
        DeviceListenerSet listenerSet = mConnectMap.get(deviceId);
        if (listenerSet == null) {
            return;
        }

        // The global listener gets the first chance; returning true consumes the event for every
        // sink of the device.
        if (mConnectStatusListener != null && mConnectStatusListener.handleConnectStatus(deviceId, status, channelIndex)) {
            return;
        }

        // Inactive sinks are skipped but stay registered.
        for (EventSink next : listenerSet.getStateListeners()) {
            if (next.isActive()) {
                next.onControl(deviceId, status, channelIndex);
            }
        }
    }

    @Override
    public void register(String deviceId, EventSink eventSink, DeviceSession session) {
        // Reuses an existing set, so several sinks can accumulate for one device; the session is
        // overwritten by the latest call.
        DeviceListenerSet set = mConnectMap.get(deviceId);
        if (set == null) {
            set = new DeviceListenerSet();
            mConnectMap.put(deviceId, set);
        }

        set.addStateListener(eventSink);
        set.device = session;
    }

    @Override
    public void unregister(String deviceId, EventSink eventSink, DeviceSession session) {
        // Clears the session whichever session argument is passed. Afterwards getParamEntry
        // returns null, and connect, sendProto and searchRecordPage return -5009 even if other
        // sinks remain.
        DeviceListenerSet listenerSet = mConnectMap.get(deviceId);
        if (listenerSet != null) {
            listenerSet.removeStateListener(eventSink);
            listenerSet.device = null;
        }
    }

    @Override
    public void bindPlayer(PlayerDataListener playerDataListener) {

    }

    @Override
    public boolean unbindPlayer(PlayerDataListener playerDataListener) {
        return false;
    }

    @Override
    public void setPlayAudioIndex(int index) {

    }

    @Override
    public int openStream(String deviceId, int streamId, int channelIndex, int types, ConnectListener connectListener) {
        return 0;
    }

    @Override
    public int setPlayMode(String deviceId, int outputMode) {
        return 0;
    }

    @Override
    public int getAllStreamSpeed(String deviceId) {
        return 0;
    }

    @Override
    public long getConnectionContext(String deviceId, int channelIndex) {
        return 0;
    }

    @Override
    public int getStreamSpeed(String deviceId, int channelIndex) {
        return 0;
    }

    @Override
    public int call(String deviceId, int channelIndex) {
        return 0;
    }

    /**
     * The request string becomes the remote_proto payload, on the same path as sendSettingData.
     */
    @Override
    public int sendGettingData(String deviceId, String request, int typeId, Object callback, ConnectListener connectListener) {
        return sendProto(deviceId, request, callback);
    }

    /**
     * Passes the payload to sendRemoteProto. Only a ResponseCallback is accepted; any other
     * callback type returns -5012, and a device whose session is gone returns -5009.
     */
    private int sendProto(String deviceId, String payload, Object callback) {
        if (callback instanceof ResponseCallback) {
            ResponseCallback responseCallback = (ResponseCallback) callback;
            OneNetParamEntry entry = getParamEntry(deviceId);
            if (entry == null) {
                return -5009;
            }
            OneNetApiClient client = OneNetApiClient.getInstance();
            // The session's own device ID is sent, which can differ from the deviceId used as the
            // map key.
            client.sendRemoteProto(entry.getAccessKey(), entry.getDeviceId(), payload, responseCallback);
            return 0;
        }
        return -5012;
    }

    @Override
    public int sendAudioPacket(String deviceId, byte[] data, int timestamp, long length, String capabilitySet, int samplesPerSecond, int channelNum, int totalBitRate, float bitRate, int sampleFormat) {
        return 0;
    }

    /**
     * The commandSet string becomes the remote_proto payload through sendProto.
     */
    @Override
    public int sendSettingData(String deviceId, String commandSet, int typeId, Object callback, ConnectListener connectListener) {
        return sendProto(deviceId, commandSet, callback);
    }

    @Override
    public int closeStream(String deviceId, int streamId, int channelIndex, ConnectListener connectListener) {
        return 0;
    }

    @Override
    public int pausePlayback(String deviceId, int channelIndex, ConnectListener connectListener) {
        return 0;
    }

    @Override
    public int resumePlayback(String deviceId, int channelIndex, ConnectListener connectListener) {
        return 0;
    }

    @Override
    public int stopPlayback(String deviceId, int channelIndex, ConnectListener connectListener) {
        return 0;
    }

    @Override
    public int getTutkOnlineStatus(String deviceId, int channelIndex, @NonNull ConnectListener connectListener) {
        return 0;
    }

    @Override
    public int getConnectCount(String deviceId) {
        return 0;
    }

    @Override
    public int hangup(String deviceId, int channelIndex) {
        return 0;
    }

    @Override
    public int ptzControl(String deviceId, int control, int param_1, int param_2, int param_3, int param_4) {
        return 0;
    }

    @Override
    public int searchRecord(String deviceId, int channelIndex, int mode, int bitmap, int nYear, int nMonth, Object callback, ConnectListener connectListener) {
        return 0;
    }

    @Override
    public int searchRecordPage(String deviceId, int starttime, int endtime, int recordtype, int channel_index, int alltype, int sequence, Object callback) {
        // The callback type is checked before any formatting or session lookup.
        if (!(callback instanceof ResponseCallback)) {
            return -5012;
        }

        ResponseCallback responseCallback = (ResponseCallback) callback;
        // Set on every call because the formatter is a single shared static.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        // starttime and endtime are seconds; multiplying by 1000L makes the product a long. For
        // example, 3 000 000 seconds give 3 000 000 000 ms, which exceeds the int maximum of 2 147
        // 483 647.
        String startTime = simpleDateFormat.format(starttime * 1000L);
        String endTime = simpleDateFormat.format(endtime * 1000L);

        OneNetParamEntry entry = getParamEntry(deviceId);
        if (entry == null) {
            return -5009;
        }
        OneNetApiClient client = OneNetApiClient.getInstance();
        client.queryRecordPage(entry.getAccessKey(), entry.getDeviceId(), recordtype, startTime, endTime, channel_index, alltype, responseCallback);
        return 0;
    }

    @Override
    public void setConnectStatusCallback(ConnectListener connectListener) {
        // Replaces any earlier listener; passing null makes onConnectStatus go straight to the
        // sinks.
        mConnectStatusListener = connectListener;
    }

    @Override
    public int startBackup(String uuid, int cardId, int channel, int mode, String filePath, int year, int day, int width, int height, int videoRate, int fps) {
        return 0;
    }

    @Override
    public int stopBackup(String deviceId, int streamId, int channelIndex) {
        return 0;
    }

    @Override
    public int startRecord(String deviceId, String recordFilePath, int streamId, int channelIndex, int outputVideoHeight) {
        return 0;
    }

    @Override
    public int stopRecord(String deviceId, int streamId) {
        return 0;
    }

    @Override
    public boolean enableHardwareDecoder(String uuid, boolean enable, int decodeType, int width, int height) {
        return false;
    }

    @Override
    public int startCaptureImage(String deviceId, String strSrcPath, int streamId, int channelIndex, int streamStateIsOnLine, int flag, int format) {
        return 0;
    }

    @Override
    public int cancelCaptureImage(String deviceId, int streamId, int channelIndex) {
        return 0;
    }

    @Override
    public int setTimezone(String deviceId, int channelIndex, int offset) {
        return 0;
    }

    @Override
    public int setOSDFormat(String deviceId, int channelIndex, int packet) {
        return 0;
    }

    public int startCaptureImage(String deviceId, String strSrcPath, int streamId, int channelIndex, int streamStateIsOnLine) {
        return 0;
    }

    public int startBackup(String deviceId, int streamId, int channelIndex, int mode, String path, int count, int streamStateIsOnLine) {
        return 0;
    }

    @Override
    public int startPlayback(String deviceId, int streamId, int channelIndex, boolean isSubStream, int mTimeStamp, int mTimeStampSubStream, ConnectListener connectListener) {
        return 0;
    }

    @Override
    public int sendData(String deviceId, int[] data, byte[] actions, int color, Object callback) {
        return 0;
    }

    @Override
    public void unregisterVcon(String uuid, Object callback) {
    }

    public int enableDecodeIFrameOnly(String uuid, boolean enable, int channel) {
        return 0;
    }

    public int startRecord(String uuid, String filePath, int width) {
        return 0;
    }

    /**
     * Declared native, so its library must be loaded before the first call, or the JVM throws
     * UnsatisfiedLinkError.
     */
    public static native byte[] nativeGetAudioHeadFrame(int audioChannel, long audioSampleRate, String audioType, int sequenceNum, int timestamp, int channelCount, float bitDepth);
}
