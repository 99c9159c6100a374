/*
 * Draws divider lines under settings items, chosen by a callback. getItemOffsets reserves
 * dividerHeight below each item for which hasDivider is true, and onDraw draws a line in that gap.
 * The line is inset by item_spacing at both ends when isInset is true. Both passes ask the
 * callback per adapter position, so its answers must agree for gaps and lines to line up.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

public class SettingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both methods receive adapter positions; the onDraw pass never passes NO_POSITION.
     */
    public interface SettingItemCallback {
        boolean hasDivider(int position);

        boolean isInset(int position);
    }

    private int dividerHeight = 0;
    private Context context;
    private Paint paint;
    private int insetMargin = 0;

    private SettingItemCallback callback;

    public SettingItemDecoration(Context context, SettingItemCallback callback) {
        this.context = context;
        this.callback = callback;
        paint = new Paint();
        paint.setColor(this.context.getResources().getColor(R.color.setting_item_divider));
        paint.setStrokeWidth(dividerHeight);
        paint.setAntiAlias(true);
        // getDimensionPixelSize rounds to whole pixels, while getDimensionPixelOffset below
        // truncates.
        dividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.setting_divider_height);
        insetMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.item_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // getItemOffsets passes the position without a NO_POSITION check, so the callback may see
        // -1 here.
        if (callback.hasDivider(position)) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count = parent.getChildCount();
        try {
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                // Children without an adapter position are skipped, so the callback is only asked
                // about real positions.
                if (position != RecyclerView.NO_POSITION && callback.hasDivider(position)) {
                    int top = child.getBottom();
                    int bottom = top + dividerHeight;
                    int left, right;
                    // Example: child from 0 to 1080 with an inset of 40 gives a line from 40 to
                    // 1040.
                    if (callback.isInset(position)) {
                        left = child.getLeft() + insetMargin;
                        right = child.getRight() - insetMargin;
                    } else {
                        left = child.getLeft();
                        right = child.getRight();
                    }
                    c.drawLine(left, top, right, bottom, paint);
                }
            }
        } catch (Exception e) {
            // An exception from the callback or from drawing stops the loop, so remaining dividers
            // in that pass are not drawn; the trace is printed.
            e.printStackTrace();
        }
    }
}
