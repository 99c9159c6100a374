/*
 * Carries a bind-mode response: an ack, a msg and a DataBean of capability codes, add mode,
 * allowed flag, app mode, a user string and a user type, all reached through plain accessors with
 * no defaults.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class BindModeInfo extends BaseInfo{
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

    public static class DataBean {
        /**
         * Returned as stored, so it is null when absent rather than empty, unlike the list getters
         * of AddDeviceGuideInfo.
         */
        private List<Integer> capabilities;

        public List<Integer> getCapabilities() {
            return capabilities;
        }

        public void setCapabilities(List<Integer> capabilities) {
            this.capabilities = capabilities;
        }

        /**
         * addMode, allowed and appMode are boxed and stay null when unset; unboxing them throws
         * NullPointerException.
         */
        private Integer addMode;

        private Integer allowed;

        private Integer appMode;
        private String usr;
        /**
         * A primitive int, so it reads 0 when never set, and a 0 user type looks the same as a
         * missing one.
         */
        private int usrType;

        public Integer getAddMode() {
            return addMode;
        }

        public void setAddMode(Integer addMode) {
            this.addMode = addMode;
        }

        public Integer getAllowed() {
            return allowed;
        }

        public void setAllowed(Integer allowed) {
            this.allowed = allowed;
        }

        public Integer getAppMode() {
            return appMode;
        }

        public void setAppMode(Integer appMode) {
            this.appMode = appMode;
        }

        public String getUsr() {
            return usr;
        }

        public void setUsr(String usr) {
            this.usr = usr;
        }

        public int getUsrType() {
            return usrType;
        }

        public void setUsrType(int usrType) {
            this.usrType = usrType;
        }
    }
}
