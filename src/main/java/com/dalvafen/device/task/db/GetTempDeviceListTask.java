package com.dalvafen.device.task.db;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import java.io.IOException;

/**
 * 取出离线时临时添加的设备（本地库里 is_temp 的设备），一次同步一台。
 * <p>
 * 参数：params[0] 登录令牌，params[1] 临时账号 ID。有临时设备时以 requestComplete(第一台 DeviceInfo, true) 结束；
 * 没有时以 requestError(0) 结束，请求失败时以 requestError(返回码) 结束。
 */
public class GetTempDeviceListTask extends DeviceTask {

    private String token;
    private String tempId;

    public GetTempDeviceListTask(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean prepare(Object... params) {
        try {
            token = (String) params[0];
            tempId = (String) params[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token != null && ApiManager.peekInstance() != null;
    }

    @Override
    protected void onStart() {
        ApiManager.peekInstance().getDeviceApi().loadTempDevices(token, tempId, DeviceListInfo.class,
                new ResultHandler<Integer, DeviceListInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceListInfo info, IOException e) {
                        if (!mIsRunning) {
                            return;
                        }
                        if (code != null && code == 1 && info != null) {
                            if (info.getList() != null && !info.getList().isEmpty()) {
                                setState(TaskStateHelper.SEVER.REQUEST_OK_BUT_GOT);
                                requestComplete(info.getList().get(0), true);
                            } else {
                                setState(TaskStateHelper.SEVER.REQUEST_OK_BUT_NONE);
                                requestError(0);
                            }
                        } else {
                            setState(TaskStateHelper.SEVER.REQUEST_FAILED);
                            requestError(code == null ? -1 : code);
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
    }
}
