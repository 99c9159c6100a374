package com.bradelor.moduleperson.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;

/**
 * Adds spacing on the left and bottom of every cell, plus right spacing on the last column, so the
 * rightmost edge also gets a gap.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int spacingRes = R.dimen.grid_item_spacing;
    private int spanCount;

    private int spacing;

    /**
     * This constructor leaves spanCount at 0, and the modulo in getItemOffsets would then throw
     * ArithmeticException.
     */
    public GridItemDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(spacingRes);
    }

    public GridItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        spacing = context.getResources().getDimensionPixelSize(spacingRes);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Shifted to 1-based so that position % spanCount == 0 picks the last column. With 3
        // columns, adapter positions 2, 5, 8 get right spacing.
        int position = parent.getChildAdapterPosition(view) + 1;
        if (position % spanCount == 0) {
            outRect.set(spacing, 0, spacing, spacing);
        } else {
            outRect.set(spacing, 0, 0, spacing);
        }
    }
}
