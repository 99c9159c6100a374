/*
 * Empty default progress callback; subclasses override onProgress to receive updates.
 */
package com.app.jagles.connect.listener.playback;

public abstract class PlaybackListener {

    public void onProgress(int channel, int progress) {

    }
}
