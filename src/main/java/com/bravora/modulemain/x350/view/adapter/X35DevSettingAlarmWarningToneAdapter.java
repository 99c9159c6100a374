/*
 * Single-choice tone list: selectPosition keeps at most one item checked and refreshes the old and
 * new rows. convert shows each name with a check box that is visible only when checked, then picks
 * the background from the row's place in the list.
 */
package com.bravora.modulemain.x350.view.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.bravora.commonutils.adapter.quick.BaseMultiItemQuickAdapter;
import com.bravora.commonutils.adapter.quick.BaseViewHolder;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.bean.X35DevSettingItem;

public class X35DevSettingAlarmWarningToneAdapter extends BaseMultiItemQuickAdapter<X35DevSettingItem, BaseViewHolder> {

    public X35DevSettingAlarmWarningToneAdapter() {
        addItemType(0, R.layout.T7);
        addItemType(1, R.layout.Y7);
    }

    /**
     * Returns the first checked index, or -1 when none is checked; the items' own checked flags
     * are the only record of the selection.
     */
    private int findSelectedIndex() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                return i;
            }
        }

        return -1;
    }
    public void selectPosition(int index) {
        int checkedIndex = findSelectedIndex();
        // Picking the row that is already checked changes nothing and skips the refresh.
        if (index == checkedIndex) {
            return;
        }

        if (checkedIndex != -1) {
            getItem(checkedIndex).setChecked(false);
            notifyItemChanged(checkedIndex);
        }


        getItem(index).setChecked(true);
        notifyItemChanged(index);
    }

    @Override
    protected void convert(BaseViewHolder helper, X35DevSettingItem item) {
        int position = getItemPosition(item);

        switch (item.getItemType()) {
            case 0: {
                helper.setText(R.id.vA, item.getName());
                CheckBox checkBox = helper.getView(R.id.Xe);
                checkBox.setChecked(item.isChecked());
                // INVISIBLE keeps the check box's space, so unchecked rows keep the same layout as
                // a checked one.
                checkBox.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
                break;
            }
            case 1: {
                helper.setText(R.id.vA, item.getName());
                break;
            }
        }

        // 背景
        if (position == 0) {
            // With three rows, 0 gets f1, 1 gets g1 and 2 gets e1; a single row gets f1 because
            // position 0 is tested first.
            helper.itemView.setBackgroundResource(R.drawable.f1);
        } else if (position == data.size() - 1){
            helper.itemView.setBackgroundResource(R.drawable.e1);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.g1);
        }
    }
}
