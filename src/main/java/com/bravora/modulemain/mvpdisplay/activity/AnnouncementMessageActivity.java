package com.bravora.modulemain.mvpdisplay.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bravora.modulemain.R;

/**
 * Shows an announcement of the system messages (type 4): its text ("message_content") under the
 * system-message title.
 */
public class AnnouncementMessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maindisplay_activity_announcement);
        findViewById(R.id.announcement_back_iv).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.announcement_title_tv);
        title.setText(R.string.system_message_title);
        TextView content = findViewById(R.id.announcement_content_tv);
        String text = getIntent().getStringExtra("message_content");
        content.setText(text == null ? "" : text);
    }
}
