/*
 * Gives every item the same side and bottom offsets, and adds a top offset only to items whose
 * adapter position is below firstRowCount.
 */
package com.bradelor.moduleperson.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GoodsListItemDecoration extends RecyclerView.ItemDecoration {

    private int firstRowTopOffset;
    private int firstRowCount;
    private int sideOffset;
    private int bottomOffset;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view with no adapter position gives -1, which is below any firstRowCount of 0 or more,
        // so it also gets the top offset.
        int position = parent.getChildAdapterPosition(view);
        if (position < firstRowCount) {
            outRect.set(sideOffset, firstRowTopOffset, sideOffset, bottomOffset);
        } else {
            outRect.set(sideOffset, 0, sideOffset, bottomOffset);
        }
    }


}
