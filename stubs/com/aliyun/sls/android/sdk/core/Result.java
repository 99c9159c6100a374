// Stand-in for com.aliyun.sls.android.sdk.core.Result of the Aliyun Log Service (SLS) Android SDK,
// old API (not served).
package com.aliyun.sls.android.sdk.core;

public class Result {
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
