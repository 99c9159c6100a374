package com.dalvafen.modulelogin.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.app.AppInitializer;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.ad.AppAdManager;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.business.PrivacyDialog;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;

/**
 * The launcher. On the first launch it asks for privacy consent and, once given, lets the
 * application finish its setup; a refusal closes the app. Then the splash ad runs, and the app
 * goes on to the main screen with a saved session, or to the login screen without one.
 */
public class SplashActivity extends BaseActivity {

    /**
     * How long a splash ad stays on screen, in milliseconds.
     */
    public static int splashDelay = 3000;

    private AdConfig splashAd;
    private boolean leaving;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (HabitCache.isFirstLaunch()) {
            new PrivacyDialog(this, this::onPrivacyChoice).show();
        } else {
            showSplashAd();
        }
    }

    private void onPrivacyChoice(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            finish();
            return;
        }
        HabitCache.setFirstLaunch(false);
        ((AppInitializer) getApplication()).initialize();
        showSplashAd();
    }

    private void showSplashAd() {
        splashAd = AppAdManager.getInstance(getApplication()).provideAd(this, ADTYPE.SPLASH, false);
        if (splashAd == null) {
            handler.post(this::goNext);
            return;
        }
        splashAd.onCreate(this, new Bundle());
        splashAd.setAdListener(new SplashAdListener());
        splashAd.load();
    }

    private void goNext() {
        if (leaving || isFinishing()) {
            return;
        }
        leaving = true;
        if (TextUtils.isEmpty(PreferenceStore.getInstance().getAccessToken())) {
            Router.build("com.dalvafen.modulelogin.business.MainLoginActivity").go(this);
        } else {
            Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity").go(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * A loaded ad is shown; the app goes on when it closes or fails.
     */
    private class SplashAdListener extends com.dalvafen.bussiness.ad.AdListener {
        @Override
        public void onAdLoaded() {
            splashAd.show();
        }

        @Override
        public void onAdClose() {
            goNext();
        }

        @Override
        public void onAdFail(boolean fromCache, String message) {
            goNext();
        }
    }
}
