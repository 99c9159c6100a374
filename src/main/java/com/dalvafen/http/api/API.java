package com.dalvafen.http.api;

/**
 * The API entry under the name AddQrPairDeviceSuccessActivity uses; it is {@link ApiManager}.
 */
public class API {
    public static ApiManager getInstance() {
        return ApiManager.getInstance();
    }
}
