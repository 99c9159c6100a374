/*
 * Creates view holders for the device edit list, choosing one of four row layouts and holder
 * classes by item type and leaving any other type to the parent adapter.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.DeviceAddItemInfo;

public class X35DeviceEditItemAdapter extends DeviceAddItemRecyclerAdapter{

    public X35DeviceEditItemAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is used as an index into Type.values(), so it must be a Type ordinal; a value
        // outside that range throws ArrayIndexOutOfBoundsException before the switch runs.
        DeviceAddItemInfo.Type type = DeviceAddItemInfo.Type.values()[viewType];
        RecyclerView.ViewHolder holder;
        View view;
        switch (type) {
            case GROUP_TV_EDT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.b2, parent, false);
                holder = new DeviceAddItemHolder1(view);
                break;
            case GROUP_TV_EDT_IV:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.c2, parent, false);
                holder = new DeviceAddItemHolder2(view);
                break;
            case GROUP_TV_SB:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.d2, parent, false);
                holder = new DeviceAddItemHolder3(view);
                break;
            case GROUP_TV_TV_IV:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.e2, parent, false);
                holder = new DeviceAddItemHolder4(view);
                break;
            // Types with no case here fall back to the parent's holder creation, so this class
            // replaces only the layouts for these four types.
            default:
                holder =  super.onCreateViewHolder(parent, viewType);
                break;

        }
        return holder;
    }
}
