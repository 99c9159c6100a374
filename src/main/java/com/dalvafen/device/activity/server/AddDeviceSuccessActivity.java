package com.dalvafen.device.activity.server;

/**
 * 有线设备连上网络后：同 AddDeviceSuccessV2Activity，点 "完成" 把设备加入账号。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class AddDeviceSuccessActivity extends AddDeviceSuccessV2Activity {
}
