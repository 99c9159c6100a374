/*
 * Holds one demo camera entry as decoded by Gson. Fields with @SerializedName are read from the
 * JSON key named in the annotation, and the others from a key equal to the field name. Apart from
 * plain accessors, the only logic is getUID, which picks a connection UID according to ddns_mode.
 * In mode 2 it derives the UID once from url and caches it in ddnsUID. Being Serializable lets
 * Java serialization carry the whole entry, including that cached value.
 */
package com.dalvafen.http.pojo.device;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.Serializable;

public class DemosInfo implements Serializable {
    private String connectTag;
    private String deviceCachePath;

    private int shareid;
    private String desc;
    private int devicetype;
    private String verify;
    /**
     * Selects how getUID resolves the UID. 0 returns eseeid, 2 returns a value derived from url,
     * and 1 or any other value yields null.
     */
    private int ddns_mode;
    private int demo_mode;
    /**
     * Returned unchanged as the UID when ddns_mode is 0.
     */
    private String eseeid;//序列号
    private int channelid;

    private long playcount;
    private int praisecount;
    private int status;//在线状态

    /**
     * Gson fills this from the key given in the annotation, not from the field name. The field can
     * be renamed freely, but the annotation value must keep matching the incoming key.
     */
    @SerializedName(value = "ddns_host")
    private String ddnsHost;
    @SerializedName(value = "ddns_port")
    private int ddnsPort;
    @SerializedName(value = "url")
    private String url;
    @SerializedName(value = "preview_url")
    private String previewUrl;
    @SerializedName(value = "channel_count")
    private int channelCount;
    /**
     * centerX and centerY are read from the keys spelled CenterCoordinaryX and CenterCoordinaryY.
     * Those spellings must stay as they are for decoding to work.
     */
    @SerializedName(value = "CenterCoordinaryX")
    private int centerX;
    @SerializedName(value = "CenterCoordinaryY")
    private int centerY;
    @SerializedName(value = "Radius")
    private int radius;//拍摄半径
    @SerializedName(value = "video_codec")
    private String videoCodec;//设备的编码格式
    @SerializedName(value = "audio_codec")
    private String audioCodec;//音频编码格式

    /**
     * Has no annotation and no setter, and starts out null. getUID fills it lazily in mode 2. Once
     * set it is reused, so a later setUrl does not change what getUID returns.
     */
    private String ddnsUID;//通过url转换的UID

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

    public int getChannelid() {
        return channelid;
    }

    public String getConnectTag() {
        return connectTag;
    }

    public String getDdnsHost() {
        return ddnsHost;
    }

    public int getDdnsPort() {
        return ddnsPort;
    }

    public int getDdns_mode() {
        return ddns_mode;
    }

    public int getDemo_mode() {
        return demo_mode;
    }

    public String getDesc() {
        return desc;
    }

    public String getDeviceCachePath() {
        return deviceCachePath;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public String getEseeid() {
        return eseeid;
    }

    public long getPlaycount() {
        return playcount;
    }

    public int getPraisecount() {
        return praisecount;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getRadius() {
        return radius;
    }

    public int getShareid() {
        return shareid;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Branches on ddns_mode. For example, mode 0 with eseeid "A1" returns "A1", and mode 1 or mode
     * 5 returns null. In mode 2 the result is the url encoded through EncryptionUtil.encode,
     * computed on the first successful call.
     */
    public String getUID() {
        if (ddns_mode == 0) {
            return eseeid;
        } else if (ddns_mode == 1) {
            return null;
        } else if (ddns_mode == 2) {
            // The null check makes the encoding run at most once per object. TextUtils.isEmpty
            // treats both a null and an empty url as absent and skips the encoding. In that case
            // ddnsUID stays null, so a later call made after setUrl can still compute it.
            // url.getBytes() uses the platform default charset, so the encoded text depends on it.
            if (ddnsUID == null && !TextUtils.isEmpty(url)) {
                //url转化为对应的UID
                ddnsUID = EncryptionUtil.encode(url.getBytes());
            }
            return ddnsUID;
        }
        // Reached for any ddns_mode outside 0, 1 and 2, such as -1 or 3.
        return null;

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

    public void setChannelid(int channelid) {
        this.channelid = channelid;
    }

    public void setConnectTag(String connectTag) {
        this.connectTag = connectTag;
    }

    public void setDdnsHost(String ddnsHost) {
        this.ddnsHost = ddnsHost;
    }

    public void setDdnsPort(int ddnsPort) {
        this.ddnsPort = ddnsPort;
    }

    public void setDdns_mode(int ddns_mode) {
        this.ddns_mode = ddns_mode;
    }

    public void setDemo_mode(int demo_mode) {
        this.demo_mode = demo_mode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDeviceCachePath(String deviceCachePath) {
        this.deviceCachePath = deviceCachePath;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setPlaycount(long playcount) {
        this.playcount = playcount;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setShareid(int shareid) {
        this.shareid = shareid;
    }

    public void setStatus(int status) {
        this.status = status;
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

    @Override
    public String toString() {
        // Includes the cached ddnsUID. In mode 2 the output therefore shows ddnsUID='null' before
        // the first getUID call and the derived value afterwards.
        return "DemosInfo{" +
                "connectTag='" + connectTag + '\'' +
                ", deviceCachePath='" + deviceCachePath + '\'' +
                ", shareid=" + shareid +
                ", desc='" + desc + '\'' +
                ", devicetype=" + devicetype +
                ", verify='" + verify + '\'' +
                ", ddns_mode=" + ddns_mode +
                ", demo_mode=" + demo_mode +
                ", eseeid='" + eseeid + '\'' +
                ", channelid=" + channelid +
                ", playcount=" + playcount +
                ", praisecount=" + praisecount +
                ", status=" + status +
                ", ddnsHost='" + ddnsHost + '\'' +
                ", ddnsPort=" + ddnsPort +
                ", url='" + url + '\'' +
                ", previewUrl='" + previewUrl + '\'' +
                ", channelCount=" + channelCount +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                ", radius=" + radius +
                ", videoCodec='" + videoCodec + '\'' +
                ", audioCodec='" + audioCodec + '\'' +
                ", ddnsUID='" + ddnsUID + '\'' +
                '}';
    }
}
