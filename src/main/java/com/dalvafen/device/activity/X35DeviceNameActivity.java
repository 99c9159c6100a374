package com.dalvafen.device.activity;

import com.dalvafen.device.activity.server.AddDeviceSuccessV3Activity;

/**
 * 设备连上后给设备起名并加入账号（添加成功页）：同 AddDeviceSuccessV3Activity。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class X35DeviceNameActivity extends AddDeviceSuccessV3Activity {
}
