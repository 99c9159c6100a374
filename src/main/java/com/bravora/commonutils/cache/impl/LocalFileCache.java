/*
 * Writes a string's bytes into a cache file through the shared stream writer. ByteArraySource
 * creates the file when it is constructed, optionally deleting an existing one first, and serves
 * its bytes in chunks from convert(). score passes only ByteArraySource instances to the writer
 * and returns -1 for anything else.
 */
package com.bravora.commonutils.cache.impl;

import com.bravora.commonutils.cache.CacheSource;
import com.bravora.commonutils.utils.FileUtils;

import java.io.File;

/***
 * 支持将字符串内容写入缓存文件
 */
public class LocalFileCache extends StreamCache.StreamFileWriter {

    /***
     * 字符串内容来源结构体
     */
    public static class ByteArraySource extends StreamCache.ByteSource {

        private File file;
        private byte[] data;

        /***
         * @param out 缓存文件
         * @param content 需要写入缓存的内容
         */
        public ByteArraySource(File out, String content) {
            file = out;
            FileUtils.createFile(out.getAbsolutePath());
            if (content != null) {
                // getBytes uses the platform default charset, so length() is the encoded byte
                // count, not the number of characters.
                data = content.getBytes();
            }
        }

        public ByteArraySource(File out, String content, boolean overwrite) {
            file = out;
            // With overwrite set, an existing file is deleted and createFile below recreates it
            // empty.
            if (overwrite) {
                if (out.exists()) {
                    out.delete();
                }
            }
            FileUtils.createFile(file.getAbsolutePath());
            if (content != null) {
                data = content.getBytes();
            }
        }

        @Override
        public void cancel() {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onFail(int error) {

        }

        /**
         * Read cursor into data. close() resets it to 0 and drops the data.
         */
        private int position;
        @Override
        public Integer convert(byte[] bytes) {
            int remain = 0;
            // Returns -1 once every byte has been served, which ends the writer's read loop.
            if (position >= data.length) {
                return -1;
            }

            remain = data.length - position;
            int readlen = 0;
            // Copies at most one buffer's worth per call. With 5000 bytes and a 2048-byte buffer,
            // successive calls return 2048, 2048, 904, then -1.
            if (remain > bytes.length) {
                readlen = bytes.length;
            }else {
                readlen = remain;
            }

            System.arraycopy(data, position, bytes, 0, readlen);
            position += readlen;
            return readlen;
        }

        @Override
        public long length() {
            return data.length;
        }

        @Override
        public File open() {
            return file;
        }

        @Override
        public void close() {
            data = null;
            position = 0;
        }
    };

    @Override
    public int score(CacheSource source) {
        if (source instanceof ByteArraySource) {
            ByteArraySource ba = (ByteArraySource) source;
            if (ba != null) {
                // 写入本地缓存文件中
                return super.score(source);
            }
            return -1;
        }

        return -1;
    }
}
