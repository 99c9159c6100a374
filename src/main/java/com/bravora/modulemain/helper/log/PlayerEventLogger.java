/*
 * Declares the calls a player screen makes on its event log: setters for stream, device and
 * playback state, count methods for user actions and failures, start and record pairs for timings,
 * and record or log calls for menu and function use. Uploadable adds the upload side.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.Uploadable;

public interface PlayerEventLogger extends Uploadable {
    void setUrl(String url);

    void setStreamType(int streamType);

    void setDeviceId(String deviceId);

    void setDeviceModel(String model);

    void setChannelIndex(int channelIndex);

    void setDeviceType(int deviceType);

    void setDeviceNetType(int deviceNetType);

    void setWidth(int width);

    void setHeight(int height);

    void setBitrate(int bitrate);

    void setLive(boolean live);

    void setCloudPlay(boolean cloudPlay);

    void setFullScreen(boolean isFullScreen);

    void setQuality(int quality);

    void setVolume(int volume);

    void setSpeed(int speed);

    void setFrameRate(int frameRate);

    void setLkv(boolean isLkv);

    void setAudioEnabled(boolean enabled);

    void setResolution(int resolution);

    void countPlayError();

    void countFrameLoss();

    void countReconnect();

    void countSwitch();

    void countSpeedChange();

    void countSnapshot();

    /**
     * countDownload and countScreenShot have the same signatures as in MessageCenterLogger.
     */
    void countDownload();

    void countSeek();

    void countPause();

    void countStall();

    void countScreenShot();

    void countZoom();

    void countSwitchPlay();

    void countSeekTap();

    void countDrag();

    void countShare();

    void countRecordStart();

    void setProgress(int progress);

    void setDuration(int duration);

    void setRetryCount(int count);

    void setMuted(boolean muted);

    void connect();

    void countAwake();

    void countLightCtrl();

    void countTalkback();

    void countMsgEntry();

    void setScreenSplit(int split);

    void setDetectStatus(int status);

    void setTrackStatus(int status);

    void startFirstPlay();

    void startTimeLine();

    /**
     * Shares its name with CloudRecordLogger's method, but here the flag is named isTcp instead of
     * priority. recordTimeLine likewise takes isTcp instead of useCache.
     */
    void recordFirstPlay(boolean isTcp);

    void startBuffer();

    void recordTimeLine(boolean isTcp);

    /**
     * startPlayback and markPlaybackEnd have the same signatures as in CloudRecordLogger.
     */
    void startPlayback();

    void markPlaybackEnd();



    void recordDevHandle(int state);

    void recordLinkage(int state);

    void recordAlarm();

    void recordMoreMenu();

    void recordVoiceCall(int state);

    void recordHint();

    void logQuickFunction();

    void logExtraFunction();

    void logModeChange();

    /**
     * Layout of the player's controls: 2/6/7 portrait, 3/4/5 landscape, -1 none of these.
     */
    void logControlType(int type);

    void setPlayMode(String playMode);
}
