/*
 * Draws a horizontally scrollable time ruler centred on currentTime, counted in seconds since the
 * epoch, with coloured event blocks behind the ticks and a fixed marker at the middle. Touches
 * reach onTouch through onTouchEvent. A one-finger drag changes the time through
 * updateTimeFromScroll, a pinch goes to setScale, and releasing a finger starts a Scroller fling
 * that computeScroll feeds back through the same update path. Every scale change goes through
 * updateScale, which sets secondsPerPixel and the tick spacing that onDraw reads. Callers hear
 * about drag start, time changes and drag end through OnTimeBarMoveListener, and about animated
 * zoom through OnScaleChangeListener.
 */
package com.bravora.modulemain.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import androidx.annotation.Nullable;

import com.dalvafen.bussiness.device.event.EventItem;
import com.bravora.commonutils.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeBarViewScale extends View {
    /**
     * Fallback colour for the ticks, centre line, arrow and text when a styled attribute is absent
     * or no attributes were given.
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#80666666");

    /**
     * Set to 1 when handleTap starts the zoom-in animation and back to 0 when handleSwipe zooms
     * out or setScale reaches the minimum scale. Each handler checks it so an animation is not
     * restarted in the state it already produced.
     */
    private int touchState;
    // 刻度等级
    private int scaleLevel;
    // 时间刻度
    private float majorTickPixels, labelMinuteStep, minorTickPixels;

    // 缩小比例范围
    private float[] scaleRange = {1f, 6.27f};
    /**
     * Default stroke width of the tick lines when no lineWidth attribute is set.
     */
    private float minorTickWidth = 1.0f;
    private float textSize = 33;
    // 刻度变换动画面
    private float progress;
    /**
     * Rows run from coarse to fine, and updateScale moves through them to keep a minor tick
     * between 24 and 48 px wide. At scale 1, row 0 gives 360 / 15 = 24 px per minor tick.
     */
    private int[][] scaleLevels = new int[][]{
            // 第一列是每个主刻度所代表的秒数
            // 第二列是每个子刻度所代表的秒数
            // 第三列是相邻两个字刻度的时间差
            {3600, 360, 60}, // 刻度等级
            {1800, 180, 30},
            {600, 120, 10},
            {600, 60, 10},
            {300, 30, 5},
            {300, 20, 5},
            {60, 10, 1},
            {60, 5, 1} // 刻度等级
    };
    /**
     * scale is the live zoom factor, and lastScale is the base that pinch ratios multiply.
     * lastScale is updated when a secondary finger lifts or when a scale is applied directly.
     */
    private float scale, lastScale;
    private OnScaleChangeListener scaleChangeListener;
    /**
     * Stroke width of the centre line and the unit for the arrow shapes in drawIndicator.
     */
    private float indicatorSize;

    /**
     * Equals 15 / scale, so 15 s per pixel at scale 1 and 0.1875 s at the cap of 80.
     */
    private float secondsPerPixel;

    private Paint centerLinePaint; // 中心线画笔
    private Paint arrowPaint;      // 箭头画笔
    private Paint tickPaint;       // 刻度线画笔
    private Paint textPaint;       // 文字画笔
    private Paint blockPaint;      // 事件块画笔
    private float viewWidth, viewHeight; // 视图宽高

    private SimpleDateFormat dateFormat; // 日期格式
    private List<EventItem> blocks;  // 事件块列表

    private Scroller scroller; // 滚动控制
    private VelocityTracker velocityTracker; // 速度跟踪器



    /**
     * downX and downTime are the anchor that updateTimeFromScroll measures every drag and fling
     * position against.
     */
    private float downX;   // 初始位置记录
    private int downTime; // 按下时的时间
    /**
     * Set on each touch-down and after each handleTap check, so handleTap fires only when a finger
     * has been held for 1200 ms since then.
     */
    private long lastTapTime;  // 上次点击时间
    /**
     * Time the tap zoom-in started; handleSwipe waits 2000 ms after it before allowing the
     * zoom-out.
     */
    private long lastClickTime; // 上次点击事件
    private float lastTapX;    // 上次点击位置
    private int currentTime = 0;  // 当前时间, 单位：秒
    /**
     * Reference time that computeScroll compares with currentTime to decide whether a fling
     * crossed into another day.
     */
    private int snapshotTime = 0;  // 快照时间, 单位：秒



    /**
     * SparseIntArray.get returns 0 for a type that was never set, so such blocks are painted with
     * colour 0, which is fully transparent.
     */
    private final SparseIntArray typeColors = new SparseIntArray(); // 事件类型颜色映射表

    /**
     * Last drag offset seen, which lets updateTimeFromScroll ignore repeated positions.
     */
    private float scrollOffset = 0;       // 滚动偏移量
    private float lastPinchDistance = 0; // 双指捏合捏合距离
    private float startPinchDistance = 0;  // 双指捏合起始距离
    /**
     * Holds 1 for a single finger and 2 or more while pinching. It becomes -1 after a secondary
     * finger lifts, so the remaining finger neither scrolls nor zooms, and returns to 0 on
     * ACTION_UP.
     */
    private int pointerCount = 0;                 // 手指数量

    /**
     * Only setScale writes this. The animated tap and swipe zoom goes through applyScale and
     * leaves it unchanged.
     */
    private boolean isZoomed;    // 是否处于缩放状态
    private boolean isScrolling; // 是否处于滚动状态
    /**
     * Tells computeScroll that when the scroller stops it must report the move end once.
     */
    private boolean isFlinging = false; // 是否处于惯性滚动
    /**
     * While true, onTouch drops every event, so gestures cannot fight the zoom animation.
     */
    private boolean isAnimating = false;  // 是否处于动画状态

    private OnTimeBarMoveListener timeBarMoveListener;
    /**
     * Kept across frames, so the gap-joining check in drawBlockRange can also compare against a
     * block seen in an earlier draw.
     */
    private  long lastBlockEnd = 0; // 上一个事件块的结束时间,用于绘制时的逻辑处理

    public DateTimeBarViewScale(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
       init(context, attrs);
    }

    /**
     * When the view was built without attributes no TypedArray exists, so the default is returned
     * directly.
     */
    private static int getColorOrDefault(TypedArray styledAttrs, int index, int defaultValue) {
        return styledAttrs == null ? defaultValue : styledAttrs.getColor(index, defaultValue);
    }

    private static float getDimensionOrDefault(TypedArray styledAttrs, int index, float defaultValue) {
        return styledAttrs == null ? defaultValue : styledAttrs.getDimension(index, defaultValue);
    }

    // 设置每种事件类型的颜色
    public void setTypeColor(int type, int color) {typeColors.put(type, color);}

    /**
     * 更新放大比例
     * */
    private void updateScale(float scale) {
        // 根据比例计算每像素代表的秒数
        secondsPerPixel = scaleLevels[0][1] / (scale * 24);
        // Starting from the current level, this moves to finer rows while a minor tick is wider
        // than 48 px and to coarser rows while it is narrower than 24 px. It stops inside that
        // band or at either end of the table, where scaleLevel keeps the last row tried. Example:
        // at 6.27 with level 4, secondsPerPixel ≈ 2.39 and 30 s ≈ 12.5 px, so it steps to row 3,
        // where 60 s ≈ 25 px, and stops.
        int level = scaleLevel;
        while (level >= 0 && level < this.scaleLevels.length) {
            minorTickPixels = scaleLevels[level][1] / secondsPerPixel;
            scaleLevel = level;
            if (this.minorTickPixels > 48.0F) {
                ++level;
            } else {
                if (!(this.minorTickPixels < 24.0F)) {
                    break;
                }
                --level;
            }
        }

        // 计算主刻度和次刻度的时间间隔和像素间隔
        majorTickPixels = (float) scaleLevels[scaleLevel][0] / secondsPerPixel;
        // The third column is the number of minutes added between neighbouring major-tick labels
        // in drawTimeTicks: 60 for the 3600-second row, 10 for the 600-second rows.
        labelMinuteStep = (float) scaleLevels[scaleLevel][2];
        // Cached inverse used to turn seconds into x offsets for blocks and ticks.
        pixelsPerSecond = 1.0F / secondsPerPixel;
    }

    /**
     * 回收速度追踪器
     * */
    private void recycleVelocityTracker() {
        // A tracker must not be used after recycle, so the field is cleared and onTouch obtains a
        // fresh one on the next event.
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 结束动画
     * */
    private void finishAnimation(boolean isEnd) {
        // Reports onTimeBarMoveEnd(false) only for the zoom-in animation (isEnd true), whether it
        // ended normally or was cancelled.
        isAnimating = false;
        if (isEnd && timeBarMoveListener != null) {
            timeBarMoveListener.onTimeBarMoveEnd(false);
        }
    }

    /**
     * 设置放大比例
     * */
    private void setScale(float scale, boolean isZoomed) {
        // In pinch mode the argument is a ratio applied to lastScale; otherwise it is an absolute
        // scale that also becomes the new base. Example: lastScale 2 with fingers now 1.5 times
        // farther apart gives scale 3.
        if (isZoomed) {
            this.scale = this.lastScale * scale;
        } else {
            this.scale = lastScale = scale;
        }
        if (this.scale > 80f) {
            this.scale = 80f;
        }
        // Reaching the minimum counts as leaving zoom, and touchState is reset so a later tap can
        // zoom in again.
        if (this.scale <= 1.0f) {
            this.scale = 1.0f;
            touchState = 0;
            this.isZoomed = false;
        } else {
            this.isZoomed = true;
        }
        // progress mirrors scale for getProgress and for the recalculation in onMeasure.
        progress = this.scale;
        updateScale(this.scale);
        invalidate();
    }

    private float pixelsPerSecond;

    // 根据放大比例设置相关参数
    private void applyScale(float scale) {
        // Called on each animation frame. It sets lastScale too, so a later pinch starts from the
        // animated scale, while isZoomed and touchState stay as they were.
        this.scale = this.lastScale = this.progress = scale;
        updateScale(scale);
        invalidate();
    }

    /**
     * 动画缩放: 从起始比例到目标比例
     * */
    private void animateScale(float startScale, float endScale) {
        // True only when animating up from the minimum scale, that is, zooming in. It is passed to
        // onScaleChange and decides whether finishAnimation reports a move end.
        final boolean isEnd = startScale == scaleRange[0];
        int dur = 500;
        // Over 500 ms, the update listener passes each frame's float to applyScale, which is what
        // changes the ruler's scale.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(
                this, "alpha", startScale, endScale
        );
        valueAnimator.setDuration((long)dur);
        valueAnimator.addUpdateListener(animation -> {
            onAnimationUpdate(animation);
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (scaleChangeListener != null) {
                    scaleChangeListener.onScaleChange(isEnd);
                }

                // Set at animation start, so onTouch ignores input until the end or cancel
                // callback clears it.
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finishAnimation(isEnd);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finishAnimation(isEnd);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * 惯性滚动 ---- 手指松开时滚动
     * 快速滑动，有惯性
     * */
    private void fling(int startX, int velocityX) {
        if (scroller == null) {
            return;
        }

        Log.d("DateTimeBarView", "X:" + startX + " Y:" + getY() + " velocityX:" + velocityX
            + " w:" + getMeasuredWidth() + " h:" + getMeasuredHeight());

        // The x bounds follow the sign of the velocity: a rightward fling may run from 0 up to
        // Integer.MAX_VALUE, and a leftward one from -Integer.MAX_VALUE. computeScroll then reads
        // the scroller's x as if it were a finger position.
        if (velocityX > 0) {
            scroller.fling(startX, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0, 0);
        } else {
            scroller.fling(startX, 0, velocityX, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
        }

        // isFlinging makes computeScroll send the end callback, and invalidate starts the
        // computeScroll cycle that drives the fling.
        isFlinging = true;
        isScrolling = true;
        scroller.forceFinished(false);
        invalidate();
    }

    /**
     * 停止惯性滚动 ---- 快速滑动，拖动
     * */
    private void stopFling() {
        // Called on touch-down so a running fling stops moving the time under a new finger.
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    /**
     * 处理点击事件
     * */
    private void handleTap(MotionEvent event) {
        // Runs during single-finger moves. It zooms in only when not zoomed, after a 1200 ms hold,
        // and if the finger is still within 100 px of the last recorded tap x, which is a long
        // press in place.
        if (!isZoomed && System.currentTimeMillis() - lastTapTime >= 1200) {
            if (Math.abs(event.getX() - lastTapX) <= 100.0F && touchState != 1) {
                touchState = 1;
                scaleLevel = 4;
                animateScale(scaleRange[0], scaleRange[1]);
                lastClickTime = System.currentTimeMillis();
                // Re-anchoring the drag here keeps the time from jumping, because secondsPerPixel
                // changes as the zoom animates.
                downX = event.getX();
                downTime = currentTime;
            }

            lastTapX = event.getX();
            lastTapTime = System.currentTimeMillis();
        }
    }

    /**
     * 处理滑动事件
     * */
    private void handleSwipe(MotionEvent event) {
        // Zooms back out on release only after a drag of at least 350 px, more than 2000 ms after
        // the tap zoom, and only while touchState shows the tap zoom is active.
        if (!isZoomed
                && Math.abs(event.getX() - downX) >= 350.0F
                && System.currentTimeMillis() - lastClickTime > 2000L
                && touchState != 0
        ) {
            touchState = 0;
            scaleLevel = 0;
            animateScale(scaleRange[1], scaleRange[0]);
        }
    }

    /**
     * 绘制背景
     * */
    private void drawBackground(Canvas canvas) {
    }

    /**
     * 绘制可见的事件块
     * */
    private void drawVisibleBlocks(Canvas canvas) {
        // The visible time window is half the width in pixels on each side of currentTime.
        // Example: a width of 1080 at scale 1 gives 539 × 15 = 8085 s before and 541 × 15 = 8115 s
        // after.
        int startTime = this.currentTime - Math.round((float) (this.getMeasuredWidth() / 2 - 1) * this.secondsPerPixel);
        int endTime = this.currentTime + Math.round((float) (this.getMeasuredWidth() / 2 + 1) * this.secondsPerPixel);
        int index = this.findBlockIndex(startTime, endTime);
        if (index >= 0) {
            // The copy lets drawing continue even if the list passed to setBlock is changed or
            // cleared while drawing.
            drawBlockRange(canvas, new ArrayList<>(this.blocks), index, startTime, endTime);
        }
    }

    /**
     * 绘制中间的指示器
     * */
    private void drawIndicator(Canvas canvas) {
        // Draws a vertical line at the centre plus a trapezoid at top and bottom, 5 ×
        // indicatorSize wide at the edge and narrowing to indicatorSize at a depth of 2 ×
        // indicatorSize.
        float centerX = this.viewWidth / 2.0F;
        canvas.drawLine(centerX, 0.0F, centerX, this.viewHeight, this.centerLinePaint);
        Path topArrow = new Path();
        topArrow.moveTo(centerX - this.indicatorSize * 2.5F, 0.0F);
        topArrow.lineTo(this.indicatorSize * 2.5F + centerX, 0.0F);
        topArrow.lineTo(this.indicatorSize / 2.0F + centerX, this.indicatorSize * 2.0F);
        topArrow.lineTo(centerX - this.indicatorSize / 2.0F, this.indicatorSize * 2.0F);
        topArrow.close();
        Path bottomArrow = new Path();
        bottomArrow.moveTo(centerX - this.indicatorSize * 2.5F, this.viewHeight);
        bottomArrow.lineTo(this.indicatorSize * 2.5F + centerX, this.viewHeight);
        bottomArrow.lineTo(this.indicatorSize / 2.0F + centerX, this.viewHeight - this.indicatorSize * 2.0F);
        bottomArrow.lineTo(centerX - this.indicatorSize / 2.0F, this.viewHeight - this.indicatorSize * 2.0F);
        bottomArrow.close();
        canvas.drawPath(topArrow, this.arrowPaint);
        canvas.drawPath(bottomArrow, this.arrowPaint);
    }

    /**
     * 绘制时间刻度
     * */
    private void drawTimeTicks(Canvas canvas) {
        // The date format uses GMT, so the labels show GMT clock time; the part after the space is
        // HH:mm:ss.
        String[] timeParts = dateFormat.format(new Date(currentTime * 1000L))
                .split(" ")[1]
                .split(":");
        int hour = Integer.parseInt(timeParts[0]);
        int minute = Integer.parseInt(timeParts[1]);
        int second = Integer.parseInt(timeParts[2]);
        // The labels start at the next full hour, which is the tick placed at startX.
        ++hour;

        // startX lies just under one second before the next full hour, right of centre. Example:
        // at 10:15:30 and scale 1, (44 × 60 + 29) = 2669 s gives about 178 px right of centre,
        // labelled 11:00.
        float startX = viewWidth / 2.0F + ((59 - minute) * 60 + (59 - second)) * pixelsPerSecond;
        Rect textRect = new Rect();
        // The label offset uses the width of "00:00" as measured with tickPaint.
        tickPaint.getTextBounds("00:00", 0, "00:00".length(), textRect);
        int textWidth = textRect.width();
        int textHeight = textRect.height();
        // Major ticks span 30–65 % of the height and minor ticks 40–55 %, so minor ticks sit
        // inside the major band.
        float majorTickTop = this.viewHeight * 0.3F;
        float majorTickBottom = this.viewHeight * 0.65F;
        float minorTickTop = this.viewHeight * 0.4F;
        float minorTickBottom = this.viewHeight * 0.55F;
        int m = 0;
        int h = hour;

        // majorTickPixels, the major interval in pixels, is the x step here. At scale 1 that is
        // 3600 / 15 = 240 px.
        for(float x = startX; x < this.viewWidth; x += this.majorTickPixels) {
            // Carries whole hours when the minute count passes 60, for example at 10-minute steps
            // after the 50 label.
            if (m >= 60) {
                m -= 60;
                ++h;
            }

            canvas.drawLine(x, majorTickTop, x, majorTickBottom, this.tickPaint);
            String timeText = String.format("%02d:%02d", h % 24, m);
            // Text is shifted left of its tick by 1.5 label widths and set one text height above
            // the bottom.
            canvas.drawText(timeText, x - (float)textWidth * 1.5F, this.viewHeight - (float)textHeight, this.textPaint);
            m = (int)((float)m + this.labelMinuteStep);
        }

        for(float x = startX; x < this.viewWidth; x += this.minorTickPixels) {
            canvas.drawLine(x, minorTickTop, x, minorTickBottom, this.tickPaint);
        }

        m = 0;
        h = hour;

        // The leftward pass restarts at startX with minute 0, so it redraws the same full-hour
        // tick and then steps back.
        for(float x = startX; x > 0.0F; x -= this.majorTickPixels) {
            if (m < 0) {
                m += 60;
                --h;
            }

            canvas.drawLine(x, majorTickTop, x, majorTickBottom, this.tickPaint);
            // Adding 24 keeps the hour non-negative when the labels cross midnight backwards; for
            // example, h = -1 prints 23.
            String timeText = String.format("%02d:%02d", (h + 24) % 24, m);
            canvas.drawText(timeText, x - (float)textWidth * 1.5F, this.viewHeight - (float)textHeight, this.textPaint);
            m = (int)((float)m - this.labelMinuteStep);
        }

        for(float x = startX; x > 0.0F; x -= this.minorTickPixels) {
            canvas.drawLine(x, minorTickTop, x, minorTickBottom, this.tickPaint);
        }
    }

    /**
     * 绘制事件块
     * */
    public void drawBlockRange(Canvas canvas, List<EventItem> blocks, int startIndex, int startTime, int endTime) {
        // The paint colour changes only when the type differs from the previous block, which
        // avoids a lookup per block in runs of the same type.
        int lastType = -1;
        for(int i = startIndex; i < blocks.size(); ++i) {
            EventItem block = blocks.get(i);
            // This stop relies on the blocks being ordered by start time.
            if (block.getStartTime() >= endTime) {
                break;
            }
            if (block.getEndTime() > startTime) {
                int blockStart = block.getStartTime();
                // A block starting one second after the previous block ended is stretched back one
                // second, so adjacent blocks draw with no gap.
                if (lastBlockEnd == blockStart - 1L) {
                    --blockStart;
                }

                lastBlockEnd = block.getEndTime();
                float left;
                float right;
                if (lastType != block.getType()) {
                    lastType = block.getType();
                    int color = typeColors.get(lastType);
                    blockPaint.setColor(color);
                }

                // The four branches cover every overlap case: the block spans the whole window, is
                // clipped on the left, is clipped on the right, or lies fully inside. Pixel x is
                // (time − startTime) × pixelsPerSecond.
                if (blockStart <= startTime && block.getEndTime() >= endTime) {
                    left = -1.0F;
                    right = (float)this.getMeasuredWidth();
                    this.drawBlock(canvas, left, right, blockPaint, block.getType(), block.isHumanoidType());
                    // 事件块覆盖整个可见范围，无需继续绘制
                    return;
                } else if (blockStart <= startTime && block.getEndTime() <= endTime) {
                    left = -1.0F;
                    right = (float)(block.getEndTime() - startTime) * this.pixelsPerSecond;
                    this.drawBlock(canvas, left, right, blockPaint, block.getType(), block.isHumanoidType());
                } else if (blockStart >= startTime && block.getEndTime() >= endTime) {
                    left = (float)(blockStart - startTime) * this.pixelsPerSecond;
                    right = (float)this.getMeasuredWidth();
                    this.drawBlock(canvas, left, right, blockPaint, block.getType(), block.isHumanoidType());
                } else if (blockStart > startTime && block.getEndTime() < endTime) {
                    left = (float)(blockStart - startTime) * this.pixelsPerSecond;
                    right = (float)(block.getEndTime() - startTime) * this.pixelsPerSecond;
                    this.drawBlock(canvas, left, right, blockPaint, block.getType(), block.isHumanoidType());
                }
            }
        }

    }

    /**
     * 绘制单个事件块
     * */
    protected void drawBlock(Canvas canvas, float left, float right, Paint paint, int type, boolean isHumanoid) {
        // Very short blocks are widened leftwards to 5 px so they stay visible.
        if (right - left < 5.0F) {
            left = right - 5.0F;
        }
        // Blocks fill 20–80 % of the height, and the extra pixel on the right closes hairline gaps
        // between neighbours.
        canvas.drawRect(left, this.getMeasuredHeight() * 0.2F, right + 1.0F, this.getMeasuredHeight() * 0.8F, paint);
    }

    /**
     * 获取两个手指之间的距离
     * */
    private float getPinchDistance(MotionEvent event) {
        // This is the signed difference in x only; y is ignored, and callers take the absolute
        // value.
        return event.getX(0) - event.getX(1);
    }

    /**
     * 初始化画笔、属性和滚动器
     * */
    private void init(Context context, AttributeSet attrs) {
        centerLinePaint = new Paint();
        arrowPaint = new Paint();
        tickPaint = new Paint();
        textPaint = new Paint();
        blockPaint = new Paint();
        centerLinePaint.setAntiAlias(true);
        arrowPaint.setAntiAlias(true);
        tickPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        blockPaint.setAntiAlias(true);
        // No TypedArray is obtained without attributes, and the helpers then fall back to the
        // defaults.
        TypedArray array = attrs != null ? context.obtainStyledAttributes(attrs, R.styleable.DateTimeBarViewScale) : null;
        tickPaint.setStrokeWidth(getDimensionOrDefault(array, R.styleable.DateTimeBarViewScale_lineWidth, minorTickWidth));
        tickPaint.setColor(getColorOrDefault(array, R.styleable.DateTimeBarViewScale_lineColor, DEFAULT_COLOR));
        indicatorSize = getDimensionOrDefault(array, R.styleable.DateTimeBarViewScale_indicatorWidth, 1.0F);
        centerLinePaint.setStrokeWidth(indicatorSize);
        centerLinePaint.setColor(getColorOrDefault(array, R.styleable.DateTimeBarViewScale_centerLineColor, DEFAULT_COLOR));
        arrowPaint.setStrokeWidth(2.0F);
        arrowPaint.setColor(getColorOrDefault(array, R.styleable.DateTimeBarViewScale_arrowColor, DEFAULT_COLOR));
        arrowPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(2.0F);
        textPaint.setTextSize(getDimensionOrDefault(array, R.styleable.DateTimeBarViewScale_textSize, textSize));
        textPaint.setColor(getColorOrDefault(array, R.styleable.DateTimeBarViewScale_textColor, DEFAULT_COLOR));
        blockPaint.setStrokeWidth(2.0F);
        // Fixed to GMT so the labels in drawTimeTicks and the day comparison in computeScroll use
        // one time zone.
        dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        currentTime = (int)(System.currentTimeMillis() / 1000L);
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        // Starting at 1 makes the first onMeasure lay out the coarsest scale.
        progress = 1.0F;
        lastScale = 1.0F;
    }

    // 时间范围检测函数
    private boolean isInside(int blockStartTime, int blockEndTime, EventItem block) {return block.getStartTime() >= blockStartTime && block.getEndTime() <= blockEndTime;}
    private boolean containsStart(int blockStartTime, int blockEndTime, EventItem block) {return block.getStartTime() <= blockStartTime && block.getEndTime() > blockStartTime;}
    private boolean containsRange(int blockStartTime, int blockEndTime, EventItem block) {return block.getStartTime() <= blockStartTime && block.getEndTime() >= blockEndTime;}
    private boolean isEndingWithin(int blockStartTime, int blockEndTime, EventItem block) {return block.getStartTime() < blockEndTime && block.getEndTime() >= blockEndTime;}
    /**
     * The arguments are the window bounds. Together the four tests match any block that covers the
     * window start, covers the window end, lies inside the window, or spans all of it.
     */
    private boolean intersects(int blockStartTime, int blockEndTime, EventItem block) {
        return this.containsStart(blockStartTime, blockEndTime, block) || this.isEndingWithin(blockStartTime, blockEndTime, block) || this.isInside(blockStartTime, blockEndTime, block) || this.containsRange(blockStartTime, blockEndTime, block);
    }

    /**
     * 动画更新回调
     * */
    private void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Every frame of animateScale goes through here, so the animation changes scale just like
        // applyScale does.
        applyScale((float) valueAnimator.getAnimatedValue());
    }

    /**
     * 更新时间 ---- 根据滑动距离更新时间
     * 手指按住并且已经离开屏幕之后还在滑动
     * */
    private void updateTimeFromScroll(float currentX) {
        // The offset is always measured from downX, whether currentX comes from a finger or from
        // the scroller.
        float offset = currentX - downX; // 获取滑动偏移量
        if (offset == scrollOffset) {
            return;
        }

        // Reports the start only once, on the first change of a drag or fling, until isScrolling
        // is cleared.
        if (!isScrolling && timeBarMoveListener != null) {
            timeBarMoveListener.onTimeBarMoveStart(currentTime);
        }

        isScrolling = true;
        scrollOffset = offset;
        // Dragging right moves back in time. Example: 100 px at scale 1 gives 100 × 15 = 1500 s
        // earlier than downTime.
        int newTime = downTime - Math.round(offset * secondsPerPixel);
        if (newTime != currentTime) {
            currentTime = newTime;
            invalidate(); // 重新绘制
            if (timeBarMoveListener != null) {
                timeBarMoveListener.onTimeChanged(currentTime); // 时间改变回调
            }
        }
    }

    public long getCurrentTimeInMillis() {
        // Multiplying by 1000L makes the product a long, so it cannot overflow an int.
        return currentTime * 1000L;
    }

    public int getCurrentTimeInSecond() {
        return currentTime;
    }

    public OnTimeBarMoveListener getOnTimeBarMoveListener() {
        return timeBarMoveListener;
    }

    public float getProgress() {
        return progress;
    }

    public boolean hasNoBlocks() {
        return blocks == null || blocks.isEmpty();
    }

    /**
     * A binary search that assumes the blocks are ordered by time. It returns the index of the
     * first block overlapping the window, or -1 when none does or the list is empty.
     */
    public int findBlockIndex(int startTime, int endTime) {
        if (blocks == null || blocks.isEmpty()) {
            return -1;
        }

        int left = 0;
        int right = blocks.size() - 1;
        int lastIndex = right;

        while(left <= right) {
            int mid = (left + right) / 2;
            EventItem block = blocks.get(mid);
            // An interior block is returned if it covers the window start or its predecessor ends
            // before the window starts, which makes it the first overlapping block.
            if (mid != 0 && mid != lastIndex) {
                if (this.intersects(startTime, endTime, block)) {
                    if (this.containsStart(startTime, endTime, block)) {
                        return mid;
                    }

                    if (blocks.get(mid - 1).getEndTime() <= startTime) {
                        return mid;
                    }
                }

                // The window start falls between this block and the next, so the next block is the
                // first one overlapping.
                if (block.getEndTime() <= startTime && this.intersects(startTime, endTime, blocks.get(mid + 1))) {
                    return mid + 1;
                }
            } else if (this.intersects(startTime, endTime, block)) {
                return mid;
            }

            // Narrowing left or right depends on which side of the window start the block lies.
            if (block.getStartTime() > startTime) {
                right = mid - 1;
            }

            if (block.getEndTime() <= startTime) {
                left = mid + 1;
            }
        }

        return -1;
    }

    private void onTouch(MotionEvent motionEvent) {
        if (isAnimating) {
           return;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(motionEvent);
        // Masking with 255 removes the pointer index from the action code.
        int actionMasked = motionEvent.getAction() & 255;
        switch(actionMasked) {
            // 单手指按下
            case MotionEvent.ACTION_DOWN:
                stopFling(); // 避免滑动时一直自己往前
                pointerCount = 1;
                downX = motionEvent.getX(); // 按下时手指所在的位置 x 坐标
                downTime = currentTime; // 按下时的时间
                lastTapTime = System.currentTimeMillis(); // 上次轻按的时间
                lastTapX = motionEvent.getX(); // 上次轻按的 x 坐标
                Log.d("DateTimeBarView", "onTouchEvent: ------> MotionEvent.ACTION_DOWN");
                break;
            // 手指在屏幕上拖动
            case MotionEvent.ACTION_MOVE:
                // 双指
                int count = this.pointerCount;
                // Pinch zoom: scale is the current finger spread divided by the spread when the
                // second finger touched, and setScale applies it to lastScale.
                if (count >= 2) {
                    float distance = Math.abs(this.getPinchDistance(motionEvent));
                    if (distance != this.lastPinchDistance) {
                        this.lastPinchDistance = distance;
                        // 计算缩放比例
                        float scale = distance / this.startPinchDistance;
                        Log.d("DateTimeBarView", "onTouchEvent: -------->" + "双指操控！！！" + scale + "------" + this.startPinchDistance);
                        this.setScale(scale, true);
                    }
                } else if (count == 1) {
                    this.updateTimeFromScroll( motionEvent.getX());
                    this.handleTap(motionEvent);
                } else {
                    // Reached after a secondary finger lifts (pointerCount -1). It ends any scroll
                    // notification so a pinch does not leave a drag open.
                    if (this.isScrolling && this.timeBarMoveListener != null) {
                        this.timeBarMoveListener.onTimeBarMoveEnd(false);
                    }

                    this.isScrolling = false;
                }
                break;
            // 多指按下
            case MotionEvent.ACTION_POINTER_DOWN:
                // multiple pointer
                ++this.pointerCount;
                // 另一根手指按下时的双指距离
                this.startPinchDistance = Math.abs(this.getPinchDistance(motionEvent));
                Log.d("DateTimeBarView", "onTouchEvent: ------> MotionEvent.双指操控!!!" + this.startPinchDistance);
                break;
            // 多指松开
            case MotionEvent.ACTION_POINTER_UP:
                // -1 stops the remaining finger from scrolling or pinching, and lastScale commits
                // the pinch result as the next base.
                this.pointerCount = -1;
                this.lastScale = this.scale;
                Log.d("DateTimeBarView", "onTouchEvent: ------> MotionEvent.ACTION_POINTER_UP");
                if (this.isScrolling) {
                    OnTimeBarMoveListener listener = this.timeBarMoveListener;
                    if (listener != null) {
                        listener.onTimeBarMoveEnd(false);
                    }
                }
                break;
            // 手指抬起
            case MotionEvent.ACTION_UP:
                this.isScrolling = false;
                if (this.pointerCount == 1) {
                    // The swipe check and the fling run only for a plain single-finger gesture,
                    // and the velocity is measured in pixels per second.
                    this.handleSwipe(motionEvent);
                    // 计算手指离开屏幕时的速度
                    this.velocityTracker.computeCurrentVelocity(1000);
                    // 获取手指的 x 轴速度
                    float velocityX = this.velocityTracker.getXVelocity(motionEvent.getPointerId(0));
                    this.fling((int)motionEvent.getX(), (int)velocityX);
                }

                // The tracker is released at the end of every gesture, and onTouch obtains a new
                // one on the next event.
                this.recycleVelocityTracker();
                this.pointerCount = 0;
                break;
            // 手势取消
            case MotionEvent.ACTION_CANCEL:
                this.recycleVelocityTracker();
        }
    }

    // 设置事件块
    public void setBlock(List<EventItem> blocks) {
        // A null or empty list is ignored, so clearBlocks is the only way to empty the ruler.
        if (blocks != null && !blocks.isEmpty()) {
            this.blocks = blocks;
            invalidate(); // 重新绘制
        }

    }

    /**
     * 将当前时间进行快照
     * 用于惯性滚动结束时判断日期是否变化
     * */
    public void saveSnapshot() {
        // Call this before a drag or fling so computeScroll can report whether the day changed.
        snapshotTime = currentTime;
    }

    // 手动设置时间
    public void setCurrentTime(int time) {
        currentTime = time;
        invalidate();
    }

    public void setLineColor(int color) {
        tickPaint.setColor(color);
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    public void setOnTimeBarMoveListener(OnTimeBarMoveListener listener) {
        timeBarMoveListener = listener;
    }

    /**
     * Applies an absolute scale that also becomes the base for later pinches.
     */
    public void setProgress(float scale) {
        setScale(scale, false);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    /**
     * Unlike ACTION_UP this sends no end callback; it only halts motion and clears the flag.
     */
    public void stopScrolling() {
        stopFling();
        isScrolling = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the fling and frees the tracker so nothing keeps running after the view leaves the
        // window.
        stopFling();
        recycleVelocityTracker();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order places the blocks under the ticks and labels, with the indicator on top.
        super.onDraw(canvas);
        drawBackground(canvas);
        drawVisibleBlocks(canvas);
        drawTimeTicks(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are cached for drawing, and the scale is recomputed from progress so the tick
        // spacing matches the new width.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        updateScale(progress);
    }

    // 触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onTouch(event);
        // Returning true consumes every event, so this view receives the rest of the gesture.
        return true;
    }

    public interface OnScaleChangeListener {
        /**
         * isEnter is true when the animated zoom-in starts and false when the zoom-out starts.
         */
        void onScaleChange(boolean isEnter);
    }

    /**
     * 监听器
     * */
    public interface OnTimeBarMoveListener {
        void onTimeBarMoveStart(int time);
        /**
         * dateChanged is true only after a fling whose final GMT day differs from the one saved by
         * saveSnapshot.
         */
        void onTimeBarMoveEnd(boolean dateChanged);
        void onTimeChanged(int time);
    }

    /**
     * 计算惯性滚动
     * */
    @Override
    public void computeScroll() {
        // While the scroller runs, its x is treated as a finger position and the view redraws;
        // once it stops after a fling, the end is reported once.
        if (scroller.computeScrollOffset()) {
            updateTimeFromScroll(scroller.getCurrX());
            postInvalidate();
        } else if (isFlinging) {
            isFlinging = false;
            isScrolling = false;

            if (timeBarMoveListener != null) {
                // Compares only the yy-MM-dd part of the two GMT times.
                String snapshotDate = dateFormat.format((long)snapshotTime * 1000L).split(" ")[0];
                String createDate = dateFormat.format((long)currentTime * 1000L).split(" ")[0];
                timeBarMoveListener.onTimeBarMoveEnd(!snapshotDate.equals(createDate));
            }
        }

        super.computeScroll();
    }

    /**
     * 清除事件块
     * */
    public void clearBlocks() {
        // This clears the caller's own list, because setBlock keeps the reference it was given.
        if (blocks != null) {
            blocks.clear();
            invalidate();
        }
    }

    // 是否处于滚动状态
    public boolean isScrolling() { return isScrolling; }
}
