// Stand-in for com.aliyun.sls.android.sdk.result.PostLogResult of the Aliyun Log Service (SLS)
// Android SDK, old API (not served).
package com.aliyun.sls.android.sdk.result;

import com.aliyun.sls.android.sdk.core.Result;

public class PostLogResult extends Result {
}
