/*
 * Plays one cloud recording event for a device channel: the event's m3u8 playlist is fetched, its
 * segments are downloaded into a local cache file, and that file is played through the
 * JAConnectorV2 player once enough of it is on disk. acquire starts the chain loadEvent,
 * fetchPlaylist, startCaching and startPlayback. A file already cached as done plays at once.
 * After the first finished segment of the current event, the next event's first segment is
 * preloaded into the file that loadEvent would look up for it. The play chain's callbacks compare
 * the playToken value they started under with the current one, and native player calls run on the
 * VoiceExecutor under playerLock.
 */
package com.bravora.modulemain.cloud;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.helper.voice.VoiceExecutor;
import com.app.jagles.player.HWDecodePlayer;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.bussiness.bus.RecordsCallback;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.cloud.CloudRecord;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.listener.StateListener;
import com.dalvafen.bussiness.player.listener.DimensionListener;
import com.dalvafen.bussiness.player.listener.SizeListener;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.bravora.commonutils.cache.CacheManager;
import com.bravora.commonutils.cache.CacheSource;
import com.bravora.commonutils.cache.impl.HttpFileCache;
import com.bravora.commonutils.cache.impl.M3u8CacheSource;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.pojo.SplicingResult;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 说明 云录像播放器对象
 */

public class CloudPlayer extends HWDecodePlayer implements DimensionListener {

    /**
     * Generation counter for play sessions. acquire passes the current value down the load chain,
     * and resume increments it. Any callback still holding the old value then fails its token
     * check and neither starts playback nor reports bind errors for that session.
     */
    private final AtomicInteger playToken = new AtomicInteger(0);

    /**
     * Device event listener registered in the constructor and unregistered in release; its event
     * mask is 2, and each of its handlers acts only while the player is neither stopped nor
     * paused.
     */
    private final DispatchAdapter deviceListener;
    /**
     * Serialises the native player calls that run on the VoiceExecutor (start, seek, stop), so a
     * stop from resume cannot interleave with a start or seek in progress.
     */
    private final ReentrantLock playerLock = new ReentrantLock();
    /**
     * Content and play-time callbacks are handed to the listeners on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Handle returned by playerStartPlay; 0 means the start failed. pause, unpause, setMode and
     * the capture and record calls pass whatever value it currently holds.
     */
    private long playerHandle;
    /**
     * Last playback second seen by onDimension; -1 until the first tick after a start, which is
     * how onDimension recognises that first tick.
     */
    private int lastSecond = -1;
    /**
     * Start of the shown timeline in seconds: the event's start time, moved forward by the skipped
     * seconds when a long seek trims the playlist. onDimension adds the played second and
     * multiplies by 1000 to get milliseconds for the formatter.
     */
    private int baseTime;
    private SizeListener progressListener;
    /**
     * Download of the event being played; resume cancels it and clears this field.
     */
    private M3u8CacheSource cacheTask = null;
    /**
     * Download of the next event's first segment; resume cancels it as well.
     */
    private M3u8CacheSource preloadTask = null;
    /**
     * Seconds of media downloaded in a seek session whose playlist was not trimmed, compared with
     * the seek target before playback may start.
     */
    private float downloadProgress;
    /**
     * Created by updateDateFormat and read by the runnable that onDimension posts to the main
     * thread; while it is null no time text is sent.
     */
    private volatile SimpleDateFormat dateFormat;

    /**
     * Sets the property defaults that acquire reads (no event, progress 0, channel 0) and
     * registers the device listener; acquire throws if it is granted while PROP_CLOUD_EVENT is
     * still unset.
     */
    public CloudPlayer(@NonNull DeviceInstance deviceRef) {
        super(deviceRef);
        this.deviceListener = new DispatchAdapter() {

            // Adds the reported time to the channel's recording count, which openStream set to 0,
            // and reports the sum as record progress. A missing entry reads as -1, meaning no
            // recording runs, and the event is ignored. Example: a count of 4 and currentTime 1
            // stores and reports 5.
            @Override
            public void onTimeChanged(long currentTime, int channel) {
                if (!mReady && !mPaused) {
                    int ch = (int) mProperties.get("PROP_CHANNEL");
                    int oldTime = channelFlags.get(ch, -1);
                    if (oldTime == -1) {
                        return;
                    }
                    int currentPlayTime = (int) (oldTime + currentTime);
                    channelFlags.put(ch, currentPlayTime);
                    if (mRecordListener != null) {
                        mRecordListener.onRecordProgress(currentPlayTime, ch);
                    }
                }
            }

            // Command 6 reopens the stream of the channel given in channelMask with its stored
            // stream type, but only if PROP_STREAM_STATE marks that channel. Command 15 applies
            // that channel's rotation and reports the device bound on the main thread.
            @Override
            public void onControl(DeviceInstance instance, int command, int channelMask) {
                if (!mReady && !mPaused) {
                    if (command == 6) {
                        boolean[] streamState = (boolean[]) mProperties.get("PROP_STREAM_STATE");
                        if (streamState[channelMask]) {
                            instance.openStream(((int[]) mProperties.get("PROP_STREAM_TYPE"))[channelMask], channelMask);
                        }
                    } else if (command == 15) {
                        if (playerView != null) {
                            playerView.setRotation(channelMask);
                        }
                        if (mStatusListener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mStatusListener.onDeviceBound(instance, channelMask, 1);
                                }
                            });
                        }
                    }
                }
            }

            // Forwards stream state to every registered state listener, passing true only for
            // state 1.
            @Override
            public void onStreamInfo(int state, int arg1, int arg2) {
                if (!mReady && !mPaused && mListeners != null && mListeners.size() > 0) {
                    for (StateListener listener : mListeners) {
                        listener.onStateChanged(state == 1, arg1, arg2);
                    }
                }
            }

            @Override
            public int getEventMask() {
                return 2;
            }
        };
        mProperties.put("PROP_CLOUD_EVENT", null);
        mProperties.put("PROP_CLOUD_EVENT_NEXT", null);
        mProperties.put("PROP_CLOUD_EVENT_PROGRESS", 0);
        mProperties.put("PROP_CHANNEL", 0);
        deviceRef.registerListener(deviceListener);
    }

    /**
     * Downloads the m3u8 segments into file and starts playback as soon as enough is cached. A
     * download of the same file still running is an earlier play's, cancelled: its entry is
     * dropped so that this play's own download is queued to run once that one ends.
     */
    private void startCaching(final int token, final String playlist, final CloudRecord eventCtx, final CloudRecord nextCtx, final File file,
                              final CloudVideoInfo info, int dura, final int chan, final boolean isPreload, final int seek) {
        if (CacheManager.isCurrentKey(file.getAbsolutePath())) {
            new CacheManager.Builder().build().cancel(file.getAbsolutePath());
        }
        // A seek delays the setup by one second on the calling thread; an interrupt is only logged
        // and the setup continues.
        if (seek > 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Records where this event is cached and rebuilds the list of completed segment URLs from
        // the info's completeTs JSON; empty or unparsable text leaves an empty list.
        JSONArray completeArray = null;
        info.setMediaCachePath(file.getAbsolutePath());
        if (!TextUtils.isEmpty(info.getCompleteTs())) {
            try {
                completeArray = new JSONArray(info.getCompleteTs());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (completeArray == null) {
            completeArray = new JSONArray();
        }

        HttpFileCache httpFileCache = new HttpFileCache();
        // The last argument is 1 for a preload, whose first segment is already in the file, and
        // otherwise the number of completed segments listed in completeTs.
        M3u8CacheSource m3u8Cache = new M3u8CacheSource(httpFileCache, file, playlist, isPreload ? 1 : completeArray.length());
        int keyDuration = seek;
        // long seeks skip leading segments; the playback clock and duration are shifted accordingly
        if (seek > 120) {
            keyDuration = m3u8Cache.skipSeconds(seek);
            // Example: if a seek to 300 s gets 20 back from skipSeconds, baseTime becomes start +
            // 280, the duration shrinks by 280, and startPlayback later seeks 20 s into the
            // trimmed file.
            this.baseTime = eventCtx.getStartTime() + (seek - keyDuration);
            dura -= seek - keyDuration;
            // The source is rebuilt on the trimmed playlist from getPlaylist, with the same count
            // rule as above.
            m3u8Cache = new M3u8CacheSource(httpFileCache, file, m3u8Cache.getPlaylist(), !isPreload ? completeArray.length() : 1);
        }

        // A preload restores its state from the file already on disk before the rest is
        // downloaded.
        if (isPreload) {
            m3u8Cache.restoreFrom(file);
        }
        // Stored before the token check, so that a later resume can still cancel this download.
        this.cacheTask = m3u8Cache;
        // A resume while this download was set up found no task of it to cancel: it is not begun.
        if (token != playToken.get()) {
            return;
        }
        // The downloaded-seconds count restarts for each new download.
        this.downloadProgress = 0.0F;
        M3u8CacheSource m3u8Cache1 = m3u8Cache;
        JSONArray finalCompleteArray = completeArray;
        int finalDura = dura;
        int finalKeyDuration = keyDuration;
        m3u8Cache.setListener(new CacheSource.M3u8Listener() {
            @Override
            public void onStart() {
                // Marks the cache done only when keyDuration is 0 or still equals the seek, that
                // is, unless a long seek trimmed the playlist. It then posts the info on bus event
                // 29 and asks startPlayback to begin.
                if (finalKeyDuration == 0 || seek == finalKeyDuration) {
                    info.setCacheStat(CloudVideoInfo.CacheState.DONE.getState());
                }
                info.setCacheSize(file.length());
                BusHelper.post(29, info);
                startPlayback(token, file.getAbsolutePath(), finalDura, chan, finalKeyDuration);
                Log.d("JACloudPlayer", "onDone: duration " + finalDura);
            }

            @Override
            public void onProgress(int counts) {
                // Acts only while the current session is still playing and waits for its start
                // (shouldPlay still true). It reports bind code -140, cancels the download, posts
                // the path on bus event 31 and deletes the partial file, so a later loadEvent no
                // longer finds it.
                if (!mReady && !mPaused && token == playToken.get() && shouldPlay && mDevice != null) {
                    int ch = (int) mProperties.get("PROP_CHANNEL");
                    if (mBindListener != null) {
                        mBindListener.onBind(mDevice, -140, ch);
                    }
                    m3u8Cache1.cancel();
                    BusHelper.post(31, file.getAbsolutePath());
                    file.delete();
                }
            }

            @Override
            public void onSegmentDone(HttpFileCache.HttpSource httpSource) {
                // Each finished segment updates the stored info (total duration, segment count,
                // state available, URL list, file size) and posts it on bus event 29.
                info.setDuration((int) m3u8Cache1.getTotalDuration());
                info.setM3u8ListCount((info.getM3u8ListCount() == null ? 0 : info.getM3u8ListCount()) + 1);
                info.setCacheStat(CloudVideoInfo.CacheState.AVAILABLE.getState());
                finalCompleteArray.put(httpSource.getUrl());
                info.setCompleteTs(finalCompleteArray.toString());
                info.setCacheSize(file.length());
                BusHelper.post(29, info);
                // In a seek session without a trimmed playlist, playback waits until the
                // downloaded seconds pass the target. Example: target 90 with 10 s segments starts
                // after the tenth segment. A preload counts its restored first segment once, via
                // getTargetDuration.
                if (finalKeyDuration > 0 && seek == finalKeyDuration) {
                    if (isPreload && downloadProgress == 0.0F) {
                        downloadProgress = (float) ((double) downloadProgress + m3u8Cache1.getTargetDuration());
                    }
                    downloadProgress = (float) ((double) downloadProgress + httpSource.getDuration());
                    if (downloadProgress > (float) finalKeyDuration) {
                        startPlayback(token, file.getAbsolutePath(), finalDura, chan, finalKeyDuration);
                    }
                } else {
                    // With no seek target pending, the first finished segment starts playback;
                    // later calls return early in startPlayback because shouldPlay was cleared.
                    startPlayback(token, file.getAbsolutePath(), finalDura, chan, finalKeyDuration);
                }

                // The next event is preloaded once, when the URL list reaches one entry, and only
                // while this session is still current and playing with a device.
                if (finalCompleteArray.length() == 1 && nextCtx != null) {
                    if (mReady || token != playToken.get() || mDevice == null) {
                        return;
                    }

                    preloadNext(nextCtx, chan);
                }

                // Reports completed against total segments, for example 3 of 12.
                if (progressListener != null) {
                    progressListener.onSizeChanged(finalCompleteArray.length(), m3u8Cache1.segmentCount());
                }

            }
        });
        // The builder's key is the file path, which is what CacheManager.isCurrentKey checks in
        // startCaching and preloadPlaylist; 12 is the same value passed to getCacheFile for these
        // files.
        CacheManager.Builder builder = new CacheManager.Builder();
        builder.setCache(httpFileCache);
        builder.setKey(file.getAbsolutePath());
        builder.build().start(m3u8Cache1, file.getAbsolutePath(), 12);
    }

    /**
     * Fetches the event's playlist text and, for the current session only, either starts caching
     * it or reports a bind code: -10 for an empty body or an I/O error, -100 for a body with one
     * of the not-found markers, -70 for a body that fails isValidPlaylist.
     */
    private void fetchPlaylist(final int token, final CloudRecord eventCtx, final CloudRecord nextCtx, final File file, final CloudVideoInfo info,
                               final int duration, final int chan, final boolean isPreload, final int seek) {
        eventCtx.getUrl(new RecordsCallback() {
            @Override
            public void onDataAvailable(int statusCode, String body, String customBody, IOException e) {
                if (token == playToken.get()) {
                    if (!TextUtils.isEmpty(body) && e == null) {
                        if (!body.contains("\"error\":3102") && !body.contains("object is not exists") && !body.contains("NoSuchKey")) {
                            String playBody = body.trim();
                            if (!isValidPlaylist(playBody)) {
                                if (mBindListener != null) {
                                    mBindListener.onBind(mDevice, -70, chan);
                                }

                            } else {
                                CloudVideoInfo info = new CloudVideoInfo();
                                // Splicing data in customBody, when it parses, sets the channel's
                                // frame type from its splicing direction and is kept in the info.
                                // Any parse or lookup failure is ignored and caching goes on.
                                if (customBody != null) {
                                    SplicingResult splicingResult;
                                    try {
                                        splicingResult = JsonUtils.getGson().fromJson(customBody, SplicingResult.class);
                                        frameTypes.put((int) mProperties.get("PROP_CHANNEL"), splicingResult.getSplicing().getSplicingDir());
                                        info.setSplicingResult(customBody);
                                    } catch (Exception ignored) {
                                    }
                                }

                                // The new info object built above is the one startCaching updates
                                // and posts.
                                startCaching(token, body, eventCtx, nextCtx, file, info, duration, chan, isPreload, seek);
                            }
                        } else if (mBindListener != null) {
                            mBindListener.onBind(mDevice, -100, chan);
                        }

                    } else {
                        if (mBindListener != null) {
                            mBindListener.onBind(mDevice, -10, chan);
                        }

                    }
                }
            }
        });
    }

    /**
     * Removes PROP_CHANNEL from the map so the superclass never receives it, and stores it when it
     * is a non-negative Integer. Returns false when absent; a negative or non-Integer value throws
     * IllegalArgumentException.
     */
    private boolean applyChannel(Map<String, Object> properties) {
        Object prop = properties.remove("PROP_CHANNEL");
        if (prop == null) {
            return false;
        } else {
            try {
                int chan = (Integer) prop;
                if (chan < 0) {
                    throw new IllegalArgumentException("value of PROP_CHANNEL is small than 0");
                } else {
                    mProperties.put("PROP_CHANNEL", chan);
                    return true;
                }
            } catch (ClassCastException classCastException) {
                throw new IllegalArgumentException("value of PROP_CHANNEL is illegal");
            }
        }
    }

    /**
     * Takes the event out of the map but only reads PROP_CLOUD_EVENT_NEXT, which stays in the map
     * for the superclass. A different event is accepted only while stopped (mReady), else
     * IllegalStateException is thrown. An equal event changes nothing, not even the next event. A
     * wrong type gives IllegalArgumentException.
     */
    private boolean applyCloudEvent(Map<String, Object> properties) {
        Object prop = properties.remove("PROP_CLOUD_EVENT");
        if (prop == null) {
            return false;
        } else {
            try {
                CloudRecord event = (CloudRecord) prop;
                CloudRecord nextEvent = (CloudRecord) properties.get("PROP_CLOUD_EVENT_NEXT");
                if (!event.equals(mProperties.get("PROP_CLOUD_EVENT"))) {
                    if (!mReady) {
                        throw new IllegalStateException("Must set after player stopped!");
                    }

                    mProperties.put("PROP_CLOUD_EVENT", event);
                    mProperties.put("PROP_CLOUD_EVENT_NEXT", nextEvent);
                }

                return true;
            } catch (ClassCastException classCastException) {
                throw new IllegalArgumentException("value of PROP_CLOUD_EVENT is illegal");
            }
        }
    }

    /**
     * While stopped or paused, the progress is stored and becomes the seek that the next acquire
     * hands to loadEvent. While playing, the native player seeks at once on the VoiceExecutor
     * under playerLock. A non-Integer value throws IllegalArgumentException.
     */
    private boolean applyProgress(Map<String, Object> properties) {
        Object prop = properties.remove("PROP_CLOUD_EVENT_PROGRESS");
        if (prop == null) {
            return false;
        } else {
            try {
                final int progress = (Integer) prop;
                if (isStopped() || isPaused()) {
                    mProperties.put("PROP_CLOUD_EVENT_PROGRESS", progress);
                } else {
                    VoiceExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                playerLock.lock();
                                JAConnectorV2.getInstance().playerSeekFile(progress);
                            } finally {
                                playerLock.unlock();
                            }
                        }
                    });
                }
                return true;
            } catch (ClassCastException classCastException) {
                throw new IllegalArgumentException("value of PROP_CLOUD_EVENT_PROGRESS is illegal");
            }
        }
    }

    /**
     * A playlist passes only if it has at least 600 characters, starts with #EXTM3U and ends with
     * #EXT-X-ENDLIST, so a short or unterminated list is rejected.
     */
    private boolean isValidPlaylist(String m3u8) {
        return !TextUtils.isEmpty(m3u8) && m3u8.length() >= 600 && m3u8.startsWith("#EXTM3U") && m3u8.endsWith("#EXT-X-ENDLIST");
    }

    /**
     * Picks the start path from the event's cache file. The file comes from the same getCacheFile
     * arguments that preloadNext uses, so a preloaded next event is found here. With a file on
     * disk, its stored info is requested on bus event 30. Without one, bus event 31 is posted with
     * the path and a fresh download starts.
     */
    private void loadEvent(final int token, final CloudRecord eventCtx, final CloudRecord nextCtx, DeviceController device, final int duration, final int chan, final int seek) {
        final File file = CacheManager.getCacheFile("ts", 12, device.getDeviceId(), device.getConfigId() + eventCtx.getPath(), eventCtx.getDate(), "cloud_video_ts");
        if (file.exists()) {
            BusHelper.request(30, new BusCallback() {
                @Override
                public void onDataAvailable(int statusCode, String customBody, IOException e) {
                    // Only status 1 from the bus request is handled.
                    if (token == playToken.get()) {
                        if (statusCode == 1) {
                            try {
                                CloudVideoInfo info = JsonUtils.getGson().fromJson(customBody, CloudVideoInfo.class);
                                if (info.getSplicingResult() != null) {
                                    SplicingResult splicingResult = JsonUtils.getGson().fromJson(info.getSplicingResult(), SplicingResult.class);
                                    frameTypes.put((int) mProperties.get("PROP_CHANNEL"), splicingResult.getSplicing().getSplicingDir());
                                }

                                // Done: the whole file plays directly and the next event is
                                // preloaded. Preload: only the first segment is on disk; without a
                                // seek it plays at once while the rest downloads in preload mode,
                                // and with a seek startCaching decides when to start. Any other
                                // state downloads from scratch.
                                if (info.getCacheStat() == CloudVideoInfo.CacheState.DONE.getState()) {
                                    startPlayback(token, file.getAbsolutePath(), duration, chan, seek);
                                    if (nextCtx != null) {
                                        preloadNext(nextCtx, chan);
                                    }
                                } else if (info.getCacheStat() == CloudVideoInfo.CacheState.PRELOAD.getState()) {
                                    if (seek == 0) {
                                        startPlayback(token, file.getAbsolutePath(), duration, chan, seek);
                                    }

                                    fetchPlaylist(token, eventCtx, nextCtx, file, info, duration, chan, true, seek);
                                } else {
                                    fetchPlaylist(token, eventCtx, nextCtx, file, info, duration, chan, false, seek);
                                }
                            } catch (Exception ex) {
                                // Stored info that fails to parse is replaced by an empty one and
                                // the event is downloaded anew.
                                CloudVideoInfo info = new CloudVideoInfo();
                                fetchPlaylist(token, eventCtx, nextCtx, file, info, duration, chan, false, seek);
                            }

                        }
                    }
                }
            }, file.getAbsolutePath());
        } else {
            BusHelper.post(31, file.getAbsolutePath());
            CloudVideoInfo info = new CloudVideoInfo();
            this.fetchPlaylist(token, eventCtx, nextCtx, file, info, duration, chan, false, seek);
        }

    }

    /**
     * Downloads the next event's first segment into its own cache file, unless that file already
     * exists. A failed fetch or an invalid playlist ends the preload without a report.
     */
    private void preloadNext(final CloudRecord nextCtx, final int chan) {
        DeviceController device = mDevice.getChannel(chan);
        final File file = CacheManager.getCacheFile("ts", 12, device.getDeviceId(), device.getConfigId() + nextCtx.getPath(), nextCtx.getDate(), "cloud_video_ts");
        if (!file.exists()) {
            nextCtx.getUrl(new RecordsCallback() {
                @Override
                public void onDataAvailable(int statusCode, String body, String customBody, IOException e) {
                    if (!TextUtils.isEmpty(body) && e == null && !body.contains("\"error\":3102") && !body.contains("object is not exists") && !body.contains("NoSuchKey")) {
                        String m3u8 = body.trim();
                        if (!isValidPlaylist(m3u8)) {
                            return;
                        }

                        CloudVideoInfo info = new CloudVideoInfo();
                        preloadPlaylist(body, file, info);
                    }

                }
            });
        }
    }

    /**
     * Starts native playback once per acquire: the first call that passes the checks clears
     * shouldPlay, so calls from onStart or later segments return. The checks repeat on the
     * executor under playerLock, because a resume may come in between. A zero handle reports bind
     * code -140. Otherwise a non-zero seek is applied, then the replay mode and channel count.
     */
    private void startPlayback(final int token, final String playlist, final int finalDura, final int chan, final int seek) {
        if (!mReady && !mPaused && token == playToken.get() && shouldPlay && mDevice != null) {
            shouldPlay = false;
            VoiceExecutor.ensureExecutor();
            VoiceExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        playerLock.lock();
                        if (mReady || mPaused || token != playToken.get() || mDevice == null) {
                            return;
                        }

                        // started tells resume that a native player must be stopped and drives
                        // isSupportedFeature; lastSecond is reset so onDimension treats the next
                        // tick as the first.
                        started = true;
                        lastSecond = -1;
                        DeviceController device = mDevice.getChannel(chan);
                        if (device != null) {
                            // From here on the native player's progress ticks reach onDimension.
                            JAConnectorV2.getInstance().setPlayProgressListener(CloudPlayer.this);
                            playerHandle = JAConnectorV2.getInstance().playerStartPlay(token, device.getDeviceId(), playlist, finalDura, chan);
                            if (playerHandle == 0L) {
                                if (mBindListener != null) {
                                    mBindListener.onBind(mDevice, -140, chan);
                                }
                            } else {
                                if (seek != 0) {
                                    JAConnectorV2.getInstance().playerSeekFile(seek);
                                }

                                JAConnectorV2.getInstance().playerChangeReplayMode(playerHandle, mMode);
                                JAConnectorV2.getInstance().playerSetChannelCount(mDevice.getChannelCount());
                            }
                        }
                    } finally {
                        playerLock.unlock();
                    }
                }
            });
        }
    }

    /**
     * Set by acquire and cleared by the first startPlayback call that passes its checks.
     */
    private boolean shouldPlay = true;
    /**
     * True from the start attempt on the executor until resume, whether or not a handle came back.
     */
    private boolean started = false;

    /**
     * Does nothing if CacheManager's current key is already this file. The source starts with a
     * count of 0, and its listener cancels after the first finished segment, storing the info in
     * the preload state that loadEvent later continues from.
     */
    private void preloadPlaylist(final String playlist, final File file, final CloudVideoInfo info) {
        if (!CacheManager.isCurrentKey(file.getAbsolutePath())) {
            JSONArray completeArray = null;
            info.setMediaCachePath(file.getAbsolutePath());
            if (!TextUtils.isEmpty(info.getCompleteTs())) {
                try {
                    completeArray = new JSONArray(info.getCompleteTs());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (completeArray == null) {
                completeArray = new JSONArray();
            }

            HttpFileCache httpFileCache = new HttpFileCache();
            this.preloadTask = new M3u8CacheSource(httpFileCache, file, playlist, 0);
            M3u8CacheSource m3u8Cache = this.preloadTask;
            final JSONArray finalCompleteArray = completeArray;
            m3u8Cache.setListener(new CacheSource.M3u8Listener() {
                @Override
                public void onProgress(int counts) {
                    m3u8Cache.cancel();
                    BusHelper.post(31, file.getAbsolutePath());
                    file.delete();
                }

                @Override
                public void onSegmentDone(HttpFileCache.HttpSource httpSource) {
                    info.setDuration((int) m3u8Cache.getTotalDuration());
                    info.setM3u8ListCount((info.getM3u8ListCount() == null ? 0 : info.getM3u8ListCount()) + 1);
                    info.setCacheStat(CloudVideoInfo.CacheState.PRELOAD.getState());
                    finalCompleteArray.put(httpSource.getUrl());
                    info.setCompleteTs(finalCompleteArray.toString());
                    info.setCacheSize(file.length());
                    BusHelper.post(29, info);
                    // only the first segment is preloaded
                    m3u8Cache.cancel();
                }

                @Override
                public void onStart() {
                }
            });
            CacheManager.Builder builder = new CacheManager.Builder();
            builder.setCache(httpFileCache);
            builder.setKey(file.getAbsolutePath());
            builder.build().start(m3u8Cache, file.getAbsolutePath(), 12);
        }
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int getState() {
        return 0;
    }

    /**
     * After the superclass grants the player, reads the event, next event, progress and channel
     * properties, re-arms shouldPlay, resets baseTime to the event start and loads the event under
     * the current token. Throws IllegalStateException when no event is set; a refused acquire does
     * nothing more.
     */
    @Override
    public boolean acquire() {
        boolean acquired = super.acquire();
        if (acquired) {
            CloudRecord eventCtx = (CloudRecord) mProperties.get("PROP_CLOUD_EVENT");
            CloudRecord nextCtx = (CloudRecord) mProperties.get("PROP_CLOUD_EVENT_NEXT");
            int progress = (int) mProperties.get("PROP_CLOUD_EVENT_PROGRESS");
            if (eventCtx == null) {
                throw new IllegalStateException("Which event you want to play? See the property of PROP_CLOUD_EVENT.");
            } else {
                this.shouldPlay = true;
                this.baseTime = eventCtx.getStartTime();
                int chan = (int) mProperties.get("PROP_CHANNEL");
                DeviceController device = mDevice.getChannel(chan);
                if (this.playerView != null) {
                    this.playerView.setScaleMode(chan);
                }

                this.loadEvent(this.playToken.get(), eventCtx, nextCtx, device, eventCtx.getDuration(), chan, progress);
                this.updateDateFormat();
                return acquired;
            }
        } else {
            return acquired;
        }
    }

    /**
     * Answers true for every feature once a native start was attempted, until resume.
     */
    @Override
    public boolean isSupportedFeature(int feature) {
        return started;
    }

    @Override
    public void playStream(String path, int type, int channel, int width, int height) {
        // Forwards the capture to the native player with the current handle.
        JAConnectorV2.getInstance().playerCapture(playerHandle, path, type, width, height);
    }

    @Override
    public void openStream(String path, int channel, boolean useSuperMode, Size ratio) {
        // The channel is marked as recording by this player itself (channelFlags/streamNames
        // below), as HWDecodePlayer.openStream does.
        Size videoSize = playerView.getVideoSize(channel);
        boolean success;
        // With super mode and a known video size, the view records: at the given ratio with factor
        // 2 when neither side of the ratio is 0, else only a 1280x720 video, upscaled to 1920x1080
        // with factor 1.5. In all other cases the native player records on the current handle.
        // rescaled tells enableAudio which of the two to end.
        if (useSuperMode && videoSize != null && ratio.getWidth() != 0 && ratio.getHeight() != 0) {
            rescaled = true;
            playerView.setTouchEnabled(mHidden);
            playerView.startRecord(path, channel, ratio.getWidth(), ratio.getHeight(), 2f);
            success = true;
        } else if (useSuperMode && videoSize != null && videoSize.getWidth() == 1280 && videoSize.getHeight() == 720) {
            rescaled = true;
            playerView.setTouchEnabled(mHidden);
            playerView.startRecord(path, channel, 1920, 1080, 1.5f);
            success = true;
        } else {
            success = JAConnectorV2.getInstance().playerStartRecord(playerHandle, path);
        }
        // Only a successful start gives the channel its count of 0, which onTimeChanged then
        // advances, and its file path.
        if (success) {
            channelFlags.put(channel, 0);
            streamNames.put(channel, path);
            if (mRecordListener != null) {
                mRecordListener.onRecordStart();
            }
        }
    }

    /**
     * Ends the channel's recording, returning false if none was started. A view recording
     * (rescaled) is handled through playerView with no record callbacks. A native one is stopped
     * and reported: onRecordFile when broadcast is true while stopped, else onRecordResult with
     * the flag. In both cases the channel's entries are removed, so onTimeChanged stops counting.
     */
    @Override
    public boolean enableAudio(int channel, boolean broadcast) {
        String path = streamNames.get(channel);
        if (path == null) {
            return false;
        }
        if (rescaled) {
            rescaled = false;
            playerView.setKeepScreenOn(broadcast);
        } else {
            JAConnectorV2.getInstance().playerStopRecord(playerHandle);
            if (mRecordListener != null) {
                if (broadcast && mReady) {
                    mRecordListener.onRecordFile(path);
                } else {
                    mRecordListener.onRecordResult(path, broadcast);
                }
            }
        }
        channelFlags.delete(channel);
        streamNames.remove(channel);
        return true;
    }

    /**
     * Applies the mode to the native player at once; startPlayback also applies mMode after each
     * start.
     */
    @Override
    public void setMode(int mode) {
        super.setMode(mode);
        JAConnectorV2.getInstance().playerChangeReplayMode(playerHandle, mMode);
    }

    public void setProgressListener(SizeListener listener) {
        this.progressListener = listener;
    }

    /**
     * Called by the native player with the played second. A repeated second is dropped and the
     * first after a start is flagged. On the main thread, while still playing, it sends baseTime +
     * second as milliseconds (baseTime 1000 and second 5 give 1005000) as formatted stream info.
     * For non-negative values it reports the first tick's binding and, while lastSecond is above
     * 0, the frame timestamp; otherwise it reports bind code -70.
     */
    @Override
    public void onDimension(final int second, final int offset) {
        if (!mReady && !mPaused) {
            if (second == this.lastSecond) {
                return;
            }

            final boolean startPlayback = this.lastSecond == -1;
            this.lastSecond = second;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mReady && !mPaused) {
                        long realTime = (long) (baseTime + second) * 1000L;
                        if (dateFormat != null) {
                            String time = dateFormat.format(realTime);
                            sendStreamInfo(time, realTime);
                        }

                        int chan = (int) mProperties.get("PROP_CHANNEL");
                        if (offset >= 0 && second >= 0) {
                            if (startPlayback) {
                                if (playerView != null) {
                                    playerView.setRotation(chan);
                                }

                                if (mStatusListener != null) {
                                    mStatusListener.onDeviceBound(mDevice, chan, 1);
                                }
                            }

                            if (lastSecond > 0 && mFrameListener != null) {
                                mFrameListener.onTimestamp(realTime, baseTime + offset, chan);
                            }
                        } else if (mBindListener != null) {
                            mBindListener.onBind(mDevice, -70, chan);
                        }

                    }
                }
            });
        }
    }

    /**
     * Each helper removes its key, so the superclass receives only the remaining keys,
     * PROP_CLOUD_EVENT_NEXT included.
     */
    @Override
    public void updateProperties(Map<String, Object> properties) {
        applyCloudEvent(properties);
        applyChannel(properties);
        applyProgress(properties);
        super.updateProperties(properties);
    }

    /**
     * A granted pause also pauses the native player.
     */
    @Override
    public boolean pause() {
        boolean pause = super.pause();
        if (pause) {
            JAConnectorV2.getInstance().playerPausePlay(playerHandle);
        }
        return pause;
    }

    /**
     * When granted, ends the current session: the token advances so pending callbacks lapse, both
     * downloads are cancelled, and a started native player is stopped on the executor under
     * playerLock. The channel's rotation is applied again.
     */
    @Override
    public boolean resume() {
        boolean release = super.resume();
        if (release) {
            this.playToken.incrementAndGet();
            int chan = (int) mProperties.get("PROP_CHANNEL");
            if (this.playerView != null) {
                this.playerView.setRotation(chan);
            }

            if (this.cacheTask != null) {
                this.cacheTask.cancel();
                this.cacheTask = null;
            }

            if (this.preloadTask != null) {
                this.preloadTask.cancel();
                this.preloadTask = null;
            }

            if (this.started) {
                this.started = false;
                VoiceExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            playerLock.lock();
                            JAConnectorV2.getInstance().playerStopPlay(playerHandle);
                        } finally {
                            playerLock.unlock();
                        }
                    }
                });
            }
        }
        return release;
    }

    @Override
    public void release(boolean autoStop) {
        // Listener cleanup and super.release run once: a player already released stops here.
        if (isReleased()) {
            return;
        }
        // Detaches this player from native progress ticks and device events before the superclass
        // releases it.
        JAConnectorV2.getInstance().clearPlayProgressListener(this);
        DeviceInstance deviceRef = mDevice;
        if (deviceRef != null) {
            deviceRef.unregisterListener(deviceListener);
        }
        super.release(autoStop);
    }

    /**
     * A granted unpause resumes the native player and rereads the date format from the device
     * settings.
     */
    @Override
    public boolean unpause() {
        boolean unpause = super.unpause();
        if (unpause) {
            JAConnectorV2.getInstance().playerResumePlay(playerHandle);
            this.updateDateFormat();
        }
        return unpause;
    }

    /**
     * Maps the device's date setting to a pattern: MMDDYYYY gives MM-dd-yyyy and DDMMYYYY gives
     * dd-MM-yyyy, while any other value or no setting keeps yyyy-MM-dd, each followed by HH:mm:ss.
     * The formatter is created once, in GMT with English locale, so the shown time is the UTC
     * clock time of the value. Later calls change its pattern only when it differs. Without a
     * device nothing happens.
     */
    private void updateDateFormat() {
        if (mDevice != null) {
            String format = null;
            if (mDevice.getSettings().hasDateFormat()) {
                format = mDevice.getSettings().getDateFormat(false);
            }
            String value = "yyyy-MM-dd HH:mm:ss";
            if (format != null) {
                switch (format) {
                    case "MMDDYYYY":
                        value = "MM-dd-yyyy HH:mm:ss";
                        break;
                    case "DDMMYYYY":
                        value = "dd-MM-yyyy HH:mm:ss";
                        break;
                }
            }
            if (dateFormat != null) {
                if (!value.equals(dateFormat.toPattern())) {
                    dateFormat.applyPattern(value);
                }
            } else {
                dateFormat = new SimpleDateFormat(value, Locale.ENGLISH);
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            }
        }
    }

}
