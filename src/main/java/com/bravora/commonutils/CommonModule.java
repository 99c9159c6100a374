package com.bravora.commonutils;

import android.app.Application;

import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.odm.ODMUtil;

/**
 * Starts this module when the app starts: keeps the application context, opens the cache store
 * and loads the app's configuration from its assets into JAODMManager (ODMUtil.initODM), which the
 * application reads right after.
 */
public class CommonModule {

    public static void init(Application application) {
        AppContext.init(application);
        CacheStore.init(application);
        ODMUtil.initODM(application);
    }
}
