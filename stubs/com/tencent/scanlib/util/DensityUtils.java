// Stand-in for com.tencent.scanlib.util.DensityUtils of the Tencent QBar scan SDK (not served).
package com.tencent.scanlib.util;

import android.content.Context;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
