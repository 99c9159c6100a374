/*
 * Carries a firmware-update check result for one device on top of BaseInfo. It holds the device
 * serial, an upgrade link, and two int flags where 1 means yes and 0 means no. Values are stored
 * exactly as given, so a flag of 2 or -1 is kept unchanged.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class DeviceCheckFWInfo extends BaseInfo {
    private String deviceSN;
    /**
     * 0 无新固件，1有新固件
     */
    private int newFirmware;
    /**
     * 在线升级链接
     */
    private String link;
    /**
     * 是否强制升级，1是，0否
     */
    private int forceUpdate;

    public String getDeviceSN() {
        return deviceSN;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getLink() {
        return link;
    }

    public int getNewFirmware() {
        return newFirmware;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNewFirmware(int newFirmware) {
        this.newFirmware = newFirmware;
    }

    @Override
    public String toString() {
        // Prints only the four fields declared here; nothing inherited from BaseInfo appears
        // because super.toString is not called.
        return "DeviceCheckFWInfo{" +
                "deviceSN='" + deviceSN + '\'' +
                ", newFirmware=" + newFirmware +
                ", link='" + link + '\'' +
                ", forceUpdate=" + forceUpdate +
                '}';
    }
}
