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
}
