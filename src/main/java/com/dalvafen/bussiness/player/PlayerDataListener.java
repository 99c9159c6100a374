/*
 * Receives decoded video frames with timing and layout metadata, raw data bytes, and per-frame
 * size and OSD information.
 */
package com.dalvafen.bussiness.player;

public interface PlayerDataListener {
    void onVideoFrame(int index, int size, byte[] data, long time, int type, int channel, int width, int height, int timeMul,
                       long pts);
    void onRawData(byte[] data);
    void onFrameInfo(int width, int height, long timeStamp, int osdWidth, int osdHeight, long osdData);
}
