package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * 局域网组播搜索时设备的应答：{"deviceID": "...", "devinfo": {...}}
 */
public class MultiCastResponseInfo implements Serializable {

    private String deviceID;
    private DevInfo devinfo;

    public String getDeviceID() {
        return deviceID;
    }

    public DevInfo getDevinfo() {
        return devinfo;
    }

    public static class DevInfo implements Serializable {
        private String eseeid;
        private String model;
        private int channelCount;
        private String deviceType;
        private String uid;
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

        public String getUid() {
            return uid;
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
}
