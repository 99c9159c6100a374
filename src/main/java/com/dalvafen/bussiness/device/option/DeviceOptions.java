package com.dalvafen.bussiness.device.option;

import androidx.annotation.Nullable;

import com.dalvafen.bussiness.device.base.DeviceInstance;

import java.util.List;

/**
 * Read access to a device's options. Getters that take useCache choose between cached values and
 * newly fetched ones.
 */
public interface DeviceOptions {

    List<Integer> getSupportedResolutions(boolean useCache);

    Boolean isMotionDetectionEnabled(boolean useCache);

    Boolean supportsMotionDetection();

    Boolean isChannelOnline(int channel);

    Boolean isChannelRecording(int channel);

    Boolean isChannelAlarmEnabled(int channel);

    String getDeviceModel();

    List<String> getSupportedLanguages();

    String getSerialNumber();

    Integer getChannelStreamType(int channel);

    void resetCache();

    List<String> getTimeZoneList();

    /**
     * The record schedule as a JSON list of per-channel entries. BaseEventQuery parses it after
     * requestRecordSchedule succeeds.
     */
    String getRecordSchedule();

    void setCurrentChannel(int channel);

    boolean isBatteryDevice();

    boolean isLowPowerMode();

    Integer getRecordMode(boolean useCache);

    Boolean isAudioRecordEnabled(boolean useCache);

    Integer getRecordDuration(boolean useCache);

    Boolean isHumanDetectionEnabled(boolean useCache);

    Boolean supportsHumanDetection();

    Integer getMotionSensitivity(boolean useCache);

    /**
     * May return null.
     */
    @Nullable
    Integer getBatteryLevel();

    Boolean supportsPtz();

    Boolean isAlarmSoundEnabled(boolean useCache);

    String getFirmwareVersion();

    String getTimeZone(boolean useCache);

    String getHardwareVersion();

    Integer[] getPresetPoints();

    Boolean supportsPresetPoints();

    Boolean supportsCruise();

    Double getTemperature(boolean useCache);

    Boolean isDaylightSavingEnabled(boolean useCache);

    Integer getDayNightMode(boolean useCache);

    String getChannelName(int channel);

    String getOsdText(boolean useCache);

    boolean hasSdCard();

    String getMacAddress();

    Boolean isVideoFlipEnabled(boolean useCache);

    Boolean isVideoMirrorEnabled(boolean useCache);

    /**
     * May return null.
     */
    @Nullable
    Integer getChannelBitrate(int channel);

    String getWifiSsid(boolean useCache);

    String getIpAddress(boolean useCache);

    String getChannelModel(int channel);

    Boolean isOsdEnabled(boolean useCache);

    Integer getWifiSignal(boolean useCache);

    String getVendor();

    Integer getChannelCount();

    Integer getSdCardStatus(boolean useCache);

    String getNtpServer(boolean useCache);

    String getDeviceName();

    Boolean isChannelMotionEnabled(int channel);

    void setOnline(boolean online);

    Integer getSdCardCapacity(boolean useCache);

    Integer getSdCardFreeSpace(boolean useCache);

    List<String> getSupportedStreams();

    Boolean isCloudUploadEnabled(boolean useCache);

    Integer[] getCruisePoints();

    String getLanguage(boolean useCache);

    boolean isOnline();

    void setChannelEnabled(boolean enabled, int channel);

    List<Integer> getChannelAlarmTypes(boolean useCache, int channel);

    List<Integer> getSupportedFrameRates(boolean useCache);

    String getMainStreamResolution(boolean useCache);

    String getChannelFirmwareVersion(int channel);

    String getSubStreamResolution(boolean useCache);

    Integer getLensCount();

    String getImei();

    Boolean supportsFourG();

    String getIccid();

    double getHumidity(boolean useCache);

    Integer getMainStreamBitrate(boolean useCache);

    Integer getSubStreamBitrate(boolean useCache);

    Boolean isInfraredLightEnabled(boolean useCache);

    String getAlarmSoundName(boolean useCache);

    boolean isSharedDevice();

    Boolean isWhiteLightEnabled(boolean useCache);

    void setStreamType(int type);

    Integer getMaxChannelCount();

    Object getRawConfig(boolean useCache);

    String getWifiMode(boolean useCache);

    Boolean supportsWhiteLight();

    String getPowerMode(boolean useCache);

    void setConfigJson(String json);

    boolean isNvr();

    Boolean supportsSiren();

    Boolean isSirenEnabled(boolean useCache);

    Boolean supportsPir();

    Integer getPirSensitivity(boolean useCache);

    Integer getFrameRate(boolean useCache);

    Integer getImageQuality(boolean useCache);

    String getNetworkType(boolean useCache);

    Double getZoomRatio(boolean useCache);

    Integer getMaxZoom();

    List<Integer> getChannelRecordTypes(boolean useCache, int channel);

    String getDeviceTime(boolean useCache);

    Boolean isChannelPrivacyEnabled(int channel);

    Integer getBrightness(boolean useCache);

    boolean isFisheye();

    Boolean isChannelAudioEnabled(boolean useCache, int channel);

    boolean hasPanoramicLens();

    Boolean isWdrEnabled(boolean useCache);

    String getProductCode();

    String getOemCode();

    boolean isDoorbell();

    String getCloudServer();

    Integer getChannelState(int channel);

    String getHardwareId();

    boolean hasChannel(int channel);

    Integer getMaxPresetCount();

    String getRingtone(boolean useCache);

    Integer getDeviceType();

    Boolean supportsTwoWayAudio();

    List<String> getSupportedRecordModes();

    Boolean isLedEnabled(boolean useCache);

    String getSoftwareVersion();

    Integer getUptime();

    Integer getChannelVolume(int channel);

    String getDefaultTimeZone();

    String getEmail(boolean useCache);

    Boolean isEmailAlarmEnabled(boolean useCache);

    String getDeviceId();

    double getPanAngle(boolean useCache);

    String getFtpServer(boolean useCache);

    Boolean supportsCloudStorage();

    Boolean isAntiFlickerEnabled(boolean useCache);

    /**
     * May return null.
     */
    @Nullable
    Integer getChannelFrameRate(int channel);

    Integer getMaxVolume();

    Integer getChannelResolution(int channel);

    Integer getTimeZoneOffset();

    Integer getContrast(boolean useCache);

    Boolean isHdrEnabled(boolean useCache);

    void setVolume(int volume);

    String getRtspUrl();

    Integer getRebootHour();

    Integer getSaturation(boolean useCache);

    Integer getMinVolume();

    Integer getWakeUpInterval();

    Boolean isAutoTrackingEnabled(boolean useCache);

    Boolean supportsAutoTracking();

    Boolean supportsFaceDetection();

    String getSimCardNumber();

    Integer getChannelBrightness(int channel);

    String getChannelSerialNumber(int channel);

    boolean isCharging();

    void reload();

    Integer getSharpness(boolean useCache);

    Boolean isFaceDetectionEnabled(boolean useCache);

    String getAlarmZone(boolean useCache);

    String getDetectionArea(boolean useCache);

    int getSolarPanelState();

    Boolean isCryDetectionEnabled(boolean useCache);

    String getVersion();

    Boolean isSoundDetectionEnabled(boolean useCache);

    Boolean isPetDetectionEnabled(boolean useCache);

    Integer getMaxBitrate();

    String getPrivacyMask(boolean useCache);

    String getWifiBssid(boolean useCache);

    boolean isSleeping();

    /**
     * Starts an editor for changing options. Changes take effect on commit().
     */
    DeviceOptionEditor newEditor();

    boolean isUpgrading();

    String getCruiseSchedule(boolean useCache);

    Boolean isCruiseEnabled(boolean useCache);

    boolean isChannelSupported(int channel);

    String getCapabilities();

    Boolean isChannelSirenEnabled(int channel);

    Boolean isVehicleDetectionEnabled(boolean useCache);

    Integer getHue(boolean useCache);

    void clearCache();

    boolean isGateway();

    String getLightSchedule(boolean useCache);

    Boolean supportsSoundDetection();

    void setSleeping(boolean sleeping);

    String getGreeting(boolean useCache);

    Boolean supportsPetDetection();

    Integer getChannelContrast(int channel);

    String getVoicePrompt(boolean useCache);

    Boolean isVoicePromptEnabled(boolean useCache);

    Double getTiltAngle(boolean useCache);

    String getOnvifUser(boolean useCache);

    String getPlatform();

    Boolean supportsVehicleDetection();

    Boolean isChannelOsdEnabled(int channel);

    List<String> getSupportedAlarmSounds();

    List<String> getSupportedRingtones();

    List<Long> getRecordTimestamps(boolean useCache);

    String getChannelMacAddress(int channel);

    Boolean supportsDoorbellChime();

    Integer getMaxRecordDuration();

    String getCountryCode();

    String getRegion();

    Integer[] getVolumeRange();

    String getCloudPlan();

    Boolean isPirEnabled(boolean useCache);

    Boolean isStorageOverwriteEnabled(boolean useCache);

    Boolean supportsStorageOverwrite();

    String getOnvifVersion();

    String getChannelIpAddress(int channel);

    String getSnapshotUrl(boolean useCache);

    List<String> getSupportedDetectionTypes();

    Boolean isIntrusionDetectionEnabled(boolean useCache);

    Boolean isChannelRecordEnabled(int channel);

    Integer getExposure(boolean useCache);

    Boolean supportsIntrusionDetection();

    boolean isFourGDevice();

    Integer getMaxSpeakerVolume();

    void bindDevice(DeviceInstance device);

    Integer getSpeakerVolume(boolean useCache);

    String getMountMode(boolean useCache);

    String getDstRule();

    String getCarrierName();

    String getDewarpMode(boolean useCache);

    List<String> getSupportedMountModes();

    List<Integer> getAlarmTypes(boolean useCache);

    Integer getMaxMicVolume();

    DeviceOptionEditor newChannelEditor();

    String getChannelVendor(int channel);

    String getCloudAccount();

    Integer getChannelSaturation(int channel);

    Integer getMinBrightness();

    Boolean isCrossLineDetectionEnabled(boolean useCache);

    Boolean isLoiteringDetectionEnabled(boolean useCache);

    Boolean supportsCrossLineDetection();

    Integer getChannelSharpness(int channel);

    /**
     * May return null.
     */
    @Nullable
    Integer getChargingState();

    Boolean isTamperDetectionEnabled(boolean useCache);

    Boolean isPackageDetectionEnabled(boolean useCache);

    Boolean isFloodLightEnabled(boolean useCache);

    Integer getMaxBrightness();

    DeviceOptions snapshot();

    boolean isTimelapseEnabled(boolean useCache);

    Boolean supportsFloodLight();

    Integer getMicVolume(boolean useCache);

    String getDeviceUser();

    Boolean isUpnpEnabled(boolean useCache);

    String getFtpUser(boolean useCache);

    int getNetworkMode();

    /**
     * Starts a query builder; BaseEventQuery uses one to fetch the record schedule.
     */
    DeviceOptionBuilder newGetBuilder();

    String getAlarmPushMode(boolean useCache);

    Integer getAlarmInterval(boolean useCache);

    Integer getAlarmDuration(boolean useCache);

    String getSirenSound(boolean useCache);

    Integer getMaxAlarmDuration();

    Boolean supportsLoiteringDetection();

    Integer getMinAlarmInterval();

    Boolean isRebootScheduleEnabled(boolean useCache);

    Boolean isEthernetEnabled(boolean useCache);

    boolean hasEthernet();

    /**
     * The channel's PTZ speed; null when the device never reported one.
     */
    Integer getPtzSpeed();

    /**
     * Whether the device keeps PTZ settings per channel.
     */
    boolean isDifferentiate();

    boolean isZoomSupported();

    Boolean isChannelZoomSupported(int channel);

    /**
     * The sample rate of the device's talk audio; null when unknown.
     */
    Integer getAudioSampleRate();
}
