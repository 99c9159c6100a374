package com.dalvafen.modulelogin.ad.placement;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.ad.AdConfigDefaults;
import com.dalvafen.bussiness.ad.AdListener;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.http.log.collector.AdCollector;
import com.dalvafen.http.log.collector.AdLogCollector;
import com.bravora.commonutils.cache.PreferenceStore;

import java.util.Map;

/**
 * <p>
 * Description : 展示位实现基类，抽象类
 * </p>
 */
public abstract class AdPlacement implements AdConfig {
    protected Context context;
    protected final IADPlatform platform;
    public AdListener callback;
    protected AdCollector collector;
    private boolean fromCache;
    private Handler handler;

    public AdPlacement(Context context, IADPlatform plt) {
        this.context = context;
        this.platform = plt;

        // getLogCategory and getPlatformAdType are abstract and run here, inside the base
        // constructor, so overrides must not read subclass fields, which are still unset.
        collector = new AdLogCollector(getLogCategory());
        collector.setAdType(getPlatformAdType());
        collector.setType(plt.getPlatformId());
        collector.setArea(0);
    }

    private String getPlacementPrefix() {
        // Prefix is the ad type name plus an underscore, handed to the platform to pick this
        // placement's id.
        return getAdType().getName() + "_";
    }

    @Override
    public final void setAdListener(AdListener callback) {
        this.callback = callback;
    }

    @Override
    public void init(Application app) {
        platform.init(app);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdConfigDefaults.onActivityResult(this, requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Context context, Bundle arguments) {
        attachContext(context);
    }

    @Override
    public void setProperties(Map property) {
        AdConfigDefaults.setProperties(this, property);
    }

    @Override
    public final void attachContext(Context context) {
        // A null context is ignored so the earlier one stays attached.
        if (null != context) {
            this.context = context;
        }
    }

    /**
     * Created lazily and bound to the main looper, so posted work runs on the UI thread whatever
     * thread asks for it.
     */
    protected final Handler getMainHandler() {
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public final String getPlacementId() {
        return platform.getPlacementId(getPlacementPrefix());
    }

    protected boolean isFromCache() {
        return fromCache;
    }

    protected final Context getContext() {
        return context;
    }

    public abstract ADTYPE getAdType();

    protected abstract int getLogCategory();

    protected abstract int getPlatformAdType();



    @Override
    public int getType() {
        return platform.getType();
    }

    @Override
    public boolean isReady() {
        return AdConfigDefaults.isReady(this);
    }

    @Override
    public boolean isValid() {
        return AdConfigDefaults.isValid(this);
    }

    /**
     * The id is the token part after its last '-', then '-', then the current millis; with no
     * token it is the millis alone.
     */
    protected String generateRequestId() {
        String token = PreferenceStore.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            // For token "a-b-xyz" at 1700000000000 ms this gives "xyz-1700000000000"; a token with
            // no '-' is used whole, since lastIndexOf returns -1.
            return token.substring(token.lastIndexOf('-') + 1) + "-" + System.currentTimeMillis();
        } else {
            return String.valueOf(System.currentTimeMillis());
        }
    }

    protected void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    @Override
    public boolean isLoading() {
        return AdConfigDefaults.isLoading(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AdConfigDefaults.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
