package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for the easyandroidanimations library: slides the view out of its parent to the left
 * or, with DIRECTION_RIGHT, to the right.
 */
public class SlideOutAnimation extends ViewAnimation {
	public static final int DIRECTION_LEFT = 1, DIRECTION_RIGHT = 2;
	private int direction = DIRECTION_LEFT;

	public SlideOutAnimation(View view) {
		super(view);
	}

	public SlideOutAnimation setDirection(int direction) {
		this.direction = direction;
		return this;
	}

	@Override
	Animator createAnimator() {
		if (direction == DIRECTION_RIGHT)
			return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, ((View) view.getParent()).getWidth() - view.getLeft());
		return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -view.getRight());
	}
}
