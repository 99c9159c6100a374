/*
 * Keeps an in-memory record of the newest thumbnail file for each key and channel, and keeps the
 * thumbnail cache folder on disk in step with that record. syncThumbs reads the folder and parses
 * each file name. Ordinary thumbnails go into the keyed cache, and whichever file loses to a newer
 * one is deleted; preload thumbnails are gathered and reported through the device API. getThumb
 * reads the cache, requestThumb with a callback asks the device API for a list and passes back its
 * first preload entry, and refreshThumb either saves a preload thumbnail or replaces the cached
 * one. ApiManager must be set up first, because the API calls go through
 * ApiManager.peekInstance().
 */
package com.dalvafen.http.manager;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;
import com.bravora.commonutils.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThumbManager {

    /**
     * Created on the first getInstance call; peekInstance returns null until then.
     */
    private static ThumbManager sInstance;

    public static ThumbManager peekInstance() {
        return sInstance;
    }

    public static ThumbManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThumbManager();
        }
        return sInstance;
    }

    /**
     * Two-level store that maps a key to a per-channel table; only the putThumb calls from
     * deleteThumb and syncThumbs fill it.
     */
    private KeyedThumbCache keyedCache = new KeyedThumbCache();

    /**
     * Holds at most one ThumbInfo per channel index.
     */
    private static class ChannelThumbs {
        private final SparseArray<ThumbInfo> thumbs = new SparseArray<>();

        public ThumbInfo getThumb(int channel) {
            // A negative channel or an empty table gives null without a lookup; a channel with no
            // entry also gives null from SparseArray.get.
            if (thumbs.size() > 0 && channel >= 0) {
                return thumbs.get(channel);
            }
            return null;
        }

        // Returns the path of the thumbnail file that is now obsolete, or null
        public String putThumb(int channel, String thumbPath, long thumbTime) {
            // An empty or null path changes nothing and returns null; the first entry for a
            // channel is stored and also returns null.
            if (!TextUtils.isEmpty(thumbPath)) {
                ThumbInfo info = getThumb(channel);
                if (info != null) {
                    // Starts as the incoming path, so when the incoming thumbnail is not newer,
                    // the incoming path is the one reported as obsolete; a time of 0 on either
                    // side forces the swap. Example: with path A stored at time 100, putting B at
                    // 50 keeps A and returns B, while putting B at 200 stores B at 200 and returns
                    // A.
                    String deletedPath = thumbPath;
                    // 需要更新该缩略图
                    if (thumbTime == 0 || info.getTime() == 0 || thumbTime > info.getTime()) {
                        deletedPath = info.getPath();
                        info.setPath(thumbPath);
                        info.setTime(thumbTime);
                    }
                    return deletedPath;
                } else {
                    ThumbInfo newInfo = new ThumbInfo();
                    newInfo.setPath(thumbPath);
                    newInfo.setTime(thumbTime);
                    thumbs.put(channel, newInfo);
                }
            }

            return null;
        }
    }

    private static class KeyedThumbCache {
        private Map<String, ChannelThumbs> channelCaches = new HashMap<>();

        public ThumbInfo getThumb(String key, int channel) {
            ChannelThumbs cache = channelCaches.get(key);
            if (cache != null) {
                return cache.getThumb(channel);
            }

            return null;
        }

        public String putThumb(String key, int channel, String thumbPath, long thumbTime) {
            ChannelThumbs cache = channelCaches.get(key);
            // Creates the per-key table on the first put, so getThumb for a key that was never put
            // returns null.
            if (cache == null) {
                cache = new ChannelThumbs();
                channelCaches.put(key, cache);
            }

            return cache.putThumb(channel, thumbPath, thumbTime);
        }
    }

    public ThumbInfo getThumb(String apdid, int channelIndex) {
        return requestThumb(apdid, channelIndex, null);
    }

    public interface ThumbCallback {
        void onThumbSelected(ThumbInfo selected);
    }

    /**
     * With a null callback this is a synchronous cache read. With a callback it starts a network
     * load and returns null at once, and the answer arrives only through the callback.
     */
    public ThumbInfo requestThumb(String apdid, int channelIndex, final ThumbCallback callback) {
        if (callback == null) {
            return keyedCache.getThumb(apdid, channelIndex);
        } else {
            ApiManager.peekInstance().getDeviceApi().
                    loadThumbList(apdid, channelIndex, ThumbListInfo.class, new ResultHandler<Integer, ThumbListInfo>() {
                        @Override
                        public void onResultBack(Integer endCode, ThumbListInfo result, IOException e) {
                            ThumbInfo selected = null;
                            if (result != null && result.getList() != null) {
                                for (ThumbInfo info : result.getList()) {
                                    // Takes the first preload entry in list order; any later
                                    // preload entries are ignored.
                                    if (info.isPanoramaPreload()) {
                                        selected = info;
                                        break;
                                    }
                                }
                            }
                            // Gets null when the load fails, the list is missing or no entry is a
                            // preload, so callbacks must handle null.
                            callback.onThumbSelected(selected);
                        }
                    });

            return null;
        }
    }

    /**
     * A preload thumbnail goes to saveThumb together with its source size; any other thumbnail
     * becomes the new cached file for its key and channel through deleteThumb.
     */
    public void refreshThumb(ThumbInfo info) {
        if (info.isPanoramaPreload()) {
            ApiManager.peekInstance().getDeviceApi().saveThumb(info.getKey(),
                    info.getChannel(), info.getPath(),
                    info.getTime(), true,
                    info.getSourceWidth(), info.getSourceHeight(),
                    null, null);
        } else {
            deleteThumb(info.getKey(), info.getChannel(), info.getPath());
        }
    }

    public void deleteThumb(String apdid, int channelIndex, String path) {
        // Time 0 forces the new path to replace whatever is stored, so the returned path is the
        // previous file for this key and channel. With no prior entry, nothing is returned and no
        // file is deleted.
        String deletedPath = keyedCache.putThumb(apdid, channelIndex, path, 0);
        if (!TextUtils.isEmpty(deletedPath)) {
            Log.d("ThumbManager", "putThumb: delete " + deletedPath);
            File file = new File(deletedPath);
            // The file may already be gone, so it is checked first; the result of delete is not
            // checked.
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Returns without doing anything when the folder is missing, cannot be listed or is empty.
     */
    public void syncThumbs() {
        final File dir = new File(FileUtils.getThumbCachePath());
        if (!dir.exists()) {
            return;
        }

        File[] thumbFiles = dir.listFiles();
        if (thumbFiles == null || thumbFiles.length == 0) {
            return;
        }

        List<ThumbInfo> preloads = new ArrayList<>();

        boolean preload;
        String[] segments;
        // File names look like time_channel_key[_preload]
        for (File f : thumbFiles) {
            // Empty files are deleted and skipped, so they never enter the cache.
            if (f.length() <= 0) {
                f.delete();
                continue;
            }

            // Example: 100_3_abc_1.jpg splits into time 100, channel 3, key abc and flag 1, which
            // marks a preload; 100_3_abc.jpg gives the same values without the flag.
            segments = f.getName().split("_");
            if (segments == null || segments.length < 3) {
                continue;
            }
            // A number that fails to parse keeps its -1, which the range check below rejects.
            int channelIndex = -1;
            long thumbTime = -1;
            try {
                channelIndex = Integer.parseInt(segments[1]);
                thumbTime = Long.parseLong(segments[0]);
            } catch (NumberFormatException e) {
            }

            // Only channels 0 to 35 with positive times are used; any other file is skipped and
            // left on disk.
            if (channelIndex < 0 || channelIndex > 35 || thumbTime <= 0) {
                continue;
            }

            String apdid = segments[2];
            // Removes the extension after the key, for names where the key is the last segment.
            int dot = apdid.indexOf('.');
            if (dot != -1) {
                apdid = apdid.substring(0, dot);
            }

            preload = false;
            // The key is only the third segment, so further underscore-separated text is read as
            // the flag, and only a value of 1, once its extension is removed, sets preload.
            if (segments.length >= 4) {
                String preloadStr = segments[3];
                dot = preloadStr.indexOf('.');
                if (dot != -1) {
                    preloadStr = preloadStr.substring(0, dot);
                }
                try {
                    preload = Integer.parseInt(preloadStr) == 1;
                } catch (NumberFormatException e) {
                }
            }

            // Preload files are neither cached nor deleted here; they are only reported below.
            if (preload) {
                ThumbInfo info = new ThumbInfo();
                info.setKey(apdid);
                info.setChannel(channelIndex);
                info.setPath(f.getAbsolutePath());
                info.setTime(thumbTime);
                info.setPanoramaPreload(preload);
                preloads.add(info);
            } else {
                // For two files on the same key and channel, the one with the older time is
                // deleted whichever is read first; with equal times the one read second is
                // deleted.
                String deletedPath = keyedCache.putThumb(apdid, channelIndex, f.getAbsolutePath(), thumbTime);
                if (!TextUtils.isEmpty(deletedPath)) {
                    // When the returned path is this file, this file lost and is deleted;
                    // otherwise f is pointed at the older file that the cache just dropped.
                    if (!deletedPath.equals(f.getAbsolutePath())) {
                        f = new File(deletedPath);
                    }
                    Log.d("ThumbManager", "syncThumb: delete " + f.getAbsolutePath());
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }

        // The handler is empty, so a failed report is neither retried nor logged.
        if (preloads.size() > 0) {
            final ThumbListInfo info = new ThumbListInfo();
            info.setList(preloads);
            info.setCount(preloads.size());
            ApiManager.peekInstance().getDeviceApi().reportThumbList(info,
                    ThumbInfo.class, new ResultHandler<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer endCode, BaseInfo result, IOException e) {

                        }
                    });
        }
    }
}
