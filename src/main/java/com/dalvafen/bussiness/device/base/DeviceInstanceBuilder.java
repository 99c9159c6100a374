/*
 * Collects channel controllers and device info for the DeviceInstance constructor, which reads the
 * public fields directly. The channel list is created on the first add, and every add appends, so
 * a controller can appear twice.
 */
package com.dalvafen.bussiness.device.base;

import com.dalvafen.bussiness.device.common.DeviceInfo2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceInstanceBuilder {

    public List<DeviceController> channels;

    public DeviceInfo2 deviceInfo;

    /**
     * A null list throws NullPointerException from addAll.
     */
    public DeviceInstanceBuilder addChannels(List<DeviceController> channels) {
        if (this.channels == null) {
            this.channels = new ArrayList<>();
        }
        this.channels.addAll(channels);
        return this;
    }

    /**
     * Called with no arguments, this throws ArrayIndexOutOfBoundsException at channels[0]; one
     * argument is added on its own, more are added in order.
     */
    public DeviceInstanceBuilder addChannel(DeviceController... channels) {
        if (this.channels == null) {
            this.channels = new ArrayList<>();
        }
        if (channels.length > 1) {
            this.channels.addAll(Arrays.asList(channels));
        } else {
            this.channels.add(channels[0]);
        }
        return this;
    }

    public DeviceInstanceBuilder setDeviceInfo(DeviceInfo2 deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }
}
