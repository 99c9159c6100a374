// Stand-in for com.tencent.scanlib.kit.QBarCustomerUICallback of the Tencent QBar scan SDK (not
// served).
package com.tencent.scanlib.kit;

import com.tencent.scanlib.model.ScanResultWithDetect;

import java.util.List;

public interface QBarCustomerUICallback {
    void onIdentityResultWithDetect(List<ScanResultWithDetect> results);
}
