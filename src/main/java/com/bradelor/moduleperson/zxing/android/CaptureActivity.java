package com.bradelor.moduleperson.zxing.android;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Camera scanner base: shows the back camera's preview, decodes its frames with ZXing and hands
 * the first code found to onScanResult. Without the camera permission (asked once) it calls
 * onCameraPermissionDenied.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    static final int REQUEST_CAMERA = 0x64;

    private SurfaceView previewView;
    private Camera camera;
    private boolean surfaceReady;
    private boolean permissionAsked;
    private boolean scanning;
    private boolean lightOn;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ButterKnife.bind(this);
    }

    /**
     * Binds the preview surface; subclasses call it while setting up their views.
     */
    protected void initBaseViews() {
        previewView = findViewById(R.id.capture_preview_view);
        if (previewView != null) {
            previewView.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else if (!permissionAsked) {
            permissionAsked = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            onCameraPermissionDenied();
        }
    }

    @Override
    protected void onPause() {
        stopScan();
        super.onPause();
    }

    protected void onCameraPermissionDenied() {
    }

    private void startScan() {
        scanning = true;
        if (decodeThread == null) {
            decodeThread = new HandlerThread("capture-decode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
        if (camera == null && surfaceReady) {
            openCamera(previewView.getHolder());
        }
    }

    private void stopScan() {
        scanning = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            lightOn = false;
        }
        if (decodeThread != null) {
            decodeThread.quitSafely();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this::onPreviewFrame);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    private void onPreviewFrame(byte[] data, Camera cam) {
        if (!scanning || decodeHandler == null || data == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // One frame at a time: later frames are dropped until this one is decoded.
        cam.setPreviewCallback(null);
        decodeHandler.post(() -> {
            Result result = decodeFrame(data, width, height);
            runOnUiThread(() -> {
                if (!scanning) {
                    return;
                }
                if (result != null) {
                    onScanResult(result, null, 1f, true);
                } else if (camera != null) {
                    camera.setPreviewCallback(this::onPreviewFrame);
                }
            });
        });
    }

    Result decodeFrame(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * Turns the torch on or off
     */
    protected void switchLight() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        lightOn = !lightOn;
        parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /**
     * A code was found (or a decode ended); scanning stops until the screen resumes.
     */
    public void onScanResult(Result rawResult, Bitmap barcode, float scaleFactor, boolean fromCamera) {
        scanning = false;
        hideLoading();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (scanning && camera == null) {
            openCamera(holder);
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
