/*
 * Counts how many times each store page is entered, with one counter per page bumped through a
 * CloudStoreStatus increment method. beforeGenContent writes the counts as log fields. Nothing
 * here resets a counter. isUploaded always returns false and verifySelf always returns true.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.BaseLog;

public class CloudStoreLog extends BaseLog implements CloudStoreStatus {

    /**
     * Each field keeps its stem in the key, such as PackagePageCnt, except iotPageCount, which
     * becomes IOTPageCnt, and fbPageCount, which becomes FBPageCnt.
     */
    private int packagePageCount;
    private int iotPageCount;
    private int exchangePageCount;
    private int orderPageCount;
    private int detailPageCount;
    private int fbPageCount;
    private int descPageCount;

    /**
     * FB支付流程——FB下单页面 - 次数
     */
    @Override
    public void incrementFbPage() {
        fbPageCount++;
    }

    /**
     * 普通购买流程——订单详情 - 次数
     */
    @Override
    public void incrementDetailPage() {
        detailPageCount++;
    }

    /**
     * 普通购买流程——支付完成 - 次数
     */
    @Override
    public void incrementOrderPage() {
        orderPageCount++;
    }

    /**
     * 云套餐兑换——兑换成功页面 - 次数
     */
    @Override
    public void incrementExchangePage() {
        exchangePageCount++;
    }

    /**
     * 普通购买流程——购买页面 - 次数
     */
    @Override
    public void incrementPackagePage() {
        packagePageCount++;
    }

    /**
     * 套餐升级流程——套餐升级中心 - 次数
     */
    @Override
    public void incrementDescPage() {
        descPageCount++;
    }

    /**
     * 升级中心——升级购买 - 次数
     */
    @Override
    public void incrementIotPage() {
        iotPageCount++;
    }

    @Override
    public String getSource() {
        return "CloudStore";
    }

    @Override
    protected void beforeGenContent() {
        // A counter is put only when it is above zero, so a page never opened leaves its key out
        // instead of showing 0. For example, two incrementFbPage calls and nothing else yield only
        // FBPageCnt = 2.
        if (packagePageCount > 0)
            put("PackagePageCnt", packagePageCount);
        if (iotPageCount > 0)
            put("IOTPageCnt", iotPageCount);
        if (exchangePageCount > 0)
            put("ExchangePageCnt", exchangePageCount);
        if (orderPageCount > 0)
            put("OrderPageCnt", orderPageCount);
        if (detailPageCount > 0)
            put("DetailPageCnt", detailPageCount);
        if (fbPageCount > 0)
            put("FBPageCnt", fbPageCount);
        if (descPageCount > 0)
            put("DescPageCnt", descPageCount);
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
