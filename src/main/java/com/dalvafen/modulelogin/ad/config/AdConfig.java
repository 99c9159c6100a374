/*
 * Holds one placement's ad id and a map of named string parameters. The map is built either from a
 * cached placement array or from the advert list of the general config. The constructor tries the
 * cache first when asked and falls back to the advert list when the cached id is empty. getValue
 * reads the map by key, getAdFormats parses one entry as an int, and isReady reports whether an id
 * was found.
 */
package com.dalvafen.modulelogin.ad.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.ad.AdConfigProvider;
import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAGeneral;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdConfig implements AdConfigProvider {

    private String adId;

    private Map<String, String> adParams;

    /**
     * @param fromCache 若为false，或缓存中没有广告id，则从 {@link JAODMManager#getJaGeneral()} 读取
     */
    public AdConfig(boolean fromCache, String options, int adType) {
        // Example: with fromCache true and an empty cached id, loadFromCache returns false and
        // loadAdvert runs for adType. With fromCache false the cache is never read.
        boolean isSuccess = false;
        if (fromCache) {
            isSuccess = loadFromCache(options);
        }

        if (!isSuccess) {
            loadAdvert(adType);
        }
    }

    private void loadAdvert(int adType) {
        List<JAGeneral.AdvertBean> advert = JAODMManager.mJAODMManager.getJaGeneral().getAdvert();
        // With no adverts, adId and adParams stay as they were: null, or whatever loadFromCache
        // set.
        if (advert == null || advert.isEmpty()) {
            return;
        }
        for (JAGeneral.AdvertBean bean : advert) {
            // The first advert whose type equals adType wins. Its id is kept even when it is
            // disabled, but the params are replaced only when it is enabled. Otherwise the map
            // left by loadFromCache, or null, remains.
            if (bean.getType() == adType) {
                this.adId = bean.getId();
                String key = bean.getKey();
                boolean enable = bean.isEnable();
                if (enable) {
                    applyBean(bean);
                }
                // Returns after the first match even for a disabled entry, so later adverts of the
                // same type are never checked.
                return;
            }
        }

    }


    /**
     * Reads a fixed-position array: index 0 is the id, index 1 is read but not stored, and indexes
     * 2 to 39 fill the map. The array must have at least 40 entries. Returns true only for a
     * non-empty id, but the map is filled in either case.
     */
    private boolean loadFromCache(String options) {
        CacheStore cacheStore = CacheStore.getInstance();
        String[] placementConfigs = cacheStore.getPlacementConfigs(options);
        this.adId = placementConfigs[0];
        String platformKey = placementConfigs[1];

        adParams = new HashMap<>();
        adParams.put("splash_", placementConfigs[2]);
        adParams.put("native_", placementConfigs[3]);
        adParams.put("interstitial_", placementConfigs[4]);
        adParams.put("splash_source", placementConfigs[5]);
        adParams.put("cloud_reward_", placementConfigs[6]);
        adParams.put("dev_interact_", placementConfigs[7]);
        // Index 7 fills both the base key and its "_icon" key, and index 9 does the same for its
        // pair.
        adParams.put("dev_interact_icon", placementConfigs[7]);
        adParams.put("dev_interact_url", placementConfigs[8]);
        adParams.put("pre_interact_", placementConfigs[9]);
        adParams.put("pre_interact_icon", placementConfigs[9]);
        adParams.put("pre_interact_url", placementConfigs[10]);
        adParams.put("alarm_native_", placementConfigs[11]);
        adParams.put("big_small_image", placementConfigs[12]);
        adParams.put("alarm_big_small_image", placementConfigs[13]);
        adParams.put("ad_formats_", placementConfigs[14]);
        adParams.put("splash_limit_num", placementConfigs[15]);
        adParams.put("splash_ecpm", placementConfigs[16]);
        adParams.put("splash_no_device_get", placementConfigs[17]);
        adParams.put("splash_pay_cloud_get", placementConfigs[18]);
        adParams.put("splash_black_list", placementConfigs[19]);
        adParams.put("native_limit_num",placementConfigs[20]);
        adParams.put("native_ecpm",placementConfigs[21]);
        adParams.put("native_no_device_get",placementConfigs[22]);
        adParams.put("native_pay_cloud_get",placementConfigs[23]);
        adParams.put("native_black_list", placementConfigs[24]);
        adParams.put("interstitial_limit_num",placementConfigs[25]);
        adParams.put("interstitial_ecpm",placementConfigs[26]);
        adParams.put("interstitial_no_device_get",placementConfigs[27]);
        adParams.put("interstitial_pay_cloud_get",placementConfigs[28]);
        adParams.put("interstitial_black_list", placementConfigs[29]);
        adParams.put("dev_interact_limit_num",placementConfigs[30]);
        adParams.put("dev_interact_ecpm",placementConfigs[31]);
        adParams.put("dev_interact_no_device_get",placementConfigs[32]);
        adParams.put("dev_interact_pay_cloud_get",placementConfigs[33]);
        adParams.put("dev_interact_black_list", placementConfigs[34]);
        adParams.put("pre_interact_limit_num",placementConfigs[35]);
        adParams.put("pre_interact_ecpm",placementConfigs[36]);
        adParams.put("pre_interact_no_device_get",placementConfigs[37]);
        adParams.put("pre_interact_pay_cloud_get",placementConfigs[38]);
        adParams.put("pre_interact_black_list", placementConfigs[39]);

        return !TextUtils.isEmpty(adId);
    }

    @Override
    public int getAdFormats() {
        // Returns 0 when there is no map or the entry is empty; for example, "3" gives 3.
        // Integer.valueOf throws NumberFormatException for text that is not numeric.
        if (adParams != null) {
            String adFormats = adParams.get("ad_formats_");
            if (!TextUtils.isEmpty(adFormats)){
                return Integer.valueOf(adFormats);
            }
        }
        return 0;
    }

    /**
     * Discards any earlier map, including cached values, and adds only those of the five keys
     * whose bean values are non-empty. Every other key then reads as null through getValue.
     */
    private void applyBean(@NonNull JAGeneral.AdvertBean bean) {
        if (adParams == null) {
            adParams = new HashMap<>();
        } else {
            adParams.clear();
        }

        String splash = bean.getSplash();
        if (!TextUtils.isEmpty(splash)) {
            adParams.put("splash_", splash);
        }
        String nativeId = bean.getNativeId();
        if (!TextUtils.isEmpty(nativeId)) {
            adParams.put("native_", nativeId);
        }
        String interstitialId = bean.getInterstitialId();
        if (!TextUtils.isEmpty(interstitialId)) {
            adParams.put("interstitial_", interstitialId);
        }
        String splashSource = bean.getSplashSource();
        if (!TextUtils.isEmpty(splashSource)) {
            adParams.put("splash_source", splashSource);
        }
        String rewardId = bean.getRewardId();
        if (!TextUtils.isEmpty(rewardId)) {
            adParams.put("cloud_reward_", rewardId);
        }
    }


    @Override
    public final String getValue(String key) {
        if (adParams != null) {
            return adParams.get(key);
        }
        return null;
    }

    @Override
    public boolean isReady() {
        return !TextUtils.isEmpty(this.adId);
    }
}
