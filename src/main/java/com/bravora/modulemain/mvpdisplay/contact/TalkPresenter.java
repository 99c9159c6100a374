/*
 * Presenter contract for talk and answer play on a ContactEditView, built on DisplayPresenter;
 * only call, isAnswered and muteTalk must be implemented. Talk start and end, gains, answers, the
 * progress listener, animators, play status, render and timestamp callbacks and talk configuration
 * are empty defaults that do nothing until overridden.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.bussiness.device.talk.ProgressListener;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.modulemain.mvpdisplay.view.DisplayPresenter;

import android.os.Bundle;
import com.bravora.modulemain.utils.PulseAnimator;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.talk.TalkConfig;
public interface TalkPresenter extends DisplayPresenter<ContactEditView> {

    default void startTalk() {
    }

    default void endTalk() {
    }

    void call();

    /**
     * Three int arrays, one each for mic, ducking and remote; the interface sets no length for
     * them.
     */
    default void setGains(int[] mic, int[] ducking, int[] remote) {
    }

    default void showAnswer(LocalAudioAnswerInfo data) {
    }

    boolean isAnswered();

    void muteTalk();

    default void unmuteTalk() {
    }

    default void setProgressListener(ProgressListener listener, boolean isForce) {
    }


    default void releaseTalk() {
    }

    default void parseArguments(Bundle arg0) {
    }

    default void setAnimator(PulseAnimator arg0, boolean arg1) {
    }

    default void setWaveAnimator(PulseAnimator arg0, boolean arg1) {
    }

    default void onPlayStatus(DeviceInstance d, int command, final int value) {
    }
    default void onRenderReady() {
    }
    default void onTimestamp(long timestamp, int width, int height) {
    }
    default void playAnswer(LocalAudioAnswerInfo audioAnswerInfo) {
    }
    default void resetCall() {
    }
    /**
     * Two fixed booleans plus a varargs tail, so callers pass two or more flags; rest is an empty
     * array when only two are given.
     */
    default void resetPlayState(boolean first, boolean second, boolean... rest) {
    }
    default void setTalkConfig(TalkConfig config, boolean canPlay) {
    }
    default void stopTalk() {
    }
}
