package com.dalvafen.modulelogin.ad.standin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.ad.AdListener;
import com.dalvafen.bussiness.ad.IADPlatform;

import java.util.Map;

/**
 * Stand-in for the ad network's rewarded video (the cloud reward placement), which is not part of
 * this app: it has no ad to play. A load reports "no ad" to its listener on the main thread, it is
 * never ready, showing shows nothing, and no reward is ever reported.
 */
public class RewardVideoAd implements AdConfig {

    private final IADPlatform platform;
    private AdListener listener;

    public RewardVideoAd(Context context, IADPlatform platform) {
        this.platform = platform;
    }

    @Override
    public void init(Application app) {
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public void onCreate(Context context, Bundle arguments) {
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setProperties(Map property) {
    }

    @Override
    public ADTYPE getAdType() {
        return ADTYPE.CLOUD_REWARD;
    }

    @Override
    public int getType() {
        return platform.getType();
    }

    @Override
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFail(false, "no ad");
            }
        });
    }

    @Override
    public void show() {
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void destroy() {
    }
}
