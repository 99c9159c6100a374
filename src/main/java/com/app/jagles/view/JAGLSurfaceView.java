package com.app.jagles.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GL surface the players draw on: the renderer runs on its GL thread, work for that thread is
 * queued with runOnRenderThread, and an optional loading mask replaces the renderer's own loading
 * animation.
 */
public class JAGLSurfaceView extends GLSurfaceView {

    private LoadingMaskCallback loadingMask;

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
}
