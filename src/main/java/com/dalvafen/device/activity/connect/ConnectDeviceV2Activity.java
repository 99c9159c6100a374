package com.dalvafen.device.activity.connect;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.common.AddWireDeviceFailedActivity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV3Activity;
import com.dalvafen.device.dev.DeviceSetupTag;

/**
 * 连接设备的进度页面：按配置类型的任务表连接设备，进度条跟着任务表走。
 * 成功后转到添加成功页（把设备加入账号），失败时转到失败原因页。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo，类型决定任务表）。
 */
public class ConnectDeviceV2Activity extends BaseConnectDeviceActivity {

    ProgressBar mProgressPb;
    TextView mProgressTv;

    private boolean failureHandled;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_device_v2;
    }

    @Override
    protected void init() {
        mProgressPb = findViewById(R.id.pb_connect_device_progress);
        mProgressTv = findViewById(R.id.tv_connect_device_progress);
        super.init();
        setBackButton();
    }

    @Override
    protected int getProgressOverride(int progress) {
        if (progress >= 0 && progress <= 100) {
            if (mProgressPb != null) {
                mProgressPb.setProgress(progress);
            }
            if (mProgressTv != null) {
                mProgressTv.setText(progress + "%");
            }
        }
        return -1;
    }

    @Override
    protected void reportConfigDone() {
        setupInfo.setPrivateInfo(null);
        Intent intent = new Intent(this, AddDeviceSuccessV3Activity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
        super.reportConfigDone();
        finish();
    }

    @Override
    protected void retryTask(DeviceSetupTag taskTag, boolean configDone) {
        // 只处理第一次失败
        if (failureHandled) {
            return;
        }
        failureHandled = true;
        super.retryTask(taskTag, configDone);
        setupInfo.setPrivateInfo(null);
        Intent intent = new Intent(this, AddWireDeviceFailedActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivityForResult(intent, 128);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 128 && resultCode == RESULT_OK) {
            failureHandled = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
