/*
 * Fails with -13 when the address and port being added already appear in the private IP list;
 * otherwise it completes with null. A null list completes at once.
 */
package com.dalvafen.device.task.common;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.http.pojo.device.IPDeviceInfo;

import java.util.List;

/**
 * 检查IP是否重复添加
 */
public class IpDuplicateCheckTask extends DeviceTask {

    private IPSetupInfo ipSetupInfo;
    private boolean checkId;

    public IpDuplicateCheckTask(Context context, DeviceSetupTag setupTag, int stepNum) {
        super(context, setupTag, stepNum);
    }

    private void checkDuplicate() {
        List<IPDeviceInfo> ipList = ipSetupInfo.getPrivateInfo().getIpList();
        if (ipList != null) {
            for (IPDeviceInfo deviceInfo : ipList) {
                // The address is compared with each entry's getEseeid value. When checkId is true,
                // entries with the same device id are skipped, so a device is not reported as
                // duplicating its own entry.
                if ((!checkId || !ipSetupInfo.getDeviceId().equals(deviceInfo.getDevice_id()))
                        && ipSetupInfo.getIpAddr().equals(deviceInfo.getEseeid())
                        && ipSetupInfo.getPort().equals(deviceInfo.getPort())) {
                    requestError(-13);//IP:端口重复
                    return;
                }
            }
        }
        requestComplete(null, true);
    }

    @Override
    protected boolean prepare(Object... args) {
        try {
            ipSetupInfo = (IPSetupInfo) args[0];
            // If args[1] is missing or null, the exception is caught after ipSetupInfo is set, so
            // checkId stays false and prepare still succeeds.
            checkId = (Boolean) args[1];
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
        checkDuplicate();
    }

    @Override
    protected void onStop() {
    }
}
