package com.bravora.commonutils.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen. One toast shows at a time: a new message replaces
 * the one still showing. Calls from a background thread are moved to the main thread, and an
 * empty message shows nothing.
 */
public class SimpleToast {

    private static Toast current;

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToastInternal(context, context.getString(resId), Gravity.BOTTOM, Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(Context context, CharSequence text) {
        showToastInternal(context, text, Gravity.BOTTOM, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastById(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showTextToast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    /**
     * Shows the text with the given gravity (Gravity.BOTTOM keeps the system position) and
     * duration (Toast.LENGTH_SHORT or LENGTH_LONG).
     */
    public static void showToastInternal(final Context context, final CharSequence text, final int gravity, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showToastInternal(context, text, gravity, duration));
            return;
        }
        if (current != null) {
            current.cancel();
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        if (gravity != Gravity.BOTTOM) {
            toast.setGravity(gravity, 0, 0);
        }
        current = toast;
        toast.show();
    }
}
