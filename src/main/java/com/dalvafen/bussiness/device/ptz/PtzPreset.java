package com.dalvafen.bussiness.device.ptz;

/**
 * A stored PTZ position of one channel: its slot, value, name and zoom.
 */
public interface PtzPreset {

    int getPosition();

    int value();

    String getName();

    /**
     * Moves the camera to this preset.
     */
    void apply();

    /**
     * Removes this preset from the device and the store.
     */
    void delete();

    double getMagnification();
}
