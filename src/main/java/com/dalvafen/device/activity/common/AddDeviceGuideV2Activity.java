package com.dalvafen.device.activity.common;

/**
 * 无线设备（V2）添加前的引导：同 AddDeviceGuideActivity。
 * 启动参数：INTENT_DEVICE_TYPE（DeviceTypeInfo）。
 */
public class AddDeviceGuideV2Activity extends AddDeviceGuideActivity {
}
