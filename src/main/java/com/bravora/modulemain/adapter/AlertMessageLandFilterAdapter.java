package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm type rows of the landscape filter popup: icon, text and a check mark. A tap goes to
 * the item check listener, which does the checking.
 */
public class AlertMessageLandFilterAdapter extends RecyclerView.Adapter<AlertMessageLandFilterAdapter.FilterHolder> {

    private final Context context;
    private final List<FilterItem> filterItems = new ArrayList<>();
    private OnItemCheckListener<FilterItem> onItemCheckListener;

    public AlertMessageLandFilterAdapter(Context context) {
        this.context = context;
    }

    public void addFilterItem(Object data, int imgRes, String desc, boolean checked) {
        filterItems.add(new FilterItem(data, imgRes, desc, checked));
    }

    public void clearItems() {
        filterItems.clear();
        notifyDataSetChanged();
    }

    public List<FilterItem> getFilterItems() {
        return filterItems;
    }

    public void setOnItemCheckListener(OnItemCheckListener<FilterItem> listener) {
        onItemCheckListener = listener;
    }

    public void checkAllItems() {
        for (FilterItem item : filterItems) {
            item.setChecked(true);
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getCheckedFilters() {
        List<T> list = new ArrayList<>();
        for (FilterItem item : filterItems) {
            if (item.isChecked()) {
                list.add((T) item.getData());
            }
        }
        return list;
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterHolder(SelectRows.newRow(context));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        FilterItem item = filterItems.get(position);
        holder.textView.setText(item.getDesc());
        holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getImgRes(), 0, 0, 0);
        holder.textView.setChecked(item.isChecked());
        holder.textView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos >= 0 && onItemCheckListener != null) {
                onItemCheckListener.onItemCheck(pos, filterItems.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterItems.size();
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final CheckedTextView textView;

        FilterHolder(CheckedTextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }

    public static class FilterItem {
        private final Object data;
        private final int imgRes;
        private final String desc;
        private boolean checked;

        FilterItem(Object data, int imgRes, String desc, boolean checked) {
            this.data = data;
            this.imgRes = imgRes;
            this.desc = desc;
            this.checked = checked;
        }

        public Object getData() {
            return data;
        }

        public int getImgRes() {
            return imgRes;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public interface OnItemCheckListener<T> {
        boolean onItemCheck(int position, T item);
    }
}
