// Stand-in for com.tencent.scanlib.util.DisplayUtils of the Tencent QBar scan SDK (not served).
package com.tencent.scanlib.util;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** The system status bar's height in px, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
