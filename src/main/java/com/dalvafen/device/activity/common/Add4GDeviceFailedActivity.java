package com.dalvafen.device.activity.common;

import android.content.Intent;

import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.ResetQrPairDeviceActivity;
import com.dalvafen.device.activity.X35Connect4GDeviceActivity;
import com.dalvafen.device.activity.base.StepPageActivity;

import java.util.ArrayList;

/**
 * 同时支持 4G 和 Wi-Fi 的设备没能加上（或还没开始）：显示排查提示（bundle_extra_data），
 * 让用户选择重新用 Wi-Fi 配网（复位设备后扫码配对）或改用 4G 添加。
 * 启动参数：INTENT_SETUP_INFO 或 bundle_device_setup_info（DeviceSetupInfo），bundle_extra_data（可选）。
 */
public class Add4GDeviceFailedActivity extends StepPageActivity {

    @Override
    protected void init() {
        super.init();
        setTitleText(getString(ResourceIds.addFailedTitle));
        ArrayList<String> tips = getIntent().getStringArrayListExtra("bundle_extra_data");
        setContentLines(tips);
        setPrimaryButton(R.string.device_step_wifi, v -> {
            Intent intent = new Intent(this, ResetQrPairDeviceActivity.class);
            intent.putExtra("bundle_device_setup_info", setupInfo);
            startActivity(intent);
            finish();
        });
        setSecondaryButton(R.string.device_step_4g, v -> {
            Intent intent = new Intent(this, X35Connect4GDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            startActivity(intent);
            finish();
        });
    }
}
