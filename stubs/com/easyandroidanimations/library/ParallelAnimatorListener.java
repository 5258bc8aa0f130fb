package com.easyandroidanimations.library;

/**
 * Stand-in for the easyandroidanimations library: told once when all the animations of a
 * ParallelAnimator have ended.
 */
public interface ParallelAnimatorListener {
	void onAnimationEnd(ParallelAnimator animation);
}
