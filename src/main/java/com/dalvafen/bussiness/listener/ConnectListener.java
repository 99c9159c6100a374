/*
 * Receives named command results and connect statuses; the status handler returns a boolean.
 */
package com.dalvafen.bussiness.listener;

public interface ConnectListener extends CommandResultListener {
    void onCommandResult(String name,int cmd,int result);
    boolean handleConnectStatus(String name,int error,int status);

}
