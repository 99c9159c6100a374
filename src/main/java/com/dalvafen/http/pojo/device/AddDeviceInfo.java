/*
 * Carries an add-device response: an ack string, a msg and a DataBean with the add mode, channel
 * count and new device id, all read and written through plain accessors.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class AddDeviceInfo extends BaseInfo{
    private String ack;
    private DataBean data;
    private String msg;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    /**
     * Returns null when no payload was set; no empty default is made.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {
        /**
         * The boxed fields stay null when absent, so unboxing addMode, channelCount or deviceId
         * into primitives throws NullPointerException.
         */
        private Integer addMode;

        private Integer channelCount;
        private Long deviceId;

        public Integer getAddMode() {
            return addMode;
        }

        public void setAddMode(Integer addMode) {
            this.addMode = addMode;
        }

        public Integer getChannelCount() {
            return channelCount;
        }

        public void setChannelCount(Integer channelCount) {
            this.channelCount = channelCount;
        }

        public Long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(Long deviceId) {
            this.deviceId = deviceId;
        }
    }

}
