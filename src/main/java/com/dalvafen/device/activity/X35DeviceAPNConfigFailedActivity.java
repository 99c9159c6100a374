package com.dalvafen.device.activity;

import com.bravora.modulesrc.ResourceIds;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;

/**
 * 4G 设备 APN 配置失败：lte_apn_error 为 true 时提示 APN 有误并可重新填写 APN，
 * 否则同 X35ConfigFailedActivity。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo），lte_apn_error（boolean）。
 */
public class X35DeviceAPNConfigFailedActivity extends X35ConfigFailedActivity {

    @Override
    protected void init() {
        super.init();
        if (getIntent().getBooleanExtra("lte_apn_error", false)) {
            setContentText(getString(R.string.device_step_apn_error));
            setPrimaryButton(ResourceIds.retry, v -> {
                IRouter request = Router.build("com.dalvafen.device.activity.X35ConfigAPNActivity");
                request.with("INTENT_SETUP_INFO", setupInfo);
                request.go(this);
                finish();
            });
        }
    }
}
