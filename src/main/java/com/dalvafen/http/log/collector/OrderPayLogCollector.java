/*
 * Logs an order payment under source OrderPay, writing each setter's value under its key as soon
 * as it is called; beforeGenContent adds nothing.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.BaseLog;

public class OrderPayLogCollector extends BaseLog implements OrderPayCollector {

    @Override
    public void setPayDetail(String payDetail) {
        put("PayDetail", payDetail);
    }

    @Override
    public void setOrderId(String orderId) {
        put("OrderID", orderId);
    }

    @Override
    public void setRenew(int renew) {
        put("Renew", renew);
    }

    @Override
    public void setPayResult(int payResult) {
        put("PayResult", payResult);
    }

    @Override
    public void setOrderResult(int orderResult) {
        put("OrderResult", orderResult);
    }

    @Override
    public void setDeviceId(String deviceId) {
        put("DeviceID", deviceId);
    }

    @Override
    public String getSource() {
        return "OrderPay";
    }

    @Override
    protected boolean verifySelf() {
        // Fails only when the stored OrderID equals the empty string; any other value passes.
        return !"".equals((String) get("OrderID"));
    }

    @Override
    protected void beforeGenContent() {

    }

    @Override
    public boolean isUploaded() {
        return false;
    }
}
