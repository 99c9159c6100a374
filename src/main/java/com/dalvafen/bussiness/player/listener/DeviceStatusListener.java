/*
 * Callback reporting a device bound at an index with a worker value.
 */
package com.dalvafen.bussiness.player.listener;

import com.dalvafen.bussiness.device.base.DeviceInstance;

public interface DeviceStatusListener {
    void onDeviceBound(DeviceInstance device, int index, int worker);
}
