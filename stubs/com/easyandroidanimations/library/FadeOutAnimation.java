package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for the easyandroidanimations library: fades the view out.
 */
public class FadeOutAnimation extends ViewAnimation {

	public FadeOutAnimation(View view) {
		super(view);
	}

	@Override
	Animator createAnimator() {
		return ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f);
	}
}
