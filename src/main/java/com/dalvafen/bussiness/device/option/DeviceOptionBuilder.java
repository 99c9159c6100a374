package com.dalvafen.bussiness.device.option;

/**
 * Chained query builder. The with/request/set calls configure the request, and commit() sends it.
 */
public interface DeviceOptionBuilder {
    DeviceOptionBuilder setSync(boolean sync);

    DeviceOptionBuilder setCallback(OptionCallback callback);

    DeviceOptionBuilder withChannel();

    /**
     * BaseEventQuery passes 20000 here for the record schedule query.
     */
    DeviceOptionBuilder setTimeout(int timeout);

    DeviceOptionBuilder withAuth();

    DeviceOptionBuilder requestDeviceInfo();

    DeviceOptionBuilder requestAll();

    /**
     * The builder is discarded without being committed.
     */
    void close();

    /**
     * Sends the configured request. Results arrive through the OptionCallback given to
     * setCallback.
     */
    int commit();

    DeviceOptionBuilder requestMotionDetection();

    DeviceOptionBuilder requestHumanDetection();

    DeviceOptionBuilder requestAlarmSound();

    DeviceOptionBuilder requestDayNightMode();

    DeviceOptionBuilder requestVideoFlip();

    DeviceOptionBuilder requestSdCardInfo(boolean refresh);

    DeviceOptionBuilder requestTimeZone();

    DeviceOptionBuilder requestWifiInfo();

    DeviceOptionBuilder requestFirmwareInfo();

    DeviceOptionBuilder requestNetworkInfo();

    DeviceOptionBuilder requestChannelInfo(int channel);

    DeviceOptionBuilder requestBatteryInfo();

    DeviceOptionBuilder requestPtzInfo();

    DeviceOptionBuilder requestPresetPoints();

    DeviceOptionBuilder requestCruiseInfo();

    DeviceOptionBuilder requestRecordConfig();

    DeviceOptionBuilder requestStreamInfo(boolean mainStream, boolean subStream);

    DeviceOptionBuilder requestImageConfig();

    DeviceOptionBuilder requestAudioConfig();

    DeviceOptionBuilder requestLightConfig();

    DeviceOptionBuilder requestPirConfig();

    DeviceOptionBuilder requestCloudConfig();

    DeviceOptionBuilder requestAlarmConfig();

    DeviceOptionBuilder requestCapabilities();

    DeviceOptionBuilder requestDeviceTime();

    DeviceOptionBuilder requestLedConfig();

    DeviceOptionBuilder requestSirenConfig();

    DeviceOptionBuilder requestDoorbellConfig();

    DeviceOptionBuilder requestPowerConfig();

    DeviceOptionBuilder requestEmailConfig();

    DeviceOptionBuilder requestChannels(int... channels);

    DeviceOptionBuilder requestFtpConfig();

    DeviceOptionBuilder requestOnvifConfig();

    DeviceOptionBuilder requestPrivacyMask();

    DeviceOptionBuilder requestDetectionArea();

    DeviceOptionBuilder requestTrackingConfig();

    DeviceOptionBuilder requestChannelStates(int... channels);

    DeviceOptionBuilder requestSmartDetection(boolean refresh);

    DeviceOptionBuilder requestByKey(String key);

    DeviceOptionBuilder requestRebootSchedule();

    DeviceOptionBuilder requestStorageConfig();

    DeviceOptionBuilder requestVoicePrompt();

    DeviceOptionBuilder requestUpnpConfig();

    DeviceOptionBuilder requestWifiList(boolean refresh);

    DeviceOptionBuilder requestFourGInfo(boolean refresh);

    DeviceOptionBuilder requestChannelStream(int channel);

    DeviceOptionBuilder requestMountMode();

    DeviceOptionBuilder requestTimelapse();

    /**
     * channel, startTime and endTime are passed as ints. BaseEventQuery passes the config id and
     * seconds since the epoch.
     */
    DeviceOptionBuilder requestRecordSchedule(int channel, int startTime, int endTime);

    DeviceOptionBuilder requestChannelRecord(int channel);

    DeviceOptionBuilder requestUpgradeStatus();

    DeviceOptionBuilder requestLanguageList(boolean refresh);

    DeviceOptionBuilder requestRegionInfo();

    DeviceOptionBuilder requestNtpConfig();
}
