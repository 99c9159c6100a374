/*
 * Creates a device group on the server from a GroupSetupInfo. prepare takes the user id and group
 * info, and onStart sends one createGroup call, keeping its id so onStop can cancel it. The
 * callback maps status 1 to completion with the parsed result and status -1 to requestTimeout with
 * 4000. Any other status goes to requestError.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

public class AddGroupTask extends DeviceTask {

    /**
     * Set by prepare and required, since createGroup reads its name and camera id JSON.
     */
    private GroupSetupInfo groupInfo;
    private String userId;
    private long requestId;

    public AddGroupTask(@NonNull Context context, DeviceSetupTag type, int timeout) {
        super(context, type, timeout);
    }

    private void createGroup() {
        // The group name is passed for both name arguments of createGroup.
        requestId = ApiManager.peekInstance().getDeviceApi().createGroup(userId, groupInfo.getGroupName(), groupInfo.getGroupName(),
                groupInfo.getCameraIdJson(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer status, BaseInfo result, IOException e) {
                        // Cleared before the running check, so onStop never cancels an answered
                        // call, and a reply arriving after stop is dropped.
                        requestId = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        if (status == 1) {
                            requestComplete(result, true);
                        } else if (status == -1) {
                            if (e != null) {
                                //返回的是IOException异常
                                requestTimeout(e, 4000);
                            } else {
                                //返回的是bean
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
        // Cast or index errors are printed rather than thrown, which leaves groupInfo null so that
        // prepare returns false.
        try {
            if (args != null) {
                userId = (String) args[0];
                groupInfo = (GroupSetupInfo) args[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupInfo != null;
    }

    @Override
    protected void onStart() {
        createGroup();
    }

    @Override
    protected void onStop() {
        if (requestId > 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
    }
}
