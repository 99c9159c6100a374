package com.dalvafen.bussiness.api;

import com.dalvafen.bussiness.listener.ConnectListener;

/**
 * Asks a device's server whether the device is online; the listener gets 1 (online) or 0 as the
 * command result.
 */
public interface ServerApi {

    void checkOnlineStatus(String key, String deviceId, String address, ConnectListener listener);
}
