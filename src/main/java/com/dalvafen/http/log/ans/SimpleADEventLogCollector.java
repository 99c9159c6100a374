/*
 * Base for ad-event logs that stores each setter's value under a fixed key through put, and adds
 * shared fields in beforeGenContent: a mapped AggregationId, the data-sync flag and the log uid.
 * Subclasses supply only getSource. Every instance reports ONLY_ANS as its accepted platform,
 * never reports itself uploaded, and always passes verifySelf.
 */
package com.dalvafen.http.log.ans;

import android.text.TextUtils;

import com.dalvafen.http.log.BaseLog;
import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.helper.AppManager;

/**
 * <pre>
 *  Description	:AD公用日志采集
 *
 * </pre>
 */
public abstract class SimpleADEventLogCollector extends BaseLog implements BaseADEventLogCollector {

    /**
     * Raw id from setAggregationId; it is only translated in beforeGenContent, so the last value
     * set before that call is the one that counts.
     */
    protected String mAggregationId;

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected void beforeGenContent() {

        final String id = mAggregationId;
        if (!TextUtils.isEmpty(id)) {
            // Only ids "5", "7" and "8" are mapped, to "1", "2" and "3"; e.g. "7" sends
            // AggregationId "2", while any other id, null or empty adds no AggregationId at all.
            switch (id) {
                case "5":
                    put("AggregationId", "1");
                    break;
                case "7":
                    put("AggregationId", "2");
                    break;
                case "8":
                    put("AggregationId", "3");
                    break;
                default:
                    break;
            }
        }
        put("$is_from_background", AppManager.getInstance().isDataSyncEnabled());

        //添加logUid
        try {
            // A failure from getLogUid is printed and swallowed, so the event is still built, just
            // without uid.
            put("uid", getLogUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setADType(String adType) {
        put("ADType", adType);
    }

    @Override
    public void setAdPersonalization() {
        // Writes "关" when removeHideBleRebootOwner() returns true, otherwise "开"; the value is
        // read at call time.
        put("ADStatus", CacheStore.getInstance().removeHideBleRebootOwner() ? "关" : "开");
    }

    @Override
    public void setAggregationId(String aggregationId) {
        mAggregationId = aggregationId;
    }

    @Override
    public void setDuration(long duration) {
        put("Duration", duration);
    }

    @Override
    public void setEcpm(double ecpm) {
        put("ecpm", ecpm);
    }

    @Override
    public void setGroupId(String groupId) {
        put("GroupId", groupId);
    }

    @Override
    public void setIsCache(boolean isCache) {
        put("IsCache", isCache);
    }

    @Override
    public void setMsg(Object msg) {
        put("Msg", msg);
    }

    @Override
    public void setPlacementId(String placementId) {
        put("PlacementId", placementId);
    }

    @Override
    public void setPlatform(String platform) {
        put("Platform", platform);
    }

    @Override
    public void setRequestId(String requestId) {
        put("RequestId", requestId);
    }

    @Override
    public void setStatus(String status) {
        put("Status", status);
    }

    @Override
    public void setStrategyType(String strategyType) {
        put("StrategyType", strategyType);
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public String getAcceptPlatform() {
        return "ONLY_ANS";
    }

    @Override
    public abstract String getSource();
}
