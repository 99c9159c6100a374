package com.dalvafen.device.activity;

import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.StepPageActivity;

/**
 * 找不到设备时的排查帮助：列出检查项，"重新搜索" 以 RESULT_OK 返回（调用页面据此重新搜索），返回键直接返回。
 */
public class SearchDeviceHelpActivity extends StepPageActivity {

    @Override
    protected void init() {
        super.init();
        setTitleText(getString(ResourceIds.help));
        setContentText(getString(R.string.device_step_search_help_tip));
        setPrimaryButton(R.string.device_step_search_again, v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
