package com.dalvafen.device.receiver.bluetooth.controller;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.receiver.bluetooth.controller.entity.BleDeviceInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * 低功耗蓝牙搜索待添加的设备。设备在广播的厂商数据里放设备码（CodeExtra 的格式 "ID,类型,能力"），
 * 每台设备只报告一次（再次 startScan 后重新报告），回调在主线程。
 */
@SuppressLint("MissingPermission")
public class BleScanController {

    public abstract static class ScanCallback {
        public abstract void onDeviceFound(ScanDevice device);

        public void onScanFailed(int errorCode) {
        }
    }

    /**
     * 搜索到的设备
     */
    public static class ScanDevice extends BleDeviceInfo {
        private String address;
        private String deviceName;
        private String codeContent;
        private double distance;

        ScanDevice(String deviceId, int deviceType) {
            this.deviceId = deviceId;
            this.deviceType = deviceType;
        }

        public String getAddress() {
            return address;
        }

        public String getDeviceName() {
            return deviceName;
        }

        /**
         * 广播里的设备码
         */
        public String getCodeContent() {
            return codeContent;
        }

        /**
         * 按信号强度估算的距离（米）
         */
        public double getDistance() {
            return distance;
        }
    }

    private static BleScanController instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> reported = new HashSet<>();
    private ScanCallback callback;
    private android.bluetooth.le.ScanCallback systemCallback;
    private boolean scanning;

    private BleScanController(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BleScanController getInstance(Context context) {
        if (instance == null) {
            instance = new BleScanController(context);
        }
        return instance;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void startScan(ScanCallback callback) {
        this.callback = callback;
        if (scanning) {
            return;
        }
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            if (callback != null) {
                callback.onScanFailed(android.bluetooth.le.ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            }
            return;
        }
        reported.clear();
        systemCallback = new android.bluetooth.le.ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                ScanDevice device = parse(result);
                if (device != null) {
                    mainHandler.post(() -> report(device));
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                scanning = false;
                mainHandler.post(() -> {
                    if (BleScanController.this.callback != null) {
                        BleScanController.this.callback.onScanFailed(errorCode);
                    }
                });
            }
        };
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(null, settings, systemCallback);
        scanning = true;
    }

    public void stopScan() {
        BluetoothLeScanner scanner = scanner();
        if (scanner != null && systemCallback != null) {
            scanner.stopScan(systemCallback);
        }
        systemCallback = null;
        scanning = false;
    }

    /**
     * 停止搜索并放开回调
     */
    public void release() {
        stopScan();
        callback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private BluetoothLeScanner scanner() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        return adapter.getBluetoothLeScanner();
    }

    private void report(ScanDevice device) {
        if (!scanning || callback == null || !reported.add(device.getAddress())) {
            return;
        }
        callback.onDeviceFound(device);
    }

    private static ScanDevice parse(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        if (record == null) {
            return null;
        }
        SparseArray<byte[]> data = record.getManufacturerSpecificData();
        if (data == null || data.size() == 0 || data.valueAt(0) == null) {
            return null;
        }
        String code = new String(data.valueAt(0), StandardCharsets.UTF_8).trim();
        CodeExtra extra = new CodeExtra(code);
        if (TextUtils.isEmpty(extra.getEseeId()) || !TextUtils.isDigitsOnly(extra.getEseeId())) {
            return null;
        }
        ScanDevice device = new ScanDevice(extra.getEseeId(), extra.getDeviceType());
        device.address = result.getDevice().getAddress();
        device.deviceName = !TextUtils.isEmpty(record.getDeviceName()) ? record.getDeviceName() : result.getDevice().getName();
        device.codeContent = code;
        int txPower = record.getTxPowerLevel() == Integer.MIN_VALUE ? -59 : record.getTxPowerLevel();
        device.distance = Math.pow(10, (txPower - result.getRssi()) / 20.0);
        return device;
    }
}
