/*
 * Wraps a device instance handled through Tuya so it can sit in the device list beside the other
 * wrappers. Every method it overrides returns a fixed value: no channels, an empty UID and media
 * key, false for each type check, and null from saveDeviceInfo. As a result, code that walks
 * per-channel data finds none for this row.
 */
package com.dalvafen.modulelist.pojo.wrapper;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.listener.ConnectListener;

public class TuyaDeviceWrapper extends DeviceWrapper {

    public TuyaDeviceWrapper(@NonNull DeviceInstance device) {
        super(device);
    }

    @Override
    public void checkOnlineStatus(ConnectListener listener) {

    }

    @Override
    public int getChannelCount() {
        // With zero channels, loops over 0 to getChannelCount() - 1 do not run for this row.
        return 0;
    }

    @Override
    public String getMediaKey(int channel) {
        // Returns an empty string, not null, for any channel index, including indexes beyond the
        // zero reported channels.
        return "";
    }

    @Override
    public String getUID() {
        // Empty rather than null, so string calls on the result do not throw NullPointerException.
        return "";
    }

    @Override
    public boolean isBatteryDev() {
        return false;
    }

    @Override
    public boolean isCChipDevice() {
        return false;
    }

    @Override
    public boolean isFromShare() {
        return false;
    }

    @Override
    public boolean isGateway() {
        return false;
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public boolean isIPDDNSDev() {
        return false;
    }

    @Override
    public boolean isLvDevice() {
        return false;
    }

    @Override
    public boolean isMultiOnSingle() {
        return false;
    }

    @Override
    public boolean isNVR() {
        return false;
    }

    @Override
    public boolean isOneNetDevice() {
        return false;
    }

    @Override
    public boolean isPanoramaDev() {
        return false;
    }

    @Override
    public boolean isSingleDev() {
        return false;
    }

    @Override
    public boolean isStandaloneDev() {
        return false;
    }

    @Override
    public boolean isStandaloneDevMaybe() {
        return false;
    }

    @Override
    public boolean isTemporaryDev() {
        return false;
    }

    @Override
    public boolean isTouchNVR() {
        return false;
    }

    @Override
    public boolean isTutkDev() {
        return false;
    }

    /**
     * checkCache is ignored; nothing is saved and null is returned.
     */
    @Override
    public String saveDeviceInfo(boolean checkCache) {
        return null;
    }
}
