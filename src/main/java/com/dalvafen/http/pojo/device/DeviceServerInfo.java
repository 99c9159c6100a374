/*
 * Pairs a device serial with a server string. Both are stored as given and are null until set.
 */
package com.dalvafen.http.pojo.device;

/**
 * 设备接入服务器信息
 */
public class DeviceServerInfo {
    private String deviceSn;
    private String server;

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getServer() {
        return server;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
