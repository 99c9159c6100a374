package com.dalvafen.modulelogin.ad.platform;

import android.content.Context;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.modulelogin.ad.standin.RewardVideoAd;

public class PlaceholderAdPlatform extends AdPlatform {

    private static PlaceholderAdPlatform instance;

    /**
     * Lazy singleton; the platformIndex argument is ignored.
     */
    public static PlaceholderAdPlatform getInstance(int platformIndex) {
        if (null == instance) {
            instance = new PlaceholderAdPlatform();
        }
        return instance;
    }

    @Override
    protected int getSourceId() {
        return 0;
    }

    @Override
    public AdConfig createPlacement(Context context, ADTYPE adType, boolean load) {
        switch (adType) {
            case CLOUD_REWARD:
                // Offers only the rewarded video, whose network has no ad to play; any other ad
                // type gets null below.
                return new RewardVideoAd(context, this);
        }
        return null;
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

}
