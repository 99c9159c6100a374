/*
 * Caches help-center data for the signed-in user in two layers: an in-memory cache keyed by user
 * id, and a SQLite-backed cache whose rows expire after 24 hours. HelpCenterCache is a lazy
 * singleton that holds one reference to each layer plus a combined cache, and every layer
 * implements ServiceCacheApi. Reads through the combined cache try memory first and fall back to
 * the database; a database hit is copied into memory and also starts a network refresh. Writes go
 * to both layers. The user id comes from the stored access token and is bound to a layer when that
 * layer's reference is first fetched.
 */
package com.dalvafen.modulelist.cache.helpcenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.dao.ServiceCacheDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.ServiceInfoDao;
import com.dalvafen.modulelist.cache.helpcenter.entity.AreaCacheEntry;
import com.dalvafen.modulelist.cache.helpcenter.entity.CompanyCacheEntry;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class HelpCenterCache {
    private static volatile HelpCenterCache mInstance = null;

    /**
     * Each reference stays null until its getter runs. A getter reads the user id only at that
     * moment, so after an account change it is clear() that makes the next getter bind the new id.
     */
    private volatile ServiceCacheApi databaseCache; // 本地数据库
    private volatile ServiceCacheApi perUserCache; // 基于用户
    private volatile ServiceCacheApi combinedCache; // 综合以上缓存方案

    private HelpCenterCache() {
    }

    public static HelpCenterCache getInstance() {
        if (mInstance == null) {
            synchronized (HelpCenterCache.class) {
                if (mInstance == null) {
                    mInstance = new HelpCenterCache();
                }
            }
        }
        return mInstance;
    }

    public ServiceCacheApi getCombinedCache(Context context) {
        // When CombinedCache is first created it also sets the user id on the per-user and
        // database singletons; later calls only refresh its context.
        if (combinedCache == null) {
            combinedCache = CombinedCache.getInstance(context, getCurrentUserId());
        }
        return combinedCache;
    }

    public void clear() {
        // Only this object's references are dropped. The nested singletons and the data they hold
        // stay alive, and the next getPerUserCache or getDatabaseCache call rebinds them to the
        // current user id.
        try {
            if (combinedCache != null) {
                combinedCache = null;
            }
            if (databaseCache != null) {
                databaseCache = null;
            }
            if (perUserCache != null) {
                perUserCache = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ServiceCacheApi getDatabaseCache(Context context) {
        if (databaseCache == null) {
            databaseCache = DatabaseCache.getInstance(context, getCurrentUserId());
        }
        return databaseCache;
    }

    public String getCurrentUserId() {
        // Takes the second dash-separated part of the access token, so "x-y-z" yields "y". A null
        // or empty token, or a token without a dash (the split gives one element and index 1
        // throws), yields an empty string. Callers therefore never get null.
        String currentUserId = "";
        String token = PreferenceStore.getInstance().getAccessToken();
        try {
            if (!TextUtils.isEmpty(token)) {
                currentUserId = token.split("-")[1];
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return currentUserId;
    }

    public ServiceCacheApi getPerUserCache() {
        if (perUserCache == null) {
            perUserCache = PerUserCache.forUser(getCurrentUserId());
        }
        return perUserCache;
    }

    /**
     * 内存缓存，统一使用{@link PerUserCache}获取
     */
    private static class MemoryCache implements ServiceCacheApi {
        /**
         * Holds one stored AppServiceInfo per distinct (key, area) pair; on a repeat save the info
         * field is replaced in place.
         */
        public static class CachedEntry {
            public String key;
            public String area;
            public AppServiceInfo info;

            public CachedEntry(String key, String area, AppServiceInfo info) {
                this.key = key;
                this.area = area;
                this.info = info;
            }
        }

        /**
         * Copy-on-write, so the lookup loop can iterate while another thread appends. Each lookup
         * scans linearly through every stored pair.
         */
        private final List<CachedEntry> entries = new CopyOnWriteArrayList<>();
        /**
         * The bean saved with a null key. It backs getDataBean and the fallback search in
         * getDeviceBelong.
         */
        private SupportCenterInfo.DataBean defaultBean;
        private final Map<String, SupportCenterInfo.DataBean> beanByKey = new HashMap<>();

        @Nullable
        @Override
        public AppServiceInfo getAppServiceInfo(String key, String area) {
            CachedEntry entry = findEntry(key, area);
            return entry == null ? null : entry.info;
        }

        @Nullable
        private CachedEntry findEntry(String key, String area) {
            Log.i("TAG", "getAppServiceInfoWrap: " + key + "  " + area);
            for (CachedEntry entry : entries) {
                Log.i("TAG", "getAppServiceInfoWrap: --- " + entry.key + "  " + entry.area);
                // TextUtils.equals treats two nulls as equal, so a null key or area matches an
                // entry that was saved with null.
                if (TextUtils.equals(entry.key, key) && TextUtils.equals(entry.area, area)) {
                    return entry;
                }
            }
            return null;
        }

        @Override
        public void saveDataBean(@Nullable String key, SupportCenterInfo.DataBean bean) {
            // A null key marks the bean that covers all devices. Any other key is a device id, and
            // its bean replaces any earlier one saved under that id.
            if (key == null) {
                defaultBean = bean;
            } else {
                beanByKey.put(key, bean);
            }
        }

        @Override
        public SupportCenterInfo.DataBean.DeviceBelongListBean getDeviceBelong(String eseeId) {
            if (eseeId == null) {
                return null;
            }

            SupportCenterInfo.DataBean bean = beanByKey.get(eseeId);
            // A bean saved under this exact id is taken as that device's own: its first list entry
            // is returned without checking the eseeid field.
            if (bean != null) {
                List<SupportCenterInfo.DataBean.DeviceBelongListBean> list = bean.getDeviceBelongList();
                if (list != null && !list.isEmpty()) {
                    return list.get(0);
                }
            }
            // Otherwise the whole-list bean is scanned for an entry whose eseeid matches.
            SupportCenterInfo.DataBean fallbackBean = defaultBean;
            if (fallbackBean == null || fallbackBean.getDeviceBelongList() == null) {
                return null;
            }
            // A default bean without a list yields null above.
            for (SupportCenterInfo.DataBean.DeviceBelongListBean item : fallbackBean.getDeviceBelongList()) {
                if (TextUtils.equals(item.getEseeid(), eseeId)) {
                    return item;
                }
            }
            return null;
        }

        @Nullable
        @Override
        public SupportCenterInfo.DataBean getDataBean() {
            return defaultBean;
        }

        @Override
        public void saveAppServiceInfo(String key, String area, AppServiceInfo info) {
            // Updates an existing pair in place; otherwise appends a new entry.
            CachedEntry entry = findEntry(key, area);
            if (entry == null) {
                entries.add(new CachedEntry(key, area, info));
            } else {
                entry.info = info;
            }
        }
    }

    /**
     * 基于用户的本地内存缓存
     */
    private static class PerUserCache implements ServiceCacheApi {
        private static PerUserCache mInstance;

        /**
         * Keeps one process-wide instance and switches its current user on every call, so every
         * holder of the instance sees whichever user was set last.
         */
        public static PerUserCache forUser(String userId) {
            if (mInstance == null) {
                synchronized (PerUserCache.class) {
                    if (mInstance == null) {
                        mInstance = new PerUserCache();
                    }
                }
            }
            mInstance.userId = userId;
            return mInstance;
        }

        /**
         * One MemoryCache per user id. Entries for earlier users stay here, so switching back to a
         * user finds that user's earlier data.
         */
        private final Map<String, ServiceCacheApi> cachesByUser = new HashMap<>();

        private String userId; // 以下通过userId获取内存级别的缓存

        /**
         * Creates the user's MemoryCache on first use. The id from getCurrentUserId is never null,
         * and all calls made while the token yields no id share one cache.
         */
        private ServiceCacheApi currentCache() {
            ServiceCacheApi cache = cachesByUser.get(userId);
            if (cache == null) {
                cache = new MemoryCache();
                cachesByUser.put(userId, cache);
            }
            return cache;
        }

        /**
         * Every method below delegates to the current user's MemoryCache, so results change
         * whenever forUser switches the id.
         */
        @Override
        public AppServiceInfo getAppServiceInfo(String key, String area) {
            return currentCache().getAppServiceInfo(key, area);
        }

        @Override
        public void saveDataBean(@Nullable String eseeId, SupportCenterInfo.DataBean bean) {
            currentCache().saveDataBean(eseeId, bean);
        }

        @Override
        public SupportCenterInfo.DataBean.DeviceBelongListBean getDeviceBelong(String eseeId) {
            return currentCache().getDeviceBelong(eseeId);
        }

        @Override
        public SupportCenterInfo.DataBean getDataBean() {
            return currentCache().getDataBean();
        }

        @Override
        public void saveAppServiceInfo(String key, String area, AppServiceInfo info) {
            currentCache().saveAppServiceInfo(key, area, info);
        }
    }

    /**
     * 统一的数据库操作。
     */
    private static class DatabaseCache implements ServiceCacheApi {
        /**
         * 数据缓存时间。超过时间就返回null
         */
        private static final long cacheDuration = TimeUnit.HOURS.toMillis(24);

        /**
         * Like forUser, updates the shared instance's user id on each call. Its context is
         * replaced only when a non-null one is given, and the application context is kept rather
         * than the caller's.
         */
        public static DatabaseCache getInstance(Context context, String userId) {
            if (mInstance == null) {
                synchronized (DatabaseCache.class) {
                    if (mInstance == null) {
                        mInstance = new DatabaseCache();
                    }
                }
            }
            mInstance.userId = userId;
            if (context != null) {
                mInstance.appContext = context.getApplicationContext();
            }
            return mInstance;
        }

        private static DatabaseCache mInstance;

        private String userId;
        private Context appContext;

        @Override
        public AppServiceInfo getAppServiceInfo(String key, String area) {
            // 搜索这个Area
            AreaCacheEntry entry = ServiceCacheDao.getInstance(appContext).query(userId, area, key);
            // A row counts only if it exists, was updated within 24 hours and holds JSON. For a
            // row updated 25 hours ago, 90,000,000 ms > 86,400,000 ms, so null is returned.
            if (entry == null || !isFresh(entry.getUpdateTime()) || entry.getJson() == null) {
                return null;
            }
            // Only the data list is stored, so the result is rebuilt with ack "200" and that list;
            // no other field of the saved info is restored.
            List<AppServiceInfo.DataBean> list =
                    JsonUtils.getGson().fromJson(entry.getJson(), new TypeToken<List<AppServiceInfo.DataBean>>() {}.getType());
            if (list == null) {
                return null;
            }
            AppServiceInfo info = new AppServiceInfo();
            info.setAck("200");
            info.setData(list);
            return info;
        }

        @Override
        public void saveDataBean(@Nullable String companyId, SupportCenterInfo.DataBean bean) {
            CompanyCacheEntry entry = new CompanyCacheEntry();
            entry.setUserId(userId);
            entry.setCompanyId(companyId);
            entry.setJson(JsonUtils.getGson().toJson(bean));
            ServiceInfoDao.getInstance(appContext).save(entry);
        }

        /**
         * 先查该设备的数据库记录，没有再从全部数据中查找
         */
        @Override
        public SupportCenterInfo.DataBean.DeviceBelongListBean getDeviceBelong(String eseeId) {
            // 先搜索数据库
            CompanyCacheEntry entry = ServiceInfoDao.getInstance(appContext).query(userId, eseeId);
            // Device rows expire by their create time, unlike area rows, which use the update time
            // set on save.
            if (entry != null && isFresh(entry.getCreateTime()) && entry.getJson() != null) {
                SupportCenterInfo.DataBean bean = JsonUtils.getGson().fromJson(entry.getJson(), SupportCenterInfo.DataBean.class);
                if (bean != null && bean.getDeviceBelongList() != null && !bean.getDeviceBelongList().isEmpty()) {
                    return bean.getDeviceBelongList().get(0);
                }
            }

            // 搜索全部数据
            SupportCenterInfo.DataBean bean = getDataBean();
            if (bean == null || bean.getDeviceBelongList() == null) {
                return null;
            }
            for (SupportCenterInfo.DataBean.DeviceBelongListBean item : bean.getDeviceBelongList()) {
                if (TextUtils.equals(item.getEseeid(), eseeId)) {
                    return item;
                }
            }
            return null;
        }

        @Override
        public SupportCenterInfo.DataBean getDataBean() {
            // 搜索数据库
            CompanyCacheEntry entry = ServiceInfoDao.getInstance(appContext).query(userId, null);
            if (entry != null && isFresh(entry.getCreateTime()) && entry.getJson() != null) {
                return JsonUtils.getGson().fromJson(entry.getJson(), SupportCenterInfo.DataBean.class);
            }
            return null;
        }

        /**
         * 缓存到数据库
         */
        @Override
        public void saveAppServiceInfo(String key, String area, AppServiceInfo info) {
            // The first argument is stored through setArea and the second through setCompanyId,
            // and getAppServiceInfo passes them to query as (userId, second, first), so keep both
            // orders in step when changing either. info must be non-null, because getData() is
            // called on it.
            AreaCacheEntry entry = new AreaCacheEntry();
            entry.setUserId(userId);
            entry.setJson(JsonUtils.getGson().toJson(info.getData()));
            entry.setUpdateTime(System.currentTimeMillis());
            entry.setArea(key);
            entry.setCompanyId(area);
            // 缓存到数据库
            ServiceCacheDao.getInstance(appContext)
                    .save(entry);
        }

        /**
         * The bound is inclusive, so an age of exactly 24 hours still counts as fresh. A time in
         * the future gives a negative age and also passes.
         */
        public boolean isFresh(long time) {
            return System.currentTimeMillis() - time <= cacheDuration;
        }
    }

    private static class CombinedCache implements ServiceCacheApi {
        private static CombinedCache mInstance;

        /**
         * The other two singletons get the user id and context only when this instance is first
         * created; later calls just refresh the stored application context.
         */
        public static CombinedCache getInstance(Context context, String userId) {
            if (mInstance == null) {
                synchronized (CombinedCache.class) {
                    if (mInstance == null) {
                        mInstance = new CombinedCache();
                        PerUserCache.forUser(userId);
                        DatabaseCache.getInstance(context, userId);
                    }
                }
            }
            if (context != null) {
                mInstance.appContext = context.getApplicationContext();
            }
            return mInstance;
        }

        private Context appContext;

        @Override
        public AppServiceInfo getAppServiceInfo(String key, String area) {
            // 本地内存缓存 > 数据库缓存
            AppServiceInfo info = HelpCenterCache.getInstance().getPerUserCache().getAppServiceInfo(key, area);
            // A memory hit returns without a refresh. A database hit is copied into memory and
            // starts a network request, and the database data is returned at once.
            if (info == null) {
                // 搜索数据库
                info = HelpCenterCache.getInstance().getDatabaseCache(appContext).getAppServiceInfo(key, area);
                if (info != null) {
                    // 缓存至本地内存
                    HelpCenterCache.getInstance().getPerUserCache().saveAppServiceInfo(key, area, info);
                    // area must parse as an int here. A non-numeric area throws
                    // NumberFormatException out of this getter, after the memory copy has already
                    // been saved.
                    HelpCenterUtils.getInstance().requestServiceInfo(appContext, PreferenceStore.getInstance().getAccessToken(), "",
                            Integer.parseInt(area), key, null, null);
                }
            }
            return info;
        }

        @Override
        public void saveDataBean(@Nullable String eseeId, SupportCenterInfo.DataBean bean) {
            // Entries that lack an eseeid are stamped with the given id before saving, so the
            // later eseeid search can match them. A null bean list is saved as it is.
            if (!TextUtils.isEmpty(eseeId) && bean.getDeviceBelongList() != null) {
                List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelongList = bean.getDeviceBelongList();
                for (SupportCenterInfo.DataBean.DeviceBelongListBean data : deviceBelongList) {
                    if (TextUtils.isEmpty(data.getEseeid())) {
                        data.setEseeid(eseeId);
                    }
                }
            }
            // The bean must be non-null when eseeId is non-empty, because its list is read above.
            // Both layers then receive the same bean object, stamped ids included.
            HelpCenterCache.getInstance().getPerUserCache().saveDataBean(eseeId, bean);
            HelpCenterCache.getInstance().getDatabaseCache(appContext).saveDataBean(eseeId, bean);
        }

        /**
         * 综合策略，先从内存获取，没有再从数据库获取
         */
        @Override
        public SupportCenterInfo.DataBean.DeviceBelongListBean getDeviceBelong(String eseeId) {
            // 内存缓存 > 数据库
            SupportCenterInfo.DataBean.DeviceBelongListBean info = HelpCenterCache.getInstance().getPerUserCache().getDeviceBelong(eseeId);
            if (info == null) {
                // 搜索数据库
                info = HelpCenterCache.getInstance().getDatabaseCache(appContext).getDeviceBelong(eseeId);
                if (info != null) {
                    // 缓存至本地内存
                    SupportCenterInfo.DataBean bean = new SupportCenterInfo.DataBean();
                    List<SupportCenterInfo.DataBean.DeviceBelongListBean> list = new ArrayList<>();
                    list.add(info);
                    bean.setDeviceBelongList(list);
                    bean.setCompanyNum(1);
                    HelpCenterCache.getInstance().getPerUserCache().saveDataBean(eseeId, bean);
                    // The refresh starts only on a database hit, and the found entry is returned
                    // without waiting for it.
                    HelpCenterUtils.getInstance().requestCompanyByDevice(appContext, PreferenceStore.getInstance().getAccessToken(), eseeId,
                            null, null);
                }
            }
            return info;
        }

        @Override
        public SupportCenterInfo.DataBean getDataBean() {
            // 内存缓存 > 数据库
            SupportCenterInfo.DataBean bean = HelpCenterCache.getInstance().getPerUserCache().getDataBean();
            if (bean == null) {
                // 搜索数据库
                bean = HelpCenterCache.getInstance().getDatabaseCache(appContext).getDataBean();
                if (bean != null) {
                    // 缓存至本地内存
                    HelpCenterCache.getInstance().getPerUserCache().saveDataBean(null, bean);
                    HelpCenterUtils.getInstance().fetchSupportCenter(appContext, null, null);
                }
            }
            return bean;
        }

        @Override
        public void saveAppServiceInfo(String key, String area, AppServiceInfo info) {
            // Writes to memory first, then to a database row stamped with the current time.
            HelpCenterCache.getInstance().getPerUserCache().saveAppServiceInfo(key, area, info);
            HelpCenterCache.getInstance().getDatabaseCache(appContext).saveAppServiceInfo(key, area, info);
        }
    }

    /**
     * Implementations name their first two parameters key and area, and the database layer stores
     * them by position, so callers must pass arguments in the same order on save and on read.
     */
    public interface ServiceCacheApi {
        AppServiceInfo getAppServiceInfo(String area, String companyId);

        void saveDataBean(@Nullable String eseeId, SupportCenterInfo.DataBean bean);

        SupportCenterInfo.DataBean.DeviceBelongListBean getDeviceBelong(String eseeId);

        SupportCenterInfo.DataBean getDataBean();

        void saveAppServiceInfo(String companyId, String area, AppServiceInfo info);
    }

}
