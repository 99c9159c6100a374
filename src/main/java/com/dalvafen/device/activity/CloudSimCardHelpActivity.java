package com.dalvafen.device.activity;

import com.bravora.modulesrc.ResourceIds;

/**
 * 4G / 云卡设备没连上时的排查帮助：显示失败原因和检查网络的提示，"重试" 回到添加流程的第一个页面，
 * "退出" 回到主页。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo），error_msg（可选），bundle_show_connect_status。
 */
public class CloudSimCardHelpActivity extends X35ConfigFailedActivity {

    @Override
    protected void init() {
        super.init();
        setTitleText(getString(ResourceIds.help));
    }
}
