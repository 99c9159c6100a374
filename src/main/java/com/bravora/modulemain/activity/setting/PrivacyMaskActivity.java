package com.bravora.modulemain.activity.setting;

import android.text.TextUtils;

import com.bravora.modulesrc.ResourceIds;

/**
 * Turns the camera's privacy mask off (extra "uid_key"): the masked areas the device reports are
 * listed and can be cleared.
 */
public class PrivacyMaskActivity extends SimpleSettingScreen {

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.PRIVACY_MASK));
        String mask = deviceOptions.getPrivacyMask(true);
        addInfoRow(getSrcString(ResourceIds.PRIVACY_MASK), TextUtils.isEmpty(mask) ? "--" : mask);
        addSwitchRow(getSrcString(ResourceIds.PRIVACY_MASK), !TextUtils.isEmpty(mask), (button, checked) -> {
            if (!checked) {
                deviceOptionEditor.setPrivacyMask("");
                commitChanges();
            }
        });
    }
}
