package com.dalvafen.bussiness.connector;

import com.dalvafen.bussiness.device.DeviceSession;
import com.dalvafen.bussiness.device.dispatcher.EventSink;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.player.PlayerDataListener;

/**
 * Connector of a controller that is bound to no device: nothing is sent, every call answers
 * -5009 (no such session), and the state checks answer disconnected.
 */
public class EmptyConnector implements DeviceConnector {

    private static final int NO_SESSION = -5009;

    @Override
    public void bindPlayer(PlayerDataListener player) {
    }

    @Override
    public boolean unbindPlayer(PlayerDataListener player) {
        return false;
    }

    @Override
    public int call(String uuid, int channel) {
        return NO_SESSION;
    }

    @Override
    public int hangup(String uuid, int channel) {
        return NO_SESSION;
    }

    @Override
    public int cancelCaptureImage(String uuid, int channel, int count) {
        return NO_SESSION;
    }

    @Override
    public int closeStream(String uuid, int channel, int timeout, ConnectListener listener) {
        return NO_SESSION;
    }

    @Override
    public int connect(String uuid, String user, String pwd, int channel, int retryNum, ConnectListener listener) {
        return NO_SESSION;
    }

    @Override
    public void disconnect(String uuid, int channel, ConnectListener listener) {
    }

    @Override
    public boolean enableHardwareDecoder(String uuid, boolean enable, int decodeType, int width, int height) {
        return false;
    }

    @Override
    public int getAllStreamSpeed(String uuid) {
        return 0;
    }

    @Override
    public int getConnectCount(String uuid) {
        return 0;
    }

    @Override
    public long getConnectionContext(String uuid, int channel) {
        return 0;
    }

    @Override
    public int getStreamSpeed(String uuid, int channel) {
        return 0;
    }

    @Override
    public int getTutkOnlineStatus(String uuid, int count, ConnectListener listener) {
        return NO_SESSION;
    }

    @Override
    public boolean isAuthFailed(String uuid, int channel) {
        return false;
    }

    @Override
    public boolean isConnected(String uuid, int channel) {
        return false;
    }

    @Override
    public boolean isConnecting(String uuid, int channel) {
        return false;
    }

    @Override
    public boolean isDisconnected(String uuid, int channel) {
        return true;
    }

    @Override
    public int openStream(String uuid, int timeout, int byType, int level, ConnectListener listener) {
        return NO_SESSION;
    }

    @Override
    public int pausePlayback(String uuid, int channel, ConnectListener listener) {
        return NO_SESSION;
    }

    @Override
    public int resumePlayback(String uuid, int channel, ConnectListener listener) {
        return NO_SESSION;
    }

    @Override
    public int ptzControl(String uuid, int channel, int command, int step, int value, int event) {
        return NO_SESSION;
    }

    @Override
    public void register(String uuid, EventSink listener, DeviceSession session) {
    }

    @Override
    public void unregister(String uuid, EventSink listener, DeviceSession session) {
    }

    @Override
    public void unregisterVcon(String uuid, Object callback) {
    }

    @Override
    public int searchRecord(String uuid, int channel, int param, int recordType, int year, int newDevice,
                            Object dispatcher, ConnectListener listener) {
        return NO_SESSION;
    }

    @Override
    public int searchRecordPage(String uuid, int index, int commDataType, int startTime, int endTime,
                                int capacity, int page, Object token) {
        return NO_SESSION;
    }

    @Override
    public int sendAudioPacket(String uuid, byte[] buffer, int length, long timestamp, String pad,
                               int counter, int segment, int total, float curTime, int flag) {
        return NO_SESSION;
    }

    @Override
    public int sendData(String uuid, int[] param, byte[] data, int length, Object rawData) {
        return NO_SESSION;
    }

    @Override
    public int sendGettingData(String uuid, String content, int type, Object rawData, ConnectListener listener) {
        return NO_SESSION;
    }

    @Override
    public int sendSettingData(String uuid, String content, int type, Object rawData, ConnectListener listener) {
        return NO_SESSION;
    }

    @Override
    public void setConnectStatusCallback(ConnectListener listener) {
    }

    @Override
    public int setOSDFormat(String uuid, int format, int cmd) {
        return NO_SESSION;
    }

    @Override
    public void setPlayAudioIndex(int index) {
    }

    @Override
    public int setPlayMode(String uuid, int outputMode) {
        return NO_SESSION;
    }

    @Override
    public int setTimezone(String uuid, int timeZone, int daylightSaving) {
        return NO_SESSION;
    }

    @Override
    public int startBackup(String uuid, int cardId, int channel, int mode, String filePath, int year, int day,
                           int width, int height, int videoRate, int fps) {
        return NO_SESSION;
    }

    @Override
    public int startCaptureImage(String uuid, String fileName, int channel, int index, int level, int width, int height) {
        return NO_SESSION;
    }

    @Override
    public int startPlayback(String uuid, int channel, int time, boolean needPreview, int level, int mode,
                             ConnectListener listener) {
        return NO_SESSION;
    }

    @Override
    public int startRecord(String uuid, String filePath, int width, int height, int channel) {
        return NO_SESSION;
    }

    @Override
    public int stopBackup(String uuid, int cardId, int channel) {
        return NO_SESSION;
    }

    @Override
    public int stopPlayback(String uuid, int channel, ConnectListener listener) {
        return NO_SESSION;
    }

    @Override
    public int stopRecord(String uuid, int channel) {
        return NO_SESSION;
    }
}
