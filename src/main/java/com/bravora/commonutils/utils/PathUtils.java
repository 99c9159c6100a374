package com.bravora.commonutils.utils;

/**
 * Where a cloud recording of a device is kept while it plays: the video cache with its key.
 */
public class PathUtils {

    public static String getRecordPath(String key) {
        return FileUtils.getVideoCachePath() + key;
    }
}
