/*
 * Finds a device over a BLE scan by the EseeId from DeviceSetupInfo, connects to it and sends it
 * the APN setting as an order. prepare() builds a new BleDeviceHelper and reads the info and APN
 * string from the exec() arguments, and onStart() starts the scan. From then on the helper's
 * listener drives progress: the first found device stops the scan and connects, finished discovery
 * sends the order, and APN success or failure ends the task. Success, timeout, cancel and stop
 * release the helper. Reset, reboot, status and error events are forwarded to ListenerNotifier.
 */
package com.dalvafen.device.task.bluetooth;

import android.bluetooth.le.ScanResult;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.helper.BleDeviceHelper;
import com.dalvafen.device.helper.ListenerNotifier;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;

/**
 * 通过 BLE 扫描并连接设备，下发 APN 配置
 */
public class BleConnectTask extends DeviceTask {

    private DeviceSetupInfo deviceInfo;
    private String apnSetting;

    private BleDeviceHelper bleHelper;
    private ScanResult scanResult;

    public BleConnectTask(@NonNull Context context, DeviceSetupTag tag, int timeoutMs) {
        super(context, tag, timeoutMs);
    }

    /**
     * Scanning is stopped before release, and the field is cleared so that onStart() skips a
     * released helper.
     */
    private void releaseHelper() {
        if (bleHelper != null) {
            if (bleHelper.isScanning()) {
                bleHelper.stopScan();
            }
            bleHelper.release();
        }
        bleHelper = null;
    }

    private void createHelper() {
        bleHelper = new BleDeviceHelper(context);
    }

    /**
     * Replaces the base abort. The listener is asked through requestTimeoutNow, whose check runs
     * later on the UI thread, while the helper is released at once on this thread.
     */
    @Override
    protected void handleTimeout() {
        requestTimeoutNow(deviceInfo, true);
        releaseHelper();
    }

    @Override
    public void cancel() {
        super.cancel();
        releaseHelper();
    }

    /**
     * param[0] must be a DeviceSetupInfo and param[1] the APN string. A missing or wrong-typed
     * argument is caught, and only a null deviceInfo makes prepare fail.
     */
    @Override
    protected boolean prepare(Object... param) {
        createHelper();
        try {
            deviceInfo = (DeviceSetupInfo) param[0];
            apnSetting = (String) param[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo != null;
    }

    @Override
    protected void onStart() {
        if (bleHelper != null) {
            // Clearing scanResult under the class lock lets onDeviceFound, which may run on
            // another thread, accept the next device.
            synchronized (BleConnectTask.class) {
                scanResult = null;
            }
            bleHelper.setTargetName(deviceInfo.getEseeId());
            bleHelper.buildPackets(apnSetting);
            bleHelper.startScan(new BleDeviceHelper.HelperListener() {

                @Override
                public void connect() {
                    // Only the state changes here; completion waits for the APN result.
                    setState(TaskStateHelper.BLUETOOTH.CONNECTED);
                }

                @Override
                public void onConnectFailed() {
                    setState(TaskStateHelper.BLUETOOTH.INTERRUPT);
                    // Connect failures and general errors report -40 as error data, while APN
                    // failure reports the helper's own errno.
                    requestError(-40);
                }

                @Override
                public void onDeviceFound(ScanResult scanResult) {
                    synchronized (BleConnectTask.class) {
                        // Only the first device found is used; later results are ignored even if
                        // they arrive before stopScan takes effect.
                        if (BleConnectTask.this.scanResult == null) {
                            BleConnectTask.this.scanResult = scanResult;
                            bleHelper.stopScan();
                            bleHelper.connectAndSendOrder(BleConnectTask.this.scanResult.getDevice().getAddress(),
                                    BleDeviceHelper.OrderType.APN);
                        }
                    }
                }

                @Override
                public void onDiscoveryFinished() {
                    setState(TaskStateHelper.BLUETOOTH.SERVICES_FOUND);
                    // Service discovery must finish before the order built from apnSetting is
                    // sent.
                    bleHelper.sendOrderCommand();
                }

                @Override
                public void onApnSuccess() {
                    setState(TaskStateHelper.BLUETOOTH.CONFIG_APN_SUCCESS);
                    // requestComplete posts its listener call to the UI thread, while the helper
                    // is released right away on the callback's thread.
                    requestComplete(deviceInfo, true);
                    releaseHelper();
                }

                @Override
                public void onResetFailed(int errno) {
                    // The anonymous listener, not the task, is passed as the source of these
                    // notifications.
                    ListenerNotifier.onResetFailed(this, errno);
                }

                @Override
                public void onResetSuccess() {
                    ListenerNotifier.onResetSuccess(this);
                }

                @Override
                public void onRebootFailed(int errno) {
                    ListenerNotifier.onRebootFailed(this, errno);
                }

                @Override
                public void onRebootSuccess() {
                    ListenerNotifier.onRebootSuccess(this);
                }

                @Override
                public void onApnFailed(int errno) {
                    setState(TaskStateHelper.BLUETOOTH.CONFIG_APN_FAILED);
                    requestError(errno);
                }

                @Override
                public void onError(int errno) {
                    ListenerNotifier.onError(this, errno);
                    requestError(-40);
                }

                @Override
                public void onDeviceStatus(Integer platform, Integer battery) {
                    ListenerNotifier.onDeviceStatus(this, platform, battery);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        releaseHelper();
    }
}
