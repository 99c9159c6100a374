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
}
