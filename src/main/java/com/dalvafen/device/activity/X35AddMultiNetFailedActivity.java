package com.dalvafen.device.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.dalvafen.device.R;

/**
 * 同时支持 4G 和 Wi-Fi 的设备：配网失败（或扫码后）让用户选 Wi-Fi 配网（设备上电/复位页）或 4G 添加；
 * 有失败原因时一并显示。
 * 启动参数同 X35ConfigFailedActivity。
 */
public class X35AddMultiNetFailedActivity extends X35ConfigFailedActivity {

    @Override
    protected void init() {
        super.init();
        boolean failed = !TextUtils.isEmpty(getIntent().getStringExtra("error_msg"))
                || getIntent().getBooleanExtra("pwdError", false) || getIntent().getBooleanExtra("timeout", false);
        if (!failed) {
            setContentText(null);
        }
        setPrimaryButton(R.string.device_step_wifi, v -> open(X35DevPowerOnActivity.class));
        setSecondaryButton(R.string.device_step_4g, v -> open(X35Connect4GDeviceActivity.class));
    }

    private void open(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
        finish();
    }
}
