package com.bradelor.moduleperson.dialog.date;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择弹框的一页：一个月的日历格（周日开头），点某天交给 DateListenerHolder 里的监听者。
 * dateLabels 里有的日子（按"日"的文字）加粗显示。
 */
public class DateFragment extends Fragment {

    private int year;
    private int month;
    private long selectedTime;
    private List<String> dateLabels = new ArrayList<>();
    private GridLayout grid;

    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
        refresh();
    }

    public void setSelectedTime(long selectedTime) {
        this.selectedTime = selectedTime;
        refresh();
    }

    public void setDateLabels(List<String> dateLabels) {
        this.dateLabels = dateLabels == null ? new ArrayList<>() : dateLabels;
    }

    /**
     * 这个月的日子，按格子顺序；月初前的空格为 null
     */
    List<DateInfo> buildDays() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        int leading = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        Calendar today = Calendar.getInstance();
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(selectedTime);

        List<DateInfo> list = new ArrayList<>();
        for (int i = 0; i < leading; i++) {
            list.add(null);
        }
        for (int d = 1; d <= days; d++) {
            cal.set(Calendar.DAY_OF_MONTH, d);
            DateInfo info = new DateInfo();
            info.setYear(year);
            info.setDay(d);
            info.setText(String.valueOf(d));
            info.setTimeMillis(cal.getTimeInMillis());
            info.setToday(sameDay(cal, today));
            info.setSelected(sameDay(cal, selected));
            list.add(info);
        }
        return list;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public void refresh() {
        if (grid == null) {
            return;
        }
        grid.removeAllViews();
        for (DateInfo info : buildDays()) {
            TextView cell = new TextView(grid.getContext());
            cell.setGravity(Gravity.CENTER);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            if (info != null) {
                cell.setText(info.getText());
                cell.setSelected(info.isSelected());
                cell.setTypeface(null, dateLabels.contains(info.getText()) || info.isToday() ? Typeface.BOLD : Typeface.NORMAL);
                cell.setOnClickListener(v -> {
                    DateSelectListener listener = DateListenerHolder.getInstance().getListener();
                    if (listener != null) {
                        listener.onDateSelected(info);
                    }
                });
            }
            grid.addView(cell, lp);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        grid = new GridLayout(requireContext());
        grid.setColumnCount(7);
        refresh();
        return grid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        grid = null;
    }
}
