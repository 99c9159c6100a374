/*
 * Supplies ads built by AdFactory using limits cached by its AdConfigLoader, and watches every
 * activity's lifecycle to show a splash ad when the app returns from the background.
 * onActivityStopped counts down started activities and, once none remain, marks a hot splash as
 * pending. The next onActivityStarted clears that mark and tries to show the splash on that
 * activity. Flags set from other callbacks decide whether showHotSplash proceeds, and resume and
 * pause are forwarded to the current splash ad.
 */
package com.dalvafen.modulelogin.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.ad.AdHelper;
import com.dalvafen.bussiness.ad.AdListener;
import com.dalvafen.bussiness.ad.AdProvider;
import com.dalvafen.modulelogin.ad.factory.AdFactory;
import com.bravora.commonutils.cache.PreferenceStore;

import java.util.Arrays;
import java.util.List;

public class AppAdManager implements AdProvider, Application.ActivityLifecycleCallbacks {

    private static volatile AppAdManager instance;

    /**
     * Creating the loader starts the ad config fetch, so each instance of this class triggers one
     * request.
     */
    private final AdConfigLoader configLoader = new AdConfigLoader();

    private Application application;

    /**
     * Counts activities between start and stop. Example: one activity started gives 1, pressing
     * home stops it to 0 and sets the pending mark, and returning starts it again and calls
     * showHotSplash; on a cold launch nothing is pending.
     */
    private int startedCount = 0;

    private AdConfig hotSplashAd;

    private boolean splashShown;

    private boolean pendingHotSplash = false;

    private List<String> excludedActivities;

    /**
     * A single flag, not a count: creating any listed activity sets it, and destroying any listed
     * activity clears it.
     */
    private boolean inExcludedActivity;

    private boolean disabled;

    /**
     * Public, so instances can exist besides the one getInstance keeps, and each registers itself
     * for lifecycle callbacks; activities are matched by simple class name.
     */
    public AppAdManager(Application app) {
        application = app;
        excludedActivities = Arrays.asList("AddDeviceTypeActivity", "AddDeviceTypeActivityV2", "AddDeviceTypeFengKangActivity", "SmartScanActivity", "CodeScanActivity", "CodeScanV5Activity", "AboutSmartLinkActivity");
        app.registerActivityLifecycleCallbacks(this);
    }

    public static AppAdManager peekInstance() {
        return instance;
    }

    /**
     * Uses double-checked creation on the volatile field; only the first call's app is used.
     */
    public static AppAdManager getInstance(@NonNull Application app) {
        if (null == instance) {
            synchronized (AppAdManager.class) {
                if (null == instance) {
                    instance = new AppAdManager(app);
                }
            }
        }
        return instance;
    }

    /**
     * Returns early when a splash has shown, on SplashActivity, when disabled, while an excluded
     * activity is open, or with no access token; otherwise it loads a new ad, shown only from
     * onAdLoaded.
     */
    private void showHotSplash(final Activity activity) {
        if (splashShown) {
            return;
        }
        if (TextUtils.equals("SplashActivity", activity.getClass().getSimpleName())) {
            return;
        }
        if (disabled) {
            return;
        }
        if (inExcludedActivity) {
            return;
        }
        if (TextUtils.isEmpty(PreferenceStore.getInstance().getAccessToken())) {
            return;
        }
        hotSplashAd = AdHelper.getAd(activity, ADTYPE.SPLASH, true);
        if (hotSplashAd == null) {
            return;
        }
        if (hotSplashAd != null) {
            hotSplashAd.init(application);
            Bundle argument = new Bundle();
            argument.putBoolean("hot_splash", true);
            hotSplashAd.onCreate(activity, argument);
            hotSplashAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is not shown in landscape, after another splash has shown, or while
                    // the activity is finishing.
                    if (activity.getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE) {
                        return;
                    }
                    if (splashShown) {
                        return;
                    }
                    if (activity.isFinishing()) {
                        return;
                    }
                    hotSplashAd.show();
                }

                @Override
                public void onAdFail(boolean forceToHome, String bizType) {
                    // Failing and closing both reset the shown flag, so the next return from
                    // background can show a splash again.
                    splashShown = false;
                    hotSplashAd.destroy();
                }

                @Override
                public void onAdClose() {
                    splashShown = false;
                    hotSplashAd.destroy();
                }

                @Override
                public void onAdShow(boolean fullScreenShow) {
                    splashShown = true;
                }
            });
            hotSplashAd.load();
        }
    }

    @Override
    public AdConfig provideAd(Context context, ADTYPE type, boolean cacheEnable) {
        int adLimit = configLoader.getCachedAdValue(type);
        return AdFactory.createAd(context, adLimit, type, cacheEnable);
    }

    @Override
    public void setSplashEnabled(boolean enabled) {
        AdFactory.setAdEnabled(enabled, configLoader.getCachedAdValue(ADTYPE.SPLASH));
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (excludedActivities == null) {
            return;
        }
        if (excludedActivities.contains(activity.getClass().getSimpleName())) {
            inExcludedActivity = true;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        ++startedCount;
        if (pendingHotSplash) {
            pendingHotSplash = false;
            showHotSplash(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (hotSplashAd != null) {
            hotSplashAd.onResume();
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (hotSplashAd != null) {
            hotSplashAd.onPause();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        --startedCount;
        if (startedCount == 0) {
            pendingHotSplash = true;
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (excludedActivities == null) {
            return;
        }
        if (excludedActivities.contains(activity.getClass().getSimpleName())) {
            inExcludedActivity = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // ignore
    }
}
