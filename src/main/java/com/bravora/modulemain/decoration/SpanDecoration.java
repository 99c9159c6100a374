/*
 * Gives each RecyclerView item the four offsets held in left, top, right and bottom, or no offsets
 * when an attached SpanFilter rejects the item's adapter position; without a filter every item
 * gets the offsets.
 */
package com.bravora.modulemain.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpanDecoration extends RecyclerView.ItemDecoration {

    private int left, top, right, bottom;

    private SpanFilter filter;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (filter != null) {
            boolean shouldDecorate = filter.shouldDecorate(parent, parent.getChildAdapterPosition(view));
            if (shouldDecorate) {
                outRect.left = left;
                outRect.right = right;
                outRect.top = top;
                outRect.bottom = bottom;
            } else {
                // Zeroes are written explicitly, so a rejected item ends with no offset whatever
                // super set.
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;
            }
        } else {
            outRect.left = left;
            outRect.right = right;
            outRect.top = top;
            outRect.bottom = bottom;
        }
    }

    /**
     * Decides per item; it receives the adapter position, which is RecyclerView.NO_POSITION for a
     * view that is being removed.
     */
    public interface SpanFilter {
        boolean shouldDecorate(RecyclerView parent, int itemPosition);
    }
}
