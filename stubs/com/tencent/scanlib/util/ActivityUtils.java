// Stand-in for com.tencent.scanlib.util.ActivityUtils of the Tencent QBar scan SDK (not served):
// readies a scan screen. prepare makes it the SDK's current context (read by the scan views);
// configure keeps the screen on while scanning.
package com.tencent.scanlib.util;

import android.app.Activity;
import android.view.WindowManager;

import com.tencent.scanlib.activity.ActivityStack;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void prepare(Activity activity) {
        ActivityStack.getInstance().setContext(activity);
    }

    public static void configure(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
