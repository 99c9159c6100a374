/*
 * Custom Android view that draws a horizontal timeline centred on currentTime: coloured segments
 * for each group of TimeBarInfo ranges, tick marks with time labels, and a fixed centre line with
 * arrows. onMeasure takes the width, splits it into 60 ticks and calls updateScale, which turns
 * zoomIndex (0 to 3, so the width spans 24 hours, 6 hours, 1 hour or 1 minute) into timeScale and
 * pixelsPerSecond for every draw step. A one-finger drag rewrites currentTime through
 * seekByOffset, and on release a Scroller fling keeps feeding seekByOffset from computeScroll
 * until it stops. A two-finger spread or pinch moves zoomIndex one level per step through
 * changeZoom. A listener, when set, hears time changes, zoom steps and the end of a fling; times
 * are epoch milliseconds shown in GMT.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.bravora.commonutils.R;
import com.bravora.commonutils.pojo.TimeBarInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频时间分割条
 */
public class DateTimeBarViewForSecond extends View {

    /**
     * Fallback for every colour attribute read in init when the layout gives none.
     */
    private static final int defaultColor = Color.parseColor("#333333");

    /**
     * Only used inside updateScale to derive timeScale.
     */
    private float zoomLevel = 0;
    private float visibleSpan = 0;
    /**
     * Hours covered by the full view width: 24, 6, 1 or 1/60 for zoomIndex 0 to 3.
     */
    private float timeScale;
    private float tickWidth;            //刻度之间的间距
    private float pixelsPerSecond;      //1秒的进度宽度
    private float viewWidth, viewHeight;

    /**
     * Epoch milliseconds shown under the centre line.
     */
    private long currentTime = 0;
    private boolean isTouching;
    /**
     * downX is where the current drag began; lastTouchX and lastSecondX hold each finger's x at
     * the last zoom step and gate the next one.
     */
    private float downX, lastTouchX, lastSecondX;
    private float pointerX0, pointerX1;
    private Paint centerLinePaint, indicatorPaint, tickPaint, textPaint, barPaint;
    /**
     * Parallel to timeBarGroups: drawTimeBars paints group i with colors.get(i), so this list
     * needs at least as many entries as there are groups.
     */
    private List<Integer> colors = new ArrayList<>();
    private List<List<TimeBarInfo>> timeBarGroups = new ArrayList<>();
    private float arrowSize;
    private SimpleDateFormat dateFormat;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private OnTimeBarMoveListener moveListener;
    /**
     * Mirrors zoomIndex; changeZoom and getProgress copy zoomIndex into it.
     */
    private int progress = 50;
    /**
     * currentTime at ACTION_DOWN; seekByOffset offsets from it for both the drag and the fling
     * that follows.
     */
    private long downCurrentTime;
    /**
     * Last offset applied by seekByOffset, so repeated positions cause no redraw or callback.
     */
    private float lastOffset = 0;
    private float lastSpan = 0;
    /**
     * Finger span from the previous pinch move; each move measures its change against this value
     * and then replaces it.
     */
    private float initialSpan = 0;
    private int touchState = 0;      //0 无操作，1 拖动，2 缩放
    /**
     * True from flingScroll until computeScroll sees the scroller stop, so onScrollFinished fires
     * once per fling.
     */
    private boolean isFlinging = false;
    /**
     * Current zoom level; 0 is the widest span and 3 the narrowest.
     */
    private int zoomIndex = 0;
    private int touchSensitivity = 4;       //触摸灵敏度


    /**
     * Two-argument constructor, so the view is built from a layout; init also handles a null
     * AttributeSet with defaults.
     */
    public DateTimeBarViewForSecond(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Paints each group in its own colour, reusing one Paint whose colour is reset per group.
     */
    private void drawTimeBars(Canvas canvas) {
        for (int i = 0; i < timeBarGroups.size(); i++) {
            barPaint.setColor(colors.get(i));
            drawTimeBar(canvas, timeBarGroups.get(i), barPaint);
        }
    }

    private void drawTimeBar(Canvas canvas, List<TimeBarInfo> infos, Paint paint) {
        // The visible window is 29/60 of the span before currentTime and 31/60 after. Adding
        // timeScale*60 seconds in the x formulas shifts by one tick width, so currentTime lands at
        // viewWidth/2. Example: width 1200, zoom 2 (timeScale 1, 1/3 px per second), a start 600 s
        // before now gives (1140 + 60) / 3 = 400 px, 200 px left of centre.
        long startTime = currentTime - Math.round(timeScale * 29 * 60f) * 1000;
        long endTime = currentTime + Math.round(timeScale * 31 * 60f) * 1000;

        // The loop walks a copy taken here, so later changes to infos do not affect this pass.
        CopyOnWriteArrayList<TimeBarInfo> readOnlyInfos = new CopyOnWriteArrayList<>();
        readOnlyInfos.addAll(infos);

        //infos是传进来的新的时间轴分割信息
        for (TimeBarInfo info : readOnlyInfos) {
            if (info != null) {
                // Only ranges overlapping the window are drawn; the four branches pick which edges
                // are clipped to the view.
                if (info.getEndTime() >= startTime && info.getStartTime() <= endTime) {
                    if (info.getStartTime() <= startTime && info.getEndTime() >= endTime) {
                        //色块的起始坐标在最左边，结束坐标在最右边则整个视图都被色块覆盖。
                        drawBarSegment(canvas, -1, getMeasuredWidth(), paint);
                        // A range covering the whole window already fills the view, so the rest of
                        // this group is skipped.
                        break;
                    } else if (info.getStartTime() <= startTime && info.getEndTime() <= endTime) {
                        // Starts before the window and ends inside it, so the rectangle begins
                        // just off the left edge.
                        drawBarSegment(canvas, -1, ((info.getEndTime() - startTime) / 1000f + timeScale * 60f) * pixelsPerSecond, paint);
                    } else if (info.getStartTime() >= startTime && info.getEndTime() >= endTime) {
                        // Here, as in the other branches, the time difference is divided by 1000f,
                        // so this start edge keeps its fraction of a second.
                        float firstPadding = ((info.getStartTime() - startTime) / 1000f + timeScale * 60) * pixelsPerSecond;
                        // The range runs past the window's end, so the rectangle is carried beyond
                        // the right edge.
                        float lastPadding = getMeasuredWidth() + timeScale * 60;
                        drawBarSegment(canvas, firstPadding, lastPadding, paint);
                    } else if (info.getStartTime() > startTime && info.getEndTime() < endTime) {
                        float firstPadding = ((info.getStartTime() - startTime) / 1000f + timeScale * 60f) * pixelsPerSecond;
                        float lastPadding = ((info.getEndTime() - startTime) / 1000f + timeScale * 60f) * pixelsPerSecond;
                        drawBarSegment(canvas, firstPadding, lastPadding, paint);
                    }
                }
            }
        }
    }

    /**
     * 结束坐标多画1像素
     */
    private void drawBarSegment(Canvas canvas, float start, float end, Paint paint) {
        float finalEnd = end + 1;
        drawRectangle(canvas, start, finalEnd, paint);
    }

    /**
     * Bars fill the vertical band from 20% to 80% of the height, the same band the centre line
     * spans.
     */
    private void drawRectangle(Canvas canvas, float start, float end, Paint paint) {
        canvas.drawRect(start, getMeasuredHeight() * .2f, end, getMeasuredHeight() * .8f, paint);
    }

    /**
     * 中线
     */
    private void drawCenterLine(Canvas canvas) {
        // The centre line marks currentTime; the view never moves it, only the content under it.
        canvas.drawLine(viewWidth / 2, viewHeight * .2f, viewWidth / 2, viewHeight * .8f, centerLinePaint);
        Log.d("DateTimeBarViewForSecon", "drawCenterLine: ---->" + arrowSize);
        //上箭头
        Path topArrowPath = new Path();
        // Each arrow is a trapezoid 5×arrowSize wide at its outer edge narrowing to arrowSize
        // where it meets the band, 2×arrowSize tall, so both point toward the centre line.
        topArrowPath.moveTo(viewWidth / 2 - arrowSize * 2.5f, viewHeight * .2f - arrowSize * 2);
        topArrowPath.lineTo(viewWidth / 2 + arrowSize * 2.5f, viewHeight * .2f - arrowSize * 2);
        topArrowPath.lineTo(viewWidth / 2 + arrowSize / 2, viewHeight * .2f);
        topArrowPath.lineTo(viewWidth / 2 - arrowSize / 2, viewHeight * .2f);
        topArrowPath.close();

        //下箭头
        Path bottomArrowPath = new Path();
        bottomArrowPath.moveTo(viewWidth / 2 - arrowSize * 2.5f, viewHeight * .8f + arrowSize * 2);
        bottomArrowPath.lineTo(viewWidth / 2 + arrowSize * 2.5f, viewHeight * .8f + arrowSize * 2);
        bottomArrowPath.lineTo(viewWidth / 2 + arrowSize / 2, viewHeight * .8f);
        bottomArrowPath.lineTo(viewWidth / 2 - arrowSize / 2, viewHeight * .8f);
        bottomArrowPath.close();

        canvas.drawPath(topArrowPath, indicatorPaint);
        canvas.drawPath(bottomArrowPath, indicatorPaint);
    }

    /**
     * 刻度线
     */
    private void drawTicks(Canvas canvas) {

        //前左绘制坐标
        float mainLineX;
        //刻度线X轴坐标
        float leftX;
        //刻度线X轴坐标
        float rightX;

        // Hour, minute and second are parsed from the GMT-formatted text, which agrees with the
        // GMT calendars below.
        String formattedTime = dateFormat.format(new Date(currentTime));
        String timeOfDay = formattedTime.split(" ")[1];
        String[] timeBits = timeOfDay.split(":");

        //时
        int hour = Integer.parseInt(timeBits[0]);
        //分
        int min = Integer.parseInt(timeBits[1]);
        //秒
        int sec = Integer.parseInt(timeBits[2]);

        Rect rect = new Rect();

        // Label width comes from a fixed "00:00" sample; each label is drawn 1.5 widths left of
        // its tick, with its baseline one text height above the bottom.
        String tem = "00:00";
        float middleX = viewWidth / 2;
        float lineTop = viewHeight * .3f;
        float lineBottom = viewHeight * .7f;
        float subLineTop = viewHeight * .4f;
        float subLineBottom = viewHeight * .6f;

        tickPaint.getTextBounds(tem, 0, tem.length(), rect);
        //文字宽度
        int textWidth = rect.width();
        //文字高度
        int textHeight = rect.height();

        // Two calendars step outward from currentTime, one going left and one going right; both
        // start at the centre, so the tick there is drawn twice.
        Calendar startCalendar = Calendar.getInstance(), endCalendar = Calendar.getInstance();
        startCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        startCalendar.setTimeInMillis(currentTime);

        endCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        endCalendar.setTimeInMillis(currentTime);

        // Zoom 0: each tick is 24 minutes and every 10th tick (4 hours) is long and labelled.
        if (zoomIndex == 0) {
            //前一半
            int i = 30, j = 60;
            int min1 = min;
            // The first major tick is placed on the 4-hour grid. ((min + (hour%4)*60)/24) counts the
            // 24-minute steps since the last multiple of 4 hours. For example, 06:45 gives 165/24
            // = 6.875 steps, so the first tick is 6.875 tick widths left of centre.
            leftX = middleX - ((min + Math.abs(((hour + 4) % 4)) * 60) / 24f) * tickWidth;
            rightX = middleX - ((min + Math.abs(((hour + 4) % 4)) * 60) / 24f) * tickWidth;

            do {

                // i starts at 30 and drops by one per tick, so the first tick and every 10th after
                // it are long.
                if (i % 10 == 0) {
                    canvas.drawLine(leftX, lineTop, leftX, lineBottom, tickPaint);
                    // Hour is floored to the 4-hour grid; 06:45 is shown as "04:00".
                    canvas.drawText(String.format("%02d:00", startCalendar.get(Calendar.HOUR_OF_DAY) / 4 * 4), leftX - textWidth * 1.5f, viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(leftX, subLineTop, leftX, subLineBottom, tickPaint);
                }

                leftX -= tickWidth;
                i--;
                min1 -= 24;
                // Setting a negative minute makes the lenient calendar roll back an hour: minute
                // 10 minus 24 gives -14, read back as minute 46 of the previous hour.
                startCalendar.set(Calendar.MINUTE, min1);
                min1 = startCalendar.get(Calendar.MINUTE);
                hour = startCalendar.get(Calendar.HOUR_OF_DAY);
            } while (leftX > -1);

            //后一半
            do {

                // j also starts at 60 and counts down, so the right side keeps the same 10-tick
                // rhythm.
                if (j % 10 == 0) {
                    canvas.drawLine(rightX, lineTop, rightX, lineBottom, tickPaint);
                    canvas.drawText(String.format("%02d:00", endCalendar.get(Calendar.HOUR_OF_DAY) / 4 * 4), rightX - textWidth * 1.5f, viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(rightX, subLineTop, rightX, subLineBottom, tickPaint);
                }

                rightX += tickWidth;
                j--;
                min += 24;
                endCalendar.set(Calendar.MINUTE, min);
                min = endCalendar.get(Calendar.MINUTE);
                hour = endCalendar.get(Calendar.HOUR_OF_DAY);
            } while (rightX < viewWidth);
        } else if (zoomIndex == 1) {
            //前一半
            int i = 30, j = 60;
            int min1 = min;
            // Zoom 1: ticks are 6 minutes, 10 per hour. The integer division drops the remainder,
            // e.g. minute 27 gives 4, so the first tick sits 4 tick widths left of centre.
            int spacing = min / 6;
            leftX = middleX - spacing * tickWidth;
            rightX = middleX - spacing * tickWidth;

            do {

                if (i % 10 == 0) {
                    canvas.drawLine(leftX, lineTop, leftX, lineBottom, tickPaint);
                    canvas.drawText(String.format("%02d:00", startCalendar.get(Calendar.HOUR_OF_DAY)), leftX - textWidth * 1.5f, viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(leftX, subLineTop, leftX, subLineBottom, tickPaint);
                }

                leftX -= tickWidth;
                i--;
                min1 -= 6;
                startCalendar.set(Calendar.MINUTE, min1);
                min1 = startCalendar.get(Calendar.MINUTE);
            } while (leftX > -1);

            //后一半
            do {

                // j counts up from 60 here, so the tick at the start x, already drawn long by the
                // left loop, is drawn short, then every 10th after it is long.
                if (j % 10 == 0 && j != 60) {
                    canvas.drawLine(rightX, lineTop, rightX, lineBottom, tickPaint);
                    canvas.drawText(String.format("%02d:00", endCalendar.get(Calendar.HOUR_OF_DAY)), rightX - textWidth * 1.5f, viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(rightX, subLineTop, rightX, subLineBottom, tickPaint);
                }

                rightX += tickWidth;
                j++;
                min += 6;
                endCalendar.set(Calendar.MINUTE, min);
                min = endCalendar.get(Calendar.MINUTE);
            } while (rightX < viewWidth);

        } else if (zoomIndex == 2) {
            //1小时
            //前一半
            int min1 = min;

            //渲染中心线以左一半像素
            mainLineX = middleX;

            //循环渲染中心线以左一半像素
            do {
                // Zoom 2: one tick per minute, starting at the centre; minutes divisible by 10 get
                // a long tick and an HH:mm label.
                if (min1 % 10 == 0) {
                    //绘制长刻度线
                    canvas.drawLine(mainLineX, lineTop, mainLineX, lineBottom, tickPaint);
                    //绘制时间戳
                    canvas.drawText(String.format("%02d:%02d", startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE)), mainLineX - textWidth * 1.5f, viewHeight - textHeight, textPaint);
                } else {
                    //绘制短刻度线
                    canvas.drawLine(mainLineX, subLineTop, mainLineX, subLineBottom, tickPaint);
                }
                //前中心线
                mainLineX -= tickWidth;
                //当前刻度线的时间戳(分钟)
                min1--;
                //修改 时间记录值
                startCalendar.set(Calendar.MINUTE, min1);
                // At minute -1 the calendar rolls back to minute 59 of the previous hour, and the
                // value read back keeps min1 in 0..59.
                min1 = startCalendar.get(Calendar.MINUTE);
            } while (mainLineX > -1);
            //后一半
            //中间线
            leftX = middleX;
            do {
                if (min % 10 == 0) {
                    canvas.drawLine(leftX, lineTop, leftX, lineBottom, tickPaint);
                    canvas.drawText(String.format("%02d:%02d", endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE)), leftX - textWidth * 1.5f, viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(leftX, subLineTop, leftX, subLineBottom, tickPaint);
                }
                //后中心线
                leftX += tickWidth;
                //当前刻度线的时间戳(分钟)
                min++;
                //修改 时间记录值
                endCalendar.set(Calendar.MINUTE, min);
                min = endCalendar.get(Calendar.MINUTE);
            } while (leftX < viewWidth);
        } else if (zoomIndex == 3) {
            int sec1 = sec;

            //前半部分
            mainLineX = middleX;
            do {
                // Zoom 3: one tick per second from the centre; seconds divisible by 10 get a long
                // tick and an HH:mm:ss label.
                if (sec1 % 10 == 0) {
                    canvas.drawLine(mainLineX, lineTop, mainLineX, lineBottom, tickPaint);
                    canvas.drawText(String.format("%02d:%02d:%02d", startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), startCalendar.get(Calendar.SECOND)), mainLineX - textWidth * 1.5f, viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(mainLineX, subLineTop, mainLineX, subLineBottom, tickPaint);
                }
                mainLineX -= tickWidth;

                // Example: from second 0, sec1 becomes -1 and set(SECOND, -1) rolls to second 59
                // of the previous minute. On the next pass, with sec1 at -1, the time moves back
                // one second to 58 and sec1 becomes ((-1 + 60) % 60) - 1 = 58, so both agree
                // again.
                if (sec1 <= 0) {

                    //当 秒 <=0 时，直接修改 总时间戳 值（毫秒）
                    //接着往下走，指定对象 获取时间会自动修复
                    startCalendar.setTimeInMillis((startCalendar.getTimeInMillis() + (1000 * sec1)));
                }

                //当前刻度线的时间戳(秒)
                sec1 = ((sec1 + 60) % 60) - 1;

                //修改 秒
                startCalendar.set(Calendar.SECOND, sec1);


            } while (mainLineX > -1);
            //后半部分
            leftX = middleX;
            do {
                if (sec % 10 == 0) {
                    canvas.drawLine(leftX, lineTop, leftX, lineBottom, tickPaint);
                    canvas.drawText(String.format("%02d:%02d:%02d", endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE), endCalendar.get(Calendar.SECOND)), leftX - textWidth * 1.5f, viewHeight - textHeight, textPaint);
                } else {
                    canvas.drawLine(leftX, subLineTop, leftX, subLineBottom, tickPaint);
                }
                leftX += tickWidth;


                // When the second passes 59, the calendar has already rolled to the next minute,
                // so the minute is read back from it before wrapping.
                if (sec >= 60) {
                    min = endCalendar.get(Calendar.MINUTE);
                    sec -= 60;
                }

                // Yields 1..60: 59 becomes 60, and setting second 60 rolls the calendar into the
                // next minute before the branch above resets sec.
                sec = (sec + 60) % 60 + 1;
                endCalendar.set(Calendar.SECOND, sec);
            } while (leftX < viewWidth);
        }
    }


    private void drawBackground(Canvas canvas) {
        //Do nothing...
    }

    private float getPointerSpan(MotionEvent event) {
        // Signed distance between the first two pointers; callers take its absolute value. It
        // needs a second pointer in the event.
        return event.getX(0) - event.getX(1);
    }

    private void changeZoom(float span, boolean isUserZoom) {
        // The listener receives zoomIndex as it was before this step.
        progress = zoomIndex;

        if (moveListener != null) {
            moveListener.onZoomChanged(zoomIndex, isUserZoom);
        }

        // Keeps a non-negative value set through setProgress within 0..3 before stepping.
        zoomIndex %= 4;

        // A growing span (fingers spreading) zooms in one level, capped at 3; a shrinking or
        // unchanged span zooms out one level, floored at 0.
        if (span > 0) {
            //放大
            if (zoomIndex != 3) {
                zoomIndex++;
            }
        } else {
            //缩小

            if (zoomIndex != 0) {
                zoomIndex--;
            }
        }

        updateScale();
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        centerLinePaint = new Paint();
        indicatorPaint = new Paint();
        tickPaint = new Paint();
        textPaint = new Paint();
        barPaint = new Paint();

        centerLinePaint.setAntiAlias(true);
        indicatorPaint.setAntiAlias(true);
        tickPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        barPaint.setAntiAlias(true);

        TypedArray attributes = null;

        if (attrs != null) {
            attributes = context.obtainStyledAttributes(attrs, R.styleable.DateTimeBarViewForSecond);
        }

        // Defaults are raw pixels, since TypedArray.getDimension returns pixels.
        tickPaint.setStrokeWidth(getDimensionOrDefault(attributes, R.styleable.DateTimeBarViewForSecond_lineWidth, .5f));
        tickPaint.setColor(getColorOrDefault(attributes, R.styleable.DateTimeBarViewForSecond_lineColor, defaultColor));

        // The centre-line width attribute sets both the centre line's stroke and the arrow size in
        // drawCenterLine.
        arrowSize = getDimensionOrDefault(attributes, R.styleable.DateTimeBarViewForSecond_centerLineWidth, .5f);
        centerLinePaint.setStrokeWidth(arrowSize);
        centerLinePaint.setColor(getColorOrDefault(attributes, R.styleable.DateTimeBarViewForSecond_centerLineColor, defaultColor));

        indicatorPaint.setStrokeWidth(2f);
        indicatorPaint.setColor(getColorOrDefault(attributes, R.styleable.DateTimeBarViewForSecond_indicatorColor, defaultColor));
        indicatorPaint.setStyle(Paint.Style.FILL);

        textPaint.setStrokeWidth(2f);
        textPaint.setTextSize(getDimensionOrDefault(attributes, R.styleable.DateTimeBarViewForSecond_textSize, 33f));
        textPaint.setColor(getColorOrDefault(attributes, R.styleable.DateTimeBarViewForSecond_textColor, defaultColor));

        barPaint.setStrokeWidth(2f);

        // GMT formatting matches the GMT calendars in drawTicks, so parsed fields and labels
        // agree.
        dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        currentTime = System.currentTimeMillis();

        // The fling reports positions through computeScroll, which passes them to seekByOffset.
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    /**
     * Maps finger travel since ACTION_DOWN to time: currentTime = downCurrentTime - round(offset ×
     * 3 × timeScale) seconds. Dragging right moves to earlier times; at zoom 2 (timeScale 1), 100
     * px right gives 300 s earlier. Used for live drags and for fling positions alike.
     */
    private void seekByOffset(float nowX) {
        //向右移动，down - now 为负数，向左移动为正数，
        float offset = nowX - downX;

        // Skips work when the position has not changed since the last call.
        if (offset == lastOffset) {
            return;
        }

        lastOffset = offset;

        //按移动距离换算为秒数，调整当前时间
        currentTime = downCurrentTime - Math.round(offset * 3 * timeScale) * 1000;

        invalidate();

        if (moveListener != null) {
            moveListener.onTimeChanged(currentTime);
        }
    }

    /**
     * A null array means no attributes were given, so the default is returned.
     */
    private static int getColorOrDefault(TypedArray array, int attrId, int defaultColor) {
        if (array == null) {
            return defaultColor;
        }

        return array.getColor(attrId, defaultColor);
    }

    private static float getDimensionOrDefault(TypedArray array, int attrId, float defaultDimension) {
        if (array == null) {
            return defaultDimension;
        }

        return array.getDimension(attrId, defaultDimension);
    }

    /**
     * 释放VelocityTracker
     */
    private void recycleVelocityTracker() {
        // Cleared to null so the next ACTION_DOWN obtains a fresh tracker.
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Derives the scale from zoomIndex; any value other than 1, 2 or 3 gets the zoom 0 scale.
     * Needs viewWidth from onMeasure for pixelsPerSecond to be non-zero.
     */
    private void updateScale() {
        if (zoomIndex == 3) {
            zoomLevel = 60;
            timeScale = 1 / 60f;
            visibleSpan = 60 * 60;
        } else if (zoomIndex == 2) {
            zoomLevel = 60f / 60f;
            visibleSpan = 60f;
            timeScale = 1 / zoomLevel;
        } else if (zoomIndex == 1) {
            zoomLevel = 10f / 60f;
            visibleSpan = 10f;
            timeScale = 1 / zoomLevel;
        } else {
            zoomLevel = 2.5f / 60f;
            visibleSpan = 2.5f;
            timeScale = 1 / zoomLevel;
        }

        // Pixels per second across the visible span: at zoom 0 with width 1200, 1200 / (24 × 3600)
        // ≈ 0.0139.
        pixelsPerSecond = viewWidth / (timeScale * 60 * 60);
    }

    /**
     * 惯性滑动
     */
    private void flingScroll(int startX, int velocityX) {
        // The fling starts from the release x, so scroller positions stay relative to downX and
        // seekByOffset keeps offsetting from downCurrentTime. The bounds depend on direction: a
        // rightward fling is bounded below by 0, a leftward one by Integer.MIN_VALUE + 1.
        if (scroller != null) {
            if (velocityX > 0) {
                scroller.fling(startX, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0, 0);
            } else {
                scroller.fling(startX, 0, velocityX, 0, Integer.MIN_VALUE + 1, Integer.MAX_VALUE, 0, 0);
            }
            isFlinging = true;
            scroller.forceFinished(false);
            invalidate();
        }
    }

    /**
     * 停止fling
     */
    private void stopFling() {
        // Called on a new touch and on detach so a running fling no longer changes currentTime.
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame applies its x and asks for another frame; after it
        // stops, onScrollFinished is sent once if a fling was active.
        if (scroller.computeScrollOffset()) {
            seekByOffset(scroller.getCurrX());
            postInvalidate();
        } else if (isFlinging) {
            isFlinging = false;
            if (moveListener != null) {
                moveListener.onScrollFinished();
            }
        }
        super.computeScroll();
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public OnTimeBarMoveListener getOnTimeBarMoveListener() {
        return moveListener;
    }

    /**
     * Reports the current zoom index, 0 to 3.
     */
    public int getProgress() {
        progress = zoomIndex;
        return progress;
    }

    /**
     * Stops any fling and releases the velocity tracker when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFling();
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order matters: bars first, ticks and labels over them, then the centre line and
        // arrows on top.
        drawBackground(canvas);
        drawTimeBars(canvas);
        drawTicks(canvas);
        drawCenterLine(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        // Sixty ticks across the width, whatever the zoom; the zoom only changes the time each
        // tick represents.
        tickWidth = viewWidth / 60f;

        updateScale();
    }

    /**
     * touchState is 1 for a one-finger drag, 2 or more once extra fingers land, and -1 after one
     * lifts; every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取VelocityTracker实例。
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        //将触摸数据添加到VelocityTracker里面
        velocityTracker.addMovement(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new touch halts any fling and records the start point and time that
                // seekByOffset works from.
                stopFling();
                touchState = 1;
                downX = event.getX();
                lastTouchX = event.getX();

                downCurrentTime = currentTime;
                isTouching = true;
                Log.d("DateTimeBarViewForSecon", "onTouchEvent: ------> MotionEvent.ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                // Pinch: a zoom step runs only when the span changed and both fingers together
                // moved more than viewWidth / (touchSensitivity × 2) since the last step, e.g. 150
                // px for width 1200 and sensitivity 4.
                if (touchState >= 2) {
                    float span = Math.abs(getPointerSpan(event));
                    pointerX0 = event.getX(0);
                    pointerX1 = event.getX(1);
                    if (span != lastSpan) {
                        lastSpan = span;
                        float spanDiff = span - initialSpan;
                        initialSpan = span;

                        Log.d("DateTimeBarViewForSecon", "onTouchEvent: -------->双指操控！！！" + spanDiff + "------" + initialSpan);
                        //触摸移动量需大于滑动宽度/(touchSensitivity * 2) ，才能触发缩放，touchSensitivity越大手势灵敏度越高
                        if (Math.abs(pointerX0 - lastTouchX) + Math.abs(pointerX1 - lastSecondX) > viewWidth / (touchSensitivity * 2)) {
                            lastTouchX = pointerX0;
                            lastSecondX = pointerX1;
                            changeZoom(spanDiff, true);
                        }
                    }

                } else if (touchState == 1) {
                    //拖动
                    seekByOffset(event.getX());
                } else {
                    // After a finger lifts, a move event can trigger one zoom step in the sign of
                    // spanDiff; isTouching is then cleared so no further steps follow. The catch
                    // keeps a failing pointer lookup from escaping.
                    try {
                        float span = Math.abs(getPointerSpan(event));

                        float spanDiff = span - initialSpan;
                        initialSpan = lastSpan;
                        Log.d("DateTimeBarViewForSecon", "onTouchEvent: -------->双指操控！！！" + spanDiff + "------" + initialSpan);
                        if (isTouching) {
                            changeZoom(spanDiff, true);
                            isTouching = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Each extra finger raises touchState, switching moves from dragging to zooming.
                touchState++;
                isTouching = true;
                // Records the second finger's x and the initial span that later moves measure
                // against.
                lastSecondX = event.getX(1);

                float span = Math.abs(getPointerSpan(event));

                initialSpan = span;
                Log.d("DateTimeBarViewForSecon", "onTouchEvent: ------> MotionEvent.双指操控!!!" + span);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                isTouching = true;
                // -1 sends later moves to the branch that applies at most one zoom step.
                touchState = -1;
                Log.d("DateTimeBarViewForSecon", "onTouchEvent: ------> MotionEvent.ACTION_POINTER_UP");
                break;
            case MotionEvent.ACTION_UP:
                Log.d("DateTimeBarViewForSecon", "onTouchEvent: ------> MotionEvent.ACTION_UP");
                isTouching = false;
                // Only a plain drag starts a fling, with velocity in pixels per second from the
                // tracker.
                if (touchState == 1) {
                    //将当前的数据转化到1秒的时间间隔中
                    velocityTracker.computeCurrentVelocity(1000);
                    //获取水平方向的速度
                    int xVelocity = (int) velocityTracker.getXVelocity(event.getPointerId(0));
                    flingScroll((int) event.getX(), xVelocity);
                }
                recycleVelocityTracker();
                touchState = 0;
            // ACTION_UP falls through to here; this second recycle call does nothing because the
            // tracker is already null.
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the timeline without calling onTimeChanged; only a redraw is requested.
     */
    public void setCurrentTime(long time) {
        currentTime = time;
        invalidate();
    }

    /**
     * No redraw is requested; the colour shows on the next draw.
     */
    public void setLineColor(int color) {
        tickPaint.setColor(color);
    }

    public void setOnTimeBarMoveListener(OnTimeBarMoveListener listener) {
        this.moveListener = listener;
    }

    /**
     * Sets the zoom index directly without range checks or a listener call; drawTicks draws ticks
     * only for 0 to 3.
     */
    public void setProgress(int progress) {
        this.zoomIndex = progress;
        updateScale();
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    /**
     * onTimeChanged comes from drags and flings, onZoomChanged from pinch steps with the previous
     * index and true, and onScrollFinished once per ended fling.
     */
    public interface OnTimeBarMoveListener {
        void onTimeChanged(long currentTime);

        void onZoomChanged(int i, boolean isChanging);

        void onScrollFinished();
    }

}
