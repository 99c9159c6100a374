/*
 * Runs a Wi-Fi scan and passes the raw ScanResult list to the task's completion. prepare registers
 * a WifiEventReceiver for scan-results broadcasts that forwards to ScanResultListener, and hands
 * it two flags from params. onStart asks the listener to scan and raises any non-zero return as an
 * error. Each scan broadcast either completes with the results or, on an empty list, raises -3 or
 * -2 depending on location services and on whether Wi-Fi info is present.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.receiver.wifi.WifiStateReceiver;
import com.dalvafen.device.task.base.DeviceTask;
import com.bravora.commonutils.utils.LocationUtils;
import com.bravora.commonutils.utils.NetworkUtils;

import java.util.List;

public class ScanApTask extends DeviceTask {

    public ScanApTask(Context context, DeviceSetupTag dev, int id) {
        super(context, dev, id);
    }

    @Override
    protected void handleTimeout() {
        // A timeout reports a null result with true; super.handleTimeout is not called.
        requestTimeoutNow(null, true);
    }

    @Override
    protected boolean prepare(Object... params) {
        registerScanReceiver();
        // Both flags default to false when params are missing or not booleans. A failure on
        // params[1] keeps the value already read from params[0].
        boolean customTimeout = false;
        boolean forceRes = false;
        try{
            customTimeout = (boolean)params[0];
            forceRes = (boolean)params[1];
        } catch (Exception e){
            e.printStackTrace();
        }
        // This also resets the empty-scan counter, so each prepare starts a fresh count toward
        // two.
        scanResultListener.setScanOptions(customTimeout, forceRes);
        return true;
    }

    private void registerScanReceiver(){
        if(scanResultListener == null){
            scanResultListener = new ScanResultListener(context);
        }
        if(wifiEventReceiver == null){
            wifiEventReceiver = new WifiEventReceiver();
            wifiEventReceiver.setStateListener(scanResultListener);
            IntentFilter scanFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            context.registerReceiver(wifiEventReceiver, scanFilter);
        }
    }

    @Override
    protected void onStart() {
        // With customScan, the value of getRemainingTime is used instead of starting a scan. In
        // both cases only 0 avoids an error.
        int result = scanResultListener.startScan();
        if(result != 0){
            requestError(result);
        }
    }

    @Override
    protected void onStop() {
    }

    @Override
    public void cancel() {
        super.cancel();
        if (wifiEventReceiver != null) {
            // The listener is detached before unregistering. The receiver field is never nulled,
            // so a second prepare after cancel() will not register it again.
            wifiEventReceiver.setStateListener(null);
            context.unregisterReceiver(wifiEventReceiver);
        }
    }

    private class ScanResultListener extends WifiStateReceiver{

        /**
         * Counts empty scans seen while getWifiInfo returns null; only setScanOptions resets it.
         */
        private int emptyScanCount;
        private boolean customScan;
        private boolean forceResult;

        public ScanResultListener(Context context){
            super(context);
        }

        public void setScanOptions(boolean customScan, boolean forceRes){
            this.customScan = customScan;
            this.forceResult = forceRes;
            emptyScanCount = 0;
        }

        @Override
        public int startScan() {
            return customScan ? super.getRemainingTime() : super.startScan();
        }

        @Override
        public void onWifiScan(Intent intent) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResults;
            try {
                // Reading results without permission raises error -2 even before the running
                // check.
                scanResults = wifiManager.getScanResults();
            } catch (SecurityException e) {
                requestError(-2);
                return;
            }
            // Results are ignored when the task has stopped or the list is null. A normal scan
            // also ignores them when Wi-Fi is off; a custom scan accepts them regardless.
            if (!mIsRunning || scanResults == null || (!customScan && !isWifiEnabled())) {
                return;
            }
            Log.d( "MyTaskScanAP", "onWifiScan: " + scanResults.size());
            if (scanResults.size() == 0) {
                // 定位服务未开启时返回 -3，否则返回 -2
                int error;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !LocationUtils.isLocationEnabled(context)){
                    error = -3;
                } else {
                    error = -2;
                }
                // With Wi-Fi info present, one empty scan raises the error. Otherwise the error
                // waits for the second empty scan.
                if(NetworkUtils.getWifiInfo(context) != null){
                    requestError(error);
                } else {
                    // 连续 2 次扫描结果为空后才通知异常
                    emptyScanCount++;
                    if(emptyScanCount>=2) {
                        requestError(error);
                    }
                }
            } else {
                // forceResult is passed as the completion's second argument.
                requestComplete(scanResults, forceResult);
            }
        }
    }

    private WifiEventReceiver wifiEventReceiver;
    private ScanResultListener scanResultListener;

}
