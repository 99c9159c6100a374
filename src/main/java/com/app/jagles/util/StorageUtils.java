package com.app.jagles.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free space on the phone's shared storage, where snapshots and recordings are written.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * Whether the shared storage is mounted and has at least that many bytes free.
     */
    public static boolean hasEnoughSpace(long bytes) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        File root = Environment.getExternalStorageDirectory();
        if (root == null || !root.exists()) {
            return false;
        }
        StatFs stat = new StatFs(root.getPath());
        return stat.getAvailableBytes() >= bytes;
    }
}
