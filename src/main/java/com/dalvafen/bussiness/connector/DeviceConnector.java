package com.dalvafen.bussiness.connector;

import com.dalvafen.bussiness.device.DeviceSession;
import com.dalvafen.bussiness.device.dispatcher.EventSink;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.player.PlayerDataListener;

/**
 * The link to the devices of one kind (the P2P connector, the OneNet cloud): sessions are keyed by
 * the device id, and the channel or config tag picks the stream inside it. Negative results are
 * error codes.
 */
public interface DeviceConnector {

    void bindPlayer(PlayerDataListener player);

    boolean unbindPlayer(PlayerDataListener player);

    int call(String uuid, int channel);

    int hangup(String uuid, int channel);

    int cancelCaptureImage(String uuid, int channel, int count);

    int closeStream(String uuid, int channel, int timeout, ConnectListener listener);

    int connect(String uuid, String user, String pwd, int channel, int retryNum, ConnectListener listener);

    void disconnect(String uuid, int channel, ConnectListener listener);

    boolean enableHardwareDecoder(String uuid, boolean enable, int decodeType, int width, int height);

    int getAllStreamSpeed(String uuid);

    int getConnectCount(String uuid);

    long getConnectionContext(String uuid, int channel);

    int getStreamSpeed(String uuid, int channel);

    int getTutkOnlineStatus(String uuid, int count, ConnectListener listener);

    boolean isAuthFailed(String uuid, int channel);

    boolean isConnected(String uuid, int channel);

    boolean isConnecting(String uuid, int channel);

    boolean isDisconnected(String uuid, int channel);

    int openStream(String uuid, int timeout, int byType, int level, ConnectListener listener);

    int pausePlayback(String uuid, int channel, ConnectListener listener);

    int resumePlayback(String uuid, int channel, ConnectListener listener);

    int ptzControl(String uuid, int channel, int command, int step, int value, int event);

    void register(String uuid, EventSink listener, DeviceSession session);

    void unregister(String uuid, EventSink listener, DeviceSession session);

    void unregisterVcon(String uuid, Object callback);

    int searchRecord(String uuid, int channel, int param, int recordType, int year, int newDevice,
                     Object dispatcher, ConnectListener listener);

    int searchRecordPage(String uuid, int index, int commDataType, int startTime, int endTime,
                         int capacity, int page, Object token);

    int sendAudioPacket(String uuid, byte[] buffer, int length, long timestamp, String pad,
                        int counter, int segment, int total, float curTime, int flag);

    int sendData(String uuid, int[] param, byte[] data, int length, Object rawData);

    int sendGettingData(String uuid, String content, int type, Object rawData, ConnectListener listener);

    int sendSettingData(String uuid, String content, int type, Object rawData, ConnectListener listener);

    void setConnectStatusCallback(ConnectListener listener);

    int setOSDFormat(String uuid, int format, int cmd);

    void setPlayAudioIndex(int index);

    int setPlayMode(String uuid, int outputMode);

    int setTimezone(String uuid, int timeZone, int daylightSaving);

    int startBackup(String uuid, int cardId, int channel, int mode, String filePath, int year, int day,
                    int width, int height, int videoRate, int fps);

    int startCaptureImage(String uuid, String fileName, int channel, int index, int level, int width, int height);

    int startPlayback(String uuid, int channel, int time, boolean needPreview, int level, int mode,
                      ConnectListener listener);

    int startRecord(String uuid, String filePath, int width, int height, int channel);

    int stopBackup(String uuid, int cardId, int channel);

    int stopPlayback(String uuid, int channel, ConnectListener listener);

    int stopRecord(String uuid, int channel);
}
