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

    boolean isLandscape();

    void setMode(int mode);

    int getMode();
}
