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
     * No ad: fromCache when the cached ad was the one that failed.
     */
    public void onAdFail(boolean fromCache, String message) {
    }
}
