package com.bravora.modulemain.activity.setting;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.adapter.DeviceSettingLaRecDurationAdapter;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The light that goes on when the camera sees motion (extra "uid_key"): on/off; and the extra
 * recording time after an alarm, which the motion settings' extra duration row opens this page
 * for and reads back (getExtraDuration): a duration picked is sent to the camera.
 */
public class DeviceSettingLightAlarmActivity extends SimpleSettingScreen {

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.light_schedule));
        Boolean enabled = deviceOptions.isFloodLightEnabled(true);
        addSwitchRow(getSrcString(ResourceIds.light_schedule), enabled != null && enabled, (button, checked) -> {
            deviceOptionEditor.setFloodLight(checked);
            commitChanges();
        });
        // The durations the motion settings offer for the alarm (10, 20, 30 s), the camera's checked.
        Integer current = deviceOptions.getExtraDuration(true);
        List<DeviceSettingLaRecDurationAdapter.DurationItem> items = new ArrayList<>();
        for (int seconds = 10; seconds <= 30; seconds += 10) {
            DeviceSettingLaRecDurationAdapter.DurationItem item = new DeviceSettingLaRecDurationAdapter.DurationItem();
            item.setSeconds(seconds);
            item.setSelected(current != null && current == seconds);
            items.add(item);
        }
        DeviceSettingLaRecDurationAdapter adapter = new DeviceSettingLaRecDurationAdapter(this);
        adapter.setItems(items);
        adapter.setListener((duration, position) -> {
            deviceOptionEditor.setRecordDuration(duration);
            commitChanges();
        });
        RecyclerView durationList = new RecyclerView(this);
        durationList.setLayoutManager(new LinearLayoutManager(this));
        durationList.setNestedScrollingEnabled(false);
        durationList.setAdapter(adapter);
        rows.addView(durationList);
    }
}
