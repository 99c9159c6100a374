package com.bravora.modulemain.x350.model;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;

/**
 * Connect callback for X35LtePackageVM. Connect status is handed to ConnectStatusUtils, and
 * command results are passed straight to the view model's onCommandResult.
 */
public final class LtePackageCommandListener implements ConnectListener {
    public final X35LtePackageVM vm;

    public LtePackageCommandListener(X35LtePackageVM x35LtePackageVM) {
        this.vm = x35LtePackageVM;
    }

    @Override
    public boolean handleConnectStatus(String str, int i, int i2) {
        return ConnectStatusUtils.dispatchConnectStatus(this, str, i, i2);
    }

    @Override
    public final void onCommandResult(String str, int i, int i2) {
        // The view model is held strongly until this listener is released by whatever registered
        // it.
        this.vm.onCommandResult(str, i, i2);
    }
}
