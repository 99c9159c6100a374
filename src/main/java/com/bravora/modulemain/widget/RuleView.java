/*
 * Draws a draggable ruler of tick marks, horizontal or vertical, under a fixed centre indicator,
 * and maps the tick under the indicator to a value on a stepped scale. Drags and Scroller flings
 * change mScrollOffset. applyScrollOffset and settleToNearestTick turn that offset into
 * currentPosition (the position times ten, as an int) and realValue, and notify the listener both
 * while moving and after settling. Long ticks every labelDrawWidth positions (ten by default) are
 * labelled from the active steps table. positionToValue interpolates between neighbouring steps
 * with stepRatios, mirrored for the vertical layout. The constructor sets up geometry through
 * readAttributes, initPaints and initGeometry; onMeasure and onSizeChanged then refine spans,
 * centres and tick placement before drawing.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.bravora.modulemain.R;

public class RuleView extends View {

    /**
     * onValueChanging is called from applyScrollOffset and trySetValue. onValueSettled is called
     * from settleToNearestTick with callback true and from notifyCurrentValue. Both receive the
     * stepped value from positionToValue, not realValue.
     */
    public interface OnValueChangedListener {
        /**
         * 滑动过程中的值({@link View#computeScroll()})
         *
         * @param value 当前滑动到的值
         */
        void onValueChanging(float value);

        /**
         * 尺子稳定后的有效值
         *
         * @param value 滑动停止后尺子滑到的值
         */
        void onValueSettled(float value);
    }

    /**
     * These are the values of the orientation attribute and of setOrientation; onDraw draws any
     * value other than HORIZONTAL as vertical.
     */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    /**
     * Scale tables for setScaleStyle: entry i is the value shown at the long tick of whole
     * position i + 1, so the number of entries becomes maxValue.
     */
    private static final int[] stepsSetA = {1, 2, 3, 5, 10};
    private static final int[] stepsSetB = {1, 2, 3, 5, 10, 18};
    private static final int[] stepsSetC = {1, 2, 3, 5, 10, 20, 25};
    private static final int[] stepsSetD = {1, 2, 3, 5, 10, 20, 30};

    /**
     * Each ratio is the value gained per tick inside the segment between neighbouring steps, so
     * ratio * 10 is the segment's span; in ratiosSetA, 0.2 covers 3 to 5. Where the last gap is
     * under ten, endOffset trims ticks: stepsSetB's 10 to 18 uses 8 of 10 ticks (endOffset 2), and
     * stepsSetC's 20 to 25 uses 5 (endOffset 5).
     */
    private static final float[] ratiosSetA = {0.1f, 0.1f, 0.2f, 0.5f};
    private static final float[] ratiosSetB = {0.1f, 0.1f, 0.2f, 0.5f, 1.0f};
    private static final float[] ratiosSetC = {0.1f, 0.1f, 0.2f, 0.5f, 1.0f, 1.0f};
    private static final float[] ratiosSetD = {0.1f, 0.1f, 0.2f, 0.5f, 1.0f, 1.0f};

    //View specific fields
    private float mScrollOffset; //滑动方向上的偏移量

    //ticks attribute fields
    private int mOrientation = HORIZONTAL; //滑动模式, 默认水平, 值为 HORIZONTAL(0)(水平) 或 VERTICAL(1)(竖直)
    private boolean fadeEnabled; //是否使用竖直刻线尺渐变效果，只在竖直模式下使用
    private float minValue; //最小值
    private float maxValue; //最大值
    /**
     * Held in position units divided by ten (for example 3.4), not as the stepped value;
     * getCurrentValue converts it.
     */
    private float realValue; //最新的实际值
    private float valueStep; //相邻两刻度相差值
    private int ticksPerLabel; //多少刻度下一个标签
    private float pixelsPerTick; //两刻度线距离

    //ticks level fields
    private int[] steps = stepsSetA;
    private float[] stepRatios = ratiosSetA;
    /**
     * Number of ticks cut from the high end of the scale, so the last drawn tick and the scroll
     * limit sit at maxPosition - endOffset.
     */
    private int endOffset = 0;

    /**
     * Positions are values times ten, so one unit is a tenth of a whole step index; with the
     * default attributes minPosition is 10 and maxPosition is 50.
     */
    private int minPosition;
    private int maxPosition;
    private int currentPosition;
    private int pixelsPerStep; //相邻两刻度的位置差
    /**
     * Half the measured size; the tick at mScrollOffset is drawn at this coordinate, under the
     * indicator.
     */
    private int centerX;
    private int centerY;
    private int leadingOffset; //可见宽度内的刻度位置跨度
    private int trailingOffset; //可见高度内的刻度位置跨度
    private float maxScrollOffset; //scrollerOffset的极限值
    /**
     * Cross-axis coordinates where the indicator and each tick class begin; initGeometry centres
     * each tick on the indicator's span.
     */
    private float indicatorStart;
    private float mediumTickStart;
    private float shortTickStart;
    private float longTickStart;
    private float shortTickOffset;
    private float mediumTickOffset;
    private float longTickOffset;

    //ticks deco fields
    private float labelHeight;
    private float labelWidth;
    private float labelMargin;
    /**
     * Extra space above the ticks in horizontal mode, set in onSizeChanged and added to the label
     * baseline.
     */
    private float labelOffset;

    //nums
    private int measuredWidth;
    private int measuredHeight;


    //tools
    private final int touchSlop;
    private final int maxFlingVelocity;
    private final int minFlingVelocity;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * isDragging is set once a move passes touchSlop along the scroll axis and is cleared only on
     * ACTION_DOWN; isMoving is derived from tracker velocity.
     */
    private boolean isDragging;
    private boolean isTouching;
    private boolean isMoving;
    /**
     * lastX and lastY hold the previous event for per-event deltas; downX and downY hold the
     * gesture start for the slop test.
     */
    private int lastX, lastY;
    private int downX, downY;

    private OnValueChangedListener listener;


    //paints
    private Paint linePaint;
    private TextPaint textPaint;
    private TextPaint highlightTextPaint;


    //region attribute variables
    private int lineColor; //刻度线颜色
    private float lineWidth; //刻度线宽度
    private float shortTickLength; //小刻度线长度
    private float mediumTickLength; //中刻度线长度
    private float longTickLength; //长刻度线长度
    private float majorTickWidth; //长刻度线的宽度
    private int textColor; //刻度文字颜色
    private float textSize; //刻度字体大小
    private int indicatorColor; //头针颜色
    private float indicatorWidth; //头针宽度
    private float indicatorLength; //头针长度
    //endregion


    private boolean isEndTick(int position) {
        return position == maxPosition - endOffset;
    }

    /**
     * Width, and heights under EXACTLY or UNSPECIFIED, take the spec size unchanged; only an
     * AT_MOST height is capped.
     */
    private int measureSize(boolean isWidth, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // 高度为 wrap_content 时最多 80dp
        return mode == MeasureSpec.AT_MOST && !isWidth ? Math.min(size, dpToPx(80)) : size;
    }

    /**
     * Called on each drag step and fling frame. mScrollOffset stays unrounded so the ruler follows
     * the finger, while currentPosition and realValue snap to the nearest tick. Example with
     * pixelsPerTick 30 and minPosition 10: offset 44 gives round(1.47) = 1 tick, position 11,
     * realValue 1.1.
     */
    private void applyScrollOffset() {
        // 保证滑动距离不小于0而且不大于最大限制
        mScrollOffset = Math.min(Math.max(mScrollOffset, 0f), maxScrollOffset);

        // 偏移量对应的刻度个数
        int count = Math.round(mScrollOffset / pixelsPerTick);

        // 滑动刻度值的实际位置
        currentPosition = minPosition + (count * pixelsPerStep);

        realValue = currentPosition / 10.0f;

        if (null != listener) {
            listener.onValueChanging(positionToValue(realValue));
        }

        invalidate();
    }

    /**
     * Runs from the constructor after initPaints, because it measures text with textPaint. The
     * tick count uses integer division, so the start offset is a whole number of ticks. With the
     * defaults, realValue 2.5 gives currentPosition 25, mScrollOffset 15 ticks and maxScrollOffset
     * 40 ticks.
     */
    private void initGeometry() {
        minPosition = (int) (minValue * 10);
        maxPosition = (int) (maxValue * 10);
        currentPosition = (int) (realValue * 10);
        pixelsPerStep = (int) (valueStep * 10);
        mScrollOffset = (currentPosition - minPosition) / pixelsPerStep * pixelsPerTick;
        maxScrollOffset = (maxPosition - minPosition - endOffset) / pixelsPerStep * pixelsPerTick;

        if (mOrientation == HORIZONTAL && measuredWidth != 0) {
            leadingOffset = (int) (measuredWidth / pixelsPerTick * pixelsPerStep);
        }

        if (mOrientation == VERTICAL && measuredHeight != 0) {
            trailingOffset = (int) (measuredHeight / pixelsPerTick * pixelsPerStep);
        }

        Rect tempLabelRect = new Rect();
        // Label size comes from a fixed sample string rather than from the labels actually drawn.
        String measuredText = "30.0x";
        textPaint.getTextBounds(measuredText, 0, measuredText.length(), tempLabelRect);
        labelHeight = tempLabelRect.height();
        labelWidth = tempLabelRect.width();

        // Each offset is half the gap between the indicator length and one tick length, so start
        // plus offset centres that tick on the indicator. The default lengths are 4.5, 2 and 1
        // times shortTickLength, which puts the medium tick 1.25 short lengths in.
        shortTickOffset = (indicatorLength - mediumTickLength) / 2f;
        mediumTickOffset = (indicatorLength - shortTickLength) / 2f;
        longTickOffset = (indicatorLength - longTickLength) / 2f;

        // Horizontal labels sit above the ticks, so one text height is reserved; vertical labels
        // sit to the left, so the sample label width is reserved.
        indicatorStart = labelMargin + (mOrientation == HORIZONTAL ? textSize : labelWidth);
        mediumTickStart = indicatorStart + shortTickOffset;
        shortTickStart = indicatorStart + mediumTickOffset;
        longTickStart = indicatorStart + longTickOffset;
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Draws only ticks near the visible width. It finds the tick index at the left edge from
     * mScrollOffset, then walks right one pixelsPerStep at a time, moving x by pixelsPerTick per
     * tick.
     */
    private void drawHorizontalTicks(Canvas canvas) {
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        // mScrollOffset is the distance of the centred tick from minPosition, so subtracting
        // centerX gives the left edge in ticks; near the start this is negative and is clamped
        // after conversion.
        int startPosition = ((int) mScrollOffset - centerX) / (int) pixelsPerTick;

        // 从可见区域左侧外两个刻度开始绘制
        startPosition = startPosition * pixelsPerStep + minPosition - (pixelsPerStep << 1);
        if (startPosition < minPosition) {
            startPosition = minPosition;
        }

        // Two ticks of margin plus leadingOffset, the width expressed in positions, reach past the
        // right edge; clamping to the end tick keeps the trimmed end empty.
        int endPosition = startPosition + (pixelsPerStep << 1) + leadingOffset;
        if (endPosition > maxPosition - endOffset) {
            endPosition = maxPosition - endOffset;
        }

        // Screen x of startPosition: the centred tick is at centerX, and each tick between it and
        // startPosition moves left by pixelsPerTick. Example: pixelsPerTick 30, mScrollOffset 300
        // and a start two ticks from min give centerX - 240.
        float localStartPosition = centerX - (mScrollOffset - (startPosition - minPosition) / pixelsPerStep * pixelsPerTick);

        // Number of positions between labelled long ticks, 10 by default; medium ticks fall at
        // multiples of labelDrawWidth / 2 (integer division).
        final int labelDrawWidth = pixelsPerStep * ticksPerLabel;

        while (startPosition <= endPosition) {
            boolean isEndTick = isEndTick(startPosition);

            if (isEndTick || startPosition % labelDrawWidth == 0) {
                // draw long tick
                linePaint.setStrokeWidth(majorTickWidth);
                canvas.drawLine(localStartPosition, longTickStart, localStartPosition,
                        longTickStart + longTickLength, linePaint);

                // Labels within two tick spacings of centerX are skipped, and those within three
                // use highlightTextPaint.
                int tickType = tickTypeAt(localStartPosition);
                if (tickType != 2) {
                    String text;
                    if (isEndTick) {
                        // The end tick takes the last step's label even off a label multiple;
                        // position 58 in style 2 shows 18.0x.
                        text = steps[steps.length - 1] + ".0x";
                    } else {
                        // Position divided by labelDrawWidth picks the step: position 30 gives 3,
                        // so formatLabel shows steps[2].
                        text = formatLabel(startPosition * 1.0f / labelDrawWidth);
                    }
                    // The text is centred on the tick, with its baseline textSize + labelOffset
                    // from the top.
                    canvas.drawText(text, localStartPosition -
                            textPaint.measureText(text) * 0.5f, textSize + labelOffset,
                            tickType == 0 ? textPaint : highlightTextPaint);
                }
            } else if (startPosition % (labelDrawWidth / 2) == 0) {
                // draw middle tick
                linePaint.setStrokeWidth(majorTickWidth);
                canvas.drawLine(localStartPosition, mediumTickStart, localStartPosition,
                        mediumTickStart + mediumTickLength, linePaint);
            } else {
                // draw short tick
                linePaint.setStrokeWidth(lineWidth);
                canvas.drawLine(localStartPosition, shortTickStart, localStartPosition,
                        shortTickStart + shortTickLength, linePaint);
            }

            startPosition += pixelsPerStep;

            // 刻度之间的距离
            localStartPosition += pixelsPerTick;

            // 已到最后一个刻度
            if (isEndTick) {
                break;
            }
        }
    }

    /**
     * Walks positions downward while y grows, starting at maxPosition - endOffset when
     * mScrollOffset is 0, so high values sit at the top. Labels here are never hidden or
     * highlighted near the centre.
     */
    private void drawVerticalTicks(Canvas canvas) {
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        int startPosition = ((int) mScrollOffset - centerY) / (int) pixelsPerTick;

        // Example with style 1, pixelsPerTick 30, centerY 150 and mScrollOffset 600: (600 - 150) /
        // 30 = 15 ticks, so the top tick is 50 - 15 = 35.
        startPosition = maxPosition - startPosition * pixelsPerStep - endOffset;
        if (startPosition >= maxPosition - endOffset) {
            startPosition = maxPosition - endOffset;
        }

        // trailingOffset is the height in positions, so the walk ends about one view height below,
        // clamped at minPosition.
        int endPosition = startPosition - trailingOffset;
        if (endPosition < minPosition) {
            endPosition = minPosition;
        }

        // With the numbers above: 150 - (600 - 15 * 30) = 0, which is the top edge.
        float localStartPosition = centerY - (mScrollOffset - (maxPosition - startPosition - endOffset) / pixelsPerStep * pixelsPerTick);

        final int labelDrawWidth = pixelsPerStep * ticksPerLabel;

        while (startPosition >= endPosition) {
            if (fadeEnabled) {
                // ratio is 1 at centerY and 0 at the top edge and at twice centerY; below 0.5 it
                // scales alpha, so y = centerY / 4 gives 0.25 and alpha 63.
                float ratio = 1f - Math.abs(1f - localStartPosition / centerY);
                if (ratio < .5f) {
                    linePaint.setAlpha((int) (ratio * 0xff));
                    textPaint.setAlpha((int) (ratio * 0xff));
                } else {
                    linePaint.setAlpha(0xff);
                    textPaint.setAlpha(0xff);
                }
            }

            boolean isEndTick = isEndTick(startPosition);

            if (isEndTick || startPosition % labelDrawWidth == 0) {
                // draw long tick
                linePaint.setStrokeWidth(majorTickWidth);
                canvas.drawLine(longTickStart, localStartPosition, longTickStart + longTickLength,
                        localStartPosition, linePaint);

                String text;
                if (isEndTick) {
                    text = steps[steps.length - 1] + ".0x";
                } else {
                    text = formatLabel(startPosition * 1.0f / labelDrawWidth);
                }
                // Labels start at x 0, in the column reserved by indicatorStart, with the baseline
                // half a label height below the tick so the text centres on it.
                canvas.drawText(text, 0, localStartPosition + labelHeight / 2, textPaint);
            } else if (startPosition % (labelDrawWidth / 2) == 0) {
                // draw middle tick
                linePaint.setStrokeWidth(majorTickWidth);
                canvas.drawLine(mediumTickStart, localStartPosition, mediumTickStart + mediumTickLength,
                        localStartPosition, linePaint);
            } else {
                // draw short tick
                linePaint.setStrokeWidth(lineWidth);
                canvas.drawLine(shortTickStart, localStartPosition, shortTickStart + shortTickLength,
                        localStartPosition, linePaint);
            }

            startPosition -= pixelsPerStep;

            localStartPosition += pixelsPerTick;
        }
    }

    /**
     * onDraw calls this after the ticks, so the indicator lies on top; the cap goes back to BUTT
     * because linePaint draws the next frame's ticks.
     */
    private void drawIndicator(Canvas canvas) {
        linePaint.setColor(indicatorColor);
        linePaint.setStrokeWidth(indicatorWidth);

        // draw top indicator
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        if (mOrientation == HORIZONTAL) {
            canvas.drawLine(centerX, indicatorStart, centerX, indicatorStart + indicatorLength, linePaint);
        } else {
            canvas.drawLine(indicatorStart, centerY, indicatorStart + indicatorLength, centerY, linePaint);
        }
        linePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * Maps a stepped value to tenths for the horizontal layout by finding the first step not below
     * value and interpolating back. Example with stepsSetA: 3.8 stops at steps[3] = 5, giving 30 +
     * (3.8 - 3) / 0.2 = 34. Values at or past either end return maxPosition or minPosition.
     */
    private float valueToPosition(float value) {
        int lastStep = steps[steps.length - 1];
        int firstStep = steps[0];

        if (value >= lastStep) {
            return maxPosition;
        }

        if (value <= firstStep) {
            return minPosition;
        }

        // Here value lies strictly between the first and last steps, so the loop stops before the
        // end and i is at least 1.
        int i = 0;
        while (value > steps[i])
            i++;

        return (i * 10) + (value - steps[i - 1]) / stepRatios[i - 1];
    }

    /**
     * Takes a position in realValue units. Horizontally, the whole part selects the segment
     * starting at steps[head - 1], and the fraction is scaled by that segment's ratio: with
     * stepsSetA, 3.4 gives 3 + 0.4 * 0.2 * 10 = 3.8, and 4.5 gives 7.5. At maxValue the offset is
     * skipped, which also keeps stepRatios from being indexed past its end.
     */
    private float positionToValue(float position) {
        int head;
        float offset = 0;

        if (mOrientation == HORIZONTAL) {
            head = (int) position;

            float base = steps[head - 1];
            if (position < maxValue) {
                offset = (position - head) * stepRatios[head - 1] * 10;
            }

            return base + offset;
        }

        // Vertically, position 1 is the top, the largest step, and the first segment is endOffset
        // ticks short; positions past it shift by endOffset tenths to realign whole numbers.
        // Example with stepsSetC (endOffset 5): 1.5 becomes 2.0 and maps to steps[5] = 20, while
        // 1.2 gives 25 - 0.2 * 1.0 * 10 = 23.
        if (position >= 1 + (10 - endOffset) * 0.1f) {
            position += endOffset * 0.1f;
        }

        head = (int) position;

        float base = steps[steps.length - head];
        if (position < maxValue) {
            offset = (position - head) * stepRatios[stepRatios.length - head] * 10;
        }

        return base - offset;
    }

    /**
     * Appending a float prints one decimal place, so steps[2] = 3 becomes "3.0x"; value must be at
     * least 1 for the index.
     */
    private String formatLabel(float value) {
        return (float) steps[(int) value - 1] + "x";
    }

    private void initPaints(Context context) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(lineWidth);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        highlightTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        highlightTextPaint.setTextSize(textSize);
        highlightTextPaint.setColor(Color.parseColor("#33FFFFFF"));

        scroller = new Scroller(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RuleView);

        a.getColor(R.styleable.RuleView_backgroundColor, Color.parseColor("#f5f8f5"));
        lineColor = a.getColor(R.styleable.RuleView_lineColor, 0xFFCCCCCC);
        //noinspection ResourceType
        lineWidth = a.getDimension(R.styleable.RuleView_lineWidth, dpToPx(1));
        shortTickLength = a.getDimension(R.styleable.RuleView_shortTickLength, dpToPx(6.3f));
        // Defaults build on earlier reads: mediumTickLength is always twice shortTickLength,
        // longTickLength defaults to three times it, majorTickWidth to twice lineWidth, and
        // indicatorLength to 1.5 times longTickLength.
        mediumTickLength = shortTickLength * 2;
        longTickLength = a.getDimension(R.styleable.RuleView_longTickLength, shortTickLength * 3);
        majorTickWidth = a.getDimension(R.styleable.RuleView_majorTickWidth, lineWidth * 2);

        textColor = a.getColor(R.styleable.RuleView_textColor, Color.BLACK);
        textSize = a.getDimension(R.styleable.RuleView_textSize, spToPx(11));

        indicatorColor = a.getColor(R.styleable.RuleView_indicatorColor, Color.parseColor("#48b975"));
        indicatorWidth = a.getDimension(R.styleable.RuleView_indicatorWidth, dpToPx(3));
        indicatorLength = a.getDimension(R.styleable.RuleView_indicatorLength, longTickLength * 1.5f);

        mOrientation = a.getInt(R.styleable.RuleView_orientation, HORIZONTAL);
        fadeEnabled = a.getBoolean(R.styleable.RuleView_fadeEnabled, false);
        minValue = a.getFloat(R.styleable.RuleView_minValue, 1f);
        maxValue = a.getFloat(R.styleable.RuleView_maxValue, 5f);
        // currentValue is in position units like realValue; the default is half of maxValue, 2.5
        // with the default attributes.
        realValue = a.getFloat(R.styleable.RuleView_currentValue, maxValue / 2f);
        valueStep = a.getFloat(R.styleable.RuleView_valueStep, 0.1f);
        ticksPerLabel = a.getInt(R.styleable.RuleView_ticksPerLabel, 10);
        //noinspection ResourceType
        pixelsPerTick = a.getDimension(R.styleable.RuleView_tickSpacing, dpToPx(10f));
        labelMargin = a.getDimension(R.styleable.RuleView_labelMargin, dpToPx(8f));


        a.recycle();
    }

    /**
     * Returns 2 strictly within two tick spacings of centerX, 3 within three, and 0 otherwise or
     * in vertical mode; the 2 test runs first because its range lies inside the 3 range.
     */
    private int tickTypeAt(float positionX) {
        if (mOrientation == HORIZONTAL
                && Float.compare(positionX, centerX + (pixelsPerTick * 2)) == -1
                && Float.compare(positionX, centerX - (pixelsPerTick * 2)) == 1) {
            return 2;
        } else if (mOrientation == HORIZONTAL
                && Float.compare(positionX, centerX + (pixelsPerTick * 3)) == -1
                && Float.compare(positionX, centerX - (pixelsPerTick * 3)) == 1) {
            return 3;
        }

        return 0;
    }

    public RuleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The call order matters: attributes feed the paints and initGeometry, and initGeometry
     * measures text with textPaint.
     */
    public RuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        initPaints(context);
        initGeometry();
    }

    /**
     * Each fling frame copies the Scroller's coordinate on the scroll axis into mScrollOffset; the
     * frame that reaches the final value settles to a tick and reports onValueSettled instead.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (mOrientation == HORIZONTAL) {
                if (scroller.getCurrX() != scroller.getFinalX()) {
                    mScrollOffset = scroller.getCurrX();
                    applyScrollOffset();
                } else {
                    settleToNearestTick(true);
                }
            } else {
                if (scroller.getCurrY() != scroller.getFinalY()) {
                    mScrollOffset = scroller.getCurrY();
                    applyScrollOffset();
                } else {
                    settleToNearestTick(true);
                }
            }
        }
    }

    /**
     * 获取尺子的值
     *
     * @return 此时尺子的值
     */
    public float getCurrentValue() {
        // Returns the stepped value, for example 3.8 for realValue 3.4 with stepsSetA.
        return positionToValue(realValue);
    }

    /**
     * 获取尺子实际停留的值
     *
     * @return 此时尺子的值
     */
    public float getRealCurrentValue() {
        // Returns position units divided by ten, not the stepped value.
        return realValue;
    }

    /**
     * 强制停止滑动
     */
    public void stopScroll() {
        // Stops without settling, so mScrollOffset can stay between ticks and no onValueSettled is
        // sent.
        if (scroller != null && !scroller.isFinished()) {
            scroller.forceFinished(true);
        }
    }

    /**
     * 是否正在触摸
     *
     * @return true-正在触摸, false-未触摸
     */
    public boolean isTouchActive() {
        return isTouching;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mOrientation == HORIZONTAL) {
            drawHorizontalTicks(canvas);
        } else {
            drawVerticalTicks(canvas);
        }

        drawIndicator(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stores the sizes and centres and converts the visible length to positions: width 300
        // with pixelsPerTick 30 and pixelsPerStep 1 gives leadingOffset 10.
        int measureWidth = measureSize(true, widthMeasureSpec);
        int measureHeight = measureSize(false, heightMeasureSpec);

        measuredWidth = measureWidth;
        measuredHeight = measureHeight;

        centerX = measuredWidth >> 1;
        centerY = measuredHeight >> 1;

        if (mOrientation == HORIZONTAL && measuredWidth != 0) {
            leadingOffset = (int) (measuredWidth / pixelsPerTick * pixelsPerStep);
        }

        if (mOrientation == VERTICAL && measuredHeight != 0) {
            trailingOffset = (int) (measuredHeight / pixelsPerTick * pixelsPerStep);

            // Vertical tick lengths follow the width and replace the attribute values: width 200
            // gives an indicator of 80, long ticks 53.6, medium about 35.9 and short about 18.
            if (measuredWidth != 0) {
                indicatorLength = measuredWidth * .4f;
                longTickLength = indicatorLength * 0.67f;
                mediumTickLength = longTickLength * 0.67f;
                shortTickLength = mediumTickLength * 0.5f;

                shortTickOffset = (indicatorLength - mediumTickLength) / 2f;
                mediumTickOffset = (indicatorLength - shortTickLength) / 2f;
                longTickOffset = (indicatorLength - longTickLength) / 2f;

                // This relies on labelWidth measured in initGeometry.
                indicatorStart = labelMargin + (mOrientation == HORIZONTAL ? textSize : labelWidth);
                mediumTickStart = indicatorStart + shortTickOffset;
                shortTickStart = indicatorStart + mediumTickOffset;
                longTickStart = indicatorStart + longTickOffset;
            }
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Horizontally, height beyond margin, text and indicator is split with three quarters
        // above the ticks: height 100 against a 60 total gives labelOffset 30, which pushes ticks
        // and labels down.
        if (mOrientation == HORIZONTAL) {
            float defaultHeight = labelMargin + textSize + indicatorLength;
            if (defaultHeight < measuredHeight) {
                labelOffset = (measuredHeight - defaultHeight) * .75f;

                indicatorStart = labelMargin + textSize + labelOffset;
                mediumTickStart = indicatorStart + shortTickOffset;
                shortTickStart = indicatorStart + mediumTickOffset;
                longTickStart = indicatorStart + longTickOffset;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent is cast to ViewGroup; when it or this view is disabled, the base View handles
        // the event.
        ViewGroup parent = (ViewGroup) getParent();
        boolean disallow = (!parent.isEnabled() || !isEnabled());

        if (disallow) {
            return super.onTouchEvent(event);
        }

        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Deltas from the previous event; only ACTION_MOVE reads them.
        final int dx = x - lastX;
        final int dy = y - lastY;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        // Reads the velocity from the tracker's last computeCurrentVelocity, which only ACTION_UP
        // calls, before this event is added.
        isMoving = Math.abs(velocityTracker.getXVelocity()) > 1
                || Math.abs(velocityTracker.getYVelocity()) > 1;
        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);

                downX = x;
                downY = y;
                isDragging = false;
                isTouching = true;

                break;
            case MotionEvent.ACTION_MOVE:
                if (mOrientation == HORIZONTAL) {
                    // Until a drag starts, moves more vertical than horizontal are ignored, and
                    // the slop is measured from downX over the whole gesture.
                    if (!isDragging && Math.abs(dx) < Math.abs(dy)) {
                        break;
                    }
                    if (isDragging || Math.abs(x - downX) >= touchSlop) {
                        isDragging = true;
                        // A finger moving right lowers the offset, which brings lower positions
                        // under the indicator.
                        mScrollOffset += -dx;
                        applyScrollOffset();
                    }
                } else {
                    if (!isDragging && Math.abs(dx) > Math.abs(dy)) {
                        break;
                    }
                    if (isDragging || Math.abs(y - downY) >= touchSlop) {
                        isDragging = true;
                        mScrollOffset += -dy;
                        applyScrollOffset();
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // A cancel settles to the nearest tick without flinging.
                if (isDragging || isMoving) {
                    settleToNearestTick(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                // Velocity is in pixels per 500 ms, capped at maxFlingVelocity. The fling is
                // negated like a drag and bounded to 0..maxScrollOffset, and invalidate starts the
                // computeScroll frames.
                velocityTracker.computeCurrentVelocity(500, maxFlingVelocity);
                int velocity = (int) (mOrientation == HORIZONTAL
                        ? velocityTracker.getXVelocity()
                        : velocityTracker.getYVelocity());
                if (Math.abs(velocity) >= minFlingVelocity) {
                    if (mOrientation == HORIZONTAL) {
                        scroller.fling((int) mScrollOffset, 0, -velocity, 0,
                                0, (int) maxScrollOffset, 0, 0);
                    } else {
                        scroller.fling(0, (int) mScrollOffset, 0, -velocity,
                                0, 0, 0, (int) maxScrollOffset);
                    }
                    invalidate();
                } else if (isDragging || isMoving) {
                    settleToNearestTick(true);
                }
                break;
        }

        // Stored after every action, including ACTION_DOWN, so the first move delta is measured
        // from the down point.
        lastX = x;
        lastY = y;

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 滑动稳定后通知有效值
     */
    public void notifyCurrentValue() {
        // Sends onValueSettled on demand, for example after setCurrentValue, which settles with
        // callback false.
        if (listener != null) {
            listener.onValueSettled(getCurrentValue()); //获取当前刻度值
        }
    }

    /**
     * 设置刻度样式
     *
     * @param style        1-4 共4种样式，从小到大刻度依次增大
     * @param currentValue 当前刻度所在位置的数值
     */
    public void setScaleStyle(int style, float currentValue) {
        // A style outside 1 to 4 keeps the current tables and endOffset but still recomputes the
        // range below.
        switch (style) {
            case 4:
                this.steps = stepsSetD;
                this.stepRatios = ratiosSetD;
                endOffset = 0;
                break;
            case 3:
                this.steps = stepsSetC;
                this.stepRatios = ratiosSetC;
                // Styles 1 and 4 set endOffset back to 0.
                endOffset = 5;
                break;
            case 2:
                this.steps = stepsSetB;
                this.stepRatios = ratiosSetB;
                endOffset = 2;
                break;
            case 1:
                this.steps = stepsSetA;
                this.stepRatios = ratiosSetA;
                endOffset = 0;
                break;
        }

        // maxValue becomes the number of steps, so style 2 gives 6 and maxPosition 60; minPosition
        // and the visible spans are not changed.
        this.maxValue = steps.length;
        maxPosition = (int) (maxValue * 10);
        maxScrollOffset = (maxPosition - minPosition - endOffset) / pixelsPerStep * pixelsPerTick;

        if (mOrientation == HORIZONTAL) {
            setInnerRealCurrentValue(valueToPosition(currentValue) / 10.0f);
        } else {
            // Vertical positions run the other way: in style 1, value 10 maps to (50 - 50 + 10) /
            // 10 = 1.0 at the top, and value 1 maps to 5.0.
            setInnerRealCurrentValue((maxPosition - valueToPosition(currentValue) + 10f) / 10.0f);
        }
    }

    /**
     * 设置当前值
     *
     * @param currentValue 想设置的当前值
     */
    public void setCurrentValue(float currentValue) {
        if (mOrientation == HORIZONTAL) {
            setInnerRealCurrentValue(valueToPosition(currentValue) / 10.0f);
        } else {
            // 竖直方向的位置与数值方向相反
            setInnerRealCurrentValue((maxPosition - valueToPosition(currentValue) + 10f) / 10.0f);
        }
    }

    /**
     * Takes a position in realValue units and silently ignores one out of range. Vertically,
     * endOffset is subtracted because offset 0 shows the trimmed top tick. With stepsSetC, value
     * 20 becomes position 2.0 and an offset of 5 ticks; settling then yields realValue 1.5, which
     * positionToValue maps back to 20.
     */
    private void setInnerRealCurrentValue(float position) {
        if (position < minValue || position > maxValue) {
            return;
        }

        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }

        realValue = position;
        currentPosition = Math.round(position * 10);

        // 设置滑动刻度的偏移
        mScrollOffset = (currentPosition - minPosition - (mOrientation == HORIZONTAL ? 0 : endOffset)) / pixelsPerStep * pixelsPerTick;

        settleToNearestTick(false);
    }

    /**
     * 设置值变更监听器
     * @param listener 监听器
     */
    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置滑动模式
     * @param orientation HORIZONTAL(水平滑动), VERTICAL(竖直滑动)
     */
    public void setOrientation(int orientation) {
        // Only the start coordinates are recalculated here, using the width of a fixed sample
        // label instead of labelWidth; the spans and vertical tick lengths come from onMeasure.
        this.mOrientation = orientation;

        indicatorStart = labelMargin + (orientation == HORIZONTAL ?
                textSize : textPaint.measureText("50.0x"));
        mediumTickStart = indicatorStart + shortTickOffset;
        shortTickStart = indicatorStart + mediumTickOffset;
        longTickStart = indicatorStart + longTickOffset;
    }

    /**
     * Rounds the offset to whole ticks and rewrites mScrollOffset as an exact multiple, so the
     * tick lines up with the indicator. Example: pixelsPerTick 30 and offset 44 give 1 tick,
     * position minPosition + pixelsPerStep, and offset 30.
     */
    private void settleToNearestTick(boolean callback) {
        // 刻度的个数
        int count = Math.round(mScrollOffset / pixelsPerTick);

        // 刻度对应的实际位置
        currentPosition = minPosition + (count * pixelsPerStep);

        // 设置进行有效值的定位
        currentPosition = Math.min(Math.max(currentPosition, minPosition), maxPosition);

        mScrollOffset = (currentPosition - minPosition) / pixelsPerStep * pixelsPerTick;

        realValue = currentPosition / 10.0f;

        if (callback && null != listener)
            listener.onValueSettled(positionToValue(realValue));

        invalidate();
    }

    /**
     * 尝试设置值，此方法与 {@link #setCurrentValue(float)} 最大区别在于，此方法返回布尔值表示是否设置是否成功<br />
     * <b>Note:</b> 若设置值与原值相等将会直接返回 false，并不尝试设置
     * @param value 要设置的值
     * @return true-设置值成功，false-设置值失败
     */
    public boolean trySetValue(float value) {
        // value uses the same units as getRealCurrentValue and is passed on unconverted. The range
        // test matches setInnerRealCurrentValue, so a true result means the value was applied;
        // onValueChanging then reports the settled value.
        if (value < minValue || value > maxValue) {
            return false;
        }

        if (realValue == value) {
            return false;
        }

        setInnerRealCurrentValue(value);

        if (listener != null) {
            listener.onValueChanging(positionToValue(realValue));
        }

        return true;
    }
}
