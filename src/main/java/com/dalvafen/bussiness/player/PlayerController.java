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


}
