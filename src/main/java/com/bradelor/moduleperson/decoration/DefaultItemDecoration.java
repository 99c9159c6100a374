/*
 * Reserves a fixed strip under each item and fills it with a solid rectangle in the divider color.
 * The dividerHeight resource sets both the offset and the rectangle's height, so the bar covers
 * the reserved strip exactly. Optional left and right insets shorten it horizontally.
 */
package com.bradelor.moduleperson.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    /**
     * Divider height in pixels, used both as the bottom offset and as the rectangle's height.
     */
    private int bottomOffset;
    private int rightInset;
    private int leftInset;

    /**
     * 每个 item 分隔开是条线段
     *
     * @param dividerHeightRes item 之间的间隔距离
     * @param dividerColorRes  分隔线条颜色
     */
    public DefaultItemDecoration(Context context, @DimenRes int dividerHeightRes, @ColorRes int dividerColorRes) {
        // Passes 0 for both inset resources, which the full constructor reads as no inset.
        this(context, dividerHeightRes, dividerColorRes, 0, 0);
    }

    public DefaultItemDecoration(Context context, @DimenRes int dividerHeightRes, @ColorRes int dividerColorRes, @DimenRes int leftInsetRes, @DimenRes int rightInsetRes) {
        bottomOffset = context.getResources().getDimensionPixelSize(dividerHeightRes);
        // A resource id of 0 is skipped and the inset stays 0 px, since looking up id 0 would
        // throw Resources.NotFoundException.
        if (rightInsetRes != 0) {
            rightInset = context.getResources().getDimensionPixelSize(rightInsetRes);
        }
        if (leftInsetRes != 0) {
            leftInset = context.getResources().getDimensionPixelSize(leftInsetRes);
        }
        // The anti-alias flag is set through the constructor; no stroke width is needed because
        // drawRect fills with the default style.
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(dividerColorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = bottomOffset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        // Uses the whole RecyclerView width, ignoring its padding: a width of 1080 and a right
        // inset of 16 end the bar at x 1064.
        int width = parent.getWidth();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int startX = leftInset;
            int endX = width - rightInset;
            // The bar starts at the child's bottom edge and fills the bottomOffset strip below it.
            int startY = view.getBottom();
            int endY = startY + bottomOffset;
            c.drawRect(startX, startY, endX, endY, dividerPaint);
        }
    }
}
