/*
 * Stores one device-ordering entry: a key that identifies the device and an integer priority.
 * Nothing here sorts or compares entries; the priority is only carried.
 */
package com.dalvafen.http.pojo.device;

/**
 * 用于对调整设备列表顺序接口数据的保存
 */
public class DeviceSettingTopInfo {
    /**
     * 数据库连接标识
     */
    private String connectKey;
    /**
     * 标识设备的优先级
     */
    private int settingTopPriority;

    public String getConnectKey() {
        return connectKey;
    }

    public int getSettingTopPriority() {
        return settingTopPriority;
    }

    public void setConnectKey(String connectKey) {
        this.connectKey = connectKey;
    }

    public void setSettingTopPriority(int settingTopPriority) {
        this.settingTopPriority = settingTopPriority;
    }
}
