package com.dalvafen.device.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.StepPageActivity;

/**
 * 设备加入账号后推荐云存储服务：有推荐链接（配置信息的 cloudUrl）时 "了解" 用浏览器打开，
 * "以后再说" 与返回键都结束添加回到主页（添加成功）。
 * 启动参数：intent_setup_info（DeviceSetupInfo）。
 */
public class CloudPromotionActivity extends StepPageActivity {

    @Override
    protected void init() {
        super.init();
        Object info = getIntent().getSerializableExtra("intent_setup_info");
        if (info instanceof com.dalvafen.device.pojo.DeviceSetupInfo) {
            setupInfo = (com.dalvafen.device.pojo.DeviceSetupInfo) info;
        }
        setContentText(getString(R.string.device_step_cloud_tip));
        final String url = setupInfo == null ? null : setupInfo.getCloudUrl();
        if (!TextUtils.isEmpty(url)) {
            setPrimaryButton(R.string.device_step_cloud_open, v -> {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                exitSetup(true);
            });
        }
        setSecondaryButton(R.string.device_step_later, v -> exitSetup(true));
    }

    @Override
    protected boolean canFinish() {
        exitSetup(true);
        return true;
    }
}
