// Stand-in for com.tencent.scanlib.util.ScanResultCache of the Tencent QBar scan SDK (not served):
// the last decoded picture and its results, handed from the scan screen to the selection screen.
package com.tencent.scanlib.util;

import android.graphics.Bitmap;

import com.tencent.scanlib.model.ScanResultWithDetect;

import java.util.List;

public class ScanResultCache {
    private static final ScanResultCache instance = new ScanResultCache();
    private Bitmap bitmap;
    private List<ScanResultWithDetect> results;

    public static ScanResultCache getInstance() {
        return instance;
    }

    public synchronized void cacheBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public synchronized void cacheResults(List<ScanResultWithDetect> results) {
        this.results = results;
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized List<ScanResultWithDetect> getResults() {
        return results;
    }

    public synchronized void clear() {
        bitmap = null;
        results = null;
    }
}
