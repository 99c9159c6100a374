/*
 * Holds a reply made of an ack string, a msg string and a single DataBean, which pairs an int
 * channel number with a ThirdParamLinkVisual object; each getter returns the stored reference as
 * it is.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class DeviceThirdParamInfo extends BaseInfo {

    private String ack;
    private DataBean data;
    private String msg;

    public String getAck() {
        return ack;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Nested payload. thirdParam stays null and thirdChannel stays 0 unless they are set, so
     * readers must check both before use.
     */
    public static class DataBean {

        private int thirdChannel;
        private ThirdParamLinkVisual thirdParam;

        public int getThirdChannel() {
            return thirdChannel;
        }

        public ThirdParamLinkVisual getThirdParam() {
            return thirdParam;
        }

        public void setThirdChannel(int thirdChannel) {
            this.thirdChannel = thirdChannel;
        }

        public void setThirdParam(ThirdParamLinkVisual thirdParam) {
            this.thirdParam = thirdParam;
        }
    }
}
