package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bravora.commonutils.utils.JsonUtils;
import com.app.jagles.activity.utils.protocol.RequestBuilder;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.NVRResponseInfo;
import com.dalvafen.device.pojo.OldNVRResponseInfo;
import com.dalvafen.device.receiver.wifi.WifiCommandSender;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * 局域网搜索设备：每秒组播一次 discovery 协议，解析设备的应答。
 * <p>
 * 参数：params[0] 要找的设备（DeviceSetupInfo，可为 null），params[1] 是否接收摄像机（组播应答），
 * params[2] 是否接收 NVR，params[3] 是否接收旧版 NVR。
 * <ul>
 * <li>有目标设备：找到 ID 相同的设备后把地址等写入配置信息，以 requestComplete(setupInfo, true) 结束；</li>
 * <li>没有目标设备：每发现一台新设备就 requestComplete(应答, false)，任务继续搜索。</li>
 * </ul>
 * Wi-Fi 未打开时以 requestError(-22) 结束。
 */
public class SearchDeviceTask extends DeviceTask implements WifiCommandSender.MultiCastCallback {

    /**
     * 设备接收局域网协议的端口（系统属性 "device.lan.port" 可以改为别的端口）
     */
    public static int lanPort() {
        return Integer.getInteger("device.lan.port", 12306);
    }
    private static final int SEND_INTERVAL_MS = 1000;

    private WifiCommandSender sender;
    private DeviceSetupInfo setupInfo;
    private boolean acceptDevice;
    private boolean acceptNvr;
    private boolean acceptOldNvr;
    private final Set<String> reported = new HashSet<>();

    public SearchDeviceTask(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean prepare(Object... params) {
        setupInfo = null;
        acceptDevice = true;
        acceptNvr = false;
        acceptOldNvr = false;
        if (params != null) {
            if (params.length > 0 && params[0] instanceof DeviceSetupInfo) {
                setupInfo = (DeviceSetupInfo) params[0];
            }
            if (params.length > 1 && params[1] instanceof Boolean) {
                acceptDevice = (Boolean) params[1];
            }
            if (params.length > 2 && params[2] instanceof Boolean) {
                acceptNvr = (Boolean) params[2];
            }
            if (params.length > 3 && params[3] instanceof Boolean) {
                acceptOldNvr = (Boolean) params[3];
            }
        }
        reported.clear();
        return true;
    }

    @Override
    protected void onStart() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            setState(TaskStateHelper.COMMON.NO_NETWORK);
            requestError(-22);
            return;
        }
        if (sender == null) {
            sender = new WifiCommandSender(context.getApplicationContext());
        }
        if (!sender.isStarted()) {
            sender.start(this, false, true);
        }
        setState(TaskStateHelper.SEARCH.NOT_FOUND);
        final String msg = RequestBuilder.buildRequest(100, (int) (System.currentTimeMillis() % 100000));
        final WifiCommandSender current = sender;
        workerThread = new Thread(() -> {
            while (mIsRunning && !Thread.currentThread().isInterrupted()) {
                current.send(msg, lanPort());
                try {
                    Thread.sleep(SEND_INTERVAL_MS);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }, "SearchDeviceTask");
        workerThread.start();
    }

    @Override
    protected void handleTimeout() {
        super.handleTimeout();
        closeSender();
        requestTimeoutNow(setupInfo, true);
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

    @Override
    public boolean onMultiCastCallback(String value) {
        if (!mIsRunning) {
            return true;
        }
        Object response = parseResponse(value);
        if (response == null || !isAccepted(response)) {
            return false;
        }
        String id = responseId(response);
        synchronized (this) {
            if (!mIsRunning) {
                return false;
            }
            if (setupInfo == null) {
                if (id == null || !reported.add(id)) {
                    return false;
                }
                setState(TaskStateHelper.SEARCH.FOUND);
                requestComplete(response, false);
                return true;
            }
            if (!isTarget(id)) {
                setState(TaskStateHelper.SEARCH.NOT_TARGET);
                return false;
            }
            fillSetupInfo(response);
            setState(TaskStateHelper.SEARCH.FOUND);
            DeviceLog.log("MyTaskSearchDevice", "onMultiCastCallback: found " + id, true);
            requestComplete(setupInfo, true);
            return true;
        }
    }

    private boolean isAccepted(Object response) {
        if (response instanceof MultiCastResponseInfo) {
            return acceptDevice;
        }
        if (response instanceof OldNVRResponseInfo) {
            return acceptOldNvr;
        }
        return acceptNvr;
    }

    private boolean isTarget(String id) {
        if (id == null) {
            return false;
        }
        return id.equals(setupInfo.getEseeId()) || id.equals(setupInfo.getConnectId());
    }

    private void fillSetupInfo(Object response) {
        if (response instanceof MultiCastResponseInfo) {
            MultiCastResponseInfo.DevInfo devInfo = ((MultiCastResponseInfo) response).getDevinfo();
            if (devInfo != null) {
                if (!TextUtils.isEmpty(devInfo.getIp())) {
                    setupInfo.setDeviceAddress(devInfo.getIp());
                }
                if (devInfo.getChannelCount() > 0) {
                    setupInfo.setChannelCount(devInfo.getChannelCount());
                }
                if (!TextUtils.isEmpty(devInfo.getUid())) {
                    setupInfo.setTutkIdWritten(devInfo.getUid());
                }
                if (!TextUtils.isEmpty(devInfo.getVersion())) {
                    setupInfo.setCorseeVersion(devInfo.getVersion());
                }
            }
        } else {
            NVRResponseInfo nvr = (NVRResponseInfo) response;
            if (!TextUtils.isEmpty(nvr.getIp())) {
                setupInfo.setDeviceAddress(nvr.getIp());
            }
            if (nvr.getChannelCount() > 0) {
                setupInfo.setChannelCount(nvr.getChannelCount());
            }
        }
    }

    /**
     * 设备 ID：摄像机取 devinfo.eseeid，没有时从 deviceID 里取；NVR 取 eseeid
     */
    private static String responseId(Object response) {
        if (response instanceof MultiCastResponseInfo) {
            MultiCastResponseInfo info = (MultiCastResponseInfo) response;
            if (info.getDevinfo() != null && !TextUtils.isEmpty(info.getDevinfo().getEseeid())) {
                return info.getDevinfo().getEseeid();
            }
            String id = TokenUtils.parseToken(info.getDeviceID());
            return id != null ? id : info.getDeviceID();
        }
        return ((NVRResponseInfo) response).getEseeid();
    }

    /**
     * 解析局域网应答：带 devinfo 的是摄像机，带 eseeid 的是 NVR（不带 version 的是旧版 NVR）
     *
     * @return MultiCastResponseInfo、NVRResponseInfo、OldNVRResponseInfo，无法识别时为 null
     */
    public static Object parseResponse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(value);
            if (object.optBoolean("fromApp", false)) {
                return null;
            }
            if (object.has("devinfo")) {
                return JsonUtils.getGson().fromJson(value, MultiCastResponseInfo.class);
            }
            if (object.has("eseeid")) {
                Class<? extends NVRResponseInfo> type = object.has("version") ? NVRResponseInfo.class : OldNVRResponseInfo.class;
                return JsonUtils.getGson().fromJson(value, type);
            }
        } catch (JSONException | RuntimeException e) {
            DeviceLog.error("MyTaskSearchDevice", "parseResponse: " + e);
        }
        return null;
    }
}
