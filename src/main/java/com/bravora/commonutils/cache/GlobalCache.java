package com.bravora.commonutils.cache;

/**
 * State kept for the running app only (not saved).
 */
public class GlobalCache {

    private static volatile boolean cloudGuidePending;

    /** Whether the cloud service guide is still to be shown once the service page opens. */
    public static boolean isCloudGuidePending() {
        return cloudGuidePending;
    }

    public static void setCloudGuidePending(boolean pending) {
        cloudGuidePending = pending;
    }
}
