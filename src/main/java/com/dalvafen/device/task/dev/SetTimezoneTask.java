/*
 * Pushes the phone's time zone and current time to a device, and in the same request sets the
 * account password the device should use. sendTimezone computes the zone as hours*100+minutes and
 * copies it into any stored time-sync config. It picks the password from the global password setup
 * type, the device type and share mode, then commits an option editor. On status 0 the callback
 * adopts the new password as the device password and completes; status 1 reports an error.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV3Logger;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.database.request.DatabaseRequests;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.BaseDevWrapper;

import java.util.TimeZone;

/**
 * 设置设备系统时间
 */
public class SetTimezoneTask extends DeviceTask {

    private DeviceSetupInfo setupInfo;
    /**
     * A generated password kept across sendTimezone calls on this instance and cleared only after
     * a successful reply. A repeated send before success therefore reuses the same value.
     */
    private String password;


    public SetTimezoneTask(Context context, DeviceSetupTag tag, int taskResultCode) {
        super(context, tag, taskResultCode);
    }

    private void sendTimezone() {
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

        BaseDevWrapper wrapper = DeviceManager.getInstance().obtainDeviceWrapper(deviceInfo);

        // 时区偏移（小时），编码为 时*100 + 分
        float offsetFloat = TimeZone.getDefault().getRawOffset() / 36000 * 1.0F / 100.0F;
        // Example: UTC+5:30 has a raw offset of 19800000 ms. Integer division by 36000 gives 550,
        // so offsetFloat is 5.5; the hours give 500 and 0.5 × 60 gives 30, for 530. UTC-3:30 keeps
        // the sign in both parts: -300 and -30, so -330. getRawOffset excludes daylight saving.
        int timeZone = (int) offsetFloat * 100 + (int) ((offsetFloat - (int) offsetFloat) * 60.0F);

        // Seconds since the epoch, narrowed to int for the editor.
        int currentTime = (int) (System.currentTimeMillis() / 1000);

//        同步时区到配置信息
        if (null != setupInfo.getVconInfo() &&
                null != setupInfo.getVconInfo().getIPCam() &&
                null != setupInfo.getVconInfo().getIPCam().getSystemOperation() &&
                null != setupInfo.getVconInfo().getIPCam().getSystemOperation().getTimeSync()) {
            // The zone is stored only when every level of the time-sync chain exists.
            setupInfo.getVconInfo().getIPCam().getSystemOperation().getTimeSync().setTimeZone(timeZone);
        }

        String currPassword;
        boolean shouldChangePassword;
        // FORCE_RANDOM with a non-MONOPOLY device uses a token derived from the esee id, and only
        // GATEWAY and TABLENVR also get it as a secondary account. Otherwise the requested
        // password is used, replaced by the cached random one unless the device is added in share
        // mode.
        if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM &&
                setupInfo.getType() != DeviceSetupType.MONOPOLY) {
            currPassword = TokenUtils.generateToken(setupInfo.getEseeId());
            setupInfo.setPasswordNeedToSet(currPassword);
            shouldChangePassword = setupInfo.getType() == DeviceSetupType.GATEWAY || setupInfo.getType() == DeviceSetupType.TABLENVR;
        } else {
            currPassword = setupInfo.getPasswordNeedToSet();
            if (!setupInfo.shouldAddWithShareMode()) {
                if (TextUtils.isEmpty(password)) {
                    password = TokenUtils.generateToken(setupInfo.getEseeId(), 10, true);
                }
                currPassword = password;
                setupInfo.setPasswordNeedToSet(currPassword);
                DeviceLog.log("MyTaskSetTimezone", "set real p: ***", true);
            }
            shouldChangePassword = false;
        }
        AddDeviceLogBase logger = AddDeviceLogBase.getCurrent();
        if (null == logger) {
            logger = new AddDeviceV3Logger();
        }
        // Hands the chosen password to the current add-device logger, or to a new V3 logger when
        // none exists.
        logger.setWord(currPassword);

        DeviceOptionEditor editor = wrapper.getDevice()
                .getOptions(0)
                .newEditor();
        // An empty password leaves both the account and the secondary account unset.
        if (!TextUtils.isEmpty(currPassword)) {
            editor.setAccount(setupInfo.getDeviceUser(), currPassword);
        }
        if (shouldChangePassword && !TextUtils.isEmpty(currPassword)) {
            editor.setSecondaryAccount(setupInfo.getDeviceUser(), currPassword);
        }

        // 设置设备端的时区、系统时间
        editor.setTimezone(timeZone);
        editor.setSystemTime(currentTime);

        editor.clearOptions();
        editor.reset();
        editor.setCallback(
                new OptionCallback() {
                    @Override
                    public void onResult(DeviceInstance obj, int status,
                                         int option, int reason) {
                        // Replies arriving after the task has stopped are ignored.
                        if (!mIsRunning) {
                            return;
                        }

                        setState(TaskStateHelper.COMMON.DEFAULT);
                            // 0 成功，1 失败
                            if (status == 0) {
                                // When a new password was recorded, it becomes the device password
                                // and channel 0 is updated before completion.
                                if (setupInfo.getPasswordNeedToSet() != null) {
                                    setupInfo.setDevicePassword(setupInfo.getPasswordNeedToSet());
                                    obj.updateChannel(0);
                                }
                                setState(TaskStateHelper.VCON.GOT);
                                requestComplete(setupInfo, true);
                                password = null;
                            } else if (status == 1) {
                                // Only status 1 is reported as an error; any other non-zero status
                                // just leaves the state at DEFAULT.
                                setState(TaskStateHelper.VCON.FAILED);
                                requestError(setupInfo);
                            }
                    }
                }
        );
        editor.commit();

        DeviceLog.log("MyTaskSetTimezone", "sendTimeZoneToDevice: --> 设置时区timezone = " + timeZone);
        setState(TaskStateHelper.VCON.NO_RESPONSE);
    }

    @Override
    protected void handleTimeout() {
        // A timeout is reported through requestTimeoutNow with true, while onStop passes false.
        requestTimeoutNow(setupInfo, true);
    }

    @Override
    protected boolean prepare(Object... params) {
        try {
            // An empty array or a first parameter that is not a DeviceSetupInfo throws; the
            // exception is caught and setupInfo is not assigned.
            setupInfo = (DeviceSetupInfo) params[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setupInfo != null;
    }

    @Override
    protected void onStart() {
        sendTimezone();
    }

    @Override
    protected void onStop() {
        requestTimeoutNow(setupInfo, false);
    }
}
