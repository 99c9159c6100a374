/*
 * Downloads an HLS playlist's segments, each into its own cache file, and joins them onto one
 * target. The constructor keeps the first segment URL as this source's own and queues the rest as
 * HttpSources that write to per-URL cache files. next() runs after each segment is written: it
 * copies or moves the finished file, tells listener2, and hands back the next queued segment.
 */
package com.bravora.commonutils.cache.impl;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bravora.commonutils.cache.CacheManager;
import com.bravora.commonutils.cache.CacheSource;
import com.bravora.commonutils.utils.FileUtils;

import java.io.File;

public class M3u8CacheSource extends M3u8Source {

    private HttpFileCache.HttpSource current;

    public M3u8CacheSource(HttpFileCache owner, File target, @NonNull String playlist, int readOnly) {
        super(owner, target, playlist, readOnly);
        // The parent constructor queued segments that all write into the shared target. They are
        // dropped here so the per-file segments built below replace them.
        pending.clear();

        // Zeroed because parseDurations below adds every duration again onto totalDuration.
        totalDuration = 0;
        // Emptying url lets the loop below take the first segment URL as this source's own.
        url = "";
        if (urls.size() > 0 && parseDurations(playlist)) {
            for (int i=0; i<urls.size() && i<durations.size(); i++) {
                String url = urls.get(i);
                if (TextUtils.isEmpty(this.url)) {
                    this.url = url;
                    this.duration = durations.get(0);
                } else {
                    File tsFile = CacheManager.getCacheFile("ts.downloading", 12, url);
                    enqueue(new HttpFileCache.HttpSource(owner, tsFile,
                            url, durations.get(i), null, true));
                }
            }
        }

        current = this;
    }

    @Override
    public void onFail(int error) {
        super.onFail(error);
        // Failures are reported to listener2 when one is set.
        if (listener2 != null) {
            listener2.onProgress(error);
        }
    }

    @Override
    public CacheSource next() {
        if (current instanceof HttpFileCache.HttpSource) {
            if (current == this) {
                // copy the downloading file to the final target file
                String p = target.getAbsolutePath().replace(".downloading", "");
                FileUtils.copyFile(target.getAbsolutePath(), p, true);
                target = new File(p);
            } else {
                if (current.target.exists() && current.target.length() > 0) {
                    FileUtils.moveFile(this.target, current.target);
                } else {
                    Log.d("TSSourceV2", "file size: " + current.target.length());
                }
            }
        }

        if (listener2 != null) {
            listener2.onSegmentDone(current);
        }

        if (pending != null) {
            current = (HttpFileCache.HttpSource) pending.poll();
        }
        // When the queue runs out, current becomes null and listener2's onStart is called.
        if (current == null) {
            if (listener2 != null) {
                listener2.onStart();
            }
        }
        return current;
    }

    @Override
    public File open() {
        super.open();
        // A null stream after open means neither the cache file nor the HTTP response opened.
        // listener2 then receives onProgress(0).
        if (stream == null && listener2 != null) {
            listener2.onProgress(0);
        }
        return target;
    }

    /**
     * Continues a download into a file a preload already began: the segments go on being added to
     * that file.
     */
    public void restoreFrom(File file) {
        if (file != null && file.exists() && file.length() > 0) {
            target = file;
        }
    }
}
