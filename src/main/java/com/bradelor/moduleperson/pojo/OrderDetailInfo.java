/*
 * Holds the details of one order as plain mutable fields, with a getter and setter pair for each
 * field, on top of whatever BaseInfo supplies. Nothing is validated or derived: each setter stores
 * its argument as given and each getter returns the stored value. Unset numbers read as 0, and
 * unset strings and the list read as null. Because the class is Serializable, any object held in a
 * field must itself be serializable when an instance is written out.
 */
package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;
import java.util.List;

public class OrderDetailInfo extends BaseInfo implements Serializable {

    private int buy_count;
    private int cloud_id;
    private String currency_type;
    private String eseeid;
    private int goods_id;
    private String goods_imgurl;
    private String goods_name;
    /**
     * Holds the exact list reference the setter received, not a copy, so later changes to the
     * caller's list show through getOrder_channel; serializing throws if the runtime list type is
     * not serializable.
     */
    private List<Integer> order_channel;
    private String order_num;
    /**
     * A float keeps about seven significant digits, so a price such as 19.99 is stored as the
     * nearest float value and should be rounded when shown.
     */
    private float order_price;
    private int order_status;
    /**
     * order_time is a 32-bit int, so it cannot hold values above 2,147,483,647; no unit is fixed
     * here.
     */
    private int order_time;
    private int service_ceil;
    private int service_cycle;
    private int service_length;

    public int getBuy_count() {
        return buy_count;
    }

    public int getCloud_id() {
        return cloud_id;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public String getEseeid() {
        return eseeid;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_imgurl() {
        return goods_imgurl;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public List<Integer> getOrder_channel() {
        return order_channel;
    }

    public String getOrder_num() {
        return order_num;
    }

    public float getOrder_price() {
        return order_price;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getOrder_time() {
        return order_time;
    }

    public int getService_ceil() {
        return service_ceil;
    }

    public int getService_cycle() {
        return service_cycle;
    }

    public int getService_length() {
        return service_length;
    }

    public void setBuy_count(int buy_count) {
        this.buy_count = buy_count;
    }

    public void setCloud_id(int cloud_id) {
        this.cloud_id = cloud_id;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_imgurl(String goods_imgurl) {
        this.goods_imgurl = goods_imgurl;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * Passing null here makes getOrder_channel return null, so callers must check for both a null
     * list and an empty one.
     */
    public void setOrder_channel(List<Integer> order_channel) {
        this.order_channel = order_channel;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setOrder_price(float order_price) {
        this.order_price = order_price;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setOrder_time(int order_time) {
        this.order_time = order_time;
    }

    public void setService_ceil(int service_ceil) {
        this.service_ceil = service_ceil;
    }

    public void setService_cycle(int service_cycle) {
        this.service_cycle = service_cycle;
    }

    public void setService_length(int service_length) {
        this.service_length = service_length;
    }

}
