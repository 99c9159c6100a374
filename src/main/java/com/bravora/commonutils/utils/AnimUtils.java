package com.bravora.commonutils.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Collections;
import java.util.List;

/**
 * The animators the screens start: endless spinning of a loading icon, and sliding views up or
 * down by a distance.
 */
public class AnimUtils {

    /**
     * Turns the view from one angle to another over the duration (milliseconds), again and again.
     */
    public static Animator createRotateAnimator(float from, float to, int duration, View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    public static Animator createRotationAnimator(float from, float to, int duration, View view) {
        return createRotateAnimator(from, to, duration, view);
    }

    public static Animator rotate(float from, float to, int duration, View view) {
        return createRotateAnimator(from, to, duration, view);
    }

    /**
     * Moves the views vertically (translationY) from one offset to another over the duration.
     */
    public static ValueAnimator createAnimator(int from, int to, int duration, final List<? extends View> views) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            int value = (Integer) a.getAnimatedValue();
            for (View view : views) {
                view.setTranslationY(value);
            }
        });
        return animator;
    }

    public static ValueAnimator createAnimator(int from, int to, int duration, View view) {
        return createAnimator(from, to, duration, Collections.singletonList(view));
    }

    public static ValueAnimator createTranslateAnimator(int from, int to, int duration, View view) {
        return createAnimator(from, to, duration, view);
    }
}
