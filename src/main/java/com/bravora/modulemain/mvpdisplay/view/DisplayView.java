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

/**
 * View side of the display screen, with the calls a presenter makes on it for playback, channels
 * and device messages.
 */
public interface DisplayView extends MvpView {
    boolean isPlaybackPaused();

    boolean isConnected();

    Size getVideoSize();

    void startPlayback();

    void bindPlayer(PlayerController controller);

    void setDeviceMode(int deviceType);

    void setStreamType(int streamType);

    void setVideoFrame(GLFrameProducer frameProducer);

    PlayerEventLogger getPlayLogger();

    void updateToolbar();

    void resetView();

    int getCurrentChannel();

    void showChannelDialog(View anchorView);

    void showDisplayModeWindow(View anchorView);

    void hideDisplayWindow();

    /**
     * The second argument marks the given channel as invalid when true.
     */
    void setChannelState(int channel, boolean invalid);

    GLSurfaceViewOrg getSurfaceView();

    void clearDisplay();

    void clearDeviceInfo();

    /**
     * The message and the button state apply only when show is true.
     */
    void showDeviceMessage(boolean show, String message, boolean btnEnabled);

    X35LensLinkageSensor getLensSensor();

    X35LensLinkageView getLinkageView();

    GLTextureView getTextureView();

    void onPlayStart();

    boolean isSoundOn();
}
