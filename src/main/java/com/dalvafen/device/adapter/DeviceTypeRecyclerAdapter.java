/*
 * Lists device types either as a vertical row list or as a grid of tall cells, chosen once at
 * construction. The gridMode flag decides both the layout inflated and the holder class, while
 * getItemViewType returns one constant so all holders share a single recycle pool. Binding copies
 * each item's text and image resources, and taps on either holder type report position and item to
 * the one OnItemClickListener.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.pojo.DeviceTypeInfo;

import java.util.List;

public class DeviceTypeRecyclerAdapter extends RecyclerView.Adapter {
    private static final int ITEM_TYPE_ONE = 1;

    /**
     * Fixed for the adapter's lifetime; switching layouts needs a new adapter.
     */
    private boolean gridMode = false;
    private Context context;
    /**
     * The caller's list is kept by reference, not copied.
     */
    private List<DeviceTypeInfo> items;
    private OnItemClickListener clickListener;
    /**
     * Pixel height given to every grid cell; left at 0 in list mode, where it is not read.
     */
    private int gridHeight;

    public DeviceTypeRecyclerAdapter(Context mContext, List<DeviceTypeInfo> items, boolean gridMode) {
        this.context = mContext;
        this.items = items;
        this.gridMode = gridMode;
        if (gridMode) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Two thirds of the screen width, e.g. a screen 1080 px wide gives cells 720 px tall.
            gridHeight = (int) (metrics.widthPixels * (2.0f / 3));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always the same value, so the view type never varies by item and gridMode alone decides
        // the holder.
        return ITEM_TYPE_ONE;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            DeviceTypeInfo deviceTypeInfo = items.get(position);
            // Ids of 0 or less skip the update, so the view keeps whatever it showed before, the
            // layout default or a recycled row's content.
            if (deviceTypeInfo.getTextId() > 0) {
                myViewHolder.typeTv.setText(deviceTypeInfo.getTextId());
            }
            if (deviceTypeInfo.getImgId() > 0) {
                myViewHolder.typeIv.setImageResource(deviceTypeInfo.getImgId());
            }
        } else if (holder instanceof GridViewHolder) {
            GridViewHolder myViewHolder = (GridViewHolder) holder;
            DeviceTypeInfo deviceTypeInfo = items.get(position);
            if (deviceTypeInfo.getTextId() > 0) {
                myViewHolder.typeTv.setText(deviceTypeInfo.getTextId());
            }
            if (deviceTypeInfo.getImgId() > 0) {
                myViewHolder.typeIv.setImageResource(deviceTypeInfo.getImgId());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (gridMode) {
            View view = LayoutInflater.from(context).inflate(R.layout.H1, parent, false);
            // Params are non-null because inflate was given the parent; overriding only the height
            // makes every cell the same height regardless of content.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = gridHeight;
            view.setLayoutParams(params);
            viewHolder = new GridViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.I1, parent, false);
            viewHolder = new MyViewHolder(view);
        }
        return viewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.Ea)
        LinearLayout typeRl;
        @BindView(R2.id.Ca)
        ImageView typeIv;
        @BindView(R2.id.Ka)
        TextView typeTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.Ea)
        void onClickItem(View v) {
            // A position of -1 (holder detached or being removed) or one no longer inside the list
            // ends the tap without a callback.
            int position = getAdapterPosition();
            if (position < 0 || position >= items.size()) {
                return;
            }
            if (clickListener != null) {
                clickListener.onItemClick(v, position, items.get(position));
            }
        }

    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.Ca)
        ImageView typeIv;
        @BindView(R2.id.Ka)
        TextView typeTv;

        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Clicks come from the view with id Ga, which is not one of the bound fields.
         */
        @OnClick(R2.id.Ga)
        public void onItemClick(View v) {
            int position = getAdapterPosition();
            if (position < 0 || position >= items.size()) {
                return;
            }
            if (clickListener != null) {
                clickListener.onItemClick(v, position, items.get(position));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, DeviceTypeInfo typeInfo);
    }
}
