/*
 * Collects one visit to a device alarm list as an AlarmList log. Device id, model, channel count,
 * CompPlay and Node are written at once. Message and view counts and the filter and playback
 * tallies are kept in fields and written in beforeGenContent only when above zero. A static field
 * holds the most recently constructed collector, reachable through getInstance until clean or its
 * own upload clears it.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.Uploadable;
import com.dalvafen.http.log.BaseLog;

/**
 * description：统计设备告警列表模块
 */
public class AlarmListCollector extends BaseLog implements Uploadable {

    /**
     * Set by each constructor, so the newest collector replaces any earlier one; null before the
     * first construction and after clean.
     */
    protected static AlarmListCollector instance;

    /**
     * May return null, so callers must check.
     */
    public static AlarmListCollector getInstance() {
        return instance;
    }

    public static void clean() {
        instance = null;
    }

    private int msgCount;//消息数量
    private int viewCount;
    private int dateFilterCount; //日期筛选
    private int timeFilterCount;//时段筛选
    private int typeFilterCount;//类型筛选
    private int playCount;//查看回放

    public AlarmListCollector() {
        instance = this;
    }

    public void setDeviceModule(String model) {
        put("DeviceModule", model);       //设备型号
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;                //消息数量
    }

    public void setDeviceId(String id) {
        put("DeviceID", id);        //当前设备ID
    }

    public void increaseDateFilterCount() {
        dateFilterCount++;              //进入日期筛选
    }

    public void increaseTimeFilterCount() {
        timeFilterCount++;              //进入时段筛选
    }

    public void increaseTypeFilterCount() {
        typeFilterCount++;              //进入类型筛选
    }

    public void setChannelCnt(int cnt) {
        put("ChannelCnt", cnt);        //通道数
    }

    public void setCompPlay(int time) {
        put("CompPlay", time);
    }

    public void increasePlayCount() {
        playCount++;               //查看回放
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setNode(int node) {
        put("Node", node);
    }

    @Override
    protected void afterUpload() {
        // Clears the static field only while it still refers to this collector, so uploading an
        // older one leaves a newer one reachable.
        if (this.equals(instance)) {
            instance = null;
        }
    }

    @Override
    public String getSource() {
        return "AlarmList";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected void beforeGenContent() {
        // Zero counts are left out; e.g. a visit with two date filters and nothing else sends only
        // DateFilterCnt 2.
        if (msgCount > 0) {
            put("MsgCnt", msgCount);
        }
        if (viewCount > 0) {
            put("ViewCnt", viewCount);
        }
        if (dateFilterCount > 0) {
            put("DateFilterCnt", dateFilterCount);
        }
        if (timeFilterCount > 0) {
            put("TimeFilterCnt", timeFilterCount);
        }
        if (typeFilterCount > 0) {
            put("TypeFilterCnt", typeFilterCount);
        }
        if (playCount > 0) {
            put("PlayCnt", playCount);
        }
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
