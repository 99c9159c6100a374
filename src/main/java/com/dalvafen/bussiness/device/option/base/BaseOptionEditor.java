package com.dalvafen.bussiness.device.option.base;

import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.OptionCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Changes to a device's options: each setter queues a value in its section (the same section and
 * key the getters read) and commit sends them in one "set". When the device takes them, the
 * changes are merged into the options.
 */
public abstract class BaseOptionEditor extends OptionRequest implements DeviceOptionEditor {

    private final JSONObject changes = new JSONObject();

    public BaseOptionEditor(BaseOptionProvider owner) {
        super(owner);
    }

    @Override
    String method() {
        return "set";
    }

    @Override
    JSONObject content() {
        return changes;
    }

    @Override
    void onAnswer(JSONObject ipcam) {
        owner.mergeAnswer(ipcam != null && ipcam.length() > 0 ? ipcam : changes);
    }

    /**
     * Takes the device's answer to a set, given as text and parsed.
     */
    protected void handleSetResult(String text, JSONObject json) {
        takeAnswer(json);
    }

    private JSONObject sectionToSet(String name) throws JSONException {
        JSONObject section = changes.optJSONObject(name);
        if (section == null) {
            section = new JSONObject();
            changes.put(name, section);
        }
        return section;
    }

    protected DeviceOptionEditor put(String section, String key, Object value) {
        try {
            sectionToSet(section).put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    protected DeviceOptionEditor putChannel(int index, String key, Object value) {
        try {
            JSONArray channels = changes.optJSONArray("ChannelInfo");
            if (channels == null) {
                channels = new JSONArray();
                changes.put("ChannelInfo", channels);
            }
            for (int i = channels.length(); i <= index; i++) {
                channels.put(i, new JSONObject());
            }
            channels.getJSONObject(index).put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    protected static JSONArray toArray(int[] values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (int value : values) {
                array.put(value);
            }
        }
        return array;
    }

    protected static JSONArray toArray(String[] values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (String value : values) {
                array.put(value);
            }
        }
        return array;
    }

    protected static JSONArray toArray(List<String> values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (String value : values) {
                array.put(value);
            }
        }
        return array;
    }

    // ------------------------------------------------------------------ sending

    @Override
    public DeviceOptionEditor setSync(boolean isSync) {
        sync = isSync;
        return this;
    }

    @Override
    public DeviceOptionEditor setCallback(OptionCallback optionCallback) {
        callback = optionCallback;
        return this;
    }

    @Override
    public DeviceOptionEditor withChannel() {
        perChannel = true;
        return this;
    }

    @Override
    public DeviceOptionEditor setChannel(int index) {
        targetChannel = index;
        return this;
    }

    @Override
    public DeviceOptionEditor setTimeout(int timeoutMs) {
        timeout = timeoutMs;
        return this;
    }

    @Override
    public DeviceOptionEditor withAuth() {
        auth = true;
        return this;
    }

    @Override
    public boolean isModified() {
        return changes.length() > 0;
    }

    @Override
    public void cancel() {
        JSONArray names = changes.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            changes.remove(names.optString(i));
        }
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public int commit() {
        return send();
    }

    // ------------------------------------------------------------------ actions

    /**
     * Reboots the device at once: the request is sent without waiting for commit.
     */
    @Override
    public void reboot() {
        put("SystemOperation", "Reboot", true);
        commit();
    }

    @Override
    public DeviceOptionEditor formatSdCard() {
        return put("TfcardManager", "Format", true);
    }

    @Override
    public DeviceOptionEditor resetImage() {
        return put("videoManager", "ResetImage", true);
    }

    @Override
    public DeviceOptionEditor restoreFactory() {
        return put("SystemOperation", "RestoreFactory", true);
    }

    /**
     * Sets the device clock to the phone's: local time in seconds and the zone offset in minutes.
     */
    @Override
    public DeviceOptionEditor syncTime() {
        try {
            long now = System.currentTimeMillis();
            int offsetMinutes = java.util.TimeZone.getDefault().getOffset(now) / 60000;
            sectionToSet("SystemOperation").put("TimeSync", new JSONObject()
                    .put("LocalTime", now / 1000 + offsetMinutes * 60L)
                    .put("UTCTime", now / 1000)
                    .put("TimeZone", offsetMinutes));
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    public DeviceOptionEditor startCruise() {
        return put("ptzManager", "Cruise", true);
    }

    @Override
    public DeviceOptionEditor stopCruise() {
        return put("ptzManager", "Cruise", false);
    }

    @Override
    public DeviceOptionEditor addAlarmSchedule(String id, int startTime, int endTime, boolean repeat,
                                               int weekdays, String sound) {
        try {
            JSONObject section = sectionToSet("AlarmSetting");
            JSONArray schedules = section.optJSONArray("AlarmSchedule");
            if (schedules == null) {
                schedules = new JSONArray();
                section.put("AlarmSchedule", schedules);
            }
            schedules.put(new JSONObject()
                    .put("Id", id)
                    .put("StartTime", startTime)
                    .put("EndTime", endTime)
                    .put("Repeat", repeat)
                    .put("Weekdays", weekdays)
                    .put("Sound", sound));
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    public DeviceOptionEditor setPtzSpeed(int speed) {
        return put("ptzManager", "PtzSpeed", speed);
    }

    @Override
    public DeviceOptionEditor setDifferentiate(boolean differentiate) {
        return put("ptzManager", "Differentiate", differentiate);
    }

    @Override
    public DeviceOptionEditor applyZoom() {
        return put("ptzManager", "ZoomApply", true);
    }

    // ------------------------------------------------------------------ values with several parts

    @Override
    public DeviceOptionEditor setOsd(boolean enabled, String text) {
        put("videoManager", "Osd", enabled);
        return put("videoManager", "OsdText", text);
    }

    @Override
    public DeviceOptionEditor setVideoFlipMirror(boolean flip, boolean mirror) {
        put("videoManager", "VideoFlip", flip);
        return put("videoManager", "VideoMirror", mirror);
    }

    @Override
    public DeviceOptionEditor setInfraredAndWhiteLight(boolean infrared, boolean whiteLight) {
        put("ledPwm", "InfraredLight", infrared);
        return put("ledPwm", "WhiteLight", whiteLight);
    }

    @Override
    public DeviceOptionEditor setAutoTracking(boolean enabled, Integer mode) {
        put("ptzManager", "AutoTracking", enabled);
        return put("ptzManager", "AutoTrackingMode", mode);
    }

    @Override
    public DeviceOptionEditor setWifi(String ssid, String password) {
        put("WirelessManager", "WifiSsid", ssid);
        return put("WirelessManager", "WifiPassword", password);
    }

    @Override
    public DeviceOptionEditor setAlarmZones(List<String> zones, boolean enabled) {
        put("AlarmSetting", "AlarmZone", zones == null ? null : android.text.TextUtils.join(",", zones));
        return put("AlarmSetting", "AlarmZoneOn", enabled);
    }

    @Override
    public DeviceOptionEditor setAudioEnabled(boolean speaker, boolean mic) {
        put("ModeSetting", "Speaker", speaker);
        return put("ModeSetting", "Mic", mic);
    }

    @Override
    public DeviceOptionEditor setRebootSchedule(boolean enabled, int hour, int minute) {
        put("SystemOperation", "RebootSchedule", enabled);
        put("SystemOperation", "RebootHour", hour);
        return put("SystemOperation", "RebootMinute", minute);
    }

    @Override
    public DeviceOptionEditor setPanTilt(int pan, int tilt) {
        put("ptzManager", "PanAngle", pan);
        return put("ptzManager", "TiltAngle", tilt);
    }

    @Override
    public DeviceOptionEditor setFocusPoint(float x, float y) {
        put("ptzManager", "FocusX", x);
        return put("ptzManager", "FocusY", y);
    }

    @Override
    public DeviceOptionEditor setFtpAccount(String user, String password) {
        put("NetworkService", "FtpUser", user);
        return put("NetworkService", "FtpPassword", password);
    }

    @Override
    public DeviceOptionEditor setCloudAccount(String account, String password, String server) {
        put("OsscloudSetting", "CloudAccount", account);
        put("OsscloudSetting", "CloudPassword", password);
        return put("OsscloudSetting", "CloudServer", server);
    }

    @Override
    public DeviceOptionEditor setDetectionTypes(List<String> types, boolean enabled) {
        put("AlarmSetting", "DetectionTypes", toArray(types));
        return put("AlarmSetting", "DetectionTypesOn", enabled);
    }

    @Override
    public DeviceOptionEditor setChannelEnabled(boolean enabled, int index) {
        return putChannel(index, "Enabled", enabled);
    }

    @Override
    public DeviceOptionEditor setChannelName(String name, int index) {
        return putChannel(index, "Name", name);
    }

    @Override
    public DeviceOptionEditor setChannelRecord(boolean enabled, int index) {
        return putChannel(index, "Record", enabled);
    }

    @Override
    public DeviceOptionEditor setChannelOsdText(String text, int index) {
        return putChannel(index, "OsdText", text);
    }

    // ------------------------------------------------------------------ single values

    @Override
    public DeviceOptionEditor setRecordMode(int mode) {
        return put("RecordManager", "RecordMode", mode);
    }

    @Override
    public DeviceOptionEditor setRecordDuration(int duration) {
        return put("RecordManager", "RecordDuration", duration);
    }

    @Override
    public DeviceOptionEditor setMotionSensitivity(int sensitivity) {
        return put("AlarmSetting", "MotionSensitivity", sensitivity);
    }

    @Override
    public DeviceOptionEditor setTimeZone(String timeZone) {
        return put("SystemOperation", "TimeZone", timeZone);
    }

    @Override
    public DeviceOptionEditor setMotionDetection(boolean enabled) {
        return put("AlarmSetting", "MotionDetection", enabled);
    }

    @Override
    public DeviceOptionEditor setHumanDetection(boolean enabled) {
        return put("AlarmSetting", "HumanDetection", enabled);
    }

    @Override
    public DeviceOptionEditor setDayNightMode(int mode) {
        return put("videoManager", "DayNightMode", mode);
    }

    @Override
    public DeviceOptionEditor setDeviceName(String name) {
        return put("DeviceInfo", "DeviceName", name);
    }

    @Override
    public DeviceOptionEditor setPirSensitivity(int sensitivity) {
        return put("AlarmSetting", "PirSensitivity", sensitivity);
    }

    @Override
    public DeviceOptionEditor setZoomRatio(double ratio) {
        return put("ptzManager", "ZoomRatio", ratio);
    }

    @Override
    public DeviceOptionEditor setAlarmSound(boolean enabled) {
        return put("AlarmSetting", "AlarmSound", enabled);
    }

    @Override
    public DeviceOptionEditor setDaylightSaving(boolean enabled) {
        return put("SystemOperation", "DaylightSaving", enabled);
    }

    @Override
    public DeviceOptionEditor setVideoFlip(boolean enabled) {
        return put("videoManager", "VideoFlip", enabled);
    }

    @Override
    public DeviceOptionEditor setVideoMirror(boolean enabled) {
        return put("videoManager", "VideoMirror", enabled);
    }

    @Override
    public DeviceOptionEditor setFrameRate(int frameRate) {
        return put("videoManager", "FrameRate", frameRate);
    }

    @Override
    public DeviceOptionEditor setNtpServer(String server) {
        return put("SystemOperation", "NtpServer", server);
    }

    @Override
    public DeviceOptionEditor setLanguage(String language) {
        return put("SystemOperation", "Language", language);
    }

    @Override
    public DeviceOptionEditor setOsdEnabled(boolean enabled) {
        return put("videoManager", "Osd", enabled);
    }

    @Override
    public DeviceOptionEditor setImageQuality(int quality) {
        return put("videoManager", "ImageQuality", quality);
    }

    @Override
    public DeviceOptionEditor setInfraredLight(boolean enabled) {
        return put("ledPwm", "InfraredLight", enabled);
    }

    @Override
    public DeviceOptionEditor setWhiteLight(boolean enabled) {
        return put("ledPwm", "WhiteLight", enabled);
    }

    @Override
    public DeviceOptionEditor setBrightness(int brightness) {
        return put("videoManager", "Brightness", brightness);
    }

    @Override
    public DeviceOptionEditor setMainStreamResolution(String resolution) {
        return put("videoManager", "MainStreamResolution", resolution);
    }

    @Override
    public DeviceOptionEditor setCloudUpload(boolean enabled) {
        return put("OsscloudSetting", "CloudUpload", enabled);
    }

    @Override
    public DeviceOptionEditor setPresetPoints(int[] points) {
        return put("ptzManager", "PresetPoints", toArray(points));
    }

    @Override
    public DeviceOptionEditor setSubStreamResolution(String resolution) {
        return put("videoManager", "SubStreamResolution", resolution);
    }

    @Override
    public DeviceOptionEditor setSiren(boolean enabled) {
        return put("AlarmSetting", "Siren", enabled);
    }

    @Override
    public DeviceOptionEditor setPir(boolean enabled) {
        return put("AlarmSetting", "Pir", enabled);
    }

    @Override
    public DeviceOptionEditor setFaceDetection(boolean enabled) {
        return put("AlarmSetting", "FaceDetection", enabled);
    }

    @Override
    public DeviceOptionEditor setSoundDetection(boolean enabled) {
        return put("AlarmSetting", "SoundDetection", enabled);
    }

    @Override
    public DeviceOptionEditor setWifiMode(String mode) {
        return put("WirelessManager", "WifiMode", mode);
    }

    @Override
    public DeviceOptionEditor setLed(boolean enabled) {
        return put("ledPwm", "Led", enabled);
    }

    @Override
    public DeviceOptionEditor setPetDetection(boolean enabled) {
        return put("AlarmSetting", "PetDetection", enabled);
    }

    @Override
    public DeviceOptionEditor setPrivacyMask(String mask) {
        return put("videoManager", "PrivacyMask", mask);
    }

    @Override
    public DeviceOptionEditor setContrast(int contrast) {
        return put("videoManager", "Contrast", contrast);
    }

    @Override
    public DeviceOptionEditor setPanAngle(double angle) {
        return put("ptzManager", "PanAngle", angle);
    }

    @Override
    public DeviceOptionEditor setVehicleDetection(boolean enabled) {
        return put("AlarmSetting", "VehicleDetection", enabled);
    }

    @Override
    public DeviceOptionEditor setAlarmSoundName(String name) {
        return put("AlarmSetting", "AlarmSoundName", name);
    }

    @Override
    public DeviceOptionEditor setRingtone(String ringtone) {
        return put("ModeSetting", "Ringtone", ringtone);
    }

    @Override
    public DeviceOptionEditor setGreeting(String greeting) {
        return put("ModeSetting", "Greeting", greeting);
    }

    @Override
    public DeviceOptionEditor setVoicePrompt(boolean enabled) {
        return put("ModeSetting", "VoicePrompt", enabled);
    }

    @Override
    public DeviceOptionEditor setEmail(String email) {
        return put("NetworkService", "Email", email);
    }

    @Override
    public DeviceOptionEditor setFtpServer(String server) {
        return put("NetworkService", "FtpServer", server);
    }

    @Override
    public DeviceOptionEditor setFtpUser(String user) {
        return put("NetworkService", "FtpUser", user);
    }

    @Override
    public DeviceOptionEditor setDetectionArea(String area) {
        return put("AlarmSetting", "DetectionArea", area);
    }

    @Override
    public DeviceOptionEditor setSaturation(int saturation) {
        return put("videoManager", "Saturation", saturation);
    }

    @Override
    public DeviceOptionEditor setHdr(boolean enabled) {
        return put("videoManager", "Hdr", enabled);
    }

    @Override
    public DeviceOptionEditor setPowerMode(String mode) {
        return put("PowerManager", "PowerMode", mode);
    }

    @Override
    public DeviceOptionEditor setSharpness(int sharpness) {
        return put("videoManager", "Sharpness", sharpness);
    }

    @Override
    public DeviceOptionEditor setMountMode(String mode) {
        return put("videoManager", "MountMode", mode);
    }

    @Override
    public DeviceOptionEditor setHue(int hue) {
        return put("videoManager", "Hue", hue);
    }

    @Override
    public DeviceOptionEditor setWdr(boolean enabled) {
        return put("videoManager", "Wdr", enabled);
    }

    @Override
    public DeviceOptionEditor setAntiFlicker(boolean enabled) {
        return put("videoManager", "AntiFlicker", enabled);
    }

    @Override
    public DeviceOptionEditor setExposure(int exposure) {
        return put("videoManager", "Exposure", exposure);
    }

    @Override
    public DeviceOptionEditor setDewarpMode(String mode) {
        return put("videoManager", "DewarpMode", mode);
    }

    @Override
    public DeviceOptionEditor setStorageOverwrite(boolean enabled) {
        return put("TfcardManager", "StorageOverwrite", enabled);
    }

    @Override
    public DeviceOptionEditor setSpeakerVolume(int volume) {
        return put("ModeSetting", "SpeakerVolume", volume);
    }

    @Override
    public DeviceOptionEditor setCruiseSchedule(String schedule) {
        return put("ptzManager", "CruiseSchedule", schedule);
    }

    @Override
    public DeviceOptionEditor setLightSchedule(String schedule) {
        return put("ledPwm", "LightSchedule", schedule);
    }

    @Override
    public DeviceOptionEditor setAlarmPushMode(String mode) {
        return put("AlarmSetting", "AlarmPushMode", mode);
    }

    @Override
    public DeviceOptionEditor setIntrusionDetection(boolean enabled) {
        return put("AlarmSetting", "IntrusionDetection", enabled);
    }

    @Override
    public DeviceOptionEditor setCrossLineDetection(boolean enabled) {
        return put("AlarmSetting", "CrossLineDetection", enabled);
    }

    @Override
    public DeviceOptionEditor setTiltAngle(double angle) {
        return put("ptzManager", "TiltAngle", angle);
    }

    @Override
    public DeviceOptionEditor setLoiteringDetection(boolean enabled) {
        return put("AlarmSetting", "LoiteringDetection", enabled);
    }

    @Override
    public DeviceOptionEditor setSirenSound(String sound) {
        return put("AlarmSetting", "SirenSound", sound);
    }

    @Override
    public DeviceOptionEditor setTamperDetection(boolean enabled) {
        return put("AlarmSetting", "TamperDetection", enabled);
    }

    @Override
    public DeviceOptionEditor setPackageDetection(boolean enabled) {
        return put("AlarmSetting", "PackageDetection", enabled);
    }

    @Override
    public DeviceOptionEditor setOnvifUser(String user) {
        return put("NetworkService", "OnvifUser", user);
    }

    @Override
    public DeviceOptionEditor setFloodLight(boolean enabled) {
        return put("ledPwm", "FloodLight", enabled);
    }

    @Override
    public DeviceOptionEditor setMicVolume(int volume) {
        return put("ModeSetting", "MicVolume", volume);
    }

    @Override
    public DeviceOptionEditor setCryDetection(boolean enabled) {
        return put("AlarmSetting", "CryDetection", enabled);
    }

    @Override
    public DeviceOptionEditor setDeviceTime(String time) {
        return put("SystemOperation", "DeviceTime", time);
    }

    @Override
    public DeviceOptionEditor setAlarmInterval(Integer interval) {
        return put("AlarmSetting", "AlarmInterval", interval);
    }

    @Override
    public DeviceOptionEditor setAlarmDuration(int duration) {
        return put("AlarmSetting", "AlarmDuration", duration);
    }

    @Override
    public DeviceOptionEditor setEmailAlarm(boolean enabled) {
        return put("AlarmSetting", "EmailAlarm", enabled);
    }

    @Override
    public DeviceOptionEditor setUpnp(boolean enabled) {
        return put("WirelessManager", "Upnp", enabled);
    }

    @Override
    public DeviceOptionEditor setCloudServer(String server) {
        return put("OsscloudSetting", "CloudServer", server);
    }

    @Override
    public DeviceOptionEditor setRecordQuality(int quality) {
        return put("RecordManager", "RecordQuality", quality);
    }

    @Override
    public DeviceOptionEditor setWakeUpInterval(int interval) {
        return put("PowerManager", "WakeUpInterval", interval);
    }

    @Override
    public DeviceOptionEditor setCountryCode(String code) {
        return put("SystemOperation", "CountryCode", code);
    }

    @Override
    public DeviceOptionEditor setRegion(String region) {
        return put("SystemOperation", "Region", region);
    }

    @Override
    public DeviceOptionEditor setStreamType(int type) {
        return put("videoManager", "StreamType", type);
    }

    @Override
    public DeviceOptionEditor setEthernet(boolean enabled) {
        return put("WirelessManager", "Ethernet", enabled);
    }

    @Override
    public DeviceOptionEditor setPlatform(String platform) {
        return put("NetworkService", "Platform", platform);
    }

    @Override
    public DeviceOptionEditor setDstRule(String rule) {
        return put("SystemOperation", "DstRule", rule);
    }

    @Override
    public DeviceOptionEditor setNetworkMode(int mode) {
        return put("WirelessManager", "NetworkMode", mode);
    }

    @Override
    public DeviceOptionEditor setTimelapse(boolean enabled) {
        return put("RecordManager", "Timelapse", enabled);
    }

    @Override
    public DeviceOptionEditor setMainStreamBitrate(int bitrate) {
        return put("videoManager", "MainStreamBitrate", bitrate);
    }

    @Override
    public DeviceOptionEditor setOsdText(String text) {
        return put("videoManager", "OsdText", text);
    }

    @Override
    public DeviceOptionEditor setSmartTracking(boolean enabled) {
        return put("ptzManager", "SmartTracking", enabled);
    }

    @Override
    public DeviceOptionEditor setSubStreamBitrate(int bitrate) {
        return put("videoManager", "SubStreamBitrate", bitrate);
    }

    @Override
    public DeviceOptionEditor setNtpServers(String[] servers) {
        return put("SystemOperation", "NtpServers", toArray(servers));
    }

    @Override
    public DeviceOptionEditor setCruise(boolean enabled) {
        return put("ptzManager", "Cruise", enabled);
    }

    @Override
    public DeviceOptionEditor setVolume(int volume) {
        return put("ModeSetting", "Volume", volume);
    }

    @Override
    public DeviceOptionEditor setRebootScheduleEnabled(boolean enabled) {
        return put("SystemOperation", "RebootSchedule", enabled);
    }

    @Override
    public DeviceOptionEditor setSnapshotUrl(String url) {
        return put("NetworkService", "SnapshotUrl", url);
    }

    @Override
    public DeviceOptionEditor setDoorbellChime(boolean enabled) {
        return put("ModeSetting", "DoorbellChime", enabled);
    }

    @Override
    public DeviceOptionEditor setAlarmLightDuration(int duration) {
        return put("AlarmSetting", "AlarmLightDuration", duration);
    }

    @Override
    public DeviceOptionEditor setLightBrightness(int brightness) {
        return put("ledPwm", "LightBrightness", brightness);
    }

    @Override
    public DeviceOptionEditor setTimeZoneOffset(int offset) {
        return put("SystemOperation", "TimeZoneOffset", offset);
    }

    @Override
    public DeviceOptionEditor setSleeping(boolean sleeping) {
        return put("PowerManager", "Sleeping", sleeping);
    }

    @Override
    public DeviceOptionEditor setLowPowerMode(boolean enabled) {
        return put("PowerManager", "LowPowerMode", enabled);
    }

    @Override
    public DeviceOptionEditor setWifiBssid(String bssid) {
        return put("WirelessManager", "WifiBssid", bssid);
    }

    @Override
    public DeviceOptionEditor setChimeVolume(int volume) {
        return put("ModeSetting", "ChimeVolume", volume);
    }

    @Override
    public DeviceOptionEditor setAudioRecord(boolean enabled) {
        return put("RecordManager", "AudioRecord", enabled);
    }

    @Override
    public DeviceOptionEditor setCruiseSpeed(int speed) {
        return put("ptzManager", "CruiseSpeed", speed);
    }

    @Override
    public DeviceOptionEditor setStatusLight(boolean enabled) {
        return put("ledPwm", "StatusLight", enabled);
    }

    @Override
    public DeviceOptionEditor setPushToken(String token) {
        return put("NetworkService", "PushToken", token);
    }

    @Override
    public DeviceOptionEditor setLightMode(String mode) {
        return put("ledPwm", "LightMode", mode);
    }

    @Override
    public DeviceOptionEditor setCloudPlan(String plan) {
        return put("OsscloudSetting", "CloudPlan", plan);
    }
}
