/*
 * Wraps a response that carries only an ack string and a msg string, both null until set.
 */
package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

public class WeChatSetAlarmSwitchInfo extends BaseInfo {

    private String msg;
    private String ack;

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
}
