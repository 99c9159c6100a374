package com.dalvafen.device.task.dev;

import android.content.Context;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.device.dispatcher.Dispatcher;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.PreConnectHelper;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;

/**
 * 通过 P2P 连接设备，验证设备的用户名和密码。
 * <p>
 * 参数：params[0] DeviceSetupInfo。连接成功以 requestComplete(setupInfo, true) 结束（同时记下预连接成功，
 * 连接页面按它取设备配置信息）；密码错误以 requestError(-24) 结束；设备离线或断开时在 setMaxRetry 次以内重连，
 * 次数用完后交给 onSetupCheck 判断（requestTimeoutNow）。
 * setConnectMode(2)：多通道设备（NVR、基站），按设备的通道数连接。
 */
public class ConnectDeviceTask extends DeviceTask {

    private static final String TAG = "MyTaskConnectDevice";
    private static final int STATUS_OFFLINE = 2;
    private static final int STATUS_CONNECTED = 6;
    private static final int STATUS_DISCONNECTED = 9;
    private static final int STATUS_AUTH_FAILED = 10;

    private DeviceSetupInfo setupInfo;
    private String connectId;
    private Dispatcher statusListener;
    private int connectMode;
    private int maxRetry = 1;
    private int retryCount;

    public ConnectDeviceTask(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    /**
     * @param mode 2：多通道设备
     */
    public void setConnectMode(int mode) {
        this.connectMode = mode;
    }

    /**
     * 离线或断开后最多重连的次数
     */
    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    protected boolean prepare(Object... params) {
        try {
            setupInfo = (DeviceSetupInfo) params[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        retryCount = 0;
        return setupInfo != null && JAConnectorV2.getInstance() != null;
    }

    @Override
    protected void onStart() {
        JAConnectorV2 connector = JAConnectorV2.getInstance();
        unregisterListener();
        connectId = setupInfo.getConnectId();
        statusListener = new Dispatcher(null) {
            @Override
            public void onControl(String deviceId, int status, int channel) {
                if (channel == 0) {
                    onConnectStatus(status);
                }
            }

            @Override
            public boolean isActive() {
                return true;
            }
        };
        connector.register(connectId, statusListener, null);
        connect(connector);
    }

    private void connect(JAConnectorV2 connector) {
        setState(TaskStateHelper.CONNECT.P2P_CONNECTING);
        // 与页面里直连设备的写法相同：通道数在前，状态回报的通道号为 0
        int channels = connectMode == 2 ? Math.max(1, setupInfo.getChannelCount()) : 1;
        DeviceLog.log(TAG, "connect " + connectId + ", tag " + getTag(), true);
        int ret = connector.connect(connectId, setupInfo.getDeviceUser(), setupInfo.getDevicePassword(), channels, 0, null);
        if (ret < 0 && ret != -5012 && ret != -5013) {
            setState(TaskStateHelper.CONNECT.FAILED);
        }
    }

    private void onConnectStatus(int status) {
        if (!mIsRunning) {
            return;
        }
        switch (status) {
            case STATUS_CONNECTED:
                setState(TaskStateHelper.CONNECT.CONNECTED);
                PreConnectHelper helper = setupInfo.getConnectHelper();
                if (helper != null) {
                    helper.setPreConnected(true);
                }
                requestComplete(setupInfo, true);
                break;
            case STATUS_AUTH_FAILED:
                setState(TaskStateHelper.CONNECT.AUTH_FAILED);
                requestError(-24);
                break;
            case STATUS_OFFLINE:
            case STATUS_DISCONNECTED:
                setState(status == STATUS_OFFLINE ? TaskStateHelper.CONNECT.FAILED : TaskStateHelper.CONNECT.CLOSED);
                if (retryCount < maxRetry) {
                    retryCount++;
                    DeviceLog.log(TAG, "status " + status + ", retry " + retryCount + "/" + maxRetry, true);
                    JAConnectorV2 connector = JAConnectorV2.getInstance();
                    connector.disconnect(connectId, 0, null);
                    connect(connector);
                } else {
                    requestTimeoutNow(setupInfo, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleTimeout() {
        super.handleTimeout();
        setState(TaskStateHelper.CONNECT.TIMEOUT);
        requestTimeoutNow(setupInfo, true);
    }

    @Override
    protected void onStop() {
        unregisterListener();
    }

    @Override
    public void cancel() {
        super.cancel();
        unregisterListener();
    }

    private void unregisterListener() {
        JAConnectorV2 connector = JAConnectorV2.getInstance();
        if (statusListener != null && connector != null) {
            connector.unregister(connectId, statusListener, null);
        }
        statusListener = null;
    }
}
