/*
 * Fetches the ad configuration from the cloud API and turns it into cached settings and ad slots.
 * All processing happens in the request callback: it applies the ratio data, saves a limit for
 * each of seven ad types and refreshes the per-ad-id user group cache. It then either registers
 * bare slots, or groups each type's parameters by its integer ad id and registers one slot per
 * distinct id, and finally applies the builder's settings. Many steps write to CacheStore under
 * the type's name, and getCachedAdValue reads those values back. The outcome and timing are
 * reported through an ADParameterLogger.
 */
package com.dalvafen.modulelogin.ad;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.log.ans.ADParameterLogger;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.http.pojo.user.ConfigDetail;
import com.dalvafen.http.pojo.user.DetailParameter;
import com.dalvafen.http.pojo.user.RatioAdInfo;
import com.dalvafen.http.pojo.user.UserGroupConfigDetail;
import com.dalvafen.http.utils.AdRatioHelper;
import com.dalvafen.modulelogin.ad.factory.AdFactory;
import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.utils.JsonUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConfigLoader {

    /**
     * Being protected, this can only be called from this package or from subclasses. Each
     * construction starts one asynchronous fetch, unless CacheStore reports ad config as disabled;
     * in that case no request is made and the cached values are left as they were.
     */
    protected AdConfigLoader() {
        if (!CacheStore.getInstance().isAdConfigDisabled()) {
            fetchAdConfig();
        }
    }

    /**
     * Returns a separate copy of the group config that keeps only one type's parameter list. The
     * Gson round trip builds a new instance, all three per-type lists are cleared, and the list
     * for the requested type is set back from the original object. A type other than the three
     * handled leaves all three lists null, and null input gives null.
     */
    private UserGroupConfigDetail copyConfigForType(UserGroupConfigDetail groupConfig, ADTYPE type) {
        if (groupConfig == null || type == null) {
            return null;
        }
        Gson gson = JsonUtils.getGson();
        UserGroupConfigDetail configDetail = gson.fromJson(gson.toJson(groupConfig), UserGroupConfigDetail.class);
        configDetail.setDevNative(null);
        configDetail.setDevInterstitial(null);
        configDetail.setSplashAd(null);
        switch (type) {
            case NATIVE:
                configDetail.setDevNative(groupConfig.getDevNative());
                break;
            case INTERSTITIAL:
                configDetail.setDevInterstitial(groupConfig.getDevInterstitial());
                break;
            case SPLASH:
                configDetail.setSplashAd(groupConfig.getSplashAd());
                break;
        }
        return configDetail;
    }

    /**
     * Stores one ad type's parameters in two places: per-type settings go into CacheStore under
     * the type's name, and slot values go into paramCache under adId. Types that share an adId
     * write into the same inner map, so one slot later carries them all. For example, if splash
     * and native both use id 3, the map under 3 gets both the splash and native _id keys. The
     * inner map is created even when parameter is null, so that id still gets a slot whose fields
     * are null.
     */
    private void cacheAdParameters(ADTYPE adType, int adId, DetailParameter parameter, Map<Integer, Map<String, Object>> paramCache) {
        if (!paramCache.containsKey(adId)) {
            paramCache.put(adId, new HashMap<String, Object>());
        }
        Map<String, Object> adApiParam = paramCache.get(adId);
        if (parameter != null) {
            // Missing numbers fall back to fixed defaults here and below: -1 for interval, limit
            // and ecpm, 0 for the two get flags, and "2" for the native size.
            int _interval = parameter.getTimeInterval() == null ? -1 : parameter.getTimeInterval();
            CacheStore.getInstance().setAdTimeInterval(adType.getName(), _interval);
            cacheNoAdConfig(adType, parameter);
            CacheStore.getInstance().setDeviceBlackStatus(adType.getName(), parameter.getDeviceBlackStatus());
            // app_id and app_key are not prefixed by type. When several types share an adId, a
            // later call in fetchAdConfig's order overwrites an earlier value, while an empty
            // value never overwrites one.
            if (!TextUtils.isEmpty(parameter.getAppid())) {
                adApiParam.put("app_id", parameter.getAppid());
            }
            if (!TextUtils.isEmpty(parameter.getAppkey())) {
                adApiParam.put("app_key", parameter.getAppkey());
            }
            String adIconUri = null;
            String adIconRedirect = null;
            String targetAdId = null;
            // Picks the id field that belongs to this type. The two interact types carry an icon
            // and a redirect URI instead of an id, and any other type adds neither.
            switch (adType) {
                case SPLASH:
                    targetAdId = parameter.getSpid();
                    break;
                case INTERSTITIAL:
                    targetAdId = parameter.getInid();
                    break;
                case NATIVE:
                case ALARM_NATIVE:
                    targetAdId = parameter.getNbid();
                    break;
                case CLOUD_REWARD:
                    targetAdId = parameter.getReid();
                    break;
                case PRE_INTERACT:
                case DEV_INTERACT:
                    adIconUri = parameter.getIcon();
                    adIconRedirect = parameter.getIconRedirectUri();
                    break;
                default:
                    break;
            }
            // Keys are the type's string form plus a suffix. fetchAdConfig reads them back with
            // the same concatenation, so both sides must change together.
            if (!TextUtils.isEmpty(targetAdId)) {
                adApiParam.put(adType + "_id", targetAdId);
            }
            if (!TextUtils.isEmpty(adIconUri)) {
                adApiParam.put(adType + "_icon", adIconUri);
            }
            if (!TextUtils.isEmpty(adIconRedirect)) {
                adApiParam.put(adType + "_url", adIconRedirect);
            }
            if (ADTYPE.SPLASH == adType) {
                // Only splash stores ad_formats, and it does so under a key without the type
                // prefix.
                adApiParam.put("ad_formats", String.valueOf(parameter.getAdFormats()));
            }
            if (ADTYPE.INTERSTITIAL.equals(adType)) {
                adApiParam.put(adType + "interstitial_ploy", String.valueOf(parameter.getInterstitialPloy()));
            }
            if (ADTYPE.NATIVE == adType) {
                // A missing size becomes "2"; String.valueOf turns the value into text to match
                // the String cast on the reading side.
                String adSize = String.valueOf(parameter.getBigSmallImg() == null ? "2" : parameter.getBigSmallImg());
                adApiParam.put(adType + "_size", adSize);
            }
            if (ADTYPE.ALARM_NATIVE == adType) {
                String adSize = String.valueOf(parameter.getBigSmallImg() == null ? "2" : parameter.getBigSmallImg());
                adApiParam.put(adType + "_size", adSize);
            }
            int limitNum = parameter.getLimitNum() == null ? -1 : parameter.getLimitNum();
            adApiParam.put(adType + "_limit_num", String.valueOf(limitNum));
            int ecpm = parameter.getEcpm() == null ? -1 : parameter.getEcpm();
            adApiParam.put(adType + "_ecpm", String.valueOf(ecpm));
            int noDeviceGetAd = parameter.getNoDeviceIsGetAd() == null ? 0 : parameter.getNoDeviceIsGetAd();
            adApiParam.put(adType + "_no_device_get", String.valueOf(noDeviceGetAd));
            int payCloudGetAd = parameter.getPayCloudIsGetAd() == null ? 0 : parameter.getPayCloudIsGetAd();
            adApiParam.put(adType + "_pay_cloud_get", String.valueOf(payCloudGetAd));
            // The blacklist is stored as Gson JSON text only when it is present; otherwise the key
            // is absent and reads back as null.
            if (null != parameter.getDeviceBlackList()) {
                String devices = JsonUtils.getGson().toJson(parameter.getDeviceBlackList());
                adApiParam.put(adType + "_black_list", devices);
            }
        }
    }

    /**
     * Maps the type name to the configured id, but only for splash, interstitial and native,
     * skipping a type whose parameter is missing or whose id is empty. It returns null for a null
     * config and an empty map when none of the three ids is set; applyGroupConfig treats both as
     * nothing to do.
     */
    private Map<String, String> collectAdIds(ConfigDetail configDetail) {
        if (configDetail == null) {
            return null;
        }
        Map<String, String> adIdCache = new HashMap<>();
        if (configDetail.getSplashAd() != null && !TextUtils.isEmpty(configDetail.getSplashAd().getSpid())) {
            adIdCache.put(ADTYPE.SPLASH.getName(), configDetail.getSplashAd().getSpid());
        }
        if (configDetail.getDevInterstitial() != null && !TextUtils.isEmpty(configDetail.getDevInterstitial().getInid())) {
            adIdCache.put(ADTYPE.INTERSTITIAL.getName(), configDetail.getDevInterstitial().getInid());
        }
        if (configDetail.getDevNative() != null && !TextUtils.isEmpty(configDetail.getDevNative().getNbid())) {
            adIdCache.put(ADTYPE.NATIVE.getName(), configDetail.getDevNative().getNbid());
        }
        return adIdCache;
    }

    /**
     * Nothing is written when either argument is null.
     */
    private void cacheNoAdConfig(ADTYPE type, DetailParameter item) {
        if (type == null || item == null) {
            return;
        }
        String configStr = JsonUtils.getGson().toJson(item.getNoAdConfig());
        CacheStore.getInstance().setNoAdConfig(type.getName(), configStr);
    }

    /**
     * Refreshes the cached user group config for each of the three types that has an id. Each type
     * gets its own trimmed copy, which mergeHistoryPrice stores under that type's id string. Names
     * that ADTYPE.get does not resolve are skipped. When fetchAdConfig passes a null configDetail,
     * this returns at once because collectAdIds gives null.
     */
    private void applyGroupConfig(UserGroupConfigDetail groupConfigDetail, ConfigDetail configDetail) {
        if (groupConfigDetail == null) {
            return;
        }
        Map<String, String> adIdCache = collectAdIds(configDetail);
        if (adIdCache == null || adIdCache.isEmpty()) {
            return;
        }
        for (String adTypeStr : adIdCache.keySet()) {
            ADTYPE adType = ADTYPE.get(adTypeStr);
            if (adType == null) {
                continue;
            }
            switch (adType) {
                case SPLASH:
                    String splashAdId = adIdCache.get(adTypeStr);
                    // The arguments are evaluated first, so the copy is made before the ranges are
                    // sorted. The sort still reaches the copy, because copyConfigForType puts back
                    // the original list object.
                    mergeHistoryPrice(groupConfigDetail.getSplashAd(), splashAdId, copyConfigForType(groupConfigDetail, adType));
                    break;
                case INTERSTITIAL:
                    String interstitialAdId = adIdCache.get(adTypeStr);
                    mergeHistoryPrice(groupConfigDetail.getDevInterstitial(), interstitialAdId, copyConfigForType(groupConfigDetail, adType));
                    break;
                case NATIVE:
                    String nativeAdId = adIdCache.get(adTypeStr);
                    mergeHistoryPrice(groupConfigDetail.getDevNative(), nativeAdId, copyConfigForType(groupConfigDetail, adType));
                    break;
            }
        }
    }

    /**
     * Sorts each parameter's range list in place, then writes userGroupConfigDetail as JSON into
     * CacheStore under adId. Each range list must be non-null and hold mutually comparable
     * elements for Collections.sort.
     */
    private void mergeHistoryPrice(List<UserGroupConfigDetail.DetailParameter> parameters, String adId, UserGroupConfigDetail userGroupConfigDetail) {
        if (parameters == null || userGroupConfigDetail == null) {
            return;
        }
        for (UserGroupConfigDetail.DetailParameter detailParameter : parameters) {
            Collections.sort(detailParameter.getRange());
        }
        // If an earlier copy is cached for this id and has a history price, its price and range id
        // move into the new copy, so a fresh server config keeps the stored history. With nothing
        // cached, Gson parses null to null and the new copy is stored as is.
        String localCacheStr = CacheStore.getInstance().getUserGroupConfig(adId);
        UserGroupConfigDetail userGroupConfig = JsonUtils.getGson().fromJson(localCacheStr, UserGroupConfigDetail.class);
        if (userGroupConfig != null && userGroupConfig.getHistoryPrice() != null) {
            userGroupConfigDetail.setHistoryPrice(userGroupConfig.getHistoryPrice());
            userGroupConfigDetail.setRangeId(userGroupConfig.getRangeId());
        }
        CacheStore.getInstance().setUserGroupConfig(adId, JsonUtils.getGson().toJson(userGroupConfigDetail));

    }

    private void fetchAdConfig() {
        // Taken before the request so that both branches log the full round-trip time.
        final long beginTime = System.currentTimeMillis();
        ApiManager.peekInstance().getCloudApi().getAdExposureRatio("all", RatioAdInfo.class, new ResultHandler<Integer, RatioAdInfo>() {
            @Override
            public void onResultBack(Integer requestCode, RatioAdInfo cloudObject, IOException exception) {
                ADParameterLogger log = new ADParameterLogger();
                // Success needs request code 1, a non-null body and an ack of "200"; anything else
                // goes to the failure branch.
                if (requestCode == 1 && null != cloudObject && "200".equals(cloudObject.getAck())) {
                    log.setStatus("成功");
                    log.setDuration(System.currentTimeMillis() - beginTime);
                    AdShowDetail api = cloudObject.getData();
                    // A successful response without data stops here, so no limits, slots or
                    // settings are applied and the log is not uploaded.
                    if (api == null) {
                        return;
                    }
                    AdRatioHelper.applyAdRatio(api);
                    AdFactory.AdConfigBuilder builder = AdFactory.builder();
                    builder.saveLimit(api.getSplashAd(), ADTYPE.SPLASH);
                    builder.saveLimit(api.getDevNative(), ADTYPE.NATIVE);
                    builder.saveLimit(api.getDevInterstitial(), ADTYPE.INTERSTITIAL);
                    builder.saveLimit(api.getDevCloudReward(), ADTYPE.CLOUD_REWARD);
                    builder.saveLimit(api.getTopDevInteract(), ADTYPE.DEV_INTERACT);
                    builder.saveLimit(api.getAlarmNative(), ADTYPE.ALARM_NATIVE);
                    builder.saveLimit(api.getBottomPreInteract(), ADTYPE.PRE_INTERACT);
                    // Holds the per-ad-id maps that cacheAdParameters fills and the loop below
                    // reads; it exists only for this callback.
                    Map<Integer, Map<String, Object>> paramCache = new HashMap<>();
                    ConfigDetail configDetail = api.getConfig();
                    UserGroupConfigDetail groupConfigDetail = api.getUserGroupConfig();
                    applyGroupConfig(groupConfigDetail, configDetail);
                    // Without a config block, each type's ad id is still registered as a slot with
                    // every parameter null, and the logged aggregation id is "0".
                    if (configDetail == null) {
                        log.setAggregationId("0");
                        builder.addSlot(api.getSplashAd(), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                        builder.addSlot(api.getDevNative(), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                        builder.addSlot(api.getDevInterstitial(), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                        builder.addSlot(api.getDevCloudReward(), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                        builder.addSlot(api.getTopDevInteract(), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                        builder.addSlot(api.getBottomPreInteract(), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                        builder.addSlot(api.getAlarmNative(), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                    } else {
                        log.setAggregationId(String.valueOf(api.getSplashAd()));
                        // This order decides the shared app_id and app_key: among types that share
                        // an ad id, the last one here with a non-empty value wins. If splash and
                        // interstitial share id 5 with different app ids, the slot for 5 gets the
                        // interstitial one.
                        cacheAdParameters(ADTYPE.SPLASH, api.getSplashAd(), configDetail.getSplashAd(), paramCache);
                        cacheAdParameters(ADTYPE.NATIVE, api.getDevNative(), configDetail.getDevNative(), paramCache);
                        cacheAdParameters(ADTYPE.ALARM_NATIVE, api.getAlarmNative(), configDetail.getAlarmNative(), paramCache);
                        cacheAdParameters(ADTYPE.INTERSTITIAL, api.getDevInterstitial(), configDetail.getDevInterstitial(), paramCache);
                        cacheAdParameters(ADTYPE.CLOUD_REWARD, api.getDevCloudReward(), configDetail.getDevCloudReward(), paramCache);
                        cacheAdParameters(ADTYPE.DEV_INTERACT, api.getTopDevInteract(), configDetail.getTopDevInteract(), paramCache);
                        cacheAdParameters(ADTYPE.PRE_INTERACT, api.getBottomPreInteract(), configDetail.getBottomPreInteract(), paramCache);
                        // Builds one slot per distinct ad id. A key that no type wrote for this id
                        // reads as null, so a splash-only id gets nulls in its native,
                        // interstitial and other fields.
                        for (int cachedAdId : paramCache.keySet()) {
                            Map<String, Object> adParam = paramCache.get(cachedAdId);
                            String adAppId = (String) adParam.get("app_id");
                            String adAppKey = (String) adParam.get("app_key");
                            String splashId = (String) adParam.get(ADTYPE.SPLASH + "_id");
                            String nativeId = (String) adParam.get(ADTYPE.NATIVE + "_id");
                            String interstitialId = (String) adParam.get(ADTYPE.INTERSTITIAL + "_id");
                            String interstitialPloy = (String) adParam.get(ADTYPE.INTERSTITIAL + "interstitial_ploy");
                            String rewardId = (String) adParam.get(ADTYPE.CLOUD_REWARD + "_id");
                            String topDevInteractIcon = (String) adParam.get(ADTYPE.DEV_INTERACT + "_icon");
                            String topDevInteractUri = (String) adParam.get(ADTYPE.DEV_INTERACT + "_url");
                            String bottomPreInteractIcon = (String) adParam.get(ADTYPE.PRE_INTERACT + "_icon");
                            String bottomPreInteractUri = (String) adParam.get(ADTYPE.PRE_INTERACT + "_url");
                            String alarmNativeId = (String) adParam.get(ADTYPE.ALARM_NATIVE + "_id");
                            String splashNativeSize = (String) adParam.get(ADTYPE.NATIVE + "_size");
                            String alarmNativeSize = (String) adParam.get(ADTYPE.ALARM_NATIVE + "_size");
                            String splashFormats = (String) adParam.get("ad_formats");
                            String splashLimit = (String) adParam.get(ADTYPE.SPLASH + "_limit_num");
                            String splashEcpm = (String) adParam.get(ADTYPE.SPLASH + "_ecpm");
                            String splashNoDevice = (String) adParam.get(ADTYPE.SPLASH + "_no_device_get");
                            String splashPayCloud = (String) adParam.get(ADTYPE.SPLASH + "_pay_cloud_get");
                            String splashBlacklist = (String) adParam.get(ADTYPE.SPLASH + "_black_list");
                            String nativeLimit = (String) adParam.get(ADTYPE.NATIVE + "_limit_num");
                            String nativeEcpm = (String) adParam.get(ADTYPE.NATIVE + "_ecpm");
                            String nativeNoDevice = (String) adParam.get(ADTYPE.NATIVE + "_no_device_get");
                            String nativePayCloud = (String) adParam.get(ADTYPE.NATIVE + "_pay_cloud_get");
                            String nativeBlacklist = (String) adParam.get(ADTYPE.NATIVE + "_black_list");
                            String interstitialLimit = (String) adParam.get(ADTYPE.INTERSTITIAL + "_limit_num");
                            String interstitialEcpm = (String) adParam.get(ADTYPE.INTERSTITIAL + "_ecpm");
                            String interstitialNoDevice = (String) adParam.get(ADTYPE.INTERSTITIAL + "_no_device_get");
                            String interstitialPayCloud = (String) adParam.get(ADTYPE.INTERSTITIAL + "_pay_cloud_get");
                            String interstitialBlacklist = (String) adParam.get(ADTYPE.INTERSTITIAL + "_black_list");
                            String topDevInteractLimit = (String) adParam.get(ADTYPE.DEV_INTERACT + "_limit_num");
                            String topDevInteractEcpm = (String) adParam.get(ADTYPE.DEV_INTERACT + "_ecpm");
                            String topDevInteractNoDevice = (String) adParam.get(ADTYPE.DEV_INTERACT + "_no_device_get");
                            String topDevInteractPayCloud = (String) adParam.get(ADTYPE.DEV_INTERACT + "_pay_cloud_get");
                            String topDevInteractBlacklist = (String) adParam.get(ADTYPE.DEV_INTERACT + "_black_list");
                            String bottomPreInteractLimit = (String) adParam.get(ADTYPE.PRE_INTERACT + "_limit_num");
                            String bottomPreInteractEcpm = (String) adParam.get(ADTYPE.PRE_INTERACT + "_ecpm");
                            String bottomPreInteractNoDevice = (String) adParam.get(ADTYPE.PRE_INTERACT + "_no_device_get");
                            String bottomPreInteractPayCloud = (String) adParam.get(ADTYPE.PRE_INTERACT + "_pay_cloud_get");
                            String bottomPreInteractBlacklist = (String) adParam.get(ADTYPE.PRE_INTERACT + "_black_list");
                            builder.addSlot(cachedAdId, adAppId, adAppKey, splashId, nativeId, interstitialId, interstitialPloy, rewardId, topDevInteractIcon, topDevInteractUri
                                    , bottomPreInteractIcon, bottomPreInteractUri, alarmNativeId, splashNativeSize, alarmNativeSize, splashFormats
                                    , splashLimit, splashEcpm, splashNoDevice, splashPayCloud, splashBlacklist
                                    , nativeLimit, nativeEcpm, nativeNoDevice, nativePayCloud, nativeBlacklist
                                    , interstitialLimit, interstitialEcpm, interstitialNoDevice, interstitialPayCloud, interstitialBlacklist, interstitialPloy
                                    , topDevInteractLimit, topDevInteractEcpm, topDevInteractNoDevice, topDevInteractPayCloud, topDevInteractBlacklist
                                    , bottomPreInteractLimit, bottomPreInteractEcpm, bottomPreInteractNoDevice, bottomPreInteractPayCloud, bottomPreInteractBlacklist);
                        }
                    }
                    // Applied once, after every slot has been added, in both branches.
                    builder.applySettings();

                } else {
                    // The failure branch records status, the exception message if there is one,
                    // and elapsed time; cached values and settings are left unchanged.
                    log.setStatus("失败");
                    if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                        log.setMsg(exception.getMessage());
                    }
                    log.setDuration(System.currentTimeMillis() - beginTime);
                }
                log.upload();
            }
        });
    }

    /**
     * Reads the value CacheStore holds under the type's name; AppAdManager passes it to AdFactory
     * as the ad limit.
     */
    protected final int getCachedAdValue(ADTYPE type) {
        return CacheStore.getInstance().getAdValue(type.getName());
    }
}
