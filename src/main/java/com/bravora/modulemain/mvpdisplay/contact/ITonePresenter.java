package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.Presenter;

import android.os.Bundle;
public interface ITonePresenter extends Presenter<IToneView> {

    default void applyTone() {
    }
    default void cancelSelection() {
    }
    default int getSampleRate() {
        return 0;
    }
    default void initData(Bundle bundle) {
    }
    default void loadData() {
    }
    default void onInit() {
    }
    default void restoreAlarmSound() {
    }
    default void selectVoice(String id) {
    }
    default void stopPlaying() {
    }
}
