/*
 * Builds and keeps the in-memory device list that the UI shows, as a process-wide singleton.
 * fetchDevices starts a chain of asynchronous server calls: the private store (saved order plus
 * user-defined IP devices), then shared/temporary devices, then the account device list, then
 * global device records. The chain ends in applyDeviceList, which reconciles DeviceWrapper
 * instances across deviceMap, ipDevices and directDevices. dispatchResult then sorts the list,
 * sets display flags, queues push-node and firmware lookups and publishes through
 * notifyListResult. The type bitmask steers each step: bit 1 means account devices and bit 2 means
 * IP devices. The requesting flag blocks overlapping fetches, and the released flag makes late
 * callbacks return early.
 */
package com.dalvafen.modulelist.manager;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.jagles.realDevice.RealDeviceImpl;
import com.app.jagles.realDevice.RealDevice;
import com.app.jagles.realDevice.RealDeviceChannel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.base.DeviceInstanceBuilder;
import com.dalvafen.bussiness.device.common.TagHolder;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.database.request.DatabaseRequests;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.DeviceThirdParamInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import com.dalvafen.http.pojo.device.PushNodeInfo;
import com.dalvafen.http.pojo.device.ThirdParamLinkVisual;
import com.dalvafen.http.pojo.device.database.GlobalDeviceInfo;
import com.dalvafen.http.pojo.user.DeviceVersionInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.dalvafen.modulelist.helper.DeviceStatusQuery;
import com.dalvafen.modulelist.helper.DeviceTopManager;
import com.dalvafen.modulelist.helper.log.DelDeviceLog;
import com.dalvafen.modulelist.helper.wrapper.CloudServiceManager;
import com.dalvafen.modulelist.listener.DeviceEventListener;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.onenet.moduleonenet.api.DeviceOnlineChecker;
import com.dalvafen.onenet.moduleonenet.device.OneNetDevice;
import com.dalvafen.onenet.moduleonenet.device.OneNetDeviceProperty;
import com.dalvafen.onenet.moduleonenet.device.OneNetMultiDevice;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.log.AppLogger;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备清单管理器 - 负责设备列表的获取、刷新、排序和对外提供设备清单
 */
public class DeviceManager {

    private static final String TAG = "ListManagerV21";
    private Context appContext;
    /**
     * Set during applyDeviceList when any device in the latest results reports exactly one
     * channel.
     */
    private boolean singleChannel = false;
    /** 用于展示的设备列表 */
    private List<DeviceWrapper> deviceList = new ArrayList<>();
    /** 搜索获取到的列表 */
    private List<DeviceWrapper> searchResults = new ArrayList<>();
    /**
     * Wrappers whose isIPDDNSDev is true. dispatchResult puts them ahead of directDevices before
     * sorting. They are removed only when a fetch carries bit 2.
     */
    private final List<DeviceWrapper> ipDevices = new ArrayList<>();

    /**
     * Every other wrapper. They are removed only when a fetch carries bit 1.
     */
    private final List<DeviceWrapper> directDevices = new ArrayList<>();

    /**
     * The lookup table for all live wrappers, keyed by eseeid (the UID). applyDeviceList copies it
     * to find devices that vanished from the server list. findDeviceByUid reads it first.
     */
    private final ConcurrentHashMap<String, DeviceWrapper> deviceMap = new ConcurrentHashMap<>();

    /**
     * Consulted only when a UID is missing from deviceMap; it is then reused and updated instead
     * of built fresh. reset clears it.
     */
    private DeviceWrapper cachedDevice = null;

    /**
     * Created lazily by getTempDeviceCache. findDeviceByUid falls back to it only after it exists.
     */
    private DemoListManager tempDeviceCache;
    /**
     * The last private store loaded: the saved order list and the IP devices. When it is null,
     * order syncing and sorting by saved order are skipped, and moveDeviceToTop loads it first.
     */
    PrivateStoreInfo privateStore;
    /**
     * Time of the last moveToFront in elapsedRealtime milliseconds. A value of 0 means no reorder
     * has happened yet, so the first call is never throttled.
     */
    private long lastReorderTime;
    // 状态控制标志
    private volatile boolean requesting = false;
    /**
     * Set by the first fetch whose type is not 8. Until then each fetch also loads the pinned list
     * and, outside local mode, the cached device list.
     */
    private boolean initialized = false;
    /**
     * Set by reset. Every server callback that checks it returns without touching state.
     * fetchDevices clears it again.
     */
    private volatile boolean released = false;
    /**
     * Only ever set to false, in reset.
     */
    private final AtomicBoolean reloading = new AtomicBoolean(false);

    // 置顶优先级高的在前，均未置顶时按原有顺序
    private final Comparator<DeviceWrapper> deviceComparator = new Comparator<DeviceWrapper>() {
        // Example: priorities 5 and -1 give Integer.compare(-1, 5) = -1, so the pinned device
        // sorts first. Two -1 devices keep ascending index order. A pinned device against an
        // unpinned one is ordered purely by priority.
        @Override
        public int compare(DeviceWrapper o1, DeviceWrapper o2) {
            // 如果两个设备都未设置置顶，按照原有顺序排序
            if (o2.getSettingTopPriority() == -1 && o1.getSettingTopPriority() == -1) {
                return Integer.compare(o1.getIndex(), o2.getIndex());
            }

            return Integer.compare(o2.getSettingTopPriority(), o1.getSettingTopPriority());
        }
    };

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static DeviceManager instance;

    /**
     * Stores the application context, not the caller's, so the singleton does not hold an
     * Activity.
     */
    private DeviceManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * The second null check inside the lock keeps two racing threads from building two managers.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager(AppManager.getInstance().getContext());
                }
            }
        }

        return instance;
    }

    // 获取排序后的UID列表，IP设备的设备ID替换为UID
    private List<String> getOrderedUids() {
        // Returns null rather than an empty list, so sortDevices can skip server ordering with a
        // single null check.
        if (privateStore == null || privateStore.getOrder() == null || privateStore.getOrder().isEmpty()) {
            return null;
        }

        List<String> orderedUids = new ArrayList<>();
        boolean hasRepeatedUids = false;
        // Only String entries are kept. Repeats are dropped but noted, so removeDuplicateOrder can
        // rewrite and upload the stored order once.
        for (Object uid : privateStore.getOrder()) {
            if (uid instanceof String) {
                if (!orderedUids.contains((String) uid)) {
                    orderedUids.add((String) uid);
                } else {
                    hasRepeatedUids = true;
                }
            }
        }
        if (hasRepeatedUids) {
            removeDuplicateOrder();
        }

        // The saved order stores IP devices by their numeric device_id, but wrappers are looked up
        // by UID. Each matching entry is swapped for the UID in the same slot. Example: [uidA,
        // "42", uidB] with IP device 42 of UID host:80 becomes [uidA, host:80, uidB].
        if (!orderedUids.isEmpty() && !ipDevices.isEmpty()) {
            for (DeviceWrapper ipDevice : ipDevices) {
                String deviceId = String.valueOf(ipDevice.getInfo().getDevice_id());
                int index = orderedUids.indexOf(deviceId);
                if (index >= 0) {
                    orderedUids.remove(index);
                    orderedUids.add(index, ipDevice.getUID());
                }
            }
        }

        if (!orderedUids.isEmpty()) {
            return orderedUids;
        }

        return null;
    }

    /**
     * 请求服务器设备列表
     */
    private void requestDeviceList(final List<DeviceInfo> deviceInfoList, final int type, final boolean isLocalList, final boolean isRefresh, final DeviceEventListener eventListener) {
        // Appends the account's devices to the results list accumulated by earlier steps, then
        // hands the whole list to requestGlobalDevices.
        ApiManager.peekInstance().getDeviceApi().fetchDeviceList(PreferenceStore.getInstance().getAccessToken(), "", 1, true, isRefresh, DeviceListInfo.class, new ResultHandler<Integer, DeviceListInfo>() {
            @Override
            public void onResultBack(Integer status, DeviceListInfo response, IOException error) {
                if (released) {
                    return;
                }

                // Status -2 with error 3002 or 3003 ends the chain. The listener gets a failure,
                // and requesting is cleared so a later fetch can start.
                if (status == -2) {
                    if (response != null && (response.getError() == 3002 || response.getError() == 3003)) {
                        // 错误码3002/3003时终止获取清单
                        if (eventListener != null) {
                            eventListener.onDemoListLoaded(type, false);
                        }
                        requesting = false;
                        return;
                    }
                }

                // 刷新用户信息
                if (!isLocalList && !isRefresh) {
                    refreshUserInfo();
                }

                // With no usable response, only bit 2 is kept. applyDeviceList then still removes
                // stale IP devices but leaves the direct devices alone. Example: type 3 becomes 2,
                // type 1 becomes 0.
                int applyType = type;
                if (response != null && response.getList() != null) {
                    List<DeviceInfo> tempList = response.getList();
                    // 倒序
                    Collections.reverse(tempList);
                    deviceInfoList.addAll(tempList);
                } else {
                    applyType = (applyType & 2) > 0 ? 2 : 0;
                }

                // 获取全局设备信息后应用设备清单
                requestGlobalDevices(deviceInfoList, applyType, false, isLocalList, isRefresh, eventListener);
            }
        });
    }

    /**
     * Handles the private store reply for fetchDevices. It keeps the store for ordering, turns its
     * IP entries into DeviceInfo records appended to results, and then either continues the chain
     * or applies the list directly.
     */
    private class GetPrivateStoreResultHandler extends ResultHandler<Integer, PrivateStoreInfo> {
        private final DeviceEventListener listener;
        int flags;
        private final boolean isLocalList;
        private final long startTime;
        List<DeviceInfo> results;

        public GetPrivateStoreResultHandler(int flags, boolean isLocalList, List<DeviceInfo> results, long startTime, DeviceEventListener listener) {
            this.listener = listener;
            this.results = results;
            this.flags = flags;
            this.isLocalList = isLocalList;
            this.startTime = startTime;
        }

        @Override
        public void onResultBack(Integer status, PrivateStoreInfo response, IOException error) {
            if (released) {
                return;
            }

            // Same early stop as in requestDeviceList for errors 3002/3003. Nothing is stored and
            // requesting is cleared.
            if (status == -2 && response != null && (response.getError() == 3002 || response.getError() == 3003)) {
                // 错误码3002/3003时终止获取清单
                {
                    final DeviceEventListener deviceEventListener = listener;
                    if (deviceEventListener != null) {
                        deviceEventListener.onDemoListLoaded(flags, false);
                    }
                    requesting = false;
                }
                return;
            }
            // Stored even when null or a failure response, so a failed load leaves getOrderedUids
            // returning null and ordering falls back to local priorities.
            privateStore = response;
            if (response != null && response.getIpList() != null) {
                for (IPDeviceInfo custom : response.getIpList()) {
                    // The IP device's UID is host:port, so the same host on two ports gives two
                    // separate devices.
                    String eseeid = custom.getEseeid() + ":" + custom.getPort();
                    List<CameraInfo> cameraInfoList = new ArrayList<>();
                    // 将用户自定义IP设备转换为设备信息
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setDevice_id(Long.parseLong(custom.getDevice_id()));
                    deviceInfo.setChannel_count(custom.getChannel_count());
                    deviceInfo.setDevicetype(custom.getDevicetype());
                    deviceInfo.setEseeid(eseeid);
                    deviceInfo.setNickname(custom.getNickname());
                    deviceInfo.setDevice_user(custom.getUser());
                    deviceInfo.setDevice_password(custom.getPwd());
                    deviceInfo.setPort(custom.getPort());
                    // The verify code is built from the entry's user and password with the current
                    // time. Each camera below copies it, with one camera per channel numbered from
                    // 0.
                    deviceInfo.setVerify(DatabaseRequests.buildVerifyCode(System.currentTimeMillis(), custom.getUser(), custom.getPwd()));
                    deviceInfo.setCameralist(cameraInfoList);
                    for (int i = 0; i < custom.getChannel_count(); i++) {
                        CameraInfo cameraInfo = new CameraInfo();
                        cameraInfo.setEseeid(eseeid);
                        cameraInfo.setVerify(deviceInfo.getVerify());
                        cameraInfo.setPort(deviceInfo.getPort());
                        cameraInfo.setChannel(i);
                        cameraInfoList.add(cameraInfo);
                    }
                    results.add(deviceInfo);
                }
            }
            // 未正常获取到私有存储时，不处理IP设备
            if (status != 1 && status != 2) {
                // Clearing bit 2 keeps applyDeviceList from dropping existing IP devices when the
                // store did not load. The IP entries already appended stay in results.
                flags &= ~2;
            }
            // With bit 1, the chain continues to the account list: directly in local mode,
            // otherwise through the shared-device request first. Without bit 1, the IP entries
            // alone are applied.
            if ((flags & 1) > 0) {
                if (isLocalList) {
                    requestDeviceList(results, flags, true, false, listener);
                } else {
                    // The refresh argument becomes true only if the store took over 20 000 ms and
                    // TokenUtils.hasValidToken holds. Down the chain that skips refreshUserInfo
                    // and is passed to fetchDeviceList.
                    long now = System.currentTimeMillis();
                    // 获取排序耗时超过20秒
                    requestSharedDevices(results, flags, false,
                            (now - startTime > 20 * 1000) && TokenUtils.hasValidToken(appContext), listener);
                }
            } else {
                applyDeviceList(results, null, flags, false, isLocalList, listener);
            }
        }
    }

    /**
     * Ends the fetch chain. It parses the global device records and applies the accumulated
     * results with them.
     */
    private class buildyGlobalDeviceListRsultHandler extends ResultHandler<Integer, BaseInfo> {
        private final DeviceEventListener listener;
        int flags;
        List<DeviceInfo> results;
        private final boolean isLite;
        private final boolean isLocalList;

        public buildyGlobalDeviceListRsultHandler(List<DeviceInfo> results, int flags, boolean isLite, boolean isLocalList, DeviceEventListener listener) {
            this.listener = listener;
            this.results = results;
            this.flags = flags;
            this.isLite = isLite;
            this.isLocalList = isLocalList;
        }

        @Override
        public void onResultBack(Integer status, BaseInfo response, IOException error) {
            // Any non-1 status leaves an empty, non-null list. applyDeviceList still enters its
            // enrichment branch for devices missing data, but finds no matching record.
            List<GlobalDeviceInfo> list = new ArrayList<>();
            if (status == 1) {
                List<GlobalDeviceInfo> globalDeviceInfos = JsonUtils.getGson().fromJson(response.toString(), new TypeToken<List<GlobalDeviceInfo>>() {
                }.getType());
                if (globalDeviceInfos != null) {
                    list.addAll(globalDeviceInfos);
                }
            }
            applyDeviceList(results, list, flags, isLite, isLocalList, listener);
        }
    }

    /**
     * Passes the local-mode flag into the handler's isLocalList. The handler forwards it as
     * applyDeviceList's fifth argument.
     */
    private void requestGlobalDevices(List<DeviceInfo> results, int flags, boolean isLite, boolean isLocalList, boolean isRefresh, DeviceEventListener listener) {
        ApiManager.peekInstance().getDeviceApi().reportDeviceVoid(new buildyGlobalDeviceListRsultHandler(results, flags, isLite, isLocalList, listener));
    }


    /**
     * 请求私有存储（排序与IP设备）
     */
    private void requestPrivateStore(List<DeviceInfo> results, int type, boolean isLocalList, DeviceEventListener eventListener) {
        // 获取排序列表与IP设备
        long startTime = System.currentTimeMillis();
        // The start time is recorded here so the handler can measure how long the store request
        // took (see the 20-second check).
        ApiManager.peekInstance().getDeviceApi().fetchPrivateStore(PreferenceStore.getInstance().getAccessToken(), false, PrivateStoreInfo.class, new GetPrivateStoreResultHandler(type, isLocalList, results, startTime, eventListener));
    }

    /**
     * 重新排序回调
     */
    private class setNewOrderExecutor extends ResultHandler<Integer, BaseInfo> {

        /**
         * Applies a reorder once the server accepts the new private store. On failure it only
         * reports -1 through onPageChanged.
         */
        private final DeviceEventListener listener;
        PrivateStoreInfo store;
        DeviceWrapper deviceWrapper;

        public setNewOrderExecutor(PrivateStoreInfo store, DeviceWrapper deviceWrapper, DeviceEventListener listener) {
            this.store = store;
            this.deviceWrapper = deviceWrapper;
            this.listener = listener;
        }

        @Override
        public void onResultBack(Integer status, BaseInfo response, IOException error) {
            // privateStore is replaced only after the upload succeeds. The device is then pinned
            // locally, and applyTopPriority re-dispatches the list because the listener is passed
            // along.
            if (status == 1) {
                privateStore = store;
                applyTopPriority(deviceWrapper, listener);
            } else if (listener != null) {
                listener.onPageChanged(-1);
            }
        }
    }

    /**
     * 将设备移动到排序列表首位并同步到服务器，1秒内重复调用直接返回失败
     */
    private void moveToFront(final DeviceWrapper deviceWrapper, final DeviceEventListener eventListener) {
        // Calls within 1000 ms of the last accepted reorder fail at once with onPageChanged(-1).
        // Math.abs also covers a stored time that is ahead of now.
        if (lastReorderTime > 0 && Math.abs(SystemClock.elapsedRealtime() - lastReorderTime) < 1000) {
            if (eventListener != null) {
                eventListener.onPageChanged(-1);
            }
            return;
        }
        // Stamped before the upload, so the throttle applies even if the upload later fails.
        lastReorderTime = SystemClock.elapsedRealtime();
        // Must not be null here. moveDeviceToTop loads the store first when it is missing.
        PrivateStoreInfo store = privateStore;
        List<Object> order = store.getOrder();
        //对于新的排序
        if (order == null) {
            order = new ArrayList<>();
        } else {
            //如果存在就删除没得就不删除
            order.remove(deviceWrapper.isIPDDNSDev() ? String.valueOf(deviceWrapper.getInfo().getDevice_id()) : deviceWrapper.getUID());
        }

        // IP devices are keyed in the saved order by device_id and others by UID, matching what
        // getOrderedUids expects. Removing the key first keeps it from appearing twice.
        order.add(0, deviceWrapper.isIPDDNSDev() ? String.valueOf(deviceWrapper.getInfo().getDevice_id()) : deviceWrapper.getUID());
        store.setOrder(order);
        // Protected and static fields are left out of the JSON body sent as the new private store.
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED, Modifier.STATIC).create();
        String body = gson.toJson(store);
        ApiManager.peekInstance().getDeviceApi().savePrivateStore(PreferenceStore.getInstance().getAccessToken(), body, BaseInfo.class, new setNewOrderExecutor(store, deviceWrapper, eventListener));
    }

    /**
     * Marks every returned shared/temporary device with setTemp(true) before appending it. A
     * failed reply adds nothing but still continues to requestDeviceList.
     */
    private void requestSharedDevices(final List<DeviceInfo> results, final int type, final boolean isLite, final boolean isRefresh, final DeviceEventListener listener) {
        // 请求临时设备列表
        ApiManager.peekInstance().getDeviceApi().loadTempDevices(PreferenceStore.getInstance().getAccessToken(), PreferenceStore.getInstance().getUserName(), DeviceListInfo.class, new ResultHandler<Integer, DeviceListInfo>() {
            @Override
            public void onResultBack(Integer status, DeviceListInfo response, IOException error) {
                if (released) {
                    return;
                }
                if (response != null && response.getList() != null) {
                    List<DeviceInfo> tempList = response.getList();
                    for (DeviceInfo info : tempList) {
                        // 标记为临时设备
                        info.setTemp(true);
                    }

                    results.addAll(response.getList());
                }

                // 继续请求设备列表
                requestDeviceList(results, type, false, isRefresh, listener);
            }
        });
    }

    /**
     * 删除请求完成后的处理
     */
    final void finishDelete(DeviceWrapper deviceWrapper, boolean success, DeviceEventListener listener) {
        // Only a successful delete clears local traces: third-party bind status for owned LV
        // devices, pin state, selection, the last-played channel, the saved order, the cached list
        // entry, and a stored password.
        if (success) {
            // 对LV设备请求第三方参数
            try {
                // The call result is ignored, and any exception is caught so the rest of the
                // cleanup still runs.
                if (deviceWrapper.isLvDevice() && !deviceWrapper.isFromShare()) {
                    ApiManager.peekInstance().getDeviceApi().updateThirdBindStatus(deviceWrapper.getUID(), false, DeviceThirdParamInfo.class, new ResultHandler<Integer, DeviceThirdParamInfo>() {
                        @Override
                        public void onResultBack(Integer resultCode, DeviceThirdParamInfo deviceThirdParamInfo, IOException e) {
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // 移除置顶记录
            DeviceTopManager.getInstance().removeTop(ApiManager.peekInstance().isLocalMode(), PreferenceStore.getInstance().getUserName(), deviceWrapper.getDevice().getDeviceId());
            // 清除设备相关记录
            if (deviceWrapper.getAp().isSelected()) {
                deviceWrapper.getAp().clear();
            }
            // Tuya devices skip the last-play-channel reset.
            if (!deviceWrapper.isTuyaDevice()) {
                deviceWrapper.getDisplay().getDisplaySettings().setLastPlayChannel(0);
            }

            // Removes the UID from the server-side order. syncOrderToServer skips IP devices and
            // any run without a loaded private store.
            syncOrderToServer(deviceWrapper, false);
            // 从本地缓存的设备列表中移除
            removeFromCache(deviceWrapper);
            // 保存被删除设备的密码
            if (!TextUtils.isEmpty(deviceWrapper.getInfo().getDevice_password())) {
                HabitCache.setDeleteDevicePassword(deviceWrapper.getUID(), deviceWrapper.getInfo().getDevice_password());
            }
        }

        // 记录删除结果
        if (deviceWrapper.isLvDevice()) {
            deleteLogger.setLvResult(success ? 1 : 0);
        } else {
            deleteLogger.setResult(success ? 1 : 0);
        }

        // 上传日志
        deleteLogger.upload();

        // Reports 0 on success and -1 on failure, after the log upload.
        if (listener != null) {
            listener.onPageChanged(success ? 0 : -1);
        }
    }

    /**
     * Created by delete() and read by finishDelete, so finishDelete must only run after delete()
     * has started the matching request.
     */
    private DelDeviceLog deleteLogger;

    /**
     * Keeps the server's saved order in step with local adds and removes. It does nothing unless
     * X35 style is on, the device is not IP/DDNS, and a private store is loaded.
     */
    private void syncOrderToServer(DeviceWrapper deviceWrapper, boolean isAdd) {
        // 将排序变更同步到服务器
        if ((!ListConstants.X35_STYLE_ENABLED) || deviceWrapper.isIPDDNSDev() || privateStore == null) {
            return;
        }
        // For an add, the UID moves or is inserted at index 0. A UID already first skips the
        // upload. Example: [b, a] with a gives [a, b]; [a, b] with a uploads nothing.
        PrivateStoreInfo store = privateStore;
        boolean ifChang = true;
        if (isAdd) {
            List<Object> order = store.getOrder();
            if (order == null) {
                order = new ArrayList<>();
            }
            int index = order.indexOf(deviceWrapper.getUID());
            if (index >= 0) {//已经在了
                if (index != 0) {
                    if (!order.remove(deviceWrapper.getUID())) {
                        ifChang = false;
                    } else {
                        order.add(0, deviceWrapper.getUID());//这里是添加到order里
                    }
                } else {
                    ifChang = false;
                }
            } else {//这里为添加一个新设备，
                order.add(0, deviceWrapper.getUID());//这里是添加到order里
            }
            //然后再设置
            if (ifChang) {
                store.setOrder(order);
                privateStore = store;
            }
        } else {
            // For a remove, the upload happens only if the UID was present. With a null or empty
            // order, ifChang stays true and the store is uploaded unchanged.
            if (store.getOrder() != null && !store.getOrder().isEmpty()) {
                ifChang = store.getOrder().remove(deviceWrapper.getUID());
            }
        }

        // The upload result is ignored. The in-memory store already holds the new order either
        // way.
        if (ifChang) {
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED, Modifier.STATIC).create();
            String body = gson.toJson(store);
            ApiManager.peekInstance().getDeviceApi().savePrivateStore(PreferenceStore.getInstance().getAccessToken(), body, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                @Override
                public void onResultBack(Integer status, BaseInfo response, IOException error) {
                }
            });
        }
    }


    /**
     * 更新预连接标志、连接描述、视图类型与共享昵称
     * 前3台设备以及前8台中的单通道设备进行预连接
     */
    private void updateConnectFlags(List<DeviceWrapper> deviceList) {
        // Example: positions 0–2 always pre-connect. Position 5 pre-connects only if
        // single-channel, and from position 8 on none do.
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceWrapper deviceWrapper = deviceList.get(i);
            // This runs after sortDevices, so the positions are final display positions.
            deviceWrapper.setPreConnect(i < 3 || (i < 8 && deviceWrapper.getChannelCount() == 1));

            // 设置设备未连接状态描述
            if (deviceWrapper.getConnectDescription() == 0) {
                if (deviceWrapper.isNew()) {
                    deviceWrapper.setConnectDescription(ResourceIds.connectingText);
                } else {
                    // 设备未连接
                    deviceWrapper.setConnectDescription(ResourceIds.notConnectedText);
                }
            }

            // Overrides any earlier description when a new device's first channel is already
            // connecting.
            if (deviceWrapper.isNew() && deviceWrapper.getDevice().isChannelConnecting(0)) {
                // 新设备正在连接时显示连接中
                deviceWrapper.setConnectDescription(ResourceIds.connectingText);
            }
            updateViewType(deviceWrapper);
            setShareNickname(deviceWrapper);
        }
    }

    /**
     * 根据设备通道数更新视图类型
     */
    private void updateViewType(DeviceWrapper deviceWrapper) {
        // Example traces: 1 channel dual camera gives 19, and 1 channel plain gives 0. A 4-channel
        // gateway gives 8 when ODM_GW_USE_AS_NVR is off. Two channels give 1, 10 give 7, 16 give
        // 6, and a Tuya device always ends as 12.
        int viewType = -1;
        int channelCount = deviceWrapper.getChannelCount();
        // 单通道
        if (channelCount == 1) {
            if (deviceWrapper.isDualCameraDevice()) {
                // 双摄设备
                viewType = 19;
            } else {
                viewType = 0;
            }
        } else {
            // 4通道的网关（或按网关使用的NVR）
            if (channelCount == 4 && ((!ListConstants.ODM_GW_USE_AS_NVR && deviceWrapper.isGateway()) || (ListConstants.ODM_NVR_USE_AS_GW && deviceWrapper.isTouchNVR()))) {
                viewType = 8;
            }
        }

        // This fallback also covers zero channels, which maps to 1 through the <= 4 branch.
        if (viewType == -1) {
            if (channelCount <= 4) {
                viewType = 1;
            } else if (channelCount <= 6) {
                viewType = 2;
            } else if (channelCount <= 8) {
                viewType = 3;
            } else if (channelCount <= 9) {
                viewType = 4;
            } else if (channelCount <= 12) {
                viewType = 7;
            } else {
                viewType = 6;
            }
        }
        if (deviceWrapper.isTuyaDevice()) {
            viewType = 12;
        }
        deviceWrapper.setViewType(viewType);
    }

    /**
     * Prefixes shared devices' nicknames with the localized "shared" label in parentheses. It
     * needs a context, so it is a no-op before one exists.
     */
    private void setShareNickname(DeviceWrapper deviceWrapper) {
        if (deviceWrapper != null && deviceWrapper.isFromShare() && deviceWrapper.getInfo() != null && appContext != null) {
            String nickName = "(" + appContext.getResources().getString(ResourceIds.sharedText) + ")";
            deviceWrapper.getInfo().setShareNickNamePre(nickName);
        }
    }

    // 防抖，5分钟内不重复请求
    private void refreshUserInfo() {
        // Returns without a stored access token.
        String accessToken = PreferenceStore.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }

        // The last run time is persisted in PreferenceStore, so the 300 000 ms window also holds
        // across restarts.
        long lastTime = PreferenceStore.getInstance().getLastUserInfoTime();
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastTime) < 5 * 60 * 1000) {
            return;
        }

        // Stamped before the request, so a failed request also waits out the full window.
        PreferenceStore.getInstance().setLastUserInfoTime(now);
        ApiManager.peekInstance().getUserApi().syncUserInfo(accessToken, false, false, LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer status, LoginUserInfo response, IOException error) {
                // When the server reports the alarm switch off, a second syncUserInfo call with
                // both flags true is made. The local flag is set true only if that call succeeds.
                if (status == 1) {
                    PreferenceStore.getInstance().setAlarmEnabled(response.getAlarmswitch() == 1);
                    if (PreferenceStore.getInstance().isAlarmEnabled()) {
                        return;
                    }

                    // 开启报警推送
                    ApiManager.peekInstance().getUserApi().syncUserInfo(accessToken, true, true, LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                        @Override
                        public void onResultBack(Integer status, LoginUserInfo response, IOException error) {
                            if (status == 1) {
                                PreferenceStore.getInstance().setAlarmEnabled(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the last saved list quickly at startup. The cached DeviceInfo JSON is run through the
     * global-device step as type 15 in lite mode.
     */
    private void loadCachedDevices(DeviceEventListener missCacheListener) {
        // 读取缓存的设备列表
        final String data = HabitCache.getDeviceList();
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // An empty cache string returns early. An empty parsed list also stops here.
        final List<DeviceInfo> infoList = JsonUtils.getGson().fromJson(data, new TypeToken<List<DeviceInfo>>() {
        }.getType());
        if (infoList.isEmpty()) {
            return;
        }

        // Lite mode means dispatchResult skips capability caching, and applyDeviceList queues no
        // push-node or firmware lookups.
        requestGlobalDevices(infoList, 15, true, false, false, missCacheListener);
    }


    /**
     * The second argument is the lite flag passed by dispatchResult. When it is true, a non-empty
     * list reports success. Otherwise the listener hears failure and requesting is cleared.
     */
    private void notifyListResult(int type, boolean result, List<DeviceWrapper> deviceList, DeviceEventListener eventListener) {
        // The published list is replaced only when one of bits 1–8 is set. With type 0 the passed
        // list is null and is never assigned.
        if ((type & 15) > 0) {
            this.deviceList = deviceList;
        }

        // When the lite flag is true and the published list is empty, the listener is not called
        // at all.
        if (result) {
            if (!this.deviceList.isEmpty()) {
                if (eventListener != null) {
                    eventListener.onDemoListLoaded(type, true);
                }
            }
        } else {
            if (eventListener != null) {
                eventListener.onDemoListLoaded(type, false);
            }
            requesting = false;
        }

        // 存储设备与设备型号关系
        saveModelMap();
    }

    /**
     * Saves a JSON map from model to UIDs for the published list. Example: two devices of model X
     * give {"X":[uid1, uid2]}. Devices without a model are left out, and an empty list writes
     * nothing.
     */
    public void saveModelMap() {
        List<DeviceWrapper> deviceWrapperList = getDeviceList();
        if (deviceWrapperList != null && deviceWrapperList.size() > 0) {
            HashMap<String, List<String>> deviceModelMap = new HashMap<>();
            for (DeviceWrapper oneWrapper : deviceWrapperList) {
                if (oneWrapper == null || TextUtils.isEmpty(oneWrapper.getModel())) {
                    continue;
                }

                String model = oneWrapper.getModel();
                List<String> eseeidList = deviceModelMap.get(model);
                if (eseeidList == null) {
                    eseeidList = new ArrayList<>();
                }
                eseeidList.add(oneWrapper.getUID());
                deviceModelMap.put(model, eseeidList);
            }
            HabitCache.setDeviceModelEseeid(JsonUtils.getGson().toJson(deviceModelMap));
        }
    }

    /**
     * Used when some devices lack a model. It asks the server for version data on those UIDs and
     * fills in the model for every device found.
     */
    private void requestVersionsWithSerial(List<String> wholeUids, final List<String> gwList) {
        ApiManager.peekInstance().getDeviceApi().fetchDeviceVersions(wholeUids, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer status, BaseInfo response, IOException error) {
                // The reply body's text is parsed as a JSON array of DeviceVersionInfo.
                if (status != 1 || response == null) {
                    return;
                }

                JsonParser parser = new JsonParser();
                JsonArray array = parser.parse(response.toString()).getAsJsonArray();

                for (JsonElement element : array) {
                    DeviceVersionInfo versionInfo = JsonUtils.getGson().fromJson(element, DeviceVersionInfo.class);
                    DeviceWrapper temp = findDeviceByUid(versionInfo.getEseeid());
                    String serialID = null;
                    if (temp != null) {
                        // 设备固件版本
                        if (gwList != null && gwList.size() > 0 && gwList.contains(versionInfo.getEseeid())) {
                            temp.setFwVersion(versionInfo.getFwversion());

                            // 仅上报长度为16的SerialID
                            if (!ApiManager.peekInstance().isLocalMode()) {
                                serialID = temp.getSerialID();
                                if (serialID != null && serialID.length() != 16) {
                                    serialID = null;
                                }
                            }
                        }
                        // The firmware version is only stored for UIDs also in gwList. The model
                        // is stored for every matched device.
                        temp.setModel(versionInfo.getModule());
                    }

                    // Each record is written back to the global device store, including UIDs with
                    // no local wrapper. The serial is sent only outside local mode and only when
                    // it has exactly 16 characters.
                    ApiManager.peekInstance().getDeviceApi().saveGlobalDevice(versionInfo.getEseeid(), serialID, versionInfo.getModule(), versionInfo.getFwversion(), versionInfo.getCh_count(), null);
                }
            }
        });
    }

    /**
     * The shared tail of every list update: it merges, sorts, decorates and publishes the list.
     * applyTopPriority and cancelTopPriority call it with type 15 and no lookups so the list
     * re-sorts after a pin change.
     */
    private void dispatchResult(int type, boolean local, List<String> ipRequestScanVerifyList, List<String> gwList, DeviceEventListener eventListener) {
        List<DeviceWrapper> deviceList = new ArrayList<>();
        // IP devices go first, and the stable Collections.sort then keeps that relative order for
        // devices that compare equal.
        deviceList.addAll(ipDevices);
        deviceList.addAll(directDevices);

        // 对设备清单排序
        sortDevices(deviceList);
        // 更新预连接标志及显示信息
        updateConnectFlags(deviceList);

        // The list passed here is the one applyDeviceList filled. requestPushNodes removes entries
        // from it as answers arrive.
        if (ipRequestScanVerifyList != null && !ipRequestScanVerifyList.isEmpty()) {
            // 获取设备推送节点
            requestPushNodes(ipRequestScanVerifyList);
        }

        if (JAODMManager.mJAODMManager.getJaMe().getYiShunXiangStyle().isEnableDeviceModelFilter()) {
            // 开启设备型号过滤时，先补全缺失的型号
            if (gwList != null && !gwList.isEmpty()) {
                requestModelForDevices(deviceList, gwList);
            }
        } else {
            //获取设备固件版本
            if (gwList != null && !gwList.isEmpty()) {
                requestDeviceVersions(gwList);
            }
        }

        // Lookups above are already sent. Only publishing is skipped after a reset.
        if (released) {
            return;
        }

        // 非缓存列表时，缓存设备能力支持情况
        if (!local) {
            // Only non-lite runs update the capability flags. A device with LTE support is not
            // also checked for cloud support, and the loop stops once both flags are true.
            boolean hasLte = false;
            boolean hasCloudDevice = false;
            for (DeviceWrapper deviceWrapper : deviceList) {
                if (deviceWrapper.getInfo().getCapabilities() != null && deviceWrapper.getLTE().isSupport()) {
                    hasLte = true;
                } else if (deviceWrapper.getCloud().isSupport()) {
                    hasCloudDevice = true;
                }

                if (hasCloudDevice && hasLte) {
                    break;
                }
            }
            HabitCache.setSupportCloudDevice(hasCloudDevice);
            HabitCache.setSupport4gDevice(hasLte);
        }

        // 通知列表结果
        notifyListResult(type, local, deviceList, eventListener);
    }

    /**
     * Collects non-IP devices without a model. If there are none, only firmware is fetched for
     * gwList; otherwise one versions request covers the model gaps and, for gwList members,
     * firmware.
     */
    private void requestModelForDevices(List<DeviceWrapper> deviceList, List<String> gwList) {
        List<String> modelUids = new ArrayList<>();
        for (DeviceWrapper wrapper : deviceList) {
            if (wrapper.isIPDDNSDev() || !TextUtils.isEmpty(wrapper.getModel())) {
                continue;
            }
            modelUids.add(wrapper.getUID());
        }
        if (modelUids.isEmpty()) {
            // 型号都已存在，只获取固件版本
            if (!gwList.isEmpty() && gwList != null) {
                requestDeviceVersions(gwList);
            }
        } else {
            requestVersionsWithSerial(modelUids, gwList);
        }
    }

    /**
     * Any non-null reply is parsed as a version array, whatever its status. The firmware version
     * is set on each known device and written back to the global store without a model.
     */
    private void requestDeviceVersions(final List<String> idList) {
        // 获取设备固件版本
        ApiManager.peekInstance().getDeviceApi().fetchDeviceVersions(idList, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer status, BaseInfo response, IOException error) {
                if (response == null) {
                    return;
                }

                JsonParser parser = new JsonParser();
                JsonArray array = parser.parse(response.toString()).getAsJsonArray();

                for (JsonElement element : array) {
                    DeviceVersionInfo versionInfo = JsonUtils.getGson().fromJson(element, DeviceVersionInfo.class);
                    DeviceWrapper temp = findDeviceByUid(versionInfo.getEseeid());
                    String serialID = null;
                    if (temp != null) {
                        temp.setFwVersion(versionInfo.getFwversion());
                        // 仅上报长度为16的SerialID
                        if (!ApiManager.peekInstance().isLocalMode()) {
                            serialID = temp.getSerialID();
                            if (serialID != null && serialID.length() != 16) {
                                serialID = null;
                            }
                        }
                    }
                    ApiManager.peekInstance().getDeviceApi().saveGlobalDevice(versionInfo.getEseeid(), serialID, null, versionInfo.getFwversion(), versionInfo.getCh_count(), null);
                }
            }
        });
    }


    /**
     * Requests push nodes for the UIDs that lack one, sending the phone's MAC address or the fixed
     * fallback if the lookup throws.
     */
    private void requestPushNodes(List<String> ipRequestScanVerifyList) {

        AppLogger.verbose(TAG, "requestPushNode " + ipRequestScanVerifyList.size());
        // 获取手机MAC地址，失败时使用默认值
        String mac = "02:00:00:00:00:00";
        try {
            mac = NetworkUtils.getMacAddress(appContext);
        } catch (Exception ex) {

        }
        // The answer updates each named device's push node and its global record.
        ApiManager.peekInstance().getDeviceApi().fetchPushNodes(ipRequestScanVerifyList.toArray(new String[0]), mac, PushNodeInfo.class, new ResultHandler<Integer, PushNodeInfo>() {
            @Override
            public void onResultBack(Integer status, PushNodeInfo response, IOException error) {
                if (released) {
                    return;
                }
                if (status == 1) {
                    List<PushNodeInfo.ListBean> list = response.getList();
                    if (list == null) {
                        return;
                    }
                    // 更新已返回推送节点的设备
                    for (PushNodeInfo.ListBean info : list) {
                        // Each answered UID is removed from the request list. The UIDs that remain
                        // after the loop get an empty push node, locally and in the global store.
                        ipRequestScanVerifyList.remove(info.getEseeid());
                        DeviceWrapper temp = findDeviceByUid(info.getEseeid());
                        if (temp != null) {
                            // 更新推送节点
                            temp.getAlarm().setPushNode(info.getPmnode());
                        }

                        ApiManager.peekInstance().getDeviceApi().saveGlobalDevice(info.getEseeid(), null, null, null, 0, info.getPmnode());
                    }

                    // 未返回推送节点的设备置空
                    for (String key : ipRequestScanVerifyList) {
                        DeviceWrapper temp = findDeviceByUid(key);
                        if (temp != null) {
                            temp.getAlarm().setPushNode("");
                        }
                        ApiManager.peekInstance().getDeviceApi().saveGlobalDevice(key, null, null, null, 0, "");
                    }
                }
            }
        });
    }

    /**
     * Writes the full DeviceInfo list as JSON, which loadCachedDevices reads back. It also records
     * whether exactly one device exists.
     */
    private void cacheDeviceInfos(List<DeviceInfo> results) {
        HabitCache.saveDeviceList(JsonUtils.getGson().toJson(results));
        // 记录是否只有一台设备
        HabitCache.setSingleDevice(results != null && results.size() == 1);
    }

    /**
     * Keeps the first copy of each order entry. Example: [a, b, a] becomes [a, b].
     */
    private void removeDuplicateOrder() {
        if (privateStore == null || privateStore.getOrder() == null) {
            return;
        }
        List<Object> order = privateStore.getOrder();
        if (order.isEmpty()) {
            return;
        }
        // The rebuilt order is set on the current store object before uploading, and the success
        // callback assigns that same object back to privateStore.
        LinkedHashSet<Object> set = new LinkedHashSet<>(order);
        if (set.size() != order.size()) {
            PrivateStoreInfo store = privateStore;
            store.setOrder(new ArrayList<>(set));
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED, Modifier.STATIC).create();
            String body = gson.toJson(store);
            ApiManager.peekInstance().getDeviceApi().savePrivateStore(PreferenceStore.getInstance().getAccessToken(), body, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                @Override
                public void onResultBack(Integer status, BaseInfo response, IOException error) {
                    if (status == 1) {
                        privateStore = store;
                    }
                }
            });
        }
    }

    /**
     * Removes only the first cached entry whose eseeid matches the UID, then rewrites the cache
     * and the single-device flag.
     */
    private void removeFromCache(DeviceWrapper deviceWrapper) {
        final String data = HabitCache.getDeviceList();
        if (TextUtils.isEmpty(data)) {
            return;
        }

        final List<DeviceInfo> infoList = JsonUtils.getGson().fromJson(data, new TypeToken<List<DeviceInfo>>() {
        }.getType());
        if (infoList.isEmpty()) {
            return;
        }

        Iterator<DeviceInfo> itr = infoList.iterator();
        while (itr.hasNext()) {
            if (deviceWrapper.getUID().equals(itr.next().getEseeid())) {
                itr.remove();
                break;
            }
        }
        cacheDeviceInfos(infoList);
    }


    /**
     * Applies the server's saved order as pins, then sorts by the comparator. Devices without a
     * pin keep their index order.
     */
    private void sortDevices(@NonNull List<DeviceWrapper> deviceList) {
        // X35 style only: each device in the saved order is pulled to the front, in saved order.
        if (ListConstants.X35_STYLE_ENABLED) {//按服务器排序将设备移到最前面
            List<String> orderUids = getOrderedUids();//order数组中将uid提取出来，放到orderUids中
            if (orderUids != null) {//这里应该遍历出order中的uid--》找到当前的设备
                List<DeviceWrapper> topPriorityDeviceList = new ArrayList<>();
                // Walking the order backwards and inserting at index 0 leaves the list in saved
                // order. Example: order [a, b, c] puts a, b, c at positions 0, 1, 2.
                for (int i = orderUids.size() - 1; i >= 0; i--) {
                    DeviceWrapper deviceWrapper = findDeviceByUid(orderUids.get(i));
                    if (deviceWrapper != null && deviceList.remove(deviceWrapper)) {
                        // Each ordered device is unpinned first so the re-pin below starts fresh.
                        cancelTopPriority(deviceWrapper, null);
                        deviceList.add(0, deviceWrapper);
                        topPriorityDeviceList.add(0, deviceWrapper);

                    }
                }
                // Pins are re-added from the last ordered device to the first, so the first saved
                // device is pinned last.
                if (!topPriorityDeviceList.isEmpty()) {
                    for (int i = topPriorityDeviceList.size() - 1; i >= 0; i--) {
                        applyTopPriority(topPriorityDeviceList.get(i), null);
                    }
                }
            }
        }
        // Collections.sort is stable, so pinned devices with equal priority keep the order built
        // above.
        Collections.sort(deviceList, deviceComparator);
        // Renumbering indices to the final positions lets the next sort keep this order for
        // devices that have no pin.
        if (ListConstants.X35_STYLE_ENABLED) {
            for (int j = 0; j < deviceList.size(); j++) {
                deviceList.get(j).setIndex(j);
            }
        }
    }

    /**
     * Turns the fetched DeviceInfo list into wrappers. It reuses or rebuilds existing ones,
     * creates new ones, fills missing data from global records, queues lookups, removes devices no
     * longer listed, then dispatches.
     */
    private void applyDeviceList(List<DeviceInfo> results, List<GlobalDeviceInfo> resInfo, int type, boolean isLite, boolean isRefresh, DeviceEventListener eventListener) {
        // 根据type判断是否改写，确认一下哪些可以生效
        if ((type & 15) <= 0) {
            notifyListResult(type, isLite, null, eventListener);
            return;
        }

        // Only a full type-15, non-lite run with a false fifth argument caches the list. The
        // handlers pass the local-mode flag as that argument, so local-mode lists are not cached.
        if (type == 15 && !isLite && !isRefresh) {
            cacheDeviceInfos(results);
        }


        // 获取检查的设备，构建UI层设备
        List<String> ipRequestScanVerifyList = new ArrayList<>();
        List<String> gwList = new ArrayList<>();

        // 记录待删除的设备
        Map<String, DeviceWrapper> waitDelMap = new HashMap<>(deviceMap);

        // Recomputed from scratch on every apply.
        singleChannel = false;
        // 标记设备去重
        List<String> parsedSatatusDevList = new ArrayList<>();
        // Results hold IP entries first, then shared entries, then the reversed account list. A
        // UID appearing more than once is processed only at its first position.
        for (int i = 0; i < results.size(); i++) {
            DeviceInfo info = results.get(i);
            // Each processed UID is taken out of waitDelMap. Whatever is left after the loop no
            // longer exists on the server.
            if (!parsedSatatusDevList.contains(info.getEseeid())) {
                parsedSatatusDevList.add(info.getEseeid());
                if (info.getChannel_count() == 1) {
                    singleChannel = true;
                }
                waitDelMap.remove(info.getEseeid());
                DeviceWrapper deviceWrapper = deviceMap.get(info.getEseeid());
                if (deviceWrapper == null) {
                    // The return value of updateExistingDevice is not checked on this path, so the
                    // cached wrapper is kept as it is.
                    if (cachedDevice != null && cachedDevice.getInfo().getEseeid().equals(info.getEseeid())) {
                        deviceWrapper = cachedDevice;
                        updateExistingDevice(deviceWrapper, info, eventListener);
                    } else {
                        // 根据设备信息创建新设备
                        deviceWrapper = createDeviceWrapper(info);
                    }

                    // Each new wrapper goes into exactly one of the two lists, chosen by
                    // isIPDDNSDev.
                    if (deviceWrapper.isIPDDNSDev()) {
                        ipDevices.add(deviceWrapper);
                    } else {
                        directDevices.add(deviceWrapper);
                    }
                    deviceMap.put(info.getEseeid(), deviceWrapper);
                    // New devices are pushed to the front of the server order only when a listener
                    // is present and the wrapper reports isNew.
                    if (eventListener != null) {
                        eventListener.onDeviceAdded(deviceWrapper);
                        if (deviceWrapper.isNew()) {
                            syncOrderToServer(deviceWrapper, true);
                        }
                    }
                } else {
                    // 更新失败时释放旧实例并重建设备
                    if (!updateExistingDevice(deviceWrapper, info, eventListener)) {
                        (deviceWrapper.isIPDDNSDev() ? ipDevices : directDevices).remove(deviceWrapper);
                        // The old instance is released before the replacement is built. The
                        // replacement takes its place in deviceMap and in the list chosen by its
                        // own kind.
                        deviceWrapper.getDevice().release();
                        deviceWrapper = createDeviceWrapper(info);
                        deviceMap.put(info.getEseeid(), deviceWrapper);
                        (deviceWrapper.isIPDDNSDev() ? ipDevices : directDevices).add(deviceWrapper);
                        if (eventListener != null) {
                            eventListener.onDeviceAdded(deviceWrapper);
                            if (deviceWrapper.isNew()) {
                                syncOrderToServer(deviceWrapper, true);
                            }
                        }
                    }
                }

                // The position in results, counting skipped duplicates, becomes the index. Gaps
                // are harmless because only relative order is used.
                deviceWrapper.setIndex(i);
                // The local pin priority is reloaded from DeviceTopManager on every apply.
                deviceWrapper.setSettingTopPriority(DeviceTopManager.getInstance().getTopPriority(deviceWrapper.getDevice().getDeviceId()));
                if (!deviceWrapper.isTuyaDevice()) {
                    // Only non-IP, non-TUTK NVRs or gateways need a firmware version.
                    boolean needFw = (deviceWrapper.isNVR() || deviceWrapper.isGateway()) && !deviceWrapper.isIPDDNSDev() && !deviceWrapper.isTutkDev();
                    // Enrichment runs when global records were passed in and the device lacks a
                    // model, a needed firmware version, or a push node it supports. It also runs
                    // in local mode when the serial is missing, though that case only fills data
                    // if records exist.
                    if ((resInfo != null &&
                            (deviceWrapper.getModel() == null ||
                                    (TextUtils.isEmpty(deviceWrapper.getFwVersion()) && needFw) ||
                                    (deviceWrapper.getAlarm().getPushNode() == null && deviceWrapper.getAlarm().isPushSupported()))) ||
                            (ApiManager.peekInstance().isLocalMode() && deviceWrapper.getSerialID() == null)) {
                        // 从已获取的全局设备信息中补全
                        if (resInfo != null) {
                            for (GlobalDeviceInfo resDeviceInfo : resInfo) {
                                // Matches on connectkey equal to the eseeid. Only empty fields are
                                // filled, but the connected flag is always overwritten.
                                if (resDeviceInfo.getConnectkey().equals(info.getEseeid())) {
                                    if (deviceWrapper.getModel() == null) {
                                        deviceWrapper.setModel(resDeviceInfo.getDevicetype());
                                    }
                                    if (TextUtils.isEmpty(deviceWrapper.getFwVersion())) {
                                        deviceWrapper.setFwVersion(resDeviceInfo.getFwversion());
                                    }
                                    if (deviceWrapper.getAlarm().getPushNode() == null) {
                                        deviceWrapper.getAlarm().setPushNode(resDeviceInfo.getPushNode());
                                        deviceWrapper.getAlarm().setPushTimestamp(resDeviceInfo.getPnTimestamp());
                                    }
                                    if (deviceWrapper.getSerialID() == null && resDeviceInfo.getSerial_id() != null) {
                                        deviceWrapper.getInfo().setSerial_id(resDeviceInfo.getSerial_id());
                                    }
                                    if (TextUtils.isEmpty(deviceWrapper.getModel())) {
                                        deviceWrapper.setModel(resDeviceInfo.getDevicetype());
                                    }
                                    //连接方式获取
                                    deviceWrapper.setConnectedFlag(resDeviceInfo.getConnectedFlag());
                                    break;
                                }
                            }
                        }
                    }
                    // Lite runs queue no lookups. Push-node requests are also skipped when the
                    // fifth argument is true.
                    if (!isLite) {
                        if (!isRefresh && TextUtils.isEmpty(deviceWrapper.getAlarm().getPushNode()) && deviceWrapper.getAlarm().isPushSupported()) {
                            ipRequestScanVerifyList.add(info.getEseeid());
                        }

                        if (TextUtils.isEmpty(deviceWrapper.getFwVersion()) && needFw) {
                            gwList.add(info.getEseeid());
                        }
                    }
                }
            }
        }
        // Cleared only because it is no longer needed after the loop.
        parsedSatatusDevList.clear();

        // 移除本次列表中已不存在的设备
        if (!waitDelMap.isEmpty()) {
            // Leftover devices are removed only for the kinds this fetch covered: IP devices need
            // bit 2 and direct devices need bit 1. A partial fetch therefore never drops devices
            // it did not reload.
            for (String key : waitDelMap.keySet()) {
                DeviceWrapper waitDel = deviceMap.get(key);
                // Removal drops the device from deviceMap and its list, clears its removing flag,
                // notifies the listener, then releases the device instance.
                if (waitDel.isIPDDNSDev()) {
                    if ((type & 2) > 0) {
                        deviceMap.remove(key);
                        ipDevices.remove(waitDel);

                        waitDel.setRemoving(false);
                        if (eventListener != null) {
                            eventListener.onDeviceRemoved(waitDel);
                        }

                        waitDel.getDevice().release();
                    }
                } else {
                    // Direct devices also have the wrapper itself released.
                    if ((type & 1) > 0) {
                        deviceMap.remove(key);
                        directDevices.remove(waitDel);
                        waitDel.setRemoving(false);
                        if (eventListener != null) {
                            eventListener.onDeviceRemoved(waitDel);
                        }

                        waitDel.getDevice().release();
                        waitDel.release();
                    }
                }
            }
        }

        // Passes the lite flag through, which later decides what notifyListResult reports.
        dispatchResult(type, isLite, ipRequestScanVerifyList, gwList, eventListener);
    }

    /**
     * 请求设备清单
     */
    public boolean fetchDevices(int type, DeviceEventListener eventListener) {
        // Clears a previous reset, so the callbacks of this new fetch are not ignored.
        if (released) {
            released = false;
        }

        // Only one fetch at a time. A second call returns false while requesting is set.
        if (requesting) {
            return false;
        }
        requesting = true;
        final boolean isLocalList = ApiManager.peekInstance().isLocalMode();
        // Type 8 reloads pins and the cached list without marking the manager initialized. A type
        // of exactly 8 has neither bit 1 nor bit 2, so it then returns false below.
        if (!initialized || type == 8) {
            // 加载置顶列表
            DeviceTopManager.getInstance().loadTopList(isLocalList, PreferenceStore.getInstance().getUserName());
            // In non-local mode requesting is cleared after the cached load starts, so on this
            // first run the guard does not cover the network fetch started below.
            if (!isLocalList) {
                //从Cache查询设备信息
                loadCachedDevices(eventListener);
                requesting = false;
            }
            if (type != 8) {
                initialized = true;
            }
        }
        // One list is shared by the whole chain. Each step appends to it before the next request.
        List<DeviceInfo> results = new ArrayList<>();
        // Bit 2 takes priority: the private-store path also fetches server devices when bit 1 is
        // set. With neither bit set the call clears requesting and returns false.
        if ((type & 2) > 0) {
            requestPrivateStore(results, type, isLocalList, eventListener);
        } else if ((type & 1) > 0) {
            // 本地模式直接请求设备列表，否则先请求临时设备列表
            if (isLocalList) {
                requestDeviceList(results, type, true, false, eventListener);
            } else {
                requestSharedDevices(results, type, false, false, eventListener);
            }
        } else {
            requesting = false;
            return false;
        }

        return true;
    }

    /**
     * 设备置顶
     */
    public void applyTopPriority(DeviceWrapper deviceWrapper, DeviceEventListener eventListener) {
        // Pins the device in DeviceTopManager for the current mode and user, then copies the
        // resulting priority onto the wrapper so the comparator sees it.
        boolean isLocalList = ApiManager.peekInstance().isLocalMode();
        DeviceTopManager.getInstance().addTop(isLocalList, PreferenceStore.getInstance().getUserName(), deviceWrapper.getDevice().getDeviceId());
        deviceWrapper.setSettingTopPriority(DeviceTopManager.getInstance().getTopPriority(deviceWrapper.getDevice().getDeviceId()));
        // sortDevices calls this with a null listener so that pinning there does not re-enter
        // dispatchResult.
        if (eventListener == null) {
            return;
        }

        // Re-sorts and republishes the current ipDevices and directDevices without new lookups.
        dispatchResult(15, false, null, null, eventListener);
    }


    /**
     * 设备删除
     */
    public void delete(DeviceWrapper deviceWrapper, DeviceEventListener eventListener) {
        // 记录删除设备日志
        deleteLogger = new DelDeviceLog();
        // A fresh log object for each delete. finishDelete records the result on it and uploads
        // it.
        deleteLogger.setDeviceId(deviceWrapper.getUID());

        // The first matching kind wins: a device that is both IP/DDNS and shared is deleted by the
        // IP path.
        if (deviceWrapper.isIPDDNSDev()) {
            // IP/DDNS设备删除
            deleteIpddnsDevice(deviceWrapper, eventListener);
        } else if (deviceWrapper.isLvDevice()) {
            // LV设备删除
            deleteLvDevice(deviceWrapper, eventListener);
        } else if (deviceWrapper.isTuyaDevice()) {
            // 涂鸦设备删除
            deleteTuyaDevice(deviceWrapper, eventListener);
        } else if (deviceWrapper.isFromShare()) {
            // 共享设备删除
            deleteShareDevice(deviceWrapper, eventListener);
        } else {
            // 普通设备删除
            deleteNormalDevice(deviceWrapper, eventListener);
        }
    }

    /**
     * Deletes an account device by its numeric id, passing whether it is temporary.
     */
    private void deleteNormalDevice(final DeviceWrapper deviceWrapper, final DeviceEventListener eventListener) {
        String accessToken = PreferenceStore.getInstance().getAccessToken();
        ApiManager.peekInstance().getDeviceApi().deleteDevice(accessToken, deviceWrapper.getInfo().getDevice_id(), deviceWrapper.isTemporaryDev(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer status, BaseInfo response, IOException error) {
                // Error 3301 counts as a successful delete.
                if (status == -2 && response != null && response.getError() == 3301) {
                    // 错误码3301按删除成功处理
                    status = 1;
                }

                finishDelete(deviceWrapper, status == 1, eventListener);
            }
        });
    }

    private void deleteLvDevice(final DeviceWrapper deviceWrapper, final DeviceEventListener eventListener) {
    }

    /**
     * Removes the share by its share id. Only result code 1 counts as success.
     */
    private void deleteShareDevice(final DeviceWrapper deviceWrapper, final DeviceEventListener eventListener) {
        String accessToken = PreferenceStore.getInstance().getAccessToken();
        ApiManager.peekInstance().getShareApi().deleteShare(accessToken, deviceWrapper.getInfo().getShare_id(), 2, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                // 解绑
                finishDelete(deviceWrapper, resultCode == 1, eventListener);
            }
        });
    }

    /**
     * The device_id string identifies the IP entry. The fetched private store and this id are
     * handed to DeleteDeviceCallback along with the wrapper and listener.
     */
    private void deleteIpddnsDevice(final DeviceWrapper deviceWrapper, final DeviceEventListener eventListener) {
        // 先获取私有存储，再从中移除该IP设备
        String uid = deviceWrapper.getInfo().getDevice_id() + "";
        ApiManager.peekInstance().getDeviceApi().fetchPrivateStore(PreferenceStore.getInstance().getAccessToken(), false, PrivateStoreInfo.class, new DeleteDeviceCallback(this, uid, deviceWrapper, eventListener));
    }

    private void deleteTuyaDevice(final DeviceWrapper deviceWrapper, final DeviceEventListener eventListener) {
    }

    /**
     * 模糊搜索设备集合
     */
    public List<DeviceWrapper> searchDevices(String keyword) {
        // The same list object is reused and cleared on every call, so the previous result changes
        // when the next search runs.
        searchResults.clear();

        // Case-insensitive substring match on UID or nickname. An empty keyword matches every
        // device.
        String lowerFilter = keyword.toLowerCase();
        for (DeviceWrapper temp : deviceList) {
            if (temp.getUID().toLowerCase().contains(lowerFilter) || temp.getInfo().getNickname().toLowerCase().contains(lowerFilter)) {
                searchResults.add(temp);
            }
        }
        return searchResults;
    }

    /**
     * The account's devices whose cameras are the channels of the device group with this id, in
     * list order; empty for an unknown or empty group.
     */
    public List<DeviceWrapper> findDevicesByGroup(String groupUid) {
        // The group's camera UIDs are collected into a set, which drops duplicates. The published
        // list is then filtered against it so results follow list order.
        List<DeviceWrapper> devices = new ArrayList<>();
        DeviceWrapper group = DeviceGroupManager.getInstance().getWrapper(groupUid);
        if (group == null || group.getGroupInfo() == null || group.getGroupInfo().getCameralist() == null) {
            return devices;
        }
        LinkedHashSet<String> uids = new LinkedHashSet<>();
        for (CameraInfo camera : group.getGroupInfo().getCameralist()) {
            uids.add(camera.getEseeid());
        }
        for (DeviceWrapper temp : deviceList) {
            if (uids.contains(temp.getUID())) {
                devices.add(temp);
            }
        }
        return devices;
    }

    /**
     * 获取即将显示的Demo列表
     */
    public DemoListManager getTempDeviceCache() {
        // Created on first request and kept for the life of the manager.
        if (tempDeviceCache == null) {
            tempDeviceCache = new DemoListManager();
        }
        return tempDeviceCache;
    }

    /**
     * 获取设备列表
     */
    public List<DeviceWrapper> getDeviceList() {
        // 返回副本
        return new ArrayList<>(deviceList);
    }

    /**
     * Reads the published list directly, so it matches getDeviceList's size at the time of the
     * call.
     */
    public int getDeviceCount() {
        return deviceList.size();
    }

    /**
     * True from the start of fetchDevices until a failure result or reset clears it.
     */
    public boolean isRequesting() {
        return requesting;
    }

    /**
     * 移动设备到第一位，先请求组织列表
     */
    public void moveDeviceToTop(final DeviceWrapper deviceWrapper, final DeviceEventListener eventListener) {
        // The saved order is needed before reordering, so the store is loaded first. A failed load
        // reports -1 and changes nothing.
        if (privateStore == null) {
            //获取服务器排序列表，根据最新更新的排序列表进行重新排序
            String accessToken = PreferenceStore.getInstance().getAccessToken();
            ApiManager.peekInstance().getDeviceApi().fetchPrivateStore(accessToken, false, PrivateStoreInfo.class, new ResultHandler<Integer, PrivateStoreInfo>() {
                @Override
                public void onResultBack(Integer status, PrivateStoreInfo response, IOException error) {
                    if (status == 1 && response != null) {
                        privateStore = response;
                        moveToFront(deviceWrapper, eventListener);
                    } else  {
                        if (eventListener != null) {
                            eventListener.onPageChanged(-1);
                        }
                    }
                }
            });
        } else {
            moveToFront(deviceWrapper, eventListener);
        }
    }

    /**
     * 取消置顶
     */
    public void cancelTopPriority(DeviceWrapper deviceWrapper, DeviceEventListener eventListener) {
        boolean isLocalList = ApiManager.peekInstance().isLocalMode();
        DeviceTopManager.getInstance().removeTop(isLocalList, PreferenceStore.getInstance().getUserName(), deviceWrapper.getDevice().getDeviceId());
        // -1 marks "not pinned", which the comparator uses to fall back to index order.
        deviceWrapper.setSettingTopPriority(-1);

        if (eventListener == null) {
            return;
        }

        // Re-dispatches only when a listener is given. sortDevices passes null to avoid recursion.
        dispatchResult(15, false, null, null, eventListener);
    }


    /**
     * Set first so in-flight callbacks stop. The lists, map, pins, cached services and private
     * store are then cleared so the next fetch starts as if uninitialized.
     */
    public void reset() {
        released = true;
        cachedDevice = null;
        deviceList.clear();
        directDevices.clear();
        ipDevices.clear();
        deviceMap.clear();
        initialized = false;
        requesting = false;
        DeviceTopManager.getInstance().clearTopList();
        CloudServiceManager.clearCachedServices();
        reloading.set(false);
        privateStore = null;
    }


    /**
     * Writes a global record with an empty push node for every known UID. An empty map writes
     * nothing.
     */
    public void refreshDeviceInfos() {
        if (deviceMap.isEmpty()) {
            return;
        }
        for (String uid : ((AbstractMap<String, DeviceWrapper>) deviceMap).keySet()) {
            ApiManager.peekInstance().getDeviceApi().saveGlobalDevice(uid, null, null, null, 0, "");
        }
    }

    public boolean isSingleChannel() {
        return singleChannel;
    }

    // 获取已有设备，不存在时新建
    public DeviceWrapper obtainDeviceWrapper(DeviceInfo info) {
        // Returns the wrapper from deviceMap when one exists. A newly built one is not added to
        // the map.
        return obtainDeviceWrapper(info, false);
    }

    public DeviceWrapper obtainDeviceWrapper(DeviceInfo info, boolean forceUpdate) {
        // forceUpdate skips the lookup and always builds a new, unregistered wrapper.
        DeviceWrapper deviceWrapper = forceUpdate ? null : deviceMap.get(info.getEseeid());
        if (deviceWrapper == null) {
            deviceWrapper = createDeviceWrapper(info);
        }
        return deviceWrapper;
    }

    // 先从设备列表中查找，找不到时再从临时设备缓存中查找
    public DeviceWrapper findDeviceByUid(String uid) {
        // deviceMap is checked first. The temporary device cache is used only if it has been
        // created.
        DeviceWrapper deviceWrapper = deviceMap.get(uid);
        if (deviceWrapper == null) {
            DemoListManager cache = tempDeviceCache;
            if (cache != null) {
                return cache.getDeviceByUid(uid);
            }
        }
        return deviceWrapper;
    }

    /**
     * Builds a wrapper for a DeviceInfo. Third channel "3" takes the OneNet path; everything else
     * becomes a RealDevice with one channel per camera.
     */
    private DeviceWrapper createDeviceWrapper(DeviceInfo info) {
        // 判断 ThirdChannel，处理 OneNet 平台设备
        if (info.getThirdDeviceInfo() != null && String.valueOf(3).equals(info.getThirdDeviceInfo().getThirdChannel())) {
            return createOneNetWrapper(info);
        }
        RealDevice device = new RealDevice();
        String eseeid = info.getEseeid();
        // A port marks an IP device. The host is the part of eseeid before the colon, and the port
        // is parsed as an int.
        if (!TextUtils.isEmpty(info.getPort())) {
            String temp = eseeid.split(":")[0];
            // 非数字地址时解析域名
            if (!StringUtil.isNumeric(temp.replace("\\.", ""))) {
                try {
                    // When StringUtil.isNumeric rejects the host, it is resolved via DNS and the
                    // device id becomes address:port. A failed lookup keeps the original eseeid.
                    eseeid = InetAddress.getByName(temp).getHostAddress() + ":" + info.getPort();
                } catch (Exception e) {
                }
            }

            device.host = temp;
            device.port = Integer.parseInt(info.getPort());
        }

        // 能力集包含60~69或600~699时设置标志
        List<Integer> capabilities = info.getCapabilities();
        // Example: capabilities [12, 605] set lanCapable; [12, 70] do not. Null entries are
        // skipped.
        if (capabilities != null) {
            for (Integer ability : capabilities) {
                if (ability == null) {
                    continue;
                }

                if ((ability >= 60 && ability <= 69) || (ability >= 600 && ability <= 699)) {
                    device.lanCapable = true;
                    break;
                }
            }
        }
        device.deviceId = eseeid;
        device.tutkId = info.getTutkid();
        device.serialId = info.getSerial_id();
        device.system = info.getSystem();
        device.user = info.getDevice_user();
        device.password = info.getDevice_password();
        device.verify = info.getVerify();

        // For monopoly devices the device takes its password and verify from info after any
        // decoding, instead of the raw values set above.
        boolean isSingle = "1".equals(info.getMonopoly());
        if (isSingle) {
            String password = info.getDevice_password();
            // An encoded password (storesEncodedPassword) is replaced by the real one, derived
            // from eseeid and rebuilt with a fresh "admin" verify, and info is updated for later use.
            if (storesEncodedPassword(info)) {
                // 独享设备进行设备实际密码的解析
                String trueDevicePwd = TokenUtils.encodeToken(info.getEseeid(), password);
                if (trueDevicePwd == null) {
                    trueDevicePwd = "";
                }
                String verifyPair = DatabaseRequests.buildVerifyCode(System.currentTimeMillis(), "admin", trueDevicePwd);
                info.setVerify(verifyPair);
                info.setDevice_password(trueDevicePwd);
            }
            device.password = info.getDevice_password();
            device.verify = info.getVerify();
        }
        // 添加拓展参数
        device.setExtraInfo(info);
        final DeviceInstanceBuilder builder = new DeviceInstanceBuilder();
        builder.setDeviceInfo(device);

        // Without a camera list, channels are numbered 0 to channel_count - 1. With one, each
        // camera becomes a channel tagged with its CameraInfo.
        List<CameraInfo> cameraInfoList = info.getCameralist();
        if (cameraInfoList == null || cameraInfoList.size() == 0) {
            // 首次添加设备，未获取到camera_list但已知通道数时
            for (int i = 0; i < info.getChannel_count(); i++) {
                builder.addChannel(new RealDeviceChannel(i));
            }
        } else {
            for (CameraInfo cameraInfo : cameraInfoList) {
                // On monopoly devices every camera takes the device's verify code.
                if (isSingle) {
                    cameraInfo.setVerify(info.getVerify());
                }

                // 通道未设置eseeid时使用设备的eseeid
                if (TextUtils.isEmpty(cameraInfo.getEseeid())) {
                    cameraInfo.setEseeid(eseeid);
                }

                TagHolder holder = new TagHolder();
                holder.count = cameraInfo.getChannel();
                holder.setTag(cameraInfo);

                builder.addChannel(new RealDeviceChannel(holder));
            }
        }

        // DeviceStatusQuery is bound for status lookups. The OneNet path binds DeviceOnlineChecker
        // instead.
        DeviceWrapper deviceWrapper = new DeviceWrapper(new RealDeviceImpl(builder));
        deviceWrapper.bindServerAPI(new DeviceStatusQuery());
        return deviceWrapper;
    }

    /**
     * Monopoly devices with a 6-character password and no JAN/JAD/JAT serial store an encoded
     * password; createDeviceWrapper and updateExistingDevice both decode it on this test.
     */
    private static boolean storesEncodedPassword(DeviceInfo info) {
        String serialId = info.getSerial_id();
        // Example: serial "JAN123" never counts as encoded. An empty serial with a 6-character
        // password does.
        return (TextUtils.isEmpty(serialId) || ((!serialId.startsWith("JAN")) && (!serialId.startsWith("JAD")) && (!serialId.startsWith("JAT")))) && info.getDevice_password().length() == 6;
    }

    /**
     * Maps DeviceInfo fields onto a OneNet property: eseeid as the id, tutkid as the secret,
     * system as the product, the port number as the connect type. It uses a fixed admin user with
     * an empty password.
     */
    private DeviceWrapper createOneNetWrapper(DeviceInfo info) {
        OneNetDeviceProperty property = new OneNetDeviceProperty();
        ThirdParamLinkVisual paramLinkVisual = info.getThirdDeviceInfo().getThirdParam();
        if (paramLinkVisual != null) {
            String masterKey = paramLinkVisual.getMasterKey();
            if (masterKey == null) {
                masterKey = "";
            }
            // A missing master key is stored as an empty string.
            property.buildParams().put("key_master_key", masterKey);
        }
        property.buildParams().put("key_onenet_id", info.getThirdDeviceInfo().getThirdDeviceId());
        property.deviceId = info.getEseeid();
        property.deviceSecret = info.getTutkid();
        property.productId = info.getSystem();
        property.user = "admin";
        property.password = "";
        property.verify = DatabaseRequests.buildVerifyCode(System.currentTimeMillis(), "admin", "");
        if (!TextUtils.isEmpty(info.getPort())) {
            property.connectType = Integer.parseInt(info.getPort());
        }
        // 设置设备的额外属性
        property.setExtraInfo(info);

        DeviceInstanceBuilder builder = new DeviceInstanceBuilder();
        builder.setDeviceInfo(property);

        List<CameraInfo> cameraInfoList = info.getCameralist();
        if (cameraInfoList == null || cameraInfoList.size() == 0) {
            // 首次添加设备，未获取到camera_list但已知通道数时
            for (int i = 0; i < info.getChannel_count(); i++) {
                builder.addChannel(new OneNetDevice(i));
            }
        } else {
            for (CameraInfo cameraInfo : cameraInfoList) {
                TagHolder holder = new TagHolder();
                holder.count = cameraInfo.getChannel();
                holder.setTag(cameraInfo);
                builder.addChannel(new OneNetDevice(holder));
            }
        }

        DeviceWrapper deviceWrapper = new DeviceWrapper(new OneNetMultiDevice(builder));
        deviceWrapper.bindServerAPI(new DeviceOnlineChecker());
        return deviceWrapper;
    }

    /**
     * Updates an existing OneNet wrapper in place: it clears the new flags, grows or shrinks
     * channels to the camera count, and re-tags each channel.
     */
    public void updateOneNetDevice(DeviceWrapper deviceWrapper, DeviceInfo info, DeviceEventListener eventListener) {
        deviceWrapper.setNew(false);
        deviceWrapper.setNewCloud(false);

        DeviceInstance device = deviceWrapper.getDevice();
        List<CameraInfo> cameraInfoList = info.getCameralist();

        // The listener hears the old and new counts before channels change.
        if (deviceWrapper.getChannelCount() != cameraInfoList.size()) {
            // 设备通道数发生变化
            if (eventListener != null) {
                eventListener.onChannelChanged(deviceWrapper, deviceWrapper.getChannelCount(), cameraInfoList.size());
            }
            if (cameraInfoList.size() > deviceWrapper.getChannelCount()) {
                for (int i = deviceWrapper.getChannelCount(); i < cameraInfoList.size(); i++) {
                    CameraInfo newChannel = cameraInfoList.get(i);
                    device.addChannel(new OneNetDevice(newChannel.getChannel()));
                }
            } else {
                for (int i = cameraInfoList.size(); i < deviceWrapper.getChannelCount(); i++) {
                    device.removeChannel(device.getChannel(i));
                }
            }
        }
        // 更新原有通道
        for (int i = 0; i < cameraInfoList.size(); i++) {
            CameraInfo cameraInfo = cameraInfoList.get(i);
            DeviceController controller = device.getChannel(i);
            if (controller != null) {
                controller.getConfig().setTag(cameraInfo);
            }
        }

        // The id check runs before deviceId is overwritten, so an eseeid change triggers
        // onDeviceSelected.
        OneNetDeviceProperty deviceInfo = (OneNetDeviceProperty) device.getDeviceInfo();
        if (!deviceInfo.deviceId.equals(info.getEseeid()) && eventListener != null) {
            eventListener.onDeviceSelected(deviceWrapper);
        }
        deviceInfo.buildParams().put("key_onenet_id", info.getThirdDeviceInfo().getThirdDeviceId());
        deviceInfo.deviceId = info.getEseeid();
        deviceInfo.setExtraInfo(info);
    }

    /**
     * Updates a wrapper in place and returns whether it can be kept. false makes applyDeviceList
     * release it and rebuild.
     */
    public boolean updateExistingDevice(DeviceWrapper deviceWrapper, DeviceInfo info, DeviceEventListener eventListener) {
        // Any exception from the OneNet update returns false, so the caller rebuilds.
        try {
            // 对OneNet设备单独处理
            if (deviceWrapper.isOneNetDevice()) {
                updateOneNetDevice(deviceWrapper, info, eventListener);
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
        // Third channel "2" always forces a rebuild.
        if (info.getThirdDeviceInfo() != null && String.valueOf(2).equals(info.getThirdDeviceInfo().getThirdChannel())) {
            return false;
        }

        deviceWrapper.setNew(false);
        deviceWrapper.setNewCloud(false);
        // 使用新的设备信息更新现有设备
        DeviceInstance device = deviceWrapper.getDevice();
        DeviceInfo deviceInfo = deviceWrapper.getInfo();
        List<CameraInfo> cameraInfoList = info.getCameralist();
        // A null camera list forces a rebuild. The new flags have already been cleared by then.
        if (cameraInfoList == null) {
            return false;
        }
        // 通道数发生变化
        if (deviceWrapper.getChannelCount() != cameraInfoList.size()) {
            if (eventListener != null) {
                eventListener.onChannelChanged(deviceWrapper, deviceWrapper.getChannelCount(), cameraInfoList.size());
            }

            // New channels are numbered from each CameraInfo's channel and attached to this device
            // before being added.
            if (cameraInfoList.size() > deviceWrapper.getChannelCount()) {
                // 通道数增多，在原实例上添加新通道
                for (int i = deviceWrapper.getChannelCount(); i < cameraInfoList.size(); i++) {
                    CameraInfo cameraInfo = cameraInfoList.get(i);
                    DeviceController channelConnect = new RealDeviceChannel(cameraInfo.getChannel());
                    channelConnect.setInstance(device);
                    device.addChannel(channelConnect);
                }
            } else {
                // Shrinking removes channels from the highest index down, so getChannel(i) still
                // points at the right channel.
                for (int i = deviceWrapper.getChannelCount() - 1; i >= cameraInfoList.size(); i--) {
                    DeviceController channelConnect = device.getChannel(i);
                    device.removeChannel(channelConnect);
                }
            }
        }
        // 独享设备密码进行更新
        if ("1".equals(info.getMonopoly())) {
            String trueDevicePwd = info.getDevice_password();
            if (storesEncodedPassword(info)) {
                // 独享设备进行设备实际密码的解析
                trueDevicePwd = TokenUtils.encodeToken(info.getEseeid(), info.getDevice_password());
                if (trueDevicePwd == null) {
                    trueDevicePwd = "";
                }
            }
            // Unlike createDeviceWrapper, monopoly info always gets a fresh admin verify, even
            // when its password is not encoded.
            String verifyPair = DatabaseRequests.buildVerifyCode(System.currentTimeMillis(), "admin", trueDevicePwd);
            info.setVerify(verifyPair);
            info.setDevice_password(trueDevicePwd);
        }

        if (deviceInfo != null) {
            // A change in temp status toggles the AP state and clears any removing flag.
            if (info.isTemp() != deviceInfo.isTemp()) {
                deviceInfo.setTemp(info.isTemp());
                deviceWrapper.getAp().toggle();

                if (deviceWrapper.isRemoving()) {
                    deviceWrapper.setRemoving(false);
                }
            }

            // 独享设备刷新密码
            String oldMonopoly = deviceInfo.getMonopoly();
            if (oldMonopoly == null) {
                oldMonopoly = "";
            }
            String newMonopoly = info.getMonopoly();
            if (newMonopoly == null) {
                newMonopoly = "";
            }
            // Null monopoly values count as empty. When the monopoly value changes, the stored
            // info takes the new password and verify, and each camera takes that verify.
            if (!oldMonopoly.equals(newMonopoly)) {
                deviceInfo.setVerify(info.getVerify());
                deviceInfo.setDevice_password(info.getDevice_password());

                for (CameraInfo cameraInfo : cameraInfoList) {
                    cameraInfo.setVerify(deviceInfo.getVerify());
                }
            }
        }

        // 设置参数
        for (int i = 0; i < cameraInfoList.size(); i++) {
            CameraInfo cameraInfo = cameraInfoList.get(i);
            DeviceController channelConnect = device.getChannel(i);
            if (channelConnect != null) {
                channelConnect.getConfig().setTag(cameraInfo);
            }
        }
        // 如果内部参数与新设备不同
        RealDevice realDevice = (RealDevice) device.getDeviceInfo();
        // IP devices: a change of host, port, user or password triggers onDeviceSelected before
        // the new values are stored.
        if (!TextUtils.isEmpty(info.getPort())) {
            //检测IP地址是否有变化
            String newIp = info.getEseeid().split(":")[0];
            int newPort = Integer.parseInt(info.getPort());
            if ((realDevice.port != newPort || !realDevice.host.equals(newIp) || !realDevice.user.equals(info.getDevice_user()) || !realDevice.password.equals(info.getDevice_password())) && eventListener != null) {
                eventListener.onDeviceSelected(deviceWrapper);
            }
            // A new host is stored as given. The device id uses the DNS-resolved address when the
            // host is not numeric, and a failed lookup keeps the name.
            if (!realDevice.host.equals(newIp)) {
                realDevice.host = newIp;
                if (!StringUtil.isNumeric(newIp.replace("\\.", ""))) {
                    try {
                        newIp = InetAddress.getByName(newIp).getHostAddress();
                    } catch (Exception e) {
                    }
                }
                realDevice.deviceId = newIp + ":" + newPort;
            }
            realDevice.port = newPort;

            // 设备类型不为46时重置各通道的播放参数
            if (info.getDevicetype() != 46) {
                // Each update of an IP device not of type 46 resets every channel's size, audio
                // and record state to 0.
                for (int i = 0; i < deviceWrapper.getChannelCount(); i++) {
                    deviceWrapper.getDisplay().getDisplaySettings().setSize(i, 0);
                    deviceWrapper.getDisplay().getDisplaySettings().setAudioState(0, i);
                    deviceWrapper.getDisplay().getDisplaySettings().setRecordState(0, i);
                }
            }
        } else {
            // Non-IP devices compare id, user and password. TextUtils.equals covers a null
            // password.
            if ((!realDevice.deviceId.equals(info.getEseeid()) || !realDevice.user.equals(info.getDevice_user()) || !TextUtils.equals(realDevice.password, info.getDevice_password())) && eventListener != null) {
                eventListener.onDeviceSelected(deviceWrapper);
            }
            realDevice.deviceId = info.getEseeid();
        }

        // Credentials and extra info are always overwritten, even when the method goes on to
        // return false.
        realDevice.user = info.getDevice_user();
        realDevice.password = info.getDevice_password();
        realDevice.verify = info.getVerify();
        realDevice.setExtraInfo(info);

        // 设备实例不可用时返回false，由调用方重建
        if (deviceWrapper.getDevice().isDispatching()) {
            return true;
        }

        // A device that is not dispatching returns false, so applyDeviceList replaces it with a
        // fresh wrapper.
        return false;
    }

}
