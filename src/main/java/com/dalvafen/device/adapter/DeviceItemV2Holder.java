package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;

/**
 * 搜索到的设备一行：图标、名称、ID（或信号说明）
 */
public class DeviceItemV2Holder extends RecyclerView.ViewHolder {

    ImageView iconIv;
    TextView nameTv;
    TextView idTv;

    public DeviceItemV2Holder(View itemView) {
        super(itemView);
        iconIv = itemView.findViewById(R.id.iv_device_scan_icon);
        nameTv = itemView.findViewById(R.id.tv_device_scan_name);
        idTv = itemView.findViewById(R.id.tv_device_scan_id);
    }
}
