package com.dalvafen.device.activity;

import android.text.TextUtils;

import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.StepPageActivity;

/**
 * 配网失败：显示失败原因（error_msg，否则按 pwdError / timeout 给出的提示），"重试" 回到添加流程的
 * 第一个页面重新开始，"退出" 结束添加回到主页。返回键同 "重试"。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo），pwdError、timeout（boolean），error_msg（String）。
 */
public class X35ConfigFailedActivity extends StepPageActivity {

    @Override
    protected void init() {
        super.init();
        setTitleText(getString(ResourceIds.addFailedTitle));
        setContentText(getFailureText());
        setPrimaryButton(ResourceIds.retry, v -> backToFirstActivity(true));
        setSecondaryButton(R.string.device_step_exit, v -> exitSetup(false));
    }

    /**
     * 失败原因
     */
    protected String getFailureText() {
        String message = getIntent().getStringExtra("error_msg");
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        if (getIntent().getBooleanExtra("pwdError", false)) {
            return getString(ResourceIds.passwordErrorTitle);
        }
        if (getIntent().getBooleanExtra("timeout", false)) {
            return getString(ResourceIds.connectTimeoutTitle);
        }
        return getString(ResourceIds.checkNetworkHint);
    }

    @Override
    protected boolean canFinish() {
        backToFirstActivity(true);
        return true;
    }
}
