/*
 * A bound service that scans Wi-Fi every 3 seconds while started and tells observers when the
 * results change. onCreate creates the notifier and the WifiScanInfo and registers for
 * scan-results broadcasts. startScan runs a Timer whose PeriodicScanTask starts scans unless
 * paused. Each broadcast reaches ScanResultReceiver.onWifiScan, which splits the results into
 * device-AP, 2.4 GHz and 5 GHz lists and stores the lists that changed in scanInfo. Observers
 * receive either the WifiScanInfo or an Integer error code, and error codes can come from the
 * timer thread.
 */
package com.dalvafen.device.task.wifi;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.pojo.WifiScanInfo;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.receiver.wifi.WifiStateListener;
import com.bravora.commonutils.utils.LocationUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class WifiScanService extends Service {
    private WifiEventReceiver wifiEventReceiver;
    private ScanResultReceiver scanReceiver;
    public ScanResultNotifier notifier;
    /**
     * When scanEnabled is false, startWifiScan returns -1 instead of turning Wi-Fi on.
     */
    private boolean scanning, scanEnabled = true;
    /**
     * Volatile because PeriodicScanTask reads it on the Timer thread.
     */
    private volatile boolean paused;
    private Timer scanTimer;
    private WifiScanInfo scanInfo;
    private LocalBinder binder = new LocalBinder();

    /**
     * Results with an empty SSID are dropped. A list is replaced only when its size or SSID order
     * differs from the stored one, and observers are notified once with scanInfo if any list
     * changed.
     */
    private void processScanResults(List<ScanResult> results) {
        List<ScanResult> userList = new ArrayList<>();
        List<ScanResult> fiveGList = new ArrayList<>();
        List<ScanResult> apList = new ArrayList<>();
        for (ScanResult mScanResult : results) {
            if (TextUtils.isEmpty(mScanResult.SSID)) {
                continue;
            }
            if (TokenUtils.isDeviceAp(mScanResult.SSID)) {
                Log.d("WifiScanService", "onWifiScan: SSID = " + mScanResult.SSID);
                apList.add(mScanResult);
            } else {
                if (mScanResult.frequency < 5000) {//频率低于5000MHz归为2.4G
                    userList.add(mScanResult);
                } else {
                    fiveGList.add(mScanResult);
                }
            }
        }
        // Bit flags: 0x04 for AP, 0x02 for 2.4 GHz, 0x01 for 5 GHz. Example: only the 5G list
        // changed gives 1, which is above 0 and notifies; all three give 7.
        byte list = 0;
        if (apList.size() != scanInfo.getApList().size()//如果新的AP列表，不同数量或者顺序发生了变化
                || isSsidListChanged(apList, scanInfo.getApList())) {
            list |= 0x04;//附加列表更新标志，进行位或运算
        }
        if ((list & 0x04) == 0x04) {
            scanInfo.setApList(apList);
        }
        if (userList.size() != scanInfo.getUserList().size()//如果新的WiFi不相同
                || isSsidListChanged(userList, scanInfo.getUserList())) {
            list |= 0x02;
        }
        if ((list & 0x02) == 0x02) {
            scanInfo.setUserList(userList);
        }
        if (fiveGList.size() != scanInfo.getFiveGList().size()//如果更新后的5G WiFi与之前不相同
                || isSsidListChanged(fiveGList, scanInfo.getFiveGList())) {
            list |= 0x01;
        }
        if ((list & 0x01) == 0x01) {
            scanInfo.setFiveGList(fiveGList);
        }

        if (list > 0) {
            notifier.notifyChanged(scanInfo);
        }
    }

    private class ScanResultReceiver extends WifiStateListener {
        private WifiManager wifiManager;
        protected Context context;

        public ScanResultReceiver(Context context) {
            this.context = context;
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);
        }

        @Override
        public void onWifiScan(Intent intent) {
            // A SecurityException reports -2. Null results or Wi-Fi being off are ignored.
            List<ScanResult> scanResults = null;
            try {
                scanResults = wifiManager.getScanResults();
            } catch (SecurityException e) {
                notifyScanError(-2);
                return;
            }
            if (scanResults == null || !wifiManager.isWifiEnabled()) {
                return;
            }
            Log.d("WifiScanService", "onWifiScan: ");
            // An empty list reports -2, or -3 on M and above when location is off.
            if (scanResults.size() == 0) {
                int errorCode = -2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果定位服务没有打开（android 6.0手机）
                    if (!LocationUtils.isLocationEnabled(context)) {
                        errorCode = -3;

                    }
                }
                // 仅在已连接WiFi时上报空列表
                Object[] objects = NetworkUtils.getWifiInfo(context);
                if (objects != null) {
                    notifyScanError(errorCode);
                }
            } else {
                processScanResults(scanResults);
            }
        }

        /**
         * Returns 0 after a scan starts, -1 when Wi-Fi is off and cannot or may not be enabled, -2
         * without coarse location permission, and -3 when location is off on M and above.
         */
        public int startWifiScan() {
            if (!wifiManager.isWifiEnabled()) {
                if (scanEnabled) {
                    if (!wifiManager.setWifiEnabled(true)) {//如果WiFi打开失败
                        return -1;
                    }
                } else {
                    return -1;
                }
            }

            if (!PermissionUtil.hasCoarseLocationPermission(context)) {
                return -2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!LocationUtils.isLocationEnabled(context)) {
                    return -3;
                }
            }
            wifiManager.startScan();
            return 0;
        }
    }

    protected void notifyScanError(int errorCode) {
        notifier.notifyChanged(errorCode);
    }


    /**
     * Compares SSIDs index by index up to the new list's size; callers check sizes first, so the
     * old list has the same length.
     */
    public boolean isSsidListChanged(List<ScanResult> beNewList, List<ScanResult> beOldList) {
        for (int i = 0; i < beNewList.size(); i++) {//逐个比较SSID
            if (!beNewList.get(i).SSID.equals(beOldList.get(i).SSID)) {
                return true;
            }
        }
        return false;
    }

    public WifiScanInfo getScanInfo() {
        return scanInfo;
    }

    private void initialize() {
        notifier = new ScanResultNotifier();
        scanInfo = new WifiScanInfo();

        if (scanReceiver == null) {
            scanReceiver = new ScanResultReceiver(this);
        }

        if (wifiEventReceiver == null) {
            wifiEventReceiver = new WifiEventReceiver();
            wifiEventReceiver.setStateListener(scanReceiver);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            registerReceiver(wifiEventReceiver, filter);
        }
    }

    public boolean isScanEnabled() {
        return scanEnabled;
    }

    // 外部方法
    public void addScanObserver(Observer o) {
        if (null != notifier) {
            notifier.addObserver(o);
        }
    }

    public void removeScanObserver(Observer o) {
        if (null != notifier) {
            notifier.deleteObserver(o);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 暂停时定时扫描照常走，但不发起扫描
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
    }

    /**
     * Calling it again while scanning does nothing. The first scan runs at once, then every 3000
     * ms on the Timer thread.
     */
    public void startScan() {
        if (scanning) {
            return;
        }

        TimerTask task = new PeriodicScanTask();
        scanTimer = new Timer();
        scanTimer.schedule(task, 0, 3 * 1000);
        scanning = true;
    }

    public void stopScan() {
        if (scanTimer != null && scanning) {
            // A cancelled Timer cannot be reused, so the next startScan creates a new one.
            scanTimer.cancel();
            scanTimer = null;
            scanning = false;
        }
    }

    public class LocalBinder extends Binder {
        public WifiScanService getService() {
            return WifiScanService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer before the receiver is detached and unregistered.
        stopScan();
        if (null != wifiEventReceiver) {
            wifiEventReceiver.setStateListener(null);
            unregisterReceiver(wifiEventReceiver);
        }
    }

    private class ScanResultNotifier extends Observable {
        public void notifyChanged(Object o) {
            // Observable.notifyObservers does nothing unless the changed flag is set first.
            setChanged();
            notifyObservers(o);
        }
    }

    public class PeriodicScanTask extends TimerTask {
        public PeriodicScanTask() {
        }

        @Override
        public void run() {
            // While paused the timer keeps firing but starts no scan. A nonzero code is sent to
            // observers on each tick.
            if (paused) {
                return;
            }
            int scanCode = scanReceiver.startWifiScan();
            if (scanCode != 0) {
                notifyScanError(scanCode);
            }
        }
    }
}
