package com.dalvafen.device.receiver.bluetooth.controller;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.dalvafen.device.receiver.bluetooth.BluetoothEventListener;

import java.util.Arrays;
import java.util.UUID;

/**
 * 低功耗蓝牙（GATT）连接：连上后查找服务，第一个可写的特征用来发送，第一个可通知的特征用来接收。
 * 服务查找完成时回调 onDiscoveryFinished，连接结果回调 onConnectResult，收到数据回调 onDataReceived。
 */
@SuppressWarnings("MissingPermission")
public class BluetoothController extends BluetoothDeviceController {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothGatt gatt;
    private String address;
    private BluetoothGattCharacteristic writeCharacteristic;
    private volatile boolean connected;
    private volatile boolean connecting;

    public BluetoothController(Context context) {
        super(context);
    }

    @Override
    public boolean connect(String address) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled() || !canConnect() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            notifyConnectResult(false, "unavailable");
            return false;
        }
        disconnect();
        this.address = address;
        connecting = true;
        BluetoothDevice device = adapter.getRemoteDevice(address);
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            connecting = false;
            notifyConnectResult(false, "connectGatt");
            return false;
        }
        return true;
    }

    /**
     * 是否已与这台设备连上
     */
    public boolean isConnected(String address) {
        return connected && address != null && address.equals(this.address);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void disconnect() {
        connected = false;
        connecting = false;
        writeCharacteristic = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    @Override
    public boolean write(byte[] data, int length) {
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (gatt == null || characteristic == null || data == null) {
            return false;
        }
        characteristic.setValue(length == data.length ? data : Arrays.copyOf(data, length));
        return gatt.writeCharacteristic(characteristic);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                connected = true;
                connecting = false;
                notifyConnectResult(true, null);
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasConnecting = connecting;
                connected = false;
                connecting = false;
                if (wasConnecting) {
                    notifyConnectResult(false, "status " + status);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    if (writeCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writeCharacteristic = characteristic;
                    }
                    if (notify == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notify = characteristic;
                    }
                }
            }
            if (notify != null) {
                g.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    g.writeDescriptor(descriptor);
                }
            }
            BluetoothEventListener listener = callback;
            if (listener != null) {
                listener.onDiscoveryFinished();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value != null) {
                notifyData(value, value.length);
            }
        }
    };
}
