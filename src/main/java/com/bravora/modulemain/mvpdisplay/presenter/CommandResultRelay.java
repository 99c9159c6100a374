package com.bravora.modulemain.mvpdisplay.presenter;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;

/**
 * Passes the result of the LTE status query on to the listener that asked for it.
 */
public final class CommandResultRelay implements ConnectListener {
    public final DisplayPresenter2 presenter;
    private final ConnectListener listener;

    public CommandResultRelay(DisplayPresenter2 presenter, ConnectListener listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public boolean handleConnectStatus(String str, int i, int i2) {
        return ConnectStatusUtils.dispatchConnectStatus(this, str, i, i2);
    }

    @Override
    public final void onCommandResult(String result, int code, int value) {
        presenter.dispatchCommandResult(listener, result, code, value);
    }
}
