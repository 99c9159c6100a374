/*
 * Bootstraps the app process: attachBaseContext loads the user and habit caches and clears the
 * first-launch flag when a user is already known, then onCreate calls initSdk with toFront true
 * only when this is not the first launch. initSdk copies vendor configuration from JAODMManager
 * into static fields of ApiConfig, NonceConfig, AppManager and PreferenceStore, starts the HTTP,
 * crash, log-upload and module layers, and registers lifecycle callbacks that count started
 * activities to detect foreground and background. With toFront true it ends by calling
 * initialize(). In the main process, initialize() runs a restart check that may kill the process
 * and may start analytics. In every process, it sets up push listeners, notification channels and
 * a local broadcast receiver for call-type messages. The two fields are changed only by the
 * lifecycle callbacks.
 */
package com.dalvafen.eseecloud30.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.app.jagles.JaglesConfig;
import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.helper.voice.VoiceExecutor;
import com.app.jagles.listener.OnTextListener;
import com.dalvafen.bussiness.app.AppHolder;
import com.dalvafen.bussiness.app.AppInitializer;
import com.dalvafen.bussiness.push.PushFacade;
import com.dalvafen.eseecloud30.push.PushManager;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;
import com.dalvafen.eseecloud30.receiver.PushHandleReceiver;
import com.dalvafen.eseecloud30.service.PushIntentService;
import com.dalvafen.eseecloud30.utils.CrashFileCleaner;
import com.dalvafen.eseecloud30.utils.CrashReportHelper;
import com.dalvafen.http.HttpInitializer;
import com.dalvafen.http.api.ApiConfig;
import com.dalvafen.http.api.nonce.NonceConfig;
import com.dalvafen.http.log.collector.P2pLogCollector;
import com.dalvafen.http.utils.AnalysysHelper;
import com.dalvafen.modulelist.ContextHolder;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.manager.StatCache;
import com.dalvafen.modulelogin.AdStarter;
import com.dalvafen.modulelogin.mqtt.MqttClientManager;
import com.dalvafen.onenet.moduleonenet.OneNetModule;
import com.tencent.bugly.crashreport.CrashReport;
import com.bravora.commonutils.CommonModule;
import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.helper.ReportState;
import com.bravora.commonutils.helper.CrashHandler;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.log.AppLogger;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.thread.BackgroundExecutor;
import com.bravora.commonutils.utils.LocaleManager;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.RestartHelper;
import com.bravora.commonutils.utils.AppInfoUtil;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.utils.CloudConfigManager;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

public class MyApplication extends Application implements AppInitializer {

    /**
     * Number of activities between onActivityStarted and onActivityStopped; when a stop brings it
     * to zero, no activity is visible and the app is treated as backgrounded.
     */
    private int startedActivityCount = 0;
    /**
     * Set when the count reaches zero and cleared on the next start, so the foreground hooks fire
     * once per return; it starts false, so the very first start does not fire them.
     */
    private boolean wasInBackground = false;

    /**
     * create notification channel for Android 8.0 or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createWifiNotificationChannel() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel checkChannel = manager.getNotificationChannel("dev_wifi");
        // The channel is built only when "dev_wifi" does not exist yet; an existing channel is
        // left as it is.
        if (checkChannel == null) {
            NotificationChannel wifiChannel = new NotificationChannel("dev_wifi", getResources().getString(ResourceIds.wifiChannelName), NotificationManager.IMPORTANCE_HIGH);
            // set vibrate pattern
            wifiChannel.setVibrationPattern(new long[]{10, 50});
            // if checked DND mode, bypass it. DND: do not disturb mode
            wifiChannel.canBypassDnd();
            wifiChannel.setBypassDnd(true);
            // hide the notification on the lock screen
            wifiChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            manager.createNotificationChannel(wifiChannel);
        }
    }

    /**
     * toFront is true unless this is the first launch. Example: on a first launch toFront is
     * false, so mainProcess keeps its default true, the block runs without the process check or
     * initAppVersion, and initialize() is not called from here. On a later launch the block runs
     * only if isMainProcess() is true, and initialize() is then called in any process.
     */
    private void initSdk(boolean toFront) {
        boolean mainProcess = true;
        if (toFront) {
            mainProcess = isMainProcess();
            initAppVersion();
        }

        if (mainProcess) {
            CommonModule.init(this);
            initCrashReport();
            CacheStore.getInstance().setLaunchTime(System.currentTimeMillis());
            applyOdmConfig();
            //初始化语音库
            VoiceExecutor.ensureExecutor();

            AppManager.init(this);
            // Logging is on for every build that AppUtils does not report as a release build.
            AppLogger.setEnable(!AppUtils.isRelease(this));

            // 初始化网络请求框架
            HttpInitializer.init(this);
            // 初始化崩溃记录清理器
            CrashFileCleaner.init(getApplicationContext());
            // 初始化线程捕获器
            CrashHandler.getInstance().init(this);

            AdStarter.init(this, toFront);
            CloudConfigManager.getInstance().refreshIfStale(0);

            if (toFront) {
                // 触发更新设备列表
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceManager.getInstance().fetchDevices(8, null);
                    }
                });
            }

            // The SSL preference stored in HabitCache is pushed into the Jagles connection config
            // on each start.
            boolean kp2pSslEnabled = HabitCache.isSslEnabled();
            JaglesConfig.setSslEnabled(getApplicationContext(), kp2pSslEnabled);
            // 初始化日志上传
            initLogUpload();

            // 设置OneNet SDK
            OneNetModule.initModule(this);
            ContextHolder.setContext(getApplicationContext());
            MainModule.init(getApplicationContext());
            StatCache.init(this);

            com.kf5.sdk.system.init.KF5SDKInitializer.init(getApplicationContext());

            // Activity counting is registered only on this path, so a process where
            // isMainProcess() is false does no foreground/background tracking.
            registerActivityCallbacks();
            com.dalvafen.bussiness.helper.DevSettingOptionHelper.init(this);
            com.dalvafen.bussiness.helper.DevChannelOptionHelper.init(this);
        }

        // This sits outside the mainProcess check, so a later launch in a secondary process still
        // reaches initialize() and its push setup.
        if (toFront) {
            initialize();
        }
    }

    /**
     * Reads two sources from JAODMManager in turn: the JAODMConfigInfo bean, then JAGeneral, which
     * assigns the same bundle, nonce, wxAppId, preference default, push action and demo video
     * fields again, so where both supply a value the JAGeneral one is what remains.
     */
    private void applyOdmConfig() {
        JAODMConfigInfo bean = JAODMManager.mJAODMManager.getJaodmConfigInfo();

        ApiConfig.appBundle = bean.getAppBundle();
        ApiConfig.realBundle = bean.getRealBundle();
        NonceConfig.appBundleMix = bean.getVerifyMixStr();
        NonceConfig.realBundleMix = bean.getVerifyEseeCloudStr();

        AppManager.wxAppId = bean.getWechatId();
        //个人中心的默认设置
        if (bean.getPersonalSettings() != null) {
            for (JAODMConfigInfo.PersonalSettingsBean personalSetting : bean.getPersonalSettings()) {
                // Only the exact lowercase string "true" turns a default on; "TRUE" or "1" yields
                // false.
                if (personalSetting.getType().equals("shake")) {
                    PreferenceStore.shakeDefault = personalSetting.getDefaultValue().equals("true");
                } else if ("findNewDevice".equals(personalSetting.getType())){
                    PreferenceStore.discoverNearbyDefault = personalSetting.getDefaultValue().equals("true");
                }
            }
        }
        String applicationId = JAODMManager.mJAODMManager.getJaBuildConfig().getBuildConfig().getApplicationId();
        // Example: an application id of a.b gives the action a.b.push.MESSAGE_HANDLE and the
        // permission a.b.permission.HANDLE_PUSH.
        AppManager.pushMessageAction = applicationId + ".push.MESSAGE_HANDLE";
        AppManager.pushPermission = applicationId + ".permission.HANDLE_PUSH";
        //试用的demo配置
        if(JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo()!=null) {
            for (JAODMConfigInfo.DemoVideoBean demoVideoBean : JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo()) {
                // Language codes are matched case-sensitively as "EN" and "CH" here, while the
                // JAGeneral list below uses "en" and "zh"; any other code is ignored.
                if (demoVideoBean.getLanguage().equals("EN")) {
                    ApiConfig.demoVideoUrlEn = demoVideoBean.getUrl();
                } else if (demoVideoBean.getLanguage().equals("CH")) {
                    ApiConfig.demoVideoUrlZh = demoVideoBean.getUrl();
                }
            }
        }

        JAGeneral jaGeneral = JAODMManager.mJAODMManager.getJaGeneral();
        ApiConfig.appBundle = jaGeneral.getAPPInfo().getAppBundle();
        ApiConfig.realBundle = jaGeneral.getAPPInfo().getRealBundle();
        NonceConfig.appBundleMix = jaGeneral.getAPPInfo().getAppBundleConfusing();
        NonceConfig.realBundleMix = jaGeneral.getAPPInfo().getRealBundleConfusing();
        if (jaGeneral.getUserSettings() != null) {
            for (JAGeneral.UserSettingsBean.ThirdpartyBean thirdpartyBean : jaGeneral.getUserSettings().getThirdparty()) {
                //微信平台 ID ODM修改
                if (thirdpartyBean.getType() == 0) {
                    AppManager.wxAppId = thirdpartyBean.getId();
                } else if (thirdpartyBean.getType() == 3) {
                    // Type 3 fills sdkAppId and other types are skipped; if several entries share
                    // a type, the last one wins.
                    AppManager.sdkAppId= thirdpartyBean.getId();
                }
            }
        }
        //个人中心的默认设置
        PreferenceStore.shakeDefault =  jaGeneral.getPersonSetting().isShakeIfOff();
        PreferenceStore.discoverNearbyDefault = jaGeneral.getPersonSetting().isFindNewDev();
        //推送的相关配置
        AppManager.pushMessageAction = jaGeneral.getBuildConfig().getApplicationId() + ".push.MESSAGE_HANDLE";
        AppManager.pushPermission = jaGeneral.getBuildConfig().getApplicationId() + ".permission.HANDLE_PUSH";

        //Demo视频的地址
        List<JAGeneral.TemoVideoBean> videoBeans = JAODMManager.mJAODMManager.getJaGeneral().getTemoVideo();
        if (videoBeans != null && videoBeans.size() > 0) {
            for (JAGeneral.TemoVideoBean videoBean : videoBeans) {
                if (videoBean.getLanguage().equals("en")) {
                    ApiConfig.demoVideoUrlEn = videoBean.getUrl();
                } else if (videoBean.getLanguage().equals("zh")) {
                    ApiConfig.demoVideoUrlZh = videoBean.getUrl();
                }
            }
        }
        //初始化闪退上传的时间戳
        ReportState.lastReportMillis = System.currentTimeMillis();
    }

    private void initAnalysis() {
        try {
            // Analytics starts unless JAGeneral exists with an AnalySysConfig whose isEnable() is
            // false. Example: no JAGeneral gives init, JAGeneral without AnalySysConfig gives
            // init, and a config that is present and disabled skips it. Any exception is printed
            // and swallowed, so startup continues.
            if (JAODMManager.mJAODMManager.getJaGeneral() != null) {
                JAGeneral.AnalySysConfig analySysConfig = JAODMManager.mJAODMManager.getJaGeneral().getAnalySysConfig();
                if (analySysConfig == null || analySysConfig.isEnable()) {
                    //开启数数分析功能
                    AnalysysHelper.init(this.getApplicationContext());
                }
            } else {
                //开启数数分析功能
                AnalysysHelper.init(this.getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化bugly崩溃收集
     */
    private void initCrashReport() {
        try {
            JAGeneral.BuglyConfig buglyConfig;
            // Crash reporting starts only when JAGeneral carries a BuglyConfig with isEnable()
            // true; if either is missing it stays off, and exceptions are printed and swallowed.
            if (JAODMManager.mJAODMManager.getJaGeneral() != null) {
                buglyConfig = JAODMManager.mJAODMManager.getJaGeneral().getBuglyConfig();
                if (buglyConfig != null && buglyConfig.isEnable()) {
                    CrashReportHelper.getInstance().init(this);
                    // The device id is taken from ANDROID_ID only after the first launch; while
                    // HabitCache.isFirstLaunch() is true the call is skipped.
                    if (!HabitCache.isFirstLaunch()) {
                        //设置DeviceID
                        CrashReport.setDeviceId(getApplicationContext(), Settings.System.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from attachBaseContext, before onCreate, so UserCache and HabitCache are ready when
     * the first-launch check and initSdk read them.
     */
    private void initStorage() {
        UserCache.init(this);
        HabitCache.init(this);
        AppInfoUtil.init(this);
    }

    private void initAppVersion() {
        FileUtils.appVersion = AppUtils.getVersionName(this);
        // ReportState.reporting is assigned only under this vendor flag: true on API 29 and above,
        // false below; without the flag it keeps whatever value it had.
        if (ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
            ReportState.reporting = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        }
        FileUtils.sync(this);
    }

    private void initLogUpload() {
        // Each log file the connector reports gets its own P2pLogCollector, which uploads that
        // path; the command id is not used.
        JAConnectorV2.getInstance().addLogUploadListener(new OnTextListener() {
            @Override
            public void onTextResult(final String filePath, int cmdId) {
                P2pLogCollector collector = new P2pLogCollector();
                collector.setFilePath(filePath);
                collector.upload();
            }
        });
    }

    private void initPush() {
        // PushFacade is bound to PushManager first, so the badge and unregister calls in the
        // listener below have a target.
        PushFacade.init(PushManager.getInstance(this));
        AppManager.setConnectionListener(new AppManager.ConnectionListener() {
            @Override
            public void onStatusChanged(int status) {
                // A status of -1 leaves the badge untouched.
                if (status != -1) {
                    PushFacade.setBadge(status);
                }
            }

            @Override
            public void onDisconnected() {
                // From API 26 on, a service started while the app may be in the background has to
                // go through startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(MyApplication.this, PushIntentService.class));
                } else {
                    startService(new Intent(MyApplication.this, PushIntentService.class));
                }
            }

            @Override
            public void onMessage(String status) {
                // Whatever the status string says, this unregisters push and clears both MQTT
                // listeners.
                PushFacade.unregisterPush();
                MqttClientManager.getInstance(getApplicationContext()).setMessageListener(null);
                MqttClientManager.getInstance(getApplicationContext()).setStatusListener(null);
            }
        });

        // The "dev_wifi" channel is created only when getJaMe().isFNKStyle() is true and the
        // device runs API 26 or higher, where channels exist; the two calls below run in every
        // case.
        if (JAODMManager.mJAODMManager != null && JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createWifiNotificationChannel();
            }
        }

        PushNotificationManager.createHighCustomChannel(this);
        PushNotificationManager.createDemolishAlarmChannel(this);

        AppManager.setFilterPushListener(new AppManager.FilterPushListener() {
            @Override
            public boolean onFilter(Context context, Intent intent) {
                return PushNotificationManager.getInstance().filterPush(context, intent);
            }
        });
        // A dispatched push goes where a tapped notification goes: the push receiver.
        AppManager.setIntentListener(new AppManager.PushListener() {
            @Override
            public void onPushIntent(Context context, Intent intent) {
                // A new receiver is built for each intent, and its onReceive runs directly on the
                // calling thread rather than through the broadcast system.
                new PushHandleReceiver().onReceive(context, intent);
            }
        });

        registerPushReceiver();
    }

    private void registerPushReceiver() {
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // it.
        BroadcastReceiver localPushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                // Returns early if the notification manager singleton is not available.
                if (PushNotificationManager.getInstance() == null) {
                    return;
                }

                // The filter already limits the action; this check also drops any intent whose
                // action differs.
                if (!AppManager.localPushAction.equals(intent.getAction())) {
                    return;
                }

                final String message = intent.getStringExtra(AppManager.pushMessageExtra);
                if (TextUtils.isEmpty(message)) {
                    return;
                }

                // Messages take the form uid:nickName:…; a message with no colon is dropped before
                // splitting.
                if (!message.contains(":")) {
                    return;
                }
                final String mqttContent = intent.getStringExtra(AppManager.pushContentExtra);

                PushNotificationManager manager = PushNotificationManager.getInstance();
                String[] stringInfo = message.split(":");
                // split drops trailing empty parts, so three or more parts are needed. Example:
                // "42:doorbell_call:ring" gives uid "42" and nickName "doorbell_call" and is
                // dispatched, while "42:doorbell_call" and "42:doorbell_call:" both split into two
                // parts and are ignored.
                if (stringInfo.length > 2) {
                    final String uid = stringInfo[0].trim();
                    final String nickName = stringInfo[1].trim();
                    // Only the two call nicknames pass, unless the MQTT client reports a special
                    // vendor, in which case every well-formed message is dispatched.
                    if ("one_key_call".equals(nickName) || "doorbell_call".equals(nickName) ||
                            MqttClientManager.getInstance(getApplicationContext()).isSpecialVendor()) {
                        manager.dispatchCallback(uid, nickName, message, new PushNotificationManager.PushCallback() {
                            @Override
                            public void onDeliverFlagged(String id, String type, String param, Object callbackParam, boolean isLocal) {
                                // A flagged delivery goes to handleIncomingPush with the MQTT
                                // content extra, and the inverted isLocal flag passed as the
                                // seventh argument.
                                AppManager.getInstance().handleIncomingPush(getApplicationContext(), AppUtils.getAppName(getApplicationContext()),
                                        mqttContent, param, -1, null, !isLocal, false, false, false);
                            }

                            @Override
                            public void onDeliver(String uid, String deviceId, String summary, Object o) {
                                // A plain delivery forwards only the summary to
                                // dispatchPushMessage; onRedirect does nothing.
                                AppManager.getInstance().dispatchPushMessage(context, summary);
                            }

                            @Override
                            public void onRedirect(String id, String type, String param, Object callbackParam) {
                            }
                        }, null);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter(AppManager.localPushAction);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(localPushReceiver, filter);
    }


    /**
     * 判断是否主进程
     */
    private boolean isMainProcess() {
        // Returns true only when a running process has this pid and a name exactly equal to the
        // package name; a process with a suffix such as ":push" and a null process list both give
        // false.
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            String mainProcessName = getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // AppManager is told about each activity on creation and again on destruction,
                // independent of whether it is visible.
                AppManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getInstance().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (1), B starts (2), A stops (1), then B stops (0) and the app
                // is marked as backgrounded; the next start runs the foreground block once.
                startedActivityCount++;
                if (wasInBackground) {
                    wasInBackground = false;
                    // File sync on return is skipped while the first-launch flag is still set.
                    if (!HabitCache.isFirstLaunch()) {
                        FileUtils.sync(activity.getApplication());
                    }
                    AnalysysHelper.onForeground();
                    com.kf5.sdk.helpcenter.ui.HelpCenterManager.getInstance().onForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement, so the comparison uses the new count.
                if (--startedActivityCount == 0) {
                    AnalysysHelper.onBackground();
                    HabitCache.setLastBackgroundTime(System.currentTimeMillis());
                    wasInBackground = true;
                    AppManager.getInstance().setDataSyncEnabled(true);
                    com.kf5.sdk.helpcenter.ui.HelpCenterManager.getInstance().onBackground();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    public void initialize() {
        // In this class it is called only from initSdk when toFront is true; the WeChat API setup,
        // restart check and analytics run only in the main process.
        if (isMainProcess()) {
            AppManager.getInstance().ensureWxApi();

            RestartHelper.check(this, new RestartHelper.Callback() {
                @Override
                public void onResult(boolean clear) {
                    // A clear result kills this process with its own pid and then exits the VM.
                    if (clear) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }
            });

            initAnalysis();
        }

        // Push is set up in every process that reaches here, not only the main one.
        initPush();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //适配方案
        MultiDex.install(this);
        AppHolder.init(this);
        initStorage();

        // The first-launch flag is cleared when a user is already known, through a non-empty
        // access token or a user id other than -1. Example: empty token and id 17 clear it, so
        // onCreate then passes toFront true.
        if (HabitCache.isFirstLaunch() && (!TextUtils.isEmpty(UserCache.getInstance().getAccessToken())
                || UserCache.getInstance().getUserId() != -1)) {
            HabitCache.setFirstLaunch(false);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new locale is handed to LocaleManager on every configuration change.
        LocaleManager.getInstance().setLocale(newConfig.locale);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // attachBaseContext has already run, so HabitCache is initialized and the first-launch
        // flag reflects any known user.
        initSdk(!HabitCache.isFirstLaunch());
    }
}
