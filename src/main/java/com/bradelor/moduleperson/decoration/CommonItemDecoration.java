/*
 * Reserves space below each item and draws a divider line there, with inset ends. All sizes and
 * the paint color are read from resources once at construction. getItemOffsets and onDraw both use
 * dividerHeight and bottomGap, so the reserved space and the line's position change together.
 */
package com.bradelor.moduleperson.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;

public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;
    private int startInset;
    private int bottomGap;
    private int endInset;
    /**
     * Kept as a resource id; the color itself is resolved once into dividerPaint.
     */
    private int dividerColorRes;

    private Paint dividerPaint;

    public CommonItemDecoration(@NonNull Context context, int dividerColorRes, int dividerHeightRes, int startInsetRes, int endInsetRes) {
        // This overload passes common_item_default_gap as both the bottom gap and the top gap.
        applyAttributes(context, dividerColorRes, dividerHeightRes, startInsetRes, R.dimen.common_item_default_gap, endInsetRes, R.dimen.common_item_default_gap);
    }

    /**
     * Mind the argument order: start inset, bottom gap, end inset, top gap.
     */
    public CommonItemDecoration(@NonNull Context context, int dividerColorRes, int dividerHeightRes, int startInsetRes, int bottomGapRes, int endInsetRes, int topGapRes) {
        applyAttributes(context, dividerColorRes, dividerHeightRes, startInsetRes, bottomGapRes, endInsetRes, topGapRes);
    }

    private void applyAttributes(Context context, int dividerColorRes, int dividerHeightRes, int startInsetRes, int bottomGapRes, int endInsetRes, int topGapRes) {
        this.dividerColorRes = dividerColorRes;
        dividerHeight = context.getResources().getDimensionPixelSize(dividerHeightRes);
        startInset = context.getResources().getDimensionPixelSize(startInsetRes);
        bottomGap = context.getResources().getDimensionPixelSize(bottomGapRes);
        endInset = context.getResources().getDimensionPixelSize(endInsetRes);
        int topGap = context.getResources().getDimensionPixelSize(topGapRes);

        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(this.dividerColorRes));
        dividerPaint.setAntiAlias(true);
        // The stroke width equals dividerHeight, so the line's thickness matches the space
        // reserved in getItemOffsets.
        dividerPaint.setStrokeWidth(dividerHeight);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom is set, to the divider thickness plus the gap: a 1 px divider and an 8
        // px gap reserve 9 px under every item.
        outRect.bottom = dividerHeight + bottomGap;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        int childCount = parent.getChildCount();
        // Every child uses the same right end: the parent's right edge minus its right padding and
        // the end inset.
        float endX = parent.getRight() - parent.getPaddingRight() - endInset;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The last attached child's line starts at x 0, ignoring padding and inset; every
            // other line starts after the left padding plus the start inset.
            float startX = i == childCount - 1 ? 0 : parent.getPaddingLeft() + startInset;
            // The line begins bottomGap below the child's bottom edge.
            float startY = child.getBottom() + bottomGap;
            float endY = startY + dividerHeight;
            canvas.drawLine(startX, startY, endX, endY, dividerPaint);
        }
    }
}
