package com.easyandroidanimations.library;

import android.animation.Animator;
import android.view.View;

/**
 * Stand-in for the easyandroidanimations library (not served by any registry here): the base of
 * the view animations that a ParallelAnimator plays together.
 */
public abstract class ViewAnimation {
	protected final View view;

	protected ViewAnimation(View view) {
		this.view = view;
	}

	/** Made when the animation starts, so that it can use the view's laid-out size. */
	abstract Animator createAnimator();
}
