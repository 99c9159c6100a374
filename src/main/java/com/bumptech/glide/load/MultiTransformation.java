package com.bumptech.glide.load;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

/**
 * A {@link Transformation} that applies multiple {@link Transformation}s in the order they are
 * supplied as arguments to {@link #MultiTransformation(Transformation[])}.
 *
 * <p>If multiple transformations may be used on the same {@link Resource}, it's important that they
 * do not call {@link Resource#recycle()} on the {@link Resource} objects they're passed and that
 * only the {@link Resource} returned from the method is recycled to avoid accidentally recycling
 * {@link Resource}s from a previous transformation.
 *
 * @param <T> The type of {@link com.bumptech.glide.load.engine.Resource} that will be passed to
 *            each subsequent transformation.
 */
public class MultiTransformation<T> implements Transformation<T> {

  /**
   * Kept in the order given to the constructor. Both transform and updateDiskCacheKey walk it in
   * that order, so reordering changes the output and the cache key.
   */
  private final Collection<? extends Transformation<T>> transformations;

  /**
   * Constructor for {@link com.bumptech.glide.load.MultiTransformation}.
   *
   * @param transformations Must contain at least one transformation.
   */
  @SafeVarargs
  public MultiTransformation(@NonNull Transformation<T>... transformations) {
    // An empty chain is rejected here, so transform never just returns its input unchanged.
    if (transformations.length == 0) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }

    // Wraps the caller's array rather than copying it. Later writes to that array show through in
    // transform, equals and hashCode.
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public @NonNull Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource,
      int outWidth, int outHeight) {
    // Each step gets the previous step's output. The first step gets the caller's resource.
    Resource<T> previous = resource;
    for (Transformation<T> transformation : transformations) {
      Resource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);
      // Recycles an intermediate result only when nothing still holds it. The caller's original
      // resource belongs to the caller and is never recycled here. A step that returns its input
      // unchanged must not lose that input, so it is skipped too. For A -> B -> B -> C, B is
      // recycled once, when C is produced.
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }
    // This is the last step's output. It can be the original resource if every step returned its
    // input.
    return previous;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Every step feeds the digest in chain order. Two chains with the same steps in a different
    // order therefore get different keys.
    for (Transformation<T> transformation : transformations) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      MultiTransformation<?> other = (MultiTransformation<?>) o;
      // Equal only when both hold the same transformations in the same order.
      return transformations.equals(other.transformations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}
