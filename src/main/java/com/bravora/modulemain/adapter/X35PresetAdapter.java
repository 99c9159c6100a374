package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.pojo.PresetItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset grid of the live view's preset dialog. A tap on an empty slot asks to save the
 * current view there (onItemClick); a tap on a saved slot calls it (onItemCall), or in edit mode
 * asks to delete it, as a long press does (onItemLongClick).
 */
public class X35PresetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemListener {
        void onItemClick(int position);

        void onItemCall(int position);

        void onItemLongClick(int position);
    }

    private final Context context;
    private final List<PresetItemInfo> items = new ArrayList<>();
    private OnItemListener listener;
    private boolean editMode;
    private boolean presetRunning;

    public X35PresetAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public void addItem(PresetItemInfo info) {
        items.add(info);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * The slot at this position, or null outside the grid.
     */
    public PresetItemInfo getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public String getPresetName(int position) {
        PresetItemInfo info = getItem(position);
        return info == null ? null : info.getPresetName();
    }

    /**
     * True when no slot holds a saved preset.
     */
    public boolean isAllEmpty() {
        for (PresetItemInfo info : items) {
            if (info.getPreset() != null) {
                return false;
            }
        }
        return true;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Whether the cruise over the presets is running; the first slot is then marked.
     */
    public void setPresetRunning(boolean running) {
        presetRunning = running;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(0x1F000000);
        int height = (int) (56 * context.getResources().getDisplayMetrics().density);
        cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        cell.addView(name);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PresetItemInfo info = items.get(position);
        LinearLayout cell = (LinearLayout) holder.itemView;
        ImageView image = (ImageView) cell.getChildAt(0);
        TextView name = (TextView) cell.getChildAt(1);
        boolean saved = info.getPreset() != null;
        if (saved && info.getImagePath() != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(info.getImagePath()));
        } else {
            image.setImageDrawable(null);
        }
        name.setText(editMode && saved ? "\u00D7 " + info.getPresetName() : info.getPresetName());
        name.setTextColor(presetRunning && position == 0 ? 0xFF1E88E5 : 0xFF2A363E);
        cell.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener == null || pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (items.get(pos).getPreset() == null) {
                listener.onItemClick(pos);
            } else if (editMode) {
                listener.onItemLongClick(pos);
            } else {
                listener.onItemCall(pos);
            }
        });
        cell.setOnLongClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION && items.get(pos).getPreset() != null) {
                listener.onItemLongClick(pos);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
