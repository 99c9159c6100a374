/*
 * Outer list of date groups. Each row shows the group's date above a nested four-column grid of
 * that group's resources, driven by ItemLocalResourceRecycleAdapter. A click inside a nested grid
 * is reported through OnResourceClickListener with both the group index and the item index. The
 * groups list is held by reference.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.decoration.GridItemDecoration;
import com.bradelor.moduleperson.pojo.LocalResourceGroupInfo;
import com.bravora.commonutils.weight.JARecyclerView;

import java.util.List;

public class LocalResourcesRecycleAdapter02 extends RecyclerView.Adapter {

    private List<LocalResourceGroupInfo> groups;

    private Context context;

    /**
     * Passed to each nested adapter when a row is bound; this class only reads it.
     */
    private boolean selectMode;

    public LocalResourcesRecycleAdapter02(Context context, List<LocalResourceGroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public ResourceItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_local_resource_group, parent, false);
        return new ResourceItemHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResourceItemHolder itemHolder = (ResourceItemHolder) holder;
        final LocalResourceGroupInfo groupInfo = groups.get(position);
        itemHolder.mItemDateTv.setText(groupInfo.getGroupDate());


        // A fresh nested adapter is built on every bind, so a recycled row drops its old one.
        // Checked flags survive because they live on the LocalResourceInfo entries.
        ItemLocalResourceRecycleAdapter adapter = new ItemLocalResourceRecycleAdapter(context);
        adapter.setSelectMode(selectMode);
        adapter.setOnItemClickListener(new ItemLocalResourceRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                if (listener != null) {
                    // position is the group index captured at bind time, not re-read at click
                    // time.
                    listener.onGroupItemClick(view, position, itemPosition);
                }
            }
        });

        itemHolder.mItemRecyclerView.setAdapter(adapter);
        // The adapter is attached before its list is filled, and setResourceList sends no notify.
        adapter.setResourceList(groups.get(position).getListInfo());

    }

    public class ResourceItemHolder extends RecyclerView.ViewHolder{

        @BindView(R2.id.item_date_tv)
        TextView mItemDateTv;
        @BindView(R2.id.item_recycler_view)
        JARecyclerView mItemRecyclerView;

        GridLayoutManager layoutManager;
        GridItemDecoration itemDecoration;

        /**
         * The layout manager and decoration are added once per holder rather than on every bind,
         * so recycling does not stack decorations.
         */
        public ResourceItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            layoutManager = new GridLayoutManager(context, 4);
            itemDecoration = new GridItemDecoration(context);

            mItemRecyclerView.setLayoutManager(layoutManager);
            mItemRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * May be null; nested clicks then only flip selection.
     */
    private OnResourceClickListener listener;

    public void setOnResourceClickListener(OnResourceClickListener listener) {
        this.listener = listener;
    }

    public interface OnResourceClickListener{
        void onGroupItemClick(View view, int groupPosition, int itemPosition);
    }
}
