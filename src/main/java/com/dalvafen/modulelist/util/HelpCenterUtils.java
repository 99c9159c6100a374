/*
 * Looks up which companies provide support for the user's devices, and which service channels each
 * company offers, using the access token from PreferenceStore. Results are cached in
 * HelpCenterCache, keyed by device id or by country plus company id, so later calls can skip the
 * network. A check for an online Kf channel runs as a chain: device filter, device-to-company
 * lookup (cached or requested), then service-info lookup (cached or requested). The chain ends
 * with a boolean posted to the main thread. The file also includes a small recent-items list, and
 * a builder that fills a Bundle with a device's id, model, nickname and version taken from several
 * fallback sources.
 */
package com.dalvafen.modulelist.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterCache;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Process-wide singleton. The same instance holds the refreshed device ids, the main-thread
 * handler and the lazily built RecentCache.
 */
public class HelpCenterUtils {
    /**
     * Created on the first getInstance call, under a lock on the class, with a second null check
     * inside the lock.
     */
    private static HelpCenterUtils instance;

    /**
     * Replaced in full by each refreshSupportCenter call with the ids that refresh sent.
     */
    private final List<String> deviceIds = new ArrayList<>();

    /**
     * Bound to the main looper, so postResult always delivers ResultCallback results on the main
     * thread, whatever thread the network reply came on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private HelpCenterUtils() {
    }

    public static HelpCenterUtils getInstance() {
        if (instance == null) {
            synchronized (HelpCenterUtils.class) {
                if (instance == null) {
                    instance = new HelpCenterUtils();
                }
            }
        }
        return instance;
    }


    @FunctionalInterface
    public interface DeviceListCallback {
        /**
         * Receives the full device-to-company list, including entries whose company id is -1.
         */
        void onDeviceList(List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceList);
    }

    public interface ResultCallback {
        /**
         * has is true only when hasOnlineKf found a matching service entry; every filtered-out
         * device and every failure reports false.
         */
        void onResult(boolean has);
    }

    @FunctionalInterface
    public interface ServiceInfoCallback {
        void onServiceInfo(String eseeId, String companyId, String countryCode,
                           List<AppServiceInfo.DataBean> data);
    }

    @FunctionalInterface
    public interface FailureCallback {
        /**
         * Codes used in this class: -1 when there is no access token, 1 when the company list is
         * empty, 2 when the company request fails, 404 when the service request fails, or the
         * server's ack parsed as an int.
         */
        void onFail(int errorCode, String msg);
    }

    /**
     * Sends every eligible local device id (or the default id) as one JSON array, and reports the
     * company list through success or an error through failure.
     */
    public void fetchSupportCenter(Context context, DeviceListCallback success,
                                   FailureCallback failure) {
        String token = PreferenceStore.getInstance().getAccessToken();
        List<String> eseeIds = collectDeviceIds();
        String deviceIdsJson = JsonUtils.getInstance().toJson(eseeIds);
        requestSupportCenter(context, token, deviceIdsJson, success, failure);
    }


    /**
     * Unlike fetchSupportCenter, this keeps the ids it sent in deviceIds and passes no failure
     * callback, so errors are silent. Success goes to onListLoaded, which does nothing.
     */
    public void refreshSupportCenter(Context context) {
        List<String> newDevIds = collectDeviceIds();
        String accountId = PreferenceStore.getInstance().getAccessToken();
        // Cleared before the add, so deviceIds holds only this refresh's ids and never piles up
        // duplicates across refreshes.
        deviceIds.clear();
        deviceIds.addAll(newDevIds);
        requestSupportCenter(context, accountId, JsonUtils.getInstance().toJson(newDevIds),
                this::onListLoaded, null);
    }

    @MainThread
    public void checkOnlineKf(Context context, @Nullable String deviceId, ResultCallback callback) {
        // An empty id skips both checks. queryServiceForDevice then falls back to the default id.
        if (!TextUtils.isEmpty(deviceId)) {
            DeviceWrapper deviceWrapper = DeviceManager.getInstance().findDeviceByUid(deviceId);
            if (deviceWrapper == null) {
                // A device not in DeviceManager is still queried when TokenUtils accepts the id as
                // a number; otherwise the answer is false at once.
                if (!TokenUtils.isValidNumber(deviceId)) {
                    this.postResult(callback, false);
                    return;
                }
            } else if (this.isExcludedDevice(deviceWrapper)) {
                this.postResult(callback, false);
                return;
            }
        }
        // Both outcomes are turned into a boolean and delivered through postResult, so the
        // callback always runs later on the main thread, even for cached answers.
        this.queryServiceForDevice(context, deviceId,
                (eseeid, companyId, country, data) ->
                        this.notifyServiceList(callback, eseeid, companyId, country, data),
                (code, error) -> this.notifyFailure(callback, code, error));
    }

    public void queryServiceInfo(Context context, String eseeId, String account, int companyId,
                                 ServiceInfoCallback success, FailureCallback failure) {
        // The country code from the current locale is part of both the cache key and the request,
        // so changing the locale leads to new lookups.
        String country = context.getResources().getConfiguration().locale.getCountry();
        AppServiceInfo appServiceInfo = HelpCenterCache.getInstance().getCombinedCache(context)
                .getAppServiceInfo(country, String.valueOf(companyId));
        // A null success forces a network request even when the cache holds data. The reply still
        // refreshes the cache, but no caller is told.
        if (appServiceInfo == null || appServiceInfo.getData() == null || success == null) {
            requestServiceInfo(context, account, eseeId, companyId, country, success,
                    failure);
        } else {
            // A cache hit answers synchronously on the calling thread.
            success.onServiceInfo(eseeId, String.valueOf(companyId), country,
                    appServiceInfo.getData());
        }
    }

    public void requestServiceInfo(Context context, String token, String eseeId, int companyId,
                                   String country, ServiceInfoCallback success,
                                   FailureCallback failure) {
        ApiManager.peekInstance().getDeviceApi().fetchAppService(
                token, companyId, country, AppServiceInfo.class,
                new ResultHandler<Integer, AppServiceInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode,
                                             AppServiceInfo appServiceInfo, IOException e) {
                        // A positive resultCode with a body means the transport worked. The ack
                        // string then decides between success and a server-reported failure.
                        if (resultCode > 0 && appServiceInfo != null) {
                            if ("200".equals(appServiceInfo.getAck())
                                    && appServiceInfo.getData() != null) {
                                // Saved before success is called, so a query made from inside the
                                // callback already finds the cache entry.
                                HelpCenterCache.getInstance().getCombinedCache(context)
                                        .saveAppServiceInfo(country, String.valueOf(companyId),
                                                appServiceInfo);
                                if (success != null) {
                                    success.onServiceInfo(eseeId, String.valueOf(companyId),
                                            country, appServiceInfo.getData());
                                }
                            } else if (failure != null) {
                                failure.onFail(Integer.parseInt(appServiceInfo.getAck()),
                                        appServiceInfo.getMsg());
                            }
                        } else if (failure != null) {
                            // Transport failures have no server code, so 404 and the localized
                            // request_failed text are used.
                            failure.onFail(404,
                                    context.getResources().getString(ResourceIds.request_failed));
                        }
                    }
                }
        );
    }

    public void queryServiceForDevice(Context context, String deviceId, ServiceInfoCallback success,
                                      FailureCallback failure) {
        // Without a device id the default placeholder id is queried
        String eseeId = TextUtils.isEmpty(deviceId) ? "1000000000" : deviceId;
        String accountId = PreferenceStore.getInstance().getAccessToken();
        // Without a token no request is made. failure gets -1 with an empty message.
        if (TextUtils.isEmpty(accountId)) {
            if (failure != null) {
                failure.onFail(-1, "");
            }
            return;
        }
        SupportCenterInfo.DataBean.DeviceBelongListBean deviceBelong = HelpCenterCache.getInstance()
                .getCombinedCache(context).getDeviceBelong(eseeId);
        // A cached company entry for this id saves the company request, leaving only the service
        // lookup, which may itself be served from cache.
        if (deviceBelong != null) {
            queryServiceInfo(context, eseeId, accountId, deviceBelong.getCompany_id(), success,
                    failure);
        } else {
            requestCompanyByDevice(context, accountId, eseeId, success, failure);
        }
    }

    public void requestCompanyByDevice(Context context, String accountId, String deviceId,
                                       ServiceInfoCallback success, FailureCallback failure) {
        // The endpoint takes a JSON array, so a single id is wrapped in a one-element list.
        List<String> eseeIds = new ArrayList<>();
        eseeIds.add(deviceId);
        String requestBody = JsonUtils.getInstance().toJson(eseeIds);
        ApiManager.peekInstance().getDeviceApi().fetchDeviceBelong(accountId, requestBody,
                SupportCenterInfo.class,
                new ResultHandler<Integer, SupportCenterInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode,
                                             SupportCenterInfo supportCenterInfo, IOException e) {
                        if (resultCode > 0 && supportCenterInfo != null
                                && "200".equals(supportCenterInfo.getAck())
                                && supportCenterInfo.getData() != null) {
                            // Stored under deviceId, so queryServiceForDevice finds it next time
                            // and skips this request.
                            HelpCenterCache.getInstance().getCombinedCache(context)
                                    .saveDataBean(deviceId, supportCenterInfo.getData());
                            List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelongList =
                                    supportCenterInfo.getData().getDeviceBelongList();
                            if (deviceBelongList == null || deviceBelongList.isEmpty()) {
                                if (failure != null) {
                                    failure.onFail(1, "\u6ca1\u6709\u652f\u6301\u7684\u5546\u5bb6\u670d\u52a1");
                                }
                            } else {
                                // Only the first company in the list is used. Together with the
                                // request above this makes two calls: company, then service info.
                                queryServiceInfo(context, deviceId, accountId,
                                        deviceBelongList.get(0).getCompany_id(), success,
                                        failure);
                            }
                        } else if (failure != null) {
                            failure.onFail(2,
                                    context.getResources().getString(ResourceIds.request_failed));
                        }
                    }
                });
    }

    private void requestSupportCenter(Context context, String accountId, String requestBody,
                                      DeviceListCallback success, FailureCallback failure) {
        ApiManager.peekInstance().getDeviceApi().fetchDeviceBelong(accountId, requestBody,
                SupportCenterInfo.class,
                new ResultHandler<Integer, SupportCenterInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode,
                                             SupportCenterInfo supportCenterInfo, IOException e) {
                        if (resultCode > 0 && supportCenterInfo != null
                                && "200".equals(supportCenterInfo.getAck())
                                && supportCenterInfo.getData() != null) {
                            // A null key stores the reply for the full device list rather than for
                            // one device.
                            HelpCenterCache.getInstance().getCombinedCache(context)
                                    .saveDataBean(null, supportCenterInfo.getData());
                            List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelongList =
                                    supportCenterInfo.getData().getDeviceBelongList();
                            if (deviceBelongList == null || deviceBelongList.isEmpty()) {
                                if (failure != null) {
                                    failure.onFail(1, "\u6ca1\u6709\u652f\u6301\u7684\u5546\u5bb6\u670d\u52a1");
                                }
                            } else {
                                // Entries with company id -1 are left out here. They still reach
                                // success through deviceBelongList.
                                List<Integer> companyIds = new ArrayList<>();
                                for (SupportCenterInfo.DataBean.DeviceBelongListBean bean :
                                        deviceBelongList) {
                                    if (bean.getCompany_id() != -1) {
                                        companyIds.add(bean.getCompany_id());
                                    }
                                }
                                // Saved even when empty, so an earlier list is overwritten when no
                                // device has a company.
                                CacheStore.getInstance().saveCompanyIds(companyIds);
                                if (companyIds.size() > 0) {
                                    // One company is picked at random as the current one. For
                                    // example, with ids [7, 9], nextInt(2) gives 0 or 1, so either
                                    // 7 or 9 is chosen. With no ids the current company id is left
                                    // as it was.
                                    CacheStore.getInstance().setCompanyId(
                                            companyIds.get(new Random().nextInt(companyIds.size())));
                                }
                                if (success != null) {
                                    success.onDeviceList(deviceBelongList);
                                }
                            }
                        } else if (failure != null) {
                            failure.onFail(2,
                                    context.getResources().getString(ResourceIds.request_failed));
                        }
                    }
                });
    }

    /**
     * Builds the id list for the support-center request from the local device list, skipping null
     * and excluded devices and devices without info.
     */
    private List<String> collectDeviceIds() {
        List<String> result = new ArrayList<>();
        try {
            List<DeviceWrapper> deviceList = DeviceManager.getInstance().getDeviceList();
            if (deviceList != null && deviceList.size() > 0) {
                for (DeviceWrapper device : deviceList) {
                    if (device == null || isExcludedDevice(device)) {
                        continue;
                    }
                    DeviceInfo info = device.getInfo();
                    if (info != null) {
                        result.add(info.getEseeid());
                    }
                }
            }
        } catch (Exception e) {
            // ignored; falls back to the default id below
        }

        // The request always carries at least one id. With no eligible devices the list is just
        // the default id.
        if (result.isEmpty()) {
            result.add("1000000000");
        }
        return result;
    }

    private void notifyServiceList(ResultCallback callback, String eseeId, String companyId,
                                   String countryCode,
                                   List<AppServiceInfo.DataBean> dataBeans) {
        // Only the service list matters for the answer. The id, company and country are ignored.
        this.postResult(callback, this.hasOnlineKf(dataBeans));
    }

    /**
     * Every failure, whatever its code, reports false.
     */
    private void notifyFailure(ResultCallback callback, int code, String error) {
        this.postResult(callback, false);
    }

    /**
     * Returns true when the device matches any of five type checks. Such devices are never looked
     * up: checkOnlineKf answers false for them and collectDeviceIds leaves them out.
     */
    private boolean isExcludedDevice(@Nullable DeviceWrapper deviceWrapper) {
        if (deviceWrapper == null) {
            return false;
        } else return deviceWrapper.isTuyaDevice()
                || deviceWrapper.isDemo()
                || deviceWrapper.isIPDDNSDev()
                || deviceWrapper.isGroup()
                || deviceWrapper.isTemporaryDev();
    }

    /**
     * A null callback is allowed. The result is then dropped without posting anything.
     */
    private void postResult(ResultCallback callback, boolean has) {
        if (callback != null) {
            this.mainHandler.post(() -> callback.onResult(has));
        }
    }

    /**
     * Public, so it can be used with lists from other sources. It returns false without reading
     * the list when the user setting hides online Kf.
     */
    public boolean hasOnlineKf(List<AppServiceInfo.DataBean> list) {
        if (JAODMManager.mJAODMManager.getJaGeneral()
                .getUserSettings()
                .isHideOnlineKf()) {
            return false;
        }

        for (AppServiceInfo.DataBean dataBean : list) {
            // Matches only entries with platform type 1 whose source is 1, 2 or 8 and that have a
            // config. The first such entry ends the scan with true.
            if (dataBean.getPlatform_type() == 1) {
                if ((dataBean.getPlatform_source() == 1
                        || dataBean.getPlatform_source() == 2
                        || dataBean.getPlatform_source() == 8)
                        && dataBean.getPlatform_config() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Target shape for parsing a device's detail JSON in buildDeviceInfoBundle. Only version and
     * the nested model are read in this class.
     */
    private static class DeviceDetailInfoCopy implements Serializable {

        private String version;
        private DeviceInfoClass deviceInfo;

        public DeviceInfoClass getDeviceInfo() {
            return this.deviceInfo;
        }

        public String getVersion() {
            return this.version;
        }

        public void setDeviceInfo(DeviceInfoClass deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Nested object of the detail JSON. Mode, scene and serial are parsed but not read here.
         */
        public static class DeviceInfoClass implements Serializable {

            private String mode;
            private String model;
            private int scene;
            private String serial;

            public String getMode() {
                return this.mode;
            }

            public String getModel() {
                return this.model;
            }

            public int getScene() {
                return this.scene;
            }

            public String getSerial() {
                return this.serial;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setScene(int scene) {
                this.scene = scene;
            }

            public void setSerial(String serial) {
                this.serial = serial;
            }
        }
    }

    /**
     * Fixed-size list of the most recent items, oldest first, tied to one key. The size is checked
     * in the constructor.
     */
    public static class RecentCache {
        private final List<String> entries;
        private final int maxSize;
        private String cacheKey;

        public RecentCache(int size) {
            if (size > 0) {
                this.entries = new LinkedList<>();
                this.maxSize = size;
            } else {
                // Zero or negative sizes are rejected, so maxSize is at least 1 and the eviction
                // below can always remove index 0.
                throw new IndexOutOfBoundsException("must size > 0");
            }
        }

        /**
         * Moves or adds item to the end and drops the oldest item when full. With maxSize 5 and
         * [a,b,c,d,e], touch(c) gives [a,b,d,e,c]; touch(f) then gives [b,d,e,c,f].
         */
        public void touch(String item) {
            int index = this.entries.indexOf(item);

            // When the list is full, maxSize - 1 is the last slot, so the item is already the most
            // recent and nothing changes.
            if (index == this.maxSize - 1) {
                return;
            }

            if (index != -1) {
                this.entries.remove(index);
            }

            // Checked after the old copy is removed, so re-touching an existing item never evicts
            // another one.
            if (this.entries.size() >= this.maxSize) {
                this.entries.remove(0);
            }

            this.entries.add(item);
        }

        // Switching to another key clears the recorded entries
        public boolean isRecorded(String key, String item) {
            // cacheKey starts as null, and TextUtils.equals treats two nulls as equal, so a first
            // call with a null key checks the empty list instead of resetting.
            if (!TextUtils.equals(this.cacheKey, key)) {
                this.entries.clear();
                this.cacheKey = key;
                // A key change always answers false, even if the item was in the list before it
                // was cleared.
                return false;
            } else {
                return this.entries.contains(item);
            }
        }
    }

    private RecentCache recentCache;

    /**
     * Built lazily with room for 5 items and shared by all users of the singleton.
     */
    public RecentCache getRecentCache() {
        if (recentCache == null) {
            recentCache = new RecentCache(5);
        }
        return recentCache;
    }

    private void onListLoaded(List<SupportCenterInfo.DataBean.DeviceBelongListBean> list) {

    }

    // Turns a hex string such as "010203" into a dotted version "1.2.3"
    @Nullable
    private String hexToVersion(String hexValue) {
        String fwVersion = null;
        if (hexValue != null && hexValue.length() != 0) {
            // An odd-length string cannot be split into byte pairs, so it is returned unchanged as
            // the version.
            if (hexValue.length() % 2 != 0) {
                fwVersion = hexValue;
            } else {
                char[] chr = hexValue.toCharArray();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < chr.length / 2; i++) {
                    String value = "" + chr[i * 2] + chr[i * 2 + 1];
                    // Each pair is read as base 16. For example, "0A11" gives 10 and 17, and the
                    // result is "10.17".
                    int decValue = Integer.parseInt(value, 16);
                    stringBuilder.append(decValue);
                    stringBuilder.append(".");
                }
                if (stringBuilder.length() != 0) {
                    // Drops the trailing dot added after the last number.
                    fwVersion = stringBuilder.delete(stringBuilder.length() - 1,
                            stringBuilder.length()).toString();
                }
            }
        }
        return fwVersion;
    }

    /**
     * Fills the given bundle, or a new one when null, and returns it. All four keys are always
     * written, and the values may be null.
     */
    public Bundle buildDeviceInfoBundle(String esee_id, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        String deviceModel = null,
                deviceNickName = null,
                deviceVersion = null;

        // An empty id skips the device lookup, so only esee_id is set and the other keys are null.
        DeviceWrapper device = TextUtils.isEmpty(esee_id) ? null : DeviceManager.getInstance().findDeviceByUid(esee_id);
        if (device != null) {
            deviceModel = device.getModel();
            if (device.getInfo() != null) {
                deviceNickName = device.getNickname();
            }
            // Firmware version and model from the device options are the second source, used after
            // device.getModel for the model.
            if (device.getDevice() != null && device.getDevice().getOptions() != null) {
                DeviceOptions options = device.getDevice().getOptions();
                deviceVersion = options.getFirmwareVersion(-1);
                if (deviceModel == null) {
                    deviceModel = options.getModel(-1);
                }
            }

            // The detail JSON is parsed only when a value is still missing and the detail string
            // is non-empty. It fills only the fields that are still null.
            if ((deviceVersion == null || deviceModel == null)
                    && device.getInfo() != null
                    && !TextUtils.isEmpty(device.getInfo().getDetail())) {
                DeviceDetailInfoCopy detailInfo = JsonUtils.getInstance()
                        .fromJson(device.getInfo().getDetail(),
                                DeviceDetailInfoCopy.class);
                if (deviceVersion == null) {
                    deviceVersion = detailInfo.getVersion();
                }
                if (deviceModel == null) {
                    if (detailInfo.getDeviceInfo() != null) {
                        deviceModel = detailInfo.getDeviceInfo().getModel();
                    }
                }
            }

            // Last fallback: the hex firmware string turned into a dotted version, or returned as
            // is when its length is odd.
            if (deviceVersion == null) {
                deviceVersion = hexToVersion(device.getFwVersion());
            }
        }
        bundle.putString("esee_id", esee_id);
        bundle.putString("model", deviceModel);
        bundle.putString("nick_name", deviceNickName);
        bundle.putString("version", deviceVersion);
        return bundle;
    }
}
