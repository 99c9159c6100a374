package com.dalvafen.modulelogin.ad.placement.nat;

import android.content.Context;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.ad.placement.AdPlacement;

/**
 * <p>
 * Description : 原生展示位实现基类
 *
 */
public abstract class NativeAdPlacement extends AdPlacement implements AdConfig {
    private String adRequestId;

    public NativeAdPlacement(Context context, IADPlatform plt) {
        super(context, plt);
        // The id goes on the collector the base constructor already built, so its log lines share
        // it.
        adRequestId = generateRequestId();
        collector.setAdId(adRequestId);
    }

    @Override
    public ADTYPE getAdType() {
        return ADTYPE.NATIVE;
    }

    @Override
    protected int getPlatformAdType() {
        return IADPlatform.AdType.NATIVE.getAdType();
    }

    @Override
    protected int getLogCategory() {
        return 2;
    }
}
