/*
 * Writes a bitmap to a file as JPEG at quality 100 when the cache framework scores a BitmapSource,
 * and scores any other source -1. BitmapSource carries the target file and the bitmap, and creates
 * the file through FileUtils when it is constructed. The score is 0 only when the file opened and
 * the bitmap was not recycled.
 */
package com.bravora.commonutils.cache.impl;

import android.graphics.Bitmap;

import com.bravora.commonutils.cache.CacheSource;
import com.bravora.commonutils.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileCache extends StreamCache {

    @Override
    public int score(CacheSource source) {
        if (source instanceof BitmapSource) {
            BufferedOutputStream bos = null;
            BitmapSource bs = (BitmapSource) source;
            // Starts at -1, so a failed open or a recycled bitmap keeps the failure result. Only a
            // compress attempt sets 0, and the boolean that compress returns is not checked.
            int ret = -1;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(bs.file));
                if (!bs.bitmap.isRecycled()) {
                    bs.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    ret = 0;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream is flushed and closed on every path where the open succeeded, so the
                // JPEG bytes reach the disk before score returns.
                if (bos != null) {
                    try {
                        bos.flush();
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return ret;
        }

        return -1;
    }

    public static class BitmapSource implements CacheSource {

        public interface BitmapProgressListener {
            public void onStart();
            public void onProgress(int percentage);
        }

        private File file;
        private Bitmap bitmap;

        private BitmapProgressListener listener;


        public BitmapSource(File file, Bitmap bitmap) {
            this.file = file;
            FileUtils.createFile(file.getAbsolutePath());
            this.bitmap = bitmap;
        }
        @Override
        public Object convert(Object o) {
            return null;
        }

        @Override
        public void onComplete() {
            if (listener != null) listener.onStart();
        }

        @Override
        public void onFail(int error) {
            if (listener != null) listener.onProgress(error);
        }

        @Override
        public void cancel() {

        }

        @Override
        public long length() {
            // A null bitmap reports 0 bytes. Otherwise this is the in-memory byte count, which is
            // not the size of the compressed JPEG file.
            return bitmap == null ? 0 : bitmap.getByteCount();
        }

        @Override
        public File open() {
            return file;
        }

        @Override
        public void close() {

        }
    }


}
