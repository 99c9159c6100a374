package com.dalvafen.bussiness.listener;

/**
 * A command's result, per named device session, under the name the cloud index readers use;
 * ConnectListener is the same listener and extends this.
 */
public interface CommandResultListener {
    void onCommandResult(String name, int cmd, int result);
}
