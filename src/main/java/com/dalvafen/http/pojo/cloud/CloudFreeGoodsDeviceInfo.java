/*
 * Holds one device's eligibility for free goods: an allow_receive flag stored as an int, the
 * device's eseeid, a receive_times count and a list of allowed promotion type numbers.
 */
package com.dalvafen.http.pojo.cloud;

import java.util.List;

public class CloudFreeGoodsDeviceInfo {

    /**
     * An int here, not a boolean as in ActivityDetailInfo.DeviceList, so callers compare it to a
     * number.
     */
    private int allow_receive;
    private String eseeid;
    private int receive_times;
    /**
     * Null until set. The getter returns the stored list itself, so changes made through it affect
     * this object.
     */
    private List<Integer> allow_receive_promo_type;

    public int getAllow_receive() {
        return allow_receive;
    }

    public void setAllow_receive(int allow_receive) {
        this.allow_receive = allow_receive;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public int getReceive_times() {
        return receive_times;
    }

    public void setReceive_times(int receive_times) {
        this.receive_times = receive_times;
    }

    public List<Integer> getAllow_receive_promo_type() {
        return allow_receive_promo_type;
    }

    public void setAllow_receive_promo_type(List<Integer> allow_receive_promo_type) {
        this.allow_receive_promo_type = allow_receive_promo_type;
    }
}
