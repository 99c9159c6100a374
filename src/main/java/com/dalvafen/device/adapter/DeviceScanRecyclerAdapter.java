package com.dalvafen.device.adapter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近设备列表：局域网设备（LanDeviceInfo）、设备热点（ScanResult）、蓝牙设备（BluetoothDevice）。
 * 账号里已有的局域网设备显示为不可选；点击一行回调 onScanItemSelected，列表从空变为有内容时回调 hideSearchingHint。
 */
public class DeviceScanRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnScanItemListener {
        /**
         * @param id      设备 ID（热点为 SSID，蓝牙为名称）
         * @param item    该行的数据
         * @param enabled 是否可选（账号里已有的设备为 false）
         */
        void onScanItemSelected(View view, String id, Object item, boolean enabled);

        /**
         * 列表有内容了
         */
        void hideSearchingHint();
    }

    protected final Context context;
    private final List<Object> items = new ArrayList<>();
    private final List<Object> selectedItems = new ArrayList<>();
    private final List<String> accountIds = new ArrayList<>();
    private OnScanItemListener listener;
    private UIUpgrade uiUpgrade = UIUpgrade.LevelV2;

    public DeviceScanRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setOnScanItemListener(OnScanItemListener listener) {
        this.listener = listener;
    }

    public void setUIUpgrade(UIUpgrade uiUpgrade) {
        if (uiUpgrade != null) {
            this.uiUpgrade = uiUpgrade;
        }
    }

    /**
     * 账号里已有的设备：之后加入的同 ID 局域网设备不可选
     */
    public void setDeviceList(DeviceListInfo listInfo) {
        accountIds.clear();
        if (listInfo != null && listInfo.getList() != null) {
            for (DeviceInfo info : listInfo.getList()) {
                if (!TextUtils.isEmpty(info.getEseeid())) {
                    accountIds.add(info.getEseeid());
                }
            }
        }
        for (Object item : items) {
            if (item instanceof LanDeviceInfo && accountIds.contains(((LanDeviceInfo) item).getEseeId())) {
                ((LanDeviceInfo) item).setEnabled(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 换掉全部设备热点（ScanResult）
     */
    public void setWifiList(List<ScanResult> wifiList) {
        boolean wasEmpty = items.isEmpty();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof ScanResult) {
                items.remove(i);
            }
        }
        if (wifiList != null) {
            items.addAll(wifiList);
        }
        notifyDataSetChanged();
        onItemsAdded(wasEmpty);
    }

    /**
     * 加入或更新局域网设备（同 ID 的只留一个）
     */
    public void addLanDevice(LanDeviceInfo deviceInfo) {
        addDevice(deviceInfo);
    }

    /**
     * @return 设备所在的行，没有加入时为 -1
     */
    public int addDevice(LanDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return -1;
        }
        String id = idOf(deviceInfo);
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof LanDeviceInfo && TextUtils.equals(idOf((LanDeviceInfo) item), id)) {
                items.set(i, deviceInfo);
                applyAccountState(deviceInfo);
                notifyItemChanged(i);
                return i;
            }
        }
        boolean wasEmpty = items.isEmpty();
        applyAccountState(deviceInfo);
        items.add(deviceInfo);
        notifyItemInserted(items.size() - 1);
        onItemsAdded(wasEmpty);
        return items.size() - 1;
    }

    @SuppressLint("MissingPermission")
    public void addBluetoothDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        for (Object item : items) {
            if (item instanceof BluetoothDevice && ((BluetoothDevice) item).getAddress().equals(device.getAddress())) {
                return;
            }
        }
        boolean wasEmpty = items.isEmpty();
        items.add(device);
        notifyItemInserted(items.size() - 1);
        onItemsAdded(wasEmpty);
    }

    public LanDeviceInfo findDevice(String id) {
        for (Object item : items) {
            if (item instanceof LanDeviceInfo) {
                LanDeviceInfo info = (LanDeviceInfo) item;
                if (TextUtils.equals(id, info.getEseeId()) || TextUtils.equals(id, info.getIp())
                        || TextUtils.equals(id, info.getDeviceID())) {
                    return info;
                }
            }
        }
        return null;
    }

    public void clearDevices() {
        items.clear();
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * 已勾选的局域网设备
     */
    public List<Object> getSelectedItems() {
        return new ArrayList<>(selectedItems);
    }

    private void applyAccountState(LanDeviceInfo deviceInfo) {
        if (accountIds.contains(deviceInfo.getEseeId())) {
            deviceInfo.setEnabled(false);
        }
    }

    private void onItemsAdded(boolean wasEmpty) {
        if (wasEmpty && !items.isEmpty() && listener != null) {
            listener.hideSearchingHint();
        }
    }

    private static String idOf(LanDeviceInfo info) {
        return !TextUtils.isEmpty(info.getEseeId()) ? info.getEseeId() : info.getDeviceID();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_scan, parent, false);
        return new DeviceItemV2Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        DeviceItemV2Holder itemHolder = (DeviceItemV2Holder) holder;
        bindDeviceItem(item, itemHolder);
        holder.itemView.setOnClickListener(v -> onItemClicked(v, item));
    }

    private void onItemClicked(View view, Object item) {
        boolean enabled = !(item instanceof LanDeviceInfo) || ((LanDeviceInfo) item).isEnabled();
        if (item instanceof LanDeviceInfo && enabled) {
            if (!selectedItems.remove(item)) {
                selectedItems.add(item);
            }
            int position = items.indexOf(item);
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }
        if (listener != null) {
            listener.onScanItemSelected(view, idOfItem(item), item, enabled);
        }
    }

    @SuppressLint("MissingPermission")
    private static String idOfItem(Object item) {
        if (item instanceof LanDeviceInfo) {
            return idOf((LanDeviceInfo) item);
        } else if (item instanceof ScanResult) {
            return ((ScanResult) item).SSID;
        } else if (item instanceof BluetoothDevice) {
            return ((BluetoothDevice) item).getName();
        }
        return null;
    }

    /**
     * 按数据种类填一行
     */
    @SuppressLint("MissingPermission")
    protected void bindDeviceItem(Object item, DeviceItemV2Holder itemHolder) {
        boolean enabled = true;
        if (item instanceof LanDeviceInfo) {
            LanDeviceInfo info = (LanDeviceInfo) item;
            itemHolder.nameTv.setText(!TextUtils.isEmpty(info.getModel()) ? info.getModel() : idOf(info));
            itemHolder.idTv.setText(TextUtils.isEmpty(info.getIp()) ? idOf(info) : idOf(info) + "  " + info.getIp());
            itemHolder.iconIv.setImageResource(R.mipmap.v);
            enabled = info.isEnabled();
        } else if (item instanceof ScanResult) {
            ScanResult result = (ScanResult) item;
            itemHolder.nameTv.setText(result.SSID);
            itemHolder.idTv.setText(result.level + " dBm");
            itemHolder.iconIv.setImageResource(R.mipmap.v);
        } else if (item instanceof BluetoothDevice) {
            BluetoothDevice device = (BluetoothDevice) item;
            itemHolder.nameTv.setText(device.getName());
            itemHolder.idTv.setText(device.getAddress());
            itemHolder.iconIv.setImageResource(R.mipmap.v);
        }
        itemHolder.itemView.setAlpha(enabled ? 1f : 0.4f);
        itemHolder.itemView.setSelected(selectedItems.contains(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
