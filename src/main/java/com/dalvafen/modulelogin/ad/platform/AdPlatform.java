package com.dalvafen.modulelogin.ad.platform;

import android.app.Application;
import android.content.Context;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.ad.IADPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad network the server's ad settings name: it keeps the placement ids it was configured with
 * and makes the placements of the ad types it serves.
 */
public abstract class AdPlatform implements IADPlatform {

    private final Map<String, String> placementIds = new HashMap<>();
    private int placementMode;
    private boolean enabled = true;

    protected abstract int getSourceId();

    public abstract AdConfig createPlacement(Context context, ADTYPE adType, boolean load);

    protected abstract boolean isEnabled();

    public String getName() {
        return getClass().getSimpleName();
    }

    public int getPlatformType() {
        return 0;
    }

    public int getPlatformIndex() {
        return 0;
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public int getPlatformId() {
        return getSourceId();
    }

    @Override
    public int getType() {
        return getPlatformType();
    }

    /**
     * The id of the placement whose ad type name the prefix starts with, e.g. "SPLASH_".
     */
    @Override
    public String getPlacementId(String prefix) {
        return placementIds.get(prefix);
    }

    /**
     * The splash form the server asked for (its ad formats value); 1 is the interstitial form.
     */
    public int getPlacementMode() {
        return placementMode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Takes this platform's slot of the server's ad settings. Only the placement ids and the
     * splash form are used by the placements; the limits are kept by the access rules.
     */
    public void configure(String splashId, String nativeId, String interstitialId,
                          String splashSource, String cloudReward, String devInteract,
                          String devInteractIcon, String devInteractUrl, String preInteract,
                          String preInteractIcon, String preInteractUrl, String alarmNative,
                          String bigSmallImage, String alarmBigSmallImage, String adFormats,
                          String splashLimitNum, String splashEcpm, String splashNoDeviceGet,
                          String splashPayCloudGet, String splashBlackList, String nativeLimitNum,
                          String nativeEcpm, String nativeNoDeviceGet, String nativePayCloudGet,
                          String nativeBlackList, String interstitialLimitNum, String interstitialEcpm,
                          String interstitialNoDeviceGet, String interstitialPayCloudGet,
                          String interstitialBlackList, String devInteractLimitNum, String devInteractEcpm,
                          String devInteractNoDeviceGet, String devInteractPayCloudGet,
                          String devInteractBlackList, String preInteractLimitNum, String preInteractEcpm,
                          String preInteractNoDeviceGet, String preInteractPayCloudGet,
                          String preInteractBlackList, String adExtra) {
        placementIds.put(ADTYPE.SPLASH.getName() + "_", splashId);
        placementIds.put(ADTYPE.NATIVE.getName() + "_", nativeId);
        placementIds.put(ADTYPE.INTERSTITIAL.getName() + "_", interstitialId);
        placementIds.put(ADTYPE.CLOUD_REWARD.getName() + "_", cloudReward);
        placementIds.put(ADTYPE.DEV_INTERACT.getName() + "_", devInteract);
        placementIds.put(ADTYPE.PRE_INTERACT.getName() + "_", preInteract);
        placementIds.put(ADTYPE.ALARM_NATIVE.getName() + "_", alarmNative);
        try {
            placementMode = adFormats == null ? 0 : Integer.parseInt(adFormats);
        } catch (NumberFormatException e) {
            placementMode = 0;
        }
    }
}
