/*
 * Makes sure the Bluetooth link to the address in DeviceSetupInfo is up, using the shared
 * BluetoothManager2 instance. prepare() installs a BluetoothConnectCallback on the manager once
 * and reads the device info. onStart() completes at once if the manager reports the address as
 * paired, and otherwise asks it to connect. Connection and discovery events then move the state
 * along and post a 500 ms check that completes the task if the manager is still searching. An ACL
 * disconnect while running ends the task through requestError, and cancel() disconnects, detaches
 * the callback and drops pending checks.
 */
package com.dalvafen.device.task.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.BluetoothEventAdapter;
import com.dalvafen.device.receiver.bluetooth.BluetoothManager2;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;

public class BluetoothConnectTask extends DeviceTask {

    private DeviceSetupInfo deviceInfo;

    private Handler handler;
    private BluetoothManager2 bluetoothManager;
    private BluetoothConnectCallback connectCallback;

    public BluetoothConnectTask(Context context, DeviceSetupTag tag, int timeoutMs) {
        super(context, tag, timeoutMs);
    }

    /**
     * Guarded by bluetoothManager, so the handler and callback are created only on the first
     * prepare(); the Handler uses the looper of the thread calling prepare().
     */
    private void initReceiver() {
        if (bluetoothManager == null) {
            handler = new Handler();
            connectCallback = new BluetoothConnectCallback();

            bluetoothManager = BluetoothManager2.getInstance();
            bluetoothManager.setCallback(connectCallback);
        }
    }

    @Override
    protected void handleTimeout() {
        // The base abort runs first, so mIsRunning is already false when the listener is asked. A
        // declined check restarts with delay 0, which calls onStart() again and so retries the
        // connection.
        super.handleTimeout();
        requestTimeoutNow(null, true);
    }

    @Override
    public void cancel() {
        super.cancel();

        if (bluetoothManager != null) {
            bluetoothManager.disconnect();
            bluetoothManager.setCallback(null);
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected boolean prepare(Object... param) {
        initReceiver();
        try {
            deviceInfo = (DeviceSetupInfo) param[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo != null;
    }

    @Override
    protected void onStart() {
        // A paired address counts as success without any connect attempt.
        if (bluetoothManager.isPaired(deviceInfo.getDeviceAddress())) {
            DeviceLog.log("MyTaskConnectBluetooth", "onTaskStart: Bluetooth connected, requestComplete", true);
            requestComplete(null, true);
        } else {
            // Resetting to DEFAULT means a restart after INTERRUPT begins its record afresh.
            setState(TaskStateHelper.COMMON.DEFAULT);
            bluetoothManager.connect(deviceInfo.getDeviceAddress());
        }
    }

    @Override
    protected void onStop() {
        // Nothing to do here
    }

    private class BluetoothConnectCallback extends BluetoothEventAdapter {

        /**
         * Confirms the link 500 ms after a connect or discovery event. If the manager is still
         * searching, the task completes; otherwise the state becomes INTERRUPT and nothing else
         * happens here, so any retry comes from the timeout path.
         */
        private Runnable connectCheckTask = new Runnable() {

            @Override
            public void run() {
                // Posted checks can outlive the run, so they do nothing once the task has stopped.
                if (!mIsRunning) {
                    return;
                }
                if (bluetoothManager.isSearching()) { // 连接还在
                    DeviceLog.log("MyTaskConnectBluetooth", "run: 确认连接成功");
                    requestComplete(null, true);
                } else { // 连接断开
                    DeviceLog.log("MyTaskConnectBluetooth", "run: 连接后断开，准备重连");
                    setState(TaskStateHelper.BLUETOOTH.INTERRUPT);
                }
            }
        };

        @Override
        public void onPairingRequest(BluetoothDevice device) {
            // Nothing to do here
        }

        @Override
        public void onDiscoveryFinished() {
            Log.d("MyTaskConnectBluetooth", "onServicesDiscovered: ");
            if (!mIsRunning) {
                return;
            }
            // This is the BLE path: after services are found, the same delayed check decides
            // success.
            if (bluetoothManager.isSearching()) {
                DeviceLog.log("MyTaskConnectBluetooth", "run: BLE搜索服务成功，等待确认状态");
                setState(TaskStateHelper.BLUETOOTH.SERVICES_FOUND);
                handler.postDelayed(connectCheckTask, 500);
            } else {
                DeviceLog.log("MyTaskConnectBluetooth", "run: BLE搜索服务成功，但连接断开，重连");
                setState(TaskStateHelper.BLUETOOTH.INTERRUPT);
            }
        }

        @Override
        public void onAclDisconnected() {
            Log.d("MyTaskConnectBluetooth", "onACLDisconnected: ");
            if (!mIsRunning) {
                return;
            }

            // Any ACL disconnect while running fails the task with null error data.
            requestError(null);
        }

        @Override
        public void onConnectResult(boolean connect, String address) {
            DeviceLog.log("MyTaskConnectBluetooth", "onConnectChanged() called with: " +
                    "isConnected = [" + connect + "], address = [" + address + "], mIsRunning = " + mIsRunning);
            if (!mIsRunning) {
                return;
            }
            if (connect) {
                // A connect event counts as BLE when isConnected() is true, and then waits for
                // discovery to post the check. Otherwise it is treated as SPP and checked after
                // 500 ms. Events with connect false are ignored.
                if (bluetoothManager.isConnected()) {
                    DeviceLog.log("MyTaskConnectBluetooth", "run: BLE连接成功，等待搜索服务");
                    setState(TaskStateHelper.BLUETOOTH.SERVICES_NOT_FOUND);
                } else {
                    DeviceLog.log("MyTaskConnectBluetooth", "run: SPP连接成功，等待确认状态");
                    setState(TaskStateHelper.BLUETOOTH.CONNECTED);
                    handler.postDelayed(connectCheckTask, 500);
                }
            }
        }
    }
}
