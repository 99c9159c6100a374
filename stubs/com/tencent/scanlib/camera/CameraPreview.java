// Stand-in for com.tencent.scanlib.camera.CameraPreview of the Tencent QBar scan SDK (not served):
// the surface the camera preview is drawn on.
package com.tencent.scanlib.camera;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private boolean surfaceReady;
    private Runnable pending;

    public interface PreviewCallback {
        void onPreviewStarted();
    }

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** Runs the action now if the surface exists, else once it is created. */
    public void whenReady(Runnable action) {
        if (surfaceReady) {
            action.run();
        } else {
            pending = action;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (pending != null) {
            Runnable action = pending;
            pending = null;
            action.run();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
