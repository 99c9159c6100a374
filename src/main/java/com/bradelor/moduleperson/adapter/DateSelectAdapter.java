/*
 * Lists dates with a weekday and a check mark, and moves a single selection as the user taps rows.
 * Items are appended through addDateItem, and row 0 always shows the "today" text instead of its
 * own time. selectedPosition is picked up during binding from an item flagged as selected. A tap
 * moves the flag from that position to the tapped row, redraws both rows and passes the date and
 * position to the listener.
 */
package com.bradelor.moduleperson.adapter;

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

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.pojo.DateItemInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日期选择适配器
 */
public class DateSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DateItemInfo> dateItems;

    private DateSelectListener listener;
    /**
     * Starts at 0, and changes only when a selected item is bound or a row is tapped. Until then,
     * a tap clears the flag on row 0.
     */
    private int selectedPosition;
    /**
     * When true, tapping the selected row runs the full update again and calls the listener again.
     */
    private boolean allowReselect;    //允许重复点击已选中项

    public DateSelectAdapter(Context context, boolean allowReselect) {
        this.context = context;
        dateItems = new ArrayList<>();
        this.allowReselect = allowReselect;
    }

    @Override
    public int getItemCount() {
        return dateItems.size();
    }

    /**
     * Appends without calling any notify method, so an item added while the list is shown appears
     * only after the adapter is notified. Several items may be added as selected; selectedPosition
     * ends up at whichever of them is bound last.
     */
    public void addDateItem(Date date, String time, String weekday, boolean selected) {
        DateItemInfo dateInfo = new DateItemInfo();
        dateInfo.setDate(date);
        dateInfo.setTime(time);
        dateInfo.setWeekday(weekday);
        dateInfo.setSelected(selected);
        dateItems.add(dateInfo);
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DateItemInfo dateItem = dateItems.get(position);
        if (dateItem == null) {
            return;
        }
        DateSelectItemHolder itemHolder = (DateSelectItemHolder) holder;
        boolean isSelect = dateItem.isSelected();
        // Row 0 always shows the "today" string; other rows show their stored time text.
        itemHolder.mDateTv.setText(position == 0 ? context.getResources().getString(ResourceIds.common_today) : dateItem.getTime());
        itemHolder.mWeekDayTv.setText(dateItem.getWeekday());
        itemHolder.mCheckIv.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        if (isSelect) {
            selectedPosition = position;
        }
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this row was last bound. The old row is
                // unflagged and redrawn before selectedPosition changes, so the first notify
                // targets the previous row. Example: with row 2 selected, tapping row 4 unflags
                // and redraws row 2, flags and redraws row 4, then reports row 4's date and 4.
                // When reselecting the same row, both steps touch one item, which ends selected.
                if (allowReselect || selectedPosition != position) {     //不允许点击自身
                    //更新之前选中的日期
                    DateItemInfo selectedItem = dateItems.get(selectedPosition);
                    selectedItem.setSelected(false);
                    notifyItemChanged(selectedPosition);
                    //更新选中状态
                    selectedPosition = position;
                    selectedItem = dateItems.get(selectedPosition);
                    selectedItem.setSelected(true);
                    notifyItemChanged(selectedPosition);
                    if (listener != null) {
                        listener.onDateSelected(selectedItem.getDate(), position);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DateSelectItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_select, parent, false));
    }

    class DateSelectItemHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.date_select_date_tv)
        TextView mDateTv;
        @BindView(R2.id.date_select_week_day_tv)
        TextView mWeekDayTv;
        @BindView(R2.id.date_select_check_iv)
        ImageView mCheckIv;

        public DateSelectItemHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface DateSelectListener {
        void onDateSelected(Date date, int position);
    }
}
