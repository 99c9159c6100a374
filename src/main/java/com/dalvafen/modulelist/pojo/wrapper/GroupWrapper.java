/*
 * Represents a device group as one list row. Its camera count and ID come from a DeviceGroupInfo
 * stored as the device info tag. Media keys are resolved per channel by delegating to the wrapper
 * of the member device that owns that channel. Every device type check overridden here returns
 * false except isGroup. saveDeviceInfo saves nothing and returns null.
 */
package com.dalvafen.modulelist.pojo.wrapper;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;

public class GroupWrapper extends DeviceWrapper {

    public GroupWrapper(@NonNull DeviceInstance device) {
        super(device);
    }

    @Override
    public int getChannelCount() {
        // Uses the group's reported camera count rather than the device's own channel list, so the
        // two can differ; a missing group info tag throws NullPointerException here.
        return getGroupInfo().getCamera_count();
    }

    @Override
    public DeviceGroupInfo getGroupInfo() {
        // No type or null check is done: a tag that is not a DeviceGroupInfo throws
        // ClassCastException, and null device info throws NullPointerException.
        return (DeviceGroupInfo) mDevice.getDeviceInfo().getTag();
    }

    /**
     * The group's channel index is passed unchanged to the member wrapper's getMediaKey.
     */
    @Override
    public String getMediaKey(int channel) {
        // Each channel stays bound to its member device, whose user data is that device's wrapper,
        // and that wrapper supplies the key; a device without a DeviceWrapper breaks the cast.
        return ((DeviceWrapper) mDevice.getChannel(channel).getInstance().getUserData()).getMediaKey(channel);
    }

    @Override
    public String getUID() {
        // Concatenation turns the group ID into text; for example, a numeric ID of 42 becomes
        // "42".
        return getGroupInfo().getGroup_id() + "";
    }

    @Override
    public boolean isBatteryDev() {
        return false;
    }

    @Override
    public boolean isBinocularDevice() {
        return false;
    }

    @Override
    public boolean isCChipDevice() {
        return false;
    }

    @Override
    public boolean isCloseupDevice() {
        return false;
    }

    @Override
    public boolean isDualCameraDevice() {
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
        return true;
    }

    @Override
    public boolean isIPDDNSDev() {
        return false;
    }

    @Override
    public boolean isLensNotSupportLinkageDevice() {
        return false;
    }

    @Override
    public boolean isLensSupportLinkageDevice() {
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

    @Override
    public boolean isTuyaDevice() {
        return false;
    }

    /**
     * Returns null without saving, whatever checkCache is.
     */
    @Override
    public String saveDeviceInfo(boolean checkCache) {
        return null;
    }
}
