// Stand-in for com.tencent.scanlib.util.Logger of the Tencent QBar scan SDK (not served): logs to
// Android's log.
package com.tencent.scanlib.util;

import android.util.Log;

public class Logger {
    private static final Logger instance = new Logger();

    public static Logger getInstance() {
        return instance;
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }
}
