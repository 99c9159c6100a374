/*
 * Reports the device list refresh count under source RefreshList at most once per GMT day. The
 * last upload time is kept in a static field and persisted through HabitCache.
 */
package com.dalvafen.http.log.ans;

import com.dalvafen.http.log.BaseLog;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.DateUtils;

/**
 * DESC：手机APP-设备概览刷新
 * <p>
 * 该接口不再使用
 */
@Deprecated
public class DeviceRefreshLogger extends BaseLog implements DeviceRefreshLogCollector {

    private int deviceCnt;
    /**
     * Shared by all instances; 0 means it has not yet been loaded from HabitCache in this process.
     */
    private static long mUploadTime;

    @Override
    protected void beforeGenContent() {
        put("DeviceCnt", deviceCnt);
    }

    public DeviceRefreshLogger() {
    }

    @Override
    protected boolean verifySelf() {
        if (mUploadTime == 0) {
            mUploadTime = HabitCache.getUploadRefreshListTime();
        }

        // 与上次上传时间同一天内不再上传
        boolean sameDay = DateUtils.isSameDay(mUploadTime, System.currentTimeMillis(), "GMT");
        // Traced: a last upload at 09:00 GMT and a current time of 23:00 GMT on the same day
        // return false here.
        if(sameDay) return false;

        // The new time is stored and saved before the count check, so calling verifySelf itself
        // uses up the day.
        mUploadTime = System.currentTimeMillis();
        HabitCache.setUploadRefreshListTime(mUploadTime);
        return deviceCnt >= 0;
    }

    @Override
    public String getAcceptPlatform() {
        return "ONLY_ANS";
    }

    @Override
    public void deviceCnt(int cnt) {
        this.deviceCnt = cnt;
    }

    @Override
    public String getSource() {
        return "RefreshList";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }
}
