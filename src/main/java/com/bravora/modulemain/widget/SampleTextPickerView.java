/*
 * Draws a description string to the right of the picker's centre, on top of what the inherited
 * TextPickerView draws. init reads the attributes, may replace the inherited selectorDrawable, and
 * builds the paint for the description. onDraw draws the parent first and the description second.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.TextPickerView;
import com.bravora.modulemain.R;

public class SampleTextPickerView extends TextPickerView {

    private int textColor;
    private float textSize = 12;
    private Paint textPaint;
    private String description = "";
    private int descriptionColor = 0xff000000;

    public SampleTextPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without attrs textPaint is built from the default size and colour.
        if (attrs == null) {
            initTextPaint();
            return;
        }

        // Size and colours are read with indices from the shared TextPickerView styleable.
        // descriptionColor falls back to textColor, and textSize is in pixels, 12 by default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SampleTextPickerView);
        Drawable drawable = a.getDrawable(R.styleable.SampleTextPickerView_selectorDrawable);
        if (drawable != null) {
            selectorDrawable = drawable;
        }

        textSize = a.getDimension(com.bravora.commonutils.R.styleable.TextPickerView_textSize, 12);
        textColor = a.getColor(com.bravora.commonutils.R.styleable.TextPickerView_textColor, 0xff000000);
        descriptionColor = a.getColor(com.bravora.commonutils.R.styleable.TextPickerView_descriptionColor, textColor);

        initTextPaint();
    }

    /**
     * Only descriptionColor is applied; textColor only supplies its default.
     */
    private void initTextPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(descriptionColor);
    }

    private void drawDescription(Canvas canvas) {
        if (TextUtils.isEmpty(description)) {
            return;
        }

        Rect rect = new Rect();
        textPaint.getTextBounds(description, 0, description.length(), rect);

        // x is half the width, plus half the width of a fixed sample string, plus 4 dp, which
        // places the text just past a centred item of that width. The baseline is half the height
        // plus half the text's bounds height, centring it vertically.
        canvas.drawText(description, getMeasuredWidth() / 2 + textPaint.measureText("2018") / 2
                + DensityUtils.dp2px(getContext(), 4f), getMeasuredHeight() / 2 + rect.height() / 2, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawDescription(canvas);
    }

    /**
     * No invalidate is called here, so the new text appears on the next onDraw.
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
