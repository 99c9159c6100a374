// Stand-in for com.tencent.scanlib.util.ResultKeys of the Tencent QBar scan SDK (not served): the
// key that tells two scan results apart (code type and content).
package com.tencent.scanlib.util;

import com.tencent.scanlib.model.ScanResultWithDetect;

public final class ResultKeys {
    private ResultKeys() {
    }

    public static String buildKey(ScanResultWithDetect result) {
        return result.getScanResult().getType() + ":" + result.getScanResult().getData();
    }
}
