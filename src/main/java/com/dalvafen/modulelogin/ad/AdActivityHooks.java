/*
 * Holds two static hooks for an activity entering or leaving; both do nothing.
 */
package com.dalvafen.modulelogin.ad;

import android.app.Activity;

public class AdActivityHooks {

    public static void onActivityEnter(Activity activity) {
    }
    public static void onActivityLeave(Activity activity) {
    }
}
