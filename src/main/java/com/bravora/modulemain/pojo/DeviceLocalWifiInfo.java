/*
 * Adds a device id, a float version and a flag for showing signal strength on top of the hotspot
 * data inherited from APHotShotInfo. toString prints only these three added fields, so inherited
 * values do not show up in logs.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.device.pojo.APHotShotInfo;

public class DeviceLocalWifiInfo extends APHotShotInfo {
    private String deviceId;
    private float version;
    private boolean isShowRssi;

    public String getDeviceId() {
        return deviceId;
    }

    public float getVersion() {
        return version;
    }

    /**
     * False until setShowRssi(true) is called.
     */
    public boolean isShowRssi() {
        return isShowRssi;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setShowRssi(boolean showRssi) {
        isShowRssi = showRssi;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "DeviceLocalWifiInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", version=" + version +
                ", isShowRssi=" + isShowRssi +
                '}';
    }
}
