package com.dalvafen.bussiness.device.ptz;

/**
 * Told when a running auto scan is cancelled by a manual move.
 */
public interface PtzListener {
    void onAutoScanCancelled(String deviceId);
}
