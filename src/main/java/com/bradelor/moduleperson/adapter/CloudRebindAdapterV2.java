/*
 * Shows a list of cloud service items, each with a date and a name, and lets the user check rows
 * up to a limit given with the data. setItems replaces the list and the limit. Each tap runs the
 * holder's click listener, which flips the item's flag, updates selectedCount, redraws all rows
 * and reports the new count to the listener. onBindViewHolder draws each check icon from the flag,
 * the count and the limit, and ListConstants.X35_STYLE_ENABLED picks both the layout and the icon
 * set. getSelectedCloudIds reads back the chosen service IDs.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulesrc.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloudRebindAdapterV2 extends RecyclerView.Adapter {
    private Context context;
    private List<ServiceItem> items;
    private SimpleDateFormat dateFormat;
    /**
     * Limit from setItems: 1 means single choice, where a new tap moves the check to the tapped
     * row; any other value is the most rows that may be checked at once.
     */
    private int selectionMode; // 选择模式
    private int selectedCount = 0; // 已选择的数量
    /**
     * Reused as the return value of getSelectedCloudIds, so a list a caller still holds is cleared
     * and refilled on the next call.
     */
    List<Integer> selectedIds;                // 存储所有已选择的ID
    /**
     * Read only when a new row is checked in single-choice mode; unchecking a row leaves the index
     * in place.
     */
    private int lastSelectedPosition = -1; // 单选模式下最后选中的位置

    // 定义回调接口
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedCount);
    }

    // 回调接口实例
    private OnSelectionChangedListener listener;

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public CloudRebindAdapterV2(Context context) {
        this.context = context;
        items = new ArrayList<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        selectedIds = new ArrayList<>();
    }

    /**
     * Rebuilds the ID list by scanning every item's flag rather than trusting selectedCount, so
     * items that arrived already checked are included too. Each checked item needs at least one
     * entry in its services list, since only index 0 is read.
     */
    public List<Integer> getSelectedCloudIds() {
        selectedIds.clear();
        // 遍历所有项目，收集每个选中项目的第一个云服务ID
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                selectedIds.add(items.get(i).getServices().get(0).getCloud_id());
            }
        }
        return selectedIds;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        ServiceItem item = items.get(position);

        // The item time is taken as seconds and multiplied by 1000 for the millisecond Date
        // constructor, then shown as yyyy-MM-dd inside a formatted string resource.
        String time = dateFormat.format(new Date(item.getTime() * 1000));
        itemHolder.mTimeTv.setText(context.getString(ResourceIds.bp, time));
        itemHolder.mOrderNameTv.setText(item.getName());

        if (ListConstants.X35_STYLE_ENABLED) {
            // 设置选中状态
            if (selectionMode == 1) {
                if (item.isChecked()) {
                    itemHolder.mCheckIv.setImageResource(R.mipmap.g);
                    itemHolder.mCheckIv.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.mCheckIv.setVisibility(View.INVISIBLE);
                }
            } else {
                // 选中状态
                itemHolder.mCheckIv.setVisibility(View.VISIBLE);
                // In multi-choice rows a checked row shows the checked icon. When the count equals
                // the limit, say 3 of 3, unchecked rows are hidden to show no more can be added;
                // otherwise they show the selectable icon. The return below keeps the default icon
                // set from running.
                if (item.isChecked()) {
                    itemHolder.mCheckIv.setImageResource(R.mipmap.g);
                } else if (selectedCount == selectionMode) {
                    itemHolder.mCheckIv.setVisibility(View.INVISIBLE);
                } else {
                    itemHolder.mCheckIv.setImageResource(R.drawable.p);
                }
            }

            return;
        }

        // 设置选中状态
        if (selectionMode == 1) {
            // In single-choice mode only the checked row shows an icon and all others are
            // invisible, because a tap on any of them just moves the check.
            if (item.isChecked()) {
                itemHolder.mCheckIv.setImageResource(R.mipmap.N);
                itemHolder.mCheckIv.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mCheckIv.setVisibility(View.INVISIBLE);
            }
        } else {
            // 选中状态
            itemHolder.mCheckIv.setVisibility(View.VISIBLE);
            // Unlike the X35 branch, unchecked rows stay visible at the limit and get their own
            // icon. With a limit of 0, selectedCount starts equal to it, so every row draws in
            // this at-limit state and no tap can check anything.
            if (item.isChecked()) {
                itemHolder.mCheckIv.setImageResource(R.mipmap.K);
            } else if (selectedCount == selectionMode) {
                itemHolder.mCheckIv.setImageResource(R.mipmap.L);
            } else {
                itemHolder.mCheckIv.setImageResource(R.mipmap.M);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Whichever layout the flag picks must hold all four ids the holder binds, or creating the
        // holder fails.
        return new ItemHolder(LayoutInflater.from(context)
                .inflate(ListConstants.X35_STYLE_ENABLED ? R.layout.h1 : R.layout.w0, parent, false));
    }

    /**
     * 设置数据列表
     *
     * @param items 服务项目列表
     * @param count 可选择的最大数量
     */
    public void setItems(List<ServiceItem> items, int count) {
        // The count resets because the new list is taken as given. Items passed in already checked
        // are not counted, and lastSelectedPosition is reset as well, so it points at no row until
        // the next click.
        selectedCount = 0;
        lastSelectedPosition = -1;
        this.selectionMode = count;
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.z5)
        LinearLayout mItemLl;
        @BindView(R2.id.G9)
        TextView mTimeTv;
        @BindView(R2.id.E7)
        TextView mOrderNameTv;
        @BindView(R2.id.D0)
        ImageView mCheckIv;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mItemLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A negative position means the row is no longer tied to an adapter position,
                    // so the tap is dropped.
                    if (position < 0) return;

                    // 单选模式
                    if (selectionMode == 1) {
                        // Tapping the checked row unchecks it. Tapping another row checks it and
                        // unchecks the row recorded in lastSelectedPosition, so at most one flag
                        // is true; selectedCount is therefore set to 0 or 1 rather than counted.
                        if (items.get(position).isChecked()) {
                            // 取消选中当前项
                            items.get(position).setChecked(false);
                            selectedCount = 0;
                        } else {
                            // 选中当前项
                            items.get(position).setChecked(true);
                            selectedCount = 1;

                            // 取消上一个选中项（如果不是当前项）
                            if (lastSelectedPosition != -1 && lastSelectedPosition != position) {
                                items.get(lastSelectedPosition).setChecked(false);
                            }

                            lastSelectedPosition = position;
                        }
                    }
                    else {
                        // 当前已达到最大选择数量
                        if (selectedCount == selectionMode) {
                            // 当前项已选中，可以反选取消
                            if (items.get(position).isChecked()) {
                                // At the limit a tap can only uncheck. For example, with a limit
                                // of 3 and 3 rows checked, tapping an unchecked row returns before
                                // any redraw or listener call.
                                items.get(position).setChecked(false);
                                selectedCount--;
                            } else {
                                // 不能选中新项，已达到上限
                                return;
                            }
                        } else {
                            // 还可以继续选择
                            if (items.get(position).isChecked()) {
                                // Below the limit a tap toggles the flag and moves selectedCount
                                // by one in the same direction.
                                items.get(position).setChecked(false);
                                selectedCount--;
                            } else {
                                items.get(position).setChecked(true);
                                selectedCount++;
                            }
                        }
                    }

                    // 通知数据变化
                    notifyDataSetChanged();

                    // 通知选择变化
                    if (listener != null) {
                        // The whole list is redrawn, not just the tapped row, because reaching or
                        // leaving the limit changes the icon of every unchecked row. The listener
                        // then gets the count after the change.
                        listener.onSelectionChanged(selectedCount);
                    }
                }
            });
        }
    }

    /**
     * One list row: a name, a time in seconds, the cloud services behind it and the checked flag
     * the adapter toggles. setIndex and setTimeout accept values but store nothing.
     */
    public static class ServiceItem {
        private String name;
        private long time;
        private List<CloudServiceInfo> services;

        private boolean checked = false;

        public ServiceItem() {
            services = new ArrayList<>();
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setIndex(int index) {}

        public void setTimeout(long timeout) {}

        public String getName() {
            return name;
        }

        public long getTime() {
            return time;
        }

        public List<CloudServiceInfo> getServices() {
            return services;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean selected) {
            checked = selected;
        }
    }
}
