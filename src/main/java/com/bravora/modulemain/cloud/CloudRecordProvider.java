/*
 * Signs cloud recording URLs and lists a device's cloud recordings from short-lived storage
 * channels that are fetched by a token request and cached with their fetch time. onListLoaded
 * signs a playlist URL, onListError loads a signed playlist, and setListener gathers day ranges
 * into dayRecords, each reusing the cached channels or refetching them first. CloudSearchEvent
 * lists one day's records, reading a local cache file for past GMT days and otherwise asking each
 * channel in turn. Sign helpers are made once per channel type and, with the GMT midnight and day
 * formatter, are static and shared by all instances.
 */
package com.bravora.modulemain.cloud;

import android.text.TextUtils;
import android.util.SparseArray;

import com.app.jagles.helper.voice.VoiceExecutor;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.RecordsCallback;
import com.dalvafen.bussiness.device.cloud.CloudListCallback;
import com.dalvafen.bussiness.device.dispatcher.RecordCheckCallback;
import com.dalvafen.bussiness.device.event.EventBuilder;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.device.event.EventResultListener;
import com.dalvafen.bussiness.device.event.base.BaseEventQuery;
import com.dalvafen.bussiness.device.event.base.EventTask;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;
import com.dalvafen.bussiness.pojo.CloudRecordInfo;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.http.response.ResultCallback;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;
import com.dalvafen.http.pojo.cloud.StsTokenInfo;
import com.bravora.commonutils.cache.CacheManager;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.cache.impl.LocalFileCache;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.Interval;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.adapter.cloud.CloudSignHelper;
import com.bravora.modulemain.adapter.cloud.OssCloudProvider;
import com.bravora.modulemain.adapter.cloud.OssCloudUrlProvider;
import com.bravora.modulemain.adapter.cloud.S3CloudProvider;
import com.bravora.modulemain.pojo.CloudSignResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CloudRecordProvider extends BaseEventQuery implements CloudListCallback {

    /**
     * While a token request is in flight this is true, and handlers arriving then are held in
     * pendingHandlers until that request answers.
     */
    private boolean fetching = false;
    private final List<ResultHandler<Integer, List<StsChannelInfo>>> pendingHandlers = new ArrayList<>();
    /**
     * Last channel list parsed from a token response, with the wall-clock millisecond time it was
     * stored; isChannelsExpired reads both.
     */
    private List<StsChannelInfo> channels;
    private long channelsFetchTime;
    /**
     * Static, so one helper per channel type is shared by every instance.
     */
    private static SparseArray<CloudSignHelper> adapterCache;
    /**
     * Set once by initDateConstants, the first time any instance is built, and not recomputed
     * afterwards.
     */
    private static int midnightGmtSeconds;
    private static SimpleDateFormat dayFormat;

    /**
     * Answers with a signed URL from every channel whose prefix and type match; if none match, the
     * callback is not called.
     */
    @Override
    public void onListLoaded(int type, int prefix, final String list, final BusCallback callback) {
        // With stale or no channels a fetch starts in the background and the caller gets a null
        // URL now, so a later call can succeed once channels arrive.
        if (isChannelsExpired()) {
            fetchChannels(null);
            callback.onDataAvailable(0, null, null);
            return;
        }
        for (final StsChannelInfo info : channels) {
            if (prefix == info.getPrefix() && type == info.getType()) {
                final CloudSignHelper adapter = getAdapter(type);
                // For types 1 and 3 the URL is signed and delivered on the VoiceExecutor thread;
                // other types sign and answer on the calling thread.
                if (type == 1 || type == 3) {
                    VoiceExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            String url = adapter.getSignedUrl(info, list);
                            callback.onDataAvailable(0, url, null);
                        }
                    });
                } else {
                    callback.onDataAvailable(0, adapter.getSignedUrl(info, list), null);
                }
            }
        }
    }

    /**
     * Maps type 0 to an OSS helper, 2 to an OSS URL helper and 1 or 3 to an S3 helper, creating
     * each on first use.
     */
    private CloudSignHelper getAdapter(int type) {
        if (adapterCache == null) {
            adapterCache = new SparseArray<>();
        }
        CloudSignHelper adapter = adapterCache.get(type);
        if (adapter == null) {
            if (type == 0) {
                adapter = new OssCloudProvider();
            } else if (type == 2) {
                adapter = new OssCloudUrlProvider();
            } else if (type == 1 || type == 3) {
                adapter = new S3CloudProvider();
            }
            // Any other type stores and returns null.
            adapterCache.put(type, adapter);
        }
        return adapter;
    }

    private void fetchChannels(final ResultHandler<Integer, List<StsChannelInfo>> handler) {
        // Only one token request runs at a time; a caller arriving while one is in flight is
        // queued and called back when that request completes.
        if (fetching) {
            if (handler != null) {
                pendingHandlers.add(handler);
            }
            return;
        }
        // With no device the request is dropped and the handler is never called.
        if (device == null) {
            return;
        }
        String deviceId = device.getDeviceId();

        // An empty device id answers at once with code -2 and no channels.
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onResultBack(-2, null, null);
            }
            return;
        }
        fetching = true;

        // The device config id is sent wrapped in square brackets as the request parameter.
        String param = "[" + device.getConfigId() + "]";
        ApiManager.peekInstance().getCloudApi().fetchIndexedPair(ApiUrls.appSecret, PreferenceStore.getInstance().getAccessToken(), deviceId, param, StsTokenInfo.class, new ResultHandler<Integer, StsTokenInfo>() {
            @Override
            public void onResultBack(Integer code, StsTokenInfo result, IOException e) {
                // The flag is cleared before any handler runs, so a handler that calls
                // fetchChannels starts a fresh request instead of being queued behind a finished
                // one.
                fetching = false;
                // If the response is missing or has no first entry, channels and its fetch time
                // keep their previous values, and handlers still get code 1 with that older list,
                // possibly null.
                try {
                    channels = result.getList().get(0).getChannel();
                    channelsFetchTime = System.currentTimeMillis();
                } catch (Exception ignore) {
                }
                if (handler != null) {
                    handler.onResultBack(1, channels, null);
                }
                // The queue is copied and cleared first so handlers queued by a request started
                // inside a callback stay for that request and are not run here.
                List<ResultHandler<Integer, List<StsChannelInfo>>> waiting = new ArrayList<>(pendingHandlers);
                pendingHandlers.clear();
                for (ResultHandler<Integer, List<StsChannelInfo>> waiter : waiting) {
                    waiter.onResultBack(1, channels, null);
                }
            }
        });
    }

    /**
     * Loads a signed playlist for path, trying each channel whose prefix and type match until one
     * answers with code 1.
     */
    @Override
    public void onListError(int type, int prefix, final String path, final RecordsCallback callback) {
        ResultHandler<Integer, List<StsChannelInfo>> listener = new ResultHandler<Integer, List<StsChannelInfo>>() {

            // Tries the matching channels in order until one signs successfully.
            private void searchFrom(final int currentIndex, final List<StsChannelInfo> list) {
                for (int i = currentIndex; i < list.size(); i++) {
                    StsChannelInfo info = list.get(i);
                    if (prefix == info.getPrefix() && type == info.getType()) {
                        CloudSignHelper adapter = getAdapter(type);
                        // Fast-forward playlists are requested when the device stream speed is
                        // above 1.
                        boolean fastForward = device.getInstance().getStreamSpeed2() > 1;
                        final int index = i;
                        adapter.loadPlaylist(fastForward, info, path, 300, new ResultCallback<Integer, CloudSignResult>() {
                            @Override
                            public void onResultBack(Integer code, CloudSignResult result, IOException e) {
                                // On failure the next matching channel is tried; when no later
                                // channel matches, the failure is reported to the callback.
                                if (code != 1) {
                                    for (int j = index + 1; j < list.size(); j++) {
                                        if (prefix == list.get(j).getPrefix() && type == list.get(j).getType()) {
                                            searchFrom(j, list);
                                            return;
                                        }
                                    }
                                }
                                // Reached on success or when no later channel matches; the code of
                                // the last attempt is passed through.
                                callback.onDataAvailable(code, result.getSignedResult(), result.getSplicingResult(), e);
                            }
                        });
                        // Only the first match starts a request; later matches are reached only
                        // through the failure branch above.
                        break;
                    }
                }
            }

            @Override
            public void onResultBack(Integer code, List<StsChannelInfo> result, IOException e) {
                // A failed fetch that leaves channels null ends here without calling the callback.
                if (result != null) {
                    searchFrom(0, result);
                }
            }
        };
        // Fresh channels are still handed over on the VoiceExecutor thread, so the callback runs
        // off the caller's thread in both cases.
        if (isChannelsExpired()) {
            fetchChannels(listener);
        } else {
            VoiceExecutor.ensureExecutor();
            VoiceExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onResultBack(0, channels, null);
                }
            });
        }
    }

    // A refetch is needed when no channels are known, or when a token has expired
    // and the last fetch is more than five minutes old.
    private boolean isChannelsExpired() {
        boolean expired = true;
        if (channels != null) {
            for (StsChannelInfo info : channels) {
                // Example: a channel expired and the last fetch was 2 minutes ago, so 120000 <=
                // 300000 and false is returned; 6 minutes ago gives 360000, so true and a refetch.
                // An empty list returns false.
                if (info.getExpiration() * 1000L < System.currentTimeMillis()) {
                    return System.currentTimeMillis() - channelsFetchTime <= 300000L ? false : expired;
                }
            }
            return false;
        }
        return expired;
    }

    /**
     * Fills dayRecords once per instance; once loaded is set, later calls report result 0 at once
     * without querying.
     */
    @Override
    public void setListener(final EventResultListener listener) {
        if (loaded) {
            if (listener != null) {
                listener.onEventResult(device, 0);
            }
            return;
        }
        // Each range with canCache false is kept as a RecordInfo in dayRecords; returning false in
        // every case means no detailed records are collected here.
        final RecordCheckCallback checkCallback = new RecordCheckCallback() {
            @Override
            public boolean canProceed(int startTime, int endTime, int prefix, int type, int flags, boolean canCache) {
                if (canCache) {
                    return false;
                }
                if (dayRecords == null) {
                    dayRecords = new ArrayList<>();
                }
                RecordInfo info = new RecordInfo(new Interval(startTime, endTime), 0);
                dayRecords.add(info);
                return false;
            }

            @Override
            public boolean checkRecord(int startTime, int endTime, String minStartTime, String minEndTime, int speed, String date, int type, int prefix, boolean canCache) {
                return false;
            }
        };
        if (isChannelsExpired()) {
            fetchChannels(new ResultHandler<Integer, List<StsChannelInfo>>() {

                @Override
                public void onResultBack(Integer code, List<StsChannelInfo> result, IOException e) {
                    if (result != null) {
                        executeChannelsFrom(result, 0, checkCallback, listener);
                    } else {
                        // Result 2 tells the listener the channel fetch gave no list.
                        if (listener != null) {
                            listener.onEventResult(device, 2);
                        }
                    }
                }
            });
        } else {
            VoiceExecutor.ensureExecutor();
            VoiceExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    executeChannelsFrom(channels, 0, checkCallback, listener);
                }
            });
        }
    }

    /**
     * Queries channels one after another, moving to the next only when the current one reports a
     * command result, whatever its value.
     */
    private void executeChannelsFrom(final List<StsChannelInfo> list, final int index, RecordCheckCallback checkCallback, final EventResultListener listener) {
        StsChannelInfo info = list.get(index);
        CloudSignHelper helper = getAdapter(info.getType());
        helper.queryDayRecords(info, device.getDeviceId(), checkCallback, new ConnectListener() {
            @Override
            public boolean handleConnectStatus(String name, int status, int extra) {
                return ConnectStatusUtils.dispatchConnectStatus(this, name, status, extra);
            }

            @Override
            public void onCommandResult(String time, int what, int result) {
                // Completion of the last channel marks the data loaded and reports result 0.
                if (index == list.size() - 1) {
                    loaded = true;
                    if (listener != null) {
                        listener.onEventResult(device, 0);
                    }
                } else {
                    executeChannelsFrom(list, index + 1, checkCallback, listener);
                }
            }
        });
    }

    /**
     * Resets the event map and keeps the new search in sourceSet, which the search clears once it
     * finishes.
     */
    @Override
    public EventBuilder createQueryBuilder() {
        initEventMap();
        sourceSet = new CloudSearchEvent(this);
        return sourceSet;
    }

    /**
     * Lists the records of one day: setStart gives the day start in seconds and setFlags the age
     * limit in days used by the cache checks.
     */
    public class CloudSearchEvent extends EventTask implements RecordCheckCallback {

        /**
         * Day start in seconds and, despite the name, the day-count limit given through setFlags.
         */
        private int startTime2;
        private int endTime2 = 0;

        private CloudSearchEvent(BaseEventQuery operator) {
            super(operator);
        }

        /**
         * Returns true only when the cache file holds a non-empty list for the day and the search
         * was finished from it; a missing file, bad JSON or an empty list return false so the
         * caller fetches remotely.
         */
        private boolean loadCache(String id) {
            if (!isDayWithin(startTime2, endTime2)) {
                return false;
            }
            // The file path is keyed by device id, config id and the yyyyMMdd day id, the same
            // path saveCache writes.
            File file = CacheManager.getCacheFile("", 10, device.getDeviceId(), "" + device.getConfigId(), id, "cloud_video_list");
            if (!file.exists()) {
                return false;
            }

            try {
                Reader reader = new InputStreamReader(new FileInputStream(file));
                List<CloudRecordInfo> list = JsonUtils.getGson().fromJson(reader, new TypeToken<List<CloudRecordInfo>>() {
                }.getType());
                if (list != null && !list.isEmpty()) {
                    for (CloudRecordInfo info : list) {
                        info.bindOperator(CloudRecordProvider.this);
                        int start = info.getStartTime();
                        int end = info.getEndTime();
                        // The record's token prefix is used as its retention in days.
                        boolean expired = isExpiredRecord(start, info.getTokenPrefix());
                        if (isValidRange(start, end) && !expired) {
                            Interval interval = new Interval(start, end);
                            mergeRange(interval);
                            records.add(info);
                        }
                    }
                    // Finishing here mirrors the canCache branch of checkRecord: the search is
                    // closed, records saved and the listener told 1 for none or 0 for some.
                    finished = true;
                    sourceSet = null;
                    saveRecords();
                    if (resultListener != null) {
                        resultListener.onEventResult(device, records.isEmpty() ? 1 : 0);
                    }
                    return true;
                }
            } catch (FileNotFoundException ignore) {
            } catch (JsonParseException ignore) {
            }
            return false;
        }

        /**
         * With expireDay above 0, the start, shifted by the local raw zone offset, is compared
         * with now minus that many days. Example: expireDay 7 and now 1000000 s give 395200; a
         * start of 398000 in UTC+1 becomes 394400, so it is expired.
         */
        private boolean isExpiredRecord(int start, int expireDay) {
            if (expireDay > 0) {
                long zoneOff = java.util.TimeZone.getDefault().getRawOffset() / 1000L;
                long expireTime = System.currentTimeMillis() / 1000L - expireDay * 24 * 60 * 60;
                return (start - zoneOff) < expireTime;
            } else {
                return false;
            }
        }

        /**
         * Results from a search already finished, for example from the cache, are ignored.
         */
        private void fetchRemote(final String id) {
            fetchChannels(new ResultHandler<Integer, List<StsChannelInfo>>() {
                @Override
                public void onResultBack(Integer code, List<StsChannelInfo> result, IOException e) {
                    if (finished) {
                        return;
                    }
                    if (result == null || result.isEmpty()) {
                        // No channels ends the search at once through the canCache branch,
                        // reporting 1 if nothing was collected.
                        checkRecord(0, 0, null, null, 0, null, 0, 0, true);
                        return;
                    }
                    searchChannelsFrom(result, 0, id);
                }
            });
        }

        /**
         * Asks each channel in turn for the day index, moving on after each command result.
         */
        private void searchChannelsFrom(final List<StsChannelInfo> list, final int index, final String id) {
            StsChannelInfo info = list.get(index);
            CloudSignHelper helper = getAdapter(info.getType());
            // Passing this as the check callback makes the helper feed each found record to
            // checkRecord.
            helper.loadIndex(info, device.getDeviceId(), id, this, new ConnectListener() {
                @Override
                public boolean handleConnectStatus(String name, int status, int extra) {
                    return ConnectStatusUtils.dispatchConnectStatus(this, name, status, extra);
                }

                @Override
                public void onCommandResult(String time, int what, int result) {
                    if (finished) {
                        return;
                    }
                    // After the last channel the collected records are cached before the search is
                    // closed, so the cache holds them in arrival order.
                    if (index == list.size() - 1) {
                        saveCache(id);
                        checkRecord(0, 0, null, null, 0, null, 0, 0, true);
                    } else {
                        searchChannelsFrom(list, index + 1, id);
                    }
                }
            });
        }

        /**
         * True when the day count DateUtils.daysSince gives for startTime is at most endTime, so
         * the limit set through setFlags bounds both cache read and write.
         */
        private boolean isDayWithin(int startTime, int endTime) {
            int counts = DateUtils.daysSince(new Date(startTime * 1000L));
            return counts <= endTime;
        }

        // Only days before today (GMT) are cached; entries are kept for five days.
        private void saveCache(String id) {
            // startTime2 at or after the stored GMT midnight counts as today or later and is not
            // cached.
            if (startTime2 >= (CloudRecordProvider.midnightGmtSeconds)) {
                return;
            }
            if (records.isEmpty()) {
                return;
            }
            if (!isDayWithin(startTime2, endTime2)) {
                return;
            }
            List<CloudRecordInfo> infos = new ArrayList<>(records.size());
            for (EventItem item : records) {
                infos.add((CloudRecordInfo) item);
            }
            // Only fields marked with the Gson Expose annotation are written.
            String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(infos);
            File cache = CacheManager.getCacheFile("", 10, device.getDeviceId(), "" + device.getConfigId(), id, "cloud_video_list");
            CacheManager.Builder builder = new CacheManager.Builder();
            builder.setExpire(432000000L);
            builder.setValidator(new LocalFileCache());
            builder.getManager().load(new LocalFileCache.ByteArraySource(cache, json), cache.getAbsolutePath(), 10);
        }

        /**
         * Called once per found record and once with canCache true to close the search; after
         * closing, further calls return false and change nothing.
         */
        @Override
        public boolean checkRecord(int startTime, int endTime, String minStartTime, String minEndTime, int speed, String date, int type, int prefix, boolean canCache) {
            if (finished) {
                return false;
            }
            if (canCache) {
                // Records are sorted by start time and the query time stamped only when there is
                // at least one.
                if (!records.isEmpty()) {
                    lastQueryTime = System.currentTimeMillis();
                    Collections.sort(records, (o1, o2) -> Integer.compare(o1.getStartTime(), o2.getStartTime()));
                }
                finished = true;
                sourceSet = null;
                saveRecords();
                if (resultListener != null) {
                    // The listener gets 1 when nothing was found and 0 otherwise.
                    resultListener.onEventResult(device, records.isEmpty() ? 1 : 0);
                }
                return true;
            }
            // The prefix argument serves as the retention in days, as in loadCache.
            boolean expired = isExpiredRecord(startTime, prefix);
            if (isValidRange(startTime, endTime) && !expired) {
                Interval interval = new Interval(startTime, endTime);
                addRecord(date, interval, speed, type, prefix, minStartTime, minEndTime);
                mergeRange(interval);
            }
            return true;
        }

        /**
         * Builds the record from the reported day, range, speed and type and binds it to this
         * provider so it can be used later.
         */
        private void addRecord(String time, Interval interval, int speed, int type, int prefix, String minStartTime, String minEndTime) {
            CloudRecordInfo info = new CloudRecordInfo(time, interval, speed, type);
            info.bindOperator(CloudRecordProvider.this);
            info.setTokenPrefix(prefix);
            info.setLocalStartTime(minStartTime);
            info.setLocalEndTime(minEndTime);
            records.add(info);
        }

        @Override
        public boolean canProceed(int startTime, int flags, int prefix, int type, int endTime, boolean canCache) {
            return false;
        }

        @Override
        protected void onCancelled() {

        }

        /**
         * The day id is the GMT yyyyMMdd of startTime2; days before the stored GMT midnight try
         * the local cache first, and a hit skips the remote fetch.
         */
        @Override
        protected int startRequest(int year, int month, int day, ConnectListener listener) {
            String id = dayFormat.format(startTime2 * 1000L);
            if (startTime2 < (midnightGmtSeconds)) {
                boolean cache = loadCache(id);
                if (cache) {
                    return 0;
                }
            }
            fetchRemote(id);
            return 0;
        }

        @Override
        protected void requestSegment(Interval interval, String flags, String token, int speed) {

        }

        @Override
        public EventBuilder setStart(int time) {
            super.setStart(time);
            startTime2 = time;
            return this;
        }

        /**
         * Stores the value used as the day-count limit, not as flags.
         */
        @Override
        public EventBuilder setFlags(int time) {
            this.endTime2 = time;
            return this;
        }

        /**
         * The end is not stored; a search always covers the day from setStart.
         */
        @Override
        public EventBuilder setEnd(int time) {
            return this;
        }

        /**
         * A record must end after it starts and last under an hour: 1000 to 4600 passes, 1000 to
         * 4600 plus one second does not.
         */
        @Override
        protected boolean isValidRange(int start, int end) {
            return start < end && end - start < 3600;
        }
    }

    public CloudRecordProvider() {
        initDateConstants();
    }

    /**
     * Runs its body only while midnightGmtSeconds is 0, so the first instance fixes both values.
     * Example: built at 15:30 GMT, midnight is 00:00 GMT that day; seconds keep their current
     * value since only hour and minute are set, and milliseconds are dropped by the division.
     */
    private static void initDateConstants() {
        if (midnightGmtSeconds == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long timeInMillis = calendar.getTimeInMillis();
            midnightGmtSeconds = (int) (timeInMillis / 1000L);
            dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            dayFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
    }
}
