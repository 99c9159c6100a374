/*
 * Builds the personal-center screen. It is a menu list whose rows come from ODM configuration
 * flags and settings, plus, in ODM_STYLE, a header with the user's name, avatar and last login
 * time. Row and header clicks route through Router, H5 pages or dialogs, and many targets show a
 * login prompt instead in local mode. The class also drives three update flows: the main app
 * through a system DownloadManager id kept in HabitCache and polled on the handler, and trial and
 * 32-bit builds through DownloadTask, which reports to onUpdateProgress by appendix 0, 1 or 2. A
 * server version check feeds handler messages that update the version row and a ProgressCallback.
 */
package com.bravora.modulemain.fragment;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.pojo.user.WeChatInfo;
import com.dalvafen.modulelogin.business.protocol.ProtocolUtils;
import com.dalvafen.modulelogin.util.AppUpdateHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.LoadingDialog2;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.thread.DownloadTask;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.NotificationHelper;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.MultiShapeView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.adapter.PersonItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.dialog.LogoutConfirmDialog;
import com.bravora.modulemain.event.CloudRefreshEvent;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * @Description : 个人中心界面
 */
public class PersonCenterFragment02 extends BaseFragment implements PersonItemRecyclerAdapter.OnItemClickListener, DownloadTask.DownloadListener, CloudRefreshEvent.OnCloudRefreshListener, View.OnClickListener {

    /**
     * The row flags are static, so every instance shares them and the last loadOdmConfig call
     * wins. buildMenuItems reads them, which is why loadOdmConfig must run before initRecyclerView
     * in onCreateView.
     */
    private static boolean horizontalItemEnabled = true;
    private static boolean resourceItemEnabled = true;
    private static boolean settingItemEnabled = true;
    private static boolean shareItemEnabled = true;
    private static boolean helpItemEnabled = true;
    private static boolean privacyItemEnabled = true;
    private static boolean introItemEnabled = true;
    private static boolean demoCenterItemEnabled = true;

    /**
     * Only read in buildMenuItems, where the demo center row also needs ODM_DIFFERENT_STYLE.
     */
    private static boolean demoCenterEnabled = true;

    /**
     * cloudItemEnabled is recomputed in buildMenuItems from the cloud store and device config.
     * informationItemEnabled is set in loadOdmConfig and is forced true outside local mode.
     */
    private static boolean cloudItemEnabled = false;
    private static boolean informationItemEnabled = false;

    /**
     * Filled from JAMe in loadOdmConfig. An empty value leaves out the matching store or home row,
     * and a non-empty one is opened in BaseCommonH5Activity.
     */
    private static String storeUrl = "";
    private static String homeUrl = "";

    @BindView(R2.id.recycler_view)
    JARecyclerView mRecyclerView;

    /**
     * There is one DownloadTask per flow, matching the appendix passed to onUpdateProgress: the
     * app task for 0, the trial task for 1 and the 32-bit task for 2. onDestroy cancels whichever
     * is still downloading.
     */
    DownloadTask appDownloadTask;
    DownloadTask trialDownloadTask;
    DownloadTask bit32DownloadTask;
    /**
     * Registered in onCreateView and unregistered in onDestroy. A restored connection calls
     * resumeDownload.
     */
    NetworkChangeReceiver networkReceiver;

    /**
     * Each builder is created with the same index it is later shown and cancelled under: 0 for the
     * app, 1 for the trial build and 2 for the 32-bit build.
     */
    NotificationHelper notificationHelper;
    Notification.Builder appNotification;
    Notification.Builder trialNotification;
    Notification.Builder bit32Notification;

    /**
     * Non-null only while registered. This lets registerDownloadReceiver and
     * unregisterDownloadReceiver be called repeatedly without registering twice or unregistering a
     * receiver that is not registered.
     */
    private DownloadCompleteReceiver downloadReceiver;

    // true: APK是准备好了的，只需要记录APK文件路径即可
    private boolean apkDownloaded = false;
    /**
     * Set when resumeDownload attaches to a live system download. While it is true, checkVersion
     * does not delete the local APK after an MD5 mismatch.
     */
    private boolean downloadStarted;
    /**
     * Becomes true only when the server answers an upgrade check successfully. After that,
     * checkVersion answers from latestVersion, latestDescription and the APK state without another
     * request.
     */
    private boolean versionChecked;
    /**
     * Stops overlapping upgrade requests. It is cleared at the start of the response handler.
     */
    private boolean requesting = false;
    /**
     * trialPending and bit32Pending are set when the user confirms the update dialog and cleared
     * by any terminal result in onUpdateProgress. Row taps in between return early, so no second
     * check or download starts.
     */
    private boolean trialPending = false;
    private boolean bit32Pending = false;
    private boolean downloadSupported;
    /**
     * Taken from the server's force field. When true, progress updates are also forwarded to
     * callback.onProgress.
     */
    private boolean forceUpdate;
    private String latestDescription = "";
    /**
     * latestVersion starts empty and is set to the server version, or to currentVersion when no
     * upgrade exists. Equality with currentVersion therefore means up to date.
     */
    private String latestVersion;
    private String currentVersion;
    /**
     * The server download address. Its last path segment carries the expected MD5 before the first
     * underscore.
     */
    private String downloadUrl;

    /**
     * Shared by the reply-status and upgrade requests, so it holds whichever was issued last. Zero
     * means no call is tracked, and onDestroy cancels a non-zero handle.
     */
    private long requestHandle;
    /**
     * Obtained lazily in resumeDownload, and only when the downloads provider is enabled. Every
     * query helper treats null as no download.
     */
    private DownloadManager downloadManager;

    PreferenceStore userCache;

    /**
     * Counts polls that find the system download paused while waiting for network. It is reset
     * only when a poll sees the download running.
     */
    private int pollCount;

    /**
     * Created once by schedulePoll, reposted by pollDownloadProgress, and removed in onDestroy.
     */
    private Runnable progressPoller;

    private PersonItemRecyclerAdapter itemAdapter;

    /**
     * Receives onStateChanged(true, 1) when a system download is reattached. It receives (false,
     * 1) when the app download stops, but only while isInForeground is true.
     */
    private ProcessDetectHelper.ForegroundChecker detectHelper;
    @BindView(R2.id.pl_root_linear_layout)
    LinearLayout personCenterLl;

    /**
     * The single listener for main-app update events. ProgressCallback documents the status codes.
     */
    private ProgressCallback callback;

    /**
     * Both come from the JAODMManager singleton and are set in onCreateView before loadOdmConfig
     * reads them.
     */
    private JAODMConfigInfo odmConfigInfo;
    private JAODMManager jaodmManager;

    private TextView nameText;// 用户名
    private TextView descriptionText;// 登录时间
    private TextView titleText;

    private MultiShapeView headerView;

    /**
     * Holds the login prompt shown when a feature needs an account in local mode. It is created
     * lazily and reused.
     */
    private ConfirmDialog2 loadingDialog;

    /**
     * Reused both for the progress spinner and for short result messages. HideDialogTimer
     * dismisses it after those messages.
     */
    private LoadingDialog2 updateDialog;

    private ConfirmDialog installDialog;

    private ConfirmDialog trialDialog;

    private ConfirmDialog bit32Dialog;

    /**
     * Lets the first onResume delay refreshData by 3000 ms instead of running it at once.
     */
    private boolean firstResume = true;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. Network callbacks and worker threads use it to reach the UI. For upgrade
     * messages, what 0 means no upgrade, 1 an upgrade with no matching APK, 2 a failed check and 3
     * a matching APK already on disk. arg1 is 1 only when a user tap started the check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Only user-started checks show the result message. HideDialogTimer then
                    // closes it after 3000 ms.
                    if (msg.arg1 == 1) {
                        showLoadingDialog(false, getSourceString(ResourceIds.u1));
                        new HideDialogTimer(3000, 1000).start();
                    }
                    break;
                case 1:
                    // Resets the version row to its idle state. It reports status 0 with the
                    // description only when AppUpdateHelper.shouldCheckToday allows it for the
                    // current force flag.
                    updateItem(KeyType.TypeVersion, true, 0);
                    if (AppUpdateHelper.shouldCheckToday(forceUpdate)) {
                        if (callback != null) {
                            callback.onResult(0, latestDescription, forceUpdate);
                        }
                    }
                    break;
                case 2:
                    // A failed check started by a tap shows the install dialog in its
                    // isLastedVersion form, whose only visible button dismisses it.
                    if (msg.arg1 == 1) {
                        showInstallDialog(true);
                    }
                    break;
                case 3:
                    // The APK at getApkPath already matches the server MD5, so status 1 with that
                    // path is reported without downloading.
                    updateItem(KeyType.TypeVersion, true, 0);
                    if (callback != null) {
                        callback.onResult(1, getApkPath(), forceUpdate);
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ODM_STYLE inflates layout u2 and wires a separate header here: name, avatar, login time,
        // title and shortcut rows. Otherwise layout t2 is inflated and all entries live in the
        // recycler list.
        if (ListConstants.ODM_STYLE) {
            rootView = LayoutInflater.from(context).inflate(R.layout.u2, null);
            nameText = rootView.findViewById(R.id.kB);
            headerView = rootView.findViewById(R.id.lB);
            descriptionText = rootView.findViewById(R.id.iB);
            titleText = rootView.findViewById(R.id.hB);
            personCenterLl = rootView.findViewById(R.id.aq);
            // setSelected(true) is what starts a TextView marquee when the view uses that
            // ellipsize mode.
            nameText.setSelected(true);
            // In right-to-left locales the arrow image is turned 180 degrees so it points along
            // the reading direction.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                ImageView arrowView = rootView.findViewById(R.id.gB);
                arrowView.setRotation(180);
            }

            LinearLayout personInfoLayout = rootView.findViewById(R.id.pl);
            LinearLayout resourceManageLayout = rootView.findViewById(R.id.Xp);
            LinearLayout storeLayout = rootView.findViewById(R.id.jq);
            LinearLayout settingLayout = rootView.findViewById(R.id.hq);
            ImageView bgView = rootView.findViewById(R.id.fe);

            personInfoLayout.setOnClickListener(this);
            resourceManageLayout.setOnClickListener(this);
            // Below API R, the header's minimum height grows by the status-bar height. The
            // background image height becomes 190 dp, converted by DensityUtils.dp2px, plus that
            // height.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                int statusHeight = StatusBarUtils.getStatusBarHeight(context);
                int minimumHeight = personInfoLayout.getMinimumHeight();
                personInfoLayout.setMinimumWidth(0);
                personInfoLayout.setMinimumHeight(minimumHeight + statusHeight);
                ViewGroup.LayoutParams params = bgView.getLayoutParams();
                if (params != null) {
                    params.height = statusHeight + DensityUtils.dp2px(context, 190);
                    bgView.setLayoutParams(params);
                }
            }
            // The store shortcut is hidden unless the cloud store is enabled, and only then gets a
            // click listener.
            if (!HabitCache.isCloudStoreEnabled()) {
                storeLayout.setVisibility(View.GONE);
            } else {
                storeLayout.setOnClickListener(this);
            }
            settingLayout.setOnClickListener(this);

            // When JAMe's isShowPicVideo is true the resource shortcut is hidden. buildMenuItems
            // applies the same rule to the resource row.
            if (JAODMManager.mJAODMManager.getJaMe().isShowPicVideo()) {
                resourceManageLayout.setVisibility(View.GONE);
            }

            TextView resourceText = rootView.findViewById(R.id.Yp);
            TextView storeText = rootView.findViewById(R.id.kq);
            TextView settingText = rootView.findViewById(R.id.iq);

            resourceText.setText(getSourceString(ResourceIds.Q0) + "/" + getSourceString(ResourceIds.R0));

            storeText.setText(ResourceIds.d1);

            settingText.setText(ResourceIds.j1);
            titleText.setText(ResourceIds.I1);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.t2, null);
        }
        // ButterKnife binds mRecyclerView and personCenterLl from whichever layout was inflated.
        ButterKnife.bind(this, rootView);
        odmConfigInfo = JAODMManager.mJAODMManager.getJaodmConfigInfo();
        jaodmManager = JAODMManager.mJAODMManager;
        // The order matters. loadOdmConfig sets the flags that initRecyclerView reads through
        // buildMenuItems. initData needs itemAdapter from initRecyclerView, because updateItem and
        // resumeDownload write to it.
        loadOdmConfig();
        initRecyclerView();
        initData();
        registerNetworkReceiver();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Running DownloadTasks and the spinner go first, then the HTTP call, receivers and
        // handler work. context is cleared last because the receiver unregistering still needs it.
        // After that, a late onUpdateProgress sees a null context and returns.
        CloudRefreshEvent.getInstance().removeOnCloudRefreshListener(this);

        if (appDownloadTask != null && appDownloadTask.isDownloading())
            appDownloadTask.cancel();

        if (trialDownloadTask != null && trialDownloadTask.isDownloading()) {
            trialDownloadTask.cancel();
        }

        if (bit32DownloadTask != null && bit32DownloadTask.isDownloading()) {
            bit32DownloadTask.cancel();
        }

        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

        super.onDestroy();
        if (requestHandle != 0) {
            JAHttpManager.getInstance().cancelCall(requestHandle);
            requestHandle = 0;
        }

        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }

        unregisterDownloadReceiver();


        if (progressPoller != null) {
            handler.removeCallbacks(progressPoller);
            progressPoller = null;
        }
        // A null token removes every pending callback and message, including a delayed refreshData
        // and results posted by worker threads.
        handler.removeCallbacksAndMessages(null);

        detectHelper = null;

        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }

        downloadManager = null;

        context = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume delays refreshData by 3000 ms and returns. Later resumes call it
        // immediately.
        if (firstResume) {
            firstResume = false;
            handler.postDelayed(this::refreshData, 3000);
            return;
        }

        refreshData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateItem(KeyType.TypeCloud);
        if (isVisibleToUser) {
            refreshData();
        }
    }

    public void refreshData() {

    }

    private void initData() {
        // userCache must be set first, because fillUserTime and loadReplyStatus read it.
        userCache = PreferenceStore.getInstance();
        versionChecked = false;

        // Decides whether resumeDownload looks for a system download at all. It also decides
        // whether cancelling the version download removes the DownloadManager entry or cancels
        // appDownloadTask.
        downloadSupported = isDownloadProviderEnabled();
        updateItem(KeyType.TypeCloud);
        fillUserTime();
        initNotifications();

        // resumeDownload ends with checkVersion(false), so the silent upgrade check starts from
        // here.
        resumeDownload();

        CloudRefreshEvent.getInstance().addOnCloudRefreshListener(this);

        // The reply status is only fetched when the help row can exist and the app is not in local
        // mode.
        if (helpItemEnabled && !ApiManager.peekInstance().isLocalMode()) {
            loadReplyStatus();
        }

        // Assigned after resumeDownload, so that first call runs with detectHelper still null.
        detectHelper = ProcessDetectHelper.getCallback();
    }

    private void initNotifications() {
        // currentVersion is the installed version name. latestVersion starts empty, so nothing
        // compares equal until the server answers.
        currentVersion = AppUtils.getVersionName(context);
        latestVersion = "";
        notificationHelper = new NotificationHelper(context);
        appNotification = notificationHelper.createBuilder(context, 0);
        trialNotification = notificationHelper.createBuilder(context, 1);
        bit32Notification = notificationHelper.createBuilder(context, 2);
    }

    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Turns JAMe's horizontal and list-item values into the static row flags. A list-item value of
     * 0 selects a default set: setting, share and help on, and privacy, intro and demo center off.
     * Otherwise each flag comes from StringUtil.isBitSet at positions 0 (resource), 3 (setting), 4
     * (share), 5 (help), 6 (privacy), 7 (intro) and 8 (demo center). A horizontal item disables
     * the resource row in both cases.
     */
    private void loadOdmConfig() {
        if (jaodmManager.getJaMe().getHorizontalItem() == 0) {
            horizontalItemEnabled = false;
        } else {
            horizontalItemEnabled = true;
        }
        int itemIndex = jaodmManager.getJaMe().getListItem();
        if (itemIndex == 0) {
            settingItemEnabled = true;
            if (horizontalItemEnabled) {
                resourceItemEnabled = false;
            } else {
                resourceItemEnabled = true;
            }
            shareItemEnabled = true;
            helpItemEnabled = true;
            privacyItemEnabled = false;
            introItemEnabled = false;
            demoCenterItemEnabled = false;
        } else {
            if (horizontalItemEnabled) {
                resourceItemEnabled = false;
            } else {
                resourceItemEnabled = StringUtil.isBitSet(itemIndex, 0);
            }
            settingItemEnabled = StringUtil.isBitSet(itemIndex, 3);
            shareItemEnabled = StringUtil.isBitSet(itemIndex, 4);
            helpItemEnabled = StringUtil.isBitSet(itemIndex, 5);
            privacyItemEnabled = StringUtil.isBitSet(itemIndex, 6);
            introItemEnabled = StringUtil.isBitSet(itemIndex, 7);
            demoCenterItemEnabled = StringUtil.isBitSet(itemIndex, 8);
        }
        JAMe jaMe = jaodmManager.getJaMe();
        if (jaMe != null) {
            // A hidden information row is only honoured in local mode; any other mode turns it
            // back on.
            informationItemEnabled = !jaMe.isHideInformationItem();
            if (!ApiManager.peekInstance().isLocalMode()) {
                informationItemEnabled = true;
            }
            homeUrl = jaMe.getHomeUrl();
            storeUrl = jaMe.getStoreUrl();
        }
    }

    /**
     * Adds rows in display order, so the order of the checks below is the menu order. First come
     * the user info and horizontal rows, then the home and store links and cloud. Next are the
     * system message (always added), setting, resource, share, demo center, help, intro and
     * privacy. Then come one row per enabled ODM setting, the version row (always added), and the
     * trial and 32-bit rows.
     */
    private void buildMenuItems() {
        if (informationItemEnabled && !ListConstants.ODM_STYLE) {
            itemAdapter.addUserInfoItem();
        }
        if (horizontalItemEnabled) {
            itemAdapter.addHorizontalItem();
        }
        if (!TextUtils.isEmpty(homeUrl)) {
            itemAdapter.addItem(R.mipmap.Q4, KeyType.TypeOdmHome, getSourceString(ResourceIds.Z7));
        }
        if (!TextUtils.isEmpty(storeUrl)) {
            itemAdapter.addItem(R.mipmap.Q4, KeyType.TypeOdmStore, getSourceString(ResourceIds.d1));
        }
        // The cloud row needs the cloud store enabled or account mode 1. A bottom-add-device value
        // of 0 turns it off; otherwise StringUtil.isBitSet at position 5 turns it off. ODM_STYLE
        // always turns it off.
        if (HabitCache.isCloudStoreEnabled() || HabitCache.getAccountMode() == 1) {
            int itemType = jaodmManager.getJaIndex().getMyDevice().getBottomAddDeviceItem();
            if (itemType == 0) {
                cloudItemEnabled = false;
            } else {
                cloudItemEnabled = !StringUtil.isBitSet(itemType, 5);
            }
            if (ListConstants.ODM_STYLE) {
                cloudItemEnabled = false;
            }
            if (cloudItemEnabled) {
                itemAdapter.addItem(R.mipmap.A3, KeyType.TypeCloud, getSourceString(ResourceIds.d1));
            }
        }
        itemAdapter.addSystemMessage(R.mipmap.T2, KeyType.TypeSystemMessage, getSourceString(ResourceIds.Vp), false, false);
        if (settingItemEnabled && !ListConstants.ODM_STYLE) {
            itemAdapter.addItem(R.mipmap.J3, KeyType.TypeSetting, getSourceString(ResourceIds.j1));
        }
        if (resourceItemEnabled && !ListConstants.ODM_STYLE && !JAODMManager.mJAODMManager.getJaMe().isShowPicVideo()) {
            itemAdapter.addItem(R.mipmap.D3, KeyType.TypeResource, getSourceString(ResourceIds.Q0) + "/" + getSourceString(ResourceIds.R0));
        }
        if (shareItemEnabled) {
            itemAdapter.addItem(R.mipmap.L3, KeyType.TypeShare, getSourceString(ResourceIds.l1));
        }
        if (ListConstants.ODM_DIFFERENT_STYLE && demoCenterEnabled) {
            itemAdapter.addItem(R.mipmap.La, KeyType.TypeDemoCenter, getSourceString(ResourceIds.c1));
        }

        // The help row needs helpItemEnabled and an online support entry that is not hidden in the
        // general user settings.
        if (!jaodmManager.getJaGeneral().getUserSettings().isHideOnlineKf()) {
            if (helpItemEnabled) {
                itemAdapter.addItem(R.mipmap.G3, KeyType.TypeHelp, getSourceString(ResourceIds.m1));
            }
        }
        if (introItemEnabled) {
            itemAdapter.addItem(R.mipmap.C3, KeyType.TypeIntro, getSourceString(ResourceIds.Z7));
        }
        if (privacyItemEnabled) {
            itemAdapter.addItem(R.mipmap.I3, KeyType.TypePrivacy, getSourceString(ResourceIds.a8));
        }
        // Each enabled setting entry adds one row, and unknown types are skipped. In ODM_STYLE a
        // userAgreement entry adds a privacy row rather than an agreement row.
        List<JAODMConfigInfo.SettingsBean> settings = odmConfigInfo.getSettings();
        for (JAODMConfigInfo.SettingsBean settingsBean : settings) {
            switch (settingsBean.getType()) {
                case "privacyPolicy":
                    if (settingsBean.isEnable()) {
                        itemAdapter.addItem(R.mipmap.Q3, KeyType.TypePrivacy, getSourceString(ResourceIds.a8));
                    }
                    break;
                case "userAgreement":
                    if (settingsBean.isEnable()) {
                        if (!ListConstants.ODM_STYLE) {
                            itemAdapter.addItem(R.mipmap.Q3, KeyType.TypeAgreenment, getSourceString(ResourceIds.b8));
                        } else {
                            itemAdapter.addItem(R.mipmap.Q3, KeyType.TypePrivacy, getSourceString(ResourceIds.a8));
                        }
                    }
                    break;
                case "companyProfile":
                    if (settingsBean.isEnable()) {
                        itemAdapter.addItem(R.mipmap.y3, KeyType.TypeAbout, getSourceString(ResourceIds.Y7));
                    }
                    break;
                case "termsOfService":
                    if (settingsBean.isEnable()) {
                        itemAdapter.addItem(R.mipmap.I3, KeyType.TypeTermsService, getSourceString(ResourceIds.v8));
                    }
                    break;
                case "privacySetting":
                    if (settingsBean.isEnable()) {
                        itemAdapter.addItem(R.mipmap.x3, KeyType.TypePrivacySetting, getSourceString(ResourceIds.Hg));
                    }
                    break;
            }
        }
        String version = AppUtils.getVersionName(context);
        // The version row is labelled with the installed version name.
        itemAdapter.addVersion(R.mipmap.S3, KeyType.TypeVersion, getSourceString(ResourceIds.t4), version);
        // ODM_DIFFERENT_STYLE never gets trial or 32-bit rows. The trial row also needs ODM_STYLE
        // to be off, and the break keeps it to one row even when several trialVersion entries are
        // enabled.
        if (!ListConstants.ODM_DIFFERENT_STYLE) {
            if (!ListConstants.ODM_STYLE) {
                for (JAODMConfigInfo.SettingsBean settingsBean : settings) {
                    if (settingsBean.getType().equals("trialVersion") && settingsBean.isEnable()) {
                        itemAdapter.addTrialVersion(R.mipmap.N3, KeyType.TypeTrialVersion, getSourceString(ResourceIds.nd), "");
                        break;
                    }
                }
            }
            // The 32-bit row needs a bit32 config that is not hidden and has a non-empty URL.
            if (!jaodmManager.getJaMe().getBit32Download().isHidden() && !jaodmManager.getJaMe().getBit32Download().getUrl().isEmpty()) {
                itemAdapter.addBit32Version(R.mipmap.C2, KeyType.Type32BitVersion, getSourceString(ResourceIds.yk), "");
            }
        }
    }

    /**
     * Asks the server for the support reply status and sets the help row's red dot from it. The
     * response is reparsed from info.toString() as JSON and data.reply_status is read. A missing
     * data object or field leaves the value false.
     */
    private void loadReplyStatus() {
        requestHandle = ApiManager.peekInstance().getUserApi().getReplyStatus(userCache.getAccessToken(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {

            @Override
            public void onResultBack(Integer code, BaseInfo info, IOException e) {
                // Only code 1 with a body counts; anything else leaves the dot unchanged.
                if (code == 1 && info != null) {
                    boolean replyStatus = false;
                    JsonParser parser = new JsonParser();
                    JsonObject dataObj = ((JsonObject) parser.parse(info.toString())).getAsJsonObject("data");
                    if (dataObj != null) {
                        JsonElement element = dataObj.get("reply_status");
                        if (element != null) {
                            replyStatus = element.getAsBoolean();
                        }
                    }
                    final boolean finalReplyStatus = replyStatus;
                    // The adapter is touched only on the handler thread. notifyDataSetChanged runs
                    // only when the dot actually changes, and only if the help row exists.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PersonItemRecyclerAdapter.ItemData data = itemAdapter.findItemByType(KeyType.TypeHelp);
                            if (data != null && data.isRedDot() != finalReplyStatus) {
                                data.setRedDot(finalReplyStatus);
                                itemAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * The single entry point for pushing state into adapter rows; nothing happens before
     * itemAdapter exists. For the version, trial and 32-bit rows, params are (boolean, int):
     * (true, 0) resets the row after a download ends and (false, n) shows n percent. For TypeInfo,
     * params[0] picks mode 0 (name, icon id, hint, time) or mode 1 (name, icon id, image url,
     * date, time). Wrong types throw ClassCastException and short arrays throw
     * ArrayIndexOutOfBoundsException.
     */
    final void updateItem(KeyType type, Object... params) {
        if (itemAdapter != null) {
            switch (type) {
                case TypeTrialVersion:
                    itemAdapter.setTrialVersion((boolean) params[0], (int) params[1]);
                    break;
                case Type32BitVersion:
                    itemAdapter.setBit32Version((boolean) params[0], (int) params[1]);
                    break;
                case TypeVersion:
                    itemAdapter.setVersionInfo((boolean) params[0], (int) params[1]);
                    break;
                case TypeInfo:
                    int mode = (int) params[0];
                    if (mode == 0) {
                        itemAdapter.setUserInfo((String) params[1], (int) params[2], (String) params[3], (String) params[4]);
                    } else {
                        itemAdapter.setUserInfoDetail((String) params[1], (int) params[2], (String) params[3], (String) params[4], (String) params[5]);
                    }
                    break;
            }
        }
    }

    /**
     * Picks the background colour by ODM_DIFFERENT_STYLE and routes row clicks to this fragment.
     * buildMenuItems fills the adapter after the layout manager and divider are in place.
     */
    private void initRecyclerView() {
        if (ListConstants.ODM_DIFFERENT_STYLE) {
            personCenterLl.setBackgroundColor(getResources().getColor(R.color.f0));
        } else {
            personCenterLl.setBackgroundColor(getResources().getColor(R.color.R));
        }
        itemAdapter = new PersonItemRecyclerAdapter(context, ListConstants.ODM_DIFFERENT_STYLE);
        itemAdapter.setOnItemClickListener(this);

        mRecyclerView.setAdapter(itemAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new CommonItemDecoration(context, getResources().getColor(R.color.q0), getResources().getDimensionPixelOffset(R.dimen.d), getResources().getDimensionPixelOffset(R.dimen.f), 0));
        buildMenuItems();
    }

    /**
     * Dispatches a row click by KeyType. Types that need an account show the login dialog in local
     * mode and go no further. The version, trial and 32-bit rows look at which child was clicked:
     * id Ka cancels a download and id ui starts a check.
     */
    @Override
    public void onItemClick(View view, int pos, KeyType type, String curBtnName) {
        switch (type) {
            case TypeInfo:
                if (ApiManager.peekInstance().isLocalMode()) {
                    showLoginDialog();
                    return;
                }
                Router.build("com.bradelor.moduleperson.activity.information.personInformationActivity").go(this);
                break;
            case TypeCloud:
                if (ApiManager.peekInstance().isLocalMode()) {
                    showLoginDialog();
                    return;
                }
                com.chenenyu.router.IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                request.with("from", 12);
                request.go(PersonCenterFragment02.this);
                break;
            case TypeSystemMessage:
                if (ApiManager.peekInstance().isLocalMode()) {
                    showLoginDialog();
                    return;
                }
                Router.build("com.bradelor.moduleperson.activity.systemmessage.SystemMessageActivity").go(this);
                break;
            case TypeResource:
                Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity").go(this);
                break;
            case TypeSetting:
                Router.build("com.bradelor.moduleperson.activity.setting.SettingActivity").go(this);
                break;
            case TypeShare:
                if (ApiManager.peekInstance().isLocalMode()) {
                    showLoginDialog();
                    return;
                }
                Router.build("com.bradelor.moduleperson.activity.share.DeviceShareManageActivity").go(this);
                break;
            case TypeDemoCenter:
                Router.build("com.bravora.modulemain.activity.democenter.DemoCenterActivityV2").go(this);
                break;
            case TypeHelp:
                itemAdapter.findItemByType(KeyType.TypeHelp);
                Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity").go(this);
                break;
            case TypeRecord:
                Router.build("com.bravora.modulemain.activity.VideoBackupExploreByDeviceActivity").go(this);
                break;
            case TypeMessage:
                if (ApiManager.peekInstance().isLocalMode()) {
                    showLoginDialog();
                    return;
                }
                Router.build("com.bradelor.moduleperson.activity.alarm.MessageAlertActivity").go(this);
                break;
            case TypeIntro:
                request = Router.build("com.bradelor.moduleperson.activity.about.AboutActivity");
                Bundle bundle = new Bundle();
                bundle.putString("page_title", curBtnName);
                request.with("page_title", curBtnName);
                request.go(this);
                break;
            case TypeAbout:
                request = Router.build("com.bradelor.moduleperson.activity.about.AboutActivity");
                bundle = new Bundle();
                bundle.putString("page_title", curBtnName);
                request.with("page_title", curBtnName);
                request.go(this);
                break;
            case TypePrivacy:
                ProtocolUtils.openPrivacyPolicy(requireContext());
                break;
            case TypeAgreenment:
                ProtocolUtils.openUserAgreement(requireContext());
                break;
            case TypePrivacySetting:
                Router.build("com.bradelor.moduleperson.activity.privacy.PrivacySettingActivity").go(this);
                break;
            case TypeTermsService:
                Router.build("com.bradelor.moduleperson.activity.terms.TermsServiceActivity").go(this);
                break;
            case TypeVersion:
                // Cancelling the app download resets the row and notification 0. It then removes
                // the system download, clearing the receiver and stored id only if removal
                // succeeded, or cancels appDownloadTask, depending on downloadSupported.
                if (view.getId() == R.id.Ka) {
                    updateItem(KeyType.TypeVersion, true, 0);
                    notificationHelper.cancelNotification(0);
                    if (downloadSupported) {
                        if (cancelDownload(HabitCache.getDownloadId())) {
                            unregisterDownloadReceiver();
                            HabitCache.setDownloadId(0L);
                        }
                    } else {
                        if (appDownloadTask != null && appDownloadTask.isDownloading()) {
                            appDownloadTask.cancel();
                        }
                        if (detectHelper != null && detectHelper.isInForeground()) {
                            detectHelper.onStateChanged(false, 1);
                        }
                    }
                } else if (view.getId() == R.id.ui) {
                    // A tap during an active download is ignored. Any tracked request is cancelled
                    // first. The spinner appears only when no answer is cached, because once
                    // versionChecked is set checkVersion replies at once.
                    if (itemAdapter.isVersionDownloading(type)) {
                        return;
                    }
                    if (requestHandle != 0) {
                        JAHttpManager.getInstance().cancelCall(requestHandle);
                    }
                    if (!versionChecked) {
                        showLoadingDialog(true, getSourceString(ResourceIds.t1));
                    }
                    checkVersion(true);
                }
                break;
            case TypeTrialVersion:
                if (view.getId() == R.id.Ka) {
                    updateItem(KeyType.TypeTrialVersion, true, 0);
                    notificationHelper.cancelNotification(1);
                    if (trialDownloadTask != null && trialDownloadTask.isDownloading()) {
                        trialDownloadTask.cancel();
                    }
                } else if (view.getId() == R.id.ui) {

                    // trialPending stays set from confirming the dialog until a terminal result.
                    // isVersionDownloading is the adapter's own view of the row.
                    if (trialPending) return;

                    // 正在下载，不予处理
                    if (itemAdapter.isVersionDownloading(type)) {
                        return;
                    }

                    // 显示加载动画
                    showLoadingDialog(true, getSourceString(ResourceIds.t1));


                    // checkTrialVersion runs on a worker thread and dismisses this spinner itself
                    // before showing the update dialog or a result message.
                    checkTrialVersion();
                }
                break;

            case Type32BitVersion:
                if (view.getId() == R.id.Ka) {
                    updateItem(KeyType.Type32BitVersion, true, 0);
                    notificationHelper.cancelNotification(2);

                    if (bit32DownloadTask != null && bit32DownloadTask.isDownloading()) {
                        bit32DownloadTask.cancel();
                    }
                } else if (view.getId() == R.id.ui) {

                    // The same guards as the trial row, using bit32Pending and the 32-bit row
                    // state.
                    if (bit32Pending) return;

                    // 正在下载，不予处理
                    if (itemAdapter.isVersionDownloading(type)) {
                        return;
                    }

                    // 显示加载动画
                    showLoadingDialog(true, getSourceString(ResourceIds.zk));


                    check32BitVersion();
                }
                break;
            case TypeOdmStore:
                if (ApiManager.peekInstance().isLocalMode()) {
                    showLoginDialog();
                    return;
                }
                // Opens the configured URL in the common H5 activity. The row only exists when
                // storeUrl is non-empty, and the home row below likewise needs homeUrl.
                BaseCommonH5Activity.startActivity(PersonCenterFragment02.this, storeUrl, null);
                break;
            case TypeOdmHome:
                if (ApiManager.peekInstance().isLocalMode()) {
                    showLoginDialog();
                    return;
                }
                BaseCommonH5Activity.startActivity(PersonCenterFragment02.this, homeUrl, null);
                break;
        }
    }

    /**
     * DownloadTask callback for all three flows. appendix 0, 1 or 2 picks the row, builder and
     * notification id. result 0 reports progress, 1 to 3 end without an installable file, 4
     * delivers the APK, and 5 only releases the pending flag and notification. The context check
     * is repeated inside the post because onDestroy can null context between posting and running.
     */
    @Override
    public void onUpdateProgress(int result, int current, File apk, int appendix) {
        Log.d("onUpdateProgress", "onUpdateProgress: result--->" + result + "---current-->" + current);
        if (context == null || isDetached() || isRemoving()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context == null || isDetached() || isRemoving()) {
                    return;
                }
                Notification.Builder builder = appNotification;
                int id = 0;
                if (appendix == 1) {
                    builder = trialNotification;
                    id = 1;
                } else if (appendix == 2) {
                    builder = bit32Notification;
                    id = 2;
                }
                switch (result) {
                    case 0:
                        // 更新进度
                        if (appendix == 0) {
                            itemAdapter.setVersionInfo(false, current);
                            if (callback != null && forceUpdate) {
                                callback.onProgress(current);
                            }
                        } else if (appendix == 1) {
                            itemAdapter.setTrialVersion(false, current);
                        } else if (appendix == 2) {
                            itemAdapter.setBit32Version(false, current);
                        }
                        // Shows a determinate bar out of 100 with the percentage as text. The
                        // notification is kept ongoing while the download runs.
                        builder.setProgress(100, current, false)
                                .setContentTitle(AppUtils.getAppName(context))
                                .setContentText(current + "%")
                                .setOngoing(true)
                                .setAutoCancel(false);

                        notificationHelper.showNotification(id, builder);
                        break;
                    case 1:
                        if (appendix == 0) {
                            itemAdapter.setVersionInfo(true, 0);
                            if (detectHelper != null && detectHelper.isInForeground()) {
                                detectHelper.onStateChanged(false, 1);
                            }
                        } else if (appendix == 1) {
                            itemAdapter.setTrialVersion(true, 0);
                            trialPending = false;
                        } else if (appendix == 2) {
                            itemAdapter.setBit32Version(true, 0);
                            bit32Pending = false;
                        }
                        builder.setOngoing(false);
                        notificationHelper.cancelNotification(id);
                        // Status 2 is sent for every appendix, including the trial and 32-bit
                        // builds.
                        if (callback != null) {
                            callback.onResult(2, "", forceUpdate);
                        }
                        break;
                    case 2:
                        if (appendix == 0) {
                            itemAdapter.setVersionInfo(true, 0);
                            if (detectHelper != null && detectHelper.isInForeground()) {
                                detectHelper.onStateChanged(false, 1);
                            }
                        } else if (appendix == 1) {
                            itemAdapter.setTrialVersion(true, 0);
                            trialPending = false;
                        } else if (appendix == 2) {
                            itemAdapter.setBit32Version(true, 0);
                            bit32Pending = false;
                        }

                        builder.setOngoing(false);
                        notificationHelper.cancelNotification(id);
                        if (callback != null) {
                            callback.onResult(2, "", forceUpdate);
                        }
                        break;
                    case 3:
                        if (appendix == 0) {
                            itemAdapter.setVersionInfo(true, 0);
                            if (detectHelper != null && detectHelper.isInForeground()) {
                                detectHelper.onStateChanged(false, 1);
                            }
                        } else if (appendix == 1) {
                            itemAdapter.setTrialVersion(true, 0);
                            trialPending = false;
                        } else if (appendix == 2) {
                            itemAdapter.setBit32Version(true, 0);
                            bit32Pending = false;
                        }
                        builder.setOngoing(false);
                        notificationHelper.cancelNotification(id);
                        if (callback != null) {
                            callback.onResult(2, "", forceUpdate);
                        }
                        break;
                    case 4:
                        // 安装操作
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        PendingIntent pi;
                        if (appendix == 0) {
                            itemAdapter.setVersionInfo(true, 0);
                            apkDownloaded = true;
                            if (detectHelper != null && detectHelper.isInForeground()) {
                                detectHelper.onStateChanged(false, 1);
                            }
                        } else if (appendix == 1) {
                            itemAdapter.setTrialVersion(true, 0);
                            trialPending = false;
                        } else if (appendix == 2) {
                            itemAdapter.setBit32Version(true, 0);
                            bit32Pending = false;
                        }
                        // From API N a file URI may not be handed to another app, so the APK is
                        // exposed through the FileProvider authority (package name plus
                        // ".fileProvider") with read permission granted. From API O, if the app
                        // may not request package installs, the intent is replaced by
                        // DownloadTask's permission intent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                            Uri uri = FileProvider.getUriForFile(PersonCenterFragment02.this.context, AppUtils.getPackageName(PersonCenterFragment02.this.context) + ".fileProvider", apk);
                            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");//设置intent的data和Type属性。
                            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (!context.getPackageManager().canRequestPackageInstalls()) {
                                    installIntent = DownloadTask.getInstallPermissionIntent(context, 1);
                                }
                            }
                        } else {
                            installIntent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");//Uri.fromFile(file)将路径转换为Uri
                            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        // From API S a PendingIntent needs an explicit mutability flag, so
                        // FLAG_IMMUTABLE is used there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            pi = PendingIntent.getActivity(context, 0, installIntent, PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            pi = PendingIntent.getActivity(context, 0, installIntent, 0);
                        }
                        builder.setContentTitle(AppUtils.getAppName(context) + getSourceString(ResourceIds.q5))
                                .setContentText(getSourceString(ResourceIds.r5))
                                .setProgress(0, 0, false)
                                .setOngoing(false)
                                .setContentIntent(pi)
                                .setAutoCancel(true);
                        notificationHelper.showNotification(id, builder);
                        // Status 1 with the absolute APK path is reported for every appendix, not
                        // just the main app.
                        if (callback != null) {
                            callback.onResult(1, apk.getAbsolutePath(), forceUpdate);
                        }
                        break;
                    case 5:
                        // Result 5 leaves the row's progress as it is and only releases the
                        // pending flag and the notification.
                        if (appendix == 1) {
                            trialPending = false;
                        } else if (appendix == 2) {
                            bit32Pending = false;
                        }
                        builder.setOngoing(false);
                        notificationHelper.cancelNotification(id);
                        break;
                }
            }
        });
    }

    /**
     * Sets the single listener for main-app update events; null stops reporting.
     */
    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * onProgress receives 0 to 100 for the main app in forced-update mode. In onResult, status 0
     * carries the update description, 1 carries an APK path ready to install, and 2 means a
     * download ended without one, with an empty path.
     */
    public interface ProgressCallback {
        void onProgress(int progress);

        void onResult(int status, String path, boolean forceUpdate);
    }

    // 轮询系统下载任务的进度和状态
    private void pollDownloadProgress() {
        // Each poll reads the stored system download id. Running: show progress, repost after 100
        // ms until 100 percent, and reset pollCount. Status -1 with no row means the entry was
        // removed, so clean up and reset the row. Successful or failed stops polling and leaves
        // the outcome to DownloadCompleteReceiver. Any other status reposts after 1000 ms.
        long id = HabitCache.getDownloadId();
        int status = getDownloadStatus(id);

        if (status == DownloadManager.STATUS_RUNNING) { // 正在下载，轮询进度
            int progress = getDownloadProgress(id);
            itemAdapter.setVersionInfo(false, progress);

            if (forceUpdate && callback != null) {
                callback.onProgress(progress);
            }

            // 是否继续轮询
            if (progress < 100) {
                handler.postDelayed(progressPoller, 100);
            }

            pollCount = 0;
        } else if (status == -1 && !isDownloadExists(id)) {
            // 下载任务已删除
            unregisterDownloadReceiver();
            HabitCache.setDownloadId(0L);
            itemAdapter.setVersionInfo(true, 0);

            if (detectHelper != null && detectHelper.isInForeground()) {
                detectHelper.onStateChanged(false, 1);
            }
        } else if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
            if (status == DownloadManager.STATUS_PAUSED) {
                // 等待网络的次数达到10次，取消下载任务
                if (getDownloadReason(id) == DownloadManager.PAUSED_WAITING_FOR_NETWORK && pollCount++ == 10) {
                    pollCount = 0;

                    if (cancelDownload(id)) {
                        unregisterDownloadReceiver();
                        HabitCache.setDownloadId(0L);
                        itemAdapter.setVersionInfo(true, 0);

                        if (detectHelper != null && detectHelper.isInForeground()) {
                            detectHelper.onStateChanged(false, 1);
                        }

                        if (callback != null) {
                            callback.onResult(2, "", forceUpdate);
                        }

                        return;
                    }
                }
            }

            // 继续轮询
            handler.postDelayed(progressPoller, 1000);
        }
    }

    @Override
    public void onCloudRefresh(boolean refreshAll) {
        // Each cloud refresh event inserts a cloud row at the top on the handler thread, whatever
        // refreshAll is.
        handler.post(new Runnable() {
            @Override
            public void run() {
                itemAdapter.insertItemAtTop(R.mipmap.A3, KeyType.TypeCloud, getSourceString(ResourceIds.d1), false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Click handler for the ODM_STYLE header shortcuts. Any id other than pl, Xp or jq opens
        // settings; of the views given this listener, only the setting layout has such an id.
        if (v.getId() == R.id.pl) {
            onInfoClick(v);
        } else if (v.getId() == R.id.Xp) {
            onNativeResourcesClick(v);
        } else if (v.getId() == R.id.jq) {
            onStoreClick(v);
        } else {
            onSettingClick(v);
        }
    }

    /**
     * A header tap gets the login prompt in local mode and the personal information page
     * otherwise.
     */
    public void onInfoClick(View view) {
        if (ApiManager.peekInstance().isLocalMode()) {
            showLoginDialog();
        } else {
            Router.build("com.bradelor.moduleperson.activity.information.personInformationActivity").go(this);
        }
    }

    /**
     * The same route as the cloud row in onItemClick, passing from=12.
     */
    public void onStoreClick(View view) {
        if (ApiManager.peekInstance().isLocalMode()) {
            showLoginDialog();
            return;
        }

        com.chenenyu.router.IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        request.with("from", 12);
        request.go(PersonCenterFragment02.this);
    }

    public void onSettingClick(View view) {
        Router.build("com.bradelor.moduleperson.activity.setting.SettingActivity").go(this);
    }

    public void onNativeResourcesClick(View view) {
        Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity").go(this);
    }

    /**
     * The dialog is built once. show() is called before its texts and colours are set, and later
     * calls only reshow it. Only the button matching RatioDialog.confirmButtonId marks the trial
     * as pending and starts the download.
     */
    private void showTrialUpdateDialog() {
        if (trialDialog == null) {
            trialDialog = new ConfirmDialog(context);
            trialDialog.show();
            trialDialog.messageView.setText(getSourceString(ResourceIds.od));
            trialDialog.negativeButton.setText(getSourceString(ResourceIds.g));
            trialDialog.negativeButton.setTextColor(getResources().getColor(R.color.B));
            trialDialog.positiveButton.setText(getSourceString(ResourceIds.N));
            trialDialog.positiveButton.setTextColor(getResources().getColor(R.color.G0));
            trialDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onAlertDialogClick(View v) {
                    if (v.getId() == RatioDialog.confirmButtonId) {
                        // 开始更新
                        trialPending = true;
                        startTrialDownload();
                    }
                }
            });
        }
        if (!trialDialog.isShowing()) {
            trialDialog.show();
        }
    }

    /**
     * Creates the dialog once. The message and spinner visibility are applied only when it is not
     * already showing, so a call while it is visible keeps the old text.
     */
    private void showLoadingDialog(boolean loading, String message) {
        if (updateDialog == null) {
            updateDialog = new LoadingDialog2(context);
        }
        if (updateDialog != null && !updateDialog.isShowing()) {
            updateDialog.show();
            updateDialog.messageView.setText(message);
            updateDialog.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reuses a single LogoutConfirmDialog and never shows it twice at once.
     */
    private void showLoginDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LogoutConfirmDialog(context);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * @Description: 更新用户登录时间
     */
    private void fillUserTime() {
        String timeString;
        String hintString;

        long time = userCache.getLoginLastTime();
        // A stored time of 0 or less means no login record. The time text becomes the Z4 string
        // and the hint stays empty.
        if (time <= 0) {
            timeString = getSourceString(ResourceIds.Z4);
            hintString = "";
        } else {
            // hh is a 12-hour field, so the AM/PM suffix comes from Calendar. For a login at 14:05
            // the text ends "02:05". substring(0, 10) keeps the yyyy-MM-dd part, substring(11)
            // skips the space to give "02:05", and AM_PM is PM, so the h1 string is appended.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault());
            String standardTimeStr = sdf.format(time);
            String dateText = standardTimeStr.substring(0, 10);
            String timeText = standardTimeStr.substring(11);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int am_pm = calendar.get(Calendar.AM_PM);
            hintString = getSourceString(ResourceIds.f1);
            hintString += " " + dateText;
            timeString = timeText + " " + (am_pm == Calendar.PM ? getSourceString(ResourceIds.h1) : getSourceString(ResourceIds.g1));
        }
        // 根据用户登录类型来进行填充
        int rawState = userCache.getLoginType();
        // Local mode shows the X4 and Y4 strings instead of a user name. Login type 1 goes through
        // the WeChat profile path, and type 3 and all other types show the stored user name. The
        // icon or header depends on the ODM style flags.
        if (ApiManager.peekInstance().isLocalMode()) {
            if (ListConstants.ODM_DIFFERENT_STYLE) {
                updateItem(KeyType.TypeInfo, 0, getSourceString(ResourceIds.X4) + ", " + getSourceString(ResourceIds.Y4), R.mipmap.P3, hintString, timeString);
            } else if (ListConstants.ODM_STYLE) {
                showUserHeader("", R.mipmap.l, getSourceString(ResourceIds.X4) + ", " + getSourceString(ResourceIds.Y4), hintString, timeString);
            } else {
                updateItem(KeyType.TypeInfo, 0, getSourceString(ResourceIds.X4) + ", " + getSourceString(ResourceIds.Y4), R.mipmap.O3, hintString, timeString);
            }
        } else if (rawState == 1) {
            showUserInfo(hintString, timeString);
        } else if (rawState == 3) {
            if (ListConstants.ODM_STYLE) {
                showUserHeader("", R.mipmap.l, getSourceString(ResourceIds.X4) + ", " + userCache.getUserName(), hintString, timeString);
            } else {
                updateItem(KeyType.TypeInfo, 0, getSourceString(ResourceIds.X4) + ", " + userCache.getUserName(), R.mipmap.O3, hintString, timeString);
            }
        } else {
            if (ListConstants.ODM_DIFFERENT_STYLE) {
                updateItem(KeyType.TypeInfo, 0, getSourceString(ResourceIds.X4) + ", " + userCache.getUserName(), R.mipmap.P3, hintString, timeString);
            } else if (ListConstants.ODM_STYLE) {
                showUserHeader("", R.mipmap.l, getSourceString(ResourceIds.X4) + ", " + userCache.getUserName(), hintString, timeString);
            } else {
                updateItem(KeyType.TypeInfo, 0, getSourceString(ResourceIds.X4) + ", " + userCache.getUserName(), R.mipmap.O3, hintString, timeString);
            }
        }
    }

    /**
     * Uses the cached WeChat avatar and nickname when either is present. Only when both are empty
     * is the profile requested, and the display is then filled later by WeChatInfoCallback.
     */
    final void showUserInfo(String date, String time) {
        String imgHead = userCache.getWechatHeadUrl();
        String wechatNickName = userCache.getWechatNickName();
        if (TextUtils.isEmpty(imgHead) && TextUtils.isEmpty(wechatNickName)) {
            loadWeChatInfo(date, time);
        } else {
            if (ListConstants.ODM_STYLE) {
                showUserHeader(imgHead, R.mipmap.l, getSourceString(ResourceIds.X4) + ", " + userCache.getWechatNickName(), date, time);
            } else {
                updateItem(KeyType.TypeInfo, 1, getSourceString(ResourceIds.X4) + ", " + userCache.getWechatNickName(), R.mipmap.O3, imgHead, date, time);
            }
        }
    }

    /**
     * Fills the ODM_STYLE header; these views exist only after that branch of onCreateView. The
     * placeholder id is used both while loading and on error, so a path Glide cannot load also
     * shows it.
     */
    final void showUserHeader(String imagePath, int placeHolderId, String name, String loginTime, String otherTime) {
        Glide.with(this)
                .load(imagePath)
                .apply(new RequestOptions().placeholder(placeHolderId).error(placeHolderId))
                .into(headerView);
        nameText.setText(name);
        descriptionText.setText(loginTime + " " + otherTime);
    }

    /**
     * Sends the cached WeChat token and open id. The result arrives through WeChatInfoCallback.
     */
    private void loadWeChatInfo(String time, String otherTime) {
        ApiManager.peekInstance().getOauthApi().fetchWeChatUserInfo(userCache.getWechatToken(), userCache.getWechatOpenId(), WeChatInfo.class,
                new WeChatInfoCallback(this, time, otherTime));
    }

    /**
     * Response handler for the WeChat profile request. It holds the fragment through a
     * WeakReference so a pending request does not keep it alive. The result is dropped once the
     * fragment is gone, detached, removing or without an activity. The date and time texts from
     * fillUserTime are carried along for display.
     */
    private static class WeChatInfoCallback extends ResultHandler<Integer, WeChatInfo> {

        private String time;

        private String otherTime;

        private WeakReference<PersonCenterFragment02> ref;

        private WeChatInfoCallback(PersonCenterFragment02 fragment, String time, String otherTime) {
            ref = new WeakReference<>(fragment);
            this.time = time;
            this.otherTime = otherTime;
        }

        @Override
        public void onResultBack(Integer code, WeChatInfo info, IOException exception) {
            PersonCenterFragment02 fragment = ref.get();
            if (fragment == null || fragment.getActivity() == null || fragment.isDetached() || fragment.isRemoving()) {
                return;
            }

            // Success needs code 1, a body and no error description. A positive expires_in is also
            // required before the new token and profile are saved and shown. Every other outcome
            // falls back to showDefaultUserInfo.
            if (code == 1 && info != null && TextUtils.isEmpty(info.getError_description())) {
                final String imgUrl = info.getHeadimgurl();
                final String nickName = info.getNickname();
                final String accessToken = info.getAccess_token();
                final String openId = info.getOpenid();
                final String refreshToken = info.getRefresh_token();
                int expiresIn = info.getExpires_in();// 超时时间

                if (expiresIn > 0) {
                    // 更新缓存
                    PreferenceStore.getInstance().setWechatUserInfoAndToken(accessToken, openId, nickName, refreshToken, imgUrl);

                    // userCache is fetched again so later reads use the store after the update.
                    fragment.userCache = PreferenceStore.getInstance();
                    // The header views are updated through the handler, while the non-ODM path
                    // calls updateItem directly from the callback.
                    if (ListConstants.ODM_STYLE) {
                        fragment.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.showUserHeader(imgUrl, R.mipmap.l, fragment.getSourceString(ResourceIds.X4) + ", " + nickName, time, otherTime);
                            }
                        });
                    } else {
                        fragment.updateItem(KeyType.TypeInfo, 1, fragment.getSourceString(ResourceIds.X4) + ", " + nickName, R.mipmap.O3, imgUrl, time, otherTime);
                    }
                    return;
                }
            }

            fragment.showDefaultUserInfo(time, otherTime);
        }
    }

    /**
     * Fallback display with the X4 and Y4 strings when no WeChat profile is available.
     */
    private void showDefaultUserInfo(String time, String otherTime) {
        if (ListConstants.ODM_STYLE) {
            showUserHeader("", R.mipmap.l, getSourceString(ResourceIds.X4) + ", " + getSourceString(ResourceIds.Y4), time, otherTime);
        } else {
            updateItem(KeyType.TypeInfo, 0, getSourceString(ResourceIds.X4) + ", " + getSourceString(ResourceIds.Y4), R.mipmap.O3, time, otherTime);
        }
    }

    private void startTrialDownload() {
        // The row is reset before the task starts. Progress then arrives through onUpdateProgress
        // with appendix 1.
        itemAdapter.setTrialVersion(true, 0);
        String url = "https://www.apk-mirror.example/download/indexm.php?p=eseepreview";
        trialDownloadTask = new DownloadTask(context, "", url, 1);
        trialDownloadTask.setDownloadListener(this);
        trialDownloadTask.start();
    }

    private void start32BitDownload() {
        // Appendix 2 routes progress to the 32-bit row and notification id 2. The URL is the same
        // configured one that check32BitVersion queried.
        itemAdapter.setBit32Version(true, 0);
        String url;
        url = jaodmManager.getJaMe().getBit32Download().getUrl();
        bit32DownloadTask = new DownloadTask(context, "", url, 2);
        bit32DownloadTask.setDownloadListener(this);
        bit32DownloadTask.start();
    }

    /**
     * Reads COLUMN_REASON for the id and returns -1 when the manager is missing or no row matches.
     * The cursor is closed in finally on every path.
     */
    private int getDownloadReason(long id) {
        if (downloadManager != null) {
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);

                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);

                    return cursor.getInt(columnIndex);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return -1;
    }

    /**
     * Reads COLUMN_STATUS the same way. The -1 fallback is what pollDownloadProgress treats as no
     * status.
     */
    private int getDownloadStatus(long id) {
        if (downloadManager != null) {
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);

                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);

                    return cursor.getInt(columnIndex);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return -1;
    }

    /**
     * Returns a percentage: bytes so far times 100 divided by total. The 100L makes the
     * multiplication long. For example, 3,000,000 of 12,000,000 bytes gives 25. A total of 0 or
     * less gives 0.
     */
    private int getDownloadProgress(long id) {
        if (downloadManager != null) {
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);

                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    if (total > 0) {
                        return (int) (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 100L / total);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return 0;
    }

    /**
     * The system downloads package must not be in any of the three disabled states; default and
     * enabled both count. Any exception, such as the package not existing, gives false, and the
     * fragment then never uses DownloadManager.
     */
    private boolean isDownloadProviderEnabled() {
        int state;
        try {
            state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");

            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * True when the query returns at least one row for the id.
     */
    private boolean isDownloadExists(long id) {
        if (downloadManager != null) {
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);

                cursor = downloadManager.query(query);
                return cursor != null && cursor.moveToFirst();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return false;
    }

    /**
     * DownloadManager.remove returns how many entries it removed, so success means at least one.
     */
    private boolean cancelDownload(long id) {
        return downloadManager != null && downloadManager.remove(id) > 0;
    }

    /**
     * Reattaches the UI to a system download found by the id in HabitCache. Running, pending or
     * paused downloads get the row's progress, the receiver and polling. Failed or successful
     * ones, and ids with no row, clear the stored id. Every call ends with checkVersion(false),
     * which returns early once a check has succeeded or while one is running.
     */
    private void resumeDownload() {
        if (downloadSupported) {
            if (downloadManager == null) {
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            }

            long id = HabitCache.getDownloadId();
            if (id > 0) {
                if (isDownloadExists(id)) {
                    int status = getDownloadStatus(id);
                    if (status == DownloadManager.STATUS_RUNNING
                            || status == DownloadManager.STATUS_PENDING
                            || status == DownloadManager.STATUS_PAUSED) {
                        int progress = getDownloadProgress(id);

                        itemAdapter.setVersionInfo(false, progress);
                        if (forceUpdate && callback != null) {
                            callback.onProgress(progress);

                        }
                        if (detectHelper != null) {
                            detectHelper.onStateChanged(true, 1);
                        }

                        registerDownloadReceiver();
                        schedulePoll();

                        // Tells checkVersion not to delete the local APK on an MD5 mismatch.
                        downloadStarted = true;
                    } else if (status == DownloadManager.STATUS_FAILED
                            || status == DownloadManager.STATUS_SUCCESSFUL) { // 状态异常
                        HabitCache.setDownloadId(0);
                    }
                } else { // 状态异常
                    HabitCache.setDownloadId(0);
                }
            }
        }
        checkVersion(false);
    }

    /**
     * Removes any earlier posting so only one poll loop runs, then schedules the first poll after
     * 100 ms.
     */
    private void schedulePoll() {
        if (progressPoller != null) {
            handler.removeCallbacks(progressPoller);
        } else {
            progressPoller = () -> pollDownloadProgress();
        }
        handler.postDelayed(progressPoller, 100);
    }

    /**
     * Needs a non-null context, so a call after onDestroy does nothing.
     */
    private void registerDownloadReceiver() {
        if (context != null && downloadReceiver == null) {
            downloadReceiver = new DownloadCompleteReceiver();
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            context.registerReceiver(downloadReceiver, intentFilter);
        }
    }

    private void unregisterDownloadReceiver() {
        if (context != null && downloadReceiver != null) {
            context.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    /**
     * Checks the single APK path; used only after apkDownloaded records a matching file.
     */
    private boolean apkFileExists() {
        return new File(getApkPath()).exists();
    }

    /**
     * The name is the app name plus ".apk", placed by FileUtils.getApkPath. The MD5 check, the
     * status-1 callbacks and apkFileExists all use this one path.
     */
    private String getApkPath() {
        String apkName = AppUtils.getAppName(context) + ".apk";
        return FileUtils.getApkPath(apkName);
    }

    /**
     * With a cached answer, a silent call returns at once. A user call reports status 1 with the
     * APK path if a matching file exists, status 0 with the description if a newer version exists,
     * or otherwise the up-to-date message. Without a cached answer, one request is issued, and its
     * result is stored and sent as a handler message.
     */
    private void checkVersion(boolean showDialog) {
        if (versionChecked) {
            if (!showDialog) { // 不显示对话框
                return;
            }
            if (!latestVersion.equals(currentVersion)) {// 检测到有新版本
                if (apkDownloaded && apkFileExists()) {
                    // 通知外部
                    if (callback != null) {
                        callback.onResult(1, getApkPath(), forceUpdate);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(0, latestDescription, forceUpdate);
                    }
                }
            } else {
                Message msg = Message.obtain();
                msg.arg1 = 1;
                msg.what = 0;
                handler.sendMessage(msg);
            }
        } else {
            if (requesting) {
                return;
            }
            requesting = true;
            requestHandle = ApiManager.peekInstance().getUserApi().checkAppUpgrade(currentVersion, null, LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                @Override
                public void onResultBack(Integer code, LoginUserInfo info, IOException exception) {
                    requestHandle = 0;
                    requesting = false;

                    // requestHandle and requesting are cleared before this check, so a discarded
                    // result still lets a later check start.
                    if (getActivity() == null || isDetached() || isRemoving()) {
                        return;
                    }

                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }

                    Message message = Message.obtain();
                    message.arg1 = showDialog ? 1 : 0;

                    if (code == 1) {
                        if (info != null && TextUtils.isEmpty(info.getError_description())) {
                            versionChecked = true;
                            // "upgrade": 1,更新，也是发布新版本。0没有更新
                            // force更新时是否强制更新。1强制更新
                            // 检查是否需要更新
                            if (info.getUpgrade() == 1) {
                                latestVersion = info.getVersion();
                                downloadUrl = info.getUrl();
                                latestDescription = info.getDes();
                                forceUpdate = info.getForce() == 1;

                                // 检查更新包
                                boolean apkMatched = false;
                                // The expected MD5 is the last path segment of downloadUrl up to
                                // the first underscore; "…/abc123_v2.apk" gives "abc123". It is
                                // compared with the MD5 of the file at getApkPath. A mismatch
                                // deletes that file unless downloadStarted is set. Any exception,
                                // such as a missing file, leaves apkMatched false.
                                try {
                                    String md5 = EncryptionUtil.getFileMD5(getApkPath());
                                    int index = downloadUrl.lastIndexOf("/");
                                    String needDownloadApkMd5 = downloadUrl.substring(index + 1);
                                    String[] needMd5 = needDownloadApkMd5.split("_");
                                    apkMatched = TextUtils.equals(md5, needMd5[0]);
                                    if (!apkMatched && !downloadStarted) {
                                        FileUtils.deleteFile(getApkPath());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (apkMatched) {
                                    apkDownloaded = true;
                                    message.what = 3;
                                } else {
                                    message.what = 1;
                                }
                            } else {
                                // 无需更新
                                message.what = 0;
                                // Setting latestVersion to currentVersion makes a later cached
                                // check report up to date.
                                latestVersion = currentVersion;
                            }
                            handler.sendMessage(message);
                        } else {
                            // A code-1 response whose body is missing or carries an error
                            // description is handled like a failed request.
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    } else {
                        // 检查失败
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }
            });
        }
    }

    /**
     * Checks on a new thread whether the configured 32-bit build is newer than the installed one;
     * HttpURLConnection may not run on the main thread. The version code is the served file name
     * between its last underscore and last dot, so "app_120.apk" gives 120, and a non-numeric part
     * counts as 0. Every outcome is posted to the handler, which dismisses the spinner and shows
     * the update dialog or a short message.
     */
    private void check32BitVersion() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = null;
                    url = DownloadTask.toServer(jaodmManager.getJaMe().getBit32Download().getUrl());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only the connect timeout is set, to 30 seconds, before the GET's response
                    // code is read.
                    conn.setConnectTimeout(30 * 1000);
                    conn.setRequestMethod("GET");
                    int code = conn.getResponseCode();
                    // Only HTTP 200 continues. Any other code, a name that is not an APK, or an
                    // IOException shows the O4 message.
                    if (code == HttpURLConnection.HTTP_OK) {
                        String fileName = getFileNameFromResponse(conn);
                        if (!TextUtils.isEmpty(fileName)) {
                            String bit32VersionCodeStr = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
                            int nowVersionCode = AppUtils.getVersionCode(context);
                            int bit32VersionCode = 0;
                            try {
                                bit32VersionCode = Integer.parseInt(bit32VersionCodeStr);
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }
                            Log.d("PersonCenterFragment02", "nowVersionCode--->" + nowVersionCode + " bit32VersionCode--->" + bit32VersionCode);
                            if (nowVersionCode < bit32VersionCode) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (updateDialog != null && updateDialog.isShowing()) {
                                            updateDialog.dismiss();
                                        }
                                        show32BitUpdateDialog();
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (updateDialog != null && updateDialog.isShowing()) {
                                            updateDialog.dismiss();
                                        }
                                        // isAdded guards the string lookup, and HideDialogTimer is
                                        // started either way.
                                        if (isAdded()) {
                                            showLoadingDialog(false, getSourceString(ResourceIds.u1));
                                        }
                                        new HideDialogTimer(3000, 1000).start();
                                    }
                                });
                            }
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (updateDialog != null && updateDialog.isShowing()) {
                                        updateDialog.dismiss();
                                    }
                                    if (isAdded()) {
                                        showLoadingDialog(false, getSourceString(ResourceIds.O4));
                                    }
                                    new HideDialogTimer(3000, 1000).start();
                                }
                            });
                        }
                    } else {
                        // 检查下载所依赖的服务异常
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (updateDialog != null && updateDialog.isShowing()) {
                                    updateDialog.dismiss();
                                }
                                if (isAdded()) {
                                    showLoadingDialog(false, getSourceString(ResourceIds.O4));
                                }
                                new HideDialogTimer(3000, 1000).start();
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (updateDialog != null && updateDialog.isShowing()) {
                                updateDialog.dismiss();
                            }
                            if (isAdded()) {
                                showLoadingDialog(false, getSourceString(ResourceIds.O4));
                            }
                            new HideDialogTimer(3000, 1000).start();
                        }
                    });
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Same pattern as showTrialUpdateDialog, except that confirming sets bit32Pending and calls
     * start32BitDownload.
     */
    private void show32BitUpdateDialog() {
        if (bit32Dialog == null) {
            bit32Dialog = new ConfirmDialog(context);
            bit32Dialog.show();
            bit32Dialog.messageView.setText(getSourceString(ResourceIds.Ak));
            bit32Dialog.negativeButton.setText(getSourceString(ResourceIds.g));
            bit32Dialog.negativeButton.setTextColor(getResources().getColor(R.color.B));
            bit32Dialog.positiveButton.setText(getSourceString(ResourceIds.N));
            bit32Dialog.positiveButton.setTextColor(getResources().getColor(R.color.G0));
            bit32Dialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onAlertDialogClick(View v) {
                    if (v.getId() == RatioDialog.confirmButtonId) {
                        // 开始更新
                        bit32Pending = true;
                        start32BitDownload();
                    }
                }
            });
        }
        if (!bit32Dialog.isShowing()) {
            bit32Dialog.show();
        }
    }


    /**
     * Same flow as check32BitVersion, against a fixed trial address. It shows pd when no newer
     * build exists and qd for every failure.
     */
    private void checkTrialVersion() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = null;
                    url = DownloadTask.toServer("http://www.apk-mirror.example/download/indexm.php?p=eseepreview");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(30 * 1000);
                    conn.setRequestMethod("GET");
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        String fileName = getFileNameFromResponse(conn);
                        if (!TextUtils.isEmpty(fileName)) {
                            String trialVersionCodeStr = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
                            int nowVersionCode = AppUtils.getVersionCode(context);
                            int trialVersionCode = 0;
                            try {
                                trialVersionCode = Integer.parseInt(trialVersionCodeStr);
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }
                            Log.d("PersonCenterFragment02", "nowVersionCode--->" + nowVersionCode + " trialVersionCode--->" + trialVersionCode);
                            if (nowVersionCode < trialVersionCode) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (updateDialog != null && updateDialog.isShowing()) {
                                            updateDialog.dismiss();
                                        }
                                        showTrialUpdateDialog();
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (updateDialog != null && updateDialog.isShowing()) {
                                            updateDialog.dismiss();
                                        }
                                        if (isAdded()) {
                                            showLoadingDialog(false, getSourceString(ResourceIds.pd));
                                        }
                                        new HideDialogTimer(3000, 1000).start();
                                    }
                                });
                            }
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (updateDialog != null && updateDialog.isShowing()) {
                                        updateDialog.dismiss();
                                    }
                                    if (isAdded()) {
                                        showLoadingDialog(false, getSourceString(ResourceIds.qd));
                                    }
                                    new HideDialogTimer(3000, 1000).start();
                                }
                            });
                        }
                    } else {
                        // 检查下载所依赖的服务异常
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (updateDialog != null && updateDialog.isShowing()) {
                                    updateDialog.dismiss();
                                }
                                if (isAdded()) {
                                    showLoadingDialog(false, getSourceString(ResourceIds.qd));
                                }
                                new HideDialogTimer(3000, 1000).start();
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (updateDialog != null && updateDialog.isShowing()) {
                                updateDialog.dismiss();
                            }
                            if (isAdded()) {
                                showLoadingDialog(false, getSourceString(ResourceIds.qd));
                            }
                            new HideDialogTimer(3000, 1000).start();
                        }
                    });
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * A 3000 ms countdown with 1000 ms ticks. Its only effect is dismissing updateDialog when it
     * finishes; the ticks do nothing.
     */
    private class HideDialogTimer extends CountDownTimer {

        public HideDialogTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
        }
    }

    /**
     * Returns when the fragment is detached or being removed. isLastedVersion true shows message
     * N4 with only a dismiss button. false shows b7, with the negative button starting the
     * install. Texts and listeners are applied only when the dialog was not already showing.
     */
    private void showInstallDialog(boolean isLastedVersion) {
        if (isDetached() || isRemoving()) {
            return;
        }
        if (installDialog == null) {
            installDialog = new ConfirmDialog(context);
        }
        if (!installDialog.isShowing()) {
            installDialog.show();
            installDialog.positiveButton.setVisibility(View.VISIBLE);
            String mMessage = "";
            String mCancel = "";
            if (isLastedVersion) {
                mMessage = getSourceString(ResourceIds.N4);
                mCancel = getSourceString(ResourceIds.g);
                installDialog.positiveButton.setVisibility(View.GONE);
            } else {
                mMessage = getSourceString(ResourceIds.b7);
                mCancel = getSourceString(ResourceIds.Cj);
            }
            installDialog.messageView.setText(mMessage);
            installDialog.negativeButton.setText(mCancel);
            installDialog.negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t));
            installDialog.negativeButton.setTextColor(getResources().getColor(R.color.B));
            installDialog.positiveButton.setText(getSourceString(ResourceIds.N));
            installDialog.positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t));


            installDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLastedVersion) {
                        installDialog.dismiss();
                    } else {
                        String fileName = "";
                        // Names the file as app name, underscore, latestVersion and ".apk", placed
                        // by FileUtils.getApkPath.
                        fileName = AppUtils.getAppName(context) + "_" + latestVersion + ".apk";
                        fileName = FileUtils.getApkPath(fileName);
                        final File apk = new File(fileName);
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        // Same URI choice as the notification path: FileProvider with a read grant
                        // from API N, and a plain file URI before that.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                            Uri uri = FileProvider.getUriForFile(context, AppUtils.getPackageName(context) + ".fileProvider", apk);
                            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");//设置intent的data和Type属性。
                        } else {
                            installIntent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");//Uri.fromFile(file)将路径转换为Uri
                            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(installIntent);
                    }

                }
            });

            installDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    installDialog.dismiss();
                }
            });
        }
    }

    /**
     * Derives the served file name from Content-Disposition, taking the text after "filename=",
     * URL-decoding it as UTF-8 and dropping quotes. Without that header it uses the part of
     * URL.getFile() after the last slash, which includes any query string. For example,
     * attachment; filename="app_120.apk" gives app_120.apk. Names not ending in ".apk", and any
     * exception, give null.
     */
    private String getFileNameFromResponse(HttpURLConnection conn) {
        if (conn == null) {
            return null;
        }

        try {
            String content = conn.getHeaderField("Content-Disposition");

            String fileName = null;
            if (TextUtils.isEmpty(content) || content.length() < 1) {
                URL url = conn.getURL();
                String file = url.getFile();
                fileName = file.substring(file.lastIndexOf("/") + 1);
            } else {
                int pos = content.indexOf("filename=");
                fileName = content.substring(pos + 9);

                fileName = URLDecoder.decode(fileName, "UTF-8");
                fileName = fileName.replaceAll("\"", "");
            }
            if (!fileName.endsWith(".apk")) {
                return null;
            }
            Log.d("PersonCenterFragment02", "run: fileName-->" + fileName);
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Handles DownloadManager completion broadcasts only for the id stored in HabitCache. Success
     * unregisters, clears the id, resets the row, sets apkDownloaded and reports status 1 with
     * getApkPath. Failure does the same cleanup and reports status 2. It returns early once
     * downloadManager has been cleared.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (downloadManager == null) {
                return;
            }

            String action = intent.getAction();

            // 下载完成
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId == HabitCache.getDownloadId()) {
                    int status = getDownloadStatus(downloadId);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // APK已经下载好
                        unregisterDownloadReceiver();
                        HabitCache.setDownloadId(0L);
                        itemAdapter.setVersionInfo(true, 0);
                        apkDownloaded = true;

                        if (detectHelper != null && detectHelper.isInForeground()) {
                            detectHelper.onStateChanged(false, 1);
                        }

                        if (callback != null) {
                            callback.onResult(1, getApkPath(), forceUpdate);
                        }

                    } else if (status == DownloadManager.STATUS_FAILED) {
                        // APK下载失败
                        unregisterDownloadReceiver();
                        HabitCache.setDownloadId(0L);
                        itemAdapter.setVersionInfo(true, 0);

                        if (detectHelper != null && detectHelper.isInForeground()) {
                            detectHelper.onStateChanged(false, 1);
                        }

                        if (callback != null) {
                            callback.onResult(2, "", forceUpdate);
                        }
                    }
                }
            }
        }
    }

    /**
     * When connectivity changes and a network is available, calls resumeDownload to reattach to
     * the system download and retry the silent version check. Losing the network is only logged.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = conn.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // 网络可用，继续下载
                    Log.d("PersonCenterFragment02", "onReceive: network change---> available");
                    PersonCenterFragment02.this.resumeDownload();

                } else {
                    Log.d("PersonCenterFragment02", "onReceive: network change---> unavailable");
                }
            }
        }
    }

    /**
     * Identifies each menu row. The adapter stores it per row, and onItemClick and updateItem
     * switch on it.
     */
    public enum KeyType {
        TypeInfo,
        TypeResource,
        TypeCloud,
        TypeSystemMessage,
        TypeRecord,
        TypeMessage,
        TypeSetting,
        TypeShare,
        TypeDemoCenter,
        TypeHelp,
        TypeAbout,
        TypeIntro,
        TypePrivacy,
        TypeAgreenment,
        TypePrivacySetting,
        TypeVersion,
        TypeTermsService,
        TypeTrialVersion,
        Type32BitVersion,
        TypeOdmStore,
        TypeOdmHome
    }

}
