// Stand-in for the KF5 customer-service SDK's system-description helper (not served; the app
// called it by the shrunk name com.kf5.sdk.system.utils.l).
package com.kf5.sdk.system.utils;

public class SystemInfo {
    private static final SystemInfo instance = new SystemInfo();

    public static SystemInfo getInstance() {
        return instance;
    }

    /** Maker, model and Android version of this device. */
    public String getSystemInfo() {
        return DeviceUtils.getDeviceInfo(null);
    }
}
