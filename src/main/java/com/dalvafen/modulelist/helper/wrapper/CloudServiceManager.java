/*
 * Tracks cloud-storage state for one wrapped device. It fetches the account's cloud service list
 * through the cloud API and keeps it in a static cache that every instance shares. It splits that
 * list into unbound services and per-channel lists sorted by start time, and the remaining-day and
 * expiry queries read those lists. Opening or closing channels goes to the server first; on
 * success the channel statuses are written into the camera info and, when asked, pushed to the
 * device as option commands. The promo, free-goods and activity methods read the goods list,
 * free-goods device info, ad config and activity detail fields without null checks, so those
 * fields need to be set before the methods run.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.text.TextUtils;
import android.util.SparseArray;

import com.app.jagles.helper.voice.VoiceExecutor;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.base.CloudApi;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.log.ans.ADVideoClaimResultLogger;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfoList;
import com.dalvafen.http.pojo.cloud.CloudFreeGoodsDeviceInfo;
import com.dalvafen.http.pojo.cloud.CloudFreeGoodsInfoList;
import com.dalvafen.http.pojo.cloud.CloudResultInfo;
import com.dalvafen.http.pojo.cloud.CloudResultInfoList;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.FreeCloudResultInfo;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.OSSGoodsListInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.modulelist.absInterface.CloudServiceDefaultsKt;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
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

/**
 * Answers the CloudServiceHelper queries for the single DeviceWrapper given at construction.
 * Instance fields hold per-device results, while cachedServiceList and requestId are static and so
 * shared by every manager, whichever device it wraps.
 */
public class CloudServiceManager extends CloudServiceHelper {

    private DeviceWrapper deviceWrapper;
    /**
     * Result of the last successful status fetch in disableCloud, returned again without a request
     * while lastCheckTime is under 20 seconds old.
     */
    private boolean hasCloudStatus = false;
    /**
     * Zero until the first successful fetch, so the first disableCloud call always goes to the
     * server.
     */
    private long lastCheckTime;

    /**
     * fetchFreeGoods skips its request while this is non-null and lastFreeGoodsTime is less than
     * 20 seconds old.
     */
    CloudFreeGoodsInfoList freeGoodsInfoList = null  ;
    long lastFreeGoodsTime ;

    /**
     * Rebuilt by updateServiceList. It stays null until the first rebuild, and getCloudServices
     * hands out this list itself, so each rebuild clears and refills the same object a caller may
     * hold.
     */
    private List<CloudServiceInfo> unboundServices;
    /**
     * Keyed by bind-status channel, each list sorted by start time. It stays null until the first
     * rebuild, which is how getCloudServicesByChannel tells "not loaded" (null) from "no services"
     * (empty list).
     */
    private SparseArray<List<CloudServiceInfo>> serviceListByChannel;

    /**
     * Set only by requestActivityDetail, which clears it first. The activity getters at the end of
     * the class dereference it and its first device entry without checks.
     */
    private ActivityDetailInfo activityDetail;

    /**
     * First promo-2 goods with a type-1 activity, chosen by requestActivityDetail;
     * requestActivityParticipation reads its code, type and channel count.
     */
    GoodsInfo activityGoods = null;
    List<GoodsInfo> goodsList;
    CloudFreeGoodsDeviceInfo freeGoodsDeviceInfo;
    AdConfig adConfig;
    /**
     * The claim methods only add receive limits to this total, and each comparison against
     * receive_times uses the running sum so far, including amounts added by earlier calls on this
     * instance.
     */
    int claimedCount = 0;

    /**
     * Non-zero while a service-list fetch is in flight. It is volatile because the waiting
     * runnable in requestCloudServiceList polls it from another thread while the network callback
     * resets it.
     */
    private static volatile long requestId;
    /**
     * Static, so one fetched list serves every device's manager until clearCachedServices drops
     * it, for example after a successful purchase.
     */
    private static CloudServiceInfoList cachedServiceList;

    public CloudServiceManager(DeviceWrapper deviceWrapper) {
        this.deviceWrapper = deviceWrapper;
    }

    /**
     * Endtime is in seconds, so each day adds 86,400: 30 days adds 2,592,000. The product is
     * computed in int before widening, which holds for up to 24,855 days.
     */
    final void extendCameraEndtime(int channel, int days){
        CameraInfo cameraInfo = deviceWrapper.getCameraInfo(channel);
        cameraInfo.setEndtime(cameraInfo.getEndtime()+ days * 24*60*60);
    }

    /**
     * Sends the JSON channel list to the server to switch cloud on or off. It then turns the reply
     * into a ChannelStatusInfoList that carries the server's error fields, and on success applies
     * the new statuses. The callback is always called with this list, which has no entries set
     * unless the result code is 1.
     */
    final void requestChannelStatus(boolean isOpen, String eventsArray, boolean toDevice, Integer cloudType,
                              ResultHandler<Integer, BaseInfo> callback,
                              OptionCallback optionCallback){
        CloudApi cloudApi = ApiManager.peekInstance().getCloudApi();
        String token = PreferenceStore.getInstance().getAccessToken();
        String eseeId = deviceWrapper.getUID();
        cloudApi.fetchFlagged(token, eseeId, eventsArray, isOpen, CloudResultInfoList.class, new ResultHandler<Integer, CloudResultInfoList>() {

            @Override
            public void onResultBack(Integer resultCode, CloudResultInfoList resultInfo, IOException e) {
                ChannelStatusInfoList result = new ChannelStatusInfoList();
                if(resultInfo != null){
                    result.setError(resultInfo.getError());
                    result.setError_description(resultInfo.getError_description());
                }
                // Each channel the server returns gets status 1 or 0 from isOpen, not from the
                // reply. The type is set only when cloudType is given, so openCloudService, which
                // passes null, leaves it at its default.
                if(resultCode == 1){
                    List<ChannelStatusInfo> cameralist = new ArrayList<>();
                    result.setList(cameralist);
                    if(resultInfo != null && resultInfo.getList() != null){
                        for(CloudResultInfo eventResult : resultInfo.getList()){
                            ChannelStatusInfo cameraInfo = new ChannelStatusInfo();
                            cameraInfo.setChannel(eventResult.getChannel());
                            cameraInfo.setStatus(isOpen ? 1 : 0);
                            if(cloudType != null){
                                cameraInfo.setType(cloudType);
                            }
                            cameralist.add(cameraInfo);
                        }
                    }
                    // With no channels returned, nothing is applied locally or sent to the device,
                    // but the callback below still fires.
                    if(cameralist.size() > 0){
                        applyCloudStatus(toDevice, cameralist, optionCallback);
                    }
                }
                // The ChannelStatusInfoList is passed where the caller expects a BaseInfo.
                if(callback != null){
                    callback.onResultBack(resultCode, result, e);
                }
            }
        });
    }

    /**
     * Synchronized because it runs from the network callback, from the waiting runnable's
     * background thread and from the caller's thread on a cache hit. The containers are cleared
     * and reused rather than replaced.
     */
    private synchronized void updateServiceList(List<CloudServiceInfo> serviceList){
        if(serviceListByChannel != null){
            serviceListByChannel.clear();
        }else{
            serviceListByChannel = new SparseArray<>();
        }
        if(unboundServices == null){
            unboundServices = new ArrayList<>();
        }else{
            unboundServices.clear();
        }
        // An entry goes either to the unbound list or, when its esee_id equals this device's UID
        // and it has a bind status, to its channel's list. An entry belonging to another device is
        // dropped.
        for(CloudServiceInfo serviceInfo : serviceList){
            // Entries without a bind status are never treated as unbound.
            // Cloud_starttime is in seconds and is widened to long before multiplying by 1000.
            if(serviceInfo.getBind_status() != null
                    && serviceInfo.getBind_status().getState() == 0 && serviceInfo.getBind_status().getEseeid() == null
                    && serviceInfo.getCloud_starttime() * 1000L <= System.currentTimeMillis()
                    && (serviceInfo.getType_kind() == 1 || serviceInfo.getType_kind() == 2)
                    && (serviceInfo.getCloud_video() == 0 || deviceWrapper.getChannelCount() == 1)){
                // Unbound here means state 0, no bound device id, already started, kind 1 or 2,
                // and either not a video plan or a single-channel device. For example, a kind-1
                // entry with cloud_video 1 counts only on a one-channel device.
                unboundServices.add(serviceInfo);
            }else if(deviceWrapper.getUID().equals(serviceInfo.getEsee_id())){
                // An entry for this device with no bind status has no channel to file under and is
                // skipped.
                if(serviceInfo.getBind_status() != null){
                    List<CloudServiceInfo> cloudList = serviceListByChannel.get(serviceInfo.getBind_status().getChannel());
                    if(cloudList == null){
                        cloudList = new ArrayList<>();
                        serviceListByChannel.put(serviceInfo.getBind_status().getChannel(), cloudList);
                    }
                    cloudList.add(serviceInfo);
                }
            }
        }
        // Sorts each channel's entries by ascending start time, so index 0 is the earliest.
        // getCloudRemainDays and isCloudAlarmOn read that entry, and the local-service scans rely
        // on the order to pick the latest started entry.
        for(int i = 0; i < serviceListByChannel.size(); i++){
            int channel = serviceListByChannel.keyAt(i);
            List<CloudServiceInfo> cloudList = serviceListByChannel.get(channel);
            try {
                Collections.sort(cloudList, new Comparator<CloudServiceInfo>() {
                    @Override
                    public int compare(CloudServiceInfo o1, CloudServiceInfo o2) {
                        return Long.compare(o1.getCloud_starttime(), o2.getCloud_starttime());
                    }
                });
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Writes each entry's status into the camera info. When isOnline is set, it also builds one
     * device option editor and queues a command per entry. The callback is handed only to that
     * editor, so when no editor is found it is never called.
     */
    private void applyCloudStatus(boolean isOnline, List<ChannelStatusInfo> cameralist, OptionCallback callback){
        DeviceOptionEditor deviceEditor = null;
        if(isOnline){
            // The first entry's channel picks which device receives every command, including those
            // for other channels.
            int channel = cameralist.get(0).getChannel();
            DeviceController childDevice = deviceWrapper.getDevice().getChannel(channel);
            if(childDevice == null || !childDevice.isConnected2()){
                //设备没有对应通道设备则找一个有连接的通道设置云存储
                for(int i = 0; i < deviceWrapper.getChannelCount(); i++){
                    if(deviceWrapper.getDevice().isChannelOnline(i)){
                        deviceEditor = deviceWrapper.getDevice().getOptions(i).newEditor();
                        deviceEditor.reset();
                        deviceEditor.begin();
                        // The same editor setup runs in both branches: reset, begin, then timeout,
                        // before any command is added.
                        deviceEditor.setTimeout(15000);
                        break;
                    }
                }
            }else{
                deviceEditor = childDevice.getOptions().newEditor();
                deviceEditor.reset();
                deviceEditor.begin();
                deviceEditor.setTimeout(15000);
            }
        }
        // Camera info is updated for every entry straight away, before the device commit completes
        // and even when no editor exists.
        for(ChannelStatusInfo cameraInfo : cameralist){
            deviceWrapper.getCameraInfo(cameraInfo.getChannel()).setCloud_status(cameraInfo.getStatus());
            if(deviceEditor != null){
                deviceEditor.addCommand(cameraInfo.getStatus() == 1, cameraInfo.getChannel(), cameraInfo.getType());//设置对应通道状态
            }
        }
        if(deviceEditor != null){
            deviceEditor.setCallback(callback);
            deviceEditor.commit();
        }
    }

    /**
     * Single gate used by the capability, status and event-list methods. Cloud is unusable when it
     * is disabled in HabitCache or the device is of any of the listed connection kinds.
     */
    private boolean isCloudUnavailable(){
        return !HabitCache.isEnableCloudStore() || deviceWrapper.isIPDDNSDev()
                || deviceWrapper.isTutkDev() || deviceWrapper.isTemporaryDev()
                || deviceWrapper.isTuyaDevice() || deviceWrapper.isOneNetDevice();
    }


    /**
     * Uploads one claim-result log entry. The net type is 0 for multi-channel devices; for a
     * single channel it is 2 with LTE support and 1 without. The status and message strings are
     * chosen by success, and the message is null on success.
     */
    final void logClaimResult(boolean success){
        ADVideoClaimResultLogger logger = new ADVideoClaimResultLogger();
        logger.DeviceID(deviceWrapper.getUID());
        logger.Model(deviceWrapper.getModel());
        if(deviceWrapper.getChannelCount() > 1){
            logger.DeviceNetType(0);
        }else{
            logger.DeviceNetType((deviceWrapper.getLTE().isSupport() ? 2 : 1));
        }
        logger.DeviceType(deviceWrapper.getDeviceTypeName());
        logger.ChannelCnt(deviceWrapper.getChannelCount());
        // Abilities are logged only when the device info is loaded.
        logger.Ability(deviceWrapper.getInfo());
        logger.Status(success?"成功":"失败");
        logger.msg(success ? null :"主动关闭");
        logger.upload();
    }

    /**
     * For battery devices allowed promo type 1, it finds promo-1 goods received by method 2 and
     * adds each one's limit to claimedCount. It purchases the first one where receive_times is
     * below that total. Example: receive_times 1 and limits 1 then 2 give totals 1 (1<1 fails)
     * then 3 (purchase). The callback receives the goods, not the purchase result.
     */
    final boolean claimBatteryPromo(ResultHandler<Integer, Object> callback){
        if(freeGoodsDeviceInfo.getAllow_receive_promo_type().contains(1) && deviceWrapper.isBatteryDev()){
            for(final GoodsInfo goods : goodsList){
                if(goods.getPromo_type() == 1 && goods.getReceive_method() == 2){
                    claimedCount += goods.getReceive_limit();
                    if(freeGoodsDeviceInfo.getReceive_times() < claimedCount){
                        purchaseCloudGoods(goods, new ResultHandler<Integer, BaseInfo>() {
                            @Override
                            public void onResultBack(Integer resultCode, BaseInfo resultInfo, IOException e) {
                                if(callback != null){
                                    callback.onResultBack(resultCode, goods, e);
                                }
                            }
                        });
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The next requestCloudServiceList call then fetches from the server instead of replaying the
     * cache.
     */
    public static void clearCachedServices() {
        cachedServiceList = null;
    }

    /**
     * Counts channels with cloud_id 0 as unbound, then offers promo-1, method-1 goods through the
     * callback without purchasing. Single-channel goods are offered only on a one-channel device,
     * and the loop then stops. Multi-channel goods are offered whenever enough channels are
     * unbound, and the loop continues, so the callback can fire more than once.
     */
    final void claimChannelPromo(ResultHandler<Integer, Object> callback){
        if(freeGoodsDeviceInfo.getAllow_receive_promo_type().contains(1)){
            int unbindingCount = 0;
            for(CameraInfo cameraInfo : deviceWrapper.getInfo().getCameralist()){
                if(cameraInfo.getCloud_id() == 0){
                    unbindingCount++;
                }
            }
            for(GoodsInfo goods : goodsList){
                if (goods.getPromo_type() == 1 && goods.getReceive_method() == 1){
                    claimedCount += goods.getReceive_limit();
                    if(goods.getChannel_count() == 1){
                        if(deviceWrapper.getChannelCount() == 1 && freeGoodsDeviceInfo.getReceive_times() < claimedCount){
                            if(callback != null){
                                callback.onResultBack(1, goods, null);
                            }
                            break;
                        }
                    }else{
                        if(unbindingCount >= goods.getChannel_count() && freeGoodsDeviceInfo.getReceive_times() < claimedCount){
                            if(callback != null){
                                callback.onResultBack(1, goods, null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With no ad config it reports -1 at once, and that path calls the callback without a null
     * check. Otherwise, on a new-cloud device that has never received, it purchases the first
     * promo-2, method-1, condition-0 goods whose limit lifts claimedCount above zero. For example,
     * with claimedCount 0 and a limit of 1, the total becomes 1, 0<1 holds, and the purchase
     * starts.
     */
    final boolean claimNewCloudPromo(ResultHandler<Integer, Object> callback){
        if(adConfig == null){
            callback.onResultBack(-1, null, null);
            return false;
        }
        if(deviceWrapper.isNewCloud() && freeGoodsDeviceInfo.getReceive_times() == 0){
            for(final GoodsInfo goods : goodsList){
                if (goods.getPromo_type() == 2 && goods.getReceive_method() == 1 && goods.getReceive_condition() == 0){
                    claimedCount += goods.getReceive_limit();
                    if(freeGoodsDeviceInfo.getReceive_times() < claimedCount){
                        purchaseCloudGoods(goods, new ResultHandler<Integer, BaseInfo>() {
                            @Override
                            public void onResultBack(Integer resultCode, BaseInfo resultInfo, IOException e) {
                                if(callback != null){
                                    callback.onResultBack(resultCode, goods, e);
                                }
                            }
                        });
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Decides purchasability from the goods' allow_buy mode and its model list. NOT_LIMIT always
     * allows. ALLOW_BUY allows only listed models, and NOT_ALLOW_BUY allows anything not listed. A
     * single-channel device with a null model is refused in both restricted modes, and unknown
     * modes are refused.
     */
    final boolean isGoodsPurchasable(GoodsInfo goods){
        int allowBuyType = goods.getAllow_buy();
        List<String> specialTypes = goods.getSpe_type();
        boolean isAllow;
        if(allowBuyType == GoodsInfo.NOT_LIMIT){
            isAllow = true;
        }else if(allowBuyType == GoodsInfo.ALLOW_BUY){
            if(specialTypes == null || specialTypes.isEmpty() || (deviceWrapper.getChannelCount() == 1 && deviceWrapper.getModel() == null)){
                isAllow = false;
            }else{
                isAllow = specialTypes.contains(deviceWrapper.getModel());
            }
        }else if(allowBuyType == GoodsInfo.NOT_ALLOW_BUY){
            if(specialTypes == null || specialTypes.isEmpty()){
                isAllow = true;
            }else if(deviceWrapper.getChannelCount() == 1 && deviceWrapper.getModel() == null){
                isAllow = false;
            }else{
                isAllow = !specialTypes.contains(deviceWrapper.getModel());
            }
        }else{
            isAllow = false;
        }
        return isAllow;
    }




    /**
     * True when any capability code is 5, 8, 9, 11 or 17. isCloudReady uses the same set without
     * 11.
     */
    @Override
    public boolean isSupport() {
        if(isCloudUnavailable()){
            return false;
        }
        List<Integer> capabilities = deviceWrapper.getInfo().getCapabilities();
        if(capabilities != null){
            for(Integer i : capabilities){
                if(i == 5 || i == 8 || i == 9
                        || i == 11 || i == 17){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same gate as isSupport but only capability 11 counts.
     */
    @Override
    public boolean hasAnyCloud() {
        if(isCloudUnavailable()){
            return false;
        }
        List<Integer> capabilities = deviceWrapper.getInfo().getCapabilities();
        if(capabilities != null){
            for(Integer i : capabilities){
                if(i == 11){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Paid means cloud_status 1; the camera info for the channel must exist.
     */
    @Override
    public boolean isCloudPaid(int channel) {
        CameraInfo cameraInfo = deviceWrapper.getCameraInfo(channel);
        return cameraInfo.getCloud_status() == 1;
    }

    /**
     * Returns the activity page's description URL, so activityDetail with its text and page must
     * already be loaded.
     */
    @Override
    public String getCloudUid() {
        return activityDetail.getData().getActivity_text().getActivity_page().getDescription_url();
    }

    /**
     * With activity detail loaded, the channel is ignored. The result is true only when the
     * activity status is 1, the current time in seconds falls within start and end inclusive, and
     * the first device entry allows receiving. Without it, the shared default decides.
     */
    @Override
    public boolean isCloudChannelOpen(int channel) {
        if (activityDetail != null && activityDetail.getData() != null) {
            long currentTime = System.currentTimeMillis()/1000;
            ActivityDetailInfo.DataBean info = activityDetail.getData();
            return (info.getActivity_status() == 1)
                    && (info.getActivity_time() != null)
                    && (info.getActivity_time().getStart_time() <= currentTime)
                    && (info.getActivity_time().getEnd_time() >= currentTime)
                    && (info.getDevice_list() != null)
                    && info.getDevice_list().size() > 0 && ((ActivityDetailInfo.DeviceList) info.getDevice_list().get(0)).isAllow_receive();
        }
        return CloudServiceDefaultsKt.isCloudSupported(this, channel);
    }

    /**
     * Claims goods for the device by listing camera list positions with cloud_id 0, stopping once
     * channel_count are collected. For example, cloud ids [5,0,0,0] with channel_count 2 give
     * [1,2]. If fewer are free, or channel_count is 0, every free position is sent. On a
     * successful claim those channels are then switched on.
     */
    @Override
    public void purchaseCloudGoods(GoodsInfo goods, ResultHandler<Integer, BaseInfo> callback) {
        JSONArray jsonArray = new JSONArray();
        List<CameraInfo> infos = deviceWrapper.getInfo().getCameralist();
        // Positions in the camera list are sent, not each camera's channel number.
        for (int i = 0, count = 0; i < infos.size(); i++) {
            CameraInfo info = infos.get(i);

            if(info.getCloud_id() != 0){
                continue;
            }
            jsonArray.put(i);
            if (++count == goods.getChannel_count()){
                break;
            }
        }
        final String devicesStr = jsonArray.toString();

        CloudApi api =  ApiManager.peekInstance().getCloudApi();
        api.fetchCodedQuad(goods.getGoods_id(), deviceWrapper.getInfo().getEseeid(), devicesStr, deviceWrapper.getModel()
                , goods.getPromo_type(), FreeCloudResultInfo.class, new ResultHandler<Integer, FreeCloudResultInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, FreeCloudResultInfo freeCloudResultInfo, IOException e) {
                        // Any failure code, or a reply with no cloud list, ends here with a null
                        // result and no channel change.
                        if(resultCode != 1 || freeCloudResultInfo == null
                                || freeCloudResultInfo.getData() == null
                                || freeCloudResultInfo.getData().getCloud_list() == null
                                || freeCloudResultInfo.getData().getCloud_list().isEmpty()){
                            if(callback != null){
                                callback.onResultBack(resultCode, null, e);
                            }
                            return;
                        }
                        // Reuses devicesStr so exactly the claimed channels are opened. toDevice
                        // is true so the device is updated too, and the goods' video type is
                        // applied.
                        requestChannelStatus(true, devicesStr, true, goods.getType_video(), new ResultHandler<Integer, BaseInfo>() {
                            @Override
                            public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                                // The service list changed on the server, so the shared cache is
                                // dropped before the caller is told.
                                if(1 == resultCode){
                                    clearCachedServices();
                                }
                                if(callback != null){
                                    // Reports 1 because the claim succeeded, and passes the open
                                    // step's result and exception through.
                                    callback.onResultBack(1, baseInfo, e);
                                }
                            }
                        }, null);
                    }
                });

    }

    /**
     * Clears activityDetail, then looks up the activity for the first qualifying goods. It reports
     * -1 without a request when there is no ad config or goods list, when the device has more than
     * one channel, or when no goods match. A null callback returns after only the clear.
     */
    @Override
    public void requestActivityDetail(final ResultHandler<Integer, ActivityDetailInfo> callback) {
        activityDetail = null;
        if(callback == null){
            return;
        }
        if(adConfig == null){
            callback.onResultBack(-1, null, null);
            return;
        }

        if(deviceWrapper.getChannelCount() > 1){
            callback.onResultBack(-1, null, null);
            return;
        }
        if(goodsList == null){
            callback.onResultBack(-1, null, null);
            return;
        }
        activityGoods = null;
        // The first match is taken: promo type 2, activity info present with a non-empty code, and
        // activity type 1. activityGoods stays null when nothing matches.
        for (GoodsInfo la : goodsList) {
             if (2 == la.getPromo_type() &&la.getActivity_info()!=null && (!TextUtils.isEmpty(la.getActivity_info().getActivity_code())) && 1 == la.getActivity_info().getActivity_type()){
                activityGoods = la;
                break;
            }
        }
        if(activityGoods == null){
            callback.onResultBack(-1, null, null);
            return;
        }
        CloudApi api =  ApiManager.peekInstance().getCloudApi();
        // The device list is a JSON-style array built by concatenation around the raw eseeid.
        api.fetchTyped(activityGoods.getActivity_info().getActivity_code(), activityGoods.getActivity_info().getActivity_type(), "[" + deviceWrapper.getInfo().getEseeid() + "]", ActivityDetailInfo.class
                , new ResultHandler<Integer, ActivityDetailInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, ActivityDetailInfo activityDetailResultInfo, IOException e) {
                        // Stored even when the call failed or returned null, and the exception is
                        // not passed on.
                        activityDetail = activityDetailResultInfo;
                        callback.onResultBack(resultCode, activityDetail, null);
                    }
                });

    }

    /**
     * Summarises one channel's services and reports through the callback. The result is -1 when
     * lists are not loaded yet, 1 with a service in use, and 2 when entries exist but none has
     * started or all have expired. It works on a copy, so removing expired entries leaves the
     * shared lists untouched.
     */
    @Override
    public void queryLocalCloudService(int channel, ResultHandler<Integer, LocalCloudServiceInfo> callback) {
        List<CloudServiceInfo> temp = getCloudServicesByChannel(channel);
        if(temp == null){
            if(callback != null){
                callback.onResultBack(-1,  null, null);
            }
            return;
        }
        long nowTime = System.currentTimeMillis();
        long earliestStartTime = 0;
        long latestEndTime = 0;
        CloudServiceInfo usingServiceInfo = null;
        CloudServiceInfo lastServiceInfo = null;
        Iterator<CloudServiceInfo> iterator = temp.iterator();
        while (iterator.hasNext()){
            CloudServiceInfo serviceInfo = iterator.next();
            long startTime = serviceInfo.getCloud_starttime()*1000L;
            long endTime = serviceInfo.getCloud_endtime()*1000L;
            // Times are compared in milliseconds; cloud seconds are widened to long before
            // multiplying. An expired entry is dropped from the copy, and since the list is in
            // start order, the last one seen becomes lastServiceInfo.
            if(endTime < nowTime){
                iterator.remove();
                lastServiceInfo = serviceInfo;
                continue;
            }
            // With ascending start order, a later started entry overwrites an earlier one, so the
            // latest started unexpired entry counts as in use.
            if(startTime <= nowTime){
                usingServiceInfo = serviceInfo;
            }
            // Zero marks "not yet set": the first unexpired start is taken as-is, and later starts
            // replace it only when positive and smaller.
            if(earliestStartTime != 0){
                if (startTime > 0) {
                    earliestStartTime = Math.min(earliestStartTime, startTime);
                }
            }else{
                earliestStartTime = startTime;
            }

            latestEndTime = Math.max(latestEndTime, endTime);
        }
        LocalCloudServiceInfo localCloudServiceInfo = new LocalCloudServiceInfo();
        localCloudServiceInfo.setStartTime(earliestStartTime);
        localCloudServiceInfo.setEndTime(latestEndTime);
        localCloudServiceInfo.setChannel(channel);
        localCloudServiceInfo.setLastServiceInfo(lastServiceInfo);
        localCloudServiceInfo.setServiceInfo(usingServiceInfo);
        if(usingServiceInfo != null){
            localCloudServiceInfo.setFree(usingServiceInfo.getIs_free() == 1);
            // Works in whole seconds with int division. Example: a 30-day package spans 2,592,000
            // s, giving 30 days. With 277,200 s (3 days 5 hours) left, the left days are
            // 277200/86400+1 = 4 and the left hours are 277200/3600 = 77.
            int usingPackageTotalDays = (usingServiceInfo.getCloud_endtime() - usingServiceInfo.getCloud_starttime()) / (24 * 60 * 60);
            int currentLeftDays = (usingServiceInfo.getCloud_endtime() - (int)(nowTime / 1000)) / (24 * 60 * 60) + 1;
            // The total spans to the latest end among all unexpired entries, converted back from
            // milliseconds to seconds before dividing.
            int totalLeftDays = (int)((latestEndTime - nowTime) / 1000) / (24 * 60 * 60) + 1;
            int currentLeftHours = (usingServiceInfo.getCloud_endtime() - (int)(nowTime / 1000)) / (60 * 60);
            localCloudServiceInfo.setUsingPackageTotalDay(usingPackageTotalDays);
            localCloudServiceInfo.setCircleDay(usingServiceInfo.getCloud_days());
            localCloudServiceInfo.setCurrentLeftDay(currentLeftDays);
            localCloudServiceInfo.setCurrentLeftHour(currentLeftHours);
            localCloudServiceInfo.setTotalLeftDay(totalLeftDays);
            if(callback != null){
                callback.onResultBack(1,  localCloudServiceInfo, null);
            }
        }else{
            if(callback != null){
                callback.onResultBack(2,  localCloudServiceInfo, null);
            }
        }
    }

    /**
     * The shared unbound list itself, not a copy, and null before the first update.
     */
    @Override
    public List<CloudServiceInfo> getCloudServices() {
        return unboundServices;
    }

    public boolean hasCachedServices() {
        return cachedServiceList != null;
    }

    @Override
    public void requestLvCloudList(final ResultHandler<Integer, LvCloudServiceInfoList> resultHandler) {

    }

    /**
     * Three paths. A cached list is replayed at once with code 1. If a fetch is already running, a
     * background wait reuses its result. Otherwise a new fetch starts, with its id stored in
     * requestId until the reply arrives.
     */
    @Override
    public void requestCloudServiceList(final ResultHandler<Integer, CloudServiceInfoList> callback) {
        if (hasCachedServices()) {
            updateServiceList(cachedServiceList.getList());
            if (callback != null) {
                callback.onResultBack(1, cachedServiceList, null);
            }
            return;
        }
        // Concurrent callers do not start a second request; the callback then runs on the executor
        // thread rather than the caller's.
        if (requestId != 0L) {
            // another request is running: wait for it and reuse its result
            final Runnable wait = new Runnable() {
                @Override
                public void run() {
                    // Polls once per second. An interrupt is only logged, and polling continues
                    // until the fetch clears the id.
                    while (requestId != 0L) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (cachedServiceList != null) {
                        updateServiceList(cachedServiceList.getList());
                    }
                    if (callback != null) {
                        // Waiters get -1 and a null list when the fetch failed or returned no
                        // services, because only non-empty replies are cached.
                        callback.onResultBack(cachedServiceList != null ? 1 : -1, cachedServiceList, null);
                    }
                }
            };
            VoiceExecutor.execute(wait);
            return;
        }
        // Cleared so stale data cannot be replayed while the new fetch runs.
        cachedServiceList = null;
        // requestId holds the value returned by fetchPairOther. In-flight detection, here and in
        // isCloudConnected, treats any non-zero value as running.
        requestId = ApiManager.peekInstance().getCloudApi()
                .fetchPairOther(PreferenceStore.getInstance().getAccessToken(), ""
                , CloudServiceInfoList.class, new ResultHandler<Integer, CloudServiceInfoList>() {

                    @Override
                    public void onResultBack(Integer resultCode, CloudServiceInfoList cloudServiceInfoList, IOException e) {
                        // Reset first so waiters stop polling even when the request fails.
                        requestId = 0L;
                        if(resultCode == 1){
                            if(cloudServiceInfoList.getCount() > 0){
                                // updateCloudState runs before the list is cached or split. A
                                // reply with zero services is neither cached nor split, so the
                                // next call fetches again.
                                updateCloudState(cloudServiceInfoList);
                                if (cloudServiceInfoList.getCount() > 0) {
                                    cachedServiceList = cloudServiceInfoList;
                                    updateServiceList(cloudServiceInfoList.getList());
                                }
                            }
                        }
                        if(callback != null){
                            // The caller receives the raw reply and exception whatever the
                            // outcome.
                            callback.onResultBack(resultCode, cloudServiceInfoList, e);
                        }
                    }
                });
    }

    /**
     * Returns a fresh copy so callers such as the local-service summaries can remove entries
     * freely. The result is null before any list has been split and an empty list for a channel
     * with no services.
     */
    @Override
    public List<CloudServiceInfo> getCloudServicesByChannel(int channel) {
        List<CloudServiceInfo> list;
        if(serviceListByChannel != null){
            list = serviceListByChannel.get(channel);
            if(list != null){
                return new ArrayList<>(list);
            }
            return new ArrayList<>(1);
        }
        return null;
    }

    /**
     * Uses the earliest-starting entry's cloud_days, even if it has expired; 0 when nothing is
     * loaded.
     */
    @Override
    public int getCloudRemainDays(int channel) {
        List<CloudServiceInfo> temp = getCloudServicesByChannel(channel);
        if(temp != null && temp.size() != 0){
            return temp.get(0).getCloud_days();
        }
        return 0;
    }

    /**
     * Camera end time is in seconds and is widened to milliseconds for DateUtils.
     */
    @Override
    public int getCloudDays(int channel) {
        return DateUtils.daysUntil(deviceWrapper.getCameraInfo(channel).getEndtime() * 1000L);
    }

    /**
     * Same summary as queryLocalCloudService, returned directly. The result is null before lists
     * are loaded, and when nothing is in use only the times, channel and last expired entry are
     * set.
     */
    @Override
    public LocalCloudServiceInfo getLocalCloudService(int channel) {
        List<CloudServiceInfo> temp = getCloudServicesByChannel(channel);
        if(temp == null){
            return null;
        }
        long nowTime = System.currentTimeMillis();
        long earliestStartTime = 0;
        long latestEndTime = 0;
        CloudServiceInfo usingServiceInfo = null;
        CloudServiceInfo lastServiceInfo = null;
        Iterator<CloudServiceInfo> iterator = temp.iterator();
        while (iterator.hasNext()){
            CloudServiceInfo serviceInfo = iterator.next();
            long startTime = serviceInfo.getCloud_starttime()*1000L;
            long endTime = serviceInfo.getCloud_endtime()*1000L;
            if(endTime < nowTime){
                iterator.remove();
                lastServiceInfo = serviceInfo;
                continue;
            }
            if(startTime <= nowTime){
                usingServiceInfo = serviceInfo;
            }
            if(earliestStartTime != 0){
                if (startTime > 0) {
                    earliestStartTime = Math.min(earliestStartTime, startTime);
                }
            }else{
                earliestStartTime = startTime;
            }

            latestEndTime = Math.max(latestEndTime, endTime);
        }
        LocalCloudServiceInfo localCloudServiceInfo = new LocalCloudServiceInfo();
        localCloudServiceInfo.setStartTime(earliestStartTime);
        localCloudServiceInfo.setEndTime(latestEndTime);
        localCloudServiceInfo.setChannel(channel);
        localCloudServiceInfo.setLastServiceInfo(lastServiceInfo);
        localCloudServiceInfo.setServiceInfo(usingServiceInfo);
        if(usingServiceInfo != null){
            localCloudServiceInfo.setFree(usingServiceInfo.getIs_free() == 1);
            int usingPackageTotalDays = (usingServiceInfo.getCloud_endtime() - usingServiceInfo.getCloud_starttime()) / (24 * 60 * 60);
            int currentLeftDays = (usingServiceInfo.getCloud_endtime() - (int)(nowTime / 1000)) / (24 * 60 * 60) + 1;
            int totalLeftDays = (int)((latestEndTime - nowTime) / 1000) / (24 * 60 * 60) + 1;
            int currentLeftHours = (usingServiceInfo.getCloud_endtime() - (int)(nowTime / 1000)) / (60 * 60);
            localCloudServiceInfo.setUsingPackageTotalDay(usingPackageTotalDays);
            localCloudServiceInfo.setCircleDay(usingServiceInfo.getCloud_days());
            localCloudServiceInfo.setCurrentLeftDay(currentLeftDays);
            localCloudServiceInfo.setCurrentLeftHour(currentLeftHours);
            localCloudServiceInfo.setTotalLeftDay(totalLeftDays);
        }
        return localCloudServiceInfo;
    }

    /**
     * Compares the days from getCloudDays against a fixed threshold of 80.
     */
    @Override
    public boolean isCloudRecording(int channel) {
        return getCloudDays(channel) < 80;
    }

    /**
     * Available means contract_status 1 on the channel's camera info, which must exist.
     */
    @Override
    public boolean isCloudAvailable(int channel) {
        return deviceWrapper.getCameraInfo(channel).getContract_status() == 1;
    }

    /**
     * Reads is_free from the earliest-starting entry without filtering out expired ones; false
     * when no entries or not loaded.
     */
    @Override
    public boolean isCloudAlarmOn(int channel) {
        List<CloudServiceInfo> temp = getCloudServicesByChannel(channel);
        if(temp != null && temp.size() != 0){
            CloudServiceInfo serviceInfo = temp.get(0);
            return serviceInfo.getIs_free() == 1;
        }
        return false;
    }

    @Override
    public boolean isCloudOpened(int channel) {
        return isCloudAlarmOn(channel);
    }

    /**
     * Picks the cheapest goods this device may buy. Goods with no stock, "ios" in the name, or
     * more channels than the device has are skipped. The allow_buy rules match isGoodsPurchasable,
     * without its null-model case. The callback must be non-null.
     */
    @Override
    public void requestGoodsList(final ResultHandler<Integer, GoodsInfo> callback) {
        ApiManager.peekInstance().getCloudApi().fetchSingle(PreferenceStore.getInstance().getAccessToken(),OSSGoodsListInfo.class,
                new ResultHandler<Integer, OSSGoodsListInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, OSSGoodsListInfo ossGoodsListInfo, IOException e) {
                        List<GoodsInfo> goodsInfos = new ArrayList<>();
                        if(resultCode == 1 && ossGoodsListInfo != null && ossGoodsListInfo.getData() != null){
                            List<GoodsInfo> list = ossGoodsListInfo.getData().getList();
                            // The list from getData() is iterated directly, so it must be non-null
                            // whenever code 1 comes back with data.
                            for(GoodsInfo goods : list){
                                if(goods.getGoods_count() <= 0
                                        || goods.getGoods_name().contains("ios")
                                        || deviceWrapper.getChannelCount() < goods.getChannel_count()){
                                    continue;
                                }
                                int allowBuyType = goods.getAllow_buy();
                                if(allowBuyType == GoodsInfo.NOT_LIMIT){
                                    goodsInfos.add(goods);
                                }else if(allowBuyType == GoodsInfo.ALLOW_BUY){
                                    if(goods.getSpe_type() != null && !goods.getSpe_type().isEmpty()
                                            && goods.getSpe_type().contains(deviceWrapper.getModel())){
                                        goodsInfos.add(goods);
                                    }
                                }else if(allowBuyType == GoodsInfo.NOT_ALLOW_BUY){
                                    if(goods.getSpe_type() == null || goods.getSpe_type().isEmpty()){
                                        goodsInfos.add(goods);
                                    }else if(!goods.getSpe_type().contains(deviceWrapper.getModel())){
                                        goodsInfos.add(goods);
                                    }
                                }
                            }
                        }
                        // A strict less-than keeps the first of equally cheap goods: prices 30,
                        // 20, 20 pick the first 20.
                        if(goodsInfos.size() > 0){
                            GoodsInfo result = goodsInfos.get(0);
                            for(GoodsInfo info : goodsInfos){
                                if(info.getPrice() < result.getPrice()){
                                    result = info;
                                }
                            }
                            callback.onResultBack(1,result, null);
                            return;
                        }
                        // Code 1 is reported even when the request failed or nothing qualified; a
                        // null goods marks both.
                        callback.onResultBack(1, null, null);
                    }
                });
    }

    /**
     * Returns the channel number of the first camera with a cloud binding, or -1 when there is
     * none or cloud is unavailable.
     */
    @Override
    public int getCloudStatus() {
        if(isCloudUnavailable()){
            return -1;
        }
        for(CameraInfo cloudInfo :deviceWrapper.getInfo().getCameralist()){
            if(cloudInfo.getCloud_id() > 0){
                return cloudInfo.getChannel();
            }
        }
        return -1;
    }

    @Override
    public boolean isCloudReady() {
        if(isCloudUnavailable()){
            return false;
        }
        List<Integer> capabilities = deviceWrapper.getInfo().getCapabilities();
        if(capabilities != null){
            for(Integer i : capabilities){
                if(i == 5 || i == 8
                        || i == 9 || i == 17){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasCloudChannel(int channel) {
        CameraInfo cloudInfo = deviceWrapper.getCameraInfo(channel);
        return cloudInfo != null && cloudInfo.getCloud_id() > 0;
    }

    /**
     * True while the shared service-list fetch is in flight, for any device's manager.
     */
    @Override
    public boolean isCloudConnected() {
        return requestId != 0;
    }

    @Override
    public JSONArray getCloudEventsJson(boolean openOnly) {
        JSONArray jsonArray = new JSONArray();
        if(isCloudUnavailable()){
            return jsonArray;
        }
        for(CameraInfo cameraInfo :deviceWrapper.getInfo().getCameralist()){
            // Lists bound channels; with openOnly set, only those whose cloud status is 1. The
            // list is empty when cloud is unavailable, and openCloudService then returns false
            // without a request.
            if(cameraInfo.getCloud_id() > 0 && (!openOnly || cameraInfo.getCloud_status() == 1)){
                // Puts the camera's own channel number, unlike purchaseCloudGoods, which sends
                // list positions.
                jsonArray.put(cameraInfo.getChannel());
            }
        }
        return jsonArray;
    }

    /**
     * Targets every bound channel, whatever its current status, and returns true once the request
     * has been sent. The type is passed as null, so applied entries keep their default type.
     */
    @Override
    public boolean openCloudService(boolean isOpen, boolean toDevice, ResultHandler<Integer, BaseInfo> callback,
                                       OptionCallback optionCallback) {
        JSONArray jsonArray = getCloudEventsJson(false);
        if(jsonArray.length() <= 0){
            return false;
        }
        requestChannelStatus(isOpen, jsonArray.toString(), toDevice, null, callback, optionCallback);
        return true;
    }

    /**
     * The single channel is sent as a one-element JSON array.
     */
    @Override
    public void setCloudService(boolean isOpen, int channel, boolean toDevice, Integer cloudType,
                                ResultHandler<Integer, BaseInfo> callback, OptionCallback optionCallback) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(channel);
        requestChannelStatus(isOpen, jsonArray.toString(), toDevice, cloudType, callback, optionCallback);
    }

    /**
     * Pushes the server's cloud state to the device for channels where they differ. It reports
     * code 1 when there are no channels to check, 0 when nothing differs, and otherwise lets the
     * device commit report.
     */
    @Override
    public void setDeviceOption(OptionCallback callback) {
        DeviceOptions deviceOptions = deviceWrapper.getDevice().getOptions();
        List<ChannelStatusInfo> toUpdateChannels = new ArrayList<>();
        try {
            // Only channels both the device options and the wrapper know about are checked.
            int channelCount = deviceOptions.getChannelLimit();
            channelCount = Math.min(channelCount, deviceWrapper.getChannelCount());
            if(channelCount == 0){
                if(callback != null){
                    callback.onResult(deviceWrapper.getDevice(), 1, 0, 0);
                }
                return;
            }
            for(int i = 0; i < channelCount; i++){
                CameraInfo channelInfo = deviceWrapper.getCameraInfo(i);
                if(channelInfo.getCloud_id() > 0){
                    boolean channelCloudOn = deviceOptions.isChannelCloudOn(i);
                    // Each xor is true when exactly one side is on. Example: the server says
                    // status 1 but the device has cloud off, so the channel is queued. The same
                    // happens when only one side uses video type 1.
                    if(channelInfo.getCloud_status() == 1 ^ channelCloudOn
                            || (channelInfo.getType_video() == 1) ^ (deviceOptions.getVideoType(i) == 1)){
                        ChannelStatusInfo statusInfo = new ChannelStatusInfo();
                        statusInfo.setStatus(channelInfo.getCloud_status());
                        statusInfo.setChannel(channelInfo.getChannel());
                        statusInfo.setType(channelInfo.getType_video());
                        // The queued entry carries the server's status and type, so the device is
                        // brought to match the server.
                        toUpdateChannels.add(statusInfo);
                    }
                }
            }
        }catch (Exception e){

        }

        if(toUpdateChannels.isEmpty()){
            if(callback != null){
                callback.onResult(deviceWrapper.getDevice(), 0, 0, 0);
            }
        }else{
            // Passing true sends commands to the device. The camera info is rewritten with the
            // same server values it already held.
            applyCloudStatus(true, toUpdateChannels, callback);
        }
    }

    /**
     * Runs disableCloud's status check first. Only when it yields Boolean true is the service list
     * refreshed, and the refresh's code is then reported with TRUE. Otherwise the check's code is
     * reported with FALSE. The callback must be non-null.
     */
    @Override
    public void enableCloud(final ResultHandler<Integer, Object> callback) {
        disableCloud(new ResultHandler<Integer, Object>() {
            @Override
            public void onResultBack(Integer resultCode, Object resultInfo, IOException e) {
                if(resultInfo instanceof Boolean && (Boolean) resultInfo){
                    requestCloudServiceList(new ResultHandler<Integer, CloudServiceInfoList>() {
                        @Override
                        public void onResultBack(Integer resultCode, CloudServiceInfoList resultInfo, IOException e) {
                            callback.onResultBack(resultCode, Boolean.TRUE, e);
                        }
                    });
                }else{
                    callback.onResultBack(resultCode, Boolean.FALSE, e);
                }
            }
        });
    }

    /**
     * Fetches every channel's cloud status and reports true unless some channel has status 0. A
     * successful result is cached for 20 seconds, and a call within that window returns code 1
     * with the cached value and no request.
     */
    @Override
    public void disableCloud(final ResultHandler<Integer, Object> callback) {
        if(System.currentTimeMillis() - lastCheckTime <= 20000){
            callback.onResultBack(1, hasCloudStatus, null);
            return;
        }
        CloudApi cloudApi = ApiManager.peekInstance().getCloudApi();
        String token = PreferenceStore.getInstance().getAccessToken();
        cloudApi.fetchPairThird(token, deviceWrapper.getInfo().getEseeid(), ChannelStatusInfoList.class, new ResultHandler<Integer, ChannelStatusInfoList>() {
            @Override
            public void onResultBack(Integer resultCode, ChannelStatusInfoList resultInfo, IOException e) {
                if(resultCode == 1){
                    // true unless some channel reports status 0
                    boolean allOpen = true;
                    if(resultInfo != null && resultInfo.getList() != null){
                        for(ChannelStatusInfo cameraInfo : resultInfo.getList()){
                            if(cameraInfo.getStatus() == 0){
                                allOpen = false;
                                break;
                            }
                        }
                    }
                    lastCheckTime = System.currentTimeMillis();
                    hasCloudStatus = allOpen;
                    callback.onResultBack(resultCode, allOpen, null);
                }else if(resultCode == -2){
                    callback.onResultBack(resultCode, resultInfo.getError(), null);
                }else{
                    callback.onResultBack(resultCode, null, null);
                }
            }
        });
    }

    /**
     * Days left until the channel's end time, counting a remainder of two or more hours as a day.
     * Example: 190,800 s left is 53 hours, or 2 days and 5 hours, giving 3. With 2 days and 1 hour
     * left the answer is 2, and leftover minutes are dropped. The result is -1 when there is no
     * end time or it has passed.
     */
    @Override
    public int getCloudChannelState(int channel) {
        CameraInfo camera = deviceWrapper.getCameraInfo(channel);
        if(camera==null || camera.getEndtime()<=0L) return -1;

        long currentTime = System.currentTimeMillis() / 1000;
        if(currentTime > camera.getEndtime()) return -1; //已经结束

        long swapTime = camera.getEndtime()-currentTime;
        // Reached only when the current second equals the end time exactly, since later times
        // already returned -1.
        if(swapTime<=0L) return 0;  //正在过期
        swapTime /=3600L;
        int swapDay = (int)(swapTime / 24L);
        int swapHour = (int)(swapTime % 24L);
        if(swapHour==0){  //正好整天
            return swapDay;
        }else{
            int df = swapHour>1 ? 1 : 0;
            return swapDay + df;
        }
    }

    /**
     * Whole days since the added service ended: an end 3.5 days ago gives 3. The result is -1 with
     * no camera, no end time, or an end still in the future.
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

    /**
     * End time in seconds, or 0 when the channel has no camera info.
     */
    @Override
    public long getExpireTime(int channel) {
        CameraInfo camera = deviceWrapper.getCameraInfo(channel);
        return camera == null ? 0 : camera.getEndtime();
    }

    @Override
    public int getCloudExpireDays(int channel) {
        CameraInfo camera = deviceWrapper.getCameraInfo(channel);
        if(camera == null){
            return -1;
        }
        // The end time is passed in seconds, as stored, and the result is -1 with no camera info.
        return DateUtils.daysLeft(camera.getEndtime());
    }

    @Override
    public void requestCloudRefresh(ResultHandler<Integer, Object> callback) {
        fetchFreeGoods(callback);
    }

    /**
     * Fetches free goods for this device unless a list was loaded less than 20 seconds ago. That
     * early return never calls the callback. The response is handled by FreeGoodsCallback, which
     * is given this manager and the caller's callback.
     */
    protected void fetchFreeGoods(ResultHandler<Integer, Object> callback) {
        if(freeGoodsInfoList != null && (System.currentTimeMillis() - lastFreeGoodsTime) < 20 * 1000){
            return;
        }
        String queryParam = "[" + deviceWrapper.getInfo().getEseeid() + "]";
        CloudApi cloudApi = ApiManager.peekInstance().getCloudApi();
        cloudApi.fetchSimple(queryParam, CloudFreeGoodsInfoList.class,
                new FreeGoodsCallback(this, callback));
    }

    @Override
    public boolean isCloudPlanValid(int channel) {
        // The channel is ignored; the first device entry decides, and it is valid while
        // receive_times is below receive_limit.
        return ((ActivityDetailInfo.DeviceList)(activityDetail.getData().getDevice_list().get(0))).getReceive_limit() >
                ((ActivityDetailInfo.DeviceList)(activityDetail.getData().getDevice_list().get(0))).getReceive_times();
    }

    @Override
    public int getCloudPlanType() {
        // Remaining receives, for example a limit of 3 with 1 used gives 2; this needs a loaded
        // activity with at least one device entry.
        return ((ActivityDetailInfo.DeviceList)(activityDetail.getData().getDevice_list().get(0))).getReceive_limit() -  ((ActivityDetailInfo.DeviceList)(activityDetail.getData().getDevice_list().get(0))).getReceive_times();
    }

    @Override
    public ActivityDetailInfo getActivityDetailInfo() {
        return activityDetail;
    }

    /**
     * Always reports code 1. The detail is passed only when it is loaded and the activity is open
     * for channel 0, and the return value is true in exactly that case.
     */
    public boolean checkActivityReady(ResultHandler<Integer, Object> callback){
        if(activityDetail == null){
            if(callback != null){
                callback.onResultBack(1, null, null);
            }
            return false;
        }
        if(!isCloudChannelOpen(0)){
            if(callback != null){
                callback.onResultBack(1, null, null);
            }
            return false;
        }
        if(callback != null){
            callback.onResultBack(1, activityDetail, null);
        }
        return true;
    }

    @Override
    public void requestActivityParticipation(ResultHandler<Integer, ActivityParticipateInfo> activityCallback) {

        JSONArray jsonArray = new JSONArray();
        List<CameraInfo> infos = deviceWrapper.getInfo().getCameralist();
        // Sends positions 0 up to the goods' channel count, whether or not those channels are
        // bound: a count of 1 sends [0]. With a count of 0 every position is sent.
        for (int i = 0, count = 0; i < infos.size(); i++) {
            jsonArray.put(i);
            if (++count == activityGoods.getChannel_count()){
                break;
            }
        }
        final String devicesStr = jsonArray.toString();

        CloudApi api =  ApiManager.peekInstance().getCloudApi();
        // Needs activityGoods from requestActivityDetail. The reply goes to
        // ActivityParticipateCallback together with the channel list that was sent.
        api.fetchQuadAlt(activityGoods.getActivity_info().getActivity_code(), deviceWrapper.getInfo().getEseeid()
                , devicesStr, deviceWrapper.getModel(), activityGoods.getPromo_type(), ActivityParticipateInfo.class
                , new ActivityParticipateCallback(this, devicesStr, activityCallback));

    }

    @Override
    public String getCloudPlanName() {
        // Title of the activity page, read from the loaded activity detail.
        return activityDetail.getData().getActivity_text().getActivity_page().getTitle();
    }

    @Override
    public String getCloudServerUrl() {
        // Returns the index page's title text from the loaded activity detail.
        return activityDetail.getData().getActivity_text().getIndex_page().getTitle();
    }

    @Override
    public String getCloudStatusText(int channel) {
        // A fixed text is returned once no receives remain.
        if(!isCloudPlanValid(channel)){
            return "明天再来哦";
        }
        // The activity button text with "[remain]" replaced by receive_limit minus receive_times:
        // a limit of 3 with 1 used puts 2 in its place.
        return activityDetail.getData().getActivity_text().getActivity_page().getButton()
                .replace("[remain]", String.valueOf(((ActivityDetailInfo.DeviceList)(activityDetail.getData().getDevice_list().get(0))).getReceive_limit() -
                        ((ActivityDetailInfo.DeviceList) (activityDetail.getData().getDevice_list().get(0))).getReceive_times()));
    }
}
