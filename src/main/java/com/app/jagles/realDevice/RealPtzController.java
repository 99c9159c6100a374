package com.app.jagles.realDevice;

import com.dalvafen.bussiness.device.ptz.PtzCallback;
import com.dalvafen.bussiness.device.ptz.PtzListener;
import com.dalvafen.bussiness.device.ptz.PtzPreset;
import com.dalvafen.bussiness.device.ptz.base.PtzController;

import java.util.List;

/**
 * PTZ of a P2P SDK channel, sent through the connector: a move starts with action 0 and goes on
 * until stop (action 1), at the channel's speed. Presets are stored on the device by slot; their
 * names are kept by the base class. Pan is swapped by the vertical flag and tilt by the horizontal
 * one, as the OneNet controller does.
 */
public class RealPtzController extends PtzController {

    /** Connector PTZ commands. */
    static final int CMD_IRIS_CLOSE = 1;
    static final int CMD_IRIS_OPEN = 2;
    static final int CMD_ZOOM_IN = 3;
    static final int CMD_ZOOM_OUT = 4;
    static final int CMD_LEFT = 11;
    static final int CMD_RIGHT = 12;
    static final int CMD_DOWN = 13;
    static final int CMD_UP = 14;
    static final int CMD_AUTO_SCAN = 22;
    static final int CMD_PRESET_CALL = 30;
    static final int CMD_PRESET_SET = 31;
    static final int CMD_PRESET_CLEAR = 32;
    static final int CMD_SELF_CHECK = 33;

    static final int ACTION_START = 0;
    static final int ACTION_STOP = 1;

    private boolean pending;
    private PtzListener ptzListener;
    private String currentPresetName;

    private int send(int action, int command, int value) {
        return device.ptzControl2(action, command, value, 0);
    }

    private int move(int command) {
        cancelPending();
        return send(ACTION_START, command, getSpeed());
    }

    private void cancelPending() {
        if (pending) {
            pending = false;
            if (ptzListener != null) {
                ptzListener.onAutoScanCancelled(device.getDeviceId());
            }
        }
    }

    @Override
    public void panLeft() {
        move(vertical ? CMD_RIGHT : CMD_LEFT);
    }

    @Override
    public void panRight() {
        move(vertical ? CMD_LEFT : CMD_RIGHT);
    }

    @Override
    public void tiltUp() {
        move(horizontal ? CMD_DOWN : CMD_UP);
    }

    @Override
    public void tiltDown() {
        move(horizontal ? CMD_UP : CMD_DOWN);
    }

    @Override
    public void zoomIn() {
        send(ACTION_START, CMD_ZOOM_IN, getSpeed());
    }

    @Override
    public void zoomOut() {
        send(ACTION_START, CMD_ZOOM_OUT, getSpeed());
    }

    @Override
    public void irisOpen() {
        send(ACTION_START, CMD_IRIS_OPEN, getSpeed());
    }

    @Override
    public void irisClose() {
        send(ACTION_START, CMD_IRIS_CLOSE, getSpeed());
    }

    @Override
    public void stop() {
        pending = false;
        send(ACTION_STOP, 0, getSpeed());
    }

    @Override
    public void onPtzStart() {
    }

    @Override
    public void onPtzStop() {
        stop();
    }

    @Override
    public void releaseControl() {
        stop();
    }

    @Override
    public void resetAll() {
        pending = false;
        currentPresetName = null;
    }

    @Override
    public void calibrate() {
        cancelPending();
        send(ACTION_START, CMD_SELF_CHECK, 0);
    }

    @Override
    public void setAutoFocus(boolean autoFocus) {
        setFocusZoom(autoFocus);
    }

    @Override
    public void setSpeedLevel(int speedLevel) {
        setSpeed(speedLevel, -1);
    }

    @Override
    public void startAutoScan() {
        startAutoScanCommand();
    }

    /**
     * The scan runs on the device until a manual move or stop; a move cancels it and tells the
     * listener.
     */
    @Override
    public void startAutoScanCommand() {
        send(ACTION_START, CMD_AUTO_SCAN, getSpeed());
        pending = true;
    }

    @Override
    public void stopAutoScan() {
        if (pending) {
            stop();
        }
    }

    @Override
    public void stopAuto(int areaCount) {
        stopAutoScan();
    }

    @Override
    public boolean isPending() {
        return pending;
    }

    @Override
    public void clearPending() {
        pending = false;
    }

    @Override
    public void setPtzListener(PtzListener listener) {
        ptzListener = listener;
    }

    @Override
    public boolean isPresetSupported() {
        Boolean supported = device.getOptions() == null ? null : device.getOptions().supportsPresetPoints();
        return supported == null || supported;
    }

    @Override
    public void goToPreset(int position) {
        cancelPending();
        PtzPreset preset = getPreset(position);
        currentPresetName = preset != null ? preset.getName() : null;
        send(ACTION_START, CMD_PRESET_CALL, position);
    }

    @Override
    public void savePreset(int position) {
        send(ACTION_START, CMD_PRESET_SET, position);
    }

    @Override
    public void removePreset(int position) {
        send(ACTION_START, CMD_PRESET_CLEAR, position);
    }

    @Override
    public PtzPreset getPresetByName(String name) {
        List<PtzPreset> list = getPresets();
        if (list != null && name != null) {
            for (PtzPreset preset : list) {
                if (name.equals(preset.getName())) {
                    return preset;
                }
            }
        }
        return null;
    }

    /**
     * 1 when the slot holds a preset, else 0.
     */
    @Override
    public int getPresetStatus(int position) {
        return getPreset(position) != null ? 1 : 0;
    }

    @Override
    public int getPresetCount() {
        return presets == null ? 0 : presets.size();
    }

    @Override
    public boolean hasPresets() {
        return getPresetCount() > 0;
    }

    @Override
    public void clearPresets() {
        List<PtzPreset> list = getPresets();
        if (list != null) {
            for (PtzPreset preset : list) {
                preset.delete();
            }
        }
    }

    @Override
    public String getCurrentPresetName() {
        return currentPresetName;
    }

    @Override
    public void setPresetName(String presetName) {
        currentPresetName = presetName;
    }

    @Override
    public void setPresetMode(int presetMode) {
    }

    @Override
    public void setPresetCallback(PtzCallback callback) {
    }
}
