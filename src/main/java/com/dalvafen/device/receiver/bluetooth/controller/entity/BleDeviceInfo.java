package com.dalvafen.device.receiver.bluetooth.controller.entity;

/**
 * 低功耗蓝牙广播里带出的设备：设备 ID 和设备类型。
 */
public class BleDeviceInfo {

    protected String deviceId;
    protected int deviceType;

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
