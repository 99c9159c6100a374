/*
 * Groups a device, one free goods item and a device type string. All three are set only by the
 * constructor, there are no setters, and the constructor stores the given references rather than
 * copies.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.bravora.commonutils.pojo.DeviceInfo;

public class DevFreeGoodMapInfo {
    private DeviceInfo deviceInfo;
    private GoodsInfo freeGood;
    private String deviceType;

    public DevFreeGoodMapInfo(DeviceInfo info, GoodsInfo goods, String type) {
        this.deviceInfo = info;
        this.freeGood = goods;
        this.deviceType = type;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public GoodsInfo getFreeGood() {
        return freeGood;
    }
}
