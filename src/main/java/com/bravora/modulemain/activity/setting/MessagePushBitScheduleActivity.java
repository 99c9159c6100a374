package com.bravora.modulemain.activity.setting;

import com.bravora.modulesrc.ResourceIds;

/**
 * When the camera's alarms are pushed to the phone (extra "uid_key"): all day, in the daytime or
 * at night.
 */
public class MessagePushBitScheduleActivity extends SimpleSettingScreen {

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.schedule_settings));
        int current = ScheduleChoices.choiceOf(deviceOptions.getPushSchedule());
        for (int i = 0; i < ScheduleChoices.NAMES.length; i++) {
            final int choice = i;
            addChoiceRow(getSrcString(ScheduleChoices.NAMES[i]), i == current, v -> {
                deviceOptionEditor.setPushSchedule(ScheduleChoices.pushSchedule(choice));
                commitChanges();
            });
        }
    }
}
