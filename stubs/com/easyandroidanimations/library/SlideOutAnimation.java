package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for the easyandroidanimations library: slides the view out of its parent towards the
 * chosen side.
 */
public class SlideOutAnimation extends ViewAnimation {
	public static final int DIRECTION_LEFT = 1, DIRECTION_RIGHT = 2, DIRECTION_UP = 3, DIRECTION_DOWN = 4;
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
		View parent = (View) view.getParent();
		switch (direction) {
			case DIRECTION_RIGHT:
				return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, parent.getWidth() - view.getLeft());
			case DIRECTION_UP:
				return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -view.getBottom());
			case DIRECTION_DOWN:
				return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, parent.getHeight() - view.getTop());
			default:
				return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -view.getRight());
		}
	}
}
