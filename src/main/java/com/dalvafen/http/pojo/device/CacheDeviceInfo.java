/*
 * Holds cached device details (connect key, numeric device id, type, firmware version and serial
 * id) through plain accessors.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class CacheDeviceInfo extends BaseInfo {

    private String connectKey;
    /**
     * A primitive long, so it is 0 until set and can't be null; a 0 here looks the same whether
     * the id was absent or truly 0.
     */
    private long deviceId;
    private String deviceType;
    private String fwVersion;
    private String serialId;

    public String getConnectKey() {
        return connectKey;
    }

    public void setConnectKey(String connectKey) {
        this.connectKey = connectKey;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }
}
