package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.DeviceSessionInfo;

import java.io.IOException;

/**
 * 向服务器申请扫码配对用的会话（session），写入 setupInfo.qrSession；设备拿到这个会话后上报服务器，
 * QUERY_ID_BY_SESSION 再用它查出设备 ID。
 * <p>
 * 参数：params[0] DeviceSetupInfo。成功以 requestComplete(setupInfo, true) 结束，失败以 requestError(错误码) 结束
 * （没有网络时为 -1）。
 */
public class GeneratePairQrcodeTask extends DeviceTask {

    private DeviceSetupInfo setupInfo;
    private long requestId;

    public GeneratePairQrcodeTask(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean prepare(Object... params) {
        try {
            setupInfo = (DeviceSetupInfo) params[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setupInfo != null;
    }

    @Override
    protected void onStart() {
        ApiManager apiManager = ApiManager.peekInstance();
        if (apiManager == null) {
            setState(TaskStateHelper.COMMON.ERROR);
            requestError(-1);
            return;
        }
        String token = PreferenceStore.getInstance().getAccessToken();
        requestId = apiManager.getDeviceApi().fetchDeviceSessionId(token, DeviceSessionInfo.class,
                new ResultHandler<Integer, DeviceSessionInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceSessionInfo info, IOException e) {
                        requestId = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        if (code != null && code == 1 && info != null && !TextUtils.isEmpty(info.getSession_id())) {
                            DeviceLog.log("MyTaskPairQrcode", "session = " + info.getSession_id(), true);
                            setupInfo.setQrSession(info.getSession_id());
                            setState(TaskStateHelper.SEVER.REQUEST_OK_BUT_GOT);
                            requestComplete(setupInfo, true);
                        } else if (info != null) {
                            setState(TaskStateHelper.SEVER.REQUEST_ERROR);
                            requestError(info.getError());
                        } else {
                            setState(e != null ? TaskStateHelper.COMMON.NO_NETWORK : TaskStateHelper.SEVER.REQUEST_FAILED);
                            requestError(-1);
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
    }
}
