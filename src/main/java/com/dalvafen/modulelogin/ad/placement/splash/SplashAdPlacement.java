package com.dalvafen.modulelogin.ad.placement.splash;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.ad.AdHelper;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.http.log.ans.ADClickLogger;
import com.dalvafen.http.log.ans.ADFillLogger;
import com.dalvafen.http.log.ans.ADLoadLogger;
import com.dalvafen.http.log.ans.ADShowLogger;
import com.dalvafen.http.log.collector.AdLogCollector;
import com.dalvafen.http.log.collector.AdTimeCollector;
import com.dalvafen.http.utils.InstalledAppHelper;
import com.dalvafen.modulelogin.ad.placement.AdPlacement;
import com.dalvafen.modulelogin.ad.rule.AdFrequencyRule;
import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.cache.HabitCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description :开屏广告基类
 * 1.上报记录开屏广告执行
 *
 */
public abstract class SplashAdPlacement extends AdPlacement {
    /**
     * Fixed when the object is built, so a placement made during first install never reports, even
     * later in its life.
     */
    private final boolean reportEnabled = !HabitCache.isFirstInstall();
    private String requestId;
    private boolean loadRequested;
    private boolean fillReported;
    private long loadStartTime;
    private long showStartTime;
    protected ADShowLogger showLogger;
    protected ADFillLogger fillLogger;
    protected ADClickLogger clickLogger;

    protected boolean hotSplash;
    protected boolean finished = false;
    protected ViewGroup container;

    public SplashAdPlacement(Context context, IADPlatform plt) {
        super(context, plt);
        requestId = generateRequestId();
        resetCollector();
    }

    @Override
    protected int getLogCategory() {
        return 0;
    }

    private void resetCollector() {
        // Each upload ends a record; a fresh collector carrying the current request id is built
        // for the next event.
        collector = new AdLogCollector(getLogCategory());
        collector.setAdId(requestId);
        collector.setAdType(getPlatformAdType());
        collector.setType(platform.getPlatformId());
        collector.setArea(0);
    }

    @Override
    public ADTYPE getAdType() {
        return ADTYPE.SPLASH;
    }

    @Override
    protected int getPlatformAdType() {
        return IADPlatform.AdType.SPLASH.getAdType();
    }

    /**
     * Despite the name, this is called when ad data arrives; failed means it came after the
     * timeout had already ended the attempt.
     */
    protected void onShow(boolean notify, boolean failed) {
        if (notify && !failed) {
            if (null != callback) {
                callback.onAdLoaded();
            }
        }
        if (reportEnabled) {
            if (null != fillLogger) {
                if (failed) {
                    fillLogger.setStatus("失败");
                    List<String> msgs = new ArrayList<>();
                    msgs.add("广告超时后填充");
                    fillLogger.setMsg(msgs);
                } else {

                    fillLogger.setStatus("成功");
                }
                fillLogger.setADType("开屏");
                fillLogger.setPlacementId(getPlacementId());
                fillLogger.setRequestId(requestId);
                // Measured from onLoadStart; if no load was started loadStartTime is 0 and this is
                // the full epoch millis.
                fillLogger.setDuration(System.currentTimeMillis() - loadStartTime);
                fillLogger.setAggregationId(String.valueOf(platform.getPlatformId()));
                fillLogger.upload();
            }

            showLogger = new ADShowLogger();
            if (failed) {
                collector.markFailed(false, "【 广告超时后填充 】");
            } else {
                // Display timing starts only for an in-time fill, and is read again in onClicked.
                showStartTime = System.currentTimeMillis();
                collector.markSkipped(false);
            }

            if (loadStartTime > 0) {
                // Type 1 is load-to-fill time; type 2 in onClicked is time on screen.
                reportDuration(System.currentTimeMillis() - loadStartTime, 1);
            }

            collector.upload();
            resetCollector();
        }
    }

    /**
     * Despite the name, this handles a click on the ad and forwards the target url, which may be
     * null.
     */
    protected void onFill(boolean notify, String url) {
        if (notify && null != callback) {
            callback.onAdClick(url);
        }
        // Click logs go up once per showing; onClicked clears the flag again.
        if (reportEnabled && !fillReported) {
            fillReported = true;

            collector.markShown(false);
            collector.markClicked();

            collector.upload();
            resetCollector();

            if (null != clickLogger) {
                clickLogger.setADType("开屏");
                clickLogger.setPlacementId(getPlacementId());
                clickLogger.setRequestId(requestId);
                clickLogger.setAggregationId(String.valueOf(platform.getPlatformId()));

                clickLogger.upload();
            }
        }
    }

    /**
     * Despite the name, this runs when the ad is actually displayed, raising onAdShow and writing
     * the show log.
     */
    protected void onClicked(boolean notify) {
        finished = true;
        fillReported = false;

        if (notify && null != callback) {
            callback.onAdShow(false);
        }
        if (reportEnabled) {
            if (null != showLogger) {
                showLogger.setADType("开屏");
                showLogger.setPlacementId(getPlacementId());
                showLogger.setRequestId(requestId);
                showLogger.setIsCache(isFromCache());
                if (loadStartTime == 0) {
                    showLogger.setDuration(0);
                } else {
                    showLogger.setDuration(System.currentTimeMillis() - loadStartTime);
                }
                showLogger.setAggregationId(String.valueOf(platform.getPlatformId()));
                showLogger.upload();
            }

            // The click logger exists only after a show, so onFill can log clicks only after this
            // call.
            clickLogger = new ADClickLogger();

            if (showStartTime > 0) {
                reportDuration(System.currentTimeMillis() - showStartTime, 2);
            }
            showStartTime = 0;
            collector.markShown(false);
            collector.upload();
            resetCollector();
        }

        // Daily show count is kept even when reporting is off.
        AdFrequencyRule.recordDailyShow(getAdType());
        // Any later show without a new onLoadStart counts as coming from cache.
        setFromCache(true);

        InstalledAppHelper.uploadInstalledPackages();
    }

    protected void onDismiss(boolean notify) {//广告关闭触发事件
        if (notify && null != callback) {
            callback.onAdClose();
        }
        if (reportEnabled) {
            collector.upload();
        }
        // Zeroing both stops a later event from reporting a duration that crosses ad sessions.
        showStartTime = loadStartTime = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Do nothing
    }

    @Override
    public void load() {
        finished = false;
        scheduleTimeout();
    }

    @Override
    public void show() {
        // Do nothing
    }

    protected void onFail(boolean notify, String msg) {//广告请求失败触发事件
        // A timeout or an earlier failure sets finished, so only the first failure is reported.
        if (finished) {
            return;
        }

        finished = true;
        if (notify && null != callback) {
            callback.onAdFail(false, msg);
        }

        if (reportEnabled) {
            if (TextUtils.isEmpty(msg)) {
                // Blank messages become empty strings so the message list never holds null.
                msg = "";
            }
            ADFillLogger fail = new ADFillLogger();
            fail.setStatus("失败");
            List<String> msgs = new ArrayList<>();
            msgs.add(msg);
            fail.setMsg(msgs);
            fail.setADType("开屏");
            fail.setPlacementId(getPlacementId());
            fail.setRequestId(requestId);
            fail.setDuration(System.currentTimeMillis() - loadStartTime);
            fail.setAggregationId(String.valueOf(platform.getPlatformId()));
            fail.upload();

            collector.markFailed(false, msg);
            collector.upload();
            resetCollector();
        }
    }

    /**
     * Begins a new attempt: new request id and start time, and any pending collector record is
     * uploaded closed before the load log.
     */
    protected void onLoadStart() {
        if (reportEnabled) {
            setFromCache(false);
            requestId = generateRequestId();
            loadStartTime = System.currentTimeMillis();
            collector.markFinished(false);
            collector.upload();
            resetCollector();

            ADLoadLogger load = new ADLoadLogger();
            load.setADType("开屏");
            load.setPlacementId(getPlacementId());
            load.setRequestId(requestId);
            load.setAggregationId(String.valueOf(platform.getPlatformId()));
            long sdkInitSuccessTime = CacheStore.getInstance().getSdkInitSuccessTime();
            if (sdkInitSuccessTime > 0) {
                load.setDuration(System.currentTimeMillis() - sdkInitSuccessTime);
            } else {
                load.setDuration(0);
            }
            load.upload();

            fillLogger = new ADFillLogger();

            AdFrequencyRule.recordShow(getAdType());
        }

        // Runs whether or not reporting is on, but loadFallbackAd itself does nothing when it is
        // off.
        loadFallbackAd();
    }

    @Override
    public void onResume() {
        // Do nothing
    }

    @Override
    public void onPause() {
        // Do nothing
    }

    @Override
    public void onDestroy() {
        // Do nothing
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Do nothing
    }

    private void scheduleTimeout() {
        // Six seconds after load the attempt fails with a timeout unless finished was set first;
        // the task holds only a weak reference.
        getMainHandler().postDelayed(new TimeoutTask(this), 6000L);
    }

    private void loadFallbackAd() {
        if (reportEnabled) {
            // loadRequested is never cleared, so the native ad is requested at most once per
            // instance.
            if (loadRequested) {
                return;
            }

            loadRequested = true;
            //只预加载一次原生广告
            AdConfig config = AdHelper.getAd(getContext(), ADTYPE.NATIVE, true);
            if (null != config) {
                config.load();
            }
        }
    }

    private void reportDuration(long duration, int type) {
        if (reportEnabled) {
            AdTimeCollector collector = new AdTimeCollector();
            collector.setAdType(getPlatformAdType());
            collector.setType(platform.getPlatformId());
            collector.setAdId(requestId);
            // The cast drops high bits only past about 24 days in millis.
            collector.setAdDuration((int) duration);
            collector.setDurationType(type);
            collector.upload();
        }
    }

    /**
     * Weakly held so a pending timeout does not keep a discarded placement alive.
     */
    private static class TimeoutTask implements Runnable {
        WeakReference<SplashAdPlacement> activityRef;

        private TimeoutTask(SplashAdPlacement activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            SplashAdPlacement placement = activityRef.get();
            if (null != placement && !placement.finished) {
                placement.finished = true;
                // Only placements whose ADTYPE is INTERSTITIAL log the timeout to the collector;
                // splash ones only notify the listener.
                if (placement.getAdType() == ADTYPE.INTERSTITIAL) {
                    placement.collector.markFailed(false, "[ 广告超时 ]");
                    placement.collector.upload();

                    placement.resetCollector();
                }

                if (null != placement.callback) {
                    placement.callback.onAdFail(false, "[ 广告超时 ]");
                }
            }
        }
    }
}
