/*
 * Sets gaps between device list items, using one divider size chosen by the ODM style flags. In a
 * grid, items get twice the divider below, except the last row, and side gaps that total twice the
 * divider between neighbours while the outer edges get none. In a linear list each item gets the
 * divider below, the first also above and the last none below. Other layout managers get no bottom
 * gap. The layout direction read at construction decides which side counts as the outer one.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.R;

import java.util.Locale;

public class DeviceListDecoration extends RecyclerView.ItemDecoration {

    private int dividerSize = 0;
    private Context context;
    private Paint paint;
    private final int layoutDirection;
    public DeviceListDecoration(Context context) {
        this.context = context;
        if (ListConstants.ODM_DIFFERENT_STYLE || ListConstants.ODM_STYLE) {
            // Either ODM flag selects the ODM dimension.
            dividerSize = context.getResources().getDimensionPixelSize(R.dimen.device_list_divider_size_odm);
        } else {
            dividerSize = context.getResources().getDimensionPixelSize(R.dimen.device_list_divider_size);
        }
        paint = new Paint();
        paint.setStrokeWidth(dividerSize);
        paint.setAntiAlias(true);
        paint.setColor(this.context.getResources().getColor(R.color.device_list_divider));
        // Read once from the default locale; later locale changes are not reflected.
        layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Grid is checked before linear because GridLayoutManager extends LinearLayoutManager.
        if (layoutManager instanceof GridLayoutManager) {
            // Set for every grid item first; the last row clears it below.
            outRect.bottom = dividerSize * 2;
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int column = gridLayoutManager.getSpanCount();
            int itemPosition = parent.getChildAdapterPosition(view);

            // Example with 3 columns and divider d in LTR: column 0 gets left 0, right d; column 1
            // gets d on both sides; column 2 gets left d, right 0. Each inner gap is 2d, matching
            // the 2d between rows.
            if (itemPosition % column == 0) {
                // 布局绘制方向是从后到前计算
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    outRect.right = 0;
                    outRect.left = dividerSize;
                } else {
                    outRect.left = 0;
                    outRect.right = dividerSize;
                }
            } else if (itemPosition % column == column - 1) {
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    outRect.right = dividerSize;
                    outRect.left = 0;
                } else {
                    outRect.left = dividerSize;
                    outRect.right = 0;
                }
            } else {
                // Both branches set the same values, so direction has no effect on middle columns.
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    outRect.left = dividerSize;
                    outRect.right = dividerSize;
                } else {
                    outRect.left = dividerSize;
                    outRect.right = dividerSize;
                }

            }
            RecyclerView.Adapter adapter = parent.getAdapter();
            // Without an adapter the row count is unknown, so every item keeps the 2d bottom gap.
            if (null == adapter) {
                return;
            }
            int totalPosition = adapter.getItemCount();
            int line;
            // Rounds up, then subtracts one to get the last row's index: 7 items in 3 columns give
            // 3, then 2, so position 6 gets no bottom gap.
            if (totalPosition % column == 0) {
                line = totalPosition / column;
            } else {
                line = totalPosition / column + 1;
            }
            line -= 1;
            if (itemPosition / column == line) {
                outRect.bottom = 0;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {

            // Each item gets d below; the first also gets d above and the last has its bottom gap
            // cleared.
            outRect.bottom = dividerSize;

            int currentItemPosition = parent.getChildAdapterPosition(view);
            if (currentItemPosition == 0) {
                outRect.top = dividerSize;
            }
            if (currentItemPosition == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = 0;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids and any other manager get no bottom gap.
            outRect.bottom = 0;
        } else {
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count = parent.getChildCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (!(layoutManager instanceof GridLayoutManager) && layoutManager instanceof LinearLayoutManager) {
            parent.getPaddingLeft();
            parent.getMeasuredWidth();
            for (int i = 0; i < count; i++) {
                parent.getChildAt(i).getBottom();
            }
        }
    }
}
