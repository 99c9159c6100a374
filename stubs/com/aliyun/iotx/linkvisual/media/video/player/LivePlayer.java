// Stand-in for com.aliyun.iotx.linkvisual.media.video.player.LivePlayer of the Aliyun LinkVisual
// media SDK (not served). There is no stream engine here: prepare() fails as a source that cannot
// be reached does, through OnErrorListener on the main thread, so nothing plays, records or snaps.
package com.aliyun.iotx.linkvisual.media.video.player;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;

import java.io.File;

public class LivePlayer {
    /** Play states: idle, buffering, ready (playing), ended. */
    private static final int STATE_IDLE = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int playState = STATE_IDLE;
    private String dataSource;
    private float volume;
    private boolean useExternalRender;
    private boolean forceIFrame;
    private OnErrorListener errorListener;
    private OnExternalRenderListener externalRenderListener;
    private OnPlayerStateChangedListener stateChangedListener;
    private OnPreparedListener preparedListener;
    private OnRenderedFirstFrameListener firstFrameListener;

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setForceIFrame(boolean forceIFrame) {
        this.forceIFrame = forceIFrame;
    }

    public void setUseExternalRender(boolean useExternalRender) {
        this.useExternalRender = useExternalRender;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnExternalRenderListener(OnExternalRenderListener listener) {
        this.externalRenderListener = listener;
    }

    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        this.stateChangedListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener) {
        this.firstFrameListener = listener;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void prepare() {
        final String source = dataSource;
        mainHandler.post(() -> {
            if (errorListener != null) {
                errorListener.onError(new PlayerException("Unable to open " + source, 0));
            }
        });
    }

    public void start() {
    }

    public void stop() {
        playState = STATE_IDLE;
    }

    public void release() {
        playState = STATE_IDLE;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public int getPlayState() {
        return playState;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    /** The last decoded frame; none without a stream. */
    public Yuv420pFrame getYuvFrame() {
        return null;
    }

    public boolean snapShotToFile(File file) {
        return false;
    }

    public boolean startRecordingContent(File file) {
        return false;
    }

    public boolean stopRecordingContent() {
        return false;
    }

    public long getCurrentRecordingContentDuration() {
        return 0;
    }
}
