/*
 * Lets a caller read and set a login screen's protocol-acceptance checkbox.
 */
package com.dalvafen.modulelogin.business.login;

public interface ProtocolCallback {
    boolean isProtocolChecked();
    void checkProtocol();
}
