/*
 * Runs a base interpolator backwards by passing it 1 − input; the default base is linear, so input
 * 0.25 yields 0.75 and 1 yields 0.
 */
package com.bravora.modulemain.utils;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class ReversedInterpolator implements Interpolator {
    private final Interpolator baseInterpolator;

    public ReversedInterpolator(Interpolator baseInterpolator) {
        this.baseInterpolator = baseInterpolator;
    }

    public ReversedInterpolator() {
        this(new LinearInterpolator());
    }

    @Override
    public float getInterpolation(float input) {
        return baseInterpolator.getInterpolation(1f - input);
    }
}
