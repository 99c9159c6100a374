/*
 * Spaces grid items using the grid_item_spacing dimension. Every item gets left and bottom spacing
 * and no top spacing. Items whose 1-based position is a multiple of the span count also get right
 * spacing.
 */
package com.bradelor.moduleperson.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int spacingRes = R.dimen.grid_item_spacing;
    private int spanCount;

    private int spacing;

    /**
     * This constructor leaves spanCount at 0, and getItemOffsets then takes the span count from the
     * list's GridLayoutManager.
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
        // Made 1-based so the modulo test picks the end of each row: with a span of 3, adapter
        // positions 2, 5 and 8 become 3, 6 and 9 and get right spacing.
        int position = parent.getChildAdapterPosition(view) + 1;
        int span = spanCount;
        // An explicit spanCount wins. Only 0 falls back to the GridLayoutManager's count, and with
        // neither the span stays 0 and no item gets right spacing.
        if (span == 0 && parent.getLayoutManager() instanceof GridLayoutManager) {
            span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        if (span > 0 && position % span == 0) {
            outRect.set(spacing, 0, spacing, spacing);
        } else {
            outRect.set(spacing, 0, 0, spacing);
        }
    }
}
