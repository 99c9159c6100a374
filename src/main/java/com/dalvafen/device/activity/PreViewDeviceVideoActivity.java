package com.dalvafen.device.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.StepPageActivity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;

/**
 * 添加前预览已找到的设备：显示设备 ID，"添加" 去设置名称、密码并把设备加入账号
 * （AddQrPairDeviceSuccessActivity），"取消" 返回。
 * 启动参数：bundle_device_setup_info（DeviceSetupInfo）。
 */
public class PreViewDeviceVideoActivity extends StepPageActivity {

    @Override
    protected void init() {
        super.init();
        if (setupInfo == null) {
            finish();
            return;
        }
        String id = TextUtils.isEmpty(setupInfo.getEseeId()) ? setupInfo.getDeviceId() : setupInfo.getEseeId();
        setTitleText(id);
        setContentText(getString(R.string.device_step_preview_tip) + "\n" + id);
        setPrimaryButton(R.string.device_step_add, v -> {
            Intent intent = new Intent(this, AddQrPairDeviceSuccessActivity.class);
            intent.putExtra("bundle_device_setup_info", setupInfo);
            startActivity(intent);
            finish();
        });
        setSecondaryButton(ResourceIds.cancel, v -> finish());
    }
}
