package com.bravora.modulemain.activity.backup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses what to back up: each channel of each device; a tap searches that channel's memory
 * card recordings by day. Search refreshes the list of devices.
 */
public class VideoBackupConfigActivity extends AppCompatActivity {

    JARecyclerView mJARecyclerView;
    TextView mCommonTitleRightTv;
    FrameLayout mCommonTitleRightFl;

    private final List<String> uids = new ArrayList<>();
    private final List<Integer> channels = new ArrayList<>();
    private TextListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_video_backup_config);
        ButterKnife.bind(this);
        adapter = new TextListAdapter(position -> startActivity(new Intent(this, VideoRecordSearchActivity.class)
                .putExtra("uid_key", uids.get(position))
                .putExtra("channel", channels.get(position))));
        mJARecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mJARecyclerView.setAdapter(adapter);
        loadDevices();
    }

    private void loadDevices() {
        uids.clear();
        channels.clear();
        List<String> rows = new ArrayList<>();
        List<DeviceWrapper> devices = DeviceManager.getInstance().getDeviceList();
        if (devices != null) {
            for (DeviceWrapper wrapper : devices) {
                String name = wrapper.getInfo() != null && wrapper.getInfo().getNickname() != null
                        ? wrapper.getInfo().getNickname() : wrapper.getUID();
                int count = Math.max(1, wrapper.getChannelCount());
                for (int i = 0; i < count; i++) {
                    uids.add(wrapper.getUID());
                    channels.add(i);
                    rows.add(count > 1 ? name + " - " + (i + 1) : name);
                }
            }
        }
        adapter.setRows(rows);
    }

    void onSearch(View view) {
        loadDevices();
    }

    void onClickBack() {
        finish();
    }
}
