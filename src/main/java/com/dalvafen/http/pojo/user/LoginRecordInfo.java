/*
 * Extends BaseInfo with an ack string, a message and a LoginInfoList payload, as plain fields with
 * no logic.
 */
package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

public class LoginRecordInfo extends BaseInfo {
    private String ack;
    /**
     * data is null until set, so callers must check it before calling getList or getTotal on it.
     */
    private LoginInfoList data;
    private String msg;

    public String getAck() {
        return ack;
    }

    public LoginInfoList getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setData(LoginInfoList data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
