package com.bravora.commonutils.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar of a screen: its colour, dark or light icons, drawing the screen under it
 * (translucent or transparent) and whether the content keeps clear of it. Colouring the bar and
 * dark icons need Android 6.0 (API 23); isSupported tells.
 */
public class StatusBarUtils2 {

    public static boolean isSupported(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isStatusBarSupported(Activity activity) {
        return isSupported(activity);
    }

    public static boolean isImmersiveSupported(Activity activity) {
        return isSupported(activity);
    }

    public static boolean isStatusBarAdjustable(Activity activity) {
        return isSupported(activity);
    }

    public static boolean canChangeStatusBar(Activity activity) {
        return isSupported(activity);
    }

    public static boolean isTransparentEnabled(Activity activity) {
        return isSupported(activity);
    }

    // ---- colour ----

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    // ---- icons ----

    /**
     * Dark icons and text in the status bar (for a light bar) when dark is true, light ones
     * otherwise.
     */
    public static void setDarkStatusText(Activity activity, boolean dark) {
        if (!isSupported(activity)) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightMode(Activity activity, boolean dark) {
        setDarkStatusText(activity, dark);
    }

    public static void setLightStatusBar(Activity activity, boolean dark) {
        setDarkStatusText(activity, dark);
    }

    public static void setLightStatusBarIcon(Activity activity, boolean dark) {
        setDarkStatusText(activity, dark);
    }

    public static void setStatusBarLightMode(Activity activity, boolean dark) {
        setDarkStatusText(activity, dark);
    }

    public static void setStatusBarDarkTheme(Activity activity, boolean dark) {
        setDarkStatusText(activity, dark);
    }

    public static void setStatusBarDarkText(Activity activity, boolean dark) {
        setDarkStatusText(activity, dark);
    }

    public static void setDarkStatusIcon(Activity activity, boolean dark) {
        setDarkStatusText(activity, dark);
    }

    public static void setDarkMode(Activity activity, boolean dark) {
        setDarkStatusText(activity, dark);
    }

    public static void setDarkIcons(Activity activity, boolean dark) {
        setDarkStatusText(activity, dark);
    }

    public static void setDarkIcon(Activity activity, boolean dark) {
        setDarkStatusText(activity, dark);
    }

    public static void setDarkFont(Activity activity, boolean dark) {
        setDarkStatusText(activity, dark);
    }

    // ---- drawing under the bar ----

    /**
     * Draws the screen under a translucent status bar (true) or back below it (false).
     */
    public static void setTranslucentStatus(Activity activity, boolean translucent) {
        Window window = activity.getWindow();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setTranslucentStatus(Activity activity) {
        setTranslucentStatus(activity, true);
    }

    public static void setTranslucent(Activity activity) {
        setTranslucentStatus(activity, true);
    }

    public static void setTranslucent(Activity activity, boolean translucent) {
        setTranslucentStatus(activity, translucent);
    }

    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        setTranslucentStatus(activity, translucent);
    }

    public static void setStatusBarMode(Activity activity, boolean translucent) {
        setTranslucentStatus(activity, translucent);
    }

    /**
     * Lays the screen out under a transparent status bar (true), or below a normal one (false).
     */
    public static void setImmersive(Activity activity, boolean immersive) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (immersive) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void applyImmersive(Activity activity) {
        setImmersive(activity, true);
    }

    public static void setFullScreen(Activity activity) {
        setImmersive(activity, true);
    }

    public static void setupStatusBar(Activity activity) {
        setImmersive(activity, true);
    }

    public static void setStatusBarTransparent(Activity activity, boolean transparent) {
        setImmersive(activity, transparent);
    }

    /**
     * Shows the status bar (true) or hides it for a full-screen view (false).
     */
    public static void setStatusBarEnabled(Activity activity, boolean enabled) {
        if (enabled) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // ---- keeping the content clear ----

    /**
     * Whether the screen's content keeps clear of the status bar.
     */
    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fits);
            root.requestApplyInsets();
        }
    }

    public static void setFitsSystemWindow(Activity activity, boolean fits) {
        setFitsSystemWindows(activity, fits);
    }

    public static void setRootViewFitsSystemWindows(Activity activity, boolean fits) {
        setFitsSystemWindows(activity, fits);
    }

    public static void fitsSystemWindows(Activity activity) {
        setFitsSystemWindows(activity, true);
    }

    public static void fitSystemWindow(Activity activity) {
        setFitsSystemWindows(activity, true);
    }

    /**
     * Pads the top of the screen's content by the status bar's height.
     */
    public static void applyStatusBarPadding(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setPadding(root.getPaddingLeft(), getStatusBarHeight(activity), root.getPaddingRight(),
                    root.getPaddingBottom());
        }
    }

    /**
     * The status bar's height in pixels, 0 when the system does not tell.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
