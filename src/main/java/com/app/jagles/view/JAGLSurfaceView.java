package com.app.jagles.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bravora.commonutils.weight.GLSurfaceViewOrg;

/**
 * The GL surface the players draw on: the renderer runs on its GL thread, work for that thread is
 * queued with runOnRenderThread, and an optional loading mask replaces the renderer's own loading
 * animation.
 */
public class JAGLSurfaceView extends GLSurfaceViewOrg {

    private LoadingMaskCallback loadingMask;

    /** Width over height the view keeps; 0 leaves the size to the layout. */
    private float aspect;

    public JAGLSurfaceView(Context context) {
        super(context);
        init();
    }

    public JAGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEGLContextClientVersion(2);
    }

    public void runOnRenderThread(Runnable runnable) {
        queueEvent(runnable);
    }

    public LoadingMaskCallback getILoadingMask() {
        return loadingMask;
    }

    public void setILoadingMask(LoadingMaskCallback mask) {
        loadingMask = mask;
    }

    /**
     * Keeps the view at this width over height and lays it out again.
     */
    public void setAspectRatio(float ratio) {
        if (updateAspect(ratio)) {
            requestLayout();
        }
    }

    /**
     * Takes a new width over height; true when it differs from the one kept, so the caller lays
     * the view out again.
     */
    public boolean updateAspect(float ratio) {
        if (Float.compare(aspect, ratio) == 0) {
            return false;
        }
        aspect = ratio;
        return true;
    }

    /**
     * Scales the drawn picture around the view's centre.
     */
    public void setZoomScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspect > 0 && getMeasuredWidth() > 0) {
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredWidth() / aspect));
        }
    }
}
