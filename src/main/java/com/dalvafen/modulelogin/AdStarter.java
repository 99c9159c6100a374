package com.dalvafen.modulelogin;

import android.app.Application;

import com.dalvafen.bussiness.ad.AdHelper;
import com.dalvafen.modulelogin.ad.AppAdManager;

/**
 * Sets the ad module going when the application starts: the ad manager loads the ad settings and
 * serves the ads the screens ask for. On the first launch, before consent, no ad is shown when the
 * app comes back to the foreground.
 */
public class AdStarter {

    public static void init(Application application, boolean toFront) {
        AppAdManager manager = AppAdManager.getInstance(application);
        manager.setDisabled(!toFront);
        AdHelper.setProvider(manager);
    }
}
