/*
 * Routes zoom callbacks for a live-play presenter. Zoom in is rebroadcast through
 * SeekListenerUtils with this relay as the source, while zoom out passes mode and value to the
 * presenter's setViewSize.
 */
package com.dalvafen.device.mvp.presenter;

import com.dalvafen.bussiness.player.listener.SeekListenerUtils;
import com.dalvafen.bussiness.player.listener.ZoomListener;

public final class PlayerEventRelay implements ZoomListener {
    public final LivePlayPresenter presenter;

    public PlayerEventRelay(LivePlayPresenter livePlayPresenter) {
        presenter = livePlayPresenter;
    }

    @Override
    public void onZoomIn(int mode, int value) {
        SeekListenerUtils.notifyZoom(this, mode, value);
    }

    @Override
    public final void onZoomOut(int mode, int value) {
        presenter.setViewSize(mode, value);
    }
}
