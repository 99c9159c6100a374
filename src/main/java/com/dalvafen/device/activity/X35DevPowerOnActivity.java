package com.dalvafen.device.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;

/**
 * 给设备上电（或复位）：用户确认 "指示灯在闪烁" 后 "下一步" 才可点。带 apn_info（4G 设备，APN 已填好）
 * 或设备只有 4G 时去连接 4G 设备（APN 以 extra 传入），否则去给设备配 Wi-Fi（X35ConfigWifiActivity）。
 * 问号打开排查帮助，取消结束添加。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo），apn_info（可选）。
 */
public class X35DevPowerOnActivity extends DeviceTaskActivity {

    ImageView mDeviceIv;
    TextView mContentTv;
    TextView mConsumerTv;
    TextView mIdTv;
    LinearLayout mSelectLl;
    ImageView mSelectIv;
    TextView mSelectTv;
    TextView mNextTv;
    ImageView mQuestionIv;
    TextView mFlashLightTv;

    private boolean lightConfirmed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x35_dev_power_on;
    }

    @Override
    protected void init() {
        super.init();
        setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        if (setupInfo == null) {
            finish();
            return;
        }
        mIdTv.setText(TextUtils.isEmpty(setupInfo.getEseeId()) ? setupInfo.getDeviceId() : setupInfo.getEseeId());
        refreshSelectState();
    }

    private void refreshSelectState() {
        mSelectIv.setSelected(lightConfirmed);
        mNextTv.setEnabled(lightConfirmed);
        mNextTv.setAlpha(lightConfirmed ? 1.0F : 0.4F);
    }

    public void onClickSelect(View view) {
        lightConfirmed = !lightConfirmed;
        refreshSelectState();
    }

    public void onClickNext(View view) {
        if (!lightConfirmed) {
            return;
        }
        String apnInfo = getIntent().getStringExtra("apn_info");
        boolean only4G = setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbility4G()
                && !setupInfo.getCodeExtra().hasAbilityStaWifi();
        Intent intent;
        if (!TextUtils.isEmpty(apnInfo) || only4G) {
            intent = new Intent(this, X35Connect4GDeviceActivity.class);
            intent.putExtra("extra", apnInfo);
        } else {
            intent = new Intent(this, X35ConfigWifiActivity.class);
        }
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    public void onClickQuestion(View view) {
        startActivity(new Intent(this, SearchDeviceHelpActivity.class));
    }

    public void onClickCancel(View view) {
        exitSetup(false);
    }
}
