/*
 * Displays video on a SurfaceTexture from a dedicated render thread and turns touch input into
 * zoom and pan of the showing view. Frame notifications, image loads and a 40 ms swap poll all go
 * to one handler, so EGL setup, the renderer's drawing and buffer swaps run on the thread where
 * the context is current. Drawing and presenting are decoupled: a draw marks a frame pending, and
 * the next poll tick swaps it. Touch events change the view's scale and pivot, and pivot ratios
 * are kept so applyZoom can restore them after a relayout. release tears down EGL and stops the
 * thread, so nothing sent afterwards is handled.
 */
package com.app.jagles.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.jagles.util.BitmapLoader;
import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.player.listener.PlayerEventListener;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GLFrameProducer implements View.OnTouchListener {
    /**
     * Double-tap steps through these levels in order and wraps from the last back to the first;
     * see nextZoomLevel.
     */
    private static final int[] ZOOM_LEVELS = {1, 2};

    private final HandlerThread renderThread;
    /**
     * Bound to renderThread's looper, so every message and posted runnable, including EGL setup
     * and teardown, runs one at a time on that thread.
     */
    private final Handler renderHandler;

    private EGL10 egl;
    private EGLDisplay eglDisplay = EGL10.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL10.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;

    private FrameCallback frameCallback;
    private PlayerEventListener playerListener;

    private GestureDetector gestureDetector;
    private TouchGestureListener gestureListener;
    private GLTextureView textureView;

    /**
     * Pivot as a fraction of the measured size, so the same relative point can be restored when
     * the view's size changes.
     */
    private float pivotRatioX;
    private float pivotRatioY;
    /**
     * Span between the two fingers at the previous two-pointer event; pinch zoom is measured
     * against it.
     */
    private double pinchDistance = 0;
    /**
     * Finger positions at the previous two-pointer event, used to compute the per-event pan delta.
     */
    private float pointerX0 = 0;
    private float pointerX1 = 0;
    private float pointerY0 = 0;
    private float pointerY1 = 0;
    /**
     * Zoom level last set by double-tap, pinch or resetZoom; applyZoom reapplies it.
     */
    private float zoomScale = 1;

    private boolean zoomEnabled = true;
    private boolean scrollEnabled = true;
    /**
     * Set after each draw and cleared by presentFrame, so the poll swaps once per tick however
     * many frames were drawn since the last swap. It starts true, so the first tick presents.
     */
    private boolean framePending = true;
    private SurfaceTexture surfaceTexture;
    /**
     * Frames are drawn only while rendering is enabled.
     */
    private volatile boolean renderEnabled = true;
    /**
     * Every swap tick presents, with or without a new frame.
     */
    private volatile boolean continuousRender;

    public GLFrameProducer(SurfaceTexture surfaceTexture,
                            FrameCallback frameCallback) {
        this.surfaceTexture = surfaceTexture;
        this.frameCallback = frameCallback;
        // The surface's hash code gives each surface's thread a distinct name.
        renderThread = new HandlerThread("GLProducer" + this.surfaceTexture.hashCode());
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case MsgCode.FRAME_AVAILABLE:
                        // Runs only on the render thread. frameCallback must be a GLRendererImpl,
                        // because the draw calls cast to it.
                        FrameMessage frameMsg = (FrameMessage) msg.obj;
                        renderFrame(frameMsg.width, frameMsg.height, frameMsg.format,
                                frameMsg.timestamp);
                        framePending = true;
                        break;
                    case MsgCode.TRY_SWAP:
                        // continuousRender only takes effect while renderEnabled is also true.
                        if (framePending || (continuousRender && renderEnabled)) {
                            presentFrame();
                        }
                        // Poll again in 40 ms for a pending frame
                        sendEmptyMessageDelayed(MsgCode.TRY_SWAP, 40);
                        break;
                    case MsgCode.LOAD_IMAGE:
                        // Decoding runs on the render thread, so a large file delays the frame
                        // draws and swaps queued behind it.
                        Bitmap bitmap = BitmapLoader.decodeFile((String) msg.obj);
                        ((GLRendererImpl)frameCallback).drawBitmap(bitmap);
                        framePending = true;
                        break;
                }
            }
        };
        // Posted right after the handler is made, so it runs before any frame or image message
        // sent later. The context must be current before the renderer's callbacks and the first
        // swap tick.
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                initEgl();
                if (frameCallback != null) {
                    ((GLRendererImpl) frameCallback).onEglCreated();
                    ((GLRendererImpl) frameCallback).onEglReady();
                }
                renderHandler.sendEmptyMessage(MsgCode.TRY_SWAP);
            }
        });
    }

    /**
     * Width, format and timestamp pass through unchanged; a 1920x1088 frame, for example, is drawn
     * as 1920x1080.
     */
    private void renderFrame(int width, int height, int format, long timestamp) {
        // Frames 1088 or 368 rows high are drawn 8 rows shorter
        if (height == 1088 || height == 368) {
            height = height - 8;
        }
        ((GLRendererImpl)frameCallback).drawFrame(width, height, format, timestamp);
    }

    private void animateZoomAt(float x, float y) {
        // With levels 1 and 2, a scale of 1 yields 2 and a scale of 2 yields 1; a pinch-set scale
        // of 1.5 yields 2.
        float level = nextZoomLevel();
        float currentLevel = zoomScale;
        zoomScale = level;
        // View properties and animators must be touched on the UI thread, hence the post. The
        // scale animates over 500 ms from the old level to the new one, while the pivot jumps
        // straight to the tap point.
        textureView.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(textureView,
                        "scaleX", currentLevel, zoomScale);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(textureView,
                        "scaleY", currentLevel, zoomScale);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animatorX, animatorY);
                animatorSet.setDuration(500);
                animatorSet.start();

                textureView.setPivotX(x);
                textureView.setPivotY(y);
                // Ratios are saved so applyZoom can rebuild the pivot later; a tap at x 200 on an
                // 800 px wide view stores 0.25.
                pivotRatioX = x / textureView.getMeasuredWidth();
                pivotRatioY = y / textureView.getMeasuredHeight();
            }
        });
    }

    public void applyZoom() {
        // At scale 1 nothing is reapplied, so the view keeps whatever scale and pivot it has.
        if (zoomScale != 1) {
            textureView.post(new Runnable() {
                @Override
                public void run() {
                    textureView.setScaleX(zoomScale);
                    textureView.setScaleY(zoomScale);
                    // Converts the saved ratios back using the current measured size: a ratio of
                    // 0.25 on a view now 1200 px wide gives a pivot of 300.
                    textureView.setPivotX(pivotRatioX * textureView.getMeasuredWidth());
                    textureView.setPivotY(pivotRatioY * textureView.getMeasuredHeight());
                }
            });
        }
    }

    /**
     * Touches the view directly, so call it on the UI thread. The pivot and its ratios are left as
     * they were.
     */
    public void resetZoom() {
        textureView.setScaleX(1);
        textureView.setScaleY(1);
        zoomScale = 1;
    }

    /**
     * Used by pinch zoom in onTouch, which already runs on the UI thread.
     */
    private void setZoomScale(float zoomVal) {
        textureView.setScaleX(zoomVal);
        textureView.setScaleY(zoomVal);
        zoomScale = zoomVal;
    }

    /**
     * Adds the offset to the current pivot and clamps it to the view's bounds, 0 to width and 0 to
     * height. A value exactly 0 on one axis is treated as in bounds on that axis. The stored
     * ratios are kept in sync, the same as in animateZoomAt.
     */
    private void movePivot(float offsetX, float offsetY) {
        float pivotX = textureView.getPivotX();
        float pivotY = textureView.getPivotY();
        pivotX += offsetX;
        pivotY += offsetY;
        // Example: pivot (100, 50) moved by (-150, 20) gives (-50, 70). The x-negative branch then
        // sets x to 0 and keeps y at 70 unless that exceeds the height.
        if (pivotX < 0 && pivotY < 0) {
            pivotX = 0;
            pivotY = 0;
        } else if (pivotX >= 0 && pivotY < 0) {
            if (pivotX > textureView.getWidth()) {
                pivotX = textureView.getWidth();
            }
            pivotY = 0;
        } else if (pivotX < 0 && pivotY >= 0) {
            if (pivotY > textureView.getHeight()) {
                pivotY = textureView.getHeight();
            }
            pivotX = 0;
        } else {
            if (pivotX > textureView.getWidth()) {
                pivotX = textureView.getWidth();
            }
            if (pivotY > textureView.getHeight()) {
                pivotY = textureView.getHeight();
            }
        }

        textureView.setPivotX(pivotX);
        textureView.setPivotY(pivotY);
        pivotRatioX = pivotX / textureView.getMeasuredWidth();
        pivotRatioY = pivotY / textureView.getMeasuredHeight();
    }

    /**
     * Euclidean distance between the first two pointers; for example, (0, 0) and (30, 40) give 50.
     * Any other pointer count gives 0.
     */
    private double spanBetweenPointers(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        }
        return 0;
    }

    /**
     * The path is decoded on the render thread, and the next swap tick presents the bitmap.
     */
    public void loadImage(String path) {
        Message msg = Message.obtain();
        msg.what = MsgCode.LOAD_IMAGE;
        msg.obj = path;
        renderHandler.sendMessage(msg);
    }

    /**
     * Passes only the size, format and timestamp on to queueFrame; the other arguments take no
     * part here.
     */
    public void onVideoFrame(int width, int height, byte[] buffer, long timestamp, int format, int index,
                             boolean isKeyFrame, int frameType, int show, int count, long offline) {
        queueFrame(width, height, format, timestamp);
    }

    /**
     * Can be called from any thread. Only metadata is queued, and the renderer's drawFrame runs
     * later on the render thread. Frames are dropped here while rendering is disabled, so frames
     * already queued are still drawn.
     */
    public void queueFrame(int width, int height, int format, long timestamp) {
        if (!renderEnabled) {
            return;
        }
        Message msg = Message.obtain();
        FrameMessage frameMsg = new FrameMessage(width, height, format, timestamp);
        msg.what = MsgCode.FRAME_AVAILABLE;
        msg.obj = frameMsg;
        renderHandler.sendMessage(msg);
    }

    public void setPlayerListener(PlayerEventListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Must be called before any zoom or touch handling, because those use textureView and
     * gestureDetector. It installs this object as the view's touch listener.
     */
    public void attachTextureView(GLTextureView textureView) {
        this.textureView = textureView;

        gestureListener = new TouchGestureListener();
        gestureDetector = new GestureDetector(textureView.getContext(), gestureListener);
        textureView.setOnTouchListener(this);
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * false drops the frames that come in; true draws them again.
     */
    public void setRenderEnabled(boolean enabled) {
        renderEnabled = enabled;
    }

    /**
     * true presents on every swap tick (40 ms) even without a new frame.
     */
    public void setContinuousRender(boolean continuous) {
        continuousRender = continuous;
    }

    /**
     * One view only: zooming and moving the picture are off; false turns them on again.
     */
    public void setSingleViewMode(boolean single) {
        setZoomEnabled(!single);
        setScrollEnabled(!single);
    }

    /**
     * Pending frames and the swap loop are dropped, but LOAD_IMAGE messages are not removed.
     * releaseEgl runs on the render thread where the context is current, and the thread then quits.
     */
    public void release() {
        // Removing the swap message ends the poll loop, which reposts itself on every tick.
        renderHandler.removeMessages(MsgCode.FRAME_AVAILABLE);
        renderHandler.removeMessages(MsgCode.TRY_SWAP);
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseEgl();
                renderThread.quit();
            }
        });
    }

    private void releaseEgl() {
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        eglContext = EGL10.EGL_NO_CONTEXT;
        eglSurface = EGL10.EGL_NO_SURFACE;
    }

    /**
     * onBeforeSwap runs on the render thread just before eglSwapBuffers, so the callback's last GL
     * work lands in the presented buffer.
     */
    private void presentFrame() {
        if (frameCallback != null) {
            frameCallback.onBeforeSwap();
        }
        egl.eglSwapBuffers(eglDisplay, eglSurface);
        framePending = false;
    }

    /**
     * Returns the first level strictly greater than the current scale, or the first level if none
     * is greater.
     */
    private float nextZoomLevel() {
        int i = 0;
        while (zoomScale >= ZOOM_LEVELS[i]) {
            i++;
            if (i >= ZOOM_LEVELS.length) {
                // Past the largest level, wrap around to the first one
                return ZOOM_LEVELS[0];
            }
        }
        return ZOOM_LEVELS[i];
    }

    private void initEgl() {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetdisplay failed : " +
                    GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        int[] version = new int[2];
        if (!egl.eglInitialize(eglDisplay, version)) {
            throw new RuntimeException("eglInitialize failed : " +
                    GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        // Asks for 8 bits per RGBA channel, an OpenGL ES 2 renderable config and window surface
        // support. Only the first matching config is used.
        int[] configAttr = {
                EGL10.EGL_BUFFER_SIZE, 32,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
                EGL10.EGL_NONE
        };
        int[] numConfig = new int[1];
        EGLConfig[] eglConfigs = new EGLConfig[1];
        if (!egl.eglChooseConfig(eglDisplay, configAttr, eglConfigs, 1, numConfig)) {
            throw new RuntimeException("eglChooseConfig failed : " +
                    GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        // Client version 2 matches the ES 2 renderable type requested in the config.
        int[] contextAttr = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        eglContext = egl.eglCreateContext(eglDisplay, eglConfigs[0], EGL10.EGL_NO_CONTEXT,
                contextAttr);

        // The window surface wraps the SurfaceTexture passed to the constructor, so frames appear
        // wherever that texture is displayed.
        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfigs[0], surfaceTexture, null);
        if (eglSurface == EGL10.EGL_NO_SURFACE || eglContext == EGL10.EGL_NO_CONTEXT) {
            int error = egl.eglGetError();
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                throw new RuntimeException("eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW. ");
            }
            throw new RuntimeException("eglCreateWindowSurface failed : " +
                    GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        // The context is current only on the render thread, so all later GL and swap calls depend
        // on running there.
        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed : " +
                    GLUtils.getEGLErrorString(egl.eglGetError()));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every path returns true and consumes the event, so the view's own touch handling never
        // runs.
        if (!v.isEnabled() || frameCallback == null) {
            return true;
        }
        int pointerCount = event.getPointerCount();
        // A single finger goes to the gesture detector for taps, double taps and scrolls.
        if (pointerCount == 1) {
            gestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                gestureListener.onTouchUp();
            }
        } else if (pointerCount == 2 && zoomEnabled) {
            // Masking strips the pointer index, so the second finger's ACTION_POINTER_DOWN matches
            // below. With zoom disabled, or with three or more fingers, the event is ignored.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    double offset01X = event.getX(0) - pointerX0;
                    double offset11X = event.getX(1) - pointerX1;
                    double offset01Y = event.getY(0) - pointerY0;
                    double offset11Y = event.getY(1) - pointerY1;
                    // The pivot moves only while zoomed in. The move is the negated mean
                    // displacement of both fingers since the previous event.
                    if (textureView.getScaleX() > 1f) {
                        movePivot(-(float) (offset01X / 2 + offset11X / 2),
                                -(float) (offset01Y / 2 + offset11Y / 2));
                    }
                    pointerX0 = event.getX(0);
                    pointerX1 = event.getX(1);
                    pointerY0 = event.getY(0);
                    pointerY1 = event.getY(1);

                    double newDistance = spanBetweenPointers(event);
                    double change = newDistance - pinchDistance;
                    pinchDistance = newDistance;
                    // Each pixel of spread adds 1/width to the scale. On a 1000 px wide view,
                    // fingers spreading 200 px further apart than at the previous event add 0.2.
                    // The reference distance is updated on every move, so the change is measured
                    // against the previous event's span. The result is clamped to 1..10.
                    float zoomVal = (float) (textureView.getScaleX() + change / v.getWidth());
                    if (zoomVal < 1) {
                        setZoomScale(1f);
                    } else if (zoomVal > 10) {
                        setZoomScale(10f);
                    } else {
                        setZoomScale(zoomVal);
                    }
                    break;
                // Only the previous positions are cleared here; the span baseline keeps its value.
                case MotionEvent.ACTION_UP:
                    pointerX0 = 0;
                    pointerY0 = 0;
                    pointerX1 = 0;
                    pointerY1 = 0;
                    break;
                // Sets the baselines when the second finger lands, so the first move is measured
                // from here and not from stale values.
                case MotionEvent.ACTION_POINTER_DOWN:
                    pointerX0 = event.getX(0);
                    pointerX1 = event.getX(1);
                    pointerY0 = event.getY(0);
                    pointerY1 = event.getY(1);
                    pinchDistance = spanBetweenPointers(event);
                    break;
            }
        }
        return true;
    }

    /**
     * Called on the render thread right before each buffer swap.
     */
    public interface FrameCallback {
        void onBeforeSwap();
    }

    private class MsgCode {
        static final int FRAME_AVAILABLE = 0x2;
        static final int TRY_SWAP = 0x3;
        static final int LOAD_IMAGE = 0x5;
    }

    /**
     * Carries a frame's metadata from the caller's thread to the render thread.
     */
    class FrameMessage {
        int format;
        long timestamp;
        int width;
        int height;

        public FrameMessage(int width, int height, int format, long timestamp) {
            this.width = width;
            this.height = height;
            this.format = format;
            this.timestamp = timestamp;
        }
    }

    /**
     * Handles the single-finger gestures that onTouch passes to the detector.
     */
    private class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (!zoomEnabled) {
                return true;
            }
            // The player listener, if set, is notified after the zoom animation has been
            // scheduled.
            animateZoomAt(event.getX(), event.getY());
            if (playerListener != null) {
                playerListener.onRectChanged(0, 0, 0, 0);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent firstE, MotionEvent secondE,
                                float offsetX, float offsetY) {
            if (scrollEnabled) {
                // Deferred to the view's thread. The offset is the per-event delta since the
                // previous scroll event, added to the current pivot.
                textureView.post(new Runnable() {
                    @Override
                    public void run() {
                        movePivot(offsetX,
                                offsetY);
                    }
                });
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (frameCallback == null) {
                return true;
            }
            if (playerListener != null) {
                playerListener.onPtzResult(0, 0, 0, 0);
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        /**
         * Called by onTouch on every single-pointer ACTION_UP; it does nothing.
         */
        public void onTouchUp() {
        }
    }
}
