/*
 * Wraps a response made of an ack string, a msg string and one AdShowDetail payload in data, each
 * set and read as given.
 */
package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

public class RatioAdInfo extends BaseInfo {

    private String ack;
    private AdShowDetail data;
    private String msg;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public AdShowDetail getData() {
        return data;
    }

    public void setData(AdShowDetail data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
