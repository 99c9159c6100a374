/*
 * Asks the server whether a device may be added to the user's account, and copies the answer into
 * the shared DeviceSetupInfo. prepare takes the user id, the setup info and, optionally, a retry
 * count and delay. onStart marks the task running and sends checkDeviceAllowBeAdded, keeping the
 * call id for onStop to cancel. Status 1 always completes with the setup info. Any other status
 * uses up one retry through requestTimeout until the count falls below zero.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.BindModeInfo;
import com.bravora.commonutils.cache.HabitCache;

import java.io.IOException;
import java.util.List;

public class CheckAddModeTask extends DeviceTask {

    private DeviceSetupInfo setupInfo;
    private String userId;
    private long requestId;
    /**
     * Retries left after a failed call; the default of 1 allows one retry.
     */
    private int leftCount = 1;
    /**
     * Delay handed to requestTimeout before each retry.
     */
    private long delay = 5000;

    public CheckAddModeTask(@NonNull Context context, DeviceSetupTag type, int timeout) {
        super(context, type, timeout);
    }

    private void checkAddMode() {
        requestId = ApiManager.peekInstance().getDeviceApi().checkDeviceAllowBeAdded(userId, setupInfo.getEseeId(),
                null, BindModeInfo.class, new ResultHandler<Integer, BindModeInfo>() {
                    @Override
                    public void onResultBack(Integer status, BindModeInfo result, IOException e) {
                        requestId = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        if (1 == status) {
                            DeviceLog.log("TaskGetAddMode", "checkCommonDeviceAllowBeAdded: [ack]" + result.getAck(), true);

                            // A non-200 ack still reaches requestComplete below, just with nothing
                            // copied into setupInfo.
                            if ("200".equals(result.getAck())) {
                                if (result.getData() != null) {
                                    BindModeInfo.DataBean data = result.getData();
                                    Integer appMode = data.getAppMode();
                                    if (appMode != null) {
                                        DeviceLog.log("TaskGetAddMode", "checkCommonDeviceAllowBeAdded: [appMode]" + appMode, true);
                                        // appMode 0 turns on adding with share mode in HabitCache,
                                        // 1 and 2 turn it off, and any other value leaves the
                                        // cached choice as it was.
                                        switch (appMode) {
                                            case 0:
                                                HabitCache.setAddDevWithShareMode(true);
                                                break;
                                            case 1:
                                            case 2:
                                                HabitCache.setAddDevWithShareMode(false);
                                                break;
                                        }
                                    }

                                    // Each optional field is copied only when the server sent it,
                                    // so earlier values in setupInfo survive a partial answer.
                                    Integer addMode = data.getAddMode();
                                    if (addMode != null) {
                                        DeviceLog.log("TaskGetAddMode", "checkCommonDeviceAllowBeAdded: [addMode]" + addMode, true);
                                        setupInfo.setAddMode(addMode);
                                    }
                                    Integer allowed = data.getAllowed();
                                    if (allowed != null) {
                                        DeviceLog.log("TaskGetAddMode", "checkCommonDeviceAllowBeAdded: [allowed]" + allowed, true);
                                        setupInfo.setAllowed(allowed);
                                    }

                                    String usr = data.getUsr();
                                    if (!TextUtils.isEmpty(usr)) {
                                        setupInfo.setHasBindUser(usr);
                                    }
                                    // The user type is copied as is, without the null check the
                                    // other fields get.
                                    setupInfo.setBindUserType(data.getUsrType());

                                    List<Integer> capabilities = data.getCapabilities();
                                    if (capabilities != null) {
                                        setupInfo.setCapabilities(capabilities);
                                    }
                                }
                            }
                            // Completes for every status-1 answer, so callers see only those
                            // fields the server filled in.
                            requestComplete(setupInfo, true);
                        } else {
                            // Example with leftCount 1: a first failure leaves 0 and schedules a
                            // retry, and a second failure leaves -1 and ends in
                            // requestError(null).
                            --leftCount;
                            if (leftCount >= 0) {
                                //还有重试次数
                                requestTimeout(null, delay);
                            } else {
                                requestError(null);
                            }
                        }
                    }
                });
    }

    @Override
    protected boolean prepare(Object... args) {
        // args itself must not be null. Only setupInfo is required, and the third and fourth
        // arguments must be an Integer and a Long, or their casts throw.
        if (args.length > 0) {
            userId = (String) args[0];
        }
        if (args.length > 1) {
            setupInfo = (DeviceSetupInfo) args[1];
        }
        if (args.length > 2) {
            leftCount = (int) args[2];
        }
        if (args.length > 3) {
            delay = (long) args[3];
        }
        return setupInfo != null;
    }

    @Override
    protected void onStart() {
        // Sets the running flag itself so the callback's check passes; onStop clears it so a late
        // reply is ignored.
        mIsRunning = true;
        checkAddMode();
    }

    @Override
    protected void onStop() {
        mIsRunning = false;
        if (requestId != 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
    }

}
