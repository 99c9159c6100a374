/*
 * Fans per-channel playback progress out to each registered PlaybackListener in the order added.
 * Add, remove and dispatch all take one private lock, so they never run at the same time.
 */
package com.app.jagles.connect.listener.playback;

import java.util.ArrayList;
import java.util.List;

public class PlaybackDispatcher {

    private List<PlaybackListener> listeners = new ArrayList<>();

    private Object lock = new Object();

    public void addListener(PlaybackListener listener) {
        if (listener != null) {
            synchronized (lock) {
                listeners.add(listener);
            }
        }
    }


    public void dispatchProgress(int channel, int progress) {
        synchronized (lock) {
            for (PlaybackListener listener : listeners) {
                listener.onProgress(channel, progress);
            }
        }
    }

    /**
     * Null is ignored, and one call removes only one entry of a listener that was added twice.
     */
    public void removeListener(PlaybackListener listener) {
        if (listener != null) {
            synchronized (lock) {
                listeners.remove(listener);
            }
        }
    }

}
