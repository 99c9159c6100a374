// Stand-in for com.kf5.sdk.system.internet.HttpRequestCallback of the KF5 customer-service SDK
// (not served).
package com.kf5.sdk.system.internet;

public interface HttpRequestCallback {
    void onSuccess(String response);

    void onError(String error);
}
