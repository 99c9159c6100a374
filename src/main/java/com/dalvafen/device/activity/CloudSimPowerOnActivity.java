package com.dalvafen.device.activity;

import android.content.Intent;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.StepPageActivity;

/**
 * 扫到支持云卡的设备：提示给设备上电，用户选设备里装的是云卡还是实体 SIM 卡后去连接设备
 * （X35ConnectVirtualDeviceActivity，配置类型 CLOUD_CARD）。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class CloudSimPowerOnActivity extends StepPageActivity {

    @Override
    protected void init() {
        super.init();
        setContentText(getString(R.string.device_step_power_on_tip));
        setPrimaryButton(R.string.device_step_virtual_sim, v -> connect(false));
        setSecondaryButton(R.string.device_step_physical_sim, v -> connect(true));
    }

    private void connect(boolean physicalCard) {
        Intent intent = new Intent(this, X35ConnectVirtualDeviceActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        intent.putExtra("bundle_from_scan_qr", true);
        intent.putExtra("bundle_physical_card", physicalCard);
        startActivity(intent);
        finish();
    }
}
