package com.dalvafen.onenet.moduleonenet.pojo;

import java.util.List;

/**
 * The OneNet server's answer to a device status query: errno (0 done) and the devices' states.
 */
public class DeviceStatusResponseBean {

    private int errno;
    private ResultBean result;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<DeviceStatus> devices;

        public List<DeviceStatus> getDevices() {
            return devices;
        }

        public void setDevices(List<DeviceStatus> devices) {
            this.devices = devices;
        }
    }

    public static class DeviceStatus {
        private boolean online;

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }
    }
}
