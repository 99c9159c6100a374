package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.pojo.PresetItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pan-tilt presets in a row: each preset shows its picture and name with setting, delete and
 * clear buttons, and the last entry is usually the "add" item. Screens listen to the events they
 * care about; every event is offered under each name the screens use for it.
 */
public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.PresetHolder> {

    /**
     * Preset events. All methods default to doing nothing.
     */
    public interface PresetItemListener {
        default void onItemClick(int position, PresetItemInfo info) {
        }

        default void onItemSelectionChanged(int position, PresetItemInfo info) {
        }

        default void onItemCall(int position, PresetItemInfo info) {
        }

        default void onItemLongClick(int position, PresetItemInfo info) {
        }

        default void onItemAdd(int position) {
        }

        default void onAddClick(int position) {
        }

        default void onAddRequested(int position) {
        }

        default void onItemSettingClick(int position, PresetItemInfo info) {
        }

        default void onItemSettingsClick(int position, PresetItemInfo info) {
        }

        default void onItemChildClick(int position, PresetItemInfo info) {
        }

        default void onItemDelete(int position, PresetItemInfo info) {
        }

        default void onItemDeleteClick(int position, PresetItemInfo info) {
        }

        default void onItemClearClick(int position, PresetItemInfo info) {
        }
    }

    /**
     * Presets are numbered 0 to 255 on the device.
     */
    private static final int MAX_ITEMS = 256;

    private final Context context;
    private List<PresetItemInfo> items = new ArrayList<>();
    private PresetItemListener listener;
    private int selectedPosition = -1;
    private int textColor = 0xFF2A363E;
    private boolean darkMode;

    public PresetAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(PresetItemListener listener) {
        this.listener = listener;
    }

    public void setPresetItemListener(PresetItemListener listener) {
        setItemListener(listener);
    }

    /**
     * Shows this list itself, so changes the caller makes to it appear on the next refresh.
     */
    public void setData(List<PresetItemInfo> list) {
        items = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public List<PresetItemInfo> getItems() {
        return items;
    }

    public PresetItemInfo getItem(int position) {
        return items.get(position);
    }

    public void addItem(int position, PresetItemInfo info) {
        items.add(Math.max(0, Math.min(position, items.size())), info);
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            if (selectedPosition == position) {
                selectedPosition = -1;
            }
            notifyItemRemoved(position);
        }
    }

    /**
     * Drops the first preset (not the add item).
     */
    public void removeOldestItem() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemType() == PresetItemInfo.TYPE_ITEM_PRESET) {
                removeItem(i);
                return;
            }
        }
    }

    /**
     * Drops the oldest presets while there are more than the device can hold.
     */
    public void removeOverflow() {
        while (items.size() > MAX_ITEMS) {
            int before = items.size();
            removeOldestItem();
            if (items.size() == before) {
                return;
            }
        }
    }

    public void clear() {
        items.clear();
        selectedPosition = -1;
    }

    public void clearItems() {
        clear();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getImagePath(int position) {
        return position >= 0 && position < items.size() ? items.get(position).getImagePath() : null;
    }

    /**
     * The device's number for the preset at this position.
     */
    public int getPresetValue(int position) {
        return position >= 0 && position < items.size() ? items.get(position).getPresetPosition() : PresetItemInfo.INVALID_PRESET_POSITION;
    }

    public void setItemTextColor(int color) {
        textColor = color;
    }

    public void setTextColor(int color) {
        setItemTextColor(color);
    }

    public void setDarkMode(boolean dark) {
        darkMode = dark;
    }

    public void setDarkTheme(boolean dark) {
        setDarkMode(dark);
    }

    public void setAlternateStyle(boolean alternate) {
        setDarkMode(alternate);
    }

    /**
     * Shows the presets in the given list as one horizontal row.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(this);
    }

    public void attachTo(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public PresetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setLayoutParams(new RecyclerView.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new LinearLayout.LayoutParams(size, size * 9 / 16));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        item.addView(name);
        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        TextView setting = actionView("\u2699");
        TextView delete = actionView("\u00D7");
        TextView clear = actionView("\u21BA");
        actions.addView(setting);
        actions.addView(delete);
        actions.addView(clear);
        item.addView(actions);
        return new PresetHolder(item, image, name, actions, setting, delete, clear);
    }

    private TextView actionView(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull PresetHolder holder, int position) {
        PresetItemInfo info = items.get(position);
        info.setPosition(position);
        boolean add = info.getItemType() == PresetItemInfo.TYPE_ADD_PRESET;
        int color = darkMode ? 0xFFFFFFFF : textColor;
        holder.name.setTextColor(position == selectedPosition ? 0xFF1E88E5 : color);
        holder.actions.setVisibility(add ? View.GONE : View.VISIBLE);
        if (add) {
            holder.name.setText("+");
            holder.image.setImageDrawable(null);
        } else {
            holder.name.setText(info.getPresetName());
            if (info.getImagePath() != null) {
                holder.image.setImageBitmap(BitmapFactory.decodeFile(info.getImagePath()));
            } else {
                holder.image.setImageDrawable(null);
            }
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener == null || pos == RecyclerView.NO_POSITION) {
                return;
            }
            PresetItemInfo clicked = items.get(pos);
            if (clicked.getItemType() == PresetItemInfo.TYPE_ADD_PRESET) {
                listener.onItemAdd(pos);
                listener.onAddClick(pos);
                listener.onAddRequested(pos);
            } else {
                if (selectedPosition != pos) {
                    listener.onItemSelectionChanged(pos, clicked);
                }
                listener.onItemClick(pos, clicked);
                listener.onItemCall(pos, clicked);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemLongClick(pos, items.get(pos));
            }
            return true;
        });
        holder.setting.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemSettingClick(pos, items.get(pos));
                listener.onItemSettingsClick(pos, items.get(pos));
                listener.onItemChildClick(pos, items.get(pos));
            }
        });
        holder.delete.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemDelete(pos, items.get(pos));
                listener.onItemDeleteClick(pos, items.get(pos));
            }
        });
        holder.clear.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClearClick(pos, items.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PresetHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final View actions;
        final View setting;
        final View delete;
        final View clear;

        PresetHolder(View itemView, ImageView image, TextView name, View actions, View setting, View delete, View clear) {
            super(itemView);
            this.image = image;
            this.name = name;
            this.actions = actions;
            this.setting = setting;
            this.delete = delete;
            this.clear = clear;
        }
    }
}
