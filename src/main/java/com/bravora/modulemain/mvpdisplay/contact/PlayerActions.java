package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;

/**
 * View contract for player controls; SettingsView presents to it.
 */
public interface PlayerActions extends MvpView {
    void stopPlayer();

    void startRecord();

    void releasePlayer();

    void stopTalk();

    void pausePlayer();

    void stopRecord();

    void startTalk();

    void resumePlayer();

    void unmuteAudio();

    void muteAudio();

    default void hideExtraButton() {
    }

    default void hideLightButton() {
    }

    default void hidePtzButton() {
    }

    default void hideRecordButton() {
    }

    default void hideResolutionButton() {
    }

    default void showHubControls() {
    }

    default void showLightButton() {
    }

    default void showNormalControls() {
    }

    default void showPanoramaControls() {
    }

    default void showRecordButton() {
    }
}
