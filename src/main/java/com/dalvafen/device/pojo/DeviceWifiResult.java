package com.dalvafen.device.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 设备应答的附近 WiFi 列表
 */
public class DeviceWifiResult {

    @SerializedName(value = "APs", alternate = {"aps"})
    private List<APHotShotInfo> APs;

    public List<APHotShotInfo> getAPs() {
        return APs;
    }
}
