// Stand-in for com.kf5.sdk.system.utils.SdkSettings of the KF5 customer-service SDK (not served):
// the SDK's session settings, kept in memory.
package com.kf5.sdk.system.utils;

public final class SdkSettings {
    private static String host;
    private static String userToken;
    private static int userId;
    private static String appId;
    private static String deviceInfo;
    private static String companyName;

    private SdkSettings() {
    }

    public static String getHost() {
        return host;
    }

    public static void setHost(String value) {
        host = value;
    }

    public static void setUserToken(String value) {
        userToken = value;
    }

    public static void setUserId(int value) {
        userId = value;
    }

    public static void setAppId(String value) {
        appId = value;
    }

    public static void setDeviceInfo(String value) {
        deviceInfo = value;
    }

    public static void setCompanyName(String value) {
        companyName = value;
    }
}
