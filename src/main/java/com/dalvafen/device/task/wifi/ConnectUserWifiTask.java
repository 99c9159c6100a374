/*
 * Joins either the user's Wi-Fi or the device's access point, chosen by the useUserWifi flag
 * passed to prepare. It reports success when a network-state broadcast arrives and
 * TokenUtils.hasValidToken gives the answer expected for that path. prepare registers a
 * ConnectStateListener and a WifiEventReceiver once. onStart checks that Wi-Fi is enabled and, on
 * SDK Q and above, issues a request through NetworkUtils.connectWifi with a NetworkCallback and a
 * 15-second value; below Q the task is marked SKIP and completes at once. The callback, the
 * connecting flag, timeoutHandler and retryCount are shared by onStart, the callback, the listener
 * and cancel, which releases all of them.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.receiver.wifi.WifiStateReceiver;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.bravora.commonutils.utils.NetworkUtils;

/**
 * 连接用户 Wi-Fi 或设备热点，Android Q 以下直接跳过
 */
public class ConnectUserWifiTask extends DeviceTask {

    @Override
    protected boolean prepare(Object... params) {
        // Registered before params are read so the Wi-Fi enabled check in onStart has a listener;
        // registerWifiReceiver skips anything already created.
        registerWifiReceiver();
        try {
            if(params != null){
                setupInfo = (DeviceSetupInfo) params[0];
                // With a single param, useUserWifi keeps its previous value, which starts as true.
                // Any cast or logging exception is caught, and prepare returns true either way.
                if(params.length>1)
                    useUserWifi = (boolean)params[1];
                if(useUserWifi) {
                    DeviceLog.debug("MyTaskConnectUserWifiQ", "connect user wifi: " + setupInfo.getUserWifi().getSSID());
                }else {
                    DeviceLog.debug("MyTaskConnectUserWifiQ", "connect device wifi: " + setupInfo.getDeviceAP().getSSID());
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onStart() {
        // When Wi-Fi is off, DISABLED and error -22 are raised only while the task is running. A
        // null setupInfo skips this check.
        if(setupInfo != null && !connectStateListener.isWifiEnabled()){
            if(mIsRunning) {
                setState(TaskStateHelper.WIFI.DISABLED);
                requestError(-22);
            }
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // A request already pending is not issued twice when onStart runs again.
            if(connecting){
                return;
            }
            if(timeoutHandler == null){
                timeoutHandler = new Handler(Looper.getMainLooper());
            }
            // The callback is reused across starts until onUnavailable, the listener's delayed
            // close or cancel nulls it, which makes the next start build a new one.
            if(networkCallback == null){
                /*
                 *  onAvailable：用户同意了 Wi-Fi 连接请求
                 *  onUnavailable：用户拒绝了请求，或超时、主动关闭请求等，失败 3 次后通知错误
                 */
                networkCallback = new ConnectivityManager.NetworkCallback(){

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        networkCallback = null;
                        connecting = false;
                        if(!mIsRunning){
                            return;
                        }
                        DeviceLog.debug("MyTaskConnectUserWifiQ", "用户拒绝了Wi-Fi连接请求，或其他原因，如超时、主动关闭请求等", true);
                        // Pre-increment: the first failure makes retryCount 1 and the second makes
                        // it 2, and both retry with requestRestart(1000L). The third makes it 3
                        // and raises error -31. retryCount is not reset in this class, so the
                        // limit spans the task's lifetime.
                        if(++retryCount < 3){
                            requestRestart(1000L);
                        } else {
                            setState(TaskStateHelper.WIFI.USER_REFUSE_WIFI_REQUEST);
                            requestError(-31);
                        }
                    }

                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        connecting = false;
                        if(!mIsRunning){
                            return;
                        }
                        DeviceLog.debug("MyTaskConnectUserWifiQ", "用户同意了Wi-Fi连接请求： " + network, true);
                        // Drops any delayed close that ConnectStateListener has queued.
                        if(timeoutHandler != null) {
                            timeoutHandler.removeCallbacksAndMessages(null);
                        }
                    }
                };
            }
            // The user Wi-Fi credentials are read first and replaced by the device AP's when
            // useUserWifi is false. The last argument to connectWifi is true only for the device
            // AP.
            String ssid = setupInfo.getUserWifi().getSSID();
            String password = setupInfo.getUserWifi().getPassword();
            if(!useUserWifi){
                ssid = setupInfo.getDeviceAP().getSSID();
                password = setupInfo.getDeviceAP().getPassword();
            }
            // Only a return of 0 marks the request as pending. Other results leave connecting
            // false, and no error is raised here.
            if(NetworkUtils.connectWifi(context, ssid, password, networkCallback, 15 * 1000, !useUserWifi) == 0){
                connecting = true;
            }
        } else {
            DeviceLog.debug("MyTaskConnectUserWifiQ", "非Android Q设备，跳过", true);
            // Below Q no request is made, and setupInfo is passed on unchanged.
            setState(TaskStateHelper.COMMON.SKIP);
            requestComplete(setupInfo, true);
        }
    }

    /**
     * Each receiver is created at most once, so calling prepare again does not register
     * duplicates. cancel() unregisters both and nulls them.
     */
    private void registerWifiReceiver(){
        if(connectStateListener == null){
            connectStateListener = new ConnectStateListener(context);
            connectStateListener.register();
        }
        if (wifiEventReceiver == null) {
            wifiEventReceiver = new WifiEventReceiver();
            wifiEventReceiver.setStateListener(connectStateListener);
            // Network-state and supplicant-state broadcasts go to connectStateListener, which
            // drives completion and the authentication log.
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            context.registerReceiver(wifiEventReceiver, filter);
        }
    }
    @Override
    protected void onStop() {
    }

    /**
     * Handles Wi-Fi broadcasts forwarded by wifiEventReceiver. Each handler runs the base-class
     * logic first and ignores events once the task has stopped.
     */
    private class ConnectStateListener extends WifiStateReceiver{

        public ConnectStateListener(Context context) {
            super(context);
        }

        @Override
        public void onNetworkStateChanged(Intent intent, NetworkInfo info) {
            super.onNetworkStateChanged(intent, info);
            if(!mIsRunning) return;
            // Success is read in opposite ways: on the user-Wi-Fi path it means hasValidToken is
            // false, and on the device-AP path it means true. Either way the task finishes with
            // CONNECTED.
            if(useUserWifi){
                if (!TokenUtils.hasValidToken(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && timeoutHandler != null) {
                        /*
                         *  已连接在非设备热点上，2 秒后若请求仍在进行，主动关闭请求
                         */
                        timeoutHandler.removeCallbacksAndMessages(null);
                        // The earlier removeCallbacksAndMessages keeps at most one delayed close
                        // queued when several broadcasts arrive.
                        timeoutHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(connecting && networkCallback != null) {
                                    connecting = false;
                                    NetworkUtils.unregisterNetworkCallback(context, networkCallback);
                                    networkCallback = null;
                                    DeviceLog.debug("MyTaskConnectUserWifiQ", "已连接在非设备热点上，App主动关闭请求", true);
                                }
                            }
                        }, 2000);
                    }
                    // Completion is reported immediately, before the 2000 ms close has run.
                    setState(TaskStateHelper.WIFI.CONNECTED);
                    requestComplete(setupInfo, true);
                }
            } else {
                // When the check passes on the device-AP path, the pending request is marked
                // finished but its callback stays registered until cancel().
                if (TokenUtils.hasValidToken(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        connecting = false;
                    }
                    setState(TaskStateHelper.WIFI.CONNECTED);
                    requestComplete(setupInfo, true);
                }
            }
        }

        @Override
        public void onErrorAuthenticating() {
            super.onErrorAuthenticating();
            if(!mIsRunning) return;
            // Authentication failures are only logged; no state or error is raised here.
            DeviceLog.error("MyTaskConnectUserWifiQ", "onErrorAuthenticating");
        }
    }

    @Override
    public void cancel() {
        // Receivers are released first, then, on Q and above, the network request and any queued
        // close. Each field is nulled so a later prepare creates fresh ones.
        super.cancel();
        if(wifiEventReceiver != null){
            context.unregisterReceiver(wifiEventReceiver);
            wifiEventReceiver = null;
        }
        if(connectStateListener != null){
            connectStateListener.unregister();
            connectStateListener = null;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            if(networkCallback != null){
                NetworkUtils.unregisterNetworkCallback(context, networkCallback);
                networkCallback = null;
            }
            if(timeoutHandler != null){
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }
        }
    }

    /**
     * Stays true unless prepare receives a second param.
     */
    private boolean useUserWifi = true;
    private DeviceSetupInfo setupInfo;
    private WifiEventReceiver wifiEventReceiver;
    private ConnectStateListener connectStateListener;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * True from a connectWifi call that returned 0 until onAvailable, onUnavailable, the
     * listener's delayed close or the device-AP success clears it.
     */
    private boolean connecting;
    private Handler timeoutHandler;
    /**
     * Counts onUnavailable failures and is compared against 3.
     */
    private int retryCount;

    public ConnectUserWifiTask(@NonNull Context context, DeviceSetupTag dev, int id) {
        super(context, dev, id);
    }
}
