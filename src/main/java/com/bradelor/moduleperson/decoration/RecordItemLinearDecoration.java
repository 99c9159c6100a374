/*
 * Puts verticalSpacing above and below each item and draws a divider between consecutive attached
 * children, with a thickness taken from record_item_divider_height. Each divider is placed at the
 * end of the lower spacing strip of the child above it.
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

public class RecordItemLinearDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpacing;
    private static final int dividerHeightRes = R.dimen.record_item_divider_height;
    private Context context;
    private android.graphics.Paint dividerPaint = new Paint();

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Top and bottom both get verticalSpacing, so neighbouring items end up twice that apart:
        // 20 px for a spacing of 10.
        outRect.set(0, verticalSpacing, 0, verticalSpacing);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        float right = parent.getRight();
        // Stops one short so no divider is drawn below the last attached child; with zero or one
        // child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);
            float top = view.getBottom() + verticalSpacing;
            // context is taken from the parent RecyclerView, and dividerPaint is created with the
            // decoration, so both are set before any child is drawn.
            context = parent.getContext();
            // The height resource is resolved again for every child in every draw pass.
            float bottom = top + context.getResources().getDimensionPixelSize(dividerHeightRes);
            // Runs from x 0 to the parent's right coordinate, drawn with the default paint.
            c.drawLine(0, top, right, bottom, dividerPaint);
        }
    }
}
