/*
 * Declares view callbacks for player control: starting, pausing and stopping playback, recording
 * and talk, and showing or hiding individual control buttons. Every method defaults to an empty
 * body, so a view implements only the ones it handles and other calls are silently ignored.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;

public interface PlayerActions extends MvpView {
    default void stopPlayer() {
    }

    default void startRecord() {
    }

    default void releasePlayer() {
    }

    default void stopTalk() {
    }

    default void pausePlayer() {
    }

    default void stopRecord() {
    }

    default void startTalk() {
    }

    default void resumePlayer() {
    }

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
