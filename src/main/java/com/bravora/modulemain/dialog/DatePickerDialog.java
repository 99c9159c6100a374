package com.bravora.modulemain.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.device.event.EventItem;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Calendar picker shown either as a bottom sheet or as a centered card, depending on centerLayout.
 */
public class DatePickerDialog extends DialogFragment {
    /**
     * Selected day as a Unix time in seconds; 0 if no argument is given, which shows 1 Jan 1970.
     */
    private int selectedTime;//用户需要选中日期

    @BindView(5363) TextView mTitleDateTv;
    @BindView(8910) TextView todayTv;

    @BindView(4926) CalendarView mCalendarView;

    private View rootView;
    private Map<String, com.bravora.commonutils.weight.calendarview.Calendar> schemeDates;
    private CalendarView.OnCalendarSelectListener selectListener;
    private boolean centerLayout = false;//日历是否显示在屏幕中间

    /**
     * Adds the month to the year with a slash, e.g. 2024 and 3 give "2024/03".
     */
    private final DecimalFormat monthFormat = new DecimalFormat("/00");


    private com.bravora.commonutils.weight.calendarview.Calendar createCalendar(int year, int month, int day) {
        com.bravora.commonutils.weight.calendarview.Calendar calendar = new com.bravora.commonutils.weight.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // An empty scheme is attached so the calendar treats the day as marked.
        calendar.addScheme(new com.bravora.commonutils.weight.calendarview.Calendar.Scheme());//添加标记
        return calendar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.f);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.S5, container, false);
        ButterKnife.bind(this, rootView);
        // Arguments are read before setupCalendar, which relies on selectedTime.
        readArguments();
        setupCalendar();
        return rootView;
    }

    /**
     * Called from onStart, because the dialog window exists only by then.
     */
    private void applyWindowLayout() {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        if (centerLayout) {
            lp.gravity = Gravity.CENTER;
            lp.width = DensityUtils.dp2px(getContext(), 375f);
            // Centered mode: 375 dp wide and 90% of the screen height, e.g. 1920 px gives 1728 px.
            lp.height = (int) (dm.heightPixels * 0.9f);

            rootView.setBackground(getContext().getDrawable(R.drawable.c0));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtils.dp2px(getContext(), 388f);

            rootView.setBackground(getContext().getDrawable(R.drawable.d0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window.setAttributes(lp);
        // Transparent window so only the rounded root background is visible.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // 设置弹出动画
        window.setWindowAnimations(R.style.e);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedTime = bundle.getInt("key_time_selected", 0);
        }
    }

    private void setupCalendar() {
        todayTv.setText(ResourceIds.lx);

        mCalendarView.setSelectedCalendar(timestampToCalendar(selectedTime));
        mCalendarView.setOnCalendarSelectListener(selectListener);
        mCalendarView.setOnMonthChangeListener((year, month) -> updateTitle(year, month));
        if (null != schemeDates) {
            mCalendarView.setSchemeDate(schemeDates);
        }
    }

    private void updateTitle(int year, int month) {
        mTitleDateTv.setText(year + monthFormat.format(month));
    }


    @Override
    public void onStart() {
        super.onStart();
        applyWindowLayout();
        // The short delay lets the calendar lay out before it scrolls to the selected day.
        mCalendarView.postDelayed(() -> scrollToSelected(), 30);
    }

    @OnClick(7979)
    void onPreviousClicked(View view) {
        mCalendarView.scrollToPre(true);
    }

    @OnClick(7523)
    void onNextClicked(View view) {
        mCalendarView.scrollToNext(true);
    }

    @OnClick(8910)
    void onTodayClicked(View view) {
        mCalendarView.scrollToCurrent(true);
    }

    /**
     * 日历页面滑动
     */
    private void scrollToSelected() {
        com.bravora.commonutils.weight.calendarview.Calendar nMonth = mCalendarView.getSelectedCalendar();
        mTitleDateTv.setText(nMonth.getYear() + monthFormat.format(nMonth.getMonth()));
        mCalendarView.scrollToCalendar(nMonth.getYear(), nMonth.getMonth(), nMonth.getDay(), false, false);
    }

    public void setOnCalendarSelectListener(CalendarView.OnCalendarSelectListener listener) {
        selectListener = listener;
        if (mCalendarView != null) {
            mCalendarView.setOnCalendarSelectListener(listener);
        }
    }

    /**
     * Marks the days that have events; null clears the marks.
     */
    public void setEvents(List<EventItem> events) {
        Map<String, com.bravora.commonutils.weight.calendarview.Calendar> dates = new HashMap<>();
        if (events != null) {
            java.util.Calendar day = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            for (EventItem event : events) {
                day.setTimeInMillis(event.getStartTime() * 1000L);
                com.bravora.commonutils.weight.calendarview.Calendar calendar = createCalendar(day.get(java.util.Calendar.YEAR),
                        day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH));
                dates.put(calendar.toString(), calendar);
            }
        }
        schemeDates = dates;
        if (mCalendarView != null) {
            mCalendarView.setSchemeDate(schemeDates);
        }
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes any earlier add of this fragment first so showing it again does not throw;
            // failures are only logged.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 时间戳转日期
     *
     * @param timestamp 时间戳（秒）
     * @return 日期
     */
    private com.bravora.commonutils.weight.calendarview.Calendar timestampToCalendar(int timestamp) {
        java.util.Calendar nCalendar = java.util.Calendar.getInstance();
        // Read in GMT, so the day follows UTC, not the device time zone.
        nCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The long multiply avoids int overflow of seconds times 1000.
        nCalendar.setTimeInMillis(timestamp * 1000L);
        // java.util.Calendar months start at 0, while the calendar view uses 1 to 12.
        return createCalendar(nCalendar.get(java.util.Calendar.YEAR), nCalendar.get(java.util.Calendar.MONTH) + 1, nCalendar.get(java.util.Calendar.DAY_OF_MONTH));
    }
}
