/*
 * Adds alarm-screen tweaks keyed on item tags to the settings binding: link clicks for the
 * time-range row, and a remembered holder for the normal time-range row whose background can be
 * changed later.
 */
package com.bravora.modulemain.x350.view.adapter;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bravora.commonutils.adapter.quick.BaseViewHolder;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;

public class X35DevSettingAlarmAdapter extends X35DevSettingDataBindingAdapter {

    /**
     * Holder last bound to the normal-range row; it is null until that row is bound, and until
     * then setNormalRangeBackground does nothing.
     */
    BaseViewHolder normalRangeHolder;

    public void setNormalRangeBackground(@DrawableRes int background) {
        if (normalRangeHolder != null) {
            normalRangeHolder.itemView.setBackgroundResource(background);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, X35SettingItem item) {
        super.convert(helper, item);

        if (item.getItemType() == 0) {
            TextView timeRange = helper.getView(R.id.vA);

            if ("detection_setting_item_det_alarm_time_range".equals(item.getItemTag())) {
                timeRange.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Reset for other type 0 rows, because a recycled TextView keeps the movement
                // method from its last bind.
                timeRange.setMovementMethod(null);
            }
        }

        if ("detection_setting_item_det_alarm_time_range_normal".equals(item.getItemTag())) {
            normalRangeHolder = helper;
            X35SettingItem next = getItem(getDataPosition(helper) + 1);
            // A GONE next item makes this row end its group, so e1 replaces the background that
            // super.convert chose.
            if (next.getVisibility() == View.GONE) {
                helper.itemView.setBackgroundResource(R.drawable.e1);
            }
        }
    }
}
