package com.bravora.commonutils.weight.calendarview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of weekday names above the days. Subclasses may inflate their own row of seven
 * TextViews; otherwise seven are made here. Week start 1 is Sunday, 2 Monday, 7 Saturday.
 */
public class WeekBar extends LinearLayout {

    private static final String[] NAMES = {"S", "M", "T", "W", "T", "F", "S"};

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * The name of the day in the position (0 to 6) for the week start.
     */
    protected String getWeekString(int position, int weekStart) {
        int offset = weekStart == 2 ? 1 : weekStart == 7 ? 6 : 0;
        return NAMES[(position + offset) % 7];
    }

    /**
     * Applies the look of the calendar view; makes the seven day names when the bar has none.
     */
    protected void setup(CalendarViewDelegate delegate) {
        if (getChildCount() == 0) {
            for (int i = 0; i < 7; i++) {
                TextView name = new TextView(getContext());
                name.setGravity(Gravity.CENTER);
                addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            onWeekStartChange(1);
            for (int i = 0; i < 7; i++) {
                ((TextView) getChildAt(i)).setText(getWeekString(i, 1));
            }
        }
        setTextColor(delegate.getWeekTextColor());
        setTextSize(delegate.getWeekTextSize());
        setPadding(delegate.getCalendarPadding(), 0, delegate.getCalendarPadding(), 0);
    }

    protected void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(color);
            }
        }
    }

    protected void setTextSize(int size) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    /**
     * Called when the week start changes, to rename the days.
     */
    protected void onWeekStartChange(int weekStart) {
    }
}
