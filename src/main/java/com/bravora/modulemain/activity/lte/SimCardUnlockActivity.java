package com.bravora.modulemain.activity.lte;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;

/**
 * Explains how to unlock a 4G device's SIM card from the device (extra "uid_key") and shows
 * whether it is still locked.
 */
public class SimCardUnlockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_simple);
        ((TextView) findViewById(R.id.mr_simple_title)).setText(R.string.mr_sim_unlock);
        findViewById(R.id.mr_simple_back).setOnClickListener(v -> finish());
        String uid = getIntent().getStringExtra("uid_key");
        DeviceWrapper wrapper = uid == null ? null : DeviceManager.getInstance().findDeviceByUid(uid);
        if (wrapper == null) {
            finish();
            return;
        }
        LinearLayout content = findViewById(R.id.mr_simple_content);
        TextView state = new TextView(this);
        state.setText(wrapper.getLTE().getCardStatus() == 1 ? R.string.mr_sim_locked : R.string.mr_sim_unlocked);
        content.addView(state);
        TextView help = new TextView(this);
        help.setText(R.string.mr_sim_unlock_help);
        content.addView(help);
    }
}
