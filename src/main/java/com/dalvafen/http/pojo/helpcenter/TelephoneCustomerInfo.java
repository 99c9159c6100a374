/*
 * Models a response with ack and msg strings, one iccId and a list of TelPhone entries, each a
 * phone number with its working hours as text. Unlike the other help-center responses, neither
 * class here implements Serializable.
 */
package com.dalvafen.http.pojo.helpcenter;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class TelephoneCustomerInfo extends BaseInfo {

    private String ack;
    private String msg;
    /**
     * Held once at the top level beside data, so every TelPhone entry shares this single value.
     */
    private String iccId;
    private List<TelPhone> data;

    public String getAck() {
        return ack;
    }

    public String getMsg() {
        return msg;
    }

    public String getIccId() {
        return iccId;
    }

    public List<TelPhone> getData() {
        return data;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIccId(String iccId) {
        this.iccId = iccId;
    }

    public void setData(List<TelPhone> data) {
        this.data = data;
    }


    public static class TelPhone {

        private String telphone;
        private String working_hours;

        public String getTelphone() {
            return telphone;
        }

        public String getWorking_hours() {
            return working_hours;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setWorking_hours(String working_hours) {
            this.working_hours = working_hours;
        }
    }
}
