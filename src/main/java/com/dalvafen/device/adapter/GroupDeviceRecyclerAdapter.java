package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.GroupChannelInfo;
import com.dalvafen.device.pojo.GroupDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分组通道选择：一行一台设备，点击展开或收起它的通道（GroupChannelRecyclerAdapter）。
 */
public class GroupDeviceRecyclerAdapter extends RecyclerView.Adapter<GroupDeviceRecyclerAdapter.DeviceHolder> {

    private final Context context;
    private final List<GroupDeviceInfo> devices = new ArrayList<>();
    private GroupChannelRecyclerAdapter.OnItemChooseListener listener;

    public GroupDeviceRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemChooseListener(GroupChannelRecyclerAdapter.OnItemChooseListener listener) {
        this.listener = listener;
    }

    public void setData(List<GroupDeviceInfo> data) {
        devices.clear();
        if (data != null) {
            devices.addAll(data);
        }
        notifyDataSetChanged();
    }

    private int checkedCount() {
        int count = 0;
        for (GroupDeviceInfo device : devices) {
            if (device.getChannelList() != null) {
                for (GroupChannelInfo channel : device.getChannelList()) {
                    if (channel.isChecked()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 选中的通道，按选中的先后
     */
    public List<Long> getCheckedCameraIds() {
        List<GroupChannelInfo> checked = new ArrayList<>();
        for (GroupDeviceInfo device : devices) {
            if (device.getChannelList() != null) {
                for (GroupChannelInfo channel : device.getChannelList()) {
                    if (channel.isChecked()) {
                        checked.add(channel);
                    }
                }
            }
        }
        Collections.sort(checked, (a, b) -> Integer.compare(a.getIndex(), b.getIndex()));
        List<Long> ids = new ArrayList<>();
        for (GroupChannelInfo channel : checked) {
            ids.add(channel.getCameraId());
        }
        return ids;
    }

    /**
     * 有选中通道的设备
     */
    public List<String> getCheckedDeviceIds() {
        List<String> ids = new ArrayList<>();
        for (GroupDeviceInfo device : devices) {
            if (device.getChannelList() == null) {
                continue;
            }
            for (GroupChannelInfo channel : device.getChannelList()) {
                if (channel.isChecked()) {
                    ids.add(device.getEseeid());
                    break;
                }
            }
        }
        return ids;
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceHolder(LayoutInflater.from(context).inflate(R.layout.item_group_device, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        GroupDeviceInfo device = devices.get(position);
        holder.nameTv.setText(device.getName());
        holder.channelAdapter.setOnItemChooseListener(listener);
        holder.channelAdapter.setData(device.getChannelList());
        holder.channelRv.setVisibility(device.isExpand() ? View.VISIBLE : View.GONE);
        holder.nameTv.setOnClickListener(v -> {
            device.setExpand(!device.isExpand());
            int index = holder.getAdapterPosition();
            notifyItemChanged(index);
            if (listener != null) {
                listener.onChooseStateChanged(index, device.isExpand());
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class DeviceHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final RecyclerView channelRv;
        final GroupChannelRecyclerAdapter channelAdapter;

        DeviceHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_group_device_name);
            channelRv = itemView.findViewById(R.id.rv_group_device_channels);
            channelRv.setLayoutManager(new GridLayoutManager(context, 4));
            channelAdapter = new GroupChannelRecyclerAdapter(context, GroupDeviceRecyclerAdapter.this::checkedCount);
            channelRv.setAdapter(channelAdapter);
        }
    }
}
