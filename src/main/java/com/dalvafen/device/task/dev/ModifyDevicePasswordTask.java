/*
 * Changes a device's password to DeviceSetupInfo.getPasswordNeedToSet. onStart obtains and caches
 * a device wrapper built from the current credentials. applyPassword then commits an option editor
 * carrying the user and new password. onModifyResult maps the reply status to a task state and to
 * complete, timeout or error. On success the new password becomes the setup info's device
 * password.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.database.request.DatabaseRequests;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

public class ModifyDevicePasswordTask extends DeviceTask {

    private DeviceSetupInfo setupInfo;
    /**
     * Editor timeout in milliseconds: 20 seconds unless prepare gets a second parameter. That
     * parameter must be an Integer; another type throws out of prepare, which catches nothing.
     */
    private int timeout = 20 * 1000;
    /**
     * Obtained once per task instance and reused on later starts, so it keeps the credentials from
     * its first build.
     */
    private DeviceWrapper wrapper;

    public ModifyDevicePasswordTask(@NonNull Context context, DeviceSetupTag tag,
                                    int taskResultCode) {
        super(context, tag, taskResultCode);
    }

    @Override
    protected boolean prepare(Object... params) {
        if (params.length > 0) {
            setupInfo = (DeviceSetupInfo) params[0];
            if (params.length > 1) {
                timeout = (int) params[1];
            }
        }
        // The task runs only when there is setup info and a non-empty new password.
        return setupInfo != null && !TextUtils.isEmpty(setupInfo.getPasswordNeedToSet());
    }

    @Override
    protected void onStart() {
        ensureWrapper();
        applyPassword();
    }

    private void ensureWrapper() {
        if (null == wrapper) {
            wrapper = DeviceManager.getInstance().obtainDeviceWrapper(buildDeviceInfo());
        }
    }

    @Override
    protected void onStop() {
        // Clearing the running flag makes onModifyResult ignore replies that arrive afterwards.
        mIsRunning = false;
    }

    private DeviceInfo buildDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setEseeid(setupInfo.getEseeId());
        deviceInfo.setTutkid(setupInfo.getTutkId());
        deviceInfo.setSystem(!TextUtils.isEmpty(setupInfo.getTutkId()) ? "TUTK" : "");
        deviceInfo.setDevice_user(setupInfo.getDeviceUser());
        deviceInfo.setDevice_password(setupInfo.getDevicePassword());
        deviceInfo.setVerify(DatabaseRequests.buildVerifyCode(System.currentTimeMillis(),
                deviceInfo.getDevice_user(), setupInfo.getDevicePassword()));
        deviceInfo.setChannel_count(setupInfo.getChannelCount());
        deviceInfo.setThirdDeviceInfo(setupInfo.getThirdDeviceInfo());
        return deviceInfo;
    }

    private void onModifyResult(DeviceInstance device, int status, int option, int reason) {
        DeviceLog.log("MyTaskModifyDevPwd", "modifyPwd: " + status + "\t" + option + "\t" + reason + "\t" + mIsRunning);
        if (!mIsRunning) {
            return;
        }
        // 0 成功，4 超时，2 密码错误
        if (status == 0) {
            setState(TaskStateHelper.CONNECT.CONNECTED);
            // The new password is copied into the device password only after the device confirms,
            // so later steps use the credentials the device now holds.
            setupInfo.setDevicePassword(setupInfo.getPasswordNeedToSet());
            requestComplete(setupInfo, true);
        } else if (status == 4) {
            setState(TaskStateHelper.CONNECT.TIMEOUT);
            // A device-reported timeout ends the task through requestTimeoutNow rather than
            // requestError.
            requestTimeoutNow(setupInfo, false);
        } else {
            if (status == 2) {
                setState(TaskStateHelper.CONNECT.AUTH_FAILED);
            } else {
                // Any status other than 0, 4 and 2 counts as a generic failure.
                setState(TaskStateHelper.CONNECT.FAILED);
            }
            requestError(setupInfo);
        }
    }

    private void applyPassword() {
        if (null == wrapper) {
            setState(TaskStateHelper.CONNECT.FAILED);
            requestError(setupInfo);
            return;
        }

        setState(TaskStateHelper.COMMON.DEFAULT);
        String realPassword = setupInfo.getPasswordNeedToSet();
        DeviceLog.log("MyTaskModifyDevPwd", "set real p: ***", true);
        DeviceOptionEditor editor = wrapper.getDevice()
                .getOptions(0).newEditor();
        editor.setAccount(setupInfo.getDeviceUser(), realPassword);
        editor.reset();
        editor.setTimeout(timeout);
        editor.clearOptions();
        editor.setCallback((obj, status, option, reason) -> onModifyResult(obj, status, option, reason));

        // A non-zero commit result is treated as a failure to send and reported at once with state
        // CLOSED.
        if (editor.commit() != 0) {
            setState(TaskStateHelper.CONNECT.CLOSED);
            requestError(setupInfo);
        }
    }
}
