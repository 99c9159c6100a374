/*
 * Runs Bluetooth discovery and reports devices as they appear. prepare() creates, once per task, a
 * scan callback, the shared BluetoothManager2 and a broadcast receiver for found devices and
 * discovery end, then reads an optional DeviceSetupInfo. onStart() checks location permission and
 * starts the scan. With a DeviceSetupInfo, the first classic device whose name contains its device
 * id completes the task, and that device's address is stored in the info. Without one, each named
 * device that passes TokenUtils.isValidCode or contains "cchip" goes to the listener as an
 * unsuccessful result, leaving the task running.
 */
package com.dalvafen.device.task.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.BluetoothEventAdapter;
import com.dalvafen.device.receiver.bluetooth.BluetoothManager2;
import com.dalvafen.device.receiver.bluetooth.BluetoothScanReceiver;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.bravora.commonutils.utils.PermissionUtil;

public class BluetoothScanTask extends DeviceTask {

    private boolean scanning = false;

    private DeviceSetupInfo deviceInfo;

    private BluetoothManager2 bluetoothManager;
    private BluetoothScanReceiver scanReceiver;
    private BluetoothScanCallback scanCallback;


    public BluetoothScanTask(Context context, DeviceSetupTag tag, int timeoutMs) {
        super(context, tag, timeoutMs);
    }

    private void initScan() {
        if (scanCallback == null) {
            scanCallback = new BluetoothScanCallback();
        }

        if (bluetoothManager == null) {
            // The callback goes to the manager only if it reports connected at this point;
            // otherwise only the receiver gets it.
            bluetoothManager = BluetoothManager2.getOrCreate(context.getApplicationContext());
            bluetoothManager.initController(true);

            if (bluetoothManager.isConnected()) {
                bluetoothManager.setCallback(scanCallback);
            }
        }

        if (scanReceiver == null) {
            scanReceiver = new BluetoothScanReceiver();
            scanReceiver.setListener(scanCallback);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // The receiver stays registered on this context until cancel(), the only place here
            // that unregisters it.
            context.registerReceiver(scanReceiver, intentFilter);
        }
    }

    private void startScan() {
        // Location permission is checked from API 23 on. When it is missing, permission is
        // requested and the task fails at once with error 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtil.hasCoarseLocationPermission(context)) {
                PermissionUtil.requestCoarseLocationPermission(context);
                requestError(0);
                return;
            }
        }

        // scanning becomes true when startIfAvailable returns false, so a later start in that
        // state with Bluetooth disabled ends in requestError with null data.
        if (scanning && !bluetoothManager.isEnabled()) {
            requestError(null);
            return;
        }

        scanning = !bluetoothManager.startIfAvailable(context);
    }

    @Override
    protected void handleTimeout() {
        // A timeout does not abort. The listener is asked, and a declined check restarts at once,
        // so startScan runs again.
        requestTimeoutNow(null, true);
    }

    @Override
    public void cancel() {
        super.cancel();

        if (scanReceiver != null) {
            scanReceiver.setListener(null);
            context.unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }

        if (bluetoothManager != null) {
            bluetoothManager.setCallback(null);
        }
    }

    @Override
    protected boolean prepare(Object... param) {
        initScan();
        // param may be null, and prepare always returns true, so exec always proceeds to start.
        if (param != null)
            try {
                deviceInfo = (DeviceSetupInfo) param[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        return true;
    }

    @Override
    protected void onStart() {
        startScan();
    }

    @Override
    protected void onStop() {
        if (bluetoothManager != null) {
            bluetoothManager.close();
        }
    }

    private class BluetoothScanCallback extends BluetoothEventAdapter {

        @Override
        public void onDeviceFound(BluetoothDevice device) {
            // Callbacks that arrive after a stop, cancel or completion are dropped.
            if (!mIsRunning) { // 过滤过期回调
                return;
            }

            String name = device.getName();
            DeviceLog.log("MyTaskScanBluetooth", "onScanFound: name = " + name + ", " +
                    "address = " + device.getAddress() + ", type = " + device.getType());

            // Devices with no name, or with the address compared below, are skipped.
            if (null == name) {
                return;
            } else if (device.getAddress().equals("00:00:00:00:00:00")) {
                return;
            }

            // While the manager reports connected, only LE devices are considered.
            if (bluetoothManager.isConnected() && device.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
                return;
            }

            if (deviceInfo != null) {
                // A match needs a classic device whose name contains the device id as a substring.
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC
                        && name.contains(deviceInfo.getDeviceId())) {
                    deviceInfo.setDeviceAddress(device.getAddress());
                    requestComplete(deviceInfo, true);
                }
            } else if (TokenUtils.isValidCode(name) || name.contains("cchip")) {
                // success is false, so the task keeps running and can report several devices.
                requestComplete(device, false);
            }
        }
    }
}
