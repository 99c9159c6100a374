package com.bravora.commonutils.utils;

/**
 * Where a recorded voice answer is kept: FileUtils.getAudioFilePath.
 */
public class FileUtil {

    public static String getRecordFile(String name) {
        return FileUtils.getAudioFilePath(name);
    }
}
