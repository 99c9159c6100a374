/*
 * Base for one push platform. Subclasses supply its name, alias, type and availability, and this
 * class creates and keeps one client, keeps a context, and exposes the app id and key. Config
 * comes from the server push list in JAODMManager: isConfigEnabled matches an enabled entry by
 * type name and stores it in a static map shared by every platform, and getPushConfig then reads
 * that map.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dalvafen.bussiness.push.IPushFactory;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.Maybe;

import java.util.HashMap;
import java.util.Map;

public abstract class PushPlatform {

    /**
     * Keyed by type name and written only by isConfigEnabled when it finds a match. Nothing here
     * removes entries, so once a type is enabled it stays enabled for the process.
     */
    private static Map<String, JAODMConfigInfo.PushManagerBean> configCache = new HashMap<>();

    private BasePusher client;
    private JAODMConfigInfo.PushManagerBean pushConfig;
    private Context context;

    public abstract IPushFactory.PlatformType getPlatformType();

    /**
     * 判断当前设备是否支持对应平台
     *
     * @param context 上下文信息，用于获取当前系统和已安装APP等信息
     * @return 能否使用
     */
    public abstract boolean isAvailable(Context context);

    /**
     * The context is stored before createClient() runs, so a new client can already read
     * getContext(). A null context leaves the slot open for a later call, and once a context is
     * set, later ones are ignored.
     */
    public final BasePusher initClient(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        if (client == null) {
            client = createClient();
        }
        return client;
    }

    public abstract BasePusher createClient();

    public String getAppId() {
        // Returns "" both when no config exists and when the config's id is null, so the result is
        // never null.
        String appId = getPushConfig() != null ? getPushConfig().getId() : "";
        if (appId == null) {
            appId = "";
        }
        return appId;
    }

    public String getAppKey() {
        String appKey = getPushConfig() != null ? getPushConfig().getKey() : "";
        if (appKey == null) {
            appKey = "";
        }
        return appKey;
    }

    public abstract String getAlias();

    public abstract String getName();

    @Override
    public boolean equals(@Nullable Object obj) {
        // Compares getName() only, so two instances of the same subclass count as equal.
        if (obj instanceof PushPlatform) {
            return ((PushPlatform) obj).getName().equals(getName());
        }
        return false;
    }

    @Nullable
    protected JAODMConfigInfo.PushManagerBean getPushConfig() {
        // Only a found config is cached on the instance, so a null result is looked up again on
        // every call.
        if (pushConfig != null) {
            return pushConfig;
        }

        // A successful isConfigEnabled stores the entry in configCache, so the get that follows
        // finds it.
        if (isConfigEnabled(getName())) {
            pushConfig = configCache.get(getName());
        }

        return pushConfig;
    }

    public final Context getContext() {
        return context;
    }

    protected static boolean isConfigEnabled(String type) {
        // On a cache hit this returns true without rereading the server config.
        if (configCache.get(type) != null) {
            return true;
        }
        // The cache is checked first, and a HashMap accepts a null key there. An empty or null
        // type never reaches the server list.
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        //判断后台下发的配置中有没有type类型的推送服务,有即能启用
        return Maybe.of(JAODMManager.mJAODMManager)
                .map(JAODMManager::getJaodmConfigInfo)
                .map(JAODMConfigInfo::getPushManager)
                .map(pushManagerBeans -> {
                    // Picks the first entry whose type equals the name and whose push flag is on,
                    // and a matching but disabled entry is skipped. For example, with [MIPUSH
                    // disabled, MIPUSH enabled], the second entry is cached and the method returns
                    // true.
                    for (JAODMConfigInfo.PushManagerBean manager : pushManagerBeans) {
                        if (type.equals(manager.getType())
                                && manager.isPushEnable()) {
                            configCache.put(type, manager);
                            return true;
                        }
                    }
                    return false;
                })
                .orElse(false);
    }

    @Override
    public String toString() {
        // Goes through getAppId and getAppKey, so even a log call can trigger isConfigEnabled and
        // fill configCache.
        return "{" +
                "\"name\":" + getName() +
                ",\"appId\":" + getAppId() +
                ",\"appKey\":" + getAppKey() +
                ",\"alias\":" + getAlias() +
                '}';
    }
}
