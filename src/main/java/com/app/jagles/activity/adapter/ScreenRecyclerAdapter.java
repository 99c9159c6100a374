/*
 * Fills a RecyclerView with ScreenItem rows that show only a title, and forwards a tap on a row's
 * container, with the tapped item and its adapter position, to an optional listener. It follows
 * the same holder and click pattern as the device adapter.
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

public class ScreenRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ScreenItem> screens;
    private OnScreenClickListener listener;

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        if (screens == null) {
            return 0;
        }
        return screens.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder builds only ScreenHolder.
        final ScreenHolder screenHolder = (ScreenHolder) viewHolder;
        final ScreenItem item = screens.get(i);
        screenHolder.titleView.setText(item.getTitle());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScreenHolder(LayoutInflater.from(context).inflate(R.layout.c, parent, false));
    }

    public class ScreenHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView titleView;

        public ScreenHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.a);
            titleView = (TextView) itemView.findViewById(R.id.e);
            // The position is read when the tap happens, not when the row is bound, so after rows
            // are inserted or moved the reported item matches the holder's current row; with no
            // listener set, a tap does nothing.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, screens.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Holds only a title, null unless set, which the row's text view shows.
     */
    public static class ScreenItem {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public interface OnScreenClickListener {
        void onItemClick(View view, ScreenItem item, int position);
    }
}
