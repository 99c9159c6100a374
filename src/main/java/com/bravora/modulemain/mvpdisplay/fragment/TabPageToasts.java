package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravora.commonutils.weight.SimpleToast;

/**
 * Toasts for the home-tab pages, which are fragments without the activity's toast helpers.
 */
final class TabPageToasts {

    private TabPageToasts() {
    }

    static void show(Context context, String text, boolean longToast, int gravity) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        SimpleToast.showToastInternal(context, text, gravity,
                longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    static void show(Context context, int resId, boolean longToast) {
        if (context != null) {
            show(context, context.getString(resId), longToast, -1);
        }
    }
}
