package com.dalvafen.device.activity.common;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

/**
 * 添加设备失败（V2）：在 AddDeviceFailedActivity 的基础上，调用页面给出的排查提示
 * （bundle_extra_data，每条一行）代替按错误码得出的提示。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo），bundle_extra_data（可选）。
 */
public class AddDeviceFailedV2Activity extends AddDeviceFailedActivity {

    @Override
    protected void init() {
        super.init();
        ArrayList<String> tips = getIntent().getStringArrayListExtra("bundle_extra_data");
        if (tips != null && !tips.isEmpty()) {
            mPromptTv.setVisibility(View.VISIBLE);
            mPromptTv.setText(TextUtils.join("\n", tips));
        }
    }
}
