package com.bravora.commonutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tells the app at start whether it must restart clean: when a restart was marked pending (the
 * "restart_pending" flag of the preferences file "restart"). The mark is cleared when read.
 */
public class RestartHelper {

    public interface Callback {
        void onResult(boolean clear);
    }

    public static void check(Context context, Callback callback) {
        SharedPreferences prefs = context.getSharedPreferences("restart", Context.MODE_PRIVATE);
        boolean pending = prefs.getBoolean("restart_pending", false);
        if (pending) {
            prefs.edit().remove("restart_pending").commit();
        }
        callback.onResult(pending);
    }
}
