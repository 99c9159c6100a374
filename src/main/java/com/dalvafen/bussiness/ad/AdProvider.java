package com.dalvafen.bussiness.ad;

import android.content.Context;

/**
 * The module that makes ad placements, for the modules that show them.
 */
public interface AdProvider {

    /**
     * A placement of this type for the screen, or null when none may be shown.
     */
    AdConfig provideAd(Context context, ADTYPE type, boolean cacheEnable);

    void setSplashEnabled(boolean enabled);
}
