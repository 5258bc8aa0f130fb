/*
 * Plays a two-stage splash animation and then moves on to the folder list. The first stage scales
 * and flips the logo together for 2000 ms. Its listener starts a second 1000 ms stage that slides
 * the logo and text right while fading them out. That stage's listener closes this screen and
 * opens MainFolderActivity with a fade, about three seconds after launch.
 */
package com.cynolia.mxplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.easyandroidanimations.library.FadeOutAnimation;
import com.easyandroidanimations.library.FlipHorizontalAnimation;
import com.easyandroidanimations.library.ParallelAnimator;
import com.easyandroidanimations.library.ParallelAnimatorListener;
import com.easyandroidanimations.library.ScaleInAnimation;
import com.easyandroidanimations.library.SlideOutAnimation;
import com.cynolia.mxplayer.R;

public class SplashScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitysplashscreen);
		final ImageView imageView = (ImageView) this.findViewById(R.id.imageView);
		final TextView txt = (TextView) this.findViewById(R.id.txt);
		// Runs once the slide-out stage ends. finish() is called before startActivity so the
		// splash is gone from the back stack and Back from the folder list cannot return to it.
		final ParallelAnimatorListener slideFadeOutAnimListener = new ParallelAnimatorListener() {
			public void onAnimationEnd(ParallelAnimator animation) {
				// A splash left with Back, or replaced on rotation, opens nothing.
				if (isFinishing() || isDestroyed())
					return;
				finish();
				startActivity(new Intent(getBaseContext(),MainFolderActivity.class));
				// Called right after startActivity, so the fade replaces the default transition
				// for this one switch.
				overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			}
		};
		// Chains the second stage. It is built here, not up front, so it starts only after the
		// scale and flip have ended.
		ParallelAnimatorListener slideOutListener = new ParallelAnimatorListener() {

			public void onAnimationEnd(ParallelAnimator animation) {
				ParallelAnimator animator = new ParallelAnimator();
				animator.add(new SlideOutAnimation(imageView).setDirection(SlideOutAnimation.DIRECTION_RIGHT));
				animator.add(new FadeOutAnimation(imageView));
				animator.add(new SlideOutAnimation(txt).setDirection(SlideOutAnimation.DIRECTION_RIGHT));
				animator.add(new FadeOutAnimation(txt));
				animator.setInterpolator(new LinearInterpolator());
				animator.setDuration(1000);
				animator.setListener(slideFadeOutAnimListener);
				animator.animate();
				}
			};
		// The first stage animates only the image. The text stays still until the slide-out stage
		// moves both.
		ParallelAnimator animator = new ParallelAnimator();
		animator.add(new ScaleInAnimation(imageView));
		animator.add(new FlipHorizontalAnimation(imageView));
		animator.setDuration(2000);
		animator.setListener(slideOutListener);
		animator.animate();
	}


	}
