package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.bravora.modulemain.pojo.SectionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A seek bar whose track is drawn in coloured sections (for example the free part of an alarm clip
 * and the part that needs cloud storage).
 */
public class SubsectionSeekBar extends AppCompatSeekBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<SectionBean> sections = new ArrayList<>();

    public SubsectionSeekBar(Context context) {
        this(context, null);
    }

    public SubsectionSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSectionBeans(List<SectionBean> beans) {
        sections.clear();
        if (beans != null) {
            sections.addAll(beans);
        }
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int max = getMax();
        if (max > 0 && !sections.isEmpty()) {
            float left = getPaddingLeft();
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = Math.max(2f, getHeight() / 8f);
            float top = (getHeight() - height) / 2f;
            for (SectionBean section : sections) {
                paint.setColor(section.getColor());
                float start = left + width * section.getOrigin() / max;
                float end = left + width * Math.min(section.getTerminus(), max) / max;
                canvas.drawRect(start, top, end, top + height, paint);
            }
        }
        super.onDraw(canvas);
    }
}
