package com.dalvafen.modulelist.listener;

/**
 * Told how a list request ended: onResult with 0 on success, -1 on failure and -2 while another
 * request is still running (the caller asks again later); onListUpdated each time the list shown
 * changes, fromCache when it came from the cached copy.
 */
public interface ListResultListener {

    void onResult(int code);

    default void onListUpdated(int code, boolean fromCache) {
    }
}
