package com.dalvafen.device.activity;

/**
 * 云卡（非实体卡）扫码激活后仍没连上：同 X35ConfigFailedActivity，"重试" 回到扫码页重新开始。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class CloudSimAgainFailActivity extends X35ConfigFailedActivity {
}
