package com.bravora.commonutils.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravora.commonutils.R;

import java.util.Locale;

/**
 * A wheel of the whole numbers of a range (two digits at least): the chosen one in the middle,
 * its neighbours faded above and below. Dragging turns the wheel one row per item height; the
 * listener hears each new choice.
 */
public class TextPickerView extends View {

    public interface OnPickerChangedListener {
        void onPickerChanged(View view, String text);
    }

    private static final int VISIBLE_ROWS = 5;

    /** Drawn behind the middle row, when set. */
    protected Drawable selectorDrawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min;
    private int max;
    private int selected;
    private float dragStartY;
    private int dragStartValue;
    private OnPickerChangedListener listener;

    public TextPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        int textColor = Color.BLACK;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextPickerView);
            textSize = a.getDimension(R.styleable.TextPickerView_textSize, textSize);
            textColor = a.getColor(R.styleable.TextPickerView_textColor, textColor);
            a.recycle();
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnPickerChangedListener(OnPickerChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The numbers from min to max; the choice is kept within them.
     */
    public void setRange(int min, int max) {
        this.min = min;
        this.max = Math.max(min, max);
        setSelected(selected, false);
    }

    public void selectItem(int value) {
        setSelected(value, false);
    }

    private void setSelected(int value, boolean notify) {
        int clamped = Math.max(min, Math.min(max, value));
        boolean changed = clamped != selected;
        selected = clamped;
        invalidate();
        if (changed && notify && listener != null) {
            listener.onPickerChanged(this, getSelectText());
        }
    }

    public String getSelectText() {
        return format(selected);
    }

    private static String format(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /**
     * The height of one row in pixels.
     */
    public int getItemHeight() {
        int height = getMeasuredHeight();
        return height > 0 ? height / VISIBLE_ROWS : Math.round(paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int row = Math.round(paint.getTextSize() * 2);
        setMeasuredDimension(resolveSize(Math.round(paint.measureText("0000")) * 2, widthMeasureSpec),
                resolveSize(row * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int row = getItemHeight();
        int middle = getMeasuredHeight() / 2;
        if (selectorDrawable != null) {
            selectorDrawable.setBounds(0, middle - row / 2, getMeasuredWidth(), middle + row / 2);
            selectorDrawable.draw(canvas);
        }
        int alpha = paint.getAlpha();
        for (int offset = -VISIBLE_ROWS / 2; offset <= VISIBLE_ROWS / 2; offset++) {
            int value = selected + offset;
            if (value < min || value > max) {
                continue;
            }
            paint.setAlpha(offset == 0 ? 255 : 255 / (1 + Math.abs(offset) * 2));
            float baseline = middle + offset * row - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(format(value), getMeasuredWidth() / 2f, baseline, paint);
        }
        paint.setAlpha(alpha);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                dragStartValue = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int rows = Math.round((dragStartY - event.getY()) / Math.max(1, getItemHeight()));
                setSelected(dragStartValue + rows, true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
