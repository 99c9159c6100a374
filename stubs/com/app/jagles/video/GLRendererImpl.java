package com.app.jagles.video;

import android.graphics.Bitmap;

/**
 * Stand-in for the camera SDK's native texture renderer (GLRendererImpl of its JAVideo library),
 * which GLFrameProducer drives on its render thread. It keeps the size and timestamp of the last
 * frame and the last image it was given, and counts the frames; it draws nothing.
 */
public class GLRendererImpl implements GLFrameProducer.FrameCallback {

    private int surfaceWidth;
    private int surfaceHeight;
    private boolean eglReady;
    private int frameWidth;
    private int frameHeight;
    private long lastTimestamp;
    private long frames;
    private Bitmap image;

    public GLRendererImpl(int surfaceWidth, int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
    }

    public void onEglCreated() {
        eglReady = false;
    }

    public void onEglReady() {
        eglReady = true;
    }

    public void drawFrame(int width, int height, int format, long timestamp) {
        frameWidth = width;
        frameHeight = height;
        lastTimestamp = timestamp;
        frames++;
    }

    public void drawBitmap(Bitmap bitmap) {
        image = bitmap;
    }

    @Override
    public void onBeforeSwap() {
    }
}
