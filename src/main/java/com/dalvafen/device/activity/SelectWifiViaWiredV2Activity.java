package com.dalvafen.device.activity;

import com.dalvafen.device.activity.connect.ConnectWiredDeviceV2Activity;

/**
 * 有线设备选 Wi-Fi：与 SelectWifiActivity 相同地选好手机扫描到的 Wi-Fi，"下一步" 经网线把 Wi-Fi
 * 发给设备（ConnectWiredDeviceV2Activity，配置类型 WIRED）。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class SelectWifiViaWiredV2Activity extends SelectWifiActivity {

    @Override
    protected void init() {
        super.init();
        initWifiList();
    }

    @Override
    protected Class<?> getConnectActivity() {
        return ConnectWiredDeviceV2Activity.class;
    }
}
