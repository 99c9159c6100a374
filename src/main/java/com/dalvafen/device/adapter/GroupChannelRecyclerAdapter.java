package com.dalvafen.device.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.GroupChannelInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一台设备的通道（缩略图、通道号、是否选中）。点一个通道切换选中，选中前问 OnItemChooseListener.onItemChoose
 * （返回 false 时不选中）。
 */
public class GroupChannelRecyclerAdapter extends RecyclerView.Adapter<GroupChannelRecyclerAdapter.ChannelHolder> {

    public interface OnItemChooseListener {
        /**
         * 设备行展开或收起
         *
         * @param position 设备行
         * @param choosed  true：展开
         */
        void onChooseStateChanged(int position, boolean choosed);

        /**
         * 选中或取消一个通道之前
         *
         * @param chooseCount 这次操作之后选中的通道总数
         * @return false：不允许这次操作
         */
        boolean onItemChoose(View item, GroupChannelInfo channelInfo, int chooseCount);
    }

    /**
     * 全部设备里已选中的通道数
     */
    public interface CheckedCounter {
        int checkedCount();
    }

    private final Context context;
    private final List<GroupChannelInfo> channels = new ArrayList<>();
    private final CheckedCounter counter;
    private OnItemChooseListener listener;

    public GroupChannelRecyclerAdapter(Context context, CheckedCounter counter) {
        this.context = context;
        this.counter = counter;
    }

    public void setOnItemChooseListener(OnItemChooseListener listener) {
        this.listener = listener;
    }

    public void setData(List<GroupChannelInfo> data) {
        channels.clear();
        if (data != null) {
            channels.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelHolder(LayoutInflater.from(context).inflate(R.layout.item_group_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelHolder holder, int position) {
        GroupChannelInfo info = channels.get(position);
        holder.channelTv.setText(String.valueOf(info.getChannel() + 1));
        holder.checkIv.setVisibility(info.isChecked() ? View.VISIBLE : View.INVISIBLE);
        if (!TextUtils.isEmpty(info.getThumbPath()) && new File(info.getThumbPath()).exists()) {
            holder.thumbIv.setImageBitmap(BitmapFactory.decodeFile(info.getThumbPath()));
        } else {
            holder.thumbIv.setImageResource(R.mipmap.v);
        }
        holder.itemView.setOnClickListener(v -> toggle(v, info, holder.getAdapterPosition()));
    }

    private void toggle(View view, GroupChannelInfo info, int position) {
        int count = counter.checkedCount() + (info.isChecked() ? -1 : 1);
        if (listener != null && !listener.onItemChoose(view, info, count)) {
            return;
        }
        info.setChecked(!info.isChecked());
        if (info.isChecked()) {
            info.writeIndex();
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        final ImageView thumbIv;
        final TextView channelTv;
        final ImageView checkIv;

        ChannelHolder(View itemView) {
            super(itemView);
            thumbIv = itemView.findViewById(R.id.iv_group_channel_thumb);
            channelTv = itemView.findViewById(R.id.tv_group_channel_number);
            checkIv = itemView.findViewById(R.id.iv_group_channel_check);
        }
    }
}
