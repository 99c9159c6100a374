/*
 * Holds the outcome of a cloud-service status call: an overall status, separate bind, unbind and
 * open statuses, order identifiers, a numeric message code with error text, and a list of cloud
 * ids. Values go in and come out only through plain setters and getters, and no method checks or
 * derives anything from them.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class CloudResultStatusInfo extends BaseInfo {

    private int status;
    private int bind_status;
    private int unbind_status;
    private int open_status;
    private String order_id;
    private String order_sign;
    private String errMsg;
    private int msg;
    private List<Integer> cloud_id;

    public int getBind_status() {
        return bind_status;
    }

    public List<Integer> getCloud_id() {
        return cloud_id;
    }

    /**
     * The pair getCloud_status/setCloud_status reads and writes the field named status, so code
     * that works through accessor names sees cloud_status while toString prints status.
     */
    public int getCloud_status() {
        return status;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getMsg() {
        return msg;
    }

    public int getOpen_status() {
        return open_status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sign() {
        return order_sign;
    }

    public int getUnbind_status() {
        return unbind_status;
    }

    public void setBind_status(int bind_status) {
        this.bind_status = bind_status;
    }

    public void setCloud_id(List<Integer> cloud_id) {
        this.cloud_id = cloud_id;
    }

    public void setCloud_status(int cloud_status) {
        this.status = cloud_status;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sign(String order_sign) {
        this.order_sign = order_sign;
    }

    public void setUnbind_status(int unbind_status) {
        this.unbind_status = unbind_status;
    }

    @Override
    public String toString() {
        // toString lists the fields in a different order from their declarations, putting cloud_id
        // before msg and errMsg; a null list or string prints as "null".
        return "CloudResultStatusInfo{" +
                "status=" + status +
                ", bind_status=" + bind_status +
                ", unbind_status=" + unbind_status +
                ", open_status=" + open_status +
                ", order_id='" + order_id + '\'' +
                ", order_sign='" + order_sign + '\'' +
                ", cloud_id=" + cloud_id +
                ", msg=" + msg +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
