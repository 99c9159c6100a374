package com.bravora.modulemain.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.pojo.FunctionViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of a live or playback control bar (talk, record, snapshot...): one icon with its
 * text per FunctionViewInfo. A tap goes to the listener's onFunctionClick, and a switch key the
 * listener handled (true) turns; for infos that listen
 * to touches every touch goes to onFunctionTouch too. The size setters share the given width among
 * the columns.
 */
public class DisplayFunctionRecyclerAdapter extends RecyclerView.Adapter<DisplayFunctionRecyclerAdapter.FunctionHolder> {

    public interface FunctionListener {
        boolean onFunctionClick(View view, FunctionViewInfo info, int position);

        boolean onFunctionTouch(View view, FunctionViewInfo info, int position, MotionEvent event);
    }

    private final Context context;
    private List<FunctionViewInfo> functionInfos = new ArrayList<>();
    private FunctionListener listener;
    private int columns;
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int style;

    public DisplayFunctionRecyclerAdapter(Context context) {
        this.context = context;
    }

    // ---- data ----

    public void setData(List<FunctionViewInfo> infos) {
        functionInfos = infos == null ? new ArrayList<>() : infos;
    }

    public List<FunctionViewInfo> getFunctionInfos() {
        return functionInfos;
    }

    /**
     * Takes a new list; returns true when it differs from the one shown.
     */
    public boolean updateFunctionInfos(List<FunctionViewInfo> infos) {
        if (infos == null || infos.equals(functionInfos)) {
            return false;
        }
        functionInfos = infos;
        return true;
    }

    public void setFunctionListener(FunctionListener listener) {
        this.listener = listener;
    }

    public void setListener(FunctionListener listener) {
        this.listener = listener;
    }

    // ---- columns ----

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setColumnCount(int columns) {
        setColumns(columns);
    }

    public void setSpanCount(int columns) {
        setColumns(columns);
    }

    public void setMaxCount(int columns) {
        setColumns(columns);
    }

    public void setMaxVisibleCount(int columns) {
        setColumns(columns);
    }

    private int columnCount() {
        if (columns > 0) {
            return columns;
        }
        return Math.max(1, functionInfos.size());
    }

    // ---- sizes: the value is the bar's extent, divided among the columns ----

    /**
     * Modes 1 and 2 (the portrait bars) share the width among the columns. Mode 0 (the landscape
     * rows) is given the screen's long edge, which in landscape is the row's own length and no key's
     * height: its keys keep their own size, a strip at the top end of the picture.
     */
    public void setItemSize(int mode, int extent) {
        // A bar not laid out yet (extent 0) leaves the items at their own size.
        if (extent > 0 && mode != 0) {
            itemWidth = extent;
        }
    }

    public void setSize(int mode, int extent) {
        setItemSize(mode, extent);
    }

    public void setItemWidth(int mode, int width) {
        setItemSize(mode == 0 ? 1 : mode, width);
    }

    public void setSpan(int mode, int width) {
        setItemWidth(mode, width);
    }

    public void setSpace(int mode, int width) {
        setItemWidth(mode, width);
    }

    public void setTopLayout(int mode, int width) {
        setItemWidth(mode, width);
    }

    public void setBottomLayout(int mode, int width) {
        setItemWidth(mode, width);
    }

    public void setTopStyle(int mode, int width) {
        setItemWidth(mode, width);
    }

    public void setBottomStyle(int mode, int width) {
        setItemWidth(mode, width);
    }

    // ---- look: styles 2 and above draw light text for dark bars ----

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTheme(int theme) {
        setStyle(theme);
    }

    public void setMode(int mode) {
        setStyle(mode);
    }

    public void setDisplayType(int type) {
        setStyle(type);
    }

    public void setLayoutType(int type) {
        setStyle(type);
    }

    @NonNull
    @Override
    public FunctionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        item.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FunctionHolder(item, icon, text);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull FunctionHolder holder, int position) {
        FunctionViewInfo info = functionInfos.get(position);
        info.setPosition(position);
        // The extent is shared among the columns when the items are made, as the column count may
        // be set after the size.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth > 0 ? itemWidth / columnCount() : itemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (info.getCurrentImageResId() != 0) {
            holder.icon.setImageResource(info.getCurrentImageResId());
        } else {
            holder.icon.setImageDrawable(null);
        }
        if (info.isHideContent()) {
            holder.text.setVisibility(View.GONE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
            if (info.getCurrentContentStr() != null) {
                holder.text.setText(info.getCurrentContentStr());
            } else if (info.getCurrentContentResId() != 0) {
                holder.text.setText(info.getCurrentContentResId());
            } else {
                holder.text.setText(null);
            }
            int color = info.getCurrentContentColorResId() != 0
                    ? ContextCompat.getColor(context, info.getCurrentContentColorResId())
                    : (style >= 2 ? 0xFFFFFFFF : 0xFF2A363E);
            holder.text.setTextColor(color);
            holder.text.setMaxLines(Math.max(1, info.getMaxLines()));
        }
        holder.itemView.setEnabled(info.isEnabled());
        holder.itemView.setAlpha(info.isEnabled() ? 1f : 0.4f);
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                FunctionViewInfo clicked = functionInfos.get(adapterPosition);
                if (listener.onFunctionClick(v, clicked, adapterPosition) && clicked.isSswitch()) {
                    clicked.togglePressed();
                    notifyDataSetChanged();
                }
            }
        });
        holder.itemView.setOnTouchListener((v, event) -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if (listener == null || adapterPosition == RecyclerView.NO_POSITION) {
                return false;
            }
            FunctionViewInfo touched = functionInfos.get(adapterPosition);
            return touched.isListenTouch() && touched.isTouchEnable()
                    && listener.onFunctionTouch(v, touched, adapterPosition, event);
        });
    }

    @Override
    public int getItemCount() {
        return functionInfos.size();
    }

    static class FunctionHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;

        FunctionHolder(View itemView, ImageView icon, TextView text) {
            super(itemView);
            this.icon = icon;
            this.text = text;
        }
    }
}
