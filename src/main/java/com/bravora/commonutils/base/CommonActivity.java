package com.bravora.commonutils.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.StatusBarUtils2;

/**
 * Base of the plain (non-MVP) screens: it registers the screen with AppManager's activity stack
 * while it lives, hands subclasses the app configuration (jaodmManager) and styles the status bar
 * in the screen's colour.
 */
public class CommonActivity extends AppCompatActivity {

    /** The app configuration loaded at start; null if it was never loaded. */
    protected JAODMManager jaodmManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jaodmManager = JAODMManager.mJAODMManager;
        if (AppManager.getInstance() != null) {
            AppManager.getInstance().addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppManager.getInstance() != null) {
            AppManager.getInstance().removeActivity(this);
        }
    }

    /**
     * The colour of the status bar; white unless a screen gives its own.
     */
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * Gives the status bar the screen's colour, with dark icons on a light colour and light icons
     * on a dark one.
     */
    protected void applyStatusBarStyle() {
        if (!StatusBarUtils2.isSupported(this)) {
            return;
        }
        int color = getStatusBarColor();
        StatusBarUtils2.setStatusBarColor(this, color);
        StatusBarUtils2.setLightStatusBarIcon(this, isLight(color));
    }

    private static boolean isLight(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }

    public String getResourceString(int resId) {
        return getString(resId);
    }
}
