package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvafen.bussiness.device.event.EventItem;
import com.bravora.modulemain.pojo.RecordItemInfoV2;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of recording thumbnails under the cloud playback: an empty lead item so the first
 * record can be centred, one item per record, and (when showing the latest) an empty tail item
 * that stands for "now". Tapping a record selects it; tapping the tail asks for a refresh.
 */
public class RecordThumbnailAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnThumbnailListener {
        void onItemClick(RecordItemInfoV2 info, int index);

        void onRefresh();
    }

    private static final int UNIT_DP = 80;

    private final Context context;
    private final boolean showLatest;
    private final int unitWidth;
    private final int thumbHeight;
    private final List<RecordItemInfoV2> items = new ArrayList<>();
    private OnThumbnailListener listener;
    private int selectedIndex = -1;
    private boolean hasTail;

    public RecordThumbnailAdapterV2(Context context, boolean showLatest, float scale) {
        this.context = context;
        this.showLatest = showLatest;
        float density = context.getResources().getDisplayMetrics().density;
        unitWidth = (int) (UNIT_DP * density * Math.max(1f, scale));
        thumbHeight = unitWidth * 9 / 16;
    }

    public void setListener(OnThumbnailListener listener) {
        this.listener = listener;
    }

    /**
     * Shows these records; the source is where the records' thumbnails come from.
     */
    public void setEvents(List<EventItem> events, Object source) {
        setRecords(events, showLatest);
    }

    /**
     * Shows these records, with a tail item when withTail is true.
     */
    public void setRecords(List<EventItem> events, boolean withTail) {
        items.clear();
        selectedIndex = -1;
        hasTail = false;
        if (events != null && !events.isEmpty()) {
            items.add(new RecordItemInfoV2(RecordItemInfoV2.TYPE_EMPTY));
            for (EventItem event : events) {
                items.add(new RecordItemInfoV2(event));
            }
            if (withTail) {
                items.add(new RecordItemInfoV2(RecordItemInfoV2.TYPE_EMPTY));
                hasTail = true;
            }
        }
        notifyDataSetChanged();
    }

    public void setItems(List<EventItem> events) {
        setRecords(events, showLatest);
    }

    public void clearRecords(List<EventItem> events) {
        setRecords(events, showLatest);
    }

    public boolean isShowLatest() {
        return showLatest;
    }

    public boolean hasTail() {
        return hasTail;
    }

    public RecordItemInfoV2 getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * Marks the item at this index as selected and returns it (null for an index out of range).
     */
    public RecordItemInfoV2 select(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            items.get(selectedIndex).setSelected(false);
            notifyItemChanged(selectedIndex);
        }
        selectedIndex = index;
        items.get(index).setSelected(true);
        notifyItemChanged(index);
        return items.get(index);
    }

    public RecordItemInfoV2 selectIndex(int index) {
        return select(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public RecordItemInfoV2 getSelectedItem() {
        return getItem(selectedIndex);
    }

    /**
     * Width of one item.
     */
    public int getUnitWidth() {
        return unitWidth;
    }

    /**
     * Half an item's width: the offset that centres an item on a point.
     */
    public int getItemOffset() {
        return unitWidth / 2;
    }

    public int getThumbWidth() {
        return getItemOffset();
    }

    /**
     * Width of the records part of the strip, without the lead and tail items.
     */
    public int getContentWidth() {
        int records = items.size() - (items.isEmpty() ? 0 : 1) - (hasTail ? 1 : 0);
        return records * unitWidth;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(unitWidth, thumbHeight));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xFFFFFFFF);
        frame.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordItemInfoV2 info = items.get(position);
        FrameLayout frame = (FrameLayout) holder.itemView;
        ImageView image = (ImageView) frame.getChildAt(0);
        TextView label = (TextView) frame.getChildAt(1);
        boolean record = info.getItemType() == RecordItemInfoV2.TYPE_NORMAL;
        frame.setBackgroundColor(info.isSelected() ? 0xFF1E88E5 : 0x33000000);
        frame.setPadding(info.isSelected() ? 4 : 0, info.isSelected() ? 4 : 0, info.isSelected() ? 4 : 0, info.isSelected() ? 4 : 0);
        if (record && info.getThumbnail() != null) {
            Glide.with(context).load(info.getThumbnail()).into(image);
        } else {
            Glide.with(context).clear(image);
            image.setImageDrawable(null);
        }
        label.setText(!record && hasTail && position == items.size() - 1 ? "\u25B6" : null);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (listener == null || index == RecyclerView.NO_POSITION) {
                return;
            }
            RecordItemInfoV2 clicked = items.get(index);
            if (clicked.getItemType() == RecordItemInfoV2.TYPE_NORMAL) {
                listener.onItemClick(clicked, index);
            } else if (hasTail && index == items.size() - 1) {
                listener.onRefresh();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
