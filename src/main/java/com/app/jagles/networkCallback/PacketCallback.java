/*
 * One-method callback that hands over packet bytes with their channel, handle, timestamp, type,
 * size, dimensions and frame id.
 */
package com.app.jagles.networkCallback;

public interface PacketCallback {
    /**
     * 音视频数据报文回调公共方法
     */
    public void onPacket(int channel, int playHandle, byte[] packetData, long timestamp, int packetType, int packetSize, int width, int height, long frameId);
}
