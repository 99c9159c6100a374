package com.dalvafen.device.task.db;

import android.content.Context;

import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**
 * 临时设备同步到账号后，把它从临时设备里删除。
 * <p>
 * 参数：params[0] 临时设备的 ID（Long）。成功以 requestComplete(null, true) 结束，失败以 requestError(返回码) 结束。
 */
public class DeleteTempDeviceTask extends DeviceTask {

    private long deviceId;

    public DeleteTempDeviceTask(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean prepare(Object... params) {
        try {
            deviceId = (Long) params[0];
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return ApiManager.peekInstance() != null;
    }

    @Override
    protected void onStart() {
        ApiManager.peekInstance().getDeviceApi().deleteDevice(PreferenceStore.getInstance().getAccessToken(), deviceId, true,
                BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo info, IOException e) {
                        if (!mIsRunning) {
                            return;
                        }
                        if (code != null && code == 1) {
                            setState(TaskStateHelper.SEVER.REQUEST_OK_BUT_NONE);
                            requestComplete(null, true);
                        } else {
                            setState(TaskStateHelper.SEVER.REQUEST_FAILED);
                            requestError(info != null ? info.getError() : -1);
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
    }
}
