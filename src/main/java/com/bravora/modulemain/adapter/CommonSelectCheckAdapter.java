package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows that each can be checked on its own. A tap toggles the row, unless an item check
 * listener is set: then the listener decides (and does the toggling itself).
 */
public class CommonSelectCheckAdapter extends RecyclerView.Adapter<CommonSelectCheckAdapter.CheckHolder> {

    private final Context context;
    private final List<CheckItem> items = new ArrayList<>();
    private OnItemCheckListener onItemCheckListener;

    public CommonSelectCheckAdapter(Context context) {
        this.context = context;
    }

    public void addItem(Object data, String text, boolean checked) {
        items.add(new CheckItem(data, text, checked));
    }

    public List<CheckItem> getItems() {
        return items;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        onItemCheckListener = listener;
    }

    public void checkAll() {
        for (CheckItem item : items) {
            item.setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * The data of the checked rows, in list order.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getCheckedData() {
        List<T> list = new ArrayList<>();
        for (CheckItem item : items) {
            if (item.isChecked()) {
                list.add((T) item.getData());
            }
        }
        return list;
    }

    @NonNull
    @Override
    public CheckHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheckHolder(SelectRows.newRow(context));
    }

    @Override
    public void onBindViewHolder(@NonNull CheckHolder holder, int position) {
        CheckItem item = items.get(position);
        holder.textView.setText(item.getText());
        holder.textView.setChecked(item.isChecked());
        holder.textView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                return;
            }
            if (onItemCheckListener != null) {
                onItemCheckListener.onItemCheck(pos, items.get(pos));
            } else {
                items.get(pos).setChecked(!items.get(pos).isChecked());
                notifyItemChanged(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CheckHolder extends RecyclerView.ViewHolder {
        final CheckedTextView textView;

        CheckHolder(CheckedTextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }

    public static class CheckItem {
        private final Object data;
        private final String text;
        private boolean checked;

        public CheckItem(Object data, String text, boolean checked) {
            this.data = data;
            this.text = text;
            this.checked = checked;
        }

        public Object getData() {
            return data;
        }

        public String getText() {
            return text;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public interface OnItemCheckListener {
        boolean onItemCheck(int position, CheckItem item);
    }
}
