package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravora.modulesrc.ResourceIds;

/**
 * Signal bars for a Wi-Fi level from 0 to 100: four bars, lit by strength.
 */
public class SignalView extends View {

    /**
     * A signal's strength band and the text that names it.
     */
    public enum SignalStatus {
        NONE(0), VERY_WEEK(ResourceIds.TEXT_WEAK), WEEK(ResourceIds.TEXT_WEAK), NORMAL(ResourceIds.TEXT_NORMAL), STRONG(ResourceIds.TEXT_STRONG);

        public final int desc;

        SignalStatus(int desc) {
            this.desc = desc;
        }
    }

    private static final int BARS = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int signal;

    public SignalView(Context context) {
        this(context, null);
    }

    public SignalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 no signal, up to 20 very weak, up to 40 weak, up to 70 normal, above that strong.
     */
    public static SignalStatus getSignalStatus(int level) {
        if (level <= 0) {
            return SignalStatus.NONE;
        } else if (level <= 20) {
            return SignalStatus.VERY_WEEK;
        } else if (level <= 40) {
            return SignalStatus.WEEK;
        } else if (level <= 70) {
            return SignalStatus.NORMAL;
        }
        return SignalStatus.STRONG;
    }

    public void setSignal(int level) {
        signal = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lit = getSignalStatus(signal).ordinal();
        float barWidth = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            paint.setColor(i < lit ? 0xFF43A047 : 0x33000000);
            float left = i * 2 * barWidth;
            float top = getHeight() * (BARS - 1 - i) / (float) BARS;
            canvas.drawRect(left, top, left + barWidth, getHeight(), paint);
        }
    }
}
