// Stand-in for com.tencent.scanlib.model.ScanResultWithDetect of the Tencent QBar scan SDK (not
// served): a decoded code with the points where it was found in the picture.
package com.tencent.scanlib.model;

import android.graphics.Point;

import java.util.List;

public class ScanResultWithDetect {
    private final ScanResult scanResult;
    public List<Point> points;

    public ScanResultWithDetect(ScanResult scanResult, List<Point> points) {
        this.scanResult = scanResult;
        this.points = points;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }
}
