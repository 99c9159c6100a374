/*
 * Draws each record block as the parent scale bar does. For mobile records it also paints a green
 * strip across the same horizontal span.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class X35DateTimeBarView extends DateTimeBarViewScale {
    public X35DateTimeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawBlock(Canvas canvas, float startX, float stopX, Paint paint, int recordType, boolean isMobileRecord) {
        super.drawBlock(canvas, startX, stopX, paint, recordType, isMobileRecord);
        if (isMobileRecord) {
            Paint paint1 = new Paint();
            paint1.setColor(Color.parseColor("#1BB97A"));
            // The strip runs from 10% to 18% of the measured height; for example, a 100 px tall
            // view gets y 10 to 18.
            float height = getMeasuredHeight() * 0.1f;
            float height2 = getMeasuredHeight() * 0.18f;
            canvas.drawRect(startX, height, stopX + 1, height2, paint1);
        }
    }
}
