/*
 * Ad platform that always reports itself enabled with source id 0 but creates no placement:
 * createPlacement returns null for every ad type, so no ad is ever built from it.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.content.Context;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;

public class DefaultAdPlatform extends AdPlatform {

    private static DefaultAdPlatform instance;

    public static DefaultAdPlatform getInstance() {
        return instance;
    }

    @Override
    protected int getSourceId() {
        return 0;
    }

    @Override
    public AdConfig createPlacement(Context context, ADTYPE adType, boolean load) {
        return null;
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

}
