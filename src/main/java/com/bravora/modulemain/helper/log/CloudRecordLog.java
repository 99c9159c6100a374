/*
 * Collects playback statistics for one cloud-recording session and writes them into the record
 * with put in beforeGenContent. The constructor registers each instance in the static instances
 * map under its key, so other code can reach it through getInstance, and afterUpload removes it
 * again. Timings are pairs of System.currentTimeMillis() readings, counters are plain increments,
 * and traffic is the difference between two NetworkUtils.getTrafficBytes readings. verifySelf
 * returns true only with a non-empty device ID and positive traffic, so startTraffic has to run
 * before updateDataTraffic.
 */
package com.bravora.modulemain.helper.log;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.http.log.BaseLog;
import com.bravora.commonutils.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CloudRecordLog extends BaseLog implements CloudRecordLogger {

    /**
     * Shared by all instances. Constructing a second log with the same key replaces the earlier
     * entry, and getInstance returns null for a key that was never registered or was already
     * uploaded.
     */
    protected static Map<Integer, CloudRecordLog> instances = new HashMap<>(6);

    private int instanceKey;

    public CloudRecordLog(int instanceKey) {
        this.instanceKey = instanceKey;
        instances.put(instanceKey, this);
    }

    public static CloudRecordLog getInstance(int instanceKey) {
        return instances.get(instanceKey);
    }

    public long timeLineStart;

    public long firstPlayStart;

    /**
     * timeLineDur and firstPlayDur start at -1 and are reported as -1 unless the matching record
     * call passes true.
     */
    public long timeLineDur = -1;

    public long firstPlayDur = -1;

    private long playbackStart;

    private long playbackEnd;

    private long playbackDuration;

    private long dataTraffic;

    /**
     * -1 means startTraffic has not run, and updateDataTraffic does nothing while it stays -1.
     */
    private long trafficStart = -1;

    private int invalidRecordNum;

    private int speedPlayCnt;

    private int normalPlayCnt;

    private String recordDate;

    private int channel;

    private String deviceId;

    private int switchNum;

    private int deviceType;

    private int deviceNetType;


    @Override
    public String getAcceptPlatform() {
        return "ONLY_ALI";
    }

    @Override
    public String getSource() {
        return "CloudRecord";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public int getChannel() {
        return channel;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void startFirstPlay() {
        firstPlayStart = System.currentTimeMillis();
    }

    @Override
    public void startTimeLine() {
        timeLineStart = System.currentTimeMillis();
    }

    @Override
    public void recordFirstPlay(boolean priority) {
        if (priority) {
            firstPlayDur = System.currentTimeMillis() - firstPlayStart;
        } else {
            firstPlayDur = -1;
        }
    }

    @Override
    public void recordTimeLine(boolean useCache) {
        if (useCache) {
            timeLineDur = System.currentTimeMillis() - timeLineStart;
        } else {
            timeLineDur = -1;
        }
    }

    @Override
    public void setRecordDate(long date) {
        // Only the calendar day in the default time zone is kept, so two timestamps on the same
        // day compare equal.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        String tempDate = sdf.format(date);
        // The first call only stores the day. Each later call with a different day increments
        // switchNum, so three distinct days in a row count 2.
        if (null != recordDate && !tempDate.equals(recordDate)) {
            switchNum++;
        }
        recordDate = tempDate;
    }

    @Override
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void setDeviceNetType(int deviceNetType) {
        this.deviceNetType = deviceNetType;
    }

    @Override
    public void startPlayback() {
        playbackStart = System.currentTimeMillis();
    }

    @Override
    public void markPlaybackEnd() {
        playbackEnd = System.currentTimeMillis();
    }

    @Override
    public void countNormalPlay() {
        // Normal plays count only after at least one speed play, e.g. the sequence normal, speed,
        // normal gives normalPlayCnt 1.
        if (speedPlayCnt > 0) {
            normalPlayCnt++;
        }
    }

    @Override
    public void countSpeedPlay() {
        speedPlayCnt++;
    }

    @Override
    public void countInvalidRecord() {
        invalidRecordNum++;
    }

    @Override
    public void addPlaybackDuration() {
        // Skipped until startPlayback has stamped a start. Each call adds the span from the last
        // startPlayback to the last markPlaybackEnd, so it belongs after markPlaybackEnd.
        if (playbackStart > 0) {
            playbackDuration += playbackEnd - playbackStart;
        }
    }

    @Override
    public void startTraffic(Context context) {
        if (null == context) return;
        trafficStart = NetworkUtils.getTrafficBytes(context);
    }

    @Override
    public void updateDataTraffic(Context context) {
        if (null == context || trafficStart == -1) return;
        // Overwrites instead of accumulating, so the value is the total bytes since startTraffic
        // as of this call.
        dataTraffic = NetworkUtils.getTrafficBytes(context) - trafficStart;
    }

    @Override
    protected void afterUpload() {
        super.afterUpload();
        // After this, getInstance no longer returns this record.
        instances.remove(instanceKey);
    }

    @Override
    protected boolean verifySelf() {
        return !TextUtils.isEmpty(deviceId) && dataTraffic > 0;
    }

    @Override
    protected void beforeGenContent() {
        put("DeviceID", deviceId);
        put("Channel", channel);
        put("DeviceNetType", deviceNetType);
        put("DeviceType", deviceType);
        put("SwitchNum", switchNum);
        put("RecordDate", recordDate);
        put("PlaybackDur", playbackDuration);
        // Converted by integer division and left out at 1024 or less, e.g. 5000 becomes 4.
        if (dataTraffic > 1024) {
            put("DataTraffic", dataTraffic / 1024);
        }
        put("InvalidRecordNum", invalidRecordNum);
        put("SpeedPlayCnt", speedPlayCnt);
        put("NormalPlayCnt", normalPlayCnt);
        put("TimeLineDur", timeLineDur);
        put("FirstPlayDur", firstPlayDur);
    }
}
