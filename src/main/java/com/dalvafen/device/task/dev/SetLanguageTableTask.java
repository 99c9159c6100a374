/*
 * Sends the app's language and an encoded language comparison table to a device over a QR session.
 * onStart calls sendLanguageTable, which builds a device wrapper from the setup credentials. It
 * then checks the wrapper, the session, the bundled table and the device instance, commits an
 * option editor and sets NO_RESPONSE. onSetLanguageResult turns the reply status into complete,
 * error or timeout.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanguageComparison;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.LanguageTableUtils;
import com.dalvafen.device.utils.LanguageUtils;
import com.dalvafen.http.database.request.DatabaseRequests;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.BaseDevWrapper;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.JsonUtils;

import java.util.List;

public class SetLanguageTableTask extends DeviceTask {
    private DeviceSetupInfo setupInfo;
    /**
     * Milliseconds passed to requestTimeout on status 4; 5 seconds unless prepare gets a Long as
     * the second parameter. An Integer there fails the cast, which is caught, so the default
     * stays.
     */
    private long timeout = 5 * 1000L;

    public SetLanguageTableTask(@NonNull Context context, DeviceSetupTag tag,
                                int taskResultCode) {
        super(context, tag, taskResultCode);
    }

    /**
     * This switches on status, the request's result; a request that could not be sent is answered
     * here too, with its failure code.
     */
    private void onSetLanguageResult(DeviceInstance device, int status, int option, int reason) {
        setState(TaskStateHelper.COMMON.DEFAULT);
        // Placing default before case 4 does not affect matching: status 4 still goes to case 4,
        // and only statuses other than 0, 2 and 4 fall to default.
        switch (status) {
            // Status 0 means the device accepted the language settings.
            case 0:
                // 成功
                setState(TaskStateHelper.VCON.GOT);
                requestComplete(setupInfo, true);
                break;
            case 2:
                // 密码错误
                setState(TaskStateHelper.VCON.AUTH_FAILED);
                // A wrong password is reported with a numeric error code instead of the setup
                // info.
                requestError(3803);
                break;
            default:
                setState(TaskStateHelper.VCON.FAILED);
                requestError(setupInfo);
                break;
            // Status 4 is reported as a timeout that uses the configured timeout value.
            case 4:
                // 超时
                setState(TaskStateHelper.VCON.FAILED);
                requestTimeout(setupInfo, timeout);
                break;
        }
    }
    protected void sendLanguageTable() {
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

        BaseDevWrapper wrapper = DeviceManager.getInstance()
                .obtainDeviceWrapper(deviceInfo);

        // Each of the four precondition checks below ends the same way, with state ERROR and error
        // code -33, before anything is sent.
        if (null == wrapper) {
            setState(TaskStateHelper.COMMON.ERROR);
            requestError(-33);
            return;
        }

        String session = setupInfo.getQrSession();
        if (TextUtils.isEmpty(session)) {
            setState(TaskStateHelper.COMMON.ERROR);
            requestError(-33);
            return;
        }

        // The table ships as an app asset. A missing or empty file, or JSON that parses to null or
        // an empty list, stops the task.
        String content = FileUtils.readAssetAsString(context, "language_comparison_table.json");
        List<LanguageComparison> table = null;
        if (!TextUtils.isEmpty(content)) {
            // A TypeToken carries the generic List element type, which Gson could not learn from
            // List.class alone.
            table = JsonUtils.getGson().fromJson(content, new TypeToken<List<LanguageComparison>>() {
            }.getType());
        }
        if (null == table || table.isEmpty()) {
            setState(TaskStateHelper.COMMON.ERROR);
            requestError(-33);
            return;
        }

        DeviceInstance deviceInstance = wrapper.getDevice();
        if (null == deviceInstance) {
            setState(TaskStateHelper.COMMON.ERROR);
            requestError(-33);
            return;
        }

        // Session, language and encoded table are set before the callback and commit. The commit
        // result is not checked, so the outcome arrives only through the callback.
        DeviceOptionEditor editor = deviceInstance.getOptions(0).newEditor();
        editor.setQrSession(setupInfo.getQrSession());
        editor.setLanguage(LanguageUtils.getLanguage());
        editor.setLanguageTable(LanguageTableUtils.encodeTable(table));
        editor.clearOptions();
        editor.reset();
        editor.setCallback((obj, status, option, reason) -> onSetLanguageResult(obj, status, option, reason));
        editor.commit();

        // The state stays NO_RESPONSE until the callback replaces it.
        setState(TaskStateHelper.VCON.NO_RESPONSE);
    }


    @Override
    protected boolean prepare(Object... params) {
        try {
            if (params.length > 0) {
                setupInfo = (DeviceSetupInfo) params[0];
            }
            if (params.length > 1) {
                timeout = (long) params[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setupInfo != null;
    }

    @Override
    protected void onStart() {
        sendLanguageTable();
    }

    @Override
    protected void onStop() {

    }
}
