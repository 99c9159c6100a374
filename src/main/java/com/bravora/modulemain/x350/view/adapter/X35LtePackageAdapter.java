/*
 * Extends the setting-list data-binding adapter by adding a fixed bottom spacing under every row,
 * and by giving only type 0 rows a background.
 */
package com.bravora.modulemain.x350.view.adapter;

import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.adapter.quick.BaseViewHolder;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;

public class X35LtePackageAdapter extends X35DevSettingDataBindingAdapter {

    @Override
    protected void convert(BaseViewHolder helper,
                      X35SettingItem item) {
        super.convert(helper, item);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)helper.itemView.getLayoutParams();
        // 8.5 dp is converted to pixels for the current screen and then truncated. At density 3
        // that is 25.5, stored as 25.
        float pt = 8.5f;
        lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pt,
                context.getResources().getDisplayMetrics());
        // Setting the params back makes the view lay out again with the changed margin.
        helper.itemView.setLayoutParams(lp);
    }

    @Override
    protected void applyItemBackground(BaseViewHolder helper,
                X35SettingItem item) {
        switch (item.getItemType()) {

            // Clearing to null for every type other than 0 removes a background a recycled view
            // may still carry from a type 0 row.
            default:
                // 无背景
                helper.itemView.setBackground(null);
                break;

            case 0:
                helper.itemView.setBackgroundResource(R.drawable.h1);
                break;
        }
    }
}
