package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * A set of {@link com.bumptech.glide.load.Option} objects and their values.
 */
public final class Options implements Key {
  /**
   * Held in an ArrayMap, so updateDiskCacheKey can walk entries by index. The digest depends on
   * the order the map keeps its entries in.
   */
  private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

  private static <T> void updateEntry(
      @NonNull Option<T> option, @NonNull Object value, @NonNull MessageDigest md) {
    // This unchecked cast holds because put only stores values typed to their option.
    option.update((T) value, md);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Entries are visited by index, which avoids allocating an iterator.
    for (int i = 0; i < values.size(); i++) {
      updateEntry(values.keyAt(i), values.valueAt(i), messageDigest);
    }
  }

  /**
   * Returns the value set for the given {@link com.bumptech.glide.load.Option} or it's default
   * value if no value is set.
   *
   * @param option The option to return a value for.
   * @param <T> The type of the Option.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public <T> T get(@NonNull Option<T> option) {
    // containsKey is checked first. A value stored for the option still wins over its default when
    // the two are equal.
    return values.containsKey(option) ? (T) values.get(option) : option.getValue();
  }

  /**
   * Adds all options in the given {@link com.bumptech.glide.load.Options} to the current options.
   *
   * @param options The options to add.
   */
  public void putAll(@NonNull Options options) {
    // Where both sides have the same option, the incoming value replaces the existing one.
    values.putAll((SimpleArrayMap<Option<?>, Object>) options.values);
  }

  /**
   * Puts the given value in the options, replacing any value already set for the given key.
   *
   * @param option The option to set the value for.
   * @param value The value to set.
   * @param <T> The type of the value.
   */
  @NonNull
  public <T> Options put(@NonNull Option<T> option, @NonNull T value) {
    // Keys are matched by Option.equals, that is by key string alone. A second option with the
    // same key replaces the first one's value.
    values.put(option, value);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      // Equal when both hold the same option keys with equal values. Default values are not part
      // of the comparison.
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{"
        + "values="
        + values
        + '}';
  }
}
