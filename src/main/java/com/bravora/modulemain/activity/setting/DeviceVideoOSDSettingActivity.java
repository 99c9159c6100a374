package com.bravora.modulemain.activity.setting;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

/**
 * The text the camera prints on its picture (OSD): on/off and the text (extra "uid_key").
 */
public class DeviceVideoOSDSettingActivity extends SimpleSettingScreen {

    @Override
    protected void buildRows() {
        setPageTitle(getString(R.string.mr_osd));
        Boolean enabled = deviceOptions.isOsdEnabled(true);
        SwitchCompat osdSwitch = addSwitchRow(getString(R.string.mr_osd), enabled != null && enabled, null);
        EditText textInput = new EditText(this);
        textInput.setText(deviceOptions.getOsdText(true));
        rows.addView(textInput);
        addButton(getSrcString(ResourceIds.SAVE), v -> {
            deviceOptionEditor.setOsdEnabled(osdSwitch.isChecked());
            deviceOptionEditor.setOsdText(textInput.getText().toString().trim());
            commitChanges();
        });
    }
}
