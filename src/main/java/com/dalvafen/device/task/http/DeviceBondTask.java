/*
 * Looks up one device on the server by its eseeId and copies the tutk id the server holds for it
 * into the setup info. prepare takes the DeviceSetupInfo as its only parameter, onStart sends the
 * fetch, and onStop cancels it by the stored request id. Each reply first resets the state to
 * DEFAULT. It then sets a state showing whether a tutk id came back, the request failed, there was
 * no network, or the server refused, and passes the outcome to the base task.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.DeviceInfo;

import java.io.IOException;

public class DeviceBondTask extends DeviceTask {

    /**
     * Id of the in-flight fetch, 0 when none; it is cleared as soon as a reply arrives.
     */
    private long requestId;
    private DeviceSetupInfo setupInfo;

    public DeviceBondTask(Context context, DeviceSetupTag setupTag, int timeout) {
        super(context, setupTag, timeout);
    }

    private void requestDeviceInfo() {
        requestId = ApiManager.peekInstance().getDeviceApi().fetchDeviceById(setupInfo.getEseeId(), DeviceInfo.class,
                new ResultHandler<Integer, DeviceInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, DeviceInfo deviceInfo, IOException e) {
                        requestId = 0;
                        if (!mIsRunning) {
                            return;
                        }

                        // Resetting here keeps a state from an earlier reply, such as NO_NETWORK,
                        // from surviving into this outcome.
                        setState(TaskStateHelper.COMMON.DEFAULT);

                        if (resultCode == 1 && deviceInfo != null) {
                            // An empty tutk id still counts as success; only the state differs.
                            // The empty or null value is written into setupInfo either way.
                            setState(TextUtils.isEmpty(deviceInfo.getTutkid()) ?
                                    TaskStateHelper.SEVER.REQUEST_OK_BUT_NONE : TaskStateHelper.SEVER.REQUEST_OK_BUT_GOT);
                            setupInfo.setTutkIdBond(deviceInfo.getTutkid());
                            requestComplete(setupInfo, true);
                        } else if (resultCode == -1) {
                            setState(TaskStateHelper.SEVER.REQUEST_FAILED);
                            if (e != null) {
                                // No-network is recognised only from the exception's text and
                                // overrides REQUEST_FAILED. Both branches then go to
                                // requestTimeout with the same 4000 ms value.
                                if (e.toString().contains("UnknownHostException")) {
                                    setState(TaskStateHelper.COMMON.NO_NETWORK);
                                }
                                requestTimeout(e, 4000);
                            } else {
                                requestTimeout(deviceInfo, 4000);
                            }
                        } else {
                            // Any other code, and also code 1 with a null body, ends as a request
                            // error with whatever body arrived.
                            setState(TaskStateHelper.SEVER.REQUEST_ERROR);
                            requestError(deviceInfo);
                        }
                    }
                });
    }

    @Override
    protected boolean prepare(Object... params) {
        if (params != null) {
            try {
                // A wrong type is only logged; setupInfo then stays null and prepare refuses to
                // start.
                setupInfo = (DeviceSetupInfo) params[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return setupInfo != null;
    }

    @Override
    protected void onStart() {
        requestDeviceInfo();
    }

    @Override
    protected void onStop() {
        if (requestId > 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
    }
}
