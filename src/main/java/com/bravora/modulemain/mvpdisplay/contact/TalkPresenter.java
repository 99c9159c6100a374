package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.bussiness.device.talk.ProgressListener;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.modulemain.mvpdisplay.view.DisplayPresenter;

/**
 * Talk presenter tied to ContactEditView. The three arrays passed to setGains are treated as one
 * group.
 */
public interface TalkPresenter extends DisplayPresenter<ContactEditView> {

    void startTalk();

    void endTalk();

    void call();

    void setGains(int[] mic, int[] ducking, int[] remote);

    void showAnswer(LocalAudioAnswerInfo data);

    boolean isAnswered();

    void muteTalk();

    void unmuteTalk();

    void setProgressListener(ProgressListener listener, boolean isForce);


    void releaseTalk();
}
