package com.dalvafen.device.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.bravora.commonutils.utils.PermissionUtil;
import com.dalvafen.device.receiver.bluetooth.BluetoothEventAdapter;
import com.dalvafen.device.receiver.bluetooth.BluetoothScanReceiver;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 经典蓝牙搜索附近的设备：搜索结束后自动再搜，直到服务销毁。
 * 观察者收到的是全部已发现设备（HashMap，地址 -> BluetoothDevice），蓝牙不可用时收到 -7。
 */
public class BlueToothScanService extends Service {

    private final BluetoothBinder binder = new BluetoothBinder();
    private final HashMap<String, BluetoothDevice> deviceMap = new HashMap<>();
    private final ScanNotifier notifier = new ScanNotifier();
    private BluetoothScanReceiver scanReceiver;
    private Context requester;
    private boolean scanning;

    public class BluetoothBinder extends Binder {
        /**
         * @param requester 发起搜索的页面，用它检查蓝牙搜索权限
         */
        public BlueToothScanService getService(Context requester) {
            BlueToothScanService.this.requester = requester;
            return BlueToothScanService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        scanReceiver = new BluetoothScanReceiver();
        scanReceiver.setListener(new BluetoothEventAdapter() {
            @Override
            public void onDeviceFound(BluetoothDevice device) {
                onFound(device);
            }

            @Override
            public void onDiscoveryFinished() {
                if (scanning) {
                    startDiscovery();
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(scanReceiver, filter);
    }

    @Override
    public void onDestroy() {
        scanning = false;
        cancelDiscovery();
        if (scanReceiver != null) {
            scanReceiver.setListener(null);
            unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
        notifier.deleteObservers();
        super.onDestroy();
    }

    public void addScanObserver(Observer observer) {
        notifier.addObserver(observer);
    }

    public void removeScanObserver(Observer observer) {
        notifier.deleteObserver(observer);
    }

    public HashMap<String, BluetoothDevice> getDeviceMap() {
        synchronized (deviceMap) {
            return new HashMap<>(deviceMap);
        }
    }

    public void startScan() {
        scanning = true;
        if (!startDiscovery()) {
            scanning = false;
            notifier.notifyChanged(-7);
        }
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private boolean hasScanPermission() {
        Context context = requester != null ? requester : this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        }
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("MissingPermission")
    private boolean startDiscovery() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled() || !hasScanPermission()) {
            return false;
        }
        return adapter.isDiscovering() || adapter.startDiscovery();
    }

    @SuppressLint("MissingPermission")
    private void cancelDiscovery() {
        BluetoothAdapter adapter = adapter();
        if (adapter != null && hasScanPermission() && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    @SuppressLint("MissingPermission")
    private void onFound(BluetoothDevice device) {
        if (device == null || !PermissionUtil.hasBluetoothConnectPermission(this)
                || TextUtils.isEmpty(device.getName())) {
            return;
        }
        HashMap<String, BluetoothDevice> snapshot;
        synchronized (deviceMap) {
            if (deviceMap.containsKey(device.getAddress())) {
                return;
            }
            deviceMap.put(device.getAddress(), device);
            snapshot = new HashMap<>(deviceMap);
        }
        notifier.notifyChanged(snapshot);
    }

    private static class ScanNotifier extends Observable {
        void notifyChanged(Object arg) {
            setChanged();
            notifyObservers(arg);
        }
    }
}
