/*
 * Adapts one device's cloud-storage state to CloudServiceHelper. It answers per-channel questions
 * such as binding, payment, expiry and days left from the device's camera records, and it answers
 * service-package questions from a list of bound services fetched from the cloud API. That fetched
 * list is cached in static fields shared by every instance, then rebuilt per instance into a
 * channel-keyed map sorted by start time, so requestLvCloudList must run before the per-channel
 * service queries return data. requestCloudRefresh starts a callback chain: disableCloud, then
 * StatusQueryCallback, then queryCloudStatus, then GoodsFetchCallback, then fetchMatchingGoods.
 * Purchase requests all end in dispatchPurchase.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.util.SparseArray;

import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.LvGoodInfo;
import com.dalvafen.http.pojo.cloud.LvGoodsListInfo;
import com.dalvafen.http.pojo.cloud.OSSGoodsListInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.app.jagles.helper.voice.VoiceExecutor;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.DateUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudServiceWrapper extends CloudServiceHelper {

    private DeviceWrapper deviceWrapper;
    /**
     * Static, so every wrapper sees it; it is set only when a fetch succeeds with a count above
     * zero, and cleared to null just before each new fetch.
     */
    private static LvCloudServiceInfoList cachedServiceList;
    /**
     * Raw goods response, reused by fetchMatchingGoods while goodsCacheTime is less than 20000 ms
     * old.
     */
    private static LvGoodsListInfo cachedGoodsList;
    private static volatile long goodsCacheTime;
    /**
     * Holds the value returned by fetchAll while a service-list request is in flight and is reset
     * to 0 in that request's callback; a nonzero value makes requestLvCloudList wait and
     * isCloudConnected return true.
     */
    private static volatile long pendingRequest;

    /**
     * Both are built by rebuildServiceMap. They stay null until its first run, which makes
     * getCloudServicesByChannel return null.
     */
    private List<LvCloudServiceInfo> allServices;
    private SparseArray<List<CloudServiceInfo>> serviceMap;

    public CloudServiceWrapper(DeviceWrapper deviceWrapper) {
        this.deviceWrapper = deviceWrapper;
    }

    /**
     * Reports true only when statusCode is 1, the response JSON has ack "200", and its data object
     * has status 0. A null cb returns before any request is made.
     */
    final void queryCloudStatus(final ResultHandler<Integer, Boolean> cb) {
        if (cb == null) return;

        final ResultHandler<Integer, BaseInfo> internalCb = new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer statusCode, BaseInfo info, IOException error) {
                if (statusCode == 1) {
                    try {
                        JSONObject json = new JSONObject(info.toString());
                        String ack = json.optString("ack");
                        if ("200".equals(ack)) {
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                int status = data.optInt("status", -1);
                                cb.onResultBack(statusCode, status == 0, null);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Also reached when ack differs, data is missing, or parsing throws, so the caller
                // receives false together with the original status code.
                cb.onResultBack(statusCode, false, null);
            }
        };

        // The request is keyed by the stored access token and the device's eseeid.
        ApiManager.peekInstance().getCloudApi().fetchByPair(PreferenceStore.getInstance().getAccessToken(), deviceWrapper.getInfo().getEseeid(), BaseInfo.class, internalCb);
    }

    /**
     * Looks for goods whose channel count fits this device and hands each match to cb as a
     * GoodsInfo. A cache hit instead passes the unfiltered LvGoodsListInfo.
     */
    final void fetchMatchingGoods(final ResultHandler<Integer, Object> cb) {
        // For example, a second call 15 s after a successful fetch returns cachedGoodsList at
        // once; after 20 s it fetches again.
        if (cachedGoodsList != null && System.currentTimeMillis() - goodsCacheTime < 20000) {
            cb.onResultBack(1, cachedGoodsList, null);
            return;
        }

        ApiManager.peekInstance().getCloudApi().fetchByKey(PreferenceStore.getInstance().getAccessToken(), LvGoodsListInfo.class, new ResultHandler<Integer, LvGoodsListInfo>() {
            @Override
            public void onResultBack(Integer statusCode, LvGoodsListInfo info, IOException error) {
                if (statusCode == 1) {
                    if (info != null) {
                        // Cached before any filtering, which is why a cache hit returns the raw
                        // list rather than a matched GoodsInfo.
                        cachedGoodsList = info;
                        goodsCacheTime = System.currentTimeMillis();
                        if (info.getData() == null) {
                            cb.onResultBack(1, null, null);
                        } else {
                            List<LvGoodInfo> goodsList = info.getData().getList();
                            if (goodsList == null || goodsList.isEmpty()) {
                                cb.onResultBack(1, null, null);
                            } else {
                                // Counts channels whose camera has cloud_id 0, the channels with
                                // no cloud service bound.
                                int freeChannels = 0;
                                for (CameraInfo camera : deviceWrapper.getInfo().getCameralist()) {
                                    if (camera.getCloud_id() == 0) {
                                        freeChannels++;
                                    }
                                }
                                for (LvGoodInfo goodInfo : goodsList) {
                                    // Only goods with a positive channel count and product kind 1
                                    // or 2 are considered.
                                    if (goodInfo.getChannel_count() > 0 && (goodInfo.getProduct_kind() == 1 || goodInfo.getProduct_kind() == 2)) {
                                        GoodsInfo goodsInfo;
                                        // A one-channel good matches only a device reporting
                                        // exactly one channel, and it ends the search. A
                                        // multi-channel good matches when there are enough free
                                        // channels, and the loop keeps going. For example, with 4
                                        // free channels, goods for 2 and 4 channels both reach cb.
                                        if (goodInfo.getChannel_count() == 1) {
                                            if (deviceWrapper.getChannelCount() == 1) {
                                                goodsInfo = new GoodsInfo();
                                                copyGoodsInfo(goodInfo, goodsInfo);
                                                cb.onResultBack(1, goodsInfo, null);
                                                return;
                                            }
                                        } else if (freeChannels >= goodInfo.getChannel_count()) {
                                            goodsInfo = new GoodsInfo();
                                            copyGoodsInfo(goodInfo, goodsInfo);
                                            cb.onResultBack(1, goodsInfo, null);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        cb.onResultBack(1, null, null);
                    }
                } else {
                    cb.onResultBack(statusCode, null, null);
                }
            }
        });
    }

    private void purchaseOnline(boolean autoRenew, ResultHandler<Integer, BaseInfo> payCallback, OptionCallback optCallback) {
        onlinePurchaseStub(autoRenew, payCallback, optCallback);
    }

    private void purchaseOffline(boolean autoRenew, ResultHandler<Integer, BaseInfo> payCallback, OptionCallback optCallback) {
        offlinePurchaseStub(autoRenew, payCallback, optCallback);
    }

    public boolean hasCachedServices() {
        return cachedServiceList != null;
    }

    /**
     * Maps the listing's fields onto GoodsInfo, renaming product_* to service_* or type_kind,
     * icon_url to goods_imgurl and video_type to type_video. It does nothing if either argument is
     * null.
     */
    private void copyGoodsInfo(LvGoodInfo lvGoodInfo, GoodsInfo goodsInfo) {
        if (null != lvGoodInfo && null != goodsInfo) {
            goodsInfo.setGoods_id(lvGoodInfo.getGoods_id());
            goodsInfo.setGoods_imgurl(lvGoodInfo.getIcon_url());
            goodsInfo.setGoods_name(lvGoodInfo.getGoods_name());
            goodsInfo.setGoods_describe(lvGoodInfo.getGoods_describe());
            goodsInfo.setGoods_detail(lvGoodInfo.getGoods_detail());
            goodsInfo.setChannel_count(lvGoodInfo.getChannel_count());
            goodsInfo.setService_name(lvGoodInfo.getProduct_name());
            goodsInfo.setService_describe(lvGoodInfo.getProduct_describe());
            goodsInfo.setService_ceil(lvGoodInfo.getProduct_ceil());
            goodsInfo.setType_kind(lvGoodInfo.getProduct_kind());
            goodsInfo.setService_cycle(lvGoodInfo.getProduct_cycle());
            goodsInfo.setService_length(lvGoodInfo.getProduct_length());
            goodsInfo.setType_video(lvGoodInfo.getVideo_type());
        }
    }

    /**
     * Same test as isCloudReady and hasAnyCloud.
     */
    @Override
    public boolean isSupport() {
        boolean available = !isCloudUnavailable();

        return available;
    }

    @Override
    public int getCloudStatus() {
        int result = -1;
        if (isCloudUnavailable()) {
            return result;
        }

        for (CameraInfo cameraInfo : deviceWrapper.getInfo().getCameralist()) {
            if (cameraInfo.getCloud_id() > 0) {
                result = cameraInfo.getChannel();
                break;
            }
        }

        return result;
    }

    /**
     * Cloud is unavailable when the cloud store is disabled in HabitCache or the device comes from
     * a share.
     */
    private boolean isCloudUnavailable() {
        return !HabitCache.isEnableCloudStore() || deviceWrapper.isFromShare();
    }

    @Override
    public void setDeviceOption(OptionCallback callback) {

    }

    @Override
    public boolean hasCloudChannel(int channel) {
        // True when the channel's camera carries a positive cloud_id.
        CameraInfo info = deviceWrapper.getCameraInfo(channel);

        return info.getCloud_id() > 0;
    }

    @Override
    public boolean isCloudConnected() {
        // Reflects only whether a service-list fetch is in flight.
        return pendingRequest != 0;
    }

    @Override
    public boolean isCloudReady() {
        return !isCloudUnavailable();
    }

    @Override
    public boolean isCloudPaid(int channel) {
        // Paid means cloud_status equals 1.
        CameraInfo cameraInfo = deviceWrapper.getCameraInfo(channel);

        return cameraInfo.getCloud_status() == 1;
    }

    @Override
    public int getCloudDays(int channel) {
        return DateUtils.getRemainDays(deviceWrapper.getCameraInfo(channel).getEndtime());
    }

    /**
     * Gives the whole days elapsed since the camera's added-service end time, in seconds. It
     * returns -1 for a missing camera, an end time of zero or less, or an end time still in the
     * future. For example, an end time 90000 s in the past gives 1.
     */
    @Override
    public int getAddedServiceExpiredDays(int channel) {
        CameraInfo camera = deviceWrapper.getCameraInfo(channel);
        long now = System.currentTimeMillis() / 1000;
        if (camera == null || camera.getServiceEndtime() <= 0 || camera.getServiceEndtime() > now) {
            return -1;
        }
        return (int) ((now - camera.getServiceEndtime()) / (24 * 3600L));
    }

    @Override
    public long getExpireTime(int channel) {
        CameraInfo camera = deviceWrapper.getCameraInfo(channel);
        // Returns 0 when the channel has no camera record.
        return camera == null ? 0 : camera.getEndtime();
    }

    @Override
    public int getCloudExpireDays(int channel) {
        CameraInfo cameraInfo = deviceWrapper.getCameraInfo(channel);
        if (cameraInfo == null) {
            return -1;
        }
        return DateUtils.getExpireDays(cameraInfo.getEndtime());
    }

    /**
     * Reads cloud_days, copied from product_cycle, of the earliest-starting service, since
     * rebuildServiceMap sorts each list by start time. Returns 0 when the channel has no services
     * or the map has not been built.
     */
    @Override
    public int getCloudRemainDays(int channel) {
        List<CloudServiceInfo> infoList = getCloudServicesByChannel(channel);

        if (infoList == null || infoList.size() == 0) {
            return 0;
        }
        return infoList.get(0).getCloud_days();
    }

    @Override
    public boolean isCloudAlarmOn(int channel) {
        // True when the earliest-starting service on the channel is free (is_free 1); false when
        // there are none.
        List<CloudServiceInfo> infoList = getCloudServicesByChannel(channel);

        if (infoList == null || infoList.size() == 0) {
            return false;
        }

        return infoList.get(0).getIs_free() == 1;
    }

    /**
     * Rounds the time left before the camera's end time into days. An extra 0 or 1 hour is
     * dropped; any larger remainder adds a day. For example, 49 hours left gives day 2, hour 1, so
     * it returns 2, while 53 hours gives 3. It returns -1 for a missing camera, an end time of 0,
     * or an end time already passed.
     */
    @Override
    public int getCloudChannelState(int channel) {
        CameraInfo cameraInfo = deviceWrapper.getCameraInfo(channel);
        if (cameraInfo != null && cameraInfo.getEndtime() > 0) {
            long serverTime = System.currentTimeMillis() / 1000;
            if (serverTime <= cameraInfo.getEndtime()) {
                // 计算到期日期
                long endtime = cameraInfo.getEndtime();
                long spendTime = endtime - serverTime;
                // Equals zero only when now is exactly the end time, which yields 0.
                if (spendTime > 0) {
                    // 总共剩余小时
                    long totalHour = spendTime / 3600;
                    // 计算剩余天数
                    int day = (int) (totalHour / 24);
                    int hour = (int) (totalHour % 24);
                    if (hour == 0) {
                        return day;
                    } else if (hour == 1) { // 只多出一小时时不加一天
                        return day;
                    } else { // 有小时超出一天，天数加一
                        return day + 1;
                    }
                } else {
                    // 已到过期时间
                    return 0;
                }
            } else {
                return -1;
            }
        }

        return -1;
    }

    /**
     * Has three paths: serve the static cache, wait for a fetch already in flight, or start a new
     * fetch. On each path this instance's serviceMap is rebuilt from whatever list is cached.
     */
    @Override
    public void requestLvCloudList(final ResultHandler<Integer, LvCloudServiceInfoList> callback) {
        if (hasCachedServices()) {
            // Rebuilt on every call because the cache may have been filled by a wrapper for
            // another device, and the map keeps only this device's services.
            rebuildServiceMap(cachedServiceList.getData().getList());
            if (callback != null) {
                callback.onResultBack(1, cachedServiceList, null);
            }
            return;
        }

        if (pendingRequest != 0) {
            // 等待正在进行的请求结束后再使用其结果
            VoiceExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    while (pendingRequest != 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (cachedServiceList != null) {
                        rebuildServiceMap(cachedServiceList.getData().getList());
                    }
                    if (callback != null) {
                        callback.onResultBack(cachedServiceList != null ? 1 : -1, cachedServiceList, null);
                    }
                }
            });

            return;
        }

        // Cleared so that hasCachedServices is false while the new request runs.
        cachedServiceList = null;
        pendingRequest = ApiManager.peekInstance().getCloudApi().fetchAll(LvCloudServiceInfoList.class, new ResultHandler<Integer, LvCloudServiceInfoList>() {
            @Override
            public void onResultBack(Integer code, LvCloudServiceInfoList list, IOException ex) {
                pendingRequest = 0;

                // Only a successful reply with a count above zero updates the helper's shared
                // cloud state, the cache and the map. The callback receives the raw code, list and
                // exception in every case.
                if (code == 1 && list.getData().getCount() > 0) {
                    CloudServiceHelper.updateLvCloudState(list);

                    cachedServiceList = list;

                    rebuildServiceMap(cachedServiceList.getData().getList());
                }
                if (callback != null) {
                    callback.onResultBack(code, list, ex);
                }
            }
        });
    }

    /**
     * Reuses the existing containers. allServices receives every service, while serviceMap keeps
     * only services bound (bind_status 1) to this device's UID, grouped by channel and converted
     * to CloudServiceInfo.
     */
    private void rebuildServiceMap(List<LvCloudServiceInfo> services2) {
        if (serviceMap != null) {
            serviceMap.clear();
        } else {
            serviceMap = new SparseArray<>();
        }

        if (allServices == null) {
            allServices = new ArrayList<>();
        } else {
            allServices.clear();
        }

        for (LvCloudServiceInfo service : services2) {
            allServices.add(service);
            if (deviceWrapper.getUID().equals(service.getDevice_id()) && service.getBind_status() == 1) {
                List<CloudServiceInfo> services = serviceMap.get(service.getChannel());
                if (services == null) {
                    services = new ArrayList<>();
                    serviceMap.put(service.getChannel(), services);
                }
                CloudServiceInfo cloud = new CloudServiceInfo();
                cloud.setCloud_starttime(service.getStarttime());
                cloud.setCloud_endtime(service.getEndtime());
                cloud.setCloud_id(service.getId());
                cloud.setCloud_name(service.getGoods_name());
                cloud.setCloud_days(service.getProduct_cycle());
                cloud.setIs_free(service.getIs_free());
                services.add(cloud);
            }
        }

        // 按开始时间排序
        for (int i = 0; i < serviceMap.size(); i++) {
            int channel = serviceMap.keyAt(i);
            // Ascending start time puts the earliest service at index 0, which getCloudRemainDays
            // and isCloudAlarmOn rely on.
            Collections.sort(serviceMap.get(channel), new Comparator<CloudServiceInfo>() {
                @Override
                public int compare(CloudServiceInfo cloudServiceInfo, CloudServiceInfo t1) {
                    return Long.compare(cloudServiceInfo.getCloud_starttime(), t1.getCloud_starttime());
                }
            });
        }
    }

    @Override
    public void queryLocalCloudService(int channel, ResultHandler<Integer, LocalCloudServiceInfo> callback) {
        CloudServiceInfo serviceInfo = null;
        List<CloudServiceInfo> cloudList = getCloudServicesByChannel(channel);
        CloudServiceInfo lastCloudInfo = null;
        if (cloudList != null) {
            // Milliseconds here, while service times are stored in seconds, hence the
            // multiplications by 1000L below.
            long timeNow = System.currentTimeMillis();
            // 筛出所有过期的服务
            Iterator<CloudServiceInfo> iterator = cloudList.iterator();
            long start = 0;
            long end = 0;
            long originStart = 0;
            long originEnd = 0;
            while (iterator.hasNext()) {
                CloudServiceInfo service = iterator.next();
                originStart = service.getCloud_starttime() * 1000L;
                originEnd = service.getCloud_endtime() * 1000L;
                if (originEnd < timeNow) {
                    lastCloudInfo = service;
                    // Removes only from the copy returned by getCloudServicesByChannel, so
                    // serviceMap keeps expired entries. lastCloudInfo ends as the last expired
                    // service in start order.
                    iterator.remove();
                } else {
                    if (originStart <= timeNow) {
                        // The last unexpired service that has already started becomes the current
                        // one.
                        serviceInfo = service;
                    }
                    // 获取最小开始时间
                    if (start == 0) {
                        start = originStart;
                    } else {
                        // A zero start time never lowers a nonzero minimum; it is only replaced by
                        // the next service's start.
                        if (originStart > 0) {
                            start = Math.min(start, originStart);
                        }
                    }
                    // 获取最大结束时间
                    end = Math.max(end, originEnd);
                }
            }

            LocalCloudServiceInfo info = new LocalCloudServiceInfo();
            info.setStartTime(start);
            info.setEndTime(end);
            info.setChannel(channel);
            info.setLastServiceInfo(lastCloudInfo);
            info.setServiceInfo(serviceInfo);
            if (serviceInfo != null) {
                info.setFree(serviceInfo.getIs_free() == 1);
                // Mixes second and millisecond values. For example, a 30-day package with 10.5
                // days left gives originTotalDay 30, originLeftDay 10 + 1 = 11 and currentLeftHour
                // 252. totalLeftDay instead measures to the latest end among all unexpired
                // services.
                int originTotalDay = (serviceInfo.getCloud_endtime() - serviceInfo.getCloud_starttime()) / (24 * 3600);
                int originLeftDay = (int) (serviceInfo.getCloud_endtime() - timeNow / 1000) / (24 * 3600) + 1;
                int totalLeftDay = (int) ((end - timeNow) / 1000) / (24 * 3600) + 1;
                int currentLeftHour = (int) (serviceInfo.getCloud_endtime() - timeNow / 1000) / 3600;
                info.setUsingPackageTotalDay(originTotalDay);
                info.setCircleDay(serviceInfo.getCloud_days());
                info.setCurrentLeftDay(originLeftDay);
                info.setCurrentLeftHour(currentLeftHour);
                info.setTotalLeftDay(totalLeftDay);

                if (callback != null) {
                    callback.onResultBack(1, info, null);
                }
            } else {
                if (callback != null) {
                    callback.onResultBack(2, info, null);
                }
            }
        } else {
            if (callback != null) {
                callback.onResultBack(-1, null, null);
            }
        }
    }


    @Override
    public LocalCloudServiceInfo getLocalCloudService(int channel) {
        CloudServiceInfo serviceInfo = null;
        List<CloudServiceInfo> cloudList = getCloudServicesByChannel(channel);
        CloudServiceInfo lastCloudInfo = null;
        if (cloudList != null) {
            long timeNow = System.currentTimeMillis();
            // 筛出所有过期的服务
            Iterator<CloudServiceInfo> iterator = cloudList.iterator();
            long start = 0;
            long end = 0;
            long originStart = 0;
            long originEnd = 0;
            while (iterator.hasNext()) {
                CloudServiceInfo service = iterator.next();
                originStart = service.getCloud_starttime() * 1000L;
                originEnd = service.getCloud_endtime() * 1000L;
                if (originEnd < timeNow) {
                    lastCloudInfo = service;
                    iterator.remove();
                } else {
                    if (originStart <= timeNow) {
                        serviceInfo = service;
                    }
                    // 获取最小开始时间
                    if (start == 0) {
                        start = originStart;
                    } else {
                        if (originStart > 0) {
                            start = Math.min(start, originStart);
                        }
                    }
                    // 获取最大结束时间
                    end = Math.max(end, originEnd);
                }
            }

            LocalCloudServiceInfo info = new LocalCloudServiceInfo();
            info.setStartTime(start);
            info.setEndTime(end);
            info.setChannel(channel);
            info.setLastServiceInfo(lastCloudInfo);
            info.setServiceInfo(serviceInfo);
            if (serviceInfo != null) {
                info.setFree(serviceInfo.getIs_free() == 1);
                int originTotalDay = (serviceInfo.getCloud_endtime() - serviceInfo.getCloud_starttime()) / (24 * 3600);
                int originLeftDay = (int) (serviceInfo.getCloud_endtime() - timeNow / 1000) / (24 * 3600) + 1;
                int totalLeftDay = (int) ((end - timeNow) / 1000) / (24 * 3600) + 1;
                int currentLeftHour = (int) (serviceInfo.getCloud_endtime() - timeNow / 1000) / 3600;
                info.setUsingPackageTotalDay(originTotalDay);
                info.setCircleDay(serviceInfo.getCloud_days());
                info.setCurrentLeftDay(originLeftDay);
                info.setCurrentLeftHour(currentLeftHour);
                info.setTotalLeftDay(totalLeftDay);
            }

            return info;
        }

        return null;
    }


    @Override
    public List<CloudServiceInfo> getCloudServicesByChannel(int channel) {
        if (serviceMap != null) {
            List<CloudServiceInfo> services = serviceMap.get(channel);
            if (services != null) {
                return new ArrayList<>(services);
            } else {
                return new ArrayList<>(1);
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean hasAnyCloud() {
        return !isCloudUnavailable();
    }

    @Override
    public List<CloudServiceInfo> getCloudServices() {
        return null;
    }

    @Override
    public void requestCloudServiceList(final ResultHandler<Integer, CloudServiceInfoList> callback) {
        if (callback != null) {
            callback.onResultBack(1, null, null);
        }
    }

    @Override
    public void disableCloud(ResultHandler<Integer, Object> callback) {
        callback.onResultBack(1, true, null);
    }

    @Override
    public void enableCloud(ResultHandler<Integer, Object> callback) {
        callback.onResultBack(1, false, null);
    }


    @Override
    public void requestCloudRefresh(ResultHandler<Integer, Object> callback) {
        if (callback == null) {
            return;
        }
        // 先确认云状态，再拉取匹配的商品
        StatusQueryCallback statusQueryCallback = new StatusQueryCallback(this, callback);
        disableCloud(statusQueryCallback);
        callback.onResultBack(1, null, null);
    }

    @Override
    public void requestGoodsList(final ResultHandler<Integer, GoodsInfo> callback) {
        ApiManager.peekInstance().getCloudApi().getCloudGoodsList(PreferenceStore.getInstance().getAccessToken(), OSSGoodsListInfo.class, new ResultHandler<Integer, OSSGoodsListInfo>() {
            @Override
            public void onResultBack(Integer code, OSSGoodsListInfo info, IOException ex) {
                List<GoodsInfo> goodsList = new ArrayList<>();
                boolean support = code == 1;
                if (support) {
                    if (info.getData() != null) {
                        List<GoodsInfo> tList = info.getData().getList();
                        int size = tList.size();
                        for (int i = 0; i < size; i++) {
                            GoodsInfo temp = tList.get(i);
                            if (!temp.getGoods_name().contains("ios")) {
                                goodsList.add(temp);
                            }
                        }
                    }
                }
                int size = goodsList.size();
                if (size > 0) {
                    GoodsInfo minPriceGoods = goodsList.get(0);
                    for (GoodsInfo info2 : goodsList) {
                        // Strict less-than keeps the first good among equal prices.
                        if (info2.getSale_price() < minPriceGoods.getSale_price()) {
                            minPriceGoods = info2;
                        }
                    }
                    minPriceGoods.setPrice(minPriceGoods.getSale_price() / 100f);
                    callback.onResultBack(1, minPriceGoods, null);
                    return;
                }

                callback.onResultBack(1, null, null);
            }
        });
    }

    @Override
    public void purchaseCloudGoods(GoodsInfo goodsInfo, final ResultHandler<Integer, BaseInfo> callback) {
        if (goodsInfo == null) {
            if (callback != null) {
                callback.onResultBack(-1, null, null);
            }
            return;
        }
        ApiManager.peekInstance().getCloudApi().createFreeOrder(PreferenceStore.getInstance().getAccessToken(), deviceWrapper.getInfo().getEseeid(), goodsInfo.getGoods_id(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer code, BaseInfo info, IOException ex) {
                if (callback == null) {
                    return;
                }
                if (code == 1) {
                    try {
                        if (info != null && "200".equals(new JSONObject(info.toString()).optString("ack"))) {
                            dispatchPurchase(true, null, true, new ResultHandler<Integer, BaseInfo>() {
                                @Override
                                public void onResultBack(Integer resultCode, BaseInfo result, IOException error) {
                                    callback.onResultBack(1, result, error);
                                }
                            }, null);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResultBack(-1, info, ex);
                } else {
                    callback.onResultBack(code, null, ex);
                }
            }
        });
    }

    @Override
    public JSONArray getCloudEventsJson(boolean onlyPaid) {
        JSONArray array = new JSONArray();
        if (isCloudUnavailable()) {
            return array;
        }
        for (CameraInfo cameraInfo : deviceWrapper.getInfo().getCameralist()) {
            if (cameraInfo.getCloud_id() > 0 && (!onlyPaid || cameraInfo.getCloud_status() == 1)) {
                array.put(cameraInfo.getChannel());
            }
        }
        return array;
    }

    @Override
    public boolean openCloudService(boolean online, boolean autoRenew, ResultHandler<Integer, BaseInfo> callback, OptionCallback option) {
        JSONArray array = getCloudEventsJson(false);
        if (array.length() <= 0) {
            return false;
        }
        dispatchPurchase(online, array.toString(), autoRenew, callback, option);
        return true;
    }

    @Override
    public void setCloudService(boolean isOn, int flags, boolean cloudStatus, Integer connectionLevel, ResultHandler<Integer, BaseInfo> callback, OptionCallback optionCallback){
        dispatchPurchase(isOn, "", cloudStatus, callback, optionCallback);
    }

    /**
     * The online flag alone picks between the online and offline purchase paths.
     */
    private void dispatchPurchase(boolean online, String orderResult, boolean autoRenew, ResultHandler<Integer, BaseInfo> callback, OptionCallback optionCallback) {
        if (online) {
            purchaseOnline(autoRenew, callback, optionCallback);
        } else {
            purchaseOffline(autoRenew, callback, optionCallback);
        }
    }

    private void onlinePurchaseStub(boolean isCharge, ResultHandler<Integer, BaseInfo> callback, OptionCallback optionCallback) {
    }

    private void offlinePurchaseStub(boolean isCharge, ResultHandler<Integer, BaseInfo> callback, OptionCallback optionCallback) {
    }
}
