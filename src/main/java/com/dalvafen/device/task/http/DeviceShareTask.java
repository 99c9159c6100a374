/*
 * Sends one share-API deleteShare request built from a share code, the share id held in the setup
 * info, and the value 2. It reports success, timeout or error through the base task. prepare needs
 * a non-empty share code and a setup info; onStart sends the request, and onStop cancels it by its
 * stored id.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

public class DeviceShareTask extends DeviceTask {

    /**
     * Id of the pending share request, 0 when none; the callback clears it before anything else.
     */
    private long requestId;
    private String shareCode;
    private DeviceSetupInfo setupInfo;

    public DeviceShareTask(@NonNull Context context, DeviceSetupTag setupTag, int timeout) {
        super(context, setupTag, timeout);
    }

    private void shareDevice() {

        requestId = ApiManager.peekInstance().getShareApi().deleteShare(shareCode, setupInfo.getShareId(),2, BaseInfo.class,
                new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer state, BaseInfo base, IOException e) {
                        requestId = 0;
                        // A reply after stop is ignored, so the outcome is reported only for a
                        // running task.
                        if (!mIsRunning) {
                            return;
                        }

                        // Code 1 completes with a null result, so the caller learns only that it
                        // succeeded.
                        if (state == 1) {
                            requestComplete(null, true);
                        } else if (state == -1) {
                            // -1 goes to requestTimeoutNow with the exception when there is one,
                            // otherwise with the body.
                            if (e != null) {
                                requestTimeoutNow(e, true);
                            } else {
                                requestTimeoutNow(base, true);
                            }
                        } else {
                            requestError(base);
                        }
                    }
                });
    }

    @Override
    protected boolean prepare(Object... params) {
        // Reads params[0] as the share code and params[1] as the setup info; a wrong type is only
        // logged.
        if (params != null) {
            try {
                shareCode = (String) params[0];
                setupInfo = (DeviceSetupInfo) params[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null setup info or an empty or missing share code keeps the task from starting, before
        // any request is sent.
        if (TextUtils.isEmpty(shareCode) || setupInfo == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void onStart() {
        shareDevice();
    }

    @Override
    protected void onStop() {
        if (requestId != 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
    }
}
