/*
 * Carries a currency type, a discount price and an original price as floats, through getters and
 * setters that store values unchanged; the two prices are not compared or checked against each
 * other.
 */
package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

public class PriceInfo extends BaseInfo {

    private String currency_type;
    private float discount_price;
    private float origin_price;

    public String getCurrency_type() {
        return currency_type;
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public float getOrigin_price() {
        return origin_price;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
    }

    public void setOrigin_price(float origin_price) {
        this.origin_price = origin_price;
    }

}
