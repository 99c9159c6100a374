/*
 * Base activity that restyles views in the layout and the status bar each time a layout is set,
 * and offers helpers for the title text, back handling and returning to the main screen.
 * setContentView applies the styling after inflating, because the views can only be found once
 * super.setContentView has run. Subclasses may override getStatusBarColor to change the status bar
 * color.
 */
package com.dalvafen.device.mvp.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.utils.StatusBarUtils2;

import java.util.Locale;

public abstract class X35BaseMvpActivity extends BaseMVPActivity {

    /**
     * Get status bar color
     *
     * @return Status bar color
     */
    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * With no listener the back action finishes the activity; otherwise only the listener runs, so
     * it must finish the activity itself if needed.
     */
    private void handleBackClick(View.OnClickListener listener, View v) {
        if (null == listener) {
            finish();
        } else {
            listener.onClick(v);
        }
    }

    private void initStatusBar() {
        // When the status bar cannot be adjusted, none of the styling steps below run.
        if (!StatusBarUtils2.isStatusBarAdjustable(this)) {
            return;
        }

        StatusBarUtils2.setTranslucentStatus(this, true);
        StatusBarUtils2.setupStatusBar(this);
        StatusBarUtils2.setStatusBarColor(this, getStatusBarColor());
        StatusBarUtils2.setStatusBarLightMode(this, true);
    }

    /**
     * Every view here is optional and missing ids are skipped; the frame layout is only examined
     * when the image view exists.
     */
    private void adjustViewColors() {
        ImageView ivBack = findViewById(R.id.s0);
        if (null != ivBack) {
            ivBack.setImageTintList(ColorStateList.valueOf(Color.BLACK));
            FrameLayout flBack = findViewById(com.bravora.commonutils.R.id.k);
            // In right-to-left locales the frame layout is turned 180 degrees; the rotation check
            // skips the call when it is already turned, for example after a second setContentView.
            if (null != flBack
                    && TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
                    && flBack.getRotation() != 180F
            ) {
                flBack.setRotation(180F);
            }
        }

        TextView tvTitle = findViewById(R.id.B0);
        if (null != tvTitle) {
            tvTitle.setTextColor(getResources().getColor(R.color.C));
        }

        FrameLayout flRoot = findViewById(R.id.t0);
        if (null != flRoot) {
            flRoot.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Set the back click callback{@link View.OnClickListener}
     *
     * @param listener Click callback, finish the current page on callback if empty
     */
    protected void setBackClickListener(@Nullable View.OnClickListener listener) {
        // Does nothing if the layout has no view with id r0, so call it after setContentView.
        FrameLayout flBackLayout = findViewById(R.id.r0);
        if (null != flBackLayout) {
            flBackLayout.setOnClickListener(v -> handleBackClick(listener, v));
        }
    }

    /**
     * Navigate to the main page
     *
     * @param from   来源
     * @param result 请求结果
     */
    protected void navigateToMain(int from, boolean result) {
        IRouter routeRequest = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
        routeRequest.with("from", from);
        routeRequest.with("result", result);
        // CLEAR_TOP brings an existing instance of the target activity forward and closes the
        // activities above it; from and result travel with the route.
        routeRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        routeRequest.go(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        adjustViewColors();
        initStatusBar();
    }

    /**
     * Set page title
     *
     * @param title Title should not be empty
     */
    protected void showTitle(@NonNull String title) {
        // Silently does nothing when the layout lacks a view with id B0.
        TextView tvTitle = findViewById(R.id.B0);
        if (null != tvTitle) {
            tvTitle.setText(title);
        }
    }
}
