package com.dalvafen.http.database.request;

/**
 * Device verify code under the name X35DeviceListPresenter uses; see
 * {@link DatabaseRequests#buildVerifyCode(long, String, String)}.
 */
public class RequestSigner {
    public static String sign(long timestamp, String username, String password) {
        return DatabaseRequests.buildVerifyCode(timestamp, username, password);
    }
}
