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
}
