package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.Presenter;

/**
 * Presenter typed to PlayerActions; its is* queries report state that the actions change.
 */
public interface SettingsView extends Presenter<PlayerActions> {
    boolean isConnected();

    void applyBundle(@NonNull Bundle data);

    void toggleMute();

    boolean isPlaying();

    boolean isRecording();

    boolean isTalking();

    boolean isMuted();

    default boolean isLandscape() {
        return false;
    }

    void setMode(int mode);

    int getMode();

    default boolean canSwitchChannel() {
        return false;
    }

    default int getCurrentChannel() {
        return 0;
    }

    default boolean isDoubleLight() {
        return false;
    }

    default boolean isDuplexCall() {
        return false;
    }

    default boolean isMultiChannel() {
        return false;
    }

    default void loadSettings() {
    }

    default void setChannel(int arg0) {
    }

    default boolean supportsDecoderSwitch() {
        return false;
    }

    default boolean supportsReconnect() {
        return false;
    }

    default String getAction() {
        return null;
    }
    default boolean isNotLvDevice() {
        return false;
    }
}
