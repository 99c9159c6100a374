package com.dalvafen.bussiness.ad;

import android.content.Context;

/**
 * Where the modules get ad placements: from the provider the ad module set, or none.
 */
public final class AdHelper {

    private static volatile AdProvider provider;

    private AdHelper() {
    }

    public static void setProvider(AdProvider adProvider) {
        provider = adProvider;
    }

    public static AdConfig getAd(Context context, ADTYPE type, boolean cacheEnable) {
        AdProvider current = provider;
        return current == null ? null : current.provideAd(context, type, cacheEnable);
    }
}
