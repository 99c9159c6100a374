package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.mvpbase.Presenter;

/**
 * Presenter for the live control screen, bound to LiveControlView.
 */
public interface LiveControlPresenter extends Presenter<LiveControlView> {

    boolean isAudioOn();

    void setDeviceName(String name);

    /**
     * Returns a boxed Integer, so callers must allow for null when nothing is selected.
     */
    Integer getSelectedIndex();

    void clearSelection();

    void selectItem(int index);

    void reloadList();

    boolean isSubscribed();

    boolean isEnabled();

    void setEnabled(boolean mute2);

    void restoreState(@NonNull Bundle data);

    void setChannel(int channel);

    void setWindowMode(int windowMode);

    /**
     * playerIndex picks which player the volume level applies to.
     */
    void setVolume(int playerIndex, float level);

    int getChannelCount();

    void setPlaybackRate(PlayerController controller, float rate);

    boolean isPaused();

    void onStart();

    boolean isConnected();

    int getIndex();

    default void setArguments(Bundle arg0) {
    }

    default void adjustDisplayRatio(int mode, float value) {
    }
    default void bindPlayer(PlayerController player, float scaleStream) {
    }
    default int getChannel() {
        return 0;
    }
    default Integer getCloudStatus() {
        return null;
    }
    default int getFisheyeAngle() {
        return 0;
    }
    default void initData(Bundle data) {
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
    default boolean isPanoramaChannel() {
        return false;
    }
    default void loadDisplayModes(boolean isGroupCall) {
    }
    default void markAdClosed(String uid) {
    }
    default void onViewAttached() {
    }
    default void openSettings() {
    }
    default void reloadDisplayRatio() {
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
