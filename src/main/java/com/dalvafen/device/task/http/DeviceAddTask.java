/*
 * Registers a set-up device with the server through the device API's update call, sending its id,
 * credentials, nickname, type, channel count and serial. prepare must first store the user id and
 * the setup info. onStart then issues a single request and keeps its id, so onStop can cancel it
 * while it is in flight. The reply is mapped onto the base task: code 1 completes, -1 goes to
 * requestTimeoutNow, and any other code is an error whose server description is written to the
 * add-device log.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

public class DeviceAddTask extends DeviceTask {

    /**
     * Id of the pending update call, 0 when none. The callback clears it, so onStop only cancels a
     * call that has not answered yet.
     */
    private long requestId;
    private DeviceSetupInfo setupInfo;
    private String userId;

    public DeviceAddTask(Context context, DeviceSetupTag setupTag, int timeout) {
        super(context, setupTag, timeout);
    }

    private void addDevice() {
        String user = setupInfo.getDeviceUser();
        String password = setupInfo.getDevicePassword();
        if (setupInfo.getType() == DeviceSetupType.MONOPOLY || setupInfo.isMonopoly()) {
            //monopoly devices are added without user and password
            user = null;
            password = null;
        }

        requestId = ApiManager.peekInstance().getDeviceApi().updateDeviceInfo(userId,
                setupInfo.getlDeviceId(),null, user, password, setupInfo.getDeviceNick(),
                setupInfo.getDeviceType(), setupInfo.getChannelCount(), setupInfo.getSerialId(),
                false, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, BaseInfo listInfo, IOException e) {
                        // Cleared before the running check, so a reply that arrives after stop
                        // still leaves no stale id behind.
                        requestId = 0;
                        // A reply that arrives after the task stopped is dropped, so no outcome is
                        // reported for a stopped task.
                        if (!mIsRunning) {
                            return;
                        }
                        if (resultCode == 1) {
                            requestComplete(null, true);
                        } else if (resultCode == -1) {
                            if (e != null) {
                                requestTimeoutNow(e, true);
                            } else {
                                requestTimeoutNow(listInfo, true);
                            }
                        } else {
                            // The error is reported first. Logging happens only when a body came
                            // back, because the description is read from it.
                            requestError(listInfo);
                            if (listInfo != null) {
                                AddDeviceLogBase addDeviceLogBase = AddDeviceLogBase.getCurrent();
                                // When no add-device logger is current, a new AddDeviceV2Logger
                                // receives the message instead.
                                if (addDeviceLogBase == null) {
                                    addDeviceLogBase = new AddDeviceV2Logger();
                                }
                                addDeviceLogBase.msg(listInfo.getError_description());
                            }
                        }
                    }
                });

    }

    @Override
    protected void handleTimeout() {
        super.handleTimeout();
    }

    @Override
    protected boolean prepare(Object... params) {
        // Expects params[0] as the user id and params[1] as the setup info. A wrong type or a
        // short array is only logged, and the task starts only if setupInfo ended up set.
        if (params != null) {
            try {
                userId = (String) params[0];
                setupInfo = (DeviceSetupInfo) params[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return setupInfo != null;
    }

    @Override
    protected void onStart() {
        addDevice();
    }

    @Override
    protected void onStop() {
        if (requestId > 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
    }
}
