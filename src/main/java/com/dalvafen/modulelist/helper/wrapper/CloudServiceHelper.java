/*
 * Base for cloud service managers. The static part fetches the user's cloud service list and
 * records in HabitCache whether any paid, unexpired storage exists. Every instance method here
 * forwards to a function in CloudServiceDefaultsKt with this object as its receiver.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.modulelist.absInterface.CloudServiceDefaultsKt;
import com.dalvafen.modulelist.absInterface.CloudServiceManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;

import java.io.IOException;

/**
 * 云服务辅助类
 */
public abstract class CloudServiceHelper implements CloudServiceManager {

    /**
     * Non-zero while a list request is in flight; volatile so a reset made in the callback is
     * visible to any thread calling fetchCloudServices.
     */
    private volatile static long pendingRequestTime;

    /**
     * 获取列表
     */
    public static void fetchCloudServices() {
        // 仅在没有进行中的请求时才发起请求
        if(pendingRequestTime == 0L) {
            ApiManager apiManager = ApiManager.peekInstance();
            String userToken = PreferenceStore.getInstance().getAccessToken();
            // The value returned by fetchPairOther marks the request as pending; if it is 0 the
            // guard stays open and another call can start a second request.
            pendingRequestTime = apiManager.getCloudApi().fetchPairOther(userToken, "",
                    CloudServiceInfoList.class, new ResultHandler<Integer, CloudServiceInfoList>() {
                        @Override
                        public void onResultBack(Integer responseCode, CloudServiceInfoList data, IOException error) {
                            // Cleared first so any reply, success or not, allows the next fetch.
                            pendingRequestTime = 0L;
                            if (responseCode == 1 && data.getCount() > 0) {
                                updateCloudState(data);
                            }
                        }
                    });
        }
    }

    /**
     * 更新云服务状态
     */
    protected static void updateCloudState(CloudServiceInfoList data) {
        // The flag is reset before the scan, so a list with no qualifying entry, or no list at
        // all, leaves storage marked unavailable.
        HabitCache.setAvailableCloudStorage(false);
        long currentTime = System.currentTimeMillis();
        if (null == data.getList()) {
            return;
        }
        // Example: an entry with is_free 0 and cloud_endtime one hour past now, in seconds, sets
        // the flag; a free entry never does.
        for (CloudServiceInfo info : data.getList()) {
            // 免费期不算
            if(info.getIs_free() != 1
                    // 没过期
                    && info.getCloud_endtime() > (currentTime / 1000)) {
                // One valid plan is enough, so the scan stops at the first match.
                HabitCache.setAvailableCloudStorage(true);
                break;
            }
        }
    }

    public static void updateLvCloudState(LvCloudServiceInfoList data) {
        // Unlike updateCloudState this never resets the flag, so it can only turn storage
        // availability on.
        if (null != data.getData() && null != data.getData().getList()) {
            long currentTime = System.currentTimeMillis();
            for (LvCloudServiceInfo info : data.getData().getList()) {
                // 免费期不算
                if (info.getIs_free() != 1
                        // 没过期
                        && info.getEndtime() > (currentTime / 1000)) {
                    HabitCache.setAvailableCloudStorage(true);
                    break;
                }
            }
        }
    }

    @Override
    public boolean isCloudAvailable(int storageType) {
        // Each override below passes this to the CloudServiceDefaultsKt function named in its
        // body; those names differ from the interface's, e.g. isCloudAvailable calls
        // isActivityJoined, so behaviour must be read there.
        return CloudServiceDefaultsKt.isActivityJoined(this, storageType);
    }

    @Override
    public String getCloudStatusText(int storageType) {
        return CloudServiceDefaultsKt.getCloudServiceName(this, storageType);
    }

    @Override
    public boolean isCloudChannelOpen(int channelNum) {
        return CloudServiceDefaultsKt.isCloudSupported(this, channelNum);
    }

    @Override
    public int getCloudPlanType() {
        return CloudServiceDefaultsKt.getCloudServiceStatus(this);
    }

    @Override
    public boolean isCloudPlanValid(int storageType) {
        return CloudServiceDefaultsKt.isCloudBound(this, storageType);
    }

    @Override
    public void requestActivityDetail(ResultHandler<Integer, ActivityDetailInfo> callback) {
        CloudServiceDefaultsKt.requestParticipation(this, callback);
    }

    @Override
    public boolean isCloudOpened(int channelNum) {
        return CloudServiceDefaultsKt.canUseCloudService(this, channelNum);
    }

    @Override
    public void requestActivityParticipation(ResultHandler<Integer, ActivityParticipateInfo> callback) {
        CloudServiceDefaultsKt.requestCloudInfo(this, callback);
    }

    @Override
    public String getCloudUid() {
        return CloudServiceDefaultsKt.getCloudRegion(this);
    }

    @Override
    public String getCloudPlanName() {
        return CloudServiceDefaultsKt.getCloudToken(this);
    }

    @Override
    public String getCloudServerUrl() {
        return CloudServiceDefaultsKt.getCloudAccount(this);
    }

    @Override
    public ActivityDetailInfo getActivityDetailInfo() {
        return CloudServiceDefaultsKt.getActivityDetail(this);
    }

    @Override
    public boolean isCloudRecording(int channelIndex) {
        return CloudServiceDefaultsKt.isCloudServiceOpen(this, channelIndex);
    }
}
