package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Stand-in for the easyandroidanimations library: grows the view from nothing to its full size.
 */
public class ScaleInAnimation extends ViewAnimation {

	public ScaleInAnimation(View view) {
		super(view);
	}

	@Override
	Animator createAnimator() {
		return ObjectAnimator.ofPropertyValuesHolder(view,
				PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
				PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f));
	}
}
