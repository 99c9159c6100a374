/*
 * A presenter contract, extending Presenter for a DeviceFieldView, covering two-way talk and
 * calls, mute and speaker, playback, definition choice, recording and audio switches, full screen,
 * trial counters and dialogs.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.talk.ProgressListener;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.bravora.commonutils.mvpbase.Presenter;

public interface LiveTalkView extends Presenter<DeviceFieldView> {

    void setTalkMode(ProgressListener progressListener, boolean muted);

    boolean isMuted();

    void startTalk();

    void stopTalk();

    void isSpeakerOn();

    boolean isCallConnected();

    void showTalkPanel();

    void restoreState(@NonNull Bundle bundle);

    void destroy();

    void call();

    int getDefinition();

    boolean isPlaying();

    void startPlayTiming();

    void addTalkListener(ConnectListener listener);

    boolean setDefinition(int expectQuality);

    void setRecordEnabled(boolean ready1);

    void setAudioEnabled(boolean applySound);

    int getTrialCount();

    void setFullScreen(boolean isFullscreen);

    boolean toggleMute(boolean enable);

    void hideControls();

    int getTrialTime();

    void dismissDialog();

    void refresh();

    boolean isOccupied(boolean onResume);

    boolean shouldShowTalkTip();

    void setTalkMuted(boolean muted);

    boolean isReady();

    /**
     * Only this and isScaled have bodies, both answering false; every other member is abstract and
     * must be implemented.
     */
    default boolean isFullDuplex() {
        return false;
    }

    default boolean isScaled() {
        return false;
    }
}
