package com.dalvafen.device.receiver.bluetooth.controller;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalvafen.device.receiver.bluetooth.BluetoothEventListener;

/**
 * 与一台蓝牙设备的连接：搜索、连接、收发数据，结果交给 BluetoothEventListener。
 * BluetoothController 走低功耗蓝牙（GATT），BluetoothLegacyController 走经典蓝牙串口。
 */
public abstract class BluetoothDeviceController {

    protected final Context context;
    protected volatile BluetoothEventListener callback;
    private boolean closed;

    protected BluetoothDeviceController(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setCallback(BluetoothEventListener callback) {
        this.callback = callback;
    }

    protected BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    protected boolean hasPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected boolean canConnect() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || hasPermission(Manifest.permission.BLUETOOTH_CONNECT);
    }

    protected boolean canScan() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) : hasPermission(Manifest.permission.BLUETOOTH_SCAN);
    }

    /**
     * 控制器没有 close 过
     */
    public boolean isActive() {
        return !closed;
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 蓝牙已打开并且正在搜索
     */
    @SuppressWarnings("MissingPermission")
    public boolean isReady(Context context) {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled() && canScan() && adapter.isDiscovering();
    }

    /**
     * 开始搜索附近的设备（结果通过系统广播 ACTION_FOUND 送出）
     */
    @SuppressWarnings("MissingPermission")
    public void prepare() {
        BluetoothAdapter adapter = adapter();
        if (adapter != null && adapter.isEnabled() && canScan()) {
            adapter.startDiscovery();
        }
    }

    @SuppressWarnings("MissingPermission")
    public boolean isPaired(String address) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || address == null || !canConnect() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        return adapter.getRemoteDevice(address).getBondState() == android.bluetooth.BluetoothDevice.BOND_BONDED;
    }

    public void close() {
        closed = true;
        disconnect();
    }

    protected void notifyConnectResult(boolean success, String error) {
        BluetoothEventListener listener = callback;
        if (listener != null) {
            listener.onConnectResult(success, error);
        }
    }

    protected void notifyData(byte[] data, int length) {
        BluetoothEventListener listener = callback;
        if (listener != null) {
            listener.onDataReceived(data, length);
        }
    }

    /**
     * @param address 设备的蓝牙地址
     * @return 已开始连接
     */
    public abstract boolean connect(String address);

    public abstract void disconnect();

    /**
     * 已与设备连上
     */
    public abstract boolean isConnected();

    /**
     * 连接还在（连上之后没有断开）
     */
    public boolean isSearching() {
        return isConnected();
    }

    public abstract boolean write(byte[] data, int length);

    /**
     * 发送一行文本数据（已带换行）
     */
    public boolean writeLine(byte[] line) {
        return write(line, line.length);
    }
}
