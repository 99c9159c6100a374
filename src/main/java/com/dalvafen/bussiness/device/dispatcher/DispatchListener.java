/*
 * Receiver side of Dispatcher's fan-out: play, record, time, seek, progress, control, frame,
 * location, mode and stream-size callbacks, plus getEventMask, whose bits Dispatcher tests before
 * each call.
 */
package com.dalvafen.bussiness.device.dispatcher;

import com.dalvafen.bussiness.device.base.DeviceInstance;

public interface DispatchListener {

    void onPlayStatus(DeviceInstance deviceInstance, int status, int channelIndex);

    void onTimeChanged(long timeMs, int channelIndex);

    void onRecordStatus(DeviceInstance deviceInstance, int channelIndex, int status);

    void onMessage(String msg, int type, int msgId);

    /**
     * Dispatcher.hasFlag ANDs this with bit 1, 2 or 8; a mask of 0 receives nothing.
     */
    int getEventMask();

    void onNotice(String msg, int type, int id);

    /**
     * Return true to claim the request; Dispatcher ORs the answers of all bit-1 listeners.
     */
    boolean onInterceptRequest(DeviceInstance deviceInstance, int channelIndex, int status);

    void onSeek(int channelIndex, int offset);

    void onLocation(long timeMs, double latitude, double longitude, double altitude);

    void onSwitchMode(int channelIndex, int oldMode, int newMode);

    void onControl(DeviceInstance deviceInstance, int channelIndex, int code);

    void onFrame(float bright, float contrast, float saturation, float hue,
                 float acutance, float denoise, byte[] data, int width, int height);

    void onProgress(int progress, int channelIndex);

    void onStreamInfo(int channelIndex, int width, int height);
}
