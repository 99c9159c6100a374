package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.DeviceTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加方式列表：每种设备一格（图片、名称、说明）。columns 列时图片宽为整行宽除以列数减去间距，
 * 高按 setScale 的宽高比，或 setImageSize 给的高（dp）。点一格回调 onDeviceTypeClick。
 */
public class DeviceTypeRecyclerAdapter2 extends RecyclerView.Adapter<DeviceTypeRecyclerAdapter2.TypeHolder> {

    public interface OnItemClickListener {
        void onDeviceTypeClick(View view, int position, DeviceTypeInfo info);
    }

    private final Context context;
    private final int columns;
    private final int space;
    private final List<DeviceTypeInfo> items = new ArrayList<>();
    private OnItemClickListener listener;
    private float scale;
    private int imageSize;

    public DeviceTypeRecyclerAdapter2(Context context, int columns, int space) {
        this.context = context;
        this.columns = Math.max(1, columns);
        this.space = space;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addItem(DeviceTypeInfo info) {
        items.add(info);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * 图片宽高比（宽 / 高）
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * 图片高（dp）
     */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(context).inflate(R.layout.item_device_type, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        DeviceTypeInfo info = items.get(position);
        if (info.getImgId() != 0) {
            holder.imageIv.setImageResource(info.getImgId());
        }
        if (info.getTextId() != 0) {
            holder.nameTv.setText(info.getTextId());
        }
        if (info.getDescriptionId() != 0) {
            holder.descriptionTv.setText(info.getDescriptionId());
            holder.descriptionTv.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionTv.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams lp = holder.imageIv.getLayoutParams();
        int width = context.getResources().getDisplayMetrics().widthPixels / columns - space * 2;
        if (imageSize > 0) {
            lp.height = (int) (imageSize * context.getResources().getDisplayMetrics().density);
        } else if (scale > 0) {
            lp.height = (int) (width / scale);
        }
        holder.imageIv.setLayoutParams(lp);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeviceTypeClick(v, holder.getAdapterPosition(), info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        final ImageView imageIv;
        final TextView nameTv;
        final TextView descriptionTv;

        TypeHolder(View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.iv_device_type_image);
            nameTv = itemView.findViewById(R.id.tv_device_type_name);
            descriptionTv = itemView.findViewById(R.id.tv_device_type_description);
        }
    }
}
