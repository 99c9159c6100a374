/*
 * Reserves a strip dividerHeight pixels tall below every list item, and in onDraw paints a line in
 * that strip under each attached child, beneath the item views. A DividerFilter chooses per
 * adapter position whether the line is inset by dividerInset from both child edges or spans the
 * child's full width. The colour and sizes come from resources read in the constructor.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

public class VideoBackupItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private int dividerHeight = 0;
    private int dividerInset = 0;

    private DividerFilter filter;

    private Paint paint;

    public VideoBackupItemDecoration(Context context, DividerFilter filter) {
        this.context = context;
        this.filter = filter;
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.q0));
        paint.setStrokeWidth(dividerHeight);
        paint.setAntiAlias(true);

        // getDimensionPixelSize rounds a non-zero dimension to at least one pixel, while
        // getDimensionPixelOffset truncates.
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.d);
        dividerInset = context.getResources().getDimensionPixelOffset(R.dimen.a);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children being removed or animated out report NO_POSITION and are skipped, because
            // the filter needs a real adapter position.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int cy = child.getBottom();
            int ay = cy + dividerHeight;
            int left, right;
            if (filter.shouldDrawDivider(position)) {
                left = child.getLeft() + dividerInset;
                right = child.getRight() - dividerInset;
            } else {
                left = child.getLeft();
                right = child.getRight();
            }

            c.drawLine(left, cy, right, ay, paint);
        }
    }

    public interface DividerFilter {
        boolean shouldDrawDivider(int position);
    }
}
