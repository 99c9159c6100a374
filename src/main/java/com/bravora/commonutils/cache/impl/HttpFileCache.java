/*
 * Downloads one or more HTTP resources into local files through the shared stream writer. An
 * HttpSource opens either a local cache file or a GET connection in open(), hands out bytes
 * through convert(), and keeps a queue of further sources. HttpFileCache.score writes the given
 * source, then pulls each queued source through next() and stops at the first result other than 0.
 * A length mismatch (-3) is retried once as an overwriting write. The owner's offset, set in
 * open() from the target's current size, decides whether the writer appends.
 */
package com.bravora.commonutils.cache.impl;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bravora.commonutils.cache.CacheSource;
import com.bravora.commonutils.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class HttpFileCache extends StreamCache.StreamFileWriter {

    public static class HttpSource extends StreamCache.ByteSource {

        protected String url;

        public String getUrl() {
            return url;
        }

        protected float duration;

        protected Queue<CacheSource>pending;

        private HttpFileCache owner;

        protected InputStream stream;

        /**
         * Holds the source most recently returned by next(). It starts as this source, and
         * cancel() only cancels it when it is a different queued source.
         */
        private CacheSource self;
        protected File target;
        protected File cacheFile;

        private DownloadListener listener;

        /**
         * Guards close(), so the stream is closed and set to null under one monitor.
         */
        private Object lock;

        protected long contentLength;

        public HttpSource(HttpFileCache owner, File target, @NonNull String url,
                          float duration, Map<String,String>headers, boolean mkdir) {
            super();
            contentLength = 0;
            if (mkdir) {
                FileUtils.createFile(target.getAbsolutePath());
            } else {
                if (!target.exists()) {
                    FileUtils.createFile(target.getAbsolutePath());
                }
            }
            this.target = target;
            this.url = url;
            this.duration = duration;
            this.owner = owner;
            this.lock = new Object();
            this.self = this;
            pending = new LinkedList<>();
        }

        /**
         * Polls the next queued source into self and returns it. An empty queue yields null, which
         * ends the loop in HttpFileCache.score.
         */
        public CacheSource next() {
            if (pending != null) {
                self = pending.poll();
            }

            if (pending == null) {
                return null;
            }
            return self;
        }

        @Override
        public void onComplete() {
            if (listener != null) {
                listener.onStart();
            }
            return;
        }

        @Override
        public void onFail(int error) {
            if (listener != null) {
                listener.onProgress(error);
            }
            return;
        }

        public void setListener(DownloadListener listener) {
            this.listener = listener;
        }

        /**
         * Reads straight from the open stream into the buffer. It returns the count read, -1 at
         * end of stream or on an I/O error, and 0 when open() produced no stream.
         */
        @Override
        public Integer convert(byte[] bytes) {
            try {
                if (stream == null) {
                    return 0;
                }
                return stream.read(bytes);
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }

        @Override
        public void cancel() {
            owner.cancel();
            if (self != null && self != this) {
                self.cancel();
                self = null;
            }
            if (pending != null && pending.size() > 0) {
                for (int i = 0; i < pending.size(); i++) {
                    CacheSource task = pending.peek();
                    if (task != null)
                        task.cancel();
                }
                pending.clear();
            }
        }

        @Override
        public void close() {
            synchronized (lock) {
                if (stream != null) {
                    try {
                        stream.close();
                        stream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return;
        }

        @Override
        public long length() {
            return contentLength;
        }

        @Override
        public File open() {
            HttpURLConnection conn = null;
            // Setting the owner's offset to the target's present size makes the writer append when
            // the target already holds bytes. It truncates the file when the target is empty.
            owner.offset = (int)target.length();

            // A local cache file, when one is set, takes precedence over the URL, and its size
            // becomes the expected length.
            if (cacheFile != null) {
                try {
                    stream = new FileInputStream(cacheFile);

                    contentLength = (int)cacheFile.length();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                if (stream == null && !TextUtils.isEmpty(url)) {
                    try {
                        conn = (HttpURLConnection) (new URL(url)).openConnection();
                        conn.setConnectTimeout(30000);
                        conn.setRequestMethod("GET");
                        // Only a 200 response opens the stream. Any other code or an exception
                        // leaves stream null. getContentLength gives -1 when the server sends no
                        // length.
                        if (conn.getResponseCode() == 200) {
                            stream = conn.getInputStream();
                            contentLength = conn.getContentLength();
                        }
                    }catch (IOException e){
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // The target is returned even when nothing opened, so the writer still creates its
            // output file.
            return target;
        }

        public void setCacheFile(File cache) {
            this.cacheFile = cache;
        }

        public void enqueue(CacheSource source) {
            if (pending == null) {
                pending = new LinkedList<>();
            }
            pending.offer(source);
        }

        public float getDuration(){
            return this.duration;
        }
    }

    protected HttpSource currentSource;

    @Override
    public int score(CacheSource source) {
        if (source instanceof HttpSource) {
            int ret = 0;

            HttpSource task = (HttpSource) source;
            // currentSource is the source passed to this call, and next() is always asked of it,
            // not of the task just written.
            if (currentSource != task)
                currentSource = task;

            while (task != null) {
                ret = super.score(task);
                // -3 means the byte count written differs from length(). The retry calls open()
                // again, and the overwrite flag truncates the target instead of appending.
                if (ret == -3) {
                    ret = super.writeFile(task, true);
                }
                if (ret != 0) {
                    Log.d("HttpFileCache", "download fail");
                    return ret;
                }
                task = (HttpSource) currentSource.next();
            }

            return ret;
        }

        // A source that is not an HttpSource gets 0 and nothing is written.
        return 0;
    }

    public interface DownloadListener {
        public void onStart();
        public void onProgress(int percentage);
    }
}
