package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

import java.util.ArrayList;

/**
 * Stand-in for the easyandroidanimations library: plays the added view animations together
 * with one duration and interpolator, on Android's property animators.
 */
public class ParallelAnimator {
	private final ArrayList<ViewAnimation> animations = new ArrayList<>();
	private long duration = 500;
	private TimeInterpolator interpolator;
	private ParallelAnimatorListener listener;

	public ParallelAnimator add(ViewAnimation animation) {
		animations.add(animation);
		return this;
	}

	public ParallelAnimator setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public ParallelAnimator setInterpolator(TimeInterpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	public ParallelAnimator setListener(ParallelAnimatorListener listener) {
		this.listener = listener;
		return this;
	}

	public void animate() {
		AnimatorSet set = new AnimatorSet();
		ArrayList<Animator> animators = new ArrayList<>();
		for (ViewAnimation animation : animations)
			animators.add(animation.createAnimator());
		set.playTogether(animators);
		set.setDuration(duration);
		if (interpolator != null)
			set.setInterpolator(interpolator);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (listener != null)
					listener.onAnimationEnd(ParallelAnimator.this);
			}
		});
		set.start();
	}
}
