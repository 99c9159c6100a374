package com.dalvafen.bussiness.ad;

/**
 * What becomes of a placement's ad, for a screen that shows the ad's view itself: a native ad
 * passes its view and layout params to onAdLoaded.
 */
public interface AdCallback {

    void onAdError(String actionType);

    /**
     * @param showState whether the ad is to be shown now
     * @param objects   for a native ad: [View, FrameLayout.LayoutParams]
     */
    void onAdLoaded(boolean showState, Object... objects);

    void onAdClosed();
}
