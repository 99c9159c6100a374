/*
 * Wraps a list of ServiceProviderInfo records together with ack and msg strings, each set and read
 * through plain accessors.
 */
package com.dalvafen.http.pojo.networkmap;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;

public class ServiceProviderListInfo extends BaseInfo implements Serializable {

    /**
     * Null until setData is called; the setter keeps the given list itself, so changes to it show
     * through getData.
     */
    private List<ServiceProviderInfo> data;
    private String ack;
    private String msg;

    public ServiceProviderListInfo() {
    }

    public String getAck() {
        return ack;
    }

    public List<ServiceProviderInfo> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setData(List<ServiceProviderInfo> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
