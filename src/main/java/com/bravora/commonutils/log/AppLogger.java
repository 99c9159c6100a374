/*
 * Gates info and warn output to the Android log behind one static switch that every caller shares.
 * Verbose and debug calls are always dropped.
 */
package com.bravora.commonutils.log;

import android.util.Log;

/**
 * 纯日志对象，用于打印应用日志
 **/
public class AppLogger {

    /**
     * Defaults to false, so info and warn print nothing until setEnabled(true) or setEnable(true)
     * is called.
     */
    private static boolean enabled;

    public static void verbose(String tag, String message){
        // 不输出任何日志
    }

    public static void debug(String tag, String message){
        // 不输出任何日志
    }

    public static void info(String tag, String message){
        if(enabled){
            Log.i(tag, message);
        }
    }

    public static void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;
    }

    public static void setEnable(boolean enabled) {
        setEnabled(enabled);
    }

    public static void warn(String tag, String message){
        if(enabled){
            Log.w(tag, message);
        }
    }

}
