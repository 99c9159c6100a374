/*
 * Callback reporting a device bound at an index together with a hash code.
 */
package com.dalvafen.bussiness.player.listener;

import com.dalvafen.bussiness.device.base.DeviceInstance;

public interface DeviceBindListener {
    void onBind(DeviceInstance deviceInstance, int index, int hashcode);
}
