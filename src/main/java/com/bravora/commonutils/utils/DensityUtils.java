package com.bravora.commonutils.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Unit conversions between dp, sp and pixels, and a few app-wide flags of the screens that read
 * them (device adding flow, layout mode, log upload state).
 */
public class DensityUtils {

    /** Where the current device adding flow was started from. */
    public static int addDeviceSource;
    /** The state of the device adding flow the display screen reports on. */
    public static int addDeviceFlowState;
    /** Whether the add-device page lists device kinds. */
    public static boolean addDeviceKindsEnabled;
    /** Whether the add-device page is the full type list. */
    public static boolean addDeviceTypeFull;
    public static boolean smartAddEnabled;
    public static boolean smartScanEnabled;
    public static boolean useScanService;
    public static boolean isPad;
    public static boolean isTablet;
    public static int screenMode;
    public static int logState;
    public static int logUploadState;

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        return getDisplayMetrics(context);
    }

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context)));
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2pxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * dp to pixels without rounding.
     */
    public static float dpToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
    }

    public static float toPx(Context context, float dp) {
        return dpToPxFloat(context, dp);
    }

    /**
     * Pixels to dp, rounded to the nearest dp.
     */
    public static int px2dp(Context context, float px) {
        return Math.round(px / getDisplayMetrics(context).density);
    }

    public static int pxToDp(Context context, float px) {
        return px2dp(context, px);
    }

    /**
     * Pixels to dp without rounding.
     */
    public static float toDp(Context context, float px) {
        return px / getDisplayMetrics(context).density;
    }

    /**
     * sp to pixels, rounded to the nearest pixel.
     */
    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics(context)));
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }
}
