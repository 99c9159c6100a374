/*
 * Lists groups of download items. Each group row shows a time label above a nested three-column
 * grid driven by its own ItemVideoDownloadRecycleAdapter. A full bind creates a fresh child
 * adapter, wires child clicks to report both the group position and the child position, applies
 * the current selection mode and loads the group's items. A payload bind instead forwards a
 * "tahlia" change to specific child rows. setGroups and setSelectionMode refresh every row.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.moduleperson.decoration.GridItemDecoration;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.VideoDownloadGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<VideoDownloadGroupInfo> groups;
    /**
     * Starts enabled and reaches child adapters only when a group row is fully bound.
     */
    private boolean selectionMode = true;

    public VideoDownloadRecyclerAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Returns the live list, so edits made through it need their own notification.
     */
    public List<VideoDownloadGroupInfo> getGroups() {
        return groups;
    }

    @NonNull
    @Override
    public VideoDownloadItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.d1, parent, false);
        return new VideoDownloadItemHolder(view);
    }

    /**
     * The entries are copied into the adapter's own list. Null or empty input leaves no groups.
     */
    public void setGroups(List<VideoDownloadGroupInfo> list) {
        groups.clear();
        if (list != null && list.size() != 0) {
            groups.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
        notifyDataSetChanged();
    }

    private OnGroupItemClickListener itemClickListener;

    public void setOnGroupItemClickListener(OnGroupItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoDownloadItemHolder itemHolder = (VideoDownloadItemHolder) holder;
        VideoDownloadGroupInfo groupInfo = groups.get(position);
        itemHolder.mItemTimeTv.setText(groupInfo.getGroupTime());
        // Replaced on every full bind, so a rebound row keeps no child state from its previous
        // group.
        itemHolder.childAdapter = new ItemVideoDownloadRecycleAdapter(context);
        itemHolder.mItemRecyclerView.setAdapter(itemHolder.childAdapter);
        itemHolder.childAdapter.setItemClickListener(new ItemVideoDownloadRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (itemClickListener != null) {
                    // The group position captured at bind time is passed along with the child's
                    // own position.
                    itemClickListener.onGroupItemClick(view, position, pos);
                }
            }
        });
        itemHolder.childAdapter.setSelectMode(selectionMode);
        itemHolder.childAdapter.setItems(groups.get(position).getListInfo());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        VideoDownloadItemHolder itemHolder = (VideoDownloadItemHolder) holder;
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (payloads.get(0) instanceof List) {
            List<Integer> list = (List<Integer>) payloads.get(0);
            for (Integer childPosition : list) {
                itemHolder.childAdapter.notifyItemChanged(childPosition, "tahlia");
            }
        } else {
            // Any other payload must be an Integer child position, or the cast throws
            // ClassCastException.
            int pos = (int) payloads.get(0);
            itemHolder.childAdapter.notifyItemChanged(pos, "tahlia");
        }
    }

    public class VideoDownloadItemHolder extends RecyclerView.ViewHolder {
        @BindView(6721)
        TextView mItemTimeTv;
        @BindView(6724)
        JARecyclerView mItemRecyclerView;
        public ItemVideoDownloadRecycleAdapter childAdapter;
        GridLayoutManager layoutManager;
        GridItemDecoration itemDecoration;

        public VideoDownloadItemHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The layout manager and decoration are set once per holder rather than per bind, so
            // repeated binds do not stack extra decorations.
            layoutManager = new GridLayoutManager(context, 3);
            itemDecoration = new GridItemDecoration(context, 3);
            mItemRecyclerView.setLayoutManager(layoutManager);
            mItemRecyclerView.addItemDecoration(itemDecoration);
        }

    }

    /**
     * groupPosition indexes the outer list, and itemPosition indexes that group's child list.
     */
    public interface OnGroupItemClickListener {
        void onGroupItemClick(View view, int groupPosition, int itemPosition);

    }

}
