package com.dalvafen.device.activity;

import android.content.Intent;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.StepPageActivity;
import com.dalvafen.device.dev.DeviceSetupType;

/**
 * 既能连 Wi-Fi 又能插网线的设备：选择联网方式。"Wi-Fi" 去给设备配 Wi-Fi（X35ConfigWifiActivity），
 * "有线" 以配置类型 WIRED 去连接有线设备（X35ConnectWiredDeviceActivity）。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class X35SelectConnectActivity extends StepPageActivity {

    @Override
    protected void init() {
        super.init();
        if (setupInfo == null) {
            finish();
            return;
        }
        setContentText(getString(R.string.device_step_select_connect_tip));
        setPrimaryButton(R.string.device_step_wifi, v -> open(X35ConfigWifiActivity.class));
        setSecondaryButton(R.string.device_step_wired, v -> {
            setupInfo.setType(DeviceSetupType.WIRED);
            open(X35ConnectWiredDeviceActivity.class);
        });
    }

    private void open(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }
}
