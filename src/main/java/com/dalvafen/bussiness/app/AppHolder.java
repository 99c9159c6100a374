package com.dalvafen.bussiness.app;

import android.app.Application;

/**
 * Holds the application from the moment its base context is attached, for the modules that
 * need it before any screen exists.
 */
public final class AppHolder {

    private static Application application;

    private AppHolder() {
    }

    public static void init(Application app) {
        application = app;
    }
}
