package com.bravora.commonutils.thread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an app package (apk) into the app's apk folder and reports to its listener: state 0
 * with the percentage done, 1 a bad address or answer, 2 a broken transfer, 3 a file that can't
 * be written, 4 done (with the file), 5 cancelled. The last value passed to the listener is the
 * task's type (0 the app, 1 a trial build, 2 the 32-bit build), which also names the file.
 */
public class DownloadTask {

    public interface DownloadListener {
        /**
         * The download's state (see the class), the percentage done, the file and the task type.
         */
        default void onProgress(int state, int current, File file, int type) {
            onUpdateProgress(state, current, file, type);
        }

        default void onUpdateProgress(int state, int current, File file, int type) {
        }
    }

    /**
     * The same report as DownloadListener.onProgress, as one method.
     */
    public interface ProgressListener {
        void onProgress(int state, int current, File file, int type);
    }

    private static volatile DownloadTask running;

    private final Context context;
    private final String version;
    private final String url;
    private final int type;
    private DownloadListener listener;
    private volatile boolean cancelled;
    private volatile boolean downloading;

    public DownloadTask(Context context, String version, String url, int type) {
        this.context = context.getApplicationContext();
        this.version = version;
        this.url = url;
        this.type = type;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setProgressListener(final ProgressListener progressListener) {
        this.listener = progressListener == null ? null : new DownloadListener() {
            @Override
            public void onProgress(int state, int current, File file, int type) {
                progressListener.onProgress(state, current, file, type);
            }
        };
    }

    /**
     * The file the package goes to: the app name (with the type for trial and 32-bit builds) and
     * ".apk" in the apk folder.
     */
    File getTarget() {
        String name = AppUtils.getAppName(context) + (type == 0 ? "" : String.valueOf(type)) + ".apk";
        return new File(FileUtils.getApkPath(name));
    }

    private void report(int state, int current, File file) {
        if (listener != null) {
            listener.onProgress(state, current, file, type);
        }
    }

    public void start() {
        if (downloading) {
            return;
        }
        cancelled = false;
        downloading = true;
        running = this;
        new Thread(this::download, "DownloadTask").start();
    }

    private void download() {
        File target = getTarget();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) toServer(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                report(1, 0, null);
                return;
            }
            long total = connection.getContentLength();
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                report(3, 0, null);
                return;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        report(5, lastPercent < 0 ? 0 : lastPercent, null);
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        report(0, percent, null);
                    }
                }
            } catch (IOException e) {
                report(2, 0, null);
                return;
            }
            report(4, 100, target);
        } catch (IOException | IllegalArgumentException e) {
            report(1, 0, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            downloading = false;
            if (running == this) {
                running = null;
            }
        }
    }

    /**
     * The address the package is fetched from: the server setting (the system property
     * dalvafen.cloud.url, which the app's other requests follow too) with the path and query of the
     * given address; while the setting is empty nothing is fetched (a bad address).
     */
    public static URL toServer(String url) throws IOException {
        String server = System.getProperty("dalvafen.cloud.url");
        if (server == null || server.isEmpty()) {
            throw new IOException("no server set: the system property dalvafen.cloud.url is empty");
        }
        URL named = new URL(url);
        URL base = new URL(server);
        return new URL(base.getProtocol(), base.getHost(), base.getPort(), named.getFile());
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Whether any download runs now.
     */
    public static boolean isRunning() {
        DownloadTask task = running;
        return task != null && task.downloading;
    }

    /**
     * Cancels the download that runs now, if any.
     */
    public static void stopDownload() {
        DownloadTask task = running;
        if (task != null) {
            task.cancel();
        }
    }

    // ---- installing ----

    /**
     * The intent that installs the package; newTask adds FLAG_ACTIVITY_NEW_TASK for starting it
     * from outside an activity.
     */
    public static Intent createInstallIntent(Context context, File apk, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AppUtils.getPackageName(context) + ".fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent getInstallIntent(Context context, File apk, boolean newTask) {
        return createInstallIntent(context, apk, newTask);
    }

    public static void startInstall(Context context, File apk, boolean newTask) {
        context.startActivity(createInstallIntent(context, apk, newTask || !(context instanceof Activity)));
    }

    public static void installApk(Activity activity, File apk, boolean newTask) {
        startInstall(activity, apk, newTask);
    }

    /**
     * The settings page where the user lets the app install packages (Android 8.0 and later).
     */
    public static Intent createInstallPermissionIntent(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + AppUtils.getPackageName(context)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getInstallPermissionIntent(Context context, int requestCode) {
        return createInstallPermissionIntent(context, requestCode);
    }
}
