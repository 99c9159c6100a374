package com.dalvafen.device.activity.server;

/**
 * 按 IP 添加设备（不带扫码入口的版本，由按 ID 添加 V3 页面的 "其它方式" 打开）：与 AddIPDeviceActivity 相同。
 */
public class AddIPDeviceV3Activity extends AddIPDeviceActivity {

    @Override
    protected boolean isQrScanEnabled() {
        return false;
    }
}
