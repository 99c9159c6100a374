/*
 * Wraps ack and msg with a typed SignPureDataInfo payload on top of BaseInfo's status fields.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

public class CloudPureSignInfo extends BaseInfo {

    private String ack;
    private String msg;
    /**
     * Null until set. Unlike CloudPureSignAliInfo's Object data, this one can be used without a
     * cast.
     */
    private SignPureDataInfo data;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public SignPureDataInfo getData() {
        return data;
    }

    public void setData(SignPureDataInfo data) {
        this.data = data;
    }
}
