package com.bravora.modulemain.dialog.date;

import android.graphics.Color;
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

import com.bravora.commonutils.pojo.TimeBarInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * One month page of ZDatePickerDialog: a week-by-week grid of the days of the month. Days after
 * the base day can't be picked, days with a record (from the time bar infos) are marked, and a
 * tap hands the day to the ListenerHub's listener. Times are millis already shifted to local time,
 * so they are read on a GMT calendar.
 */
public class DateFragment extends Fragment {

    private final List<TimeBarInfo> timeBarInfos = new ArrayList<>();
    private long baseTime;
    private int year = -1;
    private int month;
    private GridLayout gridLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        gridLayout = new GridLayout(inflater.getContext());
        gridLayout.setColumnCount(7);
        buildDays();
        return gridLayout;
    }

    public void setTimeBarInfos(List<TimeBarInfo> infos) {
        timeBarInfos.clear();
        if (infos != null) {
            timeBarInfos.addAll(infos);
        }
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
        buildDays();
    }

    List<DateItem> createItems() {
        List<DateItem> items = new ArrayList<>();
        Calendar base = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        base.setTimeInMillis(baseTime);
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        day.clear();
        day.set(year, month, 1);
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= days; i++) {
            day.set(Calendar.DAY_OF_MONTH, i);
            long start = day.getTimeInMillis();
            DateItem item = new DateItem();
            item.setTimeMillis(start);
            item.setLabel(String.valueOf(i));
            boolean sameDay = day.get(Calendar.YEAR) == base.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == base.get(Calendar.DAY_OF_YEAR);
            item.setSelected(sameDay);
            item.setEnabled(sameDay || start < baseTime);
            int count = 0;
            for (TimeBarInfo info : timeBarInfos) {
                if (info.getStartTime() < start + 86400000L && info.getEndTime() >= start) {
                    count++;
                }
            }
            item.setCount(count);
            items.add(item);
        }
        return items;
    }

    private void buildDays() {
        if (gridLayout == null || year < 0) {
            return;
        }
        gridLayout.removeAllViews();
        Calendar first = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        first.clear();
        first.set(year, month, 1);
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int cell = (int) (30 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < offset; i++) {
            gridLayout.addView(new View(gridLayout.getContext()), new ViewGroup.LayoutParams(cell, cell));
        }
        for (final DateItem item : createItems()) {
            TextView dayView = new TextView(gridLayout.getContext());
            dayView.setGravity(Gravity.CENTER);
            dayView.setText(item.getLabel());
            dayView.setEnabled(item.isEnabled());
            dayView.setTextColor(!item.isEnabled() ? Color.LTGRAY : item.isSelected() ? Color.WHITE : Color.DKGRAY);
            if (item.isSelected()) {
                dayView.setBackgroundColor(Color.rgb(33, 150, 243));
            } else if (item.getCount() > 0) {
                dayView.setBackgroundColor(Color.rgb(227, 242, 253));
            }
            dayView.setOnClickListener(v -> {
                DateSelectListener listener = ListenerHub.getInstance().getListener();
                if (listener != null) {
                    listener.onDateSelected(item);
                }
            });
            gridLayout.addView(dayView, new ViewGroup.LayoutParams(cell, cell));
        }
    }
}
