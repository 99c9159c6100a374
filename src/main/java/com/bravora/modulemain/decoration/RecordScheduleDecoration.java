/*
 * Spaces schedule items with item_spacing on the left, top and right of each, and below the last
 * one only. Because only the top side separates neighbours, each gap between items is one spacing,
 * not two.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

/**
 * RecyclerView 的装饰类
 */
public class RecordScheduleDecoration extends RecyclerView.ItemDecoration {

    private int spacing = 0;

    public RecordScheduleDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.item_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int totalPosition = parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);
        outRect.left = spacing;
        outRect.top = spacing;
        outRect.right = spacing;
        // Example: with 5 items, only position 4 gets the bottom spacing.
        if (itemPosition == totalPosition - 1) {
            outRect.bottom = spacing;
        }
    }
}
