// Stand-in for com.kf5.sdk.system.utils.ActivityStack of the KF5 customer-service SDK (not
// served): the live activities of the help-centre screens.
package com.kf5.sdk.system.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityStack {
    public static final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void clear() {
        activities.clear();
    }
}
