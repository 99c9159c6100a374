package com.dalvafen.modulelogin.ad.placement.splash;

import android.content.Context;

import com.dalvafen.bussiness.ad.IADPlatform;

public class SplashInterstitialAd extends SplashAdPlacement {

    public SplashInterstitialAd(Context context, IADPlatform plt) {
        super(context, plt);
    }

    @Override
    protected int getPlatformAdType() {
        return IADPlatform.AdType.INTERSTITIAL.getAdType();
    }

    @Override
    public void load() {
        super.load();

        if (isEnabled()) {
            prepareInterstitial();
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void destroy() {
    }

    private boolean isEnabled() {
        return true;
    }

    private void prepareInterstitial() {
    }
}
