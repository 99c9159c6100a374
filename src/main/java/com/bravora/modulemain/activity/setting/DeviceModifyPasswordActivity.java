package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulesrc.ResourceIds;

/**
 * Changes the password the app uses on the camera (extra "uid_key"): the new password twice; it
 * goes to the device and then into the account's device list.
 */
public class DeviceModifyPasswordActivity extends SimpleSettingScreen {

    private EditText newInput;
    private EditText confirmInput;

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.modifyPassword));
        addInfoRow(getSrcString(ResourceIds.passwordHint), null);
        newInput = passwordInput();
        confirmInput = passwordInput();
        addButton(getSrcString(ResourceIds.SAVE), v -> save());
    }

    private EditText passwordInput() {
        EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        rows.addView(input);
        return input;
    }

    private void save() {
        String password = newInput.getText().toString();
        if (TextUtils.isEmpty(password) || password.length() > 20) {
            SimpleToast.showText(this, getSrcString(ResourceIds.passwordFormatError));
            return;
        }
        if (!password.equals(confirmInput.getText().toString())) {
            SimpleToast.showText(this, getSrcString(ResourceIds.passwordMismatch));
            return;
        }
        new DeviceListHelper().modifyPassword(deviceWrapper, password, command -> runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            // The device list reads the device again from the account, as after the other
            // password changes.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("device_pwd_changed"));
            if (command.result == 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                SimpleToast.showText(this, getSrcString(ResourceIds.password_change_failed));
            }
        }));
    }
}
