// Stand-in for com.tencent.scanlib.kit.QBarSdkCallback of the Tencent QBar scan SDK (not served).
package com.tencent.scanlib.kit;

import com.tencent.scanlib.model.ScanResult;

public interface QBarSdkCallback {
    void onFail(int code, String message);

    void onIdentityResult(ScanResult result);
}
