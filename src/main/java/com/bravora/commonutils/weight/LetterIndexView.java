package com.bravora.commonutils.weight;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index drawn along the right edge of a JAIndexRecyclerView. Touching or dragging over it
 * reports the letter under the finger.
 */
public class LetterIndexView {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final OnLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View host;
    private boolean touching;
    private int current = -1;

    public LetterIndexView(OnLetterChangedListener listener) {
        this.listener = listener;
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void attachTo(View host) {
        this.host = host;
        paint.setTextSize(12 * host.getResources().getDisplayMetrics().scaledDensity);
    }

    private float barWidth() {
        return host == null ? 0 : 24 * host.getResources().getDisplayMetrics().density;
    }

    public void draw(Canvas canvas) {
        if (host == null) {
            return;
        }
        float cell = host.getHeight() / (float) LETTERS.length;
        float x = host.getWidth() - barWidth() / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == current && touching ? Color.BLACK : Color.GRAY);
            canvas.drawText(LETTERS[i], x, cell * (i + 0.7f), paint);
        }
    }

    public boolean isTouching() {
        return touching;
    }

    /**
     * Handles a touch on the host; true while the touch belongs to the index (it began on it).
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (host == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = event.getX() >= host.getWidth() - barWidth();
                if (touching) {
                    pick(event.getY());
                }
                return touching;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    pick(event.getY());
                }
                return touching;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean was = touching;
                touching = false;
                current = -1;
                host.invalidate();
                return was;
            default:
                return touching;
        }
    }

    private void pick(float y) {
        int index = (int) (y / (host.getHeight() / (float) LETTERS.length));
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (index != current) {
            current = index;
            if (listener != null) {
                listener.onLetterChanged(LETTERS[index]);
            }
            host.invalidate();
        }
    }
}
