package com.dalvafen.bussiness.device.dispatcher;

import com.dalvafen.bussiness.device.base.DeviceInstance;

/**
 * A dispatch listener that takes a device's state codes in one call, for the event group (mask)
 * it names.
 */
public abstract class DeviceEventListener extends DispatchAdapter {

    public abstract void onDeviceEvent(DeviceInstance device, int event, int channel);

    public abstract int getEventGroup();

    @Override
    public final int getEventMask() {
        return getEventGroup();
    }

    @Override
    public void onControl(DeviceInstance deviceInstance, int code, int channelIndex) {
        onDeviceEvent(deviceInstance, code, channelIndex);
    }
}
