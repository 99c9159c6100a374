package com.bravora.modulemain.activity.setting;

import com.bravora.modulesrc.ResourceIds;

/**
 * The light that goes on when the camera sees motion (extra "uid_key"): on/off.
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
    }
}
