/*
 * Turns Bluetooth broadcast intents into calls on an adapter listener. Found devices, pairing
 * requests, discovery finishing and ACL disconnects each map to one callback, and any other action
 * is ignored.
 */
package com.dalvafen.device.receiver.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothScanReceiver extends BroadcastReceiver {

    /**
     * Typed as the adapter rather than the interface because onPairingRequest and
     * onAclDisconnected exist only on the adapter.
     */
    private BluetoothEventAdapter listener;

    public void setListener(BluetoothEventAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before setListener has been called are dropped.
        if (listener == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(BluetoothDevice.ACTION_FOUND)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            listener.onDeviceFound(device);
        } else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            listener.onPairingRequest(device);
        } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
            listener.onDiscoveryFinished();
        } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            listener.onAclDisconnected();
        }
    }
}
