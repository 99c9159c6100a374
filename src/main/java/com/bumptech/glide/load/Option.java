/*
 * Holds one named option made of a non-empty key string, an optional default value and an updater
 * that writes a supplied value into a disk cache key digest. Equality and hashing use only the
 * key, so two options with the same key but different defaults or updaters stand for each other as
 * map keys. The key's bytes are encoded on the first call to update and reused after that.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A single key/value pair.
 *
 * @param <T> The type of the value that can be set in this Option.
 */
public final class Option<T> {

  /**
   * Shared no-op updater behind ofKey and ofValue, so options made that way add nothing to the
   * digest beyond what other keys add.
   */
  private static final CacheKeyUpdater<Object> EMPTY_UPDATER =
      new CacheKeyUpdater<Object>() {
        @Override
        public void update(
            @NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
          // Do nothing.
        }
      };

  private final String key;

  @Nullable
  private final T value;

  private final CacheKeyUpdater<T> updater;

  /**
   * Volatile so a byte array encoded by one thread is seen whole by others; if two threads race in
   * getKeyBytes, each encodes an equal array and either one may be kept.
   */
  private volatile byte[] keyBytes;

  @NonNull
  public static <T> Option<T> of(@NonNull String key, @Nullable T value,
      @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
    return new Option<>(key, value, cacheKeyUpdater);
  }

  @NonNull
  private static <T> CacheKeyUpdater<T> emptyUpdater() {
    // The unchecked cast holds because the shared updater never reads its value argument.
    return (CacheKeyUpdater<T>) EMPTY_UPDATER;
  }

  private Option(@NonNull String key, @Nullable T value, @NonNull CacheKeyUpdater<T> updater) {
    this.key = Preconditions.checkNotEmpty(key);
    this.value = value;
    this.updater = Preconditions.checkNotNull(updater);
  }

  @NonNull
  private byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(Key.CHARSET);
    }
    return keyBytes;
  }

  @NonNull
  public static <T> Option<T> ofKey(@NonNull String key) {
    return new Option<>(key, /*value=*/ null, emptyUpdater());
  }

  @NonNull
  public static <T> Option<T> ofValue(@NonNull String key, @NonNull T value) {
    return new Option<>(key, value, emptyUpdater());
  }

  @Nullable
  public T getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{"
        + "key='"
        + key
        + '\''
        + '}';
  }

  /**
   * Digests the value passed in, not the stored default, and hands the updater the cached key
   * bytes as well.
   */
  public void update(@NonNull T value, @NonNull MessageDigest messageDigest) {
    updater.update(getKeyBytes(), value, messageDigest);
  }

  /**
   * Used to update the value to use as part of a disk cache key.
   *
   * @param <T> The type of the value of the option.
   */
  public interface CacheKeyUpdater<T> {
    void update(
        @NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }
}
