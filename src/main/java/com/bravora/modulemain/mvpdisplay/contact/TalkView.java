/*
 * Presenter-side contract built on DisplayPresenter with ContactDetailView as its view. It covers
 * talk and call, ringing and answer, audio and sound, playback, recording, snapshots, cruise,
 * alarm and quality. The defaults that act hold no state of their own: each forwards to another
 * member, either one declared here or one inherited through DisplayPresenter.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.bussiness.device.talk.ProgressListener;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.modulemain.mvpdisplay.view.DisplayPresenter;

import android.os.Bundle;
import com.bravora.modulemain.utils.PulseAnimator;
import com.dalvafen.bussiness.device.base.DeviceInstance;
/**
 * getCurrentMode, updateOrientation and the no-argument stopPlayback, which the defaults below
 * call, come in through DisplayPresenter.
 */
public interface TalkView extends DisplayPresenter<ContactDetailView> {
    void setTalking(boolean isTalking);

    boolean isTalking();

    void openShare(boolean backToList);

    /**
     * Required int form. The boolean-pair overload at the end of the interface is a default that
     * calls setSound instead, so setVolume(true, false) never reaches this method.
     */
    void setVolume(int volume);

    /**
     * getQuality's default returns whatever this returns.
     */
    int getStatus();

    void setAnswered(boolean isAutoAnswer);

    boolean isAnswered();

    boolean isRinging();

    void endTalk();

    void stopTalk();

    boolean isSupported(int control);

    default void setProgressListener(ProgressListener listener, boolean isForce) {
    }

    void showTalkStart();

    void showTalkDialog();

    void handleQuickFunction();

    void pauseTalk();

    void hideRinging();

    void showTalkError();

    void showTalkEnd();

    void releaseTalk();

    default void showHint() {
    }

    void resumeTalk();

    void onPause();

    void onResume();

    void openSetting();

    void playAnswer(LocalAudioAnswerInfo data);

    void setGains(int[] mic, int[] player, int[] rate);

    void call();

    /**
     * Answers false even after setSound(false, ...) unless overridden, because the two are not
     * linked.
     */
    default boolean isMuted() {
        return false;
    }

    default void bindChannel(int arg0) {
    }

    default boolean canEnterPlayback(String arg0) {
        return false;
    }

    default boolean checkAvailable(String arg0) {
        return false;
    }

    default void disableTalk() {
    }

    /** The channel being shown. */
    default int getChannel() {
        // On a stock implementation this equals getCurrentMode(), so a mode of 2 reads as channel
        // 2.
        return getCurrentMode();
    }

    default int getChannelCount() {
        return 0;
    }

    default int getDecoderType() {
        return 0;
    }

    default int getLightMode() {
        return 0;
    }

    /** The stream (quality) mode of the channel. */
    default int getQuality() {
        // setQuality(3) shows up here only if the implementation's getStatus reflects it, since
        // this default reads getStatus rather than the value set.
        return getStatus();
    }

    default int getVoiceMode() {
        return 0;
    }

    default boolean handleBack(String arg0) {
        return false;
    }

    void hangUp();

    default boolean isBackgroundPlay() {
        return false;
    }

    default boolean isBackgroundPlaying() {
        return false;
    }

    default boolean isBusy() {
        return false;
    }

    default boolean isMorePanelOpen() {
        return false;
    }

    default boolean isPaused() {
        return false;
    }

    boolean isRecording();

    default boolean isResumeBlocked() {
        return false;
    }

    default boolean isZoomed() {
        return false;
    }

    default void onOrientationChanged(int arg0) {
    }

    default void onPlayStateChanged(boolean arg0, boolean arg1) {
    }

    /**
     * The live pages call the presenter's visibility change under this name; it is the presenter's
     * updateOrientation(visible, start) (DisplayPresenter), which binds the player's listeners and, with
     * start, starts the preview. Before, this was an empty default and the live page never connected.
     */
    default void onVisibleChanged(boolean arg0, boolean arg1) {
        // The flags pass in order: onVisibleChanged(true, false) becomes updateOrientation(true,
        // false).
        updateOrientation(arg0, arg1);
    }

    /** Turns the camera's sound on the phone on, as the user asked. */
    default void openSpeaker() {
        setSound(true, true);
    }

    /** Turns the camera's sound off; the flag tells whether the user did it (the controls were enabled). */
    default void closeSpeaker(boolean byUser) {
        setSound(false, byUser);
    }

    /**
     * play returns a boolean while startPlay is void; both are required and neither calls the
     * other here.
     */
    boolean play();

    default void playAudio(int arg0) {
    }

    void reconnect();

    void replay();

    default void requestAudioFocus(int arg0) {
    }

    default void resetAudio() {
    }

    default void resetCall() {
    }

    default void resetFullScreen() {
    }

    default void resumeAudio(int arg0) {
    }

    default void resumePlay() {
    }

    default void setAnimator(PulseAnimator arg0, boolean arg1) {
    }

    default void setArguments(Bundle arg0) {
    }

    default void setAudioEnabled(boolean arg0) {
    }

    default void setAudioState(boolean arg0, boolean arg1, boolean arg2, boolean arg3) {
    }

    default void setCalling(boolean arg0) {
    }

    default void setChannelCount(int arg0) {
    }

    /**
     * setDecoderType(1) returns false and getDecoderType() stays 0 until both are overridden;
     * setLightMode and getLightMode behave the same way.
     */
    default boolean setDecoderType(int arg0) {
        return false;
    }

    default boolean setLightMode(int arg0) {
        return false;
    }

    /**
     * The three setMonitor overloads, with two, three and four booleans, are separate empty
     * defaults. The argument count picks which one runs, so overriding one leaves calls with
     * another count doing nothing.
     */
    default void setMonitor(boolean arg0, boolean arg1) {
    }

    default void setMonitor(boolean arg0, boolean arg1, boolean arg2) {
    }

    default void setMonitor(boolean arg0, boolean arg1, boolean arg2, boolean arg3) {
    }

    default void setPtzShown(boolean arg0) {
    }

    void setQuality(int quality);

    /**
     * Overriding this changes openSpeaker, closeSpeaker, setSoundEnabled and setVolume(boolean,
     * boolean) at once, since each of those defaults calls it with its flags.
     */
    void setSound(boolean on, boolean byUser);

    default void setSoundState(boolean arg0, boolean arg1, boolean arg2, boolean arg3) {
    }

    default void setTalkMode(boolean arg0, boolean arg1) {
    }

    /**
     * The int overload returns a boolean, false by default, while the boolean-pair overload above
     * returns nothing.
     */
    default boolean setTalkMode(int arg0) {
        return false;
    }

    default void setVisibleState(boolean arg0, boolean arg1) {
    }

    /**
     * Stops the call page's playback; the binocular page passes whether its functions are still
     * enabled, which does not change how playback stops.
     */
    default void stopPlayback(boolean functionsEnabled) {
        // Resolves to the inherited no-argument stopPlayback, not to the stopPlay declared below.
        stopPlayback();
    }

    default void setVoiceMode(int arg0) {
    }

    default void setVoiceType(int arg0) {
    }

    void snapshot();

    default void startAudio() {
    }

    boolean startCruise();

    void startPlay();

    void startRecord();

    default void startSpeak(boolean arg0) {
    }

    void startTalk();

    /**
     * Both startTalk forms are required; the no-argument one carries no fullDuplex flag, so each
     * implementation chooses its behaviour for it.
     */
    void startTalk(boolean fullDuplex);

    void startVideoRecord();

    void stopAlarm();

    default void stopAudio() {
    }

    void stopCruise();

    void stopPlay();

    void stopRecord();

    /**
     * Three required stopRecord overloads take nothing, a String or a boolean, and only the String
     * form returns a result.
     */
    boolean stopRecord(String message);

    void stopRecord(boolean byUser);

    default void stopSpeak() {
    }

    void switchAudio(boolean on, boolean byUser, boolean save);

    default void switchTalk(boolean arg0, boolean arg1, boolean arg2) {
    }

    default void switchTalkMode(boolean arg0, boolean arg1, boolean arg2) {
    }

    void takeSnapshot();

    void toggleSound(boolean on, boolean byUser, boolean save);

    void triggerAlarm();

    default void updateLayout() {
    }

    default void updateSupport(int[] arg0, int[] arg1, int[] arg2) {
    }

    default void onConnectStateChanged(DeviceInstance instance, int channel, int type) {
    }
    default void onViewHidden() {
    }

    default boolean checkLeave(String arg0) {
        return false;
    }

    default void confirmDeviceAction(boolean arg0) {
    }

    default void handleBottomAction() {
    }

    default void handleMultiAction() {
    }

    default boolean isLensLocked() {
        return false;
    }

    default boolean isPipMode() {
        return false;
    }

    default void onAlarmDialogClosed() {
    }

    default boolean setControlMode(int arg0) {
        return false;
    }

    default int getControlMode() {
        return 0;
    }

    default void setPtzVisible(boolean arg0) {
    }

    default void setTalkAnimator(PulseAnimator arg0, boolean arg1) {
    }

    default void startAlarm() {
    }

    default boolean startPreview() {
        return false;
    }

    default void stopPreview() {
    }

    /** Sound on or off; byUser tells a user's own switch. */
    default void setSoundEnabled(boolean on, boolean byUser) {
        // Same body as the setVolume(boolean, boolean) overload below: both flags go to setSound
        // unchanged.
        setSound(on, byUser);
    }

    default void setVolume(boolean on, boolean byUser) {
        setSound(on, byUser);
    }
}
