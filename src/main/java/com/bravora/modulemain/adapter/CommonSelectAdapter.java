package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of options of which one is selected; a tap selects that row.
 */
public class CommonSelectAdapter extends RecyclerView.Adapter<CommonSelectAdapter.OptionHolder> {

    private final Context context;
    private final List<Object> data = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private int selectedPosition = -1;

    public CommonSelectAdapter(Context context) {
        this.context = context;
    }

    public void addOption(Object option, String text, boolean selected) {
        data.add(option);
        texts.add(text);
        if (selected) {
            selectedPosition = data.size() - 1;
        }
    }

    /**
     * The data of the selected row, or null when none is selected.
     */
    public Object getSelectedOption() {
        return selectedPosition >= 0 && selectedPosition < data.size() ? data.get(selectedPosition) : null;
    }

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionHolder(SelectRows.newRow(context));
    }

    @Override
    public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
        holder.textView.setText(texts.get(position));
        holder.textView.setChecked(position == selectedPosition);
        holder.textView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos < 0 || pos == selectedPosition) {
                return;
            }
            int old = selectedPosition;
            selectedPosition = pos;
            if (old >= 0) {
                notifyItemChanged(old);
            }
            notifyItemChanged(pos);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final CheckedTextView textView;

        OptionHolder(CheckedTextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
