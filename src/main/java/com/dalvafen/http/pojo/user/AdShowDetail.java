/*
 * Serializable container that holds, under nine names, an int per name plus several nested
 * structures: a two-level ratio map of Integers, a two-level map of DetailParameter, a
 * ConfigDetail and a UserGroupConfigDetail. The same nine names appear in ConfigDetail, where each
 * holds a DetailParameter instead of an int. No method computes anything; each getter hands back
 * the stored value or reference.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;
import java.util.HashMap;

public class AdShowDetail implements Serializable {
    /**
     * The nine int fields read 0 when never set, so an explicit 0 and an absent value look the
     * same.
     */
    private int devTopBanner;
    private int bottomPreInteract;
    private int topDevInteract;
    private int devBottomBanner;
    private int devInterstitial;
    private int devCloudReward;
    private int alarmNative;
    /**
     * Two lookups reach a value, as in ratio.get(a).get(b). A missing outer key returns null, and
     * calling get on that null throws. A missing inner key returns a null Integer, which throws
     * NullPointerException if unboxed to int.
     */
    private HashMap<String, HashMap<String, Integer>> ratio;
    /**
     * Declared as HashMap rather than Map, so the setter only accepts HashMap instances. The
     * getter returns the stored map itself, so edits through it change this object.
     */
    private HashMap<String, HashMap<String, DetailParameter>> adCustomerParams;
    private int devNative;
    /**
     * Stays null until set, so callers must check it before reading any of its DetailParameter
     * entries.
     */
    private ConfigDetail config;
    private int splashAd;
    private UserGroupConfigDetail userGroupConfig;

    public HashMap<String, HashMap<String, DetailParameter>> getAdCustomerParams() {
        return adCustomerParams;
    }

    public int getAlarmNative() {
        return alarmNative;
    }

    public int getBottomPreInteract() {
        return bottomPreInteract;
    }

    public ConfigDetail getConfig() {
        return config;
    }

    public int getDevBottomBanner() {
        return devBottomBanner;
    }

    public int getDevCloudReward() {
        return devCloudReward;
    }

    public int getDevInterstitial() {
        return devInterstitial;
    }

    public int getDevNative() {
        return devNative;
    }

    public int getDevTopBanner() {
        return devTopBanner;
    }

    public HashMap<String, HashMap<String, Integer>> getRatio() {
        return ratio;
    }

    public int getSplashAd() {
        return splashAd;
    }

    public int getTopDevInteract() {
        return topDevInteract;
    }

    public UserGroupConfigDetail getUserGroupConfig() {
        return userGroupConfig;
    }

    public void setAdCustomerParams(HashMap<String, HashMap<String, DetailParameter>> adCustomerParams) {
        this.adCustomerParams = adCustomerParams;
    }

    public void setAlarmNative(int alarmNative) {
        this.alarmNative = alarmNative;
    }

    public void setBottomPreInteract(int bottomPreInteract) {
        this.bottomPreInteract = bottomPreInteract;
    }

    public void setConfig(ConfigDetail config) {
        this.config = config;
    }

    public void setDevBottomBanner(int devBottomBanner) {
        this.devBottomBanner = devBottomBanner;
    }

    public void setDevCloudReward(int devCloudReward) {
        this.devCloudReward = devCloudReward;
    }

    public void setDevInterstitial(int devInterstitial) {
        this.devInterstitial = devInterstitial;
    }

    public void setDevNative(int devNative) {
        this.devNative = devNative;
    }

    public void setDevTopBanner(int devTopBanner) {
        this.devTopBanner = devTopBanner;
    }

    public void setRatio(HashMap<String, HashMap<String, Integer>> ratio) {
        this.ratio = ratio;
    }

    public void setSplashAd(int splashAd) {
        this.splashAd = splashAd;
    }

    public void setTopDevInteract(int topDevInteract) {
        this.topDevInteract = topDevInteract;
    }

    public void setUserGroupConfig(UserGroupConfigDetail userGroupConfig) {
        this.userGroupConfig = userGroupConfig;
    }
}
