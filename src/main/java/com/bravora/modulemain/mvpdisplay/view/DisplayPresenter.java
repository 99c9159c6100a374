/*
 * Declares the presenter contract for a video display screen, bound to an MvpView, that drives
 * playback start, pause and stop, sound, recording, channel choice, orientation and control
 * visibility. Three methods have defaults: setDisplayMode, hasChannelLimit and stopRecord.
 * Implementations may leave those three as they are.
 */
package com.bravora.modulemain.mvpdisplay.view;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.mvpbase.Presenter;

public interface DisplayPresenter<V extends MvpView> extends Presenter<V> {
    boolean isPtzSupported();

    /**
     * disabledViews is varargs, so callers may pass no flags at all, and the implementation then
     * gets an empty array.
     */
    void updateControlState(boolean isPlaying, boolean isVertical, boolean... disabledViews);

    void updateOrientation(boolean readState, boolean vertical);

    void restoreState(@NonNull Bundle savedInstanceState);

    void setWindowMode(int winMode);

    boolean isEnabled();

    void startPlayback();

    void pausePlayback();

    void stopPlayback();

    /**
     * The default does nothing, so a presenter with no display modes can ignore the call.
     */
    default void setDisplayMode(int displayMode) {
    }

    void setSoundEnabled(boolean isOn);

    void setRecordingEnabled(boolean isOn);

    void setChannel(int index);

    void hideControls();

    boolean isLandscape();

    int getCurrentMode();

    void refreshView();

    boolean isChannelAvailable(int targetChannel);

    boolean isMuted();

    boolean isSupportedFeature(String feature);

    /**
     * Defaults to false, meaning no channel limit unless an implementation overrides it.
     */
    default boolean hasChannelLimit() {
        return false;
    }

    /**
     * Stops a running recording before the page changes; message is what the user is told. True
     * when the page may change.
     */
    default boolean stopRecord(String message) {
        // The default stops nothing and always allows the page change.
        return true;
    }
}
