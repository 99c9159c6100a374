package com.dalvafen.http.log.ans;

import android.text.TextUtils;

/**
 * DESC：套餐续费提醒
 */
public class RenewalRemindLogger extends CommonANSLogger {

    private int time;
    private String click;
    private String packageName;
    private String orderType;

    public void time(int time) {
        this.time = time;
    }

    public void click(String click) {
        this.click = click;
    }

    public void packageName(String packageName) {
        this.packageName = packageName;
    }

    public void orderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Sent only with the package it reminds of.
     */
    @Override
    protected boolean verifySelf() {
        return !TextUtils.isEmpty(packageName);
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        put("time", time);
        put("packageName", packageName);
        if (!TextUtils.isEmpty(click)) {
            put("click", click);
        }
        if (!TextUtils.isEmpty(orderType)) {
            put("orderType", orderType);
        }
    }

    @Override
    public String getSource() {
        return "RenewalRemind";
    }
}
