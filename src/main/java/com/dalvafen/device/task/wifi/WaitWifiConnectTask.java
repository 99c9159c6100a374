package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bravora.commonutils.utils.NetworkUtils;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.CommonWifiInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;

/**
 * 每秒查看一次手机当前连接的 Wi-Fi。
 * <ul>
 * <li>带 DeviceSetupInfo（params[0]）：等系统自己连回用户的 Wi-Fi（userWifi），连上后 requestComplete(setupInfo, true)，
 * 超时交给 onSetupCheck 判断；</li>
 * <li>不带参数：连接的 Wi-Fi 每变化一次就用 onSetupCheck 报告当前的 WifiInfo（没有连接时为 null），
 * 超时时以 requestComplete(当前 WifiInfo, true) 结束。</li>
 * </ul>
 */
public class WaitWifiConnectTask extends DeviceTask {

    private static final int CHECK_INTERVAL_MS = 1000;

    private DeviceSetupInfo setupInfo;
    private String lastSsid;

    public WaitWifiConnectTask(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean prepare(Object... params) {
        setupInfo = params != null && params.length > 0 && params[0] instanceof DeviceSetupInfo
                ? (DeviceSetupInfo) params[0] : null;
        lastSsid = null;
        return true;
    }

    @Override
    protected void onStart() {
        workerThread = new Thread(() -> {
            while (mIsRunning && !Thread.currentThread().isInterrupted()) {
                check();
                try {
                    Thread.sleep(CHECK_INTERVAL_MS);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }, "WaitWifiConnectTask");
        workerThread.start();
    }

    private void check() {
        WifiInfo info = currentWifi();
        String ssid = info == null ? "" : info.getSSID();
        if (setupInfo != null) {
            CommonWifiInfo userWifi = setupInfo.getUserWifi();
            if (info != null && userWifi != null && NetworkUtils.isSameSsid(userWifi.getSSID(), ssid)) {
                setState(TaskStateHelper.WIFI.CONNECTED);
                requestComplete(setupInfo, true);
            } else if (info != null) {
                setState(TaskStateHelper.WIFI.OTHER_WIFI);
            }
            return;
        }
        if (!ssid.equals(lastSsid)) {
            lastSsid = ssid;
            requestTimeout(info, -1);
        }
    }

    /**
     * @return 已连接的 Wi-Fi，没有连接时为 null
     */
    private WifiInfo currentWifi() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1 || info.getSSID() == null || info.getSSID().length() < 2) {
            return null;
        }
        return info;
    }

    @Override
    protected void handleTimeout() {
        super.handleTimeout();
        if (setupInfo == null) {
            requestComplete(currentWifi(), true);
        } else {
            requestTimeoutNow(setupInfo, false);
        }
    }

    @Override
    protected void onStop() {
    }
}
