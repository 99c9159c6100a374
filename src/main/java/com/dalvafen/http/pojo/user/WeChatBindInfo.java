/*
 * Wraps a bind response with ack and msg strings and one BindDataInfo payload in data, all read
 * and written as given.
 */
package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;

public class WeChatBindInfo extends BaseInfo {

    private BindDataInfo data;
    private String msg;
    private String ack;

    public BindDataInfo getData() {
        return data;
    }

    public void setData(BindDataInfo data) {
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
}
