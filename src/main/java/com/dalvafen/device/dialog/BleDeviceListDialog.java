/*
 * Shows a non-cancelable dialog with a vertical list of devices, each shown as "ID: <deviceId>",
 * with one row highlighted as selected, and reports the user's choice to a SelectionListener.
 * Items are pushed in from outside through addItem and clearItems, which work only after onCreate
 * has built the adapter. The adapter tracks the selection by device ID, so a tap on a row, the
 * confirm and detail actions and row rendering all share that one selectedId. The cancel action
 * notifies the listener and then closes the dialog; confirm and detail pass the selected item but
 * leave the dialog open.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.databinding.DeviceDialogX35BleListOdmBinding;
import com.bravora.commonutils.dialog.RatioDialog;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceListDialog extends RatioDialog implements View.OnClickListener {

    protected DeviceDialogX35BleListOdmBinding binding;
    private SelectionListener listener;
    /**
     * Null until onCreate runs, so every public method checks it and quietly does nothing before
     * the dialog is created.
     */
    private DeviceAdapter adapter;

    public BleDeviceListDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Items added before onCreate are dropped, not queued, because the adapter does not exist yet.
     * The whole list is redrawn after each add.
     */
    public void addItem(ListItem item) {
        if (item == null || adapter == null) return;
        if (adapter.items == null) {
            adapter.items = new ArrayList<>();
        }
        adapter.items.add(item);
        adapter.notifyDataSetChanged();
    }

    public void clearItems() {
        if (adapter == null || adapter.items == null) return;
        // Notify so the list on screen reflects the cleared items.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches by tag, not by deviceId, so two items with different IDs but equal tags count as the
     * same. Items whose tag is null never match, and a null tag on the argument matches nothing.
     */
    public boolean containsItem(ListItem item) {
        if (item == null || adapter == null || adapter.items == null) return false;
        for (ListItem innerItem : adapter.items) {
            if (innerItem.tag != null && innerItem.tag.equals(item.tag)) {
                return true;
            }
        }
        return false;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Cancel notifies the listener before dismissing. Detail and confirm may pass null when no row
     * is selected, for example when the list is empty.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m0) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.T9) {
            if (listener != null && adapter != null) {
                listener.onDetail(adapter.getSelectedItem());
            }
        } else if (v.getId() == R.id.ha) {
            if (listener != null && adapter != null) {
                listener.onConfirm(adapter.getSelectedItem());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is null-checked: if inflation yields nothing, no views, listeners or adapter
        // are set up, and the item methods stay no-ops.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.p1, null, false);
        if (binding != null) {
            setContentView(binding.getRoot());

            binding.imageView.setOnClickListener(this);
            binding.scrollTextFirst.setOnClickListener(this);
            binding.scrollTextSecond.setOnClickListener(this);

            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new DeviceAdapter();
            binding.recyclerView.setAdapter(adapter);
        }
        setWidthRatio(0.9f);
        setUseShortSide(true);
    }

    public interface SelectionListener {
        void onCancel();

        void onConfirm(ListItem selected);

        void onDetail(ListItem selected);
    }

    /**
     * Holds the list and the current selection. The selection is kept as a deviceId string, not a
     * position, so it survives items being added or cleared.
     */
    private class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ItemViewHolder> {

        private List<ListItem> items;
        /**
         * Null until the first row is bound or tapped. It is not reset by clearItems, so an old ID
         * can stay selected with no matching row.
         */
        private String selectedId;

        /**
         * Stores the tapped item's ID and redraws every row, so the previous row loses its
         * highlight and the new one gains it.
         */
        private void onItemClick(ItemViewHolder holder, View v) {
            // The position is -1 (no position) when the holder is no longer bound to the data, and
            // the tap is ignored in that case.
            final int position = holder.getAbsoluteAdapterPosition();
            if (position < 0) return;
            final ListItem item = items.get(position);
            selectedId = item.deviceId;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public ListItem getSelectedItem() {
            if (items == null || selectedId == null) return null;
            for (ListItem item : items) {
                if (selectedId.equals(item.deviceId)) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Runs for each visible row. Rows whose deviceId equals selectedId get the selected
         * background; other rows get the plain background and a hidden check icon.
         */
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            final ListItem item = items.get(position);
            holder.idText.setText(String.format("ID: %1$s", item.deviceId));

            // Gives a default selection: the first row bound while nothing is selected becomes
            // selected, normally position 0 when the list first shows.
            if (selectedId == null) {
                selectedId = item.deviceId;
            }
            if (item.deviceId != null && item.deviceId.equals(selectedId)) {
                holder.container.setBackgroundResource(R.drawable.b);
                // With a single item the row is still highlighted, but its check icon is hidden.
                // For example, one device gives a highlighted row with no check mark, and two
                // devices show the check mark on the selected row.
                if (items.size() > 1) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.container.setBackgroundResource(R.drawable.c);
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }

            // Set again on every bind, so a recycled view always reports through the holder it
            // currently belongs to.
            holder.container.setOnClickListener(v -> onItemClick(holder, v));
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.f2, parent, false));
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {

            private final LinearLayout container;
            private final TextView idText;
            private final ImageView checkIcon;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.E7);
                idText = itemView.findViewById(R.id.U3);
                checkIcon = itemView.findViewById(R.id.q9);
            }
        }
    }

    /**
     * tag is used only for the duplicate check in containsItem; deviceId drives display and
     * selection.
     */
    public static class ListItem {
        public String tag;
        public String deviceId;
    }
}
