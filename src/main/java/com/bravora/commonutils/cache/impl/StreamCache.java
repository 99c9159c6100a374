/*
 * Provides the shared write loop for the file caches. StreamFileWriter opens a source, pulls bytes
 * from its convert() in 2048-byte chunks and writes them to the file that the source returns. The
 * result is 0 for success and -1 for a failure or when nothing was written. It is -2 when cancel()
 * stops a write that has already written bytes, and -3 when the written count differs from the
 * source's length(). The source is closed after every attempt that got a file.
 */
package com.bravora.commonutils.cache.impl;

import android.util.Log;

import com.bravora.commonutils.cache.CacheScorer;
import com.bravora.commonutils.cache.CacheSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class StreamCache implements CacheScorer {

    public static abstract class ByteSource implements CacheSource<byte[], Integer> {

    }

    public static class StreamFileWriter implements CacheScorer<byte[], Integer> {

        /**
         * Set by subclasses before a write. A value above 0 makes the next write that does not
         * overwrite append instead of truncate.
         */
        protected int offset = 0;
        private boolean cancelled;

        @Override
        public int score(CacheSource source) {
            return writeFile(source, false);
        }

        public void cancel() {
            cancelled = true;
        }

        public int writeFile(CacheSource source, boolean overwrite) {
            if (source == null) return -1;

            File file = source.open();

            int ret = 0;
            if (file == null) return -1;

            OutputStream os = null;
            byte[] buffer = new byte[2048];
            int length = 0;
            int read;
            try {
                boolean append = !overwrite && offset > 0;
                os = new FileOutputStream(file, append);
                while ((read = (int)source.convert(buffer)) != -1) {
                    // The cancelled flag is never reset, so once cancel() is called every later
                    // write on this writer returns -2 at its first read.
                    if (!cancelled) {
                        length += read;
                        os.write(buffer, 0, read);
                    } else {
                        ret = -2;
                        Log.d("BaseCache", "cancel cache");
                        break;
                    }
                }

                // An empty result counts as a failure. A cancel at the first read also ends up
                // here, so it returns -1 rather than -2.
                if (length == 0) return - 1;

                // Any nonempty write compared against a length() of -1 therefore yields -3.
                if (source.length() != length) {
                    ret = -3;
                }
            } catch (FileNotFoundException fe) {
                return -1;
            } catch (IOException e) {
                return -1;
            } catch (Exception e) {
                return -1;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
                source.close();
            }
            return ret;
        }
    }
}
