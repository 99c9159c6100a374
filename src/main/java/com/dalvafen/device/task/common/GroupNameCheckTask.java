package com.dalvafen.device.task.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.NickUtils;
import com.dalvafen.device.utils.StringLengthUtils;

import java.util.List;

public class GroupNameCheckTask extends DeviceTask {

    private GroupSetupInfo groupSetupInfo;

    public GroupNameCheckTask(@NonNull Context context, DeviceSetupTag setupTag, int stepNum) {
        super(context, setupTag, stepNum);
    }

    private void verify() {
        int result = validateGroupName();
        // A valid but already used name fails with a suggested unique name instead of a numeric
        // code.
        if (result == 0) {
            List<String> nameList = NickUtils.collectGroupNames(
                    groupSetupInfo.getGroupId(), groupSetupInfo.getGroupListInfo().getList());
            if (NickUtils.containsName(groupSetupInfo.getGroupName(), nameList)) {
                requestError(NickUtils.makeUniqueName(groupSetupInfo.getGroupName(), nameList));
            } else {
                requestComplete(null, true);
            }
        } else {
            requestError(result);
        }
    }

    /**
     * Returns 0 when the name is valid, -17 when it is empty (before or after sanitising), -19 for
     * illegal characters and -18 when it exceeds length 30.
     */
    private int validateGroupName() {
        String groupName = groupSetupInfo.getGroupName();
        if (TextUtils.isEmpty(groupName)) {
            return -17;
        }
        if (NickUtils.hasIllegalChars(groupName)) {
            return -19;
        }
        groupName = NickUtils.sanitizeName(groupName);
        if (TextUtils.isEmpty(groupName)) {
            return -17;
        }
        if (StringLengthUtils.isOverLength(groupName, 30)) {
            return -18;
        }
        return 0;
    }

    @Override
    protected boolean prepare(Object... args) {
        try {
            groupSetupInfo = (GroupSetupInfo) args[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (groupSetupInfo == null) {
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
