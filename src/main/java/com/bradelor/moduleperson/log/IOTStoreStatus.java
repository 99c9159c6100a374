package com.bradelor.moduleperson.log;

import com.dalvafen.bussiness.log.Uploadable;

public interface IOTStoreStatus extends Uploadable{

    /**
     * 加载套餐列表失败 - 次数
     */
    void onPackageLoadFailed();

    /**
     * 加载套餐列表成功 - 次数
     */
    void onPackageLoadSucceeded();

    /**
     * 动作：确认支付 - 支付宝支付 - 次数
     */
    void onAliPay();

    /**
     * 动作：确认支付 - 支付宝支付 - 成功次数
     */
    void onAliPaySucceeded();

    /**
     * 加载商城列表失败 - 次数
     */
    void onStoreLoadFailed();

    /**
     * 动作：确认支付 - 支付宝支付 - 失败次数
     */
    void onAliPayFailed();

    /**
     * 动作：确认支付 - 微信支付 - 失败次数
     */
    void onWXPayFailed();

    /**
     * 加载商城列表成功 - 次数
     */
    void onStoreLoadSucceeded();

    /**
     * 动作：确认支付 - 微信支付 - 成功次数
     */
    void onWXPaySucceeded();

    /**
     * 动作：立即购买 - 次数
     */
    void onBuyButtonClicked();

    /**
     * 动作：确认支付 - 微信支付 - 次数
     */
    void onWXPay();

}
