package com.dalvafen.bussiness.device.option;

import java.util.List;

/**
 * Chained option editor. Each setter queues a change and returns the editor, and commit() sends
 * the changes.
 */
public interface DeviceOptionEditor {
    DeviceOptionEditor setRecordMode(int mode);

    DeviceOptionEditor setRecordDuration(int duration);

    DeviceOptionEditor setOsd(boolean enabled, String text);

    DeviceOptionEditor setMotionSensitivity(int sensitivity);

    DeviceOptionEditor setTimeZone(String timeZone);

    DeviceOptionEditor setMotionDetection(boolean enabled);

    DeviceOptionEditor setHumanDetection(boolean enabled);

    DeviceOptionEditor setDayNightMode(int mode);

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

    DeviceOptionEditor setAutoTracking(boolean enabled, Integer mode);

    DeviceOptionEditor setNtpServer(String server);

    DeviceOptionEditor setLanguage(String language);

    DeviceOptionEditor setOsdEnabled(boolean enabled);

    DeviceOptionEditor setWifi(String ssid, String password);

    DeviceOptionEditor setAlarmZones(List<String> zones, boolean enabled);

    DeviceOptionEditor setImageQuality(int quality);

    void reboot();

    DeviceOptionEditor setAudioEnabled(boolean speaker, boolean mic);

    DeviceOptionEditor setInfraredLight(boolean enabled);

    DeviceOptionEditor setWhiteLight(boolean enabled);

    DeviceOptionEditor setBrightness(int brightness);

    DeviceOptionEditor setMainStreamResolution(String resolution);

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
     * Drops the queued changes.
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

    DeviceOptionEditor setCallback(OptionCallback callback);

    DeviceOptionEditor setTiltAngle(double angle);

    DeviceOptionEditor setLoiteringDetection(boolean enabled);

    DeviceOptionEditor withChannel();

    DeviceOptionEditor setSirenSound(String sound);

    DeviceOptionEditor setTamperDetection(boolean enabled);

    DeviceOptionEditor setPackageDetection(boolean enabled);

    void close();

    /**
     * Sends the queued changes; results arrive through the callback given to setCallback.
     */
    int commit();

    DeviceOptionEditor setTimeout(int timeout);

    DeviceOptionEditor setOnvifUser(String user);

    DeviceOptionEditor withAuth();

    DeviceOptionEditor setFloodLight(boolean enabled);

    DeviceOptionEditor setMicVolume(int volume);

    /**
     * Reports whether any changes are queued.
     */
    boolean isModified();

    DeviceOptionEditor setChannelRecord(boolean enabled, int channel);

    DeviceOptionEditor setCryDetection(boolean enabled);

    DeviceOptionEditor syncTime();

    DeviceOptionEditor setDeviceTime(String time);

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

    DeviceOptionEditor setStreamType(int type);

    DeviceOptionEditor setEthernet(boolean enabled);

    DeviceOptionEditor setPlatform(String platform);

    DeviceOptionEditor setDstRule(String rule);

    DeviceOptionEditor setChannelOsdText(String text, int channel);

    DeviceOptionEditor setNetworkMode(int mode);

    DeviceOptionEditor setTimelapse(boolean enabled);

    DeviceOptionEditor setMainStreamBitrate(int bitrate);

    DeviceOptionEditor setOsdText(String text);

    DeviceOptionEditor stopCruise();

    DeviceOptionEditor setSmartTracking(boolean enabled);

    DeviceOptionEditor setSubStreamBitrate(int bitrate);

    DeviceOptionEditor setNtpServers(String[] servers);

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
}
