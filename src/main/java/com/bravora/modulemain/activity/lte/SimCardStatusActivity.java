package com.bravora.modulemain.activity.lte;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bravora.commonutils.helper.AppManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;

/**
 * The state of a 4G device's SIM card: its id, whether it is locked to the device, and the signal.
 * Both callers (the 4G managers' card status rows) start it with no extras: the card is that of the
 * manager that opened it.
 */
public class SimCardStatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The opener is still the app's top page until this one is created.
        Activity opener = AppManager.getInstance().getTopActivity();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_simple);
        ((TextView) findViewById(R.id.mr_simple_title)).setText(R.string.mr_sim_status);
        findViewById(R.id.mr_simple_back).setOnClickListener(v -> finish());
        String uid = opener == null ? null : opener.getIntent().getStringExtra("uid_key");
        DeviceWrapper wrapper = uid == null ? null : DeviceManager.getInstance().findDeviceByUid(uid);
        if (wrapper == null) {
            finish();
            return;
        }
        LinearLayout content = findViewById(R.id.mr_simple_content);
        String simId = wrapper.getLTE().getCardId();
        addRow(content, getString(R.string.mr_sim_id, TextUtils.isEmpty(simId) ? "--" : simId));
        addRow(content, getString(wrapper.getLTE().getCardStatus() == 1 ? R.string.mr_sim_locked : R.string.mr_sim_unlocked));
        addRow(content, getString(R.string.mr_sim_signal, wrapper.getLTE().getSimValue()));
    }

    private void addRow(LinearLayout content, String text) {
        TextView row = new TextView(this);
        row.setText(text);
        content.addView(row);
    }
}
