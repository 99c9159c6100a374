/*
 * Contract of the live-control presenter that drives a LiveControlView: audio and selection state,
 * channel, window and display modes, volume, playback rate, player binding, and the camera's lens
 * kind. Every member has a default, so an implementation compiles with no overrides and then
 * reports false, zero or null for every query and ignores every command.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.mvpbase.Presenter;

public interface LiveControlPresenter extends Presenter<LiveControlView> {

    default boolean isAudioOn() {
        return false;
    }

    default void setDeviceName(String name) {
    }

    /**
     * Boxed and null by default, so a caller must check for null before unboxing; getCloudStatus
     * behaves the same.
     */
    default Integer getSelectedIndex() {
        return null;
    }

    default void clearSelection() {
    }

    default void selectItem(int index) {
    }

    default void reloadList() {
    }

    default boolean isSubscribed() {
        return false;
    }

    default boolean isEnabled() {
        return false;
    }

    default void setEnabled(boolean mute2) {
    }

    default void restoreState(@NonNull Bundle data) {
    }

    default void setChannel(int channel) {
    }

    default void setWindowMode(int windowMode) {
    }

    default void setVolume(int playerIndex, float level) {
    }

    default int getChannelCount() {
        return 0;
    }

    default void setPlaybackRate(PlayerController controller, float rate) {
    }

    /** The camera is a binocular one (its own live pages). */
    default boolean isPaused() {
        return isBinocularDevice();
    }

    default void onStart() {
    }

    /**
     * The camera has two lenses (lens-linkage, closeup or binocular): the dual-lens screen then
     * takes its dark style and the function set with the side-by-side key 162.
     */
    default boolean isConnected() {
        // Reads only isMultiLensDevice and isBinocularDevice, stopping at the first true:
        // overriding isMultiLensDevice to true gives true without asking isBinocularDevice, while
        // isCloseupDevice and isLensSupportLinkageDevice do not enter the answer.
        return isMultiLensDevice() || isBinocularDevice();
    }

    default int getIndex() {
        return 0;
    }

    default void bindPlayer(PlayerController player, float scaleStream) {
    }
    default int getChannel() {
        return 0;
    }
    default Integer getCloudStatus() {
        return null;
    }
    default boolean isBinocularDevice() {
        return false;
    }
    default boolean isCloseupDevice() {
        return false;
    }
    default boolean isLensSupportLinkageDevice() {
        return false;
    }
    default boolean isMultiLensDevice() {
        return false;
    }
    default void onViewAttached() {
    }
    default void openSettings() {
    }
    default void requestChannelCount() {
    }
    default void setDisplayMode(int channel) {
    }
    default void setInstallMode(int brightness) {
    }
    default void switchChannel(int channel) {
    }
}
