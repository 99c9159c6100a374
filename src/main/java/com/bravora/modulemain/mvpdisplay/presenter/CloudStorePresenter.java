/*
 * Runs a store and payment screen for a selected device's cloud service and data plan. It picks
 * the device by uid, connects channel 0 and loads its options, asks the server for the cloud list,
 * and reports each outcome to the view. Payments take one of three routes: Alipay's PayTask on the
 * background executor, a WeChat pay request or business webview, or a WeChat mini program launch.
 * Each route ends in a server check or callback that sets payStatus and payMessage, then calls
 * showLogTag on success or showLogTitle on failure. Device and network callbacks are re-posted to
 * handler and check getView() for null first. Fields such as orderId, payType and pendingLocalPay
 * are set before a payment starts and read when its result returns.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.chenenyu.router.Router;
import com.chenenyu.router.IRouter;
import com.bradelor.moduleperson.base.PayExecutor;
import com.bradelor.moduleperson.event.CountEventHub;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.log.collector.OrderPayCollector;
import com.dalvafen.http.log.collector.OrderPayLogCollector;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudPureSignAliInfo;
import com.dalvafen.http.pojo.cloud.CloudPureSignInfo;
import com.dalvafen.http.pojo.cloud.CloudResultInfoList;
import com.dalvafen.http.pojo.cloud.CloudResultStatusInfo;
import com.dalvafen.http.pojo.cloud.CloudWeChatInfo;
import com.dalvafen.http.pojo.cloud.CloudWeChatResultInfo;
import com.dalvafen.http.pojo.cloud.SignPureDataInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.database.GlobalDeviceInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.helper.wrapper.CloudServiceManager;
import com.dalvafen.modulelist.listener.DeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.ErrorMessages;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.contact.ContactLogPresenter;
import com.bravora.modulemain.mvpdisplay.contact.ContactLogView;
import com.bravora.modulesrc.SrcStrings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CountEventHub.CountCallback so that WeChat pay result codes reach onCountChanged once
 * onAttached has registered this presenter.
 */
public class CloudStorePresenter extends BasePresenter<ContactLogView> implements ContactLogPresenter, CountEventHub.CountCallback {
    /**
     * Filled from a successful sign response in saveLogDetail and read by retryUpload when a
     * business webview is pending.
     */
    private String wechatAppId;
    private String preEntrustwebId;
    /**
     * Set when an order tag contains "2" or selectLog gets what == 2. cancelUpload then checks the
     * payment through checkPaySuccess(orderId, 1) instead of the payType branches. Only
     * renameLogFile clears it.
     */
    private boolean pendingLocalPay = false;
    /**
     * Set by refreshCloudList. onDestroy2 then broadcasts "action_update_list" so other screens
     * reload.
     */
    private boolean needUpdateList = false;
    /**
     * Result text paired with payStatus, which is -1 when there is no result, 0 after success and
     * 2 after failure in this class. shareLog reads both and resets them to null and -1.
     */
    private String payMessage;
    private int payStatus = -1;
    /**
     * The type passed to renameLog. deviceListener replays it through checkDeviceAndPay or
     * refreshCloudList once the connection settles.
     */
    private String sourceTag;
    /**
     * Order of the payment in flight. It is written before a request starts and used when the
     * result comes back.
     */
    private String orderId;
    // cloud iot
    private String payType;
    /**
     * Uid of the device chosen in renameLog, reused by deviceListener when a connection finishes.
     */
    private String eseeId;
    /**
     * Channel chosen by filterLogs, markLog or restoreState. It selects the camera info and option
     * target in hasVideoCamera, tryBatteryIpcOption and connectDevice.
     */
    private int channel;
    /**
     * Gate for deviceListener: device events are ignored while this is false. handleMessage and
     * the step-4 failure paths set it back to false.
     */
    private boolean deviceBusy = false;
    /**
     * Pay parameters from requestWeChatSign or WeChatCallback. retryUpload reads them on its pay
     * branch, so they must be set before that branch runs.
     */
    CloudWeChatInfo weChatInfo;
    /**
     * When true, the next retryUpload opens the business webview with preEntrustwebId instead of a
     * pay request, then clears this flag.
     */
    private boolean pendingWxBusinessView = false;
    /**
     * Changed only by selectDevice and restoreState. deviceListener is registered on this device's
     * instance, so it must be unregistered before the wrapper is replaced.
     */
    private DeviceWrapper deviceWrapper;
    /**
     * Set by retryUpload as a WeChat request goes out. onCountChanged clears it, and exportLogs
     * clears it 1.5 s later if no result has arrived.
     */
    private boolean waitingWeChatPay = false;
    /**
     * Collects order and payment fields across calls; shareLog uploads them.
     */
    private OrderPayCollector logCollector = new OrderPayLogCollector();
    /**
     * Runs the blocking payment work off the main thread. onDestroy2 shuts it down, and payAlipay,
     * uploadLog and retryUpload then skip their task because they check isShutdown first.
     */
    private ExecutorService executor = new PayExecutor(0, 250,
            30, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>());
    /**
     * Cameras with a video type go through connectDevice so options are reloaded and a battery
     * prompt can be shown. Anything else is reported to the view as checked at once.
     */
    private void checkCloudOrRefresh(){
        if (hasVideoCamera()){
            connectDevice();
        }else {
            getView().onCloudChecked(true);
        }
    }
    /**
     * Returns true only when it has shown a battery prompt in the view, telling the caller to
     * stop. With one channel, a device-wide boolean option of false shows showBatteryTip. With
     * several channels, the prompt appears only when the channel's string option contains
     * "BATTERY_IPC" and its int option is 1. Example: "X_BATTERY_IPC" with 1 gives true, while the
     * same string with 0 gives false.
     */
    private boolean tryBatteryIpcOption(boolean refresh){
        DeviceOptions options = deviceWrapper.getDevice().getOptions();
        if (deviceWrapper.getChannelCount() == 1){
            Boolean aBoolean = options.getBooleanOption(false);
            // A missing option is treated like true, so no prompt is shown.
            if (aBoolean == null || aBoolean){
                return false;
            }
            getView().showBatteryTip(refresh);
            return true;
        }else {
            String stringOption = options.getStringOption(channel);
            Integer intOption = options.getIntOption(channel);
            // Null options are replaced by defaults so the contains call and the Integer unboxing
            // below cannot throw; the defaults never match.
            if (stringOption == null) {
                stringOption = "";
            }
            if (intOption == null) {
                intOption = 0;
            }
            if (stringOption.contains("BATTERY_IPC") && (intOption == 1)){
                getView().setLogSort(channel, refresh);
                return true;
            }
        }
        return false;
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that created
     * the presenter. Callbacks post here so view calls happen on that thread, and onDestroy2
     * clears its queue.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (getView() == null) {
                return;
            }
            getView().dismissLogs();
            deviceBusy = false;
            // Message codes come from filterLogs and deviceListener: 0 when the device is
            // connected or event 6 arrives, 1 for events 2, 8 or 11, and 2 for event 10. Any other
            // code only dismisses the progress view.
            if (msg.what >= 0 && msg.what <= 2){
                getView().setLogPage(msg.what);
            }
        }
    };
    /**
     * Needs selectDevice to have set deviceWrapper. If channel 0 is connected, it loads options
     * when they are not loaded yet (10 s timeout) and then calls refreshCloudList. If not, it sets
     * requestStep 4 and registers deviceListener, whose next event calls this method again,
     * refreshes the list, or reports failure.
     */
    private void checkDeviceAndPay(String key, String type){
        DeviceInstance device = deviceWrapper.getDevice();
        getView().releaseLogs();
        if (device.isChannelConnected(0)){
            deviceBusy = true;
            // Step 0 so any stray connection event while options load maps to a page message
            // rather than re-entering this method.
            requestStep = 0;
            // Already loaded options skip the device round trip.
            if (device.getOptions().isLoaded()){
                refreshCloudList(key, type);
                return;
            }
            DeviceOptionBuilder builder = device.getOptions().newGetBuilder().reset().withAck().setTimeout(10000)
                    .requestDeviceInfo().requestModelInfo().requestBooleanOption(false).requestCapabilities()
                    .requestNetworkInfo();
            // Channel info and status are requested only for devices with more than one channel,
            // matching what tryBatteryIpcOption reads for them.
            if(deviceWrapper.getChannelCount() > 1){
                builder.requestChannelInfo().requestChannelStatus();
            }
            builder.setCallback(new OptionCallback() {
                @Override
                public void onResult(DeviceInstance device, int result, int option, int pendingCount) {
                    // The callback's result code is not checked, so the list refresh runs even
                    // when the option request fails or times out.
                    if (getView() == null) {
                        return;
                    }
                    refreshCloudList(key, type);
                }
            }).commit();
        }else {
            // A connection is already in progress, so only the listener is added; calling connect
            // again is not needed to receive its outcome.
            if (device.isChannelConnecting(0)){
                deviceBusy = true;
                requestStep = 4;
                device.registerListener(deviceListener);
                return;
            }
            deviceBusy = true;
            requestStep = 4;
            device.registerListener(deviceListener);
            device.connect(0);
        }
    }

    private int requestStep = 0;
    /**
     * Sends the view a JSON object that maps the device id to its model, for example
     * {"<deviceId>":"<model>"}. If the wrapper has no model, it first queries the device options
     * (30 s timeout). If the model option is still null, it uses a fixed fallback string, the same
     * one deviceListener sends on step-3 failures.
     */
    private void fetchModelAndSendType() {
        String model = deviceWrapper.getModel();
        if (TextUtils.isEmpty(model)){
            deviceWrapper.getDevice().getOptions().newGetBuilder().reset().withAck().setTimeout(30*1000)
                    .requestDeviceInfo().requestModelInfo().requestBooleanOption(false)
                    .requestCapabilities().setCallback(new OptionCallback() {
                        @Override
                        public void onResult(DeviceInstance device, int result, int option, int pendingCount) {
                            String stringOption = device.getOptions().getModelOption(-1);
                            String modelOption = stringOption == null ? "astx_nobayrot" : stringOption;
                            // The option callback can arrive on another thread, so the view call
                            // is posted to handler.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() == null) {
                                        return;
                                    }
                                    Map<String, String> iotType = new HashMap<>();
                                    iotType.put(deviceWrapper.getDevice().getDeviceId(), modelOption);
                                    String json = JsonUtils.getGson().toJson(iotType);
                                    Log.d(CloudStorePresenter.class.getSimpleName(), "call type " + json);
                                    getView().showLogMessage(json);
                                }
                            });
                        }
                    }).commit();
        }else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }
                    Map<String, String> iotType = new HashMap<>();
                    iotType.put(deviceWrapper.getDevice().getDeviceId(), model);
                    String json = JsonUtils.getGson().toJson(iotType);
                    Log.d(CloudStorePresenter.class.getSimpleName(), "call type " + json);
                    getView().showLogMessage(json);
                }
            });
        }
    }
    /**
     * Queries options on the selected channel with a 15 s timeout, adding channel info for
     * multi-channel devices. On the handler thread, a result of 0 that shows a battery prompt ends
     * the check. Every other case, including a failed query, reports onCloudChecked(true).
     */
    private void connectDevice() {
        DeviceOptionBuilder builder = deviceWrapper.getDevice().getChannel(channel).getOptions().newGetBuilder()
                .reset().withAck().setTimeout(15 * 1000).requestDeviceInfo().requestModelInfo()
                .requestBooleanOption(false).requestCapabilities();
        if (deviceWrapper.getChannelCount() > 1){
            builder.requestChannelInfo().requestChannelStatus();
        }

        builder.setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance instance, int result, int option, int pendingCount) {
                if (getView() == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        if ((result == 0) && tryBatteryIpcOption(true)){
                            return;
                        }
                        getView().onCloudChecked(true);
                    }
                });
            }
        }).commit();
    }
    /**
     * Needs an attached context; string ids come from R or SrcStrings.
     */
    final String getStringResource(int resId){
        return getContext().getResources().getString(resId);
    }

    /**
     * False when there is no camera info for the current channel; otherwise true only when
     * type_video is 0.
     */
    private boolean hasVideoCamera(){
        CameraInfo cameraInfo = deviceWrapper.getCameraInfo(channel);
        return cameraInfo != null && cameraInfo.getType_video() == 0;
    }

    /**
     * Only a single-channel device with a video camera gets special handling. If its boolean
     * option is not already true, it is enabled through an editor before continuing. Every other
     * combination goes straight to checkCloudOrRefresh.
     */
    private void prepareCloudAndConnect() {
        if(deviceWrapper.getChannelCount() == 1){
            if (hasVideoCamera()){
                DeviceOptions options = deviceWrapper.getDevice().getOptions();
                Boolean aBoolean = options.getBooleanOption(false);
                if (aBoolean != null && aBoolean){
                    checkCloudOrRefresh();
                }else {
                    // The editor is reset, acknowledged and enabled before commit. The callback
                    // continues with checkCloudOrRefresh whatever the write result was.
                    DeviceOptionEditor editor = options.newEditor();
                    editor.reset();
                    editor.withAck();
                    editor.setEnabled(true);
                    editor.setCallback(new OptionCallback() {
                        @Override
                        public void onResult(DeviceInstance deviceInstance, int result, int option, int pendingCount) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() == null) {
                                        return;
                                    }
                                    checkCloudOrRefresh();
                                }
                            });
                        }
                    });
                    editor.commit();
                }
            }else {
                checkCloudOrRefresh();
            }
        }else {
            checkCloudOrRefresh();
        }
    }

    /**
     * Asks DeviceManager for device page 1. Only onDemoListLoaded acts: page 1 continues to
     * checkCloudAndConnect, and any other page reports onCloudChecked(false). The other listener
     * methods are left empty.
     */
    private void registerDeviceListener() {
        DeviceManager.getInstance().fetchDevices(1, new DeviceEventListener() {
            @Override
            public void onDeviceAdded(DeviceWrapper deviceWrapper) {

            }

            @Override
            public void onDeviceRemoved(DeviceWrapper deviceWrapper) {

            }

            @Override
            public void onPageChanged(int page) {

            }

            @Override
            public void onDemoListLoaded(int page, boolean result) {
                // The boolean result is not checked; the page number alone picks the branch.
                if (page == 1) {
                    checkCloudAndConnect();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            getView().onCloudChecked(false);
                        }
                    });
                }

            }

            @Override
            public void onDeviceSelected(DeviceWrapper deviceWrapper) {

            }

            @Override
            public void onChannelChanged(DeviceWrapper deviceWrapper, int oldChannel, int newChannel) {

            }
        });
    }
    /**
     * The varargs orderData is handed to CloudResultCallback unchanged with key and type. moveLog
     * passes no extra ints, so it arrives as an empty array.
     */
    private void queryCloudStatus(String key, String type, int ... orderData) {
        ApiManager.peekInstance().getCloudApi().fetchPairAlt(ApiUrls.appSecret, key, CloudResultStatusInfo.class, new CloudResultCallback(this, orderData,key, type));
    }
    /**
     * Status 1 records the order as a "cloud" payment before the request. Status 2, used by
     * copyLog, leaves orderId and payType as they were. WeChatCallback receives status, key and
     * what to finish the flow.
     */
    private void requestWeChatPay(String key, int status, int what){
        if (status == 1){
            this.orderId = key;
            this.payType = "cloud";
        }
        ApiManager.peekInstance().getCloudApi().fetchCounted(key, status, CloudWeChatInfo.class, new WeChatCallback(this, status, key, what));
    }
    /**
     * Stores orderId and payType before the request so cancelUpload and onCountChanged can use
     * them later. On success the returned pay parameters go to weChatInfo and retryUpload launches
     * WeChat. Otherwise the server error code becomes a toast, or setLogCount(6) runs when the
     * body is null.
     */
    private void requestWeChatSign(String key, String value){
        this.orderId = key;
        this.payType = value;
        ApiManager.peekInstance().getCloudApi().fetchByTwo(ApiUrls.appSecret, key, CloudWeChatInfo.class, new ResultHandler<Integer, CloudWeChatInfo>() {
            @Override
            public void onResultBack(Integer errorNo, final CloudWeChatInfo cloudWeChatInfo, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MvpView view = getView();
                        if (view == null) {
                            return;
                        }
                        if (errorNo == 1 && TextUtils.isEmpty(cloudWeChatInfo.getError_description())) {
                            weChatInfo = cloudWeChatInfo;
                            retryUpload();
                        }else {
                            if (cloudWeChatInfo != null) {
                                view.showToast(ErrorMessages.getErrorMessage(getContext(), cloudWeChatInfo.getError()));
                            }else {
                                getView().setLogCount(6);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the wrapper's cloud helper to set its device option. On the handler thread, result 0
     * continues to prepareCloudAndConnect; any other result reports onCloudChecked(false).
     */
    private void checkCloudAndConnect() {
        deviceWrapper.getCloud().setDeviceOption(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance instance, final int result, int option, int pendingCount) {
                if (getView() == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        if (result == 0) {
                            prepareCloudAndConnect();
                        } else {
                            getView().onCloudChecked(false);
                        }
                    }
                });
            }
        });
    }

    // Makes the device with this uid the current one; deviceListener is taken off the previous
    // device when it changes. False when no device has this uid, and deviceWrapper is then null.
    private boolean selectDevice(String uid) {
        if (deviceWrapper == null || !deviceWrapper.getInfo().getEseeid().equals(uid)) {
            if (deviceWrapper != null) {
                deviceWrapper.getDevice().unregisterListener(deviceListener);
            }
            deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        }
        return deviceWrapper != null;
    }

    /**
     * Entry point for loading a device's cloud page. Cached cloud services are cleared first, so
     * even the empty-uid case drops them. An empty uid hides the content, and an unknown uid
     * returns silently. Otherwise the uid and type are kept for deviceListener before
     * checkDeviceAndPay starts.
     */
    @Override
    public void renameLog(final String eseeId, final String type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                CloudServiceManager.clearCachedServices();
                if (TextUtils.isEmpty(eseeId)){
                    getView().hideLogs();
                    return;
                }
                if (!selectDevice(eseeId)) {
                    return;
                }
                CloudStorePresenter.this.eseeId = eseeId;
                sourceTag = type;
                checkDeviceAndPay(eseeId, type);
            }
        });
    }

    /**
     * Builds a query-string suffix. With a device it is
     * "&page=4G&device_name=<encoded>&eseeid=<uid>&iccid=<card id>"; without one it is
     * "&page=4G&isIot=true". URLEncoder turns spaces into "+", so "My Cam" becomes "My+Cam" and
     * then "My%20Cam" after the replace.
     */
    @Override
    public String getLogName() {
        StringBuilder sb = new StringBuilder();
        sb.append("&page=");
        sb.append("4G");
        if (deviceWrapper != null) {
            String nickname = deviceWrapper.getInfo().getNickname();
            try {
                nickname = URLEncoder.encode(nickname, "UTF-8");
                nickname = nickname.replaceAll("\\+","%20");
            } catch (UnsupportedEncodingException e) {
                // Java platforms always support UTF-8, so this path leaves the raw nickname in
                // place only in theory.
                e.printStackTrace();
            }
            DeviceInfoProvider LTE = deviceWrapper.getLTE();
            sb.append("&device_name=");
            sb.append(nickname);
            sb.append("&eseeid=");
            sb.append(deviceWrapper.getInfo().getEseeid());
            sb.append("&iccid=");
            sb.append(LTE.getCardId());
        }
        else {
            sb.append("&isIot=");
            sb.append("true");
        }
        return sb.toString();
    }

    /**
     * Pairs with onDestroy2, which clears the hub listener only if it still points at this
     * presenter.
     */
    @Override
    protected void onAttached() {
        CountEventHub.getInstance().register(this);
    }

    /**
     * Maps a statistics event to a logger call. "IOT" names go to the summary logger and "cloud"
     * names to the detail logger. up picks the pay channel (1 WeChat, 2 Alipay, 3 and 4 only for
     * cloud names), and load == 1 means success. Example: "cloudPayMent", up 2, load 1 calls
     * onAliPaySucceeded. Unknown names and unlisted up values log nothing.
     */
    @Override
    public void loadLogs(String name, int up, int load) {
        if (TextUtils.isEmpty(name)){
            return;
        }
        switch (name){
            case "IOTBuy":
                getView().getSummaryLogger().onBuyButtonClicked();
                break;
            case "IOTPackage":
                // For load results only up == 1 counts as success; any other value, including 0,
                // logs a failure.
                if (up == 1){
                    getView().getSummaryLogger().onPackageLoadSucceeded();
                    break;
                }
                getView().getSummaryLogger().onPackageLoadFailed();
                break;
            case "IOTPayMent":
                if (up == 1){
                    if (1 == load){
                        getView().getSummaryLogger().onWXPaySucceeded();
                        break;
                    }
                    getView().getSummaryLogger().onWXPayFailed();
                    break;
                }
                if (up == 2){
                    if (1 == load){
                        getView().getSummaryLogger().onAliPaySucceeded();
                        break;
                    }
                    getView().getSummaryLogger().onAliPayFailed();
                }
                break;
            case "IOTPayType":
                if (up == 1){
                    getView().getSummaryLogger().onWXPay();
                    break;
                }
                if (up == 2){
                    getView().getSummaryLogger().onAliPay();
                }
                break;
            case "IOT":
                if (up == 1){
                    getView().getSummaryLogger().onStoreLoadSucceeded();
                    break;
                }
                getView().getSummaryLogger().onStoreLoadFailed();
                break;
            case "cloud":
                if (up == 1){
                    getView().getDetailLogger().onStoreLoadSucceeded();
                    break;
                }
                getView().getDetailLogger().onStoreLoadFailed();
                break;
            case "cloudPackage":
                if (up == 1){
                    getView().getDetailLogger().onPackageLoadSucceeded();
                    break;
                }
                getView().getDetailLogger().onPackageLoadFailed();
                break;
            case "cloudBuy":
                getView().getDetailLogger().onBuyButtonClicked();
                break;
            case "cloudPayMent":
                if (up == 1){
                    if (1 == load){
                        getView().getDetailLogger().onWXPaySucceeded();
                        break;
                    }
                    getView().getDetailLogger().onWXPayFailed();
                    break;
                }
                if (up == 2){
                    if (1 == load){
                        getView().getDetailLogger().onAliPaySucceeded();
                        break;
                    }
                    getView().getDetailLogger().onAliPayFailed();
                    break;
                }
                if (up == 3){
                    if (1 == load){
                        getView().getDetailLogger().onPaypalPaySucceeded();
                        break;
                    }
                    getView().getDetailLogger().onPaypalPayFailed();
                    break;
                }
                if (up == 4){
                    if (1 == load){
                        getView().getDetailLogger().onStripePaySucceeded();
                        break;
                    }
                    getView().getDetailLogger().onStripePayFailed();
                }
                break;
            case "cloudPayType":
                if (up == 1){
                    getView().getDetailLogger().onWXPay();
                    break;
                }
                if (up == 2){
                    getView().getDetailLogger().onAliPay();
                    break;
                }
                if (up == 3){
                    getView().getDetailLogger().onPaypalPay();
                    break;
                }
                if (up == 4){
                    getView().getDetailLogger().onStripePay();
                }
                break;
            default:
                break;
        }
    }
    /**
     * PayTask.payV2 blocks, so it runs on the executor, and the context must be a
     * CloudStoreActivity03 for the cast. An empty "result" is a failure: memo and status 2 are
     * stored, but the failure page appears only for resultStatus 6001. With a result, a first flag
     * of 2 goes to checkPaySuccess, "iot" succeeds directly, and other types are confirmed by the
     * server.
     */
    public void payAlipay(final String order, final String orderId, final String payType, final int ... payFlags){
        Log.d(CloudStorePresenter.class.getSimpleName(), "order sign ---> " + order + " order id ---> "+ orderId);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((CloudStoreActivity03)getContext());
                Map<String, String> result = alipay.payV2(order,true);
                Log.d(CloudStorePresenter.class.getSimpleName(), "run: result--->" + result);
                String status = result.get("result");
                if (TextUtils.isEmpty(status)) {
                    Log.d(CloudStorePresenter.class.getSimpleName(), "run: 支付失败，原因---->" + result.get("memo"));
                    payMessage = result.get("memo");
                    payStatus = 2;
                    // Only status 6001 posts the failure page; other failures just keep memo and
                    // status 2 for shareLog.
                    int resultCode = Integer.parseInt(result.get("resultStatus"));
                    if (resultCode == 6001) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().showLogTitle(orderId);
                            }
                        });
                    }
                } else {
                    payMessage = status;
                    // Only the first flag is read. Callers that pass none fall through to the
                    // payType branches.
                    if (payFlags.length > 0 && payFlags[0] == 2) {
                        checkPaySuccess(orderId, 2);
                        return;
                    }
                    if (payType.equals("iot")) {
                        // Data-plan payments count as successful as soon as Alipay returns a
                        // result, with no server confirmation.
                        CloudStorePresenter.this.payStatus = 0;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().showLogTag(orderId);
                            }
                        });
                    } else {
                        // Sends the order id with Alipay's raw result and resultStatus for
                        // server-side confirmation. The reply is handled on handler.
                        ApiManager.peekInstance().getCloudApi().fetchQuad(ApiUrls.appSecret,
                                PreferenceStore.getInstance().getAccessToken(), orderId, result.get("result"),
                                Integer.parseInt(result.get("resultStatus")), CloudResultStatusInfo.class, new ResultHandler<Integer, CloudResultStatusInfo>() {
                                    @Override
                                    public void onResultBack(Integer errorNo, final CloudResultStatusInfo cloudResultStatusInfo, IOException e) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getView() == null) {
                                                    return;
                                                }
                                                // With errorNo 1, an error description or msg 0
                                                // means failure and msg 1 means success. Any other
                                                // msg leaves the screen and payStatus unchanged. A
                                                // non-1 errorNo is always a failure.
                                                if (errorNo == 1) {
                                                    if (cloudResultStatusInfo.getError_description() != null) {
                                                        Log.d(CloudStorePresenter.class.getSimpleName(), "onResultBack: 支付出错。原因：" + cloudResultStatusInfo.getError_description());
                                                        CloudStorePresenter.this.payStatus = 2;
                                                        getView().showLogTitle(orderId);
                                                    } else if (cloudResultStatusInfo.getMsg() == 1) {
                                                        payStatus = 0;
                                                        getView().showLogTag(orderId);
                                                    } else if (cloudResultStatusInfo.getMsg() == 0) {
                                                        CloudStorePresenter.this.payStatus = 2;
                                                        getView().showLogTitle(orderId);
                                                    }
                                                } else {
                                                    CloudStorePresenter.this.payStatus = 2;
                                                    getView().showLogTitle(orderId);
                                                }
                                            }
                                        });

                                    }
                                });
                    }
                }
            }
        };
        // After onDestroy2 the task is dropped, so no payment starts once the screen is gone.
        if (!executor.isShutdown()) {
            executor.execute(runnable);
        }
    }

    /**
     * Handles the WeChat pay result code. Every code first dismisses progress, clears the waiting
     * flag and calls clearLogs. Code 0 goes to cancelUpload for confirmation, -1 records "pay
     * fail", and -2 records "pay cancel" and shows a toast; both -1 and -2 then show the failure
     * page. Other codes do nothing more.
     */
    @Override
    public void onCountChanged(int count) {
        Log.d(CloudStorePresenter.class.getSimpleName(), "WeChat pay code: " + count);
        getView().dismissLogs();
        waitingWeChatPay = false;
        getView().clearLogs();
        if (count == 0){
            // The WeChat result alone is not treated as final; cancelUpload checks it by
            // pendingLocalPay or payType.
            cancelUpload();
        }else if (count == -1){
            payMessage = "pay fail";
            payStatus = 2;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }
                    getView().showLogTitle(orderId);
                }
            });
        }else if (count == -2){
            payMessage = "pay cancel";
            payStatus = 2;
            getView().showToast(getStringResource(SrcStrings.payCancelled));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }
                    getView().showLogTitle(orderId);
                }
            });
        }
    }

    /**
     * Cleanup order matters: the listener comes off first so no event reaches a dead presenter.
     * Channel 0 is released only when the wrapper was not pre-connected, so a connection owned
     * elsewhere stays open. Queued runnables are dropped, and the executor stops accepting payment
     * tasks. The update broadcast and super.onDestroy2() run last.
     */
    @Override
    public void onDestroy2() {
        if (deviceWrapper != null) {
            deviceWrapper.getDevice().unregisterListener(deviceListener);
            if (!deviceWrapper.isPreConnect() && deviceWrapper.getDevice().isChannelConnected(0)) {
                deviceWrapper.getDevice().releaseChannels(0);
            }
        }
        handler.removeCallbacksAndMessages(null);
        executor.shutdown();
        // Another presenter may have registered since, so the hub listener is cleared only if it
        // is still this presenter.
        if (CountEventHub.getInstance().getListener() == this) {
            CountEventHub.getInstance().setListener(null);
        }
        if (needUpdateList) {
            Intent intent = new Intent();
            intent.setAction("action_update_list");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
        super.onDestroy2();
    }

    /**
     * Selects the device and channel, then picks a page from the connection state. A connected
     * device sends message 0 at once. Otherwise the presenter listens and connects, or only
     * listens while connecting, with requestStep 0 so the next device event becomes page message
     * 0, 1 or 2.
     */
    @Override
    public void filterLogs(String key, int channel) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                if (!selectDevice(key)) {
                    return;
                }
                CloudStorePresenter.this.channel = channel;
                DeviceInstance device = deviceWrapper.getDevice();
                getView().releaseLogs();
                if (device.isChannelConnected(0)){
                    // Goes through handleMessage so the progress view is dismissed and deviceBusy
                    // cleared the same way as for listener events.
                    handler.sendEmptyMessage(0);
                }else {
                    if (device.isChannelConnecting(0)){
                        device.registerListener(deviceListener);
                        deviceBusy = true;
                        requestStep = 0;
                    }else {
                        device.registerListener(deviceListener);
                        device.connect(0);
                        deviceBusy = true;
                        requestStep = 0;
                    }
                }
            }
        });
    }

    // requestStep: 0 = connection check, 3 = model query, 4 = cloud list refresh
    private final DispatchAdapter deviceListener = new DispatchAdapter() {
        // Ignored unless a request marked the presenter busy. The action depends on both the event
        // code and requestStep, and any code other than 2, 6, 8, 10 or 11 is ignored.
        @Override
        public void onControl(DeviceInstance devInstance, int event, int result) {
            if (!deviceBusy){
                return;
            }
            switch (event) {
                case 6:
                    // Event 6: step 0 shows page 0. Step 4 re-runs checkDeviceAndPay, which now
                    // finds the device connected and loads the list. Any other step, such as 3,
                    // runs connectDevice.
                    if (requestStep == 0){
                        handler.sendEmptyMessage(0);
                    }else if (requestStep == 4){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                checkDeviceAndPay(eseeId, sourceTag);
                            }
                        });
                    }else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                connectDevice();
                            }
                        });
                    }
                    break;
                case 10:
                    // Event 10: step 0 shows page 2, step 3 sends the fallback model JSON, and
                    // step 4 ends the check with onCloudChecked(false).
                    if (requestStep == 0){
                        handler.sendEmptyMessage(2);
                    }else if (requestStep == 3){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                Map<String, String> iotType = new HashMap<>();
                                iotType.put(deviceWrapper.getDevice().getDeviceId(), "astx_nobayrot");
                                String json = JsonUtils.getGson().toJson(iotType);
                                Log.d(CloudStorePresenter.class.getSimpleName(), "call type " + json);
                                getView().showLogMessage(json);
                                // Resetting to step 0 stops a later event from sending the JSON
                                // twice; deviceBusy stays true.
                                requestStep = 0;
                            }
                        });

                    }else if (requestStep == 4){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                // The busy flag and step are cleared before the view update so
                                // later events on this device are ignored.
                                deviceBusy = false;
                                requestStep = 0;
                                getView().onCloudChecked(false);
                            }
                        });
                    }
                    break;
                case 2:
                case 8:
                case 11:
                    // Events 2, 8 and 11: step 0 shows page 1, step 3 sends the fallback model
                    // JSON, and step 4 clears the busy state and calls refreshCloudList even
                    // though the connection did not report success.
                    if (requestStep == 0){
                        handler.sendEmptyMessage(1);
                    }else if (requestStep == 3) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                Map<String, String> iotType = new HashMap<>();
                                iotType.put(deviceWrapper.getDevice().getDeviceId(), "astx_nobayrot");
                                String json = JsonUtils.getGson().toJson(iotType);
                                Log.d(CloudStorePresenter.class.getSimpleName(), "call type " + json);
                                getView().showLogMessage(json);
                                requestStep = 0;
                            }
                        });
                    }else if (requestStep == 4) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                deviceBusy = false;
                                requestStep = 0;
                                refreshCloudList(eseeId, sourceTag);
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public int getEventMask() {
            return 1;
        }

    };

    /**
     * Asks the server whether the order is paid; check is 1 from cancelUpload and 2 from
     * payAlipay's flag. The body text is parsed as JSON and data.success == 1 means success. A
     * JSON error is only printed. A non-null error description, checked afterwards, sets failure
     * with that text even after the success branch ran. A non-1 errorNo shows the failure page
     * without touching payStatus.
     */
    public void checkPaySuccess(String orderId, int check) {
        ApiManager.peekInstance().getCloudApi().fetchIndexed(PreferenceStore.getInstance().getAccessToken(), orderId, check, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer errorNo, final BaseInfo baseInfo, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        if (errorNo == 1) {
                            try {
                                // A null body ends here without any view update.
                                if (baseInfo == null) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(baseInfo.toString());
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data.getInt("success") == 1) {
                                    payStatus = 0;
                                    payMessage = "pay success";
                                    getView().showLogTag(orderId);
                                } else {
                                    payMessage = "pay fail";
                                    payStatus = 2;
                                    getView().showLogTitle(orderId);
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            if (baseInfo.getError_description() != null) {
                                Log.d(CloudStorePresenter.class.getSimpleName(), "onResultBack: 支付出错。原因：" + baseInfo.getError_description());
                                payMessage = baseInfo.getError_description();
                                payStatus = 2;
                                getView().showLogTitle(orderId);
                            }
                        } else {
                            getView().showLogTitle(orderId);
                        }
                    }
                });
            }
        });
    }

    /**
     * After 1.5 s, if WeChat has not reported a result yet, it drops the wait, dismisses progress
     * and sets level 0. A result that arrived in time has already cleared waitingWeChatPay, so
     * this does nothing.
     */
    @Override
    public void exportLogs() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                if (waitingWeChatPay){
                    waitingWeChatPay = false;
                    getView().dismissLogs();
                    getView().setLogLevel(0);
                }
            }
        }, 1500);
    }

    /**
     * type 1 needs WeChat installed and records orderId and payType; type 2 needs an Alipay
     * handler and records only payType. The tag then picks the request: "cloud" uses the cloud
     * sign callback, and "iot" uses it for type 1 or SignCallback otherwise. Any other tag sends
     * no request.
     */
    @Override
    public void saveLogDetail(String orderId, int type, int channel, String tag, String key) {
        if (type == 1) {
            if (!AppManager.getInstance().getWxApi().isWXAppInstalled()) {
                getView().dismissLogs();
                getView().showToast(getStringResource(SrcStrings.weChatNotInstalled));
                return;
            }
            this.orderId = orderId;
            this.payType = tag;
        }else if (type == 2){
            if (!isUploading()){
                getView().dismissLogs();
                getView().showToast(getStringResource(SrcStrings.aliPayNotInstalled));
                return;
            }
            this.payType = tag;
        }

        // Success needs errorNo 1, ack "200", data and a non-null preEntrustwebId, and only type 1
        // acts on it. Both ids non-empty set the business-view flag before retryUpload. Otherwise
        // retryUpload takes its pay branch with weChatInfo. On failure, ack "571" shows the
        // sign-rejected text, other acks show the failure page, and a null body calls
        // setLogCount(6).
        ResultHandler signCallbackCloud = new ResultHandler<Integer, CloudPureSignInfo>() {
            @Override
            public void onResultBack(Integer errorNo, final CloudPureSignInfo cloudPureSignInfo, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ContactLogView view = getView();
                        if (getView() == null) {
                            return;
                        }
                        if (errorNo == 1 && cloudPureSignInfo != null && "200".equals(cloudPureSignInfo.getAck()) &&
                                cloudPureSignInfo.getData() != null && cloudPureSignInfo.getData().getPreEntrustwebId() != null) {
                            try {
                                if (type == 1) {
                                    SignPureDataInfo signPureDataInfo = cloudPureSignInfo.getData();
                                    preEntrustwebId = signPureDataInfo.getPreEntrustwebId();
                                    wechatAppId = signPureDataInfo.getWechatAppid();
                                    if (!TextUtils.isEmpty(preEntrustwebId) && !TextUtils.isEmpty(wechatAppId)) {
                                        Log.i(CloudStorePresenter.class.getSimpleName(), "mPreEntrustwebId=" + preEntrustwebId + "---mWechatAppid=" + wechatAppId);
                                        pendingWxBusinessView = true;
                                    }
                                    retryUpload();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            view.dismissLogs();
                            if (cloudPureSignInfo != null) {
                                if ("571".equals(cloudPureSignInfo.getAck())) {
                                    view.showLogPath(getStringResource(SrcStrings.signRejected));
                                } else {
                                    view.showLogTitle(orderId);
                                }
                            } else {
                                view.setLogCount(6);
                            }
                        }
                    }
                });
            }
        };
        // Built for every call but used only by the "iot" request when type is not 1.
        ResultHandler signCallbackAli = new SignCallback(this, orderId,tag);
        if ("cloud".equals(tag)) {//购买云服务
            ApiManager.peekInstance().getCloudApi().fetchPage(orderId, type, channel, key, CloudPureSignInfo.class, signCallbackCloud);
        } else if ("iot".equals(tag)) {//购买流量
            if (type == 1) {
                ApiManager.peekInstance().getCloudApi().fetchList(orderId, type, channel, key, CloudPureSignInfo.class, signCallbackCloud);
            } else {
                ApiManager.peekInstance().getCloudApi().fetchRange(orderId, type, channel, key, CloudPureSignAliInfo.class, signCallbackAli);
            }
        }
    }
    /**
     * Marks the list as changed for onDestroy2, then asks the server for the list with the access
     * token, key and type. On success the list body is not read here; registerDeviceListener
     * continues the chain through checkCloudAndConnect. Failure reports onCloudChecked(false) on
     * the handler thread.
     */
    public void refreshCloudList(String key, String type) {
        needUpdateList = true;
        ApiManager.peekInstance().getCloudApi().fetchFlagged(PreferenceStore.getInstance().getAccessToken(), key, type,true, CloudResultInfoList.class, new ResultHandler<Integer, CloudResultInfoList>() {
            @Override
            public void onResultBack(Integer errorNo, CloudResultInfoList cloudResultInfoList, IOException e) {
                ContactLogView view = getView();
                if (view == null) {
                    return;
                }
                getView().setRefreshing(true);
                if (errorNo == 1) {
                    registerDeviceListener();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            getView().onCloudChecked(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the cloud service screen through the router with the "uid_key" and "channel" extras,
     * the same keys restoreState reads. deviceWrapper must already be selected.
     */
    @Override
    public void clearLogSelection() {
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.with("channel", channel);
        request.go(getContext());
    }
    /**
     * what == 2 marks the order for server confirmation through checkPaySuccess when the WeChat
     * result returns. With WeChat installed, the order goes to requestWeChatPay with status 1,
     * which records it as a "cloud" payment.
     */
    @Override
    public void selectLog(final String orderId, final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                if (what == 2){
                    pendingLocalPay = true;

                }
                if (!AppManager.getInstance().getWxApi().isWXAppInstalled()) {
                    getView().dismissLogs();
                    getView().showToast(getStringResource(SrcStrings.weChatNotInstalled));
                }else {
                    requestWeChatPay(orderId, 1, what);
                }
            }
        });
    }

    /**
     * Fetches the device list, parses it as a JSON array of GlobalDeviceInfo and sends the view a
     * JSON object of connect key to device type. Duplicate keys keep the last one. A parse failure
     * posts "{}", and an empty or null list posts nothing.
     */
    @Override
    public void sortLogs() {
        ApiManager.peekInstance().getDeviceApi().reportDeviceVoid(new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer errorNo, BaseInfo baseInfo, IOException e) {
                Log.d(CloudStorePresenter.class.getSimpleName(), "return info " + baseInfo.toString());
                List<GlobalDeviceInfo> deviceInfoList = new ArrayList<>();
                try {
                    deviceInfoList = JsonUtils.getGson().fromJson(baseInfo.toString(), new TypeToken<List<GlobalDeviceInfo>>() {
                    }.getType());
                } catch (Exception e1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            getView().showLogDate("{}");
                        }
                    });
                    e1.printStackTrace();
                }
                if (deviceInfoList != null && deviceInfoList.size() > 0) {
                    Map<String, Object> iotType = new HashMap<>();
                    for (GlobalDeviceInfo info: deviceInfoList) {
                        iotType.put(info.getConnectkey(), info.getDevicetype());
                    }
                    final String json = JsonUtils.getGson().toJson(iotType);
                    Log.d(CloudStorePresenter.class.getSimpleName(), "get type json " + json);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            getView().showLogDate(json);
                        }
                    });
                }
            }
        });
    }

    /**
     * Forwards the current orderId with the caller's values to the view on the handler thread.
     */
    @Override
    public void queryLogs(final int page, final int key, final String tag, final String type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                getView().showLogDetail(orderId, page, key, tag, type);
            }
        });
    }


    /**
     * Step 3 with deviceBusy lets connection failure events send the fallback model JSON.
     * fetchModelAndSendType then answers from the wrapper's model or a device query; it does not
     * connect the device itself.
     */
    @Override
    public void markLog(String key, int channel) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                if (!selectDevice(key)) {
                    return;
                }
                requestStep = 3;
                deviceBusy = true;
                CloudStorePresenter.this.channel = channel;
                fetchModelAndSendType();
            }
        });

    }
    /**
     * Pays through a WeChat mini program. A tag containing "2" is checked first and sets
     * pendingLocalPay without changing payType, so "12" takes that branch. Otherwise "1" means
     * "cloud" and anything else "iot". The path is
     * "pages/index?accessToken=…&order_Num=<key>&osType=1&order_type=<tag>&order_Price=…&order_Name=…&appBound=…&app_Name=…",
     * with "&extData=…" appended when extraInfo is given.
     */
    @Override
    public void uploadLog(String key, String orderName, String orderPrice, String orderTag, String extraInfo) {
        this.orderId = key;
        if (orderTag.contains("2")){
            pendingLocalPay = true;
        }else if (orderTag.contains("1")){
            this.payType = "cloud";
        }else {
            this.payType = "iot";
        }
        if (!AppManager.getInstance().getWxApi().isWXAppInstalled()) {
            getView().dismissLogs();
            getView().showToast(getStringResource(SrcStrings.weChatNotInstalled));
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                StringBuilder sb  = new StringBuilder("pages/index");
                sb.append("?accessToken=");
                sb.append(PreferenceStore.getInstance().getAccessToken());
                sb.append("&order_Num=");
                sb.append(key);
                sb.append("&osType=");
                sb.append("1");
                sb.append("&order_type=");
                sb.append(orderTag);
                sb.append("&order_Price=");
                sb.append(orderPrice);
                sb.append("&order_Name=");
                sb.append(orderName);
                sb.append("&appBound=");
                sb.append(ApiUrls.appSecret);
                sb.append("&app_Name=");
                sb.append(getStringResource(R.string.app_name));
                if (extraInfo != null) {
                    sb.append("&extData=");
                    sb.append(extraInfo);
                }
                // The same built string goes into both path and extData of the launch request,
                // which is sent from the executor thread.
                String appId = AppManager.wxAppId;
                IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = sb.toString();                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.extData = sb.toString();
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                wxapi.sendReq(req);
            }
        };
        if (!executor.isShutdown()) {
            executor.execute(runnable);
        }
    }

    /**
     * Creates the WeChat API with no app id and registers the id in use right before sending. On
     * the business-view branch it opens business type 12 with pre_entrustweb_id, then clears the
     * flag so the next call pays. Otherwise it builds a PayReq from weChatInfo with the fixed
     * package "Sign=WXPay" and logs the send result.
     */
    @Override
    public void retryUpload() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), null);
                if (pendingWxBusinessView) {
                    api.registerApp(wechatAppId);
                    WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
                    req.businessType = 12; //微信代扣
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pre_entrustweb_id", preEntrustwebId);
                    req.queryInfo = map;
                    api.sendReq(req);
                    pendingWxBusinessView = false;
                }else {
                    api.registerApp(weChatInfo.getAppid());
                    PayReq request = new PayReq();
                    request.appId = weChatInfo.getAppid();
                    request.partnerId = weChatInfo.getPartnerid();
                    request.prepayId = weChatInfo.getPrepayid();
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = weChatInfo.getNonce_str();
                    request.timeStamp = weChatInfo.getTimestamp();
                    request.sign = weChatInfo.getSign();
                    Log.d(CloudStorePresenter.class.getSimpleName(), "wechat result " + api.sendReq(request));

                }
            }
        };
        // The waiting flag and progress view are set only when the task will run, so exportLogs
        // and onCountChanged have something to clear.
        if (!executor.isShutdown()) {
            waitingWeChatPay = true;
            getView().releaseLogs();
            executor.execute(runnable);
        }
    }

    /**
     * Reads the "uid_key" and "channel" extras saved for this screen. An empty key changes
     * nothing. An unknown uid leaves deviceWrapper null and the channel unchanged. No listener is
     * registered here; later calls go through selectDevice.
     */
    @Override
    public void restoreState(@NonNull Bundle savedInstanceState) {
        String key = savedInstanceState.getString("uid_key");
        int channel = savedInstanceState.getInt("channel");
        if (!TextUtils.isEmpty(key)){
            deviceWrapper = DeviceManager.getInstance().findDeviceByUid(key);
            if (deviceWrapper == null){
                return;
            }
            CloudStorePresenter.this.channel = channel;
        }
    }

    // true when an installed app can handle the Alipay scheme
    @Override
    public boolean isUploading() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        return intent.resolveActivity(getContext().getPackageManager()) != null;
    }

    /**
     * Overwrites the status that shareLog checks and uploads.
     */
    @Override
    public void setUploadLevel(int status) {
        payStatus = status;
    }

    /**
     * Counts page visits by key on the list logger; keys not listed are ignored.
     */
    @Override
    public void deleteLog(final String key) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                switch (key){
                    case "FBPageCnt":
                        getView().getListLogger().incrementFbPage();
                        break;
                    case "DetailPageCnt":
                        getView().getListLogger().incrementDetailPage();
                        break;
                    case "OrderPageCnt":
                        getView().getListLogger().incrementOrderPage();
                        break;
                    case "IOTPageCnt":
                        getView().getListLogger().incrementIotPage();
                        break;
                    case "PackagePageCnt":
                        getView().getListLogger().incrementPackagePage();
                        break;
                    case "ExchangePageCnt":
                        getView().getListLogger().incrementExchangePage();
                        break;
                    case "DescPageCnt":
                        getView().getListLogger().incrementDescPage();
                        break;
                    default:break;
                }
            }
        });
    }

    /**
     * Shows progress, then starts the cloud status query only when an app can handle the Alipay
     * scheme; otherwise it dismisses progress and shows the not-installed toast.
     */
    @Override
    public void moveLog(final String key, final String name) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                getView().releaseLogs();
                if (isUploading()){
                    queryCloudStatus(key, name);
                }else {
                    getView().dismissLogs();
                    getView().showToast(getStringResource(SrcStrings.aliPayNotInstalled));
                }
            }
        });
    }

    /**
     * Needs an Alipay handler like moveLog, then calls requestWeChatPay with status 2, passing
     * channel as its what argument; status 2 keeps the stored orderId and payType.
     */
    @Override
    public void copyLog(final String key, final int channel) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                if (isUploading()){
                    requestWeChatPay(key, 2, channel);
                }else {
                    getView().dismissLogs();
                    getView().showToast(getStringResource(SrcStrings.aliPayNotInstalled));
                }
            }
        });
    }



    /**
     * Checks run in order: pendingLocalPay first, then a data-plan payment counts as success,
     * otherwise the server is asked. Success needs errorNo 1, no error description and msg 1. msg
     * 0 fails with errMsg or "pay fail", and any other msg leaves the screen unchanged. A non-1
     * errorNo fails with the mapped error text or "pay fail". payType must be set when
     * pendingLocalPay is false.
     */
    @Override
    public void cancelUpload() {
        if (pendingLocalPay){
            checkPaySuccess(orderId, 1);
        }else if (payType.equals("iot")){
            payMessage = "pay success";
            payStatus = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }
                    getView().showLogTag(orderId);
                }
            });
        }else {
            ApiManager.peekInstance().getCloudApi().fetchPair(ApiUrls.appSecret, orderId, CloudWeChatResultInfo.class, new ResultHandler<Integer, CloudWeChatResultInfo>() {
                @Override
                public void onResultBack(Integer errorNo, final CloudWeChatResultInfo cloudWeChatResultInfo, IOException e) {
                    ContactLogView view = getView();
                    if (view == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            if (errorNo == 1) {
                                if (cloudWeChatResultInfo.getError_description() != null) {
                                    payMessage = cloudWeChatResultInfo.getError_description();
                                    payStatus = 2;
                                    Log.d(CloudStorePresenter.class.getSimpleName(), "onResultBack: 支付出错。原因：" + cloudWeChatResultInfo.getError_description());
                                    getView().showLogTitle(orderId);
                                } else if (cloudWeChatResultInfo.getMsg() == 1) {
                                    payMessage = "pay success";
                                    payStatus = 0;
                                    getView().showLogTag(orderId);
                                } else if (cloudWeChatResultInfo.getMsg() == 0) {
                                    payMessage = cloudWeChatResultInfo.getErrMsg();
                                    if (TextUtils.isEmpty(payMessage)) {
                                        payMessage = "pay fail";
                                    }
                                    payStatus = 2;
                                    getView().showLogTitle(orderId);
                                }
                            } else {
                                if (cloudWeChatResultInfo != null) {
                                    payMessage = ErrorMessages.getErrorMessage(getContext(), cloudWeChatResultInfo.getError());
                                } else {
                                    payMessage = "pay fail";
                                }
                                payStatus = 2;
                                getView().showLogTitle(orderId);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Clears pendingLocalPay so this payment's result follows the payType branches in
     * cancelUpload. With WeChat installed, it requests the pay signature for key and tag.
     */
    @Override
    public void renameLogFile(final String key, final String tag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                pendingLocalPay = false;
                if (!AppManager.getInstance().getWxApi().isWXAppInstalled()) {
                    getView().dismissLogs();
                    getView().showToast(getStringResource(SrcStrings.weChatNotInstalled));
                }else {
                    requestWeChatSign(key, tag);
                }
            }
        });
    }


    /**
     * Sends the channel as a one-element list, for example value 3 becomes "[3]". On errorNo 1
     * with open_status 1, it enables selection and broadcasts "action_upload_cloud_record" with
     * the connect key and the int array {value}. Other replies only dismiss progress and refresh.
     */
    @Override
    public void setLogFlag(final String key, final int value, final boolean isChecked) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getView().releaseLogs();
                String sCheck = "["+value+"]";
                ApiManager.peekInstance().getCloudApi().fetchTriple(PreferenceStore.getInstance().getAccessToken(), key, sCheck, CloudResultStatusInfo.class, new ResultHandler<Integer, CloudResultStatusInfo>() {
                    @Override
                    public void onResultBack(final Integer errorNo, final CloudResultStatusInfo baseInfo, IOException e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissLogs();
                                getView().setRefreshing(true);
                                if (errorNo == 1){
                                    if (baseInfo.getOpen_status() == 1){
                                        getView().setLogSelectable(true);
                                        int check[] = new int[]{value};
                                        Intent intent = new Intent();
                                        intent.setAction("action_upload_cloud_record");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("key_action_upload_connect_key", key);
                                        bundle.putIntArray("key_action_upload_channel", check);
                                        intent.putExtras(bundle);
                                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });

    }
    /**
     * The payStatus parameter shadows the field. If the parameter is not -1 and a message exists,
     * the pay result and detail are recorded. If the field is not -1, the device, order, field
     * status and renew flag are recorded. Example: field 0 after success and parameter -1 records
     * only the order part. Upload always runs, then both fields reset so one result is reported
     * once.
     */
    @Override
    public void shareLog(String devId, String orderId, int payStatus, int cache) {
        if (payStatus != -1) {
            if (!TextUtils.isEmpty(payMessage)){
                logCollector.setPayResult(payStatus);
                logCollector.setPayDetail(payMessage);

            }
        }
        if (this.payStatus != -1) {
            logCollector.setDeviceId(devId);
            logCollector.setOrderId(orderId);
            logCollector.setOrderResult(this.payStatus);
            logCollector.setRenew(cache);
        }
        logCollector.upload();
        this.payMessage = null;
        this.payStatus = -1;
    }

    // The payment callbacks reach the presenter under these names.

    void launchWeChatPay() {
        // Same as retryUpload; weChatInfo must be set unless a business webview is pending.
        retryUpload();
    }

    /**
     * Forwards every argument to payAlipay, including payFlags, so a first flag of 2 still leads
     * to checkPaySuccess.
     */
    void startPay(String order, String orderId, String payType, int... payFlags) {
        payAlipay(order, orderId, payType, payFlags);
    }

    /**
     * Package-level access to string resources; it needs an attached context like
     * getStringResource.
     */
    String getResString(int resId) {
        return getStringResource(resId);
    }

    /**
     * Returns the base presenter's context unchanged as a public method, so payAlipay's cast and
     * resource lookups use the same context.
     */
    @Override
    public Context getContext() {
        return super.getContext();
    }
}
