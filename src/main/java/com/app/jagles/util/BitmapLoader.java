package com.app.jagles.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Loads a picture file into a Bitmap; null when there is no such file or it is no picture.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
