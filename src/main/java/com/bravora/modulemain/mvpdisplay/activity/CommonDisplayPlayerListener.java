/*
 * Adapts player zoom callbacks for the common display activity. Zoom-in is handed, with this
 * listener, to SeekListenerUtils.notifyZoom, and zoom-out calls the activity's startPlayback with
 * the same index and window.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import com.dalvafen.bussiness.player.listener.SeekListenerUtils;
import com.dalvafen.bussiness.player.listener.ZoomListener;

public final class CommonDisplayPlayerListener implements ZoomListener {

    public final X35CommonDisplayActivity activity;

    public CommonDisplayPlayerListener(X35CommonDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoomIn(int index, int window) {
        SeekListenerUtils.notifyZoom(this, index, window);
    }

    @Override
    public final void onZoomOut(int index, int window) {
        activity.startPlayback(index, window);
    }
}
