/*
 * Serializable group of nine DetailParameter references, one for each ad slot name that
 * AdShowDetail also uses for its int fields. It is a pure holder with no logic.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;

public class ConfigDetail implements Serializable {
    /**
     * Every field is null until its setter runs. Each getter returns the stored DetailParameter
     * itself, not a copy, so mutating it through the getter changes what this ConfigDetail holds.
     */
    private DetailParameter devTopBanner;
    private DetailParameter bottomPreInteract;
    private DetailParameter topDevInteract;
    private DetailParameter devBottomBanner;
    private DetailParameter devInterstitial;
    private DetailParameter devCloudReward;
    private DetailParameter alarmNative;
    private DetailParameter devNative;
    private DetailParameter splashAd;

    public DetailParameter getAlarmNative() {
        return alarmNative;
    }

    public DetailParameter getBottomPreInteract() {
        return bottomPreInteract;
    }

    public DetailParameter getDevBottomBanner() {
        return devBottomBanner;
    }

    public DetailParameter getDevCloudReward() {
        return devCloudReward;
    }

    public DetailParameter getDevInterstitial() {
        return devInterstitial;
    }

    public DetailParameter getDevNative() {
        return devNative;
    }

    public DetailParameter getDevTopBanner() {
        return devTopBanner;
    }

    public DetailParameter getSplashAd() {
        return splashAd;
    }

    public DetailParameter getTopDevInteract() {
        return topDevInteract;
    }

    public void setAlarmNative(DetailParameter alarmNative) {
        this.alarmNative = alarmNative;
    }

    public void setBottomPreInteract(DetailParameter bottomPreInteract) {
        this.bottomPreInteract = bottomPreInteract;
    }

    public void setDevBottomBanner(DetailParameter devBottomBanner) {
        this.devBottomBanner = devBottomBanner;
    }

    public void setDevCloudReward(DetailParameter devCloudReward) {
        this.devCloudReward = devCloudReward;
    }

    public void setDevInterstitial(DetailParameter devInterstitial) {
        this.devInterstitial = devInterstitial;
    }

    public void setDevNative(DetailParameter devNative) {
        this.devNative = devNative;
    }

    public void setDevTopBanner(DetailParameter devTopBanner) {
        this.devTopBanner = devTopBanner;
    }

    public void setSplashAd(DetailParameter splashAd) {
        this.splashAd = splashAd;
    }

    public void setTopDevInteract(DetailParameter topDevInteract) {
        this.topDevInteract = topDevInteract;
    }
}
