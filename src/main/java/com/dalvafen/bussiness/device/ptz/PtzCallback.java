package com.dalvafen.bussiness.device.ptz;

/**
 * Receiver of preset results, handed to setPresetCallback.
 */
public interface PtzCallback {
}
