package com.bravora.modulemain.alertmessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.fragment.X35AlertMessageFragment;
import com.bravora.modulesrc.ResourceIds;

/**
 * The alarm-message screen of a camera, opened from the device list, the live page, a system
 * message or an alarm clip ("uid_key", optionally "channel" and the alarm as "extra"). It shows the
 * alarm messages with their clips; the push handler asks it which camera it shows
 * ({@link #getCurrentUid()}) to decide whether a new alarm belongs to the open screen.
 */
public class AlertMessageDisplayActivity extends AppCompatActivity {

    static final String TAG_LIST = "alert_message_list";

    private String currentUid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maindisplay_activity_alert_message);
        readIntent(getIntent());
        findViewById(R.id.alert_message_back_iv).setOnClickListener(v -> finish());
        if (getSupportFragmentManager().findFragmentByTag(TAG_LIST) == null) {
            Fragment list = new X35AlertMessageFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.alert_message_content_fl, list, TAG_LIST)
                    .commitNow();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent(intent);
    }

    private void readIntent(Intent intent) {
        currentUid = intent == null ? null : intent.getStringExtra("uid_key");
        TextView title = findViewById(R.id.alert_message_title_tv);
        DeviceWrapper wrapper = TextUtils.isEmpty(currentUid) ? null
                : DeviceManager.getInstance().findDeviceByUid(currentUid);
        if (wrapper != null && !TextUtils.isEmpty(wrapper.getNickname())) {
            title.setText(wrapper.getNickname());
        } else {
            title.setText(ResourceIds.alert_message_title);
        }
    }

    /** The uid of the camera whose messages are shown, null when opened for all cameras. */
    public String getCurrentUid() {
        return currentUid;
    }
}
