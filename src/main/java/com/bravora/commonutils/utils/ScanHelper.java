package com.bravora.commonutils.utils;

import android.content.Context;

/**
 * Chooses how a code is scanned before the scan screen opens: with the smart scan (when the app
 * has it switched on, DensityUtils.smartScanEnabled) or the plain camera scan. The callback gets
 * true for the smart scan.
 */
public class ScanHelper {

    public interface ScanCallback {
        void onResult(boolean smartScan);
    }

    public static void startScan(Context context, ScanCallback callback) {
        callback.onResult(DensityUtils.smartScanEnabled);
    }

    public static void checkSmartScan(Context context, ScanCallback callback) {
        startScan(context, callback);
    }

    public static void chooseScanWay(Context context, ScanCallback callback) {
        startScan(context, callback);
    }

    public static void detect(Context context, ScanCallback callback) {
        startScan(context, callback);
    }

    public static void requestScan(Context context, ScanCallback callback) {
        startScan(context, callback);
    }

    public static void selectScanWay(Context context, ScanCallback callback) {
        startScan(context, callback);
    }
}
