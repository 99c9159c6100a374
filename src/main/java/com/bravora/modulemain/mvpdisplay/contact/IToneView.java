package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;

import java.util.List;
import com.bravora.modulemain.pojo.WarnVoiceListInfo;
public interface IToneView extends MvpView {

    default void onDownloadFailed() {
    }

    default void onSetToneResult(boolean arg0) {
    }

    default void runOnUiThread(Runnable arg0) {
    }

    default void setApplyEnabled(boolean arg0) {
    }

    default void showRecordedTone(String arg0, boolean arg1) {
    }

    default void showSoundDisabledTip() {
    }

    default void showVoiceList(List<WarnVoiceListInfo.VoiceListData> arg0, WarnVoiceListInfo.VoiceListData arg1) {
    }
}
