package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bravora.modulesrc.ResourceIds;

/**
 * Picks how the app talks with the camera: "call" (both sides at once) or "intercom" (one side at
 * a time). Extra and result: "bundle_key_talk_mode"; the caller applies it.
 */
public class TalkModeActivity extends AppCompatActivity {

    private static final String[] MODES = {"call", "intercom"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(ResourceIds.TALK_MODE));
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                new String[]{getString(ResourceIds.TALK_MODE_CALL), getString(ResourceIds.TALK_MODE_INTERCOM)}));
        listView.setItemChecked("call".equals(getIntent().getStringExtra("bundle_key_talk_mode")) ? 0 : 1, true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("bundle_key_talk_mode", MODES[position]));
            finish();
        });
        setContentView(listView);
    }
}
