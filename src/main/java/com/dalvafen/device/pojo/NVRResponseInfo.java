package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * 局域网搜索时 NVR 的应答
 */
public class NVRResponseInfo implements Serializable {

    private String eseeid;
    private String model;
    private int channelCount;
    private String deviceType;
    private String version;
    private String ip;
    private int port;

    public String getEseeid() {
        return eseeid;
    }

    public String getModel() {
        return model;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getVersion() {
        return version;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
