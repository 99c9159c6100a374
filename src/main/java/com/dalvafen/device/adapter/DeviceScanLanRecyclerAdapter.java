/*
 * Reuses the parent scan adapter's row holder and binding, but inflates its own row layout and
 * gives every row the same fixed icon.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;

public class DeviceScanLanRecyclerAdapter extends DeviceScanRecyclerAdapter {

    public DeviceScanLanRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.F1, null);
        return new DeviceItemV2Holder(view);
    }

    @Override
    protected void bindDeviceItem(Object item, DeviceItemV2Holder itemHolder) {
        super.bindDeviceItem(item, itemHolder);
        // This runs after the parent's binding, so this icon is what the row shows even if the
        // parent set another one.
        itemHolder.iconIv.setImageResource(R.mipmap.v);
    }
}
