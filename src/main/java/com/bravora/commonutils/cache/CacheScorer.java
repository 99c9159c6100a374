package com.bravora.commonutils.cache;

/**
 * Writes a cache source to its file and tells how it went: 0 for a complete copy, a negative
 * code otherwise. CacheManager records the entry only for 0.
 */
public interface CacheScorer<T, V> {

    int score(CacheSource<T, V> source);
}
