/*
 * Sectioned adapter on SectionedRecyclerViewAdapter in which each section is one string from
 * dates, shown by a DateItemHolder header. A section's items are the ResourceInfo entries whose
 * date equals that string. No section has a footer. Item binding only derives a flat index into
 * resources and fetches that entry; it sets no views.
 */
package com.bradelor.moduleperson.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalResourcesRecycleAdapter extends SectionedRecyclerViewAdapter<LocalResourcesRecycleAdapter.DateItemHolder, LocalResourcesRecycleAdapter.ResourceItemHolder, LocalResourcesRecycleAdapter.FootItemHolder> {

    /**
     * Section keys, matched by exact String.equals against ResourceInfo.getDate; list order gives
     * section order.
     */
    private List<String> dates;
    private List<ResourceInfo> resources;

    /**
     * Flat index from the latest item bind, overwritten on every call.
     */
    private int itemIndex;


    /**
     * Serializable record for one local picture or video: path, picture flag, section date key,
     * display duration text, timestamp, broken and checked flags, and title.
     */
    public static class ResourceInfo implements Serializable {
        private String filePath;
        private boolean isPicture;
        private String date;
        private String videoDuration;
        private long timeMillis;
        private boolean isBroken;
        private boolean isChecked;
        private String title;

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }


        public void setPicture(boolean picture) {
            isPicture = picture;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setVideoDuration(String videoDuration) {
            this.videoDuration = videoDuration;
        }

        public void setTimeMillis(long timeMillis) {
            this.timeMillis = timeMillis;
        }

        public String getFilePath() {
            return filePath;
        }

        public boolean isPicture() {
            return isPicture;
        }

        public String getDate() {
            return date;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public long getTimeMillis() {
            return timeMillis;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setBroken(boolean broken) {
            isBroken = broken;
        }

        public boolean isBroken() {
            return isBroken;
        }
    }

    // 计算每个section包含的item数量
    private int countItemsInSection(int section) {
        // Scans every resource on each call, so one query costs time linear in resources. Matches
        // are collected only to take the count. A null item date never matches, and an item whose
        // date is not in dates belongs to no section.
        List<ResourceInfo> sectionLists = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) {
            String sectionString = dates.get(section);
            String itemDate = resources.get(i).getDate();
            if (sectionString.equals(itemDate)) {
                sectionLists.add(resources.get(i));
            }
        }
        return sectionLists.size();
    }

    @Override
    protected void onBindItemViewHolder(ResourceItemHolder holder, int section, int relativePosition) {
        // Subtracts one header row for each section up to and including this one; this only holds
        // because sections have no footers and resources are ordered section by section. Example:
        // section 0 holds 3 items, so rows are header 0, items 1–3, header 4, item 5. Row 5 in
        // section 1 gives 5 - 1 - 1 = 3, the fourth resource.
        itemIndex = holder.getAdapterPosition() - section - 1;
        Log.d("RecycleAdapter", "section is " + section + " position is " + relativePosition);
        ResourceInfo item = resources.get(itemIndex);

    }



    /**
     * Header rows plus item rows, with no headers when dates is null. This equals the row total
     * only if every resource matches some date.
     */
    @Override
    public int getItemCount() {
        return dates == null ? resources.size() : resources.size() + dates.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        return countItemsInSection(section);
    }

    @Override
    protected int getSectionCount() {
        // A null dates list yields zero sections.
        return dates == null ? 0 : dates.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Having no footers keeps the index arithmetic in onBindItemViewHolder exact.
        return false;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(DateItemHolder holder, int section) {
        // The header shows the raw date key string unchanged.
        holder.mDateTv.setText(dates.get(section));
    }

    @Override
    protected void onBindSectionFooterViewHolder(FootItemHolder holder, int section) {

    }

    @Override
    protected ResourceItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Item rows reuse the item_local_resource layout, of which this holder binds only
        // video_duration_tv.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_resource,
                parent, false);
        return new ResourceItemHolder(v);
    }

    @Override
    protected FootItemHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected DateItemHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_resource_date,
                parent, false);
        return new DateItemHolder(v);
    }

    public class DateItemHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.date_tv)
        TextView mDateTv;

        public DateItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public class ResourceItemHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.video_duration_tv)
        TextView mVideoTimeTv;
        public ResourceItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Fills the footer type parameter of the base class; no footer is ever requested, because
     * hasFooterInSection returns false.
     */
    public class FootItemHolder extends RecyclerView.ViewHolder {

        protected FootItemHolder() {
            super(null);
        }
    }

}
