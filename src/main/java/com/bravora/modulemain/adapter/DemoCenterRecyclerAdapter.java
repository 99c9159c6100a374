package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The demo centre's list: for each section (its title, with a "more" link) the demo videos of that
 * section. Tapping a demo asks the screen to play it.
 */
public class DemoCenterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnDemoClickListener {
        void onDemoItemClick(View view, String title, DemosInfo demosInfo, int position);

        void onMoreClick(View view, String section);
    }

    public interface OnDemoItemClickListener {
        void onDemoItemClick(View view, String title, DemosInfo demosInfo, int position);

        void onVideoTypeClick(View view, String section);
    }

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_DEMO = 1;
    private static final int TYPE_LOADING = 2;

    /**
     * One row: a section header (demo null) or a demo of the section.
     */
    private static class Row {
        final String title;
        final String section;
        final DemosInfo demo;

        Row(String title, String section, DemosInfo demo) {
            this.title = title;
            this.section = section;
            this.demo = demo;
        }
    }

    private final Context context;
    private final List<Row> rows = new ArrayList<>();
    private OnDemoClickListener demoClickListener;
    private OnDemoItemClickListener itemClickListener;
    private boolean loading;

    public DemoCenterRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setOnDemoClickListener(OnDemoClickListener listener) {
        demoClickListener = listener;
    }

    public void setOnItemClickListener(OnDemoItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Adds a section with its title and the demos the demo list holds for it.
     */
    public void addItem(String title, String section) {
        rows.add(new Row(title, section, null));
        List<DemosInfo> demos = DeviceManager.getInstance().getTempDeviceCache().getDemosForSection(section);
        if (demos != null) {
            for (DemosInfo demo : demos) {
                rows.add(new Row(title, section, demo));
            }
        }
    }

    public void addDemos(String title, String section) {
        addItem(title, section);
    }

    /**
     * Empties the list; with loading true a loading row shows until demos arrive.
     */
    public void reset(boolean loading) {
        rows.clear();
        this.loading = loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getItemViewType(int position) {
        if (rows.isEmpty()) {
            return TYPE_LOADING;
        }
        return rows.get(position).demo == null ? TYPE_SECTION : TYPE_DEMO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextColor(viewType == TYPE_SECTION ? 0xFF2A363E : 0xFF5C6670);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView more = new TextView(context);
        more.setTextColor(0xFF1E88E5);
        row.addView(more);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LinearLayout view = (LinearLayout) holder.itemView;
        TextView title = (TextView) view.getChildAt(0);
        TextView more = (TextView) view.getChildAt(1);
        if (rows.isEmpty()) {
            title.setText(R.string.mr_loading);
            more.setText(null);
            view.setOnClickListener(null);
            return;
        }
        Row row = rows.get(position);
        if (row.demo == null) {
            title.setText(row.title);
            more.setText(R.string.mr_more);
            more.setOnClickListener(v -> {
                if (demoClickListener != null) {
                    demoClickListener.onMoreClick(v, row.section);
                }
                if (itemClickListener != null) {
                    itemClickListener.onVideoTypeClick(v, row.section);
                }
            });
            view.setOnClickListener(null);
        } else {
            title.setText(row.demo.getDesc() != null ? row.demo.getDesc() : row.demo.getUID());
            more.setText(String.valueOf(row.demo.getPlaycount()));
            more.setOnClickListener(null);
            view.setOnClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (demoClickListener != null) {
                    demoClickListener.onDemoItemClick(v, row.title, row.demo, pos);
                }
                if (itemClickListener != null) {
                    itemClickListener.onDemoItemClick(v, row.title, row.demo, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rows.isEmpty() ? (loading ? 1 : 0) : rows.size();
    }
}
