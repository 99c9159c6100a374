package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.Presenter;

import android.os.Bundle;
import com.dalvafen.bussiness.player.PlayerController;
public interface IDisplayPreviewPresenter extends Presenter<IDisplayPreviewView> {

    default int getScene() {
        return 0;
    }
    default void initData(Bundle bundle) {
    }
    default boolean isLinkageDevice() {
        return false;
    }
    default void onInit() {
    }
    default void openDisplay(int timestamp, boolean fromEvent) {
    }
    default void setupPlayer(PlayerController player) {
    }
}
