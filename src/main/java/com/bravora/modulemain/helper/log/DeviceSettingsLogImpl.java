/*
 * Gathers device setting values and one-off action flags into a report tagged with source
 * DeviceSettings, and writes them as report keys in beforeGenContent. Apart from the device id and
 * the firmware, each value lives in a nullable wrapper or a 0 or -1 sentinel, and its key is
 * written only after the value has been set, so the report lists just the settings touched since
 * the last reset. The last instance built is published through a static field for callers that use
 * getInstance. reset returns the object to that empty state between reports.
 */
package com.bravora.modulemain.helper.log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.dalvafen.http.log.BaseLog;

public class DeviceSettingsLogImpl extends BaseLog implements DeviceSettingsLog {

    /**
     * -1 means the password switch was never reported; setUsedMode stores 1 or 0, and only values
     * of 0 or above are written as UsedMode.
     */
    private int usedMode = -1;

    /**
     * Null in any of these wrappers means not set, and beforeGenContent reads it as leave the key
     * out, which is why they are Integer and Boolean rather than primitives.
     */
    private Integer cameraChannel, pirRecordDur, pirRecordDelay, reset;
    /**
     * pirSchedule, tfCardSchedule, tfCardFormat, firmwareUpdate and changeWiFi are only ever set
     * to true, so when non-null they are reported as a constant 1.
     */
    private Boolean audioEnable, motionEnable, motionPushEnable, motionRecordEnable, timeRecordEnable,
            promptEnable, dayLightTime, pirSchedule, tfCardSchedule, tfCardFormat, firmwareUpdate,
            changeWiFi;

    private String timezone, motionSensitivity, humanoidSensitivity, promptLanguage,deviceFirmware,
            imageStyle, dateFormat, imageAcquisition, mode, videoDefinition, convenient, model, dayLightTimeCountry;

    /**
     * Maps tone id to value and is created on the first addWarnTone; beforeGenContent also writes
     * an swCnt entry into this same map.
     */
    private Map<String, Integer> warnTone;

    /**
     * Counts countTimeSync calls; 0 means none and keeps TimeSync out of the report.
     */
    private int timeSync;

    private String deviceId;

    /**
     * Each constructor call overwrites this, so it refers to the most recently built instance, and
     * getInstance returns null until one has been built.
     */
    private static DeviceSettingsLogImpl instance;

    public DeviceSettingsLogImpl() {
        instance = this;
    }

    public static DeviceSettingsLogImpl getInstance() {
        return instance;
    }

    @Override
    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String getSource() {
        return "DeviceSettings";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    protected void beforeGenContent() {
        // DeviceID is written even when null, unlike the optional keys below.
        put("DeviceID", deviceId);

        // A channel of 0 or more marks a camera on a channel: channel 2 gives CameraChannel 2 with
        // the firmware under DeviceCameraFirmware, while a null or negative channel puts the same
        // firmware under DeviceFirmware.
        if (cameraChannel != null && cameraChannel >= 0) {
            put("CameraChannel", cameraChannel);
            put("DeviceCameraFirmware", deviceFirmware);
        } else {
            put("DeviceFirmware", deviceFirmware);
        }

        if (timezone != null) {
            put("Timezone", timezone);
        }
        if (timeSync > 0) {
            put("TimeSync", timeSync);
        }
        // Booleans are written as 1 for true and 0 for false; the null check keeps a switch that
        // was never set from being reported as off.
        if (audioEnable != null) {
            put("AudioEnable", audioEnable ? 1 : 0);
        }
        if (motionEnable != null) {
            put("MotionEnable", motionEnable ? 1 : 0);
        }
        if (motionPushEnable != null) {
            put("MotionPushEnable", motionPushEnable ? 1 : 0);
        }
        if (motionSensitivity != null) {
            put("MotionSensitivity", motionSensitivity);
        }
        if (humanoidSensitivity != null) {
            put("HumanoidSensitivity", humanoidSensitivity);
        }
        if (motionRecordEnable != null) {
            put("MotionRecordEnable", motionRecordEnable ? 1 : 0);
        }
        if (timeRecordEnable != null) {
            put("TimeRecordEnable", timeRecordEnable ? 1 : 0);
        }
        // The action flags carry no value of their own, so any non-null flag is written as 1.
        if (tfCardSchedule != null) {
            put("TFCardSchedule", 1);
        }
        if (promptEnable != null) {
            put("PromptEnable", promptEnable ? 1 : 0);
        }
        if (promptLanguage != null) {
            put("PromptLanguage", promptLanguage);
        }
        if (imageStyle != null) {
            put("ImageStyle", imageStyle);
        }
        if (imageAcquisition != null) {
            put("ImageAcquisition", imageAcquisition);
        }
        if (usedMode >= 0) {
            put("UsedMode", usedMode);
        }
        if (mode != null) {
            put("Mode", mode);
        }
        if (convenient != null) {
            put("Convenient", convenient);
        }
        if (tfCardFormat != null) {
            put("TFCardFormat", 1);
        }
        if (changeWiFi != null) {
            put("ChangeWiFi", 1);
        }
        if (pirSchedule != null) {
            put("PIRSchedule", 1);
        }
        if (pirRecordDur != null) {
            put("PIRRecordDur", pirRecordDur);
        }
        if (pirRecordDelay != null) {
            put("PIRRecordDelay", pirRecordDelay);
        }
        if (firmwareUpdate != null) {
            put("FirmwareUpdate", 1);
        }
        if (dayLightTime != null) {
            put("DayLightTime", dayLightTime ? 1 : 0);
        }
        if (dayLightTimeCountry != null) {
            put("DayLightTimeCountry", dayLightTimeCountry);
        }
        if (dateFormat != null) {
            put("DateFormat", dateFormat);
        }
        if (videoDefinition != null) {
            put("VideoDefinition", videoDefinition);
        }
        if(model != null) {
            put("Model", model);
        }
        if (reset != null) {
            put("Reset", reset);
        }
        // swCnt is stored into the tone map itself before serializing, and size is read before
        // that put: tones a=1 and b=2 give swCnt 2 inside the JSON string written as WarnTone.
        if (warnTone != null && !warnTone.isEmpty()) {
            warnTone.put("swCnt", warnTone.size());
            put("WarnTone", new JSONObject(warnTone).toString());
        }
    }

    @Override
    public void setPirRecordDur(int duration) {
        pirRecordDur = duration;
    }

    @Override
    public void setPirSchedule() {
        pirSchedule = true;
    }

    @Override
    public void setMotionSensitivity(String sensitivity) {
        motionSensitivity = sensitivity;
    }

    @Override
    public void countTimeSync() {
        timeSync++;
    }

    @Override
    public void setReset(int type) {
        reset = type;
    }

    @Override
    public void setMotionEnable(boolean isEnable) {
        motionEnable = isEnable;
    }

    @Override
    public void setCameraChannel(int channel) {
        cameraChannel = channel;
    }

    @Override
    public void setPirRecordDelay(int delay) {
        pirRecordDelay = delay;
    }

    @Override
    public void setDayLightTime(boolean isSummerTime) {
        dayLightTime = isSummerTime;
    }

    @Override
    public void setDayLightTimeCountry(String locationCountry) {
        dayLightTimeCountry = locationCountry;
    }

    @Override
    public void setDeviceId(String id) {
        deviceId = id;
    }

    @Override
    public void setDateFormat(String format) {
        this.dateFormat = format;
    }

    @Override
    public void setVideoDefinition(String definition) {
        videoDefinition = definition;
    }

    @Override
    public void setFirmwareUpdate() {
        firmwareUpdate = true;
    }

    @Override
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * The global password switch: its state, and the mode it was turned on with.
     */
    @Override
    public void setUsedMode(boolean enable, String mode) {
        // Any call replaces the -1 sentinel with the switch state; a null or empty mode leaves the
        // mode from setMode or an earlier call in place.
        usedMode = enable ? 1 : 0;
        if (mode != null && !mode.isEmpty()) {
            this.mode = mode;
        }
    }

    @Override
    public void setTfCardFormat() {
        this.tfCardFormat = true;
    }

    @Override
    public void setHumanoidSensitivity(String sensitivity) {
        this.humanoidSensitivity = sensitivity;
    }

    @Override
    public void setImageAcquisition(String acquisition) {
        this.imageAcquisition = acquisition;
    }

    @Override
    public void setChangeWiFi() {
        changeWiFi = true;
    }

    @Override
    public void setAudioEnable(boolean isEnable) {
        audioEnable = isEnable;
    }

    @Override
    public void setMotionPushEnable(boolean isEnable) {
        motionPushEnable = isEnable;
    }

    @Override
    public void setPromptEnable(boolean isEnable) {
        promptEnable = isEnable;
    }

    @Override
    public void setImageStyle(String style) {
        this.imageStyle = style;
    }

    @Override
    public void setMotionRecordEnable(boolean isEnable) {
        motionRecordEnable = isEnable;
    }

    @Override
    public void setDeviceFirmware(String version) {
        this.deviceFirmware = version;
    }

    @Override
    public void setPromptLanguage(String language) {
        this.promptLanguage = language;
    }

    @Override
    public void addWarnTone(String id, int format) {
        // The map is created lazily, so a report with no tones keeps warnTone null and skips the
        // WarnTone key; adding the same id again overwrites its earlier value.
        if (warnTone == null) {
            warnTone = new HashMap<>();
        }
        warnTone.put(id, format);
    }

    @Override
    public void setTimeRecordEnable(boolean isEnable) {
        timeRecordEnable = isEnable;
    }

    @Override
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public void setTfCardSchedule() {
        tfCardSchedule = true;
    }

    @Override
    public void setConvenient(String convenient) {
        this.convenient = convenient;
    }

    @Override
    public void reset() {
        // Returns each field to the unset value that beforeGenContent skips: null for the
        // wrappers, 0 for timeSync and -1 for usedMode. The static instance is left as it is.
        deviceId = null;
        cameraChannel = null;
        deviceFirmware = null;
        timeSync = 0;
        imageAcquisition = null;
        convenient = null;
        tfCardSchedule = null;
        tfCardFormat = null;
        changeWiFi = null;
        firmwareUpdate = null;
        timezone = null;
        audioEnable = null;
        motionEnable = null;
        motionPushEnable = null;
        motionSensitivity = null;
        humanoidSensitivity = null;
        motionRecordEnable = null;
        timeRecordEnable = null;
        promptEnable = null;
        promptLanguage = null;
        imageStyle = null;
        mode = null;
        usedMode = -1;
        pirSchedule = null;
        pirRecordDur = null;
        pirRecordDelay = null;
        dayLightTime = null;
        dayLightTimeCountry = null;
        dateFormat = null;
        videoDefinition = null;
        model = null;
        reset = null;
        warnTone = null;
        // An earlier report's values stay in the content map until it is emptied.
        getContent(false).clear();
    }
}
