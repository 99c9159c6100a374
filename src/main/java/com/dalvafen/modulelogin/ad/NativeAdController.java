/*
 * Loads one ALARM_NATIVE ad into a given container, shows it, and reports the outcome to an
 * optional AdListener. loadAd and loadAdWithListener first call prepareAd, which gets the AdConfig
 * from AdHelper and calls onCreate on it. They then call showOrLoadAd, which on the main thread
 * either shows an ad that is already ready or sets properties and loads it, showing it later from
 * onAdLoaded. nativeAd, container and listener are fields shared with these callbacks, so each new
 * load replaces them and destroy clears them.
 */
package com.dalvafen.modulelogin.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.ad.AdHelper;
import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.utils.MainThreadRunner;

import java.util.HashMap;
import java.util.Map;

public class NativeAdController {

    /**
     * Replaced on every successful prepareAd call and set to null by destroy.
     */
    private AdConfig nativeAd;
    private ViewGroup container;
    private Context context;
    private static final Integer DEFAULT_STYLE = 0;
    /**
     * Set only by loadAdWithListener; loadAd leaves an earlier listener in place, so callbacks
     * still reach it.
     */
    private AdListener listener;


    public NativeAdController(Context context) {
        this.context = context;
    }

    private void showOrLoadAd() {
        // The work is posted through MainThreadRunner, so show and load run on the main thread
        // whichever thread calls loadAd.
        MainThreadRunner.runOnMainThread(new MainThreadRunner.Task() {
            @Override
            public void run() {
                // Ready path: the ad is shown at once and onFinished is sent here. Otherwise the
                // style and placement properties are set and load starts, and the show and
                // onFinished come from onAdLoaded.
                if (nativeAd.isReady()){
                    String logMessage = "cache native ad ..";
                    logMessage(logMessage);
                    logEvent(logMessage);
                    logEvent("show native ad..");
                    // The ad listener is attached before show so that close and fail events are
                    // caught.
                    nativeAd.setAdListener(createAdListener());
                    nativeAd.show();
                    if (listener != null) {
                        listener.onFinished();
                    }
                } else {
                    logEvent("start to load native ad..");
                    nativeAd.setAdListener(createAdListener());
                    Map<String, Object> params = new HashMap<>();
                    params.put("nativeAdStyle", DEFAULT_STYLE);
                    params.put("nativeAdPlace", Boolean.TRUE);
                    nativeAd.setProperties(params);
                    nativeAd.load();
                }
            }
        });
    }

    private com.dalvafen.bussiness.ad.AdListener createAdListener() {
        return new com.dalvafen.bussiness.ad.AdListener() {
            @Override
            public void onAdShow(boolean fromCache) {
            }

            @Override
            public void onAdClose() {
                // On close the container is emptied and the current epoch millis is saved with
                // setShutTime under the ALARM_NATIVE name.
                if (container != null) {
                    container.removeAllViews();
                }
                CacheStore.SettingsEditor.getInstance(context).setShutTime(ADTYPE.ALARM_NATIVE.getName(), System.currentTimeMillis());
            }

            @Override
            public void onAdClick(String url) {
            }

            @Override
            public void onAdFail(boolean afterSuccess, String message) {
                // Every failure is reported with code "0" and the SDK message; afterSuccess is not
                // read, so a failure after a show also reaches onError.
                if (listener != null) {
                    listener.onError("0", message);
                }
            }

            @Override
            public void onAdLoaded() {
                // nativeAd is null after destroy, so show is skipped, but onFinished is still
                // sent.
                if (nativeAd != null) {
                    logEvent("show native ad..");
                    nativeAd.show();
                }
                if (listener != null) {
                    listener.onFinished();
                }
            }


        };
    }

    /**
     * Returns false when there is no context, as after destroy, or when AdHelper gives no ad. The
     * container is stored only on success.
     */
    private boolean prepareAd(ViewGroup container) {
        if (context == null) {
            return false;
        } else {
            nativeAd = AdHelper.getAd(context, ADTYPE.ALARM_NATIVE, true);
            if (nativeAd != null) {
                this.container = container;
                // onCreate runs before any show or load in showOrLoadAd.
                nativeAd.onCreate(context, null);
                return true;
            } else {
                return_false:
                {
                    return false;
                }
            }
        }
    }

    /**
     * Loads without a callback: when prepareAd fails it only logs, and no listener is told.
     */
    public void loadAd(ViewGroup container) {
        if (!prepareAd(container)) {
            logEvent("context or alarm native ad destroy");
            return;
        }
        showOrLoadAd();
    }

    public void loadAdWithListener(ViewGroup container, AdListener listener) {
        if (!prepareAd(container)) {
            logEvent("context or alarm native ad destroy");
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }
        // The listener is stored only after prepareAd succeeds. When it fails, onFinished is
        // called at once so the queue can start the next request.
        this.listener = listener;
        showOrLoadAd();
    }

    /**
     * Empties the container, pauses and drops the ad, and clears context, so any later prepareAd
     * call on this controller returns false.
     */
    public void destroy() {
        logEvent("ad controller destroy ..");
        if (container != null){
            container.removeAllViews();
        }
        if (nativeAd != null){
            nativeAd.onPause();
            nativeAd = null;
        }

        context = null;
        container = null;
    }

    private void logEvent(String log) {
    }


    private void logMessage(String log) {
        // debugMode is false here, so showToast displays nothing.
        showToast(log, false);
    }

    private void showToast(String log, boolean debugMode) {
        if (debugMode) {
            Toast.makeText(context, log, Toast.LENGTH_SHORT).show();
        }
    }

    // 广告显示的回调
    public interface AdListener {
        /**
         * Sent after a show, or at once when prepareAd fails, so a queue waiting on it can move
         * on; onError is sent on a load failure.
         */
        void onFinished();

        // 广告显示状态
        void onError(String code, String message);
    }
}
