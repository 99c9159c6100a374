/*
 * Fans OSD frame, time and event callbacks out to each registered OsdListener in the order they
 * were added. One private lock guards the list, so an add or remove from another thread waits
 * until any dispatch in progress has finished.
 */
package com.app.jagles.connect.listener.osd;

import java.util.ArrayList;
import java.util.List;

public class OsdDispatcher {

    private List<OsdListener> listeners = new ArrayList<>();

    /**
     * Held for the whole dispatch loop, and Java locks are reentrant, so a callback must not add
     * or remove listeners on the dispatching thread while the for-each is running.
     */
    private Object lock = new Object();

    public void addListener(OsdListener listener) {
        if (listener != null) {
            synchronized (lock) {
                listeners.add(listener);
            }
        }
    }


    public void dispatchFrame(float x1, float y1, float x2, float y2, float ratioX, float ratioY, byte[] data, int fmt, int size) {
        synchronized (lock) {
            for (OsdListener listener : listeners) {
                listener.onFrame(x1, y1, x2, y2, ratioX, ratioY, data, fmt, size);
            }
        }
    }

    public void dispatchTime(int channel, int diff, long time) {
        synchronized (lock) {
            for (OsdListener listener : listeners) {
                listener.onTime(channel, diff, time);
            }
        }
    }

    public void dispatchEvent(int nType, int type, long sessionId, int beginTime, int startTime, long nAlarmTotalCap) {
        synchronized (lock) {
            for (OsdListener listener : listeners) {
                listener.onEvent(nType, type, sessionId, beginTime, startTime, nAlarmTotalCap);
            }
        }
    }

    /**
     * Removes only the first matching entry, so a listener added twice keeps getting one call per
     * dispatch.
     */
    public void removeListener(OsdListener listener) {
        if (listener != null) {
            synchronized (lock) {
                listeners.remove(listener);
            }
        }
    }

}
