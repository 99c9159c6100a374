package com.bravora.commonutils.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows com.bravora.commonutils.dialog.IconToast, the centred toast with an icon, in one call.
 */
public class IconToast {

    /**
     * Shows the message (a string resource) with the icon, short.
     */
    public static void showIconToast(Context context, int iconRes, int messageRes) {
        showToast(context, 0, messageRes, Toast.LENGTH_SHORT, iconRes);
    }

    /**
     * Shows the message with the icon (none for 0), centred and moved down by yOffset pixels, for
     * the duration (Toast.LENGTH_SHORT or LENGTH_LONG).
     */
    public static void showToast(Context context, int yOffset, int messageRes, int duration, int iconRes) {
        // Callers show it from network callbacks too; a toast is made on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showToast(context, yOffset, messageRes, duration, iconRes));
            return;
        }
        com.bravora.commonutils.dialog.IconToast toast = new com.bravora.commonutils.dialog.IconToast(context);
        if (iconRes != 0) {
            toast.setIconRes(iconRes);
        }
        toast.setMessageRes(messageRes);
        toast.setGravity(Gravity.CENTER, 0, yOffset);
        toast.setDuration(duration);
        toast.show();
    }
}
