/*
 * Base for app log entries that collect fields in a private map and hand themselves to
 * LogDispatcher. A subclass fills the map in beforeGenContent through put and remove, and decides
 * in verifySelf whether upload may dispatch. getContent() runs beforeGenContent and then adds app,
 * device, network and user fields, each call minting a fresh uid; getContent(false) runs only
 * beforeGenContent. The first entry constructed fixes STARTTIME, which together with the device id
 * and a process-wide counter forms each uid.
 */
package com.dalvafen.http.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.CallSuper;

import com.dalvafen.bussiness.log.LogDispatcher;
import com.dalvafen.bussiness.log.LogEntry;
import com.dalvafen.bussiness.log.Uploadable;
import com.dalvafen.http.HttpInitializer;
import com.dalvafen.http.api.ApiUrls;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.AppInfoUtil;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.DeviceInfo;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public abstract class BaseLog implements Uploadable, LogEntry {

    /* 首次创建日志的时间 */
    private static long STARTTIME = 0L;

    private static final String SYSTEM_NAME = "Android";
    private static final String TOPIC = "APP";

    /**
     * Counter shared by all entries. Each getLogUid call advances it, so uids differ within one
     * run.
     */
    private static AtomicInteger LOG_ATOMIC_UID = new AtomicInteger(0);

    /**
     * Both getContent variants return this map directly, so callers see and can change it. Base
     * fields written by an earlier getContent() remain in place on later unfiltered calls.
     */
    private final Map<String, Object> mMap;

    public BaseLog() {
        mMap = new HashMap<>();
        if (STARTTIME == 0L) {
            STARTTIME = System.currentTimeMillis();
        }
    }

    /**
     * Overwrites earlier values on each call, so calling getContent() twice leaves one set of base
     * fields but a newer uid. Network types 0 and 1 both map to WIFI, and unknown types keep the
     * WIFI default.
     */
    private void appendBaseLog() {
        mMap.put("appv", AppUtils.getAppVersion(HttpInitializer.getContext()));
        mMap.put("sysn", SYSTEM_NAME);
        mMap.put("pmod", DeviceInfo.getModel());
        mMap.put("sysb", DeviceInfo.getBrand());
        mMap.put("sysv", DeviceInfo.getSystemVersion());
        mMap.put("apprb", ApiUrls.appSecret);


        // Only non-empty values are added, so ipaddr and chn may be absent.
        if (!TextUtils.isEmpty(HabitCache.getIpAddr())) {
            mMap.put("ipaddr", HabitCache.getIpAddr());
        }

        String channel = getApkChannel();
        if (!TextUtils.isEmpty(channel)) {
            mMap.put("chn", channel);
        }

        String netType = "WIFI";
        int type = NetworkUtils.getNetworkType(HttpInitializer.getContext());
        switch (type) {
            case 0: {
                netType = "WIFI";
                break;
            }
            case 1: {
                netType = "WIFI";
                break;
            }
            case 2: {
                netType = "2G";
                break;
            }
            case 3: {
                netType = "3G";
                break;
            }
            case 4: {
                netType = "4G";
                break;
            }
        }

        mMap.put("user", PreferenceStore.getInstance().getUserName());
        mMap.put("pma", NetworkUtils.getMacAddress(HttpInitializer.getContext()));
        mMap.put("nett", netType);
        mMap.put("netp", NetworkUtils.getNetworkOperator(HttpInitializer.getContext()));
        mMap.put("netip", NetworkUtils.getNetworkIp(HttpInitializer.getContext()));
        mMap.put("urid", getUserId());
        mMap.put("uid", getLogUid());
    }

    /**
     * Reads the AD_CHANNEL meta-data value. Returns null when there is no context, package
     * manager, package entry or meta-data.
     */
    private String getApkChannel() {
        String channel = null;
        Context context = HttpInitializer.getContext();
        PackageManager pm = null;
        if (null != context && null != (pm = context.getPackageManager())) {
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the manifest has no meta-data: then there is no channel.
                if (appInfo.metaData != null) {
                    channel = appInfo.metaData.getString("AD_CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    protected final Object get(String key) {
        return mMap.get(key);
    }

    @Override
    @CallSuper
    public final Map<String, Object> getContent() {
        beforeGenContent();
        appendBaseLog();
        return mMap;
    }

    @Override
    public String getJson() {
        // Fills the map, base fields included, before serialising it.
        getContent();
        JSONObject object = new JSONObject(mMap);
        return object.toString();
    }

    protected String getLogUid() {
        // Each call consumes a counter value: with the counter at 0, the first uid encrypts
        // STARTTIME_deviceId_1 and the next ends in _2.
        return EncryptionUtil.encrypt(
                (STARTTIME + "_"
                        + AppInfoUtil.getInstance().getDeviceId() + "_"
                        + LOG_ATOMIC_UID.incrementAndGet()
                ).getBytes());
    }

    @Override
    public int getTag() {
        // This is the identity hash unless a subclass overrides hashCode.
        return hashCode();
    }

    @Override
    public String getTopic() {
        return TOPIC;
    }

    /**
     * Returns the second dash-separated part of the access token, so a-b-c gives b. An empty
     * token, or one without a dash, gives an empty string, because indexing part 1 then throws and
     * is caught.
     */
    protected String getUserId() {
        String result = "";
        String token = PreferenceStore.getInstance().getAccessToken();
        try {
            if (!TextUtils.isEmpty(token)) {
                result = token.split("-")[1];
            }
        } catch (IndexOutOfBoundsException exception) {
            exception.printStackTrace();
        }
        return result;
    }

    protected final void put(String key, Object value) {
        mMap.put(key, value);
    }

    protected final Object remove(String key) {
        return mMap.remove(key);
    }

    @Override
    public final boolean upload() {
        if (!verifySelf()) {
            afterUpload();
            return false;
        }
        LogDispatcher.dispatch(this);
        afterUpload();
        return true;
    }

    @Override
    public Map<String, Object> getContent(boolean filtrate) {
        // Passing false skips appendBaseLog, so only the subclass fields are refreshed.
        if (filtrate) {
            return getContent();
        } else {
            beforeGenContent();
            return mMap;
        }
    }

    protected void afterUpload() {
    }

    protected abstract void beforeGenContent();

    protected abstract boolean verifySelf();

    @Override
    public String getAcceptPlatform() {
        return "ONLY_ALI";
    }
}
