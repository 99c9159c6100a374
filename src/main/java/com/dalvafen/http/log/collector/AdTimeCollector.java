/*
 * Builds an "ADTime" log from directly set fields: ad id, type, ad type, duration and duration
 * type, each written under its key when set. beforeGenContent adds nothing, and verifySelf always
 * accepts the log.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.BaseLog;

/**
 * <pre>
 * Description:统计广告时长
 *
 * </pre>
 */
public class AdTimeCollector extends BaseLog {

    @Override
    protected void beforeGenContent() {

    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public String getSource() {
        return "ADTime";
    }

    public void setAdId(String adId) {
        put("AdId", adId);
    }

    public void setType(int type) {
        put("Type", type);
    }

    public void setAdType(int adType) {
        put("AdType", adType);
    }

    /**
     * 广告的时长
     */
    public void setAdDuration(int adDuration) {
        put("ADDuration", adDuration);
    }

    public void setDurationType(int durationType) {
        put("DurationType", durationType);
    }


    @Override
    public boolean isUploaded() {
        return false;
    }

}
