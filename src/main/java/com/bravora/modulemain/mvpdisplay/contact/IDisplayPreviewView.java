package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;

public interface IDisplayPreviewView extends MvpView {

    default void getDisplayController() {
    }

    default void onPlayerReady() {
    }

    default void setShareCapability(boolean arg0) {
    }

    default void setTitle(String arg0) {
    }
}
