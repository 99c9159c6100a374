/*
 * Covers the left part of the view with a faint black rectangle whose width is the share of a
 * 0–100 progress still missing, so the mask shrinks towards the left edge as progress grows.
 * setProgressValue is the only input and redraws only on a change.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class DownloadProgressImageView extends View {
    private int progress;
    private Paint maskPaint;

    public DownloadProgressImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void drawMask(Canvas canvas) {
        int left = 0;
        int top = 0;
        // Multiplying before dividing keeps integer precision. Width 200 and progress 30 give 200
        // * 70 / 100 = 140 px masked; at progress 100 the mask has zero width.
        int right = getWidth() * (100 - progress) / 100 + left;
        int bottom = getHeight() + top;

        canvas.drawRect(left, top, right, bottom, maskPaint);
    }

    private void initPaint() {
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.TRANSPARENT);
        // Color.TRANSPARENT has zero RGB, so setting the alpha to (int)51.0 = 51 turns the paint
        // into a translucent black.
        maskPaint.setAlpha((int)(255 * 0.2f));
        maskPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMask(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setProgressValue(int progressValue) {
        // Only 0 to 100 is accepted, and a repeated value skips the redraw.
        if (progressValue < 0 || progressValue > 100 || this.progress == progressValue) {
            return;
        }
        progress = progressValue;
        invalidate();
    }
}
