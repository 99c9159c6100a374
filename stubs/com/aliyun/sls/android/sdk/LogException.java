// Stand-in for com.aliyun.sls.android.sdk.LogException of the Aliyun Log Service (SLS) Android
// SDK, old API (not served).
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }
}
