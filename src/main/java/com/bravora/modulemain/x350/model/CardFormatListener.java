/*
 * Bridges a device connect callback to X35DevSetting4gCardManagerVM. Connect status events go to
 * the shared ConnectStatusUtils dispatcher, and each command result is forwarded to
 * onSimOperationResult together with a flag fixed at construction.
 */
package com.bravora.modulemain.x350.model;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;

public final class CardFormatListener implements ConnectListener {
    public final X35DevSetting4gCardManagerVM manager;
    /**
     * Set once per instance and sent as the first argument of every forwarded result.
     */
    public final boolean enabled;

    public CardFormatListener(X35DevSetting4gCardManagerVM x35DevSetting4gCardManagerVM, boolean z) {
        this.manager = x35DevSetting4gCardManagerVM;
        this.enabled = z;
    }

    @Override
    public boolean handleConnectStatus(String str, int i, int i2) {
        return ConnectStatusUtils.dispatchConnectStatus(this, str, i, i2);
    }

    @Override
    public final void onCommandResult(String str, int i, int i2) {
        this.manager.onSimOperationResult(enabled, str, i, i2);
    }
}
