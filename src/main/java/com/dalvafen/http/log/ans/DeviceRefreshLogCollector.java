package com.dalvafen.http.log.ans;

/**
 * DESC：手机APP-设备概览刷新
 * <p>
 * includes：
 * DeviceCnt	Int	设备数量
 *
 */
public interface DeviceRefreshLogCollector {

    void deviceCnt(int deviceCnt);
}
