/*
 * Checks the server for an app upgrade, downloads the new APK and tells the LoginView when to show
 * progress, an install prompt or a retry state. onAttached chooses the system DownloadManager when
 * its provider package is enabled and a DownloadTask otherwise, resumes any download whose id is
 * kept in HabitCache, asks for upgrade info and registers connectivity and unread-message
 * receivers. requestUpdateInfo fills updateInfo and compares the local APK's MD5 with the prefix
 * of the URL's last path segment to choose between the install dialog and the upgrade info view.
 * System downloads are followed by a Handler poll and by a completion broadcast, both keyed on the
 * stored download id; onDestroy2 unregisters receivers, cancels the request and clears the
 * handler.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.app.DownloadManager;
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
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.mvpbase.Presenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.thread.DownloadTask;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.MarketUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.event.CloudRefreshEvent;
import com.bravora.modulemain.mvpdisplay.contact.LoginView;
import com.bravora.modulemain.utils.CloudConfigManager;
import com.bravora.modulemain.utils.CloudStatusUtils;
import com.bravora.modulemain.utils.LoginUserHolder;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 首页更新，信息检查处理器
 * </pre>
 */
public class ApkUpdatePresenter extends BasePresenter<LoginView> implements Presenter<LoginView> {

    /**
     * Id of the upgrade request in flight; while non-zero, requestUpdateInfo returns at once, and
     * onDestroy2 cancels it through JAHttpManager.
     */
    private long requestId;
    /**
     * 验证。登录获取一些信息。
     */
    private boolean loaded;
    /**
     * Upgrade info from the last check that reported upgrade == 1, or restored from HabitCache
     * JSON when a system download is resumed; startUpdate needs it non-null, and the download
     * callbacks read its force flag.
     */
    private LoginUserInfo updateInfo;
    /**
     * 系统下载管理器对象
     */
    private DownloadManager downloadManager;
    /**
     * 下载应用广播接受者
     */
    private DownloadCompleteReceiver downloadReceiver;
    /**
     * Counts consecutive polls that find the download paused while waiting for network; the
     * post-increment compares the old value, so the 11th such poll, about 11 s at the 1 s paused
     * interval, cancels the download.
     */
    private int pollCount;
    /**
     * Created in onAttached on the attaching thread; callbacks treat a null handler as "presenter
     * destroyed" and stop.
     */
    private Handler handler;
    /**
     * One Runnable is reused for the whole poll chain, so removeCallbacks with it cancels any
     * pending poll.
     */
    private Runnable pollRunnable;
    private DownloadTask downloadTask;
    /**
     * Fixed at attach time; true sends downloads through DownloadManager, false through
     * DownloadTask.
     */
    private boolean useSystemDownloader;
    private ConnectivityReceiver connectivityReceiver;
    private UnreadMessageReceiver unreadReceiver;
    /**
     * Set once a downloaded APK is known to be complete or MD5-matched; lets a later
     * requestUpdateInfo(true) go straight to the install dialog if the file still exists.
     */
    private boolean apkReady;
    /**
     * Set only when a system download is resumed at attach, so the MD5 check in requestUpdateInfo
     * does not delete a file that is still being written.
     */
    private boolean downloadInProgress;
    /**
     * Set by cancelUpdate and consumed once in the "record gone" poll branch, so a user cancel
     * produces no failure prompt.
     */
    private boolean cancelledByUser;
    private CloudRefreshEvent.OnCloudRefreshListener cloudRefreshListener;

    /**
     * 是否第一次显示页面
     */
    private boolean firstShow = true;

    /**
     * handler must exist before checkDownloadStatus, which may call schedulePoll, and
     * useSystemDownloader must be set first because checkDownloadStatus returns early without it.
     */
    @Override
    protected void onAttached() {
        handler = new Handler();
        useSystemDownloader = isDownloadManagerEnabled();
        checkDownloadStatus();
        requestUpdateInfo(false);

        // On each broadcast with an available network, the receiver resumes download tracking and
        // retries the upgrade check.
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(connectivityReceiver, filter);

        unreadReceiver = new UnreadMessageReceiver();
        IntentFilter filter1 = new IntentFilter("unread_message");
        getContext().registerReceiver(unreadReceiver, filter1);
        // Only with the cloud store disabled does the presenter listen for cloud refresh events;
        // the listener hops to the handler before touching the view.
        if (!HabitCache.isEnableCloudStore()) {
            cloudRefreshListener = visible -> postLoadingVisible(visible);
            CloudRefreshEvent.getInstance().addOnCloudRefreshListener(cloudRefreshListener);
            CloudConfigManager.getInstance().refreshIfStale(1);
        }
    }

    /**
     * The first visible call defers onDelayedShow by 3000 ms; every later visible call runs it at
     * once, and an invisible call does nothing.
     */
    public void onPageVisible(boolean visible) {
        if (visible && firstShow) {
            firstShow = false;
            if (handler != null) {
                handler.postDelayed(this::onDelayedShow, 3000);
            }
        } else if (visible) {
            onDelayedShow();
        }
    }

    private void onDelayedShow() {
        // no-op
    }

    public boolean isCloudEnabled() {
        return false;
    }

    @Nullable
    public String getUpdateChannel() {
        return null;
    }

    /**
     * Delegates to isCloudEnabled, so it gives the same answer.
     */
    public boolean isSilentUpdate() {
        return isCloudEnabled();
    }

    @Nullable
    public String getUpdateTip() {
        return getUpdateChannel();
    }

    public boolean isFeatureEnabled() {
        return CloudStatusUtils.hasNonLteDevice();
    }

    public boolean isApiReady() {
        return ApiManager.peekInstance().isLocalMode();
    }

    /**
     * With showOption true both the cloud store flag and getOit4G() == 1 are needed; with false
     * either one is enough. Example: cloud store on and getOit4G() 0 gives false for true and true
     * for false.
     */
    public boolean isUpgradeRequired(boolean showOption) {
        if (showOption) {
            return HabitCache.isEnableCloudStore() && HabitCache.getOit4G() == 1;
        } else {
            return HabitCache.isEnableCloudStore() || HabitCache.getOit4G() == 1;
        }
    }

    public int getUpgradeMode() {
        return HabitCache.getOit4G();
    }


    /**
     * 是否显示在线客服
     */
    public boolean isOnlineKfVisible() {
        return !JAODMManager.mJAODMManager.getJaGeneral().getUserSettings().isHideOnlineKf();
    }

    /**
     * Receivers go first so no broadcast reaches a torn-down presenter, and stopDownloadTracking
     * runs while handler is still set so it can remove the poll. The system download itself is not
     * removed and its id stays in HabitCache, so the next attach resumes it.
     */
    @Override
    public void onDestroy2() {
        if (connectivityReceiver != null) {
            getContext().unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        if (unreadReceiver != null) {
            getContext().unregisterReceiver(unreadReceiver);
            unreadReceiver = null;
        }
        stopDownloadTracking();
        super.onDestroy2();
        if (requestId != 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }

        if (handler != null) {
            if (pollRunnable != null) {
                handler.removeCallbacks(pollRunnable);
                pollRunnable = null;
            }
            // Drops everything still queued, including the 3000 ms delayed show and posted view
            // updates, before the handler is nulled.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Clears the shared user that the upgrade callback set with LoginUserHolder.setUser.
        LoginUserHolder.setUser(null);
        updateInfo = null;
        downloadManager = null;
        // Unlike the system download, a DownloadTask does not outlive the presenter; it is
        // cancelled here.
        if (downloadTask != null) {
            if (downloadTask.isRunning()) {
                downloadTask.cancel();
            }
            downloadTask = null;
        }
        if (cloudRefreshListener != null) {
            CloudRefreshEvent.getInstance().removeOnCloudRefreshListener(cloudRefreshListener);
            cloudRefreshListener = null;
        }
    }

    /**
     * <pre>
     *     desc   : 是否显示添加设备button
     * </pre>
     */
    public boolean shouldShowAddDevice() {
        // For the X35 list style the button is hidden when getBottomAddDeviceItem() is 0 or when
        // isBitSet reports bit 1; every other style shows it.
        JAODMManager.initManager();
        if (JAODMManager.mJAODMManager.getJaIndex() != null
                && JAODMManager.mJAODMManager.getJaIndex().isX35ListODMStyle()) {
            int bottomRightList = JAODMManager.mJAODMManager.getJaIndex().getMyDevice().getBottomAddDeviceItem();
            if (bottomRightList == 0 || StringUtil.isBitSet(bottomRightList, 1)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public boolean isPicVideoHidden() {
        JAODMManager.initManager();
        // A missing getJaMe() section counts as hidden.
        return JAODMManager.mJAODMManager.getJaMe() == null
                || !JAODMManager.mJAODMManager.getJaMe().isShowPicVideo();
    }

    /**
     * Only non-forced upgrades (force != 1) may offer the optional path, and only when an
     * installed market has the upgrade.
     */
    public boolean canShowOptionalUpgrade() {
        if (updateInfo != null && updateInfo.getForce() != 1) {
            return hasMarketUpgrade();
        }
        return false;
    }

    public boolean usesBrowserDownload() {
        return !useSystemDownloader;
    }

    /**
     * On the system path the result is whether DownloadManager removed the stored id; on failure
     * nothing is reset. On the DownloadTask path it returns true even if the task had already
     * stopped. With neither it returns false.
     */
    public boolean cancelUpdate() {
        if (useSystemDownloader) {
            long id = HabitCache.getDownloadApkId();
            boolean done = cancelDownload(id);
            if (done) {
                cancelledByUser = true;
                stopDownloadTracking();
                HabitCache.saveDownloadApkId(0);
            }
            return done;
        } else if (downloadTask != null) {
            if (downloadTask.isRunning()) {
                downloadTask.cancel();
            }
            downloadTask = null;
            return true;
        }
        return false;
    }

    /**
     * Needs a URL and a version; returns true once a download path is chosen, while
     * startSystemDownload reports its own no-network case to the view.
     */
    public boolean startUpdate() {
        if (updateInfo == null
                || TextUtils.isEmpty(updateInfo.getUrl())
                || TextUtils.isEmpty(updateInfo.getVersion())) {
            return false;
        }
        if (useSystemDownloader) {
            startSystemDownload(updateInfo.getUrl(), updateInfo.getVersion());
        } else {
            downloadTask = new DownloadTask(getContext(), updateInfo.getVersion(), updateInfo.getUrl(), 0);
            // Progress callbacks are forwarded through onDownloadUpdate, which posts them to
            // handler before the view is touched.
            downloadTask.setProgressListener((state, progress, progressFile, flags) -> {
                onDownloadUpdate(state, progress, progressFile, flags);
            });
            downloadTask.start();
        }
        return true;
    }

    /**
     * showUi only decides whether the result is pushed to the view; the request is made either
     * way. It returns early without a view or while a request is pending.
     */
    public void requestUpdateInfo(boolean showUi) {
        if (getContext() == null || getView() == null) {
            return;
        }
        if (requestId != 0) {
            return;
        }

        // Once a check has succeeded the server is not asked again for the presenter's lifetime;
        // the cached result is shown only when showUi is true.
        if (loaded) {
            if (showUi) {
                if (updateInfo != null) {
                    if (apkReady && apkFileExists()) {
                        getView().showInstallDialog(getApkPath(), updateInfo.getForce() == 1, true);
                    } else {
                        getView().showUserInfo(updateInfo, true);
                    }
                } else {
                    getView().showLoginForm();
                }
            }
            return;
        }

        // Sends the channel id and the market ids known on the device so the server can answer per
        // market.
        String channel = AppUtils.getChannelId(getContext());
        List<Integer> marketIds = MarketUtils.getInstance().getMarketIds(getContext());
        ApiManager.peekInstance().getUserApi().checkAppUpgrade(channel, marketIds, LoginUserInfo.class,
                new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginUserInfo result, IOException e) {
                        // Cleared before the view check so a later call is not blocked even when
                        // the view has gone.
                        requestId = 0;
                        // A null handler means onDestroy2 has already run.
                        if (getView() == null || handler == null) {
                            return;
                        }
                        // Only code 1 with an empty error_description counts as success; loaded is
                        // set even when no upgrade is offered.
                        if (code == 1) {
                            if (result != null
                                    && TextUtils.isEmpty(result.getError_description())) {
                                loaded = true;
                                if (result.getUpgrade() == 1) {
                                    updateInfo = result;
                                    LoginUserHolder.setUser(result);
                                    boolean matched = false;
                                    try {
                                        // The expected MD5 is the part of the URL's last path
                                        // segment before the first "_", e.g. ".../abc123_app.apk"
                                        // gives "abc123"; it matches only if both hashes are
                                        // non-empty and equal.
                                        String md5Local = EncryptionUtil.computeFileMd5(getApkPath());
                                        int lastIndex = result.getUrl().lastIndexOf("/") + 1;
                                        String md5Server = result.getUrl().substring(lastIndex).split("_")[0];
                                        if (!TextUtils.isEmpty(md5Local) && !TextUtils.isEmpty(md5Server) && TextUtils.equals(md5Local, md5Server)) {
                                            matched = true;
                                        }
                                        // apk md5值校验不通过，如果不是下载进度(即没有下载任务在跑)，删除apk
                                        if (!matched && !downloadInProgress) {
                                            FileUtils.deleteFile(getApkPath());
                                        }
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }
                                    // A matching APK shows the install dialog even when showUi is
                                    // false; otherwise showUi is passed on as the upgrade view's
                                    // dialog flag.
                                    if (matched) {
                                        apkReady = true;
                                        handler.post(() -> showForceUpdate(result));
                                    } else {
                                        handler.post(() -> showOptionalUpdate(result, showUi));
                                    }
                                } else if (showUi) {
                                    handler.post(() -> showLoginPanel());
                                }
                            } else if (showUi) {
                                handler.post(() -> showErrorMessage(result));
                            }
                        } else if (showUi) {
                            handler.post(() -> clearError());
                        }
                    }

                    private void showErrorMessage(LoginUserInfo result) {
                        if (getView() != null) {
                            getView().setAccount(result != null ? result.getError_description() : null);
                        }
                    }

                    private void clearError() {
                        if (getView() != null) {
                            getView().setAccount(null);
                        }
                    }

                    private void showLoginPanel() {
                        if (getView() != null) {
                            getView().showLoginForm();
                        }
                    }

                    private void showOptionalUpdate(LoginUserInfo result, boolean showDialog) {
                        if (getView() != null) {
                            getView().showUserInfo(result, showDialog);
                        }
                    }

                    // Passes true as the third argument, as the cached path in requestUpdateInfo
                    // does; the download-complete paths pass false.
                    private void showForceUpdate(LoginUserInfo result) {
                        if (getView() != null) {
                            boolean force = result.getForce() == 1;
                            getView().showInstallDialog(getApkPath(), force, true);
                        }
                    }
                });
    }

    /**
     * Returns null without a context or version info. On N and later the APK is shared through the
     * FileProvider authority "<package>.fileProvider" with a read grant; setFlags replaces all
     * flags, so only that grant is set. Older releases use a file Uri with FLAG_ACTIVITY_NEW_TASK.
     */
    public Intent buildInstallIntent() {
        if (getContext() == null || updateInfo == null || updateInfo.getVersion() == null) {
            return null;
        }
        String apkPath = getApkPath();
        File apkFile = new File(apkPath);
        Uri apkUri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(getContext(), AppUtils.getPackageName(getContext()) + ".fileProvider", apkFile);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            apkUri = Uri.fromFile(apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Caller guarantees updateInfo is non-null. Returns true at the first local market id that has
     * an entry with market_upgrade 1 and whose market app is installed; an empty or null list
     * gives false.
     */
    private boolean hasMarketUpgrade() {
        // 增加判断，是否有市场ID，且有版本更新，且已安装应用市场
        MarketUtils marketUtils = MarketUtils.getInstance();

        List<LoginUserInfo.MarketUpdateInfo> marketUpgrade = updateInfo.getMarket_update_info();
        if (marketUpgrade != null && marketUpgrade.size() != 0) {
            List<Integer> marketIds
                    = marketUtils.filterMarketIds(marketUtils.getAllMarketIds());
            for (int id : marketIds) {
                for (LoginUserInfo.MarketUpdateInfo info : marketUpgrade) {
                    if (info.getMarket_id() == id
                            && info.getMarket_upgrade() == 1) {
                        if (MarketUtils.getInstance().isMarketInstalled(getContext(), id)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs at attach and on reconnect. A stored id with no DownloadManager record is stale and is
     * reset to 0. A finished or failed download only clears the id and raises no prompt.
     */
    private void checkDownloadStatus() {
        if (!useSystemDownloader || getContext() == null) {
            return;
        }

        if (downloadManager == null) {
            downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }

        long id = HabitCache.getDownloadApkId();
        if (id <= 0) {
            return;
        }

        // 验证下载记录是否存在
        boolean recordFound = isDownloadRecordPresent(id);
        if (!recordFound) {
            HabitCache.saveDownloadApkId(0);
            return;
        }

        // 根据下载状态进行处理
        int status = getDownloadStatus(id);
        switch (status) {
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                if (updateInfo == null) {
                    String info = HabitCache.getDownloadApkInfo();
                    if (!TextUtils.isEmpty(info)) {
                        // The anonymous TypeToken subclass keeps the generic type, so Gson
                        // rebuilds Long keys and LoginUserInfo values from the saved JSON.
                        Type type = new TypeToken<Map<Long, LoginUserInfo>>() {
                        }.getType();
                        Map<Long, LoginUserInfo> apkInfo = JsonUtils.getGson().fromJson(info, type);
                        if (apkInfo != null && apkInfo.containsKey(id)) {
                            updateInfo = apkInfo.get(id);
                        }
                    }
                }
                // Active download: the view gets the current percent, then the completion receiver
                // and the poll take over.
                int progress = getDownloadProgress(id);
                getView().setDownloadProgress(progress);

                registerDownloadReceiver();
                schedulePoll();
                downloadInProgress = true;
                break;
            case DownloadManager.STATUS_FAILED:
            case DownloadManager.STATUS_SUCCESSFUL:
                HabitCache.saveDownloadApkId(0);
                break;
            default:
                break;
        }
    }

    private void updateLoadingVisible(boolean visible) {
        if (getView() == null) {
            return;
        }
        getView().setRememberPassword(visible);
    }

    /**
     * Dropped when detached; otherwise the visibility is applied on the handler's thread through
     * setRememberPassword.
     */
    private void postLoadingVisible(boolean visible) {
        if (handler != null && getView() != null) {
            handler.post(() -> updateLoadingVisible(visible));
        }
    }

    /**
     * progressFile and flags are not used; only state and progress reach the view, on the
     * handler's thread.
     */
    private void onDownloadUpdate(int state, int progress, File progressFile, int flags) {
        if (getView() == null || handler == null) {
            return;
        }
        handler.post(() -> onDownloadStatus(state, progress));
    }

    private void onDownloadStatus(int state, int progress) {
        if (getView() == null) {
            return;
        }
        switch (state) {
            case 4:
                // 下载完成
                apkReady = true;
                getView().showInstallDialog(getApkPath(), updateInfo.getForce() == 1, false);
                break;
            case 1:
            case 2:
            case 3:
                // 下载失败或中断
                getView().setLoginEnabled(updateInfo.getForce() == 1);
                break;
            case 0:
                // 下载进度
                getView().setDownloadProgress(progress);
                break;
            default:
                break;
        }
    }

    /**
     * The pending poll is removed before re-posting so only one poll chain runs; the first poll
     * fires after 100 ms.
     */
    private void schedulePoll() {
        if (handler == null) {
            return;
        }
        if (pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        } else {
            pollRunnable = () -> pollDownloadProgress();
        }
        handler.postDelayed(pollRunnable, 100);
    }

    /**
     * Each branch decides whether to post the next poll; a branch that does not post ends the
     * chain. Running polls every 100 ms until progress reaches 100, then leaves the finish to the
     * broadcast; paused and pending poll every 1000 ms.
     */
    private void pollDownloadProgress() {
        if (handler == null || getView() == null) {
            return;
        }

        long id = HabitCache.getDownloadApkId();
        int status = getDownloadStatus(id);
        switch (status) {
            case DownloadManager.STATUS_RUNNING:
                int progress = getDownloadProgress(id);
                getView().setDownloadProgress(progress);

                if (progress < 100) {
                    handler.postDelayed(pollRunnable, 100);
                }
                pollCount = 0;
                break;
            case DownloadManager.STATUS_FAILED:
            case DownloadManager.STATUS_SUCCESSFUL:
                // 由下载完成广播处理
                break;
            case DownloadManager.STATUS_PAUSED:
                int reason = getDownloadReason(id);
                if (reason == DownloadManager.PAUSED_WAITING_FOR_NETWORK
                        && pollCount++ == 10) {
                    // no network, reset repeat count and cancel task
                    pollCount = 0;
                    if (cancelDownload(id)) {
                        stopDownloadTracking();
                        HabitCache.saveDownloadApkId(0);

                        getView().setLoginEnabled(updateInfo.getForce() == 1);
                        break;
                    }
                }
                handler.postDelayed(pollRunnable, 1000);
                break;
            // -1 means no DownloadManager or no row for the id. The record is checked again; if it
            // is truly gone, the APK on disk decides, by the same URL-prefix MD5 rule, between the
            // install dialog and the failure state.
            case -1:
                if (isDownloadRecordPresent(id)) {
                    handler.postDelayed(pollRunnable, 1000);
                    break;
                }
                stopDownloadTracking();
                HabitCache.saveDownloadApkId(0);
                if (cancelledByUser) {
                    // 用户主动取消，不再提示
                    cancelledByUser = false;
                    break;
                }
                boolean matched = false;
                if (new File(getApkPath()).exists()) {
                    String md5Local = EncryptionUtil.computeFileMd5(getApkPath());
                    int lastIndex = updateInfo.getUrl().lastIndexOf("/") + 1;
                    matched = TextUtils.equals(md5Local, updateInfo.getUrl().substring(lastIndex).split("_")[0]);
                }
                if (matched) {
                    //提示下载完成
                    HabitCache.saveDownloadApkId(0);
                    apkReady = true;
                    getView().showInstallDialog(getApkPath(), updateInfo.getForce() == 1, false);
                } else {
                    getView().setLoginEnabled(updateInfo.getForce() == 1);
                }
                break;
            default:
                // pending, keep waiting...
                handler.postDelayed(pollRunnable, 1000);
                break;
        }
    }

    /**
     * 获取下载刻度
     */
    private int getDownloadProgress(long id) {
        // Percent is downloaded * 100 / total, with 100L so the product is computed in long and
        // does not overflow for large files. Example: 30,000,000 of 60,000,000 bytes gives 50. A
        // total of 0 or unknown gives 0.
        int mProgress = 0;
        if (downloadManager != null) {
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    if (total > 0) {
                        mProgress = (int) (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 100L / total);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return mProgress;
    }

    /**
     * True when DownloadManager still has any row for the id.
     */
    private boolean isDownloadRecordPresent(long id) {
        if (downloadManager != null) {
            boolean ret = false;
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    ret = true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return ret;
        }
        return false;
    }

    /**
     * -1 when there is no manager or no row; pollDownloadProgress reads it as "record gone".
     */
    private int getDownloadStatus(long id) {
        if (downloadManager != null) {
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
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
     * Read only in the paused branch; -1 when the row cannot be read.
     */
    private int getDownloadReason(long id) {
        if (downloadManager != null) {
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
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
     * 注册下载广播接收器
     */
    private void registerDownloadReceiver() {
        // The null check keeps the receiver from being registered twice; stopDownloadTracking
        // nulls it again.
        if (getContext() != null && downloadReceiver == null) {
            downloadReceiver = new DownloadCompleteReceiver();
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            getContext().registerReceiver(downloadReceiver, filter);
        }
    }

    @SuppressWarnings("all")
    private boolean isDownloadManagerEnabled() {
        try {
            int state = getContext().getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return !(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 启动客户端下载
     */
    @SuppressWarnings("all")
    private boolean startSystemDownload(String url, String version) {
        if (TextUtils.isEmpty(url) || getContext() == null) {
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            getView().setLoginEnabled(updateInfo.getForce() == 1);
            return false;
        }

        long downloadApkId = HabitCache.getDownloadApkId();
        if (downloadApkId > 0) {
            if (downloadManager == null) {
                downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            }
            // Removes the download left over from an earlier attempt so only one download for this
            // APK exists.
            downloadManager.remove(downloadApkId);
        }
        if (apkFileExists()) {
            FileUtils.deleteFile(getApkPath());
        }

        // 开始客户端下载
        pollCount = 0;
        String title = AppUtils.getAppName(getContext());
        if (version != null) {
            // A version that already starts with "v" or "V" is kept as is: "v1.2" gives "App
            // v1.2", and "1.2" gives "App V1.2".
            if (version.toUpperCase().startsWith("V")) {
                title += " " + version;
            } else {
                title += " V" + version;
            }
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setDescription(getContext().getString(ResourceIds.downloadApkDescription))
                .setDestinationInExternalFilesDir(getContext(), null, "/downloads/apk/" + AppUtils.getAppName(getContext()) + ".apk")
                .setMimeType("application/vnd.android.package-archive");
        // enqueue needs downloadManager, obtained above or in checkDownloadStatus at attach.
        long apkId = downloadManager.enqueue(request);
        // 保存下载Apk的id
        HabitCache.saveDownloadApkId(apkId);
        // Saved as a one-entry map keyed by the download id so checkDownloadStatus can restore
        // updateInfo after the presenter is recreated.
        Map<Long, LoginUserInfo> apkInfo = new HashMap<>(1);
        apkInfo.put(apkId, updateInfo);
        HabitCache.saveDownloadApkInfo(JsonUtils.getGson().toJson(apkInfo));

        registerDownloadReceiver();
        schedulePoll();
        return true;
    }

    /**
     * remove returns the number of downloads removed; only a positive count counts as cancelled.
     */
    private boolean cancelDownload(long id) {
        if (downloadManager != null
                && downloadManager.remove(id) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 停止下载，并取消注册
     */
    private void stopDownloadTracking() {
        if (getContext() != null && downloadReceiver != null) {
            getContext().unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        if (handler != null && pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }

    /**
     * The APK file is named after the app, in the directory FileUtils resolves.
     */
    private String getApkPath() {
        return FileUtils.getApkPath(AppUtils.getAppName(getContext()) + ".apk");
    }

    private boolean apkFileExists() {
        return new File(getApkPath()).exists();
    }

    /**
     * 客户端下载完成广播接收器
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {

        /**
         * Only the download whose id matches the stored one is handled, and nothing happens
         * without updateInfo. Both outcomes clear the stored id and stop tracking so the poll
         * cannot report the same result again.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (downloadManager != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                if (updateInfo == null) {
                    return;
                }
                //下载的应用ID
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                //如果下载的是同一个应用
                if (downloadApkId == HabitCache.getDownloadApkId()) {
                    int status = getDownloadStatus(downloadApkId);
                    switch (status) {
                        case DownloadManager.STATUS_FAILED:
                            //已经下载的文件有错误！关闭下载
                            stopDownloadTracking();
                            //下载进度恢复初始值
                            HabitCache.saveDownloadApkId(0);
                            getView().setLoginEnabled(updateInfo.getForce() == 1);
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            //下载完成
                            stopDownloadTracking();
                            HabitCache.saveDownloadApkId(0);
                            apkReady = true;
                            getView().showInstallDialog(getApkPath(), updateInfo.getForce() == 1, false);
                            break;
                        default:
                            break;
                    }

                }
            }
        }
    }

    /**
     * 网络变化监听器
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Any available network triggers both steps; requestUpdateInfo does nothing once loaded or
         * while a request is pending.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //如果网络状态变化
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    checkDownloadStatus();
                    requestUpdateInfo(false);
                }
            }

        }
    }

    /**
     * Passes unread_count (0 when absent) to setLoginType, and only while online service is
     * visible.
     */
    private class UnreadMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("unread_message".equals(intent.getAction())
                    && ApkUpdatePresenter.this.isOnlineKfVisible()) {
                int unreadCount = intent.getIntExtra("unread_count", 0);
                ApkUpdatePresenter.this.getView().setLoginType(unreadCount);
            }
        }
    }
}
