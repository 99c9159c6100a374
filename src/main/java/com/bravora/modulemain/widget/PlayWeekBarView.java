/*
 * Builds the weekday header row above the calendar: seven day names from string resources, kept in
 * Sunday-first order and remapped to the configured first day of the week, plus a thin divider
 * along the bottom edge. Inflating the layout, relabelling the children and applying the
 * delegate's size, colour and padding happen only when the runtime class is exactly this one, so a
 * subclass supplies its own children and styling. The relabel and colour loops treat every child
 * as a TextView.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.calendarview.CalendarViewDelegate;
import com.bravora.commonutils.weight.calendarview.WeekBar;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class PlayWeekBarView extends WeekBar {

    /**
     * Stored Sunday first: index 0 is Sunday and index 6 is Saturday.
     */
    List<String> listWeeks;
    private Paint mPaint;
    private CalendarViewDelegate mDelegate;

    public PlayWeekBarView(Context context) {
        super(context);
        if ("com.bravora.modulemain.widget.PlayWeekBarView".equals(getClass().getName())) {
            LayoutInflater.from(context).inflate(R.layout.play_week_bar, this, true);
        }
        listWeeks = new ArrayList<>();
        listWeeks.add(context.getResources().getString(ResourceIds.week_sun));
        listWeeks.add(context.getResources().getString(ResourceIds.week_mon));
        listWeeks.add(context.getResources().getString(ResourceIds.week_tue));
        listWeeks.add(context.getResources().getString(ResourceIds.week_wed));
        listWeeks.add(context.getResources().getString(ResourceIds.week_thu));
        listWeeks.add(context.getResources().getString(ResourceIds.week_fri));
        listWeeks.add(context.getResources().getString(ResourceIds.week_sat));

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setColor(getResources().getColor(R.color.week_bar_divider));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected String getWeekString(int position, int weekStart) {
        // listWeeks is assigned only after super(context) returns, so any call that reaches this
        // method earlier gets an empty string.
        if (listWeeks == null)
            return "";

        // weekStart 1 returns the list as stored. 2 shifts by one, so position 0 is Monday and
        // position 6 wraps to Sunday. Any other value shifts the other way, so position 0 is
        // Saturday and position 1 is Sunday.
        if (weekStart == 1) {
            return listWeeks.get(position);
        } else if (weekStart == 2) {
            return listWeeks.get(position == 6 ? 0 : position + 1);
        } else {
            return listWeeks.get(position == 0 ? 6 : position - 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skips drawing before the first measure pass or when the view has no size.
        if (mPaint == null || getMeasuredHeight() <= 0 || getMeasuredWidth() <= 0)
            return;

        float lineHeight = DensityUtils.dp2px(getContext(), 0.5f);
        float lineMargin = DensityUtils.dp2px(getContext(), 15);

        // The line runs from 0.5 dp above the bottom at the left inset to the bottom edge at the
        // right inset, leaving 15 dp clear on each side.
        canvas.drawLine(lineMargin, getMeasuredHeight() - lineHeight, getMeasuredWidth() - lineMargin,
                getMeasuredHeight(), mPaint);

    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        if (!"com.bravora.modulemain.widget.PlayWeekBarView".equalsIgnoreCase(getClass().getName())) {
            return;
        }

        // Child i is labelled with getWeekString(i, weekStart), so the children must be in
        // left-to-right order.
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setText(getWeekString(i, weekStart));
        }
    }

    @Override
    protected void setTextColor(int color) {
        // Applies to every child, whatever the runtime class.
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setTextColor(color);
        }
    }

    @Override
    protected void setup(CalendarViewDelegate delegate) {
        mDelegate = delegate;

        if ("com.bravora.modulemain.widget.PlayWeekBarView".equalsIgnoreCase(getClass().getName())) {
            setTextSize(delegate.getWeekTextSize());
            setTextColor(delegate.getWeekTextColor());
            setPadding(delegate.getCalendarPadding(), 0, delegate.getCalendarPadding(), 0);
        }
    }
}
