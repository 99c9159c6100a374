package com.bravora.commonutils.utils;

import android.app.Activity;

import com.bravora.commonutils.helper.AppManager;

/**
 * Registers the home screen with the app's screen stack at start.
 */
public class ActivityUtils {

    /**
     * Adds the activity to AppManager's stack (if not there yet); flags is reserved for the
     * registration's options.
     */
    public static void init(Activity activity, int flags) {
        if (AppManager.getInstance() != null) {
            AppManager.getInstance().addActivity(activity);
        }
    }
}
