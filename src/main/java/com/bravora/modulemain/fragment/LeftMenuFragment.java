/*
 * Builds a navigation menu inside a RecyclerView, reacts to taps on it, and runs three update
 * checks: the main app version through the user API, plus a trial build and a 32-bit build found
 * by reading the file name a download server returns. onCreateView fixes the order of work: the
 * ODM manager and config are read, initMenuFlags turns them into the static show flags,
 * buildMenuItems adds entries to the adapter in display order, and initData loads account data,
 * notification builders and the first silent version check. Network callbacks and download
 * progress reach the UI through the shared handler, either as message codes or as posted
 * Runnables. The state value 0, 1 or 2 ties each download to its adapter item, notification
 * builder and notification id, and onDestroy cancels downloads, the pending request and the
 * connectivity receiver.
 */
package com.bravora.modulemain.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.pojo.user.WeChatInfo;
import com.dalvafen.modulelogin.business.protocol.ProtocolUtils;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.LoadingDialog2;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.thread.DownloadTask;
import com.bravora.commonutils.utils.NotificationHelper;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.LeftMenuItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.dialog.LogoutConfirmDialog;
import com.bravora.modulemain.event.CloudRefreshEvent;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements three callbacks: item clicks from the adapter, DownloadTask progress for all three
 * downloads, and cloud refresh events. It subscribes to cloud refresh events in initData and
 * unsubscribes in onDestroy.
 */
public class LeftMenuFragment extends BaseFragment implements LeftMenuItemRecyclerAdapter.ItemClickListener, DownloadTask.DownloadListener, CloudRefreshEvent.OnCloudRefreshListener {

    /**
     * ODM configuration whose settings list adds the agreement, terms and about entries in
     * buildMenuItems. It is set in onCreateView before the menu is built.
     */
    private JAODMConfigInfo configInfo;

    /**
     * Static flags are shared by every instance and rewritten by initMenuFlags on each
     * onCreateView, so the initial values only matter until then. In horizontalMode the horizontal
     * row is added and the resource entry is hidden in both branches of initMenuFlags.
     */
    private static boolean horizontalMode = true;
    private static boolean showResource = true;
    private static boolean showSetting = true;
    private static boolean showShare = true;
    private static boolean showHelp = true;

    private static boolean showAlarm = true;
    private static boolean showPrivacy = true;
    private static boolean showIntro = true;
    /**
     * initMenuFlags leaves this flag untouched, so the demo center entry keeps its initial value
     * of true.
     */
    private static boolean showDemoCenter = true;

    private static boolean showInformation = false;

    /**
     * Translates the JAMe config into the show flags. A getHorizontalItem of 0 selects the
     * vertical list and any other value selects horizontal mode. A getListItem of 0 means
     * defaults: setting, share and help are shown, privacy, intro and alarm are hidden, and
     * resource is shown only in vertical mode. A non-zero value is read through
     * StringUtil.isBitSet with indexes 0 and 3 to 8; indexes 1 and 2 are not consulted.
     */
    private void initMenuFlags() {
        if (jaodmManager.getJaMe().getHorizontalItem() == 0) {
            horizontalMode = false;
        } else {
            horizontalMode = true;
        }
        int listFlags = jaodmManager.getJaMe().getListItem();
        if (listFlags == 0) {
            showSetting = true;
            if (horizontalMode) {
                showResource = false;
            }else {
                showResource = true;
            }
            showShare = true;
            showHelp = true;

            showPrivacy = false;
            showIntro = false;
            showAlarm = false;
        } else {
            if (horizontalMode) {
                showResource = false;
            } else {
                showResource = StringUtil.isBitSet(listFlags, 0);
            }
            showSetting = StringUtil.isBitSet(listFlags, 3);
            showShare = StringUtil.isBitSet(listFlags, 4);
            showHelp = StringUtil.isBitSet(listFlags, 5);

            showPrivacy = StringUtil.isBitSet(listFlags, 6);
            showIntro = StringUtil.isBitSet(listFlags, 7);
            showAlarm = StringUtil.isBitSet(listFlags, 8);
        }

        // The information row is hidden only when the app is in local mode and the config asks to
        // hide it; outside local mode it is forced on. For example, isHideInformationItem()
        // returning true while local mode is off still gives showInformation true.
        JAMe ame = jaodmManager.getJaMe();
        if (ame != null) {
            showInformation = !ame.isHideInformationItem();
            if (!ApiManager.peekInstance().isLocalMode()) {
                showInformation = true;
            }
        }
    }

    /**
     * Identifies each menu entry. The same value is passed to the adapter when an entry is added
     * and comes back in onItemClick, and updateMenuItem uses it to choose which adapter setter
     * receives its varargs.
     */
    public enum KeyType {
        TypeInfo,
        TypeResource,
        TypeCloud,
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
        TypeVersion,
        TypeTermsService,
        TypeTrialVersion,
        Type32BitVersion
    }

    /**
     * Bound by ButterKnife.bind in onCreateView and null before that call, which is why
     * initRecycler runs after the bind.
     */
    @BindView(R2.id.rv_left_menu)
    JARecyclerView mRecyclerView;

    /**
     * Created in initRecycler. updateMenuItem returns early while it is still null, so calls that
     * arrive before onCreateView, such as setUserVisibleHint, are ignored.
     */
    private LeftMenuItemRecyclerAdapter adapter;

    /**
     * Receives the state codes documented on UpdateStateListener from checkVersion, the handler
     * and onUpdateProgress; every call site checks it for null first.
     */
    private UpdateStateListener updateListener;

    /**
     * Assigned in initData before refreshUserInfoItem reads the last login time, login type and
     * names from it.
     */
    PreferenceStore accountCache;

    /**
     * for checking version
     */
    private long requestId;
    /**
     * 欲检测的版本是否正在检测
     */
    private boolean checkingVersion = false;
    /**
     * 目标版本的下载 URL
     */
    private String downloadUrl;
    /**
     * 拉取到的最新版本
     */
    private String latestVersion;
    /**
     * 当前正在运行的版本
     */
    private String currentVersion;
    /**
     * 标记应用是否对比过版本信息
     */
    private boolean versionChecked;
    /**
     * 标记目标版本文件是否已经下载了
     */
    private boolean updateDownloaded = false;
    /**
     * Starts empty rather than null. It is filled from the server response when an upgrade is
     * reported and is passed along with listener state 0.
     */
    private String upgradeDescription = "";

    /**
     * trialTask and bit32Task are created by startTrialDownload and startBit32Download. onDestroy
     * and the matching R.id.Ka taps in onItemClick cancel whichever of the three is running.
     */
    DownloadTask versionTask;
    DownloadTask trialTask;
    DownloadTask bit32Task;
    /**
     * The builders are created in initNotifications with ids 0, 1 and 2, the same ids
     * onUpdateProgress uses to show and cancel the matching notification.
     */
    NotificationHelper notificationHelper;
    Notification.Builder versionNotification;
    Notification.Builder trialNotification;
    Notification.Builder bit32Notification;

    /**
     * Set when the user confirms a trial or 32-bit download and cleared when onUpdateProgress
     * reports an end state. While it is set, onItemClick ignores the R.id.ui tap for that item.
     */
    private boolean trialDownloading = false;
    private boolean bit32Downloading = false;

    /**
     * Each dialog is created lazily on first use and then reused. onDestroy dismisses the loading
     * dialog and vipDialog.
     */
    private LoadingDialog2 loadingDialog;
    private ConfirmDialog2 vipDialog;
    private ConfirmDialog versionDialog;
    private ConfirmDialog trialDialog;
    private ConfirmDialog bit32Dialog;

    /**
     * The shared JAODMManager.mJAODMManager instance. It is assigned in onCreateView before
     * initMenuFlags and buildMenuItems read its JAMe and general settings.
     */
    private JAODMManager jaodmManager;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Version check results arrive here as message codes: 0 no upgrade, 1
     * upgrade available, 2 failure, 3 upgrade plus install prompt. An arg1 of 1 marks a check the
     * user started by tapping.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 无需更新
                case 0:
                    // Only a user-started check shows the up-to-date notice; the silent check at
                    // start-up or on reconnect leaves the UI as it is. The notice closes itself
                    // after 3000 ms through DismissCountDownTimer.
                    if (msg.arg1 == 1) {
                        showLoadingDialog(false, getSourceString(ResourceIds.VERSION_IS_LATEST));
                        new DismissCountDownTimer(3000, 1000).start();
                    }
                    break;
                // 有新版本可下载
                case 1:
                    // Marks the version item with (true, 0), the same values used to reset it
                    // after a download ends, and hands the release notes to the listener as state
                    // 0.
                    updateMenuItem(KeyType.TypeVersion, true, 0);
                    if (updateListener != null) {
                        updateListener.onUpdateState(0, upgradeDescription);
                    }
                    break;
                // Applies the same item marking as code 1, but opens the install prompt instead of
                // notifying the listener.
                case 3:
                    updateMenuItem(KeyType.TypeVersion, true, 0);
                    showVersionDialog(false);
                    break;
                // 检测失败
                case 2:
                    // A failure is shown only for a user-started check, using the single-button
                    // failure variant of the version dialog.
                    if (msg.arg1 == 1) {
                        showVersionDialog(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Registered in onCreateView and unregistered in onDestroy. It reruns the silent version check
     * when a network comes back.
     */
    private ConnectivityReceiver connectivityReceiver;

    public interface UpdateStateListener {

        /**
         * @param state 状态值
         *              <p>0 有新版本, 这时 desc 为新版的更新内容</p>
         *              <p>1 安装包已下载, 这时 desc 为安装包路径</p>
         *              <p>2 下载失败或取消, 这时 desc 为空</p>
         * @param desc  附带内容
         */
        void onUpdateState(int state, String desc);

    }

    /**
     * Order matters here. ButterKnife must bind mRecyclerView before initRecycler, configInfo and
     * jaodmManager must be set before initMenuFlags, and the flags must be final before
     * initRecycler calls buildMenuItems. The layout is inflated with a null parent, so no parent
     * layout params are applied.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(R.layout.i2, null);
        ButterKnife.bind(this, rootView);
        configInfo = JAODMManager.mJAODMManager.getJaodmConfigInfo();
        jaodmManager = JAODMManager.mJAODMManager;
        initMenuFlags();
        initRecycler();
        initData();
        registerNetworkReceiver();
        return rootView;
    }

    /**
     * Cancels running downloads first so they stop reporting progress. It then dismisses the
     * loading dialog, cancels the pending upgrade request and clears requestId, unregisters the
     * connectivity receiver and drops vipDialog.
     */
    @Override
    public void onDestroy() {
        CloudRefreshEvent.getInstance().removeOnCloudRefreshListener(this);
        if (versionTask != null && versionTask.isRunning()) {
            versionTask.cancel();
        }
        if (trialTask != null && trialTask.isRunning()) {
            trialTask.cancel();
        }
        if (bit32Task != null && bit32Task.isRunning()) {
            bit32Task.cancel();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // A non-zero requestId means the checkAppUpgrade call is still outstanding; the callback
        // resets it to 0 when it runs.
        if (requestId != 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
        }
        if (vipDialog != null) {
            if (vipDialog.isShowing()) vipDialog.dismiss();
            vipDialog = null;
        }
    }

    /**
     * This can be called before onCreateView, while adapter is still null, and updateMenuItem
     * returns early then. TypeCloud has no case in updateMenuItem, so the empty varargs are not
     * read.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateMenuItem(KeyType.TypeCloud);
    }

    /**
     * currentVersion comes from the installed version name. latestVersion starts empty so
     * checkVersion can call equals on it before any check succeeds. Builder ids 0, 1 and 2
     * correspond to the main version, trial and 32-bit downloads.
     */
    private void initNotifications() {
        currentVersion = AppUtils.getVersionName(context);
        latestVersion = "";
        notificationHelper = new NotificationHelper(context);
        versionNotification = notificationHelper.createBuilder(context, 0);
        trialNotification = notificationHelper.createBuilder(context, 1);
        bit32Notification = notificationHelper.createBuilder(context, 2);
    }

    /**
     * The adapter and its click listener are attached before buildMenuItems adds every entry to
     * this adapter.
     */
    private void initRecycler() {
        adapter = new LeftMenuItemRecyclerAdapter(context);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new CommonItemDecoration(context, getResources().getColor(R.color.q0), getResources().getDimensionPixelOffset(R.dimen.d), getResources().getDimensionPixelOffset(R.dimen.f), 0));
        buildMenuItems();
    }

    /**
     * The action string is the value of ConnectivityManager.CONNECTIVITY_ACTION, which onReceive
     * compares against before acting.
     */
    private void registerNetworkReceiver() {
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * values are positional and their types depend on key. TypeInfo expects a mode int followed by
     * four values: mode 0 calls setUserInfo with a title, an Integer drawable id, date and time,
     * and any other mode calls updateUserInfo with a title, an image URL, date and time. The three
     * version keys expect a Boolean and an Integer, so (TypeVersion, true, 0) becomes
     * setVersionInfo(true, 0). A missing value or wrong type throws at the cast; other keys are
     * ignored.
     */
    final void updateMenuItem(KeyType key, Object... values) {
        if (adapter == null) return;
        switch (key) {
            case TypeInfo:
                if ((int)values[0] == 0) {
                    adapter.setUserInfo((String) values[1], (Integer)values[2], (String) values[3], (String) values[4]);
                } else {
                    adapter.updateUserInfo((String) values[1], (String) values[2], (String) values[3], (String) values[4]);
                }
                break;
            case TypeVersion:
                adapter.setVersionInfo((Boolean)values[0], (Integer) values[1]);
                break;
            case TypeTrialVersion:
                adapter.setTrialVersion((Boolean)values[0], (Integer) values[1]);
                break;
            case Type32BitVersion:
                adapter.setBit32Version((Boolean)values[0], (Integer) values[1]);
                break;
            default:
                break;
        }
    }

    /**
     * When neither a portrait URL nor a nickname is cached, the row is filled asynchronously by
     * loadAccountInfo. Otherwise it is updated in place (mode 1) with the greeting, the cached
     * nickname and the portrait URL.
     */
    final void updateAccountItem(String date, String time) {
        String portrait = accountCache.getHeadImageUrl();
        String name = accountCache.getNickname();
        if (TextUtils.isEmpty(portrait) && TextUtils.isEmpty(name)) {
            loadAccountInfo(date, time);
        } else {
            updateMenuItem(KeyType.TypeInfo, 1, getSourceString(ResourceIds.GREETING) + ", " + accountCache.getNickname(), portrait, date, time);
        }
    }

    /**
     * Builds the last-login date and time strings, then picks the row content. Local mode shows
     * the guest greeting with the P3 mipmap, login type 1 goes through updateAccountItem, and any
     * other type greets the stored user name.
     */
    private void refreshUserInfoItem() {
        String lastLoginDate;
        String lastLoginTime;
        long lastLoginTimestamp = accountCache.getLastLoginTime();

        // A stored time of 0 means no login was recorded, so the date is left empty and the time
        // slot carries the no-record text.
        if (lastLoginTimestamp == 0) {
            lastLoginDate = "";
            lastLoginTime = getSourceString(ResourceIds.NO_LOGIN_RECORD);
        } else {
            // The pattern gives a 16-character string: indexes 0 to 9 hold the date and index 11
            // onward holds the 12-hour clock. For 14:05 local time, hh gives 02:05 and AM_PM is 1,
            // so the slot becomes 02:05 followed by the PM string.
            String dateTime = new SimpleDateFormat
                    ("yyyy-MM-dd hh:mm", Locale.getDefault()).format(lastLoginTimestamp);
            lastLoginDate = dateTime.substring(0, 10);
            lastLoginTime = dateTime.substring(11);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastLoginTimestamp);
            boolean isPm = (cal.get(Calendar.AM_PM) == 1 ? true : false);
            lastLoginDate = getSourceString(ResourceIds.LAST_LOGIN) + " " + lastLoginDate;
            lastLoginTime = lastLoginTime + " " + (isPm ? getSourceString(ResourceIds.TIME_PM) : getSourceString(ResourceIds.TIME_AM));
        }

        int logType = accountCache.getLoginType();
        if (ApiManager.peekInstance().isLocalMode()) {
            updateMenuItem(KeyType.TypeInfo, 0, getSourceString(ResourceIds.GREETING) + ", "
                    + getSourceString(ResourceIds.GUEST_NAME), R.mipmap.P3, lastLoginDate, lastLoginTime);
        } else if (logType == 1) {
            updateAccountItem(lastLoginDate, lastLoginTime);
        } else {
            updateMenuItem(KeyType.TypeInfo, 0, getSourceString(ResourceIds.GREETING) + ", "
                    + accountCache.getUserName(), R.mipmap.P3, lastLoginDate, lastLoginTime);
        }
    }

    /**
     * Has two paths. Once a check has succeeded (versionChecked), no request is sent: a silent
     * call returns at once and a user call reports from the cached latestVersion. Before that, one
     * checkAppUpgrade request is issued, and checkingVersion blocks a second one until the
     * callback runs. A failed request leaves versionChecked false, so the next call, for example
     * from the connectivity receiver, tries again.
     */
    private void checkVersion(boolean isClickCheck) {
        if (versionChecked) {
            if (!isClickCheck) return;
            // A differing latestVersion means an upgrade exists. If it was downloaded and the file
            // is still on disk, the listener gets state 1 with the path; otherwise it gets state 0
            // with the notes again.
            if (!latestVersion.equals(currentVersion)) {
                if (updateDownloaded && isApkDownloaded()) {
                    if (updateListener != null) {
                        updateListener.onUpdateState(1, FileUtils.getDownloadPath(AppUtils.getAppName(context)) + ".apk");
                    }
                } else {
                    if (updateListener != null) {
                        updateListener.onUpdateState(0, upgradeDescription);
                    }
                }
            } else {
                // The versions match, so the handler shows the up-to-date notice; arg1 = 1 marks
                // the check as user-started so the notice is not suppressed.
                Message msg = Message.obtain();
                msg.arg1 = 1;
                msg.what = 0;
                handler.sendMessage(msg);
            }
        } else {
            if (checkingVersion) return;
            checkingVersion = true;
            requestId = ApiManager.peekInstance().getUserApi().checkAppUpgrade(currentVersion, null, LoginUserInfo.class,
                    new ResultHandler<Integer, LoginUserInfo>() {
                        @Override
                        public void onResultBack(Integer errType, LoginUserInfo userInfo, IOException e) {
                            // Clearing requestId and checkingVersion first lets the next check
                            // start even when this callback returns early below.
                            requestId = 0L;
                            checkingVersion = false;
                            // Ends quietly when the host activity is already destroyed, so no
                            // dialog is shown on a dead window.
                            if (((Activity) context).isDestroyed()) return;
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            Message msg = Message.obtain();
                            msg.arg1 = isClickCheck ? 1 : 0;
                            // errType 1 is the only value that leads to a parsed result. Even
                            // then, a null body or a non-empty error description counts as a
                            // failure (code 2).
                            if (errType == 1) {
                                if (userInfo == null || !TextUtils.isEmpty(userInfo.getError_description())) {
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                } else {
                                    // versionChecked is set only here, so later calls take the
                                    // cached branch. An upgrade value of 1 stores the version, URL
                                    // and notes. Any other value treats the current version as the
                                    // latest, which makes the cached branch report up to date.
                                    versionChecked = true;
                                    if (userInfo.getUpgrade() == 1) {
                                        msg.what = 1;
                                        latestVersion = userInfo.getVersion();
                                        downloadUrl = userInfo.getUrl();
                                        upgradeDescription = userInfo.getDes();
                                    } else {
                                        msg.what = 0;
                                        latestVersion = currentVersion;
                                    }
                                    handler.sendMessage(msg);
                                }
                            } else {
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                        }
                    });
        }
    }

    /**
     * accountCache must be set before refreshUserInfoItem, and initNotifications must set
     * currentVersion and latestVersion before checkVersion(false) reads them. versionChecked is
     * reset so this first check sends a request.
     */
    private void initData() {
        accountCache = PreferenceStore.getInstance();
        versionChecked = false;
        updateMenuItem(KeyType.TypeCloud);
        refreshUserInfoItem();
        initNotifications();
        checkVersion(false);
        CloudRefreshEvent.getInstance().addOnCloudRefreshListener(this);
    }

    /**
     * Called by DownloadTask; the work is posted to handler so adapter and notification changes
     * run on its looper. state picks the target: 0 main version, 1 trial, 2 32-bit, each with its
     * own builder and notification id. type picks the event: 0 progress, 4 finished with a file, 1
     * to 3 ended without one, 5 cleanup that leaves the item and listener alone; other values are
     * ignored.
     */
    @Override
    public void onUpdateProgress(int type, int progress, File file, int state) {
        Log.d("onUpdateProgress", "onUpdateProgress: result--->" + type + "---current-->" + progress);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Defaults to the main version builder and id 0, so any state other than 1 or 2
                // falls back to them.
                Notification.Builder builder = versionNotification;
                int noteId = 0;
                if (state == 1) {
                    builder = trialNotification;
                    noteId = 1;
                } else if (state == 2){
                    builder = bit32Notification;
                    noteId = 2;
                }

                switch (type) {
                    // Types 1 to 3 share one path: the item returns to its idle (true, 0) display,
                    // the download flag is cleared, the notification is removed, and the listener
                    // gets state 2 with an empty string.
                    case 1:
                    case 2:
                    case 3:
                        if (state == 0) {
                            adapter.setVersionInfo(true, 0);
                        } else if (state == 1) {
                            adapter.setTrialVersion(true, 0);
                            trialDownloading = false;
                        } else if (state == 2) {
                            adapter.setBit32Version(true, 0);
                            bit32Downloading = false;
                        }
                        // The builder is reused for later notifications of the same kind, so it is
                        // taken out of the ongoing state before the notification is removed.
                        builder.setOngoing(false);
                        notificationHelper.cancelNotification(noteId);

                        if (updateListener != null) {
                            updateListener.onUpdateState(2, "");
                        }
                        break;
                    case 4:
                        // Only the main version download sets updateDownloaded, which checkVersion
                        // reads together with isApkDownloaded.
                        if (state == 0) {
                            adapter.setVersionInfo(true, 0);
                            updateDownloaded = true;
                        } else if (state == 1) {
                            adapter.setTrialVersion(true, 0);
                            trialDownloading = false;
                        } else if (state == 2) {
                            adapter.setBit32Version(true, 0);
                            bit32Downloading = false;
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri apkUri = FileProvider.getUriForFile(context, AppUtils.getPackageName(context) + ".fileProvider", file);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // From Android O, if this app may not request package installs, the
                            // notification opens the permission screen intent from DownloadTask
                            // instead of the installer.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (!context.getPackageManager().canRequestPackageInstalls()) {
                                    intent = DownloadTask.getInstallPermissionIntent(context, 1);
                                }
                            }
                        } else {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        PendingIntent pendingIntent;
                        // Android S and later require an explicit mutability flag on a
                        // PendingIntent, so FLAG_IMMUTABLE is used there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            pendingIntent =
                                    PendingIntent.getActivity(context, 0, intent, 0);
                        }
                        // setProgress(0, 0, false) removes the progress bar, and the finished
                        // notification is not ongoing and cancels itself when tapped.
                        builder.setContentTitle(AppUtils.getAppName(context) + getSourceString(ResourceIds.DOWNLOAD_COMPLETE)).
                                setContentText(getSourceString(ResourceIds.TAP_TO_INSTALL)).
                                setProgress(0, 0, false).setOngoing(false).
                                setContentIntent(pendingIntent).setAutoCancel(true);
                        notificationHelper.showNotification(noteId, builder);
                        if (updateListener != null) {
                            updateListener.onUpdateState(1, file.getAbsolutePath());
                        }
                        break;
                    // Progress is a percentage: 42 sets the item to (false, 42), the bar to 42 of
                    // 100 and the text to 42%. The notification is marked ongoing while the
                    // download runs.
                    case 0:
                        if (state == 0) {
                            adapter.setVersionInfo(false, progress);
                        } else if (state == 1) {
                            adapter.setTrialVersion(false, progress);
                        } else if (state == 2) {
                            adapter.setBit32Version(false, progress);
                        }
                        builder.setProgress(100, progress, false).
                                setContentTitle(AppUtils.getAppName(context)).
                                setContentText(progress + "%").setOngoing(true).
                                setAutoCancel(false);
                        notificationHelper.showNotification(noteId, builder);
                        break;
                    // Type 5 only clears the download flag and the notification; the adapter item
                    // and the listener keep their state.
                    case 5:
                        if (state == 1) {
                            trialDownloading = false;
                        } else if (state == 2) {
                            bit32Downloading = false;
                        }
                        builder.setOngoing(false);
                        notificationHelper.cancelNotification(noteId);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Routes a tap by KeyType. Info, Cloud, Message and Share need an account, so in local mode
     * they open the login dialog instead of their screen. The three version entries react to two
     * views: a tap on R.id.Ka cancels that download and resets the item, and a tap on R.id.ui
     * starts a check.
     */
    @Override
    public void onItemClick(View view, int position, KeyType keyType, String title) {
        IRouter request;
        switch (keyType) {
            case TypeInfo:
                if (ApiManager.peekInstance().isLocalMode()) {
                    showLoginDialog();
                } else {
                    Router.build("com.bradelor.moduleperson.activity.information.personInformationActivity").go(this);
                }
                break;
            case TypeCloud:
                if (ApiManager.peekInstance().isLocalMode()) {
                    showLoginDialog();
                } else {
                    // The cloud screen is opened with the extra from set to 12.
                    request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    request.with("from", 12);
                    request.go(LeftMenuFragment.this);
                }
                break;
            case TypeResource:
                Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity").go(this);
                break;
            case TypeRecord:
                Router.build("com.bravora.modulemain.activity.VideoBackupExploreByDeviceActivity").go(this);
                break;
            case TypeMessage:
                if (ApiManager.peekInstance().isLocalMode()) {
                    showLoginDialog();
                } else {
                    Router.build("com.bradelor.moduleperson.activity.alarm.MessageAlertActivity").go(this);
                }
                break;
            case TypeSetting:
                Router.build("com.bradelor.moduleperson.activity.setting.SettingActivity").go(this);
                break;
            case TypeDemoCenter:
                Router.build("com.bravora.modulemain.activity.democenter.DemoCenterActivity").go(this);
                break;
            case TypeShare:
                if (ApiManager.peekInstance().isLocalMode()) {
                    showLoginDialog();
                } else {
                    Router.build("com.bradelor.moduleperson.activity.share.DeviceShareManageActivity").go(this);
                }
                break;
            case TypeHelp:
                Router.build("com.bradelor.moduleperson.activity.help.UsingHelpActivity02").go(this);
                break;
            // About and Intro open the same screen, titled with the tapped entry's text through
            // the page_title extra.
            case TypeAbout:
            case TypeIntro:
                Bundle bundle = new Bundle();
                bundle.putString("page_title", title);

                request = Router.build("com.bradelor.moduleperson.activity.about.AboutActivity");
                request.with("page_title", title);
                request.go(this);
                break;
            case TypePrivacy:
                // requireContext throws if the fragment is no longer attached.
                ProtocolUtils.openPrivacyPolicy(requireContext());
                break;
            case TypeAgreenment:
                ProtocolUtils.openUserAgreement(requireContext());
                break;
            case TypeTermsService:
                Router.build("com.bradelor.moduleperson.activity.terms.TermsServiceActivity").go(this);
                break;
            case TypeVersion:
                if (view.getId() == R.id.Ka) {
                    updateMenuItem(KeyType.TypeVersion, true, 0);
                    notificationHelper.cancelNotification(0);
                    if (versionTask != null) {
                        if (versionTask.isRunning()) {
                            versionTask.cancel();
                        }
                    }
                } else if (view.getId() == R.id.ui) {
                    // Any outstanding request is cancelled first. The spinner is shown only when
                    // nothing is cached, because the cached branch of checkVersion answers at
                    // once.
                    if (requestId != 0) {
                        JAHttpManager.getInstance().cancelCall(requestId);
                    }
                    if (!versionChecked) {
                        showLoadingDialog(true, getSourceString(ResourceIds.CHECKING_VERSION));
                    }
                    checkVersion(true);
                }
                break;
            case TypeTrialVersion:
                if (view.getId() == R.id.Ka) {
                    updateMenuItem(KeyType.TypeTrialVersion, true, 0);
                    notificationHelper.cancelNotification(1);
                    if (trialTask != null) {
                        if (trialTask.isRunning()) {
                            trialTask.cancel();
                        }
                    }
                } else if (view.getId() == R.id.ui) {
                    // A second tap while a trial download runs is ignored. Unlike the main
                    // version, each tap queries the server again, since nothing is cached.
                    if (trialDownloading) return;
                    showLoadingDialog(true, getSourceString(ResourceIds.CHECKING_VERSION));
                    checkTrialVersion();
                }
                break;
            case Type32BitVersion:
                if (view.getId() == R.id.Ka) {
                    updateMenuItem(KeyType.Type32BitVersion, true, 0);
                    notificationHelper.cancelNotification(2);
                    if (bit32Task != null) {
                        if (bit32Task.isRunning()) {
                            bit32Task.cancel();
                        }
                    }
                } else if (view.getId() == R.id.ui) {
                    if (bit32Downloading) return;
                    showLoadingDialog(true, getSourceString(ResourceIds.CHECKING_BIT32_VERSION));
                    checkBit32Version();
                }
                break;
        }
    }

    /**
     * Reuses one dialog and configures it only when it is not already showing, so a call while it
     * is visible changes nothing. isClickCheck true shows the failure text with a single OK
     * button. False shows the install prompt, whose left button opens the installer for the
     * appName_latestVersion.apk file in the download folder.
     */
    private void showVersionDialog(boolean isClickCheck) {
        if (versionDialog == null) {
            versionDialog = new ConfirmDialog(context);
        }
        if (!versionDialog.isShowing()) {
            versionDialog.show();
            // The positive button is made visible again on each show because the failure variant
            // hides it.
            versionDialog.positiveButton.setVisibility(View.VISIBLE);
            String messageStr = "";
            String leftStr = "";
            if (isClickCheck) {
                messageStr = getSourceString(ResourceIds.CHECK_VERSION_FAILED);
                leftStr = getSourceString(ResourceIds.COMMON_OK);
                versionDialog.positiveButton.setVisibility(View.GONE);
            } else {
                messageStr = getSourceString(ResourceIds.INSTALL_PROMPT);
                leftStr = getSourceString(ResourceIds.INSTALL);
            }
            versionDialog.messageView.setText(messageStr);
            versionDialog.negativeButton.setText(leftStr);
            versionDialog.negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.t));
            versionDialog.negativeButton.setTextColor(getResources().getColor(R.color.B));
            versionDialog.positiveButton.setText(getSourceString(ResourceIds.COMMON_CANCEL));
            versionDialog.positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.t));

            versionDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isClickCheck) {
                        versionDialog.dismiss();
                    } else {
                        String targetPath = FileUtils.getDownloadPath(AppUtils.getAppName(context) + "_" + latestVersion + ".apk");
                        File file = new File(targetPath);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Uses the same URI choice as onUpdateProgress: a FileProvider content URI
                        // with a read grant from Android N, and a file URI before that.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            Uri apkUri = FileProvider.getUriForFile(context, AppUtils.getPackageName(context) + ".fileProvider", file);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        startActivity(intent);
                    }
                }
            });
            versionDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    versionDialog.dismiss();
                }
            });
        }
    }

    /**
     * Closes the loading dialog when the countdown ends and ignores the ticks. It is created with
     * 3000 and 1000, so a notice shown through showLoadingDialog stays for three seconds.
     */
    private class DismissCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         * to {@link #start()} until the countdown is done and {@link #onFinish()}
         * is called.
         * @param countDownInterval The interval along the way to receive
         * {@link #onTick(long)} callbacks.
         */
        public DismissCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            
        }

        @Override
        public void onFinish() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onCloudRefresh(boolean vipEnable) {
        // Posts the insert to handler so the adapter change runs on its looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.insertVerticalItem(R.mipmap.A3, KeyType.TypeCloud, getSourceString(ResourceIds.MENU_CLOUD), false);
            }
        });
    }

    /**
     * Adds entries in display order, each behind its flag: user info, horizontal row, cloud (when
     * HabitCache reports cloud enabled), setting, resource, share, demo center, help, intro and
     * privacy. The ODM settings entries follow, and the version item comes last with the installed
     * version name.
     */
    private void buildMenuItems() {
        if (showInformation) {
            adapter.addUserInfoItem();
        }
        if (horizontalMode) {
            adapter.addHorizontalItem();
        }
        if (HabitCache.isCloudEnabled()) {
            adapter.addItem(R.mipmap.B3, KeyType.TypeCloud, getSourceString(ResourceIds.MENU_CLOUD));
        }
        if (showSetting) {
            adapter.addItem(R.mipmap.K3, KeyType.TypeSetting, getSourceString(ResourceIds.MENU_SETTING));
        }
        if (showResource) {
            adapter.addItem(R.mipmap.E3, KeyType.TypeResource, getSourceString(ResourceIds.MENU_LOCAL_IMAGES) + "/" + getSourceString(ResourceIds.MENU_LOCAL_VIDEOS));
        }

        if (showShare) {
            adapter.addItem(R.mipmap.M3, KeyType.TypeShare, getSourceString(ResourceIds.MENU_SHARE));
        }
        if (showDemoCenter) {
            adapter.addItem(R.mipmap.o2, KeyType.TypeDemoCenter, getSourceString(ResourceIds.MENU_DEMO_CENTER));
        }

        // Help appears only when isHideOnlineKf() is false and showHelp is set.
        if (!jaodmManager.getJaGeneral().getUserSettings().isHideOnlineKf()) {
            if (showHelp) {
                adapter.addItem(R.mipmap.H3, KeyType.TypeHelp, getSourceString(ResourceIds.MENU_HELP));
            }
        }
        if (showIntro) {
            adapter.addItem(R.mipmap.C3, KeyType.TypeIntro, getSourceString(ResourceIds.MENU_INTRO));
        }
        if (showPrivacy) {
            adapter.addItem(R.mipmap.I3, KeyType.TypePrivacy, getSourceString(ResourceIds.MENU_PRIVACY));
        }
        // ODM settings entries are added in list order. Only the types userAgreement,
        // termsOfService and companyProfile are recognised, each added when enabled; any other
        // type is skipped.
        List<JAODMConfigInfo.SettingsBean> settings = configInfo.getSettings();
        for (JAODMConfigInfo.SettingsBean settingOdmItem : settings) {
            switch (settingOdmItem.getType()) {
                case "userAgreement":
                    //用户协议
                    if (settingOdmItem.isEnable()) {
                        adapter.addItem(R.mipmap.R3, KeyType.TypeAgreenment, getSourceString(ResourceIds.MENU_USER_AGREEMENT));
                    }
                    break;
                case "termsOfService":
                    if (settingOdmItem.isEnable()) {
                        adapter.addItem(R.mipmap.I3, KeyType.TypeTermsService, getSourceString(ResourceIds.MENU_TERMS_OF_SERVICE));
                    }
                    break;
                case "companyProfile":
                    if (settingOdmItem.isEnable()) {
                        adapter.addItem(R.mipmap.y3, KeyType.TypeAbout, getSourceString(ResourceIds.MENU_ABOUT));
                    }
                    break;
                default:
                    break;
            }
        }
        String version = AppUtils.getVersionName(context);
        adapter.addVersionItem(R.mipmap.T3, KeyType.TypeVersion, getSourceString(ResourceIds.MENU_VERSION), version);
    }

    /**
     * Requests the profile with the stored OAuth access token and open id. The response handler is
     * built with this fragment and the login date and time for the account row.
     */
    private void loadAccountInfo(String lastLoginDate, String lastLoginTime) {
        ApiManager.peekInstance().getOauthApi().fetchWeChatUserInfo(accountCache.getOauthAccessToken(), accountCache.getOauthOpenId(), WeChatInfo.class,
                new WeChatInfoHandler(this, lastLoginDate, lastLoginTime));
    }

    /**
     * Runs on a new thread because an HTTP call may not run on the main thread. It opens the trial
     * download URL, takes the file name from the response and reads the version code between the
     * last underscore and the last dot. It then posts one of three outcomes to handler: an upgrade
     * dialog, an up-to-date notice or a failure notice.
     */
    private void checkTrialVersion() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) DownloadTask.toServer("http://download.example/download/indexm.php?p=trialbuild").openConnection();
                    conn.setConnectTimeout(30 * 1000);
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String fileName = parseFileName(conn);
                        if (!TextUtils.isEmpty(fileName)) {
                            // For example, App_245.apk gives 245. Without an underscore,
                            // lastIndexOf returns -1, so App.apk gives App; parsing fails,
                            // trialVersion stays 0 and the result counts as up to date.
                            String fileVersion = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
                            int nowVersion = AppUtils.getVersionCode(context);
                            int trialVersion = 0;
                            try {
                                trialVersion = Integer.parseInt(fileVersion);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            Log.d("LeftMenuFragment", "nowVersionCode--->" + nowVersion + " trialVersionCode--->" + trialVersion);
                            // Only a strictly higher build code offers the upgrade; an equal code
                            // is reported as up to date.
                            if (nowVersion < trialVersion) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        showTrialUpgradeDialog();
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The spinner is dismissed first because showLoadingDialog
                                        // only fills a dialog that is not already showing; without
                                        // this, the notice text would not replace the spinner.
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        // isAdded skips the resource lookup once the fragment is
                                        // detached. The timer still runs and does nothing if no
                                        // dialog is showing.
                                        if (isAdded()) showLoadingDialog(false, getSourceString(ResourceIds.TRIAL_IS_LATEST));
                                        new DismissCountDownTimer(3000, 1000).start();
                                    }
                                });
                            }
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    if (isAdded()) showLoadingDialog(false, getSourceString(ResourceIds.TRIAL_CHECK_FAILED));
                                    new DismissCountDownTimer(3000, 1000).start();
                                }
                            });
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                if (isAdded()) showLoadingDialog(false, getSourceString(ResourceIds.TRIAL_CHECK_FAILED));
                                new DismissCountDownTimer(3000, 1000).start();
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if (isAdded()) showLoadingDialog(false, getSourceString(ResourceIds.TRIAL_CHECK_FAILED));
                            new DismissCountDownTimer(3000, 1000).start();
                        }
                    });
                }
            }
        };
        new Thread(task).start();
    }

    /**
     * Follows the same flow as checkTrialVersion. The URL comes from the JAMe 32-bit download
     * config, and an up-to-date result shows the generic latest-version text.
     */
    private void checkBit32Version() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // getBit32Download() supplies the same URL that startBit32Download later
                    // downloads from.
                    HttpURLConnection conn = (HttpURLConnection) DownloadTask.toServer(jaodmManager.getJaMe().getBit32Download().getUrl()).openConnection();
                    conn.setConnectTimeout(30 * 1000);
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String fileName = parseFileName(conn);
                        if (!TextUtils.isEmpty(fileName)) {
                            String fileVersion = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
                            int nowVersion = AppUtils.getVersionCode(context);
                            int bit32Version = 0;
                            try {
                                bit32Version = Integer.parseInt(fileVersion);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            Log.d("LeftMenuFragment", "nowVersionCode--->" + nowVersion + " bit32VersionCode--->" + bit32Version);
                            if (nowVersion < bit32Version) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        showBit32UpgradeDialog();
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        if (isAdded()) showLoadingDialog(false, getSourceString(ResourceIds.VERSION_IS_LATEST));
                                        new DismissCountDownTimer(3000, 1000).start();
                                    }
                                });
                            }
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    if (isAdded()) showLoadingDialog(false, getSourceString(ResourceIds.BIT32_CHECK_FAILED));
                                    new DismissCountDownTimer(3000, 1000).start();
                                }
                            });
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                if (isAdded()) showLoadingDialog(false, getSourceString(ResourceIds.BIT32_CHECK_FAILED));
                                new DismissCountDownTimer(3000, 1000).start();
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if (isAdded()) showLoadingDialog(false, getSourceString(ResourceIds.BIT32_CHECK_FAILED));
                            new DismissCountDownTimer(3000, 1000).start();
                        }
                    });
                }
            }
        };
        new Thread(task).start();
    }

    /**
     * Takes the name from Content-Disposition when present, otherwise from the last path segment
     * of the connection URL, and returns it only when it ends in .apk. A null connection or any
     * exception yields null, which callers treat as a failed check.
     */
    private String parseFileName(HttpURLConnection conn ) {
        if (conn == null) return null;
        try  {
            String fileName;
            String disposition = conn.getHeaderField("Content-Disposition");
            if (!TextUtils.isEmpty(disposition) && disposition.length() >= 1) {
                // 9 is the length of filename=, so the rest of the header is URL-decoded and
                // stripped of quotes: filename="App_245.apk" gives App_245.apk.
                fileName = URLDecoder.decode(disposition.substring(disposition.indexOf("filename=") + 9), "UTF-8")
                        .replaceAll("\"", "");
            } else {
                // URL.getFile includes any query string, so a URL with one fails the .apk test
                // below; a path ending in /App_245.apk gives App_245.apk.
                String defaultFileName = conn.getURL().getFile();
                fileName = defaultFileName.substring(defaultFileName.lastIndexOf("/") + 1);
            }
            if (!fileName.endsWith(".apk")) {
                return null;
            }
            Log.d("LeftMenuFragment", "run: fileName-->" + fileName);
            return fileName;
        } catch ( Exception e) {
            e.printStackTrace();
            return  null;
        }
    }

    /**
     * Looks for appName.apk in the folder returned by FileUtils.getDownloadPath. checkVersion uses
     * it together with updateDownloaded before reporting state 1.
     */
    private boolean isApkDownloaded() {
        String targetPath = FileUtils.getDownloadPath(AppUtils.getAppName(context) + ".apk");
        File file = new File(targetPath);
        return file.exists();
    }

    /**
     * The item is reset before the task starts. The last constructor argument, 1, matches the
     * state value that onUpdateProgress handles as the trial download, and this fragment receives
     * the progress.
     */
    private void startTrialDownload() {
        adapter.setTrialVersion(true, 0);
        trialTask = new DownloadTask(context, "", "http://download.example/download/indexm.php?p=trialbuild", 1);
        trialTask.setDownloadListener(this);
        trialTask.start();
    }

    /**
     * Mirrors startTrialDownload, using 2, the state value onUpdateProgress handles as the 32-bit
     * download.
     */
    private void startBit32Download() {
        adapter.setBit32Version(true, 0);
        String bit32Url = jaodmManager.getJaMe().getBit32Download().getUrl();
        bit32Task = new DownloadTask(context, "", bit32Url, 2);
        bit32Task.setDownloadListener(this);
        bit32Task.start();
    }

    /**
     * Creates the dialog once. Message and spinner are applied only when it is not already
     * showing, so callers dismiss it first when they need new text. needProgress false gives a
     * plain text notice.
     */
    private void showLoadingDialog(boolean needProgress, String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(context);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.messageView.setText(message);
            loadingDialog.progressBar.setVisibility(needProgress ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * vipDialog holds a LogoutConfirmDialog; it is created once, shown when not already visible,
     * and dropped in onDestroy.
     */
    private void showLoginDialog() {
        if (vipDialog == null) {
            vipDialog = new LogoutConfirmDialog(context);
        }
        if (!vipDialog.isShowing()) vipDialog.show();
    }

    /**
     * Text, colours and the click listener are set only when the dialog is first created; later
     * calls just show it again. A tap on the button whose id equals RatioDialog.confirmButtonId
     * sets trialDownloading before the download starts, so onItemClick ignores further checks from
     * then on.
     */
    private void showTrialUpgradeDialog() {
        if (trialDialog == null) {
            trialDialog = new ConfirmDialog(context);
            // show() comes before the text setup, the same order showVersionDialog uses. The later
            // show() call then does nothing because the dialog is already showing.
            trialDialog.show();
            trialDialog.messageView.setText(getSourceString(ResourceIds.TRIAL_UPGRADE_PROMPT));
            trialDialog.negativeButton.setText(getSourceString(ResourceIds.COMMON_OK));
            trialDialog.negativeButton.setTextColor(getResources().getColor(R.color.B));
            trialDialog.positiveButton.setText(getSourceString(ResourceIds.COMMON_CANCEL));
            trialDialog.positiveButton.setTextColor(getResources().getColor(R.color.G0));
            trialDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    if (view.getId() == RatioDialog.confirmButtonId) {
                        trialDownloading = true;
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
     * Works like showTrialUpgradeDialog for the 32-bit download, guarded by bit32Downloading.
     */
    private void showBit32UpgradeDialog() {
        if (bit32Dialog == null) {
            bit32Dialog = new ConfirmDialog(context);
            bit32Dialog.show();
            bit32Dialog.messageView.setText(getSourceString(ResourceIds.BIT32_UPGRADE_PROMPT));
            bit32Dialog.negativeButton.setText(getSourceString(ResourceIds.COMMON_OK));
            bit32Dialog.negativeButton.setTextColor(getResources().getColor(R.color.B));
            bit32Dialog.positiveButton.setText(getSourceString(ResourceIds.COMMON_CANCEL));
            bit32Dialog.positiveButton.setTextColor(getResources().getColor(R.color.G0));
            bit32Dialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    if (view.getId() == RatioDialog.confirmButtonId) {
                        bit32Downloading = true;
                        startBit32Download();
                    }
                }
            });
        }
        if (!bit32Dialog.isShowing()) {
            bit32Dialog.show();
        }
    }

    /**
     * Reruns the silent version check when an active network becomes available.
     * checkVersion(false) returns at once after a successful check and skips while a request is in
     * flight, so this receiver causes a request only while no check has succeeded yet.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                // A missing or unavailable active network counts as disconnected, and nothing is
                // done then.
                boolean isNetworkConnected = info != null && info.isAvailable();
                if (isNetworkConnected) {
                    Log.d("LeftMenuFragment", "onReceive: network change---> available");
                    checkVersion(false);
                } else {
                    Log.d("LeftMenuFragment", "onReceive: network change---> unavailable");
                }
            }
        }
    }
}
