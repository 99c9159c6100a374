package com.bravora.commonutils.cache;

import com.bravora.commonutils.cache.impl.M3u8Source;

import java.io.File;

public interface CacheSource<T, V> {
    V convert(T t);

    void cancel();

    void close();

    long length();

    File open();

    void onComplete();

    void onFail(int i);

    /**
     * The progress of a playlist download, under the name the players use.
     */
    interface M3u8Listener extends M3u8Source.M3u8Listener {
    }
}
