/*
 * Shows local images and videos as rows of thumbnails loaded by Glide, with a duration badge on
 * videos and a check icon for selectable entries. Rows come from resourceList, which
 * setResourceList replaces. A click goes through ItemResourceHolder.onClickSelect, which flips the
 * entry's checked flag when the adapter's selectMode is on and then reports the position to
 * OnItemClickListener. A flip redraws the row with a "selectChanged" payload, so the payload
 * overload of onBindViewHolder swaps only the check icon and leaves the thumbnail alone. Icon
 * visibility follows each entry's own isSelectMode, not the adapter flag.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.pojo.LocalResourceInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ItemLocalResourceRecycleAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LocalResourceInfo> resourceList;
    /**
     * Read only when a row is clicked, to decide whether the tap flips the checked state; binding
     * does not consult it.
     */
    private boolean selectMode;

    private static final int checkedIconRes = R.mipmap.ic_resource_checked;
    private static final int uncheckedIconRes = R.mipmap.ic_resource_unchecked;

    public ItemLocalResourceRecycleAdapter(Context context){
        this.context = context;
        this.resourceList = new ArrayList<>();
    }

    /**
     * Turns milliseconds into "MM:SS", or "HH:MM:SS" from one hour up, dropping the sub-second
     * remainder. Example: 3,725,000 ms becomes 3725 s, which is minute 62 and second 5, then hour
     * 1 and minute 2, giving "01:02:05". 65,000 ms gives "01:05".
     */
    private String formatDuration(long duration){
        DecimalFormat df = new DecimalFormat("00");

        duration = duration/1000;

        int minute = (int) (duration / 60);
        int second = (int) (duration % 60);

        if(minute>=60){
            int hour = minute/60;
            minute = minute%60;
            return df.format(hour) + ":" + df.format(minute) + ":" +df.format(second);
        }else {
            return df.format(minute) + ":" + df.format(second);
        }
    }

    @Override
    public int getItemCount() {
        return resourceList.size();
    }

    @Override
    public ItemResourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_local_resource, parent, false);
        return new ItemResourceHolder(view);
    }

    /**
     * Copies the entries into the adapter's own list, so later edits to the caller's list are not
     * seen here. A null or empty argument leaves the adapter empty. No notify method is called.
     */
    public void setResourceList(List<LocalResourceInfo> list){
        resourceList.clear();
        if(list == null || list.size() == 0){
            return;
        }
        resourceList.addAll(list);
    }

    /**
     * Only stores the flag; it takes effect on the next click.
     */
    public void setSelectMode(boolean selectMode){
        this.selectMode = selectMode;
    }


    public class ItemResourceHolder extends RecyclerView.ViewHolder{
        @BindView(R2.id.thumb_iv)
        ImageView mThumIv;
        @BindView(R2.id.video_msg_ll)
        LinearLayout mVideoMsgLl;
        @BindView(R2.id.select_iv)
        ImageView mSelectIv;
        @BindView(R2.id.video_duration_tv)
        TextView mDurationTv;

        public ItemResourceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reads getAdapterPosition for both the toggle and the callback. The listener is called
         * whether or not select mode is on, and after the flag has already flipped.
         */
        @OnClick(R2.id.resource_item_view)
        void onClickSelect(View view){
            if(selectMode){
                resourceList.get(getAdapterPosition()).setChecked(!resourceList.get(getAdapterPosition()).isChecked());
                // The non-null payload makes RecyclerView call the three-argument onBindViewHolder
                // with a non-empty list, so only the icon is refreshed.
                notifyItemChanged(getAdapterPosition(), "selectChanged");
            }

            if(listener != null){
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * May be null; clicks then only flip selection.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Full bind. The check icon is shown only when the entry reports select mode. The duration
     * overlay is shown only for non-images. The thumbnail is center-cropped and uses the
     * resource_thumb_bg color as both placeholder and error image.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        ItemResourceHolder holder = (ItemResourceHolder) viewholder;
        LocalResourceInfo info = resourceList.get(position);

        if (info.isSelectMode()) {
            holder.mSelectIv.setVisibility(View.VISIBLE);
            holder.mSelectIv.setImageResource(info.isChecked() ? checkedIconRes : uncheckedIconRes);
        } else {
            holder.mSelectIv.setVisibility(View.GONE);
        }

        if (info.isImage()) {
            holder.mVideoMsgLl.setVisibility(View.GONE);
        } else {
            holder.mVideoMsgLl.setVisibility(View.VISIBLE);
            holder.mDurationTv.setText(formatDuration(info.getVideoDuration()));
        }

        holder.mVideoMsgLl.setVisibility(info.isImage() ? View.GONE : View.VISIBLE);
        
        Glide.with(context).load(info.getFilePath()).apply(new RequestOptions().
                error(R.color.resource_thumb_bg).placeholder(R.color.resource_thumb_bg).centerCrop()).into( holder.mThumIv);
    }

    /**
     * An empty payload means a full rebind. Any non-empty payload, not only "selectChanged",
     * refreshes just the check icon from the current checked flag and leaves visibility and
     * thumbnail unchanged.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                 List payloads) {
        ItemResourceHolder itemHolder = (ItemResourceHolder) holder;
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            itemHolder.mSelectIv.setImageResource(resourceList.get(position).isChecked() ? checkedIconRes :uncheckedIconRes);
        }
    }
}
