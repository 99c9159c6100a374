/*
 * Adapts a DeviceInstance into a list row and is the common parent of the device wrappers. The
 * constructor links the device back to its wrapper through the device's user data. Subclasses
 * supply the channel count and override the lookups, which return null here by default.
 */
package com.dalvafen.modulelist.pojo.wrapper;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;

public abstract class BaseDevWrapper extends ListItemInfo {

    protected final DeviceInstance mDevice;
    private int mIndex;

    public BaseDevWrapper(@NonNull DeviceInstance device) {
        // Registering first makes device.getUserData() return this wrapper;
        // GroupWrapper.getMediaKey relies on that link to reach a member device's wrapper.
        device.setUserData(this);
        this.mDevice = device;
    }

    public abstract int getChannelCount();

    /**
     * Reads the channel config tag as CameraInfo. A null anywhere in the chain is caught and
     * yields null, but a tag of another type still throws ClassCastException.
     */
    public CameraInfo getCameraInfo(int channel) {
        try {
            return (CameraInfo) mDevice.getChannel(channel).getConfig().getTag();
        } catch (NullPointerException err) {
            // channel or its data not available yet
        }
        return null;
    }

    public DemosInfo getDemoInfo(int channel) {
        return null;
    }

    public final DeviceInstance getDevice() {
        return mDevice;
    }

    public DeviceGroupInfo getGroupInfo() {
        return null;
    }

    public final int getIndex() {
        return mIndex;
    }

    public DeviceInfo getInfo() {
        return null;
    }

    /**
     * Returns a Boolean rather than a boolean, so null is possible; callers must check for null
     * before unboxing.
     */
    public Boolean isPreConnect() {
        return null;
    }

    public final void setIndex(int index) {
        this.mIndex = index;
    }
}
