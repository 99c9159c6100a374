package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * Product info of a device model (pictures for the add-device guide).
 */
public class DevProductInfo extends BaseInfo {
    private String ack;
    private String msg;
    private DataBean data;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String sideImgUrl;

        public String getSideImgUrl() {
            return sideImgUrl;
        }

        public void setSideImgUrl(String sideImgUrl) {
            this.sideImgUrl = sideImgUrl;
        }
    }
}
