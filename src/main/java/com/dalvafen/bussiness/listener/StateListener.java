/*
 * Callback for a change of connection state, with error and status codes.
 */
package com.dalvafen.bussiness.listener;

public interface StateListener {
    void onStateChanged(boolean connect,int error,int status);
}
