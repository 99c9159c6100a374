/*
 * Lists cloud service orders, where the user ticks orders and chooses how many services of each to
 * rebind, with the total capped at maxCount. setData loads the items and the cap. The check icon
 * toggles an item in or out of the selection, while the add and minus icons change its count.
 * Every change updates selectedCount, the sum of the counts of ticked items, redraws all rows so
 * icon states follow the total, and reports the total to the listener. getSelectedCloudIds turns
 * the final counts into cloud ids.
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

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.bravora.modulesrc.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CloudRebindAdapter extends RecyclerView.Adapter {

    private Context                  context;
    private SimpleDateFormat         dateFormat    = new SimpleDateFormat("yyyy-MM-dd");
    private List<RebindItem>         items;
    /**
     * Sum of the counts of all ticked items, not the number of ticked items. It is compared with
     * maxCount to lock further additions.
     */
    private int                      selectedCount = 0;
    /**
     * Cap on selectedCount, set by setData. Reaching it blocks ticking new items and disables
     * every add icon.
     */
    private int                      maxCount;
    private CloudRebindAdapter.CountListener listener;
    /**
     * Result list reused by getSelectedCloudIds. Each call clears it, so a returned list is
     * overwritten by the next call.
     */
    List<Integer> selectedCloudIds;

    public CloudRebindAdapter(Context context) {

        this.context = context;
        items = new ArrayList<>();
        selectedCloudIds = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // 获取选中的cloudIds
    public List<Integer> getSelectedCloudIds() {
        selectedCloudIds.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                // Takes the first count services of a ticked item. For example, count 2 over
                // services A, B and C yields the ids of A and B. The count must not exceed the
                // services size, which the add icon's disabled state enforces through the UI.
                for (int j = 0; j < items.get(i).getCount(); j++) {
                    selectedCloudIds.add(items.get(i).getServices().get(j).getCloud_id());
                }
            }
        }
        return selectedCloudIds;
    }


    /**
     * One order with its date range in seconds, the services it covers and the user's choice:
     * whether it is selected and how many of its services to rebind.
     */
    public static class RebindItem {
        private int                  id;
        private String               name;
        private long                 beginTime;
        private long                 endTime;
        private boolean              selected = false;
        /**
         * Number of this order's services chosen. The check icon sets it to 1 when ticking from 0
         * and back to 0 when unticking.
         */
        private int                  count    = 0;
        private List<CloudServiceInfo> services = new ArrayList<>();

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getId() {
            return id;
        }

        public List<CloudServiceInfo> getServices() {
            return services;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

    }


    public void setData(List<RebindItem> data, int max) {
        // The running total restarts at 0, while the incoming items keep their own selected and
        // count values.
        selectedCount = 0;
        maxCount = max;
        items.clear();
        // Items are copied into the adapter's own list, so later changes to the caller's list do
        // not reach it. Null or empty data leaves the list empty.
        if (data != null && data.size() > 0) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    // 数量改变的监听类
    public interface CountListener {
        void onCountChanged(int count);
    }

    public void setCountListener(CloudRebindAdapter.CountListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        RebindItem item = items.get(position);

        // Begin and end are in seconds, scaled to milliseconds and shown as yyyy-MM-dd, joined by
        // a hyphen after the label string.
        String beginTime = dateFormat.format(item.getBeginTime() * 1000L);
        String endTiem = dateFormat.format(item.getEndTime() * 1000L);
        itemHolder.mTimeTv.setText(context.getResources().getString(ResourceIds.kf) + beginTime + "-" + endTiem);
        itemHolder.mOrderNameTv.setText(item.getName());

        itemHolder.mServiceNumTv.setText(context.getResources().getString(ResourceIds.nf) + ": " + item.getServices().size());
        // A ticked item shows the count box only when it has more than one service to choose from.
        if (item.isSelected()) {
            if (item.getServices().size() > 1) {
                itemHolder.mRebindNumLl.setVisibility(View.VISIBLE);
            }
            itemHolder.mCheckIv.setImageResource(R.mipmap.O);
        } else {
            // Unticked rows hide the count box and get one of two check images, depending on
            // whether the cap has been reached.
            if (selectedCount == maxCount) {
                itemHolder.mRebindNumLl.setVisibility(View.GONE);
                itemHolder.mCheckIv.setImageResource(R.mipmap.P);
            } else {
                itemHolder.mRebindNumLl.setVisibility(View.GONE);
                itemHolder.mCheckIv.setImageResource(R.mipmap.U);
            }
        }

        itemHolder.mRebindNumTv.setText(context.getResources().getString(ResourceIds.of));
        itemHolder.mAmountTv.setText("" + item.getCount());
        // The minus icon is disabled at count 1, so a ticked item cannot drop to 0 through it.
        // Unticking goes through the check icon instead.
        if (item.getCount() == 1) {
            itemHolder.mMinusIv.setImageResource(R.mipmap.Q);
            itemHolder.mMinusIv.setEnabled(false);
        } else if (item.getCount() > 1) {
            itemHolder.mMinusIv.setImageResource(R.mipmap.S);
            itemHolder.mMinusIv.setEnabled(true);
        }
        // The add icon is disabled once this item uses all its services or the total reaches the
        // cap. Example: with maxCount 5 and selectedCount 4, an item with 3 services at count 2
        // has add enabled; one tap makes its count 3 and the total 5, which disables add on every
        // row.
        if (item.getCount() == item.getServices().size() || selectedCount == maxCount) {
            itemHolder.mAddIv.setImageResource(R.mipmap.R);
            itemHolder.mAddIv.setEnabled(false);
        } else if (item.getCount() < item.getServices().size() && selectedCount < maxCount) {
            itemHolder.mAddIv.setImageResource(R.mipmap.T);
            itemHolder.mAddIv.setEnabled(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.v0, parent, false);
        return new ItemHolder(view);
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.G9)
        TextView      mTimeTv;
        @BindView(R2.id.E7)
        TextView      mOrderNameTv;
        @BindView(R2.id.D0)
        ImageView     mCheckIv;
        @BindView(R2.id.Z8)
        TextView      mServiceNumTv;
        @BindView(R2.id.x8)
        LinearLayout  mRebindNumLl;
        @BindView(R2.id.y8)
        TextView      mRebindNumTv;
        @BindView(R2.id.J6)
        ImageView     mMinusIv;
        @BindView(R2.id.d0)
        TextView      mAmountTv;
        @BindView(R2.id.k)
        ImageView     mAddIv;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Listeners are set once per holder and look up the item by adapter position at click
            // time, so a recycled holder acts on the row it currently shows.
            mCheckIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A negative position means the holder has no current adapter position, so the
                    // tap is ignored.
                    if (position < 0) {
                        return;
                    }
                    // At the cap a tap may only untick. Unticking subtracts the item's whole count
                    // from the total; for example, a total of 5 with this item at count 3 drops to
                    // 2.
                    if (selectedCount == maxCount) {
                        if (items.get(position).isSelected()) {
                            items.get(position).setSelected(false);
                            selectedCount = selectedCount - items.get(position).getCount();
                            items.get(position).setCount(0);
                        } else {
                            return;
                        }
                    } else {
                        if (items.get(position).isSelected()) {
                            items.get(position).setSelected(false);
                            selectedCount = selectedCount - items.get(position).getCount();
                            items.get(position).setCount(0);
                        } else {
                            items.get(position).setSelected(true);
                            // Ticking adds one to the item's current count, normally from 0 to 1,
                            // and one to the total.
                            items.get(position).setCount(items.get(position).getCount() + 1);
                            selectedCount++;
                        }
                    }
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onCountChanged(selectedCount);
                    }
                }
            });
            mAddIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    // No cap or service-size check is made here. The add icon is disabled at the
                    // cap or when all services are used, and this handler depends on that.
                    items.get(position).setCount(items.get(position).getCount() + 1);
                    selectedCount++;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onCountChanged(selectedCount);
                    }
                }
            });
            mMinusIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    // This handler likewise depends on the minus icon being disabled at count 1,
                    // so that a ticked item's count does not fall to 0.
                    items.get(position).setCount(items.get(position).getCount() - 1);
                    selectedCount--;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onCountChanged(selectedCount);
                    }
                }
            });
        }
    }
}
