package com.dalvafen.bussiness.device.ptz;

/**
 * Told when the presets of a channel change.
 */
public interface PresetChangeListener {
    void onPresetChanged(int channel);
}
