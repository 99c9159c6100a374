/*
 * Tallies store and package loading results, buy-button clicks, and WeChat Pay and Alipay
 * attempts, successes and failures, each through one IOTStoreStatus callback. beforeGenContent
 * writes every non-zero tally as a log field. The counters are package-private, so other classes
 * in this package can read or change them directly. The key names match those the V2 store log
 * uses for the same events.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.BaseLog;

public class IOTStoreLog extends BaseLog implements IOTStoreStatus {
    /**
     * Every counter starts at the int default of zero, so an event never reported is left out of
     * the output.
     */
    int storeLoadSuccessCount;
    int storeLoadFailCount;
    int packageLoadSuccessCount;
    int packageLoadFailCount;
    int buyButtonCount;


    /* 微信支付 */
    int wxPayCount;
    int wxPaySucceededCount;
    int wxPayFailedCount;
    /* 支付宝支付 */
    int aliPayCount;
    int aliPaySucceededCount;
    int aliPayFailedCount;

    @Override
    public String getSource() {
        return "IOTStore";
    }

    @Override
    protected void beforeGenContent() {
        // Each key is put only when its counter is above zero. For example, two successful store
        // loads and one failed package load give StoreLoadSucCnt = 2 and PackageLoadFailCnt = 1
        // and no other keys.
        if (storeLoadSuccessCount > 0)
            put("StoreLoadSucCnt", storeLoadSuccessCount);
        if (storeLoadFailCount > 0)
            put("StoreLoadFailCnt", storeLoadFailCount);
        if (packageLoadSuccessCount > 0)
            put("PackageLoadSucCnt", packageLoadSuccessCount);
        if (packageLoadFailCount > 0)
            put("PackageLoadFailCnt", packageLoadFailCount);
        if (buyButtonCount > 0)
            put("BuyBtnCnt", buyButtonCount);
        if (wxPayCount > 0)
            put("WXPayCnt", wxPayCount);
        if (aliPayCount > 0)
            put("AliPayCnt", aliPayCount);
        if (wxPaySucceededCount > 0)
            put("WXPaySucCnt", wxPaySucceededCount);
        if (aliPaySucceededCount > 0)
            put("AliPaySucCnt", aliPaySucceededCount);
        if (wxPayFailedCount > 0)
            put("WXPayFailCnt", wxPayFailedCount);
        if (aliPayFailedCount > 0)
            put("AliPayFailCnt", aliPayFailedCount);
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }


    @Override
    public void onPackageLoadFailed() {
        packageLoadFailCount++;
    }

    @Override
    public void onPackageLoadSucceeded() {
        packageLoadSuccessCount++;
    }

    @Override
    public void onAliPay() {
        aliPayCount++;
    }

    @Override
    public void onAliPaySucceeded() {
        aliPaySucceededCount++;
    }

    @Override
    public void onStoreLoadFailed() {
        storeLoadFailCount++;
    }

    @Override
    public void onAliPayFailed() {
        aliPayFailedCount++;
    }

    @Override
    public void onWXPayFailed() {
        wxPayFailedCount++;
    }

    @Override
    public void onStoreLoadSucceeded() {
        storeLoadSuccessCount++;
    }

    @Override
    public void onWXPaySucceeded() {
        wxPaySucceededCount++;
    }

    @Override
    public void onBuyButtonClicked() {
        buyButtonCount++;
    }

    @Override
    public void onWXPay() {
        wxPayCount++;
    }
}
