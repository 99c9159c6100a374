/*
 * Forwards zoom events from the player: zoom-in is reported through SeekListenerUtils with this
 * object as the source, while zoom-out goes straight to the presenter passed to the constructor.
 */
package com.dalvafen.device.activity.guide;

import com.dalvafen.bussiness.player.listener.SeekListenerUtils;
import com.dalvafen.bussiness.player.listener.ZoomListener;

public final class PirEffectiveForwarder implements ZoomListener {
    public final X35GuidePIRInfraredEffectiveActivity.InfraredPresenter callback;

    public PirEffectiveForwarder(X35GuidePIRInfraredEffectiveActivity.InfraredPresenter callback) {
        this.callback = callback;
    }

    @Override
    public void onZoomIn(int scale, int offsetX) {
        SeekListenerUtils.notifyZoom(this, scale, offsetX);
    }

    @Override
    public final void onZoomOut(int scale, int offsetY) {
        // The offset is passed on unchanged.
        callback.applyPlayerDefaults(scale, offsetY);
    }
}
