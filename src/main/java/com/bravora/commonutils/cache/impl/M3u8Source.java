/*
 * Turns m3u8 playlist text into a chain of HTTP downloads that all append to one ".downloading"
 * target file. The constructor pulls every URL and every #EXTINF duration out with regular
 * expressions and makes the first URL this source's own. It then queues one HttpSource for each
 * further segment, all on the same target. skipSeconds drops the leading segments and rebuilds the
 * playlist text from the URLs and durations it keeps.
 */
package com.bravora.commonutils.cache.impl;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bravora.commonutils.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class M3u8Source extends HttpFileCache.HttpSource {

    protected String playlist;
    protected float totalDuration;
    protected List<String>urls;
    protected List<Float>durations;

    public interface M3u8Listener {
        public void onStart();
        public void onProgress(int what);
        public void onSegmentDone(HttpFileCache.HttpSource segment);
    }

    protected M3u8Listener listener2;

    private float targetDuration;

    public M3u8Source(HttpFileCache owner, File target, @NonNull String playlist, int readOnly) {
        super(owner, target, "", 0, null, readOnly == 0);
        totalDuration = 0;
        targetDuration = 0;
        this.playlist = playlist;
        if (readOnly == 0) {
            // With readOnly 0 the given target file is deleted. Otherwise it is left as it is.
            FileUtils.deleteFile(target.getAbsolutePath());
        }

        if (TextUtils.isEmpty(playlist)) {
            return;
        }

        parseUrls(playlist);
        Log.d("CLOUDCACHE", "ts url list:" + urls.size());
        if (urls.size() > 0) {
            if (!parseDurations(playlist)) {
                return;
            }
            this.url = urls.get(0);
            // Segments go to the target path with ".downloading" appended. Because open() sets the
            // writer offset from this file's size, the first segment truncates it and each later
            // segment is appended.
            this.target = new File(this.target.getAbsolutePath() + ".downloading");
            FileUtils.createFile(this.target.getAbsolutePath());

            // Starts at 1 because segment 0 is this source itself. It stops at the shorter list,
            // so a URL without a matching duration is not queued.
            for (int i=1; i<urls.size() && i<durations.size(); i++) {
                enqueue(new HttpFileCache.HttpSource(owner, this.target,
                        urls.get(i), durations.get(i), null, false));
            }
        }
    }

    private List parseUrls(String m3u8) {
        // Matches a run of letters, then "://", then everything up to the next whitespace, so
        // relative segment paths are not collected.
        Pattern p = Pattern.compile("[a-zA-z]+://[^\\s]*");
        Matcher m = p.matcher(m3u8);
        urls = new ArrayList<>();
        while (m.find()) {
            urls.add(m.group());
        }

        return urls;
    }

    public float getTargetDuration() {
        return targetDuration;
    }

    public String getPlaylist() {
        return playlist;
    }

    public float getTotalDuration() {
        return totalDuration;
    }

    public int segmentCount() {
        return urls.size();
    }

    public boolean parseDurations(String playlist) {
        // Captures an integer or a decimal after "#EXTINF:". For "#EXTINF:9.009," the matched text
        // is "#EXTINF:9.009", which parses to 9.009.
        Pattern p = Pattern.compile("#EXTINF:([0-9]\\d*\\.[0-9]\\d*|[0-9]\\d*)");
        Matcher m = p.matcher(playlist);
        durations = new ArrayList<>();
        while (m.find()) {
            try {
                float duration = Float.parseFloat(m.group().replace("#EXTINF:", ""));
                // targetDuration keeps the first parsed duration, not the longest one.
                if (targetDuration <= 0) {
                    targetDuration = duration;
                }
                durations.add(duration);
                totalDuration += duration;
            } catch (NumberFormatException nfe) {
                // just ignore ...
            }
        }
        // Returns false when no positive duration was found, and the constructor then stops before
        // setting a URL.
        return totalDuration > 0 && targetDuration > 0;
    }

    public void setListener(M3u8Listener listener) {
        this.listener2 = listener;
    }

    /***
     * Drops the segments before the given time and rebuilds the playlist;
     * returns the offset in seconds into the first kept segment.
     */
    public int skipSeconds(int seconds) {
        int i = 0;
        boolean more = false;
        float count = 0;
        for (i=0; i<durations.size(); i++) {
            count += durations.get(i);
            // Finds the first segment whose running end passes the given seconds. With durations
            // [10,10,10] and 15, the loop stops at i = 1 with count 20.
            if (count > seconds) {
                // If that segment is shorter than 10 seconds and is not the first, the previous
                // segment is kept too. With [10,6,10] and 12, i steps back to 0.
                if (i > 0 && durations.get(i) < 10) {
                    more = true;
                }
                i -= (more ? 1 : 0);
                break;
            }
        }
        // time lies beyond the last segment: start from the first one
        if (i >= durations.size()) {
            i = 0;
            count = durations.get(0);
        }
        // For [10,10,10] and 15, count drops to 10 and the result is 5. For [10,6,10] and 12,
        // count is 6, remain is 0 and the result is 12, measured from segment 0.
        count -= durations.get(i);
        float remain = more ? count - durations.get(i + 1) : count;
        int cost = (int)remain;
        int ret = seconds - cost;
        urls = urls.subList(i, urls.size());
        durations = durations.subList(i, durations.size());
        StringBuffer sb = new StringBuffer();

        for (i = 0; i < urls.size() && i < durations.size(); i++) {
            sb.append("#EXTINF:" + String.valueOf(durations.get(i)) + "\n");
            sb.append(urls.get(i) + "\n");
        }

        this.playlist = sb.toString();

        return ret;
    }
}
