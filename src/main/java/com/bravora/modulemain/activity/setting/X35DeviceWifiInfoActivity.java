package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;

/**
 * The Wi-Fi the device is connected to (extras "uid_key", "channel").
 */
public class X35DeviceWifiInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_simple);
        ((TextView) findViewById(R.id.mr_simple_title)).setText(R.string.mr_wifi_info);
        findViewById(R.id.mr_simple_back).setOnClickListener(v -> finish());
        String uid = getIntent().getStringExtra("uid_key");
        DeviceWrapper wrapper = uid == null ? null : DeviceManager.getInstance().findDeviceByUid(uid);
        if (wrapper == null || wrapper.getDevice() == null) {
            finish();
            return;
        }
        String ssid = wrapper.getDevice().getOptions().getWifiSsid(true);
        TextView ssidView = new TextView(this);
        ssidView.setText(getString(R.string.mr_wifi_ssid, TextUtils.isEmpty(ssid) ? "--" : ssid));
        ((LinearLayout) findViewById(R.id.mr_simple_content)).addView(ssidView);
    }
}
