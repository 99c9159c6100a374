/*
 * Declares the calls that a cloud-recording playback screen makes on its statistics log:
 * identifying setters, start and record timing pairs, counters and traffic readings.
 * CloudRecordLog implements it, and Uploadable adds the upload side.
 */
package com.bravora.modulemain.helper.log;

import android.content.Context;

import com.dalvafen.bussiness.log.Uploadable;

public interface CloudRecordLogger extends Uploadable {

    void setChannel(int channel);

    void setDeviceId(String deviceId);

    void startFirstPlay();

    void startTimeLine();

    void recordFirstPlay(boolean priority);

    void recordTimeLine(boolean useCache);

    int getChannel();

    void setRecordDate(long date);

    void setDeviceType(int deviceType);

    void setDeviceNetType(int deviceNetType);

    void startPlayback();

    void markPlaybackEnd();

    void countNormalPlay();

    void countSpeedPlay();

    void countInvalidRecord();

    void addPlaybackDuration();

    void startTraffic(Context context);

    void updateDataTraffic(Context context);
}
