package com.bravora.commonutils.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a number (a percentage of progress, say) and can count up or down to a new one; the
 * callback hears every value shown.
 */
public class NumberTransferTextView extends AppCompatTextView {

    public interface ValueCallback {
        void onValue(int value);
    }

    private int number;
    private ValueCallback callback;
    private ValueAnimator animator;

    public NumberTransferTextView(Context context) {
        this(context, null);
    }

    public NumberTransferTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValueCallback(ValueCallback callback) {
        this.callback = callback;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        if (animator != null) {
            animator.cancel();
        }
        show(number);
    }

    private void show(int value) {
        number = value;
        setText(String.valueOf(value));
        if (callback != null) {
            callback.onValue(value);
        }
    }

    /**
     * Counts from the number shown to the new one over about a second.
     */
    public void setNumberWithAnim(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(number, target);
        animator.setDuration(Math.min(1000, Math.abs(target - number) * 20L));
        animator.addUpdateListener(a -> show((Integer) a.getAnimatedValue()));
        animator.start();
    }
}
