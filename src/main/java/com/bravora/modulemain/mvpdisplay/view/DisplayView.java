/*
 * Declares what a video display screen offers its presenter. Only four members have no default and
 * must be supplied by every implementation: bindPlayer, setDeviceMode, showChannelDialog and
 * clearDeviceInfo. Every other member has a default that does nothing or answers false, 0 or null.
 * Callers must therefore treat a null video size, surface view, texture view, logger, lens sensor
 * or linkage view as not provided, and check for it before use.
 */
package com.bravora.modulemain.mvpdisplay.view;

import android.view.View;

import com.app.jagles.video.GLFrameProducer;
import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;

public interface DisplayView extends MvpView {
    default boolean isPlaybackPaused() {
        return false;
    }

    default boolean isConnected() {
        return false;
    }

    /**
     * Null by default, so code that sizes the picture from this needs a null check.
     */
    default Size getVideoSize() {
        return null;
    }

    default void startPlayback() {
    }

    void bindPlayer(PlayerController controller);

    void setDeviceMode(int deviceType);

    default void setStreamType(int streamType) {
    }

    default void setVideoFrame(GLFrameProducer frameProducer) {
    }

    default PlayerEventLogger getPlayLogger() {
        return null;
    }

    default void updateToolbar() {
    }

    default void resetView() {
    }

    /**
     * A view that does not override this always reports channel 0.
     */
    default int getCurrentChannel() {
        return 0;
    }

    void showChannelDialog(View anchorView);

    default void showDisplayModeWindow(View anchorView) {
    }

    default void hideDisplayWindow() {
    }

    default void setChannelState(int channel, boolean invalid) {
    }

    default GLSurfaceViewOrg getSurfaceView() {
        return null;
    }

    default void clearDisplay() {
    }

    void clearDeviceInfo();

    default void showDeviceMessage(boolean show, String message, boolean btnEnabled) {
    }

    default X35LensLinkageSensor getLensSensor() {
        return null;
    }

    default X35LensLinkageView getLinkageView() {
        return null;
    }

    default GLTextureView getTextureView() {
        return null;
    }

    default void onPlayStart() {
    }

    default boolean isSoundOn() {
        return false;
    }
}
