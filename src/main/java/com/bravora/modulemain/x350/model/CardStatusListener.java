/*
 * Routes device command results to X35DevSetting4gCardManagerVM.onRequestSuccess and hands connect
 * status events to the shared ConnectStatusUtils dispatcher.
 */
package com.bravora.modulemain.x350.model;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;

public final class CardStatusListener implements ConnectListener {
    public final X35DevSetting4gCardManagerVM manager;

    public CardStatusListener(X35DevSetting4gCardManagerVM x35DevSetting4gCardManagerVM) {
        this.manager = x35DevSetting4gCardManagerVM;
    }

    @Override
    public boolean handleConnectStatus(String str, int i, int i2) {
        return ConnectStatusUtils.dispatchConnectStatus(this, str, i, i2);
    }

    @Override
    public final void onCommandResult(String str, int i, int i2) {
        // Called for every result, whatever the codes, since nothing here checks them; the manager
        // must inspect i and i2 itself.
        this.manager.onRequestSuccess(str, i, i2);
    }
}
