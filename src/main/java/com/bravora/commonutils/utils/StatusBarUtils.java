package com.bravora.commonutils.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * The status bar helpers under the names the display and scan screens use; each does what the
 * StatusBarUtils2 method of the same kind does.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils2.getStatusBarHeight(context);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarUtils2.setStatusBarColor(activity, color);
    }

    public static void setColor(Activity activity, int color) {
        StatusBarUtils2.setStatusBarColor(activity, color);
    }

    /**
     * White status bar with dark icons, the app's usual look.
     */
    public static void init(Activity activity) {
        StatusBarUtils2.setStatusBarColor(activity, Color.WHITE);
        StatusBarUtils2.setDarkStatusText(activity, true);
    }

    public static void resetStatusBarColor(Activity activity) {
        init(activity);
    }

    public static void restoreStatusBar(Activity activity) {
        StatusBarUtils2.setStatusBarEnabled(activity, true);
        init(activity);
    }

    public static void applyStatusBar(Activity activity) {
        init(activity);
    }

    public static void setLightStatusBar(Activity activity, boolean dark) {
        StatusBarUtils2.setDarkStatusText(activity, dark);
    }

    public static void setTranslucent(Activity activity, boolean translucent) {
        StatusBarUtils2.setTranslucentStatus(activity, translucent);
    }

    public static void applyTranslucent(Activity activity) {
        StatusBarUtils2.setTranslucentStatus(activity, true);
    }

    public static void setTransparent(Activity activity) {
        StatusBarUtils2.setImmersive(activity, true);
    }

    public static void setTransparentStatusBar(Activity activity) {
        StatusBarUtils2.setImmersive(activity, true);
    }

    public static void makeTransparent(Activity activity) {
        StatusBarUtils2.setImmersive(activity, true);
    }

    public static void hideStatusBar(Activity activity) {
        StatusBarUtils2.setStatusBarEnabled(activity, false);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setNavigationBarColor(color);
    }
}
