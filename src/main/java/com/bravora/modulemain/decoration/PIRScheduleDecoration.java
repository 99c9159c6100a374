/*
 * Adds the item_spacing dimension below every item and leaves the other sides as the base class
 * sets them.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

public class PIRScheduleDecoration extends RecyclerView.ItemDecoration {

    private int bottomOffset = 0;

    public PIRScheduleDecoration(Context context , int type) {
            bottomOffset = context.getResources().getDimensionPixelSize(R.dimen.item_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Applied to the last item too, so the list also ends with a gap.
        outRect.bottom = bottomOffset;
    }
}
