package com.dalvafen.device.activity;

/**
 * 蓝牙设备选 Wi-Fi（账号里没有保存过 Wi-Fi 时）：与 SelectWifiViaBTActivity 相同，附近的 Wi-Fi
 * 由设备经蓝牙报上来，"下一步" 去连接设备（配置类型 BLUETOOTH）。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class SelectWifiViaBTV3Activity extends SelectWifiViaBTActivity {
}
