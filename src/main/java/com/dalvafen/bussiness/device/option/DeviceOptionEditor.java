/*
 * Declares a chained editor for changing a device's settings. Nearly every method takes a setting
 * or option and returns the editor, so changes are strung together and then ended by commit(),
 * which returns an int, or by close(), cancel() or reboot(), which return nothing. isModified() is
 * the only boolean query. setCallback takes the same OptionCallback as DeviceOptionBuilder, and
 * setTimeout, withAuth, withChannel and setSync have the same names as that builder's options.
 * DeviceOptions hands out editors from newEditor() and newChannelEditor().
 */
package com.dalvafen.bussiness.device.option;

import java.util.List;

public interface DeviceOptionEditor {
    DeviceOptionEditor setRecordMode(int mode);

    DeviceOptionEditor setRecordDuration(int duration);

    DeviceOptionEditor setOsd(boolean enabled, String text);

    /**
     * Number form; the String overload below takes the level name.
     */
    DeviceOptionEditor setMotionSensitivity(int sensitivity);

    /** The motion sensitivity as its level name ("lowest" .. "highest"). */
    DeviceOptionEditor setMotionSensitivity(String level);

    DeviceOptionEditor setTimeZone(String timeZone);

    DeviceOptionEditor setMotionDetection(boolean enabled);

    DeviceOptionEditor setHumanDetection(boolean enabled);

    /**
     * Number form; the String overload below takes the text value.
     */
    DeviceOptionEditor setDayNightMode(int mode);

    /** The day/night mode as its text value ("auto", ...), as the device keeps it. */
    DeviceOptionEditor setDayNightMode(String mode);

    DeviceOptionEditor setDeviceName(String name);

    DeviceOptionEditor setPirSensitivity(int sensitivity);

    DeviceOptionEditor setZoomRatio(double ratio);

    DeviceOptionEditor setAlarmSound(boolean enabled);

    DeviceOptionEditor setDaylightSaving(boolean enabled);

    DeviceOptionEditor setVideoFlipMirror(boolean flip, boolean mirror);

    DeviceOptionEditor setVideoFlip(boolean enabled);

    DeviceOptionEditor setInfraredAndWhiteLight(boolean infrared, boolean whiteLight);

    DeviceOptionEditor setVideoMirror(boolean enabled);

    DeviceOptionEditor setFrameRate(int frameRate);

    DeviceOptionEditor formatSdCard();

    /**
     * mode is an Integer, so null may be passed.
     */
    DeviceOptionEditor setAutoTracking(boolean enabled, Integer mode);

    DeviceOptionEditor setNtpServer(String server);

    DeviceOptionEditor setLanguage(String language);

    DeviceOptionEditor setOsdEnabled(boolean enabled);

    /**
     * SSID and password are given together in one call.
     */
    DeviceOptionEditor setWifi(String ssid, String password);

    /**
     * One enabled value applies to the whole list of zones.
     */
    DeviceOptionEditor setAlarmZones(List<String> zones, boolean enabled);

    DeviceOptionEditor setImageQuality(int quality);

    /**
     * Returns nothing, so nothing can be chained after it in the same expression.
     */
    void reboot();

    /**
     * Two flags, speaker and mic; the one-argument setAudioEnabled at the end of the interface is
     * a separate switch.
     */
    DeviceOptionEditor setAudioEnabled(boolean speaker, boolean mic);

    DeviceOptionEditor setInfraredLight(boolean enabled);

    DeviceOptionEditor setWhiteLight(boolean enabled);

    DeviceOptionEditor setBrightness(int brightness);

    DeviceOptionEditor setMainStreamResolution(String resolution);

    /**
     * One-flag form; the overload at the end also takes a channel and the cloud video flags.
     */
    DeviceOptionEditor setCloudUpload(boolean enabled);

    DeviceOptionEditor setRebootSchedule(boolean enabled, int hour, int minute);

    DeviceOptionEditor setPresetPoints(int[] points);

    DeviceOptionEditor setSubStreamResolution(String resolution);

    DeviceOptionEditor setSiren(boolean enabled);

    DeviceOptionEditor setPir(boolean enabled);

    DeviceOptionEditor setFaceDetection(boolean enabled);

    DeviceOptionEditor setSoundDetection(boolean enabled);

    DeviceOptionEditor resetImage();

    DeviceOptionEditor setPanTilt(int pan, int tilt);

    DeviceOptionEditor setWifiMode(String mode);

    DeviceOptionEditor setLed(boolean enabled);

    DeviceOptionEditor addAlarmSchedule(String id, int startTime, int endTime, boolean repeat, int weekdays, String sound);

    DeviceOptionEditor setPetDetection(boolean enabled);

    DeviceOptionEditor setPrivacyMask(String mask);

    DeviceOptionEditor setContrast(int contrast);

    DeviceOptionEditor setPanAngle(double angle);

    DeviceOptionEditor setVehicleDetection(boolean enabled);

    /**
     * Returns nothing, like close() and reboot().
     */
    void cancel();

    DeviceOptionEditor setAlarmSoundName(String name);

    DeviceOptionEditor setRingtone(String ringtone);

    DeviceOptionEditor setGreeting(String greeting);

    DeviceOptionEditor setVoicePrompt(boolean enabled);

    DeviceOptionEditor setEmail(String email);

    DeviceOptionEditor setFtpServer(String server);

    DeviceOptionEditor setFtpUser(String user);

    DeviceOptionEditor setDetectionArea(String area);

    DeviceOptionEditor setSaturation(int saturation);

    DeviceOptionEditor setHdr(boolean enabled);

    DeviceOptionEditor setPowerMode(String mode);

    DeviceOptionEditor setSharpness(int sharpness);

    DeviceOptionEditor setMountMode(String mode);

    DeviceOptionEditor setHue(int hue);

    DeviceOptionEditor setFocusPoint(float x, float y);

    DeviceOptionEditor setChannelEnabled(boolean enabled, int channel);

    DeviceOptionEditor setWdr(boolean enabled);

    DeviceOptionEditor setChannelName(String name, int channel);

    DeviceOptionEditor setAntiFlicker(boolean enabled);

    DeviceOptionEditor setExposure(int exposure);

    DeviceOptionEditor setDewarpMode(String mode);

    DeviceOptionEditor setStorageOverwrite(boolean enabled);

    DeviceOptionEditor setSpeakerVolume(int volume);

    DeviceOptionEditor setCruiseSchedule(String schedule);

    DeviceOptionEditor setLightSchedule(String schedule);

    DeviceOptionEditor setAlarmPushMode(String mode);

    DeviceOptionEditor setSync(boolean sync);

    DeviceOptionEditor setIntrusionDetection(boolean enabled);

    DeviceOptionEditor setCrossLineDetection(boolean enabled);

    /**
     * Same OptionCallback type the builder takes: device, result code and two further ints.
     */
    DeviceOptionEditor setCallback(OptionCallback callback);

    DeviceOptionEditor setTiltAngle(double angle);

    DeviceOptionEditor setLoiteringDetection(boolean enabled);

    DeviceOptionEditor withChannel();

    DeviceOptionEditor setSirenSound(String sound);

    DeviceOptionEditor setTamperDetection(boolean enabled);

    DeviceOptionEditor setPackageDetection(boolean enabled);

    void close();

    /**
     * Ends a chain with an int result.
     */
    int commit();

    /**
     * Same option name as DeviceOptionBuilder.setTimeout(int).
     */
    DeviceOptionEditor setTimeout(int timeout);

    DeviceOptionEditor setOnvifUser(String user);

    DeviceOptionEditor withAuth();

    DeviceOptionEditor setFloodLight(boolean enabled);

    DeviceOptionEditor setMicVolume(int volume);

    /**
     * Returns a boolean rather than the editor, so it can only end a chain.
     */
    boolean isModified();

    DeviceOptionEditor setChannelRecord(boolean enabled, int channel);

    DeviceOptionEditor setCryDetection(boolean enabled);

    DeviceOptionEditor syncTime();

    DeviceOptionEditor setDeviceTime(String time);

    /**
     * Boxed Integer, so null may be passed.
     */
    DeviceOptionEditor setAlarmInterval(Integer interval);

    DeviceOptionEditor restoreFactory();

    DeviceOptionEditor setAlarmDuration(int duration);

    DeviceOptionEditor setEmailAlarm(boolean enabled);

    DeviceOptionEditor setUpnp(boolean enabled);

    DeviceOptionEditor setCloudServer(String server);

    DeviceOptionEditor setRecordQuality(int quality);

    DeviceOptionEditor setWakeUpInterval(int interval);

    DeviceOptionEditor startCruise();

    DeviceOptionEditor setCountryCode(String code);

    DeviceOptionEditor setRegion(String region);

    /**
     * Number form; the String overload below takes the type by name.
     */
    DeviceOptionEditor setStreamType(int type);

    /** The stream type by name ("main" / "sub"). */
    DeviceOptionEditor setStreamType(String type);

    DeviceOptionEditor setEthernet(boolean enabled);

    DeviceOptionEditor setPlatform(String platform);

    DeviceOptionEditor setDstRule(String rule);

    DeviceOptionEditor setChannelOsdText(String text, int channel);

    /**
     * Number form; the String overload below takes the mode by name.
     */
    DeviceOptionEditor setNetworkMode(int mode);

    /** The network mode by name ("Auto" / "Wifi" / "Gsm"), as getNetworkMode(boolean) answers it. */
    DeviceOptionEditor setNetworkMode(String mode);

    DeviceOptionEditor setTimelapse(boolean enabled);

    DeviceOptionEditor setMainStreamBitrate(int bitrate);

    DeviceOptionEditor setOsdText(String text);

    DeviceOptionEditor stopCruise();

    DeviceOptionEditor setSmartTracking(boolean enabled);

    DeviceOptionEditor setSubStreamBitrate(int bitrate);

    /**
     * Several servers at once as an array; setNtpServer above takes a single one.
     */
    DeviceOptionEditor setNtpServers(String[] servers);

    /**
     * User and password are given together in one call.
     */
    DeviceOptionEditor setFtpAccount(String user, String password);

    DeviceOptionEditor setCruise(boolean enabled);

    DeviceOptionEditor setVolume(int volume);

    DeviceOptionEditor setRebootScheduleEnabled(boolean enabled);

    DeviceOptionEditor setSnapshotUrl(String url);

    DeviceOptionEditor setDoorbellChime(boolean enabled);

    DeviceOptionEditor setAlarmLightDuration(int duration);

    DeviceOptionEditor setLightBrightness(int brightness);

    DeviceOptionEditor setTimeZoneOffset(int offset);

    DeviceOptionEditor setSleeping(boolean sleeping);

    DeviceOptionEditor setLowPowerMode(boolean enabled);

    DeviceOptionEditor setWifiBssid(String bssid);

    DeviceOptionEditor setChimeVolume(int volume);

    /**
     * One enabled value applies to the whole list of types.
     */
    DeviceOptionEditor setDetectionTypes(List<String> types, boolean enabled);

    DeviceOptionEditor setAudioRecord(boolean enabled);

    DeviceOptionEditor setCruiseSpeed(int speed);

    DeviceOptionEditor setStatusLight(boolean enabled);

    DeviceOptionEditor setPushToken(String token);

    DeviceOptionEditor setLightMode(String mode);

    DeviceOptionEditor setCloudAccount(String account, String password, String server);

    DeviceOptionEditor setCloudPlan(String plan);

    /**
     * Sends the changes to this channel instead of the options' current one.
     */
    DeviceOptionEditor setChannel(int channel);

    DeviceOptionEditor setPtzSpeed(int speed);

    DeviceOptionEditor setDifferentiate(boolean differentiate);

    /**
     * Moves the lens to the zoom ratio set with the changes.
     */
    DeviceOptionEditor applyZoom();

    // ---- changes the screens make (begin)
    DeviceOptionEditor addCommand(boolean enabled, int channel, int flags);

    DeviceOptionEditor applyAlarmState();

    DeviceOptionEditor applyDaylightSaving();

    DeviceOptionEditor applyTamperAlarm();

    DeviceOptionEditor applyTimeZone();

    DeviceOptionEditor autoClose();

    DeviceOptionEditor begin();

    DeviceOptionEditor clear();

    DeviceOptionEditor clearCommands();

    DeviceOptionEditor clearEdits();

    DeviceOptionEditor clearOptions();

    DeviceOptionEditor clearRetry();

    DeviceOptionEditor closeAfterFinish();

    DeviceOptionEditor configure();

    DeviceOptionEditor enableLinkageCheck();

    /**
     * seconds is an Integer, so null may be passed.
     */
    DeviceOptionEditor enablePreview(boolean enabled, Integer seconds);

    DeviceOptionEditor enableRefresh();

    DeviceOptionEditor enableResultListener(boolean value);

    DeviceOptionEditor finish();

    DeviceOptionEditor includeDoorbell();

    DeviceOptionEditor markWifiChanged();

    DeviceOptionEditor prepare();

    DeviceOptionEditor prepareSession();

    DeviceOptionEditor prepareVoicePrompt();

    DeviceOptionEditor readGlobalPassword();

    DeviceOptionEditor removeChannel(int channel);

    DeviceOptionEditor requestCapability();

    DeviceOptionEditor requestDeviceInfo();

    DeviceOptionEditor requestFormat();

    DeviceOptionEditor requestFormatProgress();

    DeviceOptionEditor requestFormatStatus();

    DeviceOptionEditor requestUnbind();

    DeviceOptionEditor reset();

    DeviceOptionEditor resetEdits();

    DeviceOptionEditor resetSession();

    DeviceOptionEditor saveLanguage(String language);

    DeviceOptionEditor selectLight();

    DeviceOptionEditor setAbsoluteEnabled(boolean value);

    DeviceOptionEditor setAccount(String user, String password);

    DeviceOptionEditor setAdaptiveQuality(boolean value);

    DeviceOptionEditor setAlarmFollowEnabled(boolean value);

    DeviceOptionEditor setAlarmLightEnabled(boolean value);

    DeviceOptionEditor setAlarmSchedule(String value);

    DeviceOptionEditor setAlarmSensitivity(String value);

    /**
     * Six values in one call, with the same parameter list as setMotionDetectionMode.
     */
    DeviceOptionEditor setAlarmSettings(String mode, int sensitivity, int zoneSensitivity, boolean confirm, int persistent, String presetType);

    DeviceOptionEditor setAlarmSoundDuration(int value);

    DeviceOptionEditor setAlarmSoundEnabled(boolean value);

    DeviceOptionEditor setAlarmVolume(int value);

    DeviceOptionEditor setAlarmVolumeLevel(int value);

    DeviceOptionEditor setAlexaSwitch(boolean value);

    DeviceOptionEditor setAlwaysRecord(boolean value);

    DeviceOptionEditor setAppBound(String account, String token, String secret);

    DeviceOptionEditor setApplyNow(boolean value);

    DeviceOptionEditor setAreaGrid(String value);

    DeviceOptionEditor setAreaList(String value);

    DeviceOptionEditor setAreaMode(String value);

    /**
     * seconds is an Integer, so null may be passed.
     */
    DeviceOptionEditor setAudioAlarm(boolean enabled, Integer seconds);

    DeviceOptionEditor setAudioAlarmEnabled(boolean enabled, boolean all);

    DeviceOptionEditor setAudioChannel(String value);

    DeviceOptionEditor setAutoClose(boolean value);

    DeviceOptionEditor setAutoReturnHomeEnable(boolean value);

    DeviceOptionEditor setBabyCryingEnabled(boolean value);

    DeviceOptionEditor setButtonLight(boolean value);

    DeviceOptionEditor setCallVolume(int value);

    DeviceOptionEditor setChannelAlarmSchedule(String value);

    DeviceOptionEditor setChannelCloud(boolean enabled, int channel, int flags);

    DeviceOptionEditor setChannelCount(int value);

    DeviceOptionEditor setChannelDetectionEnabled(boolean value);

    DeviceOptionEditor setChannelFeatureEnabled(boolean value);

    DeviceOptionEditor setChannelModes(String modes, int channel);

    DeviceOptionEditor setChannelRecordPlan(String plan, int channel);

    DeviceOptionEditor setChannelsRecordPlan(String value);

    DeviceOptionEditor setCloseAfterFinish(boolean value);

    DeviceOptionEditor setCloudEnabled(boolean value);

    DeviceOptionEditor setCloudRecordEnabled(boolean value);

    DeviceOptionEditor setCloudVideo(boolean enabled, int channel, int flags);

    DeviceOptionEditor setConnectionCheck();

    DeviceOptionEditor setCoolOffTime(int value);

    DeviceOptionEditor setCordonLine(String value);

    DeviceOptionEditor setCordonMode(String value);

    DeviceOptionEditor setCordonRegion(String value);

    DeviceOptionEditor setCredentials(String user, String password);

    DeviceOptionEditor setDateFormat(String value);

    DeviceOptionEditor setDaylightSavingArea(String value);

    DeviceOptionEditor setDaylightSavingEnable(boolean value);

    DeviceOptionEditor setDetectionEnabled(boolean value);

    DeviceOptionEditor setDetectionMode(String mode, int interval, int delay, boolean realTime, int duration, String quality);

    DeviceOptionEditor setDetectionPush(String messageChannel, boolean enabled);

    DeviceOptionEditor setDeviceHandle(boolean value);

    DeviceOptionEditor setDevicePassword(String user, String password);

    /**
     * Boxed Boolean, so null may be passed.
     */
    DeviceOptionEditor setDoorbellEnabled(Boolean value);

    DeviceOptionEditor setDoorbellPush(String messageChannel, boolean enabled);

    DeviceOptionEditor setDoorbellRing(int value);

    DeviceOptionEditor setDoorbellVolume(int value);

    DeviceOptionEditor setDuration(int value);

    DeviceOptionEditor setEnabled(boolean value);

    /**
     * Two-flag overload of setEnabled(boolean) above.
     */
    DeviceOptionEditor setEnabled(boolean enabled, boolean all);

    DeviceOptionEditor setExtraEnabled(boolean value);

    DeviceOptionEditor setFeatureEnabled(boolean value);

    DeviceOptionEditor setFlipEnabled(boolean value);

    DeviceOptionEditor setForce(boolean value);

    DeviceOptionEditor setForceApply(boolean value);

    DeviceOptionEditor setForceRefresh(boolean value);

    DeviceOptionEditor setForcedDemolition(boolean value);

    DeviceOptionEditor setGlobalPassword(boolean enabled, String password);

    DeviceOptionEditor setHomeSet(String value);

    DeviceOptionEditor setHumanDetectBorderEnabled(boolean value);

    DeviceOptionEditor setHumanoidDetection(boolean value);

    DeviceOptionEditor setHumanoidDetectionEnabled(boolean value);

    DeviceOptionEditor setIndoorRing(int value);

    DeviceOptionEditor setIndoorVolume(int value);

    DeviceOptionEditor setInfrared(boolean value);

    DeviceOptionEditor setInstallPlacement(String value);

    DeviceOptionEditor setIntValue(int slot, int value);

    DeviceOptionEditor setLanguageTable(String value);

    DeviceOptionEditor setLedEnabled(boolean value);

    DeviceOptionEditor setLensLinkage(boolean value);

    DeviceOptionEditor setLensPoint(float x, float y);

    DeviceOptionEditor setLightControl(boolean value);

    DeviceOptionEditor setLightEnabled(boolean value);

    DeviceOptionEditor setLightOn(boolean value);

    /**
     * Two-flag overload of setLightOn(boolean) above.
     */
    DeviceOptionEditor setLightOn(boolean on, boolean all);

    DeviceOptionEditor setLinkage(boolean value);

    DeviceOptionEditor setLinkedRecordEnabled(boolean value);

    DeviceOptionEditor setLowPower(boolean value);

    DeviceOptionEditor setManual(boolean value);

    DeviceOptionEditor setMirrorEnabled(boolean value);

    DeviceOptionEditor setModel(String value);

    DeviceOptionEditor setMonitorTypes(String[] types);

    DeviceOptionEditor setMotionDetectionEnabled(boolean value);

    DeviceOptionEditor setMotionDetectionMode(String mode, int sensitivity, int zoneSensitivity, boolean confirm, int persistent, String presetType);

    DeviceOptionEditor setMotionEnable(boolean enabled, boolean all);

    DeviceOptionEditor setMotionEnabled(boolean value);

    DeviceOptionEditor setMotionRecordEnable(boolean value);

    DeviceOptionEditor setMultiLensEnabled(boolean value);

    DeviceOptionEditor setNeedRefresh(boolean value);

    DeviceOptionEditor setNeedResponse(boolean value);

    DeviceOptionEditor setNightMode(String value);

    DeviceOptionEditor setNotify(boolean value);

    DeviceOptionEditor setPictureMode(String value);

    DeviceOptionEditor setPlaybackSwitch(boolean enabled, int delay);

    /**
     * Boxed Integer, so null may be passed.
     */
    DeviceOptionEditor setPowerFrequency(Integer value);

    DeviceOptionEditor setPowerLevel(int value);

    DeviceOptionEditor setPowerLevelForAll(int level);

    DeviceOptionEditor setPromptEnable(boolean value);

    DeviceOptionEditor setPromptLanguage(String value);

    DeviceOptionEditor setPtzCruiseMode(String value);

    DeviceOptionEditor setPushEnabled(boolean value);

    DeviceOptionEditor setPushEnabledV2(boolean value);

    DeviceOptionEditor setPushInterval(int value);

    DeviceOptionEditor setPushSchedule(String value);

    DeviceOptionEditor setQrSession(String value);

    DeviceOptionEditor setRecordEnabled(boolean value);

    /**
     * seconds is an Integer, so null may be passed.
     */
    DeviceOptionEditor setRecordFlag(boolean enabled, Integer seconds);

    DeviceOptionEditor setRecordPlan(String value);

    DeviceOptionEditor setRecordSchedule(String value);

    DeviceOptionEditor setRedBlueDuration(int value);

    DeviceOptionEditor setRedBlueOn(boolean value);

    DeviceOptionEditor setRefreshAfterCommit(boolean value);

    DeviceOptionEditor setRelativeEnabled(boolean value);

    DeviceOptionEditor setRestart();

    DeviceOptionEditor setRtmpAddress(String value);

    DeviceOptionEditor setRtmpClarity(int value);

    DeviceOptionEditor setRtmpEnabled(boolean value);

    DeviceOptionEditor setSaveConfig(boolean value);

    /**
     * Boxed Boolean, so null may be passed.
     */
    DeviceOptionEditor setScheduleEnabled(Boolean value);

    DeviceOptionEditor setSecondaryAccount(String user, String password);

    /**
     * Boxed Integer, so null may be passed.
     */
    DeviceOptionEditor setSensitivity(Integer value);

    DeviceOptionEditor setSignalPath(int value);

    DeviceOptionEditor setSignalPathMode(int value);

    DeviceOptionEditor setSilent(boolean value);

    DeviceOptionEditor setSmartDetectionEnabled(boolean value);

    DeviceOptionEditor setSmartSensitivity(String value);

    DeviceOptionEditor setSoundSwitchEnabled(boolean value);

    DeviceOptionEditor setStatusIndicator(boolean value);

    DeviceOptionEditor setStrict(boolean value);

    DeviceOptionEditor setSummerTimeEnable(boolean value);

    DeviceOptionEditor setSwitch(boolean value);

    DeviceOptionEditor setSystemTime(int seconds);

    DeviceOptionEditor setTalkMode(String value);

    /** The channel's talk state (Talking) sent with the request: false ends the call's talk. */
    DeviceOptionEditor setTalking(boolean talking);

    /** Hangs up the device's call (HangUp) with the request. */
    DeviceOptionEditor setHangUp(boolean hangUp);

    DeviceOptionEditor setTamperAlarmEnabled(boolean value);

    DeviceOptionEditor setTamperAlarmLevel(int value);

    DeviceOptionEditor setTemplateTurnEnable(boolean value);

    DeviceOptionEditor setTime(int seconds);

    DeviceOptionEditor setTimeRecordEnable(boolean value);

    DeviceOptionEditor setTimestamp(int seconds);

    DeviceOptionEditor setTimezone(int offset);

    DeviceOptionEditor setTimingRecordEnable(boolean value);

    DeviceOptionEditor setToneEnabled(boolean enabled, boolean all);

    DeviceOptionEditor setUsageScenario(String value);

    DeviceOptionEditor setUserPassword(String user, String password);

    DeviceOptionEditor setVibrationEnabled(boolean value);

    DeviceOptionEditor setVideoDefinition(String value);

    DeviceOptionEditor setVoicePromptEnabled(boolean value);

    DeviceOptionEditor setVoicePromptLanguage(String value);

    DeviceOptionEditor setVoicePushEnabled(boolean value);

    DeviceOptionEditor setVoicePushPriority(String value);

    DeviceOptionEditor setWaitReply(boolean value);

    DeviceOptionEditor setWaitResponse(boolean value);

    DeviceOptionEditor setWaitResult(boolean value);

    DeviceOptionEditor setWakeUp(boolean value);

    DeviceOptionEditor setWarningToneEnable(boolean enabled, boolean all);

    DeviceOptionEditor setWarningToneEnableNew(boolean enabled, boolean all);

    DeviceOptionEditor setWifiSwitch(boolean enabled, String ssid);

    DeviceOptionEditor setWorkMode(String value);

    DeviceOptionEditor startUpgrade(boolean force);

    DeviceOptionEditor syncIndoorVolume(int volume);

    DeviceOptionEditor syncSettings();

    DeviceOptionEditor upgradeFirmware();

    DeviceOptionEditor useAlarmConfig();

    DeviceOptionEditor useChannelMode();

    DeviceOptionEditor useConnect();

    DeviceOptionEditor useMotionConfig();

    DeviceOptionEditor usePlaybackSwitch();

    DeviceOptionEditor useSession();

    DeviceOptionEditor usingChannelConfig();

    DeviceOptionEditor usingDeviceConfig();

    DeviceOptionEditor validate();

    DeviceOptionEditor withAck();

    DeviceOptionEditor withSession();

    DeviceOptionEditor withStorageInfo();

    DeviceOptionEditor withStorageState();
    // ---- changes the screens make (end)

    DeviceOptionEditor closeOnFinish();

    /** Has the device apply a channel's settings again. */
    DeviceOptionEditor applyChannel(int channel);

    /** Has the device reset a channel. */
    DeviceOptionEditor resetChannel(int channel);

    DeviceOptionEditor setSummerTimeZone(String zone);

    /** A channel's cloud upload, with the cloud service's video flags (as setChannelCloud). */
    DeviceOptionEditor setCloudUpload(boolean enabled, int channel, int cloudVideo);

    /** Motion detection; a gateway takes it for the current channel. */
    DeviceOptionEditor setMotionDetection(boolean enabled, boolean gateway);

    /** The audio switch that getAudioEnabled reads. */
    DeviceOptionEditor setAudioEnabled(boolean enabled);
}
