/*
 * Player event callbacks for buffer info, connection state, error codes, playback start and
 * status, PTZ results, quality, rectangle, rotation, video size and zoom changes; getFrameRate is
 * the only method that returns a value.
 */
package com.dalvafen.bussiness.player.listener;

public interface PlayerEventListener {
    void onBufferInfo(int left, int[] top, int[] right, int[] bottom);
    void onConnectState(boolean connect, int error, int status);
    void onErrorCode(int errorCode);
    int getFrameRate();

    void onPlayStart2();
    void onPtzResult(int left, int top, int right, int bottom);
    void onQualityChanged(int quality);
    void onRectChanged(int left, int top, int right, int bottom);
    void onRotate(float angle, float x, float y);
    void onStatusChanged(int playerState);

    void onVideoSize(int width, int height, int left, int rotation);
    void onZoomChanged(float level, boolean direction);
}
