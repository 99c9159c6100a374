/*
 * Adds spacing between the items of a RecyclerView that uses a LinearLayoutManager. Horizontal
 * lists get it on each item's leading side, mirrored for right-to-left locales, and vertical lists
 * get it above each item; the last item also gets half spacing after it. topSpacing controls the
 * first item's top gap, and any other layout manager or a missing adapter leaves the default
 * offsets.
 */
package com.bravora.modulemain.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class X35ListItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int topSpacing;//-1表示第一排不需要加多余的顶部距离，0表示只需要整个布局设置一个初始间距，其他情况则根据传入的值来设置


    /**
     * 列与列之间的间距
     *
     * @param spacing 列与列之间的间距(像素)
     */
    public X35ListItemDecoration(int spacing, int topSpacing) {
        this.spacing = spacing;
        this.topSpacing = topSpacing;
    }

    /**
     * Falls back to spacing when topSpacing is zero or negative: spacing 20 with topSpacing 0
     * gives 20, and topSpacing 30 gives 30.
     */
    public int getTopSpacing() {
        return topSpacing <= 0 ? spacing : topSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        final int pos = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();

        final int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        // The first item gets no leading gap and later items get spacing on their leading side.
        // The last item also gets half spacing on its trailing side, and a single item counts as
        // last.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            if (pos == count - 1) {
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                }
            } else if (pos > 0) {
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing;
                }
            }
        } else {
            // A negative topSpacing becomes the second item's top offset, pulling it up that many
            // pixels toward the first item, which gets no top gap. With exactly two items it is
            // also last and gets half spacing below.
            if (topSpacing < 0 && count > 1 && pos == 1) {
                outRect.top = topSpacing;
                if (pos == count - 1) {
                    outRect.bottom = spacing / 2;
                }
            } else {
                if (pos == count - 1) {
                    if (pos == 0) {
                        outRect.top = getTopSpacing();
                    } else {
                        outRect.top = spacing;
                    }
                    outRect.bottom = spacing / 2;
                } else if (pos == 0) {
                    if (topSpacing < 0) {
                        outRect.top = 0;
                    } else {
                        outRect.top = getTopSpacing();
                    }
                } else if (pos > 0) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
