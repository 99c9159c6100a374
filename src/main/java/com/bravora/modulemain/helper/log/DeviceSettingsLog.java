/*
 * Declares the calls that fill a device-settings report, which as an Uploadable is later sent as
 * one log entry. Value setters keep the latest setting, the no-argument setters only mark that an
 * action happened, countTimeSync accumulates, and reset empties the report for the next round.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.Uploadable;

public interface DeviceSettingsLog extends Uploadable {

    void setDeviceId(String id);

    void setModel(String model);

    void setCameraChannel(int channel);

    void setDeviceFirmware(String version);

    void setTimezone(String timezone);

    /**
     * Adds one to a running count instead of storing a value, so repeated calls accumulate until
     * reset.
     */
    void countTimeSync();

    void setAudioEnable(boolean isEnable);

    void setMotionEnable(boolean isEnable);

    void setMotionPushEnable(boolean isEnable);

    void setMotionSensitivity(String sensitivity);

    void setHumanoidSensitivity(String sensitivity);

    void setMotionRecordEnable(boolean isEnable);

    void setTimeRecordEnable(boolean isEnable);

    /**
     * Takes no value; in DeviceSettingsLogImpl the call only marks the schedule as set, and it is
     * reported as a constant 1.
     */
    void setTfCardSchedule();

    void setPromptEnable(boolean isEnable);

    void setPromptLanguage(String language);

    void setImageStyle(String style);

    void setImageAcquisition(String acquisition);

    void setMode(String mode);

    void setUsedMode(boolean enable, String mode);

    void setConvenient(String convenient);

    void setTfCardFormat();

    void setChangeWiFi();

    void setPirSchedule();

    void setPirRecordDur(int duration);

    void setPirRecordDelay(int delay);

    void setFirmwareUpdate();

    void setDayLightTime(boolean isSummerTime);

    void setDayLightTimeCountry(String locationCountry);

    void setDateFormat(String format);

    void setVideoDefinition(String definition);

    void setReset(int reset);

    void addWarnTone(String warnTone, int count);

    void reset();

}
