package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for the easyandroidanimations library: turns the view once round its vertical axis.
 */
public class FlipHorizontalAnimation extends ViewAnimation {

	public FlipHorizontalAnimation(View view) {
		super(view);
	}

	@Override
	Animator createAnimator() {
		return ObjectAnimator.ofFloat(view, View.ROTATION_Y, 0f, 360f);
	}
}
