/*
 * Builds a JSON device-detail record from the IP-camera section of a setup info and stores it back
 * on that setup info. prepare takes the setup info and an optional scene, and onStart runs the
 * build; any exception during the build ends the task through requestError(null). A positive
 * caller scene is used as given; otherwise the scene is derived from the model name, which may
 * also fix the device type.
 */
package com.dalvafen.device.task.common;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceDetailInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.bravora.commonutils.utils.JsonUtils;

public class GenerateDetailTask extends DeviceTask {

    private DeviceSetupInfo setupInfo;
    private int scene;

    @Override
    protected boolean prepare(Object... params) {
        try {
            setupInfo = (DeviceSetupInfo) params[0];
            if (params.length > 1) {
                scene = (int) params[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setupInfo != null;
    }

    public GenerateDetailTask(Context context, DeviceSetupTag tag, int order) {
        super(context, tag, order);
    }

    @Override
    protected void onStart() {
        try {
            generateDeviceDetailInfo();
        } catch (Exception e) {
            requestError(null);
        }
    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void handleTimeout() {
        super.handleTimeout();
    }

    private void generateDeviceDetailInfo() {
        // Without IP-camera data there is nothing to describe, so the setup info is passed on
        // unchanged, still as a success.
        VConInfo.IPCamClass ipcam = setupInfo.getVconInfo().getIPCam();
        if (ipcam == null) {
            requestComplete(setupInfo, true);
            return;
        }
        // Stays -1 unless a model branch below recognises a type, and -1 leaves the setup info's
        // own device type untouched, as happens whenever a scene was passed in.
        int deviceType = -1;

        DeviceDetailInfo.DeviceInfoClass deviceInfo = new DeviceDetailInfo.DeviceInfoClass();
        deviceInfo.setModel(ipcam.getDeviceInfo().getModel());
        deviceInfo.setSerial(setupInfo.getDeviceAP().getSSID());
        if (scene > 0) {
            deviceInfo.setScene(scene);
        } else {
            // No scene was passed in, so derive it from the model name
            String model = deviceInfo.getModel();
            // The order of checks matters: "PO" is tested before "P", so a PO model gets type 0
            // rather than reaching the P branch, where its non-digit second character would give
            // scene 0 and type 46.
            if (model != null && model.contains("IPCAM")) {
                deviceInfo.setScene(0);
            } else if (model != null && model.startsWith("C")) {
                deviceInfo.setScene(0);
                deviceType = 0;
            } else if (model != null && model.startsWith("PO")) {
                deviceInfo.setScene(0);
                deviceType = 0;
            } else if (model != null && model.startsWith("P")) {
                // For P models, "720" wins; otherwise the parity of the second character picks the
                // scene, e.g. "P2" gives 2 % 2 == 0 → 360 and "P3" gives 180, while bare "P" or
                // "PX" gives 0.
                if (model.contains("720")) {
                    deviceInfo.setScene(720);
                } else if (model.length() < 2 || !Character.isDigit(model.charAt(1))) {
                    deviceInfo.setScene(0);
                } else if (Integer.parseInt(model.substring(1, 2)) % 2 == 0) {
                    deviceInfo.setScene(360);
                } else {
                    deviceInfo.setScene(180);
                }
                deviceType = 46;
            } else if (model != null && model.contains("F5")) {
                deviceInfo.setScene(360);
                deviceType = 46;
            } else {
                deviceInfo.setScene(0);
            }
        }
        DeviceDetailInfo.TimeInfoClass timeInfo = new DeviceDetailInfo.TimeInfoClass();
        timeInfo.setTimeZone(ipcam.getSystemOperation().getTimeSync().getTimeZone());
        timeInfo.setDaylightSavingTime(ipcam.getSystemOperation().getDaylightSavingTime());

        DeviceDetailInfo.SpecialityClass speciality = new DeviceDetailInfo.SpecialityClass();

        VConInfo.LedPwm ledPwm = ipcam.getLedPwm();
        // LedPwm is kept only when it carries channel info or a non-zero channel count; otherwise
        // the field is set to null.
        if (ledPwm != null && (ledPwm.getChannelInfo() != null || ledPwm.getChannelCount() != 0)) {
            speciality.setLedPwm(ledPwm);
        } else {
            speciality.setLedPwm(null);
        }
        speciality.setBattery(100);
        speciality.setPtz(false);

        DeviceDetailInfo detailInfo = new DeviceDetailInfo();
        detailInfo.setDeviceInfo(deviceInfo);
        detailInfo.setTimeInfo(timeInfo);
        detailInfo.setSpeciality(speciality);

        detailInfo.setVersion("1.0.0");

        String deviceDetailJson = JsonUtils.getGson().toJson(detailInfo);

        DeviceLog.log("MyTaskGenerateDetail", "generateDeviceDetailInfo: deviceDetail = " + deviceDetailJson);
        setState(TaskStateHelper.VCON.GOT);
        if (deviceType >= 0) {
            setupInfo.setDeviceType(deviceType);
        }
        setupInfo.setDetail(deviceDetailJson);
        requestComplete(setupInfo, true);
    }

}
