/*
 * Implements each listener callback as a no-op so that subclasses override only the events they
 * need, and adds pairing-request and ACL-disconnect callbacks that BluetoothScanReceiver calls.
 */
package com.dalvafen.device.receiver.bluetooth;

import android.bluetooth.BluetoothDevice;

public class BluetoothEventAdapter implements BluetoothEventListener {

    @Override
    public void onDiscoveryFinished() {}

    @Override
    public void onDeviceFound(BluetoothDevice device) {}

    public void onPairingRequest(BluetoothDevice device) {}

    public void onAclDisconnected() {}

    @Override
    public void onDataReceived(byte[] bytes, int length) {}

    @Override
    public void onConnectResult(boolean success, String errorType) {}
}
