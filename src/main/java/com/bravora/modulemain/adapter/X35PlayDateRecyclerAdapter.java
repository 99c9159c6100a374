package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The row of playback days: a calendar entry (to pick any other day) followed by the last seven
 * days, today last. A tap reports the day to the listener and marks it selected.
 */
public class X35PlayDateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int DAYS = 7;

    public interface OnDateClickListener {
        boolean onDateItemClick(View view, DateItem item, int position);
    }

    /**
     * One entry: the start of a day in milliseconds, or 0 for the calendar entry.
     */
    public static class DateItem {
        private final long timeMillis;

        DateItem(long timeMillis) {
            this.timeMillis = timeMillis;
        }

        public long getTimeMillis() {
            return timeMillis;
        }

        public long getTimestamp() {
            return timeMillis;
        }
    }

    private final Context context;
    private final List<DateItem> items = new ArrayList<>();
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
    private OnDateClickListener listener;
    private int selectedPosition = -1;
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public X35PlayDateRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setDateListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public void setListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shares the row's width among the entries.
     */
    public void setParentWidth(int width) {
        itemWidth = width > 0 ? width / (DAYS + 1) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Rebuilds the days up to today and selects today.
     */
    public void refresh() {
        items.clear();
        items.add(new DateItem(0));
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -(DAYS - 1));
        for (int i = 0; i < DAYS; i++) {
            items.add(new DateItem(day.getTimeInMillis()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        selectedPosition = items.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Position of the day holding this time, or -1 when it is not in the row.
     */
    public int findPosition(long timeMillis) {
        for (int i = 1; i < items.size(); i++) {
            long start = items.get(i).timeMillis;
            if (timeMillis >= start && timeMillis < start + 24L * 3600 * 1000) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedTime(long timeMillis) {
        int position = findPosition(timeMillis);
        if (position >= 0) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        DateItem item = items.get(position);
        view.setText(item.timeMillis <= 0 ? "\uD83D\uDCC5" : dayFormat.format(item.timeMillis));
        view.setTextColor(position == selectedPosition ? 0xFF1E88E5 : 0xFF5C6670);
        view.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (items.get(pos).timeMillis > 0) {
                selectedPosition = pos;
                notifyDataSetChanged();
            }
            if (listener != null) {
                listener.onDateItemClick(v, items.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
