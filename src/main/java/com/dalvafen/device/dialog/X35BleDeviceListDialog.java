/*
 * Shows Bluetooth LE devices that a caller has found in a bottom-sheet list and lets the user pick
 * one. The caller feeds rows through addDevice, removeDevice and clearDevices, which all act on
 * the inner adapter's list and do nothing until onCreate has built that adapter. The adapter keeps
 * the selection as a device id and defaults it to the first row it binds. The primary and
 * secondary buttons hand the device with that id to the listener, and removing the last row closes
 * the sheet.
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
import com.dalvafen.device.databinding.DeviceDialogX35BleListBinding;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35BleDeviceListDialog extends X35BottomSheetDialog implements View.OnClickListener {
    protected DeviceDialogX35BleListBinding binding;
    private BleDeviceListener listener;
    private BleDeviceAdapter adapter;

    public X35BleDeviceListDialog(Context context) {
        super(context, null, false);
        // A touch outside the sheet leaves it open.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected View createContentView(Context context) {
        // Inflated without a parent; the root view is returned to the base class as the sheet's
        // content.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.device_dialog_x35_ble_list, null, false);
        return binding.getRoot();
    }

    public void setListener(BleDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Duplicates are not filtered here; callers can check containsDevice first, which matches by
     * address.
     */
    public void addDevice(BleDevice device) {
        if (device != null && adapter != null) {
            if (adapter.devices == null) {
                // The list is created on first use, so getItemCount reports 0 until then.
                adapter.devices = new ArrayList<>();
            }
            adapter.devices.add(device);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A refresh is requested here, so the list stops showing the old rows at once.
     */
    public void clearDevices() {
        // The selected id is kept, so a device re-added later with the same id comes back
        // selected.
        if (adapter != null) {
            if (adapter.devices != null) {
                adapter.devices.clear();
            }
            adapter.notifyDataSetChanged();
        }
    }

    public boolean containsDevice(BleDevice device) {
        if (device != null && adapter != null) {
            if (adapter.devices != null) {
                for (BleDevice existDevice : adapter.devices) {
                    // A stored entry with no address never matches, and neither does a probe whose
                    // address is null.
                    if (existDevice.address != null && existDevice.address.equals(device.address)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void removeDevice(BleDevice device) {
        if (device != null && adapter != null) {
            // BleDevice does not override equals, so remove succeeds only for the same instance
            // that was added; a copy with equal fields leaves the list unchanged and nothing below
            // runs.
            if (adapter.devices != null && adapter.devices.remove(device)) {
                // Dropping the selection lets the next bind pick the first remaining row as the
                // new default.
                if (adapter.selectedId != null && adapter.selectedId.equals(device.deviceId)) {
                    adapter.selectedId = null;
                }
                adapter.notifyDataSetChanged();
                // Emptying the list by removal dismisses the sheet; clearDevices does not.
                if (adapter.getItemCount() == 0) {
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is told of the cancel before the dialog is dismissed.
        if (v.getId() == R.id.ble_list_close_btn) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.ble_list_primary_btn) {
            if (listener != null && adapter != null) {
                // The selected device can be null, for example when no row has been bound yet; the
                // sheet stays open after either action.
                listener.onPrimaryAction(adapter.getSelectedDevice());
            }
        } else if (v.getId() == R.id.ble_list_secondary_btn) {
            if (listener != null && adapter != null) {
                listener.onSecondaryAction(adapter.getSelectedDevice());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Button listeners and the adapter exist only when the binding was inflated, so every list
        // method is a no-op before this point.
        if (binding != null) {
            binding.closeBtn.setOnClickListener(this);
            binding.primaryBtn.setOnClickListener(this);
            binding.secondaryBtn.setOnClickListener(this);
            binding.deviceRv.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new BleDeviceAdapter();
            binding.deviceRv.setAdapter(adapter);
        }
    }

    public interface BleDeviceListener {
        void onCancel();
        void onPrimaryAction(BleDevice device);
        void onSecondaryAction(BleDevice device);
    }

    /**
     * Rows are matched to the selection by deviceId, so two devices that share an id are both
     * highlighted and getSelectedDevice returns the first of them.
     */
    private class BleDeviceAdapter extends RecyclerView.Adapter<BleDeviceAdapter.BleDeviceViewHolder> {
        private List<BleDevice> devices;
        private String selectedId;

        @Override
        public int getItemCount() {
            return devices == null ? 0 : devices.size();
        }

        @NonNull
        @Override
        public BleDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BleDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item_x35_ble, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BleDeviceViewHolder holder, int position) {
            final BleDevice item = devices.get(position);
            holder.idView.setText(String.format("ID: %1$s", item.deviceId));
            // Without an explicit choice, the first bound device becomes the selection.
            if (selectedId == null) {
                selectedId = item.deviceId;
            }
            // Type codes 55 and 68 get their own icon and name; any other code falls back to the
            // default icon and name.
            switch (item.deviceType) {
                case 55:
                    holder.iconView.setImageResource(R.mipmap.ic_ble_device_type_55);
                    holder.nameView.setText(ResourceIds.device_type_55_name);
                    break;
                case 68:
                    holder.iconView.setImageResource(R.mipmap.ic_ble_device_type_68);
                    holder.nameView.setText(ResourceIds.device_type_68_name);
                    break;
                default:
                    holder.iconView.setImageResource(R.mipmap.ic_ble_device_default);
                    holder.nameView.setText(ResourceIds.device_type_default_name);
                    break;
            }
            if (item.deviceId != null && item.deviceId.equals(selectedId)) {
                holder.container.setBackgroundResource(R.drawable.bg_ble_item_selected);
                // With one device the row is still highlighted but the check mark stays hidden: a
                // list of size 1 gives INVISIBLE, and a list of size 2 shows the mark on the
                // selected row.
                if (devices.size() > 1) {
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.container.setBackgroundResource(R.drawable.bg_ble_item_normal);
                holder.checkView.setVisibility(View.INVISIBLE);
            }
            // The listener is set on each bind and reads the holder's position at tap time, so it
            // picks the right device after rows shift.
            holder.container.setOnClickListener(v -> {
                onItemClick(holder, v);
            });
        }

        private void onItemClick(BleDeviceViewHolder holder, View v) {
            int index = holder.getAbsoluteAdapterPosition();
            // A holder that is not bound to any position reports -1, and that tap is ignored.
            if (index >= 0) {
                BleDevice item = devices.get(index);
                selectedId = item.deviceId;
                // Rebinding every row moves the highlight and check mark to the tapped device.
                notifyDataSetChanged();
            }
        }

        private class BleDeviceViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout container;
            private final ImageView iconView;
            private final TextView nameView;
            private final TextView idView;
            private final ImageView checkView;

            public BleDeviceViewHolder(@NonNull View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.ble_item_layout);
                iconView = itemView.findViewById(R.id.ble_item_icon_iv);
                nameView = itemView.findViewById(R.id.ble_item_name_tv);
                idView = itemView.findViewById(R.id.ble_item_id_tv);
                checkView = itemView.findViewById(R.id.ble_item_check_iv);
            }
        }

        /**
         * Scans for the first device whose id equals the selection and returns null when nothing
         * is selected, the list is empty or the id is no longer present.
         */
        public BleDevice getSelectedDevice() {
            if (devices != null && selectedId != null) {
                for (BleDevice device : devices) {
                    if (selectedId.equals(device.deviceId)) {
                        return device;
                    }
                }
            }
            return null;
        }
    }

    /**
     * address is what containsDevice compares, deviceId drives the selection, and deviceType picks
     * the icon and name.
     */
    public static class BleDevice {
        public String address;
        public String deviceId;
        public int deviceType;
    }
}
