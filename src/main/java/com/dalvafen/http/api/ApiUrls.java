package com.dalvafen.http.api;

import android.text.TextUtils;

/**
 * Addresses of the servers and the app identity sent with requests.
 * <p>
 * The system property {@value #SERVER_PROPERTY} (for example
 * {@code -Ddalvafen.cloud.url=http://127.0.0.1:8080}) points every server at that one address:
 * the open API at its root, the IoT, message and WeChat servers under /iot, /pm and /sns. It is
 * read on each call, so it can be set before the first request.
 */
public class ApiUrls {

    public static final String SERVER_PROPERTY = "dalvafen.cloud.url";

    private static final String OPEN_API_URL = "https://openapi.vendor.example";
    private static final String IOT_SERVER_URL = "https://iot.vendor.example";
    private static final String PM_SERVER_URL = "https://pm.vendor.example";
    private static final String WECHAT_API_URL = "https://wechat.vendor.example/sns";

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
     * The address set by {@value #SERVER_PROPERTY}, without a trailing '/', or null.
     */
    public static String getServerOverride() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getOpenApiUrl() {
        String url = getServerOverride();
        return url != null ? url : OPEN_API_URL;
    }

    public static String getIotServerUrl() {
        String url = getServerOverride();
        return url != null ? url + "/iot" : IOT_SERVER_URL;
    }

    public static String getPmServerUrl() {
        String url = getServerOverride();
        return url != null ? url + "/pm" : PM_SERVER_URL;
    }

    public static String getWeChatApiUrl() {
        String url = getServerOverride();
        return url != null ? url + "/sns" : WECHAT_API_URL;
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
