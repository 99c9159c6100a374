/*
 * Inbound event interface implemented by Dispatcher, which forwards each call to its listeners.
 * Most calls carry a string id and a channel number used to locate the channel, and
 * onInterceptRequest returns whether any receiver claimed the request.
 */
package com.dalvafen.bussiness.device.dispatcher;

public interface EventSink {

    void onLocation(long timeMs, double latitude, double longitude, double altitude);

    void onMessage(String tag, int channelIndex, int msgId);

    void onStreamInfo(String tag, int channelIndex, int emptyChannel, int flag);

    void onPlayStatus(String tag, int emptyChannel, int channelIndex);

    void onRecordStatus(int channelIndex, int emptyChannel);

    void onNotice(String tag, int channelIndex, int noticeId);

    void onFrame(float brightness, float contrast, float saturation, float hue,
                 float edge, float noise, byte[] data, int width, int height);

    void onSwitchMode(int channelIndex, int emptyChannel, int mode);

    void onProgress(String tag, int percent, int emptyChannel);

    void onSeek(int channelIndex, int emptyChannel);

    void onTimeChanged(String tag, long timeMs, int emptyChannel);

    boolean isActive();

    /**
     * Dispatcher returns the OR of its bit-1 listeners' answers.
     */
    boolean onInterceptRequest(String tag, int channelIndex, int emptyChannel);

    void onControl(String tag, int channelIndex, int emptyChannel);
}
