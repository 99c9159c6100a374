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

    private DeviceOptionBuilder ask(String... names) {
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
        return this;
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
}
