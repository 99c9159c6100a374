package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;

/**
 * 把 LinkVisual（联网型直连）设备绑定到 LinkVisual 账号。
 * <p>
 * 参数：params[0] DeviceSetupInfo。结果都以 onSetupFinish 报告：绑定成功或设备已绑定时为 setupInfo，
 * 失败时为错误码（-33 设备没有三方参数或设备 ID，-39 无法登录 LinkVisual 账号），失败后任务结束。
 * 这个版本里没有 LinkVisual 的账号服务，所以未绑定的设备都以 -39 结束。
 */
public class BindLinkVisualTask extends DeviceTask {

    private DeviceSetupInfo setupInfo;

    public BindLinkVisualTask(Context context, DeviceSetupTag tag, int timeout) {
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
        setState(TaskStateHelper.LINKVISUAL.BIND_DEVICE_DEFAULT);
        ThirdDeviceInfo third = setupInfo.getThirdDeviceInfo();
        if (third == null || third.getThirdParam() == null || TextUtils.isEmpty(third.getThirdDeviceId())) {
            fail(TaskStateHelper.LINKVISUAL.BIND_DEVICE_FAILED, -33);
            return;
        }
        if (third.getBind() == 1) {
            setState(TaskStateHelper.LINKVISUAL.BIND_DEVICE_SUCCESS);
            requestComplete(setupInfo, true);
            return;
        }
        DeviceLog.log("MyTaskBindLinkVisual", "no LinkVisual account service, bind of " + third.getThirdDeviceId() + " failed", true);
        fail(TaskStateHelper.LINKVISUAL.LOGIN_LV_FAILED, -39);
    }

    private void fail(Enum state, int code) {
        setState(state);
        mIsRunning = false;
        requestComplete(code, false);
    }

    @Override
    protected void onStop() {
    }
}
