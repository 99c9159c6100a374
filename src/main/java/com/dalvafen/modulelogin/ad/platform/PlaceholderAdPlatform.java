package com.dalvafen.modulelogin.ad.platform;

import android.content.Context;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;

public class PlaceholderAdPlatform extends AdPlatform {

    private static PlaceholderAdPlatform instance;

    /**
     * Never assigns the instance field, so this returns null; the platformIndex argument is
     * ignored.
     */
    public static PlaceholderAdPlatform getInstance(int platformIndex) {
        return instance;
    }

    @Override
    protected int getSourceId() {
        return 0;
    }

    @Override
    public AdConfig createPlacement(Context context, ADTYPE adType, boolean load) {
        // Offers no placement for any ad type, so callers get null for every request.
        return null;
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

}
