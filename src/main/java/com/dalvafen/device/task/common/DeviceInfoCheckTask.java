/*
 * Validates and normalizes a DeviceSetupInfo, completing with the same object on success or
 * reporting the first failing check as a negative code. Checks run in order: ESEE id, password,
 * user name.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.bravora.commonutils.utils.StringUtil;

/**
 * 检查设备信息：ESEE号、密码
 */
public class DeviceInfoCheckTask extends DeviceTask {

    private DeviceSetupInfo deviceSetupInfo;

    public DeviceInfoCheckTask(Context context, DeviceSetupTag setupTag, int stepNum) {
        super(context, setupTag, stepNum);
    }

    private void verify() {
        int result = validateDeviceInfo();
        if (result == 0) {
            requestComplete(deviceSetupInfo, true);
        } else {
            requestError(result);
        }
    }

    private int validateDeviceInfo() {
        // The id is trimmed and written back before the format check, so the stored value is
        // trimmed even when the check fails with -5; an empty or null id gives -4.
        if (!TextUtils.isEmpty(deviceSetupInfo.getEseeId())) {
            String eid = deviceSetupInfo.getEseeId();
            deviceSetupInfo.setEseeId(eid.trim());
            if (!TokenUtils.isAlphaCode(deviceSetupInfo.getEseeId())) {
                return -5;
            }
        } else {
            return -4;
        }

        String devicePass = deviceSetupInfo.getDevicePassword();
        // For the MONOPOLY type the password rules are skipped entirely, and a null password is
        // never checked.
        boolean isMonopoly = deviceSetupInfo.getType() == DeviceSetupType.MONOPOLY;
        if (devicePass != null) {
            if(!isMonopoly) {
                // Rules in order: over 20 chars gives -6, special characters -7, and lacking
                // either a letter or a digit -21, so abc123 passes and abcdef fails with -21.
                if (devicePass.length() > 20) {//密码最长20
                    return -6;
                }
                if (StringUtil.hasSpecialChars(devicePass)) {
                    return -7;
                }

                if(!StringUtil.hasLetters(devicePass) || !StringUtil.hasDigits(devicePass)) {
                    return -21;//含有字母和数字
                }
            }
            deviceSetupInfo.setDevicePassword(devicePass);
        }

        String deviceUser = deviceSetupInfo.getDeviceUser();
        if (deviceUser != null) {
            // A null user is accepted; otherwise it is trimmed, must be 1 to 20 chars (-8) with no
            // illegal chars (-9), and the trimmed form is stored.
            String username = deviceUser.trim();
            if (username.length() == 0 || username.length() > 20) {
                return -8;
            }
            if (StringUtil.hasIllegalUserChars(username)) {
                return -9;//用户名含非法字符
            }
            deviceSetupInfo.setDeviceUser(username);
        }

        return 0;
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
