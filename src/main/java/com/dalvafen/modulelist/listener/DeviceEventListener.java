/*
 * Callbacks for device-list events: page changes, devices added, selected or removed, demo list
 * loads, and channel count changes.
 */
package com.dalvafen.modulelist.listener;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

public interface DeviceEventListener {

    void onPageChanged(int page);

    void onDeviceAdded(DeviceWrapper newDevice);

    void onDeviceSelected(DeviceWrapper device);

    void onDeviceRemoved(DeviceWrapper action);

    void onDemoListLoaded(int type, boolean fromCache);

    void onChannelChanged(DeviceWrapper device, int newChannelCount, int oldChannelCount);
}
