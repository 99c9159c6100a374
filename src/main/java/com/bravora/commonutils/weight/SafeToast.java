package com.bravora.commonutils.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast that can be made and shown from any thread: it is built and shown on the main thread,
 * and a finished or missing context makes no toast.
 */
public class SafeToast {

    private final Context context;
    private final CharSequence text;
    private final int duration;

    private SafeToast(Context context, CharSequence text, int duration) {
        this.context = context == null ? null : context.getApplicationContext();
        this.text = text;
        this.duration = duration;
    }

    public static SafeToast makeText(Context context, CharSequence text) {
        return new SafeToast(context, text, Toast.LENGTH_SHORT);
    }

    public static SafeToast makeText(Context context, CharSequence text, int duration) {
        return new SafeToast(context, text, duration);
    }

    public static SafeToast makeTextWithDuration(Context context, CharSequence text, int duration) {
        return new SafeToast(context, text, duration);
    }

    public static SafeToast make(Context context, CharSequence text) {
        return new SafeToast(context, text, Toast.LENGTH_SHORT);
    }

    public static SafeToast makeShortText(Context context, CharSequence text) {
        return new SafeToast(context, text, Toast.LENGTH_SHORT);
    }

    public void show() {
        if (context == null || text == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::show);
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    public void showSafely() {
        try {
            show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
