/*
 * Declares a chained request builder for reading a device's option sections. Every method but
 * close() and commit() returns the builder, so setup calls (timeout, auth, channel, callback) and
 * section requests are strung together in one expression, and commit() ends the chain with an int.
 * BaseEventQuery gets a builder from DeviceOptions.newGetBuilder() and calls withAuth(),
 * withChannel(), setTimeout(20000), requestRecordSchedule(...), setCallback(...) and commit() in
 * that order. It reads the answer back from DeviceOptions once the OptionCallback reports result
 * 0.
 */
package com.dalvafen.bussiness.device.option;

public interface DeviceOptionBuilder {
    DeviceOptionBuilder setSync(boolean sync);

    /**
     * The OptionCallback receives the device, a result code and two further ints; BaseEventQuery
     * treats result 0 as success and ignores the last two.
     */
    DeviceOptionBuilder setCallback(OptionCallback callback);

    DeviceOptionBuilder withChannel();

    /**
     * BaseEventQuery passes 20000 here for the record schedule; the no-argument setTimeout()
     * further down keeps the default instead.
     */
    DeviceOptionBuilder setTimeout(int timeout);

    DeviceOptionBuilder withAuth();

    DeviceOptionBuilder requestDeviceInfo();

    DeviceOptionBuilder requestAll();

    /**
     * Returns nothing, so it can only come last in a chain.
     */
    void close();

    /**
     * Ends the chain with an int; BaseEventQuery ignores this value and acts only on the callback.
     */
    int commit();

    DeviceOptionBuilder requestMotionDetection();

    DeviceOptionBuilder requestHumanDetection();

    DeviceOptionBuilder requestAlarmSound();

    DeviceOptionBuilder requestDayNightMode();

    DeviceOptionBuilder requestVideoFlip();

    /**
     * Boolean form; a call without arguments picks the requestSdCardInfo() overload further down.
     */
    DeviceOptionBuilder requestSdCardInfo(boolean refresh);

    DeviceOptionBuilder requestTimeZone();

    DeviceOptionBuilder requestWifiInfo();

    DeviceOptionBuilder requestFirmwareInfo();

    DeviceOptionBuilder requestNetworkInfo();

    /**
     * Takes a channel number, unlike the no-argument requestChannelInfo() further down.
     */
    DeviceOptionBuilder requestChannelInfo(int channel);

    DeviceOptionBuilder requestBatteryInfo();

    DeviceOptionBuilder requestPtzInfo();

    DeviceOptionBuilder requestPresetPoints();

    DeviceOptionBuilder requestCruiseInfo();

    DeviceOptionBuilder requestRecordConfig();

    /**
     * Two independent flags, one per stream.
     */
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

    /**
     * Varargs: callers may list any number of channels, and a call with none passes an empty
     * array.
     */
    DeviceOptionBuilder requestChannels(int... channels);

    DeviceOptionBuilder requestFtpConfig();

    DeviceOptionBuilder requestOnvifConfig();

    DeviceOptionBuilder requestPrivacyMask();

    DeviceOptionBuilder requestDetectionArea();

    DeviceOptionBuilder requestTrackingConfig();

    /**
     * Varargs like requestChannels: a call with no channels passes an empty array.
     */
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
     * BaseEventQuery passes the device's config id as channel and start and end as epoch seconds;
     * the schedule then comes back as JSON text from DeviceOptions.getRecordSchedule().
     */
    DeviceOptionBuilder requestRecordSchedule(int channel, int startTime, int endTime);

    DeviceOptionBuilder requestChannelRecord(int channel);

    DeviceOptionBuilder requestUpgradeStatus();

    DeviceOptionBuilder requestLanguageList(boolean refresh);

    DeviceOptionBuilder requestRegionInfo();

    DeviceOptionBuilder requestNtpConfig();

    // ---- sections the screens ask for (begin)
    DeviceOptionBuilder addAlarmOptions();

    DeviceOptionBuilder addAlexaOptions();

    DeviceOptionBuilder addBaseOptions();

    DeviceOptionBuilder addChannelStateOptions(boolean flag0, boolean flag1);

    DeviceOptionBuilder addExtraOptions();

    DeviceOptionBuilder addGatewayOptions();

    DeviceOptionBuilder addMotionOptions();

    DeviceOptionBuilder addNetworkOptions();

    DeviceOptionBuilder addStorageOptions();

    DeviceOptionBuilder all();

    DeviceOptionBuilder appendBitRate();

    DeviceOptionBuilder appendChannelSignal();

    DeviceOptionBuilder appendCruiseMode(boolean refresh);

    DeviceOptionBuilder appendDeviceInfo();

    DeviceOptionBuilder autoClose();

    DeviceOptionBuilder begin();

    DeviceOptionBuilder channelList();

    DeviceOptionBuilder channelOptions();

    DeviceOptionBuilder clearCallback();

    DeviceOptionBuilder clearOptions();

    DeviceOptionBuilder closeAfterFinish();

    DeviceOptionBuilder closeOnFinish();

    DeviceOptionBuilder configure();

    DeviceOptionBuilder configureSecurity();

    DeviceOptionBuilder done();

    DeviceOptionBuilder enableStream();

    DeviceOptionBuilder ensureConnect();

    DeviceOptionBuilder forCurrentChannel();

    DeviceOptionBuilder forDevice();

    DeviceOptionBuilder includeDetails(boolean value);

    DeviceOptionBuilder playbackOptions();

    DeviceOptionBuilder prepare();

    DeviceOptionBuilder queryAlarm();

    DeviceOptionBuilder queryAudio();

    DeviceOptionBuilder queryChannelLightMode();

    DeviceOptionBuilder queryCoordinate();

    DeviceOptionBuilder queryDateFormat();

    DeviceOptionBuilder queryImage(boolean flag0, boolean flag1);

    DeviceOptionBuilder queryLightMode();

    DeviceOptionBuilder queryLinkage();

    DeviceOptionBuilder queryLinkageState();

    DeviceOptionBuilder queryLte();

    DeviceOptionBuilder queryMemo();

    DeviceOptionBuilder queryMotion();

    DeviceOptionBuilder queryNetwork();

    DeviceOptionBuilder queryOwner(int channel);

    DeviceOptionBuilder queryPowerFrequency();

    DeviceOptionBuilder queryPush();

    DeviceOptionBuilder queryRecord();

    DeviceOptionBuilder queryStorage();

    DeviceOptionBuilder queryUidBindStatus();

    DeviceOptionBuilder queryUpgrade(boolean refresh);

    DeviceOptionBuilder queryVideo();

    DeviceOptionBuilder queryWired();

    DeviceOptionBuilder requestAlarmSetting();

    DeviceOptionBuilder requestAudioSetting();

    DeviceOptionBuilder requestBaseInfo();

    DeviceOptionBuilder requestChannelDetail();

    DeviceOptionBuilder requestCloudInfo();

    DeviceOptionBuilder requestCloudStatus();

    DeviceOptionBuilder requestDeviceStatus();

    DeviceOptionBuilder requestGateDuration();

    DeviceOptionBuilder requestGateMode();

    DeviceOptionBuilder requestGateState();

    DeviceOptionBuilder requestLegacyConfig();

    DeviceOptionBuilder requestLensLinkage(boolean refresh);

    DeviceOptionBuilder requestLteInfo();

    DeviceOptionBuilder requestModelInfo();

    DeviceOptionBuilder requestMotionInfo();

    DeviceOptionBuilder requestNetworkMode();

    DeviceOptionBuilder requestNetworkStatus();

    DeviceOptionBuilder requestNvrInfo();

    DeviceOptionBuilder requestPushConfig();

    DeviceOptionBuilder requestRtmpEnable();

    DeviceOptionBuilder requestSignalStrength();

    DeviceOptionBuilder requestSpeakerInfo();

    DeviceOptionBuilder requestStorageInfo();

    DeviceOptionBuilder requestTfCardStatus();

    DeviceOptionBuilder requestTimeInfo();

    DeviceOptionBuilder requestVersionInfo();

    DeviceOptionBuilder requestVideoSetting(boolean refresh);

    DeviceOptionBuilder requestWorkModeSchedule();

    DeviceOptionBuilder reset();

    DeviceOptionBuilder setAudio();

    DeviceOptionBuilder setAudioEnabled(boolean value);

    DeviceOptionBuilder setChannel(int channel);

    /**
     * Takes a plain array rather than varargs, so the caller builds the array itself.
     */
    DeviceOptionBuilder setChannels(int[] value);

    DeviceOptionBuilder setForceRefresh(boolean value);

    DeviceOptionBuilder setMultiChannel(boolean value);

    DeviceOptionBuilder setNightMode(boolean refresh);

    DeviceOptionBuilder setPersistent(boolean value);

    DeviceOptionBuilder setStrict(boolean value);

    DeviceOptionBuilder setUseCache(boolean value);

    DeviceOptionBuilder setWakeUp(boolean value);

    DeviceOptionBuilder useCache(boolean value);

    DeviceOptionBuilder useSession();

    DeviceOptionBuilder usingChannelConfig();

    DeviceOptionBuilder usingDeviceConfig();

    DeviceOptionBuilder withAck();

    DeviceOptionBuilder withAlarm();

    DeviceOptionBuilder withBattery();

    DeviceOptionBuilder withChannelInfo();

    DeviceOptionBuilder withChannelLight();

    DeviceOptionBuilder withDefaults();

    DeviceOptionBuilder withDeviceInfo();

    DeviceOptionBuilder withInfo();

    DeviceOptionBuilder withRecord();

    DeviceOptionBuilder withRtmpEnabled();

    DeviceOptionBuilder withSession();

    DeviceOptionBuilder withStatus();

    DeviceOptionBuilder withStorageInfo();

    DeviceOptionBuilder addChannelOptions();

    DeviceOptionBuilder addSignalPathOptions();

    DeviceOptionBuilder addSpeedOptions();

    DeviceOptionBuilder addSystemOptions();

    DeviceOptionBuilder addVersionOptions();

    DeviceOptionBuilder addWifiOptions();

    DeviceOptionBuilder alarmOptions();

    DeviceOptionBuilder appendCapabilities();

    DeviceOptionBuilder appendChannelConfig(int channel);

    DeviceOptionBuilder appendChannelInfo();

    DeviceOptionBuilder appendChannelModels();

    DeviceOptionBuilder appendChannelStatus();

    DeviceOptionBuilder appendCloudRecordState(boolean refresh);

    DeviceOptionBuilder appendStorageInfo();

    DeviceOptionBuilder cloudStatus();

    DeviceOptionBuilder deviceInfo();

    DeviceOptionBuilder queryAlarmInfo();

    DeviceOptionBuilder queryAudioInfo();

    DeviceOptionBuilder queryCall();

    DeviceOptionBuilder queryCapability();

    DeviceOptionBuilder queryChannelFeatureState();

    DeviceOptionBuilder queryChannelInfo();

    DeviceOptionBuilder queryFeatureState();

    DeviceOptionBuilder queryFrame();

    DeviceOptionBuilder queryHomeSet();

    DeviceOptionBuilder queryLifeTime();

    DeviceOptionBuilder queryLight();

    DeviceOptionBuilder queryLteInfo();

    DeviceOptionBuilder queryPlaybackSwitch();

    DeviceOptionBuilder queryPower();

    DeviceOptionBuilder queryPowerInfo();

    DeviceOptionBuilder queryPrivacyMask();

    DeviceOptionBuilder queryPrompt();

    DeviceOptionBuilder queryPtz();

    DeviceOptionBuilder queryRecordInfo();

    DeviceOptionBuilder querySmartSwitchSupport();

    DeviceOptionBuilder querySupportedLightModes();

    DeviceOptionBuilder queryTime();

    DeviceOptionBuilder queryVideoInfo();

    DeviceOptionBuilder queryWorkMode();

    DeviceOptionBuilder requestAlarmInfo();

    DeviceOptionBuilder requestAntiFlicker();

    DeviceOptionBuilder requestBitrate();

    DeviceOptionBuilder requestBooleanOption(boolean refresh);

    DeviceOptionBuilder requestChannelInfo();

    DeviceOptionBuilder requestChannelModels();

    DeviceOptionBuilder requestChannelStatus();

    DeviceOptionBuilder requestChannelTypes();

    DeviceOptionBuilder requestEncodeSetting();

    DeviceOptionBuilder requestFrameRate();

    DeviceOptionBuilder requestImageSetting();

    DeviceOptionBuilder requestLightSetting();

    DeviceOptionBuilder requestMirrorFlip();

    DeviceOptionBuilder requestNightVision();

    DeviceOptionBuilder requestPairErrors();

    DeviceOptionBuilder requestPairState();

    DeviceOptionBuilder requestPtzConfig();

    DeviceOptionBuilder requestRecordInfo();

    DeviceOptionBuilder requestRecordMode(boolean refresh);

    DeviceOptionBuilder requestRecordSetting();

    DeviceOptionBuilder requestResolution();

    DeviceOptionBuilder requestRtmpAuth();

    DeviceOptionBuilder requestRtmpServer();

    DeviceOptionBuilder requestRtmpStream();

    DeviceOptionBuilder requestSdCardInfo();

    DeviceOptionBuilder requestSleepStates();

    DeviceOptionBuilder requestStatus();

    /**
     * Boolean form of the no-argument requestStorageInfo() above.
     */
    DeviceOptionBuilder requestStorageInfo(boolean refresh);

    DeviceOptionBuilder requestWorkMode();

    DeviceOptionBuilder streamOptions();

    DeviceOptionBuilder versionOptions();

    DeviceOptionBuilder withRtmpAddress();

    DeviceOptionBuilder withRtmpClarity();

    DeviceOptionBuilder withRtmpInfo();

    DeviceOptionBuilder withSensor();

    DeviceOptionBuilder withVConInfo();

    DeviceOptionBuilder withWifiInfo();

    /** Keeps the default timeout. */
    DeviceOptionBuilder setTimeout();

    /** Sends the request to this channel. */
    DeviceOptionBuilder forChannel(int channel);

    /**
     * Boolean form of the no-argument closeAfterFinish() above.
     */
    DeviceOptionBuilder closeAfterFinish(boolean value);

    /** Sends the account with the request, as withAuth does. */
    DeviceOptionBuilder usePassword();

    /** Sends the account with the request when true. */
    DeviceOptionBuilder setCheckAuth(boolean value);

    /** The protocol version the request names. */
    DeviceOptionBuilder setVersion(String version);

    /** The callback is called on the thread that gets the answer. */
    DeviceOptionBuilder withSync();

    DeviceOptionBuilder setLightEnabled(boolean value);

    DeviceOptionBuilder setSoundEnabled(boolean value);

    /** Asks the device to start pairing a camera on this channel. */
    DeviceOptionBuilder requestStartPair(int channel);

    /** Asks the device to stop pairing. */
    DeviceOptionBuilder requestStopPair();

    DeviceOptionBuilder requestAllData();

    DeviceOptionBuilder query();

    DeviceOptionBuilder build();

    DeviceOptionBuilder finishQuery();

    DeviceOptionBuilder useConnect();

    DeviceOptionBuilder setAutoConnect(boolean value);

    DeviceOptionBuilder setMerge(boolean value);

    DeviceOptionBuilder setNotify(boolean value);

    DeviceOptionBuilder setHardwareDecode(boolean value);

    DeviceOptionBuilder setStreamMode();

    DeviceOptionBuilder setRetry();
    /** The record schedule section, without naming a time span. */
    DeviceOptionBuilder requestRecordSchedule();
    // ---- sections the screens ask for (end)
}
