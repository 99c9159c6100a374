package com.bravora.modulemain.mvpdisplay.activity;

import com.dalvafen.bussiness.player.listener.SeekListenerUtils;
import com.dalvafen.bussiness.player.listener.ZoomListener;

/**
 * Routes zoom-out events from the player to the dual-camera activity, which enters zoomed mode (applyZoomMode) for
 * that index and window.
 */
public final class DualCameraPlayerListener implements ZoomListener {

    public final X35DualCameraDeviceDisplayActivity activity;

    public DualCameraPlayerListener(X35DualCameraDeviceDisplayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onZoomIn(int index, int window) {
        SeekListenerUtils.notifyZoom(this, index, window);
    }

    @Override
    public final void onZoomOut(int index, int window) {
        activity.applyZoomMode(index, window);
    }
}
