package com.bravora.commonutils.weight.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.bravora.commonutils.R;

import java.util.Map;

/**
 * A month calendar: the week bar over one month of days. A tap selects a day; the pages move by
 * month. The month view and week bar classes may be named in the layout (month_view,
 * week_bar_view); they need a constructor taking a Context.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final MonthView monthView;
    private Calendar selected;
    private int year;
    private int month;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String monthClass = null;
        String weekClass = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
            monthClass = a.getString(R.styleable.CalendarView_month_view);
            weekClass = a.getString(R.styleable.CalendarView_week_bar_view);
            a.recycle();
        }
        WeekBar weekBar = create(context, weekClass, WeekBar.class);
        monthView = create(context, monthClass, MonthView.class);
        int textSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        weekBar.setup(new CalendarViewDelegate(0, Color.parseColor("#999999"), textSize));
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView.setOnDayClickListener(this::onDayClick);
        selected = today();
        showMonth(selected.getYear(), selected.getMonth(), false);
        monthView.setSelected(selected);
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(Context context, String className, Class<T> fallback) {
        try {
            Class<?> type = TextUtils.isEmpty(className) ? fallback : Class.forName(className);
            return (T) type.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            try {
                return fallback.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e2) {
                throw new IllegalStateException(e2);
            }
        }
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
        Calendar day = new Calendar();
        day.setYear(now.get(java.util.Calendar.YEAR));
        day.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        day.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }

    private void showMonth(int year, int month, boolean notify) {
        this.year = year;
        this.month = month;
        monthView.setMonth(year, month);
        if (notify && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private void onDayClick(Calendar day) {
        selected = day;
        monthView.setSelected(day);
        if (day.getYear() != year || day.getMonth() != month) {
            showMonth(day.getYear(), day.getMonth(), true);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, true);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    /**
     * The days with schemes, keyed by Calendar.toString().
     */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        monthView.setSchemes(schemes);
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /**
     * Selects the day and shows its month, without telling the select listener.
     */
    public void setSelectedCalendar(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        selected = calendar;
        monthView.setSelected(calendar);
        showMonth(calendar.getYear(), calendar.getMonth(), true);
    }

    /**
     * Shows the month of the day; with invokeListener the day is also selected and reported.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean invokeListener) {
        showMonth(year, month, true);
        if (invokeListener) {
            Calendar target = new Calendar();
            target.setYear(year);
            target.setMonth(month);
            target.setDay(day);
            onDayClick(target);
        }
    }

    public void scrollToCurrent(boolean smoothScroll) {
        Calendar today = today();
        selected = today;
        monthView.setSelected(today);
        showMonth(today.getYear(), today.getMonth(), true);
        if (selectListener != null) {
            selectListener.onCalendarSelect(today, false);
        }
    }

    public void scrollToNext(boolean smoothScroll) {
        showMonth(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1, true);
    }

    public void scrollToPre(boolean smoothScroll) {
        showMonth(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1, true);
    }
}
