/*
 * Lists recorded cloud clips. Each row shows the time decoded from the object key and, when
 * channel credentials are present, a thumbnail loaded with Glide from a signed URL. Every row uses
 * the one view type given to the constructor, which chooses both the layout and whether the date
 * is shown. Tapping a row calls the click listener and marks that clip as playing, clearing the
 * previous one. Those changes go out as payload notifications, which the three-argument
 * onBindViewHolder handles by recoloring only the time text.
 */
package com.bradelor.moduleperson.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.pojo.MyOSSObjectSummary;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CloudRecordRecycleAdapter extends RecyclerView.Adapter {

    private static final int COLOR_PLAYING = R.color.r;
    private static final int COLOR_NORMAL = R.color.D;
    private static final int COLOR_SECONDARY = R.color.H;
    private Context context;
    private List<MyOSSObjectSummary> summaries;
    private int viewType;
    private StsChannelInfo stsChannelInfo;
    /**
     * Changed only in onClickItem; nothing else resets it.
     */
    private int playingPosition = -1;
    /**
     * Milliseconds added to each time parsed from a key before it is formatted.
     */
    private long timeOffset;

    public CloudRecordRecycleAdapter(Context context, List<MyOSSObjectSummary> summaries, int viewType, StsChannelInfo stsChannelInfo, long timeOffset) {
        this.context = context;
        this.summaries = summaries;
        this.viewType = viewType;
        this.stsChannelInfo = stsChannelInfo;
        this.timeOffset = timeOffset;
    }

    @Override
    public int getItemCount() {
        return summaries.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    private String formatTime(String objectKey) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        long time = 0;
        // Takes the file name between the last '/' and the last '.', then joins its text before
        // the first '_' with its text after the last '_'. For example, 'dir/A_x_B.m3u8' gives
        // 'AB', which must then parse as yyyyMMddHHmmss.
        String oldString = objectKey.substring(objectKey.lastIndexOf("/") + 1,objectKey.lastIndexOf("."));
        String newString;
        newString = oldString.substring(0,oldString.indexOf("_"))+ oldString.substring(oldString.lastIndexOf("_") + 1,oldString.length());

        // If parsing fails, the stack trace is printed and time stays 0, so the epoch instant is
        // formatted with no offset added.
        try {
            date = simpleDateFormat.parse(newString);
            time = date.getTime();
            time += timeOffset;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // View type 1 shows only HH:mm:ss; any other type puts the yyyy-MM-dd date on a line above
        // the time.
        return viewType == 1 ? timeFormat.format(time) : dateFormat.format(time) + "\n" + timeFormat.format(time);
    }

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        View view;
        // Type 1 and any unknown type share one layout and type 0 has its own; both layouts must
        // contain the ids RecordHolder binds.
        if (itemType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.X0, viewGroup, false);
            return new RecordHolder(view);
        } else if (itemType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.Y0, viewGroup, false);
            return new RecordHolder(view);
        }
        return new RecordHolder(LayoutInflater.from(context).inflate(R.layout.X0, viewGroup, false));
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MyOSSObjectSummary summary = summaries.get(i);
        RecordHolder holder = ((RecordHolder) viewHolder);
        holder.mTimeTv.setText(formatTime(summary.getOssObjectSummary().getKey()));
        // Playing rows always get the playing color. Otherwise only types 1 and 0 set a color, so
        // a row of another type keeps whatever color its recycled view had.
        if (summary.isPlaying()) {
            holder.mTimeTv.setTextColor(context.getResources().getColor(COLOR_PLAYING));
        } else {
            if (this.viewType == 1) {
                holder.mTimeTv.setTextColor(context.getResources().getColor(COLOR_SECONDARY));
            } else if (this.viewType == 0)
                holder.mTimeTv.setTextColor(context.getResources().getColor(COLOR_NORMAL));
        }

        // Without channel credentials no thumbnail is requested and the image view keeps what the
        // recycled view showed. The thumbnail key is the clip key with 'm3u8' replaced by 'jpg'.
        if (stsChannelInfo == null) return;
        Glide.with(context)
                .load(ApiManager.peekInstance()
                        .getCloudApi()
                        .buildStsUrl(context, stsChannelInfo, summary.getOssObjectSummary().getKey().replace("m3u8", "jpg")))
                .apply(new RequestOptions().centerCrop())
                .into(holder.mSpanShotIv);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull List list) {
        // An empty payload list means a full bind. Any payload, such as the one onClickItem sends,
        // only refreshes the text color, so the key is not reparsed and the thumbnail is not
        // reloaded.
        if (list.isEmpty()) {
            onBindViewHolder(viewHolder, i);
        } else {
            MyOSSObjectSummary summary = summaries.get(i);
            RecordHolder holder = ((RecordHolder) viewHolder);
            if (summary.isPlaying()) {
                holder.mTimeTv.setTextColor(context.getResources().getColor(COLOR_PLAYING));
            } else {
                if (this.viewType == 1) {
                    holder.mTimeTv.setTextColor(context.getResources().getColor(COLOR_SECONDARY));
                } else if (this.viewType == 0)
                    holder.mTimeTv.setTextColor(context.getResources().getColor(COLOR_NORMAL));
            }
        }
    }

    public class RecordHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.n9)
        ImageView mSpanShotIv;
        @BindView(R2.id.A8)
        TextView mTimeTv;

        public RecordHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R2.id.G5)
        void onClickItem(View view) {
            // The listener runs before the playing state moves, so during its call playingPosition
            // still names the previous row.
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
            // Clearing the old row and setting the new one through targeted notifications keeps a
            // single row playing. playingPosition starts at -1, when nothing plays.
            if (playingPosition != this.getAdapterPosition()) {
                if (playingPosition != -1) {
                    summaries.get(playingPosition).setPlaying(false);
                    notifyItemChanged(playingPosition, "velra");
                }
                summaries.get(getAdapterPosition()).setPlaying(true);
                notifyItemChanged(this.getAdapterPosition(), "velra");
            }
            // Tapping the row that already plays sends no notification; the same index is simply
            // stored again.
            playingPosition = this.getAdapterPosition();
        }
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
