package com.dalvafen.bussiness.player;

import com.dalvafen.bussiness.listener.ActionListener;
import com.dalvafen.bussiness.listener.RecordListener;
import com.dalvafen.bussiness.listener.StateListener;
import com.dalvafen.bussiness.player.listener.PlayerEventListener;
import com.dalvafen.bussiness.player.listener.ZoomListener;
import com.bravora.commonutils.pojo.Size;

/**
 * Control surface for live view, playback, rendering, recording and audio of one player.
 */
public interface PlayerController {
    void startLive(String deviceId, int channel, int quality, boolean autoOpen, boolean enable);

    int getPlaybackState();
    int getProgress();
    boolean isConnected();
    boolean isPlaying();
    boolean isReleased();
    boolean isRecording();

    void startPlayback();
    void stopPlayback();

    void playFile(String deviceId, int offset);

    /**
     * 跳转到指定位置
     * @param progress seek到指定位置
     */
    void setProgress(int progress);

    boolean isSupported(int feature);
    boolean canSeek(int mode);


    void resetView();
    void setAutoRecord(boolean record);
    void setAutoRotate(boolean rotate);

    /**
     *
     * @param degree 角度
     */
    void setRotation(int degree);

    void setPlayerListener(PlayerEventListener listener);

    void setZoomListener(ZoomListener listener);

    void setVisible(boolean visible);
    void setTouchEnabled(boolean enable);
    void setGestureEnabled(boolean enable);

    void setKeepScreenOn(boolean keep);

    void setDisplayMode(int mode);
    void setScaleMode(int mode);
    void setFullScreen(boolean full);

    void setRenderSize(int width,int height);

    boolean enableHardwareDecode(boolean enable);
    void setDebug(boolean enable);

    void setZoomLevel(float zoomLevel);

    void setStreamEnabled(boolean flow, int channel);
    void setChannel(int channel);
    boolean isChannelOpen(int channel);

    void saveSnapshot(String fileName, int quality, int cameraId);
    void startRecord(String fileName, int format, int quality);
    void stopRecord();
    void setRecordCallback(RecordListener listener);

    /**
     * Draws a frame from src with translation, rotation and laser offsets; flag and isCallBack
     * select options.
     */
    void drawFrame(int width, int height, float leftrightX, float upDownY, float rotateX, float rotateY, float laserX, float laserY, int flag, byte[] src, int dstX, boolean isCallBack);

    void setVolume(int volume);
    void setMuted(boolean mute);
    void setFrameRate(int frameRate);
    void setSoundEnabled(boolean enable, int channel);


    void setTransformMatrix(float[] matrix);

   void setSpeed(int speed);

   void setOption(int option);
   void setQuality(int quality);

    Size getVideoSize(int mode);
    void setScaleFactor(float scaleFactor, int mode);
    void setAspectRatio(float aspectRatio, int mode);

    void setDeviceMode(int mode);
    boolean setZoomStep(int mode, float step);

    /**
     * params are the variable arguments for the chosen filter.
     */
    void applyFilters(int whichFilter, float... params);

    void addStatusListenerFor(StateListener listener);
    void setConnectStatus(boolean status);

    /** Selects the screen that shows this channel (in single split this turns to its page). */
    void setStreamType(int channel);

    /** Sets the split mode, then selects the screen of the channel. */
    void selectChannel(int splitMode, int channel);

    /** Sets the split mode (index into the split layouts, 0 = one screen). */
    void setScreenMode(int mode);

    /** true: the first split layout with several screens (only when there are several); false: one screen. */
    void setSplitMode(boolean split);

    /** true: one screen; false: split, when there are several screens. */
    void setSingleScreen(boolean single);

    /** Whether a layout with several screens is shown. */
    boolean isSplitScreen();

    boolean isFlipped();

    /** Back to one screen. */
    void resetPlayer();

    void resetFlip();

    /** The renderer's display mode (-1 once released). */
    int getDeviceMode();

    /** Display mode; 0 is the plain picture. */
    void setStreamMode(int mode);

    /** Keeps the aspect of every screen. */
    void setAutoScale(boolean enable);

    /** A play status came for the channel: its loading mask is taken away so the status shows. */
    void onChannelStatus(int channel);

    /** Audio of the selected screen. */
    boolean isAudioEnabled();

    void setAudioEnabled(boolean enable);

    boolean isAudioOn(int channel);

    void openAudio(int channel);

    /** The channel's picture stops: it shows loading again and is no longer active. */
    void stopPlay(int channel);

    /** Whether the channel's screen has shown a picture since it was last stopped. */
    boolean isChannelActive(int channel);

    /** Every screen is cleared and shows loading until its next picture. */
    void replay();

    /** Index of the selected screen. */
    int getSelectedScreen();

    /** Number of animations and gestures in progress; screens are not switched while any runs. */
    int getLockCount();

    int getBusyState();

    /** Moves the zoomed picture in the key's direction (0 up, 1 down, 2 left, 3 right); false when not zoomed or at the edge. */
    boolean handleKeyZoom(int keyCode, float step);

    /** Tells the listener, after delayMs, that the zoom has settled. */
    void delayHideZoomInfo(int delayMs);

    boolean isZoomed(int channel);

    /** false zooms the selected screen fully out. */
    void setZoomed(boolean zoomed);

    void setZoomVisible(boolean visible);

    /** 1: drags turn the camera, so page swiping is off; 0: page swiping on. */
    void setPtzMode(int mode);

    /** true starts drawing without OSD (as startPlayback), false stops it. */
    void setPrepared(boolean prepared);

    /** Whether recordings take the audio too. */
    void setRecordEnabled(boolean enable);

    /** false covers every screen with its loading mask, true takes the masks away. */
    void setVideoEnabled(boolean enable);

    /** Loads the picture file as the channel's texture while thumbnails are enabled. */
    void setThumbnail(String path, int count, int channel);

    void setThumbnailEnabled(boolean enable);
}
