/*
 * Shows a removable list of filter types in a RecyclerView. setFilterTypes copies the caller's
 * entries into a list the adapter owns, and each row shows one entry's description. Tapping a
 * row's close icon removes that entry, animates the removal and reports it to an
 * OnItemRemoveListener. The holder is an inner class so its click handler can edit the adapter's
 * list and call its notify methods directly.
 */
package com.bravora.modulemain.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.FilterTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class FilterTypeAdapter extends RecyclerView.Adapter<FilterTypeAdapter.ItemViewHolder> {
    private List<FilterTypeInfo> filterTypes;
    private OnItemRemoveListener itemRemoveListener;

    @Override
    public int getItemCount() {
        // The list stays null until setFilterTypes is first called, so that case counts as empty.
        return filterTypes == null ? 0 : filterTypes.size();
    }

    @Nullable
    public List<FilterTypeInfo> getFilterTypes() {
        // Returns the live list, not a copy, so edits made through it skip the change
        // notifications.
        return filterTypes;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        FilterTypeInfo filterTypeInfo = filterTypes.get(position);
        holder.mFilterName.setText(filterTypeInfo.getDesc());

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.g5, parent, false);
        return new ItemViewHolder(view);
    }

    public void setOnItemRemoveListener(OnItemRemoveListener itemRemoveListener) {
        this.itemRemoveListener = itemRemoveListener;
    }

    /**
     * Copies the entries instead of keeping the caller's list, so later changes to either list
     * don't reach the other; null or an empty list leaves the adapter empty but non-null.
     */
    public void setFilterTypes(@Nullable List<FilterTypeInfo> filterTypes) {
        if (this.filterTypes == null) {
            this.filterTypes = new ArrayList<>();
        } else {
            this.filterTypes.clear();
        }

        if (filterTypes != null && !filterTypes.isEmpty()) {
            this.filterTypes.addAll(filterTypes);
        }

        notifyDataSetChanged();
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Rb)
        TextView mFilterName;
        @BindView(R.id.A2)
        ImageView mCloseIv;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.A2)
        protected void clickClose(View view) {
            // This is -1 (NO_POSITION) when the holder is no longer bound to an item, which the
            // range check rejects.
            final int pos = getBindingAdapterPosition();
            if (pos >= 0 && filterTypes.size() > pos) {
                final FilterTypeInfo filterTypeInfo = filterTypes.remove(pos);
                if (filterTypeInfo != null) {
                    // The removal is notified before the listener runs, and pos is the index the
                    // entry had before removal; closing the second of three rows reports 1 and
                    // leaves two rows.
                    notifyItemRemoved(pos);

                    if (itemRemoveListener != null) {
                        itemRemoveListener.onItemRemoved(pos, filterTypeInfo);
                    }
                }
            }
        }
    }

    public interface OnItemRemoveListener {
        void onItemRemoved(int pos, @NonNull FilterTypeInfo filterTypeInfo);
    }
}
