/*
 * No-op base for DispatchListener: every callback it implements has an empty body, so a subclass
 * overrides only the events it cares about. getEventMask is left for the subclass to implement, so
 * each concrete listener still chooses which Dispatcher events reach it.
 */
package com.dalvafen.bussiness.device.dispatcher;

import com.dalvafen.bussiness.device.base.DeviceInstance;

public abstract class DispatchAdapter implements DispatchListener{

    @Override
    public void onPlayStatus(DeviceInstance deviceInstance, int status, int channelIndex) {

    }

    @Override
    public void onTimeChanged(long timeMs, int channelIndex) {

    }

    @Override
    public void onRecordStatus(DeviceInstance deviceInstance, int channelIndex, int status) {

    }

    @Override
    public void onMessage(String msg, int type, int msgId) {

    }

    @Override
    public void onNotice(String msg, int type, int id) {

    }

    /**
     * Returning false means this listener never intercepts; Dispatcher.onInterceptRequest reports
     * true only when at least one listener returns true.
     */
    @Override
    public boolean onInterceptRequest(DeviceInstance deviceInstance, int channelIndex, int status) {
        return false;
    }

    @Override
    public void onSeek(int channelIndex, int offset) {

    }

    @Override
    public void onLocation(long timeMs, double latitude, double longitude, double altitude) {

    }

    @Override
    public void onSwitchMode(int channelIndex, int oldMode, int newMode) {

    }

    @Override
    public void onControl(DeviceInstance deviceInstance, int channelIndex, int code) {

    }

    /**
     * By default the frame buffer and its picture parameters are ignored.
     */
    @Override
    public void onFrame(float bright, float contrast, float saturation, float hue,
                        float acutance, float denoise, byte[] data, int width, int height) {

    }

    @Override
    public void onProgress(int progress, int channelIndex) {

    }

    @Override
    public void onStreamInfo(int channelIndex, int width, int height) {

    }

}
