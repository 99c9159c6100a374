package com.dalvafen.device.activity.connect;

import com.bravora.commonutils.utils.NetworkUtils;
import com.dalvafen.device.activity.wired.ConnectWireDeviceActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;

/**
 * 连接局域网里找到的设备（网关、NVR、桌面 NVR）：与 ConnectWireDeviceActivity 相同的进度页面
 * （它按 GATEWAY / TABLENVR 走网关的任务表），由局域网搜索页面以 INTENT_SETUP_INFO 启动。
 * 设备与手机在同一网络里，所以用户 wifi 就是手机连着的 wifi（页面最后拿它与设备的配置信息比对）。
 */
public class ConnectDeviceActivity extends ConnectWireDeviceActivity {

    @Override
    protected void init() {
        DeviceSetupInfo info = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        if (info.getUserWifi().getSSID() == null) {
            // Opened from the LAN search: no Wi-Fi was chosen (the Wi-Fi choice page gives its own).
            String[] wifi = NetworkUtils.getWifiInfo(this);
            info.getUserWifi().setSSID(wifi == null ? "" : wifi[0]);
            getIntent().putExtra("INTENT_SETUP_INFO", info);
        }
        super.init();
    }
}
