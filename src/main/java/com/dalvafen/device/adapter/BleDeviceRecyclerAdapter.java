/*
 * A RecyclerView adapter that shows a list of Bluetooth LE device entries, one row per device,
 * with an icon and a name picked from the device's type code and an "ID:" label. setDevices fills
 * the adapter's own list and redraws everything. Each bind hooks the row's action view to the
 * optional item click listener.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.receiver.bluetooth.controller.entity.BleDeviceInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceRecyclerAdapter extends RecyclerView.Adapter<BleDeviceRecyclerAdapter.Holder> {

    private Context context;
    /**
     * Stays null until the first setDevices call. After that the same list is reused: it is
     * cleared and refilled, never replaced.
     */
    private List<BleDeviceInfo> devices;
    /**
     * Optional. When it is null, row clicks are ignored.
     */
    private OnItemClickListener itemClickListener;

    public BleDeviceRecyclerAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(BleDeviceInfo etd, int position);
    }

    private void notifyItemClicked(BleDeviceInfo etd, int position, View view) {
        if (null != itemClickListener) {
            itemClickListener.onItemClick(etd, position);
        }
    }

    @Override
    public int getItemCount() {
        // The list is null until setDevices runs, so the adapter reports zero rows before then.
        return null == devices ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Only positions below getItemCount reach here, so the list is non-null at this point.
        final BleDeviceInfo device = devices.get(position);
        // For example, a device id "A1" is shown as "ID:A1".
        holder.idText.setText(String.format("ID:%1$s", device.getDeviceId()));
        int sdType = device.getDeviceType();
        // The device type code selects the icon and the label shown
        switch (sdType) {
            case 55:
                holder.icon.setImageResource(R.mipmap.ic_ble_device_type_55);
                holder.title.setText(ResourceIds.DEVICE_NAME_TYPE_55);
                break;
            case 68:
                holder.icon.setImageResource(R.mipmap.ic_ble_device_type_68);
                holder.title.setText(ResourceIds.DEVICE_NAME_TYPE_68);
                break;
            // Any other type code, including 0, gets the default icon and label.
            default:
                holder.icon.setImageResource(R.mipmap.ic_ble_device_default);
                holder.title.setText(ResourceIds.DEVICE_NAME_DEFAULT);
                break;
        }
        // Holders are recycled, so the listener is set again on every bind and replaces the one
        // bound to the row's previous device.
        holder.actionView.setOnClickListener(v -> notifyItemClicked(device, position, v));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attach set to false gives the row its layout params, while
        // RecyclerView attaches the view itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ble_device, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies the elements into the adapter's list, so later changes to the caller's list are not
     * shown until this is called again. A null or empty argument clears all rows.
     */
    public void setDevices(List<BleDeviceInfo> devices) {
        if (null == this.devices) {
            this.devices = new ArrayList<>();
        } else {
            this.devices.clear();
        }
        if (null != devices && !devices.isEmpty()) {
            this.devices.addAll(devices);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once when the row is inflated, so binding does not search for
     * them again.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;
        private TextView idText;
        private TextView actionView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            LinearLayout content = itemView.findViewById(R.id.ll_content);
            icon = itemView.findViewById(R.id.iv_device_icon);
            title = itemView.findViewById(R.id.tv_device_name);
            idText = itemView.findViewById(R.id.tv_device_id);
            actionView = itemView.findViewById(R.id.tv_action);
        }

    }

}
