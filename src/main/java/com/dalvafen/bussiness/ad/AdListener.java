package com.dalvafen.bussiness.ad;

/**
 * Told what becomes of an ad placement; a listener takes the events it needs and leaves the
 * others.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    /**
     * The ad is shown; fromCache when it was loaded before.
     */
    public void onAdShow(boolean fromCache) {
    }

    public void onAdImage(String imageUrl, String skipUrl) {
    }

    public void onAdClick(String url) {
    }

    public void onAdClose() {
    }

    /**
     * A placement's answer for a list row: postResult when an ad came; data as the placement gives it.
     */
    public void onAdResult(boolean postResult, String data) {
    }

    /**
     * A rewarded placement's reward: rewarded when it was earned; args as the placement gives them.
     */
    public void onAdReward(boolean rewarded, Object... args) {
    }

    /**
     * No ad: fromCache when the cached ad was the one that failed.
     */
    public void onAdFail(boolean fromCache, String message) {
    }
}
