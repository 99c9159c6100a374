/*
 * Tallies store and package loading outcomes, buy-button clicks, and payment attempts, successes
 * and failures for WeChat Pay, Alipay, PayPal and Stripe. Each event bumps one int through a
 * CloudStoreV2Status callback. beforeGenContent writes every non-zero tally as a log field, so the
 * output holds only events that were reported. Attempts and outcomes are separate callbacks, and a
 * pay attempt does not bump its success or failure count, so the caller must report each outcome
 * itself. isUploaded always returns false and verifySelf always returns true.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.BaseLog;

public class CloudStoreV2Log extends BaseLog implements CloudStoreV2Status{

    /**
     * The load counters come in success and failure pairs, one pair for the store list and one for
     * the package list.
     */
    private int storeLoadSuccessCount;
    private int storeLoadFailCount;
    private int packageLoadSuccessCount;
    private int packageLoadFailCount;
    private int buyButtonCount;
    /**
     * These are the per-channel attempt counters; the Succeeded and Failed fields below hold the
     * outcomes for the same channels.
     */
    private int wxPayCount;
    private int aliPayCount;
    private int paypalPayCount;
    private int stripePayCount;
    private int wxPaySucceededCount;
    private int aliPaySucceededCount;
    private int paypalPaySucceededCount;
    private int stripePaySucceededCount;
    private int wxPayFailedCount;
    private int aliPayFailedCount;
    private int paypalPayFailedCount;
    private int stripePayFailedCount;
    @Override
    public String getSource() {
        return "CloudStoreV2";
    }

    @Override
    protected void beforeGenContent() {
        // Every counter is checked against zero before put, so unreported events add no key. For
        // example, one Alipay attempt that then failed yields only AliPayCnt = 1 and AliPayFailCnt
        // = 1.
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
        if (paypalPayCount > 0)
            put("PaypalPayCnt", paypalPayCount);
        if (stripePayCount > 0)
            put("StripePayCnt", stripePayCount);
        if (wxPaySucceededCount > 0)
            put("WXPaySucCnt", wxPaySucceededCount);
        if (aliPaySucceededCount > 0)
            put("AliPaySucCnt", aliPaySucceededCount);
        if (paypalPaySucceededCount > 0)
            put("PaypalPaySucCnt", paypalPaySucceededCount);
        if (stripePaySucceededCount > 0)
            put("StripePaySucCnt", stripePaySucceededCount);
        if (wxPayFailedCount > 0)
            put("WXPayFailCnt", wxPayFailedCount);
        if (aliPayFailedCount > 0)
            put("AliPayFailCnt", aliPayFailedCount);
        if (paypalPayFailedCount > 0)
            put("PaypalPayFailCnt", paypalPayFailedCount);
        if (stripePayFailedCount > 0)
            put("StripePayFailCnt", stripePayFailedCount);
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    /**
     * The callbacks follow the interface's declaration order rather than being grouped by channel,
     * and each one only increments its own field.
     */
    @Override
    public void onPackageLoadFailed() {
        packageLoadFailCount++;
    }

    @Override
    public void onPackageLoadSucceeded() {
        packageLoadSuccessCount++;
    }

    @Override
    public void onPaypalPayFailed() {
        paypalPayFailedCount++;
    }

    @Override
    public void onPaypalPay() {
        paypalPayCount++;
    }

    @Override
    public void onStripePay() {
        stripePayCount++;
    }

    @Override
    public void onStripePaySucceeded() {
        stripePaySucceededCount++;
    }

    @Override
    public void onPaypalPaySucceeded() {
        paypalPaySucceededCount++;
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
    public void onStripePayFailed() {
        stripePayFailedCount++;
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
