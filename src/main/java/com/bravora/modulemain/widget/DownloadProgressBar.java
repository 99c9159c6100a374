/*
 * Draws a horizontal progress bar as a custom view: a rounded track across the full size, then a
 * rounded fill whose width is progressValue's share of maxValue, then an optional centred
 * percentage label. Styled attributes are read once in the constructor and copied into two Paint
 * objects, so each setter for colour, alpha or text size updates both the field and its paint. Of
 * the setters shown, only setProgressValue calls invalidate; the others take effect at the next
 * draw.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravora.commonutils.R;

public class DownloadProgressBar extends View {
    private float textSize;
    private int textColor;
    /**
     * A fraction from 0 to 1, scaled to Paint's 0–255 alpha in initPaints and setProgressAlpha;
     * the default 0.3 gives (int)76.5 = 76.
     */
    private float progressAlpha;
    private int maxValue;
    private int progressValue;
    private int progressColor;
    private boolean enableText;
    private Paint progressPaint;
    private Paint textPaint;

    public DownloadProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initAttributes must run first, because initPaints builds both paints from the colour,
        // alpha and size fields it fills.
        initAttributes(context, attrs);
        initPaints();
    }

    private void drawProgress(Canvas canvas) {
        int left = 0;
        int top = 0;
        // Float arithmetic keeps the ratio from truncating to zero. For example, width 300,
        // maxValue 100 and progressValue 40 give 300 / 100 * 40 = 120 px of fill.
        int right = (int)(getWidth() * 1.0f / maxValue * progressValue) + left;
        int bottom = getHeight() + top;
        // The fill uses the same 30 px corner radius as the track drawn in onDraw, so both share
        // rounded ends.
        canvas.drawRoundRect(left, top, right, bottom, 30f, 30f, progressPaint);
    }

    private void drawText(Canvas canvas) {
        Rect rect = new Rect();
        // The label shows the raw progressValue, not its share of maxValue, so it reads as a
        // percentage only when maxValue is 100.
        String text = progressValue + "%";
        textPaint.getTextBounds(text, 0, text.length(), rect);
        // Centres the text horizontally from its measured bounds. The baseline sits at half of
        // height plus text height, so the glyphs land near the vertical middle. For example, width
        // 200 and text width 40 give x = 80.
        canvas.drawText(text, (getWidth() - rect.width()) / 2, (getHeight() + rect.height()) / 2, textPaint);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadProgressBar);
        progressColor = typedArray.getColor(R.styleable.DownloadProgressBar_progressColor, Color.BLUE);
        progressAlpha = typedArray.getFloat(R.styleable.DownloadProgressBar_progressAlpha, 0.3f);
        // Without attributes the bar runs from 0 to 100 and starts empty.
        maxValue = typedArray.getInt(R.styleable.DownloadProgressBar_maxValue, 100);
        progressValue = typedArray.getInt(R.styleable.DownloadProgressBar_progressValue, 0);
        enableText = typedArray.getBoolean(R.styleable.DownloadProgressBar_enableText, false);
        textColor = typedArray.getColor(R.styleable.DownloadProgressBar_textColor, Color.BLACK);
        // getDimension returns pixels, so the fallback is 5 px, not 5 sp.
        textSize = typedArray.getDimension(R.styleable.DownloadProgressBar_textSize, 5);
        // Recycling hands the TypedArray back, so it must follow the last read.
        typedArray.recycle();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAlpha((int)(progressAlpha * 255));

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layers are painted in order, each over the last: the track from the
        // progress_bar_background colour resource, then the fill, then the label if enabled.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.progress_bar_background));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), 30, 30, paint);
        drawProgress(canvas);

        if (enableText) {
            drawText(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-applies the size that super.onMeasure just computed, so the view measures like a
        // plain View.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setEnableText(boolean enable) {
        this.enableText = enable;
    }

    public void setProgressAlpha(float progressAlpha) {
        this.progressAlpha = progressAlpha;
        progressPaint.setAlpha((int)(progressAlpha * 255));
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(progressColor);
    }

    public void setProgressMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setProgressValue(int progressValue) {
        // Ignores values outside 0..maxValue and repeats of the current value. With maxValue 100,
        // both -1 and 150 are dropped, and setting 40 twice redraws once.
        if (progressValue < 0 || progressValue > maxValue || this.progressValue == progressValue) {
            return;
        }
        this.progressValue = progressValue;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }
}
