package com.bravora.modulemain.activity.setting;

import com.bravora.modulemain.widget.WeekHourCheckView;
import com.bravora.modulesrc.ResourceIds;

/**
 * The light's hours of the week (extra "uid_key"), opened from the motion settings' light
 * schedule row: WeekHourCheckView shows the camera's light schedule (one int a day, bit n = hour
 * n), a finger turns hours on and off, and saving sends the list to the camera.
 */
public class MessagePushBitScheduleActivity extends SimpleSettingScreen {

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.schedule_settings));
        WeekHourCheckView weekHourCheckView = new WeekHourCheckView(this, null);
        weekHourCheckView.setShowContext(this);
        // The page scrolls: a drag over the hours is the grid's, not the page's.
        weekHourCheckView.setNestedScrollingEnabled(true);
        weekHourCheckView.setInitSchedule(deviceOptions.getLightSchedule(true));
        rows.addView(weekHourCheckView);
        addButton(getSrcString(ResourceIds.SAVE), v -> {
            deviceOptionEditor.setLightSchedule(weekHourCheckView.getSchedule().toString());
            commitChanges();
        });
    }
}
