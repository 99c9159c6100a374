/*
 * Shows a queue of records being downloaded. Only the row at position 0 is treated as active;
 * every other row shows a waiting status. A full bind draws the thumbnail, duration, start time,
 * check icon and progress bar. A payload bind redraws less: "update_check" refreshes only the
 * check icon, and any other payload refreshes the progress bar and speed or status text on row 0.
 * Tapping a row's select view flips that item's checked flag, triggers the "update_check" rebind,
 * then reports the position to the listener. replaceItems swaps the contents without notifying
 * RecyclerView, so the caller decides how to refresh.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.bravora.modulemain.widget.DownloadProgressBar;
import com.bravora.modulesrc.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class VideoDownloadProgressAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RecordItemInfoV3> items;
    /**
     * Both bind paths use this pair, so the full and partial redraws of the check icon always
     * agree.
     */
    private static final int checkedIconRes = R.mipmap.cb;
    private static final int uncheckedIconRes = R.mipmap.Q;

    public VideoDownloadProgressAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * May stay null. A click then only toggles the item.
     */
    private OnItemSelectListener selectListener;

    /**
     * The formatter is pinned to GMT so the clock text is read straight from the raw value with no
     * local offset. For example, 3,661,000 ms gives "01:01:01".
     */
    private String formatTime(long time) {
        //初始化Formatter的转换格式。
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(new Date(time));
    }

    /**
     * Converts seconds to minutes marked ' and seconds marked ", dropping a zero part. 45 gives
     * 45", 120 gives 2', 125 gives 2'5" (seconds are not zero-padded), and 0 gives 0".
     */
    private String formatDuration(int duration) {
        StringBuffer buffer = new StringBuffer();
        int min = duration / 60;
        int sec = duration % 60;
        if (min == 0) {
            buffer.append("%1$d\"");
            return String.format(buffer.toString(), sec);
        } else if (sec == 0) {
            buffer.append("%1$d'");
            return String.format(buffer.toString(), min);
        } else {
            buffer.append("%1$d'%2$d\"");
            return String.format(buffer.toString(), min, sec);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, so changes made through it reach the adapter without any RecyclerView
     * notification.
     */
    public List<RecordItemInfoV3> getItems() {
        return items;
    }

    @NonNull
    @Override
    public VideoDownloadProgressAdapter.VideoDownloadProgressItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.g1, parent, false);
        return new VideoDownloadProgressItemHolder(view);
    }

    /**
     * The index must be in range, or List.remove throws IndexOutOfBoundsException.
     * notifyItemRemoved lets RecyclerView animate just that row.
     */
    public void removeItem(int index) {
        items.remove(index);
        notifyItemRemoved(index);
    }

    public void removeItems(List<RecordItemInfoV3> list) {
        for (RecordItemInfoV3 item : list) {
            // The index is read before removal so the notification names the row the item
            // occupied. Each later lookup runs against the already shortened list, which keeps the
            // positions consistent. indexOf matches by equals and finds the first hit.
            int index = items.indexOf(item);
            items.remove(item);
            notifyItemRemoved(index);
        }
    }

    /**
     * A null or empty list leaves the adapter empty.
     */
    public void replaceItems(List<RecordItemInfoV3> list) {
        items.clear();
        if (list != null && list.size() != 0) {
            items.addAll(list);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates this holder type.
        VideoDownloadProgressItemHolder itemHolder = (VideoDownloadProgressItemHolder) holder;
        RecordItemInfoV3 item = items.get(position);
        itemHolder.progressItemTitle.setText(ResourceIds.progressItemTitleText);
        // On the active row, download result 1 shows "0KB/S" for record type 1 (the speed is
        // filled in later by payload binds) or the downloading text otherwise. Result 3 shows the
        // failed text in a different colour.
        if (position == 0) {
            if (item.getDownloadResult() == 1) {
                if (item.getRecordType() == 1) {
                    itemHolder.progressItemStatus.setText("0KB/S");
                } else {
                    itemHolder.progressItemStatus.setText(ResourceIds.downloadingStatusText);
                }
                itemHolder.progressItemStatus.setTextColor(context.getResources().getColor(R.color.b1));
            } else if (item.getDownloadResult() == 3) {
                itemHolder.progressItemStatus.setText(ResourceIds.downloadFailedStatusText);
                itemHolder.progressItemStatus.setTextColor(context.getResources().getColor(R.color.D));
            }
        } else {
            itemHolder.progressItemStatus.setText(ResourceIds.waitingStatusText);
        }
        // Duration is in seconds. Type 0 uses the stored value, type 1 derives it from its start
        // and end times, and any other type keeps 0, shown as 0".
        int duration = 0;
        if (item.getRecordType() == 0) {
            duration = item.getDuration();
            if (!TextUtils.isEmpty(item.getThumbnail())) {
                Glide.with(context).load(item.getThumbnail()).apply(new RequestOptions().placeholder(new ColorDrawable(context.getResources().getColor(R.color.Z)))).into(itemHolder.mThumIv);
            } else {
                itemHolder.mThumIv.setImageResource(R.color.Z);
            }
        } else if (item.getRecordType() == 1) {
            itemHolder.mTimeTv.setTextColor(context.getResources().getColor(R.color.w0));
            itemHolder.mDurationTv.setTextColor(context.getResources().getColor(R.color.h0));
            // Start 100 and end 190 give 90 seconds, shown as 1'30".
            duration = item.getEndTime() - item.getStartTime();
            Glide.with(context).load(item.getLocalPath()).apply(new RequestOptions().placeholder(R.mipmap.E0).centerCrop()).into(itemHolder.mThumIv);
        }
        itemHolder.motionDetectionIv.setImageResource(item.getType() == 1 ? R.mipmap.H0 : R.mipmap.G0);
        itemHolder.mDurationTv.setText(formatDuration(duration));
        // The start time is in seconds. The long literal keeps the multiplication in long
        // arithmetic, so large values do not overflow int. A start of 3600 becomes 3,600,000 ms
        // and shows "01:00:00".
        itemHolder.mTimeTv.setText(formatTime(item.getStartTime() * 1000L));
        itemHolder.itemSelectIv.setImageResource(item.isChecked() ? checkedIconRes : uncheckedIconRes);
        itemHolder.horizontalView.setProgressValue(item.getDownloadProcess());

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        VideoDownloadProgressItemHolder itemHolder = (VideoDownloadProgressItemHolder) holder;
        // An empty payload list means a plain notifyItemChanged, so the whole row is redrawn.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        RecordItemInfoV3 item = items.get(position);
        // Only the first payload is examined. If RecyclerView merges several pending payloads, the
        // later ones are not acted on.
        if (payloads.get(0).equals("update_check")) {
            itemHolder.itemSelectIv.setImageResource(item.isChecked() ? checkedIconRes : uncheckedIconRes);
        } else if (position == 0) {
            itemHolder.horizontalView.setProgressValue(item.getDownloadProcess());
            if (item.getRecordType() == 1) {
                long speed = item.getDownloadSpeed();
                // Integer division picks the unit. 1,572,864 gives mbSpeed 1 and shows "1MB/S",
                // while 524,288 gives mbSpeed 0 and shows "512KB/S".
                long mbSpeed = speed / (1024 * 1024);
                if (mbSpeed >= 1) {
                    itemHolder.progressItemStatus.setText(mbSpeed + "MB/S");
                } else {
                    itemHolder.progressItemStatus.setText((speed / 1024) + "KB/S");
                }
            } else {
                if (position == 0)
                    itemHolder.progressItemStatus.setText(ResourceIds.downloadingStatusText);
            }
        }
    }

    /**
     * The holder is an inner class so its click handler can reach the adapter's items, listener
     * and notify methods.
     */
    public class VideoDownloadProgressItemHolder extends RecyclerView.ViewHolder {
        @BindView(6788)
        ImageView mThumIv;
        @BindView(6783)
        ImageView motionDetectionIv;
        @BindView(6789)
        TextView mTimeTv;
        @BindView(6782)
        TextView mDurationTv;
        @BindView(8028)
        TextView progressItemTitle;
        @BindView(8027)
        TextView progressItemStatus;
        @BindView(6422)
        DownloadProgressBar horizontalView;
        @BindView(6737)
        ImageView itemSelectIv;

        public VideoDownloadProgressItemHolder(@NonNull View itemView) {
            super(itemView);
            // This creates the generated binding, which fills the fields and wires the select
            // click.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(6636)
        void onClickSelect(View view) {
            // getAdapterPosition returns -1 while the holder is removed or awaiting layout, and
            // such clicks are ignored.
            int pos = getAdapterPosition();
            if (pos >= 0) {
                boolean checked = items.get(pos).isChecked();
                items.get(pos).setChecked(!checked);
                // The "update_check" payload routes to the partial bind, so only the check icon is
                // redrawn.
                notifyItemChanged(pos, "update_check");
                if (selectListener != null) {
                    selectListener.onItemSelected(view, pos);
                }
            }
        }
    }

    /**
     * Receives the clicked view and the item's adapter position after its checked flag has already
     * been flipped.
     */
    public interface OnItemSelectListener {
        void onItemSelected(View view, int pos);
    }
}
