package com.dalvafen.device.activity.server;

import android.content.Intent;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.StepPageActivity;
import com.dalvafen.device.pojo.VConInfo;

/**
 * 装的是 eSIM（虚拟卡）的 4G 设备连上后：显示设备的 IMEI 和流量套餐提示，"下一步" 把设备加入账号
 * （X35AddDeviceSuccessActivity）。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class X35ESimPackageActivity extends StepPageActivity {

    @Override
    protected void init() {
        super.init();
        String imei = null;
        if (setupInfo != null && setupInfo.getVconInfo() != null && setupInfo.getVconInfo().getIPCam() != null) {
            VConInfo.LteModuleDetailClass detail = setupInfo.getVconInfo().getIPCam().getLteModuleDetail();
            imei = detail == null ? null : detail.getIMEI();
        }
        setContentText(getString(R.string.device_step_esim_tip) + (imei == null ? "" : "\nIMEI: " + imei));
        setPrimaryButton(R.string.device_step_next, v -> {
            Intent intent = new Intent(this, X35AddDeviceSuccessActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            startActivity(intent);
            finish();
        });
    }
}
