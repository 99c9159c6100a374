package com.dalvafen.bussiness.device.option.base;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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

    public synchronized JSONObject getOptionJson() {
        return optionJson;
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

    protected synchronized JSONObject section(String name) {
        return optionJson.optJSONObject(name);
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
    public Integer getMotionSensitivity(boolean useCache) {
        return optInteger(section("AlarmSetting"), "MotionSensitivity");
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
    public String getTimeZone(boolean useCache) {
        return optString(section("SystemOperation"), "TimeZone");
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
    public String getLightSchedule(boolean useCache) {
        return optString(section("ledPwm"), "LightSchedule");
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
}
