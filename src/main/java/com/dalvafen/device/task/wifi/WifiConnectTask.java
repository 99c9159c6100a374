/*
 * Connects the phone to either the device's access point or the user's Wi-Fi network, picked in
 * prepare by the hotspot flag, and reports the result through the DeviceTask state and completion
 * calls. prepare reads the parameters and registers the receivers, and onStart either skips the
 * task or calls doConnectWifi, which checks the current connection before starting a connect
 * attempt. Broadcast results arrive later in WifiConnectStateReceiver, which WifiEventReceiver
 * feeds with network-state and supplicant-state broadcasts. handleTimeout checks the connection
 * again when time runs out. connectRetryCount, noResponseCount and firstAttempt are shared by
 * these paths and decide when to give up or switch networks.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.CommonWifiInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.receiver.wifi.WifiStateReceiver;
import com.dalvafen.device.task.TaskStateHelper.COMMON;
import com.dalvafen.device.task.TaskStateHelper.WIFI;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.NetworkUtils;

import java.util.Locale;

public class WifiConnectTask extends DeviceTask {

    /**
     * Counts calls to handleConnectFailed; the first call does nothing and later calls settle the
     * task. It is reset in initReceivers.
     */
    private int connectRetryCount;
    private int noResponseCount;
    /**
     * Set to false by connectWifi and back to true by each connected broadcast, so
     * handleNoResponse only counts attempts made since the last connected broadcast.
     */
    private boolean firstAttempt = true;
    /**
     * Built on the constructing thread's looper; cancel sets it to null after clearing its pending
     * callbacks.
     */
    private Handler mHandler = new Handler();

    private boolean isHotspotMode;
    // 跳过提示
    private boolean skipNotice;

    private DeviceSetupInfo setupInfo;

    private WifiEventReceiver wifiEventReceiver;
    private ConnectivityManager.NetworkCallback networkCallback;

    private WifiConnectStateReceiver connectStateReceiver;

    /**
     * Set when the hotspot is reached but not detected; releaseNetworkCallback then resets the
     * Wi-Fi connection once.
     */
    private boolean wifiForcedConnecting;
    private CommonWifiInfo targetWifi;

    public WifiConnectTask(Context context, DeviceSetupTag tag, int timeout) throws IllegalArgumentException {
        super(context, tag, timeout);
    }

    @Override
    protected boolean prepare(Object... param) {
        try {
            // A missing element, a wrong type or a null setupInfo throws and is caught below,
            // which leaves setupInfo null so that prepare returns false.
            setupInfo = (DeviceSetupInfo) param[0];
            if (param.length > 1) {
                isHotspotMode = (boolean) param[1];
            }
            if (param.length > 2) {
                skipNotice = (boolean) param[2];
            }
            // The network not chosen here is the fallback that handleNoResponse connects to.
            targetWifi = isHotspotMode ? setupInfo.getDeviceAP() : setupInfo.getUserWifi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, so receivers are registered and counters reset before the
        // result is returned.
        initReceivers();
        return setupInfo != null;
    }

    @Override
    protected void onStart() {
        // On Q and above with the flag set, outside hotspot mode, the task ends as SKIP with
        // success, and the event receiver is unregistered because no broadcasts are awaited.
        if (ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD && !isHotspotMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DeviceLog.log("MyTaskConnectWifi", "Android Q设备，跳过", Boolean.TRUE);
            setState(COMMON.SKIP);
            requestComplete(null, true);
            if (wifiEventReceiver != null) {
                context.unregisterReceiver(wifiEventReceiver);
                wifiEventReceiver = null;

            }
        } else {
            doConnectWifi(targetWifi);
        }
    }

    @Override
    protected void onStop() {
        // Forces the timeout path with a false flag and drops any pending delayed connect.
        requestTimeoutNow(null, false);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void handleTimeout() {
        // Status 2 passes timeout=true, so once the retry limit is reached in hotspot mode the
        // task ends as a timeout instead of waiting.
        super.handleTimeout();
        // 1: 已连接目标WiFi；2: 可能已连接在其它WiFi上
        int status = NetworkUtils.getConnectStatus(context, targetWifi.getSSID());
        switch (status) {
            case 1:
                DeviceLog.log("MyTaskConnectWifi", "onTaskTimeout: 超时，但已经连接在WiFi上", Boolean.TRUE);
                setState(WIFI.CONNECTED);
                requestComplete(null, true);
                break;
            case 2:
                DeviceLog.log("MyTaskConnectWifi", "onTaskTimeout: 超时，可能已连接在某个WiFi上", Boolean.TRUE);
                handleConnectFailed(true);
                break;
            default:
                setState(COMMON.NO_NETWORK);
                requestTimeoutNow(null, true);
                break;
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (wifiEventReceiver != null) {
            context.unregisterReceiver(wifiEventReceiver);
            wifiEventReceiver = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        releaseNetworkCallback();
    }

    /**
     * 初始化广播接收器
     */
    private void initReceivers() {
        if (connectStateReceiver == null) {
            connectStateReceiver = new WifiConnectStateReceiver(context);
            connectStateReceiver.register();
        }

        if (wifiEventReceiver == null) {
            wifiEventReceiver = new WifiEventReceiver();
            wifiEventReceiver.setStateListener(connectStateReceiver);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            context.registerReceiver(wifiEventReceiver, filter);
        }

        connectRetryCount = 0;
        noResponseCount = 0;
    }

    private void doConnectWifi(CommonWifiInfo target) {
        // In hotspot mode Wi-Fi being off is only an error when the hotspot is not open either.
        if (!connectStateReceiver.isWifiEnabled()) {
            DeviceLog.log("MyTaskConnectWifi", "doConnectWifi: WiFi未打开", Boolean.TRUE);
            handleWifiDisabled();
            return;
        }

        int connectStatus = NetworkUtils.getConnectStatus(context, target.getSSID());//查看是否已经连接该WiFi

        switch (connectStatus) {
            // Passes false, so even after the retry limit hotspot mode only logs and waits for the
            // timeout.
            case 2:
                DeviceLog.log("MyTaskConnectWifi", "doConnectWifi: 可能已连接在某个WiFi上，等待,,,", Boolean.TRUE);
                handleConnectFailed(false);//实际任务未超时失败
                break;
            case 1:
                DeviceLog.log("MyTaskConnectWifi", "doConnectWifi: 已连接在WiFi上", Boolean.TRUE);
                setState(WIFI.CONNECTED);
                requestComplete(null, true);
                break;
            default:
                // When handleNoResponse has switched to the other network, the target is not
                // connected on this call.
                if (!handleNoResponse()) {
                    connectWithRequest(target);
                }
                break;
        }
    }

    private boolean handleNoResponse() {
        // Short-circuiting means the counter only rises after a connect attempt with no connected
        // broadcast since, on pre-Q builds or with the flag off. Example: the second such call
        // gives 1 and returns false, and the third gives 2, resets to 0 and switches networks.
        if (!firstAttempt && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) && ++noResponseCount >= 2) {
            noResponseCount = 0;
            CommonWifiInfo another;
            if (isHotspotMode) {
                another = setupInfo.getUserWifi();
            } else {
                another = setupInfo.getDeviceAP();
            }
            // With an empty fallback SSID no switch happens and the caller connects the target as
            // usual.
            if (!TextUtils.isEmpty(another.getSSID())) {
                DeviceLog.log("MyTaskConnectWifi", "handleNoResponse: 连接长时间无响应，切换其它Wifi连接");
                NetworkUtils.connectWifi(context, another.getSSID(), another.getBSSID(), another.getCapabilities(), another.getPassword(), false, connectStateReceiver.isEnabled());
                return true;
            }
        }
        return false;
    }

    private void connectWithRequest(final CommonWifiInfo target) {
        // Only on O_MR1 up to before Q, with the flag set and a HUAWEI brand, a Wi-Fi network is
        // requested first and the connect runs 2000 ms later. If the request fails, the state is
        // TRANSPORT_FAILED and the connect runs at once.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) &&
                ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD &&
                Build.BRAND.toUpperCase(Locale.US).equals("HUAWEI")) {
            DeviceLog.log("MyTaskConnectWifi", "connectWifi: 请求WiFi通道requestWifi，2秒后开始连接");
            if (requestNetwork(context)) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The task may have stopped during the 2 s delay.
                        if (mIsRunning) {
                            DeviceLog.log("MyTaskConnectWifi", "run: 开始连接", Boolean.TRUE);
                            connectWifi(target);
                        }
                    }
                }, 2000);
            } else {
                setState(WIFI.TRANSPORT_FAILED);
                connectWifi(target);
            }
        } else {
            connectWifi(target);
        }
    }

    private void connectWifi(CommonWifiInfo target) {
        firstAttempt = false;
        int ret = NetworkUtils.connectWifi(context, target.getSSID(), target.getBSSID(), target.getCapabilities(), target.getPassword(), !isHotspotMode, connectStateReceiver.isEnabled());
        DeviceLog.log("MyTaskConnectWifi", "connectWifi: ret = " + ret, Boolean.TRUE);
        // A nonzero code is recorded only while the state is still DEFAULT, so the first error
        // stays. Example: ret 1 selects the WIFI constant with ordinal 2.
        if (ret == 0 || getState() != COMMON.DEFAULT) {
            return;
        }
        setState(WIFI.values()[ret + 1]);
    }

    /**
     * Asks for a Wi-Fi, unmetered network with the trusted and not-VPN capabilities removed, with
     * an 8000 ms timeout. One callback is reused across calls. A SecurityException makes it return
     * false.
     */
    public boolean requestNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                }
            };
        }

        NetworkRequest request;
        try {
            request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                    .build();
            cm.requestNetwork(request, networkCallback, 8000);
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void releaseNetworkCallback() {
        // Unregisters the callback and clears it so a later call does nothing more.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (wifiForcedConnecting) {
                wifiForcedConnecting = false;
                NetworkUtils.resetWifiConnection(context);
            }

            if (networkCallback != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    cm.unregisterNetworkCallback(networkCallback);
                }
                networkCallback = null;
            }
        }
    }

    private void handleWifiDisabled() {
        if (isHotspotMode) {
            if (!connectStateReceiver.isHotspotOpened()) {
                setState(WIFI.DISABLED);
                requestError(-22);
            }
        } else {
            setState(WIFI.DISABLED);
            requestError(-22);
        }
    }

    private void handleConnectFailed(boolean timeout) {
        // Example: the first call raises the counter from 0 to 1 and returns, and the second
        // raises it to 2 and acts. The counter is not reset here, so every later call acts too.
        if (++connectRetryCount < 2) {
            return;
        }

        // In hotspot mode, a hotspot connection reported by NetworkUtils marks a forced connect
        // and raises error -29. Otherwise the task times out only when called from the timeout
        // path.
        if (isHotspotMode) {
            setState(WIFI.POSSIBLY_CONNECTED);
            if (NetworkUtils.isHotspotConnected(context)) {
                wifiForcedConnecting = true;
                DeviceLog.log("MyTaskConnectWifi", "connectWifi: 已连接在热点上，但检测不到连接，强制wifi连接");
                requestError(-29);
            } else {
                if (timeout) {
                    requestTimeoutNow(null, true);
                } else {
                    DeviceLog.log("MyTaskConnectWifi", "connectWifi: 强制wifi连接失败，等待");
                }
            }
        } else {
            // Outside hotspot mode, being on some network is taken as success.
            setState(WIFI.CONNECTED);
            requestComplete(null, true);
        }
    }

    private class WifiConnectStateReceiver extends WifiStateReceiver {

        public WifiConnectStateReceiver(Context context) {
            super(context);
        }

        @Override
        public void onErrorAuthenticating() {
            DeviceLog.log("MyTaskConnectWifi", "onErrorAuthenticating: WiFi Password Error!", Boolean.TRUE);
        }

        @Override
        public void onWifiConnected(Intent intent, NetworkInfo info) {
            if (targetWifi == null) {
                return;
            }
            DeviceLog.log("MyTaskConnectWifi", "onWifiConnected() --> target = " + targetWifi.getSSID() + " --> info = [" + info + "], running = " + mIsRunning);

            firstAttempt = true;
            // Broadcasts are ignored while not running, or when the extra info holds "0X" or
            // "<unknown ssid>"; a null extra info passes. firstAttempt is reset before this check,
            // so any connected broadcast restarts the no-response count.
            if (mIsRunning && (info.getExtraInfo() == null || (!info.getExtraInfo().contains("0X") && !info.getExtraInfo().contains("<unknown ssid>")))) {
                Object[] objects = NetworkUtils.getWifiInfo(context);
                if (objects != null) {
                    // Element 0 of getWifiInfo is taken as the connected SSID and compared with
                    // the target; a null array ends handling.
                    String connectedSSID = (String) objects[0];

                    if (info.getState() != NetworkInfo.State.CONNECTED) {
                        // 跳过非连接成功的情况
                        return;
                    }

                    if (connectedSSID.equals(targetWifi.getSSID())) {
                        // 连接成功
                        DeviceLog.log("MyTaskConnectWifi", "onWifiConnected: " + "-->" + " 连接Wifi " + connectedSSID + "成功", Boolean.TRUE);
                        setState(WIFI.CONNECTED);
                        requestComplete(null, true);
                    } else {
                        // Connected to the wrong network. In hotspot mode, before Q or with the
                        // flag off, a timeout is requested after 3000 ms; on Q with the flag set
                        // nothing more happens.
                        setState(WIFI.OTHER_WIFI);
                        if (isHotspotMode) {
                            // 如果热点未连接上，则继续连接
                            DeviceLog.log("MyTaskConnectWifi", "onWifiConnected: " + "-->" + " 连接设备热点失败，" + "3秒后重试");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {

                            } else {
                                // 3秒后重试
                                requestTimeout(null, 3000);
                            }
                        } else {
                            // Outside hotspot mode an SSID starting with "IPC" only sets DEVICE_AP
                            // and does not complete. Any other SSID completes the task unless
                            // skipNotice is set.
                            if (connectedSSID.startsWith("IPC")) {
                                setState(WIFI.DEVICE_AP);
                            } else if (!skipNotice) {
                                requestComplete(null, true);//连接任务完成
                            }
                        }
                    }
                }
            }
        }
    }
}
