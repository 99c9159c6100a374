/*
 * Checks the server for an app upgrade and, for forced upgrades, drives the download and install
 * of the new APK. checkUpgrade stores the offered upgrade; if it is forced, it compares the MD5 of
 * an APK already on disk with the one in the download URL, then shows the install prompt or
 * UpdateDialog on the main thread. Confirming UpdateDialog starts a DownloadTask whose progress
 * updates notification id 0 and the open dialog; a failure offers retry or exit, and completion
 * offers install. release stops the pending check, a running download and queued UI work.
 */
package com.dalvafen.modulelogin.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.dialog.UpdateDialog;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.thread.DownloadTask;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.NotificationHelper;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppUpdateHelper implements DownloadTask.DownloadListener, UpdateDialog.UpdateDialogListener {

    private NotificationHelper notifyHelper;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private LoginUserInfo upgradeInfo;
    /**
     * Id of the pending upgrade check call; 0 means none is in flight.
     */
    private long requestId;
    /**
     * One builder reused for every progress update, so the same notification is changed in place.
     */
    private final android.app.Notification.Builder notificationBuilder;
    ProcessDetectHelper.ForegroundChecker detectHelper;
    private DownloadTask downloadTask;
    private UpdateDialog updateDialog;

    public AppUpdateHelper(Context context) {
        this.context = context;
        notifyHelper = new NotificationHelper(context);
        notificationBuilder = notifyHelper.createBuilder(context, 0);
        detectHelper = ProcessDetectHelper.getCallback();
    }

    /**
     * Needs upgradeInfo to have been set by checkUpgrade, since the task takes its version and
     * URL.
     */
    private void startDownload(Context context) {
        setDetectEnabled(true);
        downloadTask = new DownloadTask(context, upgradeInfo.getVersion(), upgradeInfo.getUrl(), 0);
        downloadTask.setDownloadListener(this);
        downloadTask.start();
    }

    /**
     * 查看是否需要今天还需要检测升级
     *
     * @param force 是否为强制检测
     */
    public static boolean shouldCheckToday(boolean force) {
        // Compares the calendar day of the last APK prompt with today's, in the default time zone.
        // Any earlier day returns true; on the same day the result is just force.
        long lastTime = HabitCache.getShowApkDownloadTime();
        long current = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return !TextUtils.equals(format.format(lastTime), format.format(current)) || force;
    }

    /**
     * Finishes every tracked activity and then kills the process, so nothing after this call runs.
     */
    private void exitApp() {
        AppManager.getInstance().finishAll();
        Process.killProcess(Process.myPid());
    }

    private String getApkPath() {
        return FileUtils.getApkPath(AppUtils.getAppName(context) + ".apk");
    }

    /**
     * Android O and later start the intent from createInstallIntent directly; older versions go
     * through startInstall. Both use the same path that verifyDownloadedApk checks.
     */
    private void installApk() {
        notifyHelper.cancel(0);
        setDetectEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startActivity(DownloadTask.createInstallIntent(context, new File(getApkPath()), false));
        } else {
            DownloadTask.startInstall(context, new File(getApkPath()), false);
        }
    }

    /**
     * Any forced upgrade returns true. A non-forced one needs notify_method to be null or 1, and
     * counts only when the offered version differs from the last version whose prompt was shown. A
     * null info, or an upgrade flag other than 1, gives false.
     */
    public static boolean isUpgradeRequired(LoginUserInfo loginUserInfo) {
        if (loginUserInfo == null) {
            return false;
        }
        if (loginUserInfo.getUpgrade() != 1) {
            return false;
        }
        if (loginUserInfo.getForce() == 1) {
            return true;
        }
        boolean isNewVersionCheckEnabled = loginUserInfo.getNotify_method() == null || loginUserInfo.getNotify_method() == 1;
        if (!isNewVersionCheckEnabled) {
            return false;
        }
        return !TextUtils.equals(HabitCache.getUpgradeShowedVersion(), loginUserInfo.getVersion());
    }

    /**
     * 设置是否允许获取软件在前台还是后台
     */
    private void setDetectEnabled(boolean enabled) {
        // Enabling always reports the new state; disabling reports it only while the checker says
        // the app is in the foreground.
        if (detectHelper == null) {
            return;
        }
        if (enabled) {
            detectHelper.onStateChanged(true, 1);
        } else {
            if (detectHelper.isInForeground()) {
                detectHelper.onStateChanged(false, 1);
            }
        }
    }

    /**
     * Non-cancelable retry prompt after a failed download. Retry reopens UpdateDialog before
     * onConfirmClick, because onConfirmClick calls setProgress on updateDialog and needs it to be
     * non-null. Exit ends the process.
     */
    private void showForceUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }

        String exitText = context.getString(R.string.update_exit);
        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(context);
        confirmDialog2.setCancelable(false);
        confirmDialog2.setMessageText(context.getString(R.string.update_download_failed));
        confirmDialog2.setConfirmText(context.getString(R.string.update_retry));
        confirmDialog2.setCancelText(exitText);
        confirmDialog2.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void cancel(View v) {
                exitApp();
            }

            @Override
            public void onDismiss(boolean viewClicked) {

            }

            @Override
            public void confirm(View v) {
                showUpdateDialog();
                onConfirmClick();
            }
        });
        confirmDialog2.show();
    }

    /**
     * Install prompt once the APK is ready. Auto-dismiss is off, so the dialog stays open after
     * install is tapped and can be tapped again.
     */
    private void showUpgradeDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }

        String mainText = context.getString(R.string.update_install);
        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(context);
        confirmDialog2.setCancelable(false);
        confirmDialog2.setMessageText(context.getString(R.string.update_download_complete));
        confirmDialog2.setConfirmText(mainText);
        confirmDialog2.setAutoDismiss(false);
        confirmDialog2.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View v) {
                installApk();
            }

            @Override
            public void onDismiss(boolean viewClicked) {

            }

            @Override
            public void cancel(View v) {
            }
        });
        confirmDialog2.show();
        // Called after show, leaving install as the only button.
        confirmDialog2.hideCancelButton();
    }

    /**
     * 显示升级面板，总是强制升级
     */
    private void showUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }

        updateDialog = new UpdateDialog(context, upgradeInfo, true);
        updateDialog.setListener(this);
        updateDialog.show();
    }

    @Override
    public void onProgress(final int state, final int current, final File file, final int error) {
        Log.d("onUpdateProgress", "onUpdateProgress: result--->" + state + "---current-->" + current);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                android.app.Notification.Builder builder = notificationBuilder;
                switch (state) {
                    case 0:
                        // 更新进度
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.setProgress(current);
                        }
                        // current is a percentage of 100 and drives both the bar and the text.
                        builder.setProgress(100, current, false)
                                .setContentTitle(AppUtils.getAppName(context))
                                .setContentText(current + "%")
                                .setOngoing(true)
                                .setAutoCancel(false);
                        notifyHelper.showNotification(0, builder);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        // 关闭通知并弹出重试对话框
                        setDetectEnabled(false);
                        builder.setOngoing(false);
                        notifyHelper.cancel(0);
                        showForceUpdateDialog();
                        break;
                    case 4:
                        // 下载完成，提示安装
                        setDetectEnabled(false);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // From Android N a file Uri cannot be passed to other apps, so the APK
                            // is shared through the FileProvider authority made of the package
                            // name plus .fileProvider, with a read grant.
                            Uri uri = FileProvider.getUriForFile(context, AppUtils.getPackageName(context) + ".fileProvider", file);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            //设置数据和类型
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            //8.0 及以上未允许安装未知来源应用时，改为跳转授权
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
                                // Replaces the install intent, so tapping the notification opens
                                // the permission screen instead.
                                intent = DownloadTask.createInstallPermissionIntent(context, 1);
                            }
                        } else {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        PendingIntent pendingIntent;
                        // Android S requires a mutability flag on PendingIntent, so immutable is
                        // used there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                        }
                        builder.setContentTitle(AppUtils.getAppName(context) + context.getString(ResourceIds.download_complete_title))
                                .setContentText(context.getString(ResourceIds.download_complete_text))
                                .setProgress(0, 0, false)
                                .setOngoing(false)
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true);
                        notifyHelper.showNotification(0, builder);
                        // The notification and the dialog both offer install; the notification
                        // clears itself when tapped.
                        showUpgradeDialog();
                        break;
                    case 5:
                        // 关闭通知
                        builder.setOngoing(false);
                        notifyHelper.cancel(0);
                        break;
                }
            }
        });
    }

    @Override
    public void onExitClick() {
        // release runs first, so the download and queued progress posts stop before the dialog is
        // dismissed and the process is killed.
        release();
        updateDialog.dismiss();
        exitApp();
    }

    public void release() {
        cancelDownloadRequest();

        // The task is cancelled and cleared only while it is running; a finished task keeps its
        // reference.
        if (downloadTask != null) {
            if (downloadTask.isRunning()) {
                downloadTask.cancel();
                downloadTask = null;
            }
        }

        if (mainHandler != null) {
            // Drops every pending progress Runnable, so none runs against a released helper.
            mainHandler.removeCallbacksAndMessages(null);
        }
        setDetectEnabled(false);
    }

    public void cancelDownloadRequest() {
        // Cancels only the upgrade check call, not the APK download.
        if (requestId != 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
    }

    public void checkUpgrade() {
        String requestMD5Data = AppUtils.getUpgradeCheckData(context);
        // The returned id is kept so cancelDownloadRequest can abort this check.
        requestId = ApiManager.peekInstance().getUserApi().checkAppUpgrade(requestMD5Data, null, LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer resultCode, LoginUserInfo loginUserInfo, IOException e) {
                // Cleared first, so a later cancel does not target a finished call.
                requestId = 0;
                if (resultCode != 1) {
                    return;
                }
                if (loginUserInfo != null && TextUtils.isEmpty(loginUserInfo.getError_description())
                        && loginUserInfo.getUpgrade() == 1) {
                    upgradeInfo = loginUserInfo;
                    // A non-forced upgrade is only stored in upgradeInfo; nothing is shown from
                    // here.
                    if (upgradeInfo.getForce() != 1) {
                        return;
                    }
                    // Reads and hashes the file on the callback's thread, and posts only the
                    // dialog choice to the main thread.
                    final boolean verified = verifyDownloadedApk();

                    mainHandler.post(() -> handleCheckResult(verified));
                }
            }

            // The expected MD5 is the part of the URL's file name before the first underscore.
            // Example: a URL ending in /abc123_app.apk gives abc123, which must equal the local
            // file's MD5. A mismatch deletes the local APK so it must be downloaded again; any
            // exception, such as a missing file, leaves the result false.
            private boolean verifyDownloadedApk() {
                String url = upgradeInfo.getUrl();
                boolean matched = false;
                try {
                    String filename = url.substring(url.lastIndexOf("/") + 1);
                    String remoteMD5 = filename.split("_")[0];
                    String localMD5 = EncryptionUtil.getFileMD5(getApkPath());
                    matched = TextUtils.equals(localMD5, remoteMD5);
                    if (!matched) {
                        FileUtils.deleteFile(getApkPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return matched;
            }

            private void handleCheckResult(boolean verified) {
                if (verified) {
                    showUpgradeDialog();
                } else {
                    showUpdateDialog();
                }
            }
        });
    }

    @Override
    public void onConfirmClick() {
        startDownload(context);
        updateDialog.setProgress(0);
    }
}
