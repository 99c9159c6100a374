package com.bravora.commonutils;

import android.app.Application;

import com.bravora.commonutils.cache.CacheManager;
import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.odm.ODMUtil;

/**
 * Starts this module when the app starts: keeps the application context, opens the cache store
 * and the disk cache (CacheManager: its worker thread and records, used by the screens' expired-cache
 * cleanup and the video cache) and loads the app's configuration from its assets into JAODMManager
 * (ODMUtil.initODM), which the application reads right after.
 */
public class CommonModule {

    public static void init(Application application) {
        AppContext.init(application);
        CacheStore.init(application);
        CacheManager.init(application);
        ODMUtil.initODM(application);
    }
}
