package com.bravora.modulemain.activity.setting;

import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulesrc.ResourceIds;

/**
 * Chooses how the camera connects: "Auto", "Wifi" or "Gsm" (extra "uid_key"). The choice is sent
 * to the device; the caller reads the new mode back from the options.
 */
public class NetworkModeActivity extends SimpleSettingScreen {

    private static final String[] MODES = {"Auto", "Wifi", "Gsm"};

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.NETWORK_MODE));
        String current = deviceOptions.getNetworkMode(true);
        for (String mode : MODES) {
            addChoiceRow(SettingTextUtils.getNetworkTypeText(this, mode), mode.equals(current), v -> {
                if (mode.equals(current)) {
                    finish();
                    return;
                }
                deviceOptionEditor.setNetworkMode(mode);
                commitChanges();
            });
        }
    }
}
