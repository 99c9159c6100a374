/*
 * Static holder for one app-wide Context; getContext returns null until setContext is called.
 */
package com.dalvafen.modulelist;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
