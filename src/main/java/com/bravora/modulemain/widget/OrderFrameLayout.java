package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A frame whose two children can swap drawing order, so the lens shown small can be brought over
 * the big one.
 */
public class OrderFrameLayout extends FrameLayout {

    private boolean shouldChangeOrder;

    public OrderFrameLayout(Context context) {
        this(context, null);
    }

    public OrderFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setShouldChangeOrder(boolean change) {
        shouldChangeOrder = change;
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return shouldChangeOrder ? childCount - 1 - drawingPosition : drawingPosition;
    }
}
