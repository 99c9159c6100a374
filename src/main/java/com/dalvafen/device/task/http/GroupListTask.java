/*
 * Fetches the user's device groups from the server. prepare reads the user id and always reports
 * ready, and onStart sends one fetchGroupList call whose id onStop can cancel. The callback
 * completes on status 1 or 2 and passes status -1 to requestTimeout with 4000. Any other status
 * goes to requestError.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;

import java.io.IOException;

public class GroupListTask extends DeviceTask {

    private String userId;
    private long requestId;

    public GroupListTask(@NonNull Context context, DeviceSetupTag type, int timeout) {
        super(context, type, timeout);
    }

    private void requestGroupList() {
        // Both boolean arguments of fetchGroupList are fixed at false here.
        requestId = ApiManager.peekInstance().getDeviceApi().fetchGroupList(userId, false, false,
                DeviceGroupListInfo.class, new ResultHandler<Integer, DeviceGroupListInfo>() {
                    @Override
                    public void onResultBack(Integer status, DeviceGroupListInfo result, IOException e) {
                        // Cleared before the running check, so a stopped task ignores the reply
                        // and onStop never cancels a finished call.
                        requestId = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        // Status 2 is accepted as success alongside 1, unlike the other tasks in
                        // this package.
                        if (status == 1 || status == 2) {
                            requestComplete(result, true);
                        } else if (status == -1) {
                            if (e != null) {
                                //返回的是IOException异常
                                requestTimeout(e, 4000);
                            } else {
                                requestTimeout(result, 4000);
                            }
                        } else {
                            requestError(result);
                        }
                    }
                });
    }

    @Override
    protected boolean prepare(Object... args) {
        // A short array or a wrong type, including a second argument that is not a Boolean, throws
        // inside the try and is only printed; userId may then stay null while prepare still
        // returns true.
        try {
            if (args != null) {
                userId = (String) args[0];
                boolean detail = (boolean) args[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //无入参检查
        return true;
    }

    @Override
    protected void onStart() {
        requestGroupList();
    }

    @Override
    protected void onStop() {
        if (requestId > 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
    }

}
