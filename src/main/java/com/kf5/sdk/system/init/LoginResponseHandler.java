/*
 * First step of the create path: it checks the create/login response, stores the token and id,
 * then sends a profile update with the non-old e-mail. TokenBindCallback hands the response of
 * that update to handleLoginResponse. TokenBindCallback reads these fields directly, so they must
 * stay package-visible.
 */
package com.kf5.sdk.system.init;

import com.kf5.sdk.im.mvp.model.IMUserModel;
import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.system.utils.SdkSettings;

import java.util.Map;

import org.json.JSONObject;

class LoginResponseHandler implements HttpRequestCallback {
    final LoginHelper helper;
    final LoginHelper.LoginCallback callback;
    final Map params;
    final String userName;

    LoginResponseHandler(LoginHelper helper, LoginHelper.LoginCallback callback, Map params, String userName) {
        this.helper = helper;
        this.callback = callback;
        this.params = params;
        this.userName = userName;
    }

    @Override
    public void onSuccess(String response) {
        JSONObject loginJson = JsonUtils.parse(response);
        int error;

        if ((error = JsonUtils.getInteger(loginJson, "error")) == 0) {
            JSONObject data = JsonUtils.getObject(loginJson, "data");
            JSONObject user = JsonUtils.getObject(data, "user");

            Integer id = JsonUtils.getInteger(user, "id");
            String userToken = JsonUtils.getString(user, "userToken");

            // A missing user, a non-positive id or a missing token reports failure with error 0
            // and an empty message.
            if (user == null || id <= 0 || userToken == null) {
                if (callback != null) {
                    callback.onFail(error, "");
                }

                return;
            }

            SdkSettings.setUserToken(userToken);
            SdkSettings.setUserId(id);
            IMUserModel.getInstance().setUserId(id);

            // Replaces the email entry in the shared params map, so the later device-token request
            // carries it too.
            params.put("email", helper.buildEmail(userName, false));
            ApiClient.getInstance().changeProfile(params, new TokenBindCallback(this));

        } else {
            if (callback != null) {
                String message = JsonUtils.getString(loginJson, "message");
                callback.onFail(error, message != null ? message : "");
            }
        }
    }

    @Override
    public void onError(String throwable) {

        // Transport errors reach the caller as code -1 with an empty message.
        if (callback != null) {
            callback.onFail(-1, "");
        }
    }
}
