package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;

/**
 * Upgrades the firmware of a gateway (extra "uid_key"): shows its version and, on request, tells
 * the gateway to install its new firmware.
 */
public class X35GateWayFirmwareUpgradeActivity extends AppCompatActivity {

    private TextView stateView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_simple);
        ((TextView) findViewById(R.id.mr_simple_title)).setText(R.string.mr_firmware_upgrade);
        findViewById(R.id.mr_simple_back).setOnClickListener(v -> finish());
        String uid = getIntent().getStringExtra("uid_key");
        DeviceWrapper wrapper = uid == null ? null : DeviceManager.getInstance().findDeviceByUid(uid);
        if (wrapper == null || wrapper.getDevice() == null) {
            finish();
            return;
        }
        LinearLayout content = findViewById(R.id.mr_simple_content);
        TextView version = new TextView(this);
        version.setText(getString(R.string.mr_firmware_version, String.valueOf(wrapper.getDevice().getOptions().getVersion())));
        content.addView(version);
        stateView = new TextView(this);
        content.addView(stateView);
        TextView upgrade = new TextView(this);
        upgrade.setText(R.string.mr_upgrade_now);
        upgrade.setTextColor(0xFF1E88E5);
        upgrade.setOnClickListener(v -> {
            stateView.setText(R.string.mr_nvr_updating);
            DeviceOptionEditor editor = wrapper.getDevice().getOptions().newEditor();
            editor.startUpgrade(false);
            editor.setCallback((instance, result, current, total) -> runOnUiThread(() ->
                    stateView.setText(result == 0 ? R.string.mr_nvr_update_success : R.string.mr_nvr_update_failed)));
            editor.commit();
        });
        content.addView(upgrade);
    }
}
