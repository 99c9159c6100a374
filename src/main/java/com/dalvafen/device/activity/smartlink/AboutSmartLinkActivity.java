package com.dalvafen.device.activity.smartlink;

import android.content.Intent;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.StepPageActivity;
import com.dalvafen.device.activity.scan.CodeScanV3Activity;

/**
 * 一键配网（Smart Link）说明：手机把 Wi-Fi 信息发给附近待配网的设备；"下一步" 去扫码页
 * （CodeScanV3Activity，它同时搜索附近的设备，找不到二维码时转到 AddCommonDeviceV3Activity）。
 */
public class AboutSmartLinkActivity extends StepPageActivity {

    @Override
    protected void init() {
        super.init();
        setContentText(getString(R.string.device_step_smart_link_tip));
        setPrimaryButton(R.string.device_step_next, v -> startActivity(new Intent(this, CodeScanV3Activity.class)));
    }
}
