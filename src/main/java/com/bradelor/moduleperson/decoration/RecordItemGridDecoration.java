/*
 * Offsets every item by leftOffset on the left and topOffset on top, with nothing on the right or
 * bottom, so the spacing collects at the top-left of each cell.
 */
package com.bradelor.moduleperson.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecordItemGridDecoration extends RecyclerView.ItemDecoration {

    private int leftOffset;
    private int topOffset;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(leftOffset, topOffset, 0, 0);
    }
}
