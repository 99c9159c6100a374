package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.bussiness.device.talk.ProgressListener;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.modulemain.mvpdisplay.view.DisplayPresenter;

/**
 * Although named a view, this type extends DisplayPresenter<ContactDetailView> and carries talk
 * state as well as UI calls.
 */
public interface TalkView extends DisplayPresenter<ContactDetailView> {
    void setTalking(boolean isTalking);

    boolean isTalking();

    void setRecording(boolean isRecord);

    void setVolume(int volume);

    int getStatus();

    void setAnswered(boolean isAutoAnswer);

    boolean isAnswered();

    boolean isRinging();

    void endTalk();

    void stopTalk();

    boolean isSupported(int control);

    /**
     * With isForce true the listener is set even if one is already registered.
     */
    void setProgressListener(ProgressListener listener, boolean isForce);

    void showTalkStart();

    void showTalkDialog();

    void showBusy();

    void pauseTalk();

    void hideRinging();

    void showTalkError();

    void showTalkEnd();

    void releaseTalk();

    void showHint();

    void resumeTalk();

    void onPause();

    void onResume();

    void hideTalk();

    void showAnswer(LocalAudioAnswerInfo data);

    /**
     * Each int array gives one gain setting, passed in as a group.
     */
    void setGains(int[] mic, int[] player, int[] rate);

    void call();

    boolean isMuted();
}
