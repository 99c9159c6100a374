/*
 * Turns platform numbers into AdPlatform instances, then uses them to configure platforms and to
 * create AdConfig placements. A builder collects up to five parameter sets, one per platform
 * number, and applySettings passes each set to its platform's configure in the order they were
 * added. createAd applies access rules to non-zero platforms, returns a cached splash or native
 * config when one exists, and otherwise asks the platform for a new config and caches it by ad
 * type. setAdEnabled switches a platform on or off by number.
 */
package com.dalvafen.modulelogin.ad.factory;

import android.content.Context;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.modulelogin.ad.platform.AdPlatform;
import com.dalvafen.modulelogin.ad.platform.DefaultAdPlatform;
import com.dalvafen.modulelogin.ad.platform.PlaceholderAdPlatform;
import com.dalvafen.modulelogin.ad.platform.SelfAdPlatform;
import com.dalvafen.modulelogin.ad.platform.TopOnForeignAdPlatform;
import com.dalvafen.modulelogin.ad.rule.AdAccessRule;
import com.bravora.commonutils.cache.CacheStore;

/**
 * 广告商的广告获取
 */
public class AdFactory {

    /**
     * Static caches shared by all callers. Once set, later createAd calls for the same type return
     * them whatever platform number is passed.
     */
    private static AdConfig splashAdCache;
    private static AdConfig nativeAdCache;

    /**
     * Numbers 9 to 12 go to PlaceholderAdPlatform and 5 to 8 to TopOnForeignAdPlatform, each
     * passed the number itself. 3 and 0 map to single instances. Any other number, such as 1, 2, 4
     * or 13, gives null, and every caller skips a null result.
     */
    private static AdPlatform platformFor(int pf) {
        AdPlatform item = null;
        switch (pf) {
            case 9:
            case 10:
            case 11:
            case 12:
                item = PlaceholderAdPlatform.getInstance(pf);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                item = TopOnForeignAdPlatform.getInstance(pf);
                break;
            case 3:
                item = DefaultAdPlatform.getInstance();
                break;
            case 0:
                item = SelfAdPlatform.getInstance();
                break;
        }
        return item;
    }

    public static AdConfigBuilder builder() {
        return new AdConfigBuilder();
    }

    public static class AdConfigBuilder {
        /**
         * Five fixed slots, filled from the front; the first null marks the end of the used slots.
         */
        private final AdParams[] mParams = new AdParams[5];

        private AdConfigBuilder() {
        }

        /**
         * Stops at the first empty slot, since addSlot fills slots in order. A slot whose number
         * maps to no platform is skipped without stopping the loop, so later slots are still
         * applied.
         */
        public void applySettings() {
            for (int i = 0; i < mParams.length; i++) {
                final AdParams params = mParams[i];
                if (params == null) {
                    break;
                }
                AdPlatform platform = platformFor(params.platformType);
                if (platform != null) {
                    platform.configure(params.splashId,
                            params.nativeId, params.interstitialId,
                            params.splashSource, params.cloudReward,
                            params.devInteract, params.devInteractIcon,
                            params.devInteractUrl, params.preInteract,
                            params.preInteractIcon, params.preInteractUrl,
                            params.alarmNative, params.bigSmallImage,
                            params.alarmBigSmallImage, params.adFormats,
                            params.splashLimitNum, params.splashEcpm,
                            params.splashNoDeviceGet, params.splashPayCloudGet,
                            params.splashBlackList, params.nativeLimitNum,
                            params.nativeEcpm, params.nativeNoDeviceGet,
                            params.nativePayCloudGet, params.nativeBlackList,
                            params.interstitialLimitNum,params.interstitialEcpm,
                            params.interstitialNoDeviceGet,params.interstitialPayCloudGet,
                            params.interstitialBlackList,params.devInteractLimitNum,
                            params.devInteractEcpm,params.devInteractNoDeviceGet,
                            params.devInteractPayCloudGet,params.devInteractBlackList,
                            params.preInteractLimitNum,params.preInteractEcpm,
                            params.preInteractNoDeviceGet,params.preInteractPayCloudGet,
                            params.preInteractBlackList,params.adExtra);
                }
            }
        }


        /**
         * Writes the limit under the ad type's name in CacheStore straight away, not when
         * applySettings runs, and returns the builder for chaining.
         */
        public AdConfigBuilder saveLimit(int limit, ADTYPE adtype) {
            CacheStore.getInstance().setPlatformOf(adtype.getName(), limit);
            return this;
        }

        /**
         * Stores the values in the first free slot, unless an earlier slot already has the same
         * platform type, in which case the call changes nothing. The values are also dropped when
         * all five slots hold other types. Example: calling addSlot(3, ...) twice keeps the first
         * set, and six distinct types keep only the first five.
         */
        public AdConfigBuilder addSlot(int platformType, String splashId, String nativeId,
                                       String interstitialId, String splashSource,
                                       String cloudReward, String devInteract,
                                       String devInteractIcon, String devInteractUrl,
                                       String preInteract, String preInteractIcon,
                                       String preInteractUrl, String alarmNative,
                                       String bigSmallImage, String alarmBigSmallImage,
                                       String adFormats, String splashLimitNum,
                                       String splashEcpm, String splashNoDeviceGet,
                                       String splashPayCloudGet, String splashBlackList,
                                       String nativeLimitNum, String nativeEcpm, String nativeNoDeviceGet,
                                       String nativePayCloudGet, String nativeBlackList,
                                       String interstitialLimitNum,String interstitialEcpm,String interstitialNoDeviceGet,
                                       String interstitialPayCloudGet, String interstitialBlackList,
                                       String devInteractLimitNum,String devInteractEcpm,String devInteractNoDeviceGet,
                                       String devInteractPayCloudGet,String devInteractBlackList,
                                       String preInteractLimitNum,String preInteractEcpm,String preInteractNoDeviceGet,
                                       String preInteractPayCloudGet,String preInteractBlackList,String adExtra) {
            // Slots are scanned in order, so a duplicate is found only if it sits before the first
            // empty slot. That always holds because slots are filled front to back and never
            // cleared.
            for (int i = 0; i < mParams.length; i++) {
                AdParams property = mParams[i];
                if (property == null) {
                    AdParams params = new AdParams();
                    params.platformType = platformType;
                    params.splashId = splashId;
                    params.nativeId = nativeId;
                    params.interstitialId = interstitialId;
                    params.splashSource = splashSource;
                    params.cloudReward = cloudReward;
                    params.devInteract = devInteract;
                    params.devInteractIcon = devInteractIcon;
                    params.devInteractUrl = devInteractUrl;
                    params.preInteract = preInteract;
                    params.preInteractIcon = preInteractIcon;
                    params.preInteractUrl = preInteractUrl;
                    params.alarmNative = alarmNative;
                    params.bigSmallImage = bigSmallImage;
                    params.alarmBigSmallImage = alarmBigSmallImage;
                    params.adFormats = adFormats;
                    params.splashLimitNum = splashLimitNum;
                    params.splashEcpm = splashEcpm;
                    params.splashNoDeviceGet = splashNoDeviceGet;
                    params.splashPayCloudGet = splashPayCloudGet;
                    params.splashBlackList = splashBlackList;
                    params.nativeLimitNum = nativeLimitNum;
                    params.nativeEcpm = nativeEcpm;
                    params.nativeNoDeviceGet = nativeNoDeviceGet;
                    params.nativePayCloudGet = nativePayCloudGet;
                    params.nativeBlackList = nativeBlackList;
                    params.interstitialLimitNum = interstitialLimitNum;
                    params.interstitialEcpm = interstitialEcpm;
                    params.interstitialNoDeviceGet = interstitialNoDeviceGet;
                    params.interstitialPayCloudGet = interstitialPayCloudGet;
                    params.interstitialBlackList = interstitialBlackList;
                    params.devInteractLimitNum = devInteractLimitNum;
                    params.devInteractEcpm = devInteractEcpm;
                    params.devInteractNoDeviceGet = devInteractNoDeviceGet;
                    params.devInteractPayCloudGet = devInteractPayCloudGet;
                    params.devInteractBlackList = devInteractBlackList;
                    params.preInteractLimitNum = preInteractLimitNum;
                    params.preInteractEcpm = preInteractEcpm;
                    params.preInteractNoDeviceGet = preInteractNoDeviceGet;
                    params.preInteractPayCloudGet = preInteractPayCloudGet;
                    params.preInteractBlackList = preInteractBlackList;
                    params.adExtra = adExtra;
                    mParams[i] = params;
                    break;
                } else if (property.platformType == platformType) {
                    break;
                }
            }
            return this;
        }

    }

    private static class AdParams {
        /**
         * Stays -1 until addSlot sets it; platformFor(-1) returns null.
         */
        int platformType = -1;
        String splashId;
        String nativeId;
        String interstitialId;
        String splashSource;
        String cloudReward;
        String devInteract;
        String devInteractIcon;
        String devInteractUrl;
        String preInteract;
        String preInteractIcon;
        String preInteractUrl;
        String alarmNative;
        String bigSmallImage;
        String alarmBigSmallImage;
        String adFormats;
        String splashLimitNum;
        String splashEcpm;
        String splashNoDeviceGet;
        String splashPayCloudGet;
        String splashBlackList;
        String nativeLimitNum;
        String nativeEcpm;
        String nativeNoDeviceGet;
        String nativePayCloudGet;
        String nativeBlackList;
        String interstitialLimitNum;
        String interstitialEcpm;
        String interstitialNoDeviceGet;
        String interstitialPayCloudGet;
        String interstitialBlackList;
        String devInteractLimitNum;
        String devInteractEcpm;
        String devInteractNoDeviceGet;
        String devInteractPayCloudGet;
        String devInteractBlackList;
        String preInteractLimitNum;
        String preInteractEcpm;
        String preInteractNoDeviceGet;
        String preInteractPayCloudGet;
        String preInteractBlackList;
        String adExtra;
    }

    /**
     * dryRun is passed unchanged to createPlacement and is not read when a cached config is
     * returned.
     */
    public static AdConfig createAd(Context context, int platformType, ADTYPE type, boolean dryRun) {
        AdConfig adConfig = null;
        // Platform 0 skips both checks. Any other number returns null when the type is not allowed
        // or ads are disabled, before the cache is read.
        if (platformType != 0){
            if (!AdAccessRule.isAdAllowed(type)){
                return null;
            }
            if (!AdAccessRule.isEnabled()){
                return null;
            }
        }
        // On a cache hit the shared config gets the caller's context through attachContext and is
        // returned without asking the platform. Types other than SPLASH and NATIVE always go on to
        // the platform.
        switch (type){
            case SPLASH:
                if (splashAdCache != null){
                    splashAdCache.attachContext(context);
                    return splashAdCache;
                }
                break;
            case NATIVE:
                if (nativeAdCache != null){
                    nativeAdCache.attachContext(context);
                    return nativeAdCache;
                }
                break;
            default:
        }

        // An unknown platform number gives null here, so adConfig stays null.
        AdPlatform adPlatform = platformFor(platformType);

        if (adPlatform != null) {
            adConfig = adPlatform.createPlacement(context, type, dryRun);
        }

        // A null result is stored too; the cache then reads as empty and the next call asks the
        // platform again. Only SPLASH and NATIVE results are cached.
        switch (type){
            case SPLASH:
                splashAdCache = adConfig;
                break;
            case NATIVE:
                nativeAdCache = adConfig;
                break;
            default:
        }

        return adConfig;
    }

    /**
     * Unknown platform numbers map to null and are ignored.
     */
    public static void setAdEnabled(boolean enabled, int platformType) {
        AdPlatform adPlatform = platformFor(platformType);

        if (adPlatform != null) {
            adPlatform.setEnabled(enabled);
        }
    }
}
