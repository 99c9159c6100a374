package com.dalvafen.device.activity.common;

/**
 * NVR、局域网、ID 添加前的提示：同 AddDeviceGuideActivity。
 * 启动参数：INTENT_DEVICE_TYPE（DeviceTypeInfo）。
 */
public class AddDeviceHintActivity extends AddDeviceGuideActivity {
}
