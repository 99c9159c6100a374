package com.dalvafen.modulelist.absInterface;

/**
 * Read-only view of playback settings, with display settings grouped separately.
 */
public interface SettingsHolder {

    int getBrightness();

    /**
     * Boxed Integer, so the level may be absent.
     */
    Integer getVolumeLevel();

    boolean isAutoPlay();

    boolean isMuted();

    int getPlaySpeed();

    DisplaySettings getDisplaySettings();
}
