package com.dalvafen.eseecloud30.utils;

import android.content.Context;

import com.bravora.commonutils.utils.FileUtils;

import java.io.File;

/**
 * Removes the crash reports that CrashHandler writes once they are a week old, so the folder does
 * not grow without end. It runs once per start, off the main thread.
 */
public class CrashFileCleaner {

    private static final long MAX_AGE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    public static void init(Context context) {
        final File dir = new File(FileUtils.getCrashPath("") + "/native");
        new Thread(() -> clean(dir, System.currentTimeMillis()), "CrashFileCleaner").start();
    }

    static void clean(File dir, long now) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && now - file.lastModified() > MAX_AGE_MILLIS) {
                file.delete();
            }
        }
    }
}
