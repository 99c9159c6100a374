package com.dalvafen.http.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvafen.http.HttpInitializer;
import com.dalvafen.http.api.base.ApiRequester;
import com.dalvafen.http.api.base.CloudApi;
import com.dalvafen.http.api.base.DeviceApi;
import com.dalvafen.http.api.base.HelpApi;
import com.dalvafen.http.api.base.HttpApiBase;
import com.dalvafen.http.api.base.MiscApi;
import com.dalvafen.http.api.base.ServiceApi;
import com.dalvafen.http.api.cloud.CloudApiImpl;
import com.dalvafen.http.api.device.LocalDeviceController;
import com.dalvafen.http.api.iot.IotApi;
import com.dalvafen.http.api.oauth.OAuthUserInfoApi;
import com.dalvafen.http.api.share.ShareDeviceApi;
import com.dalvafen.http.api.user.UserApi;
import com.dalvafen.http.http.JAHttpManager;

/**
 * Entry to the cloud APIs: one instance per process, made by HttpInitializer. It also holds the
 * app's mode (local mode: no account, devices kept on the phone only) and the sign-in kept from the
 * last successful login (token and its expiry), both stored so they outlast the process.
 */
public class ApiManager {

    private static final String PREFERENCES = "api_manager";
    private static final String KEY_LOCAL_MODE = "local_mode";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_TOKEN_EXPIRE = "token_expire";

    private static volatile ApiManager instance;

    private final SharedPreferences preferences;
    private final LocalDeviceController deviceApi = new LocalDeviceController();
    private final CloudApiImpl cloudApi = new CloudApiImpl();
    private final UserApi userApi = new UserApi();
    private final IotApi iotApi = new IotApi();
    private final ShareDeviceApi shareApi = new ShareDeviceApi();
    private final OAuthUserInfoApi oauthApi = new OAuthUserInfoApi();

    private ApiManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        HttpApiBase.setSuppressMessages(isLocalMode());
    }

    /**
     * Creates the HTTP clients and the instance; a second call keeps the first instance.
     */
    public static synchronized ApiManager init(Context context) {
        if (instance == null) {
            ApiUrls.apply();
            JAHttpManager manager = JAHttpManager.getOrCreate(context);
            manager.createClient(JAHttpManager.ClientTag.ESEE, null, 15, 15, 15);
            manager.createClient(JAHttpManager.ClientTag.ESEE_SHORT, null, 5, 5, 5);
            manager.createClient(JAHttpManager.ClientTag.THIRD_PART, null, 15, 30, 30);
            instance = new ApiManager(context);
        }
        return instance;
    }

    /**
     * The instance, or null before HttpInitializer has run.
     */
    public static ApiManager peekInstance() {
        return instance;
    }

    /**
     * The instance, made with the app context if HttpInitializer has not made it yet.
     */
    public static ApiManager getInstance() {
        if (instance == null && HttpInitializer.getContext() != null) {
            init(HttpInitializer.getContext());
        }
        return instance;
    }

    public DeviceApi getDeviceApi() {
        return deviceApi;
    }

    /**
     * The private-store calls (setPrivateInfo) are the device API's.
     */
    public DeviceApi getHttpApi() {
        return deviceApi;
    }

    public CloudApi getCloudApi() {
        return cloudApi;
    }

    /**
     * The contract calls (applyStopContract) are the cloud API's.
     */
    public CloudApi getContractApi() {
        return cloudApi;
    }

    public ApiRequester getUserApi() {
        return userApi;
    }

    public ApiRequester getUserController() {
        return userApi;
    }

    public HelpApi getIotApi() {
        return iotApi;
    }

    public ServiceApi getShareApi() {
        return shareApi;
    }

    public MiscApi getOauthApi() {
        return oauthApi;
    }

    public boolean isLocalMode() {
        return preferences.getBoolean(KEY_LOCAL_MODE, false);
    }

    /**
     * In local mode the device calls use the phone's database instead of the server, and server
     * error codes (such as an expired sign-in) are not raised.
     */
    public void setLocalMode(boolean localMode) {
        preferences.edit().putBoolean(KEY_LOCAL_MODE, localMode).apply();
        HttpApiBase.setSuppressMessages(localMode);
    }

    public boolean isOffline() {
        return isLocalMode();
    }

    /**
     * Keeps the token of a successful sign-in; expireAt is in seconds since 1970.
     */
    public void keepLoginToken(String token, long expireAt) {
        preferences.edit().putString(KEY_TOKEN, token).putLong(KEY_TOKEN_EXPIRE, expireAt).apply();
    }

    /**
     * Signed in: an account (not local mode) whose kept token has not expired.
     */
    public boolean isLoggedIn() {
        String token = preferences.getString(KEY_TOKEN, null);
        long expireAt = preferences.getLong(KEY_TOKEN_EXPIRE, 0);
        return !isLocalMode() && token != null && expireAt > System.currentTimeMillis() / 1000;
    }

    /**
     * Signing out drops the kept token; signing in is done by a login call.
     */
    public void setLoggedIn(boolean loggedIn) {
        if (!loggedIn) {
            preferences.edit().remove(KEY_TOKEN).remove(KEY_TOKEN_EXPIRE).apply();
        }
    }
}
