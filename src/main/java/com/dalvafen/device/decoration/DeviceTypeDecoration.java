package com.dalvafen.device.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 添加方式单列列表的间距：每项左右和下方留 space 像素，第一项上方也留 space。
 */
public class DeviceTypeDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public DeviceTypeDecoration(Context context, int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? space : 0;
    }
}
