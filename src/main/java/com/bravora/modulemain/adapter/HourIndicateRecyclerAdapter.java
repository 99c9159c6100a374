package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The 24 hour cells of one day in WeekHourCheckView; the checked hours are the low 24 bits of an
 * int (bit n = hour n). A tap flips the hour and tells the hour select listener.
 */
public class HourIndicateRecyclerAdapter extends RecyclerView.Adapter<HourIndicateRecyclerAdapter.HourHolder> {

    private static final int COLUMNS = 6;

    private final Context context;
    private final List<Boolean> items = new ArrayList<>();
    private HourSelectListener hourSelectListener;
    private int width;

    public HourIndicateRecyclerAdapter(Context context) {
        this.context = context;
        for (int i = 0; i < 24; i++) {
            items.add(false);
        }
    }

    public List<Boolean> getItems() {
        return items;
    }

    public void setItemChecked(int position, boolean checked) {
        if (position >= 0 && position < items.size()) {
            items.set(position, checked);
        }
    }

    public void setBits(int bits) {
        for (int i = 0; i < items.size(); i++) {
            items.set(i, (bits & (1 << i)) != 0);
        }
        notifyDataSetChanged();
    }

    public int getCurrentBits() {
        int bits = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i)) {
                bits |= 1 << i;
            }
        }
        return bits;
    }

    public boolean isAllChecked() {
        for (Boolean checked : items) {
            if (!checked) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the hour is checked: DragRecyclerView takes this answer to onDragStart as the cell's
     * state and gives the drag or tap the opposite one. (It answered true for every cell, so a
     * finger could only turn hours off.)
     */
    public boolean isDragEnabled(int position) {
        return position >= 0 && position < items.size() && items.get(position);
    }

    public void setHourSelectListener(HourSelectListener listener) {
        hourSelectListener = listener;
    }

    /**
     * The grid's width, so that six cells fill a row.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @NonNull
    @Override
    public HourHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        int cellWidth = width > 0 ? width / COLUMNS : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = (int) (40 * context.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new RecyclerView.LayoutParams(cellWidth, height));
        return new HourHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull HourHolder holder, int position) {
        boolean checked = items.get(position);
        holder.textView.setText(String.format(Locale.US, "%02d:00", position));
        holder.textView.setTextColor(checked ? Color.WHITE : Color.DKGRAY);
        holder.textView.setBackgroundColor(checked ? Color.rgb(33, 150, 243) : Color.rgb(238, 238, 238));
        holder.textView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                return;
            }
            boolean now = !items.get(pos);
            items.set(pos, now);
            notifyItemChanged(pos);
            if (hourSelectListener != null) {
                hourSelectListener.onHourSelect(now, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class HourHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        HourHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }

    public interface HourSelectListener {
        boolean onHourSelect(boolean isChecked, int hour);
    }
}
