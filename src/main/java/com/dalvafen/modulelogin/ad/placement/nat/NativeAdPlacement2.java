package com.dalvafen.modulelogin.ad.placement.nat;

import android.content.Context;

import com.dalvafen.bussiness.ad.IADPlatform;

/**
 * The native placement of the foreign ad network. The network is not part of this app, so a load
 * reports that no ad came.
 */
public class NativeAdPlacement2 extends NativeAdPlacement {

    public NativeAdPlacement2(Context context, IADPlatform platform) {
        super(context, platform);
    }

    @Override
    public void load() {
        if (callback != null) {
            callback.onAdFail(false, "no ad");
        }
    }

    @Override
    public void show() {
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
