/*
 * Fills a RecyclerView with DeviceItem rows, each showing a title coloured by online state, a
 * subtitle and a used/total count. A tap on a row's container sends the view, the item and its
 * adapter position to an optional listener. The holder reads the list again when the tap happens,
 * so the list must still match the positions on screen at that moment.
 */
package com.app.jagles.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.R;

import java.util.List;

public class DemoDeviceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DeviceItem> devices;
    private OnDeviceClickListener listener;

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing on size().
        if (devices == null) {
            return 0;
        }
        return this.devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder builds only ItemDemoHolder, whatever the view
        // type.
        final ItemDemoHolder holder = (ItemDemoHolder) viewHolder;
        DeviceItem item = this.devices.get(i);
        // Both branches set a colour, so a recycled holder never keeps the colour of the row it
        // showed before.
        if (item.isOnline()) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.a));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.b));
        }
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(item.getSubtitle());
        // The int is joined to the string, so used 3 and total 10 show as "3/10".
        holder.countView.setText(item.getUsed() + "/" + item.getTotal());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemDemoHolder(LayoutInflater.from(context).inflate(R.layout.b, parent, false));
    }

    public class ItemDemoHolder extends RecyclerView.ViewHolder {
        private TextView titleView, countView, subtitleView;
        private LinearLayout container;

        public ItemDemoHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.a);
            titleView = (TextView) itemView.findViewById(R.id.d);
            countView = (TextView) itemView.findViewById(R.id.c);
            subtitleView = (TextView) itemView.findViewById(R.id.b);
            // The click listener is set once per holder, and the position is looked up at click
            // time, so a recycled holder reports its current row; with no listener set, a tap does
            // nothing.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, devices.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }

    public static class DeviceItem {
        private String subtitle, title;
        /**
         * A new item defaults to a count of 0/10, shown offline, with null title and subtitle.
         */
        private int used = 0;
        private int total = 10;
        private boolean online = false;

        public int getUsed() {
            return used;
        }

        public int getTotal() {
            return total;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public boolean isOnline() {
            return online;
        }
    }

    public interface OnDeviceClickListener {
        void onItemClick(View view, DeviceItem item, int position);
    }
}
