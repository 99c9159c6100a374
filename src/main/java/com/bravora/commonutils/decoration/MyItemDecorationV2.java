package com.bravora.commonutils.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the space setItemOffsets gives each row (by its position) around it.
 */
public abstract class MyItemDecorationV2 extends RecyclerView.ItemDecoration {

    protected final Context context;

    public MyItemDecorationV2(Context context) {
        this.context = context;
    }

    /**
     * Sets the space around the row at the position.
     */
    public abstract void setItemOffsets(Rect outRect, int itemPosition);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        setItemOffsets(outRect, parent.getChildAdapterPosition(view));
    }
}
