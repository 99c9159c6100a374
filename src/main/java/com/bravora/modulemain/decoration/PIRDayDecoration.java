/*
 * Gives every item a right offset of rightOffset and leaves the other sides as the base class sets
 * them.
 */
package com.bravora.modulemain.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PIRDayDecoration extends RecyclerView.ItemDecoration {

    private int rightOffset;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = rightOffset;
    }

}
