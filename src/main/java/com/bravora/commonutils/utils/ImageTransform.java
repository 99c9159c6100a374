package com.bravora.commonutils.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A message picture cropped to the width-to-height ratio and given round corners of the radius
 * (dp).
 */
public class ImageTransform extends BitmapTransformation {

    private static final String ID = "com.bravora.commonutils.utils.ImageTransform";

    private final int radiusPx;
    private final float ratio;

    public ImageTransform(Context context, int radiusDp, float ratio) {
        this.radiusPx = DensityUtils.dp2px(context, radiusDp);
        this.ratio = ratio;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = outWidth > 0 ? outWidth : toTransform.getWidth();
        int height = ratio > 0 ? Math.max(1, Math.round(width / ratio)) : outHeight;
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, width, height);
        return TransformationUtils.roundedCorners(pool, cropped, Math.max(1, radiusPx));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransform && ((ImageTransform) o).radiusPx == radiusPx && ((ImageTransform) o).ratio == ratio;
    }

    @Override
    public int hashCode() {
        return (ID + radiusPx + ratio).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radiusPx + ratio).getBytes(StandardCharsets.UTF_8));
    }
}
