/*
 * Groups the identity of a device's firmware: a magic string, ODM number, software version, the
 * device serial, and the int release flag. Every field is plain data with simple accessors, except
 * appBound.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.api.ApiUrls;

/**
 * 设备固件信息
 */
public class DeviceFWInfo {
    private String firmwareMagic;
    private String odmNum;
    private String swVersion;
    /**
     * eseeid
     */
    private String deviceSn;
    /**
     * 0调试固件 1正式固件
     */
    private int release;
    /**
     * Assigned from ApiUrls.appSecret when each instance is constructed. No setter exists, so
     * every instance carries that same value for its whole life.
     */
    private String appBound = ApiUrls.appSecret;

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getFirmwareMagic() {
        return firmwareMagic;
    }

    public String getOdmNum() {
        return odmNum;
    }

    public int getRelease() {
        return release;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setFirmwareMagic(String firmwareMagic) {
        this.firmwareMagic = firmwareMagic;
    }

    public void setOdmNum(String odmNum) {
        this.odmNum = odmNum;
    }

    public void setRelease(int release) {
        this.release = release;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    @Override
    public String toString() {
        return "DeviceFWInfo{" +
                "firmwareMagic='" + firmwareMagic + '\'' +
                ", odmNum='" + odmNum + '\'' +
                ", swVersion='" + swVersion + '\'' +
                ", deviceSn='" + deviceSn + '\'' +
                ", release=" + release +
                ", appBound='" + appBound + '\'' +
                '}';
    }
}
