package com.dalvafen.device.receiver.wifi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.bravora.commonutils.utils.LocationUtils;

import java.lang.reflect.Method;

/**
 * 带 Context 的 Wi-Fi 状态监听：把 WifiEventReceiver 转来的广播分成网络变化、Wi-Fi 变化、
 * 连接结果和密码错误几类回调，并提供 Wi-Fi 开关、热点和扫描的查询。
 * register() 之后才回调，unregister() 之后不再回调。
 */
public class WifiStateReceiver extends WifiStateListener {

    protected Context context;
    private final WifiManager wifiManager;
    private boolean enabled;

    public WifiStateReceiver(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void register() {
        enabled = true;
    }

    public void unregister() {
        enabled = false;
    }

    /**
     * 是否正在监听
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * 手机自己的热点是否打开（打开时不能连接其它 Wi-Fi）
     */
    public boolean isHotspotOpened() {
        if (wifiManager == null) {
            return false;
        }
        try {
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            Object opened = method.invoke(wifiManager);
            return opened instanceof Boolean && (Boolean) opened;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 开始扫描 Wi-Fi
     *
     * @return 0：已开始；-1：Wi-Fi 未打开；-2：没有定位权限；-3：定位服务未打开
     */
    public int startScan() {
        int state = getRemainingTime();
        if (state == 0) {
            wifiManager.startScan();
        }
        return state;
    }

    /**
     * 只检查扫描条件，不发起扫描（由别处扫描，等待结果广播）
     *
     * @return 同 startScan
     */
    public int getRemainingTime() {
        if (!isWifiEnabled()) {
            return -1;
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return -2;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !LocationUtils.isLocationEnabled(context)) {
            return -3;
        }
        return 0;
    }

    @Override
    public void onStateChanged(Intent intent, NetworkInfo info) {
        super.onStateChanged(intent, info);
        if (!enabled) {
            return;
        }
        if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                onErrorAuthenticating();
            }
            onWifiStateChanged(intent, null);
            return;
        }
        onNetworkStateChanged(intent, info);
        onWifiStateChanged(intent, info);
        if (info != null) {
            onWifiConnected(intent, info);
        }
    }

    /**
     * 网络状态广播
     */
    public void onNetworkStateChanged(Intent intent, NetworkInfo info) {
    }

    /**
     * 网络状态或连接过程变化
     */
    public void onWifiStateChanged(Intent intent, NetworkInfo info) {
    }

    /**
     * 网络状态广播（连接结果由 info.getState() 给出）
     */
    public void onWifiConnected(Intent intent, NetworkInfo info) {
    }

    /**
     * Wi-Fi 密码错误
     */
    public void onErrorAuthenticating() {
    }
}
