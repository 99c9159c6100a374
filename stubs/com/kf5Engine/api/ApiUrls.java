// Stand-in for com.kf5Engine.api.ApiUrls of the KF5 customer-service SDK (not served): the
// service's endpoints on a given host.
package com.kf5Engine.api;

public final class ApiUrls {
    private ApiUrls() {
    }

    public static String getRegisterUrl(String host) {
        return "https://" + host + "/register";
    }

    public static String getLoginUrl(String host) {
        return "https://" + host + "/login";
    }

    public static String getDeviceTokenUrl(String host) {
        return "https://" + host + "/device_token";
    }

    public static String getProfileUrl(String host) {
        return "https://" + host + "/profile";
    }
}
