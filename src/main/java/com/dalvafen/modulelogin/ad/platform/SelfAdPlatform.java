/*
 * Ad platform whose only placement is a splash image ad. getInstance lazily creates one shared
 * instance through a private constructor. The platform reports a fixed name, type 1, index 0 and
 * source id 0, and it is always enabled. init does nothing, so the platform needs no setup before
 * createPlacement is called.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.modulelogin.ad.placement.splash.SplashImageAd;

public class SelfAdPlatform extends AdPlatform {

    private static SelfAdPlatform instance;

    private SelfAdPlatform() {
    }

    /**
     * Builds the instance on first call and returns that same object on every later call.
     */
    public static SelfAdPlatform getInstance() {
        if (null == instance) {
            instance = new SelfAdPlatform();
        }
        return instance;
    }

    @Override
    public void init(Application context) {
    }

    @Override
    public String getName() {
        return "JASelf";
    }

    @Override
    public int getPlatformType() {
        return 1;
    }

    @Override
    public int getPlatformIndex() {
        return 0;
    }

    @Override
    protected int getSourceId() {
        return 0;
    }

    @Override
    public AdConfig createPlacement(Context context, ADTYPE adType, boolean load) {
        // Only SPLASH gets a placement, a SplashImageAd bound to this platform; every other type
        // falls through to null.
        switch (adType) {
            case SPLASH:
                return new SplashImageAd(context, this);
        }
        return null;
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

}
