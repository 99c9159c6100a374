/*
 * Holds one device entry for the client. Fields tagged with @SerializedName are filled from or
 * written to JSON by Gson under those keys, while the rest carry app-side state such as list item
 * layout, thumbnails, connection settings, traffic counters and alert timestamps. Nearly every
 * member is a plain getter or setter over one field, so callers share state only by passing the
 * same mutable instance around. A few methods derive answers from several fields at once:
 * getShareID supplies a default, isSupportAlarmMessage combines share, temp, port, id and
 * affiliation checks, isSettingReady tests connectParameter, and isFromTutkSystem compares
 * deviceAffiliation with a fixed string.
 */
package com.bravora.commonutils.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Java serialization of an instance also writes every non-transient object it references,
 * including the camera and gateway item lists and mRemoteInfo. Those objects must be serializable
 * too, or writing the device fails with NotSerializableException.
 */
public class DeviceInfo implements Serializable {

    /**
     * Stored only through setFromType, and nothing in this class branches on it; the field stays
     * null unless it is set.
     */
    public enum FromType {
        DeviceList, DemoList, ShakeList, AlertMessageList, DeviceListPlayback
    }

    /**
     * Held in baseDeviceType, which starts as null, so a switch on it throws NullPointerException
     * until a value has been set.
     */
    public enum BaseDeviceType {
        Single, Gateway, NVR, Group
    }

    /**
     * Values for itemType. All sixteen are distinct, so they can key a switch, but a name's number
     * is not its value: ITEM_CARD_NVR_16 is 11, ITEM_CARD_NVR_12 is 12 and ITEM_CARD_GW jumps to
     * 21, so compare against the constants rather than literal counts.
     */
    public static final int ITEM_CARD = 0;
    public static final int ITEM_LINEAR = 1;
    public static final int ITEM_GRID = 2;
    public static final int ITEM_STAGGERED = 3;
    public static final int ITEM_DEVELOPER = 4;
    public static final int ITEM_ADD = 5;
    public static final int ITEM_CARD_NVR_4 = 6;
    public static final int ITEM_CARD_NVR_6 = 7;
    public static final int ITEM_CARD_NVR_8 = 8;
    public static final int ITEM_CARD_NVR_9 = 9;
    public static final int ITEM_CARD_NVR_13 = 10;
    public static final int ITEM_CARD_NVR_12 = 12;
    public static final int ITEM_CARD_NVR_16 = 11;
    public static final int ITEM_AD = 13;
    public static final int ITEM_CARD_BLANK_SPACE = 14;
    public static final int ITEM_CARD_GW = 21;

    /**
     * Gson reads and writes each annotated field under the quoted key. The Java name can change
     * freely, but changing the string breaks parsing of existing JSON, and a key missing from the
     * JSON leaves the field at its default, 0 here.
     */
    @SerializedName("device_id")
    private long deviceID;
    /**
     * Kept as text under share_id and entirely separate from the long shareId field below;
     * getShareID and isSupportAlarmMessage read only this one.
     */
    @SerializedName("share_id")
    private String shareID;
    @SerializedName("nickname")
    private String deviceName;
    @SerializedName("devicetype")
    private int deviceType;
    @SerializedName("device_user")
    private String deviceUser;
    @SerializedName("system")
    private String deviceAffiliation;
    @SerializedName("tutkid")
    private String deviceTutkId;
    @SerializedName("eseeid")
    private String deviceEseeId;
    @SerializedName("device_password")
    private String devicePwd;
    @SerializedName("verify")
    private String verify;
    @SerializedName("channel_count")
    private int channelCount;
    /**
     * Left null rather than empty when the JSON has no cameralist key or the key is null.
     */
    @SerializedName("cameralist")
    private List<CameraInfo> cameraList;
    @SerializedName("share_status")
    private int shareState;
    @SerializedName("serial_id")
    private String serialID;

    /**
     * From here down, fields carry no annotation, so under Gson's default naming they map to JSON
     * keys equal to their Java names, for example deviceConnectKey or mOfflineTime.
     */
    private String deviceConnectKey;

    private RemoteInfo mRemoteInfo;

    private boolean isFromAddConnect;
    private boolean isCMTY;
    private boolean enableSetting;
    private boolean enableCloudCard = false;
    private boolean enableCloudRecord;

    /**
     * Starts at -1, which isSettingReady treats as ready because only 0 means not ready, so a
     * device that never sets this reports true.
     */
    private int connectParameter = -1;
    private int settingTopPriority;

    private int itemType;
    private int channelId;
    private String thumbPath;
    private int thumbResourceId;
    private String[] thumbPaths;

    private String port;
    private String videoCodec;
    private String audioCodec;
    private String monopoly;

    private String detail;
    private int resourceId;
    private int status;
    private int trial_status;

    /**
     * Both traffic values start at -1 instead of 0, so a never-set value can be told apart from a
     * real zero.
     */
    private float flow = -1;
    private float allFlow = -1;
    private long playCount;

    /**
     * Stamped with the construction time rather than left null, so getOfflineTime returns a Date
     * even before any setter or refreshOfflineTime call; setOfflineTime still stores whatever it
     * is given, null included.
     */
    private Date mOfflineTime = new Date();
    private long devAlertRecordTime;
    private List<Integer> capabilities;

    /**
     * A second capability list, of strings, kept apart from the integer capabilities list; no code
     * here copies one into the other.
     */
    private List<String> cap;
    private BaseDeviceType baseDeviceType;
    private int mVideoService;
    private boolean mIsNewGW;
    private boolean mIsNewNVR;
    private boolean mNvrFixFailed;
    private long alertMessageTime;
    private FromType fromType;

    /**
     * Long share id with no annotation; it is neither parsed from nor synced with the share_id
     * string in shareID, so setting one leaves the other unchanged.
     */
    private long shareId;
    private boolean isNeedPreConnect;
    private boolean isTemp;

    private int demoMode;
    private String ddnsHost;
    private int ddnsPort;
    private int ddnsMode;
    private List<DeviceGWItemInfo> gwItemInfos;
    private int deviceState;
    private int currentSplitMode;

    private int currentUploadMode;
    private int centerX;
    private int centerY;
    private int radius;
    private String offlineDescription;

    private String connectDescription;
    private String thumbStringSignature;
    private long thumbUpdateTime;
    private long stopTime;

    private String adImageUrl;
    private String adSkipUrl;
    private int messageCount;
    private String url;
    private int cardState ;
    private int currentChannel;

    public int getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(int currentChannel) {
        this.currentChannel = currentChannel;
    }

    public int getCardState() {
        return cardState;
    }

    public void setCardState(int cardState) {
        this.cardState = cardState;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it also changes this device's
     * offline time.
     */
    public Date getOfflineTime() {
        return mOfflineTime;
    }
    public void setOfflineTime(Date offlineTime) {
        mOfflineTime = offlineTime;
    }
    /**
     * Replaces the timestamp with a fresh Date holding the current time instead of mutating the
     * old object, so references obtained earlier from getOfflineTime keep the previous value.
     */
    public void refreshOfflineTime() {
        mOfflineTime = new Date();
    }
    public long getDeviceID() {
        return deviceID;
    }
    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }
    /**
     * Substitutes the text 0 when no share id was set or parsed, matching how
     * isSupportAlarmMessage treats a missing id as unshared.
     */
    public String getShareID() {
        return shareID == null ? "0" : shareID;
    }
    public void setShareID(String shareID) {
        this.shareID = shareID;
    }
    public String getDeviceName() {
        return deviceName;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    public int getDeviceType() {
        return deviceType;
    }
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
    public String getDeviceUser() {
        return deviceUser;
    }
    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }
    public String getDeviceAffiliation() {
        return deviceAffiliation;
    }
    public void setDeviceAffiliation(String deviceAffiliation) {
        this.deviceAffiliation = deviceAffiliation;
    }
    public String getDeviceTutkId() {
        return deviceTutkId;
    }
    public void setDeviceTutkId(String deviceTutkId) {
        this.deviceTutkId = deviceTutkId;
    }
    public String getDeviceEseeId() {
        return deviceEseeId;
    }
    public void setDeviceEseeId(String deviceEseeId) {
        this.deviceEseeId = deviceEseeId;
    }
    public String getDevicePwd() {
        return devicePwd;
    }
    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }
    public int getChannelCount() {
        return channelCount;
    }
    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }
    /**
     * Returns the stored list reference itself, possibly null, so changes made through it alter
     * this device's list.
     */
    public List<CameraInfo> getCameraList() {
        return cameraList;
    }
    public void setCameraList(List<CameraInfo> cameraList) {
        this.cameraList = cameraList;
    }
    public int getShareState() {
        return shareState;
    }
    public void setShareState(int shareState) {
        this.shareState = shareState;
    }
    public String getSerialID() {
        return serialID;
    }
    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }
    /**
     * True only when all five checks pass: the share_id text parses to 0, the device is not
     * temporary, port is null or empty, deviceEseeId is non-null, and deviceAffiliation is not the
     * string tested by isFromTutkSystem. For example, shareID "12" parses to 12 and gives false at
     * once.
     */
    public boolean isSupportAlarmMessage() {
        // This local shadows the long field shareId, so the method reads only the string shareID
        // and ignores anything passed to setShareId.
        long shareId = 0;
        try {
            shareId = Long.parseLong(shareID);
        } catch (NumberFormatException e) {
            // Parse failures are printed and otherwise ignored, leaving the value at 0. This
            // covers a null shareID, since Long.parseLong rejects null with this exception, and
            // non-numeric text such as "abc". In those cases the remaining checks decide.
            e.printStackTrace();
        }

        // TextUtils.isEmpty counts both null and "" as empty, so either port passes. The && chain
        // stops at the first false check, so isFromTutkSystem runs only when the others hold.
        return shareId == 0 && !isTemp && TextUtils.isEmpty(port) && deviceEseeId != null && !isFromTutkSystem();
    }

    /**
     * Only the exact value 0 means not ready; the initial -1 and any other value, negative or
     * positive, count as ready.
     */
    public boolean isSettingReady() {
        return connectParameter != 0;
    }

    /**
     * Case-sensitive comparison against a fixed literal; a null affiliation, or one differing only
     * in letter case, returns false.
     */
    public boolean isFromTutkSystem() {
        return deviceAffiliation != null && deviceAffiliation.equals("TUTK");
    }
    public String getDeviceConnectKey() {
        return deviceConnectKey;
    }
    public void setDeviceConnectKey(String deviceConnectKey) {
        this.deviceConnectKey = deviceConnectKey;
    }
    public boolean isFromAddConnect() {
        return isFromAddConnect;
    }
    public void setFromAddConnect(boolean fromAddConnect) {
        isFromAddConnect = fromAddConnect;
    }
    public boolean isEnableSetting() {
        return enableSetting;
    }

    public void setEnableSetting(boolean enableSetting) {
        this.enableSetting = enableSetting;
    }

    public boolean isCMTY() {
        return isCMTY;
    }

    public void setCMTY(boolean CMTY) {
        isCMTY = CMTY;
    }

    public int getConnectParameter() {
        return connectParameter;
    }

    public void setConnectParameter(int connectParameter) {
        this.connectParameter = connectParameter;
    }

    public int getSettingTopPriority() {
        return settingTopPriority;
    }

    public void setSettingTopPriority(int settingTopPriority) {
        this.settingTopPriority = settingTopPriority;
    }
    public int getItemType() {
        return itemType;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    public int getChannelId() {
        return channelId;
    }
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getThumbPath() {
        return thumbPath;
    }
    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
    public int getThumbResourceId() {
        return thumbResourceId;
    }
    public void setThumbResourceId(int thumbResourceId) {
        this.thumbResourceId = thumbResourceId;
    }
    public String[] getThumbPaths() {
        return thumbPaths;
    }
    public void setThumbPaths(String[] thumbPaths) {
        this.thumbPaths = thumbPaths;
    }
    public String getPort() {
        return port;
    }
    public void setPort(String port) {
        this.port = port;
    }
    public String getVideoCodec() {
        return videoCodec;
    }
    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }
    public String getAudioCodec() {
        return audioCodec;
    }
    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }
    public String getMonopoly() {
        return monopoly;
    }
    public void setMonopoly(String monopoly) {
        this.monopoly = monopoly;
    }
    public String getDetail() {
        return detail;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }
    public int getResourceId() {
        return resourceId;
    }
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getTrial_status() {
        return trial_status;
    }
    public void setTrial_status(int trial_status) {
        this.trial_status = trial_status;
    }

    /**
     * Returns -1 until setFlow is called; getAllFlow behaves the same for allFlow.
     */
    public float getFlow() {
        return flow;
    }
    public void setFlow(float flow) {
        this.flow = flow;
    }

    public float getAllFlow() {
        return allFlow;
    }
    public void setAllFlow(float allFlow) {
        this.allFlow = allFlow;
    }
    public long getPlayCount() {
        return playCount;
    }
    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getDevAlertRecordTime() {
        return devAlertRecordTime;
    }

    public void setDevAlertRecordTime(long devAlertRecordTime) {
        this.devAlertRecordTime = devAlertRecordTime;
    }

    public List<Integer> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(List<Integer> capabilities) {
        this.capabilities = capabilities;
    }

    public boolean isEnableCloudCard() {
        return enableCloudCard;
    }

    public void setEnableCloudCard(boolean enableCloudCard) {
        this.enableCloudCard = enableCloudCard;
    }

    public boolean isEnableCloudRecord() {
        return enableCloudRecord;
    }

    public void setEnableCloudRecord(boolean enableCloudRecord) {
        this.enableCloudRecord = enableCloudRecord;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public long getAlertMessageTime() {
        return alertMessageTime;
    }

    public void setAlertMessageTime(long alertMessageTime) {
        this.alertMessageTime = alertMessageTime;
    }

    public List<String> getCap() {
        return cap;
    }

    public void setCap(List<String> cap) {
        this.cap = cap;
    }


    public String getConnectDescription() {
        return connectDescription;
    }

    public void setConnectDescription(String connectDescription) {
        this.connectDescription = connectDescription;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getThumbStringSignature() {
        return thumbStringSignature;
    }

    public void setThumbStringSignature(String thumbStringSignature) {
        this.thumbStringSignature = thumbStringSignature;
    }

    /**
     * Null unless setFromType has been called or JSON supplied a fromType key.
     */
    public FromType getFromType() {
        return fromType;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }


    public boolean isTemp() {
        return isTemp;
    }

    public void setTemp(boolean temp) {
        isTemp = temp;
    }


    public int getDemoMode() {
        return demoMode;
    }

    public void setDemoMode(int demoMode) {
        this.demoMode = demoMode;
    }
    public String getDdnsHost() {
        return ddnsHost;
    }

    public void setDdnsHost(String ddnsHost) {
        this.ddnsHost = ddnsHost;
    }

    public int getDdnsPort() {
        return ddnsPort;
    }

    public void setDdnsPort(int ddnsPort) {
        this.ddnsPort = ddnsPort;
    }

    public int getDdnsMode() {
        return ddnsMode;
    }

    public void setDdnsMode(int ddnsMode) {
        this.ddnsMode = ddnsMode;
    }

    public List<DeviceGWItemInfo> getGwItemInfos() {
        return gwItemInfos;
    }

    public void setGwItemInfos(List<DeviceGWItemInfo> gwItemInfos) {
        this.gwItemInfos = gwItemInfos;
    }

    public boolean isNeedPreConnect() {
        return isNeedPreConnect;
    }

    public void setNeedPreConnect(boolean needPreConnect) {
        isNeedPreConnect = needPreConnect;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public int getCurrentSplitMode() {
        return currentSplitMode;
    }

    public void setCurrentSplitMode(int currentSplitMode) {
        this.currentSplitMode = currentSplitMode;
    }

    public int getCurrentUploadMode() {
        return currentUploadMode;
    }

    public void setCurrentUploadMode(int currentUploadMode) {
        this.currentUploadMode = currentUploadMode;
    }

    public String getOfflineDescription() {
        return offlineDescription;
    }

    public void setOfflineDescription(String offlineDescription) {
        this.offlineDescription = offlineDescription;
    }

    public long getThumbUpdateTime() {
        return thumbUpdateTime;
    }

    public void setThumbUpdateTime(long thumbUpdateTime) {
        this.thumbUpdateTime = thumbUpdateTime;
    }

    /**
     * Reads the long shareId field, independent of getShareID, which reads the share_id string;
     * the two can disagree.
     */
    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public String getAdSkipUrl() {
        return adSkipUrl;
    }

    public void setAdSkipUrl(String adSkipUrl) {
        this.adSkipUrl = adSkipUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNewNVR() {
        return mIsNewNVR;
    }

    public void setNewNVR(boolean newNVR) {
        mIsNewNVR = newNVR;
    }

    public boolean isNvrFixFailed() {
        return mNvrFixFailed;
    }

    public void setNvrFixFailed(boolean nvrFixFailed) {
        mNvrFixFailed = nvrFixFailed;
    }

    /**
     * Null until set, either through the setter or a JSON key spelled baseDeviceType.
     */
    public BaseDeviceType getBaseDeviceType() {
        return baseDeviceType;
    }

    public void setBaseDeviceType(BaseDeviceType baseDeviceType) {
        this.baseDeviceType = baseDeviceType;
    }

    public boolean isNewGW() {
        return mIsNewGW;
    }

    public void setNewGW(boolean newGW) {
        mIsNewGW = newGW;
    }

    public int getVideoService() {
        return mVideoService;
    }

    public void setVideoService(int videoService) {
        mVideoService = videoService;
    }

    /**
     * Null until setRemoteInfo is called or JSON supplies a key named mRemoteInfo.
     */
    public RemoteInfo getRemoteInfo() {
        return mRemoteInfo;
    }

    public void setRemoteInfo(RemoteInfo remoteInfo) {
        mRemoteInfo = remoteInfo;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

}
