/*
 * Validates and normalizes an IPSetupInfo, checking address, port, password and user name in that
 * order. verify completes with the object or reports the first failing check's negative code. The
 * address and user name are trimmed, and an empty port is filled with 10000.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.bravora.commonutils.utils.StringUtil;

/**
 * 检查IP信息：IP、端口、密码
 */
public class IpSetupCheckTask extends DeviceTask {

    private IPSetupInfo ipSetupInfo;

    public IpSetupCheckTask(Context context, DeviceSetupTag setupTag, int stepNum) {
        super(context, setupTag, stepNum);
    }

    private void verify() {
        int result = validateIpInfo();
        if (result == 0) {
            requestComplete(ipSetupInfo, true);
        } else {
            requestError(result);
        }
    }

    private int validateIpInfo() {
        String ipAddr = ipSetupInfo.getIpAddr();
        if (TextUtils.isEmpty(ipAddr)) {
            return -10;
        }

        //去除前后的多余空格
        ipAddr = ipAddr.trim();
        ipSetupInfo.setIpAddr(ipAddr);
        boolean matchIP = false;
        String[] temp = ipAddr.split("\\.");
        if (temp.length == 4) {
            //XXX.XXX.XXX.XXX 是IPV4格式
            try {
                for (String segment : temp) {
                    int ip = Integer.parseInt(segment);
                    if (ip < 0 || ip > 255) {
                        return -11;
                    } else if (segment.length() > 1 && segment.startsWith("0")) {
                        //避免IP端解析的数字时补0导致与输入的地址不一致
                        return -11;
                    }
                }
                matchIP = true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!matchIP) {
            // The looser check needs 2 to 4 parts with a numeric last part, so host.123 passes,
            // while cam.local and 1.2.3.4.5 give -11.
            if (temp.length != 2 && temp.length != 3 && temp.length != 4) {
                return -11;
            }
            //最后一段非数字表示不合法
            if (!StringUtil.isNumeric(temp[temp.length - 1])) {
                return -11;
            }
        }

        if (TextUtils.isEmpty(ipSetupInfo.getPort())) {
            ipSetupInfo.setPort("10000");
        } else {
            // An unparsable port leaves -1, so it fails with -12 like any value outside 0 to
            // 65535.
            int port = -1;
            try {
                port = Integer.parseInt(ipSetupInfo.getPort());
            } catch (Exception e) {}
            if (port < 0 || port > 65535) {
                return -12;
            }
        }

        String devicePass = ipSetupInfo.getDevicePassword();
        if (devicePass != null) {
            // These are the same password rules as the device check, with no type exemption: over
            // 20 chars -6, special chars -7, missing a letter or a digit -21; null skips all of
            // them.
            if (devicePass.length() > 20) {//密码最长20
                return -6;
            }
            if (StringUtil.hasSpecialChars(devicePass)) {
                return -7;//密码含非法字符
            }
            if (!StringUtil.hasLetters(devicePass) || !StringUtil.hasDigits(devicePass)) {
                return -21;//含有字母和数字
            }
            ipSetupInfo.setDevicePassword(devicePass);
        }

        String deviceUser = ipSetupInfo.getDeviceUser();
        if (deviceUser != null) {
            String username = deviceUser.trim();
            if (username.length() == 0 || username.length() > 20) {
                return -8;
            }
            if (StringUtil.hasIllegalUserChars(username)) {
                return -9;//用户名含非法字符
            }
            ipSetupInfo.setDeviceUser(username);
        }

        return 0;
    }

    @Override
    protected boolean prepare(Object... args) {
        try {
            ipSetupInfo = (IPSetupInfo) args[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ipSetupInfo == null) {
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
