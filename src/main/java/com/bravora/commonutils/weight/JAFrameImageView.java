/*
 * Adds thin lines along chosen edges of the image view, drawn after JAImageView's own drawing so
 * they sit on top. Which edges get a line is a Gravity bitmask read from XML, along with the
 * line's colour and width. Attributes that are absent keep the defaults set in init.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DensityUtils;

/**
 * 在JAImageView上增加支持4方位画线，若不需要在四周进行画线时，建议使用JAImageView提高绘画效率
 */
public class JAFrameImageView extends JAImageView {

    /**
     * 画线的样式
     */
    private Paint framePaint;
    /**
     * 画线的方位
     */
    private int gravity;

    public JAFrameImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public JAFrameImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        float frameWidth = DensityUtils.dpToPx(context, 0.5f);
        // The defaults are a width from DensityUtils.dpToPx with 0.5, a colour resource, and lines
        // on the end and bottom edges.
        int frameColor = ResourcesCompat.getColor(context.getResources(), R.color.f, null);
        gravity = Gravity.END | Gravity.BOTTOM;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.e1);
            // The hasValue checks let each absent attribute keep its default.
            if (typedArray.hasValue(R.styleable.g1)) {
                frameColor = typedArray.getColor(R.styleable.g1, frameColor);
            }
            if (typedArray.hasValue(R.styleable.h1)) {
                frameWidth = typedArray.getDimension(R.styleable.h1, frameWidth);
            }

            if (typedArray.hasValue(R.styleable.f1)) {
                gravity = typedArray.getInt(R.styleable.f1, gravity);
            }
            typedArray.recycle();
        }

        framePaint = new Paint();
        framePaint.setColor(frameColor);
        framePaint.setStrokeWidth(frameWidth);
        framePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // drawLine ignores the paint's style; the stroke width alone sets the line thickness.
        framePaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // An edge is drawn when every bit of its Gravity constant is set. The default END | BOTTOM
        // matches only the right and bottom checks. START and END include a relative-direction
        // bit, so a plain LEFT or RIGHT value matches neither. The lines are placed at the left
        // and right edges regardless of layout direction.
        if ((gravity & Gravity.START) == Gravity.START) {
            canvas.drawLine(0, 0, 0, getHeight(), framePaint);
        }
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            canvas.drawLine(0, 0, getWidth(), 0, framePaint);
        }
        if ((gravity & Gravity.END) == Gravity.END) {
            canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), framePaint);
        }
        if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), framePaint);
        }

    }
}
