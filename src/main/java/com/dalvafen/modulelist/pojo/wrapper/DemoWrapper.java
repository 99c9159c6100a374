/*
 * Wraps a demo device for the list, reading per-channel DemosInfo from each channel's config tag
 * instead of a DeviceInfo record. The UID comes from the first channel that has demo data, and
 * that same UID serves as the media key for every channel. isDemo answers true. Every other type
 * check listed is fixed false except the panorama check, which tests the demo data's device type
 * flags.
 */
package com.dalvafen.modulelist.pojo.wrapper;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;

public class DemoWrapper extends DeviceWrapper {

    public DemoWrapper(@NonNull DeviceInstance device) {
        super(device);
    }

    @Override
    public int getChannelCount() {
        return mDevice.getChannelCount();
    }

    @Override
    public DemosInfo getDemoInfo(int channel) {
        // Unlike the base getCameraInfo, nothing is caught here: a missing channel or config
        // throws NullPointerException instead of returning null.
        return (DemosInfo) mDevice.getChannel(channel).getConfig().getTag();
    }

    @Override
    public DeviceInfo getInfo() {
        return null;
    }

    @Override
    public String getMediaKey(int channel) {
        // The channel argument is ignored, so all channels share one key; when no channel has demo
        // data the key is null.
        return getUID();
    }

    @Override
    public String getSerialID() {
        return null;
    }

    @Override
    public String getUID() {
        // Scans channels in order and stops at the first one with demo data. For example, if
        // channel 0 has no tag and channel 1 has one, channel 1's UID is returned. A device with
        // zero channels yields null.
        for (int i = 0; i < mDevice.getChannelCount(); i++) {
            DemosInfo demoInfo = getDemoInfo(i);
            if (demoInfo != null) {
                return demoInfo.getUID();
            }
        }
        return null;
    }

    @Override
    public boolean isBatteryDev() {
        return false;
    }

    @Override
    public boolean isDemo() {
        return true;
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
        // Decides from channel 0 only.
        return isPanoramaDev(0);
    }

    @Override
    public boolean isPanoramaDev(int index) {
        // Null demo data means not panoramic; otherwise either flag four or flag five in the
        // device type is enough.
        DemosInfo info = getDemoInfo(index);
        return info != null && (TokenUtils.hasFlagFour(info.getDevicetype())
                || TokenUtils.hasFlagFive(info.getDevicetype()));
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
}
