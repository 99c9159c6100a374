package com.dalvafen.bussiness.device.option.base;

import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.OptionCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the device for option sections: each request names the sections it wants (an empty object
 * asks for the whole section) and commit sends them in one "get". The answer's sections are
 * merged into the options.
 */
public abstract class BaseOptionBuilder extends OptionRequest implements DeviceOptionBuilder {

    private final JSONObject sections = new JSONObject();

    public BaseOptionBuilder(BaseOptionProvider owner) {
        super(owner);
    }

    @Override
    String method() {
        return "get";
    }

    @Override
    JSONObject content() {
        return sections;
    }

    @Override
    void onAnswer(JSONObject ipcam) {
        if (ipcam != null) {
            owner.mergeAnswer(ipcam);
        }
    }

    /**
     * Takes the device's answer to a get, given as text and parsed.
     */
    protected void handleGetResult(String text, JSONObject json) {
        takeAnswer(json);
    }

    DeviceOptionBuilder ask(String... names) {
        try {
            for (String name : names) {
                if (!sections.has(name)) {
                    sections.put(name, "ChannelInfo".equals(name) ? new JSONArray() : new JSONObject());
                }
            }
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    public DeviceOptionBuilder setSync(boolean isSync) {
        sync = isSync;
        return this;
    }

    @Override
    public DeviceOptionBuilder setCallback(OptionCallback optionCallback) {
        callback = optionCallback;
        return this;
    }

    @Override
    public DeviceOptionBuilder withChannel() {
        perChannel = true;
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder setTimeout(int timeoutMs) {
        timeout = timeoutMs;
        return this;
    }

    @Override
    public DeviceOptionBuilder withAuth() {
        auth = true;
        return this;
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public int commit() {
        if (useCache && !committed && !finished && sections.length() > 0 && owner.holdsSections(sections)) {
            committed = true;
            notifyStage(STAGE_DONE, 0);
            return 0;
        }
        return send();
    }

    @Override
    public DeviceOptionBuilder requestDeviceInfo() {
        return ask("DeviceInfo", "CapabilitySet");
    }

    @Override
    public DeviceOptionBuilder requestAll() {
        return ask(BaseOptionProvider.ALL_SECTIONS);
    }

    @Override
    public DeviceOptionBuilder requestMotionDetection() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder requestHumanDetection() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder requestAlarmSound() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder requestDayNightMode() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder requestVideoFlip() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder requestSdCardInfo(boolean refresh) {
        return ask("TfcardManager");
    }

    @Override
    public DeviceOptionBuilder requestTimeZone() {
        return ask("SystemOperation");
    }

    @Override
    public DeviceOptionBuilder requestWifiInfo() {
        return ask("WirelessManager");
    }

    @Override
    public DeviceOptionBuilder requestFirmwareInfo() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder requestNetworkInfo() {
        return ask("WirelessManager", "Lte");
    }

    @Override
    public DeviceOptionBuilder requestChannelInfo(int index) {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder requestBatteryInfo() {
        return ask("PowerManager");
    }

    @Override
    public DeviceOptionBuilder requestPtzInfo() {
        return ask("ptzManager");
    }

    @Override
    public DeviceOptionBuilder requestPresetPoints() {
        return ask("ptzManager");
    }

    @Override
    public DeviceOptionBuilder requestCruiseInfo() {
        return ask("ptzManager");
    }

    @Override
    public DeviceOptionBuilder requestRecordConfig() {
        return ask("RecordManager");
    }

    @Override
    public DeviceOptionBuilder requestStreamInfo(boolean mainStream, boolean subStream) {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder requestImageConfig() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder requestAudioConfig() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestLightConfig() {
        return ask("ledPwm");
    }

    @Override
    public DeviceOptionBuilder requestPirConfig() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder requestCloudConfig() {
        return ask("OsscloudSetting");
    }

    @Override
    public DeviceOptionBuilder requestAlarmConfig() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder requestCapabilities() {
        return ask("CapabilitySet");
    }

    @Override
    public DeviceOptionBuilder requestDeviceTime() {
        return ask("SystemOperation");
    }

    @Override
    public DeviceOptionBuilder requestLedConfig() {
        return ask("ledPwm");
    }

    @Override
    public DeviceOptionBuilder requestSirenConfig() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder requestDoorbellConfig() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestPowerConfig() {
        return ask("PowerManager");
    }

    @Override
    public DeviceOptionBuilder requestEmailConfig() {
        return ask("NetworkService");
    }

    @Override
    public DeviceOptionBuilder requestChannels(int... indexes) {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder requestFtpConfig() {
        return ask("NetworkService");
    }

    @Override
    public DeviceOptionBuilder requestOnvifConfig() {
        return ask("NetworkService");
    }

    @Override
    public DeviceOptionBuilder requestPrivacyMask() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder requestDetectionArea() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder requestTrackingConfig() {
        return ask("ptzManager");
    }

    @Override
    public DeviceOptionBuilder requestChannelStates(int... indexes) {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder requestSmartDetection(boolean refresh) {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder requestByKey(String key) {
        return ask(BaseOptionProvider.sectionOf(key));
    }

    @Override
    public DeviceOptionBuilder requestRebootSchedule() {
        return ask("SystemOperation");
    }

    @Override
    public DeviceOptionBuilder requestStorageConfig() {
        return ask("TfcardManager");
    }

    @Override
    public DeviceOptionBuilder requestVoicePrompt() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestUpnpConfig() {
        return ask("WirelessManager");
    }

    @Override
    public DeviceOptionBuilder requestWifiList(boolean refresh) {
        return ask("WirelessManager");
    }

    @Override
    public DeviceOptionBuilder requestFourGInfo(boolean refresh) {
        return ask("Lte");
    }

    @Override
    public DeviceOptionBuilder requestChannelStream(int index) {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder requestMountMode() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder requestTimelapse() {
        return ask("RecordManager");
    }

    /**
     * Asks which days of the range hold recordings on the channel: one entry of
     * recordInfo.recordScheduleDateInfo with the channel and the range in seconds.
     */
    @Override
    public DeviceOptionBuilder requestRecordSchedule(int index, int startTime, int endTime) {
        try {
            JSONObject entry = new JSONObject()
                    .put("chnNum", index)
                    .put("beginTimeS", startTime)
                    .put("endTimeS", endTime)
                    .put("recordDay", new JSONArray());
            sections.put("recordInfo", new JSONObject()
                    .put("recordScheduleDateInfo", new JSONArray().put(entry)));
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    public DeviceOptionBuilder requestChannelRecord(int index) {
        return ask("ChannelInfo", "RecordManager");
    }

    @Override
    public DeviceOptionBuilder requestUpgradeStatus() {
        return ask("SystemOperation");
    }

    @Override
    public DeviceOptionBuilder requestLanguageList(boolean refresh) {
        return ask("SystemOperation");
    }

    @Override
    public DeviceOptionBuilder requestRegionInfo() {
        return ask("SystemOperation");
    }

    @Override
    public DeviceOptionBuilder requestNtpConfig() {
        return ask("SystemOperation");
    }

    // ---- sections the screens ask for (begin)
    @Override
    public DeviceOptionBuilder addAlarmOptions() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder addAlexaOptions() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder addBaseOptions() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder addChannelStateOptions(boolean flag0, boolean flag1) {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder addExtraOptions() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder addGatewayOptions() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder addMotionOptions() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder addNetworkOptions() {
        return ask("WirelessManager");
    }

    @Override
    public DeviceOptionBuilder addStorageOptions() {
        return ask("TfcardManager");
    }

    @Override
    public DeviceOptionBuilder all() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder appendBitRate() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder appendChannelSignal() {
        return ask("WirelessManager");
    }

    @Override
    public DeviceOptionBuilder appendCruiseMode(boolean refresh) {
        return ask("ptzManager");
    }

    @Override
    public DeviceOptionBuilder appendDeviceInfo() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder autoClose() {
        autoClose = true;
        return this;
    }

    @Override
    public DeviceOptionBuilder begin() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder channelList() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder channelOptions() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder clearCallback() {
        callback = null;
        return this;
    }

    @Override
    public DeviceOptionBuilder clearOptions() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder closeAfterFinish() {
        autoClose = true;
        return this;
    }

    @Override
    public DeviceOptionBuilder closeOnFinish() {
        autoClose = true;
        return this;
    }

    @Override
    public DeviceOptionBuilder configure() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder configureSecurity() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder done() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder enableStream() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder ensureConnect() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder forCurrentChannel() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder forDevice() {
        perChannel = false;
        return this;
    }

    @Override
    public DeviceOptionBuilder includeDetails(boolean value) {
        if (value) {
            ask("DeviceInfo", "CapabilitySet");
        }
        return this;
    }

    @Override
    public DeviceOptionBuilder playbackOptions() {
        return ask("RecordManager");
    }

    @Override
    public DeviceOptionBuilder prepare() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder queryAlarm() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder queryAudio() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder queryChannelLightMode() {
        return ask("ledPwm");
    }

    @Override
    public DeviceOptionBuilder queryCoordinate() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder queryDateFormat() {
        return ask("ModeSetting", "SystemOperation");
    }

    @Override
    public DeviceOptionBuilder queryImage(boolean flag0, boolean flag1) {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder queryLightMode() {
        return ask("ledPwm");
    }

    @Override
    public DeviceOptionBuilder queryLinkage() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder queryLinkageState() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder queryLte() {
        return ask("Lte");
    }

    @Override
    public DeviceOptionBuilder queryMemo() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder queryMotion() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder queryNetwork() {
        return ask("WirelessManager");
    }

    @Override
    public DeviceOptionBuilder queryOwner(int channel) {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder queryPowerFrequency() {
        return ask("PowerManager");
    }

    @Override
    public DeviceOptionBuilder queryPush() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder queryRecord() {
        return ask("RecordManager");
    }

    @Override
    public DeviceOptionBuilder queryStorage() {
        return ask("TfcardManager");
    }

    @Override
    public DeviceOptionBuilder queryUidBindStatus() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder queryUpgrade(boolean refresh) {
        return ask("SystemOperation");
    }

    @Override
    public DeviceOptionBuilder queryVideo() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder queryWired() {
        return ask("WirelessManager");
    }

    @Override
    public DeviceOptionBuilder requestAlarmSetting() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder requestAudioSetting() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestBaseInfo() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder requestChannelDetail() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder requestCloudInfo() {
        return ask("OsscloudSetting");
    }

    @Override
    public DeviceOptionBuilder requestCloudStatus() {
        return ask("OsscloudSetting");
    }

    @Override
    public DeviceOptionBuilder requestDeviceStatus() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder requestGateDuration() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestGateMode() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestGateState() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestLegacyConfig() {
        return ask(BaseOptionProvider.ALL_SECTIONS);
    }

    @Override
    public DeviceOptionBuilder requestLensLinkage(boolean refresh) {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestLteInfo() {
        return ask("Lte");
    }

    @Override
    public DeviceOptionBuilder requestModelInfo() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder requestMotionInfo() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder requestNetworkMode() {
        // The SIM card (Lte) with the mode: a switch to 4G asks for it (getSimCardId).
        return ask("WirelessManager", "Lte");
    }

    @Override
    public DeviceOptionBuilder requestNetworkStatus() {
        return ask("WirelessManager");
    }

    @Override
    public DeviceOptionBuilder requestNvrInfo() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder requestPushConfig() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder requestRtmpEnable() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestSignalStrength() {
        return ask("WirelessManager");
    }

    @Override
    public DeviceOptionBuilder requestSpeakerInfo() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestStorageInfo() {
        return ask("TfcardManager");
    }

    @Override
    public DeviceOptionBuilder requestTfCardStatus() {
        return ask("TfcardManager");
    }

    @Override
    public DeviceOptionBuilder requestTimeInfo() {
        return ask("SystemOperation");
    }

    @Override
    public DeviceOptionBuilder requestVersionInfo() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder requestVideoSetting(boolean refresh) {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder requestWorkModeSchedule() {
        return ask("PowerManager");
    }

    @Override
    public DeviceOptionBuilder reset() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder setAudio() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder setAudioEnabled(boolean value) {
        if (value) {
            ask("ModeSetting");
        }
        return this;
    }

    @Override
    public DeviceOptionBuilder setChannel(int channel) {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder setChannels(int[] value) {
        ask("ChannelInfo");
        return this;
    }

    @Override
    public DeviceOptionBuilder setForceRefresh(boolean value) {
        useCache = !value;
        return this;
    }

    @Override
    public DeviceOptionBuilder setMultiChannel(boolean value) {
        if (value) {
            ask("ChannelInfo");
        }
        return this;
    }

    @Override
    public DeviceOptionBuilder setNightMode(boolean refresh) {
        return ask("ledPwm");
    }

    @Override
    public DeviceOptionBuilder setPersistent(boolean value) {
        autoClose = !value;
        return this;
    }

    @Override
    public DeviceOptionBuilder setStrict(boolean value) {
        perChannel = value;
        return this;
    }

    @Override
    public DeviceOptionBuilder setUseCache(boolean value) {
        useCache = value;
        return this;
    }

    @Override
    public DeviceOptionBuilder setWakeUp(boolean value) {
        if (value) {
            ask("PowerManager");
        }
        return this;
    }

    @Override
    public DeviceOptionBuilder useCache(boolean value) {
        useCache = value;
        return this;
    }

    @Override
    public DeviceOptionBuilder useSession() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder usingChannelConfig() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder usingDeviceConfig() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder withAck() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder withAlarm() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder withBattery() {
        return ask("PowerManager");
    }

    @Override
    public DeviceOptionBuilder withChannelInfo() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder withChannelLight() {
        return ask("ledPwm");
    }

    @Override
    public DeviceOptionBuilder withDefaults() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder withDeviceInfo() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder withInfo() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder withRecord() {
        return ask("RecordManager");
    }

    @Override
    public DeviceOptionBuilder withRtmpEnabled() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder withSession() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder withStatus() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder withStorageInfo() {
        return ask("TfcardManager");
    }

    @Override
    public DeviceOptionBuilder addChannelOptions() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder addSignalPathOptions() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder addSpeedOptions() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder addSystemOptions() {
        return ask("SystemOperation");
    }

    @Override
    public DeviceOptionBuilder addVersionOptions() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder addWifiOptions() {
        return ask("WirelessManager");
    }

    @Override
    public DeviceOptionBuilder alarmOptions() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder appendCapabilities() {
        return ask("CapabilitySet");
    }

    @Override
    public DeviceOptionBuilder appendChannelConfig(int channel) {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder appendChannelInfo() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder appendChannelModels() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder appendChannelStatus() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder appendCloudRecordState(boolean refresh) {
        return ask("OsscloudSetting");
    }

    @Override
    public DeviceOptionBuilder appendStorageInfo() {
        return ask("TfcardManager");
    }

    @Override
    public DeviceOptionBuilder cloudStatus() {
        return ask("OsscloudSetting", "ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder deviceInfo() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder queryAlarmInfo() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder queryAudioInfo() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder queryCall() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder queryCapability() {
        return ask("CapabilitySet");
    }

    @Override
    public DeviceOptionBuilder queryChannelFeatureState() {
        return ask("ModeSetting", "ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder queryChannelInfo() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder queryFeatureState() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder queryFrame() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder queryHomeSet() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder queryLifeTime() {
        return ask("PowerManager");
    }

    @Override
    public DeviceOptionBuilder queryLight() {
        return ask("ledPwm");
    }

    @Override
    public DeviceOptionBuilder queryLteInfo() {
        return ask("Lte");
    }

    @Override
    public DeviceOptionBuilder queryPlaybackSwitch() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder queryPower() {
        return ask("PowerManager");
    }

    @Override
    public DeviceOptionBuilder queryPowerInfo() {
        return ask("PowerManager");
    }

    @Override
    public DeviceOptionBuilder queryPrivacyMask() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder queryPrompt() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder queryPtz() {
        return ask("ptzManager");
    }

    @Override
    public DeviceOptionBuilder queryRecordInfo() {
        return ask("RecordManager");
    }

    @Override
    public DeviceOptionBuilder querySmartSwitchSupport() {
        return ask("CapabilitySet");
    }

    @Override
    public DeviceOptionBuilder querySupportedLightModes() {
        return ask("CapabilitySet");
    }

    @Override
    public DeviceOptionBuilder queryTime() {
        return ask("SystemOperation");
    }

    @Override
    public DeviceOptionBuilder queryVideoInfo() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder queryWorkMode() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestAlarmInfo() {
        return ask("AlarmSetting");
    }

    @Override
    public DeviceOptionBuilder requestAntiFlicker() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder requestBitrate() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder requestBooleanOption(boolean refresh) {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestChannelInfo() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder requestChannelModels() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder requestChannelStatus() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder requestChannelTypes() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder requestEncodeSetting() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder requestFrameRate() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder requestImageSetting() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder requestLightSetting() {
        return ask("ledPwm");
    }

    @Override
    public DeviceOptionBuilder requestMirrorFlip() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder requestNightVision() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestPairErrors() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestPairState() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestPtzConfig() {
        return ask("ptzManager");
    }

    @Override
    public DeviceOptionBuilder requestRecordInfo() {
        return ask("RecordManager");
    }

    @Override
    public DeviceOptionBuilder requestRecordMode(boolean refresh) {
        return ask("RecordManager");
    }

    @Override
    public DeviceOptionBuilder requestRecordSetting() {
        return ask("RecordManager");
    }

    @Override
    public DeviceOptionBuilder requestResolution() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder requestRtmpAuth() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestRtmpServer() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestRtmpStream() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder requestSdCardInfo() {
        return ask("TfcardManager");
    }

    @Override
    public DeviceOptionBuilder requestSleepStates() {
        return ask("ChannelInfo");
    }

    @Override
    public DeviceOptionBuilder requestStatus() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder requestStorageInfo(boolean refresh) {
        return ask("TfcardManager");
    }

    @Override
    public DeviceOptionBuilder requestWorkMode() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder streamOptions() {
        return ask("videoManager");
    }

    @Override
    public DeviceOptionBuilder versionOptions() {
        return ask("DeviceInfo");
    }

    @Override
    public DeviceOptionBuilder withRtmpAddress() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder withRtmpClarity() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder withRtmpInfo() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder withSensor() {
        return ask("ModeSetting");
    }

    @Override
    public DeviceOptionBuilder withVConInfo() {
        return ask("WirelessManager");
    }

    @Override
    public DeviceOptionBuilder withWifiInfo() {
        return ask("WirelessManager");
    }

    @Override
    public DeviceOptionBuilder setTimeout() {
        return this;
    }

    @Override
    public DeviceOptionBuilder forChannel(int channel) {
        targetChannel = channel;
        return this;
    }

    @Override
    public DeviceOptionBuilder closeAfterFinish(boolean value) {
        autoClose = value;
        return this;
    }

    @Override
    public DeviceOptionBuilder usePassword() {
        return withAuth();
    }

    @Override
    public DeviceOptionBuilder setCheckAuth(boolean value) {
        auth = value;
        return this;
    }

    @Override
    public DeviceOptionBuilder setVersion(String value) {
        version = value;
        return this;
    }

    @Override
    public DeviceOptionBuilder withSync() {
        return setSync(true);
    }

    @Override
    public DeviceOptionBuilder setLightEnabled(boolean value) {
        if (value) {
            ask("ledPwm");
        }
        return this;
    }

    @Override
    public DeviceOptionBuilder setSoundEnabled(boolean value) {
        if (value) {
            ask("ModeSetting");
        }
        return this;
    }

    @Override
    public DeviceOptionBuilder requestStartPair(int channel) {
        return askValue("ModeSetting", "StartPair", channel);
    }

    @Override
    public DeviceOptionBuilder requestStopPair() {
        return askValue("ModeSetting", "StopPair", true);
    }

    @Override
    public DeviceOptionBuilder requestAllData() {
        return ask(BaseOptionProvider.ALL_SECTIONS);
    }

    // The steps below name a stage of the chain the callers write; the request holds nothing
    // for them (a connected session and merged answers are how every request runs).

    @Override
    public DeviceOptionBuilder query() {
        restart();
        return this;
    }

    @Override
    public DeviceOptionBuilder build() {
        return this;
    }

    @Override
    public DeviceOptionBuilder finishQuery() {
        return this;
    }

    @Override
    public DeviceOptionBuilder useConnect() {
        return this;
    }

    @Override
    public DeviceOptionBuilder setAutoConnect(boolean value) {
        return this;
    }

    @Override
    public DeviceOptionBuilder setMerge(boolean value) {
        return this;
    }

    @Override
    public DeviceOptionBuilder setNotify(boolean value) {
        return this;
    }

    @Override
    public DeviceOptionBuilder setHardwareDecode(boolean value) {
        return this;
    }

    @Override
    public DeviceOptionBuilder setStreamMode() {
        return this;
    }

    @Override
    public DeviceOptionBuilder setRetry() {
        return this;
    }

    /** Asks for a section with a value the device acts on. */
    DeviceOptionBuilder askValue(String name, String key, Object value) {
        try {
            JSONObject section = sections.optJSONObject(name);
            if (section == null) {
                section = new JSONObject();
                sections.put(name, section);
            }
            section.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }
    @Override
    public DeviceOptionBuilder requestRecordSchedule() {
        return ask("RecordManager");
    }

    // ---- sections the screens ask for (end)
}
