/*
 * Shows each string as a CheckedTextView row. The check marks come from a list of booleans that
 * runs parallel to the data by index.
 */
package com.bravora.modulemain.x350.view.adapter;

import android.widget.CheckedTextView;

import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.adapter.quick.BaseViewHolder;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingScheduleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The constructor reserves capacity only, so this list starts empty. Until setCheckedStates
     * supplies a filled list, convert leaves the check marks untouched.
     */
    List<Boolean> checkedStates;

    public X35DevSettingScheduleAdapter(List<String> data) {
        super(R.layout.P7, data);
        checkedStates = new ArrayList<>(data.size());
    }

    /**
     * Updates the state without notifying the adapter, so the row shows the change on its next
     * bind. -1 is ignored; any other position must already exist in checkedStates.
     */
    public void setItemChecked(int position, boolean checked) {
        if (position == -1) {
            return;
        }

        if (checkedStates.get(position) != checked) {
            checkedStates.set(position, checked);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getBindingAdapterPosition();
        // Header rows are subtracted so the index lines up with checkedStates. For example, with
        // one header, adapter position 3 reads entry 2.
        int itemPosition = position - getHeaderLayoutCount();
        CheckedTextView tv = (CheckedTextView) helper.itemView;
        tv.setText(item);

        if (!checkedStates.isEmpty()) {
            tv.setChecked(checkedStates.get(itemPosition));
        }
    }

    public List<Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Keeps the caller's list by reference and rebinds every row, so later edits to that list are
     * shared with this adapter.
     */
    public void setCheckedStates(List<Boolean> checkedStates) {
        this.checkedStates = checkedStates;
        notifyDataSetChanged();
    }
}
