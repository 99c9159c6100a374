/*
 * Keeps one device's SIM-card and data-package state, built from server replies and mirrored into
 * a private SharedPreferences file. requestSimInfo loads the card snapshot, copies its fields, and
 * stores the identifiers and recharge data. It then runs requestDeviceInfo through
 * notifyAvailability, and the availability result it gets back is stored before the allow-status
 * check runs. requestDeviceInfo sorts the package list into status buckets that the flow, trial
 * and description getters read. queryTrialInfo downloads trial-usage files and reports progress to
 * a ConnectListener as numeric result codes. Most getters use the snapshot and fall back to stored
 * preferences or -1/0 defaults when no snapshot exists.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.bucket.BucketConstant;
import com.dalvafen.http.bucket.BucketErrors;
import com.dalvafen.http.bucket.ali.AliBucket;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.http.pojo.helpcenter.TelephoneCustomerInfo;
import com.dalvafen.modulelist.ContextHolder;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterCache;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.DeviceTrialSync;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.TypeWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-device SIM and data-package state behind DeviceInfoProvider. It holds the last server snapshot of
 * the card, caches package lists by status, and persists selected fields in a SharedPreferences
 * file named after this class, keyed by device id. Fields start at -1 or null until the first
 * successful fetch, so callers see "unknown" rather than zero.
 */
public class SimPackageManager implements DeviceInfoProvider {
    /**
     * The wrapped device; both its UID and its eseeid are used as suffixes for preference keys,
     * and the two are not assumed to be equal.
     */
    private DeviceWrapper device;
    /**
     * Opened once in the constructor; every persisted value in this class lives here under a key
     * prefix plus a device identifier.
     */
    private SharedPreferences prefs;
    /**
     * Last snapshot accepted with ack "200"; stays null until then, and many getters return -1, 0,
     * "" or false while it is null.
     */
    private SimCardInfo.DataBean simCard;
    /**
     * Package list from the last successful fetch, in server order; its beans have already had
     * stopTime replaced by showStopTime where that is positive.
     */
    private List<PackageListInfo.DataBean> packageList;
    /**
     * Reversed copy of packageList; hasPendingTrialPackage scans it from the end of the server
     * order, and it is also what gets persisted as allPackageList.
     */
    private List<PackageListInfo.DataBean> reversedPackageList;
    /**
     * Buckets keyed 0, 1 and 2 by package status, plus key -2 for status 0 or 1 entries whose
     * package type is not 2; null until the first successful package fetch.
     */
    private SparseArray<List<PackageListInfo.DataBean>> packageListsByType;
    /**
     * 设备是否允许（缓存）
     */
    private Boolean allowCache;
    /**
     * allowCache can already be set from preferences at construction, so this separate flag
     * records whether the server answered during this instance's lifetime; shouldRequestAllow uses
     * it to ask at least once per instance.
     */
    private boolean allowFetched = false;
    /**
     * 上次获取sim卡信息的时间
     */
    private long lastSimFetchTime;
    /**
     * 获取已使用流量
     */
    private float usedFlow = -1;
    /**
     * 获取总流量
     */
    private float totalFlow = -1;
    /**
     * 获取剩余流量
     */
    private float notUsedFlow = -1;
    /**
     * 提示类型
     */
    private int tipsType;
    /**
     * 试用套餐剩余次数
     */
    private int trialRemaining = -1;
    /**
     * 套餐开始时间
     */
    private long startTime;
    /**
     * 套餐结束时间
     */
    private long stopTime;
    /**
     * 重试的次数, 默认重试1次
     */
    private int retryCount = 1;
    /**
     * sim托管信息获取的支持状态
     */
    private volatile Boolean supportCache;
    /**
     * Set by consumeTrialOnce and passed to the usage-merge calls; it is cleared only when a merge
     * reports it handled the pending tip.
     */
    private boolean tipsPending;
    /**
     * 在线卡试用套餐剩余次数
     */
    private int iotRemaining = -1;
    /**
     * 合约限制
     */
    private int contractLimits;
    /**
     * 全部套餐流量状态
     */
    private boolean allPackageFlowStatus;
    /**
     * 全部套餐时间状态
     */
    private boolean allPackageTimeStatus;
    /**
     * 实名认证状态
     */
    private int isAuthCard;
    /**
     * 限速状态
     */
    private int speedLimited;
    /**
     * 客服平台的请求地址
     */
    private String reqUrl;
    /**
     * 上次获取套餐信息的时间
     */
    private long lastPackageFetchTime;
    /**
     * 缓存是否存在生命周期套餐的标记
     */
    private Boolean hasLifeTimePackage = null;
    /**
     * Availability computed by checkAvailability after a SIM fetch; once non-null it replaces
     * isPoePowered's own time-based computation, and hasUsablePackage and hasUnlimitedPackage also
     * read it first.
     */
    private Boolean overrideAvailable;

    /**
     * Restores the persisted allow flag so isDeviceAllowed has an answer before any network call
     * completes.
     */
    public SimPackageManager(DeviceWrapper device) {
        this.device = device;
        Context appContext = ContextHolder.getContext();
        prefs = appContext.getSharedPreferences(SimPackageManager.class.getSimpleName(), Context.MODE_PRIVATE);

        // The stored value 1 maps to true and 0 to false; the -1 default or any other number
        // leaves allowCache null, which isDeviceAllowed treats as allowed.
        int allowValue = prefs.getInt("allow"+device.getUID(), -1);
        if(allowValue == 1){
            allowCache = true;
        }else if(allowValue == 0){
            allowCache = false;
        }
    }

    /**
     * Returns false for a null bean, a non-positive start time or a non-positive package length,
     * so incomplete packages never count as expired. Otherwise the end is the later of start plus
     * length in days and the stored stop time, all in seconds.
     */
    private boolean isPackageExpired(PackageListInfo.DataBean data) {
        if (data == null) {
            return false;
        }
        if (data.getStartTime() <= 0) {
            return false;
        }
        if (data.getPackageLength() <= 0) {
            return false;
        }

        // Example: start 1000 and length 30 give 1000 + 30 × 86400 = 2,593,000; with stopTime
        // 2,600,000 the end is 2,600,000, and the package counts as expired once the current epoch
        // second passes it.
        return Math.max(data.getStartTime() + (data.getPackageLength() * 60 * 60 * 24L), data.getStopTime()) < (System.currentTimeMillis() / 1000);
    }

    /**
     * Resolves the support-platform URL that getServiceReqUrl returns. reqUrl is cleared when
     * there is no access token, no context, or when the device is of one of the listed kinds. A
     * customer id of -2 also clears it. Otherwise the query result arrives later through
     * onSupportConfigLoaded or onSupportConfigFailed.
     */
    private void loadSupportConfig(int customerId) {
        String accessToken = PreferenceStore.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken) || device == null || device.isIPDDNSDev() || device.isTemporaryDev() || device.isDemo() || device.isTuyaDevice() || ContextHolder.getContext() == null) {
            reqUrl = null;
            return;
        }

        if (customerId == -2 ) {
            reqUrl = null;
            return;
        }

        HelpCenterUtils.getInstance().queryServiceInfo(ContextHolder.getContext(), device.getUID(), accessToken, customerId, this::onSupportConfigLoaded, this::onSupportConfigFailed);
    }

    /**
     * Stores the customer-service phone data that getCustomerPhones reads. Only an ack of "200" is
     * stored, and only when the serialized JSON is non-empty and differs from what is already
     * saved. Failures leave the previous value in place.
     */
    private void fetchTelephoneCustomer(String iccid, int customerId) {
        String accessToken = PreferenceStore.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        ApiManager.peekInstance().getDeviceApi().fetchDevicePaged(accessToken, iccid, customerId, TelephoneCustomerInfo.class, new ResultHandler<Integer, TelephoneCustomerInfo>() {
            @Override
            public void onResultBack(Integer resultCode, TelephoneCustomerInfo resultData, IOException e) {
                if (resultData != null) {
                    if ("200".equals(resultData.getAck())) {
                        String key = "telephoneCustomer" + device.getUID();
                        SharedPreferences.Editor editor = prefs.edit();
                        String old = prefs.getString(key, null);
                        String curString = JsonUtils.getGson().toJson(resultData.getData());
                        if (!TextUtils.isEmpty(curString) && !curString.equals(old)) {
                            editor.putString(key, curString);
                            editor.apply();
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether the device is allowed. The reply is parsed by turning resultData
     * into a string and reading ack and data.allow. Only an ack of "200" updates allowCache,
     * allowFetched and the stored value.
     */
    private void fetchAllowStatus(String uid, ConnectListener connectListener) {
        ApiManager.peekInstance().getIotApi().queryDeviceAllow(uid, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer resultCode, BaseInfo resultData, IOException e) {
                if(resultCode == 1 && resultData != null){
                    try {
                        JSONObject jsonObject = new JSONObject(resultData.toString());
                        if("200".equals(jsonObject.getString("ack"))){
                            int allow = jsonObject.getJSONObject("data").getInt("allow");
                            allowCache = allow == 1;
                            allowFetched = true;
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("allow"+uid, allow);
                            editor.apply();
                        }
                    } catch (JSONException ignored) { }

                    // Both branches report code 1, so callers waiting on this step continue
                    // whether the request succeeded or not.
                    if(connectListener != null){
                        connectListener.onCommandResult(uid, 1, 0);
                    }
                }else{
                    if(connectListener != null){
                        connectListener.onCommandResult(uid, 1, 0);
                    }
                }
            }
        });
    }

    /**
     * 试用缓存的套餐订单与当前套餐不一致时重置试用缓存
     */
    private boolean handleTrialMismatch(IOTOnTrialTipsTool.OnTrialCacheBean cache) {
        // Applies only to package-type 2 cards with no IoT-card trial count. When the cached trial
        // order id and the current order id are both present and differ, the package trial is
        // re-initialised. It returns true so the caller knows to reread the cached bean.
        if(cache != null && getPackageType()==2 && simCard != null && simCard.getIotCardTotalTimes() <= 0){
            if (!TextUtils.isEmpty(cache.getPackageOrderId()) && !TextUtils.isEmpty(simCard.getPackageOrderId())) {
                if (!cache.getPackageOrderId().equals(simCard.getPackageOrderId())) {
                    DeviceTrialSync.initPackageTrial(device, false, true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否生命周期套餐
     */
    private boolean hasLifeTimeValidPackage() {
        // Memoised result: requestDeviceInfo overwrites the cache after every successful fetch.
        // Before that, an empty or missing list caches false.
        if (hasLifeTimePackage != null) {
            return hasLifeTimePackage;
        }
        boolean res = false;
        if (packageList == null || packageList.isEmpty()) {
            // The assignment both stores the value and returns it.
            return hasLifeTimePackage = false;
        }

        for (PackageListInfo.DataBean dataBean : packageList) {
            if (dataBean == null) {
                continue;
            }
            // Only status 0, 1 and 2 entries count, matching the statuses that requestDeviceInfo
            // puts into buckets.
            if (dataBean.getStatus() == 1 || dataBean.getStatus() == 0 || dataBean.getStatus() == 2) {
                if (dataBean.getLifeTimePackage() == 1) {
                    res = true;
                    break;
                }
            }
        }
        return hasLifeTimePackage = res;
    }

    /**
     * Unknown allow status counts as allowed. So does the case where isSelfCardDisabled returns
     * true, which happens when no belong entry exists for the device or its disable flag is 0.
     * Only a known false in allowCache gives false.
     */
    private boolean isDeviceAllowed(){
        if (allowCache == null || isSelfCardDisabled()) {
            return true;
        }
        return allowCache;
    }

    /**
     * Starts a package-list fetch, wrapping this manager and the callback in a
     * DeviceCommandForwarder as the fetch listener.
     */
    private void notifyAvailability(@NonNull AvailabilityCallback callback){
        requestDeviceInfo(new DeviceCommandForwarder(this, callback));
    }

    /**
     * 有套餐可用
     */
    private boolean hasUsablePackage() {
        // 生命周期套餐
        hasLifeTimeValidPackage();
        // A stored availability result takes priority over the time check; the end-time condition
        // also needs a positive getTimeOffset, which is always 0 for the default-flow statuses 2
        // and 5.
        boolean isStopdate = overrideAvailable != null ? overrideAvailable : isPoePowered();
        if ((isFirmwareOutdated() || (isStopdate && getTimeOffset() > 0)) && isHotspotOn()) {
            return true;
        } else {
            // 未使用的套餐
            boolean isUnusePacakge = (simCard != null && getPackageType() == -1 && Float.compare(simCard.getTotalFlow(), 0.01f) == 0 && simCard.getPackageStatus() == -1 && TextUtils.isEmpty(simCard.getPackageId()));
            return isUnusePacakge && isHotspotOn();
        }
    }

    /**
     * Initialises the ODM manager before reading the help-center cache. It returns true when there
     * is no belong entry for the eseeid or when its disable_self_card value is 0.
     */
    private boolean isSelfCardDisabled() {
        JAODMManager.initManager();
        String eseeid = device.getInfo().getEseeid();
        SupportCenterInfo.DataBean.DeviceBelongListBean deviceCorporation = HelpCenterCache.getInstance().getCombinedCache(ContextHolder.getContext()).getDeviceBelong(eseeid);
        return deviceCorporation == null || deviceCorporation.getDisable_self_card() == 0;
    }

    /**
     * Only the value 2 means limited; the field is 0 until the first SIM fetch.
     */
    private boolean isSpeedLimited() {
        return speedLimited == 2;
    }

    /**
     * 有不限流量套餐
     */
    private boolean hasUnlimitedPackage() {
        if (!isFirmwareOutdated()) {
            return false;
        }

        boolean isStopdate = overrideAvailable != null ? overrideAvailable : isPoePowered();
        if (isStopdate && getTimeOffset() > 0) {
            return false;
        } else {
            boolean isUnusePacakge;
            if (isUnlimited()) {
                return true;
            }

            isUnusePacakge = (simCard != null && getPackageType() == -1 && Float.compare(simCard.getTotalFlow(), 0.01f) == 0 && simCard.getPackageStatus() == -1 && TextUtils.isEmpty(simCard.getPackageId()));
            if (!isUnusePacakge) {
                return false;
            }
            List<PackageListInfo.DataBean> unact = getPackageList(2);
            if (unact == null || unact.isEmpty()) {
                return false;
            }
            // Takes the last element of the status-2 bucket, which keeps the server's order.
            PackageListInfo.DataBean dataBean = unact.get(unact.size() - 1);
            if (dataBean == null) {
                return false;
            }

            return dataBean.getIsUnlimited() == 1;
        }
    }

    /**
     * 卡不支持充值或使用外部充值方式
     */
    private boolean needsRecharge() {
        if (isSupport()) {
            if (lastSimFetchTime != 0 && simCard != null) {
                if (simCard.getCanRecharge() == 0) {
                    return true;
                }
                if (simCard.getReChargeBean() != null && simCard.getReChargeBean().getType() != 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans the whole list without breaking, so the last entry with platform type 3 and source 5
     * and a non-null config decides reqUrl. No match leaves reqUrl null.
     */
    private void onSupportConfigLoaded(String accessToken, String filterId, String deviceId, List data) {
        reqUrl = null;
        if (data != null && !data.isEmpty()) {
            for (Object cur : data) {
                AppServiceInfo.DataBean dataBean = (AppServiceInfo.DataBean) cur;
                if (dataBean.getPlatform_type() == 3 && dataBean.getPlatform_source() == 5 && dataBean.getPlatform_config() != null) {
                    reqUrl = dataBean.getPlatform_config().getReqUrl();
                }
            }
        }
    }

    /**
     * Any failure clears the URL, so getServiceReqUrl returns null rather than an older value.
     */
    private void onSupportConfigFailed(int errorCode, String errorMessage) {
        reqUrl = null;
    }

    /**
     * Decides availability from the package buckets. With no status-1 and no status-2 packages, it
     * defers to isPoePowered. With no status-1 package, it uses whether the last status-2 package
     * has expired. With more than one status-1 package, it defers to isPoePowered. With exactly
     * one, it uses that package's expiry. isPoePowered returns overrideAvailable once set, so a
     * previous result feeds into the next one.
     */
    private void checkAvailability(AvailabilityCallback callback, String uid, int resultCode, int remaining){
        List<PackageListInfo.DataBean> available;

        available = getPackageList(1);
        List<PackageListInfo.DataBean> unact = getPackageList(2);
        if(available.isEmpty()){
            /*没有生效中的套餐时，检查待生效的套餐*/
            if(unact.isEmpty()){
                callback.onResult(isPoePowered());
            }else{
                /*以最后一个待生效套餐是否过期为准*/
                boolean isExpire =  isPackageExpired(unact.get(unact.size() - 1));
                callback.onResult(isExpire);
            }
        }else{
            if(available.size() > 1){
                callback.onResult(isPoePowered());
            }else{
                /*只有一个生效中的套餐时，以该套餐是否过期为准*/
                boolean isExpire =  isPackageExpired((available.get(0)));
                callback.onResult(isExpire);
            }
        }
    }

    /**
     * A result code of 0 continues with setAccessControl in its cached-list mode. Any other code
     * sends -2 to the listener under the device UID.
     */
    private void onSyncResult(ConnectListener listener, String eseeid, int resultCode, int remaining) {
        if (resultCode == 0) {
            setAccessControl(true, listener);
        } else if (listener != null) {
            listener.onCommandResult(device.getUID(), -2, 0);
        }
    }

    /**
     * 同步试用套餐订单，失败时重试
     */
    private void retryPackageCheck() {
        if (simCard != null && !TextUtils.isEmpty(simCard.getPackageOrderId()) && getPackageType() == 2) {
            String iccid = simCard.getIccid();
            if (TextUtils.isEmpty(iccid)) {
                return;
            }

            String packageOrderId = this.simCard.getPackageOrderId();
            if (getMaxChannels() > 0) {
                if (TextUtils.isEmpty(packageOrderId)) {
                    return;
                }
            } else {
                String cached = IOTOnTrialTipsTool.getInstance().getPackageOrderId2(device.getUID());
                if (TextUtils.isEmpty(packageOrderId) || TextUtils.isEmpty(cached) || !cached.equals(this.simCard.getPackageOrderId())) {
                    return;
                }
            }

            ApiManager.peekInstance().getIotApi().syncTrialPackageOrder(device.getUID(), this.simCard.getIccid(), this.simCard.getPackageOrderId(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                @Override
                public void onResultBack(Integer resultCode, BaseInfo resultData, IOException e) {
                    // retryCount starts at 1 and is never reset, so this instance retries a failed
                    // sync at most once in its lifetime: 1 > 0 allows one retry, after which 0 > 0
                    // stops.
                    if (resultCode != 1) {
                        if (retryCount-- > 0) {
                            retryPackageCheck();
                        }
                    }
                }
            });
        }
    }

    /**
     * Downloads the IoT-card trial file for this iccid and reports progress through the listener.
     * Code 8 carries the remaining count and code 7 marks the end of a processed reply.
     * Non-success results other than a missing key are ignored silently.
     */
    private void queryIotTrial(String iccid, ConnectListener connectListener) {
        AliBucket.getInstance().download("cacheDeviceIOT/%s/Free4GPackageTime.txt", iccid, new ResultHandler<Integer, String>() {
            @Override
            public void onResultBack(Integer resultCode, String resultData, IOException e) {
                // Checked when the reply arrives, using state at that moment, so a card that left
                // trial mode in the meantime is skipped.
                if (getPackageType() != 2 && !hasPendingTrialPackage() && !isUnlimitedTrial()) {
                    return;
                }

                if (TextUtils.isEmpty(iccid)) {
                    return;
                }

                if (resultCode == 1) {
                    // An empty file means no usage is recorded yet: the trial is initialised, the
                    // change flag is cleared, and a remaining count of 0 is reported.
                    if (TextUtils.isEmpty(resultData)) {
                        DeviceTrialSync.initIotCardTrial(device, true);
                        setFrameRate(0);
                        if (connectListener != null) {
                            connectListener.onCommandResult(device.getUID(), 8, 0);
                        }
                    } else {
                        try {
                            IOTOnTrialTipsTool.getInstance().putJsonBean(iccid, resultData);
                            IOTOnTrialTipsTool.OnTrialCacheBean bean = IOTOnTrialTipsTool.getInstance().getMemoryBean(iccid);
                            if (bean == null) {
                                return;
                            }
                            // When the server's total count differs from the bucket file's, the
                            // local bean is resynced and then reread, because updateIotCardTrial
                            // replaces the cached bean.
                            if (getMaxChannels() > 0 && bean.getIotCardTotalTimes() != getMaxChannels()) {
                                DeviceTrialSync.updateIotCardTrial(device, bean, false);
                                bean = IOTOnTrialTipsTool.getInstance().getMemoryBean(iccid);
                            }
                            if (bean == null) {
                                return;
                            }
                            
                            // When the uses have reached the total and no end time is recorded,
                            // the bean is resynced and then reread.
                            if (bean.getIotCardTotalTimes() <= bean.getIotCardUseTimes() && bean.getIotCardEndTimes() <= 0) {
                                DeviceTrialSync.updateIotCardTrial(device, bean, false);
                                bean = IOTOnTrialTipsTool.getInstance().getMemoryBean(iccid);
                            }
                            
                            if (bean == null) {
                                return;
                            }

                            if (bean.getIotCardTotalTimes() > 0) {
                                int useTimes = bean.getIotCardUseTimes();
                                if (useTimes >= 0) {
                                    // Uses the server's total rather than the file's. Example: a
                                    // total of 5 with 3 uses leaves 2. A count at or below 0
                                    // starts retryPackageCheck so the server learns the order is
                                    // used up.
                                    iotRemaining = getMaxChannels() - useTimes;
                                    if (iotRemaining <= 0) {
                                        retryPackageCheck();
                                    }
                                    if (connectListener != null) {
                                        connectListener.onCommandResult(device.getUID(), 8, iotRemaining);
                                    }

                                    if (DeviceTrialSync.mergeIotCardUsage(device, bean, tipsPending)) {
                                        tipsPending = false;
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (connectListener != null) {
                        connectListener.onCommandResult(device.getUID(), 7, 0);
                    }
                } else if (resultCode == -1) {
                    // Only a missing-key error is treated as "no file yet"; it initialises an
                    // empty trial, clears the change flag and reports 7.
                    if (BucketErrors.isNoSuchKey(resultData)) {
                        DeviceTrialSync.initIotCardTrial(device, false);
                        setFrameRate(0);
                        if (connectListener != null) {
                            connectListener.onCommandResult(device.getUID(), 7, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as queryIotTrial, but for package trials keyed by device UID. Codes: 6 is
     * remaining uses, 5 is a trial just activated, 3 is a running trial with days until end, 1 or
     * 2 is an ended trial, and 7 is done. Returns inside the try skip the final code 7.
     */
    private void queryPackageTrial(ConnectListener connectListener) {
        AliBucket.getInstance().download(BucketConstant.PACKAGE_TIME_FILE_FORMAT, device.getUID(), new ResultHandler<Integer, String>() {
            @Override
            public void onResultBack(Integer resultCode, String resultData, IOException e) {
                if (getPackageType() != 2 && !hasPendingTrialPackage()) {
                    return;
                }

                if (resultCode == 1) {
                    if (TextUtils.isEmpty(resultData)) {
                        DeviceTrialSync.initPackageTrial(device, true, false);
                        setFrameRate(0);
                        // With an empty file, a count-based trial reports its full total.
                        // Otherwise code 3 is sent only when the matching active package has both
                        // a positive stop time (getLastSeenTime) and start time (getDataUsage).
                        if (getPackageTotalTimes() > 0) {
                            if (connectListener != null) {
                                connectListener.onCommandResult(device.getUID(), 6, getPackageTotalTimes());
                            }
                        } else if (getLastSeenTime() > 0 && getDataUsage() > 0) {
                            if (connectListener != null) {
                                connectListener.onCommandResult(device.getUID(), 3, 0);
                            }
                        }
                    } else {
                        try {
                            IOTOnTrialTipsTool.getInstance().putJsonBean(device.getUID(), resultData);
                            IOTOnTrialTipsTool.OnTrialCacheBean selfBean = IOTOnTrialTipsTool.getInstance().getMemoryBean(device.getUID());
                            if (handleTrialMismatch(selfBean)) {
                                setFrameRate(0);
                                selfBean = IOTOnTrialTipsTool.getInstance().getMemoryBean(device.getUID());
                            }
                            
                            if (selfBean == null) {
                                return;
                            }
                            
                            // When the tool reports that activation happened, the remaining count
                            // becomes 0 and only code 5 is sent; the early return skips code 7.
                            if (DeviceTrialSync.activatePackageTrial(device, selfBean)) {
                                trialRemaining = 0;
                                if (connectListener != null) {
                                    connectListener.onCommandResult(device.getUID(), 5, 0);
                                }
                                return;
                            }

                            if (selfBean.getPackageTotalTimes() > 0) {
                                int useTimes = selfBean.getPackageUseTimes();
                                if (useTimes >= 0) {
                                    // Count-based trial: example server total 10 with 4 uses gives
                                    // 6, reported with code 6.
                                    trialRemaining = getPackageTotalTimes() - useTimes;
                                    if (connectListener != null) {
                                        connectListener.onCommandResult(device.getUID(), 6, trialRemaining);
                                    }
                                    if ( DeviceTrialSync.mergePackageUsage(device, selfBean, tipsPending)) {
                                        tipsPending = false;
                                    }
                                }
                            } else {
                                // Time-based trial: times are epoch seconds and are multiplied by
                                // 1000 for DateUtils. After the end, an absolute gap of more than
                                // 7 days sends code 1 and 7 days or less sends code 2. Example:
                                // ended 10 days ago gives code 1. A trial that has started sends
                                // code 3 with the days until the end.
                                long endTime = selfBean.getStopTime();
                                long startTime = selfBean.getStartTime();
                                if (endTime > 0 && startTime > 0) {
                                    IOTOnTrialTipsTool.getInstance().putJsonToPrefs(device.getUID(), resultData);
                                    long current = System.currentTimeMillis() / 1000;
                                    if (current > endTime) {
                                        int diffDays = Math.abs(DateUtils.getDaysFromNow(endTime * 1000L));
                                        if (connectListener != null) {
                                            if (diffDays > 7) {
                                                connectListener.onCommandResult(device.getUID(), 1, 0);
                                            } else {
                                                connectListener.onCommandResult(device.getUID(), 2, 0);
                                            }
                                        }
                                    } else if (startTime < current) {
                                        int diffDays = Math.abs(DateUtils.getDaysFromNow(endTime * 1000L));
                                        if (connectListener != null) {
                                            connectListener.onCommandResult(device.getUID(), 3, diffDays);
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (connectListener != null) {
                        connectListener.onCommandResult(device.getUID(), 7, 0);
                    }
                } else if (resultCode == -1) {
                    if (BucketErrors.isNoSuchKey(resultData)) {
                        DeviceTrialSync.initPackageTrial(device, false, true);
                        setFrameRate(0);
                        if (connectListener != null) {
                            connectListener.onCommandResult(device.getUID(), 7, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * The listener always receives code 1, either after the server call or immediately when no
     * request is needed.
     */
    private void fetchAllowIfNeeded(String uid, ConnectListener listener) {
        if (shouldRequestAllow()) {
            fetchAllowStatus(uid, listener);
        } else if (listener != null) {
            listener.onCommandResult(uid, 1, 0);
        }
    }

    /**
     * 是否需要请求设备的允许状态
     */
    public boolean shouldRequestAllow() {
        return (allowCache == null || !allowFetched) && !isSelfCardDisabled() && needsRecharge();
    }

    /**
     * 是否在线
     */
    @Override
    public int getOnlineStatus() {
        if (simCard != null) {
            return simCard.getIsOnLine();
        }
        return 0;
    }

    /**
     * 剩余流量占总流量的比例
     */
    @Override
    public float getRemainingFlowRatio() {
        float sys = getTotalFlow();
        return sys != 0 && sys != 0.01f ? getRemainingFlow() / getTotalFlow() : sys;
    }


    /**
     * 查询试用套餐信息
     */
    @Override
    public void queryTrialInfo(boolean closeWhenTimeout, ConnectListener connectListener) {
        JAODMManager.initManager();
        if(!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()){
            return;
        }

        if (simCard == null ) {
            return;
        }

        String iccid = simCard.getIccid();
        if (simCard.getIotCardTotalTimes() > 0 && !TextUtils.isEmpty(iccid)) {
            queryIotTrial(iccid, connectListener);
        } else {
            queryPackageTrial(connectListener);
        }
    }

    /**
     * 检测设备上是否有在线卡试用套餐
     */
    @Override
    public boolean isUnlimitedTrial() {
        if(!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()){
            return false;
        }

        return simCard != null && simCard.getIotCardTotalTimes() > 0;
    }

    @Override
    public boolean isAutoRenewal() {
        return simCard != null && simCard.getAutomaticRenewalOrder() == 1;
    }

    /**
     * Records one trial use. By Java precedence the package-trial branch runs when there is no
     * card id, or when neither the snapshot nor the cached bean has an IoT count. Only that branch
     * lowers trialRemaining locally. A successful use triggers the server order sync.
     */
    @Override
    public void consumeTrialOnce(boolean toast) {
        tipsPending = toast;
        String iccid = getCardId();
        boolean isOnline;
        if(TextUtils.isEmpty(iccid) || (simCard == null || getMaxChannels() <= 0) && IOTOnTrialTipsTool.getInstance().getIotCardTotalTimes2(iccid) <= 0){
            trialRemaining--;
            isOnline = IOTOnTrialTipsTool.getInstance().tryUsePackage(device.getUID());
        }else{
            isOnline = IOTOnTrialTipsTool.getInstance().tryUseIotCard(iccid);
        }

        if (isOnline)
            retryPackageCheck();
    }

    @Override
    public int getIotCardRemainingTimes() {
        IOTOnTrialTipsTool.OnTrialCacheBean use = IOTOnTrialTipsTool.getInstance().getMemoryBean(getCardId());
        if(use != null){
            return use.getIotCardTotalTimes() - use.getIotCardUseTimes();
        }
        return iotRemaining;
    }

    @Override
    public boolean isDefaultFlowCardStatus() {
        int type = getCardStatus();
        return type == 2 || type == 5;
    }

    @Override
    public String getPhoneNumber() {
        if(isSupport()){
            String eseeid =  device.getInfo().getEseeid();
            return prefs.getString("phone"+eseeid, "");
        }
        return "";
    }

    @Override
    public boolean isPoePowered() {
        if (overrideAvailable != null) {
            return overrideAvailable;
        }
        return getTotalFlow() > 0 && (System.currentTimeMillis() > (getTimeOffset() * 1000L));
    }

    /**
     * 判断剩余流量是否已用完
     */
    @Override
    public boolean isFirmwareOutdated() {
        float sys = getTotalFlow();
        if (sys > 0) {
            if (8 == getCardStatus()) {
                return false;
            }
            float current = getRemainingFlow();
            boolean use2600 = (current == 0.01f && getUsedFlow() == 0 && getNotUsedFlow() == 0 && getTotalFlow() == 0.01f);
            if (use2600 || (isLimitTrafficOpen() != null && isLimitTrafficOpen()) || isSpeedLimitedPreConnect()) {
                current = 0;
            }

            return current <= 0;
        }
        return false;
    }

    @Override
    public String getOperatorName() {
        if(isSupport()){
            DeviceOptions options = device.getDevice().getOptions();
            if(options.isSimInfoValid() && options.getOperatorName() != null) {
                return options.getOperatorName();
            }
        }
        return "";
    }

    @Override
    public boolean shouldIntercept() {
        return (isContractLimited() && SimCardInfo.TipsType.TIPS_INTERCEPT.equals(getTipsType())) || (!isDeviceAllowed() && needsRecharge());
    }

    /**
     * 已使用流量
     */
    @Override
    public float getUsedFlow() {
        return usedFlow;
    }

    @Override
    public boolean isHotspotOn() {
        hasLifeTimeValidPackage();
        return (hasLifeTimePackage != null && hasLifeTimePackage)
                || (simCard != null && simCard.getLifeTimePackage() == 1);
    }

    @Override
    public Boolean isLimitTrafficOpen() {
        if (simCard != null) {
            return simCard.getOpenLimitTraffic() == 1;
        }
        return null;
    }

    @Override
    public long getPackageTrialEndTime() {
        IOTOnTrialTipsTool.OnTrialCacheBean cach = IOTOnTrialTipsTool.getInstance().getMemoryBean(device.getUID());
        if(cach != null){
            return cach.getPackageEndTimes();
        }
        return 0;
    }

    @Override
    public int getCardStatus() {
        if (simCard != null) {
            return simCard.getCardStatus();
        }
        return 0;
    }

    @Override
    public void requestDeviceInfo(ConnectListener listener) {
        String accessToken = getCardId();
        String uid = device.getInfo().getEseeid();
        if (TextUtils.isEmpty(accessToken)) {
            if (listener != null) {
                listener.onCommandResult(uid, -1, 0);
            }
            return;
        }
        long past = SystemClock.uptimeMillis();
        if ((past - lastPackageFetchTime) <= 30000) {
            if (listener != null) {
                listener.onCommandResult(uid, 0, 0);
            }
            return;
        }

        ApiManager.peekInstance().getIotApi().queryPackageList(accessToken, uid, PackageListInfo.class, new ResultHandler<Integer, PackageListInfo>() {
            @Override
            public void onResultBack(Integer resultCode, PackageListInfo resultData, IOException e) {
                // Fresh lists on every reply, so copies handed out by getPackageList are never
                // changed by a later fetch.
                List<PackageListInfo.DataBean> pending = new ArrayList<>();
                List<PackageListInfo.DataBean> active = new ArrayList<>();
                List<PackageListInfo.DataBean> status2 = new ArrayList<>();
                List<PackageListInfo.DataBean> unused = new ArrayList<>();
                if (resultCode == 1 && resultData != null) {
                    if ("200".equals(resultData.getAck()) && resultData.getData() != null) {
                        lastPackageFetchTime = SystemClock.uptimeMillis();
                        if (packageListsByType != null) {
                            packageListsByType.clear();
                        } else {
                            packageListsByType = new SparseArray<>(3);
                        }
                        packageList = resultData.getData();
                        reversedPackageList = new ArrayList<>(packageList);
                        Collections.reverse(reversedPackageList);
                        boolean lifeTime = false;
                        for (PackageListInfo.DataBean dataBean : resultData.getData()) {
                            /*重置套餐的结束时间*/
                            if (dataBean.getShowStopTime() > 0) {
                                dataBean.setStopTime(dataBean.getShowStopTime());
                            }
                            // Each handled status ends with continue. The default case only leaves
                            // the switch, so other statuses stay in packageList but appear in no
                            // bucket.
                            switch (dataBean.getStatus()) {
                                case 1:
                                    active.add(dataBean);
                                    if (dataBean.getPackageType() != 2) {
                                        unused.add(dataBean);
                                    }
                                    if (dataBean.getLifeTimePackage() == 1) {
                                        lifeTime = true;
                                    }
                                    continue;
                                case 0:
                                    pending.add(dataBean);
                                    if (dataBean.getPackageType() != 2) {
                                        unused.add(dataBean);
                                    }
                                    if (dataBean.getLifeTimePackage() == 1) {
                                        lifeTime = true;
                                    }
                                    continue;
                                case 2:
                                    status2.add(dataBean);
                                    if (dataBean.getLifeTimePackage() == 1) {
                                        lifeTime = true;
                                    }
                                    continue;
                                default:
                                    break;
                            }
                        }
                        // Sets the lifetime cache directly, so hasLifeTimeValidPackage does not
                        // rescan until the next fetch.
                        hasLifeTimePackage = lifeTime;
                        packageListsByType.put(0, pending);
                        packageListsByType.put(1, active);
                        packageListsByType.put(2, status2);
                        packageListsByType.put(-2, unused);
                        // The listener is told about success before the list is persisted; a
                        // persistence failure is swallowed and does not change the reported
                        // result.
                        if (listener != null) {
                            listener.onCommandResult(uid, 0, 0);
                        }

                        try {
                            List<PackageListInfo.DataBean> list = reversedPackageList;
                            if (list != null && !list.isEmpty()) {
                                String value = JsonUtils.getGson().toJson(list);
                                if (!TextUtils.isEmpty(value)) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // getTrialDescription reads this stored list as a last resort
                                    // when looking up trial flow.
                                    editor.putString("allPackageList" + device.getUID(), value);
                                    editor.apply();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        return;
                    }
                }

                // Reached for transport failures, a null body, a non-"200" ack or null data;
                // cached buckets are left as they were.
                if (listener != null) {
                    listener.onCommandResult(uid, -1, 0);
                }
            }
        });
    }

    /**
     * 获取sim卡的运营商类型
     */
    @Override
    public int getChannelType() {
        if (simCard != null) {
            return simCard.getChannelType();
        }
        return -1;
    }

    @Override
    public boolean canRecharge() {
        if (simCard != null) {
            return simCard.getCanRecharge() == 1;
        }
        String eseeid = device.getInfo().getEseeid();
        return prefs.getBoolean("can_recharge"+eseeid, false);
    }

    @Override
    public String getServiceReqUrl() {
        return reqUrl;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public int getPackageType() {
        if (simCard != null) {
            return simCard.getPackageType();
        }
        return -1;
    }

    @Override
    public void cacheSimInfo() {
        if(!isSupport()){
            return;
        }
        String eseeid = device.getInfo().getEseeid();
        SharedPreferences.Editor editor = prefs.edit();
        String imei = device.getDevice().getOptions().getImei();
        if(imei == null){
            editor.remove("imei"+eseeid);
        }else{
            editor.putString("imei"+eseeid, imei);
        }

        String simType = device.getDevice().getOptions().getSimType();
        if(simType == null){
            editor.remove("simType"+eseeid);
        }else{
            editor.putString("simType"+eseeid, simType);
        }

        String iccid = device.getDevice().getOptions().getIccid();
        if(iccid == null){
            editor.remove("iccid"+eseeid);
        }else{
            editor.putString("iccid"+eseeid, iccid);
        }

        String phone = device.getDevice().getOptions().getPhoneNumber();
        if(phone == null){
            editor.remove("phone"+eseeid);
        }else{
            editor.putString("phone"+eseeid, phone);
        }

        editor.apply();
    }

    @Override
    public float getRemainingFlow() {
        float sys = getTotalFlow();
        float current = getNotUsedFlow();
        boolean isCucc = getChannelType() == 1 || "CUCC".equals(getOperatorName());
        if (isCucc) {
            if ((current < 45) && sys > 45) {
                current = 0;
            }
        }
        if (isDefaultFlowCardStatus() && !(current > 0)) {
            current = 5;
        }
        return current;
    }

    @Override
    public String getSimType() {
        if(isSupport()){
            String simType = device.getDevice().getOptions().getSimType();
            if(simType == null){
                String eseeid = device.getInfo().getEseeid();
                simType = prefs.getString("simType"+eseeid, "");
            }
            return simType;
        }
        return "";
    }

    @Override
    public String getPackageOrderId() {
        if (simCard != null) {
            return simCard.getPackageOrderId();
        }
        return "";
    }

    @Override
    public int getSimValue() {
        if(isSupport() && device.getDevice().getOptions().isSimInfoValid() && device.getDevice().getOptions().getSimValue() != null){
            return device.getDevice().getOptions().getSimValue();
        }

        return 0;
    }

    /**
     * Finds the status-1 package whose order id matches the snapshot's and returns its total flow.
     * Returns -1 when there is no snapshot, no order id or no match.
     */
    public float getCurrentPackageTotalFlow() {
        // 查找当前套餐，返回其总流量
        if (simCard != null) {
            String orderId = simCard.getPackageOrderId();
            if (!TextUtils.isEmpty(orderId)) {
                List<PackageListInfo.DataBean> active = getPackageList(1);
                if (active != null && !active.isEmpty()) {
                    for (PackageListInfo.DataBean dataBean : active) {
                        if (orderId.equals(dataBean.getPackageOrderId())) {
                            return dataBean.getPackageTotalFlow();
                        }
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public long getLastSeenTime() {
        if (simCard != null) {
            String orderId = simCard.getPackageOrderId();
            if (!TextUtils.isEmpty(orderId)) {
                List<PackageListInfo.DataBean> active = getPackageList(1);
                if (active != null && !active.isEmpty()) {
                    for (PackageListInfo.DataBean dataBean : active) {
                        if (orderId.equals(dataBean.getPackageOrderId())) {
                            return dataBean.getStopTime();
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public List<PackageListInfo.DataBean> getPackageList(int type) {
        if (packageListsByType != null) {
            List<PackageListInfo.DataBean> original = null;
            try {
                original = packageListsByType.get(type);
            } catch (Exception e) {
            }
            return original != null ? new ArrayList<>(original) : Collections.emptyList();
        }
        return Collections.emptyList();
    }

    /**
     * A contract limit counts only while the reported total is positive.
     */
    public boolean isContractLimited() {
        return contractLimits == 1 && getTotalFlow() > 0;
    }

    @Override
    public String getChannelName() {
        int type = getChannelType();
        switch (type) {
            case 1:
                return "中国联通";
            case 3:
                return "中国电信";
            case 4:
                return "中国移动";
            case 5:
                return "香港和记";
            case 6:
                return "虚拟云端运营商";
            case 7:
                return "香港Smartone";
            case 8:
                return "德国EMnify";
            default:
                return "其他";
        }
    }

    @Override
    public void requestSimInfo(ConnectListener listener, boolean force) {
        String uid = device.getInfo().getEseeid();
        long timePast = System.currentTimeMillis();
        if ((timePast - lastSimFetchTime) <= 30000 && !force) {
            if (listener != null) {
                listener.onCommandResult(uid, 0, 0);
            }
            return;
        }

        DeviceOptions options = device.getDevice().getOptions();
        String cardId = TextUtils.equals("virtual", options.getSimType()) ? options.getImei() : options.getIccid();
        String phone = options.getPhoneNumber();
        ApiManager.peekInstance().getIotApi().querySimCardInfo(cardId, uid, phone, SimCardInfo.class, new ResultHandler<Integer, SimCardInfo>() {
            @Override
            public void onResultBack(Integer resultCode, SimCardInfo resultData, IOException e) {
                if (resultCode == 1 && resultData != null) {
                    // The data is read before the ack is checked; it is used only in the "200"
                    // branch.
                    SimCardInfo.DataBean simCard = resultData.getData();
                    if ("200".equals(resultData.getAck())) {
                        /*重置套餐的结束时间*/
                        if (simCard.getShowStopTime() > 0) {
                            simCard.setStopTime(simCard.getShowStopTime());
                        }
                        // The snapshot and lastSimFetchTime must be set before needsRecharge is
                        // called below, because it reads both.
                        SimPackageManager.this.simCard = simCard;
                        tipsType = simCard.getTipsType();
                        contractLimits = simCard.getContractLimits();
                        lastSimFetchTime = System.currentTimeMillis();
                        usedFlow = simCard.getUsedFlow();
                        totalFlow = simCard.getTotalFlow();
                        notUsedFlow = simCard.getNotUsedFlow();
                        isAuthCard = simCard.getIsAuthCard();
                        stopTime = simCard.getStopTime();
                        startTime = simCard.getStartTime();
                        speedLimited = simCard.getSpeedLimited();
                        allPackageFlowStatus = simCard.getAllPackageFlowStatus() == 1 ? true : false;
                        allPackageTimeStatus = simCard.getAllPackageTimeStatus() == 1 ? true : false;
                        // Stored values are read before the editor writes, so the iccid and phone
                        // comparisons see the previous fetch's values.
                        String cachedIccid = prefs.getString("iccid"+uid, null);
                        String cachedPhone = prefs.getString("phone"+uid, null);
                        SharedPreferences.Editor editor = prefs.edit();

                        String iccid = simCard.getIccid();
                        fetchTelephoneCustomer(iccid, simCard.getCustomerId());
                        loadSupportConfig(simCard.getCustomerId());
                        // A new iccid means a different card: trial beans for both the device and
                        // the old iccid are dropped, and the change flag is cleared.
                        if (!TextUtils.isEmpty(iccid) && !iccid.equals(cachedIccid)) {
                            editor.putString("iccid"+uid, iccid);
                            IOTOnTrialTipsTool.getInstance().removeBean(device.getUID());
                            IOTOnTrialTipsTool.getInstance().removeBean(cachedIccid);
                            setFrameRate(0);
                        }

                        if (needsRecharge()) {
                            IOTOnTrialTipsTool.getInstance().removeBean(device.getUID());
                            IOTOnTrialTipsTool.getInstance().removeBean(cachedIccid);
                        }

                        String phoneNum = simCard.getPhoneNum();
                        if (phoneNum != null && !phoneNum.equals(cachedPhone)) {
                            editor.putString("phone"+uid, phoneNum);
                        }
                        // Always rewritten, so the fallback in canRecharge follows the last
                        // snapshot. Recharge type 1 stores an empty URL and false. When the
                        // recharge bean is null, the URL and browser keys keep their earlier
                        // values.
                        editor.putBoolean("can_recharge"+uid, simCard.getCanRecharge() == 1);
                        if (simCard.getReChargeBean() != null) {
                            int type = simCard.getReChargeBean().getType();
                            if (type != 1) {
                                editor.putString("recharge_url"+uid, simCard.getReChargeBean().getGoTo());
                                editor.putBoolean("embedded_browser"+uid, simCard.getReChargeBean().getBrowserType() == 2);
                            } else {
                                editor.putString("recharge_url"+uid, "");
                                editor.putBoolean("embedded_browser"+uid, false);
                            }
                        }

                        editor.apply();
                        // After the snapshot is stored, the package list is fetched to compute
                        // availability. The result becomes overrideAvailable, and only then does
                        // the allow check run. The listener therefore hears code 1 from the allow
                        // step rather than a direct success code.
                        notifyAvailability(new AvailabilityCallback() {
                            @Override
                            public void onResult(boolean notify) {
                                overrideAvailable = notify;
                                fetchAllowIfNeeded(uid, listener);
                            }
                        });
                    } else if ("506".equals(resultData.getAck())) {
                        if (listener != null) {
                            listener.onCommandResult(uid, -2, 0);
                        }
                    } else if ("505".equals(resultData.getAck())) {
                        if (listener != null) {
                            listener.onCommandResult(uid, -3, 0);
                        }
                    } else {
                        if (listener != null) {
                            listener.onCommandResult(uid, -1, 0);
                        }
                    }


                } else {
                    if (listener != null) {
                        listener.onCommandResult(uid, -1, 0);
                    }
                }
            }
        });
    }

    @Override
    public String getCardId(boolean onlyCard) {
        if(!isSupport()){
            return "";
        }
        String uid = device.getInfo().getEseeid();
        if(!onlyCard && TextUtils.equals("virtual", getSimType())) {
            String imei = device.getDevice().getOptions().getImei();
            if(imei != null){
                return imei;
            }else{
                String key = "imei"+uid;
                imei = prefs.getString(key, "");
                if(!TextUtils.isEmpty(imei)) {
                    return imei;
                }
            }
        }
        String iccid = device.getDevice().getOptions().getIccid();
        if(iccid == null){
            iccid = prefs.getString("iccid"+uid, "");
        }
        return iccid;
    }

    @Override
    public boolean hasPendingTrialPackage() {
        if(!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()){
            return false;
        }

        if (simCard != null && lastPackageFetchTime != 0) {
            boolean firstUse = (getPackageType() == -1 && Float.compare(simCard.getTotalFlow(), 0.01f) == 0 && simCard.getPackageStatus() == -1 && TextUtils.isEmpty(simCard.getPackageId()));
            if (firstUse) {
                if (reversedPackageList != null && !reversedPackageList.isEmpty()) {
                    for (PackageListInfo.DataBean dataBean : reversedPackageList) {
                        if (dataBean.getStatus() == 2) {
                            return dataBean.getPackageType() == 2;
                        }
                    }
                    return false;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int getMaxChannels() {
        if (simCard != null) {
            return simCard.getIotCardTotalTimes();
        }
        return 0;
    }

    @Override
    public String getRechargeUrl() {
        if (simCard != null && simCard.getReChargeBean() != null) {
            if (simCard.getReChargeBean().getType() == 1) {
                return "";
            }
            return simCard.getReChargeBean().getGoTo();
        }
        String eseeid = device.getInfo().getEseeid();
        return prefs.getString("recharge_url"+eseeid, "");
    }

    @Override
    public boolean isPackageListChangedAfterTrial() {
        return prefs.getBoolean("packageListChangeAfterOnTrial" + device.getUID(), false);
    }

    @Override
    public void setAccessControl(boolean onlyShowOnePage, ConnectListener listener) {
        JAODMManager.initManager();
        if(!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()){
            return;
        }

        if (onlyShowOnePage && lastPackageFetchTime != 0) {
            if (lastPackageFetchTime > 0 && lastSimFetchTime > 0) {
                boolean onTrial = hasPendingTrialPackage() || (getPackageType() == 2);
                if (!onTrial) {
                    IOTOnTrialTipsTool.getInstance().removeBean(device.getUID());
                }
            }
            List<PackageListInfo.DataBean> list = getPackageList(-2);
            if (list == null) {
                if (listener != null) {
                    listener.onCommandResult(device.getUID(), 0, packageList != null ? packageList.size() : 0);
                }
                return;
            }
            if (!list.isEmpty()) {
                setFrameRate(1);
            }
            if (listener != null) {
                listener.onCommandResult(device.getUID(), list.size(), packageList != null ? packageList.size() : 0);
            }
        } else {
            requestDeviceInfo(new ListenerCommandForwarder(this, listener));
        }
    }

    /**
     * 获取系统使用剩余流量
     */
    @Override
    public float getNotUsedFlow() {
        return notUsedFlow;
    }

    /**
     * 联通卡总流量大于45但剩余流量不足45
     */
    @Override
    public boolean isCuccFlowInsufficient() {
        return !isHotspotOn() && !isUnlimited() && (getChannelType() == 1 || "CUCC".equals(getOperatorName())) && isSupport()
                && (getTotalFlow() > 45 && getRemainingFlow() < 45);
    }

    @Override
    public String getPackageName() {
        if (simCard != null) {
            return simCard.getPackageName();
        }
        return "";
    }

    @Override
    public int getPackageRemainingTimes() {
        IOTOnTrialTipsTool.OnTrialCacheBean trial = IOTOnTrialTipsTool.getInstance().getMemoryBean(device.getUID());
        if(trial != null){
            return trial.getPackageTotalTimes() - trial.getPackageUseTimes();
        }
        return trialRemaining;
    }

    @Override
    public void setFrameRate(int change) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("packageListChangeAfterOnTrial" + device.getUID(), change > 0);
        editor.apply();
    }

    @Override
    public boolean isSupport() {
        if (supportCache != null) {
            return supportCache;
        }
        if (device.isDemo() || device.isGroup()) {
            supportCache = false;
            return false;
        }

        boolean local = ApiManager.peekInstance().isLocalMode();
        if (local || device.isTemporaryDev()) {
            String iccid = device.getDevice().getOptions().getIccid();
            if (TextUtils.isEmpty(iccid)) {
                String uid = device.getInfo().getEseeid();
                String key = "iccid" + uid;
                iccid = prefs.getString(key, "");
            }
            supportCache = !TextUtils.isEmpty(iccid);
        } else {
            List<Integer> capability = device.getInfo().getCapabilities();
            if (capability != null) {
                supportCache = capability.contains(13);
            } else {
                String iccid = device.getDevice().getOptions().getIccid();
                if (TextUtils.isEmpty(iccid)) {
                    String uid = device.getInfo().getEseeid();
                    String key = "iccid" + uid;
                    iccid = prefs.getString(key, "");
                }
                supportCache = !TextUtils.isEmpty(iccid);
            }
        }
        return supportCache;
    }

    /**
     * 获取系统总流量
     */
    @Override
    public float getTotalFlow() {
        if(isDefaultFlowCardStatus()){
            return totalFlow > 0 ? totalFlow : 5;
        }
        return totalFlow;
    }

    @Override
    public long getIotCardEndTime() {
        IOTOnTrialTipsTool.OnTrialCacheBean cach = IOTOnTrialTipsTool.getInstance().getMemoryBean(getCardId());
        if(cach != null){
            return cach.getIotCardEndTimes();
        }
        return 0;
    }

    @Override
    public List<String> getCustomerPhones() {
        if(!isSupport()){
            return null;
        }
        List<String> coice = null;
        String value = prefs.getString("telephoneCustomer" + device.getUID(), "");
        if(!TextUtils.isEmpty(value)){
            List<TelephoneCustomerInfo.TelPhone> telPhoneList = JsonUtils.getGson().fromJson(value, new TypeWrapper(TelephoneCustomerInfo.TelPhone.class));
            if(telPhoneList != null && telPhoneList.size()>0){
                coice = new ArrayList<>();
                for(TelephoneCustomerInfo.TelPhone ph: telPhoneList){
                    coice.add(ph.getTelphone());
                }
            }
        }
        return coice;
    }

    @Override
    public SimCardInfo.MiniProgramConfig getMiniProgramConfig() {
        if (simCard != null) {
            SimCardInfo.MiniProgramConfig miniProgramConfig = simCard.getMiniProgramConfig();
            if (miniProgramConfig != null && 1 == simCard.getMiniProgramConfig().getMiniProgramType()) {
                if (miniProgramConfig.getConfig() != null
                        && !TextUtils.isEmpty(miniProgramConfig.getConfig().getId())
                        && !TextUtils.isEmpty(miniProgramConfig.getConfig().getPath())) {
                    return miniProgramConfig;
                }
            }
        }
        return null;
    }

    @Override
    public int getMaxPreviewDuration() {
        int playTime = HabitCache.getMaxPreviewDuration();
        if(playTime > 0){
            return playTime;
        }
        return 20;
    }

    @Override
    public int getPackageTotalTimes() {
        if (simCard != null) {
            return simCard.getPackageTotalTimes();
        }
        return 0;
    }

    @Override
    public boolean isUnlimited() {
        if (simCard != null) {
            return simCard.getIsUnlimited() == 1;
        }
        return false;
    }

    /**
     * 剩余流量大于0.01且卡状态为3
     */
    @Override
    public boolean isFlowActive() {
        float sys = getTotalFlow();
        if (sys > 0) {
            float current = getRemainingFlow();
            boolean use2600 = (current == 0.01f && getUsedFlow() == 0 && getNotUsedFlow() == 0 && getTotalFlow() == 0.01f);
            if (use2600 || (isLimitTrafficOpen() != null && isLimitTrafficOpen()) || isSpeedLimitedPreConnect()) {
                current = 0;
            }
            return current > 0.01f && getCardStatus() == 3;
        }
        return false;
    }

    @Override
    public boolean isAllPackageTimeStatus() {
        return allPackageTimeStatus;
    }

    @Override
    public String getTrialDescription() {
        try {
            IOTOnTrialTipsTool.OnTrialCacheBean tryCache = DeviceTrialSync.buildTrialBean(device);
            long endTime = tryCache.getStopTime();
            long startTime = tryCache.getStartTime();
            int useTimes = tryCache.getIotCardTotalTimes() > 0 ? tryCache.getIotCardTotalTimes() : tryCache.getPackageTotalTimes();
            float total = -1;
            // 计算试用期流量
            if (getPackageType() == 2) {
                total = getCurrentPackageTotalFlow();
            } else if (getPackageType() == -1) {
                String uid = device.getUID();
                if (useTimes <= 0) {
                    String orderId = IOTOnTrialTipsTool.getInstance().getPackageOrderId2(uid);
                    if (!TextUtils.isEmpty(orderId)) {
                        List<PackageListInfo.DataBean> actList = getPackageList(1);
                        if (actList != null && !actList.isEmpty()) {
                            for (PackageListInfo.DataBean dataBean : actList) {
                                if (orderId.equals(dataBean.getPackageOrderId())) {
                                    total = dataBean.getPackageTotalFlow();
                                    break;
                                }
                            }
                        }
                        if (total <= 0) {
                            actList = getPackageList(2);
                            if (actList != null && !actList.isEmpty()) {
                                for (PackageListInfo.DataBean dataBean : actList) {
                                    if (orderId.equals(dataBean.getPackageOrderId())) {
                                        total = dataBean.getPackageTotalFlow();
                                        break;
                                    }
                                }
                            }
                        }

                        if (total <= 0) {
                            String all = prefs.getString("allPackageList" + device.getUID(), "");
                            if (!TextUtils.isEmpty(all)) {
                                try {
                                    List<PackageListInfo.DataBean> list = JsonUtils.getGson().fromJson(all, (new TypeToken<List<PackageListInfo.DataBean>>() {
                                    }).getType());
                                    if (list != null && !list.isEmpty()) {
                                        for (PackageListInfo.DataBean data : list) {
                                            if (orderId.equals(data.getPackageOrderId())) {
                                                total = data.getPackageTotalFlow();
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
            }

            if (useTimes > 0) {
                return "按次数（" + useTimes + "次）";
            } else if (endTime > 0 && startTime > 0) {
                // 按天数
                int days = (int) Math.abs((endTime - startTime) / (60 * 60 * 24L));
                if (total <= 0) {
                    return "按天数（" + 0 + "G/" + days + "天）";
                } else if (total >= 1024) {
                    int totalGB = (int) (total / 1024);
                    return "按天数（" + totalGB + "G/" + days + "天）";
                } else {
                    int totalM = (int) total;
                    return "按天数（" + totalM + "M/" + days + "天）";
                }
            }

        } catch (Exception ignored) {
        }
        // Returned when neither form applies or when any step throws.
        return "其他";
    }

    @Override
    public long getTimeOffset() {
        return isDefaultFlowCardStatus() ? 0 : stopTime;
    }

    @Override
    public boolean isAllPackageFlowStatus() {
        return allPackageFlowStatus;
    }

    @Override
    public boolean isSleepIntercept() {
        return 100 == getCardStatus()
                && SimCardInfo.TipsType.TIPS_INTERCEPT.equals(getTipsType())
                && isSupport()
                && !TextUtils.isEmpty(getCardId());
    }

    /**
     * 获取卡号
     */
    @Override
    public String getCardId() {
        return getCardId(false);
    }

    @Override
    public boolean isEmbeddedBrowser() {
        if (!TextUtils.isEmpty(getRechargeUrl())) {
            return simCard != null && simCard.getReChargeBean() != null && simCard.getReChargeBean().getBrowserType() == 2;
        } else {
            String eseeid = device.getInfo().getEseeid();
            return prefs.getBoolean("embedded_browser"+eseeid, false);
        }
    }

    /**
     * 判断是否有可用套餐
     */
    @Override
    public boolean hasPackage() {
        boolean hasSim = false;
        try {
            if (hasUnlimitedPackage() || hasUsablePackage()) {
                hasSim = true;
            }
        } catch (Exception ignored) {
        }
        return hasSim;
    }

    @Override
    public long getDataUsage() {
        if (simCard != null) {
            String orderId = simCard.getPackageOrderId();
            if (!TextUtils.isEmpty(orderId)) {
                List<PackageListInfo.DataBean> active = getPackageList(1);
                if (active != null && !active.isEmpty()) {
                    for (PackageListInfo.DataBean dataBean : active) {
                        if (orderId.equals(dataBean.getPackageOrderId())) {
                            return dataBean.getStartTime();
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public boolean isThirdPartyCard() {
        return isAuthCard == 1;
    }

    @Override
    public boolean hasCustomTip() {
        return SimCardInfo.TipsType.ONLY_TIPS.equals(getTipsType());
    }

    @Override
    public boolean isMessageAllowed() {
        return isSupport() && !TextUtils.isEmpty(getCardId());
    }

    @Override
    public boolean isOnTrialDisabled() {
        return isUnlimited() || isHotspotOn();
    }

    @Override
    public boolean hasPackageWarning() {
        return allPackageFlowStatus || allPackageTimeStatus;
    }

    @Override
    public boolean isBlocked() {
        int status = getCardStatus();
        return status == 4 || status == 6 || status == 8;
    }

    @Override
    public boolean isStatusQueried() {
        return lastSimFetchTime != 0;
    }

    @Override
    public boolean isSpeedLimitedPreConnect() {
        return isSpeedLimited() && device.isPreConnect();
    }

    @Override
    public SimCardInfo.TipsType getTipsType() {
        return SimCardInfo.TipsType.get(tipsType);
    }

    /**
     * Public entry that runs checkAvailability with the given callback.
     */
    public void forwardAvailability(AvailabilityCallback availabilityCallback, String uid, int resultCode, int remaining) {
        checkAvailability(availabilityCallback, uid, resultCode, remaining);
    }

    /**
     * Public entry that runs onSyncResult.
     */
    public void forwardSyncResult(ConnectListener connectListener, String uid, int resultCode, int remaining) {
        onSyncResult(connectListener, uid, resultCode, remaining);
    }

    /**
     * Receives one boolean from checkAvailability; requestSimInfo stores it into
     * overrideAvailable.
     */
    interface AvailabilityCallback {
        void onResult(boolean notify);
    }
}
