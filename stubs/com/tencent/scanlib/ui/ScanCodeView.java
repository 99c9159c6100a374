// Stand-in for com.tencent.scanlib.ui.ScanCodeView of the Tencent QBar scan SDK (not served): the
// camera scan view. It shows the preview, takes single frames on request and hands them to
// ScanDecoder under the current session; the session's callbacks ask for the next shot. Frames are
// landscape, the view portrait: convertPoint maps a frame point onto the view.
package com.tencent.scanlib.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.scanlib.camera.CameraPreview;
import com.tencent.scanlib.camera.ScanCamera;
import com.tencent.scanlib.decoder.ScanDecoder;
import com.tencent.scanlib.kit.QBarSdkCallback;

public class ScanCodeView extends FrameLayout {
    private static final long PINCH_RETRY_DELAY = 200;

    protected final ScanCamera scanCamera = new ScanCamera();
    protected volatile long currentSession;
    protected volatile boolean pinching;
    protected QBarSdkCallback sdkCallback;
    private CameraPreview cameraPreview;
    private volatile int frameWidth;
    private volatile int frameHeight;

    public ScanCodeView(Context context) {
        super(context);
    }

    public ScanCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanCallBack(QBarSdkCallback callback) {
        this.sdkCallback = callback;
    }

    public void onCreate() {
        initViews();
    }

    protected void initViews() {
        cameraPreview = new CameraPreview(getContext());
        addView(cameraPreview, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onResume() {
        openCamera(() -> startPreview(() -> takeOneShot(0)));
    }

    public void onPause() {
        stopPreview();
    }

    /** Gives the camera back while the screen is not visible. */
    public void onStop() {
        scanCamera.close();
    }

    public void onDestroy() {
        ScanDecoder.getInstance().stopSession(currentSession);
        currentSession = 0;
        scanCamera.close();
    }

    protected void openCamera(ScanCamera.CameraOpenCallback callback) {
        scanCamera.open(callback);
    }

    protected void startPreview(CameraPreview.PreviewCallback callback) {
        cameraPreview.whenReady(() -> scanCamera.startPreview(cameraPreview.getHolder(), callback));
    }

    protected void stopPreview() {
        scanCamera.stopPreview();
    }

    /** After the delay, hands the next frame to the decoder for the current session. */
    protected void takeOneShot(long delay) {
        postDelayed(() -> {
            final long session = currentSession;
            if (session == 0) {
                return;
            }
            if (pinching) {
                takeOneShot(PINCH_RETRY_DELAY);
                return;
            }
            scanCamera.takeOneShot((frame, width, height) -> {
                frameWidth = width;
                frameHeight = height;
                ScanDecoder.getInstance().decodeFrame(session, frame, width, height);
            });
        }, delay);
    }

    public void resumeCurrentView(boolean needPreview) {
        if (needPreview) {
            startPreview(() -> takeOneShot(0));
        }
    }

    public void stopCurrentPreview() {
        stopPreview();
    }

    /** Zooms to the suggested fraction of the zoom range. */
    protected void applyDecodeValue(float zoomRatio) {
        scanCamera.setZoomRatio(zoomRatio);
    }

    /** A point of the last (landscape) frame in this (portrait) view's coordinates. */
    protected Point convertPoint(Point point) {
        if (frameWidth == 0 || frameHeight == 0) {
            return point;
        }
        return new Point((frameHeight - point.y) * getWidth() / frameHeight, point.x * getHeight() / frameWidth);
    }

    public void openOrCloseFlash() {
        scanCamera.toggleTorch();
    }
}
