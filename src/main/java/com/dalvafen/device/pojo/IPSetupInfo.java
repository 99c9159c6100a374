package com.dalvafen.device.pojo;

import com.dalvafen.http.pojo.user.PrivateStoreInfo;

/**
 * 按 IP 地址添加设备时的配置信息
 */
public class IPSetupInfo extends DeviceSetupInfo {

    private String ipAddr;
    private String port;

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
