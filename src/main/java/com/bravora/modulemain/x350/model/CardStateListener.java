/*
 * Adapts a device connect callback for X35DevSetting4gCardManagerVM. Status events go to
 * ConnectStatusUtils, and each command result reaches onSettingChanged together with a boolean
 * captured when the listener was created.
 */
package com.bravora.modulemain.x350.model;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;

public final class CardStateListener implements ConnectListener {
    public final X35DevSetting4gCardManagerVM manager;
    /**
     * Fixed at construction, so a separate listener instance is needed for each value the caller
     * wants echoed back.
     */
    public final boolean enabled;

    public CardStateListener(X35DevSetting4gCardManagerVM x35DevSetting4gCardManagerVM, boolean z) {
        this.manager = x35DevSetting4gCardManagerVM;
        this.enabled = z;
    }

    @Override
    public boolean handleConnectStatus(String str, int i, int i2) {
        return ConnectStatusUtils.dispatchConnectStatus(this, str, i, i2);
    }

    @Override
    public final void onCommandResult(String str, int i, int i2) {
        this.manager.onSettingChanged(enabled, str, i, i2);
    }
}
