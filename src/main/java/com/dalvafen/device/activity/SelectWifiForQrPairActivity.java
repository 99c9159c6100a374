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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.CommonWifiInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;

/**
 * 扫码配对：输入设备要连的 Wi-Fi 名称和密码（默认填手机当前连着的 Wi-Fi，列表按钮从扫描结果里选），
 * "下一步" 以配置类型 QR 去生成配对二维码给设备扫（ConnectQrPairDeviceActivity）。
 * 启动参数：bundle_device_setup_info（DeviceSetupInfo）。
 */
public class SelectWifiForQrPairActivity extends DeviceTaskActivity {

    private static final int REQUEST_SELECT_WIFI = 1;

    TextView mConnectWifiTv;
    TextView mWifiDemandTv;
    EditText mWifiSsidEdt;
    ImageView mWifiListIv;
    EditText mWifiPwdEdt;
    ImageView mEyePwdIv;
    TextView mNextTv;
    LinearLayout mSsidLayout;
    TextView mWiFiPrefixTv;
    LinearLayout mRemindLl;
    TextView mRemindTv;

    private boolean passwordVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_wifi_for_qr_pair;
    }

    @Override
    protected void init() {
        super.init();
        setBackButton();
        Object info = getIntent().getSerializableExtra("bundle_device_setup_info");
        if (!(info instanceof DeviceSetupInfo)) {
            finish();
            return;
        }
        setupInfo = (DeviceSetupInfo) info;
        String ssid = setupInfo.getUserWifi().getSSID();
        if (TextUtils.isEmpty(ssid)) {
            ssid = currentSsid();
        }
        mWifiSsidEdt.setText(ssid);
        mWifiPwdEdt.setText(setupInfo.getUserWifi().getPassword());
    }

    /**
     * 手机当前连着的 Wi-Fi 名称，没有时为 null
     */
    private String currentSsid() {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        return info.getSSID().replace("\"", "");
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.eb) {
            Intent intent = new Intent(this, SelectWifiV2Activity.class);
            intent.putExtra("selected_ssid", mWifiSsidEdt.getText().toString());
            startActivityForResult(intent, REQUEST_SELECT_WIFI);
        } else if (id == R.id.Q2) {
            passwordVisible = !passwordVisible;
            mWifiPwdEdt.setTransformationMethod(passwordVisible
                    ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            mWifiPwdEdt.setSelection(mWifiPwdEdt.getText().length());
        } else if (id == R.id.o5) {
            onNextClicked();
        }
    }

    private void onNextClicked() {
        String ssid = mWifiSsidEdt.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            showToastMessage(getString(R.string.wifi_ssid_empty));
            return;
        }
        CommonWifiInfo wifi = setupInfo.getUserWifi();
        wifi.setSSID(ssid);
        wifi.setPassword(mWifiPwdEdt.getText().toString());
        setupInfo.setType(DeviceSetupType.QR);
        Intent intent = new Intent(this, ConnectQrPairDeviceActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_WIFI && resultCode == RESULT_OK && data != null) {
            Object result = data.getExtras() == null ? null : data.getExtras().get("select_wifi_result");
            String ssid = null;
            if (result instanceof ScanResult) {
                ssid = ((ScanResult) result).SSID;
            } else if (result instanceof APHotShotInfo) {
                ssid = ((APHotShotInfo) result).getSsid();
            } else if (result instanceof String) {
                ssid = (String) result;
            }
            if (ssid != null) {
                mWifiSsidEdt.setText(ssid);
            }
        }
    }
}
