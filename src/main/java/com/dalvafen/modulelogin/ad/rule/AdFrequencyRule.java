/*
 * Counts how often each ad type was shown, as a running total and a daily count. Both are stored
 * in CacheStore under the ad type's name. The record methods add one to the stored value. The
 * update methods also accept an explicit count, which is stored as given.
 */
package com.dalvafen.modulelogin.ad.rule;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.bravora.commonutils.cache.CacheStore;

public abstract class AdFrequencyRule {

    protected static int getTotalCount(ADTYPE adType) {
        return CacheStore.getInstance().getInt(adType.getName());
    }

    protected static int getDailyCount(ADTYPE adType) {
        return CacheStore.getInstance().getDailyInt(adType.getName());
    }

    public static void recordShow(ADTYPE adType) {
        updateCount(adType, null);
    }

    public static void recordDailyShow(ADTYPE adType) {
        updateDailyCount(adType, null);
    }

    /**
     * A null count adds one to the stored total, so a stored 3 becomes 4, and passes a null
     * timestamp. A count of 0 resets the total and passes timestamp 0L. Any other count is stored
     * without touching the timestamp.
     */
    protected static void updateCount(ADTYPE adType, Integer count) {
        if (null == count) {
            CacheStore.getInstance().setTimestamp(adType.getName(), null);
            count = getTotalCount(adType) + 1;
        } else if (count == 0) {
            CacheStore.getInstance().setTimestamp(adType.getName(), 0L);
        }

        CacheStore.getInstance().setTotalCount(adType.getName(), count);
    }

    /**
     * Same rules as updateCount, applied to the daily value and the daily timestamp.
     */
    protected static void updateDailyCount(ADTYPE adType, Integer count) {
        if (null == count) {
            CacheStore.getInstance().setDailyTimestamp(adType.getName(), null);
            count = getDailyCount(adType) + 1;
        } else if (count == 0) {
            CacheStore.getInstance().setDailyTimestamp(adType.getName(), 0L);
        }
        CacheStore.getInstance().setDailyCount(adType.getName(), count);
    }

}
