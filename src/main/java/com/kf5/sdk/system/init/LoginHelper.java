/*
 * Signs an app user into the support service by deriving a service e-mail from the phone or stored
 * user name, then either creating the user or logging straight in. createUserAndLogin reads a
 * per-phone flag from LoginRecord. With no flag or true, it takes the create path through
 * LoginResponseHandler, which also updates the profile; with false, it logs in directly and
 * retries via RetryLoginCallback. Every successful path ends in handleLoginResponse, which stores
 * the token and id in SdkSettings and IMUserModel and registers the device token. The flag becomes
 * false once creation succeeds or returns code 10050 or 20200.
 */
package com.kf5.sdk.system.init;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.kf5.sdk.im.mvp.model.IMUserModel;
import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.utils.DeviceUtils;
import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.system.utils.LoginRecord;
import com.kf5.sdk.system.utils.SdkSettings;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

    private static LoginHelper instance = null;

    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }

        return instance;
    }

    /**
     * The phone value is passed as userName; LoginResponseHandler uses it to rebuild the e-mail
     * with the non-old scheme before the profile update.
     */
    private void createUser(Map<String, String> params, String userName, LoginCallback callback) {
        ApiClient.getInstance().loginUser(params, new LoginResponseHandler(this, callback, params, userName));
    }

    /**
     * Error 0 with a user object stores the token and id, starts device-token registration without
     * waiting for it, and reports success. A non-zero error reports that code and the server
     * message, and a JSON failure reports -1 with an empty message. If error is 0 but data.user is
     * absent, no callback is called.
     */
    final void handleLoginResponse(Map<String, String> params, String response, LoginCallback callback) {

        try {
            JSONObject responseJson = JsonUtils.parse(response);
            int error;
            if ((error = JsonUtils.getInteger(responseJson, "error")) == 0) {
                JSONObject userObj = JsonUtils.getObject(JsonUtils.getObject(responseJson, "data"), "user");
                if (userObj != null) {
                    String token = userObj.getString("userToken");
                    int userId = userObj.getInt("id");
                    SdkSettings.setUserToken(token);
                    SdkSettings.setUserId(userId);
                    // Reuses the login params map, so deviceToken and type are added to the fields
                    // already in it.
                    registerDeviceToken(params);
                    IMUserModel.getInstance().setUserId(userId);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFail(error, JsonUtils.getString(responseJson, "message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, "");
            }
        }

    }


    /**
     * The result is only logged; a failure here does not change the login outcome already
     * reported.
     */
    private void registerDeviceToken(Map<String, String> params) {
        params.put("deviceToken", PreferenceStore.getInstance().getAccessToken());
        ApiClient.getInstance().registerAndroid(params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("Kf5UserLogin", "onSuccess: kf5 token ====> " + response);
            }

            @Override
            public void onError(String throwable) {
                Log.i("Kf5UserLogin", "onFailure: kf5 token error ====> " + throwable);
            }
        });
    }

    /**
     * Transport errors become onFail(-1, ""), and any response goes through handleLoginResponse.
     */
    private void loginExisting(Map<String, String> params, LoginCallback callback) {
        ApiClient.getInstance().loginUser(params, new HttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                handleLoginResponse(params, response, callback);
            }

            @Override
            public void onError(String throwable) {
                if (callback != null) {
                    callback.onFail(-1, "");
                }
            }
        });
    }

    /**
     * Returns without calling callback when config is null.
     */
    public void createUserAndLogin(Context context, String phone, String username, String companyNickName, RequestConfig config, LoginCallback callback) {
        if (config == null) {
            return;
        }

        PreferenceStore.getInstance().setCompanyNickName(companyNickName);
        // A null flag, meaning the phone has no record, is treated like true: it selects the
        // create path and the old e-mail scheme.
        Boolean isOld = LoginRecord.getInstance().getOldUserFlag(phone);
        String strippedName = username;
        // Drop the "+86" country code prefix
        if (!TextUtils.isEmpty(username) && username.contains("+86")) {
            strippedName = username.substring(3);
        }

        boolean asOldUser = isOld == null || isOld;

        final String name = strippedName;
        String email = buildEmail(phone, asOldUser);
        // Only the host part of reqUrl is kept, and scheme and path are dropped; an empty reqUrl
        // leaves the previous host in place.
        if (!TextUtils.isEmpty(config.getReqUrl())) {
            Uri uri = Uri.parse(config.getReqUrl());
            if (uri != null) {
                SdkSettings.setHost(uri.getHost());
            }
        }

        SdkSettings.setAppId(config.getAppId());
        SdkSettings.setDeviceInfo(DeviceUtils.getDeviceInfo(new SoftReference<>(context)));
        SdkSettings.setCompanyName(companyNickName);

        Map<String, String> params = new ArrayMap<>();

        params.put("email", email);
        params.put("name", name);
        params.put("organization_id", config.getOrgId());
        Log.i("Kf5UserLogin", "createKF5UserAndLogin: userName: " + username + "  email:" + email + "  isOlde:" + isOld);

        // Only an explicit false takes the direct-login path; there RetryLoginCallback turns code
        // 10050 into a registration request.
        if (isOld != null && !isOld) {
            loginExisting(params, new RetryLoginCallback(this, callback, params));
            return;
        }

        createUser(params, phone, new LoginCallback() {
            @Override
            public void onSuccess() {
                LoginRecord.getInstance().setOldUserFlag(phone, false);

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int code, String message) {
                // Code 10050 marks the phone and restarts this method, which now takes the
                // direct-login path because the flag is false; the already stripped name is passed
                // in as username.
                if (code == 10050) {
                    LoginRecord.getInstance().setOldUserFlag(phone, false);
                    createUserAndLogin(context, phone, name, companyNickName, config, callback);
                } else if (code == 20200) {
                    params.put("email", buildEmail(phone, false));
                    LoginRecord.getInstance().setOldUserFlag(phone, false);
                    loginExisting(params, callback);
                } else {
                    if (callback != null) {
                        callback.onFail(code, message);
                    }
                }

            }
        });
    }

    final String buildEmail(String account, boolean isOld) {
        String email = PreferenceStore.getInstance().getUserName();
        // Drop the "+86" country code prefix
        if (!TextUtils.isEmpty(email) && email.contains("+86")) {
            email = email.substring(3);
        }

        // Null only when no user name is stored; an empty stored name is kept as is and not
        // replaced.
        if (email == null) {
            email = account;
        }

        if (isOld) {
            if (email == null) {
                return null;
            }

            // Names that are not already e-mail addresses are turned into one
            if (!Pattern.compile("^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,}$").matcher(email).matches()) {
                email = EncryptionUtil.encodeString(email) + "@mail.example";
            }
        } else {
            // Unlike the old scheme, this ignores the stored user name entirely and uses only
            // account.
            byte[] originBytes = (account + "vendor").getBytes();
            String md5Str = EncryptionUtil.digestToHex(originBytes);
            md5Str = md5Str.toLowerCase();
            email = account + "_" + md5Str + "@mail.example";
        }

        LoginRecord.getInstance().saveEmail(email);
        return email;
    }

    public interface LoginCallback {
        void onSuccess();

        void onFail(int code, String message);
    }

    /**
     * Immutable holder for the request URL, app id and organization id read by createUserAndLogin.
     */
    public static class RequestConfig {
        private final String reqUrl;
        private final String appId;
        private final String orgId;

        public RequestConfig(String reqUrl, String appId, String orgId) {
            this.reqUrl = reqUrl;
            this.appId = appId;
            this.orgId = orgId;
        }

        public String getAppId() {
            return appId;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getReqUrl() {
            return reqUrl;
        }

        @Override
        public String toString() {
            return "{" +
                    "\"reqUrl\":\"" + reqUrl + '"' +
                    ",\"appId\":\"" + appId + '"' +
                    ",\"orgId\":\"" + orgId + '"' +
                    '}';
        }
    }

}
