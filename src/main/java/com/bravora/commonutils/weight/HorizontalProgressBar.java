/*
 * Draws a filled horizontal bar whose width is the fraction progress / maxValue of the view's
 * width, over a solid background colour, with an optional centred "N%" label. The constructor
 * reads the starting values from XML attributes and only then builds the two paints, because the
 * paints copy colour, alpha and text size when they are created. The setters update a field and
 * its paint together. Only setProgressValue asks for a redraw itself.
 */
package com.bravora.commonutils.weight;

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
import com.bravora.commonutils.helper.ColorParser;

/**
 * 自定义横向进度条，可根据不同的样式设置简单的效果，进度条所使用的颜色可指定透明度
 */
public class HorizontalProgressBar extends View {

    /**
     * 进度条背景颜色
     */
    private int backgroundColor;

    /**
     * 进度条显示颜色
     */
    private int progressColor;

    /**
     * 进度条颜色的透明度
     */
    private float progressAlpha;

    /**
     * 进度条总值
     */
    private int maxValue;

    /**
     * 当前进度值
     */
    private int progress;

    /**
     * 是否需要显示数值
     */
    private boolean enableText;

    /**
     * 文本颜色
     */
    private int textColor;

    /**
     * 文本字体大小
     */
    private float textSize;

    private Paint progressPaint;

    private Paint textPaint;

    public HorizontalProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // readAttributes must run before initPaints, which copies these values into the paints.
        readAttributes(context, attrs);
        initPaints();
    }

    private void drawProgress(Canvas canvas) {
        int left = 0;
        int top = 0;
        // The bar's width scales with progress: a 300 px view with maxValue 100 and progress 40
        // gives 300 / 100 * 40 = 120 px. The bar starts at the left edge and spans the full
        // height.
        int width = (int) (getWidth() * 1.0f / maxValue * progress);
        int right = width+ left;
        int bottom = getHeight() + top;
        canvas.drawRect(left, top, right, bottom, progressPaint);
    }

    private void drawText(Canvas canvas) {
        Rect rect = new Rect();
        // The label is always the raw progress value followed by a percent sign, e.g. progress 40
        // draws "40%".
        String data = progress + "%";
        textPaint.getTextBounds(data, 0, data.length(), rect);

        // Centring uses the measured text bounds. x leaves equal space on both sides, and the
        // baseline sits half the text height below the middle, e.g. a 20 px tall view and 10 px
        // tall text give baseline y = 15.
        canvas.drawText(data, (getWidth() - rect.width()) / 2, (getHeight() + rect.height()) / 2, textPaint);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // When an attribute is absent the defaults are a blue bar, a white background, alpha 0.3,
        // maximum 100, progress 0, no label, black text and 5 px text (getDimension returns
        // pixels).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.V0);
        progressColor = typedArray.getColor(R.styleable.Z0, Color.BLUE);
        backgroundColor = typedArray.getColor(R.styleable.X0, Color.WHITE);
        progressAlpha = typedArray.getFloat(R.styleable.W0, 0.3f);
        maxValue = typedArray.getInt(R.styleable.a1, 100);
        progress = typedArray.getInt(R.styleable.b1, 0);

        enableText = typedArray.getBoolean(R.styleable.Y0, false);
        textColor = typedArray.getColor(R.styleable.c1, Color.BLACK);
        textSize = typedArray.getDimension(R.styleable.d1, 5f);

        // The TypedArray goes back to the pool here and must not be read afterwards.
        typedArray.recycle();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        // Alpha is set after the colour because setColor also replaces the paint's alpha. The
        // default 0.3 becomes (int) 76.5 = 76.
        progressPaint.setAlpha((int) (progressAlpha * 255));

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background's packed int becomes "#" plus its hex digits, e.g. Color.WHITE gives
        // "#ffffffff". The first three parsed values fill the whole canvas as red, green and blue
        // before the bar is drawn over it.
        int colors[] = ColorParser.parseHexColor("#" + Integer.toHexString(backgroundColor));
        canvas.drawRGB(colors[0], colors[1], colors[2]);
        drawProgress(canvas);
        if (enableText) {
            drawText(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * 设置是否显示文本
     *
     * @param enable true为显示
     */
    public void setEnableText(boolean enable) {
        enableText = enable;
    }

    /**
     * 设置进度条颜色透明度
     *
     * @param alpha 范围为0~1，默认为0.3
     */
    public void setProgressAlpha(float alpha) {
        progressAlpha = alpha;
        // Maps the 0–1 range onto 0–255. The paint changes at once, but the view only shows it on
        // its next draw.
        progressPaint.setAlpha((int) (alpha * 255));
    }

    /**
     * 设置进度条颜色
     *
     * @param color 进度条颜色
     */
    public void setProgressColor(int color) {
        progressColor = color;
        progressPaint.setColor(color);
    }

    /**
     * 设置进度条最大值，默认为100
     *
     * @param max 大于0的正整数
     */
    public void setProgressMaxValue(int max) {
        // The new maximum is neither checked nor redrawn here; drawProgress and setProgressValue
        // read it when they next run.
        maxValue = max;
    }

    /**
     * 设置进度条显示值
     *
     * @param value 进度值
     */
    public void setProgressValue(int value) {
        // Values outside 0..maxValue are dropped silently, e.g. with the default maximum 100 both
        // -1 and 150 leave the bar unchanged.
        if (value < 0 || value > maxValue) {
            return;
        }

        // A redraw is requested only when the value actually changes.
        if (progress != value) {
            progress = value;
            invalidate();
        }
    }

    /**
     * 设置文本颜色
     *
     * @param color 文本颜色
     */
    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
    }

    /**
     * 设置文本大小，默认为5px
     *
     * @param size 文本大小，单位为px
     */
    public void setTextSize(float size) {
        textSize = size;
        // The size is in pixels and is handed straight to the paint.
        textPaint.setTextSize(size);
    }
}
