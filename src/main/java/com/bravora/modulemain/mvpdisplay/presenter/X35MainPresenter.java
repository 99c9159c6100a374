package com.bravora.modulemain.mvpdisplay.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradelor.moduleperson.helper.HelpCenterChatManager.ChatConfigBuilder;
import com.bradelor.moduleperson.helper.HelpCenterChatManager.ChatConfigFactory;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.ad.AdManager;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.log.ans.UserLoginCollector;
import com.dalvafen.http.log.ans.UserLoginLogger;
import com.dalvafen.http.log.collector.PVStatisticsCollector;
import com.dalvafen.http.log.collector.UserLog;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.http.utils.AnalysysHelper;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV3Logger;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterCache;
import com.dalvafen.modulelist.cache.helpcenter.dao.ServiceEntryDao;
import com.dalvafen.modulelist.cache.helpcenter.entity.ServiceEntry;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.cache.CacheManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.helper.MobileDataHelper;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.odm.round2.JAIndex;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.modulemain.event.CloudRefreshEvent;
import com.bravora.modulemain.mvpdisplay.contact.ShareView;
import com.bravora.modulemain.mvpdisplay.contact.SharePresenter;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class X35MainPresenter extends BasePresenter<ShareView> implements SharePresenter {

    private PreferenceStore settingCache;
    private Handler mainHandler;
    private CloudRefreshEvent.OnCloudRefreshListener cloudRefreshListener;
    private CloudRefreshEvent.OnDeviceTypeChangeListener tabRefreshListener;
    private CloudRefreshEvent.OnCustomerStoreRefreshListener customerStoreListener;
    private UnreadReceiver unreadReceiver;
    private int refreshCount;
    private String bestUrl;
    private int minIndex = 3;
    private HashMap<String, Integer> uidIndexMap;
    private int listSize;
    private int pendingCount;
    private int secondCount;
    private int cachedMode = -1;
    private String savedUrl;
    private boolean requested = false;
    private boolean interrupted;
    private boolean uploadAnsAfterLogin;

    private void refreshSupportInfo() {
        // Support chat is configured only outside CN, HK, TW and MO.
        if (isGreaterChina()) {
            return;
        }
        // The receiver is registered only once per presenter. This code never unregisters it.
        if (unreadReceiver == null) {
            unreadReceiver = new UnreadReceiver();
            IntentFilter filter = new IntentFilter("unread_message");
            getContext().registerReceiver(unreadReceiver, filter);
        }
        String uid;
        try {
            String accessToken = com.bravora.commonutils.cache.PreferenceStore.getInstance().getAccessToken();
            // The uid is taken as the second dash-separated part of the access token. A non-empty
            // token without a dash throws, and the refresh is then skipped.
            uid = TextUtils.isEmpty(accessToken) ? "" : accessToken.split("-")[1];
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        ServiceEntry entry = ServiceEntryDao.getInstance(getContext()).query(uid, 2);
        if (entry == null) {
            return;
        }
        SupportCenterInfo.DataBean supportDataBean = HelpCenterCache.getInstance().getCombinedCache(getContext()).getDataBean();
        if (supportDataBean == null) {
            return;
        }
        List<SupportCenterInfo.DataBean.DeviceBelongListBean> belongListBeans = supportDataBean.getDeviceBelongList();
        AppServiceInfo.DataBean appService = JsonUtils.getGson().fromJson(entry.getJson(), AppServiceInfo.DataBean.class);
        //配置客服
        ChatConfigBuilder configBuilder = ChatConfigFactory.newBuilder(getContext());
        configBuilder.setDeviceBelongList(belongListBeans);
        configBuilder.withUserId(entry.getServiceName());
        configBuilder.withServiceTag(entry.getServiceId());
        configBuilder.withAppService(appService);
        configBuilder.withLanguage("");
        configBuilder.withShareEnabled(false);
        configBuilder.withTurnToHuman(false);
        configBuilder.withRecommend(true);
        configBuilder.setKeywords(Collections.emptyList());
        configBuilder.build();
        requested = false;
        requested = true;
    }

    @Override
    @Nullable
    public Bundle getStoreTabBundle() {
        // In local mode the store tab is not opened; a dialog is shown and null is returned.
        if (ApiManager.peekInstance().isLocalMode()) {
            getView().showShareDialog();
            return null;
        }

        Bundle bundle = new Bundle();
        // The "from" code follows the cached display mode: 34 for cloud store only, 35 for
        // recharge only, and 12 otherwise.
        switch (cachedMode) {
            case 1:
                bundle.putInt("from", 34);
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_BOTTOM_TAB_SERVER.referTag);
                break;
            case 2:
                bundle.putInt("from", 35);
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_BOTTOM_TAB_RECHARGE.referTag);
                break;
            default:
                bundle.putInt("from", 12);
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_BOTTOM_TAB_SERVER.referTag);
                break;
        }


        return bundle;
    }

    @Override
    public int getTabDisplayMode() {
        // cachedMode is filled lazily from the stored tab status; once it holds a stored value
        // (anything but -1) it is returned as is, and the fallback below is recomputed on each
        // call without being cached.
        if (cachedMode == -1 && (cachedMode = settingCache.getTabCloudIotStatus()) == -1) {
            boolean remain4G = HabitCache.getOit4G() == 1;
            boolean cloudStoreEnable = HabitCache.isEnableCloudStore();
            if (remain4G && cloudStoreEnable) {
                // Fallback when no tab status has been stored: 0 means both cloud store and
                // recharge tabs, 1 cloud store only, 2 recharge only, -2 neither. The same codes
                // are written by saveDisplayMode.
                return 0;
            }
            if (cloudStoreEnable) {
                return 1;
            }
            if (remain4G) {
                return 2;
            }
            return -2;
        }
        return cachedMode;
    }

    @Override
    public boolean isJingMaiStyleEnabled() {
        JAMe.JingMaiStyleBean jingMaiStyleBean = JAODMManager.mJAODMManager.getJaMe().getJingMaiStyle();
        return jingMaiStyleBean == null ? false : jingMaiStyleBean.isEnable();
    }

    /**
     * 是定制tab设备页面样式1
     */
    @Override
    public boolean isCustomTabStyleOne() {
        JAODMManager.initManager();
        JAIndex jaIndex = JAODMManager.mJAODMManager.getJaIndex();
        // Both custom styles apply only to the list ODM style. Style one needs a nonzero item with
        // flag 2, while style two also accepts 0 as its default.
        if (jaIndex == null || !JAODMManager.mJAODMManager.getJaIndex().isX35ListODMStyle()) {
            return false;
        }
        int addDeviceItem = JAODMManager.mJAODMManager.getJaIndex().getMyDevice().getBottomAddDeviceItem();
        return (addDeviceItem != 0 && StringUtil.hasFlag(addDeviceItem, 2));
    }

    /**
     * 是定制tab设备页面样式2
     */
    @Override
    public boolean isCustomTabStyleTwo() {
        JAODMManager.initManager();
        JAIndex jaIndex = JAODMManager.mJAODMManager.getJaIndex();
        if (jaIndex == null || !JAODMManager.mJAODMManager.getJaIndex().isX35ListODMStyle()) {
            return false;
        }
        int addDeviceItem = JAODMManager.mJAODMManager.getJaIndex().getMyDevice().getBottomAddDeviceItem();
        return (addDeviceItem == 0 || StringUtil.hasFlag(addDeviceItem, 1));
    }

    /**
     * 支持图片视频管理
     */
    @Override
    public boolean isShowPicVideo() {
        JAODMManager.initManager();
        JAMe mJAMe = JAODMManager.mJAODMManager.getJaMe();
        if (mJAMe != null) {
            return mJAMe.isShowPicVideo();
        } else {
            return false;
        }
    }

    @Override
    public boolean isCloudStoreTabEnabled() {
        JAODMManager.initManager();
        JAIndex jaIndex = JAODMManager.mJAODMManager.getJaIndex();
        if (jaIndex == null) {
            return false;
        }
        int addDeviceItem = JAODMManager.mJAODMManager.getJaIndex().getMyDevice().getBottomAddDeviceItem();
        // A nonzero bottom-item setting without flag 5 turns the cloud store tab off whatever the
        // counts are.
        if (addDeviceItem != 0 && !StringUtil.hasFlag(addDeviceItem, 5)) {
            return false;
        }
        // When there are no devices, or no counts have been reported, only the global cloud-store
        // switch decides. Otherwise at least one pending item is also required.
        if (listSize == 0 || (secondCount == 0 && pendingCount == 0)) {
            return HabitCache.isEnableCloudStore();
        }
        return HabitCache.isEnableCloudStore() && pendingCount > 0;
    }

    @Override
    public boolean isRechargeTabEnabled() {
        // Same rule as the cloud store tab, but based on the 4G switch and secondCount.
        if (listSize == 0 || (secondCount == 0 && pendingCount == 0)) {
            return HabitCache.getOit4G() == 1;
        }
        return HabitCache.getOit4G() == 1 && secondCount > 0;
    }

    @Override
    public boolean hasBelongStore() {
        // This also caches the URL that getBelongStoreUrl returns, so this method must be called
        // first.
        savedUrl = settingCache.getHasBelongStore();
        return !TextUtils.isEmpty(savedUrl);
    }

    private boolean isGreaterChina() {
        String country = getContext().getResources().getConfiguration().locale.getCountry();
        return "CN".equals(country) ||
                "HK".equals(country) ||
                "TW".equals(country) ||
                "MO".equals(country);
    }

    @Nullable
    @Override
    public String getBelongStoreUrl() {
        if (ApiManager.peekInstance().isLocalMode()) {
            getView().showShareDialog();
            return null;
        }
        return !TextUtils.isEmpty(savedUrl) ? savedUrl : "";
    }

    @Override
    public void parseArguments(Bundle bundle) {
        if (bundle != null) {
            uploadAnsAfterLogin = "upload_ans_log_after_login_success".equals(bundle.getString("extra"));
        }
    }

    @Nullable
    @Override
    public Bundle parsePushIntent(@NonNull Intent intent) {
        String skipUrl = intent.getStringExtra(AppManager.pushSkipUrlExtra);
        if (skipUrl != null) {
            // Store links open a tab through the returned bundle, with 12 for the cloud store and
            // 22 for the IoT store. Any other non-null URL goes to the view, and null is returned.
            if (skipUrl.contains("cloudstore")) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 12);
                return bundle;
            }
            if (skipUrl.contains("iotstore")) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 22);
                return bundle;
            }
            getView().shareFile(Uri.parse(skipUrl));
        }
        return null;
    }

    @Nullable
    @Override
    public String getDownloadedApkPath() {
        String localPath = FileUtils.getApkPath(AppUtils.getAppName(getContext()) + ".apk");
        if (new File(localPath).exists()) {
            return localPath;
        }
        return null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        AdConfig nativeAd = AdManager.getAd(activity, ADTYPE.NATIVE);
        if (nativeAd != null) {
            nativeAd.attachApplication(activity.getApplication());
        }
        AdConfig interstitialAd = AdManager.getAd(activity, ADTYPE.INTERSTITIAL);
        if (interstitialAd != null) {
            interstitialAd.attachApplication(activity.getApplication());
        }
    }

    @Override
    protected void onAttached() {
        if (NetworkUtils.isMobileNetwork(getContext())) {
            MobileDataHelper.noteDataUsed(getContext());
        }

        reportLaunchStats();
        registerLifecycleCallbacks();

        CacheManager.scheduleExpiredCleanup(null);
        updateLaunchCount();

        // The preference store must exist before the listeners below are registered, because their
        // callbacks write to it.
        if (settingCache == null) {
            settingCache = new PreferenceStore(getContext(), "setting");
        }
        mainHandler = new Handler(Looper.getMainLooper());

        // The cloud refresh listener is added only while the cloud store is disabled; onDestroy2
        // checks for null before removing it.
        if (!HabitCache.isEnableCloudStore()) {
            cloudRefreshListener = flag -> {
                postCloudRefresh(flag);
            };
            CloudRefreshEvent.getInstance().addOnCloudRefreshListener(cloudRefreshListener);
        }

        customerStoreListener = (uid, url) -> {
            onStoreRefresh(uid, url);
        };
        CloudRefreshEvent.getInstance().addOnCustomerStoreRefreshListener(customerStoreListener);

        tabRefreshListener = (list, pending, second) -> {
            onTabRefresh(list, pending, second);
        };
        CloudRefreshEvent.getInstance().addOnTabRefreshListener(tabRefreshListener);
    }

    /**
     * Runs on every tab refresh. It resets the store-URL search state before reports for the new
     * list arrive, then recomputes and stores the display mode.
     */
    private void onTabRefresh(List list, int pending, int second) {
        refreshCount = 0;
        bestUrl = "";
        minIndex = 3;
        uidIndexMap = new HashMap<>();
        // Only the first three devices take part in the store-URL choice; this matches the cap of
        // three checked in onStoreRefresh.
        for (int i = 0; i < 3 && i < list.size(); ++i) {
            uidIndexMap.put(((DeviceWrapper) list.get(i)).getUID(), i);
        }
        // An empty device list cannot own a store, so a previously saved URL is cleared.
        if (list.size() <= 0 && !TextUtils.isEmpty(savedUrl)) {
            settingCache.setHasBelongStore("");
        }
        listSize = list.size();
        pendingCount = pending;
        secondCount = second;

        // Counts must be assigned before this call, because the tab checks read listSize,
        // pendingCount and secondCount.
        saveDisplayMode();
    }

    @Override
    public void onDestroy2() {
        // Pending posts are dropped first so that no notifyCloudRefresh runs after the view
        // detaches.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy2();

        if (cloudRefreshListener != null) {
            CloudRefreshEvent.getInstance().removeOnCloudRefreshListener(cloudRefreshListener);
            cloudRefreshListener = null;
        }

        if (tabRefreshListener != null) {
            CloudRefreshEvent.getInstance().removeOnTabRefreshListener(tabRefreshListener);
            tabRefreshListener = null;
        }

        if (customerStoreListener != null) {
            CloudRefreshEvent.getInstance().removeOnCustomerStoreRefreshListener(customerStoreListener);
            customerStoreListener = null;
        }
    }

    private void registerLifecycleCallbacks() {

        // This assumes the presenter's context is an Activity; any other context would throw
        // ClassCastException here.
        Activity hostActivity = (Activity) getContext();
        hostActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (activity.equals(hostActivity)) {

                    // The add-device flow state is consumed when the host comes back to the
                    // foreground. State 0 reports an interruption and resets to -1, state 1 just
                    // resets, and state 2 moves to 0 so that the next resume reports.
                    if (DensityUtils.addDeviceFlowState == 0) {
                        reportInterruption();
                        DensityUtils.addDeviceFlowState = -1;
                    } else if (DensityUtils.addDeviceFlowState == 1) {
                        DensityUtils.addDeviceFlowState = -1;
                    } else if (DensityUtils.addDeviceFlowState == 2) {
                        DensityUtils.addDeviceFlowState = 0;
                    }

                    // The support info is requested only until one refresh has reached the end of
                    // refreshSupportInfo; early returns leave requested false, so it retries on
                    // the next resume.
                    if (!requested) {
                        refreshSupportInfo();
                    }
                }
                reportActivityVisible(activity, true);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (activity.equals(hostActivity)) {
                    // The interruption log is cleaned on the pause that follows its upload.
                    if (interrupted) {
                        AddDeviceLogBase.clean();
                        interrupted = false;
                    }
                }
                reportActivityVisible(activity, false);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // The callbacks are registered on the Application, so they are removed when the
                // host activity is destroyed to avoid outliving it.
                if (activity.equals(hostActivity)) {
                    hostActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    private void reportActivityVisible(Activity activity, boolean visable) {
        PVStatisticsCollector.getInstance().recordActivity(activity, visable);
    }

    private void reportLaunchStats() {
        com.bravora.commonutils.cache.PreferenceStore userInfoCache = com.bravora.commonutils.cache.PreferenceStore.getInstance();
        int loginMode = userInfoCache.getUserLoginMode();

        // A login mode of -1 means none has been stored yet. It is derived from the user name once
        // and then persisted: 0 for empty, 3 for visitor, 2 or 5 for email depending on login
        // type, 4 for WeChat, 7 for LINE, 1 for anything else.
        if (loginMode == -1) {
            String loginName = userInfoCache.getUserName();
            if (TextUtils.isEmpty(loginName)) {
                loginMode = 0;
            } else if (StringUtil.isVisitorAccount(loginName)) {
                loginMode = 3;
            } else if (StringUtil.isEmail(loginName)) {
                loginMode = (userInfoCache.getLoginType() == 2) ? 5 : 2;
            } else if (loginName.startsWith("0_wechat_")) {
                loginMode = 4;
            } else if (loginName.startsWith("0_line_")) {
                loginMode = 7;
            } else {
                loginMode = 1;
            }
            userInfoCache.setUserLoginMode(loginMode);
        }

        initAnalytics();

        // The extra login log is uploaded only when the launch arguments asked for it;
        // parseArguments must run before onAttached for this flag to be set.
        if (uploadAnsAfterLogin) {
            UserLoginCollector userLoginLogger = new UserLoginLogger();
            userLoginLogger.UserLoginMode(loginMode);
            userLoginLogger.Status(true);
            userLoginLogger.upload();
        }

        UserLog userLog = new UserLog();
        userLog.setUserLoginMode(loginMode);
        userLog.setStatus(1);
        userLog.upload();
    }


    private void initAnalytics() {
        try {
            if (JAODMManager.mJAODMManager.getJaGeneral() != null) {
                JAGeneral.AnalySysConfig analySysConfig = JAODMManager.mJAODMManager.getJaGeneral().getAnalySysConfig();
                // Analytics is skipped only when a config exists and is explicitly disabled; a
                // missing config still reports.
                if (analySysConfig != null && !analySysConfig.isEnable()) {
                    return;
                }
            }
            AnalysysHelper.reportSuperProperties();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportInterruption() {
        AddDeviceLogBase logBase = AddDeviceLogBase.getCurrent();
        if (logBase == null) {
            logBase = new AddDeviceV3Logger();
        }
        logBase.msg("Interruption");
        logBase.setResult(0);
        logBase.upload();
        interrupted = true;
    }


    private void updateLaunchCount() {
        long now = System.currentTimeMillis();
        long last = CacheStore.getInstance().getLastLaunchTime();
        // The previous launch time is read before it is overwritten, so the same-day check
        // compares against the last launch and not the current one.
        CacheStore.getInstance().setLastLaunchTime(System.currentTimeMillis());
        // Days are compared in GMT, so the count resets at GMT midnight rather than at local
        // midnight.
        if (DateUtils.isSameDay(last, now, "GMT")) {
            int launchCount = CacheStore.getInstance().getLaunchCount();
            CacheStore.getInstance().setLaunchCount(launchCount + 1);
        } else {
            CacheStore.getInstance().setLaunchCount(1);
        }
    }


    /**
     * Listener callbacks may arrive on any thread, so the view update is moved onto the main
     * thread and checked again there, because the view can detach before the post runs.
     */
    private void postCloudRefresh(boolean flag) {
        if (getView() == null || mainHandler == null) {
            return;
        }
        mainHandler.post(() -> {
            notifyCloudRefresh(flag);
        });
    }

    private void notifyCloudRefresh(boolean flag) {
        if (getView() != null) {
            getView().setShareEnabled(flag);
        }
    }

    /**
     * Picks the store URL of the highest-ranked device among the first three in the tab list and
     * persists it. It does nothing until onTabRefresh has built uidIndexMap.
     */
    private void onStoreRefresh(String uid, String url) {
        if (uidIndexMap == null) {
            return;
        }
        Integer index = uidIndexMap.get(uid);
        if (index != null) {
            refreshCount++;
        }
        if (refreshCount <= 3) {
            // Only the first three devices are indexed, and a lower index wins. For example, if
            // device 2 reports first and then device 0, device 0's URL replaces it. The URL must
            // start with "http".
            if (!TextUtils.isEmpty(url) && url.startsWith("http") && index != null && index < minIndex) {
                minIndex = index;
                bestUrl = url;
                settingCache.setHasBelongStore(url);
            }
            // Once three of the first devices have reported, or every device in a shorter list
            // has, a missing http URL clears the stored store URL so hasBelongStore turns false.
            if ((refreshCount == 3 || refreshCount == listSize) && TextUtils.isEmpty(bestUrl)) {
                settingCache.setHasBelongStore("");
            }
        }
        // Resetting here lets the next round of reports for the same list count again. The check
        // uses equality, so a list longer than three resets only after all of its devices have
        // reported.
        if (refreshCount == listSize) {
            refreshCount = 0;
        }
    }

    private int saveDisplayMode() {
        boolean cloudStoreEnabled = isCloudStoreTabEnabled();
        boolean rechargeEnabled = isRechargeTabEnabled();
        if (cloudStoreEnabled && rechargeEnabled) {
            settingCache.setTabCloudIotStatus(0);
            return 0;
        } else if (cloudStoreEnabled){
            settingCache.setTabCloudIotStatus(1);
            return 1;
        } else if (rechargeEnabled){
            settingCache.setTabCloudIotStatus(2);
            return 2;
        } else {
            settingCache.setTabCloudIotStatus(-2);
            return -2;
        }
    }

    private class UnreadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("unread_message".equals(intent.getAction())) {
                int unReadCount = intent.getIntExtra("unread_count", 0);
                // An intent without an unread_count extra passes 0.
                getView().setShareMode(unReadCount);
            }
        }
    }
}
