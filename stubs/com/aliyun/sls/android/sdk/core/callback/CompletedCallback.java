// Stand-in for com.aliyun.sls.android.sdk.core.callback.CompletedCallback of the Aliyun Log
// Service (SLS) Android SDK, old API (not served).
package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;

public interface CompletedCallback<Request, Result> {
    void onSuccess(Request request, Result result);

    void onFailure(Request request, LogException exception);
}
