package com.dalvafen.bussiness.ad;

import android.app.Application;

/**
 * An ad network: its id and kind, and the placement ids it was given for each ad type.
 */
public interface IADPlatform {

    void init(Application application);

    int getPlatformId();

    int getType();

    /**
     * The placement id for an ad type, by its prefix (the type's name and "_").
     */
    String getPlacementId(String prefix);

    /**
     * The kinds of placement a platform serves, as their ad-log code.
     */
    enum AdType {
        SPLASH,
        NATIVE,
        INTERSTITIAL;

        public int getAdType() {
            return ordinal();
        }
    }
}
