/*
 * Receives the profile-update response on the create path and sends it through handleLoginResponse
 * with the handler's params and the caller's callback; a transport error reports -1 with an empty
 * message.
 */
package com.kf5.sdk.system.init;

import com.kf5.sdk.system.internet.HttpRequestCallback;

class TokenBindCallback implements HttpRequestCallback {
    final LoginResponseHandler responseHandler;

    TokenBindCallback(LoginResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String throwable) {

        if (responseHandler.callback != null) {
            responseHandler.callback.onFail(-1, "");
        }
    }

    @Override
    public void onSuccess(String response) {

        responseHandler.helper.handleLoginResponse(responseHandler.params, response, responseHandler.callback);
    }
}
