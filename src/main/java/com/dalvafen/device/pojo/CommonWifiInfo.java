package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * 一个 WiFi 网络（设备热点或用户路由器）及其密码
 */
public class CommonWifiInfo implements Serializable {

    private String SSID;
    private String BSSID;
    private String capabilities;
    private String password;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
