/*
 * Temporary holder pairing a device name with an eseeid, both plain strings with getters, setters
 * and no checks, so either may be null.
 */
package com.bravora.modulemain.pojo;

/**
 * <p>文件描述：设备临时缓存实体类</p>
 */
public class DeviceTmpInfo {
    //设备名称
    private String deviceName;

    //eseeid
    private String eseeid;

    public String getDeviceName() {
        return deviceName;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }
}
