/*
 * Carries the same content as PushAlertMessageList one level deeper: ack and msg sit at the top,
 * while count, the AlertMessageInfo list and the read token sit inside DataBean. It holds data
 * only. getData returns null until setData is called, so callers reach the list through two levels
 * that may each be null.
 */
package com.dalvafen.http.pojo.message;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class PushAlertMessageListV6 extends BaseInfo {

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
     * Static, like its ReadTokenBean, so both can be built without an enclosing object.
     */
    public static class DataBean {

        private int count;
        private ReadTokenBean readToken;
        private List<AlertMessageInfo> list;

        public int getCount() {
            return count;
        }

        public List<AlertMessageInfo> getList() {
            return list;
        }

        public ReadTokenBean getReadToken() {
            return readToken;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<AlertMessageInfo> list) {
            this.list = list;
        }

        public void setReadToken(ReadTokenBean readToken) {
            this.readToken = readToken;
        }

        /**
         * A separate class from PushAlertMessageList.ReadTokenBean despite the matching fields, so
         * one cannot be assigned to the other; values have to be copied field by field.
         */
        public static class ReadTokenBean {

            private String appReadId;
            private String appReadSecret;
            private String appReadToken;

            public String getAppReadId() {
                return appReadId;
            }

            public String getAppReadSecret() {
                return appReadSecret;
            }

            public String getAppReadToken() {
                return appReadToken;
            }

            public void setAppReadId(String appReadId) {
                this.appReadId = appReadId;
            }

            public void setAppReadSecret(String appReadSecret) {
                this.appReadSecret = appReadSecret;
            }

            public void setAppReadToken(String appReadToken) {
                this.appReadToken = appReadToken;
            }
        }
    }
}
