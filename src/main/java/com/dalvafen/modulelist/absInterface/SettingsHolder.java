package com.dalvafen.modulelist.absInterface;

/**
 * Read-only view of a device's time settings, with its display settings grouped separately.
 */
public interface SettingsHolder {

    int getTimeZoneOffset();

    /**
     * Boxed Integer, so the zone may be absent.
     */
    Integer getTimeZone();

    boolean isTimeEnabled();

    boolean isTimeZoneEnabled();

    int getDstOffset();

    DisplaySettings getDisplaySettings();
}
