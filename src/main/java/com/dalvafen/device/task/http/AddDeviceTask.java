/*
 * Registers a device with the user's account on the server, using the setup data given to prepare.
 * prepare stores the user id and DeviceSetupInfo, and refuses to run without the setup info.
 * onStart then sends one userAddDevice call and keeps its id so that onStop can cancel it. The
 * callback clears that id and drops the reply once the task has stopped. Otherwise it maps the
 * status and ack onto requestComplete, requestError or requestTimeoutNow.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.AddDeviceInfo;

import java.io.IOException;

public class AddDeviceTask extends DeviceTask {

    private DeviceSetupInfo setupInfo;
    private String userId;
    /**
     * Id of the server call in flight, or 0 when none is pending; onStop cancels only when it is
     * positive.
     */
    private long requestId;

    public AddDeviceTask(Context context, DeviceSetupTag type, int timeout) {
        super(context, type, timeout);
    }

    private void addDeviceToServer() {
        String eseeId = setupInfo.getEseeId();
        int deviceType = setupInfo.getDeviceType();
        int channelCount = setupInfo.getChannelCount();
        // Outside local-API mode, the channel count and type are sent only when the TUTK id equals
        // the esee id; a missing or different TUTK id sends both as 0.
        if (!DeviceSetupInfo.isLocalAPI && (setupInfo.getTutkId() == null
                || !setupInfo.getTutkId().equals(eseeId))) {
            channelCount = 0;
            deviceType = 0;
        }
        String devicePassword = setupInfo.getDevicePassword();
        boolean hasSharedUser = setupInfo.shouldAddWithShareMode();
        String serialId = setupInfo.getSerialId();
        DeviceLog.log("MyTaskAddDevice2Server", "添加设备至服务器：" + setupInfo.getEseeId() + " / " + setupInfo.getType() + " / " + hasSharedUser);
        requestId = ApiManager.peekInstance().getDeviceApi().userAddDevice(userId,
                setupInfo.getEseeId(), setupInfo.getTutkId(), setupInfo.getDeviceUser(),
                devicePassword, setupInfo.getDeviceNick(), deviceType, channelCount,
                setupInfo.getDetail(), serialId, hasSharedUser,
                AddDeviceInfo.class, new ResultHandler<Integer, AddDeviceInfo>() {
                    @Override
                    public void onResultBack(Integer status, AddDeviceInfo result, IOException e) {
                        // Cleared first so a later onStop does not try to cancel a call that has
                        // already answered.
                        requestId = 0;
                        if (!mIsRunning) {
                            return;
                        }

                        if (status == 1) {
                            // In local-API mode any status 1 counts as success with no device id,
                            // and result is not read.
                            if (DeviceSetupInfo.isLocalAPI) {
                                DeviceLog.log("MyTaskAddDevice2Server", "添加设备成功[体验模式]");
                                requestComplete(null, true);
                            } else {
                                // An ack of "200" with data completes with the server's device id,
                                // "521" is reported as error -5, and any other ack passes the
                                // whole result to requestError.
                                if ("200".equals(result.getAck()) && result.getData() != null) {
                                    DeviceLog.log("MyTaskAddDevice2Server", "添加设备成功：" + result.getData().getDeviceId() + " / " + result.getData().getAddMode(), true);
                                    requestComplete(result.getData().getDeviceId(), true);
                                } else if ("521".equals(result.getAck())) {
                                    requestError(-5);
                                } else {
                                    DeviceLog.log("MyTaskAddDevice2Server", "添加设备失败：" + result.getAck() + " --> " + result.getMsg(), true);
                                    requestError(result);
                                }
                            }
                        } else if (status == -1) {
                            // Status -1 goes to requestTimeoutNow with the exception when there is
                            // one, otherwise with the parsed result.
                            if (e != null) {
                                //返回的是IOException异常
                                requestTimeoutNow(e, false);
                            } else {
                                //返回的是bean
                                requestTimeoutNow(result, false);
                            }
                        } else {
                            // Other statuses are errors; when a body exists, its error description
                            // also goes to the current add-device logger, or to a new
                            // AddDeviceV2Logger when none is current.
                            requestError(result);
                            if (result != null) {
                                AddDeviceLogBase logger = AddDeviceLogBase.getCurrent();
                                if (logger == null) {
                                    logger = new AddDeviceV2Logger();
                                }
                                logger.msg(result.getError_description());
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
    protected boolean prepare(Object... args) {
        // A short array or a wrong type throws inside the try and is only printed, so prepare
        // reports not ready when setupInfo stays null.
        try {
            if (args != null) {
                userId = (String) args[0];
                setupInfo = (DeviceSetupInfo) args[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only setupInfo is checked; a null userId still lets the task start.
        return setupInfo != null;
    }

    @Override
    protected void onStart() {
        addDeviceToServer();
    }

    @Override
    protected void onStop() {
        if (requestId > 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
    }
}
