/*
 * Shows channel names in a RecyclerView, marking the row at selectedPosition with the j1 image and
 * colour m and clearing both on every other row.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;

public class X35ChannelNumAdapter extends DeviceChannelRecyclerAdapter {
    public X35ChannelNumAdapter(Context context) {
        super(context);
    }

    @Override
    public ChannelItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.g2, parent, false);
        return new ChannelItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelItemHolder itemHolder = (ChannelItemHolder) holder;
        itemHolder.contentTv.setText(items.get(position));
        // Both branches set the image and the colour, so a recycled holder never keeps the mark of
        // a row that was selected earlier.
        if (position == selectedPosition) {
            itemHolder.imgIv.setImageResource(R.mipmap.j1);
            itemHolder.contentTv.setTextColor(context.getResources().getColor(R.color.m));
        } else {
            itemHolder.imgIv.setImageBitmap(null);
            itemHolder.contentTv.setTextColor(context.getResources().getColor(R.color.I));
        }
    }
}
