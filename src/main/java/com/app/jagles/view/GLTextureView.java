package com.app.jagles.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.app.jagles.video.GLFrameProducer;
import com.app.jagles.video.GLRendererImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextureView whose surface, once available, gets a GLFrameProducer that draws the frames; the
 * producer is released with the surface.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private GLFrameProducer renderHelper;

    private final List<Runnable> whenReady = new ArrayList<>();

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Null until the surface is available.
     */
    public GLFrameProducer getRenderHelper() {
        return renderHelper;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        renderHelper = new GLFrameProducer(surface, new GLRendererImpl(width, height));
        renderHelper.attachTextureView(this);
        List<Runnable> pending = new ArrayList<>(whenReady);
        whenReady.clear();
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }

    /**
     * Runs the task once the render helper exists: now when it does, else when the surface comes.
     */
    public void runWhenReady(Runnable runnable) {
        if (renderHelper != null) {
            runnable.run();
        } else {
            whenReady.add(runnable);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (renderHelper != null) {
            renderHelper.release();
            renderHelper = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
