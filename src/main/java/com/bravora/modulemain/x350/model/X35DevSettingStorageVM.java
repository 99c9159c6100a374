/*
 * Backs a device's storage settings screen. It reads the memory-card status string from the device
 * option cache, turns it into observable text and percent fields and a short list of setting
 * items, and refreshes them through a storage query that is retried up to three times. A format
 * command starts a background poller that re-sends that query about every five seconds until the
 * card reports "ok", stops changing, goes silent or hits a three-minute cap. The poller and
 * refreshStorageState share storageStatus, storageReady and lastUpdateTime. A cloud-service header
 * (thumbnail, plan status, price, navigation) and LTE trial checks are bound alongside. init must
 * run first, because it creates the query task that the retries and the poller re-commit.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.ObservableField;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.google.gson.JsonObject;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.util.DeviceTrialSync;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.AppContext;
import com.bravora.commonutils.dialog.IconToast;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.JsonParserHolder;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderCloudStorageBinding;
import com.bravora.modulemain.databinding.X35MainDeviceSettingSectionBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.CloudStatusUtils;
import com.bravora.modulemain.x350.view.adapter.X35DevSettingDataBindingAdapter;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Relies on inherited state (deviceWrapper, option, device, channel, from, cacheKey) that the base
 * class provides once init has run.
 */
public class X35DevSettingStorageVM extends X35BaseSettingCommonListVM {
    private final static String TAG = "TFCardSetting";

    /**
     * Null until the first refreshStorageState with a non-empty status builds the list; later
     * refreshes only update this item's subtitle and right text.
     */
    private X35SettingItem storageSettingItem;
    /**
     * Last non-empty status string from the option cache; read by the polling thread without
     * locking.
     */
    private String storageStatus = null;
    private int retryCount;
    private boolean isGatewayEnter;
    private boolean isGatewayChannelEnter;
    /**
     * Counts re-commits after failed storage queries; once it reaches 3, a failed query only
     * clears the loading state.
     */
    private int retryTimes = 0;
    /**
     * Cleared when polling starts and set only when a refresh sees "ok"; the poller reports
     * success from this flag.
     */
    private boolean storageReady;    // storage state after operation : success or failure
    /**
     * True when the screen was opened with from == 4; consumed the first time the item list is
     * built.
     */
    private boolean formatPending;
    /**
     * Uptime of the last non-empty status refresh; the poller treats 30 s without one as a lost
     * device.
     */
    private long lastUpdateTime;

    /**
     * Non-null while a poller exists, which keeps startStoragePolling from starting a second one;
     * cleared by the thread itself, by stopPollingOnCode and by onCleared.
     */
    private Thread pollThread = null;    // polling thread
    private IconToast toast;
    /**
     * Uncached storage-info query made in startStorageTask; re-committed by the retry path and by
     * the poller, so it must exist before either runs.
     */
    private DeviceOptionBuilder settingTask;
    /**
     * True while the first storage query is outstanding, so hideLoading runs once for it.
     */
    private boolean loading;

    public final ObservableField<String> usageText = new ObservableField<>(); //存储信息可用状态
    public final ObservableField<String> usageHint = new ObservableField<>(); //可存储信息信息状态
    public final ObservableField<String> rawStorageState = new ObservableField<>();
    public final ObservableField<String> actionText = new ObservableField<>(); //操作信息，如格式化，下载等等
    public final ObservableField<Boolean> loadingFlag = new ObservableField<>();

    /**
     * Used space in percent from calcUsagePercent, or 0 for states with no usable capacity.
     */
    public final ObservableField<Integer> usagePercent = new ObservableField<>(); //使用百分比

    /**
     * Fired when the cloud eligibility check passes but the store page should not be opened.
     */
    private SingleLiveEvent<Void> confirmEvent = new SingleLiveEvent<>();//确定

    /**
     * Bound to the main looper; request callbacks and the poller post all UI work through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public X35DevSettingStorageVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Checks whether a cloud plan can be bought. A device whose connect description is
     * ResourceIds.Za gets an alert and no request. Otherwise it shows loading and sends a
     * disableCloud request. On code 1 with a true payload it opens the store when openStore is
     * set, or fires confirmEvent. A false payload or any other code shows a toast.
     */
    private void checkCloudService(boolean openStore) {
        if (ResourceIds.Za == deviceWrapper.getConnectDescription()) {
            postAlert(getString2(ResourceIds.Ue));
            return;
        }
        postLoading();
        deviceWrapper.getCloud().disableCloud(new ResultHandler<Integer, Object>() {
            // Runs on the main thread; the connection is checked again because it may have changed
            // while the request was in flight.
            private void handleCheckResult(Integer code, Object o, boolean openStore) {
                hideLoading();
                if (ResourceIds.Za == deviceWrapper.getConnectDescription()) {
                    postAlert(getString2(ResourceIds.Ue));
                    return;
                }
                if (code == 1) { // 请求成功
                    // When code is 1 the payload must be a non-null Boolean, since it is cast and
                    // unboxed here.
                    if ((Boolean) o) { // 符合购买条件
                        if (openStore) {
                            navigateCloudPurchase(true);
                        } else {
                            confirmEvent.call();
                        }
                    } else {
                        postToast(getString2(ResourceIds.Fj));
                    }
                } else { // 请求失败
                    postToast(getString2(ResourceIds.Bj));
                }
            }

            @Override
            public void onResultBack(Integer code, Object o, IOException e) {
                if (mainHandler == null) {
                    return;
                }
                // Moves the result onto the main looper whatever thread delivers the callback.
                mainHandler.post(() -> handleCheckResult(code, o, openStore));
            }
        });
    }

    /**
     * Fills the header's status and footer from the cloud plan list, using the list request that
     * matches the device type. A result with code 1 and at least one entry goes to
     * showCloudExpireInfo, which posts its own UI update. Any other result clears the two fields
     * on the main thread.
     */
    private void loadCloudServiceInfo(X35MainDeviceSettingHeaderCloudStorageBinding binding) {
        if (deviceWrapper.isLvDevice()) {
            deviceWrapper.getCloud().requestLvCloudList(new ResultHandler<Integer, LvCloudServiceInfoList>() {
                private void clearInfo(X35MainDeviceSettingHeaderCloudStorageBinding binding) {
                    clearCloudInfo(binding);
                }

                @Override
                public void onResultBack(Integer code, LvCloudServiceInfoList lvCloudServiceInfoList, IOException e) {
                    if (code == 1 && lvCloudServiceInfoList != null && lvCloudServiceInfoList.getData().getCount() > 0) {
                        showCloudExpireInfo(binding);
                    } else {
                        mainHandler.post(() -> clearInfo(binding));
                    }
                }
            });
        } else {
            deviceWrapper.getCloud().requestCloudServiceList(new ResultHandler<Integer, CloudServiceInfoList>() {
                private void clearInfo(X35MainDeviceSettingHeaderCloudStorageBinding binding) {
                    clearCloudInfo(binding);
                }

                @Override
                public void onResultBack(Integer code, CloudServiceInfoList cloudServiceInfoList, IOException e) {
                    if (code == 1 && cloudServiceInfoList != null && cloudServiceInfoList.getCount() > 0) {
                        showCloudExpireInfo(binding);
                    } else {
                        mainHandler.post(() -> clearInfo(binding));
                    }
                }
            });
        }
    }

    /**
     * Starts a one-second poll loop after a format command. storageReady and lastUpdateTime are
     * reset before the null check. A call made while a poller is running therefore restarts the
     * ready and silence clocks but keeps the running thread, along with the postEvent and
     * showToast values captured when that thread was created.
     */
    private void startStoragePolling(boolean postEvent, boolean showToast) {
        storageReady = false;
        lastUpdateTime = SystemClock.uptimeMillis();
        if (pollThread == null) {
            pollThread = new Thread() {
                // Consecutive loop passes (about one per second) in which the status equalled
                // lastStatus.
                private int unchangedCount = 0;

                // Runs on the main thread. Success posts action 36 when postEvent is set or 35
                // otherwise, and with postEvent also broadcasts DEVICE_OPTION_CHANGED with option
                // type 8 for this device. A failure posts false only when showToast is false; with
                // showToast set, a failure posts no action.
                private void notifyResult(boolean success, boolean postEvent, boolean showToast) {
                    hideLoading();
                    if (success) {  // 格式化成功
                        retryCount = 0;
                        getActionEvent().postValue(new ActionPayload<>(postEvent ? 36 : 35, true));
                        if (postEvent) {
                            Intent intent = new Intent("DEVICE_OPTION_CHANGED");
                            intent.putExtra("OPTION_TYPE", 8);
                            intent.putExtra("uid_key", deviceWrapper.getUID());
                            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);
                        }
                    } else if (!showToast) { // 格式化失败
                        getActionEvent().postValue(new ActionPayload<>(postEvent ? 36 : 35, false));
                    }
                }

                // Clears pollThread so a later format can start a fresh poller; the result itself
                // is delivered asynchronously on the main thread.
                private void stopWith(boolean success) {
                    mainHandler.post(() -> notifyResult(success, postEvent, showToast));
                    pollThread = null;
                }

                @Override
                public void run() {
                    // Status at the start of the poll. If it is empty, the unchanged-status
                    // timeout below is never checked.
                    String lastStatus = storageStatus;
                    long pollStart = System.currentTimeMillis();
                    long lastRequest = pollStart;
                    while (!isInterrupted()) {
                        long current = System.currentTimeMillis();
                        // no_tfcard大概10s代表不插入(不返回格式化命令)
                        if ("no_tfcard".equals(storageStatus) && current - pollStart > 10000) {
                            stopWith(false);
                            return;
                        }
                        if (!TextUtils.isEmpty(lastStatus)) {
                            if (lastStatus.equals(storageStatus)) {
                                unchangedCount++;
                                // 状态约30s未变化
                                if (unchangedCount > 30) {
                                    stopWith(false);
                                    return;
                                }
                            } else {
                                unchangedCount = 0;
                                //在Formatting时不能将上次的写入 否则StartStoragePolling中会始终刷新不到结束状态
                                if (!"formatting".equals(storageStatus)) {
                                    lastStatus = storageStatus;
                                }
                            }
                        }
                        // timeout 3 min
                        if (Math.abs(System.currentTimeMillis() - pollStart) >= 180000) {
                            stopWith(storageReady);
                            return;
                        }
                        // Acts roughly every 5 s. It reports success once a refresh has seen "ok",
                        // and a failure if no refresh has arrived for 30 s. Otherwise it re-sends
                        // the query so that its callback refreshes the state. Example: a format
                        // begins at t=0, the query is re-sent at about t=6 s, the card reports
                        // "ok" at t=40 s, and the next 5 s check posts success.
                        if (current - lastRequest > 5000) {
                            if (storageReady) {
                                stopWith(true);
                                return;
                            }
                            // 30s时无设备回应便认为设备已断开
                            if (SystemClock.uptimeMillis() - lastUpdateTime >= 30000) {
                                stopWith(false);
                                return;
                            }
                            settingTask.commit();
                            lastRequest = current;
                        }
                        // An interrupt during the sleep ends the poll without posting any result.
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Log.d(TAG, "run: Interrupted");
                            pollThread = null;
                            return;
                        }
                    }
                    Log.d(TAG, "run: Interrupted");
                    pollThread = null;
                }
            };
            pollThread.start();
        }
    }

    /**
     * 加载云服务价格
     */
    private void loadCloudGoodsPrice(X35MainDeviceSettingHeaderCloudStorageBinding binding) {
        deviceWrapper.getCloud().requestGoodsList(new ResultHandler<Integer, GoodsInfo>() {
            @Override
            public void onResultBack(Integer status, GoodsInfo goodsInfo, IOException e) {
                if (goodsInfo != null) {
                    String unit;
                    if (goodsInfo.getService_ceil() == 1) {
                        unit = goodsInfo.getService_length() + getString2(ResourceIds.j8);
                    } else {
                        unit = goodsInfo.getService_length() + getString2(ResourceIds.k8);
                    }
                    binding.setFooterText(goodsInfo.getPrice() + "元/" + unit);
                }
            }
        });
    }

    /**
     * 计算使用的存储空间占比
     *
     * @param capacity 存储空间的总容量
     * @param free     存储空间的可用容量
     */
    private int calcUsagePercent(String capacity, String free) {
        if (TextUtils.isEmpty(capacity) || TextUtils.isEmpty(free)
                || !android.text.TextUtils.isDigitsOnly(capacity)
                || !android.text.TextUtils.isDigitsOnly(free)) {
            return 100;
        }
        int total = Integer.parseInt(capacity);
        int available = Integer.parseInt(free);
        if (total == 0) {
            return 100;
        }
        return 100 - Math.round(available * 1.0f / total * 100);
    }

    /**
     * 打开重新绑定云服务页面
     */
    private void openCloudRebindPage() {
        // Passes only the device uid; the channel is not sent to this page.
        IRouter request = Router.build("com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2");
        request.with("uid_key", deviceWrapper.getUID());
        request.go(getApplication());
    }

    /**
     * 打开服务管理页面
     */
    private void openCloudServicePage() {
        // Same connection check as checkCloudService; a device with description ResourceIds.Za
        // gets an alert instead of the page.
        if (ResourceIds.Za == deviceWrapper.getConnectDescription()) {
            postAlert(getString2(ResourceIds.Ue));
            return;
        }
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2");
        request.with("uid_key", deviceWrapper.getUID());
        request.with("channel", channel);
        request.go(getApplication());
    }

    private void openCloudStorePage() {
        // "from" 14 marks entry from the settings header; the banner path sends 22 to the same
        // page.
        IRouter questRequest = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        questRequest.with("from", 14);
        questRequest.with("uid_key", deviceWrapper.getUID());
        questRequest.with("channel", channel);
        questRequest.go(getApplication());

    }

    private boolean hasCloudService() {
        // Checks the plan for the current channel only, not for the whole device.
        return deviceWrapper.getCloud().hasCloudChannel(channel);
    }

    /**
     * 是否已经购买过云服务 ()
     */
    private boolean hasCloudServiceList() {
        // Issues a list refresh with no callback and then reads the cloud service list straight
        // away. Only a non-null, non-empty list counts as having bought a plan.
        deviceWrapper.getCloud().requestCloudServiceList(null);//重新根据设备刷新当前的数据
        List<CloudServiceInfo> cloudServices = deviceWrapper.getCloud().getCloudServices();
        return (cloudServices != null && !cloudServices.isEmpty());
    }

    /**
     * Requests SIM info once for a non-group device that supports LTE. Command results 0 and 1
     * enable access control; other results are ignored, and connection status is handled by the
     * shared dispatcher.
     */
    private void initLteState() {
        DeviceInfoProvider lteController = deviceWrapper.getLTE();
        // The SIM info is queried only when the package type is still -1, which is used here
        // as the marker for "not loaded yet".
        if (!deviceWrapper.isGroup() && lteController.isSupport() && lteController.getPackageType() == -1) {
            lteController.requestSimInfo(new ConnectListener() {
                @Override
                public void onCommandResult(String cmd, int result, int errorCode) {
                    switch (result) {
                        case 0:
                        case 1:
                            lteController.setAccessControl(true, null);
                            break;
                    }
                }

                @Override
                public boolean handleConnectStatus(String cmd, int connectStatus, int connectError) {
                    return ConnectStatusUtils.dispatchConnectStatus(this, cmd, connectStatus, connectError);
                }
            }, true);
        }
    }

    /**
     * Refreshes from the cached status first so the screen shows something at once. It then sends
     * an uncached storage query whose callback refreshes again. loading is set before the commit
     * so the callback hides the indicator.
     */
    private void startStorageTask() {
        refreshStorageState();
        loading = true;
        loadingFlag.set(true);
        settingTask = option.newGetBuilder().withStorageInfo().useCache(false).finishQuery().setCallback(this::onStorageTaskResult);
        settingTask.commit();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (settingTask != null) {
            settingTask.close();
            settingTask = null;
        }
        if (pollThread != null) {
            if (pollThread.isAlive()) {
                pollThread.interrupt();
            }
            pollThread = null;
        }
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        isGatewayEnter = intent.getBooleanExtra("is_gateway_enter", false);
        isGatewayChannelEnter = intent.getBooleanExtra("is_gateway_channel_enter", false);
        formatPending = from == 4;
        startStorageTask();
        initLteState();
    }

    public SingleLiveEvent<Void> getConfirmEvent() {
        return confirmEvent;
    }

    /**
     * 跳转到视频下载界面
     *
     * @param isCloudVideo 是否是查看云视频
     */
    public void openVideoDownload(boolean isCloudVideo) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_download_type", isCloudVideo ? 0 : 1);
        bundle.putString("uid_key", deviceWrapper.getUID());
        bundle.putInt("channel", channel);
        bundle.putLong("key_select_info_time", System.currentTimeMillis());
        bundle.putInt("from", 2);
        if (isGatewayEnter) {
            IRouter request = Router.build("com.bravora.modulemain.x350.view.X35DevSettingDownloadChanelActivity");
            request.with(bundle);
            request.go(getApplication());
        } else {
            IRouter request = Router.build(isCloudVideo ?
                    "com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity" :
                    "com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity");
            request.with(bundle);
            request.go(getApplication());
        }
    }

    public void openCloudStoreFromBanner() {
        IRouter questRequest = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        questRequest.with("from", 22);
        questRequest.with("uid_key", deviceWrapper.getUID());
        questRequest.with("channel", channel);
        questRequest.go(getApplication());
    }

    /**
     * Source 0 means the query answered: it clears loading once and re-reads the cached status.
     * Any other source re-sends the same task while retryTimes is below 3, then only clears
     * loading.
     */
    private void onStorageTaskResult(DeviceInstance instance, int source, int error, int id) {
        if (source == 0) {
            if (loading) {
                loading = false;
                hideLoading();
            }
            refreshStorageState();
        } else {
            if (retryTimes < 3) {
                retryTimes++;
                settingTask.commit();
            } else {
                if (loading) {
                    loading = false;
                    hideLoading();
                }
            }
        }
    }

    /**
     * 加载侧面预览图
     */
    private void loadSideImage(ImageView imageView) {
        if (ApiManager.peekInstance().isLocalMode() || cacheKey == null) {
            return;
        }
        String uid = deviceWrapper.getChannelCount() <= 1 && !deviceWrapper.isTouchNVR()
                ? deviceWrapper.getUID() : option.getChannelUid(channel);
        if (TextUtils.isEmpty(uid)) return;
        ApiManager.peekInstance().getDeviceApi().fetchProductInfo(
                cacheKey, uid, 6, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                        if (integer == 1 && baseInfo != null) {
                            JsonObject root = JsonParserHolder.getParser().parse(baseInfo.toString()).getAsJsonObject();
                            if (!"200".equals(root.get("ack").getAsString())) return;
                            String sideUrl = root.getAsJsonObject("data").get("sideImgUrl").getAsString();
                            if (!TextUtils.isEmpty(sideUrl)) {
                                mainHandler.post(() -> com.bumptech.glide.Glide.with(imageView)
                                        .load(sideUrl)
                                        .apply(new RequestOptions().error(imageView.getDrawable()))
                                        .into(imageView));
                            }
                        }
                    }
                }
        );
    }

    /**
     * Decides whether an LTE trial may be offered. It requires the feature switch, rejects
     * built-in modules without 2G support, and rejects a device whose options carry an empty SIM
     * id.
     */
    private boolean isLteTrialAvailable() {
        boolean filter = JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage();
        if (!filter) {
            return false;
        }
        DeviceOptions options = deviceWrapper.getDevice().getOptions();
        boolean isBuildInModel = false;
        boolean isModelSupport2G = true;
        // Without option data, a non-empty display codec marks the module as built in, and a codec
        // of "Gsm" marks it as 2G.
        if (options == null || options.isLteBuiltIn() == null) {
            String type = deviceWrapper.getDisplay().getDisplaySettings().getCodec();
            isBuildInModel = !TextUtils.isEmpty(type);
            isModelSupport2G = "Gsm".equals(type);
        } else {
            if (options.isLteBuiltIn() != null)
                isBuildInModel = options.isLteBuiltIn();
            // A built-in module whose module type is not "Gsm" still counts as 2G when the
            // reported network type is "Gsm". Example: built in, a non-Gsm module type and network
            // "Gsm" passes the check below.
            if (isBuildInModel && "Gsm".equals(options.getLteModuleType())) {
                isModelSupport2G = true;
            } else {
                isModelSupport2G = false;
            }
            if (!TextUtils.isEmpty(options.getLteModuleType())) {
                deviceWrapper.getDisplay().getDisplaySettings().setSource(options.getLteModuleType());
            }
            if (isBuildInModel && !isModelSupport2G) {
                if ("Gsm".equals(options.getNetworkType(false))) {
                    isModelSupport2G = true;
                }
            }
        }
        if (isBuildInModel && !isModelSupport2G) {
            return false;
        }
        if (options != null && TextUtils.isEmpty(options.getSimId())) {
            return false;
        }
        return true;
    }

    /**
     * Clears only the status text and footer; the value text and icon stay as they are.
     */
    private void clearCloudInfo(X35MainDeviceSettingHeaderCloudStorageBinding binding) {
        binding.setStatusText("");
        binding.footerView.setText("");
    }

    /**
     * Cancels the previous toast so repeated results replace each other instead of queueing.
     */
    private void showToast(int iconRes, int messageRes) {
        if (toast != null) {
            toast.cancel();
        }
        toast = new IconToast(AppContext.getContext());
        toast.setIconRes(iconRes);
        toast.setMessageRes(messageRes);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Result 2 and result 3 change the message; 3 also changes the toast text to ResourceIds.SI.
     * Result 1 and any other value keep the defaults. fromTip shows the message text, and
     * otherwise an icon toast is shown.
     */
    public void showFormatResult(boolean fromTip, int result) {
        String wholeTip = getString2(ResourceIds.wz);
        int formatId = ResourceIds.O2;
        switch (result) {
            case 1:
                wholeTip = getString2(ResourceIds.wz);
                break;
            case 2:
                wholeTip = getString2(ResourceIds.RI);
                break;
            case 3:
                wholeTip = getString2(ResourceIds.Oy);
                formatId = ResourceIds.SI;
                break;
            default:
                break;
        }
        if (fromTip) {
            postMessage(wholeTip);
        } else {
            showToast(R.mipmap.L0, formatId);
        }
    }

    /**
     * Cloud features need a non-group, non-shared device that supports cloud.
     */
    private boolean isCloudSupported() {
        return !deviceWrapper.isGroup()
                && deviceWrapper.getCloud().isSupport()
                && !deviceWrapper.isFromShare();
    }

    /**
     * Picks as active the last entry in list order whose start time has passed. It takes the
     * expiry as the latest end time over all entries, future ones included. Times are in seconds
     * and converted to milliseconds. Example: A started earlier and ends at T1, B starts later and
     * ends at T2 > T1, so A's name is shown with T2's date.
     */
    private void showCloudExpireInfo(X35MainDeviceSettingHeaderCloudStorageBinding binding) {
        List<CloudServiceInfo> cloudInfos = deviceWrapper.getCloud().getCloudServicesByChannel(channel);
        if (cloudInfos == null) {
            // A null list is cleared on the calling thread; an empty list reaches the posted
            // branch with no active entry.
            clearCloudInfo(binding);
            return;
        }
        CloudServiceInfo active = null;
        long expire = 0l;
        long now = System.currentTimeMillis();
        for (CloudServiceInfo info : cloudInfos) {
            long start = info.getCloud_starttime() * 1000L;
            long end = info.getCloud_endtime() * 1000L;
            if (start <= now) {
                active = info;
            }
            expire = Math.max(expire, end);
        }
        CloudServiceInfo finalActive = active;
        long finalExpire = expire;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finalActive != null) {
                    binding.setStatusText(finalActive.getCloud_name());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                    binding.setFooterText(simpleDateFormat.format(finalExpire));
                } else {
                    clearCloudInfo(binding);
                }
            }
        });
    }

    /**
     * Synchronized because query callbacks and init both call it. An empty status is ignored, so
     * the previous state and lastUpdateTime stay in place. Each known status sets the usage text,
     * hint, percent and action text. "ok" is the only status that sets storageReady. Unknown
     * statuses are shown like "ok" but never mark the card ready.
     */
    private synchronized void refreshStorageState() {
        String status = option.getTFCardStatus();
        if (TextUtils.isEmpty(status)) return;
        lastUpdateTime = SystemClock.uptimeMillis();
        storageStatus = status;
        rawStorageState.set(status);
        String currentMsg = "";
        String toFormatHint = "";
        if ("no_tfcard".equals(storageStatus)) {
            usageText.set(getString2(ResourceIds.j7));
            usageHint.set("");
            usagePercent.set(0);
            actionText.set("");
            currentMsg = "";
            toFormatHint = getString2(ResourceIds.Gy);
        } else if ("ok".equals(storageStatus)) {     // ok
            storageReady = true;
            usagePercent.set(calcUsagePercent(option.getTFCardTotalSize(), option.getTFCardFreeSize()));
            usageText.set(String.valueOf(usagePercent.get()) + "%");
            usageHint.set(getString2(ResourceIds.uz));
            actionText.set(getString2(ResourceIds.M2));
            currentMsg = getString2(ResourceIds.Hy);
            toFormatHint = getString2(ResourceIds.uz) + ": " + usageText.get();
        } else if ("exception".equals(storageStatus) || "abnormal".equals(storageStatus)) {  // exception
            usageText.set(getString2(ResourceIds.Dk));
            usageHint.set("");
            usagePercent.set(0);
            actionText.set(getString2(ResourceIds.Iy));
            currentMsg = getString2(ResourceIds.Iy);
            toFormatHint = getString2(ResourceIds.uz) + ": --";
        } else if ("no_format".equals(storageStatus)) { // no format
            usagePercent.set(calcUsagePercent(option.getTFCardTotalSize(), option.getTFCardFreeSize()));
            usageText.set(String.valueOf(usagePercent.get()) + "%");
            usageHint.set(getString2(ResourceIds.uz));
            actionText.set(getString2(ResourceIds.R2));
            currentMsg = getString2(ResourceIds.R2);
            toFormatHint = getString2(ResourceIds.uz) + ": " + usageText.get();
        } else if ("formatting".equals(storageStatus)) { // formatting
            usageText.set(getString2(ResourceIds.Dk));
            usageHint.set("");
            usagePercent.set(0);
            actionText.set(getString2(ResourceIds.P2));
            currentMsg = getString2(ResourceIds.P2);
            toFormatHint = getString2(ResourceIds.uz) + ": --";
        } else if ("force_format".equals(storageStatus)) {   // force format
            usagePercent.set(calcUsagePercent(option.getTFCardTotalSize(), option.getTFCardFreeSize()));
            usageText.set(String.valueOf(usagePercent.get()) + "%");
            usageHint.set(getString2(ResourceIds.uz));
            actionText.set(getString2(ResourceIds.R2));
            currentMsg = getString2(ResourceIds.Iy);
            toFormatHint = getString2(ResourceIds.uz) + ": " + usageText.get();
            // Raises action 38 only when no poller is running, so a forced-format prompt does not
            // appear during a format.
            if (pollThread == null) {
                getActionEvent().postValue(new ActionPayload<>(38, ""));
            }
        } else {
            usagePercent.set(calcUsagePercent(option.getTFCardTotalSize(), option.getTFCardFreeSize()));
            usageText.set(String.valueOf(usagePercent.get()) + "%");
            usageHint.set(getString2(ResourceIds.uz));
            actionText.set(getString2(ResourceIds.M2));
            currentMsg = getString2(ResourceIds.Hy);
            toFormatHint = getString2(ResourceIds.uz) + ": " + usageText.get();
        }
        // The list is built once. The video and format item colours reflect the status at that
        // first build only. Later refreshes change only the storage item's subtitle and right
        // text.
        if (storageSettingItem == null) {
            addTitleItem(getString2(ResourceIds.Jy));
            storageSettingItem = addDetailItem(
                    getString2(ResourceIds.Ky), toFormatHint, currentMsg).withItemTag("storage_setting_item_native_storage_space");
            if (!deviceWrapper.isLvDevice()) {
                X35SettingItem loadVideoItem = addPlainItem(getString2(ResourceIds.Ly))
                        .withItemTag("storage_setting_item_load_native_video_file");
                if (!"ok".equals(storageStatus)) {
                    loadVideoItem.setTitleColor(getApplication().getResources().getColor(R.color.G0));
                }
            }
            // NVRs and gateway channels get no format item.
            if (!deviceWrapper.isNVR() && !isGatewayChannelEnter) { //NVR和NVR子设备不显示格式化功能
                X35SettingItem formatItem = addPlainItem(getString2(ResourceIds.My))
                        .withItemTag("storage_setting_item_format_native_storage");
                if ("no_tfcard".equals(storageStatus) || "formatting".equals(storageStatus)) {
                    formatItem.setTitleColor(getApplication().getResources().getColor(R.color.G0));
                }
            }

            // A screen opened with from == 4 posts action 37 once, and only when the action text
            // equals the ResourceIds.Iy string, which the exception and abnormal states set.
            if (formatPending) {
                formatPending = false;
                if (getString2(ResourceIds.Iy).equals(actionText.get())) {
                    postAction(() -> 37);
                }
            }
        } else {
            storageSettingItem.setSubTitle(toFormatHint);
            storageSettingItem.setRightText(currentMsg);
        }
        // The right text uses colour O for exception and abnormal states and whenever the action
        // text equals the ResourceIds.R2 string ("no_format" and "force_format"); otherwise it
        // uses G0.
        storageSettingItem.setRightTextColor(getApplication().getResources()
                .getColor("exception".equals(storageStatus)
                        || "abnormal".equals(storageStatus)
                        || getString2(ResourceIds.R2).equals(actionText.get())
                        ? R.color.O : R.color.G0));
        publishItems();
    }

    /**
     * @param naviToStore true 表示跳转到充值页面， false表示跳转到绑定页面
     */
    public void navigateCloudPurchase(boolean naviToStore) {
        if (device.isChannelConnected(channel)) {
            if (naviToStore) {
                openCloudStorePage();
            } else {
                openCloudRebindPage();
            }
        } else {
            postLoading();
            DispatchAdapter adapter = new DispatchAdapter() {
                @Override
                public void onControl(DeviceInstance instance, int type, int value) {
                    super.onControl(instance, type, value);
                    if (mainHandler == null) {
                        return;
                    }
                    // Event types 2, 9, 11 and 12 end the wait with a failure toast; type 6 opens
                    // the page. Both paths unregister the listener, and other types keep it
                    // waiting.
                    if (type == 2 || type == 9 || type == 11 || type == 12) {
                        hideLoading();
                        if (naviToStore) {
                            postToast(getString2(ResourceIds.tj));
                        } else {
                            postToast(getString2(ResourceIds.ks));
                        }
                        device.unregisterListener(this);
                        return;
                    }
                    if (type == 6) {
                        hideLoading();
                        device.unregisterListener(this);
                        if (naviToStore) {
                            openCloudStorePage();
                        } else {
                            openCloudRebindPage();
                        }
                    }
                }

                @Override
                public int getEventMask() {
                    return 1;
                }
            };
            device.registerListener(adapter);
            if (!device.isChannelConnecting(channel)) {
                device.getChannelStatus(channel);
            }
        }
    }

    /**
     * Only codes 4660 and 9029 stop polling. The thread is interrupted without posting a result,
     * and the loading state is not cleared here.
     */
    public void stopPollingOnCode(int code) {
        if (4660 == code || 9029 == code) {
            if (pollThread != null) {
                if (pollThread.isAlive()) {
                    pollThread.interrupt();
                }
                pollThread = null;
            }
        }
    }

    /**
     * Sends a format command that also asks for storage info and state. Accepted callbacks (source
     * 0) start polling; others clear the flag and loading. A commit returning 0 sets the flag at
     * once, and any other return clears it.
     */
    public void startStorageFormat(boolean postEvent, boolean showToast) {
        DeviceOptionEditor editor = option.newEditor();
        editor.formatSdCard();
        editor.withStorageInfo();
        editor.withStorageState();
        editor.setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance instance, int source, int error, int id) {
                if (source == 0) {
                    loadingFlag.set(true);
                    startStoragePolling(postEvent, showToast);
                } else {
                    loadingFlag.set(false);
                    hideLoading();
                }
            }
        });
        if (editor.commit() == 0) {
            loadingFlag.set(true);
        } else {
            loadingFlag.set(false);
        }
    }

    /**
     * Adds the cloud header only for cloud-capable devices not entered from a gateway. It sets a
     * thumbnail icon, name, id and plan status, then wires the value and container clicks.
     */
    public void bindStorageHeader(X35DevSettingDataBindingAdapter adapter, X35MainDeviceSettingSectionBinding binding, X35MainDeviceSettingHeaderCloudStorageBinding headerBinding) {
        if (!isCloudSupported() || isGatewayEnter) {
            return;
        }

        adapter.addHeaderView(binding.getRoot());
        adapter.addHeaderView(headerBinding.getRoot());

        binding.setItem(new X35SettingItem(1, getString2(ResourceIds.Qo)));

        // icon
        boolean hasIcon = false;
        // IP/DDNS devices key their thumbnail by numeric device id, others by uid.
        ThumbInfo thumbInfo = ThumbManager.peekInstance().getThumb(deviceWrapper.isIPDDNSDev() ? String.valueOf(deviceWrapper.getInfo().getDevice_id()) : deviceWrapper.getUID(), channel);
        if (thumbInfo != null && thumbInfo.getPath() != null) {
            Bitmap bitmap = BitmapUtil.decodeSampledFile(thumbInfo.getPath(), 2, 640);
            if (bitmap != null) {
                Bitmap croppedBitmap = bitmap;
                // Example: a 1280×720 frame keeps a 1280×360 strip, the lower half starting at
                // y=360 when lens linkage is supported and the upper half otherwise.
                if (deviceWrapper.isDualCameraDevice()) {
                    // 双目设备只取一半画面作为预览缩略图
                    croppedBitmap = Bitmap.createBitmap(bitmap, 0,
                            deviceWrapper.isLensSupportLinkageDevice() ? bitmap.getHeight() / 2 : 0,
                            bitmap.getWidth(), bitmap.getHeight() / 2, new Matrix(), true);
                }
                croppedBitmap = BitmapUtil.cropCenterTo4x3(croppedBitmap);
                if (croppedBitmap != null) {
                    Bitmap roundedBitmap = BitmapUtil.toRoundedCorners(croppedBitmap, DensityUtils.dp2px(getApplication(), 1.2f));
                    Drawable drawable = new BitmapDrawable(null, roundedBitmap);
                    headerBinding.iconView.setImageDrawable(drawable);
                    hasIcon = true;
                }
            }
        }
        // Falls back to a packaged image when there is no thumbnail or decoding or cropping fails.
        if (!hasIcon) {
            Drawable drawable = ResourcesCompat.getDrawable(getApplication().getResources(), deviceWrapper.isBinocularDevice() ? R.mipmap.W9 : R.mipmap.V9, null);
            headerBinding.iconView.setImageDrawable(drawable);
        }
        loadSideImage(headerBinding.iconView);

        // name
        headerBinding.setTitleText(deviceInfo.getNickname());

        // ID
        headerBinding.setSubtitleText(getString2(ResourceIds.Tv) + deviceInfo.getEseeid());

        // status
        headerBinding.setExpanded(hasCloudService());
        // With a plan on this channel, the value text changes and the plan name and expiry are
        // loaded. Without one, purchase texts and the price are shown instead.
        if (hasCloudService()) {
            headerBinding.setValueText(getString2(ResourceIds.sp));
            loadCloudServiceInfo(headerBinding);
        } else {
            headerBinding.setValueText(getString2(ResourceIds.Ey));
            headerBinding.setStatusText(getString2(ResourceIds.Fy));
            loadCloudGoodsPrice(headerBinding);
        }
        headerBinding.valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ResourceIds.Za ==deviceWrapper.getConnectDescription()) {
                    postAlert(getString2(ResourceIds.Ue));
                    return;
                }
                if (hasCloudService()) {
                    openCloudServicePage();
                } else {
                    // The store opens directly only for devices with no previous plans; otherwise
                    // a passed check fires confirmEvent.
                    checkCloudService(!hasCloudServiceList());
                }
            }
        });
        headerBinding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoDownload(true);
            }
        });
    }

    /**
     * False when the wrapper or its LTE controller is missing; otherwise true if either intercept
     * check is on.
     */
    public boolean isLteActive() {
        if (deviceWrapper == null || deviceWrapper.getLTE() == null) {
            return false;
        }
        DeviceInfoProvider lteController = deviceWrapper.getLTE();
        return lteController.shouldIntercept() || lteController.isSleepIntercept();
    }

    /**
     * Count-based trials take priority. IoT card counts are used when their total is positive,
     * otherwise package counts. A time trial is considered only when there are no counts, and stop
     * time is in seconds. Example: package total 5 with 2 uses left counts as a trial even for
     * trialSpecials false, whereas a time-only trial counts only when trialSpecials is true.
     */
    public boolean hasLteTrial(boolean trialSpecials) {
        DeviceInfoProvider lteController = deviceWrapper.getLTE();
        if (!lteController.isSupport()) {
            return false;
        }
        if (!isLteTrialAvailable()) {
            return false;
        }
        if (lteController.isPackageListChangedAfterTrial()) {
            return false;
        }
        IOTOnTrialTipsTool.OnTrialCacheBean bean = DeviceTrialSync.buildTrialBean(deviceWrapper);
        long stopTime = bean.getStopTime();
        long startTime = bean.getStartTime();
        boolean hasTimeTrial = false;
        boolean hasCountTrial = false;
        int canUseTimes = bean.getIotCardTotalTimes() > 0 ? bean.getIotCardCanUseCnt() : bean.getPackageCanUseCnt();
        int totalTimes = bean.getIotCardTotalTimes() > 0 ? bean.getIotCardTotalTimes() : bean.getPackageTotalTimes();
        if (totalTimes > 0) {
            hasCountTrial = canUseTimes > 0;
        } else if (stopTime > 0 && startTime > 0) {
            hasTimeTrial = System.currentTimeMillis() < stopTime * 1000;
        }
        return trialSpecials ? hasTimeTrial || hasCountTrial : hasCountTrial;
    }

    /**
     * Returns whatever the shared cloud-readiness check reports for this device.
     */
    public boolean isStorageSupported() {
        return CloudStatusUtils.isCloudReady(deviceWrapper);
    }

}
