// Stand-in for com.kf5.sdk.system.internet.BaseHttpClient of the KF5 customer-service SDK (not
// served). The KF5 service is not reachable from here: every request answers as an unreachable
// service does, through the callback's onError, on the main thread.
package com.kf5.sdk.system.internet;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class BaseHttpClient {
    protected void sendRequest(String url, Map<String, String> params, HttpRequestCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError("Unable to reach " + url));
    }
}
