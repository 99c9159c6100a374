package com.dalvafen.bussiness.device.ptz;

/**
 * Told when the presets have been loaded; true when at least one preset exists.
 */
public interface PresetLoadListener {
    void onLoaded(boolean success);
}
