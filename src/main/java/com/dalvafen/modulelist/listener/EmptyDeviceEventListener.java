/*
 * Implements every DeviceEventListener callback with an empty body, so it can be passed wherever a
 * listener is required, and a subclass can override only the events it needs.
 */
package com.dalvafen.modulelist.listener;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

public class EmptyDeviceEventListener implements DeviceEventListener {
    @Override
    public void onPageChanged(int pageIndex) {
    }

    @Override
    public void onDeviceAdded(DeviceWrapper newDevice) {

    }

    @Override
    public void onDeviceSelected(DeviceWrapper device) {

    }

    @Override
    public void onDeviceRemoved(DeviceWrapper action) {
    }

    @Override
    public void onDemoListLoaded(int type, boolean fromCache) {

    }

    @Override
    public void onChannelChanged(DeviceWrapper device, int channelCount, int oldChannelCount) {

    }
}
