package com.bravora.modulemain.activity.backup;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of text for the backup screens; in edit mode each row shows whether it is checked.
 */
class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.Holder> {

    interface OnRowClickListener {
        void onRowClick(int position);
    }

    final List<String> rows = new ArrayList<>();
    final List<Boolean> checked = new ArrayList<>();
    boolean editMode;
    private final OnRowClickListener listener;

    TextListAdapter(OnRowClickListener listener) {
        this.listener = listener;
    }

    void setRows(List<String> list) {
        rows.clear();
        checked.clear();
        rows.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            checked.add(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckedTextView view = new CheckedTextView(parent.getContext());
        int padding = (int) (14 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.DKGRAY);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.view.setText(rows.get(position));
        holder.view.setCheckMarkDrawable(editMode ? android.R.drawable.checkbox_off_background : 0);
        holder.view.setChecked(editMode && checked.get(position));
        if (editMode && checked.get(position)) {
            holder.view.setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
        }
        holder.view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                return;
            }
            if (editMode) {
                checked.set(pos, !checked.get(pos));
                notifyItemChanged(pos);
            } else {
                listener.onRowClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckedTextView view;

        Holder(CheckedTextView itemView) {
            super(itemView);
            view = itemView;
        }
    }
}
