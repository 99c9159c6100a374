/*
 * Spaces device list items: every item gets spacing on top, and the last row or last item also
 * gets it below. In a grid the first column gets full spacing on its outer side and reduced
 * spacing on the inner side, the last column the reverse, and middle columns reduced spacing on
 * both sides. Reduced means spacing / spanDivisor: half normally, the full amount when the X35
 * style flag is on. Right-to-left layouts swap the sides.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.R;

import java.util.Locale;

/**
 * 设备列表的分隔间距
 */
public class DemoDeviceDecoration extends RecyclerView.ItemDecoration {

    private int spacing = 0;
    private Paint paint;
    private int layoutDirection = -1;
    /**
     * Divides spacing for inner edges: 2 gives half-size inner gaps, 1 keeps them full.
     */
    private int spanDivisor = 2;

    public DemoDeviceDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.demo_device_spacing);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Direction is read once from the default locale; a later locale change is not reflected.
        layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        if (ListConstants.X35_STYLE_ENABLED) {
            spanDivisor = 1;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = spacing;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int column = layoutManager.getSpanCount();
            int itemPosition = parent.getChildAdapterPosition(view);
            int totalPosition = parent.getAdapter().getItemCount();
            // First column. Example: 3 columns, position 6 gives 6 % 3 == 0; with one column every
            // item lands here.
            if (itemPosition % column == 0) {
                // 布局绘制方向是从后到前计算
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    // RTL puts the first column on the right: spacing 20 and divisor 2 give right
                    // 20, left 10.
                    outRect.right = outRect.left = spacing;
                    outRect.left /= spanDivisor;
                } else {
                    outRect.left = outRect.right = spacing;
                    outRect.right /= spanDivisor;
                }
            } else if (itemPosition == (itemPosition / column + 1) * column - 1) {
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    outRect.left = spacing;
                    outRect.right = spacing / spanDivisor;
                } else {
                    outRect.right = spacing;
                    outRect.left = spacing / spanDivisor;
                }
            } else {
                outRect.left = spacing / spanDivisor;
                outRect.right = spacing / spanDivisor;
            }
            int line;
            // Rounds up to the row count: 7 items in 3 columns give 3 rows, so positions 6 and up
            // get bottom spacing.
            if (totalPosition % column == 0)
                line = totalPosition / column;
            else
                line = totalPosition / column + 1;
            if (itemPosition / column == line - 1)
                outRect.bottom = spacing;
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            int currentItemPosition = parent.getChildAdapterPosition(view);
            int totalItemCount = parent.getAdapter().getItemCount();
            // In a plain list only the final item gets spacing below.
            if (currentItemPosition == totalItemCount - 1) {
                outRect.bottom = spacing;
            }
        }
    }

}
