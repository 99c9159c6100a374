/*
 * Turns a stream of progress values into periodic scale updates, and builds view animations for a
 * pulsing or one-off flip effect. onProgress smooths each value and collects it. Every 300 ms it
 * hands the subclass, through onScaleUpdated, the average mapped to a scale factor. Both animation
 * methods cancel any set built earlier before building a new one, and the flip animation calls
 * onAnimationFinished when it ends.
 */
package com.bravora.modulemain.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.dalvafen.bussiness.device.talk.ProgressListener;

import java.util.ArrayList;

public abstract class PulseAnimator implements ProgressListener {
	protected abstract void onScaleUpdated(int sampleIntervalMs, float scale, float base);

	/**
	 * Read only by getFlipAnimation, which multiplies the requested duration by it.
	 */
	private float startScale = 0.8f;
	private float endScale = 1.1f;
	private int durationMs = 1000;

	private float startAlpha = 0.3f;
	private float endAlpha = 0.1f;

	private float smoothFactor = 0.6f;
	private float baseScale = 1.0f;

	private AnimationSet animationSet;
	private float smoothedValue = 0f;
	/**
	 * Scale factor reached at an average of 100; see averageScale.
	 */
	private float scaleGain = 2.8f;

	private int sampleIntervalMs = 300;
	private long lastSampleTime = System.currentTimeMillis();
	private ArrayList<Double> samples = new ArrayList<>();

	/**
	 * Stops and resets every child and the set itself, so a view still running the old set stops
	 * before a new one is built.
	 */
	private AnimationSet cancelAnimations() {
		AnimationSet set = animationSet;
		if (set != null) {
			for (Animation animation : set.getAnimations()) {
				animation.cancel();
				animation.reset();
			}
			set.cancel();
			set.reset();
		}
		return set;
	}

	private void buildAnimations(float start, float end,
								 float y0, float y1,
								 long du, float alpha0, float alpha1, int repeatCount) {
		final AnimationSet set = animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(start, end, y0, y1,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(du);
		AlphaAnimation alphaAnimation = new AlphaAnimation(alpha0, alpha1);
		scaleAnimation.setDuration(du);
		scaleAnimation.setRepeatCount(repeatCount);
		alphaAnimation.setRepeatCount(repeatCount);
		set.addAnimation(scaleAnimation);
		set.addAnimation(alphaAnimation);
	}

	private float smooth(float last, float value) {
		// Exponential smoothing: with factor 0.6, a last value of 10 and a new value of 20 give
		// 20*0.6 + 10*0.4 = 16.
		return value * smoothFactor + last * (1f - smoothFactor);
	}

	private float averageScale() {
		float sum = 0;
		for (double p: samples) {
			sum += p;
		}
		// samples is never empty here, because onProgress adds a value just before calling this.
		final float average = sum / samples.size();
		// Linear map with gain 2.8: an average of 20 gives 1.0, 100 gives 2.8 and 0 gives 0.55.
		return ((average - 20f) * ((scaleGain - 1f) / 80f) + 1);
	}

	@Override
	public void onProgress(double progress) {
		// A stored value of 0, at the start or after a zero reading, means the raw value is taken
		// unsmoothed.
		if (smoothedValue != 0) {
			progress = smooth(smoothedValue, (float) progress);
		}
		smoothedValue = (float) progress;
		samples.add(progress);
		// Flushes at most once per 300 ms; the first flush can come on the first call if 300 ms
		// have passed since construction.
		if (System.currentTimeMillis() - lastSampleTime >= sampleIntervalMs) {
			onScaleUpdated(sampleIntervalMs, averageScale(), baseScale);
			samples.clear();
			lastSampleTime = System.currentTimeMillis();
		}
	}

	public AnimationSet getPulseAnimation() {
		cancelAnimations();

		buildAnimations(1, endScale, 1, endScale, durationMs / 2, startAlpha, endAlpha, Animation.INFINITE);
		buildAnimations(endScale, 1, endScale, 1, durationMs / 2, endAlpha, startAlpha, Animation.INFINITE);

		animationSet.setDuration(durationMs);

		return animationSet;
	}

	public AnimationSet getFlipAnimation(float startScale, float endScale, long duration) {
		// The 0.8 field scales the duration, so a 500 ms request becomes 400 ms, 200 ms per half.
		final long d = (long) (duration * this.startScale);
		cancelAnimations();

		buildAnimations(startScale, endScale, startScale, endScale, (long) (d * 0.5), startAlpha, endAlpha, 0);
		buildAnimations(endScale, startScale, endScale, startScale, (long) (d * 0.5), endAlpha, startAlpha, 0);

		animationSet.setDuration(d);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				onAnimationFinished(animation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		return animationSet;
	}

	protected abstract void onAnimationFinished(Animation animation);
}
