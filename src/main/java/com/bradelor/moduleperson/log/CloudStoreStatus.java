package com.bradelor.moduleperson.log;

import com.dalvafen.bussiness.log.Uploadable;

/**
 * Page-visit counters for the cloud store; each call adds one to its page count.
 */
public interface CloudStoreStatus extends Uploadable{

    /**
     * FB支付流程——FB下单页面 - 次数
     */
    void incrementFbPage();

    /**
     * 普通购买流程——订单详情 - 次数
     */
    void incrementDetailPage();

    /**
     * 普通购买流程——支付完成 - 次数
     */
    void incrementOrderPage();

    /**
     * 云套餐兑换——兑换成功页面 - 次数
     */
    void incrementExchangePage();

    /**
     * 普通购买流程——购买页面 - 次数
     */
    void incrementPackagePage();

    /**
     * 套餐升级流程——套餐升级中心 - 次数
     */
    void incrementDescPage();

    /**
     * 升级中心——升级购买 - 次数
     */
    void incrementIotPage();
}
