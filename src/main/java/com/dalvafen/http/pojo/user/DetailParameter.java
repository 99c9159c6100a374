/*
 * Serializable bag of ad settings. It holds unsuffixed ids, groups of ids suffixed _gdt, _bd, _tt
 * and _ks, device blacklist controls and display parameters. Only interstitialPloy and adFormats
 * carry @FieldAnnotation. Two getters do more than return a field: getInterstitialPloy yields 2
 * for a fresh instance because of the field initializer, and getDeviceBlackStatus turns a null
 * Integer into 1. Every other getter returns its field unchanged, including null for unset boxed
 * and object fields.
 */
package com.dalvafen.http.pojo.user;

import com.dalvafen.http.annotation.FieldAnnotation;

import java.io.Serializable;
import java.util.Set;

public class DetailParameter implements Serializable {
    /**
     * 是否在请求到广告后再控制展示 0：直接控制 1：请求到广告后控制
     */
    @FieldAnnotation
    private int interstitialPloy = 2;
    /**
     * 开屏广告样式  0:样式1 1:样式2
     */
    @FieldAnnotation
    private int adFormats;

    /**
     * appid, reid, spid, inid and nbid carry no provider suffix, unlike the _gdt, _bd, _tt and _ks
     * groups. Nothing in this class links the groups or chooses one over another.
     */
    private String appid;
    /**
     * 分配广告的id
     */
    private String reid;
    /**
     * 分配广告的ad_id
     */
    private String spid;

    /**
     * 广点通ID
     */
    private String appid_gdt;
    /**
     * 广点通分配广告的ad_id
     */
    private String spid_gdt;
    /**
     * 广点通插屏广告id
     */
    private String inid_gdt;

    /**
     * banner类型广告的ad_id
     */
    private String nbid_gdt;

    /**
     * 百度ID
     */
    private String appid_bd;
    /**
     * 百度分配广告的ad_id
     */
    private String spid_bd;

    /**
     * 百度插屏广告id
     */
    private String inid_bd;

    /**
     * banner类型广告的ad_id
     */
    private String nbid_bd;

    /**
     * 穿山甲ID
     */
    private String appid_tt;
    /**
     * 穿山甲分配广告的ad_id
     */
    private String spid_tt;

    /**
     * 穿山甲插屏广告id
     */
    private String inid_tt;

    /**
     * nbid_tt completes the _tt group alongside appid_tt, spid_tt and inid_tt. Like every id here,
     * it is stored and returned as given, with no format check.
     */
    private String nbid_tt;

    /**
     * 快手ID
     */
    private String appid_ks;
    /**
     * 快手分配广告的ad_id
     */
    private String spid_ks;

    /**
     * 快手插屏广告id
     */
    private String inid_ks;

    /**
     * banner类型广告的ad_id
     */
    private String nbid_ks;
    /**
     * 控制不同机型，广告的展示机会
     */
    private Set<String> deviceBlackList;
    /**
     * 黑名单开启状态  1：开启 2：关闭，默认开启
     */
    private Integer deviceBlackStatus;

    /**
     * 是否加载预安装用户游客登录  0代表不加载，1代表加载启动广告
     */
    private Integer noDeviceIsGetAd;

    /**
     * 商家的订单用户不获取广告
     */
    private Integer payCloudIsGetAd;

    //黑名单第多少次显示广告.
    private Integer limitNum;
    /**
     * 设备黑名单跑马灯
     */
    private NoAdConfig noAdConfig;
    /**
     * 黑名单展示时长
     */
    private Integer timeInterval;
    /**
     * ecpm and bigSmallImg are boxed Integers, so they stay null when absent. Their getters return
     * that null, and unboxing it into an int throws NullPointerException.
     */
    private Integer ecpm;

    private Integer bigSmallImg;

    /**
     * iconRedirectUri and icon are stored as plain strings. Nothing here validates them as URIs.
     */
    private String iconRedirectUri;
    private String icon;

    private String inid;
    private String nbid;
    /**
     * sp_src, appkey and appname_tt are free strings with no default. They read null until set.
     */
    private String sp_src;

    private String appkey;
    private String appname_tt;


    /**
     * adFormats is a primitive int, so an instance that never had it set reads 0, the same as an
     * explicit 0.
     */
    public int getAdFormats() {
        return adFormats;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppid_bd() {
        return appid_bd;
    }

    public String getAppid_gdt() {
        return appid_gdt;
    }

    public String getAppid_ks() {
        return appid_ks;
    }

    public String getAppid_tt() {
        return appid_tt;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getAppname_tt() {
        return appname_tt;
    }

    public Integer getBigSmallImg() {
        return bigSmallImg;
    }

    /**
     * Returns the stored Set itself, or null if none was set. Adding to or removing from it
     * changes this object's blacklist.
     */
    public Set<String> getDeviceBlackList() {
        return deviceBlackList;
    }

    /**
     * Unboxes with a fallback. A never-set or null deviceBlackStatus yields 1, while
     * setDeviceBlackStatus(2) yields 2. Because the return type is int, callers never see null
     * here.
     */
    public int getDeviceBlackStatus() {
        return deviceBlackStatus == null ? 1 : deviceBlackStatus;
    }

    /**
     * Unlike getDeviceBlackStatus, this getter and the other Integer getters (getLimitNum,
     * getNoDeviceIsGetAd, getPayCloudIsGetAd, getTimeInterval, getBigSmallImg) pass null straight
     * through.
     */
    public Integer getEcpm() {
        return ecpm;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconRedirectUri() {
        return iconRedirectUri;
    }

    public String getInid() {
        return inid;
    }

    public String getInid_bd() {
        return inid_bd;
    }

    public String getInid_gdt() {
        return inid_gdt;
    }

    public String getInid_ks() {
        return inid_ks;
    }

    public String getInid_tt() {
        return inid_tt;
    }

    /**
     * Returns 2 until setInterstitialPloy is called, because the field is initialised to 2. Code
     * that branches only on 0 and 1 matches neither for a fresh instance.
     */
    public int getInterstitialPloy() {
        return interstitialPloy;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public String getNbid() {
        return nbid;
    }

    public String getNbid_bd() {
        return nbid_bd;
    }

    public String getNbid_gdt() {
        return nbid_gdt;
    }

    public String getNbid_ks() {
        return nbid_ks;
    }

    public String getNbid_tt() {
        return nbid_tt;
    }

    public NoAdConfig getNoAdConfig() {
        return noAdConfig;
    }

    public Integer getNoDeviceIsGetAd() {
        return noDeviceIsGetAd;
    }

    public Integer getPayCloudIsGetAd() {
        return payCloudIsGetAd;
    }

    public String getReid() {
        return reid;
    }

    public String getSp_src() {
        return sp_src;
    }

    public String getSpid() {
        return spid;
    }

    public String getSpid_bd() {
        return spid_bd;
    }

    public String getSpid_gdt() {
        return spid_gdt;
    }

    public String getSpid_ks() {
        return spid_ks;
    }

    public String getSpid_tt() {
        return spid_tt;
    }

    public Integer getTimeInterval() {
        return timeInterval;
    }


    public void setAdFormats(int adFormats) {
        this.adFormats = adFormats;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppid_bd(String appid_bd) {
        this.appid_bd = appid_bd;
    }

    public void setAppid_gdt(String appid_gdt) {
        this.appid_gdt = appid_gdt;
    }

    public void setAppid_ks(String appid_ks) {
        this.appid_ks = appid_ks;
    }

    public void setAppid_tt(String appid_tt) {
        this.appid_tt = appid_tt;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setAppname_tt(String appname_tt) {
        this.appname_tt = appname_tt;
    }

    public void setBigSmallImg(Integer bigSmallImg) {
        this.bigSmallImg = bigSmallImg;
    }

    public void setDeviceBlackList(Set<String> deviceBlackList) {
        this.deviceBlackList = deviceBlackList;
    }

    /**
     * Accepts null, which makes getDeviceBlackStatus report 1 again.
     */
    public void setDeviceBlackStatus(Integer deviceBlackStatus) {
        this.deviceBlackStatus = deviceBlackStatus;
    }

    public void setEcpm(Integer ecpm) {
        this.ecpm = ecpm;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconRedirectUri(String iconRedirectUri) {
        this.iconRedirectUri = iconRedirectUri;
    }

    public void setInid(String inid) {
        this.inid = inid;
    }

    public void setInid_bd(String inid_bd) {
        this.inid_bd = inid_bd;
    }

    public void setInid_gdt(String inid_gdt) {
        this.inid_gdt = inid_gdt;
    }

    public void setInid_ks(String inid_ks) {
        this.inid_ks = inid_ks;
    }

    public void setInid_tt(String inid_tt) {
        this.inid_tt = inid_tt;
    }

    public void setInterstitialPloy(int interstitialPloy) {
        this.interstitialPloy = interstitialPloy;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }

    public void setNbid(String nbid) {
        this.nbid = nbid;
    }

    public void setNbid_bd(String nbid_bd) {
        this.nbid_bd = nbid_bd;
    }

    public void setNbid_gdt(String nbid_gdt) {
        this.nbid_gdt = nbid_gdt;
    }

    public void setNbid_ks(String nbid_ks) {
        this.nbid_ks = nbid_ks;
    }

    public void setNbid_tt(String nbid_tt) {
        this.nbid_tt = nbid_tt;
    }

    public void setNoAdConfig(NoAdConfig noAdConfig) {
        this.noAdConfig = noAdConfig;
    }

    public void setNoDeviceIsGetAd(Integer noDeviceIsGetAd) {
        this.noDeviceIsGetAd = noDeviceIsGetAd;
    }

    public void setPayCloudIsGetAd(Integer payCloudIsGetAd) {
        this.payCloudIsGetAd = payCloudIsGetAd;
    }

    public void setReid(String reid) {
        this.reid = reid;
    }

    public void setSp_src(String sp_src) {
        this.sp_src = sp_src;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setSpid_bd(String spid_bd) {
        this.spid_bd = spid_bd;
    }

    public void setSpid_gdt(String spid_gdt) {
        this.spid_gdt = spid_gdt;
    }

    public void setSpid_ks(String spid_ks) {
        this.spid_ks = spid_ks;
    }

    public void setSpid_tt(String spid_tt) {
        this.spid_tt = spid_tt;
    }

    public void setTimeInterval(Integer timeInterval) {
        this.timeInterval = timeInterval;
    }
}
