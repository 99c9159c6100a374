package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.text.TextUtils;

import com.app.jagles.activity.utils.protocol.RequestBuilder;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.CommonWifiInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.wifi.WifiCommandSender;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有线配网：设备用网线接在同一局域网里，把用户选的 Wi-Fi（名称、密码）用局域网协议 114（Wi-Fi 配置）发给设备，
 * 每 2 秒重发一次，直到设备应答。
 * <p>
 * 参数：params[0] DeviceSetupInfo（userWifi 为要给设备的 Wi-Fi）。
 * 设备应答后以 requestComplete(setupInfo, true) 结束；没有可发的 Wi-Fi 时以 requestError(-31) 结束；
 * 超时交给 onSetupCheck 判断。
 */
public class SetWifiToDeviceTask extends DeviceTask implements WifiCommandSender.MultiCastCallback {

    private static final int SEND_INTERVAL_MS = 2000;

    private WifiCommandSender sender;
    private DeviceSetupInfo setupInfo;
    private int requestId;

    public SetWifiToDeviceTask(Context context, DeviceSetupTag tag, int timeout) {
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
        CommonWifiInfo wifi = setupInfo.getUserWifi();
        if (wifi == null || TextUtils.isEmpty(wifi.getSSID())) {
            setState(TaskStateHelper.COMMON.ERROR);
            requestError(-31);
            return;
        }
        if (sender == null) {
            sender = new WifiCommandSender(context.getApplicationContext());
        }
        if (!sender.isStarted()) {
            sender.start(this, false, true);
        }
        requestId = (int) (System.currentTimeMillis() % 100000);
        final String msg = RequestBuilder.buildRequest(114, requestId, wifi.getSSID(),
                wifi.getPassword() == null ? "" : wifi.getPassword(), setupInfo.getEseeId());
        final WifiCommandSender current = sender;
        setState(TaskStateHelper.CONNECT.NO_RESPONSE);
        workerThread = new Thread(() -> {
            while (mIsRunning && !Thread.currentThread().isInterrupted()) {
                current.send(msg, SearchDeviceTask.lanPort());
                try {
                    Thread.sleep(SEND_INTERVAL_MS);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }, "SetWifiToDeviceTask");
        workerThread.start();
    }

    @Override
    public boolean onMultiCastCallback(String value) {
        if (!mIsRunning) {
            return true;
        }
        try {
            JSONObject object = new JSONObject(value);
            if (object.optBoolean("fromApp", false) || object.optInt("id", -1) != requestId) {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
        synchronized (this) {
            if (!mIsRunning) {
                return false;
            }
            DeviceLog.log("MyTaskSetWifi", "device answered: " + value, true);
            setState(TaskStateHelper.CONNECT.CONNECTED);
            requestComplete(setupInfo, true);
        }
        return true;
    }

    @Override
    protected void handleTimeout() {
        super.handleTimeout();
        closeSender();
        requestTimeoutNow(setupInfo, false);
    }

    @Override
    protected void onStop() {
        closeSender();
    }

    @Override
    public void cancel() {
        super.cancel();
        closeSender();
    }

    private void closeSender() {
        if (sender != null) {
            sender.stop();
            sender = null;
        }
    }
}
