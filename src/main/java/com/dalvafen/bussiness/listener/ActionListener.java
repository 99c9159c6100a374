/*
 * Callback with no arguments, invoked when some action fires.
 */
package com.dalvafen.bussiness.listener;

public interface ActionListener {
    void onTriggered();
}
