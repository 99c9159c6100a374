/*
 * Holds a free-cloud response made of an ack string, a msg string and a data block whose only
 * content is a list of CloudInfo entries.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class FreeCloudResultInfo extends BaseInfo {

    private String ack;
    private DataBean data;
    private String msg;

    public String getAck() {
        return ack;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * DataBean is a static nested class, so it can be built without a FreeCloudResultInfo;
     * getData() returns null until setData is called, and getCloud_list() returns null until a
     * list is set.
     */
    public static class DataBean {
        private List<CloudInfo> cloud_list;

        public List<CloudInfo> getCloud_list() {
            return cloud_list;
        }

        public void setCloud_list(List<CloudInfo> cloud_list) {
            this.cloud_list = cloud_list;
        }
    }
}
