package com.dalvafen.device.activity.guide.utils;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
