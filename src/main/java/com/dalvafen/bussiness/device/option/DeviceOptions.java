/*
 * Declares the read side of a device's options: getters for device, channel and capability values,
 * a few void setters and cache calls, and factories for the chained helpers. newGetBuilder()
 * starts requests that read sections, newEditor() and newChannelEditor() start changes, and
 * getSetter() wraps this object. Many getters come in overloads that take nothing, a channel
 * number or a boolean useCache, and Java picks among them by argument type. BaseEventQuery shows
 * the order the read path needs: commit a request, wait for its OptionCallback to report result 0,
 * then read the value here.
 */
package com.dalvafen.bussiness.device.option;

import androidx.annotation.Nullable;

import com.dalvafen.bussiness.device.base.DeviceInstance;

import java.util.List;
import java.util.Map;

public interface DeviceOptions {

    List<Integer> getSupportedResolutions(boolean useCache);

    /**
     * Boxed Boolean: unboxing a null result into a boolean throws NullPointerException, so test
     * for null first; the same holds for every Boolean and Integer getter here.
     */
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
     * BaseEventQuery reads this after a record-schedule request succeeds and parses it with Gson
     * as a JSON array of RemoteInfo.RecordScheduleDateInfoClass; null or empty text gives no
     * records there.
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

    String getMotionSensitivity(boolean useCache);

    @Nullable
    Integer getBatteryLevel();

    Boolean supportsPtz();

    Boolean isAlarmSoundEnabled(boolean useCache);

    String getFirmwareVersion();

    Integer getTimeZone(boolean useCache);

    String getHardwareVersion();

    /**
     * An Integer array, whose elements may themselves be null.
     */
    Integer[] getPresetPoints();

    Boolean supportsPresetPoints();

    Boolean supportsCruise();

    Double getTemperature(boolean useCache);

    Boolean isDaylightSavingEnabled(boolean useCache);

    /**
     * Integer form with useCache; getDayNightMode() further down returns a String instead.
     */
    Integer getDayNightMode(boolean useCache);

    String getChannelName(int channel);

    String getOsdText(boolean useCache);

    boolean hasSdCard();

    String getMacAddress();

    Boolean isVideoFlipEnabled(boolean useCache);

    Boolean isVideoMirrorEnabled(boolean useCache);

    @Nullable
    Integer getChannelBitrate(int channel);

    String getWifiSsid(boolean useCache);

    String getIpAddress(boolean useCache);

    String getChannelModel(int channel);

    Boolean isOsdEnabled(boolean useCache);

    /**
     * getWifiSignal(true) resolves to this overload and getWifiSignal(1) to the per-channel one.
     */
    Integer getWifiSignal(boolean useCache);

    /** The channel's Wi-Fi signal (its ChannelInfo entry), else the device's. */
    Integer getWifiSignal(int channel);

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

    /**
     * isCloudUploadEnabled(true) resolves to this overload and isCloudUploadEnabled(2) to the
     * per-channel one.
     */
    Boolean isCloudUploadEnabled(boolean useCache);

    /** One channel's cloud upload switch (as setCloudUpload(enabled, channel, video) writes it); null while unknown. */
    Boolean isCloudUploadEnabled(int channel);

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

    /**
     * Primitive double, so it never returns null, unlike the boxed getters.
     */
    double getHumidity(boolean useCache);

    Integer getMainStreamBitrate(boolean useCache);

    Integer getSubStreamBitrate(boolean useCache);

    Boolean isInfraredLightEnabled(boolean useCache);

    String getAlarmSoundName(boolean useCache);

    boolean isSharedDevice();

    Boolean isWhiteLightEnabled(boolean useCache);

    void setStreamType(int type);

    Integer getMaxChannelCount();

    /**
     * Returns Object, so callers must cast the result before using it.
     */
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

    /**
     * Primitive double, never null.
     */
    double getPanAngle(boolean useCache);

    String getFtpServer(boolean useCache);

    Boolean supportsCloudStorage();

    Boolean isAntiFlickerEnabled(boolean useCache);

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

    DeviceOptionEditor newEditor();

    /** A setter that sends each change at once (see OptionSetter). */
    default OptionSetter getSetter() {
        // Builds a new OptionSetter around this object on every call and keeps nothing, so two
        // calls give two separate setters.
        return new OptionSetter(this);
    }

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

    List<Integer> getLightSchedule(boolean useCache);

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

    @Nullable
    Integer getChargingState();

    Boolean isTamperDetectionEnabled(boolean useCache);

    Boolean isPackageDetectionEnabled(boolean useCache);

    Boolean isFloodLightEnabled(boolean useCache);

    Integer getMaxBrightness();

    /**
     * Returns another DeviceOptions, so everything declared here is available on the result.
     */
    DeviceOptions snapshot();

    boolean isTimelapseEnabled(boolean useCache);

    Boolean supportsFloodLight();

    Integer getMicVolume(boolean useCache);

    String getDeviceUser();

    Boolean isUpnpEnabled(boolean useCache);

    String getFtpUser(boolean useCache);

    int getNetworkMode();

    /**
     * BaseEventQuery calls this for each record-schedule query and commits the chain in the same
     * expression.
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

    // ---- options the screens read (begin)
    /** Keeps a channel's cloud record state that was just set, so later reads match it. */
    void cacheCloudRecordEnabled(boolean value, int channel);

    /** Drops the options read so far, so the next requests start from what the device answers. */
    void clearRequests();

    String getActivateTime(int channel);

    Integer getAdaptiveDsValue();

    Integer getAdaptivePirValue();

    Boolean getAdaptiveQuality(boolean useCache);

    Integer getAlarmChannelCount();

    Boolean getAlarmFollowEnabled(boolean useCache);

    Integer getAlarmLightCount(boolean useCache);

    Boolean getAlarmLightEnabled(boolean useCache);

    Boolean getAlarmLightingEnabled(boolean useCache);

    Boolean getAlarmRecord(boolean useCache);

    String getAlarmSchedule(boolean useCache);

    String getAlarmSensitivity(boolean useCache);

    Integer getAlarmSoundDuration(boolean useCache);

    List<Integer> getAlarmSoundDurationOptions(boolean useCache);

    Integer getAlarmSpeakerSupport(boolean useCache);

    Integer getAlarmVolume(boolean useCache);

    Boolean getAlexaEnabled();

    String getAlexaState();

    Boolean getAlexaSwitch();

    Boolean getAllowSetLteCard();

    Boolean getAlternateModeFlag(boolean useCache);

    Boolean getAlwaysWorkingFlag(boolean useCache);

    String getApListJson();

    List<Long> getAreaGrid(boolean useCache);

    Integer[] getAreaGridSize();

    String getAreaList(boolean useCache);

    String getAreaMode(boolean useCache);

    Boolean getAudioAlarmEnabled(boolean useCache);

    String getAudioChannel(boolean useCache);

    String getAudioCodec();

    Boolean getAudioEnabled(boolean useCache);

    Boolean getAudioFormatSupport(boolean useCache, int channel);

    /**
     * No-argument form of getAutoRecord(boolean) below.
     */
    Boolean getAutoRecord();

    Boolean getAutoRecord(boolean useCache);

    Boolean getAutoReturnHomeEnable(boolean useCache);

    Boolean getBabyCryingEnabled(boolean useCache);

    Boolean getBatteryPtzSupport();

    String getBatteryStatus(int channel);

    String getBatteryType(int channel);

    Integer getBitRate();

    Integer getBlackWhiteValue();

    Boolean getBooleanOption(boolean useCache);

    Integer getCallVolume(boolean useCache);

    String getCapabilitySetJson();

    String getCardId();

    String getCardMode();

    String getCardNetworkType(boolean useCache);

    String getCardNumber(int channel);

    String getCardType();

    String getChannelAbility(int channel);

    List<Integer> getChannelAlarmSchedule(boolean useCache);

    Integer getChannelBattery(int channel);

    Boolean getChannelBatteryFlag(int channel);

    Boolean getChannelCharging(int channel);

    Boolean getChannelDetectionEnabled(boolean useCache);

    String getChannelDeviceType(int channel);

    Integer getChannelEnableState(int channel);

    Integer getChannelFlag(int channel);

    int getChannelLimit();

    String getChannelLink(int channel);

    String getChannelMode(int channel);

    Integer getChannelOnlineState(int channel);

    Integer getChannelPower(int channel);

    Integer getChannelPowerMode(int channel);

    List<Integer> getChannelRecordPlan(boolean useCache, int channel);

    Integer getChannelRecordSwitch(int channel);

    Integer getChannelSignal(int channel);

    Integer getChannelSupport(int channel);

    String getChannelTags(int channel);

    String getChannelTitle(int channel);

    String getChannelType(int channel);

    String getChannelUid(int channel);

    Integer getChannelWifiMode(int channel);

    List<Integer> getChannelsRecordPlan(boolean useCache);

    Boolean getCloudDeskSwitch();

    int getCloudRecordMode(int channel);

    Boolean getCloudServiceState(boolean useCache);

    Integer getCloudUploadState(int channel);

    Integer getColorValue();

    String getConnectState();

    String getConnectionState();

    Integer getCoolOffTime(boolean useCache);

    String getCoordinateMatrix(boolean useCache);

    Boolean getCordonConfig(boolean useCache);

    String getCordonLine(boolean useCache);

    Integer getCordonLineIndex();

    Integer[] getCordonLineSize();

    String getCordonMode(boolean useCache);

    List<Long> getCordonRegion(boolean useCache);

    Integer[] getCordonRegionSize();

    String getCoverSettings(boolean useCache);

    Integer getCurrentChannel(boolean useCache);

    String getCurrentLightMode(boolean useCache);

    String getCurrentNetwork();

    String getCurrentNetworkMode();

    Boolean getCustomDisplayFlag();

    Boolean getCustomTone(boolean useCache);

    String getDamState(int channel);

    String getDateFormat(boolean useCache);

    String getDaylightSaving(boolean useCache);

    String getDaylightSavingCountry(boolean useCache);

    String getDaylightSavingTime(boolean useCache);

    Boolean getDefaultSchedule(boolean useCache);

    Integer getDetectLevel(boolean useCache);

    String getDetectZone(boolean useCache);

    String getDetectionAlarmConfig();

    Boolean getDetectionAlarmEnabled(boolean useCache);

    String getDetectionMode(boolean useCache);

    String getDetectionQuality(boolean useCache);

    Boolean getDeviceFlag(boolean useCache, int channel);

    String getDeviceSerial();

    /**
     * No-argument form; getDeviceSn(int) below takes a channel.
     */
    String getDeviceSn();

    String getDeviceSn(int channel);

    Integer getDeviceTimeZone(boolean useCache);

    boolean getDisplayFlag(boolean useCache);

    Integer getDisplayMode(boolean useCache);

    Integer getDoorbellRingIndex(boolean useCache);

    Integer getDoorbellVolume(boolean useCache);

    Boolean getDstEnabled(boolean useCache);

    String getDstInfo(boolean useCache);

    Boolean getDualLensState(boolean useCache);

    Integer getDuration(boolean useCache);

    Integer getEarVolume(boolean useCache);

    Boolean getEventRecord(boolean useCache);

    Integer getExtraDuration(boolean useCache);

    String getFaceConfig(boolean useCache);

    String getFirmwareMagic(int channel);

    Boolean getFlashEnabled(boolean useCache);

    String getFormatStatus();

    Integer getGateDuration(int channel);

    Boolean getGatewayMode();

    Boolean getGatewayOnline();

    String getGlobalPassword();

    Boolean getGlobalPasswordEnable();

    String getHomeSet();

    Boolean getHumanoidDetection();

    Boolean getHumanoidDetectionEnabled(boolean useCache);

    String getImageFlip(boolean useCache);

    String getImageMirror(boolean useCache);

    int getIndoorRingIndex(boolean useCache);

    Integer getIndoorVolume(boolean useCache);

    Boolean getInfraredState();

    String getInstallPlacement(boolean useCache);

    Integer getIntOption(int channel);

    /** The whole option tree as JSON text. */
    String getIpcamInfo();

    List<String> getLanguageList();

    Boolean getLeaveEnabled(boolean useCache);

    Boolean getLensLinkage(boolean useCache);

    String getLensModel(int channel);

    Boolean getLieJuSwitch(boolean useCache);

    Integer getLightAlarmMode(int channel);

    Boolean getLightAlarmSoundEnabled(boolean useCache);

    Integer getLightChannel();

    Integer getLightDuration(boolean useCache);

    /**
     * Integer without arguments; getLightMode(boolean) below returns a String.
     */
    Integer getLightMode();

    String getLightMode(boolean useCache);

    List<String> getLightModes();

    Integer getLightNotifyType(int channel);

    Boolean getLightSwitch(boolean useCache);

    /**
     * Integer without arguments; getLightType(boolean) below returns a String.
     */
    Integer getLightType();

    String getLightType(boolean useCache);

    String getLinkageInfo();

    String getLinkageMode();

    String getLinkageStatus();

    String getLinkageSwitch();

    Boolean getLinkedRecordEnabled(boolean useCache);

    Boolean getLocalRecordEnabled(boolean useCache);

    String getLocalStorageStatus();

    Boolean getLowPower(boolean useCache);

    String getLteIccid();

    String getLteInfo();

    String getLteInfo(boolean useCache);

    String getLteJson();

    String getLteModuleJson();

    String getLteModuleType();

    Boolean getLteOnline();

    String getLtePhoneNumber();

    Integer getLteSignal();

    String getLteState();

    Boolean getLteSupport();

    String getLteUid();

    String getLteUpgradeVersion();

    String getMessageChannel();

    String getMirrorMode(boolean useCache);

    Integer getModeValue(int channel);

    String getModel(int channel);

    String getModelId(int channel);

    String getModelName(int channel);

    String getModelOption(int channel);

    List<String> getMonitorTypes();

    Boolean getMotionAlarmEnabled(boolean useCache);

    String getMotionDetectionMode(boolean useCache);

    /**
     * Primitive boolean, so unlike the boxed isMotionEnabled(boolean) it cannot return null.
     */
    boolean getMotionEnabled(boolean useCache);

    Boolean getMotionRecordEnable(boolean useCache);

    Boolean getMotionSwitch(boolean useCache);

    Integer getMouthVolume(boolean useCache);

    Integer getMultiChannelSleepTime(boolean useCache);

    String getMultiLensInfo();

    String getNetworkInfo();

    Boolean getNewCommandSupport(boolean useCache);

    String getNightMode(boolean useCache);

    String getNightVisionMode(boolean useCache);

    String getNpnCode();

    Boolean getNvrEnabled();

    Boolean getNvrSettingSupport();

    String getNvrSubCapability(boolean useCache);

    String getOdmNum(int channel);

    String getOperatorName();

    List<String> getPairErrors();

    Integer getPairRemainSeconds();

    String getPairState();

    /** The device's extra parameters (DeviceInfo.Params) by name. */
    Map<String, Object> getParams();

    String getPhoneNumber();

    String getPictureMode(boolean useCache);

    Integer getPirState(int channel);

    String getPlayMode();

    String getPlayMode(boolean useCache);

    Boolean getPlaybackSwitch();

    Integer getPlaybackSwitchType();

    Integer getPowerFrequency(boolean useCache);

    String getPowerStatus(String name);

    String getPowerType(int channel);

    Boolean getPrivacyMaskCapability(boolean useCache);

    String getPromptLanguage(boolean useCache);

    String getPtzConfig(boolean useCache);

    boolean getPtzCoreSupport();

    String getPtzCruiseMode(boolean useCache);

    String getPtzFlip(boolean useCache);

    String getPtzFocus(boolean useCache);

    String getPtzModeName(boolean useCache);

    int getPtzOperateCapability();

    String getPtzPath(boolean useCache);

    int getPtzReverseType();

    Boolean getPushConfig();

    Boolean getPushConfig(boolean useCache);

    Boolean getPushEnabled(boolean useCache);

    Boolean getPushEnabledV2();

    Integer getPushInterval();

    String getPushSchedule();

    int getRecordChannelCount();

    Boolean getRecordEnabled();

    List<Integer> getRecordModeChannels(boolean useCache, int channel);

    String getRecordModel(boolean useCache);

    List<Integer> getRecordPlan(boolean useCache);

    String getRecordResolution(boolean useCache);

    Boolean getRecordSwitch(boolean useCache);

    int getRecordingDelay(boolean useCache);

    int getRecordingDuration(boolean useCache);

    int getRecordingInterval(boolean useCache);

    Integer getRedBlueLightDuration(boolean useCache);

    Boolean getRedBlueLightEnabled(boolean useCache);

    Boolean getRedBlueLightSwitch(boolean useCache);

    Boolean getReverseEnabled(boolean useCache);

    String getRtmpAddress(boolean useCache);

    Integer getRtmpClarity(boolean useCache);

    Boolean getRtmpEnabled(boolean useCache);

    String getSdCardState();

    Boolean getSensorEnabled();

    Integer getSensorLevel();

    String getSensorType();

    Boolean getShareBuy();

    Integer getSignalLevel(int channel);

    Integer getSignalPath(boolean useCache);

    int getSignalPercent(int channel);

    Integer getSignalStrength(int channel);

    String getSimCardId();

    Boolean getSimCardSupport();

    String getSimCardType();

    String getSimIccid();

    String getSimId();

    String getSimInfo();

    String getSimState();

    Integer getSimTime();

    String getSimType();

    String getSimType(int channel);

    Integer getSimValue();

    boolean getSirenSwitchState(boolean useCache);

    int getSleepState(int channel);

    Integer getSleepTime(boolean useCache);

    Boolean getSmartDetectionEnabled();

    String getSmartSensitivity(boolean useCache);

    Boolean getSmartSwitchSupport();

    String getStatInfo();

    Boolean getStatusIndicator(boolean useCache);

    String getStorageMode(boolean useCache);

    Boolean getStorageState(boolean useCache);

    String getStorageStatus();

    String getStorageTotalText();

    String getStorageUsedText();

    String getStreamType(boolean useCache);

    String getStringOption(int channel);

    Integer getSubCategory(int channel);

    Boolean getSummerTimeEnable(boolean useCache);

    String getSummerTimeZone(boolean useCache);

    Boolean getSupportAlarmFollow();

    Boolean getSupportIR();

    List<String> getSupportMonitorTypes();

    Boolean getSupportTrial();

    List<String> getSupportedLightModes();

    List<String> getSupportedNetworks();

    List<String> getSupportedNightModes();

    List<String> getSupportedPromptLanguages();

    List<String> getSupportedWorkModes();

    String getSwVersion(int channel);

    String getTFCardFreeSize();

    String getTFCardStatus();

    String getTFCardTotalSize();

    Boolean getTemplateTurnEnable(boolean useCache);

    String getTfCardState();

    String getTfCardStatus();

    Boolean getTimeEnabled(boolean useCache);

    Boolean getTimeRecordEnable(boolean useCache);

    Boolean getTimeZoneEnabled(boolean useCache);

    Boolean getTimingRecordEnable(boolean useCache);

    String getUpgradeError();

    int getUpgradeProgress();

    String getUpgradeState();

    Integer getUpgradeType();

    String getUsageScenario(boolean useCache);

    Integer getValidPeriod();

    String getVideoDefinition(boolean useCache);

    Integer getVideoQuality(boolean useCache);

    int getVideoType(int channel);

    Boolean getVoiceAlarmSwitch(boolean useCache);

    String getVoicePromptLanguage(boolean useCache);

    String getVoicePushPriority(boolean useCache);

    Integer getVoltage(int channel);

    Boolean getWarningToneEnable(boolean useCache);

    String getWifiConnectState();

    List<String> getWifiList();

    String getWifiPassword();

    Boolean getWifiSwitch();

    /**
     * Integer without arguments; getWorkMode(boolean) below returns a String.
     */
    Integer getWorkMode();

    String getWorkMode(boolean useCache);

    String getWorkModeSchedule();

    String getZoomInfo(int channel);

    Integer getZoomLevel(boolean useCache);

    String getZoomTask(int channel);

    boolean hasAudio();

    boolean hasChannelCloudFlags();

    boolean hasChannelState();

    boolean hasChannels();

    boolean hasCloudDeskSwitch();

    boolean hasCloudService(boolean useCache);

    boolean hasLightFlag();

    Boolean hasNewFirmware(int channel);

    boolean hasPermission();

    Boolean hasSimCard();

    boolean hasVConInfo();

    Boolean isAbsoluteEnabled(boolean useCache);

    boolean isActive();

    Boolean isAlarmEnabled(boolean useCache);

    boolean isAlarmOn(int channel);

    boolean isAlarmSoundSupported(boolean useCache);

    Boolean isButtonLightEnabled(boolean useCache);

    boolean isChannelCloudEnabled(int channel);

    boolean isChannelCloudOn(int channel);

    Boolean isChannelEnabled(int channel);

    boolean isChannelFeatureEnabled(boolean useCache);

    boolean isChannelLightOn(int channel);

    boolean isChannelLightSupported(int channel);

    boolean isChannelPaired(int channel);

    Boolean isChannelShared(int channel);

    boolean isChannelSwitchable();

    boolean isCloudInfoLoaded();

    Boolean isCloudRecordEnabled(boolean useCache);

    boolean isDateFormatSupported();

    boolean isDetectionPushEnabled();

    Boolean isDoorbellEnabled(boolean useCache);

    boolean isDoorbellPushEnabled();

    boolean isEditable();

    Boolean isExtraEnabled(boolean useCache);

    /**
     * No-argument form of isFeatureEnabled(boolean) below.
     */
    boolean isFeatureEnabled();

    boolean isFeatureEnabled(boolean useCache);

    Boolean isFirmwareSupported();

    Boolean isFlipEnabled(boolean useCache);

    Boolean isForcedDemolitionEnabled(boolean useCache);

    Boolean isGatewayChannel();

    Boolean isHumanDetectBorderEnabled(boolean useCache);

    boolean isHumanoidDetectionSupported(boolean useCache);

    Boolean isLightDevice(int channel);

    Boolean isLightEnabled(boolean useCache);

    /** True once the device has answered a request, so the getters read what it reported. */
    boolean isLoaded();

    boolean isLoadingEnabled();

    Boolean isLteBuiltIn();

    Boolean isLteConnected();

    boolean isLteUidSupported();

    Boolean isMainsPowered(boolean useCache);

    Boolean isMemoSupported();

    Boolean isMirrorEnabled(boolean useCache);

    Boolean isMirrorOpen(boolean useCache);

    Boolean isMotionEnabled(boolean useCache);

    Boolean isMotionSideEnabled(boolean useCache);

    Boolean isMultiLensEnabled(boolean useCache);

    Boolean isNetworkTypeAvailable();

    Boolean isNightVisionOpen();

    Boolean isPowerEnabled(boolean useCache);

    boolean isPromptEnabled(boolean useCache);

    boolean isPtzHidden();

    boolean isRealTimeView(boolean useCache);

    boolean isRecordSupported();

    boolean isRecordVoiceEnabled(boolean useCache);

    Boolean isRelativeEnabled();

    boolean isRemoteControlSupported();

    Boolean isRtmpEnabled(boolean useCache);

    boolean isRtmpSupported();

    Boolean isScheduleEnabled(boolean useCache);

    boolean isSignalDetailSupported();

    boolean isSimInfoValid();

    Boolean isSimInstalled();

    boolean isSimplePtz();

    boolean isSmartEnabled();

    Boolean isSmartMotionSettingShowing();

    Boolean isSoundSwitchEnabled(boolean useCache);

    boolean isStatusNormal(boolean useCache);

    boolean isSupportAdvanced();

    boolean isSupportAlarmLinkage();

    boolean isSupportChannelState();

    boolean isSupportColorMode();

    Boolean isSupportDualNetwork();

    boolean isSupportImageStyle();

    Boolean isSupportNetworkSwitch();

    boolean isSupportPreviewSwitch(boolean useCache);

    boolean isSupportPrivacyMask();

    Boolean isSupportPushOnlyFrames(boolean useCache);

    boolean isSupportShare();

    Boolean isSupportSimCard();

    boolean isSupportWifiInfo();

    boolean isSupportWifiPair();

    boolean isTalkAllowed(boolean useCache);

    Boolean isToneEnabled(boolean useCache);

    Boolean isVibrationEnabled(boolean useCache);

    Boolean isVideoServiceEnabled(boolean useCache);

    Boolean isVideoServiceTrial(boolean useCache);

    Boolean isVoicePushEnabled(boolean useCache);

    boolean isWifiInfoSupported();

    boolean isWifiPairOpen();

    boolean needsReset();

    String queryCardMode(boolean useCache);

    String queryNetworkMode(boolean useCache);

    String querySimCardType(boolean useCache);

    void refreshDurationOptions(boolean useCache);

    void resetState();

    void setChannelFeatureEnabled(boolean value, int channel);

    void setFeatureEnabled(boolean value);

    boolean supportsBatteryDeviceName();

    boolean supportsDeviceEdit();

    boolean supportsDeviceName();

    boolean supportsNightVision(int channel);

    boolean supportsOwnerQuery();

    boolean supportsPrivacyArea();

    boolean supportsWifiSwitch();

    /** Reads every section of a gateway again. */
    void syncGateway();

    /** The device's value for channel -1, else the channel's. */
    String getFirmwareVersion(int channel);

    /** The device's value for channel -1, else the channel's. */
    String getDeviceModel(int channel);

    /** The device's value for channel -1, else the channel's. */
    String getSoftwareVersion(int channel);

    /** The device's value for channel -1, else the channel's. */
    String getSerialNumber(int channel);

    /** The device's value for channel -1, else the channel's. */
    String getHardwareVersion(int channel);

    /** The device's value for channel -1, else the channel's. */
    String getDeviceName(int channel);

    String getMacAddress(int channel);

    /** The device's value for channel -1, else the channel's. */
    String getDeviceType(int channel);

    /** The device's value for channel -1, else the channel's. */
    Integer getBatteryLevel(int channel);

    /** The battery level when deviceId is this device's; null otherwise. */
    Integer getBatteryLevel(String deviceId);

    /**
     * String without arguments; getDayNightMode(boolean) returns an Integer.
     */
    String getDayNightMode();

    /**
     * Primitive int without arguments; getPowerMode(boolean) returns a String.
     */
    int getPowerMode();

    /**
     * String with useCache; getNetworkMode() returns a primitive int.
     */
    String getNetworkMode(boolean useCache);

    String getNetworkType();

    /**
     * useCache overload of getRecordSchedule(); BaseEventQuery calls the no-argument form.
     */
    String getRecordSchedule(boolean useCache);

    Integer getTimeZoneOffset(boolean useCache);

    String getWifiSsid();

    /**
     * Resolution is by argument type: getDeviceModel(true) reaches this one, getDeviceModel(0) the
     * per-channel one, and getDeviceModel() the plain one.
     */
    String getDeviceModel(boolean useCache);

    /**
     * getDeviceName(true) reaches this overload and getDeviceName(0) the per-channel one.
     */
    String getDeviceName(boolean useCache);

    /** Asks the device for its DeviceInfo and CapabilitySet again. */
    void refreshDeviceInfo();

    String getLocalStorageMode();

    Integer getAlarmPageSize(boolean useCache);

    Integer getSensitivity();

    boolean isSupportPtz(int channel);
    // ---- options the screens read (end)

    /** Whether the device reported its date format. */
    boolean hasDateFormat();

    /** Whether the device's cloud upload is on. */
    boolean isCloudEnabled();
}
