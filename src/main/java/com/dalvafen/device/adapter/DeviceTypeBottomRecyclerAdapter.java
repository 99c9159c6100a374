/*
 * Shows a mixed list of device-type rows and section titles. Each item's own type picks the layout
 * and holder, and binding fills in the item's text resource. Taps on non-title rows reach the
 * registered listener with the row's position and item. Items are only appended through addItem,
 * and the list is created and held privately by the adapter.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.pojo.DeviceTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类型 设备类型
 */
public class DeviceTypeBottomRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DeviceTypeInfo> items;
    private OnItemClickListener clickListener;

    public DeviceTypeBottomRecyclerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type doubles as the view type, so onCreateViewHolder receives values such
        // as 3 or 4 straight from the data.
        return items.get(position).getItemType();
    }


    public void addItem(DeviceTypeInfo typeInfo) {
        // Null items are dropped, so every stored item can be dereferenced during binding.
        if (null != typeInfo) {
            this.items.add(typeInfo);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceTypeInfo device = items.get(position);
        if (holder instanceof BottomViewHolder) {
            BottomViewHolder myHolder = (BottomViewHolder) holder;
            myHolder.typeTv.setText(device.getTextId());
            // setFlags replaces the whole flag set: type 0 rows get underline plus anti-aliasing,
            // and every other row is reset to anti-aliasing alone.
            if (device.getItemType() == 0) {
                myHolder.typeTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                myHolder.typeTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }

        } else if (holder instanceof BottomTitleHolder) {
            BottomTitleHolder myHolder = (BottomTitleHolder) holder;
            myHolder.titleTv.setText(device.getTextId());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 3 and any unlisted type, for example 0, both build a BottomViewHolder, only with
        // different layouts; type 4 alone builds a title holder, which has no click handling.
        switch (viewType) {
            case 3:
                View view = LayoutInflater.from(context).inflate(R.layout.B1, parent, false);
                viewHolder = new BottomViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.C1, parent, false);
                viewHolder = new BottomTitleHolder(view);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.A1, parent, false);
                viewHolder = new BottomViewHolder(view);
        }
        return viewHolder;
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.Ka)
        TextView typeTv;

        public BottomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.Ka)
        void onClickItem(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition gives -1 while the holder is detached or pending removal, so a
            // tap at that moment is ignored rather than indexing the list.
            if (position < 0 || position >= items.size()) {
                return;
            }
            if (clickListener != null) {
                clickListener.onBottomDeviceTypeClick(v, position, items.get(position));
            }
        }
    }

    class BottomTitleHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.R9)
        TextView titleTv;

        public BottomTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped view, its adapter position and the item at that position.
     */
    public interface OnItemClickListener {
        void onBottomDeviceTypeClick(View v, int position, DeviceTypeInfo typeInfo);
    }
}
