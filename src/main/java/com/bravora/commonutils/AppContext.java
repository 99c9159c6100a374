package com.bravora.commonutils;

import android.content.Context;

/**
 * The application context, for code that has none at hand. Set by CommonModule.init at start.
 */
public class AppContext {

    private static Context context;

    static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
