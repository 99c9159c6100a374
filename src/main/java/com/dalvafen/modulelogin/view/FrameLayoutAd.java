package com.dalvafen.modulelogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Frame whose height follows its width at a fixed 4:1 ratio.
 */
public class FrameLayoutAd extends FrameLayout {
    public FrameLayoutAd(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        getMeasuredHeight();

        int measureWidth = measuredWidth;
        // Height is always a quarter of the measured width, whatever height the parent allowed; a
        // width of 400 px gives a height of 100 px. The children are measured again against it.
        int measureHeight = (int) (measureWidth * 0.25);
        super.onMeasure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
    }
}
