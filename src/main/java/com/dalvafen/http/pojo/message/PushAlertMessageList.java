/*
 * Response holder for pushed alert messages: a count, the list of AlertMessageInfo entries and one
 * ReadTokenBean with an app read id, secret and token. It adds these fields to whatever BaseInfo
 * carries and has no logic of its own. The token fields match the three appRead fields of
 * AlertMessageInfo, but nothing here copies them across.
 */
package com.dalvafen.http.pojo.message;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class PushAlertMessageList extends BaseInfo {

    private int count;
    private List<AlertMessageInfo> list;
    private ReadTokenBean readToken;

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
     * A static nested class, so it can be created without a PushAlertMessageList instance.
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
