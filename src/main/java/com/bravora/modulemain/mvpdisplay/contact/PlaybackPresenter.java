package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.mvpbase.Presenter;

/**
 * Presenter for the playback list, bound to PlaybackListView.
 */
public interface PlaybackPresenter extends Presenter<PlaybackListView> {

    void setPlayer(PlayerController controller);

    void setTitle(String title);

    void showLoading();

    void selectIndex(int index);

    void hideCamera();

    void showMore();

    boolean isFullScreen();

    void setFullScreenFlag(boolean fullScreenFlag);

    void restoreState(@NonNull Bundle data);

    void setWindow(int window);

    void setColumn(int column);

    void setVolume(int playerIndex, float level);

    void setPlaying(boolean isPlaying);

    int getColumnCount();

    void onStart();

    int getIndex();

    boolean isRecording();

    /**
     * Varargs: callers may pass zero, one or several speeds for the given player.
     */
    void setSpeed(int playerIndex, float... multipleSpeed);

}
