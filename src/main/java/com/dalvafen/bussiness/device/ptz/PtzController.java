package com.dalvafen.bussiness.device.ptz;

import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.option.OptionCallback;

import java.util.List;

/**
 * Pan, tilt and zoom of one channel: moves, mirror flags, speed, zoom, auto scan and presets.
 */
public interface PtzController {

    void setDevice(DeviceController device);

    boolean isHorizontalReverse();

    void setHorizontalReverse(boolean reverse);

    boolean isVerticalReverse();

    void setVerticalReverse(boolean reverse);

    boolean isFocusZoom();

    void setFocusZoom(boolean focusZoom);

    void setAutoFocus(boolean autoFocus);

    void setSource(String source);

    float getZoom();

    void setZoom(float zoom, boolean persist);

    void updateZoom(float zoom);

    int getSpeed();

    void setSpeed(int speed, int channel);

    int commitSpeed(int speed, int channel, OptionCallback callback);

    void setSpeedLevel(int speedLevel);

    void panLeft();

    void panRight();

    void tiltUp();

    void tiltDown();

    void zoomIn();

    void zoomOut();

    void irisOpen();

    void irisClose();

    void stop();

    void onPtzStart();

    void onPtzStop();

    void releaseControl();

    void resetAll();

    /**
     * Starts the camera's PTZ self-check (calibration); the device reports its end as a PTZ
     * self-check event.
     */
    void calibrate();

    void startAutoScan();

    void startAutoScanCommand();

    void stopAutoScan();

    void stopAuto(int areaCount);

    boolean isPending();

    void clearPending();

    void setPtzListener(PtzListener listener);

    boolean isPresetSupported();

    boolean isPresetsLoaded();

    void loadPresets(PresetLoadListener callback);

    List<PtzPreset> getPresets();

    PtzPreset getPreset(int position);

    PtzPreset getPresetByName(String name);

    PtzPreset addPreset(String name);

    /**
     * Moves the camera to the preset in this slot.
     */
    void goToPreset(int position);

    /**
     * Stores the camera's current position in this slot on the device.
     */
    void savePreset(int position);

    void removePreset(int position);

    int generatePresetPosition();

    int setNewPresetPosition(int position);

    int getPresetStatus(int position);

    int getPresetCount();

    boolean hasPresets();

    void clearPresets();

    String getCurrentPresetName();

    void setPresetName(String presetName);

    void setPresetMode(int presetMode);

    void setPresetCallback(PtzCallback callback);

    void setPresetChangeListener(PresetChangeListener listener);

    /** The cruise mode the channel is in: "none", "all_round" or "preset". */
    String getCruiseMode();

    /** Keeps the cruise mode the device reported, without sending anything. */
    void setCruiseMode(String mode);

    boolean isCruising();

    /** Starts the all-round cruise on the device. */
    void startAllRoundCruise();

    /** Starts the cruise along the presets on the device. */
    void startPresetCruise();

    boolean isTemplateTurnEnabled();

    void setTemplateTurnEnabled(boolean enabled);

    boolean isAutoReturnHomeEnabled();

    void setAutoReturnHomeEnabled(boolean enabled);

    /** The up/down flip in use; null until one is set. */
    String getUpDownFlip();

    /** The flip the device reported first, kept as the one to come back to. */
    void setDefaultFlip(String flip);

    void setUpDownFlip(String flip);

    /** The PTZ path in use; null until one is set. */
    String getPath();

    /** The path the device reported first, kept as the one to come back to. */
    void initPath(String path);

    void setPath(String path);

    /** The zoom the channel shows when the device reports none. */
    void setBaseScale(float scale);

    /** Switches the device's auto patrol (its cruise) on or off. */
    void setAutoPatrol(boolean enabled);

    /** Switches the device's auto tracking on or off. */
    void setAutoTrack(boolean enabled);

}
