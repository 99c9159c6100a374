/*
 * Wraps a response with ack and msg strings and a DataBean payload of user id, password and
 * country code strings. Only the nested DataBean declares Serializable; the outer class does not
 * declare it itself.
 */
package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;

public class TuyaIotChannelParam extends BaseInfo {

    private DataBean data;
    private String msg;
    private String ack;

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

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public static class DataBean implements Serializable {

        private String tuyaUid;
        private String tuyaPwd;
        private String countryCode;

        public String getTuyaUid() {
            return tuyaUid;
        }

        public void setTuyaUid(String tuyaUid) {
            this.tuyaUid = tuyaUid;
        }

        public String getTuyaPwd() {
            return tuyaPwd;
        }

        public void setTuyaPwd(String tuyaPwd) {
            this.tuyaPwd = tuyaPwd;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        /**
         * The text built here contains the password field in plain form next to the id and country
         * code, so anything that logs a DataBean writes the password out as well.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "tuyaUid='" + tuyaUid + '\'' +
                    ", tuyaPwd='" + tuyaPwd + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    '}';
        }
    }
}
