/*
 * Forwards device command results to X35DevSetting4gCardManagerVM.onPackageChanged, and hands
 * connect status events to the shared ConnectStatusUtils dispatcher with this listener as the
 * target.
 */
package com.bravora.modulemain.x350.model;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;

public final class CardQueryListener implements ConnectListener {
    public final X35DevSetting4gCardManagerVM manager;

    public CardQueryListener(X35DevSetting4gCardManagerVM x35DevSetting4gCardManagerVM) {
        this.manager = x35DevSetting4gCardManagerVM;
    }

    @Override
    public boolean handleConnectStatus(String str, int i, int i2) {
        return ConnectStatusUtils.dispatchConnectStatus(this, str, i, i2);
    }

    @Override
    public final void onCommandResult(String str, int i, int i2) {
        // The UID string and both result codes pass through unchanged, with no filtering on
        // success or failure.
        this.manager.onPackageChanged(str, i, i2);
    }
}
