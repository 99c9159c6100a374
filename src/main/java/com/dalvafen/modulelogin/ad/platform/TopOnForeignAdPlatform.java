/*
 * Ad platform that builds splash and native placements for the type-7 platform, reporting source
 * id 12. One shared instance is created lazily and keeps the platform index it was first built
 * with. Both init and createPlacement run prepare with the given context before anything else.
 * createPlacement picks the placement class from the ad type and, for splash, from the placement
 * mode inherited from AdPlatform. Any other type yields null.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.modulelogin.ad.placement.nat.NativeAdPlacement2;
import com.dalvafen.modulelogin.ad.placement.splash.SplashInterstitialAd;
import com.dalvafen.modulelogin.ad.placement.splash.SplashOrientationAd;

import java.util.concurrent.CopyOnWriteArraySet;

public class TopOnForeignAdPlatform extends AdPlatform {

    private static TopOnForeignAdPlatform instance;
    private static CopyOnWriteArraySet<String> initializedPlacement = new CopyOnWriteArraySet<>();

    private int platformIndex;

    private TopOnForeignAdPlatform(int platformIndex) {
        this.platformIndex = platformIndex;
    }

    /**
     * The index is stored only on the first call; a later call with a different index, such as 3
     * after 1, still returns the instance holding 1.
     */
    public static TopOnForeignAdPlatform getInstance(int platformIndex) {
        if (null == instance) {
            instance = new TopOnForeignAdPlatform(platformIndex);
        }
        return instance;
    }

    @Override
    public void init(Application context) {
        prepare(context);
    }

    @Override
    public int getPlatformType() {
        return 7;
    }

    @Override
    public int getPlatformIndex() {
        return platformIndex;
    }

    @Override
    protected int getSourceId() {
        return 12;
    }

    @Override
    public AdConfig createPlacement(Context context, ADTYPE adType, boolean load) {
        // Runs prepare on every placement request as well as in init, so a placement can be
        // created even when init was never called.
        prepare(context);
        switch (adType) {
            case SPLASH:
                // Mode 1 gives an interstitial-style splash; any other mode value, including 0,
                // gives the orientation splash.
                if (getPlacementMode() == 1) {
                    return new SplashInterstitialAd(context, this);
                } else {
                    return new SplashOrientationAd(context, this);
                }
            case NATIVE:
                // NATIVE always uses the second native placement class, whatever the mode is.
                return new NativeAdPlacement2(context, this);
        }

        return null;
    }

    private void prepare(Context context) {
    }

    @Override
    public String getName() {
        return "TopOnForeign";
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

}
