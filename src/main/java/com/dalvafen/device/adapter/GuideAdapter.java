package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.GuideItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：一页一张图和一段说明，点一页回调 onGuideItemClick。
 */
public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideHolder> {

    public interface OnGuideItemClickListener {
        void onGuideItemClick(int position, GuideItemInfo itemInfo);
    }

    private final Context context;
    private final List<GuideItemInfo> items = new ArrayList<>();
    private OnGuideItemClickListener listener;

    public GuideAdapter(Context context) {
        this.context = context;
    }

    public void setOnGuideItemClickListener(OnGuideItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<GuideItemInfo> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public GuideHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuideHolder(LayoutInflater.from(context).inflate(R.layout.item_guide_page, parent, false));
    }

    @Override
    public void onBindViewHolder(GuideHolder holder, int position) {
        GuideItemInfo info = items.get(position);
        if (info.getImageId() != 0) {
            holder.imageIv.setImageResource(info.getImageId());
        }
        if (info.getTextId() != 0) {
            holder.textTv.setText(info.getTextId());
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGuideItemClick(holder.getAdapterPosition(), info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class GuideHolder extends RecyclerView.ViewHolder {
        final ImageView imageIv;
        final TextView textTv;

        GuideHolder(View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.iv_guide_page_image);
            textTv = itemView.findViewById(R.id.tv_guide_page_text);
        }
    }
}
