package com.dalvafen.bussiness.device.option.base;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A device's options as the device last reported them: the "IPCam" tree of its answers, grouped in
 * sections (DeviceInfo, AlarmSetting, TfcardManager, ...), with one ChannelInfo entry per channel
 * and the device's capabilities in CapabilitySet. Getters read that tree and answer null when the
 * device never reported the value. Builders (newGetBuilder) ask the device for sections, editors
 * (newEditor) send changes; both merge the device's answer into the tree. A subclass gives them the
 * transport.
 */
public abstract class BaseOptionProvider implements DeviceOptions {

    /** Every section a full request asks for. */
    static final String[] ALL_SECTIONS = {"DeviceInfo", "CapabilitySet", "ChannelInfo", "AlarmSetting",
            "RecordManager", "TfcardManager", "WirelessManager", "Lte", "SystemOperation", "ledPwm",
            "PowerManager", "OsscloudSetting", "NetworkService", "videoManager", "ModeSetting", "ptzManager"};

    /** The section each option key belongs to, by the words in the key; ModeSetting otherwise. */
    private static final String[][] KEY_SECTIONS = {
            {"TfcardManager", "SdCard,StorageOverwrite"},
            {"RecordManager", "Record,Timelapse"},
            {"ptzManager", "Ptz,Preset,Cruise,Zoom,PanAngle,TiltAngle,AutoTracking,SmartTracking,Focus,Differentiate"},
            {"AlarmSetting", "Motion,Human,Alarm,Pir,Siren,FaceDetection,CryDetection,SoundDetection,PetDetection,VehicleDetection,IntrusionDetection,CrossLine,Loitering,Tamper,PackageDetection,DetectionArea,DetectionTypes,EmailAlarm"},
            {"WirelessManager", "Wifi,IpAddress,NetworkType,Ethernet,NetworkMode,MacAddress,Upnp"},
            {"Lte", "Imei,Iccid,SimCard,Carrier,FourG"},
            {"SystemOperation", "TimeZone,Daylight,Ntp,DeviceTime,Dst,Language,Region,CountryCode,Reboot,Upgrading,Uptime"},
            {"ledPwm", "Infrared,WhiteLight,Led,FloodLight,LightSchedule,LightBrightness,LightMode,StatusLight"},
            {"PowerManager", "Battery,Charging,Solar,LowPower,PowerMode,Sleeping,WakeUp,Temperature,Humidity"},
            {"OsscloudSetting", "Cloud"},
            {"NetworkService", "Email,Ftp,Onvif,Rtsp,Snapshot,Platform,PushToken"},
            {"videoManager", "Brightness,Contrast,Saturation,Sharpness,Hue,Exposure,Wdr,Hdr,AntiFlicker,DayNight,VideoFlip,VideoMirror,Dewarp,Osd,FrameRate,ImageQuality,Resolution,Bitrate,Stream,PrivacyMask,MountMode,Fisheye,PanoramicLens"},
            {"ModeSetting", "Volume,Speaker,Mic,Ringtone,Greeting,VoicePrompt,Chime,Doorbell,AudioSampleRate"},
            {"DeviceInfo", "Model,Serial,Firmware,Hardware,Software,Version,Vendor,ProductCode,OemCode,DeviceName,DeviceType,LensCount,DeviceUser,Shared,Nvr,Gateway"},
    };

    protected DeviceInstance deviceInstance;

    private JSONObject optionJson = new JSONObject();

    protected int channel;

    private boolean online;

    private boolean sleeping;

    private int streamType;

    private int volume = -1;

    static String sectionOf(String key) {
        for (String[] entry : KEY_SECTIONS) {
            for (String word : entry[1].split(",")) {
                if (key.contains(word)) {
                    return entry[0];
                }
            }
        }
        return "ModeSetting";
    }

    // ------------------------------------------------------------------ the option tree

    /**
     * The option tree; null while the device has answered nothing, so a caller may put a cached
     * tree in its place.
     */
    public synchronized JSONObject getOptionJson() {
        return optionJson.length() == 0 ? null : optionJson;
    }

    public synchronized void setOptionJson(JSONObject json) {
        optionJson = json == null ? new JSONObject() : json;
    }

    /**
     * Merges an answer's IPCam tree into the options: objects key by key, arrays entry by entry.
     */
    synchronized void mergeAnswer(JSONObject ipcam) {
        try {
            merge(optionJson, ipcam);
        } catch (JSONException ignored) {
        }
    }

    static void merge(JSONObject target, JSONObject source) throws JSONException {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = source.get(key);
            Object current = target.opt(key);
            if (value instanceof JSONObject && current instanceof JSONObject) {
                merge((JSONObject) current, (JSONObject) value);
            } else if (value instanceof JSONArray && current instanceof JSONArray) {
                mergeArray((JSONArray) current, (JSONArray) value);
            } else {
                target.put(key, value);
            }
        }
    }

    private static void mergeArray(JSONArray target, JSONArray source) throws JSONException {
        for (int i = 0; i < source.length(); i++) {
            Object value = source.get(i);
            Object current = target.opt(i);
            if (value instanceof JSONObject && current instanceof JSONObject) {
                merge((JSONObject) current, (JSONObject) value);
            } else {
                target.put(i, value);
            }
        }
    }

    /** Whether the options already hold every section named in the request. */
    synchronized boolean holdsSections(JSONObject requested) {
        Iterator<String> names = requested.keys();
        while (names.hasNext()) {
            if (!optionJson.has(names.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * A section as the device reported it, with the changes queued on editors the device has not
     * taken yet read over it, so a screen reads back what it set before it sends.
     */
    protected synchronized JSONObject section(String name) {
        JSONObject section = optionJson.optJSONObject(name);
        for (Iterator<BaseOptionEditor> open = editing.iterator(); open.hasNext(); ) {
            BaseOptionEditor editor = open.next();
            JSONObject queued = editor.finished ? null : editor.content().optJSONObject(name);
            if (editor.finished) {
                open.remove();
            } else if (queued != null) {
                try {
                    section = section == null ? new JSONObject() : new JSONObject(section.toString());
                    merge(section, queued);
                } catch (JSONException ignored) {
                }
            }
        }
        return section;
    }

    /** Editors holding changes, in the order of their last change. */
    private final List<BaseOptionEditor> editing = new ArrayList<>();

    synchronized void editing(BaseOptionEditor editor) {
        editing.remove(editor);
        editing.add(editor);
    }

    protected synchronized JSONObject channelInfo(int index) {
        JSONArray channels = optionJson.optJSONArray("ChannelInfo");
        return channels == null ? null : channels.optJSONObject(index);
    }

    protected static Object opt(JSONObject source, String key) {
        return source == null || source.isNull(key) ? null : source.opt(key);
    }

    protected static Boolean optBoolean(JSONObject source, String key) {
        Object value = opt(source, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String text = (String) value;
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        return null;
    }

    protected static Integer optInteger(JSONObject source, String key) {
        Object value = opt(source, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    protected static Double optDouble(JSONObject source, String key) {
        Object value = opt(source, key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    protected static String optString(JSONObject source, String key) {
        Object value = opt(source, key);
        return value == null ? null : value.toString();
    }

    protected static List<Integer> optIntegerList(JSONObject source, String key) {
        Object value = opt(source, key);
        if (!(value instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) value;
        List<Integer> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }

    protected static List<Long> optLongList(JSONObject source, String key) {
        Object value = opt(source, key);
        if (!(value instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) value;
        List<Long> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optLong(i));
        }
        return list;
    }

    protected static List<String> optStringList(JSONObject source, String key) {
        Object value = opt(source, key);
        if (!(value instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) value;
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    protected static Long optLong(JSONObject source, String key) {
        Object value = opt(source, key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    protected static JSONObject optObject(JSONObject source, String key) {
        Object value = opt(source, key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    protected static long orZero(Long value) {
        return value == null ? 0 : value;
    }

    /**
     * Keeps a value in a section of the tree, as if the device had reported it.
     */
    protected synchronized void setValue(String name, String key, Object value) {
        try {
            JSONObject target = optionJson.optJSONObject(name);
            if (target == null) {
                target = new JSONObject();
                optionJson.put(name, target);
            }
            target.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Keeps a value in a channel's ChannelInfo entry, as if the device had reported it.
     */
    protected synchronized void setChannelValue(int index, String key, Object value) {
        try {
            JSONArray channels = optionJson.optJSONArray("ChannelInfo");
            if (channels == null) {
                channels = new JSONArray();
                optionJson.put("ChannelInfo", channels);
            }
            JSONObject info = channels.optJSONObject(index);
            if (info == null) {
                info = new JSONObject();
                channels.put(index, info);
            }
            info.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    protected static Integer[] optIntegerArray(JSONObject source, String key) {
        List<Integer> list = optIntegerList(source, key);
        return list == null ? null : list.toArray(new Integer[0]);
    }

    protected static int orZero(Integer value) {
        return value == null ? 0 : value;
    }

    protected static double orZero(Double value) {
        return value == null ? 0 : value;
    }

    // ------------------------------------------------------------------ state kept here

    @Override
    public void bindDevice(DeviceInstance device) {
        deviceInstance = device;
    }

    @Override
    public String getDeviceId() {
        return deviceInstance == null ? null : deviceInstance.getDeviceId();
    }

    @Override
    public String getDeviceUser() {
        return deviceInstance == null ? null : deviceInstance.getAddress();
    }

    @Override
    public void setCurrentChannel(int index) {
        channel = index;
    }

    @Override
    public Integer getChannelCount() {
        return deviceInstance == null ? null : deviceInstance.getChannelCount();
    }

    @Override
    public boolean hasChannel(int index) {
        return channelInfo(index) != null;
    }

    @Override
    public boolean isChannelSupported(int index) {
        return deviceInstance != null && index >= 0 && index < deviceInstance.getChannelCount();
    }

    @Override
    public void setOnline(boolean isOnline) {
        online = isOnline;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void setSleeping(boolean isSleeping) {
        sleeping = isSleeping;
    }

    @Override
    public boolean isSleeping() {
        Boolean reported = optBoolean(section("PowerManager"), "Sleeping");
        return reported != null ? reported : sleeping;
    }

    @Override
    public void setStreamType(int type) {
        streamType = type;
    }

    @Override
    public void setVolume(int value) {
        volume = value;
    }

    @Override
    public synchronized void setChannelEnabled(boolean enabled, int index) {
        try {
            JSONArray channels = optionJson.optJSONArray("ChannelInfo");
            if (channels == null) {
                channels = new JSONArray();
                optionJson.put("ChannelInfo", channels);
            }
            JSONObject info = channels.optJSONObject(index);
            if (info == null) {
                info = new JSONObject();
                channels.put(index, info);
            }
            info.put("Enabled", enabled);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public synchronized void setConfigJson(String json) {
        try {
            optionJson = new JSONObject(json);
        } catch (JSONException e) {
            optionJson = new JSONObject();
        }
    }

    @Override
    public synchronized Object getRawConfig(boolean useCache) {
        return optionJson;
    }

    @Override
    public synchronized void resetCache() {
        optionJson = new JSONObject();
    }

    @Override
    public void clearCache() {
        resetCache();
    }

    /**
     * Asks the device for every section again.
     */
    @Override
    public void reload() {
        if (deviceInstance != null) {
            newGetBuilder().withAuth().requestAll().commit();
        }
    }

    /**
     * The record schedule as a JSON list of {chnNum, recordDay[]} entries, as the device answered
     * the last requestRecordSchedule; null before that.
     */
    @Override
    public String getRecordSchedule() {
        JSONObject recordInfo = section("recordInfo");
        JSONArray schedule = recordInfo == null ? null : recordInfo.optJSONArray("recordScheduleDateInfo");
        return schedule == null ? null : schedule.toString();
    }

    @Override
    public DeviceOptionEditor newEditor() throws IllegalStateException {
        if (deviceInstance == null) {
            throw new IllegalStateException("No device bound to the options!");
        }
        return null;
    }

    @Override
    public DeviceOptionBuilder newGetBuilder() throws IllegalStateException {
        if (deviceInstance == null) {
            throw new IllegalStateException("No device bound to the options!");
        }
        return null;
    }

    @Override
    public DeviceOptionEditor newChannelEditor() {
        return newEditor().withChannel();
    }

    /**
     * A copy of the options as they are now, which no later answer changes and which sends
     * nothing.
     */
    @Override
    public synchronized DeviceOptions snapshot() {
        BaseOptionProvider copy = new BaseOptionProvider() {
        };
        try {
            copy.optionJson = new JSONObject(optionJson.toString());
        } catch (JSONException ignored) {
        }
        copy.channel = channel;
        copy.online = online;
        copy.sleeping = sleeping;
        copy.streamType = streamType;
        copy.volume = volume;
        return copy;
    }

    // ------------------------------------------------------------------ read from the tree

    @Override
    public List<Integer> getSupportedResolutions(boolean useCache) {
        return optIntegerList(section("videoManager"), "SupportedResolutions");
    }

    @Override
    public Boolean isMotionDetectionEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "MotionDetection");
    }

    @Override
    public Boolean supportsMotionDetection() {
        return optBoolean(section("CapabilitySet"), "MotionDetection");
    }

    @Override
    public Boolean isChannelOnline(int channel) {
        return optBoolean(channelInfo(channel), "Online");
    }

    @Override
    public Boolean isChannelRecording(int channel) {
        return optBoolean(channelInfo(channel), "Recording");
    }

    @Override
    public Boolean isChannelAlarmEnabled(int channel) {
        return optBoolean(channelInfo(channel), "Alarm");
    }

    @Override
    public String getDeviceModel() {
        return optString(section("DeviceInfo"), "DeviceModel");
    }

    @Override
    public List<String> getSupportedLanguages() {
        return optStringList(section("SystemOperation"), "SupportedLanguages");
    }

    @Override
    public String getSerialNumber() {
        return optString(section("DeviceInfo"), "SerialNumber");
    }

    @Override
    public Integer getChannelStreamType(int channel) {
        return optInteger(channelInfo(channel), "StreamType");
    }

    @Override
    public List<String> getTimeZoneList() {
        return optStringList(section("SystemOperation"), "TimeZoneList");
    }

    @Override
    public boolean isBatteryDevice() {
        return Boolean.TRUE.equals(optBoolean(section("PowerManager"), "BatteryDevice"));
    }

    @Override
    public boolean isLowPowerMode() {
        return Boolean.TRUE.equals(optBoolean(section("PowerManager"), "LowPowerMode"));
    }

    @Override
    public Integer getRecordMode(boolean useCache) {
        return optInteger(section("RecordManager"), "RecordMode");
    }

    @Override
    public Boolean isAudioRecordEnabled(boolean useCache) {
        return optBoolean(section("RecordManager"), "AudioRecord");
    }

    @Override
    public Integer getRecordDuration(boolean useCache) {
        return optInteger(section("RecordManager"), "RecordDuration");
    }

    @Override
    public Boolean isHumanDetectionEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "HumanDetection");
    }

    @Override
    public Boolean supportsHumanDetection() {
        return optBoolean(section("CapabilitySet"), "HumanDetection");
    }

    @Override
    public String getMotionSensitivity(boolean useCache) {
        return optString(section("AlarmSetting"), "MotionSensitivity");
    }

    @Override
    public Integer getBatteryLevel() {
        return optInteger(section("PowerManager"), "BatteryLevel");
    }

    @Override
    public Boolean supportsPtz() {
        return optBoolean(section("CapabilitySet"), "Ptz");
    }

    @Override
    public Boolean isAlarmSoundEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "AlarmSound");
    }

    @Override
    public String getFirmwareVersion() {
        return optString(section("DeviceInfo"), "FirmwareVersion");
    }

    @Override
    public Integer getTimeZone(boolean useCache) {
        return optInteger(section("SystemOperation"), "TimeZone");
    }

    @Override
    public String getHardwareVersion() {
        return optString(section("DeviceInfo"), "HardwareVersion");
    }

    @Override
    public Integer[] getPresetPoints() {
        return optIntegerArray(section("ptzManager"), "PresetPoints");
    }

    @Override
    public Boolean supportsPresetPoints() {
        return optBoolean(section("CapabilitySet"), "PresetPoints");
    }

    @Override
    public Boolean supportsCruise() {
        return optBoolean(section("CapabilitySet"), "Cruise");
    }

    @Override
    public Double getTemperature(boolean useCache) {
        return optDouble(section("PowerManager"), "Temperature");
    }

    @Override
    public Boolean isDaylightSavingEnabled(boolean useCache) {
        return optBoolean(section("SystemOperation"), "DaylightSaving");
    }

    @Override
    public Integer getDayNightMode(boolean useCache) {
        return optInteger(section("videoManager"), "DayNightMode");
    }

    @Override
    public String getChannelName(int channel) {
        return optString(channelInfo(channel), "Name");
    }

    @Override
    public String getOsdText(boolean useCache) {
        return optString(section("videoManager"), "OsdText");
    }

    @Override
    public boolean hasSdCard() {
        return Boolean.TRUE.equals(optBoolean(section("TfcardManager"), "SdCard"));
    }

    @Override
    public String getMacAddress() {
        return optString(section("WirelessManager"), "MacAddress");
    }

    @Override
    public Boolean isVideoFlipEnabled(boolean useCache) {
        return optBoolean(section("videoManager"), "VideoFlip");
    }

    @Override
    public Boolean isVideoMirrorEnabled(boolean useCache) {
        return optBoolean(section("videoManager"), "VideoMirror");
    }

    @Override
    public Integer getChannelBitrate(int channel) {
        return optInteger(channelInfo(channel), "Bitrate");
    }

    @Override
    public String getWifiSsid(boolean useCache) {
        return optString(section("WirelessManager"), "WifiSsid");
    }

    @Override
    public String getIpAddress(boolean useCache) {
        return optString(section("WirelessManager"), "IpAddress");
    }

    @Override
    public String getChannelModel(int channel) {
        return optString(channelInfo(channel), "Model");
    }

    @Override
    public Boolean isOsdEnabled(boolean useCache) {
        return optBoolean(section("videoManager"), "Osd");
    }

    @Override
    public Integer getWifiSignal(boolean useCache) {
        return optInteger(section("WirelessManager"), "WifiSignal");
    }

    @Override
    public Integer getWifiSignal(int channel) {
        Integer value = optInteger(channelInfo(channel), "WifiSignal");
        return value != null ? value : getWifiSignal(true);
    }

    @Override
    public String getVendor() {
        return optString(section("DeviceInfo"), "Vendor");
    }

    @Override
    public Integer getSdCardStatus(boolean useCache) {
        return optInteger(section("TfcardManager"), "SdCardStatus");
    }

    @Override
    public String getNtpServer(boolean useCache) {
        return optString(section("SystemOperation"), "NtpServer");
    }

    @Override
    public String getDeviceName() {
        return optString(section("DeviceInfo"), "DeviceName");
    }

    @Override
    public Boolean isChannelMotionEnabled(int channel) {
        return optBoolean(channelInfo(channel), "Motion");
    }

    @Override
    public Integer getSdCardCapacity(boolean useCache) {
        return optInteger(section("TfcardManager"), "SdCardCapacity");
    }

    @Override
    public Integer getSdCardFreeSpace(boolean useCache) {
        return optInteger(section("TfcardManager"), "SdCardFreeSpace");
    }

    @Override
    public List<String> getSupportedStreams() {
        return optStringList(section("videoManager"), "SupportedStreams");
    }

    @Override
    public Boolean isCloudUploadEnabled(boolean useCache) {
        return optBoolean(section("OsscloudSetting"), "CloudUpload");
    }

    @Override
    public Boolean isCloudUploadEnabled(int channel) {
        Boolean value = optBoolean(channelInfo(channel), "CloudRecord");
        return value != null ? value : isCloudUploadEnabled(true);
    }

    @Override
    public Integer[] getCruisePoints() {
        return optIntegerArray(section("ptzManager"), "CruisePoints");
    }

    @Override
    public String getLanguage(boolean useCache) {
        return optString(section("SystemOperation"), "Language");
    }

    @Override
    public List<Integer> getChannelAlarmTypes(boolean useCache, int channel) {
        return optIntegerList(channelInfo(channel), "AlarmTypes");
    }

    @Override
    public List<Integer> getSupportedFrameRates(boolean useCache) {
        return optIntegerList(section("videoManager"), "SupportedFrameRates");
    }

    @Override
    public String getMainStreamResolution(boolean useCache) {
        return optString(section("videoManager"), "MainStreamResolution");
    }

    @Override
    public String getChannelFirmwareVersion(int channel) {
        return optString(channelInfo(channel), "FirmwareVersion");
    }

    @Override
    public String getSubStreamResolution(boolean useCache) {
        return optString(section("videoManager"), "SubStreamResolution");
    }

    @Override
    public Integer getLensCount() {
        return optInteger(section("DeviceInfo"), "LensCount");
    }

    @Override
    public String getImei() {
        return optString(section("Lte"), "Imei");
    }

    @Override
    public Boolean supportsFourG() {
        return optBoolean(section("CapabilitySet"), "FourG");
    }

    @Override
    public String getIccid() {
        return optString(section("Lte"), "Iccid");
    }

    @Override
    public double getHumidity(boolean useCache) {
        return orZero(optDouble(section("PowerManager"), "Humidity"));
    }

    @Override
    public Integer getMainStreamBitrate(boolean useCache) {
        return optInteger(section("videoManager"), "MainStreamBitrate");
    }

    @Override
    public Integer getSubStreamBitrate(boolean useCache) {
        return optInteger(section("videoManager"), "SubStreamBitrate");
    }

    @Override
    public Boolean isInfraredLightEnabled(boolean useCache) {
        return optBoolean(section("ledPwm"), "InfraredLight");
    }

    @Override
    public String getAlarmSoundName(boolean useCache) {
        return optString(section("AlarmSetting"), "AlarmSoundName");
    }

    @Override
    public boolean isSharedDevice() {
        return Boolean.TRUE.equals(optBoolean(section("DeviceInfo"), "SharedDevice"));
    }

    @Override
    public Boolean isWhiteLightEnabled(boolean useCache) {
        return optBoolean(section("ledPwm"), "WhiteLight");
    }

    @Override
    public Integer getMaxChannelCount() {
        return optInteger(section("ModeSetting"), "MaxChannelCount");
    }

    @Override
    public String getWifiMode(boolean useCache) {
        return optString(section("WirelessManager"), "WifiMode");
    }

    @Override
    public Boolean supportsWhiteLight() {
        return optBoolean(section("CapabilitySet"), "WhiteLight");
    }

    @Override
    public String getPowerMode(boolean useCache) {
        return optString(section("PowerManager"), "PowerMode");
    }

    @Override
    public boolean isNvr() {
        return Boolean.TRUE.equals(optBoolean(section("DeviceInfo"), "Nvr"));
    }

    @Override
    public Boolean supportsSiren() {
        return optBoolean(section("CapabilitySet"), "Siren");
    }

    @Override
    public Boolean isSirenEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "Siren");
    }

    @Override
    public Boolean supportsPir() {
        return optBoolean(section("CapabilitySet"), "Pir");
    }

    @Override
    public Integer getPirSensitivity(boolean useCache) {
        return optInteger(section("AlarmSetting"), "PirSensitivity");
    }

    @Override
    public Integer getFrameRate(boolean useCache) {
        return optInteger(section("videoManager"), "FrameRate");
    }

    @Override
    public Integer getImageQuality(boolean useCache) {
        return optInteger(section("videoManager"), "ImageQuality");
    }

    @Override
    public String getNetworkType(boolean useCache) {
        return optString(section("WirelessManager"), "NetworkType");
    }

    @Override
    public Double getZoomRatio(boolean useCache) {
        return optDouble(section("ptzManager"), "ZoomRatio");
    }

    @Override
    public Integer getMaxZoom() {
        return optInteger(section("ptzManager"), "MaxZoom");
    }

    @Override
    public List<Integer> getChannelRecordTypes(boolean useCache, int channel) {
        return optIntegerList(channelInfo(channel), "RecordTypes");
    }

    @Override
    public String getDeviceTime(boolean useCache) {
        return optString(section("SystemOperation"), "DeviceTime");
    }

    @Override
    public Boolean isChannelPrivacyEnabled(int channel) {
        return optBoolean(channelInfo(channel), "Privacy");
    }

    @Override
    public Integer getBrightness(boolean useCache) {
        return optInteger(section("videoManager"), "Brightness");
    }

    @Override
    public boolean isFisheye() {
        return Boolean.TRUE.equals(optBoolean(section("videoManager"), "Fisheye"));
    }

    @Override
    public Boolean isChannelAudioEnabled(boolean useCache, int channel) {
        return optBoolean(channelInfo(channel), "Audio");
    }

    @Override
    public boolean hasPanoramicLens() {
        return Boolean.TRUE.equals(optBoolean(section("videoManager"), "PanoramicLens"));
    }

    @Override
    public Boolean isWdrEnabled(boolean useCache) {
        return optBoolean(section("videoManager"), "Wdr");
    }

    @Override
    public String getProductCode() {
        return optString(section("DeviceInfo"), "ProductCode");
    }

    @Override
    public String getOemCode() {
        return optString(section("DeviceInfo"), "OemCode");
    }

    @Override
    public boolean isDoorbell() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "Doorbell"));
    }

    @Override
    public String getCloudServer() {
        return optString(section("OsscloudSetting"), "CloudServer");
    }

    @Override
    public Integer getChannelState(int channel) {
        return optInteger(channelInfo(channel), "State");
    }

    @Override
    public String getHardwareId() {
        return optString(section("DeviceInfo"), "HardwareId");
    }

    @Override
    public Integer getMaxPresetCount() {
        return optInteger(section("ptzManager"), "MaxPresetCount");
    }

    @Override
    public String getRingtone(boolean useCache) {
        return optString(section("ModeSetting"), "Ringtone");
    }

    @Override
    public Integer getDeviceType() {
        return optInteger(section("DeviceInfo"), "DeviceType");
    }

    @Override
    public Boolean supportsTwoWayAudio() {
        return optBoolean(section("CapabilitySet"), "TwoWayAudio");
    }

    @Override
    public List<String> getSupportedRecordModes() {
        return optStringList(section("RecordManager"), "SupportedRecordModes");
    }

    @Override
    public Boolean isLedEnabled(boolean useCache) {
        return optBoolean(section("ledPwm"), "Led");
    }

    @Override
    public String getSoftwareVersion() {
        return optString(section("DeviceInfo"), "SoftwareVersion");
    }

    @Override
    public Integer getUptime() {
        return optInteger(section("SystemOperation"), "Uptime");
    }

    @Override
    public Integer getChannelVolume(int channel) {
        return optInteger(channelInfo(channel), "Volume");
    }

    @Override
    public String getDefaultTimeZone() {
        return optString(section("SystemOperation"), "DefaultTimeZone");
    }

    @Override
    public String getEmail(boolean useCache) {
        return optString(section("NetworkService"), "Email");
    }

    @Override
    public Boolean isEmailAlarmEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "EmailAlarm");
    }

    @Override
    public double getPanAngle(boolean useCache) {
        return orZero(optDouble(section("ptzManager"), "PanAngle"));
    }

    @Override
    public String getFtpServer(boolean useCache) {
        return optString(section("NetworkService"), "FtpServer");
    }

    @Override
    public Boolean supportsCloudStorage() {
        return optBoolean(section("CapabilitySet"), "CloudStorage");
    }

    @Override
    public Boolean isAntiFlickerEnabled(boolean useCache) {
        return optBoolean(section("videoManager"), "AntiFlicker");
    }

    @Override
    public Integer getChannelFrameRate(int channel) {
        return optInteger(channelInfo(channel), "FrameRate");
    }

    @Override
    public Integer getMaxVolume() {
        return optInteger(section("ModeSetting"), "MaxVolume");
    }

    @Override
    public Integer getChannelResolution(int channel) {
        return optInteger(channelInfo(channel), "Resolution");
    }

    @Override
    public Integer getTimeZoneOffset() {
        return optInteger(section("SystemOperation"), "TimeZoneOffset");
    }

    @Override
    public Integer getContrast(boolean useCache) {
        return optInteger(section("videoManager"), "Contrast");
    }

    @Override
    public Boolean isHdrEnabled(boolean useCache) {
        return optBoolean(section("videoManager"), "Hdr");
    }

    @Override
    public String getRtspUrl() {
        return optString(section("NetworkService"), "RtspUrl");
    }

    @Override
    public Integer getRebootHour() {
        return optInteger(section("SystemOperation"), "RebootHour");
    }

    @Override
    public Integer getSaturation(boolean useCache) {
        return optInteger(section("videoManager"), "Saturation");
    }

    @Override
    public Integer getMinVolume() {
        return optInteger(section("ModeSetting"), "MinVolume");
    }

    @Override
    public Integer getWakeUpInterval() {
        return optInteger(section("PowerManager"), "WakeUpInterval");
    }

    @Override
    public Boolean isAutoTrackingEnabled(boolean useCache) {
        return optBoolean(section("ptzManager"), "AutoTracking");
    }

    @Override
    public Boolean supportsAutoTracking() {
        return optBoolean(section("CapabilitySet"), "AutoTracking");
    }

    @Override
    public Boolean supportsFaceDetection() {
        return optBoolean(section("CapabilitySet"), "FaceDetection");
    }

    @Override
    public String getSimCardNumber() {
        return optString(section("Lte"), "SimCardNumber");
    }

    @Override
    public Integer getChannelBrightness(int channel) {
        return optInteger(channelInfo(channel), "Brightness");
    }

    @Override
    public String getChannelSerialNumber(int channel) {
        return optString(channelInfo(channel), "SerialNumber");
    }

    @Override
    public boolean isCharging() {
        return Boolean.TRUE.equals(optBoolean(section("PowerManager"), "Charging"));
    }

    @Override
    public Integer getSharpness(boolean useCache) {
        return optInteger(section("videoManager"), "Sharpness");
    }

    @Override
    public Boolean isFaceDetectionEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "FaceDetection");
    }

    @Override
    public String getAlarmZone(boolean useCache) {
        return optString(section("AlarmSetting"), "AlarmZone");
    }

    @Override
    public String getDetectionArea(boolean useCache) {
        return optString(section("AlarmSetting"), "DetectionArea");
    }

    @Override
    public int getSolarPanelState() {
        return orZero(optInteger(section("PowerManager"), "SolarPanelState"));
    }

    @Override
    public Boolean isCryDetectionEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "CryDetection");
    }

    @Override
    public String getVersion() {
        return optString(section("DeviceInfo"), "Version");
    }

    @Override
    public Boolean isSoundDetectionEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "SoundDetection");
    }

    @Override
    public Boolean isPetDetectionEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "PetDetection");
    }

    @Override
    public Integer getMaxBitrate() {
        return optInteger(section("videoManager"), "MaxBitrate");
    }

    @Override
    public String getPrivacyMask(boolean useCache) {
        return optString(section("videoManager"), "PrivacyMask");
    }

    @Override
    public String getWifiBssid(boolean useCache) {
        return optString(section("WirelessManager"), "WifiBssid");
    }

    @Override
    public boolean isUpgrading() {
        return Boolean.TRUE.equals(optBoolean(section("SystemOperation"), "Upgrading"));
    }

    @Override
    public String getCruiseSchedule(boolean useCache) {
        return optString(section("ptzManager"), "CruiseSchedule");
    }

    @Override
    public Boolean isCruiseEnabled(boolean useCache) {
        return optBoolean(section("ptzManager"), "Cruise");
    }

    @Override
    public String getCapabilities() {
        return optString(section("ModeSetting"), "Capabilities");
    }

    @Override
    public Boolean isChannelSirenEnabled(int channel) {
        return optBoolean(channelInfo(channel), "Siren");
    }

    @Override
    public Boolean isVehicleDetectionEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "VehicleDetection");
    }

    @Override
    public Integer getHue(boolean useCache) {
        return optInteger(section("videoManager"), "Hue");
    }

    @Override
    public boolean isGateway() {
        return Boolean.TRUE.equals(optBoolean(section("DeviceInfo"), "Gateway"));
    }

    @Override
    public List<Integer> getLightSchedule(boolean useCache) {
        return optIntegerList(section("ledPwm"), "LightSchedule");
    }

    @Override
    public Boolean supportsSoundDetection() {
        return optBoolean(section("CapabilitySet"), "SoundDetection");
    }

    @Override
    public String getGreeting(boolean useCache) {
        return optString(section("ModeSetting"), "Greeting");
    }

    @Override
    public Boolean supportsPetDetection() {
        return optBoolean(section("CapabilitySet"), "PetDetection");
    }

    @Override
    public Integer getChannelContrast(int channel) {
        return optInteger(channelInfo(channel), "Contrast");
    }

    @Override
    public String getVoicePrompt(boolean useCache) {
        return optString(section("ModeSetting"), "VoicePrompt");
    }

    @Override
    public Boolean isVoicePromptEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "VoicePrompt");
    }

    @Override
    public Double getTiltAngle(boolean useCache) {
        return optDouble(section("ptzManager"), "TiltAngle");
    }

    @Override
    public String getOnvifUser(boolean useCache) {
        return optString(section("NetworkService"), "OnvifUser");
    }

    @Override
    public String getPlatform() {
        return optString(section("NetworkService"), "Platform");
    }

    @Override
    public Boolean supportsVehicleDetection() {
        return optBoolean(section("CapabilitySet"), "VehicleDetection");
    }

    @Override
    public Boolean isChannelOsdEnabled(int channel) {
        return optBoolean(channelInfo(channel), "Osd");
    }

    @Override
    public List<String> getSupportedAlarmSounds() {
        return optStringList(section("AlarmSetting"), "SupportedAlarmSounds");
    }

    @Override
    public List<String> getSupportedRingtones() {
        return optStringList(section("ModeSetting"), "SupportedRingtones");
    }

    @Override
    public List<Long> getRecordTimestamps(boolean useCache) {
        return optLongList(section("RecordManager"), "RecordTimestamps");
    }

    @Override
    public String getChannelMacAddress(int channel) {
        return optString(channelInfo(channel), "MacAddress");
    }

    @Override
    public Boolean supportsDoorbellChime() {
        return optBoolean(section("CapabilitySet"), "DoorbellChime");
    }

    @Override
    public Integer getMaxRecordDuration() {
        return optInteger(section("RecordManager"), "MaxRecordDuration");
    }

    @Override
    public String getCountryCode() {
        return optString(section("SystemOperation"), "CountryCode");
    }

    @Override
    public String getRegion() {
        return optString(section("SystemOperation"), "Region");
    }

    @Override
    public Integer[] getVolumeRange() {
        return optIntegerArray(section("ModeSetting"), "VolumeRange");
    }

    @Override
    public String getCloudPlan() {
        return optString(section("OsscloudSetting"), "CloudPlan");
    }

    @Override
    public Boolean isPirEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "Pir");
    }

    @Override
    public Boolean isStorageOverwriteEnabled(boolean useCache) {
        return optBoolean(section("TfcardManager"), "StorageOverwrite");
    }

    @Override
    public Boolean supportsStorageOverwrite() {
        return optBoolean(section("CapabilitySet"), "StorageOverwrite");
    }

    @Override
    public String getOnvifVersion() {
        return optString(section("NetworkService"), "OnvifVersion");
    }

    @Override
    public String getChannelIpAddress(int channel) {
        return optString(channelInfo(channel), "IpAddress");
    }

    @Override
    public String getSnapshotUrl(boolean useCache) {
        return optString(section("NetworkService"), "SnapshotUrl");
    }

    @Override
    public List<String> getSupportedDetectionTypes() {
        return optStringList(section("AlarmSetting"), "SupportedDetectionTypes");
    }

    @Override
    public Boolean isIntrusionDetectionEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "IntrusionDetection");
    }

    @Override
    public Boolean isChannelRecordEnabled(int channel) {
        return optBoolean(channelInfo(channel), "Record");
    }

    @Override
    public Integer getExposure(boolean useCache) {
        return optInteger(section("videoManager"), "Exposure");
    }

    @Override
    public Boolean supportsIntrusionDetection() {
        return optBoolean(section("CapabilitySet"), "IntrusionDetection");
    }

    @Override
    public boolean isFourGDevice() {
        return Boolean.TRUE.equals(optBoolean(section("Lte"), "FourGDevice"));
    }

    @Override
    public Integer getMaxSpeakerVolume() {
        return optInteger(section("ModeSetting"), "MaxSpeakerVolume");
    }

    @Override
    public Integer getSpeakerVolume(boolean useCache) {
        return optInteger(section("ModeSetting"), "SpeakerVolume");
    }

    @Override
    public String getMountMode(boolean useCache) {
        return optString(section("videoManager"), "MountMode");
    }

    @Override
    public String getDstRule() {
        return optString(section("SystemOperation"), "DstRule");
    }

    @Override
    public String getCarrierName() {
        return optString(section("Lte"), "CarrierName");
    }

    @Override
    public String getDewarpMode(boolean useCache) {
        return optString(section("videoManager"), "DewarpMode");
    }

    @Override
    public List<String> getSupportedMountModes() {
        return optStringList(section("videoManager"), "SupportedMountModes");
    }

    @Override
    public List<Integer> getAlarmTypes(boolean useCache) {
        return optIntegerList(section("AlarmSetting"), "AlarmTypes");
    }

    @Override
    public Integer getMaxMicVolume() {
        return optInteger(section("ModeSetting"), "MaxMicVolume");
    }

    @Override
    public String getChannelVendor(int channel) {
        return optString(channelInfo(channel), "Vendor");
    }

    @Override
    public String getCloudAccount() {
        return optString(section("OsscloudSetting"), "CloudAccount");
    }

    @Override
    public Integer getChannelSaturation(int channel) {
        return optInteger(channelInfo(channel), "Saturation");
    }

    @Override
    public Integer getMinBrightness() {
        return optInteger(section("videoManager"), "MinBrightness");
    }

    @Override
    public Boolean isCrossLineDetectionEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "CrossLineDetection");
    }

    @Override
    public Boolean isLoiteringDetectionEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "LoiteringDetection");
    }

    @Override
    public Boolean supportsCrossLineDetection() {
        return optBoolean(section("CapabilitySet"), "CrossLineDetection");
    }

    @Override
    public Integer getChannelSharpness(int channel) {
        return optInteger(channelInfo(channel), "Sharpness");
    }

    @Override
    public Integer getChargingState() {
        return optInteger(section("PowerManager"), "ChargingState");
    }

    @Override
    public Boolean isTamperDetectionEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "TamperDetection");
    }

    @Override
    public Boolean isPackageDetectionEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "PackageDetection");
    }

    @Override
    public Boolean isFloodLightEnabled(boolean useCache) {
        return optBoolean(section("ledPwm"), "FloodLight");
    }

    @Override
    public Integer getMaxBrightness() {
        return optInteger(section("videoManager"), "MaxBrightness");
    }

    @Override
    public boolean isTimelapseEnabled(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("RecordManager"), "Timelapse"));
    }

    @Override
    public Boolean supportsFloodLight() {
        return optBoolean(section("CapabilitySet"), "FloodLight");
    }

    @Override
    public Integer getMicVolume(boolean useCache) {
        return optInteger(section("ModeSetting"), "MicVolume");
    }

    @Override
    public Boolean isUpnpEnabled(boolean useCache) {
        return optBoolean(section("WirelessManager"), "Upnp");
    }

    @Override
    public String getFtpUser(boolean useCache) {
        return optString(section("NetworkService"), "FtpUser");
    }

    @Override
    public int getNetworkMode() {
        return orZero(optInteger(section("WirelessManager"), "NetworkMode"));
    }

    @Override
    public String getAlarmPushMode(boolean useCache) {
        return optString(section("AlarmSetting"), "AlarmPushMode");
    }

    @Override
    public Integer getAlarmInterval(boolean useCache) {
        return optInteger(section("AlarmSetting"), "AlarmInterval");
    }

    @Override
    public Integer getAlarmDuration(boolean useCache) {
        return optInteger(section("AlarmSetting"), "AlarmDuration");
    }

    @Override
    public String getSirenSound(boolean useCache) {
        return optString(section("AlarmSetting"), "SirenSound");
    }

    @Override
    public Integer getMaxAlarmDuration() {
        return optInteger(section("AlarmSetting"), "MaxAlarmDuration");
    }

    @Override
    public Boolean supportsLoiteringDetection() {
        return optBoolean(section("CapabilitySet"), "LoiteringDetection");
    }

    @Override
    public Integer getMinAlarmInterval() {
        return optInteger(section("AlarmSetting"), "MinAlarmInterval");
    }

    @Override
    public Boolean isRebootScheduleEnabled(boolean useCache) {
        return optBoolean(section("SystemOperation"), "RebootSchedule");
    }

    @Override
    public Boolean isEthernetEnabled(boolean useCache) {
        return optBoolean(section("WirelessManager"), "Ethernet");
    }

    @Override
    public boolean hasEthernet() {
        return Boolean.TRUE.equals(optBoolean(section("WirelessManager"), "Ethernet"));
    }


    public Integer getPtzSpeed() {
        return optInteger(section("ptzManager"), "PtzSpeed");
    }

    public boolean isDifferentiate() {
        return Boolean.TRUE.equals(optBoolean(section("ptzManager"), "Differentiate"));
    }

    public boolean isZoomSupported() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "Zoom"));
    }

    public Boolean isChannelZoomSupported(int index) {
        return optBoolean(channelInfo(index), "Zoom");
    }

    public Integer getAudioSampleRate() {
        return optInteger(section("ModeSetting"), "AudioSampleRate");
    }

    // ---- options the screens read (begin)
    @Override
    public void cacheCloudRecordEnabled(boolean value, int channel) {
        setChannelValue(channel, "CloudRecord", value);
    }

    @Override
    public void clearRequests() {
        resetCache();
    }

    @Override
    public String getActivateTime(int channel) {
        return optString(channelInfo(channel), "ActivateTime");
    }

    @Override
    public Integer getAdaptiveDsValue() {
        return optInteger(section("ModeSetting"), "AdaptiveDsValue");
    }

    @Override
    public Integer getAdaptivePirValue() {
        return optInteger(section("AlarmSetting"), "AdaptivePirValue");
    }

    @Override
    public Boolean getAdaptiveQuality(boolean useCache) {
        return optBoolean(section("ModeSetting"), "AdaptiveQuality");
    }

    @Override
    public Integer getAlarmChannelCount() {
        return optInteger(section("AlarmSetting"), "AlarmChannelCount");
    }

    @Override
    public Boolean getAlarmFollowEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "AlarmFollow");
    }

    @Override
    public Integer getAlarmLightCount(boolean useCache) {
        return optInteger(section("AlarmSetting"), "AlarmLightCount");
    }

    @Override
    public Boolean getAlarmLightEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "AlarmLight");
    }

    @Override
    public Boolean getAlarmLightingEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "AlarmLighting");
    }

    @Override
    public Boolean getAlarmRecord(boolean useCache) {
        return optBoolean(section("RecordManager"), "AlarmRecord");
    }

    @Override
    public String getAlarmSchedule(boolean useCache) {
        return optString(section("AlarmSetting"), "AlarmSchedule");
    }

    @Override
    public String getAlarmSensitivity(boolean useCache) {
        return optString(section("AlarmSetting"), "AlarmSensitivity");
    }

    @Override
    public Integer getAlarmSoundDuration(boolean useCache) {
        return optInteger(section("AlarmSetting"), "AlarmSoundDuration");
    }

    @Override
    public List<Integer> getAlarmSoundDurationOptions(boolean useCache) {
        return optIntegerList(section("AlarmSetting"), "AlarmSoundDurationOptions");
    }

    @Override
    public Integer getAlarmSpeakerSupport(boolean useCache) {
        return optInteger(section("CapabilitySet"), "AlarmSpeaker");
    }

    @Override
    public Integer getAlarmVolume(boolean useCache) {
        return optInteger(section("AlarmSetting"), "AlarmVolume");
    }

    @Override
    public Boolean getAlexaEnabled() {
        return optBoolean(section("ModeSetting"), "AlexaSwitch");
    }

    @Override
    public String getAlexaState() {
        return optString(section("ModeSetting"), "AlexaState");
    }

    @Override
    public Boolean getAlexaSwitch() {
        return optBoolean(section("ModeSetting"), "AlexaSwitch");
    }

    @Override
    public Boolean getAllowSetLteCard() {
        return optBoolean(section("ModeSetting"), "AllowSetLteCard");
    }

    @Override
    public Boolean getAlternateModeFlag(boolean useCache) {
        return optBoolean(section("ModeSetting"), "AlternateModeFlag");
    }

    @Override
    public Boolean getAlwaysWorkingFlag(boolean useCache) {
        return optBoolean(section("ModeSetting"), "AlwaysWorkingFlag");
    }

    @Override
    public String getApListJson() {
        Object list = opt(section("WirelessManager"), "ApList");
        return list == null ? null : list.toString();
    }

    @Override
    public List<Long> getAreaGrid(boolean useCache) {
        return optLongList(section("ModeSetting"), "AreaGrid");
    }

    @Override
    public Integer[] getAreaGridSize() {
        return optIntegerArray(section("ModeSetting"), "AreaGridSize");
    }

    @Override
    public String getAreaList(boolean useCache) {
        return optString(section("ModeSetting"), "AreaList");
    }

    @Override
    public String getAreaMode(boolean useCache) {
        return optString(section("ModeSetting"), "AreaMode");
    }

    @Override
    public Boolean getAudioAlarmEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "AudioAlarm");
    }

    @Override
    public String getAudioChannel(boolean useCache) {
        return optString(section("ModeSetting"), "AudioChannel");
    }

    @Override
    public String getAudioCodec() {
        return optString(section("ModeSetting"), "AudioCodec");
    }

    @Override
    public Boolean getAudioEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Audio");
    }

    @Override
    public Boolean getAudioFormatSupport(boolean useCache, int channel) {
        return optBoolean(section("CapabilitySet"), "AudioFormat");
    }

    @Override
    public Boolean getAutoRecord() {
        return optBoolean(section("RecordManager"), "AutoRecord");
    }

    @Override
    public Boolean getAutoRecord(boolean useCache) {
        return optBoolean(section("RecordManager"), "AutoRecord");
    }

    @Override
    public Boolean getAutoReturnHomeEnable(boolean useCache) {
        return optBoolean(section("ModeSetting"), "AutoReturnHome");
    }

    @Override
    public Boolean getBabyCryingEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "BabyCrying");
    }

    @Override
    public Boolean getBatteryPtzSupport() {
        return optBoolean(section("CapabilitySet"), "BatteryPtz");
    }

    @Override
    public String getBatteryStatus(int channel) {
        return optString(channelInfo(channel), "BatteryStatus");
    }

    @Override
    public String getBatteryType(int channel) {
        return optString(channelInfo(channel), "BatteryType");
    }

    @Override
    public Integer getBitRate() {
        return optInteger(section("ModeSetting"), "BitRate");
    }

    @Override
    public Integer getBlackWhiteValue() {
        return optInteger(section("ModeSetting"), "BlackWhiteValue");
    }

    @Override
    public Boolean getBooleanOption(boolean useCache) {
        return optBoolean(section("ModeSetting"), "BooleanOption");
    }

    @Override
    public Integer getCallVolume(boolean useCache) {
        return optInteger(section("ModeSetting"), "CallVolume");
    }

    @Override
    public String getCapabilitySetJson() {
        JSONObject section = section("CapabilitySet");
        return section == null ? null : section.toString();
    }

    @Override
    public String getCardId() {
        return optString(section("ModeSetting"), "CardId");
    }

    @Override
    public String getCardMode() {
        return optString(section("ModeSetting"), "CardMode");
    }

    @Override
    public String getCardNetworkType(boolean useCache) {
        return optString(section("WirelessManager"), "CardNetworkType");
    }

    @Override
    public String getCardNumber(int channel) {
        return channel < 0 ? optString(section("DeviceInfo"), "CardNumber") : optString(channelInfo(channel), "CardNumber");
    }

    @Override
    public String getCardType() {
        return optString(section("ModeSetting"), "CardType");
    }

    @Override
    public String getChannelAbility(int channel) {
        return optString(channelInfo(channel), "Ability");
    }

    @Override
    public List<Integer> getChannelAlarmSchedule(boolean useCache) {
        return optIntegerList(section("AlarmSetting"), "ChannelAlarmSchedule");
    }

    @Override
    public Integer getChannelBattery(int channel) {
        return optInteger(channelInfo(channel), "Battery");
    }

    @Override
    public Boolean getChannelBatteryFlag(int channel) {
        return optBoolean(channelInfo(channel), "BatteryFlag");
    }

    @Override
    public Boolean getChannelCharging(int channel) {
        return optBoolean(channelInfo(channel), "Charging");
    }

    @Override
    public Boolean getChannelDetectionEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "ChannelDetection");
    }

    @Override
    public String getChannelDeviceType(int channel) {
        return optString(channelInfo(channel), "DeviceType");
    }

    @Override
    public Integer getChannelEnableState(int channel) {
        return optInteger(channelInfo(channel), "EnableState");
    }

    @Override
    public Integer getChannelFlag(int channel) {
        return optInteger(channelInfo(channel), "Flag");
    }

    @Override
    public int getChannelLimit() {
        return orZero(optInteger(section("ModeSetting"), "ChannelLimit"));
    }

    @Override
    public String getChannelLink(int channel) {
        return optString(channelInfo(channel), "Link");
    }

    @Override
    public String getChannelMode(int channel) {
        return optString(channelInfo(channel), "Mode");
    }

    @Override
    public Integer getChannelOnlineState(int channel) {
        return optInteger(channelInfo(channel), "OnlineState");
    }

    @Override
    public Integer getChannelPower(int channel) {
        return optInteger(channelInfo(channel), "Power");
    }

    @Override
    public Integer getChannelPowerMode(int channel) {
        return optInteger(channelInfo(channel), "PowerMode");
    }

    @Override
    public List<Integer> getChannelRecordPlan(boolean useCache, int channel) {
        return optIntegerList(channelInfo(channel), "RecordPlan");
    }

    @Override
    public Integer getChannelRecordSwitch(int channel) {
        return optInteger(channelInfo(channel), "RecordSwitch");
    }

    @Override
    public Integer getChannelSignal(int channel) {
        return optInteger(channelInfo(channel), "Signal");
    }

    @Override
    public Integer getChannelSupport(int channel) {
        return optInteger(section("CapabilitySet"), "Channel");
    }

    @Override
    public String getChannelTags(int channel) {
        return optString(channelInfo(channel), "Tags");
    }

    @Override
    public String getChannelTitle(int channel) {
        return optString(channelInfo(channel), "Title");
    }

    @Override
    public String getChannelType(int channel) {
        return optString(channelInfo(channel), "Type");
    }

    @Override
    public String getChannelUid(int channel) {
        return optString(channelInfo(channel), "Uid");
    }

    @Override
    public Integer getChannelWifiMode(int channel) {
        return optInteger(channelInfo(channel), "WifiMode");
    }

    @Override
    public List<Integer> getChannelsRecordPlan(boolean useCache) {
        return optIntegerList(section("RecordManager"), "ChannelsRecordPlan");
    }

    @Override
    public Boolean getCloudDeskSwitch() {
        return supportsPtz();
    }

    @Override
    public int getCloudRecordMode(int channel) {
        return orZero(optInteger(channelInfo(channel), "CloudRecordMode"));
    }

    @Override
    public Boolean getCloudServiceState(boolean useCache) {
        return optBoolean(section("OsscloudSetting"), "CloudServiceState");
    }

    @Override
    public Integer getCloudUploadState(int channel) {
        return optInteger(channelInfo(channel), "CloudVideoFlag");
    }

    @Override
    public Integer getColorValue() {
        return optInteger(section("ModeSetting"), "ColorValue");
    }

    @Override
    public String getConnectState() {
        return optString(section("ModeSetting"), "ConnectState");
    }

    @Override
    public String getConnectionState() {
        return optString(section("ModeSetting"), "ConnectionState");
    }

    @Override
    public Integer getCoolOffTime(boolean useCache) {
        return optInteger(section("ModeSetting"), "CoolOffTime");
    }

    @Override
    public String getCoordinateMatrix(boolean useCache) {
        return optString(section("ModeSetting"), "CoordinateMatrix");
    }

    @Override
    public Boolean getCordonConfig(boolean useCache) {
        return optBoolean(section("ModeSetting"), "CordonConfig");
    }

    @Override
    public String getCordonLine(boolean useCache) {
        return optString(section("ModeSetting"), "CordonLine");
    }

    @Override
    public Integer getCordonLineIndex() {
        return optInteger(section("ModeSetting"), "CordonLineIndex");
    }

    @Override
    public Integer[] getCordonLineSize() {
        return optIntegerArray(section("ModeSetting"), "CordonLineSize");
    }

    @Override
    public String getCordonMode(boolean useCache) {
        return optString(section("ModeSetting"), "CordonMode");
    }

    @Override
    public List<Long> getCordonRegion(boolean useCache) {
        return optLongList(section("SystemOperation"), "CordonRegion");
    }

    @Override
    public Integer[] getCordonRegionSize() {
        return optIntegerArray(section("SystemOperation"), "CordonRegionSize");
    }

    @Override
    public String getCoverSettings(boolean useCache) {
        return optString(section("videoManager"), "PrivacyMask");
    }

    @Override
    public Integer getCurrentChannel(boolean useCache) {
        return optInteger(section("ModeSetting"), "CurrentChannel");
    }

    @Override
    public String getCurrentLightMode(boolean useCache) {
        return optString(section("ledPwm"), "CurrentLightMode");
    }

    @Override
    public String getCurrentNetwork() {
        return optString(section("ModeSetting"), "CurrentNetwork");
    }

    @Override
    public String getCurrentNetworkMode() {
        return optString(section("WirelessManager"), "CurrentNetworkMode");
    }

    @Override
    public Boolean getCustomDisplayFlag() {
        return optBoolean(section("ModeSetting"), "CustomDisplayFlag");
    }

    @Override
    public Boolean getCustomTone(boolean useCache) {
        return optBoolean(section("ModeSetting"), "CustomTone");
    }

    @Override
    public String getDamState(int channel) {
        return optString(channelInfo(channel), "DamState");
    }

    @Override
    public String getDateFormat(boolean useCache) {
        return optString(section("ModeSetting"), "DateFormat");
    }

    @Override
    public String getDaylightSaving(boolean useCache) {
        return optString(section("SystemOperation"), "DaylightSaving");
    }

    @Override
    public String getDaylightSavingCountry(boolean useCache) {
        return optString(section("SystemOperation"), "DaylightSavingCountry");
    }

    @Override
    public String getDaylightSavingTime(boolean useCache) {
        return optString(section("SystemOperation"), "DaylightSavingTime");
    }

    @Override
    public Boolean getDefaultSchedule(boolean useCache) {
        return optBoolean(section("ModeSetting"), "DefaultSchedule");
    }

    @Override
    public Integer getDetectLevel(boolean useCache) {
        return optInteger(section("ModeSetting"), "DetectLevel");
    }

    @Override
    public String getDetectZone(boolean useCache) {
        return optString(section("ModeSetting"), "DetectZone");
    }

    @Override
    public String getDetectionAlarmConfig() {
        return optString(section("AlarmSetting"), "DetectionAlarmConfig");
    }

    @Override
    public Boolean getDetectionAlarmEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "DetectionAlarm");
    }

    @Override
    public String getDetectionMode(boolean useCache) {
        return optString(section("ModeSetting"), "DetectionMode");
    }

    @Override
    public String getDetectionQuality(boolean useCache) {
        return optString(section("ModeSetting"), "DetectionQuality");
    }

    @Override
    public Boolean getDeviceFlag(boolean useCache, int channel) {
        return optBoolean(channelInfo(channel), "DeviceFlag");
    }

    @Override
    public String getDeviceSerial() {
        return optString(section("DeviceInfo"), "DeviceSerial");
    }

    @Override
    public String getDeviceSn() {
        return optString(section("ModeSetting"), "DeviceSn");
    }

    @Override
    public String getDeviceSn(int channel) {
        return optString(channelInfo(channel), "DeviceSn");
    }

    @Override
    public Integer getDeviceTimeZone(boolean useCache) {
        return optInteger(section("SystemOperation"), "DeviceTimeZone");
    }

    @Override
    public boolean getDisplayFlag(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "DisplayFlag"));
    }

    @Override
    public Integer getDisplayMode(boolean useCache) {
        return optInteger(section("ModeSetting"), "DisplayMode");
    }

    @Override
    public Integer getDoorbellRingIndex(boolean useCache) {
        return optInteger(section("ModeSetting"), "DoorbellRingIndex");
    }

    @Override
    public Integer getDoorbellVolume(boolean useCache) {
        return optInteger(section("ModeSetting"), "DoorbellVolume");
    }

    @Override
    public Boolean getDstEnabled(boolean useCache) {
        return optBoolean(section("SystemOperation"), "Dst");
    }

    @Override
    public String getDstInfo(boolean useCache) {
        return optString(section("SystemOperation"), "DstInfo");
    }

    @Override
    public Boolean getDualLensState(boolean useCache) {
        return optBoolean(section("ModeSetting"), "DualLensState");
    }

    @Override
    public Integer getDuration(boolean useCache) {
        return optInteger(section("ModeSetting"), "Duration");
    }

    @Override
    public Integer getEarVolume(boolean useCache) {
        return optInteger(section("ModeSetting"), "EarVolume");
    }

    @Override
    public Boolean getEventRecord(boolean useCache) {
        return optBoolean(section("RecordManager"), "EventRecord");
    }

    @Override
    public Integer getExtraDuration(boolean useCache) {
        // Read under the key the editor writes it (setRecordDuration, from the light alarm page's
        // recording durations), as getRecordDuration; no writer sets ExtraDuration.
        return optInteger(section("RecordManager"), "RecordDuration");
    }

    @Override
    public String getFaceConfig(boolean useCache) {
        return optString(section("ModeSetting"), "FaceConfig");
    }

    @Override
    public String getFirmwareMagic(int channel) {
        return channel < 0 ? optString(section("DeviceInfo"), "FirmwareMagic") : optString(channelInfo(channel), "FirmwareMagic");
    }

    @Override
    public Boolean getFlashEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Flash");
    }

    @Override
    public String getFormatStatus() {
        return optString(section("ModeSetting"), "FormatStatus");
    }

    @Override
    public Integer getGateDuration(int channel) {
        return optInteger(channelInfo(channel), "GateDuration");
    }

    @Override
    public Boolean getGatewayMode() {
        return optBoolean(section("DeviceInfo"), "GatewayMode");
    }

    @Override
    public Boolean getGatewayOnline() {
        return optBoolean(section("DeviceInfo"), "GatewayOnline");
    }

    @Override
    public String getGlobalPassword() {
        return optString(section("ModeSetting"), "GlobalPassword");
    }

    @Override
    public Boolean getGlobalPasswordEnable() {
        JSONObject section = section("ModeSetting");
        Object value = opt(section, "GlobalPassword");
        if (value instanceof String) {
            return !((String) value).isEmpty();
        }
        return optBoolean(section, "GlobalPassword");
    }

    @Override
    public String getHomeSet() {
        return optString(section("ModeSetting"), "HomeSet");
    }

    @Override
    public Boolean getHumanoidDetection() {
        return optBoolean(section("AlarmSetting"), "HumanoidDetection");
    }

    @Override
    public Boolean getHumanoidDetectionEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "HumanoidDetection");
    }

    @Override
    public String getImageFlip(boolean useCache) {
        return optString(section("ModeSetting"), "ImageFlip");
    }

    @Override
    public String getImageMirror(boolean useCache) {
        return optString(section("ModeSetting"), "ImageMirror");
    }

    @Override
    public int getIndoorRingIndex(boolean useCache) {
        return orZero(optInteger(section("ModeSetting"), "IndoorRingIndex"));
    }

    @Override
    public Integer getIndoorVolume(boolean useCache) {
        return optInteger(section("ModeSetting"), "IndoorVolume");
    }

    @Override
    public Boolean getInfraredState() {
        return optBoolean(section("CapabilitySet"), "Ptz");
    }

    @Override
    public String getInstallPlacement(boolean useCache) {
        return optString(section("ModeSetting"), "InstallPlacement");
    }

    @Override
    public Integer getIntOption(int channel) {
        return optInteger(channelInfo(channel), "IntOption");
    }

    @Override
    public synchronized String getIpcamInfo() {
        return optionJson.toString();
    }

    @Override
    public List<String> getLanguageList() {
        return optStringList(section("SystemOperation"), "LanguageList");
    }

    @Override
    public Boolean getLeaveEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Leave");
    }

    @Override
    public Boolean getLensLinkage(boolean useCache) {
        return optBoolean(section("ModeSetting"), "LensLinkage");
    }

    @Override
    public String getLensModel(int channel) {
        return optString(channelInfo(channel), "LensModel");
    }

    @Override
    public Boolean getLieJuSwitch(boolean useCache) {
        return optBoolean(section("ModeSetting"), "LieJuSwitch");
    }

    @Override
    public Integer getLightAlarmMode(int channel) {
        // -1, the whole camera (a camera of one channel), is read beside the camera's other
        // alarm-light keys.
        return channel < 0 ? optInteger(section("AlarmSetting"), "LightAlarmMode") : optInteger(channelInfo(channel), "LightAlarmMode");
    }

    @Override
    public Boolean getLightAlarmSoundEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "LightAlarmSound");
    }

    @Override
    public Integer getLightChannel() {
        return optInteger(section("ModeSetting"), "LightChannel");
    }

    @Override
    public Integer getLightDuration(boolean useCache) {
        // Read under the key the editor writes it (setDuration, with setLightOn), as getDuration.
        return optInteger(section("ModeSetting"), "Duration");
    }

    @Override
    public Integer getLightMode() {
        return optInteger(section("ledPwm"), "LightMode");
    }

    @Override
    public String getLightMode(boolean useCache) {
        return optString(section("ledPwm"), "LightMode");
    }

    @Override
    public List<String> getLightModes() {
        return optStringList(section("ledPwm"), "LightModes");
    }

    @Override
    public Integer getLightNotifyType(int channel) {
        // -1, the whole camera (a camera of one channel), is read from the camera's own section,
        // the one sectionOf gives the key (ModeSetting, beside LightFlag), as isLightDevice.
        return channel < 0 ? optInteger(section("ModeSetting"), "LightNotifyType") : optInteger(channelInfo(channel), "LightNotifyType");
    }

    @Override
    public Boolean getLightSwitch(boolean useCache) {
        // Read under the key the editor writes it (setLightOn), as the live page reads it.
        return optBoolean(section("ModeSetting"), "LightOn");
    }

    @Override
    public Integer getLightType() {
        return optInteger(section("ModeSetting"), "LightType");
    }

    @Override
    public String getLightType(boolean useCache) {
        return optString(section("ModeSetting"), "LightType");
    }

    @Override
    public String getLinkageInfo() {
        return optString(section("ModeSetting"), "LinkageInfo");
    }

    @Override
    public String getLinkageMode() {
        return optString(section("ModeSetting"), "LinkageMode");
    }

    @Override
    public String getLinkageStatus() {
        return optString(section("ModeSetting"), "LinkageStatus");
    }

    @Override
    public String getLinkageSwitch() {
        return optString(section("ModeSetting"), "LinkageSwitch");
    }

    @Override
    public Boolean getLinkedRecordEnabled(boolean useCache) {
        return optBoolean(section("RecordManager"), "LinkedRecord");
    }

    @Override
    public Boolean getLocalRecordEnabled(boolean useCache) {
        return optBoolean(section("RecordManager"), "LocalRecord");
    }

    @Override
    public String getLocalStorageStatus() {
        return optString(section("ModeSetting"), "LocalStorageStatus");
    }

    @Override
    public Boolean getLowPower(boolean useCache) {
        return optBoolean(section("PowerManager"), "LowPower");
    }

    @Override
    public String getLteIccid() {
        return optString(section("Lte"), "LteIccid");
    }

    @Override
    public String getLteInfo() {
        return optString(section("ModeSetting"), "LteInfo");
    }

    @Override
    public String getLteInfo(boolean useCache) {
        return optString(section("ModeSetting"), "LteInfo");
    }

    @Override
    public String getLteJson() {
        JSONObject section = section("Lte");
        return section == null ? null : section.toString();
    }

    @Override
    public String getLteModuleJson() {
        JSONObject section = section("Lte");
        Object module = opt(section, "LteModule");
        return module == null ? null : module.toString();
    }

    @Override
    public String getLteModuleType() {
        return optString(section("ModeSetting"), "LteModuleType");
    }

    @Override
    public Boolean getLteOnline() {
        return optBoolean(section("ModeSetting"), "LteOnline");
    }

    @Override
    public String getLtePhoneNumber() {
        return optString(section("ModeSetting"), "LtePhoneNumber");
    }

    @Override
    public Integer getLteSignal() {
        return optInteger(section("ModeSetting"), "LteSignal");
    }

    @Override
    public String getLteState() {
        return optString(section("ModeSetting"), "LteState");
    }

    @Override
    public Boolean getLteSupport() {
        return optBoolean(section("CapabilitySet"), "Lte");
    }

    @Override
    public String getLteUid() {
        return optString(section("ModeSetting"), "LteUid");
    }

    @Override
    public String getLteUpgradeVersion() {
        return optString(section("DeviceInfo"), "LteUpgradeVersion");
    }

    @Override
    public String getMessageChannel() {
        return optString(section("ModeSetting"), "MessageChannel");
    }

    @Override
    public String getMirrorMode(boolean useCache) {
        return optString(section("ModeSetting"), "MirrorMode");
    }

    @Override
    public Integer getModeValue(int channel) {
        return optInteger(channelInfo(channel), "ModeValue");
    }

    @Override
    public String getModel(int channel) {
        return optString(channelInfo(channel), "Model");
    }

    @Override
    public String getModelId(int channel) {
        return optString(channelInfo(channel), "ModelId");
    }

    @Override
    public String getModelName(int channel) {
        return channel < 0 ? optString(section("DeviceInfo"), "ModelName") : optString(channelInfo(channel), "ModelName");
    }

    @Override
    public String getModelOption(int channel) {
        return optString(channelInfo(channel), "ModelOption");
    }

    @Override
    public List<String> getMonitorTypes() {
        return optStringList(section("ModeSetting"), "MonitorTypes");
    }

    @Override
    public Boolean getMotionAlarmEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "MotionAlarm");
    }

    @Override
    public String getMotionDetectionMode(boolean useCache) {
        return optString(section("AlarmSetting"), "MotionDetectionMode");
    }

    @Override
    public boolean getMotionEnabled(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("AlarmSetting"), "Motion"));
    }

    @Override
    public Boolean getMotionRecordEnable(boolean useCache) {
        return optBoolean(section("RecordManager"), "MotionRecord");
    }

    @Override
    public Boolean getMotionSwitch(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "MotionSwitch");
    }

    @Override
    public Integer getMouthVolume(boolean useCache) {
        return optInteger(section("ModeSetting"), "MouthVolume");
    }

    @Override
    public Integer getMultiChannelSleepTime(boolean useCache) {
        return optInteger(section("ModeSetting"), "MultiChannelSleepTime");
    }

    @Override
    public String getMultiLensInfo() {
        return optString(section("ModeSetting"), "MultiLensInfo");
    }

    @Override
    public String getNetworkInfo() {
        return optString(section("ModeSetting"), "NetworkInfo");
    }

    @Override
    public Boolean getNewCommandSupport(boolean useCache) {
        return optBoolean(section("CapabilitySet"), "NewCommand");
    }

    @Override
    public String getNightMode(boolean useCache) {
        return optString(section("ModeSetting"), "NightMode");
    }

    @Override
    public String getNightVisionMode(boolean useCache) {
        // Read under the key the editor writes it (setLightMode, from the night vision page), as getLightMode(boolean).
        return optString(section("ledPwm"), "LightMode");
    }

    @Override
    public String getNpnCode() {
        return optString(section("ModeSetting"), "NpnCode");
    }

    @Override
    public Boolean getNvrEnabled() {
        return optBoolean(section("DeviceInfo"), "Nvr");
    }

    @Override
    public Boolean getNvrSettingSupport() {
        return optBoolean(section("CapabilitySet"), "NvrSetting");
    }

    @Override
    public String getNvrSubCapability(boolean useCache) {
        return optString(section("CapabilitySet"), "NvrSub");
    }

    @Override
    public String getOdmNum(int channel) {
        return channel < 0 ? optString(section("DeviceInfo"), "OdmNum") : optString(channelInfo(channel), "OdmNum");
    }

    @Override
    public String getOperatorName() {
        return optString(section("ModeSetting"), "OperatorName");
    }

    @Override
    public List<String> getPairErrors() {
        return optStringList(section("ModeSetting"), "PairErrors");
    }

    @Override
    public Integer getPairRemainSeconds() {
        return optInteger(section("ModeSetting"), "PairRemainSeconds");
    }

    @Override
    public String getPairState() {
        return optString(section("ModeSetting"), "PairState");
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        JSONObject source = optObject(section("DeviceInfo"), "Params");
        if (source != null) {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, source.opt(key));
            }
        }
        return params;
    }

    @Override
    public String getPhoneNumber() {
        return optString(section("ModeSetting"), "PhoneNumber");
    }

    @Override
    public String getPictureMode(boolean useCache) {
        return optString(section("ModeSetting"), "PictureMode");
    }

    @Override
    public Integer getPirState(int channel) {
        return optInteger(channelInfo(channel), "PirState");
    }

    @Override
    public String getPlayMode() {
        return optString(section("ModeSetting"), "PlayMode");
    }

    @Override
    public String getPlayMode(boolean useCache) {
        return optString(section("ModeSetting"), "PlayMode");
    }

    @Override
    public Boolean getPlaybackSwitch() {
        return optBoolean(section("ModeSetting"), "PlaybackSwitch");
    }

    @Override
    public Integer getPlaybackSwitchType() {
        return optInteger(section("ModeSetting"), "PlaybackSwitchType");
    }

    @Override
    public Integer getPowerFrequency(boolean useCache) {
        return optInteger(section("ModeSetting"), "PowerFrequency");
    }

    @Override
    public String getPowerStatus(String name) {
        return optString(section("ModeSetting"), "PowerStatus");
    }

    @Override
    public String getPowerType(int channel) {
        return optString(channelInfo(channel), "PowerType");
    }

    @Override
    public Boolean getPrivacyMaskCapability(boolean useCache) {
        return optBoolean(section("CapabilitySet"), "PrivacyMask");
    }

    @Override
    public String getPromptLanguage(boolean useCache) {
        return optString(section("SystemOperation"), "PromptLanguage");
    }

    @Override
    public String getPtzConfig(boolean useCache) {
        return optString(section("ptzManager"), "PtzConfig");
    }

    @Override
    public boolean getPtzCoreSupport() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "PtzCore"));
    }

    @Override
    public String getPtzCruiseMode(boolean useCache) {
        return optString(section("ptzManager"), "PtzCruiseMode");
    }

    @Override
    public String getPtzFlip(boolean useCache) {
        return optString(section("ptzManager"), "PtzFlip");
    }

    @Override
    public String getPtzFocus(boolean useCache) {
        return optString(section("ptzManager"), "PtzFocus");
    }

    @Override
    public String getPtzModeName(boolean useCache) {
        return optString(section("ptzManager"), "PtzModeName");
    }

    @Override
    public int getPtzOperateCapability() {
        return orZero(optInteger(section("CapabilitySet"), "PtzOperate"));
    }

    @Override
    public String getPtzPath(boolean useCache) {
        return optString(section("ptzManager"), "PtzPath");
    }

    @Override
    public int getPtzReverseType() {
        return orZero(optInteger(section("ptzManager"), "PtzReverseType"));
    }

    @Override
    public Boolean getPushConfig() {
        return optBoolean(section("ModeSetting"), "PushConfig");
    }

    @Override
    public Boolean getPushConfig(boolean useCache) {
        return optBoolean(section("ModeSetting"), "PushConfig");
    }

    @Override
    public Boolean getPushEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Push");
    }

    @Override
    public Boolean getPushEnabledV2() {
        return optBoolean(section("ModeSetting"), "PushEnabledV2");
    }

    @Override
    public Integer getPushInterval() {
        return optInteger(section("ModeSetting"), "PushInterval");
    }

    @Override
    public String getPushSchedule() {
        return optString(section("ModeSetting"), "PushSchedule");
    }

    @Override
    public int getRecordChannelCount() {
        return orZero(optInteger(section("RecordManager"), "RecordChannelCount"));
    }

    @Override
    public Boolean getRecordEnabled() {
        return optBoolean(section("RecordManager"), "Record");
    }

    @Override
    public List<Integer> getRecordModeChannels(boolean useCache, int channel) {
        return optIntegerList(channelInfo(channel), "RecordModeChannels");
    }

    @Override
    public String getRecordModel(boolean useCache) {
        return optString(section("RecordManager"), "RecordModel");
    }

    @Override
    public List<Integer> getRecordPlan(boolean useCache) {
        return optIntegerList(section("RecordManager"), "RecordPlan");
    }

    @Override
    public String getRecordResolution(boolean useCache) {
        return optString(section("RecordManager"), "RecordResolution");
    }

    @Override
    public Boolean getRecordSwitch(boolean useCache) {
        return optBoolean(section("RecordManager"), "RecordSwitch");
    }

    @Override
    public int getRecordingDelay(boolean useCache) {
        return orZero(optInteger(section("RecordManager"), "RecordingDelay"));
    }

    @Override
    public int getRecordingDuration(boolean useCache) {
        return orZero(optInteger(section("RecordManager"), "RecordingDuration"));
    }

    @Override
    public int getRecordingInterval(boolean useCache) {
        return orZero(optInteger(section("RecordManager"), "RecordingInterval"));
    }

    @Override
    public Integer getRedBlueLightDuration(boolean useCache) {
        // Read under the key the editor writes it (setRedBlueDuration).
        return optInteger(section("ModeSetting"), "RedBlueDuration");
    }

    @Override
    public Boolean getRedBlueLightEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "RedBlueLight");
    }

    @Override
    public Boolean getRedBlueLightSwitch(boolean useCache) {
        // Read under the key the editor writes it (setRedBlueOn).
        return optBoolean(section("ModeSetting"), "RedBlueOn");
    }

    @Override
    public Boolean getReverseEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Reverse");
    }

    @Override
    public String getRtmpAddress(boolean useCache) {
        return optString(section("ModeSetting"), "RtmpAddress");
    }

    @Override
    public Integer getRtmpClarity(boolean useCache) {
        return optInteger(section("ModeSetting"), "RtmpClarity");
    }

    @Override
    public Boolean getRtmpEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Rtmp");
    }

    @Override
    public String getSdCardState() {
        return optString(section("TfcardManager"), "SdCardState");
    }

    @Override
    public Boolean getSensorEnabled() {
        return optBoolean(section("ModeSetting"), "Sensor");
    }

    @Override
    public Integer getSensorLevel() {
        return optInteger(section("ModeSetting"), "SensorLevel");
    }

    @Override
    public String getSensorType() {
        return optString(section("ModeSetting"), "SensorType");
    }

    @Override
    public Boolean getShareBuy() {
        return optBoolean(section("ModeSetting"), "ShareBuy");
    }

    @Override
    public Integer getSignalLevel(int channel) {
        return optInteger(channelInfo(channel), "SignalLevel");
    }

    @Override
    public Integer getSignalPath(boolean useCache) {
        return optInteger(section("ModeSetting"), "SignalPath");
    }

    @Override
    public int getSignalPercent(int channel) {
        return orZero(optInteger(channelInfo(channel), "SignalPercent"));
    }

    @Override
    public Integer getSignalStrength(int channel) {
        return optInteger(channelInfo(channel), "SignalStrength");
    }

    @Override
    public String getSimCardId() {
        return optString(section("Lte"), "SimCardId");
    }

    @Override
    public Boolean getSimCardSupport() {
        return optBoolean(section("CapabilitySet"), "SimCard");
    }

    @Override
    public String getSimCardType() {
        return optString(section("Lte"), "SimCardType");
    }

    @Override
    public String getSimIccid() {
        return optString(section("Lte"), "SimIccid");
    }

    @Override
    public String getSimId() {
        return optString(section("ModeSetting"), "SimId");
    }

    @Override
    public String getSimInfo() {
        return optString(section("ModeSetting"), "SimInfo");
    }

    @Override
    public String getSimState() {
        return optString(section("ModeSetting"), "SimState");
    }

    @Override
    public Integer getSimTime() {
        return optInteger(section("ModeSetting"), "SimTime");
    }

    @Override
    public String getSimType() {
        return optString(section("ModeSetting"), "SimType");
    }

    @Override
    public String getSimType(int channel) {
        return optString(channelInfo(channel), "SimType");
    }

    @Override
    public Integer getSimValue() {
        return optInteger(section("ModeSetting"), "SimValue");
    }

    @Override
    public boolean getSirenSwitchState(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("AlarmSetting"), "Siren"));
    }

    @Override
    public int getSleepState(int channel) {
        return orZero(optInteger(channelInfo(channel), "SleepState"));
    }

    @Override
    public Integer getSleepTime(boolean useCache) {
        return optInteger(section("ModeSetting"), "SleepTime");
    }

    @Override
    public Boolean getSmartDetectionEnabled() {
        return optBoolean(section("ModeSetting"), "SmartDetection");
    }

    @Override
    public String getSmartSensitivity(boolean useCache) {
        return optString(section("ModeSetting"), "SmartSensitivity");
    }

    @Override
    public Boolean getSmartSwitchSupport() {
        return optBoolean(section("CapabilitySet"), "SmartSwitch");
    }

    @Override
    public String getStatInfo() {
        return optString(section("ModeSetting"), "StatInfo");
    }

    @Override
    public Boolean getStatusIndicator(boolean useCache) {
        return optBoolean(section("ModeSetting"), "StatusIndicator");
    }

    @Override
    public String getStorageMode(boolean useCache) {
        return optString(section("ModeSetting"), "StorageMode");
    }

    @Override
    public Boolean getStorageState(boolean useCache) {
        return optBoolean(section("ModeSetting"), "StorageState");
    }

    @Override
    public String getStorageStatus() {
        return optString(section("ModeSetting"), "StorageStatus");
    }

    @Override
    public String getStorageTotalText() {
        return optString(section("ModeSetting"), "StorageTotalText");
    }

    @Override
    public String getStorageUsedText() {
        return optString(section("ModeSetting"), "StorageUsedText");
    }

    @Override
    public String getStreamType(boolean useCache) {
        return optString(section("videoManager"), "StreamType");
    }

    @Override
    public String getStringOption(int channel) {
        return optString(channelInfo(channel), "StringOption");
    }

    @Override
    public Integer getSubCategory(int channel) {
        return optInteger(channelInfo(channel), "SubCategory");
    }

    @Override
    public Boolean getSummerTimeEnable(boolean useCache) {
        return optBoolean(section("ModeSetting"), "SummerTime");
    }

    @Override
    public String getSummerTimeZone(boolean useCache) {
        return optString(section("SystemOperation"), "SummerTimeZone");
    }

    @Override
    public Boolean getSupportAlarmFollow() {
        return optBoolean(section("CapabilitySet"), "AlarmFollow");
    }

    @Override
    public Boolean getSupportIR() {
        return optBoolean(section("CapabilitySet"), "IR");
    }

    @Override
    public List<String> getSupportMonitorTypes() {
        return optStringList(section("CapabilitySet"), "MonitorTypes");
    }

    @Override
    public Boolean getSupportTrial() {
        return optBoolean(section("CapabilitySet"), "Trial");
    }

    @Override
    public List<String> getSupportedLightModes() {
        return optStringList(section("CapabilitySet"), "LightModes");
    }

    @Override
    public List<String> getSupportedNetworks() {
        return optStringList(section("CapabilitySet"), "Networks");
    }

    @Override
    public List<String> getSupportedNightModes() {
        return optStringList(section("CapabilitySet"), "NightModes");
    }

    @Override
    public List<String> getSupportedPromptLanguages() {
        return optStringList(section("CapabilitySet"), "PromptLanguages");
    }

    @Override
    public List<String> getSupportedWorkModes() {
        return optStringList(section("CapabilitySet"), "WorkModes");
    }

    @Override
    public String getSwVersion(int channel) {
        return optString(channelInfo(channel), "SwVersion");
    }

    @Override
    public String getTFCardFreeSize() {
        return optString(section("ModeSetting"), "TFCardFreeSize");
    }

    @Override
    public String getTFCardStatus() {
        return optString(section("ModeSetting"), "TFCardStatus");
    }

    @Override
    public String getTFCardTotalSize() {
        return optString(section("ModeSetting"), "TFCardTotalSize");
    }

    @Override
    public Boolean getTemplateTurnEnable(boolean useCache) {
        return optBoolean(section("ModeSetting"), "TemplateTurn");
    }

    @Override
    public String getTfCardState() {
        return optString(section("ModeSetting"), "TfCardState");
    }

    @Override
    public String getTfCardStatus() {
        // The card's status comes with the storage answer: the playback page asks requestStorageInfo
        // (TfcardManager) and then reads it.
        return optString(section("TfcardManager"), "TfCardStatus");
    }

    @Override
    public Boolean getTimeEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Time");
    }

    @Override
    public Boolean getTimeRecordEnable(boolean useCache) {
        return optBoolean(section("RecordManager"), "TimeRecord");
    }

    @Override
    public Boolean getTimeZoneEnabled(boolean useCache) {
        return optBoolean(section("SystemOperation"), "TimeZone");
    }

    @Override
    public Boolean getTimingRecordEnable(boolean useCache) {
        return optBoolean(section("RecordManager"), "TimingRecord");
    }

    @Override
    public String getUpgradeError() {
        return optString(section("ModeSetting"), "UpgradeError");
    }

    @Override
    public int getUpgradeProgress() {
        return orZero(optInteger(section("ModeSetting"), "UpgradeProgress"));
    }

    @Override
    public String getUpgradeState() {
        return optString(section("ModeSetting"), "UpgradeState");
    }

    @Override
    public Integer getUpgradeType() {
        return optInteger(section("ModeSetting"), "UpgradeType");
    }

    @Override
    public String getUsageScenario(boolean useCache) {
        return optString(section("ModeSetting"), "UsageScenario");
    }

    @Override
    public Integer getValidPeriod() {
        return optInteger(section("ModeSetting"), "ValidPeriod");
    }

    @Override
    public String getVideoDefinition(boolean useCache) {
        return optString(section("ModeSetting"), "VideoDefinition");
    }

    @Override
    public Integer getVideoQuality(boolean useCache) {
        return optInteger(section("ModeSetting"), "VideoQuality");
    }

    @Override
    public int getVideoType(int channel) {
        return orZero(optInteger(channelInfo(channel), "VideoType"));
    }

    @Override
    public Boolean getVoiceAlarmSwitch(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "AlarmSound");
    }

    @Override
    public String getVoicePromptLanguage(boolean useCache) {
        return optString(section("SystemOperation"), "VoicePromptLanguage");
    }

    @Override
    public String getVoicePushPriority(boolean useCache) {
        return optString(section("ModeSetting"), "VoicePushPriority");
    }

    @Override
    public Integer getVoltage(int channel) {
        return optInteger(channelInfo(channel), "Voltage");
    }

    @Override
    public Boolean getWarningToneEnable(boolean useCache) {
        return optBoolean(section("ModeSetting"), "WarningTone");
    }

    @Override
    public String getWifiConnectState() {
        return optString(section("WirelessManager"), "WifiConnectState");
    }

    @Override
    public List<String> getWifiList() {
        return optStringList(section("WirelessManager"), "WifiList");
    }

    @Override
    public String getWifiPassword() {
        return optString(section("WirelessManager"), "WifiPassword");
    }

    @Override
    public Boolean getWifiSwitch() {
        return optBoolean(section("WirelessManager"), "WifiSwitch");
    }

    @Override
    public Integer getWorkMode() {
        return optInteger(section("ModeSetting"), "WorkMode");
    }

    @Override
    public String getWorkMode(boolean useCache) {
        return optString(section("ModeSetting"), "WorkMode");
    }

    @Override
    public String getWorkModeSchedule() {
        return optString(section("ModeSetting"), "WorkModeSchedule");
    }

    @Override
    public String getZoomInfo(int channel) {
        return optString(channelInfo(channel), "ZoomInfo");
    }

    @Override
    public Integer getZoomLevel(boolean useCache) {
        return optInteger(section("ptzManager"), "ZoomLevel");
    }

    @Override
    public String getZoomTask(int channel) {
        return optString(channelInfo(channel), "ZoomTask");
    }

    @Override
    public boolean hasAudio() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "Audio"));
    }

    @Override
    public boolean hasChannelCloudFlags() {
        return Boolean.TRUE.equals(optBoolean(section("OsscloudSetting"), "ChannelCloudFlags"));
    }

    @Override
    public boolean hasChannelState() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "ChannelState"));
    }

    @Override
    public synchronized boolean hasChannels() {
        JSONArray channels = optionJson.optJSONArray("ChannelInfo");
        return channels != null && channels.length() > 0;
    }

    @Override
    public boolean hasCloudDeskSwitch() {
        return getCloudDeskSwitch() != null;
    }

    @Override
    public boolean hasCloudService(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("OsscloudSetting"), "CloudService"));
    }

    @Override
    public boolean hasLightFlag() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "LightFlag"));
    }

    @Override
    public Boolean hasNewFirmware(int channel) {
        return optBoolean(channelInfo(channel), "NewFirmware");
    }

    @Override
    public boolean hasPermission() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "Permission"));
    }

    @Override
    public Boolean hasSimCard() {
        return optBoolean(section("Lte"), "SimCard");
    }

    @Override
    public boolean hasVConInfo() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "VConInfo"));
    }

    @Override
    public Boolean isAbsoluteEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Absolute");
    }

    @Override
    public boolean isActive() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "Active"));
    }

    @Override
    public Boolean isAlarmEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "Alarm");
    }

    @Override
    public boolean isAlarmOn(int channel) {
        return Boolean.TRUE.equals(optBoolean(channelInfo(channel), "AlarmOn"));
    }

    @Override
    public boolean isAlarmSoundSupported(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "AlarmSound"));
    }

    @Override
    public Boolean isButtonLightEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "ButtonLight");
    }

    @Override
    public boolean isChannelCloudEnabled(int channel) {
        return Boolean.TRUE.equals(optBoolean(channelInfo(channel), "Cloud"));
    }

    @Override
    public boolean isChannelCloudOn(int channel) {
        return Boolean.TRUE.equals(optBoolean(channelInfo(channel), "CloudRecord"));
    }

    @Override
    public Boolean isChannelEnabled(int channel) {
        return optBoolean(channelInfo(channel), "Enabled");
    }

    @Override
    public boolean isChannelFeatureEnabled(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "ChannelFeature"));
    }

    @Override
    public boolean isChannelLightOn(int channel) {
        return Boolean.TRUE.equals(optBoolean(channelInfo(channel), "LightOn"));
    }

    @Override
    public boolean isChannelLightSupported(int channel) {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "Light"));
    }

    @Override
    public boolean isChannelPaired(int channel) {
        return Boolean.TRUE.equals(optBoolean(channelInfo(channel), "Paired"));
    }

    @Override
    public Boolean isChannelShared(int channel) {
        return optBoolean(channelInfo(channel), "Shared");
    }

    @Override
    public boolean isChannelSwitchable() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "ChannelSwitchable"));
    }

    @Override
    public boolean isCloudInfoLoaded() {
        return Boolean.TRUE.equals(optBoolean(section("OsscloudSetting"), "CloudInfoLoaded"));
    }

    @Override
    public Boolean isCloudRecordEnabled(boolean useCache) {
        return optBoolean(section("RecordManager"), "CloudRecord");
    }

    @Override
    public boolean isDateFormatSupported() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "DateFormat"));
    }

    @Override
    public boolean isDetectionPushEnabled() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "DetectionPush"));
    }

    @Override
    public Boolean isDoorbellEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Doorbell");
    }

    @Override
    public boolean isDoorbellPushEnabled() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "DoorbellPush"));
    }

    @Override
    public boolean isEditable() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "Editable"));
    }

    @Override
    public Boolean isExtraEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Extra");
    }

    @Override
    public boolean isFeatureEnabled() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "Feature"));
    }

    @Override
    public boolean isFeatureEnabled(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "Feature"));
    }

    @Override
    public Boolean isFirmwareSupported() {
        return optBoolean(section("CapabilitySet"), "Firmware");
    }

    @Override
    public Boolean isFlipEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Flip");
    }

    @Override
    public Boolean isForcedDemolitionEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "ForcedDemolition");
    }

    @Override
    public Boolean isGatewayChannel() {
        return optBoolean(section("DeviceInfo"), "GatewayChannel");
    }

    @Override
    public Boolean isHumanDetectBorderEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "HumanDetectBorder");
    }

    @Override
    public boolean isHumanoidDetectionSupported(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "HumanoidDetection"));
    }

    @Override
    public Boolean isLightDevice(int channel) {
        // -1, the whole camera, as getLightNotifyType.
        return channel < 0 ? optBoolean(section("ModeSetting"), "LightDevice") : optBoolean(channelInfo(channel), "LightDevice");
    }

    @Override
    public Boolean isLightEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Light");
    }

    @Override
    public synchronized boolean isLoaded() {
        return optionJson.length() > 0;
    }

    @Override
    public boolean isLoadingEnabled() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "Loading"));
    }

    @Override
    public Boolean isLteBuiltIn() {
        return optBoolean(section("ModeSetting"), "LteBuiltIn");
    }

    @Override
    public Boolean isLteConnected() {
        return optBoolean(section("ModeSetting"), "LteConnected");
    }

    @Override
    public boolean isLteUidSupported() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "LteUid"));
    }

    @Override
    public Boolean isMainsPowered(boolean useCache) {
        return optBoolean(section("ModeSetting"), "MainsPowered");
    }

    @Override
    public Boolean isMemoSupported() {
        return optBoolean(section("CapabilitySet"), "Memo");
    }

    @Override
    public Boolean isMirrorEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Mirror");
    }

    @Override
    public Boolean isMirrorOpen(boolean useCache) {
        return optBoolean(section("ModeSetting"), "MirrorOpen");
    }

    @Override
    public Boolean isMotionEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "Motion");
    }

    @Override
    public Boolean isMotionSideEnabled(boolean useCache) {
        return optBoolean(section("AlarmSetting"), "MotionSide");
    }

    @Override
    public Boolean isMultiLensEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "MultiLens");
    }

    @Override
    public Boolean isNetworkTypeAvailable() {
        return optBoolean(section("WirelessManager"), "NetworkTypeAvailable");
    }

    @Override
    public Boolean isNightVisionOpen() {
        return optBoolean(section("ModeSetting"), "NightVisionOpen");
    }

    @Override
    public Boolean isPowerEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Power");
    }

    @Override
    public boolean isPromptEnabled(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "Prompt"));
    }

    @Override
    public boolean isPtzHidden() {
        return Boolean.TRUE.equals(optBoolean(section("ptzManager"), "PtzHidden"));
    }

    @Override
    public boolean isRealTimeView(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "RealTimeView"));
    }

    @Override
    public boolean isRecordSupported() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "Record"));
    }

    @Override
    public boolean isRecordVoiceEnabled(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("RecordManager"), "RecordVoice"));
    }

    @Override
    public Boolean isRelativeEnabled() {
        return optBoolean(section("ModeSetting"), "Relative");
    }

    @Override
    public boolean isRemoteControlSupported() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "RemoteControl"));
    }

    @Override
    public Boolean isRtmpEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Rtmp");
    }

    @Override
    public boolean isRtmpSupported() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "Rtmp"));
    }

    @Override
    public Boolean isScheduleEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Schedule");
    }

    @Override
    public boolean isSignalDetailSupported() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "SignalDetail"));
    }

    @Override
    public boolean isSimInfoValid() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "SimInfoValid"));
    }

    @Override
    public Boolean isSimInstalled() {
        return optBoolean(section("ModeSetting"), "SimInstalled");
    }

    @Override
    public boolean isSimplePtz() {
        return Boolean.TRUE.equals(optBoolean(section("ptzManager"), "SimplePtz"));
    }

    @Override
    public boolean isSmartEnabled() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "Smart"));
    }

    @Override
    public Boolean isSmartMotionSettingShowing() {
        return optBoolean(section("AlarmSetting"), "SmartMotionSettingShowing");
    }

    @Override
    public Boolean isSoundSwitchEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "SoundSwitch");
    }

    @Override
    public boolean isStatusNormal(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "StatusNormal"));
    }

    @Override
    public boolean isSupportAdvanced() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "Advanced"));
    }

    @Override
    public boolean isSupportAlarmLinkage() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "AlarmLinkage"));
    }

    @Override
    public boolean isSupportChannelState() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "ChannelState"));
    }

    @Override
    public boolean isSupportColorMode() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "ColorMode"));
    }

    @Override
    public Boolean isSupportDualNetwork() {
        return optBoolean(section("CapabilitySet"), "DualNetwork");
    }

    @Override
    public boolean isSupportImageStyle() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "ImageStyle"));
    }

    @Override
    public Boolean isSupportNetworkSwitch() {
        return optBoolean(section("CapabilitySet"), "NetworkSwitch");
    }

    @Override
    public boolean isSupportPreviewSwitch(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "PreviewSwitch"));
    }

    @Override
    public boolean isSupportPrivacyMask() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "PrivacyMask"));
    }

    @Override
    public Boolean isSupportPushOnlyFrames(boolean useCache) {
        return optBoolean(section("CapabilitySet"), "PushOnlyFrames");
    }

    @Override
    public boolean isSupportShare() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "Share"));
    }

    @Override
    public Boolean isSupportSimCard() {
        return optBoolean(section("CapabilitySet"), "SimCard");
    }

    @Override
    public boolean isSupportWifiInfo() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "WifiInfo"));
    }

    @Override
    public boolean isSupportWifiPair() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "WifiPair"));
    }

    @Override
    public boolean isTalkAllowed(boolean useCache) {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "TalkAllowed"));
    }

    @Override
    public Boolean isToneEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Tone");
    }

    @Override
    public Boolean isVibrationEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "Vibration");
    }

    @Override
    public Boolean isVideoServiceEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "VideoService");
    }

    @Override
    public Boolean isVideoServiceTrial(boolean useCache) {
        return optBoolean(section("ModeSetting"), "VideoServiceTrial");
    }

    @Override
    public Boolean isVoicePushEnabled(boolean useCache) {
        return optBoolean(section("ModeSetting"), "VoicePush");
    }

    @Override
    public boolean isWifiInfoSupported() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "WifiInfo"));
    }

    @Override
    public boolean isWifiPairOpen() {
        return Boolean.TRUE.equals(optBoolean(section("WirelessManager"), "WifiPairOpen"));
    }

    @Override
    public boolean needsReset() {
        return Boolean.TRUE.equals(optBoolean(section("ModeSetting"), "needsReset"));
    }

    @Override
    public String queryCardMode(boolean useCache) {
        return optString(section("ModeSetting"), "queryCardMode");
    }

    @Override
    public String queryNetworkMode(boolean useCache) {
        return optString(section("WirelessManager"), "queryNetworkMode");
    }

    @Override
    public String querySimCardType(boolean useCache) {
        return optString(section("Lte"), "querySimCardType");
    }

    @Override
    public void refreshDurationOptions(boolean useCache) {
        if (deviceInstance != null && !useCache) {
            newGetBuilder().withAuth().requestLightConfig().commit();
        }
    }

    @Override
    public void resetState() {
        resetCache();
    }

    @Override
    public void setChannelFeatureEnabled(boolean value, int channel) {
        setChannelValue(channel, "Feature", value);
    }

    @Override
    public void setFeatureEnabled(boolean value) {
        setValue("ModeSetting", "Feature", value);
    }

    @Override
    public boolean supportsBatteryDeviceName() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "BatteryDeviceName"));
    }

    @Override
    public boolean supportsDeviceEdit() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "DeviceEdit"));
    }

    @Override
    public boolean supportsDeviceName() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "DeviceName"));
    }

    @Override
    public boolean supportsNightVision(int channel) {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "NightVision"));
    }

    @Override
    public boolean supportsOwnerQuery() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "OwnerQuery"));
    }

    @Override
    public boolean supportsPrivacyArea() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "PrivacyArea"));
    }

    @Override
    public boolean supportsWifiSwitch() {
        return Boolean.TRUE.equals(optBoolean(section("CapabilitySet"), "WifiSwitch"));
    }

    @Override
    public void syncGateway() {
        if (deviceInstance != null) {
            newGetBuilder().withAuth().requestAll().commit();
        }
    }

    @Override
    public String getFirmwareVersion(int channel) {
        return channel < 0 ? optString(section("DeviceInfo"), "FirmwareVersion") : optString(channelInfo(channel), "FirmwareVersion");
    }

    @Override
    public String getDeviceModel(int channel) {
        return channel < 0 ? optString(section("DeviceInfo"), "DeviceModel") : optString(channelInfo(channel), "Model");
    }

    @Override
    public String getSoftwareVersion(int channel) {
        return channel < 0 ? optString(section("DeviceInfo"), "SoftwareVersion") : optString(channelInfo(channel), "SoftwareVersion");
    }

    @Override
    public String getSerialNumber(int channel) {
        return channel < 0 ? optString(section("DeviceInfo"), "SerialNumber") : optString(channelInfo(channel), "SerialNumber");
    }

    @Override
    public String getHardwareVersion(int channel) {
        return channel < 0 ? optString(section("DeviceInfo"), "HardwareVersion") : optString(channelInfo(channel), "HardwareVersion");
    }

    @Override
    public String getDeviceName(int channel) {
        return channel < 0 ? optString(section("DeviceInfo"), "DeviceName") : optString(channelInfo(channel), "Name");
    }

    @Override
    public String getMacAddress(int channel) {
        return channel < 0 ? getMacAddress() : optString(channelInfo(channel), "MacAddress");
    }

    @Override
    public String getDeviceType(int channel) {
        return channel < 0 ? optString(section("DeviceInfo"), "DeviceType") : optString(channelInfo(channel), "DeviceType");
    }

    @Override
    public Integer getBatteryLevel(int channel) {
        return channel < 0 ? optInteger(section("PowerManager"), "BatteryLevel") : optInteger(channelInfo(channel), "BatteryLevel");
    }

    @Override
    public Integer getBatteryLevel(String deviceId) {
        return deviceId != null && deviceId.equals(getDeviceId()) ? getBatteryLevel() : null;
    }

    @Override
    public String getDayNightMode() {
        return optString(section("videoManager"), "DayNightMode");
    }

    @Override
    public int getPowerMode() {
        return orZero(optInteger(section("PowerManager"), "PowerMode"));
    }

    @Override
    public String getNetworkMode(boolean useCache) {
        return optString(section("WirelessManager"), "NetworkMode");
    }

    @Override
    public String getNetworkType() {
        return getNetworkType(true);
    }

    @Override
    public String getRecordSchedule(boolean useCache) {
        // The weekly schedule setRecordSchedule writes (RecordManager.RecordSchedule), not the
        // card's record dates getRecordSchedule() answers.
        return optString(section("RecordManager"), "RecordSchedule");
    }

    @Override
    public Integer getTimeZoneOffset(boolean useCache) {
        return getTimeZoneOffset();
    }

    @Override
    public String getWifiSsid() {
        return getWifiSsid(true);
    }

    @Override
    public String getDeviceModel(boolean useCache) {
        return getDeviceModel();
    }

    @Override
    public String getDeviceName(boolean useCache) {
        return getDeviceName();
    }

    @Override
    public void refreshDeviceInfo() {
        if (deviceInstance != null) {
            newGetBuilder().withAuth().requestDeviceInfo().commit();
        }
    }

    @Override
    public String getLocalStorageMode() {
        return optString(section("ModeSetting"), "LocalStorageMode");
    }

    @Override
    public Integer getAlarmPageSize(boolean useCache) {
        return optInteger(section("AlarmSetting"), "AlarmPageSize");
    }

    @Override
    public Integer getSensitivity() {
        return optInteger(section("ModeSetting"), "Sensitivity");
    }

    @Override
    public boolean isSupportPtz(int channel) {
        return Boolean.TRUE.equals(optBoolean(channelInfo(channel), "Ptz"));
    }
    // ---- options the screens read (end)

    @Override
    public boolean hasDateFormat() {
        return getDateFormat(true) != null;
    }

    @Override
    public boolean isCloudEnabled() {
        return Boolean.TRUE.equals(isCloudUploadEnabled(true));
    }
}
