/*
 * Adapts a SimPackageManager and one of its AvailabilityCallback objects into a ConnectListener.
 * The three command result values reach forwardAvailability unchanged. Connection status events go
 * to ConnectStatusUtils.dispatchConnectStatus with this adapter, and its answer is returned.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;

/**
 * Connect listener that forwards a command result to SimPackageManager.forwardAvailability
 * along with the stored availability callback.
 */
public final class DeviceCommandForwarder implements ConnectListener {
    /**
     * Both fields are fixed at construction and read on every command result.
     */
    public final SimPackageManager manager;
    public final SimPackageManager.AvailabilityCallback callback;

    public DeviceCommandForwarder(SimPackageManager simPackageManager, SimPackageManager.AvailabilityCallback availabilityCallback) {
        this.manager = simPackageManager;
        this.callback = availabilityCallback;
    }

    @Override // com.dalvafen.bussiness.listener.ConnectListener
    public final void onCommandResult(String str, int i, int i2) {
        this.manager.forwardAvailability(this.callback, str, i, i2);
    }

    @Override // com.dalvafen.bussiness.listener.ConnectListener
    public boolean handleConnectStatus(String str, int i, int i2) {
        return ConnectStatusUtils.dispatchConnectStatus(this, str, i, i2);
    }
}
