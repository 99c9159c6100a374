package com.dalvafen.bussiness.ad;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/**
 * One ad placement: it is set up with the screen showing it, loads and shows an ad, reports to its
 * listener, and follows the screen's lifecycle.
 */
public interface AdConfig {

    void init(Application app);

    void attachContext(Context context);

    /** Attaches the application as the ad's context (attachContext). */
    default void attachApplication(Application app) {
        attachContext(app);
    }

    void onCreate(Context context, Bundle arguments);

    void setAdListener(AdListener listener);

    /**
     * Reports the placement's failure, load and close to the callback, through an AdListener set
     * on the placement (a load carries no view this way).
     */
    default void setAdCallback(final AdCallback callback) {
        setAdListener(callback == null ? null : new AdListener() {
            @Override
            public void onAdLoaded() {
                callback.onAdLoaded(true);
            }

            @Override
            public void onAdClose() {
                callback.onAdClosed();
            }

            @Override
            public void onAdFail(boolean fromCache, String message) {
                callback.onAdError(message);
            }
        });
    }

    void setProperties(Map property);

    ADTYPE getAdType();

    int getType();

    void load();

    void show();

    boolean isLoading();

    boolean isReady();

    boolean isValid();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void destroy();
}
