package com.app.jagles.realDevice;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.listener.ConnectListener;

/**
 * Asks the P2P network whether a device is online, without connecting to it: the listener gets
 * the answer as the command result (1 online, 0 offline).
 */
public final class RealDeviceHelper {

    private RealDeviceHelper() {
    }

    /**
     * Returns the connector's result: 0 when the question was sent.
     */
    public static int checkOnlineStatus(String deviceId, int timeout, ConnectListener listener) {
        JAConnectorV2 connector = JAConnectorV2.getInstance();
        if (connector == null) {
            return -5009;
        }
        return connector.getTutkOnlineStatus(deviceId, timeout, listener);
    }
}
