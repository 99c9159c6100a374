/*
 * Draws each day cell of a month calendar page: the day number centred in the cell, a filled
 * circle behind the selected day, and a small dot under the number for days that carry a scheme.
 * onPreviewHook derives the selected-circle radius from the cell size. onDrawSelected and
 * onDrawScheme both read that radius, so they rely on the hook having run first. Each drawing
 * method subtracts mItemOffset from the vertical centre, so the number, circle and dot are lifted
 * together.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.commonutils.weight.calendarview.MonthView;
import com.bravora.modulemain.R;

public class PlayMonthView extends MonthView {

    /**
     * Upward shift in pixels, shared by the day number, the selected circle and the scheme dot.
     */
    private float mItemOffset;
    private float mYOffset;
    private float mPointRadius;
    private int mPadding;
    private int mSelectedRadius;
    private Paint mTextPaint;
    private Paint mPointPaint;

    public PlayMonthView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextSize(DensityUtils.sp2px(getContext(), 13));

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(getResources().getColor(R.color.calendar_selected));
        mPointRadius = DensityUtils.dp2px(getContext(), 2.5f);
        mPadding = DensityUtils.dp2px(getContext(), 6);

        mItemOffset = DensityUtils.dp2px(getContext(), 6.6f);
        mYOffset = DensityUtils.dp2px(getContext(), 1.2f);
    }

    @Override
    protected void onPreviewHook() {
        // One third of the shorter cell side; a 120 x 90 px cell gives a radius of 30 px.
        mSelectedRadius = Math.min(mItemWidth, mItemHeight) / 3;
        mSelectedPaint.setColor(getContext().getResources().getColor(R.color.calendar_selected));
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The dot sits mPadding minus mYOffset below the bottom edge of the selected circle,
        // because both centres start from the same lifted cell centre.
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f - mItemOffset + mSelectedRadius + mPadding,
                mPointRadius, mPointPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // The extra 2 is in raw pixels, not dp, and nudges the circle right of the number's
        // centre.
        canvas.drawCircle(x + mItemWidth / 2f + 2, y + mItemHeight / 2f - mItemOffset + mYOffset,
                mSelectedRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        float baselineY = mTextBaseLine + y - mItemOffset;
        float cx = x + mItemWidth / 2f;

        Paint paint;
        // Selected days of the current month use the white bold paint so the number shows on the
        // coloured circle; days from other months keep their own paint even when selected.
        if (calendar.isCurrentMonth()) {
            if (isSelected) {
                paint = mTextPaint;
            }else {
                paint = mCurMonthTextPaint;
            }
        }else {
            paint = mOtherMonthTextPaint;
        }

        canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, paint);
    }
}
