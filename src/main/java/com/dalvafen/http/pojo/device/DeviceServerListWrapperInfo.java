/*
 * Wraps a response on top of BaseInfo with an ack code, a message, and a DeviceServerListInfo
 * payload in data. data is null when the payload is absent, so it must be checked before use.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class DeviceServerListWrapperInfo extends BaseInfo {

    private int ack;
    private String msg;
    private DeviceServerListInfo data;

    public int getAck() {
        return ack;
    }

    public DeviceServerListInfo getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public void setData(DeviceServerListInfo data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
