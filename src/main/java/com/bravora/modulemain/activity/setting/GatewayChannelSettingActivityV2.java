package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.bravora.modulesrc.ResourceIds;

/**
 * One channel of a gateway (extras "uid_key", "channel", "from"): its name and whether it is on.
 * The channel goes back as "channel".
 */
public class GatewayChannelSettingActivityV2 extends SimpleSettingScreen {

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.CHANNEL) + " " + (channel + 1));
        EditText nameInput = new EditText(this);
        nameInput.setText(deviceOptions.getChannelName(channel));
        rows.addView(nameInput);
        Boolean online = deviceOptions.isChannelOnline(channel);
        SwitchCompat enabledSwitch = addSwitchRow(getSrcString(ResourceIds.CHANNEL), online == null || online, null);
        addButton(getSrcString(ResourceIds.SAVE), v -> {
            deviceOptionEditor.setChannelName(nameInput.getText().toString().trim(), channel);
            deviceOptionEditor.setChannelEnabled(enabledSwitch.isChecked(), channel);
            commitChanges();
        });
    }

    @Override
    protected void onChangesApplied() {
        setResult(RESULT_OK, new Intent().putExtra("channel", channel));
        finish();
    }
}
