/*
 * Bridges ConnectListener callbacks to an EventTask: connection status is handed to
 * ConnectStatusUtils together with this adapter, and command results go to the task's
 * handleCommandResult.
 */
package com.dalvafen.bussiness.device.event.base;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;

public final class CommandListenerAdapter implements ConnectListener {

    public  final EventTask target;

    /**
     * EventTask.commit creates a new adapter each time, and its hashCode becomes the task's
     * request id.
     */
    public CommandListenerAdapter(EventTask task) {
        this.target = task;
    }

    @Override
    public boolean handleConnectStatus(String deviceName, int what, int arg) {
        return ConnectStatusUtils.dispatchConnectStatus(this, deviceName, what, arg);
    }

    @Override
    public final void onCommandResult(final String deviceName, int arg, int arg2) {
        target.handleCommandResult(deviceName, arg, arg2);
    }

}
