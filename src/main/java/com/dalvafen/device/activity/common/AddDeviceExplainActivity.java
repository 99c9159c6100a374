package com.dalvafen.device.activity.common;

/**
 * 多合一设备添加前的说明：同 AddDeviceGuideActivity。
 * 启动参数：INTENT_DEVICE_TYPE（DeviceTypeInfo）。
 */
public class AddDeviceExplainActivity extends AddDeviceGuideActivity {
}
