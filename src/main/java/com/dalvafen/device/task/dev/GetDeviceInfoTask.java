/*
 * Asks a device for its configuration and stores the parsed reply as a VConInfo on the
 * DeviceSetupInfo given to prepare. onStart calls queryDeviceInfo, which builds a device wrapper
 * from the setup credentials, commits a get request and sets NO_RESPONSE. The OptionCallback then
 * reports a wrong password, or parses the IPCam, capability-set and optional LTE JSON and
 * completes once IPCam device info is present. handleTimeout and onStop both end the task through
 * requestTimeoutNow, with true and false respectively.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.log.collector.AddDeviceV3Logger;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.database.request.DatabaseRequests;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.BaseDevWrapper;
import com.bravora.commonutils.utils.JsonUtils;

/**
 * 获取配置信息
 */
public class GetDeviceInfoTask extends DeviceTask {

    /**
     * Read from the optional second prepare parameter. When true, the request adds authenticated
     * security configuration and the callback parses the two LTE blocks. It stays false if that
     * parameter is missing, null or not a Boolean.
     */
    private boolean fetchLte;

    public GetDeviceInfoTask(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    /**
     * Set by prepare before onStart; supplies the request credentials and receives the parsed
     * VConInfo on success.
     */
    private DeviceSetupInfo setupInfo;

    private void queryDeviceInfo() {
        // The DeviceInfo is rebuilt on every query. The verify code mixes in the current time,
        // user and password, and system is "TUTK" only when a TUTK id is present, otherwise empty.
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
        DeviceOptionBuilder builder = wrapper.getDevice()
                .getOptions(0)
                .newGetBuilder();
        // The whole chain, callback included, must be configured before commit below; the security
        // step is appended only for LTE fetches.
        builder.ensureConnect().enableStream().setAudio().setHardwareDecode(false)
                .setStreamMode().setRetry().setTimeout().setCallback(
                new OptionCallback() {
                    @Override
                    public void onResult(DeviceInstance obj, int status,
                                         int option, int reason) {
                        // Replies arriving after the task has stopped are dropped, so they cannot
                        // change state or report twice.
                        if (!mIsRunning) {
                            return;
                        }
                        // Resetting to DEFAULT first means any status other than 0 or 2 leaves the
                        // task in DEFAULT without reporting anything.
                        setState(TaskStateHelper.COMMON.DEFAULT);
                        if (status == 2) {
                            // 密码错误
                            setState(TaskStateHelper.VCON.AUTH_FAILED);
                            requestError(setupInfo);

                            // Uses the current add-device flow's logger if there is one, otherwise
                            // a new V2 logger just for this message.
                            AddDeviceLogBase logger = AddDeviceLogBase.getCurrent();
                            if (null == logger) {
                                logger = new AddDeviceV2Logger();
                            }
                            logger.msg("GET_DEVICE_SETUP_INFO failed: password invalid.");
                        } else if (status == 0) {
                            // 获取成功
                            VConInfo vconInfo = new VConInfo();

                            DeviceOptions options = obj.getOptions(0);

//        IPCam
                            {
                                // Each JSON block is parsed only when non-empty; a null result
                                // from Gson leaves the matching VConInfo field unset instead of
                                // failing.
                                String ipcam = options.getIpcamInfo();
                                DeviceLog.log("MyTaskGetDeviceInfo", "onReceive: --> 获取设备配置信息成功 ipcam: " + ipcam, true);
                                if (!TextUtils.isEmpty(ipcam)) {
                                    VConInfo.IPCamClass ipCamClass = JsonUtils.getGson().fromJson(ipcam, VConInfo.IPCamClass.class);

                                    if (ipCamClass != null) {
                                        vconInfo.setIPCam(ipCamClass);

                                        // Firmware version and model go to the current logger, or
                                        // to a new V3 logger when none exists.
                                        if (null != ipCamClass.getDeviceInfo()) {
                                            AddDeviceLogBase logger = AddDeviceLogBase.getCurrent();
                                            if (null == logger) {
                                                logger = new AddDeviceV3Logger();
                                            }
                                            logger.setFirmware(ipCamClass.getDeviceInfo().getFWVersion());
                                            logger.setModel(ipCamClass.getDeviceInfo().getModel());
                                        }
                                    }
                                }
                            }

//        Capabilities Set
                            {
                                String capability = options.getCapabilitySetJson();
                                DeviceLog.log("MyTaskGetDeviceInfo", "onReceive: --> 获取设备配置信息成功 capability_set: " + capability, true);
                                if (!TextUtils.isEmpty(capability)) {
                                    VConInfo.CapabilitySetClass capabilitySetClass = JsonUtils.getGson().fromJson(capability, VConInfo.CapabilitySetClass.class);

                                    if (capabilitySetClass != null) {
                                        vconInfo.setCapabilitySet(capabilitySetClass);
                                    }
                                }
                            }

//        LTE
                            if (fetchLte && null != vconInfo.getIPCam()) {
                                {
                                    // LTE data is attached to the IPCam object, so both LTE blocks
                                    // are read only when fetchLte is set and IPCam was parsed.
                                    String lte = options.getLteJson();
                                    DeviceLog.log("MyTaskGetDeviceInfo", "onReceive: --> 获取设备配置信息成功 lte: " + lte, true);
                                    if (!TextUtils.isEmpty(lte)) {
                                        VConInfo.LteClass capabilitySetClass = JsonUtils.getGson().fromJson(lte, VConInfo.LteClass.class);

                                        if (capabilitySetClass != null) {
                                            vconInfo.getIPCam().setLte(capabilitySetClass);
                                        }
                                    }
                                }
                                {
                                    String lteModule = options.getLteModuleJson();
                                    DeviceLog.log("MyTaskGetDeviceInfo", "onReceive: --> 获取设备配置信息成功 lteModule: " + lteModule, true);
                                    if (!TextUtils.isEmpty(lteModule)) {
                                        VConInfo.LteModuleDetailClass capabilitySetClass = JsonUtils.getGson().fromJson(lteModule, VConInfo.LteModuleDetailClass.class);

                                        if (capabilitySetClass != null) {
                                            vconInfo.getIPCam().setLteModuleDetail(capabilitySetClass);
                                        }
                                    }
                                }
                            }

//        收到了设备配置信息
                            if (null != vconInfo.getIPCam() && null != vconInfo.getIPCam().getDeviceInfo()) {
                                // Reached only when IPCam and its device info were parsed; a
                                // status 0 reply without them neither completes nor errors.
                                DeviceLog.log("MyTaskGetDeviceInfo", "onReceive: --> 获取设备配置信息成功", true);
                                setupInfo.setVconInfo(vconInfo);
                                setState(TaskStateHelper.VCON.GOT);
                                requestComplete(setupInfo, true);
                            }
                        }
                    }
                }
        );
        // Security with auth is requested only for LTE fetches and has to be added before commit
        // to be part of the request.
        if (fetchLte) {
            builder.configureSecurity().withAuth();
        }
        builder.commit();

        DeviceLog.log("MyTaskGetDeviceInfo", "addDeviceToServer: --> 开始获取设备配置信息");
        // The state stays NO_RESPONSE until a callback or the timeout replaces it.
        setState(TaskStateHelper.VCON.NO_RESPONSE);
    }

    @Override
    protected void handleTimeout() {
        // The base timeout handling runs before the result is reported and the timeout is logged.
        super.handleTimeout();
        requestTimeoutNow(setupInfo, true);

        AddDeviceLogBase logger = AddDeviceLogBase.getCurrent();
        if (null == logger) {
            logger = new AddDeviceV2Logger();
        }
        logger.msg("GET_DEVICE_SETUP_INFO timeout.");
    }

    @Override
    protected boolean prepare(Object... params) {
        try {
            // With no parameters, params[0] throws, which is caught and makes prepare return
            // false. A bad second parameter throws only after setupInfo is set, so prepare still
            // returns true with fetchLte false.
            setupInfo = (DeviceSetupInfo) params[0];
            if (params.length > 1) {
                fetchLte = (Boolean) params[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setupInfo != null;
    }

    @Override
    protected void onStart() {
        queryDeviceInfo();
    }

    @Override
    protected void onStop() {
        // Stopping reports through requestTimeoutNow with false, where handleTimeout passes true.
        requestTimeoutNow(setupInfo, false);
    }

}
