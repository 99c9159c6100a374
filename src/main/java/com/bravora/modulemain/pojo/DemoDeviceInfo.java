/*
 * Gson-mapped record for a demo device. Each @SerializedName ties a field to a JSON key, so a Java
 * field can be renamed freely, but changing an annotation value breaks parsing. Besides the name,
 * id, verify and share id, it carries the device type, codecs, DDNS host, mode and port, channel
 * count and id, a status code, a play count, a center point with a radius, and a stream url.
 * thumbPath and resourceId have no annotation and hold whatever their setters put there. The class
 * is Serializable.
 */
package com.bravora.modulemain.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @ClassName: DemoDeviceInfo
 * @Description: 体验设备的实体类
 */
public class DemoDeviceInfo implements Serializable {

    /**
     * The JSON key desc fills deviceName; the Java name differs from the key.
     */
    @SerializedName("desc")
    private String deviceName;

    @SerializedName("eseeid")
    private String deviceEseeId;

    @SerializedName("verify")
    private String verify;

    /**
     * Read as a long; an absent key leaves it at 0.
     */
    @SerializedName("shareid")
    private long shareId;

    @SerializedName("devicetype")
    private String deviceType;

    @SerializedName("video_codec")
    private String videoCodec;

    @SerializedName("audio_codec")
    private String audioCodec;

    @SerializedName("ddns_host")
    private String ddnsHost;

    /**
     * Absent numeric keys leave the primitive fields at 0, so a zero mode or port cannot be told
     * apart from a missing one.
     */
    @SerializedName("ddns_mode")
    private int ddnsMode;


    @SerializedName("ddns_port")
    private int ddnsPort;

    @SerializedName("demo_mode")
    private int demoMode;

    /**
     * These keys must match the JSON exactly as spelled, including Coordinary, so do not correct
     * them.
     */
    @SerializedName("CenterCoordinaryX")
    private int centerX;

    @SerializedName("CenterCoordinaryY")
    private int centerY;

    @SerializedName("Radius")
    private int radius;

    /**
     * A long, so counts beyond the int range still fit.
     */
    @SerializedName("playcount")
    private long playCount;

    @SerializedName("channel_count")
    private int channelCount;

    @SerializedName("channelid")
    private int channelId;

    /**
     * The JSON key status fills deviceState.
     */
    @SerializedName("status")
    private int deviceState;
    /**
     * 体验设备视频流的地址
     */
    @SerializedName("url")
    private String url;

    /**
     * Has no annotation, so Gson fills it only from a key with exactly this field name; otherwise
     * it keeps what setThumbPath stored.
     */
    private String thumbPath;
    /**
     * Same rule as thumbPath; reads 0 until set.
     */
    private int resourceId;

    public String getAudioCodec() {
        return audioCodec;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getDdnsHost() {
        return ddnsHost;
    }

    public int getDdnsMode() {
        return ddnsMode;
    }

    public int getDdnsPort() {
        return ddnsPort;
    }

    public int getDemoMode() {
        return demoMode;
    }

    public String getDeviceEseeId() {
        // Null is replaced with an empty string and stored back, so this getter never returns
        // null. setDeviceEseeId(null) can clear the field again, and the next call to this getter
        // replaces it once more.
        if (deviceEseeId == null) {
            deviceEseeId = "";
        }
        return deviceEseeId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public long getPlayCount() {
        return playCount;
    }

    public int getRadius() {
        return radius;
    }

    public int getResourceId() {
        return resourceId;
    }

    public long getShareId() {
        return shareId;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getUrl() {
        return url;
    }

    public String getVerify() {
        return verify;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setDdnsHost(String ddnsHost) {
        this.ddnsHost = ddnsHost;
    }

    public void setDdnsMode(int ddnsMode) {
        this.ddnsMode = ddnsMode;
    }

    public void setDdnsPort(int ddnsPort) {
        this.ddnsPort = ddnsPort;
    }

    public void setDemoMode(int demoMode) {
        this.demoMode = demoMode;
    }

    public void setDeviceEseeId(String deviceEseeId) {
        this.deviceEseeId = deviceEseeId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }
}
