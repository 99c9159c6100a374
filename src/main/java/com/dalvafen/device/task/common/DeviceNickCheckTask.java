/*
 * Checks and normalizes the device nickname, then rejects it when it duplicates a name already in
 * use. validateNick returns 0 when no duplicate check is needed, 1 when the stored nick was
 * normalized and must be compared with existing names, and a negative code on invalid input.
 * verify acts on that result.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.NickUtils;
import com.dalvafen.device.utils.StringLengthUtils;

import java.util.List;

public class DeviceNickCheckTask extends DeviceTask {

    private DeviceSetupInfo deviceSetupInfo;

    public DeviceNickCheckTask(Context context, DeviceSetupTag setupTag, int stepNum) {
        super(context, setupTag, stepNum);
    }

    private void verify() {
        int result = validateNick();
        switch (result) {
            case 0:
                requestComplete(null, true);
                break;
            case 1:
                List<String> nameList = collectExistingNames();
                if (NickUtils.containsName(deviceSetupInfo.getDeviceNick(), nameList)) {
                    // On a clash the error payload is a suggested unique name string, not a
                    // numeric code as in the other error paths.
                    requestError(NickUtils.makeUniqueName(deviceSetupInfo.getDeviceNick(), nameList));
                } else {
                    requestComplete(null, true);
                }
                break;
            default:
                requestError(result);
                break;
        }
    }

    private int validateNick() {
        String nick = deviceSetupInfo.getDeviceNick();
        if (TextUtils.isEmpty(nick)) {
            // An empty nick falls back to the default and still goes through the length and
            // duplicate checks; the default nick skips both only when hasNickSet is true.
            nick = DeviceSetupInfo.defaultNick;
        } else if (nick.equals(DeviceSetupInfo.defaultNick) && DeviceSetupInfo.hasNickSet) {
            return 0;
        } else if (NickUtils.hasIllegalChars(nick)) {
            return -14;
        } else {
            nick = NickUtils.sanitizeName(nick);
            if (TextUtils.isEmpty(nick)) {
                nick = DeviceSetupInfo.defaultNick;
            }
        }

        // Length is measured by StringLengthUtils against a limit of 25, failing with -15.
        if (StringLengthUtils.isOverLength(nick, 25)) {
            return -15;
        }

        deviceSetupInfo.setDeviceNick(nick);
        return 1;
    }

    private List<String> collectExistingNames() {
        // Merges names from the IP list and the device list; an exception from either source is
        // swallowed so the other can still contribute, and the result is null if both fail.
        List<String> nameList = null;
        try {
            nameList = NickUtils.collectIpNames(deviceSetupInfo.getDeviceId(),
                    deviceSetupInfo.getPrivateInfo().getIpList());
        } catch (Exception e) {}

        try {
            List<String> nickList = NickUtils.collectDeviceNames(deviceSetupInfo.getEseeId(),
                    deviceSetupInfo.getDeviceList().getList());
            if (nameList != null) {
                nameList.addAll(nickList);
            } else {
                nameList = nickList;
            }
        } catch (Exception e) {}

        return nameList;
    }

    @Override
    protected boolean prepare(Object... args) {
        try {
            deviceSetupInfo = (DeviceSetupInfo) args[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (deviceSetupInfo == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void onStart() {
        verify();
    }

    @Override
    protected void onStop() {
    }
}
