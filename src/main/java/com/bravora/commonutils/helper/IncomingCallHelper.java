package com.bravora.commonutils.helper;

/**
 * Whether the current call to a device was answered from a notification (the talk screen then
 * starts talking at once).
 */
public class IncomingCallHelper {

    private static final IncomingCallHelper INSTANCE = new IncomingCallHelper();

    private volatile boolean fromNotification;

    public static IncomingCallHelper getInstance() {
        return INSTANCE;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }
}
