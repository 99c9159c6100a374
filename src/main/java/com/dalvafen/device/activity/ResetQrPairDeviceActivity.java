package com.dalvafen.device.activity;

import android.content.Intent;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.StepPageActivity;

/**
 * 扫码配对前复位设备：提示长按复位键直到设备提示音响起（bundle_reset_device 为 true 时说明设备需要重新复位），
 * "下一步" 去选 Wi-Fi 并生成给设备扫的配对二维码（SelectWifiForQrPairActivity）。
 * 启动参数：bundle_device_setup_info（DeviceSetupInfo），bundle_reset_device、bundle_unknown_id（boolean）。
 */
public class ResetQrPairDeviceActivity extends StepPageActivity {

    @Override
    protected void init() {
        super.init();
        if (setupInfo == null) {
            finish();
            return;
        }
        setContentText(getString(getIntent().getBooleanExtra("bundle_reset_device", false)
                ? R.string.device_step_reset_again_tip : R.string.device_step_reset_tip));
        setPrimaryButton(R.string.device_step_next, v -> {
            Intent intent = new Intent(this, SelectWifiForQrPairActivity.class);
            intent.putExtra("bundle_device_setup_info", setupInfo);
            intent.putExtra("bundle_unknown_id", getIntent().getBooleanExtra("bundle_unknown_id", false));
            startActivity(intent);
        });
    }
}
