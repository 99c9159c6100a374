package com.dalvafen.device.receiver.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * 注册到系统的 Wi-Fi 广播接收器，把广播转给设置的 WifiStateListener；由使用者自己注册和注销。
 */
public class WifiEventReceiver extends BroadcastReceiver {

    private WifiStateListener stateListener;

    public WifiEventReceiver() {
    }

    /**
     * @param listener 为 null 时之后收到的广播被丢弃
     */
    public void setStateListener(WifiStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiStateListener listener = stateListener;
        if (listener == null || intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                listener.onWifiScan(intent);
                break;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                listener.onStateChanged(intent, (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO));
                break;
            case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                listener.onStateChanged(intent, null);
                break;
            default:
                break;
        }
    }
}
