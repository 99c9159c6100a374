package com.dalvafen.modulelist.absInterface;

import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;

import java.util.List;

import org.json.JSONArray;

/**
 * Cloud storage state and requests for one device. Most queries take a service type as an int.
 */
public interface CloudServiceManager {

    boolean isSupport();

    void setDeviceOption(OptionCallback optionCallback);

    /**
     * Returns a boolean immediately and also reports through the handler and optionCallback.
     */
    boolean openCloudService(boolean isOpen, boolean isPreview, ResultHandler<Integer, BaseInfo> handler, OptionCallback optionCallback);

    /**
     * dateFormat is a boxed Integer, so it may be null.
     */
    void setCloudService(boolean isOpen, int type, boolean isPreview, Integer dateFormat, ResultHandler<Integer, BaseInfo> handler, OptionCallback optionCallback);

    int getCloudStatus();

    boolean isCloudOpened(int type);

    void requestCloudServiceList(ResultHandler<Integer, CloudServiceInfoList> handler);

    void queryLocalCloudService(int localCloudServiceType, ResultHandler<Integer, LocalCloudServiceInfo> handler);

    void requestLvCloudList(ResultHandler<Integer, LvCloudServiceInfoList> handler);

    void requestGoodsList(ResultHandler<Integer, GoodsInfo> handler);

    void purchaseCloudGoods(GoodsInfo goodsInfo, ResultHandler<Integer, BaseInfo> handler);

    boolean isCloudChannelOpen(int type);

    boolean isCloudPlanValid(int type);

    boolean isCloudAvailable(int type);

    List<CloudServiceInfo> getCloudServices();

    boolean hasAnyCloud();

    LocalCloudServiceInfo getLocalCloudService(int type);

    List<CloudServiceInfo> getCloudServicesByChannel(int type);

    /**
     * enableCloud, disableCloud and requestCloudRefresh report only through the handler.
     */
    void enableCloud(ResultHandler<Integer, Object> resultHandler);

    void disableCloud(ResultHandler<Integer, Object> resultHandler);

    void requestCloudRefresh(ResultHandler<Integer, Object> resultHandler);

    boolean isCloudReady();

    boolean hasCloudChannel(int type);

    boolean isCloudRecording(int type);

    int getCloudRemainDays(int type);

    int getCloudDays(int type);

    boolean isCloudPaid(int type);

    int getCloudChannelState(int type);

    String getCloudStatusText(int type);

    String getCloudPlanName();

    int getCloudPlanType();

    boolean isCloudAlarmOn(int type);

    void requestActivityDetail(ResultHandler<Integer, ActivityDetailInfo> resultHandler);

    ActivityDetailInfo getActivityDetailInfo();

    /**
     * Builds event data as JSON for playback or not, per isPlaying.
     */
    JSONArray getCloudEventsJson(boolean isPlaying);

    void requestActivityParticipation(ResultHandler<Integer, ActivityParticipateInfo> resultHandler);

    boolean isCloudConnected();

    String getCloudServerUrl();

    String getCloudUid();

    /**
     * Takes a channel rather than a service type.
     */
    int getCloudExpireDays(int channel);

    /**
     * Whole days since the channel's value-added service (the camera entry's endtime field, in
     * seconds, see CameraInfo.getServiceEndtime) ended: 0 or more once it has ended, -1 while it
     * runs or when the entry has none.
     */
    int getAddedServiceExpiredDays(int channel);

    /** The channel's cloud end time (CameraInfo.getEndtime, in seconds); 0 when unknown. */
    long getExpireTime(int channel);

    /**
     * The cloud services the device still holds, as the list of the channels bound to one
     * (getCloudEventsJson), or "" when it holds none; openOnly keeps only the channels whose
     * service is open.
     */
    default String getOfflineCloudId(boolean openOnly) {
        JSONArray channels = getCloudEventsJson(openOnly);
        return channels.length() == 0 ? "" : channels.toString();
    }

    /**
     * The device's cloud service records full time (service type_kind 1).
     */
    /**
     * The end of the loaded free-cloud activity (its activity_time, in seconds) as a date
     * "yyyy-MM-dd", for the free cloud storage dialog; "" while no activity with an end is loaded.
     */
    default String getExpireInfo() {
        ActivityDetailInfo detail = getActivityDetailInfo();
        if (detail == null || detail.getData() == null || detail.getData().getActivity_time() == null
                || detail.getData().getActivity_time().getEnd_time() <= 0) {
            return "";
        }
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
                .format(new java.util.Date(detail.getData().getActivity_time().getEnd_time() * 1000L));
    }

    default boolean isFullTimeRecord() {
        return hasServiceOfKind(1);
    }

    /**
     * The device's cloud service records events (service type_kind 2).
     */
    default boolean isEventRecord() {
        return hasServiceOfKind(2);
    }

    private boolean hasServiceOfKind(int kind) {
        int channel = getCloudStatus();
        List<CloudServiceInfo> services = channel < 0 ? null : getCloudServicesByChannel(channel);
        if (services != null) {
            for (CloudServiceInfo service : services) {
                if (service.getType_kind() == kind) {
                    return true;
                }
            }
        }
        return false;
    }
}
