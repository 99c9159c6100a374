/*
 * Has the same ack/msg/data shape as CloudPureSignInfo, but data is typed only as Object.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

public class CloudPureSignAliInfo extends BaseInfo {

    private String ack;
    private String msg;
    /**
     * Because the type is Object, callers must check the runtime type before casting, since a
     * wrong cast fails with ClassCastException.
     */
    private Object data;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
