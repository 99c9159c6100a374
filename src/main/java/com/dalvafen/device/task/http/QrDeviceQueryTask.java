/*
 * Asks the server which device belongs to a QR session on behalf of a user, and writes the found
 * eseeId into the setup info. prepare takes the user id, the setup info and an optional timeout
 * value. onStart checks the session and sends one query, and onStop cancels it and clears the
 * running flag. A successful reply completes the task. The only error endings are a missing
 * session and a -2 reply with server error 3803; every other outcome leads to requestTimeout with
 * timeoutMillis.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.DeviceQueryInfo;

import java.io.IOException;

/**
 * 通过二维码会话查询设备
 */
public class QrDeviceQueryTask extends DeviceTask {

    // 0 表示没有进行中的请求
    private long requestId;
    private String userId;
    private DeviceSetupInfo setupInfo;
    /**
     * Defaults to 5000 ms when prepare gets no third param, and is passed to requestTimeout on
     * every non-final outcome.
     */
    private long timeoutMillis = 5000L;

    public QrDeviceQueryTask(@NonNull Context context, DeviceSetupTag setupTag, int timeout) {
        super(context, setupTag, timeout);
    }

    private void queryQrDevice() {
        // The reset on each query keeps an earlier NO_NETWORK or ERROR state from lingering.
        setState(TaskStateHelper.COMMON.DEFAULT);

        // A missing or empty session fails at once, without a request, and passes null to
        // requestError.
        if (TextUtils.isEmpty(setupInfo.getQrSession())) {
            setState(TaskStateHelper.COMMON.ERROR);
            requestError(null);
            return;
        }

        requestId = ApiManager.peekInstance().getDeviceApi().queryDeviceBySession(setupInfo.getQrSession(), userId,
                DeviceQueryInfo.class, new ResultHandler<Integer, DeviceQueryInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, DeviceQueryInfo deviceQueryInfo, IOException e) {
                        requestId = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        DeviceLog.debug("TaskQuerySession", "queryQrDevice: integer = ["+resultCode+"], deviceQueryInfo = ["+deviceQueryInfo+"]");
                        if (resultCode == 1 && deviceQueryInfo != null) {
                            DeviceLog.debug("TaskQuerySession", "queryQrDevice: eseeId = ["+deviceQueryInfo.getEseeid()+"], success = ["+deviceQueryInfo.isSuccess()+"]");
                            // A reply with success false leaves the state at DEFAULT and goes to
                            // requestTimeout with no payload.
                            if (deviceQueryInfo.isSuccess()) {
                                setState(TaskStateHelper.SEARCH.FOUND);
                                setupInfo.setEseeId(deviceQueryInfo.getEseeid());
                                requestComplete(setupInfo, true);
                            } else {
                                requestTimeout(null, timeoutMillis);
                            }
                        } else if (resultCode == -2 && deviceQueryInfo != null && deviceQueryInfo.getError() == 3803){
                            setState(TaskStateHelper.COMMON.ERROR);
                            requestError(deviceQueryInfo.getError());
                        } else {
                            setState(TaskStateHelper.COMMON.ERROR);
                            if (e != null) {
                                if (e.toString().contains("UnknownHostException")) {
                                    setState(TaskStateHelper.COMMON.NO_NETWORK);
                                }
                                requestTimeout(e, timeoutMillis);
                            } else {
                                requestTimeout(null, timeoutMillis);
                            }
                        }
                    }
                });
    }

    @Override
    protected boolean prepare(Object... params) {
        if (params != null) {
            try {
                userId = (String) params[0];
                setupInfo = (DeviceSetupInfo) params[1];
                if (params.length > 2) {
                    // params[2] must be a boxed Long. An Integer fails the cast and is logged, and
                    // the 5000 ms default stays.
                    timeoutMillis = (long) params[2];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return setupInfo != null;
    }

    @Override
    protected void onStart() {
        queryQrDevice();
    }

    @Override
    protected void onStop() {
        if (requestId > 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }

        // Clearing the flag here makes the callback's running check drop any reply that arrives
        // after stop.
        mIsRunning = false;
    }
}
