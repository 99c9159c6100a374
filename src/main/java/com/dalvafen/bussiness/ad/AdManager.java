package com.dalvafen.bussiness.ad;

import android.content.Context;

/**
 * The screens' way to the ad placements the ad module provides (AdHelper): a cached placement
 * for a type, or a new one.
 */
public final class AdManager {

    private AdManager() {
    }

    /**
     * The placement of this type, reusing a cached one; null when none may be shown.
     */
    public static AdConfig getAd(Context context, ADTYPE type) {
        return AdHelper.getAd(context, type, true);
    }

    /**
     * A new placement of this type, not taken from the cache; null when none may be shown.
     */
    public static AdConfig create(Context context, ADTYPE type) {
        return AdHelper.getAd(context, type, false);
    }
}
