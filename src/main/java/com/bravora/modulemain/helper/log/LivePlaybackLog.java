/*
 * Collects one player session's usage metrics, made up of device details, timers for connect,
 * live, playback, first play, first preview and timeline loading, and counters for user actions,
 * and writes them as report keys in beforeGenContent. Several PlayerEventLogger callbacks feed
 * fields whose names differ: countSeek raises recordCount, written as RecordNum, and setWidth sets
 * signalLevel, written as Signal. Timers pair a start call that stamps System.currentTimeMillis
 * with an end call that derives a duration, and traffic is measured against a baseline taken in
 * the constructor.
 */
package com.bravora.modulemain.helper.log;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.http.log.BaseLog;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.modulemain.helper.display.DisplayConfig;

public class LivePlaybackLog extends BaseLog implements PlayerEventLogger {

    /**
     * 3 is the default for InstallMode and OOB, which are always written; battery -1 means no
     * battery value was given, which turns off all sleep and wake counting and the Battery block
     * of the report.
     */
    private int installMode = 3, oobMode = 3, battery = -1;
    /**
     * countStall sets wakePending and countAwake consumes it, so one awake is counted per pending
     * flag, however many stalls set it.
     */
    private boolean fromGroup, recordFound, wakePending;
    /**
     * startTraffic is the traffic counter read at construction; lastWakeTime -1 means
     * countReconnect has not counted anything yet.
     */
    private long startTraffic, lastWakeTime = -1;
    public long firstPreviewStartTime;
    public long firstPreviewDur;
    /**
     * 直播、回放
     */
    public long liveDur, liveStartTime, playbackDur, playbackStartTime, launchTime;
    /**
     * 连接开始时间、连接耗时
     */
    public long connectStartTime, connectDur;
    private String deviceId;

    private String model;
    private int deviceType, deviceNetType, soundOn;
    private int sleepCount, wakeCount, awakeCount;
    private int gestureStatus = -1;

    private boolean streamDefault;
    private boolean isAlarm = false;
    private int streamType, screenShotCount, recordCount;
    private int lightCtrlCount;
    private int presetCtrlCount;
    private int ptzCtrlCount, talkbackCount;
    private int zoomCount;
    private int playErrorCount, shareCount, duration, frameRate, speed;
    /**
     * -1 marks these states as never recorded; only values of 0 or above are reported.
     */
    private int devHandle = -1, linkage = -1, voiceCall = -1;
    private int alarmCount2, moreMenuCount, hintCount;
    private int focusCount;
    private int codec;

    private int ptzRate;

    private int msgEntryCount; //消息列表进入次数
    private int albumCount; //相册进入次数
    private int alarmCount; //报警列表进入次数

    /**
     * 目标追踪设置，-1未采集
     */
    private int trackStatus = -1;

    /**
     * 动态检测灵敏度，-1未采集
     */
    private int detectStatus = -1;

    private int networkType;
    private int signalLevel;

    /**
     * Kept so the traffic counter can be read again when content is generated.
     */
    private Context context;
    public long timelineStartTime, timelineDur;

    public long firstPlayStartTime, firstPlayDur;
    private int cruiseOn;
    private int selfCheckCount;
    private int resolution;
    private boolean lkvEnabled;
    private String tfCardStatus;
    private int screenSplit;
    private int quickFunctionCount, extraFunctionCount, modeChangeCount;
    private int controlType = -1;
    private String playMode;

    public LivePlaybackLog(Context context) {
        this.context = context;
        // The network type is read only here and never refreshed, so NetType reflects the network
        // at the time of construction.
        networkType = NetworkUtils.getNetworkType(context);
        startTraffic = NetworkUtils.getTotalTraffic(context);
    }

    @Override
    public String getSource() {
        return "LivePlayback";
    }

    @Override
    public String getAcceptPlatform() {
        return "ONLY_ALI";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        // A session with neither live nor playback time is not reported; in this class the two
        // durations grow only in countScreenShot and markPlaybackEnd, apart from direct writes to
        // these public fields.
        return liveDur > 0 || playbackDur > 0;
    }

    @Override
    protected void beforeGenContent() {
        put("DeviceID", deviceId);
        if (model != null) {
            put("Model", model);
        }
        put("DeviceNetType", deviceNetType);
        put("DeviceType", deviceType);

        put("InstallMode", installMode);
        put("OOB", oobMode);
        if (screenShotCount > 0) {
            put("ScreenShotNum", screenShotCount);
        }
        if (recordCount > 0) {
            put("RecordNum", recordCount);
        }
        put("ScreenSplit", toScreenSplit(screenSplit));
        if (lightCtrlCount > 0) {
            put("LightCtrlNum", lightCtrlCount);
        }
        if (ptzCtrlCount > 0) {
            put("PTZCtrlNum", ptzCtrlCount);
        }
        if (talkbackCount > 0) {
            put("TalkbackNum", talkbackCount);
        }
        put("LiveDur", liveDur);
        put("PlaybackDur", playbackDur);
        put("ConnectDur", connectDur);
        put("NetType", toNetType(networkType));
        put("SoundOn", soundOn);
        put("FromGroup", fromGroup ? 1 : 0);
        put("RecordFound", recordFound ? 1 : 0);
        // A -1 from a failed first preview, first play or timeline load is still written; only 0,
        // meaning never measured, is left out.
        if (firstPreviewDur != 0) {
            put("FirstpreviewDur", firstPreviewDur);
        }
        if (timelineDur != 0)
            put("TimeLineDur", timelineDur);
        if (firstPlayDur != 0) {
            put("FirstPlayDur", firstPlayDur);
        }
        // Sleep, wake and awake counts and AliveDur are reported only when the session was given a
        // battery value of 0 or more.
        if (battery >= 0) {
            put("Battery", battery);
            if (sleepCount > 0) {
                put("SleepCnt", sleepCount);
            }
            if (wakeCount > 0) {
                put("WakeCnt", wakeCount);
            }
            if (awakeCount > 0) {
                put("AWakeCnt", awakeCount);
            }
            if (lastWakeTime > 0) {
                // Seconds from launchTime to the last counted reconnect, clamped at 0: launchTime
                // 10000 and lastWakeTime 25500 give 15.
                int dur = (int)((lastWakeTime - launchTime) / 1000);
                if (dur < 0) {
                    dur = 0;
                }
                put("AliveDur", dur);
            }
        }
        if (signalLevel > 0) {
            put("Signal", signalLevel);
        }
        put("Codec", codec);

        if (!TextUtils.isEmpty(tfCardStatus)) {
            put("tfCardStatus", tfCardStatus);
        }

        // The counter's rise since construction is divided by 1024 with integer division and
        // reported only above 1024: a rise of 3000 reports 2.
        long traffic = NetworkUtils.getTotalTraffic(context) - startTraffic;
        if (traffic > 1024) {
            put("DataTraffic", traffic / 1024);
        }
        put("CriuseOn", cruiseOn);
        if (selfCheckCount > 0) {
            put("SelfCheck", selfCheckCount);
        }
        put("PTZRate", ptzRate);
        put("PresetCnt", resolution);
        if (presetCtrlCount > 0) {
            put("PresetCtrlCnt", presetCtrlCount);
        }
        if (gestureStatus >= 0) {
            put("GestureOn", gestureStatus);
        }
        if (isAlarm) {
            put("IsAlarm", 1);
        }
        if (zoomCount > 0) {
            put("ZoomCnt", zoomCount);
        }
        if (focusCount > 0) {
            put("FocusCnt", focusCount);
        }
        if (playErrorCount > 0) {
            put("PlayErrorCnt", playErrorCount);
        }
        if (shareCount > 0) {
            put("ShareCnt", shareCount);
        }
        if (duration > 0) {
            put("Duration", duration);
        }
        if (frameRate > 0) {
            put("FrameRate", frameRate);
        }
        if (speed > 0) {
            put("Speed", speed);
        }
        if (devHandle >= 0) {
            put("DevHandle", devHandle);
        }
        if (linkage >= 0) {
            put("Linkage", linkage);
        }
        if (voiceCall >= 0) {
            put("VoiceCall", voiceCall);
        }
        if (alarmCount2 > 0) {
            put("AlarmClickCnt", alarmCount2);
        }
        if (moreMenuCount > 0) {
            put("MoreMenuCnt", moreMenuCount);
        }
        if (hintCount > 0) {
            put("HintCnt", hintCount);
        }
        put("Lkv", lkvEnabled ? 1 : 0);
        // A default stream on channel index 0 is reported as 2; otherwise the index from
        // setChannelIndex is written unchanged, so index 0 without countZoom reports 0.
        if (streamDefault && streamType == 0) {
            put("Stream", 2);
        } else {
            put("Stream", streamType);
        }
        if (msgEntryCount > 0) {
            put("MsgEntryCnt", msgEntryCount);
        }
        if (albumCount > 0) {
            put("AlbumCnt", albumCount);
        }
        if (alarmCount > 0) {
            put("AlarmCnt", alarmCount);
        }
        if (detectStatus >= 0) {
            put("DetectStatus", detectStatus);
        }
        if (trackStatus >= 0) {
            put("TrackStatus", trackStatus);
        }
        if (quickFunctionCount > 0) {
            put("QuickFunctionCnt", quickFunctionCount);
        }
        if (extraFunctionCount > 0) {
            put("ExtraFunctionCnt", extraFunctionCount);
        }
        if (modeChangeCount > 0) {
            put("ModeChangeCnt", modeChangeCount);
        }
        if (controlType >= 0) {
            put("ControlType", controlType);
        }
        if (!TextUtils.isEmpty(playMode)) {
            put("PlayMode", playMode);
        }
    }

    @Override
    public void startPlayback() {
        // Each call restarts the stamp, so markPlaybackEnd adds only the time since the latest
        // start.
        playbackStartTime = System.currentTimeMillis();
    }

    @Override
    public void markPlaybackEnd() {
        // A stamp of 0 means no open span, so a second end call adds nothing; clearing the stamp
        // keeps a span from being counted twice, while spans add up across pauses.
        if (playbackStartTime > 0) {
            playbackDur += System.currentTimeMillis() - playbackStartTime;
            playbackStartTime = 0;
        }
    }

    @Override
    public void countSeek() {
        recordCount++;
    }

    @Override
    public void countSeekTap() {
        ptzCtrlCount++;
    }

    @Override
    public void countLightCtrl() {
        lightCtrlCount++;
    }

    @Override
    public void countTalkback() {
        talkbackCount++;
    }

    @Override
    public void countMsgEntry() {
        msgEntryCount++;
    }

    @Override
    public void startFirstPlay() {
        firstPlayStartTime = System.currentTimeMillis();
    }

    @Override
    public void recordFirstPlay(boolean isSuccess) {
        if (isSuccess) {
            // Measured from the last startFirstPlay stamp; a failure stores -1, which is still
            // reported.
            firstPlayDur = System.currentTimeMillis() - firstPlayStartTime;
        } else {
            firstPlayDur = -1;
        }
    }

    @Override
    public void startTimeLine() {
        timelineStartTime = System.currentTimeMillis();
    }

    @Override
    public void recordTimeLine(boolean isSuccess) {
        if (isSuccess) {
            timelineDur = System.currentTimeMillis() - timelineStartTime;
        } else {
            timelineDur = -1;
        }
    }

    @Override
    public void setLive(boolean isLive) {
        recordFound = isLive;
    }

    @Override
    public void countFrameLoss() {
        selfCheckCount++;
    }

    @Override
    public void countReconnect() {
        //计算休眠次数
        //500ms之内，算作同一次，去除重复回调导致次数增加
        if (battery >= 0) {
            // Calls at 0, 300 and 900 ms count twice, because 300 is within 500 ms of the last
            // counted call and 900 is not; lastWakeTime moves only when a call is counted.
            if (lastWakeTime == -1) {
                lastWakeTime = System.currentTimeMillis();
                sleepCount ++;
            } else {
                if (System.currentTimeMillis() - lastWakeTime >= 500) {
                    lastWakeTime = System.currentTimeMillis();
                    sleepCount ++;
                }
            }
        }
    }

    @Override
    public void setDeviceId(String id) {
        this.deviceId = id;
    }

    @Override
    public void setDeviceModel(String model) {
        this.model = model;
    }

    @Override
    public void setDeviceType(int type) {
        this.deviceType = type;
    }

    @Override
    public void setDeviceNetType(int type) {
        this.deviceNetType = type;
    }

    @Override
    public void setStreamType(int type) {
        this.installMode = type;
    }

    @Override
    public void countSwitch() {
        zoomCount++;
    }

    @Override
    public void setFullScreen(boolean isFull) {
        this.fromGroup = isFull;
    }

    @Override
    public void setAudioEnabled(boolean isEnabled) {
        if (isEnabled) {
            // Measured from the stamp set by countSwitchPlay; false stores -1.
            firstPreviewDur = System.currentTimeMillis() - firstPreviewStartTime;
        } else {
            firstPreviewDur = -1;
        }
    }

    @Override
    public void setWidth(int width) {
        signalLevel = width;
    }

    @Override
    public void setQuality(int ratio) {
        ptzRate = ratio;
    }

    @Override
    public void setScreenSplit(int split) {
        screenSplit = split;
    }

    @Override
    public void connect() {
        // Only the first connect call stamps the start, so later connects do not restart the
        // connect timer.
        if (connectStartTime == 0) {
            connectStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void setHeight(int height) {
        this.soundOn = height;
    }

    @Override
    public void setChannelIndex(int index) {
        this.streamType = index;
    }

    @Override
    public void countScreenShot() {
        // Closes the live span opened by countSnapshot and adds it to liveDur; with no span open
        // it does nothing.
        if (liveStartTime > 0) {
            long endTime = System.currentTimeMillis();
            liveDur += endTime - liveStartTime;
            liveStartTime = 0;
        }
    }

    @Override
    public void countSnapshot() {
        liveStartTime = System.currentTimeMillis();
    }

    @Override
    public void countZoom() {
        streamDefault = true;
    }

    @Override
    public void countDrag() {
        focusCount++;
    }

    @Override
    public void setUrl(String url) {
        tfCardStatus = url;
    }

    @Override
    public void countRecordStart() {
        presetCtrlCount++;
    }

    @Override
    public void countPause() {
        albumCount++;
    }

    @Override
    public void setProgress(int progress) {
        cruiseOn = progress;
    }

    @Override
    public void countDownload() {
        alarmCount++;
    }

    @Override
    public void startBuffer() {
        screenShotCount++;
    }

    @Override
    public void countStall() {
        wakePending = true;
        // The pending flag is set whatever the battery value, but wakeCount grows only for a
        // session with battery 0 or more.
        if (battery >= 0) {
            wakeCount++;
        }
    }

    @Override
    public void countSpeedChange() {
        // connectDur is taken once, on the first call after connect; later calls only go on to
        // countAwake.
        if (connectStartTime > 0 && connectDur == 0) {
            connectDur = System.currentTimeMillis() - connectStartTime;
        }
        countAwake();
    }

    @Override
    public void setBitrate(int bitrate) {
        gestureStatus = bitrate;
    }

    @Override
    public void setResolution(int change) {
        this.resolution = change;
    }

    @Override
    public void setLkv(boolean enable) {
        lkvEnabled = enable;
    }

    @Override
    public void setMuted(boolean isMuted) {
        isAlarm = isMuted;
    }

    @Override
    public void setVolume(int volume) {
        oobMode = volume;
    }

    @Override
    public void setCloudPlay(boolean enable) {
        codec = enable ? 1 : 0;
    }

    @Override
    public void setRetryCount(int retryCount) {
        // Any value of 0 or more turns on battery tracking in countReconnect, countStall,
        // countAwake and the Battery block.
        battery = retryCount;
    }

    @Override
    public void setDetectStatus(int status) {
        this.detectStatus = status;
    }

    @Override
    public void setTrackStatus(int status) {
        this.trackStatus = status;
    }

    @Override
    public void countSwitchPlay() {
        firstPreviewStartTime = System.currentTimeMillis();
    }

    // 唤醒标记存在时，统计一次唤醒完成并清除标记
    public void countAwake() {
        if (!wakePending) {
            return;
        }
        // awakeCount grows only when a wake was also counted, yet the flag is cleared either way,
        // so a later call without a new stall does nothing.
        if (battery >= 0 && wakeCount > 0) {
            awakeCount++;
        }
        wakePending = false;
    }

    private static int toScreenSplit(int split) {
        // An index of zero or below becomes 0, and any index at or past the last slot becomes the
        // last one: with four entries, split 7 reads index 3 and split -2 reads index 0.
        if (split <= 0) {
            split = 0;
        }
        return DisplayConfig.functionIds[split >= DisplayConfig.functionIds.length - 1 ?
                DisplayConfig.functionIds.length - 1 : split];
    }

    // 网络类型转换为上报值：1 -> 2，2/3/4 -> 1，其它 -> 0
    private static int toNetType(int netType) {
        switch (netType) {
            case 1: return 2;
            case 2:
            case 3:
            case 4: return 1;
            default: return 0;
        }
    }

    @Override
    public void countPlayError() {
        playErrorCount++;
    }

    @Override
    public void countShare() {
        shareCount++;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    @Override
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    public void recordDevHandle(int state) {
        devHandle = state;
    }

    @Override
    public void recordLinkage(int state) {
        linkage = state;
    }

    @Override
    public void recordAlarm() {
        alarmCount2++;
    }

    @Override
    public void recordMoreMenu() {
        moreMenuCount++;
    }

    @Override
    public void recordVoiceCall(int state) {
        voiceCall = state;
    }

    @Override
    public void recordHint() {
        hintCount++;
    }

    @Override
    public void logQuickFunction() {
        quickFunctionCount++;
    }

    @Override
    public void logExtraFunction() {
        extraFunctionCount++;
    }

    @Override
    public void logModeChange() {
        modeChangeCount++;
    }

    @Override
    public void logControlType(int type) {
        controlType = type;
    }

    @Override
    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }
}
