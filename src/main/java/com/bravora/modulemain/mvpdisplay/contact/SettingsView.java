/*
 * Declares a presenter contract bound to PlayerActions that loads settings, applies a Bundle, and
 * answers capability questions about connection, duplex calling, lights and channels. Its defaults
 * return false, or null for getAction, so a feature whose method is not overridden is reported as
 * absent.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.Presenter;

public interface SettingsView extends Presenter<PlayerActions> {
    boolean isConnected();

    void applyBundle(@NonNull Bundle data);

    void loadSettings();

    boolean supportsReconnect();

    boolean isDuplexCall();

    boolean isDoubleLight();

    boolean isMultiChannel();

    default boolean isLandscape() {
        return false;
    }

    /**
     * The value set here is what getCurrentChannel reports back in implementations that keep the
     * two in step.
     */
    void setChannel(int mode);

    int getCurrentChannel();

    default boolean canSwitchChannel() {
        return false;
    }

    default boolean supportsDecoderSwitch() {
        return false;
    }

    default String getAction() {
        return null;
    }
    default boolean isNotLvDevice() {
        return false;
    }
}
