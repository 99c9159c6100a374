package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bravora.modulemain.R;

/**
 * Makes a preset the guard position the camera turns back to when idle. The choice goes back to
 * the caller as the result ("preset_position", "guard_enabled").
 */
public class GuardPositionSettingActivity extends AppCompatActivity {

    public static final String EXTRA_POSITION = "preset_position";
    public static final String EXTRA_NAME = "preset_name";
    public static final String EXTRA_ENABLED = "guard_enabled";

    public static void startActivityForResult(Fragment fragment, int requestCode, int presetPosition, String presetName) {
        Intent intent = new Intent(fragment.requireContext(), GuardPositionSettingActivity.class);
        intent.putExtra(EXTRA_POSITION, presetPosition);
        intent.putExtra(EXTRA_NAME, presetName);
        fragment.startActivityForResult(intent, requestCode);
    }

    private Switch guardSwitch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_simple);
        ((TextView) findViewById(R.id.mr_simple_title)).setText(R.string.mr_guard_position);
        findViewById(R.id.mr_simple_back).setOnClickListener(v -> finish());
        LinearLayout content = findViewById(R.id.mr_simple_content);
        TextView name = new TextView(this);
        name.setText(getIntent().getStringExtra(EXTRA_NAME));
        content.addView(name);
        guardSwitch = new Switch(this);
        guardSwitch.setText(R.string.mr_guard_position_switch);
        guardSwitch.setOnCheckedChangeListener((button, checked) -> publishResult());
        content.addView(guardSwitch);
    }

    private void publishResult() {
        Intent data = new Intent();
        data.putExtra(EXTRA_POSITION, getIntent().getIntExtra(EXTRA_POSITION, -1));
        data.putExtra(EXTRA_ENABLED, guardSwitch.isChecked());
        setResult(RESULT_OK, data);
    }
}
