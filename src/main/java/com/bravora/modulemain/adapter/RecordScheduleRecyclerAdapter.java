/*
 * Shows a list of schedule entries, each with a start time, an end time and seven day flags, and
 * offers a selection mode for marking entries to remove. The adapter owns a single item list;
 * holders read and change it directly through the outer instance. A row click either toggles the
 * item's selected flag in selection mode, or records the clicked position and hands the item to
 * the ItemActionListener. allSelected is kept in step with the items' flags by refreshAllSelected
 * and setAllSelected, and prepend, remove and replace each report the new count to the
 * ItemCountListener.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class RecordScheduleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows and to read the label strings in each holder.
     */
    private Context context;
    private List<ScheduleItem> items;
    private ItemActionListener itemActionListener;
    private ItemCountListener countListener;

    /**
     * Position of the last row clicked outside selection mode; starts at 0 and is read by
     * refreshSelectedItem.
     */
    private int selectedPosition;
    private boolean allSelected;
    private boolean selectMode;

    public RecordScheduleRecyclerAdapter (Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    // 根据条目选中状态更新全选标记
    private boolean refreshAllSelected() {
        // Clears allSelected at the first unselected item, or sets it once every item is selected;
        // e.g. with three items all selected and the flag false, the count reaches 3 and the flag
        // turns true.
        int selectedCount = 0;

        for (ScheduleItem item : items) {
            if (!item.isSelected()) {
                // One unselected item is enough to clear the flag, so the loop stops without
                // finishing the count.
                if (allSelected) {
                    allSelected = false;

                    return true;
                }
            } else {
                selectedCount++;
            }
        }

        // For an empty list the count 0 equals the size 0, so the flag becomes true.
        if ((selectedCount == items.size()) && !allSelected) {
            allSelected = true;
        }

        // Both exits return true, so toggleItem reports allSelected to its listener after every
        // toggle, whether the flag changed or not.
        return true;
    }

    public void refreshSelectedItem() {
        // selectedPosition is not shifted by prependItem or removeSelectedItems, so this redraws
        // whatever row now sits at that index.
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inserting at the front moves every existing row down by one; a null item is ignored and no
     * count is reported.
     */
    public void prependItem(ScheduleItem item) {
        if (item != null) {
            items.add(0, item);
            notifyItemInserted(0);

            if (countListener != null) {
                countListener.onCountChanged(items.size());
            }
        }
    }

    public void removeSelectedItems() {
        int i = 0;

        while (i < items.size()) {
            ScheduleItem item = items.get(i);
            if (item.isSelected()) {
                // This removes by index, so the item at i is the one dropped even when an
                // earlier item compares equal.
                items.remove(i);
                notifyItemRemoved(i);
                // Step back so the i++ below revisits this index, which now holds the next item;
                // with [A, B, C] where A and B are selected, i stays at 0 twice and the list ends
                // as [C].
                i--;
            }

            i++;
        }

        // Reported even when nothing was removed.
        if (countListener != null) {
            countListener.onCountChanged(items.size());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only RecordScheduleHolder.
        ScheduleItem item = items.get(position);
        RecordScheduleRecyclerAdapter.RecordScheduleHolder scheduleHolder = (RecordScheduleRecyclerAdapter.RecordScheduleHolder) holder;
        scheduleHolder.itemFromTv.setText(item.getStartTime());
        scheduleHolder.itemToTv.setText(item.getEndTime());
        boolean[] days = item.getDays();

        // Index i of days maps to the view at the same index of itemViewList, Sunday first.
        for (int i=0; i< days.length; i++) {
            View v = scheduleHolder.itemViewList.get(i);
            v.setBackgroundResource(days[i]? R.drawable.schedule_day_selected_bg: R.drawable.schedule_day_unselected_bg);
        }

        if (selectMode) {
            scheduleHolder.itemCheckIv.setVisibility(View.VISIBLE);
            scheduleHolder.itemCheckIv.setBackgroundResource(item.isSelected()? R.mipmap.schedule_checked: R.mipmap.schedule_unchecked);
        } else {
            // INVISIBLE rather than GONE keeps the check image's space, so row contents stay in
            // place when switching modes.
            scheduleHolder.itemCheckIv.setVisibility(View.INVISIBLE);
        }
    }

    public List<ScheduleItem> getItems() {
        return items;
    }

    /**
     * Returns a new list; when allSelected is set it is empty without the items being checked,
     * otherwise it holds the unselected items in list order.
     */
    public List<ScheduleItem> getUnselectedItems() {
        List<ScheduleItem> unselectedItems = new ArrayList<>();

        if (!allSelected) {
            for (int i=0; i<items.size(); i++) {
                ScheduleItem item = items.get(i);

                if (!item.isSelected()) {
                    unselectedItems.add(item);
                }
            }
        }

        return unselectedItems;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public boolean isSelectionMode() {
        return selectMode;
    }

    @Override
    public RecordScheduleRecyclerAdapter.RecordScheduleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_record_schedule, null);

        return new RecordScheduleRecyclerAdapter.RecordScheduleHolder(layout);
    }

    /**
     * Applies the flag to every item and redraws all rows.
     */
    public void setAllSelected(boolean selected) {
        allSelected = selected;

        for (ScheduleItem item : items) {
            item.setSelected(allSelected);
        }

        notifyDataSetChanged();
    }

    public void setCountListener(ItemCountListener listener) {
        countListener = listener;
    }

    /**
     * The adapter keeps its own list and copies the entries into it, so the caller's list object
     * is not shared; null leaves the adapter empty.
     */
    public void setItems(List<ScheduleItem> newItems) {
        items.clear();

        if (newItems != null) {
            items.addAll(newItems);
        }

        notifyDataSetChanged();

        if (countListener != null) {
            countListener.onCountChanged(items.size());
        }
    }

    /**
     * Leaving selection mode clears every item's flag through setAllSelected(false), which also
     * redraws; entering only redraws so the check images appear.
     */
    public void setSelectionMode(boolean mode) {
        selectMode = mode;

        if (!mode) {
            setAllSelected(mode);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setItemActionListener(ItemActionListener listener) {
        itemActionListener = listener;
    }

    public interface ItemActionListener {
        /**
         * 选择模式下切换条目选中状态后发生的回调。
         *
         * @param selected 当前是否全选
         */
        void onAllSelectedChanged(boolean selected);

        /**
         * 非选择模式下条目点击时发生的回调。
         *
         * @param item 条目
         */
        void onScheduleItemClicked(ScheduleItem item);
    }

    public interface ItemCountListener {
        /**
         * 条目数量更改时发生的回调。
         *
         * @param count 当前条目数量
         */
        void onCountChanged(int count);
    }

    /**
     * Non-static so it can reach the adapter's items, selection state, context and listeners.
     */
    public class RecordScheduleHolder extends RecyclerView.ViewHolder {
        @BindView(6599)
        TextView itemFromTitleIv;
        @BindView(6769)
        TextView itemToTitleIv;
        @BindView(6553)
        ImageView itemCheckIv;
        @BindView(6600)
        TextView itemFromTv;
        @BindView(6770)
        TextView itemToTv;
        @BindViews({6757, 6650, 6774, 6799, 6761, 6598, 6735})
        List<View> itemViewList;
        @BindViews({6756, 6649, 6773, 6798, 6760, 6597, 6734})
        List<TextView> itemTextViewList;

        /**
         * Binding must come first, because the label setup below uses the bound fields.
         */
        public RecordScheduleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemFromTitleIv.setText(context.getResources().getString(ResourceIds.schedule_from));
            itemToTitleIv.setText(context.getResources().getString(ResourceIds.schedule_to));
            // Labels are assigned by index, with 0 as Sunday, matching the order of the days array
            // read in onBindViewHolder.
            itemTextViewList.get(0).setText(context.getResources().getString(ResourceIds.schedule_sunday));
            itemTextViewList.get(1).setText(context.getResources().getString(ResourceIds.schedule_monday));
            itemTextViewList.get(2).setText(context.getResources().getString(ResourceIds.schedule_tuesday));
            itemTextViewList.get(3).setText(context.getResources().getString(ResourceIds.schedule_wednesday));
            itemTextViewList.get(4).setText(context.getResources().getString(ResourceIds.schedule_thursday));
            itemTextViewList.get(5).setText(context.getResources().getString(ResourceIds.schedule_friday));
            itemTextViewList.get(6).setText(context.getResources().getString(ResourceIds.schedule_saturday));
        }

        /**
         * Bound to the same id as itemCheckIv; tapping the check image behaves exactly like
         * tapping the row.
         */
        @OnClick(6553)
        public void onCheckBoxClicked() {
            onItemClicked();
        }

        @OnClick(6736)
        public void onItemClicked() {
            // getAdapterPosition gives -1 (NO_POSITION) while the row has no valid position; that
            // and any index past the list end are rejected before items is read.
            int position = getAdapterPosition();
            if (position < 0 || position >= items.size()) {
                return;
            }

            ScheduleItem item = items.get(position);

            if (selectMode) {
                toggleItem(item, position);
            } else {
                // Saved so refreshSelectedItem can later redraw this row.
                selectedPosition = position;

                if (itemActionListener != null) {
                    itemActionListener.onScheduleItemClicked(item);
                }
            }
        }

        private void toggleItem(ScheduleItem item, int position) {
            item.setSelected(!item.isSelected());

            // With no listener set, the && skips refreshAllSelected, so allSelected keeps its old
            // value; the row is still redrawn below.
            if (itemActionListener != null && refreshAllSelected()) {
                itemActionListener.onAllSelectedChanged(allSelected);
            }

            notifyItemChanged(position);
        }
    }

    /**
     * One entry: start and end times that the setters cut to five characters, seven day flags, and
     * a selected flag used by selection mode.
     */
    public static class ScheduleItem {
        private String startTime;
        private String endTime;
        private boolean[] days = new boolean[7];
        private boolean selected;

        /**
         * Copies day flags up to the shorter array's length, plus both times; selected is
         * untouched. Returns false and changes nothing for a null source or null days.
         */
        public boolean copyFrom(ScheduleItem copy) {
            if (copy == null) {
                return false;
            }

            boolean[] copyDays = copy.getDays();
            if (copyDays == null) {
                return false;
            }

            for (int i=0; i<days.length && i<copyDays.length; i++) {
                days[i] = copyDays[i];
            }

            startTime = copy.getStartTime();
            endTime = copy.getEndTime();

            return true;
        }

        /**
         * Returns the live array, so writing into it changes this item.
         */
        public boolean[] getDays() {
            return days;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Equal when the day arrays match element by element and each time is equal or both are
         * null; selected is ignored.
         */
        @Override
        public boolean equals(Object tmpObj) {
            if (tmpObj != null && tmpObj instanceof ScheduleItem) {
                ScheduleItem tmpItem = (ScheduleItem) tmpObj;
                boolean[] tmpDays = tmpItem.getDays();

                if (days.length != tmpDays.length) {
                    return false;
                }

                for (int i=0; i<tmpDays.length; i++) {
                    if (days[i] != tmpDays[i]) {
                        return false;
                    }
                }

                // Rejects pairs where exactly one time is null, so the equals calls below only
                // need the non-null side checked.
                if (startTime == null && tmpItem.getStartTime() != null
                    || tmpItem.getStartTime() == null && startTime != null) {
                    return false;
                }

                if (endTime == null && tmpItem.getEndTime() != null
                    || tmpItem.getEndTime() == null && endTime != null) {
                    return false;
                }

                if (startTime != null && !startTime.equals(tmpItem.getStartTime())) {
                    return false;
                }

                if (endTime != null && !endTime.equals(tmpItem.getEndTime())) {
                    return false;
                }

                return true;
            }

            return false;
        }

        /**
         * True when no flag is set, including for an empty array.
         */
        public boolean hasNoDays() {
            for (int i=0; i<days.length; i++) {
                if (days[i]) return false;
            }

            return true;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Stores the caller's array itself, of any length.
         */
        public void setDays(boolean[] days) {
            this.days = days;
        }

        public void setStartTime(String startTime) {
            // Keeps the first five characters, e.g. "08:30:00" becomes "08:30"; shorter strings
            // and null are stored unchanged.
            if (startTime != null && startTime.length() > 5) {
                startTime = startTime.substring(0, 5);
            }

            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            if (endTime != null && endTime.length() > 5) {
                endTime = endTime.substring(0, 5);
            }

            this.endTime = endTime;
        }

        /**
         * Defaults span the whole day with no days chosen.
         */
        public ScheduleItem() {
            startTime = "00:00";
            endTime = "23:59";
        }

        /**
         * Copies exactly seven flags into a fresh array so the two items do not share days;
         * selected is not copied and starts false.
         */
        public ScheduleItem(ScheduleItem copyFrom) {
            boolean[] copyDays = new boolean[7];
            for (int i=0; i<7; i++) {
                copyDays[i] = copyFrom.getDays()[i];
            }

            days = copyDays;
            startTime = copyFrom.getStartTime();
            endTime = copyFrom.getEndTime();
        }
    }
}
