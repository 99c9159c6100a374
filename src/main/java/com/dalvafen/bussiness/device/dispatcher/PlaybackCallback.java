/*
 * Reports a playback window's times, duration and interval, or a per-channel error message.
 */
package com.dalvafen.bussiness.device.dispatcher;

public interface PlaybackCallback {

    void onPlaybackWindow(int position, int beginTime, int endTime, int duration,
                          int interval, int flag);

    void onError(String msg, int channelIndex);
}
