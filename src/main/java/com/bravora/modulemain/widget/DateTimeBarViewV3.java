/*
 * Draws a horizontally scrolling time ruler whose centre line marks currentTimeInSecond, with
 * coloured event segments behind tick marks and labels. onDraw paints three layers in order: the
 * segments found by a binary search over blocks, the ticks and labels for the current zoom level,
 * and the centre line with its two trapezoid markers. A one-finger drag shifts the time away from
 * the value captured at touch-down. On release, a Scroller fling continues that offset through
 * computeScroll and dragTo, while a two-finger spread or pinch steps zoomLevel between 0 and 3.
 * The view always shows 60 tick spacings, and all dates are read in GMT.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.dalvafen.bussiness.device.event.EventItem;
import com.bravora.commonutils.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeBarViewV3 extends View {

    /**
     * Fallback colour for every paint whose attribute is absent, and for all of them when no
     * attributes are supplied.
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#333333");

    private Paint axisPaint;
    private Paint fillPaint;
    private Paint linePaint;
    private Paint textPaint;
    private Paint blockPaint;

    /**
     * Read from the middleLineWidth attribute; used both as the centre line stroke width and as
     * the size unit of the two trapezoid markers.
     */
    private float markerSize;

    private float viewWidth;
    private float viewHeight;
    /**
     * Width of one tick spacing, viewWidth / 60; a tick stands for 24 min, 6 min, 1 min or 1 s
     * depending on zoomLevel, so this is pixels per tick.
     */
    private float pxPerMinute;

    private float visibleSpan = 0;
    /**
     * Seconds per tick divided by 60: 24, 6, 1 or 1/60 for zoom levels 0 to 3, so the visible
     * window spans 3600 * zoomScale seconds.
     */
    private float zoomScale;
    private float zoomFactor = 0;
    /**
     * Pixels per second of time, viewWidth / (3600 * zoomScale); e.g. width 720 at level 1 gives
     * 720 / 21600 = 1/30 px per second.
     */
    private float pxPerHour;

    /**
     * Time at the centre line in seconds since the epoch; every drawing pass and drag is computed
     * relative to it.
     */
    private int currentTimeInSecond = 0;
    private SimpleDateFormat timeFormat;
    /**
     * Baseline set by saveCurrentTime; when a fling ends, onTimeChanged fires only if the GMT date
     * of the centre time differs from this one's.
     */
    private int savedTime = 0;
    /**
     * Held by reference, not copied; findBlockIndex searches it by start time, so it is expected
     * to be ordered by time.
     */
    private List<EventItem> blocks;
    private final SparseIntArray typeColors = new SparseIntArray();

    private Scroller scroller;
    private VelocityTracker velocityTracker;

    private boolean isFlinging = false;
    private boolean touchActive;
    /**
     * True from the first drag movement of a gesture, and again for the whole fling until
     * computeScroll sees it end.
     */
    public boolean isScrolling;

    /**
     * Last drag offset applied by dragTo; an unchanged offset skips the update.
     */
    private float deltaX = 0;
    /**
     * downX and downTime together anchor a gesture: drags and flings compute the new time as an
     * offset from this pair.
     */
    private float downX;
    private float lastSpan = 0;
    /**
     * Finger distance used as the reference for the next pinch delta; updated after every span
     * change.
     */
    private float spanDelta = 0;
    private float lastFirstX;
    /**
     * Finger positions at the last zoom step; the next step needs both fingers to have travelled
     * far enough from them.
     */
    private float lastSecondX;
    private float currentFirstX;
    private float currentSecondX;

    /**
     * 1 for a drag, 2 or more while pinching, -1 after a finger lifts, reset to 0 on ACTION_UP.
     */
    private int pointerCount = 0;
    private int downTime;

    private int progress = 50;
    /**
     * Selects 24 min, 6 min, 1 min or 1 s per tick for values 0 to 3; progress only mirrors it.
     */
    private int zoomLevel = 1;

    /**
     * Pinch threshold divisor: fingers must move viewWidth / (2 * minSpacing) combined before a
     * zoom step, 100 px on an 800 px wide view.
     */
    private int minSpacing = 4;
    /**
     * End time of the last segment drawn, kept across passes so that a segment starting exactly
     * one second later is stretched back to meet it.
     */
    private long lastBlockEnd = 0;

    private OnTimeBarMoveListener moveListener;
    private OnTimeChangedListener timeChangedListener;

    /**
     * attrs may be null, in which case init falls back to default sizes and colours.
     */
    public DateTimeBarViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void drawBackground(Canvas canvas) {

    }

    /**
     * 绘制事件段
     *
     * @param canvas 画布
     */
    private void drawEvents(Canvas canvas) {
        // Seconds per tick, 60 * zoomScale, e.g. 360 at level 1.
        float offsetTime = 15 * zoomScale * 4;
        // The window runs 29 ticks before and 31 after the centre; drawBlocks adds one tick back
        // through its f argument so x is measured from the left edge. At level 2 with centre C
        // this is C - 1740 to C + 1860.
        int s_time = currentTimeInSecond - Math.round(29 * offsetTime);
        int e_time = currentTimeInSecond + Math.round(31 * offsetTime);

        // The index comes from searching the live list while a copy is drawn; -1 means nothing
        // overlaps, so no segments are painted.
        int index = findBlockIndex(s_time, e_time);

        if (index >= 0) {
            drawBlocks(canvas, new ArrayList<>(blocks), index, s_time, e_time, offsetTime);
        }
    }

    /**
     * 绘制中间标识
     *
     * @param canvas 画布
     */
    private void drawMarkers(Canvas canvas) {
        float center = viewWidth / 2;

        // Line at center
        canvas.drawLine(center, 0, center, viewHeight, axisPaint);

        // The top marker is 5 * markerSize wide at the edge and narrows to markerSize at depth 2 *
        // markerSize; the bottom one mirrors it upwards from viewHeight.
        Path top = new Path();
        top.moveTo(center - (2.5f * markerSize), 0);
        top.lineTo(center + (2.5f * markerSize), 0);
        top.lineTo(center + (markerSize / 2), 2 * markerSize);
        top.lineTo(center - (markerSize / 2), 2 * markerSize);
        top.close();

        Path bottom = new Path();
        bottom.moveTo(center - (2.5f * markerSize), viewHeight);
        bottom.lineTo(center + (2.5f * markerSize), viewHeight);
        bottom.lineTo(center + (markerSize / 2), viewHeight - (2 * markerSize));
        bottom.lineTo(center - (markerSize / 2), viewHeight - (2 * markerSize));
        bottom.close();

        canvas.drawPath(top, fillPaint);
        canvas.drawPath(bottom, fillPaint);
    }

    /**
     * 绘制时间线
     *
     * @param canvas 画布
     */
    private void drawTimeLabels(Canvas canvas) {
        //当前时间
        long currentTime = currentTimeInSecond * 1000L;
        // Hours, minutes and seconds come from splitting the GMT string "yy-MM-dd HH:mm:ss" on the
        // space and then on colons.
        String[] fullTime = timeFormat.format(new Date(currentTime)).split(" ");
        String[] timeSplits = fullTime[1].split(":");

        int currentHours = Integer.parseInt(timeSplits[0]);
        int currentMinutes = Integer.parseInt(timeSplits[1]);
        int currentSeconds = Integer.parseInt(timeSplits[2]);

        Rect bounds = new Rect();
        // The label offset is measured from "00:00" with linePaint, not with the paint the labels
        // are drawn in.
        linePaint.getTextBounds("00:00", 0, 5, bounds);
        int textWidth = bounds.width();
        int textHeight = bounds.height();

        float center = viewWidth / 2;
        // Major ticks run from 30% to 65% of the height and minor ticks from 40% to 55%; labels
        // sit at the bottom minus the text height.
        float start = 0.30f * viewHeight;
        float stop = 0.65f * viewHeight;

        float begin = 0.40f * viewHeight;
        float end = 0.55f * viewHeight;
        // Both GMT calendars start at the centre time; the front one is stepped backwards for
        // ticks left of centre, the back one forwards for the right.
        Calendar calendar_front = Calendar.getInstance();
        calendar_front.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar_front.setTimeInMillis(currentTime);

        Calendar calendar_back = Calendar.getInstance();
        calendar_back.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar_back.setTimeInMillis(currentTime);

        //四小时
        if (zoomLevel == 0) {
            // A level 0 tick is 24 minutes, so an hour is 2.5 ticks. The start tick moves back by
            // minutes / 24 ticks plus 2.5 per hour since the last 4-hour boundary: at 13:36, 17 %
            // 4 = 1 hour gives 2.5 and 36 / 24 gives 1.5, so it lands 4 ticks left, on 12:00.
            float i = currentMinutes / 24f;
            int tempHours = currentHours + 4;
            int offset = tempHours % 4;
            float front = center - ((i + 2.5f * Math.abs(tempHours % 4)) * pxPerMinute);
            float back = center - ((i + 2.5f * Math.abs(offset)) * pxPerMinute);
            int tempInteger = currentMinutes;
            // The token counts ticks; every tenth (240 minutes) is a major whose label rounds the
            // calendar hour down to a multiple of 4, so a tick reached at 09:36 prints 08:00.
            int tempToken = 30;
            do {
                if (tempToken % 10 == 0) {
                    canvas.drawLine(front, start, front, stop, linePaint);
                    canvas.drawText(String.format("%02d:00", calendar_front.get(Calendar.HOUR_OF_DAY) / 4 * 4), front - (1.5f * textWidth), viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(front, begin, front, end, linePaint);
                }
                front = front - pxPerMinute;
                tempInteger = tempInteger - 24;
                tempToken --;

                // Minutes step by 24 through the lenient calendar, which borrows from the hour;
                // reading them back keeps the counter within 0..59.
                calendar_front.set(Calendar.MINUTE, tempInteger);
                tempInteger = calendar_front.get(Calendar.MINUTE);
                calendar_front.get(Calendar.HOUR_OF_DAY);
            } while (front > -1.f);

            // The right-hand pass redraws the start tick, then counts down from 60, so majors fall
            // every 10 ticks to the right as well.
            tempToken = 60;
            do {
                if (tempToken % 10 == 0) {
                    canvas.drawLine(back, start, back, stop, linePaint);
                    canvas.drawText(String.format("%02d:00", calendar_back.get(Calendar.HOUR_OF_DAY) / 4 * 4), back - (1.5f * textWidth), viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(back, begin, back, end, linePaint);
                }
                back = back + pxPerMinute;
                tempToken --;

                currentMinutes = currentMinutes + 24;
                calendar_back.set(Calendar.MINUTE, currentMinutes);
                currentMinutes = calendar_back.get(Calendar.MINUTE);
                calendar_back.get(Calendar.HOUR_OF_DAY);
            } while (back < viewWidth);

        } else if (zoomLevel == 1){
            // A level 1 tick is 6 minutes; integer division counts whole ticks back, so at 13:36,
            // 36 / 6 = 6 ticks puts the first major at 13:00, and any remainder of minutes / 6 is
            // dropped.
            float templateFloat = currentMinutes/6;
            float back = center - (templateFloat * pxPerMinute);
            float front = center - (templateFloat * pxPerMinute);
            int tempInteger = currentMinutes;

            // Going left, every tenth tick (one hour) is a major labelled with the calendar hour,
            // which has been stepped back 6 minutes per tick.
            int tempToken = 30;
            do {
                if (tempToken % 10 == 0) {
                    canvas.drawLine(front, start, front, stop, linePaint);
                    canvas.drawText(String.format("%02d:00", calendar_front.get(Calendar.HOUR_OF_DAY)), front - (1.5f * textWidth), viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(front, begin, front, end, linePaint);
                }
                front = front - pxPerMinute;
                tempInteger = tempInteger - 6;
                tempToken --;

                calendar_front.set(Calendar.MINUTE, tempInteger);
                tempInteger = calendar_front.get(Calendar.MINUTE);
            } while (front > - 1.f);

            tempToken = 60;
            do {
                // The left pass already drew the start tick as a major, so token 60 gets only a
                // minor here; this token counts up, giving majors at 70, 80 and so on.
                if (tempToken != 60 && tempToken % 10 == 0) {
                    canvas.drawLine(back, start, back, stop, linePaint);
                    canvas.drawText(String.format("%02d:00", calendar_back.get(Calendar.HOUR_OF_DAY)), back - (1.5f * textWidth), viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(back, begin, back, end, linePaint);
                }
                back = back + pxPerMinute;
                tempToken ++;

                currentMinutes = currentMinutes + 6;
                calendar_back.set(Calendar.MINUTE, currentMinutes);
                currentMinutes = calendar_back.get(Calendar.MINUTE);
            } while (back < viewWidth);

            //一分钟
        } else if (zoomLevel == 2){
            // A level 2 tick is one minute and starts exactly at the centre; seconds do not shift
            // positions, so ticks jump one spacing per minute. Majors fall on minutes divisible by
            // 10 and show HH:mm.
            int tempInteger = currentMinutes;
            float front = center;
            do {
                if (tempInteger % 10 == 0) {
                    canvas.drawLine(front, start, front, stop, linePaint);
                    canvas.drawText(String.format("%02d:%02d", calendar_front.get(Calendar.HOUR_OF_DAY),calendar_front.get(Calendar.MINUTE)), front - (1.5f * textWidth), viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(front, begin, front, end, linePaint);
                }
                front -= pxPerMinute;
                tempInteger--;
                // Below minute 0 the counter wraps to 59 and the hour is decremented; the lenient
                // calendar carries hour -1 into 23 of the previous day.
                if (tempInteger < 0) {
                    tempInteger += 60;
                    calendar_front.set(Calendar.HOUR_OF_DAY, (calendar_front.get(Calendar.HOUR_OF_DAY)-1));
                }
                calendar_front.set(Calendar.MINUTE, tempInteger);

            } while (front > - 1.f);

            front = center;
            do {
                if (currentMinutes % 10 == 0) {
                    canvas.drawLine(front, start, front, stop, linePaint);
                    canvas.drawText(String.format("%02d:%02d", calendar_back.get(Calendar.HOUR_OF_DAY),calendar_back.get(Calendar.MINUTE)), front - (1.5f * textWidth), viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(front, begin, front, end, linePaint);
                }
                front += pxPerMinute;
                currentMinutes++;

                // Past minute 59 the counter wraps to 0 and the hour advances, the calendar
                // carrying hour 24 into the next day.
                if (currentMinutes >= 60){
                    currentMinutes -= 60;
                    calendar_back.set(Calendar.HOUR_OF_DAY, calendar_back.get(Calendar.HOUR_OF_DAY)+1);
                }

                calendar_back.set(Calendar.MINUTE, currentMinutes);
            } while (front < viewWidth);
            //一秒
        } else if (zoomLevel == 3){
            // A level 3 tick is one second; majors fall on seconds divisible by 10 and show
            // HH:mm:ss.
            int tempInteger = currentSeconds;
            float front = center;
            do {
                if (tempInteger % 10 == 0) {
                    canvas.drawLine(front, start, front, stop, linePaint);
                    canvas.drawText(String.format("%02d:%02d:%02d", calendar_front.get(Calendar.HOUR_OF_DAY),calendar_front.get(Calendar.MINUTE), calendar_front.get(Calendar.SECOND)), front - (1.5f * textWidth), viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(front, begin, front, end, linePaint);
                }
                front -= pxPerMinute;
                if (tempInteger <=0 ){
                    calendar_front.setTimeInMillis(calendar_front.getTimeInMillis() + tempInteger * 1000);
                }


                // Setting SECOND to -1 once the counter passes 0 lets the lenient calendar borrow
                // from the minute; (x + 60) % 60 brings the counter back into 0..59 before the
                // next decrement.
                tempInteger = (tempInteger + 60) % 60;
                tempInteger --;
                calendar_front.set(Calendar.SECOND, tempInteger);

            } while (front > - 1.f);

            front = center;
            do {
                if (currentSeconds % 10 == 0) {
                    canvas.drawLine(front, start, front, stop, linePaint);
                    canvas.drawText(String.format("%02d:%02d:%02d", calendar_back.get(Calendar.HOUR_OF_DAY),calendar_back.get(Calendar.MINUTE), calendar_back.get(Calendar.SECOND)), front - (1.5f * textWidth), viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(front, begin, front, end, linePaint);
                }
                front += pxPerMinute;

                // Reaching second 60 wraps the counter and moves the calendar to the minute after
                // the parsed centre minute, and to the next hour past minute 59.
                if (currentSeconds >= 60){
                    currentSeconds -= 60;
                    int nextMinutes = currentMinutes + 1;
                    if (nextMinutes >= 60){
                        nextMinutes -= 60;
                        calendar_back.set(Calendar.HOUR_OF_DAY, currentHours + 1);
                    }
                    calendar_back.set(Calendar.MINUTE, nextMinutes);
                }

                currentSeconds = (currentSeconds + 60) % 60;
                currentSeconds ++;

                calendar_back.set(Calendar.SECOND, currentSeconds);
            } while (front < viewWidth);

        }
    }

    /**
     * Signed horizontal distance between the first two pointers; needs an event carrying at least
     * two pointers.
     */
    private float getSpan(MotionEvent event) {
        return event.getX(0) - event.getX(1);
    }

    /**
     * A positive span change (fingers spreading) moves one level toward 3, anything else,
     * including 0, one level toward 0, clamped at both ends. The listener gets the level from
     * before the step; then the scale is recomputed and the view redrawn.
     */
    private void applyZoom(float delta, boolean userTouched) {
        progress = zoomLevel;
        if (moveListener != null)
            moveListener.onProgressChanged(zoomLevel, userTouched);
        zoomLevel = zoomLevel % 4;
        if (delta > 0) {
            if (zoomLevel != 3)
                zoomLevel++;
        } else
            if (zoomLevel != 0)
                zoomLevel--;
        updateScale();
        invalidate();
    }

    /**
     * Builds the five paints from the DateTimeBarView attributes or defaults, starts the centre at
     * the current system time, and sets up a Scroller with an accelerate-decelerate interpolator.
     */
    private void init(Context context, AttributeSet attrs) {
        axisPaint = new Paint();
        fillPaint = new Paint();
        linePaint = new Paint();
        textPaint = new Paint();
        blockPaint = new Paint();

        axisPaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        linePaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        blockPaint.setAntiAlias(true);

        TypedArray array = null;
        if (null != attrs) {
            array = context.obtainStyledAttributes(attrs, R.styleable.DateTimeBarView);
        }

        linePaint.setStrokeWidth(getDimensionOrDefault(array, R.styleable.DateTimeBarView_lineWidth, 0.5f));
        linePaint.setColor(getColorOrDefault(array, R.styleable.DateTimeBarView_lineColor, DEFAULT_COLOR));

        markerSize = getDimensionOrDefault(array, R.styleable.DateTimeBarView_middleLineWidth, 0.5f);
        axisPaint.setStrokeWidth(markerSize);
        axisPaint.setColor(getColorOrDefault(array, R.styleable.DateTimeBarView_middleLineColor, DEFAULT_COLOR));

        fillPaint.setStrokeWidth(2);
        fillPaint.setColor(getColorOrDefault(array, R.styleable.DateTimeBarView_markerColor, DEFAULT_COLOR));
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(getDimensionOrDefault(array, R.styleable.DateTimeBarView_textSize, 33));
        textPaint.setColor(getColorOrDefault(array, R.styleable.DateTimeBarView_textColor, DEFAULT_COLOR));

        blockPaint.setStrokeWidth(2);

        // Formatting in GMT matches the GMT calendars used for labels, so the ruler shows GMT
        // rather than device local time.
        timeFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.ENGLISH);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        currentTimeInSecond = (int) (System.currentTimeMillis() / 1000L);
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    /**
     * Segment spans the whole window: starts at or before s_time and ends at or after e_time.
     */
    private boolean coversRange(int s_time, int e_time, EventItem eventItem){
        return eventItem.getStartTime() <= s_time && eventItem.getEndTime() >= e_time;
    }

    /**
     * Segment starts before the window end and reaches to or past it.
     */
    private boolean overlapsEnd(int s_time, int e_time, EventItem eventItem){
        return eventItem.getStartTime() < e_time && eventItem.getEndTime() >= e_time;
    }

    /**
     * Segment contains s_time; one ending exactly at s_time does not count.
     */
    private boolean containsStart(int s_time, int e_time, EventItem eventItem){
        return eventItem.getStartTime() <= s_time && eventItem.getEndTime() > s_time;
    }

    /**
     * Any segment sharing time with [s_time, e_time) qualifies; a segment that ends at s_time, or
     * starts at e_time and ends after it, does not.
     */
    private boolean overlaps(int s_time, int e_time, EventItem eventItem){
        return containsStart(s_time, e_time, eventItem)
                || overlapsEnd(s_time, e_time, eventItem)
                || isWithin(s_time, e_time, eventItem)
                || coversRange(s_time, e_time, eventItem);
    }

    /**
     * Segment lies inside the window, both ends included.
     */
    private boolean isWithin(int s_time, int e_time, EventItem eventItem) {
        return eventItem.getStartTime() >= s_time && eventItem.getEndTime() <= e_time;
    }

    /**
     * Converts the finger offset from downX into time at 3 * zoomScale seconds per pixel,
     * independent of view width, subtracted from downTime so dragging right moves to earlier
     * times; at level 2, 100 px right moves the centre 300 s back. onMoveStarted fires once per
     * gesture, onTimeMoving on each whole-second change.
     */
    private void dragTo(float x) {
        float dx = x - downX;
        if (dx == deltaX) {
            return;
        }

        if (!isScrolling) {
            if (moveListener != null)
                moveListener.onMoveStarted(currentTimeInSecond);
        }
        isScrolling = true;
        deltaX = dx;

        int currentTime = downTime - Math.round(3 * dx * zoomScale);
        if (currentTime != currentTimeInSecond) {
            currentTimeInSecond = currentTime;
            invalidate();
            if (moveListener != null)
                moveListener.onTimeMoving(currentTimeInSecond);
        }
    }

    /**
     * Both attribute helpers return the default when no styled attributes were obtained.
     */
    private static int getColorOrDefault(TypedArray array, int index, int defaultValue) {
        if (null == array) return defaultValue;
        return array.getColor(index, defaultValue);
    }

    private static float getDimensionOrDefault(TypedArray array, int index, float defaultValue) {
        if (null == array) return defaultValue;
        return array.getDimension(index, defaultValue);
    }

    /**
     * The null check lets ACTION_UP, ACTION_CANCEL and detach all call this; onTouchEvent obtains
     * a new tracker on the next event.
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Levels 3 to 0 get zoomScale 1/60, 1, 6 or 24, so one tick spans 60 * zoomScale seconds.
     * Values other than 1, 2 and 3 fall into the level 0 case. pxPerHour depends on viewWidth, so
     * this must run again after measurement.
     */
    private void updateScale() {
        if (zoomLevel == 3) {
            visibleSpan = 60;
            zoomScale = 1 / visibleSpan;
            zoomFactor = 60 * 60;
        } else if (zoomLevel == 2) {
            visibleSpan = 60 / 60.0f;
            zoomScale = 1 / visibleSpan;
            zoomFactor = 60;
        } else if (zoomLevel == 1) {
            visibleSpan = 10 / 60.0f;
            zoomScale = 1 / visibleSpan;
            zoomFactor = 10;
        } else {
            visibleSpan = 2.5f / 60.0f;
            zoomScale = 1 / visibleSpan;
            zoomFactor = 2.5f;
        }
        pxPerHour = viewWidth / (zoomScale * 60 * 60);
        Log.e("mPxTime", "" + zoomScale);
    }

    /**
     * computeScroll feeds each scroller x back to dragTo, which measures it against the same
     * downX, so the fling continues the drag. Positive velocity bounds x below at 0; otherwise it
     * is unbounded. invalidate starts the computeScroll cycle.
     */
    private void startFling(int x, int velocity) {
        if (scroller != null) {
            if (velocity > 0)
                scroller.fling(x, 0, velocity, 0, 0, Integer.MAX_VALUE, 0, 0);
            else
                scroller.fling(x, 0, velocity, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
            isFlinging = true;
            isScrolling = true;
            scroller.forceFinished(false);
            invalidate();
        }
    }

    /**
     * Ends any running fling so computeScroll stops driving dragTo; called at touch-down and on
     * detach.
     */
    private void stopFling() {
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    /**
     * 清除事件段数据
     */
    public void clearBlocks() {
        // Empties the very list passed to setBlock, since it is held by reference; does nothing if
        // none was set.
        if (null != blocks) {
            blocks.clear();
            invalidate();
        }
    }

    /**
     * 绘制事件段
     *
     * @param canvas      画布
     * @param eventItems  事件段列表
     * @param index       起始下标
     * @param s_time 起始时间
     * @param e_time   结束时间
     */
    public void drawBlocks(Canvas canvas, List<EventItem> eventItems, int index, int s_time, int e_time, float f){
        // x positions are pxPerHour * (t - s_time + f), where f is seconds per tick, measuring
        // from the left edge. At level 2, width 600 (1/6 px per s), centre C: a segment from C -
        // 600 to C + 300 gives left (1140 + 60) / 6 = 200 and right (2040 + 60) / 6 = 350, the
        // centre being 300.
        int type = -1;
        for (int i = index; i < eventItems.size(); i++) {
            EventItem eventItem = eventItems.get(i);
            // Segments are in time order, so the first one starting at or after e_time ends the
            // walk; those ending by s_time are skipped.
            if ((eventItem.getStartTime() >= e_time)) {
                break;
            }
            if (eventItem.getEndTime() <= s_time) {
                continue;
            }
            int temp = eventItem.getStartTime();
            // A one-second gap after the previous segment is closed by starting this one a second
            // earlier.
            if (lastBlockEnd == temp - 1) {
                temp -= 1;
            }
            lastBlockEnd = eventItem.getEndTime();
            // The paint colour changes only when the type changes; a type never registered reads 0
            // from SparseIntArray, which is fully transparent.
            if (type != eventItem.getType()){
                type = eventItem.getType();
                int typeColor = typeColors.get(type);
                blockPaint.setColor(typeColor);
            }

            // A segment spanning the whole window fills the full width and drawing stops there.
            if ((temp <= s_time) && (eventItem.getEndTime() >= e_time)) {
                drawBlockRect(canvas, -1, getMeasuredWidth(), blockPaint, eventItem.getType());
                return;
            }
            // Otherwise one of three partial cases applies: clipped on the left (left -1), clipped
            // on the right (right beyond the width), or fully inside.
            if (temp <= s_time && eventItem.getEndTime() <= e_time){
                drawBlockRect(canvas, -1, pxPerHour * (eventItem.getEndTime() - s_time + f), blockPaint, eventItem.getType());
            } else if (temp >= s_time && eventItem.getEndTime() >= e_time ){
                drawBlockRect(canvas, pxPerHour * (temp - s_time + f), getMeasuredWidth() + f, blockPaint, eventItem.getType());
            } else if (temp > s_time && eventItem.getEndTime() < e_time){
                drawBlockRect(canvas, pxPerHour * (temp - s_time + f), pxPerHour * (eventItem.getEndTime() - s_time + f), blockPaint, eventItem.getType());
            }
        }
    }

    /**
     * Fills from 20% to 80% of the height; the right edge is extended by one pixel so segments
     * meeting at the same x overlap rather than leave a hairline.
     */
    protected void drawBlockRect(Canvas canvas, float left, float right, Paint paint, int type){
        canvas.drawRect(left, getMeasuredHeight() * 0.2f, right+1.f, getMeasuredHeight() * 0.8f, paint);
    }

    /**
     * While the scroller moves, its x goes through dragTo and another frame is requested. Once a
     * fling stops, scrolling flags clear, onTimeChanged fires only if the GMT date part differs
     * from savedTime's (e.g. a fling across midnight), then onMoveFinished. A one-finger release
     * always starts a fling, so every drag finishes through here.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            dragTo(scroller.getCurrX());
            postInvalidate();
        } else {
            if (isFlinging) {
                isFlinging = false;
                isScrolling = false;
                if (timeChangedListener != null) {
                    if (!timeFormat.format(savedTime * 1000L).split(" ")[0].equals(timeFormat.format(currentTimeInSecond * 1000L).split(" ")[0]))
                        timeChangedListener.onTimeChanged(currentTimeInSecond);
                }
                if (moveListener != null)
                    moveListener.onMoveFinished();
            }
        }
        super.computeScroll();
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间的秒数
     */
    public int getCurrentTimeInSecond() {
        return currentTimeInSecond;
    }

    /**
     * Returns zoomLevel, which stays 0 to 3 under touch zooming, and keeps progress in step with
     * it.
     */
    public int getProgress() {
        progress = zoomLevel;
        return progress;
    }

    /**
     * Binary search for the first segment overlapping [startTime, endTime), assuming blocks is
     * ordered by time; -1 for null, empty or no match. A middle candidate is accepted if it
     * contains startTime or its predecessor ends by startTime; one ending by startTime yields to
     * an overlapping successor. First and last indices are accepted on any overlap. Otherwise the
     * range narrows left or right by start and end time.
     */
    public int findBlockIndex(int startTime, int endTime) {
        if (blocks == null || blocks.isEmpty()) {
            return -1;
        }
        int left = 0;
        int len = blocks.size() - 1;
        int right = len;
        while (left <= right) {
            int mid = (left + right) / 2;
            EventItem eventItem = blocks.get(mid);
            if (mid != 0 && mid != len) {
                if (overlaps(startTime, endTime, eventItem)) {
                    if (containsStart(startTime, endTime, eventItem))
                        return mid;
                    EventItem lastItem = blocks.get(mid - 1);
                    if (lastItem.getEndTime() <= startTime) {
                        return mid;
                    }
                }
                if (eventItem.getEndTime() <= startTime && overlaps(startTime, endTime, blocks.get(mid + 1))) {
                    return mid + 1;
                }
            } else if (overlaps(startTime, endTime, eventItem)) {
                return mid;
            }
            if (eventItem.getStartTime() > startTime) {
                right = mid - 1;
            }
            if (eventItem.getEndTime() <= startTime) {
                left = mid + 1;
            }
        }
        return -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFling();
        releaseVelocityTracker();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: segments first, ticks and labels over them, centre line and markers on
        // top.
        super.onDraw(canvas);
        drawBackground(canvas);
        drawEvents(canvas);
        drawTimeLabels(canvas);
        drawMarkers(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size is cached here and the scale recomputed, since pixels per tick and per second both
        // depend on the measured width.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        pxPerMinute = viewWidth / 60.f;
        updateScale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed and fed to the velocity tracker, obtained lazily and released on
        // up, cancel and detach.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to pinch mode and records the starting finger distance
                // as the pinch reference.
                pointerCount++;
                touchActive = true;
                lastSecondX = event.getX(1);
                spanDelta = Math.abs(getSpan(event));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After a finger lifts, the mode is -1 until ACTION_UP; touchActive allows one
                // more zoom step from the next move.
                touchActive = true;
                pointerCount = -1;
                break;

            case MotionEvent.ACTION_DOWN:
                // Touch-down halts any fling and anchors the gesture at this x and the current
                // centre time.
                stopFling();
                pointerCount = 1;
                downX = event.getX();
                lastFirstX = event.getX();
                downTime = currentTimeInSecond;
                touchActive = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A zoom step needs the span to change and both fingers together to move more than
                // viewWidth / 8 since the last step; only the sign of the latest span change picks
                // the direction.
                if (pointerCount >= 2) {
                    float span = Math.abs(getSpan(event));
                    currentFirstX = event.getX(0);
                    currentSecondX = event.getX(1);
                    if (span != lastSpan) {
                        lastSpan = span;
                        float delta = span - spanDelta;
                        spanDelta = lastSpan;
                        if (Math.abs(currentFirstX - lastFirstX) + Math.abs(currentSecondX - lastSecondX) > (viewWidth / (minSpacing * 2))) {
                            lastFirstX = currentFirstX;
                            lastSecondX = currentSecondX;
                            applyZoom(delta, true);
                        }
                    }
                } else if (pointerCount == 1) {
                    float x = event.getX();
                    dragTo(x);
                } else {
                    // At most one zoom step is taken here, guarded by touchActive; getSpan needs
                    // two pointers and any exception from this branch is ignored.
                    try {
                        float span = Math.abs(getSpan(event)) - spanDelta;
                        spanDelta = lastSpan;
                        if (touchActive) {
                            applyZoom(span, true);
                            touchActive = false;
                        }
                    } catch (Exception e) {

                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                // isScrolling is cleared, but a one-finger release starts a fling even at zero
                // velocity, which sets it again until computeScroll finishes. Velocity is in
                // pixels per second.
                isScrolling = false;
                touchActive = false;
                if (pointerCount == 1) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity(event.getPointerId(0));
                    startFling((int) event.getX(), (int) velocity);
                }
                releaseVelocityTracker();
                pointerCount = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Only the tracker is dropped; pointerCount and other touch state wait for the
                // next ACTION_DOWN to reset them.
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    /**
     * 保存当前时间
     */
    public void saveCurrentTime() {
        // Sets the baseline for the date comparison made when a fling ends.
        savedTime = currentTimeInSecond;
    }

    /**
     * 设置事件段
     *
     * @param blocks 事件段列表
     */
    public void setBlock(List<EventItem> blocks) {
        // Null or empty lists are ignored and previous segments stay; clearBlocks is how they are
        // emptied.
        if (blocks != null && !blocks.isEmpty()) {
            this.blocks = blocks;
            invalidate();
        }
    }

    /**
     * 设置当前时间
     *
     * @param time 当前时间（秒数）
     */
    public void setCurrentTime(int time) {
        // Moves the centre without notifying any listener.
        currentTimeInSecond = time;
        invalidate();
    }

    /**
     * 设置线条的颜色
     *
     * @param color 颜色色值
     */
    public void setLineColor(int color) {
        // No redraw is requested; the colour appears at the next draw.
        linePaint.setColor(color);
    }

    /**
     * 设置时间尺监听事件
     *
     * @param listener {@link OnTimeBarMoveListener}
     */
    public void setOnTimeBarMoveListener(OnTimeBarMoveListener listener) {
        moveListener = listener;
    }

    /**
     * 设置时间改变监听事件
     *
     * @param timeChangedListener 时间改变监听事件
     */
    public void setOnTimeChangedListener(OnTimeChangedListener timeChangedListener) {
        this.timeChangedListener = timeChangedListener;
    }

    /**
     * 设置缩放级别
     *
     * @param progress 缩放进度
     */
    public void setProgress(int progress) {
        // Stored without range checks: updateScale treats values other than 1 to 3 as level 0,
        // while drawTimeLabels draws ticks only for 0 to 3.
        zoomLevel = progress;
        updateScale();
        invalidate();
    }

    /**
     * 设置文本颜色
     *
     * @param color 颜色色值
     */
    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    /**
     * 设置事件类型的颜色
     *
     * @param type  事件类型
     * @param color 颜色色值
     */
    public void setTypeColor(int type, int color) {
        // Looked up by type in drawBlocks; no redraw is requested.
        typeColors.put(type, color);
    }

    /**
     * Drag and fling callbacks, plus onProgressChanged, which applyZoom calls with the level
     * before its step.
     */
    public interface OnTimeBarMoveListener {
        void onMoveStarted(int currentTime);

        void onMoveFinished();

        void onTimeMoving(int currentTime);

        void onProgressChanged(int progress, boolean fromUser);
    }

    /**
     * Fired when a fling ends on a different GMT date from the one saved by saveCurrentTime.
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(int currentTime);
    }
}
