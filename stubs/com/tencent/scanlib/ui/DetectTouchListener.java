// Stand-in for com.tencent.scanlib.ui.DetectTouchListener of the Tencent QBar scan SDK (not
// served): told which code the user tapped in a DetectCodeView. The camera overlay listens with
// onDetectResult, the picture selection with onResultSelected; a listener overrides the one it uses.
package com.tencent.scanlib.ui;

import com.tencent.scanlib.model.ScanResult;

public interface DetectTouchListener {
    default void onDetectResult(ScanResult result) {
    }

    default void onResultSelected(ScanResult result) {
    }
}
