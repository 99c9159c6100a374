package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.SimpleToast;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

/**
 * Gives the device a new Wi-Fi network (extras "uid_key", "channel"): the network it is on, then
 * the new network's name and password, sent through the device's option editor. The gateway's
 * Wi-Fi page opens it with "from_config_wifi" to change the station's connection (the fields start
 * with the one it has); "should_callback" asks for the result back (RESULT_OK with "uid_key" and
 * "ssid") once the device took the network.
 */
public class X35DeviceWifiInfoActivity extends AppCompatActivity {

    EditText ssidEdit;
    EditText passwordEdit;
    Button confirmButton;
    private DeviceWrapper wrapper;
    private boolean shouldCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_simple);
        ((TextView) findViewById(R.id.mr_simple_title)).setText(R.string.mr_wifi_info);
        findViewById(R.id.mr_simple_back).setOnClickListener(v -> finish());
        String uid = getIntent().getStringExtra("uid_key");
        wrapper = uid == null ? null : DeviceManager.getInstance().findDeviceByUid(uid);
        if (wrapper == null || wrapper.getDevice() == null) {
            finish();
            return;
        }
        shouldCallback = getIntent().getBooleanExtra("should_callback", false);
        boolean fromConfigWifi = getIntent().getBooleanExtra("from_config_wifi", false);
        DeviceOptions options = wrapper.getDevice().getOptions();
        String ssid = options.getWifiSsid(true);
        LinearLayout content = findViewById(R.id.mr_simple_content);
        TextView ssidView = new TextView(this);
        ssidView.setText(getString(R.string.mr_wifi_ssid, TextUtils.isEmpty(ssid) ? "--" : ssid));
        content.addView(ssidView);
        TextView newWifiView = new TextView(this);
        newWifiView.setText(fromConfigWifi ? ResourceIds.wifi_connect_label : ResourceIds.connectNewWifi);
        content.addView(newWifiView);
        ssidEdit = new EditText(this);
        ssidEdit.setHint(R.string.mr_wifi_name_hint);
        ssidEdit.setSingleLine();
        content.addView(ssidEdit);
        passwordEdit = new EditText(this);
        passwordEdit.setHint(R.string.mr_wifi_password_hint);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        content.addView(passwordEdit);
        if (fromConfigWifi) {
            // The device keeps the password encrypted, as the gateway's Wi-Fi page reads it.
            String password = options.getWifiPassword();
            ssidEdit.setText(ssid);
            passwordEdit.setText(TextUtils.isEmpty(password) ? "" : EncryptionUtil.decrypt(password));
        }
        confirmButton = new Button(this);
        confirmButton.setText(R.string.mr_confirm);
        confirmButton.setOnClickListener(v -> sendWifi());
        content.addView(confirmButton);
    }

    private void sendWifi() {
        String ssid = ssidEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (ssid.isEmpty()) {
            SimpleToast.showToast(this, R.string.mr_wifi_name_hint);
            return;
        }
        // A Wi-Fi password is 8 to 128 characters, as the add-device Wi-Fi page checks it.
        if (password.length() < 8 || password.length() > 128) {
            SimpleToast.showToast(this, R.string.mr_wifi_password_length);
            return;
        }
        confirmButton.setEnabled(false);
        DeviceOptionEditor editor = wrapper.getDevice().getOptions().newEditor();
        editor.withAuth();
        editor.prepareSession();
        editor.setWifi(ssid, EncryptionUtil.encrypt(password));
        // The Wi-Fi section is read again after the change, so the pages behind show the new one.
        editor.markWifiChanged();
        editor.setNeedRefresh(true);
        editor.setCallback((device, result, current, total) -> onWifiSent(ssid, result));
        editor.commit();
    }

    private void onWifiSent(String ssid, int result) {
        if (isFinishing()) {
            return;
        }
        confirmButton.setEnabled(true);
        if (result != 0) {
            SimpleToast.showToast(this, R.string.mr_wifi_send_failed);
            return;
        }
        SimpleToast.showTextToast(this, getString(R.string.mr_wifi_joining, ssid));
        if (shouldCallback) {
            setResult(RESULT_OK, new Intent().putExtra("uid_key", wrapper.getUID()).putExtra("ssid", ssid));
        }
        finish();
    }
}
