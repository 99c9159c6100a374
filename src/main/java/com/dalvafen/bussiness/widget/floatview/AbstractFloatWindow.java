/*
 * Shows a view that a subclass builds as a standalone window through WindowManager, starting near
 * the right edge at half the screen height. show builds the params, lets the subclass adjust them
 * and adds the view. pause and removeViewFromWindow detach it but keep the view and params, and
 * resume or showOrRestore add the same view back. The state lives in three flags: shown after
 * show, added while attached, and paused after pause. destroy clears all three and drops the view,
 * so the next showOrRestore runs a full show.
 */
package com.dalvafen.bussiness.widget.floatview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bravora.commonutils.utils.DensityUtils;

/**
 * 悬浮窗口封装
 */
public abstract class AbstractFloatWindow {

    // 上下文
    protected Context context;
    // 布局参数
    private WindowManager.LayoutParams layoutParams;
    // 内容的View
    private View contentView;
    // WindowManager
    private WindowManager windowManager;
    // 是否已暂停(临时从窗口移除)
    protected boolean paused;
    // 是否已调用show显示
    private boolean shown;
    //是否被添加至窗口
    private boolean added;

    // 显示在窗口上
    public void show(Context context) {
        this.context = context;
        layoutParams = new WindowManager.LayoutParams();
        // getWindowManager caches the service, so a later show reuses the same manager.
        windowManager = getWindowManager(context);
        contentView = this.createContentView(context);
        layoutParams.type = getWindowType(context);
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Start x is the screen width minus the pixel value DensityUtils returns for 62, minus 20
        // more. For example, 1080 - 186 - 20 = 874 when that value is 186. y puts the window's top
        // at half the screen height.
        layoutParams.x = (int) (screenWidth - DensityUtils.dp2px(context, 62.0F) - 20.0F);
        layoutParams.y = screenHeight / 2;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Subclasses adjust the params before addView, so their size, place and flags take effect.
        configureLayoutParams(layoutParams);
        windowManager.addView(contentView, layoutParams);
        shown = true;
        added = true;
    }

    // 销毁窗口
    public void destroy() {
        removeViewFromWindow();
        added = false;
        paused = false;
        contentView = null;
        shown = false;
    }

    private void addViewToWindow() {
        // Re-adding needs the view and params from an earlier show, and the added check keeps the
        // same view from being added twice.
        if (contentView == null || !shown) {
            return;
        }
        if (added) {
            return;
        }
        windowManager.addView(contentView, layoutParams);
        added = true;
    }

    public void removeViewFromWindow() {
        if (!added) {
            return;
        }
        if (contentView == null) {
            return;
        }
        added = false;
        windowManager.removeView(contentView);
    }

    /**
     * 创建内容View
     */
    protected abstract View createContentView(Context context);

    /**
     * 配置LayoutParams
     */
    protected abstract void configureLayoutParams(WindowManager.LayoutParams layoutParams);

    /**
     * 获取WindowManager
     */
    public WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 获取窗口类型
     */
    public int getWindowType(Context context) {
        // TYPE_APPLICATION_OVERLAY is used from API 26. Below API 24, without SYSTEM_ALERT_WINDOW
        // granted, TYPE_TOAST is used. In every other case, including API 24 and 25, TYPE_PHONE is
        // kept.
        int type = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0+
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && context.getPackageManager().checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        return type;
    }

    public void pause() {
        // Only an attached window is marked paused, so resume after pausing a detached window does
        // nothing.
        if (!added) {
            return;
        }
        paused = true;
        removeViewFromWindow();
    }

    public void resume() {
        if (!paused) {
            return;
        }

        paused = false;
        addViewToWindow();

        try {
            throw new Exception();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showOrRestore(Context context) {
        // A view kept from an earlier show is re-added with its old params. After destroy, or
        // before any show, a new view and params are built.
        if (shown && contentView != null) {
            addViewToWindow();
        } else {
            show(context);
        }
    }
}
