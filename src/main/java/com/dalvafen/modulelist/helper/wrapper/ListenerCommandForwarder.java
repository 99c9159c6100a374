/*
 * ConnectListener adapter whose command results reach forwardSyncResult with the same three
 * arguments plus the bound listener. Connection status events go to
 * ConnectStatusUtils.dispatchConnectStatus with this wrapper rather than the wrapped listener.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;

/**
 * Connect listener that forwards a command result to SimPackageManager.forwardSyncResult along
 * with the wrapped listener.
 */
public final class ListenerCommandForwarder implements ConnectListener {
    /**
     * The wrapped listener is only handed to forwardSyncResult; it is never called here directly.
     */
    public final ConnectListener listener;
    public final SimPackageManager target;

    public ListenerCommandForwarder(SimPackageManager target, ConnectListener listener) {
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final void onCommandResult(String jsonStr, int handleId, int errorCode) {
        target.forwardSyncResult(this.listener, jsonStr, handleId, errorCode);
    }

    @Override
    public boolean handleConnectStatus(String jsonStr, int handleId, int errorCode) {
        return ConnectStatusUtils.dispatchConnectStatus(this, jsonStr, handleId, errorCode);
    }
}
