package com.bravora.commonutils.cache.impl;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Map;

/**
 * Downloads one file over HTTP into the cache (an HttpFileCache), reporting success or the
 * failure code to its task's listener.
 */
public class FileDownloader extends HttpFileCache {

    public interface Listener {
        void onSuccess();

        void onFailure(int code);
    }

    /**
     * One download: the url and the file it goes to.
     */
    public static class Task extends HttpFileCache.HttpSource {

        public Task(FileDownloader owner, File target, @NonNull String url, float duration,
                    Map<String, String> headers, boolean mkdir) {
            super(owner, target, url, duration, headers, mkdir);
        }

        public void setListener(final Listener listener) {
            setListener(listener == null ? null : new DownloadListener() {
                @Override
                public void onStart() {
                    listener.onSuccess();
                }

                @Override
                public void onProgress(int code) {
                    listener.onFailure(code);
                }
            });
        }
    }
}
