package com.app.jagles.connect;

import com.dalvafen.bussiness.device.dispatcher.PlaybackCallback;

/**
 * Sends a ready-made command to a device over its connector session; the device's answer comes
 * back as remote data to the listeners of that device.
 */
public final class JAConnector {

    private JAConnector() {
    }

    private static final PlaybackCallback NO_REPLY = new PlaybackCallback() {
        @Override
        public void onPlaybackWindow(int position, int beginTime, int endTime, int duration,
                                     int interval, int flag) {
        }

        @Override
        public void onError(String msg, int channelIndex) {
        }
    };

    /**
     * Returns the connector's result: 0 when sent, -5009 when the device has no session.
     */
    public static int sendDeviceData(String deviceId, int channel, String command) {
        JAConnectorV2 connector = JAConnectorV2.getInstance();
        if (connector == null) {
            return -5009;
        }
        return connector.sendSettingData(deviceId, command, channel, NO_REPLY, null);
    }
}
