package com.dalvafen.bussiness.device.option.base;

import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.OptionCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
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

    private final List<String> sectionsToRead = new ArrayList<>();

    @Override
    void onAnswer(JSONObject ipcam) {
        owner.mergeAnswer(ipcam != null && ipcam.length() > 0 ? ipcam : changes);
        if (refreshAfter || !sectionsToRead.isEmpty()) {
            readAgain();
        }
    }

    /**
     * Reads again, once the change is taken, the sections changed (when refreshAfter is set) and
     * those named with refreshSection.
     */
    private void readAgain() {
        List<String> names = new ArrayList<>(sectionsToRead);
        JSONArray changed = changes.names();
        for (int i = 0; refreshAfter && changed != null && i < changed.length(); i++) {
            if (!names.contains(changed.optString(i))) {
                names.add(changed.optString(i));
            }
        }
        if (names.isEmpty() || owner.deviceInstance == null) {
            return;
        }
        DeviceOptionBuilder builder = owner.newGetBuilder();
        if (builder == null) {
            return;
        }
        if (builder instanceof BaseOptionBuilder) {
            ((BaseOptionBuilder) builder).ask(names.toArray(new String[0]));
        }
        if (auth) {
            builder.withAuth();
        }
        builder.commit();
    }

    /** Names a section to read again once the device has taken the change. */
    protected void refreshSection(String name) {
        if (!sectionsToRead.contains(name)) {
            sectionsToRead.add(name);
        }
    }

    /**
     * Takes the device's answer to a set, given as text and parsed.
     */
    protected void handleSetResult(String text, JSONObject json) {
        takeAnswer(json);
    }

    JSONObject sectionToSet(String name) throws JSONException {
        owner.editing(this);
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

    /** Queues a value under its key in the section the getters read it from. */
    protected DeviceOptionEditor putKey(String key, Object value) {
        return put(BaseOptionProvider.sectionOf(key), key, value);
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

    /**
     * The JSON text of a list (a record plan's day bitmasks) as the list its getter reads back;
     * text that is no list stays as it is.
     */
    protected static Object toList(String json) {
        try {
            return json == null ? null : new JSONArray(json);
        } catch (JSONException notAList) {
            return json;
        }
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
    public DeviceOptionEditor setMotionSensitivity(String level) {
        return put("AlarmSetting", "MotionSensitivity", level);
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
    public DeviceOptionEditor setDayNightMode(String mode) {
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
        // Sent as the list getLightSchedule reads back (it was sent as its text), as setRecordPlan.
        return put("ledPwm", "LightSchedule", toList(schedule));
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
    public DeviceOptionEditor setStreamType(String type) {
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
    public DeviceOptionEditor setNetworkMode(String mode) {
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

    // ---- changes the screens make (begin)
    @Override
    public DeviceOptionEditor addCommand(boolean enabled, int channel, int flags) {
        putChannel(channel, "CloudRecord", enabled);
        return putChannel(channel, "CloudVideoFlag", flags);
    }

    @Override
    public DeviceOptionEditor applyAlarmState() {
        return putKey("AlarmStateApply", true);
    }

    @Override
    public DeviceOptionEditor applyDaylightSaving() {
        return putKey("DaylightSaving", java.util.TimeZone.getDefault().inDaylightTime(new java.util.Date()));
    }

    @Override
    public DeviceOptionEditor applyTamperAlarm() {
        return putKey("TamperApply", true);
    }

    @Override
    public DeviceOptionEditor applyTimeZone() {
        return putKey("TimeZone", java.util.TimeZone.getDefault().getID());
    }

    @Override
    public DeviceOptionEditor autoClose() {
        autoClose = true;
        return this;
    }

    @Override
    public DeviceOptionEditor begin() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor clear() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor clearCommands() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor clearEdits() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor clearOptions() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor clearRetry() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor closeAfterFinish() {
        autoClose = true;
        return this;
    }

    @Override
    public DeviceOptionEditor configure() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor enableLinkageCheck() {
        // The lens linkage check the camera runs, as applyAlarmState asks its apply (the linkage
        // keys the settings pages read stand in ModeSetting).
        return putKey("LinkageCheck", true);
    }

    @Override
    public DeviceOptionEditor enablePreview(boolean enabled, Integer seconds) {
        putKey("Preview", enabled);
        return putKey("PreviewTime", seconds);
    }

    @Override
    public DeviceOptionEditor enableRefresh() {
        refreshAfter = true;
        return this;
    }

    @Override
    public DeviceOptionEditor enableResultListener(boolean value) {
        waitAnswer = value;
        return this;
    }

    @Override
    public DeviceOptionEditor finish() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor includeDoorbell() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor markWifiChanged() {
        refreshSection("WirelessManager");
        return this;
    }

    @Override
    public DeviceOptionEditor prepare() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor prepareSession() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor prepareVoicePrompt() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor readGlobalPassword() {
        return putKey("GlobalPassword", JSONObject.NULL);
    }

    @Override
    public DeviceOptionEditor removeChannel(int channel) {
        return putChannel(channel, "Remove", true);
    }

    @Override
    public DeviceOptionEditor requestCapability() {
        refreshSection("CapabilitySet");
        return this;
    }

    @Override
    public DeviceOptionEditor requestDeviceInfo() {
        refreshSection("DeviceInfo");
        return this;
    }

    @Override
    public DeviceOptionEditor requestFormat() {
        return formatSdCard();
    }

    @Override
    public DeviceOptionEditor requestFormatProgress() {
        refreshSection("TfcardManager");
        return this;
    }

    @Override
    public DeviceOptionEditor requestFormatStatus() {
        refreshSection("TfcardManager");
        return this;
    }

    @Override
    public DeviceOptionEditor requestUnbind() {
        return putKey("Unbind", true);
    }

    @Override
    public DeviceOptionEditor reset() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor resetEdits() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor resetSession() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor saveLanguage(String language) {
        return putKey("Language", language);
    }

    @Override
    public DeviceOptionEditor selectLight() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor setAbsoluteEnabled(boolean value) {
        return putKey("Absolute", value);
    }

    @Override
    public DeviceOptionEditor setAccount(String user, String password) {
        putKey("UserName", user);
        return putKey("Password", password);
    }

    @Override
    public DeviceOptionEditor setAdaptiveQuality(boolean value) {
        return putKey("AdaptiveQuality", value);
    }

    @Override
    public DeviceOptionEditor setAlarmFollowEnabled(boolean value) {
        return putKey("AlarmFollow", value);
    }

    @Override
    public DeviceOptionEditor setAlarmLightEnabled(boolean value) {
        return putKey("AlarmLight", value);
    }

    @Override
    public DeviceOptionEditor setAlarmSchedule(String value) {
        return putKey("AlarmSchedule", value);
    }

    @Override
    public DeviceOptionEditor setAlarmSensitivity(String value) {
        return putKey("AlarmSensitivity", value);
    }

    @Override
    public DeviceOptionEditor setAlarmSettings(String mode, int sensitivity, int zoneSensitivity, boolean confirm, int persistent, String presetType) {
        putKey("MotionDetectionMode", mode);
        putKey("MotionSensitivity", sensitivity);
        putKey("ZoneSensitivity", zoneSensitivity);
        putKey("ConfirmAttach", confirm);
        putKey("AlarmPersistent", persistent);
        return putKey("PresetPointType", presetType);
    }

    @Override
    public DeviceOptionEditor setAlarmSoundDuration(int value) {
        return putKey("AlarmSoundDuration", value);
    }

    @Override
    public DeviceOptionEditor setAlarmSoundEnabled(boolean value) {
        return putKey("AlarmSound", value);
    }

    @Override
    public DeviceOptionEditor setAlarmVolume(int value) {
        return putKey("AlarmVolume", value);
    }

    @Override
    public DeviceOptionEditor setAlarmVolumeLevel(int value) {
        return putKey("AlarmVolumeLevel", value);
    }

    @Override
    public DeviceOptionEditor setAlexaSwitch(boolean value) {
        return putKey("AlexaSwitch", value);
    }

    @Override
    public DeviceOptionEditor setAlwaysRecord(boolean value) {
        return putKey("AlwaysRecord", value);
    }

    @Override
    public DeviceOptionEditor setAppBound(String account, String token, String secret) {
        try {
            sectionToSet("ModeSetting").put("AppBound", new JSONObject().put("Account", account).put("Token", token).put("AppSecret", secret));
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    public DeviceOptionEditor setApplyNow(boolean value) {
        return putKey("ApplyNow", value);
    }

    @Override
    public DeviceOptionEditor setAreaGrid(String value) {
        return putKey("AreaGrid", value);
    }

    @Override
    public DeviceOptionEditor setAreaList(String value) {
        return putKey("AreaList", value);
    }

    @Override
    public DeviceOptionEditor setAreaMode(String value) {
        return putKey("AreaMode", value);
    }

    @Override
    public DeviceOptionEditor setAudioAlarm(boolean enabled, Integer seconds) {
        putKey("AudioAlarm", enabled);
        return putKey("AudioAlarmTime", seconds);
    }

    @Override
    public DeviceOptionEditor setAudioAlarmEnabled(boolean enabled, boolean all) {
        putKey("AudioAlarm", enabled);
        return putKey("AudioAlarmAll", all);
    }

    @Override
    public DeviceOptionEditor setAudioChannel(String value) {
        return putKey("AudioChannel", value);
    }

    @Override
    public DeviceOptionEditor setAutoClose(boolean value) {
        autoClose = value;
        return this;
    }

    @Override
    public DeviceOptionEditor setAutoReturnHomeEnable(boolean value) {
        return putKey("AutoReturnHome", value);
    }

    @Override
    public DeviceOptionEditor setBabyCryingEnabled(boolean value) {
        return putKey("BabyCrying", value);
    }

    @Override
    public DeviceOptionEditor setButtonLight(boolean value) {
        return putKey("ButtonLight", value);
    }

    @Override
    public DeviceOptionEditor setCallVolume(int value) {
        return putKey("CallVolume", value);
    }

    @Override
    public DeviceOptionEditor setChannelAlarmSchedule(String value) {
        return putKey("ChannelAlarmSchedule", value);
    }

    @Override
    public DeviceOptionEditor setChannelCloud(boolean enabled, int channel, int flags) {
        putChannel(channel, "CloudRecord", enabled);
        return putChannel(channel, "CloudVideoFlag", flags);
    }

    @Override
    public DeviceOptionEditor setChannelCount(int value) {
        return putKey("ChannelCount", value);
    }

    @Override
    public DeviceOptionEditor setChannelDetectionEnabled(boolean value) {
        return putKey("ChannelDetection", value);
    }

    @Override
    public DeviceOptionEditor setChannelFeatureEnabled(boolean value) {
        return putKey("ChannelFeature", value);
    }

    @Override
    public DeviceOptionEditor setChannelModes(String modes, int channel) {
        return putChannel(channel, "Modes", modes);
    }

    @Override
    public DeviceOptionEditor setChannelRecordPlan(String plan, int channel) {
        return putChannel(channel, "RecordPlan", toList(plan));
    }

    @Override
    public DeviceOptionEditor setChannelsRecordPlan(String value) {
        return putKey("ChannelsRecordPlan", toList(value));
    }

    @Override
    public DeviceOptionEditor setCloseAfterFinish(boolean value) {
        autoClose = value;
        return this;
    }

    @Override
    public DeviceOptionEditor setCloudEnabled(boolean value) {
        return putKey("Cloud", value);
    }

    @Override
    public DeviceOptionEditor setCloudRecordEnabled(boolean value) {
        return putKey("CloudRecord", value);
    }

    @Override
    public DeviceOptionEditor setCloudVideo(boolean enabled, int channel, int flags) {
        putChannel(channel, "CloudRecord", enabled);
        return putChannel(channel, "CloudVideoFlag", flags);
    }

    @Override
    public DeviceOptionEditor setConnectionCheck() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor setCoolOffTime(int value) {
        return putKey("CoolOffTime", value);
    }

    @Override
    public DeviceOptionEditor setCordonLine(String value) {
        return putKey("CordonLine", value);
    }

    @Override
    public DeviceOptionEditor setCordonMode(String value) {
        return putKey("CordonMode", value);
    }

    /**
     * The region comes as the JSON text of its row masks (the area page gives Gson's text) and is
     * kept as the list getCordonRegion reads.
     */
    @Override
    public DeviceOptionEditor setCordonRegion(String value) {
        try {
            return putKey("CordonRegion", new JSONArray(value));
        } catch (JSONException notAList) {
            return putKey("CordonRegion", value);
        }
    }

    @Override
    public DeviceOptionEditor setCredentials(String user, String password) {
        putKey("UserName", user);
        return putKey("Password", password);
    }

    @Override
    public DeviceOptionEditor setDateFormat(String value) {
        return putKey("DateFormat", value);
    }

    @Override
    public DeviceOptionEditor setDaylightSavingArea(String value) {
        return putKey("DaylightSavingArea", value);
    }

    @Override
    public DeviceOptionEditor setDaylightSavingEnable(boolean value) {
        return putKey("DaylightSaving", value);
    }

    @Override
    public DeviceOptionEditor setDetectionEnabled(boolean value) {
        return putKey("Detection", value);
    }

    @Override
    public DeviceOptionEditor setDetectionMode(String mode, int interval, int delay, boolean realTime, int duration, String quality) {
        putKey("DetectionMode", mode);
        putKey("RecordingInterval", interval);
        putKey("RecordingDelay", delay);
        putKey("RealTimeView", realTime);
        putKey("RecordingDuration", duration);
        return putKey("DetectionQuality", quality);
    }

    @Override
    public DeviceOptionEditor setDetectionPush(String messageChannel, boolean enabled) {
        putKey("MessageChannel", messageChannel);
        return putKey("DetectionPush", enabled);
    }

    @Override
    public DeviceOptionEditor setDeviceHandle(boolean value) {
        return putKey("DeviceHandle", value);
    }

    @Override
    public DeviceOptionEditor setDevicePassword(String user, String password) {
        putKey("UserName", user);
        return putKey("Password", password);
    }

    @Override
    public DeviceOptionEditor setDoorbellEnabled(Boolean value) {
        return putKey("Doorbell", value);
    }

    @Override
    public DeviceOptionEditor setDoorbellPush(String messageChannel, boolean enabled) {
        putKey("MessageChannel", messageChannel);
        return putKey("DoorbellPush", enabled);
    }

    @Override
    public DeviceOptionEditor setDoorbellRing(int value) {
        // The key getDoorbellRingIndex reads.
        return putKey("DoorbellRingIndex", value);
    }

    @Override
    public DeviceOptionEditor setDoorbellVolume(int value) {
        return putKey("DoorbellVolume", value);
    }

    @Override
    public DeviceOptionEditor setDuration(int value) {
        return putKey("Duration", value);
    }

    @Override
    public DeviceOptionEditor setEnabled(boolean value) {
        return putKey("Enabled", value);
    }

    @Override
    public DeviceOptionEditor setEnabled(boolean enabled, boolean all) {
        putKey("Enabled", enabled);
        return putKey("EnabledAll", all);
    }

    @Override
    public DeviceOptionEditor setExtraEnabled(boolean value) {
        return putKey("Extra", value);
    }

    @Override
    public DeviceOptionEditor setFeatureEnabled(boolean value) {
        return putKey("Feature", value);
    }

    @Override
    public DeviceOptionEditor setFlipEnabled(boolean value) {
        return putKey("Flip", value);
    }

    @Override
    public DeviceOptionEditor setForce(boolean value) {
        force = value;
        return this;
    }

    @Override
    public DeviceOptionEditor setForceApply(boolean value) {
        force = value;
        return this;
    }

    @Override
    public DeviceOptionEditor setForceRefresh(boolean value) {
        refreshAfter = value;
        return this;
    }

    @Override
    public DeviceOptionEditor setForcedDemolition(boolean value) {
        return putKey("ForcedDemolition", value);
    }

    @Override
    public DeviceOptionEditor setGlobalPassword(boolean enabled, String password) {
        putKey("GlobalPasswordEnabled", enabled);
        return putKey("GlobalPassword", password);
    }

    @Override
    public DeviceOptionEditor setHomeSet(String value) {
        return putKey("HomeSet", value);
    }

    @Override
    public DeviceOptionEditor setHumanDetectBorderEnabled(boolean value) {
        return putKey("HumanDetectBorder", value);
    }

    @Override
    public DeviceOptionEditor setHumanoidDetection(boolean value) {
        return putKey("HumanoidDetection", value);
    }

    @Override
    public DeviceOptionEditor setHumanoidDetectionEnabled(boolean value) {
        return putKey("HumanoidDetection", value);
    }

    @Override
    public DeviceOptionEditor setIndoorRing(int value) {
        // The key getIndoorRingIndex reads.
        return putKey("IndoorRingIndex", value);
    }

    @Override
    public DeviceOptionEditor setIndoorVolume(int value) {
        return putKey("IndoorVolume", value);
    }

    @Override
    public DeviceOptionEditor setInfrared(boolean value) {
        return putKey("Infrared", value);
    }

    @Override
    public DeviceOptionEditor setInstallPlacement(String value) {
        return putKey("InstallPlacement", value);
    }

    @Override
    public DeviceOptionEditor setIntValue(int slot, int value) {
        return put("ModeSetting", "IntValue" + slot, value);
    }

    @Override
    public DeviceOptionEditor setLanguageTable(String value) {
        return putKey("LanguageTable", value);
    }

    @Override
    public DeviceOptionEditor setLedEnabled(boolean value) {
        return putKey("Led", value);
    }

    @Override
    public DeviceOptionEditor setLensLinkage(boolean value) {
        return putKey("LensLinkage", value);
    }

    @Override
    public DeviceOptionEditor setLensPoint(float x, float y) {
        putKey("LensPointX", x);
        return putKey("LensPointY", y);
    }

    @Override
    public DeviceOptionEditor setLightControl(boolean value) {
        return putKey("LightControl", value);
    }

    @Override
    public DeviceOptionEditor setLightEnabled(boolean value) {
        return putKey("Light", value);
    }

    @Override
    public DeviceOptionEditor setLightOn(boolean value) {
        return putKey("LightOn", value);
    }

    @Override
    public DeviceOptionEditor setLightOn(boolean on, boolean all) {
        putKey("LightOn", on);
        return putKey("LightOnAll", all);
    }

    @Override
    public DeviceOptionEditor setLinkage(boolean value) {
        return putKey("Linkage", value);
    }

    @Override
    public DeviceOptionEditor setLinkedRecordEnabled(boolean value) {
        return putKey("LinkedRecord", value);
    }

    @Override
    public DeviceOptionEditor setLowPower(boolean value) {
        return putKey("LowPower", value);
    }

    @Override
    public DeviceOptionEditor setManual(boolean value) {
        return putKey("Manual", value);
    }

    @Override
    public DeviceOptionEditor setMirrorEnabled(boolean value) {
        return putKey("Mirror", value);
    }

    @Override
    public DeviceOptionEditor setModel(String value) {
        return putKey("Model", value);
    }

    @Override
    public DeviceOptionEditor setMonitorTypes(String[] types) {
        return putKey("MonitorTypes", toArray(types));
    }

    @Override
    public DeviceOptionEditor setMotionDetectionEnabled(boolean value) {
        return putKey("MotionDetection", value);
    }

    @Override
    public DeviceOptionEditor setMotionDetectionMode(String mode, int sensitivity, int zoneSensitivity, boolean confirm, int persistent, String presetType) {
        putKey("MotionDetectionMode", mode);
        putKey("MotionSensitivity", sensitivity);
        putKey("ZoneSensitivity", zoneSensitivity);
        putKey("ConfirmAttach", confirm);
        putKey("AlarmPersistent", persistent);
        return putKey("PresetPointType", presetType);
    }

    @Override
    public DeviceOptionEditor setMotionEnable(boolean enabled, boolean all) {
        putKey("Motion", enabled);
        return putKey("MotionAll", all);
    }

    @Override
    public DeviceOptionEditor setMotionEnabled(boolean value) {
        return putKey("Motion", value);
    }

    @Override
    public DeviceOptionEditor setMotionRecordEnable(boolean value) {
        return putKey("MotionRecord", value);
    }

    @Override
    public DeviceOptionEditor setMultiLensEnabled(boolean value) {
        return putKey("MultiLens", value);
    }

    @Override
    public DeviceOptionEditor setNeedRefresh(boolean value) {
        refreshAfter = value;
        return this;
    }

    @Override
    public DeviceOptionEditor setNeedResponse(boolean value) {
        waitAnswer = value;
        return this;
    }

    @Override
    public DeviceOptionEditor setNightMode(String value) {
        return putKey("NightMode", value);
    }

    @Override
    public DeviceOptionEditor setNotify(boolean value) {
        return putKey("Notify", value);
    }

    @Override
    public DeviceOptionEditor setPictureMode(String value) {
        return putKey("PictureMode", value);
    }

    @Override
    public DeviceOptionEditor setPlaybackSwitch(boolean enabled, int delay) {
        putKey("PlaybackSwitch", enabled);
        return putKey("PlaybackSwitchDelay", delay);
    }

    @Override
    public DeviceOptionEditor setPowerFrequency(Integer value) {
        return putKey("PowerFrequency", value);
    }

    @Override
    public DeviceOptionEditor setPowerLevel(int value) {
        return putKey("PowerLevel", value);
    }

    @Override
    public DeviceOptionEditor setPowerLevelForAll(int level) {
        return putKey("PowerLevelAll", level);
    }

    @Override
    public DeviceOptionEditor setPromptEnable(boolean value) {
        return putKey("Prompt", value);
    }

    @Override
    public DeviceOptionEditor setPromptLanguage(String value) {
        return putKey("PromptLanguage", value);
    }

    @Override
    public DeviceOptionEditor setPtzCruiseMode(String value) {
        return putKey("PtzCruiseMode", value);
    }

    @Override
    public DeviceOptionEditor setPushEnabled(boolean value) {
        return putKey("Push", value);
    }

    @Override
    public DeviceOptionEditor setPushEnabledV2(boolean value) {
        return putKey("PushEnabledV2", value);
    }

    @Override
    public DeviceOptionEditor setPushInterval(int value) {
        return putKey("PushInterval", value);
    }

    @Override
    public DeviceOptionEditor setPushSchedule(String value) {
        return putKey("PushSchedule", value);
    }

    @Override
    public DeviceOptionEditor setQrSession(String value) {
        return putKey("QrSession", value);
    }

    @Override
    public DeviceOptionEditor setRecordEnabled(boolean value) {
        return putKey("Record", value);
    }

    @Override
    public DeviceOptionEditor setRecordFlag(boolean enabled, Integer seconds) {
        putKey("RecordFlag", enabled);
        return putKey("RecordFlagTime", seconds);
    }

    @Override
    public DeviceOptionEditor setRecordPlan(String value) {
        return putKey("RecordPlan", toList(value));
    }

    @Override
    public DeviceOptionEditor setRecordSchedule(String value) {
        return putKey("RecordSchedule", value);
    }

    @Override
    public DeviceOptionEditor setRedBlueDuration(int value) {
        return putKey("RedBlueDuration", value);
    }

    @Override
    public DeviceOptionEditor setRedBlueOn(boolean value) {
        return putKey("RedBlueOn", value);
    }

    @Override
    public DeviceOptionEditor setRefreshAfterCommit(boolean value) {
        refreshAfter = value;
        return this;
    }

    @Override
    public DeviceOptionEditor setRelativeEnabled(boolean value) {
        return putKey("Relative", value);
    }

    @Override
    public DeviceOptionEditor setRestart() {
        return putKey("Reboot", true);
    }

    @Override
    public DeviceOptionEditor setRtmpAddress(String value) {
        return putKey("RtmpAddress", value);
    }

    @Override
    public DeviceOptionEditor setRtmpClarity(int value) {
        return putKey("RtmpClarity", value);
    }

    @Override
    public DeviceOptionEditor setRtmpEnabled(boolean value) {
        return putKey("Rtmp", value);
    }

    @Override
    public DeviceOptionEditor setSaveConfig(boolean value) {
        return putKey("SaveConfig", value);
    }

    @Override
    public DeviceOptionEditor setScheduleEnabled(Boolean value) {
        return putKey("Schedule", value);
    }

    @Override
    public DeviceOptionEditor setSecondaryAccount(String user, String password) {
        putKey("SecondaryUserName", user);
        return putKey("SecondaryPassword", password);
    }

    @Override
    public DeviceOptionEditor setSensitivity(Integer value) {
        return putKey("Sensitivity", value);
    }

    @Override
    public DeviceOptionEditor setSignalPath(int value) {
        return putKey("SignalPath", value);
    }

    @Override
    public DeviceOptionEditor setSignalPathMode(int value) {
        return putKey("SignalPathMode", value);
    }

    @Override
    public DeviceOptionEditor setSilent(boolean value) {
        return putKey("Silent", value);
    }

    @Override
    public DeviceOptionEditor setSmartDetectionEnabled(boolean value) {
        return putKey("SmartDetection", value);
    }

    @Override
    public DeviceOptionEditor setSmartSensitivity(String value) {
        return putKey("SmartSensitivity", value);
    }

    @Override
    public DeviceOptionEditor setSoundSwitchEnabled(boolean value) {
        return putKey("SoundSwitch", value);
    }

    @Override
    public DeviceOptionEditor setStatusIndicator(boolean value) {
        return putKey("StatusIndicator", value);
    }

    @Override
    public DeviceOptionEditor setStrict(boolean value) {
        return putKey("Strict", value);
    }

    @Override
    public DeviceOptionEditor setSummerTimeEnable(boolean value) {
        return putKey("SummerTime", value);
    }

    @Override
    public DeviceOptionEditor setSwitch(boolean value) {
        return putKey("Switch", value);
    }

    @Override
    public DeviceOptionEditor setSystemTime(int seconds) {
        return putKey("DeviceTime", seconds);
    }

    @Override
    public DeviceOptionEditor setTalkMode(String value) {
        return putKey("TalkMode", value);
    }

    @Override
    public DeviceOptionEditor setTalking(boolean talking) {
        return putKey("Talking", talking);
    }

    @Override
    public DeviceOptionEditor setHangUp(boolean hangUp) {
        return putKey("HangUp", hangUp);
    }

    @Override
    public DeviceOptionEditor setTamperAlarmEnabled(boolean value) {
        return putKey("TamperAlarm", value);
    }

    @Override
    public DeviceOptionEditor setTamperAlarmLevel(int value) {
        return putKey("TamperAlarmLevel", value);
    }

    @Override
    public DeviceOptionEditor setTemplateTurnEnable(boolean value) {
        return putKey("TemplateTurn", value);
    }

    @Override
    public DeviceOptionEditor setTime(int seconds) {
        return putKey("DeviceTime", seconds);
    }

    @Override
    public DeviceOptionEditor setTimeRecordEnable(boolean value) {
        return putKey("TimeRecord", value);
    }

    @Override
    public DeviceOptionEditor setTimestamp(int seconds) {
        return putKey("DeviceTime", seconds);
    }

    @Override
    public DeviceOptionEditor setTimezone(int offset) {
        return putKey("TimeZoneOffset", offset);
    }

    @Override
    public DeviceOptionEditor setTimingRecordEnable(boolean value) {
        return putKey("TimingRecord", value);
    }

    @Override
    public DeviceOptionEditor setToneEnabled(boolean enabled, boolean all) {
        putKey("Tone", enabled);
        return putKey("ToneAll", all);
    }

    @Override
    public DeviceOptionEditor setUsageScenario(String value) {
        return putKey("UsageScenario", value);
    }

    @Override
    public DeviceOptionEditor setUserPassword(String user, String password) {
        putKey("UserName", user);
        return putKey("Password", password);
    }

    @Override
    public DeviceOptionEditor setVibrationEnabled(boolean value) {
        return putKey("Vibration", value);
    }

    @Override
    public DeviceOptionEditor setVideoDefinition(String value) {
        return putKey("VideoDefinition", value);
    }

    @Override
    public DeviceOptionEditor setVoicePromptEnabled(boolean value) {
        return putKey("VoicePrompt", value);
    }

    @Override
    public DeviceOptionEditor setVoicePromptLanguage(String value) {
        return putKey("VoicePromptLanguage", value);
    }

    @Override
    public DeviceOptionEditor setVoicePushEnabled(boolean value) {
        return putKey("VoicePush", value);
    }

    @Override
    public DeviceOptionEditor setVoicePushPriority(String value) {
        return putKey("VoicePushPriority", value);
    }

    @Override
    public DeviceOptionEditor setWaitReply(boolean value) {
        waitAnswer = value;
        return this;
    }

    @Override
    public DeviceOptionEditor setWaitResponse(boolean value) {
        waitAnswer = value;
        return this;
    }

    @Override
    public DeviceOptionEditor setWaitResult(boolean value) {
        waitAnswer = value;
        return this;
    }

    @Override
    public DeviceOptionEditor setWakeUp(boolean value) {
        return putKey("WakeUp", value);
    }

    @Override
    public DeviceOptionEditor setWarningToneEnable(boolean enabled, boolean all) {
        putKey("WarningTone", enabled);
        return putKey("WarningToneAll", all);
    }

    @Override
    public DeviceOptionEditor setWarningToneEnableNew(boolean enabled, boolean all) {
        putKey("WarningTone", enabled);
        return putKey("WarningToneAll", all);
    }

    @Override
    public DeviceOptionEditor setWifiSwitch(boolean enabled, String ssid) {
        putKey("WifiSwitch", enabled);
        return putKey("WifiSwitchSsid", ssid);
    }

    @Override
    public DeviceOptionEditor setWorkMode(String value) {
        return putKey("WorkMode", value);
    }

    @Override
    public DeviceOptionEditor startUpgrade(boolean force) {
        putKey("Upgrade", true);
        return putKey("UpgradeForce", force);
    }

    @Override
    public DeviceOptionEditor syncIndoorVolume(int volume) {
        return putKey("IndoorVolume", volume);
    }

    @Override
    public DeviceOptionEditor syncSettings() {
        return syncTime();
    }

    @Override
    public DeviceOptionEditor upgradeFirmware() {
        return putKey("Upgrade", true);
    }

    @Override
    public DeviceOptionEditor useAlarmConfig() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor useChannelMode() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor useConnect() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor useMotionConfig() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor usePlaybackSwitch() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor useSession() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor usingChannelConfig() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor usingDeviceConfig() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor validate() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor withAck() {
        waitAnswer = true;
        return this;
    }

    @Override
    public DeviceOptionEditor withSession() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionEditor withStorageInfo() {
        refreshSection("TfcardManager");
        return this;
    }

    @Override
    public DeviceOptionEditor withStorageState() {
        refreshSection("TfcardManager");
        return this;
    }
    // ---- changes the screens make (end)

    @Override
    public DeviceOptionEditor closeOnFinish() {
        autoClose = true;
        return this;
    }

    @Override
    public DeviceOptionEditor applyChannel(int channel) {
        return putChannel(channel, "Apply", true);
    }

    @Override
    public DeviceOptionEditor resetChannel(int channel) {
        return putChannel(channel, "Reset", true);
    }

    @Override
    public DeviceOptionEditor setSummerTimeZone(String zone) {
        return put("SystemOperation", "SummerTimeZone", zone);
    }

    @Override
    public DeviceOptionEditor setCloudUpload(boolean enabled, int channel, int cloudVideo) {
        return setChannelCloud(enabled, channel, cloudVideo);
    }

    @Override
    public DeviceOptionEditor setMotionDetection(boolean enabled, boolean gateway) {
        if (gateway) {
            perChannel = true;
        }
        return setMotionDetection(enabled);
    }

    @Override
    public DeviceOptionEditor setAudioEnabled(boolean enabled) {
        return put("ModeSetting", "Audio", enabled);
    }
}
