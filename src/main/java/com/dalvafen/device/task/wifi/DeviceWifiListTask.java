/*
 * Asks a device under setup for its configuration and returns the Wi-Fi access points it reports.
 * onStart builds a DeviceInfo from the DeviceSetupInfo given to prepare and gets DeviceOptions for
 * channel 0 through DeviceManager. It then commits a get request for device, channel, Wi-Fi and
 * VCon info with a 20000 timeout. The callback maps optionType 2 to an auth failure and optionType
 * 0 to parseWifiList. parseWifiList decodes each SSID, drops those that TokenUtils.isValidCode
 * accepts, and completes with the list. deviceOption is created once and reused by later starts.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.database.request.DatabaseRequests;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.BaseDevWrapper;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceWifiListTask extends DeviceTask {

    private DeviceSetupInfo setupInfo;

    private DeviceOptions deviceOption;

    public DeviceWifiListTask(@NonNull Context context, DeviceSetupTag dev, int id) {
        super(context, dev, id);
    }

    @Override
    protected void handleTimeout() {
        super.handleTimeout();
        // A timeout reports a null result with true; onStop makes the same call with false.
        requestTimeoutNow(null, true);
    }

    @Override
    protected boolean prepare(Object... params) {
        try {
            setupInfo = (DeviceSetupInfo) params[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // prepare fails when params is empty, params[0] is not a DeviceSetupInfo, or params[0] is
        // null, because the exception is caught and setupInfo is left unset.
        return setupInfo != null;
    }

    private void createDevice() {
        // 新建设备，用来连接设备，获取设备下所有的 Wi-Fi 热点信息
        if (deviceOption == null) {
            DeviceInfo newDevice = new DeviceInfo();
            newDevice.setEseeid(setupInfo.getEseeId());
            newDevice.setTutkid(setupInfo.getTutkId());
            // The system field is set to TUTK only when a TUTK id is present.
            newDevice.setSystem(!TextUtils.isEmpty(setupInfo.getTutkId()) ? "TUTK" : "");
            newDevice.setDevice_user(setupInfo.getDeviceUser());
            newDevice.setDevice_password(setupInfo.getDevicePassword());
            // The verify code mixes the current time in milliseconds with the user and password,
            // so it differs each time a device is built.
            newDevice.setVerify(DatabaseRequests.buildVerifyCode(System.currentTimeMillis(), newDevice.getDevice_user(), setupInfo.getDevicePassword()));
            newDevice.setChannel_count(setupInfo.getChannelCount());
            newDevice.setThirdDeviceInfo(setupInfo.getThirdDeviceInfo());
            BaseDevWrapper dev = DeviceManager.getInstance().obtainDeviceWrapper(newDevice);
            // If obtainDeviceWrapper returns null, deviceOption stays null, no request is sent, and the
            // task ends only through timeout or stop.
            if (dev != null) {
                deviceOption = dev.getDevice().getOptions(0);
            }
        }
    }

    private void requestDeviceConfig() {
        // 开始请求，连接设备，获取设备下所有的 Wi-Fi 热点信息
        if (deviceOption != null) {
            deviceOption.newGetBuilder()
                    .withDeviceInfo()
                    .withChannelInfo()
                    .withWifiInfo()
                    .withVConInfo()
                    .setTimeout(20000)
                    .setCallback(new OptionCallback() {
                        @Override
                        public void onResult(DeviceInstance instance, int optionType, int opt1, int opt2) {
                            // Results that arrive after the task has stopped are ignored.
                            if (!mIsRunning) {
                                return;
                            }
                            if (optionType == 2) {
                                setState(TaskStateHelper.VCON.AUTH_FAILED);
                                requestError(setupInfo);
                            } else {
                                // Any optionType other than 2 resets the state to DEFAULT, but
                                // only 0 goes on to parse. Other values leave the task running
                                // with no result.
                                setState(TaskStateHelper.COMMON.DEFAULT);
                                if (optionType == 0) {
                                    parseWifiList();
                                }
                            }
                        }
                    }).commit();
        }
    }

    private void parseWifiList() {
        List<APHotShotInfo> wifiList = null;
        // When VCon info is missing, or the JSON is empty or yields no entries, wifiList stays
        // null and the task still completes with a null list.
        if (deviceOption.hasVConInfo()) {
            DeviceLog.debug("MyTaskGetWifiList", "parseWifiList: --> 获取设备配置信息成功", true);
            setState(TaskStateHelper.VCON.GOT);
            String vConInfoString = deviceOption.getApListJson();
            if (!TextUtils.isEmpty(vConInfoString)) {
                List<VConInfo.APsClass> aPsClassList = JsonUtils.getGson().fromJson(vConInfoString,
                        new TypeToken<List<VConInfo.APsClass>>() {
                        }.getType());

                if (aPsClassList != null && !aPsClassList.isEmpty()) {
                    wifiList = new ArrayList<>();
                    for (VConInfo.APsClass element : aPsClassList) {
                        String ssid = EncryptionUtil.decode(element.getSsid());
                        DeviceLog.debug("MyTaskGetWifiList", "parseWifiList: ssid = " + ssid);
                        // SSIDs that TokenUtils.isValidCode accepts are skipped rather than
                        // listed.
                        if (TokenUtils.isValidCode(ssid)) {
                            continue;
                        }
                        APHotShotInfo info = new APHotShotInfo();
                        info.setEncryptFlag(element.isEncrypt());
                        info.setRssi(element.getRssi());
                        info.setSsid(ssid);
                        wifiList.add(info);
                    }
                    // If every entry was skipped, the method returns without completing. The task
                    // then ends only by timeout or stop.
                    if (wifiList.isEmpty()) {
                        return;
                    }
                }
            }
        }
        requestComplete(wifiList, true);
    }

    @Override
    protected void onStart() {
        createDevice();
        requestDeviceConfig();
    }

    @Override
    protected void onStop() {
        // Stopping reports a null result with false, unlike handleTimeout, which passes true.
        requestTimeoutNow(null, false);
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
