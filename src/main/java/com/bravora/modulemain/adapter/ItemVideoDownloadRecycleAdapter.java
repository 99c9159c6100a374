/*
 * Shows recording entries as cells with a start time, a duration, a thumbnail and a download or
 * selection state. setItems copies the entries into the adapter's own list. Each full bind fills
 * in the time and the motion icon, then uses the record type to choose URL-thumbnail or local-file
 * styling. updateItemState then sets which of the tag, select and progress views are visible.
 * Binds that carry a non-empty payload rerun only that state step. Clicks reach the listener only
 * while select mode is on. setItems and setSelectMode only change stored fields and make no notify
 * call.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.bravora.modulemain.widget.DownloadProgressImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ItemVideoDownloadRecycleAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<RecordItemInfoV3> items = null;
    private boolean selectMode;

    private OnItemClickListener itemClickListener;

    public ItemVideoDownloadRecycleAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Takes milliseconds and formats them in GMT, so the result does not depend on the device's
     * time zone. For example, 3661000 gives "01:01:01". HH wraps at 24 hours, so 90000000 gives
     * "01:00:00".
     */
    private String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * Takes seconds and splits them into whole minutes and remaining seconds. 45 gives 45", 120
     * gives 2', and 125 gives 2'5". A duration of 0 takes the first branch and gives 0".
     */
    private String formatDuration(int duration) {
        StringBuffer recordPeriod = new StringBuffer();
        int min = duration / 60;
        int sec = duration % 60;
        if (0 == min) {
            recordPeriod.append("%1$d\"");
            return String.format(recordPeriod.toString(), sec);
        } else if (0 == sec) {
            recordPeriod.append("%1$d'");
            return String.format(recordPeriod.toString(), min);
        } else {
            recordPeriod.append("%1$d'%2$d\"");
            return String.format(recordPeriod.toString(), min, sec);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemVideoDownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.E4, parent, false);
        return new ItemVideoDownloadHolder(itemView);
    }

    /**
     * The list is cleared first, so a null or empty argument leaves the adapter with no items. The
     * entries are added to the adapter's own list, so later adds or removes on the caller's list
     * do not change it.
     */
    public void setItems(List<RecordItemInfoV3> items) {
        this.items.clear();
        if (null == items || 0 == items.size()) {
            return;
        }
        this.items.addAll(items);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public class ItemVideoDownloadHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.wi)
        ImageView motionDetectionIv;

        @BindView(R2.id.Bi)
        ImageView mThumIv;
        @BindView(R2.id.xi)
        DownloadProgressImageView mProgressIv;
        @BindView(R2.id.yi)
        ImageView mSelectIv;
        @BindView(R2.id.zi)
        TextView mSelectTv;
        @BindView(R2.id.Ai)
        ImageView mTagIv;
        @BindView(R2.id.Ci)
        TextView mTimeTv;
        @BindView(R2.id.vi)
        TextView mDurationTv;
        @BindView(R2.id.jg)
        FrameLayout mItemLayout;

        public ItemVideoDownloadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.jg)
        void onClickSelect(View view) {
            // Outside select mode, taps are ignored completely. getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1) while the holder is being removed, and that value is
            // passed on unchecked.
            if (!selectMode)
                return;

            int position = getAdapterPosition();

            if (null != itemClickListener) {
                itemClickListener.onItemClick(view, position);
            }
        }
    }

    /**
     * The duration comes from getDuration here, while local records compute it from their end and
     * start times. When there is no thumbnail URL, the solid colour is used directly instead of
     * loading an image.
     */
    private void bindNetworkRecord(RecordItemInfoV3 item, ItemVideoDownloadHolder holder) {
        int duration = item.getDuration();
        holder.mDurationTv.setText(formatDuration(duration));
        holder.mDurationTv.setBackgroundResource(R.drawable.x0);
        holder.mTimeTv.setBackgroundResource(R.drawable.x0);

        if (!TextUtils.isEmpty(item.getThumbnail())) {
            Glide.with(context)
                    .load(item.getThumbnail())
                    .apply(new RequestOptions().placeholder(
                            new ColorDrawable(context.getResources().getColor(R.color.Z))
                    ))
                    .into(holder.mThumIv);
        } else {
            holder.mThumIv.setImageResource(R.color.Z);
        }
    }

    /**
     * The duration is endTime minus startTime; for example, start 100 and end 160 give 60, which
     * shows as 1'. The select icon is tinted grey, and the time and duration backgrounds are
     * removed. updateItemState puts those backgrounds back for downloaded local records.
     */
    private void bindLocalRecord(RecordItemInfoV3 item, ItemVideoDownloadHolder holder) {
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(
                Color.parseColor("#999999"),
                PorterDuff.Mode.SRC_ATOP
        );
        holder.mSelectIv.setColorFilter(colorFilter);
        holder.mTimeTv.setTextColor(context.getResources().getColor(R.color.w0));
        int duration = item.getEndTime() - item.getStartTime();
        holder.mDurationTv.setText(formatDuration(duration));
        holder.mDurationTv.setTextColor(context.getResources().getColor(R.color.h0));
        holder.mDurationTv.setBackground(null);
        holder.mTimeTv.setBackground(null);

        Glide.with(context)
                .load(item.getLocalPath())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.E0)
                        .centerCrop())
                .into(holder.mThumIv);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemVideoDownloadHolder h = (ItemVideoDownloadHolder) holder;
        RecordItemInfoV3 item = items.get(position);

        // startTime is treated as seconds and converted to milliseconds. The 1000L operand keeps
        // the product in long arithmetic, so large values do not overflow int.
        h.mTimeTv.setText(formatTime(item.getStartTime() * 1000L));
        // Type 1 selects one motion icon; every other type gets the other one.
        h.motionDetectionIv.setImageResource(item.getType() == 1 ? R.mipmap.H0: R.mipmap.G0);
        // record type 0: thumbnail-backed record, 1: locally stored record
        if (item.getRecordType() == 0) {
            bindNetworkRecord(item, h);
        } else if (item.getRecordType() == 1) {
            bindLocalRecord(item, h);
        }
        // Record types other than 0 and 1 skip both helpers, so a recycled holder keeps the
        // thumbnail and styling from its previous item. The state step still runs for every item.
        updateItemState(item, h);
    }

    /**
     * A downloaded item shows only the tag view. A pending item shows either the select icon or,
     * once selected, its download index with the progress view. Every branch sets all four views'
     * visibility, so recycled holders never keep stale visibility.
     */
    public void updateItemState(RecordItemInfoV3 item, ItemVideoDownloadHolder holder) {
        if (item.isDownloaded()) {
            holder.mTagIv.setVisibility(View.VISIBLE);
            holder.mSelectIv.setVisibility(View.GONE);
            holder.mSelectTv.setVisibility(View.GONE);
            holder.mProgressIv.setVisibility(View.GONE);

            if (item.getRecordType() == 1) {
                holder.mTimeTv.setTextColor(context.getResources().getColor(R.color.g1));
                holder.mDurationTv.setTextColor(context.getResources().getColor(R.color.g1));
                holder.mDurationTv.setBackgroundResource(R.drawable.x0);
                holder.mTimeTv.setBackgroundResource(R.drawable.x0);
            }
        } else {
            holder.mTagIv.setVisibility(View.GONE);
            if (!item.isSelected()) {
                holder.mSelectTv.setVisibility(View.GONE);
                holder.mSelectIv.setVisibility(View.VISIBLE);
                holder.mProgressIv.setVisibility(View.GONE);
            } else {
                holder.mSelectTv.setVisibility(View.VISIBLE);
                // Concatenating with "" passes a String, because setText with a bare int would
                // treat the number as a string resource id.
                holder.mSelectTv.setText(item.getDownloadIndex() + "");
                holder.mSelectIv.setVisibility(View.GONE);
                holder.mProgressIv.setVisibility(View.VISIBLE);
                // A progress of 0 or less leaves the progress view's current value untouched.
                if (item.getDownloadProcess() > 0) {
                    holder.mProgressIv.setProgressValue(item.getDownloadProcess());
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        ItemVideoDownloadHolder h = (ItemVideoDownloadHolder) holder;
        // A non-empty payload list triggers only the state refresh; the payload contents are never
        // inspected.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            updateItemState(items.get(position), h);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }
}
