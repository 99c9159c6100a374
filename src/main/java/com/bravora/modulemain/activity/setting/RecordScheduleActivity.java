package com.bravora.modulemain.activity.setting;

import com.bravora.modulesrc.ResourceIds;

/**
 * When the camera records (extras "uid_key", "channel"): all day, in the daytime or at night.
 */
public class RecordScheduleActivity extends SimpleSettingScreen {

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.record_schedule));
        addInfoRow(getSrcString(ResourceIds.record_schedule_desc), null);
        int current = ScheduleChoices.choiceOf(deviceOptions.getRecordSchedule(true));
        for (int i = 0; i < ScheduleChoices.NAMES.length; i++) {
            final int choice = i;
            addChoiceRow(getSrcString(ScheduleChoices.NAMES[i]), i == current, v -> {
                deviceOptionEditor.setRecordSchedule(ScheduleChoices.recordSchedule(choice));
                commitChanges();
            });
        }
    }
}
