package com.bravora.modulemain.activity.backup;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices whose recordings were downloaded to the phone; a tap shows that device's files.
 */
public class VideoBackupExploreByDeviceActivity extends AppCompatActivity {

    private final List<String> uids = new ArrayList<>();
    private TextListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TextListAdapter(position -> startActivity(new Intent(this, VideoBackupExploreActivity.class)
                .putExtra("uid_key", uids.get(position))));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        uids.clear();
        uids.addAll(BackupFiles.devices());
        List<String> names = new ArrayList<>();
        for (String uid : uids) {
            DeviceWrapper wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
            names.add(wrapper != null && wrapper.getInfo() != null && wrapper.getInfo().getNickname() != null
                    ? wrapper.getInfo().getNickname() : uid);
        }
        adapter.setRows(names);
    }
}
