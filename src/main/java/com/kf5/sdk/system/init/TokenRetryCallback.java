/*
 * Receives the registration response sent by RetryLoginCallback after code 10050 and completes the
 * login through handleLoginResponse; a transport error reports -1 with an empty message to the
 * original callback.
 */
package com.kf5.sdk.system.init;

import com.kf5.sdk.system.internet.HttpRequestCallback;

class TokenRetryCallback implements HttpRequestCallback {
    final RetryLoginCallback retryCallback;

    TokenRetryCallback(RetryLoginCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    @Override
    public void onSuccess(String response) {
        retryCallback.helper.handleLoginResponse(retryCallback.params, response, retryCallback.callback);
    }

    @Override
    public void onError(String throwable) {

        if (retryCallback.callback != null) {
            retryCallback.callback.onFail(-1, "");
        }
    }
}
