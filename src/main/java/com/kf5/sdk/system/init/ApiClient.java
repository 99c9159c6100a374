/*
 * Lazily created singleton that sends the login-flow requests through BaseHttpClient.sendRequest,
 * each to an endpoint built from the current SdkSettings host. Because the host is read on every
 * call, a setHost before a request changes where it goes. Extra fields are written straight into
 * the caller's map, so that map is changed by the call.
 */
package com.kf5.sdk.system.init;

import com.kf5.sdk.system.internet.BaseHttpClient;
import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.utils.SdkSettings;
import com.kf5Engine.api.ApiUrls;

import java.util.Map;

public final class ApiClient extends BaseHttpClient {
    private static volatile ApiClient instance;

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }

        return instance;
    }

    /**
     * Adds the source field before sending; an existing source entry is overwritten.
     */
    public void registerWithGithub(Map<String, String> user, HttpRequestCallback callback) {
        user.put("source", "Github");
        sendRequest(ApiUrls.getRegisterUrl(SdkSettings.getHost()), user, callback);
    }

    public void loginUser(Map<String, String> user, HttpRequestCallback callback) {
        sendRequest(ApiUrls.getLoginUrl(SdkSettings.getHost()), user, callback);
    }

    public void registerAndroid(Map<String, String> user, HttpRequestCallback callback) {
        user.put("type", "ANDROID");
        sendRequest(ApiUrls.getDeviceTokenUrl(SdkSettings.getHost()), user, callback);
    }

    public void changeProfile(Map<String, String> user, HttpRequestCallback callback) {
        sendRequest(ApiUrls.getProfileUrl(SdkSettings.getHost()), user, callback);
    }
}
