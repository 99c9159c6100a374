package com.dalvafen.device.receiver.wifi;

import android.content.Intent;
import android.net.NetworkInfo;

/**
 * Wi-Fi 广播回调：WifiEventReceiver 收到网络状态变化时调用 onStateChanged，收到扫描结果时调用 onWifiScan。
 * 两个方法默认什么也不做，使用者只覆写关心的那一个。
 */
public class WifiStateListener {

    public WifiStateListener() {
    }

    /**
     * 网络状态（NETWORK_STATE_CHANGED_ACTION）或连接过程（SUPPLICANT_STATE_CHANGED_ACTION）变化
     *
     * @param info 网络状态广播带的 NetworkInfo，连接过程广播时为 null
     */
    public void onStateChanged(Intent intent, NetworkInfo info) {
    }

    /**
     * 扫描结果已更新（SCAN_RESULTS_AVAILABLE_ACTION）
     */
    public void onWifiScan(Intent intent) {
    }
}
