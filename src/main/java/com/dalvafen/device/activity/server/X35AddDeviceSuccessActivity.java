package com.dalvafen.device.activity.server;

/**
 * 4G / 云卡设备连上后：同 AddDeviceSuccessV3Activity，把设备加入账号并显示添加成功。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class X35AddDeviceSuccessActivity extends AddDeviceSuccessV3Activity {
}
