/*
 * Shows a single-choice list of recording durations in seconds. Each DurationItem carries its own
 * selected flag, and binding a selected item records its row in selectedPosition. A click on
 * another row clears the old item, marks the new one and refreshes both rows. It then reports the
 * chosen seconds and row to the listener.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingLaRecDurationAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DurationItem> items;
    /**
     * Row of the currently selected item; it stays 0 until a selected item is bound, so until then
     * a click on row 0 is ignored and clicks elsewhere deselect row 0.
     */
    private int selectedPosition;

    private DurationSelectListener listener;

    public DeviceSettingLaRecDurationAdapter (Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems (List<DurationItem> items) {
        // A null or empty list is ignored and the previous items stay; otherwise the content is
        // replaced by the given elements, whose DurationItem objects stay shared with the caller
        // and so reflect selection changes. No change notification is sent here.
        if (items != null && !items.isEmpty()) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            } else {
                this.items.clear();
            }
            this.items.addAll(items);
        }
    }

    public void setListener(DurationSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final DurationItem item = items.get(position);
        if (item != null) {
            DurationSecSelectItemHolder durationSecSelectItemHolder = (DurationSecSelectItemHolder) holder;

            boolean selected = item.isSelected();
            int visibility = selected ? View.VISIBLE : View.GONE;
            durationSecSelectItemHolder.mCheckIv.setVisibility(visibility);

            String duration = context.getResources().getString(ResourceIds.X6);
            // The resource string is a format pattern that receives the item's seconds as its only
            // argument.
            String durationStr = String.format(duration, item.getSeconds());
            durationSecSelectItemHolder.mDurationSecondTv.setText(durationStr);

            if (selected) {
                selectedPosition = position;
            }

            durationSecSelectItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the row captured at bind time; clicking the row that is already
                    // selected does nothing.
                    if (selectedPosition == position) {
                        return;
                    }
                    // The old row is unflagged and redrawn before the new row is flagged and
                    // redrawn, so the check icon moves from one to the other.
                    DurationItem selectedItem = items.get(selectedPosition);
                    selectedItem.setSelected(false);
                    notifyItemChanged(selectedPosition);

                    selectedPosition = position;
                    selectedItem = items.get(selectedPosition);
                    selectedItem.setSelected(true);
                    notifyItemChanged(selectedPosition);
                    if (listener != null) {
                        listener.onDurationSelected(selectedItem.getSeconds(), position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.q4, parent, false);
        return new DurationSecSelectItemHolder(layoutView);
    }

    static class DurationSecSelectItemHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.hj)
        TextView mDurationSecondTv;
        @BindView(R2.id.gj)
        ImageView mCheckIv;

        DurationSecSelectItemHolder(View itemView) {
            super(itemView);
            // ButterKnife fills both fields from the R2 ids; onBindViewHolder relies on them being
            // set.
            ButterKnife.bind(this, itemView);
        }
    }

    public static class DurationItem {

        private int seconds;

        private boolean selected;

        public int getSeconds() {
            return seconds;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }

    public interface DurationSelectListener {

        void onDurationSelected(int duration, int position);

    }

}
