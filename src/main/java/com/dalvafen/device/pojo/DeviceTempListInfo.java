package com.dalvafen.device.pojo;

import com.dalvafen.http.pojo.device.DeviceListInfo;

/**
 * 添加流程里缓存的账号设备列表，记录获取时间（过期后重新获取）
 */
public class DeviceTempListInfo extends DeviceListInfo {

    private long gotTime;

    public long getGotTime() {
        return gotTime;
    }

    public void setGotTime(long gotTime) {
        this.gotTime = gotTime;
    }
}
