/*
 * Adds spacing after every item except the first and last in the adapter. In a horizontal
 * orientation the spacing goes on the right, or on the left in right-to-left locales; otherwise it
 * goes at the bottom.
 */
package com.bradelor.moduleperson.decoration;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class ThumbnailItemDecoration extends RecyclerView.ItemDecoration {


    private int spacing;

    /**
     * Compared with LinearLayoutManager.HORIZONTAL; any other value gives bottom spacing.
     */
    private int orientation;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int adapterPosition = parent.getChildViewHolder(view).getAdapterPosition();
        // Uses the adapter's full item count, not the number of attached children.
        int childCount = parent.getAdapter().getItemCount();

        // Logs on every offset query, which runs during each layout pass.
        Log.d("ThumbnailItemDecoration", "childCount--> " + childCount + ", adapterPosition-->" + adapterPosition);
        // With 5 items, positions 1, 2 and 3 get spacing; with 1 or 2 items none do.
        if (adapterPosition != 0 && adapterPosition != childCount - 1) {

            if (orientation == LinearLayoutManager.HORIZONTAL) {
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    outRect.set(spacing, 0, 0, 0);
                } else {
                    outRect.set(0, 0, spacing, 0);
                }
            } else {
                outRect.set(0, 0, 0, spacing);
            }
        }

    }
}
