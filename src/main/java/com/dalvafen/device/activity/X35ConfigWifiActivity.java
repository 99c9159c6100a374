package com.dalvafen.device.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.CommonWifiInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;

/**
 * 给设备配 Wi-Fi：输入 Wi-Fi 名称和密码（默认填手机当前连着的 Wi-Fi，"选择" 从扫描结果里挑）。
 * 两种配网方式（"切换方式" 切换）：扫码配对（设备扫手机上的二维码，ConnectQrPairDeviceActivity，
 * 配置类型 QR）或连设备热点（X35ConnectDeviceAPGuidedActivity）；设备码带扫码配对能力或配置类型为
 * QR 时默认扫码配对。取消结束添加。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class X35ConfigWifiActivity extends DeviceTaskActivity {

    private static final int REQUEST_SELECT_WIFI = 1;

    TextView mSwitchModeTv;
    TextView mConsumerTv;
    TextView mDescriptionTv;
    ImageView mOperatePicIv;
    NestedScrollView mOperatePicNsv;
    EditText mSsidEdt;
    EditText mPwdEdt;
    TextView mSelectTv;
    TextView mRemindTvWifiTv;
    TextView mRemindLocalTv;
    TextView mWiFiPrefixTv;

    private boolean qrPairMode;
    private boolean passwordVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x35_config_wifi;
    }

    @Override
    protected void init() {
        super.init();
        setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        if (setupInfo == null) {
            finish();
            return;
        }
        qrPairMode = setupInfo.getType() == DeviceSetupType.QR
                || (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityQrPairing());
        String ssid = setupInfo.getUserWifi().getSSID();
        if (TextUtils.isEmpty(ssid)) {
            ssid = currentSsid();
        }
        mSsidEdt.setText(ssid);
        mPwdEdt.setText(setupInfo.getUserWifi().getPassword());
        refreshMode();
    }

    private void refreshMode() {
        mSwitchModeTv.setText(qrPairMode ? R.string.device_step_mode_ap : R.string.device_step_mode_qr);
        mDescriptionTv.setText(qrPairMode ? R.string.device_step_qr_pair_tip : R.string.device_step_ap_tip);
    }

    private String currentSsid() {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        return info.getSSID().replace("\"", "");
    }

    public void onClickSwitchMode(View view) {
        qrPairMode = !qrPairMode;
        refreshMode();
    }

    public void OnClickSelect(View view) {
        Intent intent = new Intent(this, SelectWifiV2Activity.class);
        intent.putExtra("selected_ssid", mSsidEdt.getText().toString());
        startActivityForResult(intent, REQUEST_SELECT_WIFI);
    }

    public void OnClickEye(View view) {
        passwordVisible = !passwordVisible;
        mPwdEdt.setTransformationMethod(passwordVisible
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        mPwdEdt.setSelection(mPwdEdt.getText().length());
    }

    public void OnClickNext(View view) {
        String ssid = mSsidEdt.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            showToastMessage(getString(R.string.wifi_ssid_empty));
            return;
        }
        CommonWifiInfo wifi = setupInfo.getUserWifi();
        wifi.setSSID(ssid);
        wifi.setPassword(mPwdEdt.getText().toString());
        Intent intent;
        if (qrPairMode) {
            setupInfo.setType(DeviceSetupType.QR);
            intent = new Intent(this, ConnectQrPairDeviceActivity.class);
        } else {
            intent = new Intent(this, X35ConnectDeviceAPGuidedActivity.class);
        }
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    public void onClickCancel(View view) {
        exitSetup(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_WIFI && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Object result = data.getExtras().get("select_wifi_result");
            if (result instanceof ScanResult) {
                mSsidEdt.setText(((ScanResult) result).SSID);
            } else if (result instanceof APHotShotInfo) {
                mSsidEdt.setText(((APHotShotInfo) result).getSsid());
            } else if (result instanceof String) {
                mSsidEdt.setText((String) result);
            }
        }
    }
}
