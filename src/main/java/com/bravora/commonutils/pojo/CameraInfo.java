/*
 * Holds the state of one channel of a device. It is Serializable, and Gson fills it from JSON
 * using the keys camera_id, cloud_id and cloud_status for three of its fields. It keeps data from
 * the server, such as ids, cloud state and time zone, beside playback state kept at runtime, such
 * as playing, recording, render index and retry count. Several getters read the parent DeviceInfo
 * stored by setParent and return defaults when it is null, so set the parent before relying on
 * device type, channel count or pre-connect. getConnectKey builds the connection address from
 * tutkid, eseeid and port.
 */
package com.bravora.commonutils.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设备下单个通道的信息
 */
public class CameraInfo implements Serializable {

    public static final int MODE_CONNECTING = 0;
    public static final int MODE_ENABLE = 1;
    public static final int MODE_UNABLE = 2;

    /**
     * Gson reads the JSON key camera_id into this field. Code reaches it through getCamera_id and
     * setCamera_id.
     */
    @SerializedName("camera_id")
    private int cameraId;
    private String name; //视频频道名字
    private int channel; //所属频道
    private String remark; //备注信息
    private boolean isRecording; //是否在录制中
    private boolean isPlaying; //是否在播放中
    /**
     * Starts at 1 until setStream changes it.
     */
    private int stream = 1; //码流值
    private int renderIndex; //播放索引
    /**
     * Starts true, so a new channel counts as visible until setRenderVisible(false) is called.
     */
    private boolean renderVisible = true; //渲染区域是否可见
    private String deviceCachePath; //设备专属缓存路径
    private String deviceCachePathKey; //设备专属缓存路径Key
    private String pathOfThumbSaving;
    private boolean thumbSaved; //缩略图是否成功保存
    private boolean isTimezoneInit; //时区是否初始化

    /**
     * Gson reads cloud_id and cloud_status by these names. The other fields use their Java names
     * under Gson's default mapping.
     */
    @SerializedName("cloud_id")
    private int cloudId; //云存储设备id
    @SerializedName("cloud_status")
    private int cloudStatus; //云存储状态

    /**
     * Starts at 2, apart from cloudStatus, which starts at 0. The two are set through separate
     * setters.
     */
    private int cloudStatusDevice = 2; //设备端云存储状态

    private int daylightOfTime; //夏令时
    private int timezone; //时区

    /**
     * Starts at -1 rather than 0.
     */
    private int connectState = -1; //连接状态
    private String tutkid;
    private String eseeid;
    private String port;
    private String verify;

    private int connectParameter;

    /**
     * Back-reference to the owning device. getBaseDeviceType, getChannelCountOfParent and
     * isNeedPreConnect read it.
     */
    private DeviceInfo parent;

    private long endtime;
    /**
     * Starts at 6 until setPtzSpeed changes it.
     */
    private int ptzSpeed = 6; // 云台动作速度
    private boolean cruising = false; //是否正在巡航
    private int retryCount; //重连次数

    public int getCloudStatusDevice() {
        return cloudStatusDevice;
    }

    public void setCloudStatusDevice(int cloudStatusDevice) {
        this.cloudStatusDevice = cloudStatusDevice;
    }

    /**
     * Returns null when no parent is set, so callers must handle null.
     */
    public DeviceInfo.BaseDeviceType getBaseDeviceType() {
        return parent != null ? parent.getBaseDeviceType() : null;
    }

    public int getCamera_id() {
        return cameraId;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * With no parent, the channel counts as a device with one channel.
     */
    public int getChannelCountOfParent() {
        return parent != null ? parent.getChannelCount() : 1;
    }

    public int getCloudId() {
        return cloudId;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. With tutkid empty, eseeid "A1" and port "80",
     * the result is "A1:80". With the port empty it is "A1". Any non-empty tutkid wins and is
     * returned as is.
     */
    public String getConnectKey() { //优先tutkid，否则为eseeid或eseeid:port
        if (TextUtils.isEmpty(tutkid)) {
            if (TextUtils.isEmpty(port)) {
                return eseeid;
            } else {
                return eseeid + ":" + port;
            }
        } else {
            return tutkid;
        }
    }

    public int getConnectParameter() {
        return connectParameter;
    }

    public int getConnectState() {
        return connectState;
    }

    public int getDaylightOfTime() {
        return daylightOfTime;
    }

    public String getDeviceCachePath() {
        return deviceCachePath;
    }

    public String getDeviceCachePathKey() {
        return deviceCachePathKey;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getEseeid() {
        return eseeid;
    }

    public String getName() {
        return name;
    }

    public DeviceInfo getParent() {
        return parent;
    }

    public String getPathOfThumbSaving() {
        return pathOfThumbSaving;
    }

    public String getPort() {
        return port;
    }

    public int getPtzSpeed() {
        return ptzSpeed;
    }

    public String getRemark() {
        return remark;
    }

    public int getRenderIndex() {
        return renderIndex;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getStream() {
        return stream;
    }

    public int getTimezone() {
        return timezone;
    }

    public String getTutkid() {
        return tutkid;
    }

    public String getVerify() {
        return verify;
    }

    public boolean isCruising() {
        return cruising;
    }

    /**
     * Defaults to true when no parent is set.
     */
    public boolean isNeedPreConnect() {
        return parent != null ? parent.isNeedPreConnect() : true;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isRenderVisible() {
        return renderVisible;
    }

    public boolean isThumbSaved() {
        return thumbSaved;
    }

    public boolean isTimezoneInit() {
        return isTimezoneInit;
    }

    /**
     * Writes cameraId, the same field Gson fills from camera_id.
     */
    public void setCamera_id(int camera_id) {
        this.cameraId = camera_id;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCloudId(int cloudId) {
        this.cloudId = cloudId;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public void setConnectParameter(int connectParameter) {
        this.connectParameter = connectParameter;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public void setCruising(boolean cruising) {
        this.cruising = cruising;
    }

    public void setDaylightOfTime(int daylightOfTime) {
        this.daylightOfTime = daylightOfTime;
    }

    public void setDeviceCachePath(String deviceCachePath) {
        this.deviceCachePath = deviceCachePath;
    }

    public void setDeviceCachePathKey(String deviceCachePathKey) {
        this.deviceCachePathKey = deviceCachePathKey;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the reference as given. The parent-backed getters read from it afterwards.
     */
    public void setParent(DeviceInfo parent) {
        this.parent = parent;
    }

    public void setPathOfThumbSaving(String pathOfThumbSaving) {
        this.pathOfThumbSaving = pathOfThumbSaving;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPtzSpeed(int ptzSpeed) {
        this.ptzSpeed = ptzSpeed;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRenderIndex(int renderIndex) {
        this.renderIndex = renderIndex;
    }

    public void setRenderVisible(boolean visible) {
        this.renderVisible = visible;
    }

    /**
     * This setter is the only place retryCount changes within this class.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public void setThumbSaved(boolean thumbSaved) {
        this.thumbSaved = thumbSaved;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public void setTimezoneInit(boolean timezoneInit) {
        isTimezoneInit = timezoneInit;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
