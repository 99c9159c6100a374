package com.bravora.modulemain;

import android.content.Context;

/**
 * Holds the application context for the main module; MyApplication calls init once at start.
 */
public class MainModule {

    private static final MainModule INSTANCE = new MainModule();

    private Context context;

    private MainModule() {
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static MainModule getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
