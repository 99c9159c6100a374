/*
 * Wraps the caller's callback for the direct-login path. Success passes through unchanged. Code
 * 10050 triggers a registration request with the same params, and TokenRetryCallback feeds its
 * response into handleLoginResponse. Any other failure is passed on unchanged.
 */
package com.kf5.sdk.system.init;

import java.util.Map;

class RetryLoginCallback implements LoginHelper.LoginCallback {
    final LoginHelper helper;
    final LoginHelper.LoginCallback callback;
    final Map params;

    RetryLoginCallback(LoginHelper helper, LoginHelper.LoginCallback callback, Map params) {
        this.helper = helper;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFail(int code, String message) {
        if (code == 10050) {
            ApiClient.getInstance().registerWithGithub(params, new TokenRetryCallback(this));
        } else {
            if (callback != null) {
                callback.onFail(code, message);
            }
        }
    }
}
