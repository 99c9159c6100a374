/*
 * Downloads the cloud recordings the user selected, one at a time, from the head of
 * selectedRecords. loadRecords lists the day's records from the channel's event list, querying the
 * server first when the screen is opened from a selection. startDownloadTask looks up the nearest
 * CloudRecord and either reuses a cached TS file whose state the bus reports as DONE, or fetches
 * the record URL and caches its M3U8 segments into that file. videoManager then converts the
 * cached file into the local path on a dedicated handler thread. Its progress callback updates the
 * UI and, on completion, playNextDownload removes the head record and schedules the next one.
 */
package com.bravora.modulemain.activity.videodownload;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.bussiness.bus.RecordsCallback;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.cloud.CloudRecord;
import com.dalvafen.bussiness.device.event.EventBuilder;
import com.dalvafen.bussiness.device.event.EventList;
import com.dalvafen.bussiness.device.event.EventResultListener;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.squareup.otto.Subscribe;
import com.bravora.commonutils.cache.CacheManager;
import com.bravora.commonutils.cache.impl.HttpFileCache;
import com.bravora.commonutils.cache.impl.M3u8CacheSource;
import com.bravora.commonutils.cache.impl.M3u8Source;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.cloud.CloudRecordProvider;
import com.bravora.modulemain.event.DownloadProcessRemoveEvent;
import com.bravora.modulemain.helper.VideoManager;
import com.bravora.modulemain.listenner.PlayerPlayListener;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.bravora.modulemain.utils.ModelPixelSizeHelper;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Registers itself with videoManager as the PlayerPlayListener, so conversion progress comes back
 * through onPlayProgress.
 */
public class CloudVideoDownloadActivity extends BaseVideoDownloadActivity implements PlayerPlayListener {

    /**
     * Created lazily by the first startDownloadTask. Every videoManager download, stop and release
     * call is posted to downloadHandler, so these calls run one after another on this thread.
     */
    private HandlerThread downloadThread;
    private Handler downloadHandler;
    /**
     * Used by downloadLvVideo to post work to the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private DecimalFormat decimalFormat;
    private VideoManager videoManager;

    /**
     * Holds the most recent segment loader so onDestroy can cancel a segment download that is
     * still running.
     */
    private M3u8CacheSource cacheSource = null;

    @Override
    protected void initData() {
        super.initData();

        videoManager = new VideoManager();
        videoManager.setOnPlayerPlayListener(this);
        // The ratio must be formatted with exactly two fraction digits and a '.' separator in
        // every locale, because onPlayProgress parses the text back with Double.parseDouble, which
        // would throw on a comma separator.
        decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
    }

    @Override
    protected void loadRecords() {
        EventList list = channel.getAlarmEventHandler();
        // A CloudRecordProvider is installed when the channel has no handler yet, so the later
        // listByNames and findNearest calls have a list to work on.
        if (list == null) {
            list = new CloudRecordProvider();
            channel.setEventHandler(list);
        }
        // selectTime is in milliseconds; dividing by 1000 gives the seconds that formatDay
        // expects.
        if (fromSelectInfo) {
            queryCloudVideo(list, selectTime);
        } else {
            onSearchResult(true, list.listByNames(DateUtils.formatDay(selectTime / 1000L)));
        }
    }

    // Intentionally empty.
    private void noop(CloudRecord record, String localPath) {
    }

    /**
     * Called when a record finishes. handleRecordFile decides whether processing continues, and a
     * downloaded file is announced to the media scanner. If records remain, the current conversion
     * is stopped and the next one starts one second later with the otherThread flag inverted. For
     * example, onPlayProgress passes false, so the next start receives true and skips setMode(1),
     * since mode 1 is already set. An empty queue ends in mode 2.
     */
    protected void playNextDownload(final boolean otherThread) {
        if (selectedRecords.size() > 0) {
            RecordItemInfoV3 info = selectedRecords.remove(0);
            if (info != null) {
                // When handleRecordFile returns false, the method returns immediately: no next
                // record is scheduled and the mode is left unchanged.
                boolean finishDownload = !handleRecordFile(info, otherThread);
                if (info.isDownloaded()) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(info.getLocalPath())));
                    sendBroadcast(intent);
                }
                if (finishDownload) {
                    return;
                }
            }
        }
        if (selectedRecords.size() > 0) {
            stopDownloadTask();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    startDownloadTask(!otherThread);
                }
            }, 1000);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    setMode(2);
                }
            });
            stopDownloadTask();
        }
    }

    /**
     * Converts the millisecond time to seconds for the query start. A result of 0 lists the day's
     * records from the channel, 1 reports success with a null list, and any other value reports
     * failure.
     */
    public void queryCloudVideo(EventList list, long time) {
        int start = (int) (time / 1000);

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        EventBuilder builder = list.createQueryBuilder().setStart(start);
        builder.setListener(new EventResultListener() {
            @Override
            public void onEventResult(DeviceController deviceController, final int result) {
                // The listener can receive results for other controllers; only results for this
                // screen's channel are handled.
                if (!deviceController.equals(channel)) {
                    return;
                }
                // 置空查询句柄
                eventHandler = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        switch (result) {
                            case 0:
                                onSearchResult(true, channel.getAlarmEventHandler().listByNames(DateUtils.formatDay(selectTime / 1000L)));
                                break;
                            case 1:
                                onSearchResult(true, null);
                                break;
                            default:
                                onSearchResult(false, null);
                                break;
                        }
                    }

                });
            }
        });
        // The builder is stored before commit. If the callback ran synchronously inside commit,
        // its reset of eventHandler to null would then happen last and would not be overwritten by
        // this assignment.
        eventHandler = builder;
        builder.commit();
    }

    @Override
    public int onPlayProgress(int current, int total, boolean finished) {
        // Progress is handled only in mode 1, and a zero total is skipped to avoid dividing by
        // zero. The ratio is rounded to two decimals before scaling; for example, current 1 and
        // total 3 gives 0.333, formatted as "0.33", which becomes 33 percent.
        if (BaseVideoDownloadActivity.mode == 1 && total != 0) {
            String ratioText = decimalFormat.format((float) current / total);
            int percent = (int) (Double.parseDouble(ratioText) * 100d);
            // Reaching the total advances the queue directly on the calling thread, without
            // posting a final percentage.
            if (current >= total) {
                playNextDownload(false);
            } else {
                handler.post(() -> updateProgressUnlessFinishing(percent));
            }
        }
        // Returns -1 in every case.
        return -1;
    }

    @Override
    public void startDownloadTask(final boolean otherThread) {
        if (selectedRecords.size() == 0) {
            return;
        }

        RecordItemInfoV3 info = selectedRecords.get(0);
        info.setDownloadResult(1);
        info.setDownloadProcess(0);
        info.setDownloadSpeed(0L);
        final String localPath = prepareLocalPath(info);
        info.setLocalPath(localPath);

        if (!otherThread) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    setMode(1);
                }
            });
        }

        if (downloadThread == null) {
            downloadThread = new HandlerThread("videoDownload");
            downloadThread.start();
            downloadHandler = new Handler(downloadThread.getLooper());
        }

        // Picks the cloud record nearest to the item's start time. If none is found, the method
        // returns and the item keeps download result 1.
        CloudRecord record = (CloudRecord) channel.getAlarmEventHandler().findNearest(info.getStartTime());
        if (record == null) {
            return;
        }
        if (device.isLvDevice()) {
            downloadLvVideo(record, localPath);
        } else {
            checkCachedTs(record, localPath);
        }
    }

    @Override
    public void stopDownloadTask() {
        if (downloadHandler != null) {
            downloadHandler.post(new Runnable() {
                @Override
                public void run() {
                    videoManager.stopDownload();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadHandler != null) {
            downloadHandler.removeCallbacksAndMessages(null);
            downloadHandler.post(() -> releaseDownloader());
        }
        if (cacheSource != null) {
            cacheSource.cancel();
            cacheSource = null;
        }
    }

    private void releaseDownloader() {
        videoManager.release();
        downloadHandler = null;
        if (downloadThread != null) {
            // quitSafely lets messages that are already due finish before the looper stops.
            downloadThread.quitSafely();
            downloadThread = null;
        }
    }

    private void updateProgressUnlessFinishing(int value) {
        if (isFinishing()) {
            return;
        }
        updateProgress(value);
    }

    public void downloadLvVideo(CloudRecord record, String localPath) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                noop(record, localPath);
            }
        });
    }

    /**
     * The cache file is keyed by uid, channel index plus record path, and record date. If the file
     * exists, bus request 30 returns the stored CloudVideoInfo as JSON. A DONE state converts the
     * file at once using the stored duration; any other state, or a parse failure, fetches the URL
     * again. A result other than 1 leads to no further call. If the file does not exist, the path
     * is posted with code 31 before the URL is requested.
     */
    private void checkCachedTs(final CloudRecord record, final String localPath) {
        File destFile = CacheManager.getCacheFile("ts", 12, uid, channelIndex + record.getPath(), record.getDate(), "cloud_video_ts");
        if (destFile.exists()) {
            BusHelper.request(30, new BusCallback() {
                @Override
                public void onDataAvailable(int result, String body, IOException e) {
                    if (result == 1) {
                        try {
                            CloudVideoInfo info = JsonUtils.getGson().fromJson(body, CloudVideoInfo.class);
                            // A null info or null cache state throws here, and the catch below
                            // treats it like an unfinished cache.
                            if (info.getCacheStat().intValue() != CloudVideoInfo.CacheState.DONE.getState()) {
                                requestDownloadUrl(record, destFile, localPath);
                            } else {
                                startVideoDownload(destFile.getAbsolutePath(), localPath, info.getDuration());
                            }
                        } catch (Exception e1) {
                            requestDownloadUrl(record, destFile, localPath);
                        }
                    }
                }
            }, destFile.getAbsolutePath());
        } else {
            BusHelper.post(31, destFile.getAbsolutePath());
            requestDownloadUrl(record, destFile, localPath);
        }
    }

    /**
     * Marks the download failed (mode 3) on the UI thread and stops the download task.
     */
    private void failDownload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                setMode(3);
            }
        });
        stopDownloadTask();
    }

    /**
     * 请求请求地址信息
     */
    private void requestDownloadUrl(CloudRecord record, final File destFile, final String localPath) {
        record.getUrl(new RecordsCallback() {
            @Override
            public void onDataAvailable(int cmd, String url, String expand, IOException e) {
                // A null URL, or a response containing any of the three error markers, fails the
                // download. Otherwise caching starts with a fresh CloudVideoInfo, so no segment is
                // counted as complete.
                if (url != null && !url.contains("\"error\":3102") && !url.contains("object is not exists") && !url.contains("NoSuchKey")) {
                    startTsDownload(url, destFile, new CloudVideoInfo(), localPath);
                } else {
                    failDownload();
                }
            }
        });
    }

    /**
     * 开始ts下载
     */
    private void startTsDownload(String url, final File destFile, final CloudVideoInfo record, final String localPath) {
        // Returns without loading when CacheManager reports this file's path as its current key.
        if (CacheManager.isCurrentKey(destFile.getAbsolutePath())) {
            return;
        }
        record.setMediaCachePath(destFile.getAbsolutePath());
        JSONArray tempTsNames = null;
        if (!TextUtils.isEmpty(record.getCompleteTs())) {
            try {
                tempTsNames = new JSONArray(record.getCompleteTs());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The segments already completed seed the list, and their count goes to the source. For a
        // fresh CloudVideoInfo, the count is 0.
        final JSONArray completeTs = tempTsNames == null ? new JSONArray() : tempTsNames;
        HttpFileCache cache = new HttpFileCache();
        final M3u8CacheSource m3u8Source = new M3u8CacheSource(cache, destFile, url, completeTs.length());
        cacheSource = m3u8Source;
        m3u8Source.setListener(new M3u8Source.M3u8Listener() {
            @Override
            public void onProgress(int size) {
                failDownload();
            }

            @Override
            public void onSegmentDone(HttpFileCache.HttpSource source) {
                record.setDuration((int) m3u8Source.getTotalDuration());
                int count = 0;
                if (record.getM3u8ListCount() != null) {
                    count = record.getM3u8ListCount().intValue();
                }
                record.setM3u8ListCount(++count);
                record.setCacheStat(CloudVideoInfo.CacheState.AVAILABLE.getState());
                completeTs.put(source.getUrl());
                record.setCompleteTs(completeTs.toString());
                record.setCacheSize(destFile.length());
                BusHelper.post(29, record);
            }

            @Override
            public void onStart() {
                record.setCacheStat(CloudVideoInfo.CacheState.DONE.getState());
                record.setCacheSize(destFile.length());
                BusHelper.post(29, record);
                startVideoDownload(destFile.getAbsolutePath(), localPath, record.getDuration());
            }
        });
        CacheManager.Builder builder = new CacheManager.Builder();
        builder.setValidator(cache);
        builder.setKey(destFile.getAbsolutePath());
        builder.getManager().load(m3u8Source, destFile.getAbsolutePath(), 12);
    }

    /**
     * 开始视频下载
     *
     * @param path      视频文件路径
     * @param localPath 本地文件路径
     * @param duration  视频时长
     */
    private void startVideoDownload(final String path, final String localPath, final int duration) {
        // The conversion runs on the download thread. The pixel size comes from the device model,
        // but is forced to 0×0 when the device has more than one channel. If download returns
        // false, mode 3 is set and the task is stopped on the UI handler.
        if (isFinishing()) {
            return;
        }
        downloadHandler.post(new Runnable() {
            @Override
            public void run() {
                Size size = new Size(0, 0);
                Size pixelSize = ModelPixelSizeHelper.updatePixelSize(device.getModel(), size);
                if (deviceBase.getChannelCount() > 1) {
                    pixelSize = new Size(0, 0);
                }
                if (!videoManager.download(path, localPath, duration, size.getWidth(), size.getHeight(), pixelSize.getWidth(), pixelSize.getHeight(), -1)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            setMode(3);
                            stopDownloadTask();
                        }
                    });
                }
            }
        });
    }

    @Subscribe
    public void subscribeEvent(DownloadProcessRemoveEvent event) {
        boolean needRestart = false;
        for (RecordItemInfoV3 recordItemInfo : event.removeList) {
            selectedRecords.remove(recordItemInfo);
            if (recordItemInfo.getDownloadResult() == 1) {
                stopDownloadTask();
                needRestart = true;
            }
            handleRecordFile(recordItemInfo, true);
        }
        adapter.notifyDataSetChanged();

        if (selectedRecords.size() == 0) {
            setMode(0);
        } else {
            if (needRestart) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        startDownloadTask(false);
                    }
                }, 1000);
            }
        }
    }
}
