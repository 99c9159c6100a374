package com.dalvafen.device.activity;

import android.content.Intent;

import com.dalvafen.device.R;

/**
 * 云卡（非实体卡）激活失败：建议换用实体 SIM 卡，"实体卡" 用实体卡重新连接设备，"退出" 回到主页。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class CloudSimSwitchSimActivity extends X35ConfigFailedActivity {

    @Override
    protected void init() {
        super.init();
        setPrimaryButton(R.string.device_step_physical_sim, v -> {
            Intent intent = new Intent(this, X35ConnectVirtualDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            intent.putExtra("bundle_physical_card", true);
            startActivity(intent);
            finish();
        });
    }
}
