package com.dalvafen.device.activity;

import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.activity.base.StepPageActivity;

/**
 * 扫到的设备已被其他账号绑定：说明原因，"确定" 结束添加回到主页。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class X35DeviceBoundActivity extends StepPageActivity {

    @Override
    protected void init() {
        super.init();
        setTitleText(getString(ResourceIds.deviceBoundTitle));
        setContentText(getString(ResourceIds.deviceBoundMessage));
        setPrimaryButton(ResourceIds.confirm, v -> exitSetup(false));
    }
}
