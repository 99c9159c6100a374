/*
 * Shows a list of groups, each with a header and a nested list of order rows, and lets the user
 * tick rows up to a limit set by mode. The outer adapter binds one header per group and builds a
 * fresh inner ChannelAdapter over that group's items on every bind. The inner adapter draws each
 * row and, on a tap, flips the item's selected flag and updates the shared selectedCount. After
 * any change the outer adapter redraws everything so every row's mark reflects the new count, and
 * the listener receives the count. The getter methods then walk all groups to read the selection
 * back out.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulesrc.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CloudOfflineRebindAdapterV3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context                context;
    private List<ChannelGroup>     channelGroups;
    /**
     * Number of ticked rows across all groups. Only the row tap handler changes it, and it is
     * compared with mode to decide whether another row may be ticked.
     */
    private int                    selectedCount  = 0;
    private SelectionListener      listener;
    /**
     * With any value other than 1, the tap handler lets a new row be ticked only while
     * selectedCount differs from this value, so 0 allows no ticks at all.
     */
    private int                    mode           = 0; // 可选数量上限，为1时单选
    /**
     * Serves as getSingleChannelCloudIds' result. The list handed back is this field, so the next
     * call clears and refills what an earlier caller holds.
     */
    private List<Integer>          selectedCloudIds = new ArrayList<>();
    /**
     * Positions of the groups that hold a ticked row, gathered on each getSingleChannelCloudIds
     * call. It is a set, so several ticks in one group count once.
     */
    private Set<Integer> selectedChannelIndexes = new HashSet<>();
    private SimpleDateFormat       dateFormat     = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Last row ticked in single-select mode, kept so that the next tick in that mode can unset it.
     */
    private CloudOrderItem         selectedItem;


    // 选中回调
    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    /**
     * The groups list is kept as given, not copied, so ticks set on its items are visible to
     * whoever built it.
     */
    public CloudOfflineRebindAdapterV3(Context context, List<ChannelGroup> groups, int mode) {
        this.context = context;
        this.channelGroups = groups;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return channelGroups == null ? 0 : channelGroups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates TitleHolder, so this cast holds for every position.
        TitleHolder titleHolder = (TitleHolder) holder;

        ChannelGroup item = channelGroups.get(position);
        titleHolder.name.setText(item.name);
        titleHolder.id.setText("ID：" + item.id);
        // A new inner adapter and layout manager are made on every bind, so a rebind after a tap
        // redraws all rows with their current flags. The inner adapter works on the group's own
        // item list, so ticks change those items directly.
        ChannelAdapter channelAdapter = new ChannelAdapter(item.channels);

        titleHolder.channelRv.setLayoutManager(new LinearLayoutManager(context));
        titleHolder.channelRv.setAdapter(channelAdapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The ListConstants flag picks between two header layouts, and both must contain every
        // view that TitleHolder binds.
        View view = LayoutInflater.from(context).inflate(ListConstants.X35_STYLE_ENABLED ? R.layout.j1 : R.layout.W0, parent, false);
        return new TitleHolder(view);
    }


    /**
     * Maps each ticked row's channel index to its cloud id. If two ticked rows share a channel
     * index, only the cloud id of the later one in group-then-row order is kept.
     */
    public SparseIntArray getSelectedCloudIdMap() {
        SparseIntArray result = new SparseIntArray();
        for (ChannelGroup group : channelGroups) {
            for (CloudOrderItem item : group.getChannels()) {
                if (item.isSelected()) {
                    result.put(item.getChannelIndex(), item.getCloudId());
                }
            }
        }
        return result;
    }

    /**
     * Collects getChannelIndex() of each ticked row in group-then-row order. With no ticks it
     * returns an empty list.
     */
    public List<Integer> getSelectedCloudIds() {
        List<Integer> result = new ArrayList<>();
        for (ChannelGroup group : channelGroups) {
            for (CloudOrderItem item : group.getChannels()) {
                if (item.isSelected()) {
                    result.add(item.getChannelIndex());
                }
            }
        }
        return result;
    }

    // 获取单通道选中的云存储id，选中项跨多个通道时返回空列表
    public List<Integer> getSingleChannelCloudIds() {

        // 确保每次调用前都清空列表
        selectedCloudIds.clear();
        // Records the group's list position i, not the item's channel index, so ticks in two
        // different groups count as two channels.
        selectedChannelIndexes.clear();
        for (int i = 0; i < channelGroups.size(); i++) {
            for (int j = 0; j < channelGroups.get(i).getChannels().size(); j++) {
                if (channelGroups.get(i).getChannels().get(j).isSelected()) {
                    CloudOrderItem currentItem = channelGroups.get(i).getChannels().get(j);
                    selectedCloudIds.add(currentItem.getCloudId());
                    selectedChannelIndexes.add(i);
                }
            }
        }
        // Example: ticks in groups 0 and 2 leave the set at size 2, so the ids are dropped and an
        // empty list is returned. Three ticks all in group 1 return their three cloud ids.
        if (selectedChannelIndexes.size() > 1){
            selectedCloudIds.clear();
        }
        return selectedCloudIds;
    }

    // 获取单通道ID
    public String getSelectedChannelId() {
        // Returns the id of the first group, in list order, that holds any ticked row. With no
        // ticks it returns an empty string.
        for (ChannelGroup group : channelGroups) {
            for (CloudOrderItem item : group.getChannels()) {
                if (item.isSelected()) {
                    return group.id;
                }
            }
        }
        return "";
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Draws one group's rows and handles their taps. It reads and writes the outer adapter's
     * selectedCount, mode and selectedItem, so all inner adapters share one selection state.
     */
    private class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<CloudOrderItem> items;

        public ChannelAdapter(List<CloudOrderItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChannelItemHolder channelHolder = (ChannelItemHolder) holder;
            CloudOrderItem item = items.get(position);

            // The stored time is taken as seconds and scaled to milliseconds for the formatter.
            // For example, 86400 becomes 86400000 ms, one day after the epoch, shown as yyyy-MM-dd
            // in the device time zone.
            String time = dateFormat.format(item.getTime() * 1000L);
            channelHolder.mTimeTv.setText(context.getString(ResourceIds.bp, time));

            channelHolder.mOrderNameTv.setText(item.getOrderName());
            // Channel numbers are shown counting from one, so channelIndex 0 appears as the label
            // text followed by 1.
            channelHolder.mChannelTv.setText(context.getString(ResourceIds.u4) + (item.getChannelIndex() + 1));


            // In single-select mode only the ticked row shows a check mark, and other rows keep
            // the space but hide the icon.
            if (mode == 1) {
                if (item.selected) {
                    channelHolder.mCheckIv.setImageResource(R.mipmap.g);
                    channelHolder.mCheckIv.setVisibility(View.VISIBLE);
                } else {
                    channelHolder.mCheckIv.setVisibility(View.INVISIBLE);
                }
            } else {
                channelHolder.mCheckIv.setVisibility(View.VISIBLE);
                if (item.selected) {
                    channelHolder.mCheckIv.setImageResource(R.mipmap.g);
                } else {
                    // At the limit, unticked rows hide their mark entirely; below it they show the
                    // unticked image. Example: with mode 3 and three ticks, every other row's mark
                    // is hidden.
                    if (selectedCount == mode) {
                        channelHolder.mCheckIv.setVisibility(View.INVISIBLE);
                    } else {
                        channelHolder.mCheckIv.setImageResource(R.drawable.p);
                    }
                }
            }

            // A new listener is set on each bind and captures this row's item, so a recycled view
            // acts on the item it currently shows.
            channelHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 1) {
                        if (item.selected) {
                            item.setSelected(false);
                            selectedCount = 0;
                        } else {
                            item.setSelected(true);
                            selectedCount = 1;
                            // Unsets the earlier tick, which may sit in another group's adapter.
                            // The full redraw below then updates that row.
                            if (selectedItem != null && selectedItem != item) {
                                selectedItem.setSelected(false);
                            }
                            selectedItem = item;
                        }
                    } else {
                        // At the limit the only allowed action is to untick. A tap on an unticked
                        // row returns early, skipping both the redraw and the listener.
                        if (selectedCount == mode) {
                            if (item.isSelected()) {
                                item.setSelected(false);
                                selectedCount--;
                            } else {
                                return;
                            }
                        } else {
                            if (item.isSelected()) {
                                item.setSelected(false);
                                selectedCount--;
                            } else {
                                item.setSelected(true);
                                selectedCount++;
                            }
                        }
                    }
                    // Redraws the outer list, which rebinds every header and builds new inner
                    // adapters, because a change in the count can alter marks in every group.
                    CloudOfflineRebindAdapterV3.this.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelectionChanged(selectedCount);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(context).inflate(ListConstants.X35_STYLE_ENABLED ? R.layout.i1 : R.layout.T0, parent, false);
            return new ChannelItemHolder(view);
        }
    }

    /**
     * Holds one group's label, id and rows. The outer adapter reads name and id directly, and
     * channels must be set before binding or calling the getters, which walk it without a null
     * check.
     */
    public static class ChannelGroup {
        private String name;
        private String id;
        private List<CloudOrderItem> channels;

        public List<CloudOrderItem> getChannels() {
            return channels;
        }

        public void setChannels(List<CloudOrderItem> channels) {
            this.channels = channels;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One selectable row. selected is the only field the adapter changes, and time is in seconds
     * because bind scales it by 1000.
     */
    public static class CloudOrderItem {
        private int     cloudId;
        private String  orderName;
        private long    time;
        private int     channelIndex;
        private boolean selected;

        public int getChannelIndex() {
            return channelIndex;
        }

        public int getCloudId() {
            return cloudId;
        }

        public String getOrderName() {
            return orderName;
        }

        public long getTime() {
            return time;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setChannelIndex(int channelIndex) {
            this.channelIndex = channelIndex;
        }

        public void setCloudId(int cloudId) {
            this.cloudId = cloudId;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Header row with the group name, group id and the nested list that a ChannelAdapter fills.
     */
    public final class TitleHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.i2)
        TextView     name;
        @BindView(R2.id.f2)
        TextView     id;
        @BindView(R2.id.y0)
        RecyclerView channelRv;

        public TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row views for time, order name, channel number and check mark, bound from the row layout in
     * the constructor.
     */
    public final class ChannelItemHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.z5)
        LinearLayout mItemLl;
        @BindView(R2.id.G9)
        TextView     mTimeTv;
        @BindView(R2.id.E7)
        TextView     mOrderNameTv;
        @BindView(R2.id.x0)
        TextView     mChannelTv;
        @BindView(R2.id.D0)
        ImageView    mCheckIv;

        public ChannelItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
