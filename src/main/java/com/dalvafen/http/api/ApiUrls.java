package com.dalvafen.http.api;

import android.text.TextUtils;

/**
 * Addresses of the servers and the app identity sent with requests.
 * <p>
 * One setting points every server the app calls at the cloud stand-in on this machine: the system
 * property {@value #SERVER_PROPERTY} (for example {@code -Ddalvafen.cloud.url=http://localhost:8080}),
 * read on each call, so it can be set before the first request. The open API is at its root, the
 * IoT, message and WeChat servers under /iot, /pm and /sns; requests built with another host (the
 * log service, the firmware-update server) are sent to it too (ServerOverrideInterceptor). While
 * it is not set the addresses are built on {@value #UNSET_SERVER_URL}, a name that never resolves,
 * and ServerOverrideInterceptor fails every request, so no request leaves for an address the code
 * names.
 */
public class ApiUrls {

    public static final String SERVER_PROPERTY = "dalvafen.cloud.url";
    public static final String UNSET_SERVER_URL = "http://cloud.invalid";

    /**
     * The app bundle (appBundle, appKey, APP_BUNDLE) and the real bundle (appSecret, realBound)
     * from {@link ApiConfig}, set by HttpInitializer.
     */
    public static String APP_BUNDLE;
    public static String appBundle;
    public static String appKey;
    public static String appSecret;
    public static String realBound;

    public static boolean useTestServer = false;

    static void apply() {
        APP_BUNDLE = ApiConfig.appBundle;
        appBundle = ApiConfig.appBundle;
        appKey = ApiConfig.appBundle;
        appSecret = ApiConfig.realBundle;
        realBound = ApiConfig.realBundle;
    }

    /**
     * The address the setting gives, without a trailing '/', or null while it is not set.
     */
    public static String getServerOverride() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static String getServerUrl() {
        String url = getServerOverride();
        return url != null ? url : UNSET_SERVER_URL;
    }

    public static String getOpenApiUrl() {
        return getServerUrl();
    }

    public static String getIotServerUrl() {
        return getServerUrl() + "/iot";
    }

    public static String getPmServerUrl() {
        return getServerUrl() + "/pm";
    }

    public static String getWeChatApiUrl() {
        return getServerUrl() + "/sns";
    }

    /**
     * Path of the cloud shop pages on the open API server.
     */
    public static String getCloudShopPath() {
        return "/cloudshop/";
    }

    public static String getCloudShopIndexPath() {
        return getCloudShopPath() + "index.html#/";
    }

    public static String getHelpCenterPath() {
        return "/helpcenter/index.html";
    }

    public static String getHelpCenterV2Path() {
        return "/helpcenter/v2/index.html";
    }
}
