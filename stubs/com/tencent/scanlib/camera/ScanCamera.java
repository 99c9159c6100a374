// Stand-in for com.tencent.scanlib.camera.ScanCamera of the Tencent QBar scan SDK (not served): the
// back camera through android.hardware.Camera, shown in portrait. It hands single preview frames
// (NV21) to the caller, focuses on a tap, zooms and switches the torch. Without a camera, open
// logs and calls back nothing.
package com.tencent.scanlib.camera;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.tencent.scanlib.util.Logger;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class ScanCamera {
    private Camera camera;
    private Camera.Size previewSize;
    private boolean previewing;
    private boolean torchOn;

    public interface CameraOpenCallback {
        void onOpened();
    }

    public interface FrameCallback {
        void onFrame(byte[] nv21, int width, int height);
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void open(CameraOpenCallback callback) {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                Logger.getInstance().error("ScanCamera", "cannot open the camera: " + e);
            }
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90);
        }
        callback.onOpened();
    }

    public void startPreview(SurfaceHolder holder, CameraPreview.PreviewCallback callback) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Logger.getInstance().error("ScanCamera", "cannot show the preview: " + e);
            return;
        }
        previewSize = camera.getParameters().getPreviewSize();
        camera.startPreview();
        previewing = true;
        callback.onPreviewStarted();
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
        previewing = false;
    }

    public void close() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
            torchOn = false;
        }
    }

    /** Hands the next preview frame to the callback. */
    public void takeOneShot(FrameCallback callback) {
        if (camera == null || !previewing) {
            return;
        }
        final Camera.Size size = previewSize;
        camera.setOneShotPreviewCallback((data, cam) -> callback.onFrame(data, size.width, size.height));
    }

    public void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && camera != null && previewing) {
            camera.autoFocus(null);
        }
    }

    /** One zoom step in or out. */
    public void zoom(boolean in) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            int zoom = parameters.getZoom() + (in ? 1 : -1);
            parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
            camera.setParameters(parameters);
        }
    }

    /** Zooms to the given fraction (0..1) of the camera's zoom range. */
    public void setZoomRatio(float ratio) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            float clamped = Math.max(0f, Math.min(ratio, 1f));
            parameters.setZoom(Math.round(clamped * parameters.getMaxZoom()));
            camera.setParameters(parameters);
        }
    }

    public void toggleTorch() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        torchOn = !torchOn;
        parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
