/*
 * Callback base for OSD dispatch; every method is an empty default, so a subclass overrides only
 * what it needs.
 */
package com.app.jagles.connect.listener.osd;

public abstract class OsdListener {
    public void onFrame(float x1, float y1, float x2, float y2, float ratioX, float ratioY, byte[] data, int fmt, int size) {

    }

    public void onEvent(int nType, int type, long sessionId, int beginTime, int startTime, long nAlarmTotalCap) {

    }

    public void onTime(int channel, int diff, long time) {

    }
}
