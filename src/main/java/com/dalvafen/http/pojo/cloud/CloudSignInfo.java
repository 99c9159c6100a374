/*
 * Carries a signing response made of an ack string, a msg string and a SignDataInfo payload, each
 * set and read through plain accessors with no checks.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

public class CloudSignInfo extends BaseInfo {

    private SignDataInfo data;
    private String ack;
    private String msg;

    public String getAck() {
        return ack;
    }

    public SignDataInfo getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setData(SignDataInfo data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
