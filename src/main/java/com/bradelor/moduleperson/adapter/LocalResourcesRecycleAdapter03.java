/*
 * Backs a grid of local images and videos, showing a Glide thumbnail for each cell plus a duration
 * strip for videos and a check icon while selection mode is on. The adapter owns a private copy of
 * the items, the selectMode flag and a running selectedCount. setSelectMode, selectAll and a cell
 * click change the items' checked and selectMode flags, then call notifyItemChanged with the
 * payload "tahlia". The payload overload of onBindViewHolder handles that payload by redrawing
 * only the check icon, so the thumbnail is not reloaded. The cell size is worked out once in the
 * constructor from the screen width and the span count.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.pojo.LocalResourceInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 本地资源适配器
 * </pre>
 */
public class LocalResourcesRecycleAdapter03 extends RecyclerView.Adapter {
    /**
     * Gap between cells, used both as a pixel value and in the cell width calculation.
     */
    private static final int spacingRes = R.dimen.g;
    private static final int checkedIcon = R.mipmap.J0;
    private static final int uncheckedIcon = R.mipmap.r0;

    /**
     * Pixel width of each cell. Holders read it when they are created, so a different span count
     * needs a new adapter.
     */
    private int itemSize;
    private int spacing;
    private Context context;
    private List<LocalResourceInfo> items;
    private boolean selectMode;
    /**
     * Counter of checked items that is kept up step by step and never recounted from items.
     * Clicks, selectAll, setSelectMode and resetSelectedCount are the only writers.
     */
    private int selectedCount;
    private OnItemClickListener itemClickListener;

    public LocalResourcesRecycleAdapter03(Context context, int spanCount) {
        this.context = context;
        items = new ArrayList<>();
        selectMode = false;
        selectedCount = 0;

        spacing = context.getResources().getDimensionPixelSize(spacingRes);
        // Leaves spanCount + 1 gaps across the screen and splits the rest evenly, with integer
        // division dropping any remainder. For example, width 1080, 3 columns and a spacing of 12
        // give (1080 - 48) / 3 = 344.
        itemSize = (context.getResources().getDisplayMetrics().widthPixels - (spanCount + 1) * spacing) / spanCount;
    }

    /**
     * Turns milliseconds into two-digit hours, minutes and seconds. For example, 3725000 ms is
     * 3725 s, giving seconds 5 and 62 total minutes, which become hours 1 and minutes 2, so
     * "01:02:05". Hours above 99 print with more digits.
     */
    private String formatDuration(long duration) {
        DecimalFormat formatter = new DecimalFormat("00");
        int seconds = (int) (duration / 1000 % 60);
        int mins = (int) (duration / 1000 / 60);
        int hours = mins / 60;
        mins %= 60;

        return formatter.format(hours) + ":" + formatter.format(mins) + ":" + formatter.format(seconds);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live internal list, so changes made through it bypass the adapter's
     * notifications.
     */
    public List<LocalResourceInfo> getItems() {
        return items;
    }

    @NonNull
    @Override
    public ResourceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.L0, parent, false);
        return new ResourceHolder(itemView);
    }

    /**
     * Only zeroes the counter; the items' checked flags stay as they were.
     */
    public void resetSelectedCount() {
        selectedCount = 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ResourceHolder rh = (ResourceHolder) holder;
        final LocalResourceInfo localResourceInfo = items.get(position);

        // The same color is used as placeholder and error image, and centerCrop fills the cell.
        Glide.with(context)
                .load(localResourceInfo.getFilePath())
                .apply(new RequestOptions().error(R.color.m).placeholder(R.color.m).centerCrop())
                .into(rh.mMipBgIv);

        // The full bind reads the adapter's selectMode, while the payload bind reads each item's
        // own flag. setSelectMode and selectAll set both together.
        rh.mEditIv.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        rh.mEditIv.setImageResource(localResourceInfo.isChecked() ? checkedIcon : uncheckedIcon);
        // Both branches set visibility, because recycled holders may still carry the previous
        // item's state.
        if (localResourceInfo.isImage()) {
            rh.mVideoMsgLl.setVisibility(View.GONE);
        } else {
            rh.mVideoMsgLl.setVisibility(View.VISIBLE);
            rh.mDurationTv.setText(formatDuration(localResourceInfo.getVideoDuration()));
        }
    }

    /**
     * Outside selection mode this changes nothing and returns 0. Otherwise it checks or unchecks
     * every item and sets the count to the list size or 0, which it also returns.
     */
    public int selectAll(boolean isSelectAll) {
        if (!selectMode) {
            return 0;
        }

        for (int i = 0; i < items.size(); i++) {
            LocalResourceInfo resourceInfo = items.get(i);
            resourceInfo.setSelectMode(selectMode);
            resourceInfo.setChecked(isSelectAll);
            // The non-empty payload sends this cell down the light bind path, which touches only
            // the check icon.
            notifyItemChanged(i, "tahlia");
        }
        selectedCount = isSelectAll ? items.size() : 0;
        return selectedCount;
    }

    /**
     * A null argument leaves the current list in place. No notify is sent here, so the caller must
     * refresh the view.
     */
    public void setItems(List<LocalResourceInfo> items) {
        if (null != items) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    /**
     * Entering selection mode clears every check. Leaving it keeps the checked flags but hides the
     * icons. The counter is reset in both cases.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        selectedCount = 0;
        for (int i = 0; i < items.size(); i++) {
            LocalResourceInfo resourceInfo = items.get(i);
            resourceInfo.setSelectMode(this.selectMode);
            if (selectMode) {
                resourceInfo.setChecked(false);
            }
            notifyItemChanged(i, "tahlia");
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ResourceHolder resourceHolder = (ResourceHolder) holder;
            LocalResourceInfo resourceInfo = items.get(position);
            if (resourceInfo.isSelectMode()) {
                resourceHolder.mEditIv.setVisibility(View.VISIBLE);
                resourceHolder.mEditIv.setImageResource(resourceInfo.isChecked() ? checkedIcon : uncheckedIcon);
            } else {
                resourceHolder.mEditIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An inner, non-static class, so it reads the adapter's itemSize, selectMode, items and
     * selectedCount directly.
     */
    public class ResourceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.I5)
        FrameLayout mBgFl;
        @BindView(R.id.J5)
        ImageView mMipBgIv;
        @BindView(R.id.v5)
        ImageView mEditIv;
        @BindView(R.id.R5)
        LinearLayout mVideoMsgLl;
        @BindView(R.id.Q5)
        TextView mDurationTv;

        public ResourceHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            ViewGroup.LayoutParams layoutParams = mBgFl.getLayoutParams();
            layoutParams.width = itemSize;
            // Cells are 4:3, so a width of 344 gives a height of 344 * 3 / 4 = 258.
            layoutParams.height = itemSize * 3 / 4;
            mBgFl.setLayoutParams(layoutParams);
        }

        @OnClick(R.id.I5)
        void onItemClick(View view) {
            // In selection mode a click flips the item's check, redraws that cell and moves the
            // count by -1 or +1. The listener below is called either way, and outside selection
            // mode it gets whatever count is stored.
            if (selectMode) {
                boolean isSelected = items.get(getAdapterPosition()).isChecked();
                items.get(getAdapterPosition()).setChecked(!isSelected);
                notifyItemChanged(getAdapterPosition(), "tahlia");
                selectedCount += isSelected ? -1 : 1;
            }

            if (null != itemClickListener) {
                itemClickListener.onItemClick(view, getAdapterPosition(), selectedCount);
            }
        }
    }


    /**
     * checkedCount receives selectedCount as it stands after the click has been handled.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int checkedCount);
    }
}
