package com.bravora.modulemain.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.StatusBarUtils;

/**
 * Base of the older home screen: the content sits in a SlidingMenu whose side menu is the
 * "behind" view. It also holds the app configuration (jaodmManager) and the theme colour from it.
 */
public class CommonV2Activity extends AppCompatActivity {

    protected JAODMManager jaodmManager;
    protected SlidingMenu slidingMenu;
    protected int themeColor;
    private View content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JAODMManager.initManager();
        jaodmManager = JAODMManager.mJAODMManager;
        themeColor = Color.parseColor("#1E88E5");
        try {
            String color = jaodmManager.getJaodmConfigInfo().getThemeColor();
            if (!TextUtils.isEmpty(color)) {
                themeColor = Color.parseColor(color);
            }
        } catch (RuntimeException e) {
            // No configuration loaded or no valid colour in it: the default stays.
        }
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, slidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        slidingMenu.removeView(content);
        content = view;
        slidingMenu.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(slidingMenu);
    }

    /**
     * The side menu, shown over the content when the menu slides open.
     */
    public void setBehindContentView(int layoutResID) {
        View behind = LayoutInflater.from(this).inflate(layoutResID, slidingMenu, false);
        behind.setVisibility(View.GONE);
        while (slidingMenu.getChildCount() > 1) {
            slidingMenu.removeViewAt(1);
        }
        slidingMenu.addView(behind, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public String getResourceString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Colours the status bar for the page shown: the theme colour under a titled page, white
     * with dark icons under an untitled one.
     */
    public void applyStatusBarStyle(String title) {
        if (TextUtils.isEmpty(title)) {
            StatusBarUtils.setStatusBarColor(this, Color.WHITE);
            StatusBarUtils.setLightStatusBar(this, true);
        } else {
            StatusBarUtils.setStatusBarColor(this, themeColor);
            StatusBarUtils.setLightStatusBar(this, false);
        }
    }

    /**
     * Gives the system bars the theme colour.
     */
    public void tintSystemBarViews() {
        StatusBarUtils.setStatusBarColor(this, themeColor);
    }
}
