/*
 * Downloads SD-card recordings by asking the device, through deviceBase.startBackup, to write the
 * start-to-end time range of the head record of selectedRecords to a local path. Records are
 * queried from the channel's card event list over one GMT day. Progress and channel-state notices
 * arrive through dispatcherListener. Its flags pendingQuery, pendingRestart and
 * restartAfterOffline hold the action to run when a status reply comes back. Every progress notice
 * re-arms a 30-second timeout that calls stopDownloadTask if no further notice arrives.
 */
package com.bravora.modulemain.activity.videodownload;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.event.EventBuilder;
import com.dalvafen.bussiness.device.event.EventResultListener;
import com.squareup.otto.Subscribe;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.event.DownloadProcessRemoveEvent;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.bravora.modulemain.utils.ModelPixelSizeHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TFCardVideoDownloadActivity extends BaseVideoDownloadActivity {

    private final static int WHAT_TRANS_FILE_TIMEOUT = 32;

    /**
     * Set only when loadRecords registers the listener while the channel is disconnected;
     * onDestroy then also releases the channel.
     */
    private boolean listenerRegistered;
    /**
     * Set when startDownloadTask finds the channel disconnected; a type 6 control notice consumes
     * it and starts the download again.
     */
    private boolean pendingRestart;
    /**
     * Marks a record query deferred until the channel reports back; control types 2, 9, 12, 11 and
     * 6 each consume it.
     */
    private boolean pendingQuery;
    /**
     * Set by control types 2, 9, 12 or 11 while no query is pending, so that the next type 1014
     * notice restarts the head record instead of advancing the queue.
     */
    private boolean restartAfterOffline = false;

    private final DispatchAdapter dispatcherListener = new DispatchAdapter() {
        @Override
        public void onNotice(String topic, int type, final int progress) {
            super.onNotice(topic, type, progress);
            timeoutHandler.removeMessages(WHAT_TRANS_FILE_TIMEOUT);
            timeoutHandler.sendEmptyMessageDelayed(WHAT_TRANS_FILE_TIMEOUT, 30 * 1000);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    updateProgress(progress);
                }
            });
        }

        @Override
        public void onControl(DeviceInstance deviceInstance, int type, int value) {
            if (type == 2 || type == 9 || type == 12) {
                if (pendingQuery) {
                    pendingQuery = false;
                    handler.post(() -> showEmptyResult());
                    return;
                }
                restartAfterOffline = true;
                if (handler != null) {
                    handler.post(() -> showError());
                }
            } else if (type == 1014) {
                if (exiting) {
                    return;
                }
                if (handler != null) {
                    handler.post(() -> resumeOrPlayNext());
                }
            } else if (type == 6) {
                if (handler != null) {
                    if (pendingRestart) {
                        pendingRestart = false;
                        handler.post(() -> restartDownload());
                        return;
                    }
                    if (pendingQuery) {
                        pendingQuery = false;
                        handler.post(() -> requeryCurrentDay());
                    }
                }
            } else if (type == 11) {
                if (pendingQuery) {
                    pendingQuery = false;
                    handler.post(() -> showNoRecords());
                    return;
                }
                restartAfterOffline = true;
                if (handler != null) {
                    handler.post(() -> showFailed());
                }
                deviceBase.getChannelStatus(channelIndex);
            }
        }

        @Override
        public int getEventMask() {
            return 3;
        }

        // Because the head record stays in selectedRecords until playNextDownload removes it,
        // startDownloadTask here retries the same record.
        private void resumeOrPlayNext() {
            if (isFinishing()) {
                return;
            }
            if (restartAfterOffline) {
                restartAfterOffline = false;
                startDownloadTask(false);
            } else {
                playNextDownload(false);
            }
        }

        private void showError() {
            if (isFinishing()) {
                return;
            }
            setMode(3);
        }

        private void showEmptyResult() {
            if (isFinishing()) {
                return;
            }
            onSearchResult(false, null);
        }

        private void showNoRecords() {
            if (isFinishing()) {
                return;
            }
            onSearchResult(false, null);
        }

        private void requeryCurrentDay() {
            if (isFinishing()) {
                return;
            }
            queryTfCardVideo(selectTime);
        }

        private void restartDownload() {
            if (isFinishing()) {
                return;
            }
            startDownloadTask(false);
        }

        private void showFailed() {
            if (isFinishing()) {
                return;
            }
            setMode(3);
        }
    };

    @Override
    protected void loadRecords() {
        // When the channel is disconnected, the query is deferred: the listener is registered and
        // the channel status is requested, and a type 6 reply then runs queryTfCardVideo.
        if (fromSelectInfo) {
            if (deviceBase != null) {
                boolean connected = deviceBase.isChannelConnected(channelIndex);
                if (connected) {
                    queryTfCardVideo(selectTime);
                } else {
                    pendingQuery = true;
                    deviceBase.registerListener(dispatcherListener);
                    deviceBase.getChannelStatus(channelIndex);
                    listenerRegistered = true;
                }
            }
        } else {
            onSearchResult(true, channel.getCardEventList().listByNames(DateUtils.formatDay(selectTime / 1000L)));
        }
    }

    /**
     * Works like the cloud variant, except that the next record starts after 4 seconds and the
     * transfer timeout is removed before the next start or before switching to mode 2. A false
     * result from handleRecordFile returns without scheduling another record.
     */
    protected void playNextDownload(final boolean otherThread) {
        if (selectedRecords.size() > 0) {
            RecordItemInfoV3 info = selectedRecords.remove(0);
            if (info != null) {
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
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    timeoutHandler.removeMessages(WHAT_TRANS_FILE_TIMEOUT);
                    startDownloadTask(!otherThread);
                }
            }, 4000);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    timeoutHandler.removeMessages(WHAT_TRANS_FILE_TIMEOUT);
                    setMode(2);
                }
            });
            stopDownloadTask();
        }
    }

    public void queryTfCardVideo(long time) {
        // Any query still in flight is cancelled before a new one is committed, so only the latest
        // query keeps its listener.
        int[] startAndEnd = getDayRangeSeconds(time);

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        if (eventHandler != null) {
            eventHandler.cancel();
        }
        EventBuilder builder = channel.getCardEventList().createQueryBuilder().setStart(startAndEnd[0]).setEnd(startAndEnd[1]);
        builder.setListener(new EventResultListener() {
            @Override
            public void onEventResult(DeviceController deviceController, final int result) {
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
                                onSearchResult(true, channel.getCardEventList().listByNames(DateUtils.formatDay(selectTime / 1000L)));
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
        eventHandler = builder;
        builder.commit();
    }

    @Override
    protected void startDownloadTask(final boolean otherThread) {
        if (selectedRecords.size() == 0) {
            return;
        }
        if (!otherThread) {
            setMode(1);
        }

        final RecordItemInfoV3 info = selectedRecords.get(0);
        info.setDownloadResult(1);
        info.setDownloadProcess(0);
        info.setDownloadSpeed(0L);
        final String path = prepareLocalPath(info);

        exiting = false;
        deviceBase.registerListener(dispatcherListener);
        boolean available = deviceBase.isChannelConnected(channelIndex);
        if (available) {
            Size size = new Size(0, 0);
            // The sizes start at 0×0 and the model-specific pixel size is passed to startBackup
            // together with the record's start and end times.
            Size pixelSize = ModelPixelSizeHelper.updatePixelSize(device.getModel(), size);
            deviceBase.startBackup(info.getStartTime(), info.getEndTime(), path, 0, channelIndex,
                    size.getWidth(), size.getHeight(), pixelSize.getWidth(), pixelSize.getHeight());
        } else {
            pendingRestart = true;
            deviceBase.getChannelStatus(channelIndex);
        }
    }

    @Override
    protected void stopDownloadTask() {
        deviceBase.startTalk((int) (selectTime / 1000), channelIndex);
    }

    @Override
    protected void onDestroy() {
        // Stops any pending timeout. The listener is always unregistered, but the channel is
        // released only when loadRecords registered the listener while the channel was
        // disconnected.
        super.onDestroy();
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(WHAT_TRANS_FILE_TIMEOUT);
        }

        if (deviceBase != null) {
            deviceBase.unregisterListener(dispatcherListener);
            if (listenerRegistered) {
                listenerRegistered = false;
                deviceBase.releaseChannels(channelIndex);
            }
        }
    }

    /**
     * Formats the time as a GMT day and parses it back, which truncates it to midnight GMT in
     * milliseconds. The end adds 86,399 seconds, so the range runs from 00:00:00 to 23:59:59 of
     * that day, in seconds.
     */
    private static int[] getDayRangeSeconds(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            date = format.parse(format.format(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int start = (int) (date.getTime() / 1000);
        int end = start + 60 * 60 * 24 - 1;
        return new int[]{start, end};
    }

    /**
     * Runs on the main looper; the only message handled is the transfer timeout, which stops the
     * task.
     */
    final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_TRANS_FILE_TIMEOUT:
                    stopDownloadTask();
                    break;
                default:
                    break;
            }
        }
    };

    @Subscribe
    public void subscribeEvent(DownloadProcessRemoveEvent event) {
        boolean needRestart = false;
        for (RecordItemInfoV3 recordItemInfo : event.removeList) {
            selectedRecords.remove(recordItemInfo);
            if (recordItemInfo.getDownloadResult() == 1) {
                exiting = true;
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
