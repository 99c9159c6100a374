/*
 * Confirms a device taken from scanned text content and starts its setup. onCreate binds the
 * views, readScanContent derives eseeId and deviceId from the "key_content_data" extra, and
 * initViews shows the ID. Tapping add builds a DeviceSetupInfo from deviceId, filling in the
 * serial, the access-point SSID, security and password, and the device type. It then opens
 * SelectWifiViaWiredV2Activity when "key_wired_mode" is true, or ConnectWifiActivityV2 otherwise,
 * passing the info under "INTENT_SETUP_INFO".
 */
package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.ConnectWifiActivityV2;
import com.dalvafen.device.activity.SelectWifiViaWiredV2Activity;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.bravora.modulesrc.ResourceIds;

/**
 * @class describe 二维码扫描后自定义设备的确认界面
 * <p>
 */
public class ConfirmScanDeviceActivity extends BaseActivity {

    @BindView(3973)
    TextView mPrompt1Tv;
    @BindView(3434)
    ImageView mDeviceIv;
    @BindView(3433)
    TextView mDeviceIdTv;
    @BindView(3132)
    Button mAddBtn;

    private String eseeId;
    private String deviceId;

    private void readScanContent() {
        String content = getIntent().getStringExtra("key_content_data");
        // With no content both IDs stay null, the label reads "ID: null", and onAddClicked does
        // nothing.
        if (content == null) {
            return;
        }
        // Content of exactly 9 or 10 characters is used as eseeId directly; any other length goes
        // through TokenUtils.parseToken.
        if (content.length() == 9 || content.length() == 10) {
            eseeId = content;
        } else {
            eseeId = TokenUtils.parseToken(content);
        }
        // deviceId drops a leading "IPC" or "JA". For example, "IPCAB12" gives "AB12", and content
        // with neither prefix is used whole.
        if (content.startsWith("IPC")) {
            deviceId = content.substring(3);
        } else if (content.startsWith("JA")) {
            deviceId = content.substring(2);
        } else {
            deviceId = content;
        }
    }

    private void initViews() {
        setBackButton();
        setTitleText(getResourceString(ResourceIds.re));

        mPrompt1Tv.setText(ResourceIds.se);
        mAddBtn.setText(ResourceIds.F0);

        mDeviceIv.setImageResource(R.mipmap.d1);
        mDeviceIdTv.setText("ID: " + eseeId);
    }

    @OnClick(3132)
    public void onAddClicked() {
        // Ignores the tap unless both IDs were set.
        if (eseeId != null && deviceId != null) {
            DeviceSetupInfo deviceSetupInfo = new DeviceSetupInfo();
            deviceSetupInfo.setEseeId(eseeId);
            deviceSetupInfo.setDeviceId(deviceId);
            // Serial and SSID are rebuilt from deviceId with the "JA" and "IPC" prefixes,
            // whichever prefix the content had. For example, deviceId "AB12" gives serial "JAAB12"
            // and SSID "IPCAB12".
            deviceSetupInfo.setSerialId("JA" + deviceId);

            deviceSetupInfo.getDeviceAP().setSSID("IPC" + deviceId);
            deviceSetupInfo.getDeviceAP().setCapabilities("[WPA-PSK-CCMP][WPA2-PSK-CCMP]");
            deviceSetupInfo.getDeviceAP().setPassword("11111111");
            // Type 46 is the default; a deviceId beginning with "S" overrides it to 0.
            deviceSetupInfo.setDeviceType(46);
            if (deviceId.startsWith("S")) {
                deviceSetupInfo.setDeviceType(0);
            }

            boolean wired = getIntent().getBooleanExtra("key_wired_mode", false);
            // Only wired mode changes the setup type; otherwise the DeviceSetupInfo keeps its own
            // default.
            if (wired) {
                deviceSetupInfo.setType(DeviceSetupType.WIRED);
            }

            Intent intent = new Intent(this, wired
                    ? SelectWifiViaWiredV2Activity.class : ConnectWifiActivityV2.class);
            intent.putExtra("INTENT_SETUP_INFO", deviceSetupInfo);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.g1);
        ButterKnife.bind(this);

        // Runs before initViews, because the ID label reads eseeId.
        readScanContent();

        initViews();
    }
}
