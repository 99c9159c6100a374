package com.dalvafen.modulelogin.ad.placement.splash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.R;

/**
 * <p>
 * Description :
 * 1.横竖屏适配
 *
 */
public class SplashOrientationAd extends SplashAdPlacement {

    public SplashOrientationAd(Context context, IADPlatform plt) {
        super(context, plt);
    }

    @Override
    public void onCreate(Context context, Bundle arguments) {
        super.onCreate(context, arguments);

        View view = LayoutInflater.from(context).inflate(R.layout.splash_ad_container, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        ((Activity) context).addContentView(view, lp);

        container = view.findViewById(R.id.ad_container);

        adjustOrientation(context);//横竖屏适配,并设置广告区尺寸
    }

    @Override
    public void load() {
        super.load();

        if (isEnabled()) {
            prepareView();
        }
    }

    private void adjustOrientation(Context context) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Orientation is locked to whichever one is current, still following the sensor within it.
        int direction = ((Activity) context).getResources().getConfiguration().orientation;
        if (direction == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // Landscape uses 90% of screen width; for a 2400 px width the container is 2160 px
            // wide, full height.
            lp.width = (int) ((((Activity) context).getResources().getDisplayMetrics().widthPixels) * 0.90);
            lp.height = ((Activity) context).getResources().getDisplayMetrics().heightPixels;
        } else if (direction == Configuration.ORIENTATION_PORTRAIT) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            lp.width = ((Activity) context).getResources().getDisplayMetrics().widthPixels;
            // Portrait uses 85% of screen height; for 2000 px that is 1700 px, full width.
            lp.height = (int) ((((Activity) context).getResources().getDisplayMetrics().heightPixels) * 0.85);
        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            lp.width = ((Activity) context).getResources().getDisplayMetrics().widthPixels;
            lp.height = (int) ((((Activity) context).getResources().getDisplayMetrics().heightPixels) * 0.85);
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void destroy() {
    }

    private boolean isEnabled() {
        return true;
    }

    private void prepareView() {

    }
}
