package com.bravora.commonutils.cache;

import java.io.File;

public interface CacheSource<T, V> {
    V convert(T t);

    void cancel();

    void close();

    long length();

    File open();

    void onComplete();

    void onFail(int i);
}
