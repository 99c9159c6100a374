package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A battery icon: an outline, a cap and a fill as wide as the level (0 to 100) in the given
 * colour; when charging (state 2) it is drawn full.
 */
public class BatteryView extends View {

    /**
     * What the icon shows: level, colour and state (2 charging).
     */
    public static class Builder {
        private int level;
        private int color = Color.GREEN;
        private int state;

        public Builder setLevel(int level) {
            this.level = Math.max(0, Math.min(100, level));
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Builder battery = new Builder();

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBattery(Builder battery) {
        this.battery = battery == null ? new Builder() : battery;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float stroke = Math.max(1f, h / 12f);
        float cap = w / 10f;
        paint.setColor(battery.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        rect.set(stroke / 2, stroke / 2, w - cap - stroke / 2, h - stroke / 2);
        canvas.drawRoundRect(rect, stroke, stroke, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w - cap, h / 3f, w, h * 2 / 3f, paint);
        int level = battery.state == 2 ? 100 : battery.level;
        float inner = rect.width() - stroke * 2;
        canvas.drawRect(rect.left + stroke, rect.top + stroke, rect.left + stroke + inner * level / 100f,
                rect.bottom - stroke, paint);
    }
}
