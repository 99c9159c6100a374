/*
 * Keeps per-key trial usage records, each with an IoT-card part and a package part, in a lazily
 * created singleton. It holds two bean maps, a memory cache and a cache of beans parsed from
 * SharedPreferences, plus two in-memory flag maps. Reads go through findBean, which tries the
 * memory cache, then the loaded cache, then the JSON stored under "OnTrialCache" plus the key.
 * Writes either place a bean in a cache for persistBean to serialize with Gson, or write JSON
 * straight to SharedPreferences. Uploads build a small JSON by hand and send it through AliBucket.
 * Only getInstance is synchronized; the maps are plain HashMaps.
 */
package com.dalvafen.modulelist.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalvafen.http.bucket.BucketBase;
import com.dalvafen.http.bucket.ali.AliBucket;
import com.dalvafen.modulelist.ContextHolder;
import com.dalvafen.modulelist.helper.wrapper.SimPackageManager;
import com.bravora.commonutils.utils.JsonUtils;

import java.util.HashMap;

/**
 * 物联卡和4G套餐是否已经试用过
 */
public class IOTOnTrialTipsTool {

    /**
     * Gson-serialized record holding both halves. DeviceTrialSync keys IoT records by card id and
     * package records by device UID, so a stored bean it writes fills only one half.
     */
    public static class OnTrialCacheBean {
        private int iotCardTotalTimes;  // 物联卡总共可用次数
        private int iotCardUseTimes;    // 物联卡总共已用次数
        private int iotCardCanUseCnt;   // 物联卡剩余可使用次数
        /**
         * consumeIotCard and updateIotCardTrial stamp this in epoch seconds; a value of 0 or less
         * counts as not ended.
         */
        private long iotCardEndTimes;    // 物联卡使用结束时间

        private int packageTotalTimes;  // 4G套餐总共可用次数
        private int packageUseTimes;    // 4G套餐总共已用次数
        private int packageCanUseCnt;   // 4G套餐剩余可使用次数
        /**
         * consumePackage stamps this in epoch seconds; a value of 0 or less counts as not ended.
         */
        private long packageEndTimes;    // 4G套餐使用结束时间
        private long startTime;    // 4G开始时间
        /**
         * Held in seconds: activatePackageTrial multiplies it by 1000 before comparing it with
         * System.currentTimeMillis().
         */
        private long stopTime;    // 4G结束时间
        private String packageOrderId; // 流量套餐订单号

        public int getPackageTotalTimes() {
            return packageTotalTimes;
        }

        public void setPackageTotalTimes(int packageTotalTimes) {
            this.packageTotalTimes = packageTotalTimes;
        }

        public int getPackageUseTimes() {
            return packageUseTimes;
        }

        public void setPackageUseTimes(int packageUseTimes) {
            this.packageUseTimes = packageUseTimes;
        }

        public int getPackageCanUseCnt() {
            return packageCanUseCnt;
        }

        public void setPackageCanUseCnt(int packageCanUseCnt) {
            this.packageCanUseCnt = packageCanUseCnt;
        }

        public long getPackageEndTimes() {
            return packageEndTimes;
        }

        public void setPackageEndTimes(long packageEndTimes) {
            this.packageEndTimes = packageEndTimes;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStopTime() {
            return stopTime;
        }

        public void setStopTime(long stopTime) {
            this.stopTime = stopTime;
        }

        public String getPackageOrderId() {
            return packageOrderId;
        }

        public void setPackageOrderId(String packageOrderId) {
            this.packageOrderId = packageOrderId;
        }

        public int getIotCardTotalTimes() {
            return iotCardTotalTimes;
        }

        public void setIotCardTotalTimes(int iotCardTotalTimes) {
            this.iotCardTotalTimes = iotCardTotalTimes;
        }

        public int getIotCardUseTimes() {
            return iotCardUseTimes;
        }

        public void setIotCardUseTimes(int iotCardUseTimes) {
            this.iotCardUseTimes = iotCardUseTimes;
        }

        public int getIotCardCanUseCnt() {
            return iotCardCanUseCnt;
        }

        public void setIotCardCanUseCnt(int iotCardCanUseCnt) {
            this.iotCardCanUseCnt = iotCardCanUseCnt;
        }

        public long getIotCardEndTimes() {
            return iotCardEndTimes;
        }

        public void setIotCardEndTimes(long iotCardEndTimes) {
            this.iotCardEndTimes = iotCardEndTimes;
        }
    }

    /**
     * Beans placed by callers or by the consume methods. findBean checks this map first, and it is
     * the only source for uploadIotCardTime and uploadPackageTime.
     */
    private HashMap<String, OnTrialCacheBean> memoryCache;
    /**
     * Beans parsed by loadFromPrefs or added by the consume methods. It is findBean's second
     * source and persistBean's fallback.
     */
    private HashMap<String, OnTrialCacheBean> loadedBeans;
    /**
     * Per-key flags kept only in memory. Nothing here writes them to SharedPreferences, so they
     * reset with the process.
     */
    private HashMap<String, Boolean> iotFlags;
    private HashMap<String, Boolean> packageFlags;
    /**
     * Preference file named after SimPackageManager's simple name, with one JSON entry per key
     * under "OnTrialCache" plus the key.
     */
    private SharedPreferences sp;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile IOTOnTrialTipsTool instance;

    private IOTOnTrialTipsTool() {
        init();
    }

    public static IOTOnTrialTipsTool getInstance() {
        if (instance == null) {
            synchronized (IOTOnTrialTipsTool.class) {
                if (instance == null) {
                    instance = new IOTOnTrialTipsTool();
                }
            }
        }
        return instance;
    }

    /**
     * ContextHolder must already hold a context on the first getInstance call, because the
     * preferences are opened here.
     */
    private void init() {
        memoryCache = new HashMap<>();
        loadedBeans = new HashMap<>();
        iotFlags = new HashMap<>();
        packageFlags = new HashMap<>();
        sp = ContextHolder.getContext().getSharedPreferences(SimPackageManager.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    public void putMemoryBean(String uid, OnTrialCacheBean bean) {
        if (memoryCache != null) {
            memoryCache.put(uid, bean);
        }
    }

    public OnTrialCacheBean getMemoryBean(String uid) {
        if (memoryCache == null) {
            return null;
        }
        return memoryCache.get(uid);
    }

    /**
     * Malformed JSON or a null parse result is ignored and leaves any existing memory entry as it
     * was.
     */
    public void putJsonBean(String uid, String json) {
        try {
            OnTrialCacheBean bean = JsonUtils.getGson().fromJson(json, OnTrialCacheBean.class);
            if (bean != null) {
                putMemoryBean(uid, bean);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns an empty string when there is no memory bean or serialization throws; persistBean
     * takes empty as "try the next source".
     */
    private String toJsonFromMemory(String uid) {
        OnTrialCacheBean memoryBean = getMemoryBean(uid);
        if (memoryBean == null) {
            return "";
        }
        String json = "";
        try {
            json = JsonUtils.getGson().toJson(memoryBean, OnTrialCacheBean.class);
        } catch (Exception ignored) {
        }
        return json;
    }

    /**
     * Drops the key from both caches but leaves SharedPreferences untouched, so the next findBean
     * parses the stored JSON again.
     */
    public void evictBean(String uid) {
        if (memoryCache != null) {
            memoryCache.remove(uid);
        }

        if (loadedBeans != null) {
            loadedBeans.remove(uid);
        }
    }

    /**
     * The caches are cleared even when this returns false because nothing was stored under the
     * key.
     */
    public boolean removeBean(String uid) {
        evictBean(uid);
        String json = sp.getString("OnTrialCache" + uid, "");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                SharedPreferences.Editor edit = sp.edit();
                edit.remove("OnTrialCache" + uid);
                edit.apply();
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empty JSON is skipped, so this cannot clear a record. apply() writes to disk asynchronously.
     */
    public void putJsonToPrefs(String uid, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (sp != null) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("OnTrialCache" + uid, json);
            edit.apply();
        }
    }

    /**
     * Prefers the memory bean and falls back to the loaded bean. If neither exists, nothing is
     * written and the stored JSON stays as it was.
     */
    public void persistBean(String uid) {
        String json = toJsonFromMemory(uid);
        if (TextUtils.isEmpty(json)) {
            json = toJsonFromLoaded(uid);
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        putJsonToPrefs(uid, json);
    }

    private String toJsonFromLoaded(String uid) {
        OnTrialCacheBean loadedBean = getLoadedBean(uid);
        if (loadedBean == null) {
            return "";
        }
        String json = "";
        try {
            json = JsonUtils.getGson().toJson(loadedBean, OnTrialCacheBean.class);
        } catch (Exception ignored) {
        }
        return json;
    }

    public void putLoadedBean(String uid, OnTrialCacheBean bean) {
        if (loadedBeans != null) {
            loadedBeans.put(uid, bean);
        }
    }

    public OnTrialCacheBean getLoadedBean(String uid) {
        if (loadedBeans == null) {
            return null;
        }
        return loadedBeans.get(uid);
    }

    /**
     * Parses the stored JSON on every call and replaces the loaded-cache entry with the new
     * object. Earlier references to the previous loaded bean then no longer point at the cached
     * one. Returns null when nothing is stored or parsing fails.
     */
    public OnTrialCacheBean loadFromPrefs(String uid) {
        OnTrialCacheBean onTrialCacheBean = null;
        String json = sp.getString("OnTrialCache" + uid, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            onTrialCacheBean = JsonUtils.getGson().fromJson(json, OnTrialCacheBean.class);
            if (onTrialCacheBean != null) {
                putLoadedBean(uid, onTrialCacheBean);
            }
        } catch (Exception e) {
        }
        return onTrialCacheBean;
    }

    /**
     * Looks in memory, then the loaded cache, then SharedPreferences. A bean read from preferences
     * stays in the loaded cache, so later lookups skip the parse. Returns null when all three
     * miss.
     */
    private OnTrialCacheBean findBean(String uid) {
        if (memoryCache != null) {
            OnTrialCacheBean memoryBean = getMemoryBean(uid);
            if (memoryBean != null) {
                return memoryBean;
            }
        }
        if (loadedBeans != null) {
            OnTrialCacheBean loadedBean = getLoadedBean(uid);
            if (loadedBean != null) {
                return loadedBean;
            }
            loadFromPrefs(uid);
            loadedBean = getLoadedBean(uid);
            return loadedBean;
        }
        return null;
    }


    /**
     * Reads only the memory cache: a key present only in the loaded cache or preferences yields
     * empty JSON, and nothing is uploaded.
     */
    public void uploadIotCardTime(String uid) {
        String json = buildIotCardJson(getMemoryBean(uid));
        if (!TextUtils.isEmpty(json)) {
            AliBucket.getInstance().upload("cacheDeviceIOT/%s/Free4GPackageTime.txt", uid, json, null);
        }
    }

    /**
     * @param memoryBean 缓存
     * @return 物联卡使用次数的json字符串
     */
    private String buildIotCardJson(OnTrialCacheBean memoryBean) {
        //iot套餐总次数
        int totalTimes = memoryBean == null ? -1 : memoryBean.getIotCardTotalTimes();
        String iotJson = "";
        // A missing bean gives total -1, and any total of 0 or less yields an empty string, which
        // callers read as "skip the upload". Used is clamped to at least 0, and the end time is
        // added only when positive. For example, total 3, used -1 and end 0 give
        // {"iotCardTotalTimes":3,"iotCardUseTimes":0}.
        if (totalTimes > 0) {
            //构建套餐使用时间实时统计的json字符串
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append("\"iotCardTotalTimes\":")
                    .append(memoryBean.getIotCardTotalTimes());
            builder.append(",\"iotCardUseTimes\":")
                    .append(Math.max(0, memoryBean.getIotCardUseTimes()));
            if (memoryBean.getIotCardEndTimes() > 0) {
                builder.append(",\"iotCardEndTimes\":")
                        .append(memoryBean.getIotCardEndTimes());
            }
            builder.append("}");
            iotJson = builder.toString();
        }
        return iotJson;
    }

    /**
     * @param uid 设备ID
     */
    public void uploadPackageTime(String uid) {
        // Like uploadIotCardTime, this reads only the memory cache and sends nothing when the
        // built JSON is empty. The path format comes from BucketBase.
        String json = buildPackageJson(getMemoryBean(uid));
        if (!TextUtils.isEmpty(json)) {
            //上传流量套餐使用时间json字符串
            AliBucket.getInstance().upload(BucketBase.packageTimeFileFormat, uid, json, null);
        }
    }

    /**
     * @param memoryBean 缓存
     * @return 4G套餐服务使用时间
     */
    private String buildPackageJson(OnTrialCacheBean memoryBean) {
        //4G套餐总次数
        int totalTimes = memoryBean == null ? -1 : memoryBean.getPackageTotalTimes();
        String packageJson = "";
        // Empty unless total > 0. Each time and count after the total is clamped to at least 0, so
        // -1 placeholders such as those from buildTrialBean are sent as 0. For example, end -1
        // appears as "packageEndTimes":0.
        if (totalTimes > 0) {
            //构建套餐使用时间实时统计的json字符串
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append("\"packageTotalTimes\":")
                    .append(memoryBean.getPackageTotalTimes());
            builder.append(",\"packageUseTimes\":")
                    .append(Math.max(0, memoryBean.getPackageUseTimes()));
            builder.append(",\"packageEndTimes\":")
                    .append(Math.max(0, memoryBean.getPackageEndTimes()));
            builder.append(",\"startTime\":")
                    .append(Math.max(0, memoryBean.getStartTime()));
            builder.append(",\"stopTime\":")
                    .append(Math.max(0, memoryBean.getStopTime()));
            if (!TextUtils.isEmpty(memoryBean.getPackageOrderId())) {
                builder.append(",\"packageOrderId\":")
                        .append(memoryBean.getPackageOrderId());
            }
            builder.append("}");
            packageJson = builder.toString();
        }
        return packageJson;
    }

    public void setPackageFlag(String uid, boolean isFlag) {
        if (packageFlags != null) {
            packageFlags.put(uid, isFlag);
        }
    }

    /**
     * Returns the stored flag for the key, or defaultFlag when none was ever set.
     */
    public boolean getPackageFlag(String uid, boolean defaultFlag) {
        if (packageFlags != null) {
            Boolean aBoolean = packageFlags.get(uid);
            if (aBoolean != null) {
                return aBoolean;
            }
        }
        return defaultFlag;
    }


    public void setIotCardFlag(String uid, boolean isFlag) {
        if (iotFlags != null) {
            iotFlags.put(uid, isFlag);
        }
    }

    public boolean getIotCardFlag(String uid, boolean defaultFlag) {
        if (iotFlags != null) {
            Boolean aBoolean = iotFlags.get(uid);
            if (aBoolean != null) {
                return aBoolean;
            }
        }
        return defaultFlag;
    }




    /* 物联卡试用*/

    /**
     * 使用物联卡
     * @return 是否使用完了
     */
    public boolean tryUseIotCard(String uid) {
        OnTrialCacheBean cache = findBean(uid);
        // sync is true when there is no record, when no end time is set, or when total is at least
        // used. So only a bean that already has an end time and used above total is updated in
        // memory without a preference write or upload. For example, total 3, used 4 and an end
        // time set give sync false.
        boolean sync = cache == null || (cache.getIotCardEndTimes() <= 0 || cache.getIotCardTotalTimes() >= cache.getIotCardUseTimes());
        return consumeIotCard(sync, uid);
    }

    /**
     * Adds one use to the bean from findBean and returns true once used reaches total, stamping
     * the end time in epoch seconds only the first time. For example, total 3 and used 2 become
     * used 3: the end time is set and true is returned. A missing record returns false and changes
     * nothing. The increment acts on the cached object, so it shows in memory even when sync is
     * false.
     */
    public boolean consumeIotCard(boolean sync, String uid) {
        boolean vaild = false;
        OnTrialCacheBean cache = findBean(uid);
        if (cache != null) {
            cache.setIotCardUseTimes(cache.getIotCardUseTimes() + 1);
            if (cache.getIotCardUseTimes() >= cache.getIotCardTotalTimes()) {
                if (cache.getIotCardEndTimes() <= 0) {
                    cache.setIotCardEndTimes(System.currentTimeMillis() / 1000);
                }
                vaild = true;
            }
            // With sync, the whole bean is written to preferences and the IoT JSON is built and
            // uploaded from this bean directly, not through the memory cache.
            if (sync) {
                String json = "";
                try {
                    json = JsonUtils.getGson().toJson(cache, OnTrialCacheBean.class);
                } catch (Exception ignored) {
                }
                if (!TextUtils.isEmpty(json)) {
                    putJsonToPrefs(uid, json);
                }
                String iotJson = buildIotCardJson(cache);
                if (!TextUtils.isEmpty(iotJson)) {
                    //上传物联卡使用时间json字符串
                    AliBucket.getInstance().upload("cacheDeviceIOT/%s/Free4GPackageTime.txt", uid, iotJson, null);
                }
            }
            // Fills both caches when empty, so a record first read from preferences becomes the
            // memory entry that later uploads and persistBean use.
            if (getMemoryBean(uid) == null) {
                putMemoryBean(uid, cache);
            }
            if (getLoadedBean(uid) == null) {
                putLoadedBean(uid, cache);
            }
        }
        return vaild;
    }


    /* 流量套餐试用*/

    /**
     * 使用流量套餐
     * @return 是否使用完了
     */
    public boolean tryUsePackage(String uid) {
        OnTrialCacheBean cache = findBean(uid);
        // Same sync rule as tryUseIotCard, applied to the package counters.
        boolean sync = cache == null || (cache.getPackageEndTimes() <= 0 || cache.getPackageTotalTimes() >= cache.getPackageUseTimes());
        return consumePackage(sync, uid);
    }

    /**
     * Package counterpart of consumeIotCard with the same increment, end-time, sync and caching
     * rules. It uses the package JSON and BucketBase's upload path.
     */
    public boolean consumePackage(boolean sync, String uid) {
        boolean vaild = false;
        OnTrialCacheBean cache = findBean(uid);
        if (cache != null) {
            cache.setPackageUseTimes(cache.getPackageUseTimes() + 1);
            if (cache.getPackageUseTimes() >= cache.getPackageTotalTimes()) {
                if (cache.getPackageEndTimes() <= 0) {
                    cache.setPackageEndTimes(System.currentTimeMillis() / 1000);
                }
                vaild = true;
            }
            if (sync) {
                String json = "";
                try {
                    json = JsonUtils.getGson().toJson(cache, OnTrialCacheBean.class);
                } catch (Exception ignored) {
                }
                if (!TextUtils.isEmpty(json)) {
                    putJsonToPrefs(uid, json);
                }
                String iotJson = buildPackageJson(cache);
                if (!TextUtils.isEmpty(iotJson)) {
                    //上传流量套餐使用时间json字符串
                    AliBucket.getInstance().upload(BucketBase.packageTimeFileFormat, uid, iotJson, null);
                }
            }
            if (getMemoryBean(uid) == null) {
                putMemoryBean(uid, cache);
            }
            if (getLoadedBean(uid) == null) {
                putLoadedBean(uid, cache);
            }
        }
        return vaild;
    }


    //region getIotCardUseTimes

    public long getIotCardEndTimes2(String uid) {
        OnTrialCacheBean cache = findBean(uid);
        // Each getter in this group returns -1 when findBean finds no record, which
        // DeviceTrialSync treats as unknown. A lookup may parse SharedPreferences and fill the
        // loaded cache.
        return cache == null ? -1 : cache.getIotCardEndTimes();
    }

    public int getIotCardTotalTimes2(String uid) {
        OnTrialCacheBean cache = findBean(uid);
        return cache == null ? -1 : cache.getIotCardTotalTimes();
    }

    /**
     * iot卡已用次数
     * @return -1表示未知 其余表示已用次数
     */
    public int getIotCardUseTimes2(String uid) {
        OnTrialCacheBean cache = findBean(uid);
        return cache == null ? -1 : cache.getIotCardUseTimes();
    }

    //endregion


    //region getPackageUseTimes

    public long getPackageEndTimes2(String uid) {
        OnTrialCacheBean cache = findBean(uid);
        return cache == null ? -1 : cache.getPackageEndTimes();
    }

    public int getPackageTotalTimes2(String uid) {
        OnTrialCacheBean cache = findBean(uid);
        return cache == null ? -1 : cache.getPackageTotalTimes();
    }

    public long getStartTime2(String uid) {
        OnTrialCacheBean cache = findBean(uid);
        return cache == null ? -1 : cache.getStartTime();
    }

    public long getStopTime2(String uid) {
        OnTrialCacheBean cache = findBean(uid);
        return cache == null ? -1 : cache.getStopTime();
    }

    public String getPackageOrderId2(String uid) {
        OnTrialCacheBean cache = findBean(uid);
        // Returns an empty string when no record exists, but a stored record without an order id
        // gives null.
        return cache == null ? "" : cache.getPackageOrderId();
    }

    /**
     * 流量套餐已用次数
     * @return -1表示未知 其余表示已用次数
     */
    public int getPackageUseTimes2(String uid) {
        OnTrialCacheBean cache = findBean(uid);
        return cache == null ? -1 : cache.getPackageUseTimes();
    }
    //endregion

}
