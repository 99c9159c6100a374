/*
 * Reads the platform's brightness range and the system brightness, and sets a per-window
 * brightness override by writing a 0..255 level into the window's layout attributes, where -1
 * hands control back to the system setting.
 */
package com.bravora.modulemain.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.BrightnessUtils;

public class BrightnessHelper {

    public static int getMaxBrightness(@NonNull Context context) {
        String val = "config_screenBrightnessSettingMaximum";
        // Looked up by name as a framework integer resource; if the platform has no such resource,
        // getIdentifier gives 0 and getInteger then throws Resources.NotFoundException.
        final int id = context.getResources().getIdentifier(val, "integer", "android");
        return context.getResources().getInteger(id);
    }

    public static int getMinBrightness(@NonNull Context context) {
        String val = "config_screenBrightnessSettingMinimum";
        final int id = context.getResources().getIdentifier(val, "integer", "android");
        return context.getResources().getInteger(id);
    }

    public static int getSystemBrightness() {
        return BrightnessUtils.getBrightness();
    }

    public static void setActivityBrightness(@NonNull Activity activity, @IntRange(from = -1, to = 255) int b) {
        setWindowBrightness(activity.getWindow(), b);
    }

    public static void setWindowBrightness(@NonNull Window window, @IntRange(from = -1, to = 255) int b) {
        WindowManager.LayoutParams lp = window.getAttributes();
        if (b == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Maps the level onto the window's 0..1 scale, so 128 gives about 0.502.
            float cb = b / 255f;
            if (Float.compare(lp.screenBrightness, cb) != 0) {
                lp.screenBrightness = cb;
            }
        }
        // Written back in every case so the window applies the changed attributes.
        window.setAttributes(lp);
    }
}
