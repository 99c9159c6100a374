/*
 * Pairs a DeviceInfo with a checked flag; a new item is unchecked and has no device until the
 * setters are called.
 */
package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.device.DeviceInfo;

/**
 * 要分享的权限item
 */
public class ShareItemInfo {
    //item是否被选中
    private boolean checked;
    //item对应的设备信息
    private DeviceInfo deviceInfo;

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
