/*
 * Callbacks for discovery finishing, incoming data with its valid length, found devices, and
 * connection results with an error string.
 */
package com.dalvafen.device.receiver.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothEventListener {

    void onDiscoveryFinished();

    void onDataReceived(byte[] data, int length);

    void onDeviceFound(BluetoothDevice device);

    void onConnectResult(boolean success, String err);
}
