package com.dalvafen.device.activity.connect;

/**
 * 连接局域网里找到的设备（网关、NVR、桌面 NVR）：与 ConnectDeviceV2Activity 相同的进度页面，
 * 由局域网搜索页面以 INTENT_SETUP_INFO 启动。
 */
public class ConnectDeviceActivity extends ConnectDeviceV2Activity {
}
